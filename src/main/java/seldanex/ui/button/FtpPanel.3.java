package seldanex.ui.button;

import com.alee.laf.button.WebButton;
import com.alee.laf.button.WebToggleButton;
import com.alee.laf.scroll.WebScrollPane;
import com.jediterm.terminal.ui.JediTermWidget;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JViewport;

import net.miginfocom.swing.MigLayout;
import seldanex.App;
import seldanex.AppFonts;
import seldanex.CommandKeys;
import seldanex.ui.ButtonUtils;
import seldanex.ui.Theme2;
import seldanex.ui.button.files.FileModel;
import seldanex.ui.button.files.FilePopupMenu;
import seldanex.ui.FileTable;
import seldanex.ui.button.files.TableBaseLayout;
import seldanex.ui.button.tree.DirectoryTree;

/**
 * Panel with an address bar and toolbar on top, and a split pane below it holding a directory tree
 * and a file table.
 */
public class FtpPanel extends seldanex.ui.TerminalTabPanel  implements seldanex.Callbacks.Listener{
    JPanel openListeners;

    /**
     * Navigation history. The last entry is treated as the current directory, so the back button
     * reads the entry at size - 2.
     */
    ArrayList<String> currentIndex = new ArrayList<String>();

    String testButton;  //当前活动的目录
    String obveNia = null;

    JediTermWidget originCmd;

    boolean popupEnable = true;

    /**
     * Builds the whole view. The toolbar row is added to openListeners before the split pane, so
     * with "wrap" it sits above it.
     */
    void initLayout() {

        this.openListeners = new JPanel();
        add(this.openListeners, "growy,growx,wrap");
        this.openListeners.setOpaque(false);
        this.openListeners.setLayout(new MigLayout("inset 0 0 0 0", "[]0[]0[]0[]0[]", "[]0[]0[]0[]0[]"));

        this.closeListeners = new ConfigManager();
        this.closeListeners.setLayout(new MigLayout("inset 0 0 0 5", "1[]1[]1[]0[]0[]0[]0[]", ""));
        this.closeListeners.setOpaque(false);
        this.openListeners.add(this.closeListeners, "growx,wrap");

        JPanel cmdPanel = new JPanel();
        cmdPanel.setOpaque(false);
        cmdPanel.setLayout(new MigLayout("insets 0 0 0 0", "", "[]0[]0[]0"));
        this.appTitle = CommandKeys.createTextField("地址栏");

        this.historyButton = CommandKeys.getIcon("\uf1da");
        this.historyButton.setOpaque(false);
        this.historyButton.setForeground(Theme2.closeListeners);
        this.historyButton.setFont(AppFonts.buttonFont);
        this.historyButton.setMargin(0, 0, 0, 3);
        cmdPanel.add(this.appTitle, "width 50:600: ,growx,growy");
        ButtonUtils.applyStyle(this.appTitle);
        this.selectEnable = new AddressFieldHandler(this, this.appTitle);

        this.closeListeners.add(cmdPanel, "");
        this.appTitle.addKeyListener(new KeyListener() {
            public void keyTyped(KeyEvent e) {}

            public void keyReleased(KeyEvent e) {}

            public void keyPressed(KeyEvent e) {
                // 10 is KeyEvent.VK_ENTER.
                if (e.getKeyCode() == 10) {
                    String path = FtpPanel.this.appTitle.getText().trim();
                    boolean b = false;

                    // Drops every trailing slash, so "/data/logs//" becomes "/data/logs".
                    while(path.endsWith("/")) {
                        path = path.substring(0, path.length() - 1);
                        b = true;
                    }

                    // The field is rewritten only when slashes were removed, so untouched input is
                    // left as typed.
                    if (b) {
                        FtpPanel.this.appTitle.setText(path);
                    }

                    // This is a copy because path is reassigned in the loop, and the anonymous
                    // Runnable can only capture an effectively final variable.
                    String targetPath = path;
                    FtpPanel.this.appTitle.setCaretPosition(FtpPanel.this.appTitle.getDocument().getLength());
                    // The listing runs on App.executor, so a slow remote directory does not block
                    // the key-event thread.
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
                // Back needs at least two entries. For example, with history [/a, /a/b] it goes to
                // /a.
                if (FtpPanel.this.currentIndex.size() > 1) {
                    final String path = FtpPanel.this.currentIndex.get(FtpPanel.this.currentIndex.size() - 2);
                    FtpPanel.this.obveNia = path;
                    FtpPanel.this.appTitle.setCaretPosition(FtpPanel.this.appTitle.getDocument().getLength());
                    App.executor.execute(new Runnable() {
                        public void run() {
                            FtpPanel.this.cmdListPanel.navigate(path, true, true);
                        }
                    });
                }

            }
        });
        JediTermWidget.createContrlButton("\uf061");
        RenderingHints renderingHints = new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        this.commandButton = JediTermWidget.createContrlButton("\uf021");
        this.commandButton.O00OOOO00O00OO0OOOO00O00000OOOO0OOOO0000000O0OOOO00OO0000O00O00OO0OOOOOO0O0OO0O00OOOOOOO0O0O0O0000OO(renderingHints);
        this.commandButton.setToolTip(CommandKeys.getLabel("刷新"));
        this.closeListeners.add(this.commandButton);
        this.commandButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                FtpPanel.this.refresh();
            }
        });
        WebButton remoteUplevel = JediTermWidget.createContrlButton("\uf148");
        remoteUplevel.setToolTip(CommandKeys.getLabel("上级"));
        this.closeListeners.add(remoteUplevel);
        remoteUplevel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Does nothing when no directory is active or when getParentPath returns null.
                // Unlike Enter and back, this navigates directly on the event thread.
                if (FtpPanel.this.testButton != null) {
                    String path = CommandKeys.getParentPath(FtpPanel.this.testButton);
                    if (path != null) {
                        FtpPanel.this.appTitle.setText(path);
                        FtpPanel.this.appTitle.setCaretPosition(FtpPanel.this.appTitle.getDocument().getLength());
                        FtpPanel.this.navigate(path, true, true);
                    }
                }

            }
        });
        JPanel syncPanel = new JPanel();
        syncPanel.setLayout(new MigLayout("inset 0 0 0 0", "0[]0[]0", "0[]0[]0"));
        WebToggleButton cb_autoSync = new WebToggleButton("\uf0ec");
        cb_autoSync.setSelected(popupEnable);
        cb_autoSync.setFont(AppFonts.iconFont);
        cb_autoSync.setForeground(new Color(120, 120, 120));
        cb_autoSync.setSelectedForeground(new Color(90, 90, 90));
        syncPanel.add(cb_autoSync);

        WebButton btn_synNow = new WebButton("立即");
        btn_synNow.setUndecorated(true);

        WebButton button_dl = JediTermWidget.createContrlButton("\uf019");
        button_dl.setToolTip(CommandKeys.getLabel("下载"));
        // Not focusable, so a click leaves keyboard focus where it was, such as on the file table.
        button_dl.setFocusable(false);
        button_dl.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                FtpPanel.this.download();
            }
        });
        this.closeListeners.add(button_dl);
        WebButton button_ul = JediTermWidget.createContrlButton("\uf093");
        button_ul.setToolTip(CommandKeys.getLabel("上传"));
        button_ul.setFocusable(false);
        button_ul.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                FtpPanel.this.upload(button_ul);
            }
        });
        this.closeListeners.add(button_ul);

        // 1 is JSplitPane.HORIZONTAL_SPLIT.
        final JSplitPane remoteJsp = new JSplitPane(1);  //左侧是目录树，右侧是文件
        remoteJsp.setOpaque(false);
        this.openListeners.add(remoteJsp, "width :10240:,height :10240:,growx,wrap");
        this.fileModel = new FileModel(false);
        cmdListPanel = new DirectoryTree(false, fileModel);
        cmdListPanel.setOpaque(false);
        // The tree lists directories only. Files appear in the table, which shares the same
        // FileModel.
        this.cmdListPanel.setShowFiles(false);
        this.ralteFen = new FileTable(this, this.cmdListPanel, false);
        // 0 is JTable.AUTO_RESIZE_OFF, so columns keep their widths and the table scrolls
        // horizontally instead of squeezing them.
        this.ralteFen.setAutoResizeMode(0);
        this.ralteFen.setFileModel(this.fileModel);
        this.ralteFen.setOpaque(false);
        this.cmdListPanel.setOwner(this);
        this.cmdListPanel.setListener((seldanex.Callbacks.Listener)this);
        WebScrollPane scroll1 = new WebScrollPane(this.cmdListPanel);
        scroll1.setOpaque(false);
        scroll1.getViewport().setOpaque(false);
        scroll1.getVerticalScrollBar().setOpaque(false);
        scroll1.getHorizontalScrollBar().setOpaque(false);
        scroll1.setShadeWidth(0);
        scroll1.setBorder(null);
        remoteJsp.setLeftComponent(scroll1);
        this.cmdListPanel.setFileTable(this.ralteFen);
        // Transparency is reapplied to every viewport child on each paint, so the viewport stays
        // see-through even if it is replaced after construction.
        WebScrollPane scroll2 = new WebScrollPane(this.ralteFen) {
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

        scroll2.setOpaque(false);
        scroll2.setShadeWidth(0);
        scroll2.getViewport().setOpaque(false);
        scroll2.setViewportView(this.ralteFen);
        // Drops onto the empty area below the rows use the table's own transfer handler.
        scroll2.setTransferHandler(this.ralteFen.getFileTransferHandler());
        scroll2.addMouseListener(new MouseListener() {
            public void mouseReleased(MouseEvent e) {
                // Button 3 is MouseEvent.BUTTON3. A new popup is built on each release, so it
                // reflects the current table and model.
                if (e.getButton() == 3) {
                    FilePopupMenu filePopupMenu = new FilePopupMenu(FtpPanel.this.ralteFen,
                            FtpPanel.this.fileModel,
                            FtpPanel.this.cmdListPanel);
                    filePopupMenu.show((Component)e.getSource(), e.getX(), e.getY());
                }

            }

            // A press on the scroll pane outside the rows clears the selection. It also ends any
            // cell edit in progress through stopCellEditing, which commits the edit rather than
            // discarding it.
            public void mousePressed(MouseEvent e) {
                FtpPanel.this.ralteFen.requestFocus();
                FtpPanel.this.ralteFen.clearSelection();
                if (FtpPanel.this.ralteFen.getCellEditor() != null) {
                    FtpPanel.this.ralteFen.getCellEditor().stopCellEditing();
                }

            }

            public void mouseExited(MouseEvent e) {
            }

            public void mouseEntered(MouseEvent e) {
            }

            public void mouseClicked(MouseEvent e) {
            }
        });
        this.ralteFen.addMouseListener(new MouseListener() {
            public void mouseReleased(MouseEvent e) {
                // The check runs on release, and only for a left-button double click, so single
                // clicks just select.
                if (e.getClickCount() == 2 && e.getButton() == 1) {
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

        JPanel remoteTableBase = new JPanel();
        remoteTableBase.setOpaque(false);
        remoteTableBase.setLayout(new TableBaseLayout());
        tableHeader = new TableHeaderPanel();
        remoteTableBase.add(tableHeader);
        remoteTableBase.add(scroll2);
        remoteJsp.setRightComponent(remoteTableBase);
        // The tree starts 180 px wide. The resize weight is float 0.1 widened to double, which
        // gives the tree about 10% of any extra width.
        remoteJsp.setDividerLocation(180);
        remoteJsp.setResizeWeight(0.10000000149011612);

        // Runs after the tree, table and model are all wired, since these calls act on those
        // components.
        setPopup(false);
        initTable();
        cmdListPanel.setRootVisible(false);
    }

}
