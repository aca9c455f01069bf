/*
 * Browses a remote filesystem over an SSH session in a Swing tab. The view is an address bar and
 * toolbar above a split pane, with a folder tree on the left and a file table on the right.
 * connect makes two FtpClient objects on the session. ftpClient serves listing, mkdir, delete and
 * shell commands; ftpClientTrans goes into every TransferTask put on the app's transfer queue.
 * Navigation lists a directory off the event thread, then runs showListing on it, which updates
 * currentDir, history, table and tree. Downloads and uploads either pack the selection with tar or
 * queue one task per file. Editing downloads a numbered local copy, opens it, and watches it so
 * changes upload back.
 */
package seldanex.ui.ftp;

import com.alee.laf.button.WebButton;
import com.alee.laf.button.WebToggleButton;
import com.alee.laf.scroll.WebScrollPane;
import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.Session;
import com.jediterm.terminal.ui.JediTermWidget;
import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Window;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import net.miginfocom.swing.MigLayout;
import seldanex.App;
import seldanex.AppConfig2;
import seldanex.AppFonts;
import seldanex.AppUtil;
import seldanex.Console;
import seldanex.ServerConfig;
import seldanex.SessionEntry;
import seldanex.Theme;
import seldanex.ftp.FtpClient;
import seldanex.ftp.RemoteEntry;
import seldanex.ftp.TransferTask;
import seldanex.ftp.TransferTask.Event;
import seldanex.ftp.TransferTask.TaskListener;
import seldanex.ui.command.base.CommandText;
import seldanex.ui.FolderEntry;
import seldanex.ui.FileEntry;
import seldanex.ui.FileTable;
import seldanex.ui.TerminalTabPanel;
import seldanex.ui.Theme2;
import seldanex.ui.ftp.dialog.ProgressDialog;
import seldanex.ui.ftp.files.FileModel;
import seldanex.ui.ftp.files.FilePopupMenu;
import seldanex.ui.ftp.tree.DirectoryTree;

/**
 * A terminal tab panel whose state is filled in two stages: the constructor builds the widgets,
 * and connect later supplies the session and clients. Until connect has run, getFtpClient and
 * getServerConfig give null.
 */
public class FtpPanel extends TerminalTabPanel {

    private static final long serialVersionUID = 4296488730391443682L;

    JPanel contentPanel;
    JPanel toolBar;

    DirectoryTree dirTree;
    FileTable fileTable;

    /**
     * Set to the history entry the back button last moved to.
     */
    String backPath = null;
    JediTermWidget termWidget;

    /**
     * Seeds the selected state of the auto-sync toggle built in initComponents.
     */
    boolean syncPath = true;
    /**
     * Set by stopUpdate; navigate reads it to stay silent about listings that failed because the
     * clients were closed.
     */
    boolean stopped = false;
    WebButton refreshButton;
    JTextField addressField;
    WebButton historyButton;
    FileModel fileModel;
    ServerConfig serverConfig;
    Session session;
    /**
     * Client for browsing work: listings, mkdir, stat, delete and remote shell commands.
     */
    FtpClient ftpClient;
    /**
     * Separate client built on the same session and passed to every TransferTask, so queued
     * transfers don't share ftpClient with browsing.
     */
    FtpClient ftpClientTrans;
    /**
     * Remote home directory, filled in by the first background task in connect; getTempDir builds
     * the remote pack folder from it.
     */
    String homeDir;
    ProgressDialog progressDialog;
    /**
     * Shared stamp for pack file names. The pattern gives 17 digits: year 4, month, day, hour,
     * minute and second 2 each, and milliseconds 3.
     */
    static SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
    AddressBar addressBar;

    /**
     * Builds only the widgets; connect must be called before any remote action works.
     */
    public FtpPanel() {
        initLayout();
    }

    void initLayout() {
        // Zero insets and zero gaps between columns; between rows, only the second and third are 2
        // pixels apart.
        this.setLayout(new MigLayout("inset 0 0 0 0", "[]0[]0[]0[]0[]", "[]0[]2[]0[]0[]"));
        this.setOpaque(false);
        this.setBackground(Color.yellow);
        initComponents();
    }

    /**
     * Each client is checked for null because connect may not have run, and ftpClientTrans is
     * assigned later on a background thread.
     */
    public void closeClients() {
        if (ftpClient != null)
            ftpClient.disconnect();
        if (ftpClientTrans != null)
            ftpClientTrans.disconnect();
    }

    /**
     * Sets the flag before closing the clients.
     */
    public void stopUpdate() {
        // Raised before the clients close, so a listing that is still running and fails on the
        // closed client shows no error dialog.
        stopped = true;
        closeClients();
        Console.print("关闭ftpaaa ");
    }



	boolean disconnected = false;

	/**
	 * Stores the config and session, creates the browsing client on the calling thread, then
	 * starts two independent background tasks. One connects and opens the home directory, and the
	 * other creates the transfer client. The two tasks are not ordered, so ftpClientTrans may
	 * still be null for a moment after connect returns.
	 */
	public void connect(
			final Session session, final ServerConfig connectConfig) {
		// Once disconnected is set, connect does nothing.
		if (disconnected) {
			return;
		}
		// Kept in serverConfig so openTransferClient can build the background task from the same config.
		serverConfig = connectConfig;
		this.session = session;
		// Created here, not in the task, so getFtpClient is non-null as soon as connect returns,
		// even before the connection is up.
		ftpClient = new FtpClient(session);
		App.executor.execute(new Runnable() {

			@Override
			public void run() {
				try {

					ftpClient.connect();
					// disconnected is checked again after execute(), because it may have been set
					// while the session was opening; the panel then shows as disconnected and the
					// session is not attached.
					if (disconnected) {
						return;
					}
					// Cached for getTempDir, which builds the remote pack folder under it.
					String homePath = ftpClient.getHomeDir();
					homeDir = homePath;
					String currentPath = homePath;
					// If a directory has already been shown, for example one typed into the
					// address bar, it is not replaced by the home directory. navigate runs here on
					// the executor thread, so it lists directly instead of re-posting itself.
					if (!isReady()) {
						navigate(currentPath, true, false);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		App.executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					openTransferClient();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void openTransferClient() throws Exception {
		// Both clients share one SSH session; this one is used only by transfer tasks.
		ftpClientTrans = new FtpClient(session);
	}

	/**
	 * Called from showListing on the event thread. It sets currentDir, puts the caret at the end
	 * of the field and appends to history. With history [/a, /b], setAddress("/b") leaves it
	 * unchanged, and setAddress("/a") makes it [/a, /b, /a].
	 */
	public void setAddress(String address) {
		currentDir = address;
		addressField.setText(address);
		addressField.setCaretPosition(addressField.getDocument().getLength());
		String lastAddress = null;
		if (history.size() > 0) {
			lastAddress = history.get(history.size() - 1);
		}
		// only record the address when it differs from the latest entry
		if (!address.equals(lastAddress)) {
			history.add(address);
		}
	}



	public void applyTheme() {

		Theme theme = App.getInstance().getThemeManager().getTheme();
		Color bgColor = theme.getBorder();

		BorderFactory.createMatteBorder(2, 0, 0, 0, bgColor);

	}




    /**
     * Visited directory paths, oldest first, with no two equal entries next to each other.
     */
    ArrayList<String> history = new ArrayList<String>();

    /**
     * Set only through setAddress; refresh and the up-level button read it.
     */
    String currentDir;  //当前活动的目录



    /**
     * Builds the whole view. The toolbar row is added to contentPanel before the split pane, so
     * with "wrap" it sits above it.
     */
    void initComponents() {

        this.contentPanel = new JPanel();
        // The content panel fills this panel; wrap ends the row so later additions go below.
        add(this.contentPanel, "growy,growx,wrap");
        this.contentPanel.setOpaque(false);
        this.contentPanel.setLayout(new MigLayout("inset 0 0 0 0", "[]0[]0[]0[]0[]", "[]0[]0[]0[]0[]"));

        this.toolBar = new JPanel();
        // One-pixel gaps before the first three toolbar columns and none after; the right inset is
        // 5 pixels.
        this.toolBar.setLayout(new MigLayout("inset 0 0 0 5", "1[]1[]1[]0[]0[]0[]0[]", ""));
        this.toolBar.setOpaque(false);
        this.contentPanel.add(this.toolBar, "growx,wrap");

        JPanel cmdPanel = new JPanel();
        cmdPanel.setOpaque(false);
        cmdPanel.setLayout(new MigLayout("insets 0 0 0 0", "", "[]0[]0[]0"));
        // The address field is taken from the bar, so the Enter listener below is on the same
        // field the bar shows.
        this.addressBar = new AddressBar(this, new CommandText("地址栏"));
        this.addressField = addressBar.getInputField();

        this.historyButton = AppUtil.createButton("\uf1da");
        this.historyButton.setOpaque(false);
        this.historyButton.setMargin(0, 0, 0, 3);
        // Minimum width 50 and preferred 600, growing in both directions.
        cmdPanel.add(this.addressBar, "width 50:600: ,growx,growy");

        this.toolBar.add(cmdPanel, "");
        this.addressField.addKeyListener(new KeyListener() {
            public void keyTyped(KeyEvent e) {}

            public void keyReleased(KeyEvent e) {}

            // Only Enter acts; other keys are left to the field.
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    String path = FtpPanel.this.addressField.getText().trim();
                    boolean trimmed = false;

                    // Drops every trailing slash, so "/data/logs//" becomes "/data/logs".
                    // The root "/" alone is kept.
                    while(path.length() > 1 && path.endsWith("/")) {
                        path = path.substring(0, path.length() - 1);
                        trimmed = true;
                    }

                    if (trimmed) {
                        FtpPanel.this.addressField.setText(path);
                    }

                    // path is reassigned in the loop, so it isn't effectively final. This copy is
                    // what the anonymous Runnable captures.
                    String targetPath = path;
                    FtpPanel.this.addressField.setCaretPosition(FtpPanel.this.addressField.getDocument().getLength());
                    // navigate moves itself to the executor when called on the event thread;
                    // posting it here has the same effect.
                    App.executor.execute(new Runnable() {
                        public void run() {
                            FtpPanel.this.navigate(targetPath, true, true);
                        }
                    });
                }

            }
        });
        WebButton remoteBackward = JediTermWidget.createContrlButton("\uf060");
        remoteBackward.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Going back needs at least two entries; the target is the one before the newest.
                // Because navigate records the target again, back swaps between the last two
                // paths. From [/a, /b], back opens /a and history becomes [/a, /b, /a]; a second
                // back opens /b.
                if (FtpPanel.this.history.size() > 1) {
                    final String path = FtpPanel.this.history.get(FtpPanel.this.history.size() - 2);
                    FtpPanel.this.backPath = path;
                    FtpPanel.this.addressField.setCaretPosition(FtpPanel.this.addressField.getDocument().getLength());
                    App.executor.execute(new Runnable() {
                        public void run() {
                            FtpPanel.this.navigate(path, true, true);
                        }
                    });
                }

            }
        });
        this.toolBar.add(remoteBackward);
        this.refreshButton = JediTermWidget.createContrlButton("\uf021");
        this.refreshButton.setToolTipText(AppUtil.getLabel("刷新"));
        this.toolBar.add(this.refreshButton);
        this.refreshButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                FtpPanel.this.refresh();
            }
        });
        // Goes to the parent of currentDir. Nothing happens when no directory has been shown yet
        // or when getParentPath gives null.
        WebButton remoteUplevel = JediTermWidget.createContrlButton("\uf148");
        remoteUplevel.setToolTipText(AppUtil.getLabel("上级"));
        this.toolBar.add(remoteUplevel);
        remoteUplevel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (FtpPanel.this.currentDir != null) {
                    String path = AppUtil.getParentPath(FtpPanel.this.currentDir);
                    if (path != null) {
                        FtpPanel.this.addressField.setText(path);
                        FtpPanel.this.addressField.setCaretPosition(FtpPanel.this.addressField.getDocument().getLength());
                        // Called on the event thread, so navigate re-posts the listing to the
                        // executor.
                        FtpPanel.this.navigate(path, true, true);
                    }
                }

            }
        });
        JPanel syncPanel = new JPanel();
        syncPanel.setLayout(new MigLayout("inset 0 0 0 0", "0[]0[]0", "0[]0[]0"));
        WebToggleButton cb_autoSync = new WebToggleButton("\uf0ec");
        cb_autoSync.setSelected(syncPath);
        cb_autoSync.setFont(AppFonts.iconFont);
        cb_autoSync.setForeground(new Color(120, 120, 120));
        cb_autoSync.setSelectedForeground(new Color(90, 90, 90));
        syncPanel.add(cb_autoSync);

        WebButton btn_synNow = new WebButton("立即");
        btn_synNow.setUndecorated(true);

        // Not focusable, so a click leaves keyboard focus where it was, such as on the table.
        WebButton button_dl = JediTermWidget.createContrlButton("\uf019");
        button_dl.setToolTipText(AppUtil.getLabel("下载"));
        button_dl.setFocusable(false);
        button_dl.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                FtpPanel.this.download();
            }
        });
        this.toolBar.add(button_dl);
        WebButton button_ul = JediTermWidget.createContrlButton("\uf093");
        button_ul.setToolTipText(AppUtil.getLabel("上传"));
        button_ul.setFocusable(false);
        button_ul.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                FtpPanel.this.upload(button_ul);
            }
        });
        this.toolBar.add(button_ul);

        final JSplitPane remoteJsp = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);  //左侧是目录树，右侧是文件
        remoteJsp.setOpaque(false);
        // The preferred size of 10240 in each direction, together with growx, makes the split pane
        // take all the space the layout offers.
        this.contentPanel.add(remoteJsp, "width :10240:,height :10240:,growx,wrap");
        // One FileModel is shared by the tree, the table and each popup menu built below.
        this.fileModel = new FileModel(false);
        dirTree = new DirectoryTree(false, fileModel);
        dirTree.setOpaque(false);
        // The tree lists folders only; files appear only in the table.
        this.dirTree.setShowFiles(false);
        this.fileTable = new FileTable(this, this.dirTree, false);
        // Columns keep their widths and the table scrolls horizontally instead of squeezing
        // them.
        this.fileTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        this.fileTable.setFileModel(this.fileModel);
        this.fileTable.setOpaque(false);
        this.dirTree.setOwner(this);
        this.dirTree.setListener(this);
        WebScrollPane treeScroll = new WebScrollPane(this.dirTree);
        treeScroll.setOpaque(false);
        treeScroll.getViewport().setOpaque(false);
        treeScroll.getVerticalScrollBar().setOpaque(false);
        treeScroll.getHorizontalScrollBar().setOpaque(false);
        treeScroll.setShadeWidth(0);
        treeScroll.setBorder(null);
        remoteJsp.setLeftComponent(treeScroll);
        this.dirTree.setFileTable(this.fileTable);
        // Before each paint, every JViewport child is set non-opaque, including any row or column
        // header viewport. The table area then stays see-through even when a viewport has become
        // opaque since the last paint.
        WebScrollPane tableScroll = new WebScrollPane(this.fileTable) {
            public void paint(Graphics g) {
                Component[] components;
                int length = (components = this.getComponents()).length;

                for(int i = 0; i < length; ++i) {
                    Component c = components[i];
                    if (c instanceof JViewport) {
                        JViewport viewport = (JViewport)c;
                        viewport.setOpaque(false);
                    }
                }

                super.paint(g);
            }
        };

        tableScroll.setOpaque(false);
        tableScroll.setShadeWidth(0);
        tableScroll.getViewport().setOpaque(false);
        tableScroll.setViewportView(this.fileTable);
        // The scroll pane gets the table's transfer handler, so drops on the empty area below the
        // rows are handled like drops on the rows.
        tableScroll.setTransferHandler(this.fileTable.getFileTransferHandler());
        // Handles clicks on the blank part of the scroll pane, outside the table rows.
        tableScroll.addMouseListener(new MouseListener() {
            public void mouseReleased(MouseEvent e) {
                // A new popup is built on each release, so it reflects the current table and
                // model.
                if (e.getButton() == MouseEvent.BUTTON3) {
                    FilePopupMenu filePopupMenu = new FilePopupMenu(FtpPanel.this.fileTable,
                            FtpPanel.this.fileModel,
                            FtpPanel.this.dirTree);
                    filePopupMenu.show((Component)e.getSource(), e.getX(), e.getY());
                }

            }

            public void mousePressed(MouseEvent e) {
                // A press on the blank area clears the selection and ends any open cell edit.
                // stopCellEditing tries to accept the edited value, so a rename in progress is
                // committed rather than dropped.
                FtpPanel.this.fileTable.requestFocus();
                FtpPanel.this.fileTable.clearSelection();
                if (FtpPanel.this.fileTable.getCellEditor() != null) {
                    FtpPanel.this.fileTable.getCellEditor().stopCellEditing();
                }

            }

            public void mouseExited(MouseEvent e) {
            }

            public void mouseEntered(MouseEvent e) {
            }

            public void mouseClicked(MouseEvent e) {
            }
        });
        this.fileTable.addMouseListener(new MouseListener() {
            public void mouseReleased(MouseEvent e) {
                // A left double-click opens the selected row with textEdit false. A folder is
                // listed; a file goes through editSelected and editAfterDownload to the system's
                // program for it.
                if (e.getClickCount() == 2 && e.getButton() == MouseEvent.BUTTON1) {
                    FtpPanel.this.navigate(false);
                }

            }

            public void mousePressed(MouseEvent e) {
            }

            public void mouseExited(MouseEvent e) {
            }

            public void mouseEntered(MouseEvent e) {
            }

            public void mouseClicked(MouseEvent e) {
            }
        });

        remoteJsp.setRightComponent(tableScroll);
        // The tree starts 180 pixels wide. The float 0.1 widened to double gives the tree about a
        // tenth of any extra width when the window is resized.
        remoteJsp.setDividerLocation(180);
        remoteJsp.setResizeWeight(0.10000000149011612);

        // The root node is hidden, so the tree shows the root's children as its top level.
        dirTree.setRootVisible(false);
    }



	public void refresh() {
		// The listing is fetched in the background; the view is updated on the event thread.
		App.executor.execute(new Runnable() {
			// Set by the catch block and read after it, so the message dialog appears after the
			// button is re-enabled is decided in one place.
			String errorMessage = null;
			@Override
			public void run() {
				refreshButton.setEnabled(false);
				// Field values are copied at the start, so a navigation during the refresh doesn't
				// change which client or path is listed.
				FtpClient ftpClient = FtpPanel.this.ftpClient;
				String path = currentDir;
				try {
					FolderEntry listing = ftpClient.listDirectory(path);
					// invokeAndWait makes the button re-enable only after the table and tree show
					// the new listing.
					SwingUtilities.invokeAndWait(new Runnable() {
						@Override
						public void run() {
							FtpPanel.this.showListing(listing);
						}
					});
				}
				catch (Exception e1) {
					e1.printStackTrace();
					errorMessage = "刷新失败!\n" + e1;
				}
				if (errorMessage != null)
				{
					JOptionPane.showMessageDialog(FtpPanel.this, errorMessage);
				}
				refreshButton.setEnabled(true);
			}
		});
	}




	/**
	 * 下载选中的文件和文件夹.
	 * <p>条件满足时先在服务器上用 tar 打包再下载，否则逐个文件加入传输队列。
	 */
	public void downloadSelected(ArrayList<Object> fileList) {
		// The tar route is taken only when packed transfer is on in the settings and the transfer
		// queue is idle; otherwise every file is queued on its own.
		if (App.getInstance().getConfig().isPackTrans() && App.getInstance().getTransferQueue().isIdle()) {
			String srcBaseDir = null;
			String pathString = "";
			// Each selected name is wrapped in single quotes for the remote shell. An embedded
			// quote becomes the sequence close-quote, escaped quote, reopen-quote, so a selection
			// of a and b'c gives " 'a' 'b'\''c'". All names are relative to the first item's
			// parent, so the selection must come from one directory, as a single table listing
			// does.
			for (Object o : fileList) {
				if(o.getClass().equals(FolderEntry.class)) {
					FolderEntry dir = (FolderEntry)o;
					String path = dir.getName();
					if (srcBaseDir == null) {
						srcBaseDir = AppUtil.getParentPath(dir.getPath());
					}
					// 单引号包裹，防止文件名被 shell 解释
					pathString = pathString + " '" + path.replace("'", "'\\''") + "'";
				}else if(o.getClass().equals(FileEntry.class)) {
					FileEntry file = (FileEntry)o;
					String path = file.getName();
					if (srcBaseDir == null) {
						srcBaseDir = AppUtil.getParentPath(file.getPath());
					}
					pathString = pathString + " '" + path.replace("'", "'\\''") + "'";
				}
			}
			if (pathString.endsWith(",")) {
				pathString = pathString.substring(0, pathString.length() - 1);
			}
			// The pack goes into the remote temp folder, named download_pack_ plus the 17-digit
			// stamp and .tar.gz.
			String packFilePath = getTempDir() + "download_pack_" + timestampFormat.format(new Date()) + ".tar.gz";
			// The shell changes into the selection's parent, makes the temp folder and writes the
			// archive there. Names in the archive are then relative to that parent, so unpacking
			// rebuilds the selected items and not their full remote paths.
			String packCommand = "cd '" + String.valueOf(srcBaseDir).replace("'", "'\\''") + "';"+"mkdir -p '"+getTempDir()+"';"+"tar -czvf '" + packFilePath + "' " + pathString;
			packAndDownload(packCommand,packFilePath);
		} else {
			ArrayList<RemoteEntry> fileListAll = new ArrayList<RemoteEntry>();
			String srcBaseDir = null;
			for (Object o : fileList) {
				// A folder is expanded by listFiles into every entry below it, with a progress
				// dialog while it runs. A listing error is shown and whatever was collected is
				// still queued.
				if(o.getClass().equals(FolderEntry.class)) {
					FolderEntry dir = (FolderEntry)o;
					FtpClient ftpClient = getFtpClient();
					String path = dir.getPath();
					ArrayList<RemoteEntry> sfileList = new ArrayList<RemoteEntry>();
					ProgressDialog dialog = new ProgressDialog( SwingUtilities.getWindowAncestor(this));
					String message = null;
					try {
						ftpClient.listFiles(path, sfileList,dialog, true);
					} catch (Exception e) {
						e.printStackTrace();
						message = "打开文件夹失败!\n" + e;
					}

					if (message != null) {
						JOptionPane.showMessageDialog(this, message);
					} else {
						dialog.setVisible(false);
					}
					fileListAll.addAll(sfileList);

					if (srcBaseDir == null) {
						srcBaseDir = AppUtil.getParentPath(dir.getPath());
					}
				}else if(o.getClass().equals(FileEntry.class)) {
					FileEntry file = (FileEntry)o;
					String path = file.getPath();
					fileListAll.add(new RemoteEntry(path, file.isDirectory(), file.getSize(), false));
					if (srcBaseDir == null) {
						srcBaseDir = AppUtil.getParentPath(file.getPath());
					}
				}
			}
			// rpath is the part of each remote path after srcBaseDir. The structure below the
			// selection's parent is therefore rebuilt under the download folder, with slashes
			// turned into backslashes on Windows.
			for (RemoteEntry file : fileListAll) {
				String dstBaseDir = getLocalDownloadDir();
				String srcPath = file.getPath();
				String rpath = srcPath.substring(srcBaseDir.length());
				if (File.separator.equals("\\")) {
					rpath = rpath.replaceAll("/", "\\\\");
				}
				String dstPath = dstBaseDir + File.separator + rpath;
				// Files become queued download tasks on the transfer client. Directories are only
				// created locally, so empty folders appear too.
				if (!file.isDirectory()) {
					TransferTask task = new TransferTask(ftpClientTrans, getServerConfig(), srcBaseDir,
							dstBaseDir, srcPath, dstPath, true);
					task.setSize(file.getSize());
					App.getInstance().getTransferQueue().add(task);
				} else {
					File localFile = new File(dstPath);
					localFile.mkdirs();
				}
			}
		}

	}

	/**
	 * 获取临时文件夹路径.
	 * @return 临时目录路径
	 */
	String getTempDir() {
		// Trailing slash included, so callers append a file name directly, as downloadSelected
		// does.
		String homePath = homeDir;
		String temDir = homePath + "/" + ".finalshell/temp/";
		return temDir;
	}




    /**
     * Asks for local files and uploads them into the directory the table currently shows. Nothing
     * happens when the table has no directory.
     */
    public void showUploadDialog(Component relate) {
        Window topFrame = SwingUtilities.getWindowAncestor(this);

        String message = null;
        FolderEntry remoteDir = fileTable.getDir();
        if (remoteDir == null) {
            return;
        }
        UploadChooser dialog = new UploadChooser(topFrame, "选择上传文件");
        dialog.setLocationRelativeTo(topFrame);
        dialog.setVisible(true);
        // Read after setVisible(true) returns; any value other than APPROVE_OPTION ends the method
        // with nothing uploaded.
        int result = dialog.getResult();
        if (result == JFileChooser.APPROVE_OPTION) {
            String srcBaseDir = dialog.getBaseDir();
            String dstBaseDir = remoteDir.getPath();
            ArrayList<Object> selectedList = dialog.getSelectedList();
            // Pack the selection into one archive when compressed upload is enabled and the remote side supports it
            if(App.getInstance().getConfig().isPackTrans() &&
                    isTarAvailable()){
                if (selectedList.size() > 0) {
                    ArrayList<File> tfileList = new ArrayList<>();
                    for (Object o : selectedList) {
                        String sb = srcBaseDir;
                        File file = AppUtil.toFile(o);
                        String srcPath = file.getAbsolutePath();
                        if (!srcPath.startsWith(srcBaseDir)) {
                            sb = file.getParent();
                        }
                        if (o.getClass().equals(FolderEntry.class)) {
                            FolderEntry dir = (FolderEntry) o;
                            tfileList.add(new File(dir.getPath()));
                        } else if (o.getClass().equals(FileEntry.class)) {
                            FileEntry fileo = (FileEntry) o;
                            tfileList.add(new File(fileo.getPath()));
                        }
                    }
                    
                    // The archive is written to the local temp folder; packing and uploading
                    // happen on the executor with the dialog built here.
                    String savePath = createPackSavePath(srcBaseDir);
                    try{
                        PackUploadDialog packDialogLocal = new PackUploadDialog(SwingUtilities.getWindowAncestor(this), this);
                        App.executor.execute(new Runnable(){
                            @Override
                            public void run() {
                                packDialogLocal.packAndUpload(tfileList, srcBaseDir, dstBaseDir, savePath);
                            }
                        });
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            } else {
                // Upload each selected item on its own
                if (selectedList.size() > 0) {
                    for (Object o : selectedList) {
                        String sb = srcBaseDir;
                        File file = AppUtil.toFile(o);
                        String srcPath = file.getAbsolutePath();
                        if (!srcPath.startsWith(srcBaseDir)) {
                            sb = file.getParent();
                        }
                        uploadSelection(sb, dstBaseDir, o);
                    }
                }
            }
        }
    }
    
  
    public static String createPackSavePath(String srcBaseDir) {
        String temp = System.getProperty("java.io.tmpdir");
        // Wrapping the temp folder in File drops any trailing separator before one is appended. A
        // tmpdir of /tmp/ gives /tmp/upload_pack_ plus the 17-digit stamp plus .tar.gz.
        String savePath = new File(temp) + File.separator + "upload_pack_" + timestampFormat.format(new Date()) + ".tar.gz";   
        return savePath;
    }




    /**
     * Splits one selected item into folders to create and files to queue. Each relative path is
     * cut from srcBaseDir, so every local path must start with it.
     */
    void uploadSelection(final String srcBaseDir, final String dstBaseDir,
            final Object o) {
        ArrayList<File> dirList = new ArrayList<>();
        ArrayList<File> fileList = new ArrayList<>();
        if (o.getClass().equals(FolderEntry.class)) {
            FolderEntry dir = (FolderEntry) o;
            dirList.add(new File(dir.getLocalPath()));
            // Subfolders go to dirList and everything else to fileList, so the tree below the
            // folder is rebuilt remotely.
            ArrayList<File> subList = AppUtil.listFiles(dir.getLocalPath());
            for (File subFile : subList) {
                if (subFile.isDirectory()) {
                    dirList.add(subFile);
                    continue;
                }
                fileList.add(subFile);
            }
        } else if (o.getClass().equals(FileEntry.class)) {
            FileEntry file = (FileEntry) o;
            fileList.add(new File(file.getLocalPath()));
        }
        App.executor.execute(new Runnable() {
            @Override
            public void run() {
                // remote folders are created first, then the files are queued
                if (dirList.size() > 0) {
                    ProgressDialog dialog = new ProgressDialog(SwingUtilities.getWindowAncestor(FtpPanel.this));
                    try {
                        for (File dir : dirList) {
                            String srcPath = dir.getPath();
                            // With base C:\work and folder C:\work\site\css, rpath is \site\css,
                            // then /site/css. It is joined to dstBaseDir with a slash and passed
                            // through normalizePath.
                            String rpath = srcPath.substring(srcBaseDir.length());
                            if (rpath.contains("\\")) {
                                rpath = rpath.replaceAll("\\\\", "/");
                            }
                            String dstPath = dstBaseDir + "/" + rpath;
                            dstPath = AppUtil.normalizePath(dstPath);
                            dialog.showMessage("创建文件夹 " + dstPath);
                            // Folders are created with the browsing client before any file is
                            // queued, so the remote parents exist when transfers start. An error
                            // stops further folder creation, but the files below are still queued.
                            getFtpClient().mkdirs(dstPath);
                        }
                        dialog.setVisible(false);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                for (File file : fileList) {
                    createUploadTask(file, srcBaseDir, dstBaseDir);
                }
            }
        });
    }

    /**
     * Builds the remote target the same way uploadSelection builds folders and queues an upload on
     * the transfer client. The size is the local file's length, which is 0 when the file is
     * missing.
     */
    public TransferTask createUploadTask(File file, String srcBaseDir, String dstBaseDir, boolean addListener) {
        File localFile = new File(file.getPath());
        String srcPath = file.getPath();
        String rpath = srcPath.substring(srcBaseDir.length());

        if (rpath.contains("\\")) {
            rpath = rpath.replaceAll("\\\\", "/");
        }
        String dstPath = dstBaseDir + "/" + rpath;
        dstPath = AppUtil.normalizePath(dstPath);
        TransferTask task = new TransferTask(ftpClientTrans, serverConfig, srcBaseDir, dstBaseDir, srcPath, dstPath, false);
        task.setSize(localFile.length());
        App.getInstance().getTransferQueue().add(task);

        // dstPath is reassigned above, so this effectively final copy is what the listener
        // captures.
        String pp = dstPath;

        if (addListener) {
            task.addListener(new TaskListener() {
                @Override
                public void onEvent(Event event) {
                    // Only FINISHED triggers the refresh; other events are ignored.
                    if (event.getType() == Event.FINISHED) {
                        FtpPanel.this.onUploadFinished(task, pp);
                    }
                }
            });
        }
        return task;
    }

    public TransferTask createUploadTask(File file, String srcBaseDir, String dstBaseDir) {
        return createUploadTask(file, srcBaseDir, dstBaseDir, true);
    }

    /**
     * Relists currentDir after each finished upload, so uploading ten files causes ten listings.
     */
    public void onUploadFinished(final TransferTask task, String path) {
        refresh();
    }



	/**
	 * Creates an empty remote file named name in folder p. p must be a node in the folder tree,
	 * whose cached FolderEntry is checked for a file or folder of that name.
	 */
	public void createFile(String p, String name) throws Exception
	{
		Console.print(new StringBuilder("createNewFile 111 #").append(p).append("#").append(name).toString());
		String name1 = p+"/"+name;
		DefaultMutableTreeNode d = dirTree.findNode(p);
		FolderEntry parentDir = (FolderEntry)d.getUserObject();
		
		boolean exist = false;
		for (FileEntry f : parentDir.getChildren())
		{
			if (name.equals(f.getName()))
			{
				exist = true;
				break;
			}
		}
		for (FolderEntry f : parentDir.getDirs())
		{
			if (name.equals(f.getName()))
			{
				exist = true;
				break;
			}
		}
		Window topFrame = SwingUtilities.getWindowAncestor(this);
		// A name clash only shows a message; nothing is uploaded.
		if (exist)
		{
			JOptionPane.showMessageDialog(topFrame, "\u5B58\u5728\u540C\u540D\u6587\u4EF6\u6216\u76EE\u5F55!");
			return;
		}
		
		// an empty temporary local file of its own is uploaded under the new name, then the remote entry is read back
		File file = File.createTempFile("new_file", null);
		if (file.exists())
			file.delete();

		try
		{
			file.createNewFile();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		
		name1 = AppUtil.normalizePath(name1);
		// Uploaded with the browsing client, not through the transfer queue, so the call blocks
		// until the empty file exists remotely.
		getFtpClient().upload(file.getPath(), name1, null);
		
		// The server's own entry for the new file is added to the cached folder, so it shows up
		// without a new listing.
		final FileEntry statFile = getFtpClient().stat(name1);
		file.delete();

		FileEntry vfile = statFile;
		parentDir.getChildren().add(vfile);
		
		final String pname = name1;
		// The table is redrawn only when the user is still looking at that folder; other cached
		// folders just keep the new child.
		if (parentDir.getPath().equals(currentDir))
		{
			Runnable run = new Runnable()
			{
				@Override
				public void run()
				{
					fileTable.showListing(parentDir);
					fileTable.selectPath(pname);
					int row = fileTable.getSelectedRow();
                    if (row > -1)
                        fileTable.scrollToRow(row);
				}
			};
			SwingUtilities.invokeLater(run);
		}
	}

	public void reset()
	{
	}

	/**
	 * Makes a remote folder and adds it to the tree under baseDirPath when that folder is a tree
	 * node.
	 */
	public void createDirectory(Component component, String baseDirPath, String name, boolean open, boolean errorDialog) throws Exception
	{
		FtpClient ftpClient = getFtpClient();
		String message = null;
		String seperator = "/";
		String path = baseDirPath+seperator+name;
		// The root joins to a double slash: base / and name logs give //logs, which becomes /logs.
		if (path.startsWith("//"))
			path = path.substring(1);

		FolderEntry newDir = null;
		newDir = ftpClient.mkdir(path);
		if (newDir != null)
		{
			DefaultMutableTreeNode node = dirTree.findNode(baseDirPath);
			if (node != null)
			{
				Object object = node.getUserObject();
				if (object != null)
				{
					FolderEntry dir = (FolderEntry)object;
					dirTree.addDirNode(newDir, dir.getPath(), name, open);
				}
			}
		}
		else
		{
			// When mkdir gives null, the table selects and scrolls to that path instead.
			fileTable.selectPath(path);
			int row = fileTable.getSelectedRow();
			if (row > -1)
				fileTable.scrollToRow(row);
		}
		if (errorDialog && message != null)
			JOptionPane.showMessageDialog(component, message);
	}

	/**
	 * Asks once, then collects the selected rows. Because fileList is an ArrayList<Object>, the
	 * call below resolves to the list overload of delete, which removes everything with one rm -rf
	 * on the server and then refreshes.
	 */
	public void deleteSelected(Component component)
	{
		int[] rows = fileTable.getSelectedRows();
		// Any answer other than yes, including closing the dialog, cancels.
		int result = JOptionPane.showConfirmDialog(component,
				"\u786e\u5b9a\u8981\u5220\u9664\u8fd9\u4e9b\u6587\u4ef6\u5417?", "\u8b66\u544a", JOptionPane.YES_NO_OPTION);
		if (result != JOptionPane.YES_OPTION)
			return;

		boolean haveFile = false;
		ArrayList<Object> fileList = new ArrayList<>();
		for (int r : rows)
		{
			Object o = fileTable.getRowItem(r);
			fileList.add(o);
		}
		delete(fileList, component, false);
	}

	/**
	 * Same question as deleteSelected, but removes items one by one through deleteFiles and the
	 * client's own delete calls.
	 */
	public void deleteSelection(Component component, boolean fromTree)
	{
		int[] rows = fileTable.getSelectedRows();
		int result = JOptionPane.showConfirmDialog(component,
				"\u786e\u5b9a\u8981\u5220\u9664\u8fd9\u4e9b\u6587\u4ef6\u5417?", "\u8b66\u544a", JOptionPane.YES_NO_OPTION);
		if (result != JOptionPane.YES_OPTION)
			return;

		ArrayList<Object> fileList = new ArrayList<>();
		for (int r : rows)
		{
			Object o = fileTable.getRowItem(r);
			fileList.add(o);
		}
		deleteFiles(fileList, component, fromTree);
	}



	// 删除
	public void delete(Object o, final Component component, final boolean fromTree) {
		final ArrayList<Object> fileList = new ArrayList<>();
		fileList.add(o);
		deleteFiles(fileList, component, fromTree);
	}

	/**
	 * Goes to the list overload, so a folder passed here is removed with one remote rm -rf.
	 */
	public void delete(FolderEntry dir, Component component, boolean fromTree) {
		final ArrayList<Object> fileList = new ArrayList<>();
		fileList.add(dir);
		delete(fileList, component, fromTree);
	}

	/**
	 * Deletes every item with one shell command run in the first item's parent. Like
	 * downloadSelected, it relies on all items sharing that parent. The call blocks while the
	 * command runs.
	 */
	public void delete(final ArrayList<Object> fl, final Component component, final boolean fromTree) {
		String srcBaseDir = null;
		String pathString = "";
		for (Object oo : fl) {
			if (oo.getClass().equals(FolderEntry.class)) {
				FolderEntry dir = (FolderEntry) oo;
				// Cached listings are dropped once any folder is part of the delete, since cached
				// children of that folder would be stale.
				dirCache.clear();
				String path = dir.getName();
				if (srcBaseDir == null)
					srcBaseDir = AppUtil.getParentPath(dir.getPath());
				pathString += " " + shellQuote(path);
			} else if (oo.getClass().equals(FileEntry.class)) {
				FileEntry file = (FileEntry) oo;
				String path = file.getName();
				if (srcBaseDir == null) {
					srcBaseDir = AppUtil.getParentPath(file.getPath());
				}
				pathString += " " + shellQuote(path);
			}
		}
		if (pathString.endsWith(",")) {
			pathString = pathString.substring(0, pathString.length() - 1);
		}
		// Only delete when changing into the base directory succeeded
		String deleteCommand = "cd " + shellQuote(srcBaseDir) + " && " + "rm -rf " + pathString;
		FtpClient ftpClient = getFtpClient();
		ChannelExec channelExec = null;
		try {
			ftpClient.connect();
			channelExec = ftpClient.openExec(deleteCommand);
			// The output stream is taken before channelExec.connect, as JSch expects, so no early
			// output is lost.
			BufferedReader input = new BufferedReader(new InputStreamReader(channelExec.getInputStream(), "UTF-8"));
			final ChannelExec channelExec2 = channelExec;
			channelExec.connect();
			// Error output is drained on another thread while this one reads normal output, so
			// neither pipe can fill up and stall the command.
			App.executor.execute(new Runnable() {
				@Override
				public void run() {
					BufferedReader errorinput = null;
					try {
						String line;
						errorinput = new BufferedReader(new InputStreamReader(channelExec2.getErrStream()));
						while ((line = errorinput.readLine()) != null) {
							Console.print("删除 " + line);
						}
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						if (errorinput != null)
							try {
								errorinput.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
					}

				}
			});
			String line;
			int n = 0;
			// Reading to end of stream waits until the remote command has closed its output.
			while ((line = input.readLine()) != null) {
				Console.print("删除" + line);
				n++;
			}
			input.close();
			int returnCode = 0;
			returnCode = channelExec.getExitStatus();
			// Deletes started from the table just relist the current directory.
			if (!fromTree) {
				refresh();
				return;
			}
			String currentPath = null;
			// Deleted paths are dropped from the cache. currentPath ends as the last folder in the
			// list, and its parent is opened.
			for (Object oo : fl) {
				if (oo.getClass().equals(FolderEntry.class)) {
					FolderEntry dir = (FolderEntry) oo;
					ArrayList<RemoteEntry> fileList = new ArrayList<>();
					String path = dir.getPath();
					fileList.add(new RemoteEntry(path, 0L, dir.getModifiedTime(), true));
					for (RemoteEntry file : fileList) {
						dirCache.remove(file.getPath());
					}
					currentPath = dir.getPath();
				} else if (oo.getClass().equals(FileEntry.class)) {
					FileEntry file = (FileEntry) oo;
					dirCache.remove(file.getPath());
				}
			}
			navigate(AppUtil.getParentPath(currentPath), false, false);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The exec channel is closed on every path, including errors; the client itself stays
			// connected.
			if (channelExec != null)
				channelExec.disconnect();
		}
	}

	// Wraps a value in single quotes so the remote shell takes it literally
	private static String shellQuote(String value) {
		// The value goes into single quotes, and each embedded quote becomes '\'' so the shell
		// rejoins the pieces. O'Brien becomes 'O'\''Brien'.
		return "'" + String.valueOf(value).replace("'", "'\\''") + "'";
	}




    /**
     * 删除文件
     */
    public void deleteFiles(ArrayList<Object> files, Component component, boolean fromTree) {
        for (Object object : files) {
            // The class must match exactly, so FolderEntry entries are handled as directories,
            // FileEntry entries as files, and any other type, subclasses included, is skipped.
            if (object.getClass().equals(FolderEntry.class)) {
                // 目录：先递归列出内容，连同目录本身一起删除
                final FolderEntry fileNode = (FolderEntry) object;
                // Each folder and each file gets its own executor task, so several items are
                // deleted in parallel with no order between them.
                final FtpClient ftp = getFtpClient();
                final String path = fileNode.getPath();
                final ArrayList<RemoteEntry> fileList = new ArrayList<>();
                final ProgressDialog progressDialog = new ProgressDialog(SwingUtilities.getWindowAncestor(this));
                App.executor.execute(new Runnable() {
                    String errorMessage = null;

                    @Override
                    public void run() {
                        try {
                            // Lists everything below the folder. The folder itself is appended
                            // last so deleteAll meets it after its contents.
                            ftp.listFiles(path, fileList, progressDialog, true);
                            fileList.add(new RemoteEntry(path, 0L, fileNode.getModifiedTime(), true));
                            ftp.deleteAll(fileList, progressDialog);
                            for (RemoteEntry file : fileList) {
                                // Both the table and, for deletes started from the tree, the tree
                                // lose every listed path, not just the top folder.
                                fileTable.removePath(file.getPath());
                                if (fromTree) {
                                    dirTree.removeNode(file.getPath());
                                }
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            errorMessage = "删除文件夹失败!\n" + e1;
                        }
                        if (errorMessage != null) {
                            progressDialog.setVisible(false);
                            JOptionPane.showMessageDialog(component, errorMessage);
                        } else {
                            progressDialog.setVisible(false);
                        }
                    }
                });
            } else if (object.getClass().equals(FileEntry.class)) {
                final FileEntry fileEntry = (FileEntry) object;

                App.executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        FtpClient ftpClient = getFtpClient();
                        String errmsg = null;
                        try {
                            // The file branch deletes by getPath and takes it out of the table; an
                            // error is reported against the window that holds this panel.
                            ftpClient.deleteFile(fileEntry.getPath());
                            fileTable.removePath(fileEntry.getPath());
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            errmsg = "删除文件失败!\n" + e1;
                        }
                        if (errmsg != null) {
                            JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(FtpPanel.this), errmsg);
                        }
                    }
                });
            }
        }
    }



    JPanel panel;

    /**
     * Same flow as deleteFiles, except that files are deleted and removed from the table by
     * getRemotePath instead of getPath.
     */
    public void deleteItems(ArrayList<Object> fl,
            Component component, boolean fromTree) {
        for (Object o : fl) {
            // Exact class match, so subclasses of FolderEntry or FileEntry fall through and are
            // skipped. Each item gets its own background task, with no ordering between items.
            if (o.getClass()
                    .equals(FolderEntry.class)) {
                FolderEntry dir = (FolderEntry) o;
                FtpClient ftpClient = getFtpClient();
                String path = dir.getPath();
                ArrayList<RemoteEntry> fileList = new ArrayList<>();
                ProgressDialog dialog
                        = new ProgressDialog(
                        SwingUtilities.getWindowAncestor(this)
                );
                App.executor.execute(new Runnable() {
                    String message = null;

                    @Override
                    public void run() {
                        try {
                            ftpClient.listFiles(
                                    path,
                                    fileList,
                                    dialog, true);
                            // the directory itself goes after its contents
                            fileList.add(new RemoteEntry(
                                    path,
                                    0L,
                                    dir.getModifiedTime(),
                                    true
                            ));
                            ftpClient.deleteAll(
                                    fileList,
                                    dialog
                            );
                            for (RemoteEntry file : fileList) {
                                fileTable.removePath(file.getPath());
                                if (fromTree) {
                                    dirTree.removeNode(file.getPath());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            message = "删除文件夹失败!\n" + e;
                        }
                        if (message != null) {
                            dialog.setVisible(false);
                            JOptionPane.showMessageDialog(component, message);
                        } else {
                            dialog.setVisible(false);
                        }
                    }
                });
            }
            else if (o.getClass()
                    .equals(FileEntry.class)) {
                FileEntry file
                        = (FileEntry) o;
                App.executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        FtpClient ftpClient = getFtpClient();
                        String message = null;
                        try {
                            ftpClient.deleteFile(file.getRemotePath());
                            fileTable.removePath(file.getRemotePath());
                        } catch (Exception e) {
                            e.printStackTrace();
                            message = "删除文件失败!\n" + e;
                        }
                        if (message != null) {
                            JOptionPane.showMessageDialog(
                                    SwingUtilities.getWindowAncestor(FtpPanel.this),
                                    message
                            );
                        }
                    }
                });
            }
        }
    }
    public void onDeleteDone(ArrayList<Object> fl,
            Component component) {}

    /**
     * Only a row whose class is exactly FileEntry is opened; folders, other types and a missing
     * selection do nothing.
     */
    public void editSelected(boolean textEdit) {
        int index = fileTable.getSelectedRow();
        if (index < 0) {
            return;
        }
        Object selectObject = fileTable.getRowItem(index);
        FileEntry file = null;
        if (selectObject != null) {
            if (selectObject.getClass()
                    .equals(FileEntry.class)) {
                file = (FileEntry) selectObject;
                openFile(file.getRemotePath(), textEdit);
                return;
            }
            return;
        }
    }


	/**
	 * False until the first showListing, which sets it; connect reads it to avoid replacing a
	 * directory that is already shown.
	 */
	boolean ready = false;

	/**
	 * Records the file in the recent list, then builds a local copy path under AppUtil.tempDir and
	 * queues its download. The matching upload is linked to the download through
	 * editAfterDownload.
	 */
	public void openFile(String path, boolean textEdit) {
		openPath(path, false);
		AppConfig2 config = App.getInstance().getConfig();
		String ename = AppUtil.getExtension(path);
		ArrayList<String> notTextNames = config.getNotTextFileExtensionNames();
		// An extension on the not-text list always falls back to the system's program, even when a
		// text edit was asked for.
		if (notTextNames.contains(ename)) {
			textEdit = false;
		}
		if (textEdit) {
			String editorPath = config.getTextEditorPath();
			boolean editorEnable = false;
			if ((editorPath != null) && (new File(editorPath).exists())) {
				editorEnable = true;
			}
			// Editor type 1 without an existing editor path shows the hint, and the file is still
			// opened afterwards.
			if ((config.getEditorType() == 1) && !editorEnable) {
				AppUtil.showEditorHint(this);
			}
			editorPath = config.getTextEditorPath();
			if ((editorPath != null) && (new File(editorPath).exists())) {
				editorEnable = true;
			}
		}
		String command = "打开文件(自动上传) " + path;
		Console.print(command);
		String srcBaseDir = AppUtil.getParentPath(path);
		String dstBaseDir = AppUtil.tempDir;
		String srcPath = path;
		String rpath = srcPath.substring(srcBaseDir.length());
		if (java.io.File.separator.equals("\\")) {
			rpath = rpath.replaceAll("/", "\\\\");
		}
		String dstPath = dstBaseDir + File.separator + rpath;
		// download
		{
			String dstFileName = AppUtil.getFileName(dstPath);
			// If getBaseName gives app and getExtension gives conf for app.conf on server web1,
			// /etc/app.conf becomes web1_app.conf. A second remote path with the same name, such
			// as /opt/app.conf, gets number 1 and becomes web1_app(1).conf.
			int fileNum = editNumber(dstFileName, srcPath);
			String idName = "";
			if (fileNum > 0) {
				idName = "(" + fileNum + ")";
			}
			String nameFull = AppUtil.getFileName(dstPath);
			String nameNo = AppUtil.getBaseName(nameFull);
			String nameExt = AppUtil.getExtension(nameFull);
			String nameNew = nameNo;
			if (!nameExt.equals("")) {
				nameNew += "." + nameExt;
			}
			dstPath = AppUtil.getParentPath(dstPath) + File.separator + getServerConfig().getName() + "_" + nameNo
					+ idName + (nameExt.equals("") ? "" : "." + nameExt);
			TransferTask downloadTask = new TransferTask(ftpClientTrans, getServerConfig(), srcBaseDir,
					dstBaseDir, srcPath, dstPath, true);
		// upload
			// Source and destination are swapped, so the local temp copy at dstPath is sent back
			// to srcPath. It is watched under dstPath once the download has finished.
			TransferTask uploadTask = new TransferTask(ftpClientTrans, getServerConfig(), dstBaseDir,
					srcBaseDir, dstPath, srcPath, false);
			editAfterDownload(downloadTask, uploadTask, textEdit);
			// Only the download is queued here; the upload runs when the watched copy changes.
			App.getInstance().getTransferQueue().add(downloadTask);
		}
	}

	public boolean goHome = false;

	public boolean getGoHome() {
		return goHome;
	}

	public void setGoHome(boolean haveGoHome) {
		goHome = haveGoHome;
	}

	/**
	 * Posts the work to the event thread: the path is selected in the tree and recorded as a
	 * recent directory.
	 */
	public synchronized void openFile(final String path, final boolean scrollTo, boolean expand) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				selectPath(path, scrollTo, expand);
				openPath(path, true);
			}
		});
	}

	/**
	 * Moves the path to the front of the recent list as a file or dir entry and saves the whole
	 * config on every call. The address bar is then refreshed so its recent entries match.
	 */
	public synchronized void openPath(String path, boolean isDir) {
		String subName = "";
		SessionEntry command = new SessionEntry(subName, path);
		String type = "file";
		if (isDir) {
			type = "dir";
		}
		command.setType(type);
		command.setIndex(0);
		App.getInstance().getConfig().getRecentFileList().moveToFront(command);
		App.getInstance().saveConfig();
		if (addressBar != null) {
			addressBar.refresh();
		}
	}


    // Currently has no effect.
    void checkPath(String path) {
        String realPath = "";
        if (path.startsWith("/")) {
        }
    }

    void selectPath(String path, boolean scrollTo, boolean expand) {
        this.dirTree.selectPath(path, scrollTo, expand);
    }

    public void setPanelVisible(boolean b) {
        panel.setVisible(b);
        this.repaint();
    }

    public FtpClient getFtpClient() {
        return ftpClient;
    }

    public FtpClient getFtpClientTrans() {
        return ftpClientTrans;
    }

    public void setFtpClientTrans(FtpClient ftpClient_trans) {
        this.ftpClientTrans = ftpClient_trans;
    }

    @Override
    public JediTermWidget getWidget() {
        return termWidget;
    }

    @Override
    public void setWidget(JediTermWidget widget) {
        this.termWidget = widget;
    }

    /**
     * The sync-path setting is stored in syncPath, which starts as true.
     */
    public boolean isSyncPath() {
        return syncPath;
    }

    public void setSyncPath(boolean syncPath) {
        this.syncPath = syncPath;
    }


	/**
	 * Listings keyed by remote path. Delete clears it when a folder is involved and removes
	 * deleted paths from it.
	 */
	HashMap<String, FolderEntry> dirCache = new HashMap<>();
	/**
	 * Static, so shared by all panels: a file name maps to the remote paths opened under that
	 * name, and a path's index is its edit number.
	 */
	static HashMap<String, ArrayList<String>> editedFiles = new HashMap<>();
	Object bottomPanel;

	public void setBottomPanel(Object bottomPanel) {
		this.bottomPanel = bottomPanel;
	}

	/**
	 * Whether a directory has been shown yet.
	 */
	boolean isReady() {
		return ready;
	}

	/**
	 * The connection of this tab.
	 */
	ServerConfig getServerConfig() {
		return serverConfig;
	}

	/**
	 * Lists a remote directory and shows it in the table and the tree; with record the path also
	 * goes into the path history. On the event thread the listing runs in the background.
	 */
	public void navigate(String path, boolean record, boolean expand) {
		// On the event thread the method re-posts itself to the executor, so callers on any thread
		// may use it. Elsewhere it blocks until the listing is shown, because of invokeAndWait.
		if (SwingUtilities.isEventDispatchThread()) {
			App.executor.execute(() -> navigate(path, record, expand));
			return;
		}
		try {
			FolderEntry listing = getFtpClient().listDirectory(path);
			SwingUtilities.invokeAndWait(() -> {
				showListing(listing);
				if (record) {
					// The recent list is updated together with the view, in the same event-thread
					// step.
					openPath(path, true);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			// A listing cut off by closing the tab or its window is not reported.
			if (!stopped && isShowing()) {
				SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(this, "打开文件夹失败!\n" + e.getMessage()));
			}
		}
	}

	/**
	 * Opens the selected row: a directory is listed, a file is edited.
	 */
	void navigate(boolean textEdit) {
		int row = fileTable.getSelectedRow();
		if (row < 0) {
			return;
		}
		Object o = fileTable.getRowItem(row);
		// Uses instanceof, so a subclass of FolderEntry is still listed. Every other row goes to
		// editSelected, which acts only on an exact FileEntry.
		if (o instanceof FolderEntry) {
			navigate(((FolderEntry) o).getPath(), true, true);
		} else {
			editSelected(textEdit);
		}
	}

	/**
	 * Shows a listing as the current directory.
	 */
	void showListing(FolderEntry listing) {
		ready = true;
		setAddress(listing.getPath());
		fileTable.showListing(listing);
		dirTree.showListing(listing);
	}

	public void download() {
		// The selection is read on the calling thread; the listing and queuing in downloadSelected
		// run on the executor. An empty selection does nothing.
		ArrayList<Object> list = fileTable.getSelectedItems();
		if (list.size() > 0) {
			App.executor.execute(() -> downloadSelected(list));
		}
	}

	public void upload(Component button) {
		showUploadDialog(button);
	}

	String getLocalDownloadDir() {
		String dir = App.getInstance().getConfig().getDownloadPath();
		if (AppUtil.isEmpty(dir)) {
			// With no download path set, files go to the Downloads folder in the user's home, such
			// as /home/me/Downloads.
			dir = System.getProperty("user.home") + File.separator + "Downloads";
		}
		return dir;
	}

	/**
	 * Whether the server has tar.
	 */
	boolean isTarAvailable() {
		try {
			// A POSIX shell exits non-zero from command -v when tar is not found. The method gives
			// true whenever exec returns without throwing.
			getFtpClient().exec("command -v tar");
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Runs the pack command on the server, downloads the pack into the download folder, unpacks it
	 * there and removes both packs.
	 */
	void packAndDownload(String packCommand, String packFilePath) {
		ProgressDialog dialog = new ProgressDialog(SwingUtilities.getWindowAncestor(this));
		dialog.showMessage("打包 " + packFilePath);
		try {
			// Runs on the calling thread, which is the executor when reached through download, and
			// blocks until tar has finished remotely.
			getFtpClient().exec(packCommand);
		} catch (Exception e) {
			dialog.setVisible(false);
			JOptionPane.showMessageDialog(this, "打包失败!\n" + e.getMessage());
			return;
		}
		dialog.setVisible(false);
		String dstBaseDir = getLocalDownloadDir();
		String localPack = dstBaseDir + File.separator + AppUtil.getFileName(packFilePath);
		// The pack is fetched from the remote temp folder into the download folder under its own
		// file name.
		TransferTask task = new TransferTask(ftpClientTrans, getServerConfig(), getTempDir(), dstBaseDir, packFilePath, localPack, true);
		task.addListener(event -> {
			if (event.getType() == TransferTask.Event.FINISHED) {
				try {
					// Unpacked with the local tar into the download folder. Standard error is
					// merged so a failure message includes it.
					Process tar = new ProcessBuilder("tar", "-xzf", localPack, "-C", dstBaseDir).redirectErrorStream(true).start();
					// All output is read before waitFor, so tar can't stall on a full pipe.
					String output = new String(tar.getInputStream().readAllBytes());
					if (tar.waitFor() != 0) {
						throw new IOException(output);
					}
					// The local pack is deleted first, then the remote one; after a failed unpack
					// both stay.
					new File(localPack).delete();
					getFtpClient().exec("rm -f '" + packFilePath.replace("'", "'\\''") + "'");
				} catch (Exception e) {
					e.printStackTrace();
					JOptionPane.showMessageDialog(this, "解压失败!\n" + e.getMessage());
				}
			}
		});
		App.getInstance().getTransferQueue().add(task);
	}

	/**
	 * The number that tells apart edit copies of remote files of one name: 0 for the first path.
	 */
	static synchronized int editNumber(String name, String srcPath) {
		// For app.conf, /etc/app.conf gives 0 and /opt/app.conf gives 1. Opening /etc/app.conf
		// again gives 0 again, because a path is added only once. The lock is on the class, since
		// editedFiles is shared by all panels.
		ArrayList<String> paths = editedFiles.computeIfAbsent(name, k -> new ArrayList<>());
		if (!paths.contains(srcPath)) {
			paths.add(srcPath);
		}
		return paths.indexOf(srcPath);
	}

	/**
	 * Once the edit copy is downloaded, opens it in the text editor of the settings (else in the
	 * system's program for it) and uploads it back each time it changes.
	 */
	void editAfterDownload(TransferTask download, TransferTask upload, boolean textEdit) {
		download.addListener(event -> {
			if (event.getType() != TransferTask.Event.FINISHED) {
				return;
			}
			// The watch on the local copy is set up before the editor starts, so a save made right
			// after opening still triggers the upload.
			App.getInstance().getTransferQueue().watch(download.getDstPath(), upload);
			String editorPath = App.getInstance().getConfig().getTextEditorPath();
			try {
				if (textEdit && editorPath != null && new File(editorPath).exists()) {
					new ProcessBuilder(editorPath, download.getDstPath()).start();
				} else {
					// Used when textEdit is false or the configured editor file doesn't exist.
					Desktop.getDesktop().open(new File(download.getDstPath()));
				}
			} catch (Exception e) {
				e.printStackTrace();
				// The error dialog is posted to the event thread because the listener may run on
				// another thread.
				SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(this, "打开文件失败!\n" + e.getMessage()));
			}
		});
	}
}
