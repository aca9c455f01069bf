/*
 * Drives terminal tabs against a local test SSH server: password, stored-key, key-file and
 * keyboard-interactive logins, a refused password, the command bar and the command history. Each
 * test opens its own window through start and closes all tabs and the window in close. Connections
 * are saved with TestApp.saveConnection and opened from their files. The tests poll the terminal
 * text to see what the shell printed.
 */
package seldanex.ui.session;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import seldanex.App;
import seldanex.MainWindow;
import seldanex.ServerConfig;
import seldanex.SessionEntry;
import seldanex.TestApp;
import seldanex.key.SecretKeyItem;
import seldanex.ui.panel.recent.RecentItemList;
import seldanex.ui.tabs.TabWrap;

/**
 * Terminal tabs over the local test SSH server (scripts/sshd.sh start).
 */
class TerminalTest {
	MainWindow window;

	@BeforeEach
	void start() throws Exception {
		TestApp.start();
		App.getInstance().getConfig().setShowTerminalHelp(false);
		TestApp.onEdt(() -> window = App.getInstance().getWindowRegistry().createWindow(true));
	}

	@AfterEach
	void close() throws Exception {
		TestApp.onEdt(() -> {
			for (TabWrap tab : new ArrayList<>(window.getTabBar().getTabList())) {
				window.getTabBar().closeTab(tab);
			}
			App.getInstance().getWindowRegistry().removeWindow(window);
			window.dispose();
		});
	}

	/**
	 * Returns the selected tab right after openFile, without waiting for the shell.
	 */
	SessionPanel open(ServerConfig config) throws Exception {
		TestApp.onEdt(() -> window.openFile(new File(config.getFilePath())));
		return (SessionPanel) window.getTabBar().getSelectedTab().getWrapComponent();
	}

	boolean shows(SessionPanel panel, String text) throws InterruptedException {
		return TestApp.waitFor(() -> panel.getWidget() != null && panel.getWidget().getTerminalPanel().getText().contains(text), 10000);
	}

	@Test
	void passwordConnectionShowsTheShellAndClosingEndsIt() throws Exception {
		ServerConfig config = TestApp.saveConnection("pw", ServerConfig.AUTH_PASSWORD, TestApp.ssh().getProperty("password"));
		SessionPanel panel = open(config);
		assertTrue(shows(panel, "$ "));
		assertEquals("pw", window.getTabBar().getSelectedTab().getTitle());
		assertTrue(panel.getSession().isConnected());
		// Opening a connection stores an access time above zero in the saved server config.
		assertTrue(App.getInstance().getConfigManager().getServer(config.getFilePath()).getAccessTime() > 0);

		// The output typed-42 never appears in the typed text, so finding it shows the shell
		// evaluated 6 * 7.
		TestApp.onEdt(() -> panel.getWidget().getTerminalPanel().sendStringCommandsAsync("echo typed-$((6*7))", true));
		assertTrue(shows(panel, "typed-42"));

		TestApp.onEdt(() -> window.getTabBar().closeTab(window.getTabBar().getSelectedTab()));
		// Closing the tab disconnects its session and leaves the window with no tabs.
		assertFalse(panel.getSession().isConnected());
		assertEquals(0, window.getTabBar().getTabCount());
	}

	@Test
	void storedKeyAndKeyFileConnect() throws Exception {
		String keyFile = TestApp.ssh().getProperty("key");
		SecretKeyItem key = new SecretKeyItem();
		key.setName("test key");
		// The key's bytes are copied into a stored key item, which the first connection refers to
		// by its file path.
		key.setKeyData(Files.readAllBytes(new File(keyFile).toPath()));
		App.getInstance().getConfig().getSecretKeyList().add(key);

		// The key path is set after the first save, so the config is saved again before opening.
		ServerConfig stored = TestApp.saveConnection("stored", ServerConfig.AUTH_KEY, null);
		stored.setKeyPath(key.getFilePath());
		App.getInstance().getConfigManager().saveServerConfig(stored);
		assertTrue(shows(open(stored), "$ "));

		ServerConfig file = TestApp.saveConnection("file", ServerConfig.AUTH_KEY, null);
		// The second connection points straight at the key file instead.
		file.setKeyPath(keyFile);
		App.getInstance().getConfigManager().saveServerConfig(file);
		assertTrue(shows(open(file), "$ "));
	}

	@Test
	void keyboardInteractiveConnects() throws Exception {
		ServerConfig config = TestApp.saveConnection("kbd", ServerConfig.AUTH_INTERACTIVE, TestApp.ssh().getProperty("password"));
		assertTrue(shows(open(config), "$ "));
	}

	@Test
	void wrongPasswordIsRefusedAndLeavesNoTab() throws Exception {
		ServerConfig config = TestApp.saveConnection("bad", ServerConfig.AUTH_PASSWORD, "not-the-password");
		open(config);
		JDialog[] dialog = new JDialog[1];
		// Keeps the last showing dialog in window order and waits up to 15 seconds for the login
		// to fail.
		assertTrue(TestApp.waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					dialog[0] = (JDialog) w;
				}
			}
			return dialog[0] != null;
		}, 15000));
		// Expects the dialog's first content component to be the message pane.
		JOptionPane pane = (JOptionPane) dialog[0].getContentPane().getComponent(0);
		assertEquals("连接失败: Auth fail", pane.getMessage());
		// Hiding the box lets the failed connection remove its tab, checked within 5 seconds.
		javax.swing.SwingUtilities.invokeLater(() -> dialog[0].setVisible(false));
		assertTrue(TestApp.waitFor(() -> window.getTabBar().getTabCount() == 0, 5000));
	}

	@Test
	void commandBarSendsTheCommandAndRecordsIt() throws Exception {
		SessionPanel panel = open(TestApp.saveConnection("bar", ServerConfig.AUTH_PASSWORD, TestApp.ssh().getProperty("password")));
		assertTrue(shows(panel, "$ "));
		// The bar's first component is its input field; pressing Enter sends the text, clears the
		// field and puts the command first in the recent list.
		JTextField input = (JTextField) panel.getCommandBar().getComponent(0);
		TestApp.onEdt(() -> {
			input.setText("echo from-bar-$((2+3))");
			input.dispatchEvent(new KeyEvent(input, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
		});
		assertTrue(shows(panel, "from-bar-5"));
		assertEquals("", input.getText());
		assertEquals("echo from-bar-$((2+3))", App.getInstance().getConfig().getRecentItemList().getCommands().get(0).getText());
	}

	@Test
	void historyKeepsRecentCommandsInOrderWithoutDuplicatesAcrossARestart() throws Exception {
		open(TestApp.saveConnection("hist", ServerConfig.AUTH_PASSWORD, TestApp.ssh().getProperty("password")));
		// The history is used only after the app's command panel exists.
		assertTrue(TestApp.waitFor(() -> App.getInstance().getCommandPanel() != null, 10000));
		RecentItemList history = App.getInstance().getConfig().getRecentItemList();
		TestApp.onEdt(() -> {
			for (String text : new String[] { "ls", "pwd", "ls", "uptime" }) {
				// moveToFront moves an existing entry instead of adding it again: ls, pwd, ls,
				// uptime ends as uptime, ls, pwd with indexes 0 to 2.
				history.moveToFront(new SessionEntry("", text));
			}
		});
		App.getInstance().saveConfig();
		ArrayList<String> texts = new ArrayList<>();
		for (SessionEntry entry : history.getCommands()) {
			texts.add(entry.getText() + "@" + entry.getIndex());
		}
		assertEquals("[uptime@0, ls@1, pwd@2]", texts.toString());
		assertTrue(history.contains("pwd"));

		// The saved history reloads with the same three entries.
		assertEquals(3, TestApp.restart().getConfig().getRecentItemList().size());
	}
}
