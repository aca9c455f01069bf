/*
 * Builds the connection manager popup on the EDT over three connections saved before each test:
 * two in a web folder and one directly under conn. Its file tree is read as indented text through
 * shown. Tests act through the list panel, the tree, its model, popup menus, the search field,
 * export and import, or real mouse input. They then check files under AppDirs.connDir, the config
 * manager, the clipboard or the tree text. Each test starts with TestApp.start and disposes the
 * popup afterwards.
 */
package seldanex.ui.filetree;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.InputEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import seldanex.App;
import seldanex.AppConfig2;
import seldanex.AppDirs;
import seldanex.ServerConfig;
import seldanex.TestApp;
import seldanex.MainWindow;
import seldanex.ui.PopupFrame;
import seldanex.ui.ServerListPanel;

/**
 * The connection manager popup over connections saved under conn/.
 */
class ConnectionTreeTest {
	PopupFrame popup;
	ServerListPanel listPanel;
	/**
	 * The tree of the all-connections panel, expanded in start so every node appears in shown.
	 */
	FileTree tree;

	@BeforeEach
	void start() throws Exception {
		TestApp.start();
		save("web", "srv-a", "10.0.0.1", 22, "root", "front");
		save("web", "srv-b", "10.0.0.2", 2222, "deploy", "back");
		save("", "top", "192.168.1.5", 22, "admin", "");
		TestApp.onEdt(() -> {
			popup = new PopupFrame(null);
			popup.setMainFrame(new MainWindow());
			listPanel = popup.getContentPanel();
			tree = listPanel.getAllPanel().getFileTree();
			tree.expandAll();
		});
	}

	@AfterEach
	void close() throws Exception {
		TestApp.onEdt(() -> popup.dispose());
	}

	void save(String folder, String name, String host, int port, String user, String remark) {
		ServerConfig config = new ServerConfig();
		config.setName(name);
		config.setHost(host);
		config.setPort(port);
		config.setUserName(user);
		config.setRemark(remark);
		// An empty folder name leaves the file directly under conn, because File with an empty
		// child keeps the parent's path.
		config.setFilePath(new File(new File(AppDirs.connDir, folder), name + ".json").getAbsolutePath());
		App.getInstance().getConfigManager().saveServerConfig(config);
	}

	/** The tree as "name" lines, two spaces of indent per level. */
	static String shown(FileTree tree) {
		StringBuilder sb = new StringBuilder();
		ArrayList<DefaultMutableTreeNode> nodes = new ArrayList<>();
		// Preorder puts each folder right before its children. The root has level 0 and no indent,
		// giving "conn", then "  web", then "    srv-a".
		for (Enumeration<?> e = tree.rootNode.preorderEnumeration(); e.hasMoreElements();) {
			nodes.add((DefaultMutableTreeNode) e.nextElement());
		}
		for (DefaultMutableTreeNode node : nodes) {
			sb.append("  ".repeat(node.getLevel())).append(tree.convertValueToText(node, false, false, false, 0, false)).append('\n');
		}
		return sb.toString();
	}

	/**
	 * Follows a menu path. Each step takes the last item at the current level whose text matches,
	 * and when that item is a JMenu the next step searches its submenu. So ("排序", "按名称") returns
	 * the name entry of the sort submenu.
	 */
	static JMenuItem item(JPopupMenu menu, String... path) {
		Component[] items = menu.getComponents();
		JMenuItem found = null;
		for (String text : path) {
			for (Component c : items) {
				if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText())) {
					found = (JMenuItem) c;
				}
			}
			if (found instanceof JMenu) {
				items = ((JMenu) found).getMenuComponents();
			}
		}
		return found;
	}

	static Component find(Container container, Class<?> type) {
		for (Component c : container.getComponents()) {
			// Depth-first: a matching component is returned before its children are searched, and
			// null comes back when nothing matches.
			Component found = type.isInstance(c) ? c : c instanceof Container ? find((Container) c, type) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	void showsTheFoldersAndConnectionsOfConn() throws Exception {
		String shown = shown(tree);
		// The root is conn; web sits at level 1 with both of its connections at level 2, and top
		// at level 1 beside web.
		assertTrue(shown.startsWith("conn\n"), shown);
		assertTrue(shown.contains("  web\n") && shown.contains("    srv-a\n") && shown.contains("    srv-b\n"), shown);
		assertTrue(shown.contains("  top\n"), shown);
	}

	@Test
	void createsRenamesAndDeletesFoldersOnDisk() throws Exception {
		File conn = new File(AppDirs.connDir);
		TestApp.onEdt(() -> {
			// With the selection cleared, the second new folder also lands directly under conn,
			// and because the name is taken it gets the suffix 1.
			listPanel.addFolder();
			tree.clearSelection();
			listPanel.addFolder();
		});
		assertTrue(new File(conn, "新建文件夹").isDirectory());
		assertTrue(new File(conn, "新建文件夹1").isDirectory());

		// Renaming through the selection path renames 新建文件夹1 on disk, which shows the second
		// addFolder left its new folder selected.
		TestApp.onEdt(() -> tree.getModel().valueForPathChanged(tree.getSelectionPath(), "prod"));
		assertTrue(new File(conn, "prod").isDirectory());
		assertFalse(new File(conn, "新建文件夹1").exists());
		assertTrue(shown(tree).contains("  prod\n"));

		TestApp.onEdt(() -> {
			tree.setSelectedNode(tree.findNode(new File(conn, "web").getAbsolutePath()));
			// Deleting web removes the directory along with both of its connection files, so one
			// saved server, top, remains.
			tree.deleteSelected();
		});
		assertFalse(new File(conn, "web").exists());
		assertFalse(shown(tree).contains("srv-a"));
		assertEquals(1, App.getInstance().getConfigManager().getServersByAccessTime().size());
	}

	@Test
	void menuCopiesTheAddressAndSortsByName() throws Exception {
		File web = new File(AppDirs.connDir, "web");
		TestApp.onEdt(() -> {
			DefaultMutableTreeNode node = tree.findNode(new File(web, "srv-b.json").getAbsolutePath());
			tree.setSelectedNode(node);
			item(new FilePopupMenu(tree, node, popup, false, false), "复制地址").doClick();

			DefaultMutableTreeNode folder = tree.findNode(web.getAbsolutePath());
			// Moves the folder's last leaf to index 0 so the children are out of name order before
			// sorting. Afterwards srv-a must come right before srv-b again.
			folder.insert(folder.getLastLeaf(), 0);
			item(new FilePopupMenu(tree, folder, popup, false, false), "排序", "按名称").doClick();
		});
		assertEquals("10.0.0.2", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
		assertTrue(shown(tree).contains("    srv-a\n    srv-b\n"), shown(tree));
	}

	@Test
	void searchShowsTheMatchesOfTheChosenField() throws Exception {
		TestApp.onEdt(() -> listPanel.getSearchField().setText("10.0.0"));
		FileTree search = listPanel.getSearchAllPanel().getFileTree();
		assertTrue(TestApp.waitFor(() -> !shown(search).contains("top") && shown(search).contains("srv-a")
				&& shown(search).contains("srv-b"), 5000), shown(search));

		// Choosing the port field changes the saved connection filter and narrows the search to
		// port 2222, which only srv-b has.
		TestApp.onEdt(() -> {
			((JComboBox<?>) find(listPanel, JComboBox.class)).setSelectedItem("端口");
			listPanel.getSearchField().setText("2222");
		});
		assertEquals(AppConfig2.CONNECTION_FILTER_4, App.getInstance().getConfig().getConnectionFilter());
		assertTrue(TestApp.waitFor(() -> !shown(search).contains("srv-a") && shown(search).contains("srv-b"), 5000), shown(search));
	}

	@Test
	void exportedConnectionsImportIntoTheirFolders() throws Exception {
		File export = File.createTempFile("connections", ".json");
		File conn = new File(AppDirs.connDir);
		// Exports the whole tree, then empties conn completely before importing it back.
		TestApp.onEdt(() -> tree.exportTo(export, true));
		String before = shown(tree);
		org.apache.commons.io.FileUtils.cleanDirectory(conn);

		TestApp.onEdt(() -> {
			try {
				tree.importFrom(export, conn);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			tree.expandAll();
		});
		// The import must rebuild the same folders and connections, with fields such as
		// web/srv-b's port intact.
		assertEquals(before, shown(tree));
		assertEquals(2222, App.getInstance().getConfigManager().getServer(new File(conn, "web/srv-b.json").getPath()).getPort());

		TestApp.onEdt(() -> {
			try {
				// A second import over the same files writes the clashing top connection as
				// top(1).json.
				tree.importFrom(export, conn);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		assertTrue(new File(conn, "top(1).json").exists());
	}

	@Test
	void draggingAConnectionOntoAFolderMovesItsFile() throws Exception {
		File conn = new File(AppDirs.connDir);
		Point[] points = new Point[2];
		TestApp.onEdt(() -> {
			// The popup must be showing on screen so the Robot's real mouse events reach the tree.
			popup.setLocation(50, 50);
			popup.setVisible(true);
			// Collapsed so that web's children are hidden and the two rows keep the positions
			// computed here.
			tree.collapseAll();
			Rectangle from = tree.getNodeBounds(tree.findNode(new File(conn, "top.json").getAbsolutePath()));
			Rectangle to = tree.getNodeBounds(tree.findNode(new File(conn, "web").getAbsolutePath()));
			Point origin = tree.getLocationOnScreen();
			// Points 20 px into each row and at its vertical middle, in screen coordinates.
			points[0] = new Point(origin.x + from.x + 20, origin.y + from.y + from.height / 2);
			points[1] = new Point(origin.x + to.x + 20, origin.y + to.y + to.height / 2);
		});
		// Robot sends real input and cannot be created on a headless display, so this test needs a
		// screen.
		Robot robot = new Robot();
		robot.setAutoDelay(30);
		robot.mouseMove(points[0].x, points[0].y);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		// Moves in 20 steps down the start point's column, so the tree sees a gradual drag rather
		// than a jump.
		for (int i = 1; i <= 20; i++) {
			robot.mouseMove(points[0].x, points[0].y + (points[1].y - points[0].y) * i / 20);
		}
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		// Dropping top onto web must move top.json into web/.
		assertTrue(TestApp.waitFor(() -> new File(conn, "web/top.json").exists(), 5000));
		assertFalse(new File(conn, "top.json").exists());
	}

	@Test
	void theBottomBarShowsTheAcceleratorButton() throws Exception {
		assertNotNull(TestApp.button(listPanel, "最快的双边TCP加速"));
	}
}
