/*
 * Builds the right-click menu for one node of a FileTree; the constructor records the node and its
 * flags, then buildMenu adds items whose listeners call FileTree, the popup frame's content panel
 * or the server and folder config dialogs. The constructor sorts the node's user object into
 * either configHolder or fileNode, and that choice decides which items appear. The isRoot and
 * forSearch flags hide some items. The listeners read the fields only when an item is chosen, so
 * the fields must be set before buildMenu runs.
 */
package seldanex.ui.filetree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import seldanex.App;
import seldanex.AppUtil;
import seldanex.MainWindow;
import seldanex.ServerConfig;
import seldanex.EventHandler;
import seldanex.ui.FolderEntry;
import seldanex.ui.TerminalTabPanel;
import seldanex.ui.FileEntry;
import seldanex.ui.PopupFrame;
import seldanex.ui.config.FolderConfigDialog;
import seldanex.ui.config.ServerConfigDialog;

public class FilePopupMenu extends JPopupMenu {

	private static final long serialVersionUID = 3700154994159897904L;
	FileTree fileTree;
	TreePath selectedPath;
	/**
	 * At most one of configHolder and fileNode is non-null. The match is by exact class, so a
	 * subclass of FolderEntry or FileEntry leaves both null.
	 */
	FolderEntry configHolder;
	FileEntry fileNode;
	DefaultMutableTreeNode treeNode;
	PopupFrame floatDialog;
	/**
	 * isRoot hides rename and delete; forSearch hides rename and the create and sort submenus.
	 */
	boolean isRoot;
	boolean forSearch;

	public FilePopupMenu(FileTree fileTree, DefaultMutableTreeNode t, PopupFrame floatDialog, boolean isRoot,
			boolean forSearch) {
		this.treeNode = t;
		this.isRoot = isRoot;
		this.fileTree = fileTree;
		this.floatDialog = floatDialog;
		this.forSearch = forSearch;
		if (t != null) {
			if (t.getUserObject().getClass().equals(FolderEntry.class))
				configHolder = (FolderEntry) t.getUserObject();
			else if (t.getUserObject().getClass().equals(FileEntry.class))
				fileNode = (FileEntry) t.getUserObject();
		}
		// Must come after every field assignment, because buildMenu reads treeNode, fileNode,
		// isRoot and forSearch to decide which items to add.
		buildMenu();
	}

	/**
	 * With a null treeNode nothing is added, since every item sits behind a treeNode or fileNode
	 * check, and fileNode is only set when treeNode is non-null.
	 */
	private void buildMenu() {
		if (treeNode != null) {
			JMenuItem connectMenuItem = new JMenuItem("连接");
			connectMenuItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Queues connectNode on the event dispatch thread so that it runs after the
					// current action event has finished.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							fileTree.connectNode();
						}
					});
				}
			});
			add(connectMenuItem);
		}

		if (fileNode != null) {
			addSeparator();
			JMenuItem editMenuItem = new JMenuItem("编辑");
			editMenuItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Sets the keep-visible flag before a config dialog is opened. Unlike the
					// delete action, this handler does not clear it.
					floatDialog.setKeepVisibleConfig(true);
					ServerConfig configFile = App.getInstance().getConfigManager()
							.loadServerConfig(fileNode.getFile().getAbsolutePath());

					// Looks up an already open frame by the config's name so it can be shown again
					// instead of built twice. The cast below depends on the node type, so a frame
					// under that name must be of the matching dialog class.
					JFrame dialog = App.getInstance().getFrame(configFile.getName());

					// Node types other than server and folder open nothing.
					if (fileNode.getNodeType() == ServerConfig.TYPE_SERVER) {
						if (dialog != null) {
							ServerConfigDialog configDialog = ((ServerConfigDialog) dialog);
							configDialog.setVisible(true);
						} else {
							new ServerConfigDialog(fileNode.getFile().getParent(), floatDialog, MainWindow.getInstance(), configFile, treeNode);

						}

					} else if (fileNode.getNodeType() == ServerConfig.TYPE_FOLDER) {
						if (dialog != null) {
							FolderConfigDialog configDialog = ((FolderConfigDialog) dialog);
							configDialog.setVisible(true);
						} else {

							String parent = fileNode.getFile().getParent();

							new FolderConfigDialog(parent, floatDialog, MainWindow.getInstance(), configFile, treeNode);
						}
					}
				}
			});
			add(editMenuItem);
		}

		if (treeNode != null) {

			JMenuItem renameMenuItem = new JMenuItem("重命名");
			renameMenuItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Edits the tree's current selection path, not treeNode.
					fileTree.startEditingAtPath(fileTree.getSelectionPath());
				}
			});

			if (!isRoot && !forSearch)
				add(renameMenuItem);

			JMenuItem removeMenuItem = new JMenuItem("删除");
			removeMenuItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The confirm dialog is modal, so the keep-visible flag stays set until the
					// user answers. Only YES deletes; NO or closing the dialog skips the deletion.
					// After either answer the flag is cleared and focus is requested.
					floatDialog.setKeepVisibleConfig(true);

					// 弹出删除确定
					int result = JOptionPane.showConfirmDialog(SwingUtilities.getWindowAncestor(fileTree),
							"删除不可恢复,确定删除吗?", "警告", JOptionPane.YES_NO_OPTION);

					if (result == (JOptionPane.YES_OPTION)) {
						// Deletes what the tree has selected, which may differ from treeNode.
						fileTree.deleteSelected();
					}

					floatDialog.setKeepVisibleConfig(false);
					floatDialog.setKeepVisibleFocus(true);
				}
			});
			if (!isRoot)
				add(removeMenuItem);

			if (fileNode != null) {
				addSeparator();

				JMenuItem copyItem = new JMenuItem("复制地址");
				copyItem.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						MainWindow mainWindow = floatDialog.getMainFrame();
						mainWindow.getMonitorPanel().getCurrentTab();
						// Reads the selection at click time and acts only on an exact FileEntry.
						// It loads that node's config from disk to get the host to copy.
						DefaultMutableTreeNode node = fileTree.getSelectedNode();
						if (node.getUserObject().getClass().equals(FileEntry.class)) {
							FileEntry file = (FileEntry) (node.getUserObject());
							ServerConfig config = App.getInstance().getConfigManager()
									.loadServerConfig(file.getFile().getAbsolutePath());
							AppUtil.copyText(config.getHost());
						}

					}
				});
				add(copyItem);

				JMenuItem detectMenuItem = new JMenuItem("路由追踪");
				detectMenuItem.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {

						MainWindow mainWindow = floatDialog.getMainFrame();
						TerminalTabPanel tab = mainWindow.getMonitorPanel().getCurrentTab();

						DefaultMutableTreeNode node = fileTree.getSelectedNode();
						if (node.getUserObject().getClass().equals(FileEntry.class)) {
							FileEntry file = (FileEntry) (node.getUserObject());
							ServerConfig config = App.getInstance().getConfigManager()
									.loadServerConfig(file.getFile().getAbsolutePath());
							// Opens a host-detection tab in the current terminal tab using the
							// config's host and user name, then hides the popup frame.
							tab.createHostDetectTab(config.getHost(), config.getUserName());
							floatDialog.setVisible(false);
						}

					}
				});
				// The item is built either way but only added when detection is enabled.
				if (EventHandler.isDetectEnabled())
					add(detectMenuItem);
			}
			// The create submenu is filled either way; in search mode it is just never attached.
			JMenu createMenu = new JMenu("新建");

			if (!forSearch) {
				addSeparator();
				add(createMenu);
			}

			JMenuItem createSshMenuItem = new JMenuItem("SSH连接(Linux)");
			createSshMenuItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Creation goes through the popup frame's content panel rather than FileTree.
					floatDialog.getContentPanel().addSshConnection();
				}
			});
			createMenu.add(createSshMenuItem);

			JMenuItem createRdpMenuItem = new JMenuItem("远程桌面连接(Windows)");
			createRdpMenuItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					floatDialog.getContentPanel().addRdpConnection();
				}
			});
			createMenu.add(createRdpMenuItem);

			createMenu.addSeparator();

			JMenuItem createDirMenuItem = new JMenuItem("文件夹");
			createDirMenuItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					floatDialog.getContentPanel().addFolder();
				}
			});
			createMenu.add(createDirMenuItem);

			JMenu sortMenu = new JMenu("排序");

			if (!forSearch) {
				add(sortMenu);
			}
			JMenuItem sortByNameItem = new JMenuItem("按名称");
			sortByNameItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// For a file node, the parent's children are sorted, so right-clicking a
					// server in a folder sorts that folder. For a folder node, its own children
					// are sorted.
					Object ob = treeNode.getUserObject();
					if (ob.getClass().equals(FileEntry.class)) {
						fileTree.sortChildren((DefaultMutableTreeNode) treeNode.getParent());
					} else if (ob.getClass().equals(FolderEntry.class)) {
						fileTree.sortChildren(treeNode);
					}
				}
			});
			sortMenu.add(sortByNameItem);

			// This separator and the import and export menus are added even for root and search
			// menus.
			addSeparator();

			JMenu importMenu = new JMenu("导入");
			importMenu.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					treeNode.getUserObject();
				}
			});
			add(importMenu);

			JMenuItem importFileItem = new JMenuItem("从文件...");
			importFileItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {

					fileTree.importFromFile();

				}
			});
			importMenu.add(importFileItem);

			JMenuItem importTextItem = new JMenuItem("从文本...");
			importMenu.add(importTextItem);
			importTextItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {

				}
			});

			JMenu exportMenu = new JMenu("导出");
			add(exportMenu);

			JMenuItem exportSelectedItem = new JMenuItem("选中...");
			exportSelectedItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Passing false exports only the selection; true on the next item exports
					// everything.
					fileTree.exportFiles(false);
				}
			});
			exportMenu.add(exportSelectedItem);

			JMenuItem exportAllItem = new JMenuItem("全部...");
			exportAllItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					fileTree.exportFiles(true);
				}
			});
			exportMenu.add(exportAllItem);

		}

	}
}
