/*
 * Tests the settings window, opened from the main window's menu before each test, and the proxy
 * choice in the server editor. The pages are reached by tab index and their controls found by
 * type. Modal dialogs are answered from helper threads while the event thread waits on them. Most
 * checks restart the app to prove a change was saved. The last test feeds synced proxies through
 * ProxyStore and checks the merge.
 */
package seldanex.ui.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jediterm.terminal.ui.JediTermWidget;

import seldanex.App;
import seldanex.AppUtil;
import seldanex.Constants;
import seldanex.AppDirs;
import seldanex.MainWindow;
import seldanex.ServerConfig;
import seldanex.TestApp;
import seldanex.proxy.ProxyConfig;
import seldanex.ui.config.ServerConfigDialog;

/**
 * The settings window's pages and the proxy choice of the server editor.
 */
class SettingsTest {
	MainWindow window;
	/**
	 * Picked from the window's owned windows after the settings menu item is clicked.
	 */
	SettingsDialog dialog;

	@BeforeEach
	void start() throws Exception {
		TestApp.start();
		TestApp.onEdt(() -> {
			window = App.getInstance().getWindowRegistry().createWindow(true);
			TestApp.menuItem(window, "设置").doClick();
			for (Window w : window.getOwnedWindows()) {
				if (w instanceof SettingsDialog && w.isVisible()) {
					dialog = (SettingsDialog) w;
				}
			}
		});
	}

	@AfterEach
	void close() throws Exception {
		TestApp.onEdt(() -> {
			dialog.dispose();
			App.getInstance().getWindowRegistry().removeWindow(window);
			window.dispose();
		});
	}

	/**
	 * Unlike a single-result search, collects every match below root in depth-first order, nested
	 * matches included.
	 */
	static <T extends Component> List<T> find(Container root, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) {
				found.add(type.cast(c));
			}
			if (c instanceof Container) {
				found.addAll(find((Container) c, type));
			}
		}
		return found;
	}

	@Test
	void generalBoxesSaveAtOnce() throws Exception {
		TestApp.onEdt(() -> {
			// Tab 0 is the general page; clicking each named box flips its value.
			for (JCheckBox box : find((Container) dialog.getTabs().getComponentAt(0), JCheckBox.class)) {
				if (box.getText().equals("自动选中标签") || box.getText().equals("关闭窗口前确认")) {
					box.doClick();
				}
			}
		});
		// This in-memory change is never saved, so reading false after the restart proves the
		// clicks saved at once.
		App.getInstance().getConfig().setAutoSelectTab(true);
		TestApp.restart();
		assertFalse(App.getInstance().getConfig().isAutoSelectTab());
		assertFalse(App.getInstance().getConfig().isConfirmClose());
	}

	@Test
	void choosingABuiltInImageMakesTheCachedBlurForTheWidget() throws Exception {
		// Clears the shared image first, so the wait below sees only the one this selection makes.
		JediTermWidget.cleanBgImg_StaticShare();
		// Index 2 of the image list on tab 1 selects bg3.jpg, which leaves exactly one file in the
		// blur cache.
		TestApp.onEdt(() -> find((Container) dialog.getTabs().getComponentAt(1), JList.class).get(0).setSelectedIndex(2));
		assertTrue(TestApp.waitFor(() -> JediTermWidget.getBackgroundImage() != null, 10000));
		assertEquals("bg3.jpg", App.getInstance().getConfig().getBgImgName());
		assertTrue(App.getInstance().getConfig().isBgImgEnable());
		assertEquals(1, new File(AppDirs.blurImageCacheDir).list().length);
		assertTrue(new File(seldanex.ui.settings.theme.BlurredBackground.blurImagePath()).exists());
	}

	@Test
	void localImageStaysBehindTheLicence() throws Exception {
		// Puts a local image into the recent list so the page offers it for selection.
		App.getInstance().getConfig().getRecentBgImgList().moveToFront("/tmp/own.png");
		App.getInstance().getConfig().setBgImgName("bg1.jpg");
		// Started first because the selection's message dialog is dismissed from this other thread
		// while the event thread shows it.
		Thread closer = closeDialogs();
		TestApp.onEdt(() -> {
			seldanex.ui.settings.background.BackgroundSettingsPanel page = new seldanex.ui.settings.background.BackgroundSettingsPanel();
			find(page, JList.class).get(0).setSelectedIndex(5);
		});
		closer.join();
		// The refused choice leaves the earlier image name in place.
		assertEquals("bg1.jpg", App.getInstance().getConfig().getBgImgName());
	}

	/**
	 * Waits up to 5 seconds for a message box and disposes it on the event thread.
	 */
	Thread closeDialogs() {
		Thread closer = new Thread(() -> {
			try {
				TestApp.waitFor(() -> message() != null, 5000);
				TestApp.onEdt(() -> message().dispose());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		closer.start();
		return closer;
	}

	/** The message dialog shown, if any. */
	static JDialog message() {
		// Returns the first visible dialog whose content pane starts with a JOptionPane, or null.
		for (Window w : Window.getWindows()) {
			if (w.isVisible() && w instanceof JDialog && ((JDialog) w).getContentPane().getComponentCount() > 0
					&& ((JDialog) w).getContentPane().getComponent(0) instanceof javax.swing.JOptionPane) {
				return (JDialog) w;
			}
		}
		return null;
	}

	static JDialog find(Class<JDialog> type) {
		for (Window w : Window.getWindows()) {
			// Returns the first visible dialog other than the settings window, or null.
			if (w.isVisible() && type.isInstance(w) && !(w instanceof SettingsDialog)) {
				return type.cast(w);
			}
		}
		return null;
	}

	@Test
	void editedHotkeyIsSavedAndActedOn() throws Exception {
		JTable table = find((Container) dialog.getTabs().getComponentAt(2), JTable.class).get(0);
		int[] row = new int[1];
		TestApp.onEdt(() -> {
			for (int i = 0; i < table.getRowCount(); i++) {
				// Column 0 holds each HotkeyConfig; this finds the row of the connection-manager
				// hotkey.
				if (((seldanex.keybind.HotkeyConfig) table.getValueAt(i, 0)).getId() == Constants.CONN_MANAGER) {
					row[0] = i;
				}
			}
		});
		Thread presser = new Thread(() -> {
			try {
				// Waits for the key-capture dialog, then presses Ctrl+Shift+K on its first label.
				TestApp.waitFor(() -> find(JDialog.class) != null, 5000);
				TestApp.onEdt(() -> {
					Component label = find(find(JDialog.class), javax.swing.JLabel.class).get(0);
					label.dispatchEvent(new KeyEvent(label, KeyEvent.KEY_PRESSED, 0, KeyEvent.CTRL_DOWN_MASK | KeyEvent.SHIFT_DOWN_MASK, KeyEvent.VK_K, 'K'));
				});
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		presser.start();
		TestApp.onEdt(() -> {
			java.awt.Rectangle cell = table.getCellRect(row[0], 0, true);
			java.awt.Point p = new java.awt.Point(cell.x + 2, cell.y + 2);
			// A mouse release with a click count of 2 in the cell opens the capture dialog, which
			// the presser thread answers.
			table.dispatchEvent(new java.awt.event.MouseEvent(table, java.awt.event.MouseEvent.MOUSE_RELEASED, 0, 0, p.x, p.y, 2, false, java.awt.event.MouseEvent.BUTTON1));
		});
		presser.join();
		// Column 1 now renders the new keystroke.
		TestApp.onEdt(() -> assertEquals("Ctrl+Shift+K", ((javax.swing.JLabel) table.prepareRenderer(table.getCellRenderer(row[0], 1), row[0], 1)).getText()));
		TestApp.restart();
		assertEquals(KeyStroke.getKeyStroke(KeyEvent.VK_K, KeyEvent.CTRL_DOWN_MASK | KeyEvent.SHIFT_DOWN_MASK).getKeyCode(),
				App.getInstance().getConfig().getHotkeyConfig(Constants.CONN_MANAGER).getKeyCode());
		TestApp.onEdt(() -> {
			// The saved hotkey opens the popup frame; Alt+A returns false.
			assertTrue(window.runHotkey(new KeyEvent(window, KeyEvent.KEY_PRESSED, 0, KeyEvent.CTRL_DOWN_MASK | KeyEvent.SHIFT_DOWN_MASK, KeyEvent.VK_K, 'K')));
			assertNotNull(window.getPopupFrame());
			assertFalse(window.runHotkey(new KeyEvent(window, KeyEvent.KEY_PRESSED, 0, KeyEvent.ALT_DOWN_MASK, KeyEvent.VK_A, 'a')));
			window.getPopupFrame().dispose();
		});
	}

	@Test
	void colourDialogListsTheTerminalThemes() throws Exception {
		TestApp.onEdt(() -> {
			TestApp.menuItem(window, "配色设置").doClick();
			JDialog colours = find(JDialog.class);
			assertEquals("配色设置", colours.getTitle());
			JTable table = find(colours.getContentPane(), JTable.class).get(0);
			// The colour table starts with its selected row on the Default theme.
			assertEquals("Default", table.getValueAt(table.getSelectedRow(), 0));
			colours.dispose();
		});
	}

	static ProxyConfig proxy(String id, String name, long time2) {
		ProxyConfig proxy = new ProxyConfig();
		proxy.setId(id);
		proxy.setName(name);
		proxy.setType(ProxyConfig.TYPE_SOCKS5);
		proxy.setHost("127.0.0.1");
		proxy.setPort(1080);
		proxy.setTime2(time2);
		return proxy;
	}

	@Test
	void proxyChoiceIsSavedWithTheConnection() throws Exception {
		App.getInstance().getConfig().getProxyConfigList().add(proxy("p1", "office", 1));
		ServerConfig config = TestApp.saveConnection("srv", ServerConfig.AUTH_PASSWORD, "x");
		ServerConfigDialog[] editor = new ServerConfigDialog[1];
		TestApp.onEdt(() -> {
			editor[0] = new ServerConfigDialog(AppDirs.connDir, null, window, config, null);
			JTable table = find(editor[0].getProxyPanel(), JTable.class).get(0);
			// Row 0 is checked at first; row 1 shows "office", and checking it selects that proxy
			// for the saved connection.
			assertEquals(Boolean.TRUE, table.getValueAt(0, 0));
			assertEquals("office", ((javax.swing.JLabel) table.prepareRenderer(table.getCellRenderer(1, 1), 1, 1)).getText());
			table.setValueAt(true, 1, 0);
			editor[0].save();
		});
		assertEquals("p1", App.getInstance().getConfigManager().loadServerConfig(config.getFilePath()).getProxyId());
	}

	@Test
	void syncedProxiesMergeByTimeDropDeletedOnesAndRoundTrip() throws Exception {
		App.getInstance().getConfig().getProxyConfigList().add(proxy("a", "b-old", 5));
		App.getInstance().getConfig().getProxyConfigList().add(proxy("k", "kept", 1));
		// Logs "d" as deleted before the sync.
		App.getInstance().getDeletionLog().add("d", "gone", 1);
		ArrayList<ProxyConfig> synced = new ArrayList<>();
		synced.add(proxy("a", "a-new", 9));
		synced.add(proxy("d", "deleted", 1));
		synced.add(proxy("c", "c", 1));
		JSONArray json = seldanex.model.ProxyStore.toJson(synced);
		assertEquals("127.0.0.1", ((JSONObject) json.get(0)).getString("host"));
		seldanex.model.ProxyStore.syncProxyConfigs(json);
		TestApp.restart();
		ArrayList<String> names = new ArrayList<>();
		for (ProxyConfig p : App.getInstance().getConfig().getProxyConfigList()) {
			names.add(p.getName() + ":" + p.getType() + ":" + p.getPort());
		}
		// Synced "a" at time 9 replaces the local copy at time 5, "d" is dropped by the log, "c"
		// is added and "kept" stays; type and port survive the round trip.
		assertEquals(List.of("a-new:2:1080", "c:2:1080", "kept:2:1080"), names);
		assertNull(App.getInstance().getConfig().getProxyConfig("d"));
		assertFalse(AppUtil.isEmpty(App.getInstance().getConfig().getProxyConfig("a").getHost()));
	}
}
