/*
 * Drives MainWindow through the WindowRegistry of a TestApp instance. It covers opening and
 * counting windows, saving bounds when a window closes, tab hotkeys, the close confirmation, the
 * background applied at start, and zoom and reconnect hotkeys on a live SSH session. Swing calls
 * go through TestApp.onEdt, and each test removes its windows from the registry and disposes them,
 * so later tests start with their own count.
 */
package seldanex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;
import com.jediterm.terminal.ui.JediTermWidget;
import com.jediterm.terminal.ui.TerminalPanel;

import javax.swing.JOptionPane;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import seldanex.ui.session.SessionPanel;

class MainWindowTest {

	@Test
	void opensThroughTheRegistryAndSavesBoundsOnClose() throws Exception {
		App app = TestApp.start();
		WindowRegistry registry = app.getWindowRegistry();
		// After openMainWindow returns on the EDT, getActiveWindow is expected to give the window
		// it opened.
		TestApp.onEdt(registry::openMainWindow);
		MainWindow first = registry.getActiveWindow();
		assertTrue(first.isShowing());
		assertEquals(1, registry.getWindowCount());

		// Single-element arrays let the EDT lambdas hand results back, since captured locals must
		// be effectively final.
		MainWindow[] second = new MainWindow[1];
		TestApp.onEdt(() -> second[0] = registry.createWindow(true));
		TestApp.onEdt(() -> {
			second[0].setBounds(30, 40, 700, 500);
			// Closing the second window brings the count from 2 back to 1. It must also write the
			// bounds set just before into the config file as windowBounds, which is read straight
			// from disk below.
			second[0].closeWindow();
		});
		assertEquals(1, registry.getWindowCount());
		Rectangle saved = JSON.parseObject(Files.readString(new java.io.File(AppDirs.configFile).toPath()),
				AppConfig2.class).getWindowBounds();
		assertEquals(new Rectangle(30, 40, 700, 500), saved);
		TestApp.onEdt(() -> {
			// Cleanup removes the first window from the registry before disposing it.
			registry.removeWindow(first);
			first.dispose();
		});
	}

	@Test
	void tabHotkeysSelectTheNextAndPreviousTab() throws Exception {
		TestApp.start();
		MainWindow[] window = new MainWindow[1];
		TestApp.onEdt(() -> {
			window[0] = App.getInstance().getWindowRegistry().createWindow(false);
			for (String title : new String[] { "a", "b", "c" }) {
				window[0].getTabBar().createTab(new seldanex.ui.TerminalTabPanel(), title, window[0].getTabBar().getTabCount(), false, true);
			}
			// runHotkey returns true when it handles Alt+]. The test expects next-tab to wrap from
			// the last tab "c" to "a", and Alt+[ below to wrap from "a" back to "c".
			assertTrue(window[0].runHotkey(new KeyEvent(window[0], KeyEvent.KEY_PRESSED, 0, KeyEvent.ALT_DOWN_MASK, KeyEvent.VK_CLOSE_BRACKET, ']')));
			assertEquals("a", window[0].getTabBar().getSelectedTab().getTitle());
			window[0].runHotkey(new KeyEvent(window[0], KeyEvent.KEY_PRESSED, 0, KeyEvent.ALT_DOWN_MASK, KeyEvent.VK_OPEN_BRACKET, '['));
			assertEquals("c", window[0].getTabBar().getSelectedTab().getTitle());
			// Alt+Q closes the selected tab, so the count goes from 3 to 2.
			window[0].runHotkey(new KeyEvent(window[0], KeyEvent.KEY_PRESSED, 0, KeyEvent.ALT_DOWN_MASK, KeyEvent.VK_Q, 'q'));
			assertEquals(2, window[0].getTabBar().getTabCount());
			App.getInstance().getWindowRegistry().removeWindow(window[0]);
			window[0].dispose();
		});
	}

	@Test
	void closingAsksFirstWhenConfirmIsOnAndClosesAtOnceWhenOff() throws Exception {
		WindowRegistry registry = TestApp.start().getWindowRegistry();
		MainWindow[] window = new MainWindow[2];
		TestApp.onEdt(() -> {
			window[0] = registry.createWindow(true);
			window[1] = registry.createWindow(true);
		});
		// invokeLater is used here because the confirmation dialog is modal and would block an
		// invokeAndWait until answered. TestApp.answer finds the pane, returns its text and
		// answers No.
		SwingUtilities.invokeLater(() -> window[1].dispatchEvent(new WindowEvent(window[1], WindowEvent.WINDOW_CLOSING)));
		assertEquals("确定要关闭窗口吗?", TestApp.answer(JOptionPane.NO_OPTION));
		// The empty EDT task waits until the close handling after the answer has finished, before
		// the window is checked.
		TestApp.onEdt(() -> {});
		assertTrue(window[1].isDisplayable());
		assertEquals(2, registry.getWindowCount());

		// With confirmation off, the close event disposes the window at once with no dialog, and
		// the registry drops to one window.
		App.getInstance().getConfig().setConfirmClose(false);
		TestApp.onEdt(() -> window[1].dispatchEvent(new WindowEvent(window[1], WindowEvent.WINDOW_CLOSING)));
		assertFalse(window[1].isDisplayable());
		assertEquals(1, registry.getWindowCount());
		TestApp.onEdt(() -> {
			registry.removeWindow(window[0]);
			window[0].dispose();
		});
	}

	@Test
	void theSavedBackgroundIsAppliedAtTheStart() throws Exception {
		TestApp.start();
		// The background name is saved first so that the App.main start below reads it. Clearing
		// the static shared image means a non-null image afterwards must come from that start.
		App.getInstance().getConfig().setBgImgName("bg2.jpg");
		App.getInstance().saveConfig();
		JediTermWidget.cleanBgImg_StaticShare();
		App.main(new String[0]);
		// main finishes loading in the background, so the image and the single window are polled
		// for up to 10 and 5 seconds.
		assertTrue(TestApp.waitFor(() -> JediTermWidget.getBackgroundImage() != null, 10000));
		WindowRegistry registry = App.getInstance().getWindowRegistry();
		assertTrue(TestApp.waitFor(() -> registry.getWindowCount() == 1, 5000));
		TestApp.onEdt(() -> {
			MainWindow window = registry.peekTopWindow();
			registry.removeWindow(window);
			window.dispose();
		});
	}

	/**
	 * Builds a KEY_PRESSED event with time 0 and no typed character, which is enough for hotkey
	 * lookup through runHotkey.
	 */
	static KeyEvent key(MainWindow window, int modifiers, int keyCode) {
		return new KeyEvent(window, KeyEvent.KEY_PRESSED, 0, modifiers, keyCode, KeyEvent.CHAR_UNDEFINED);
	}

	@Test
	void zoomAndReconnectHotkeysActOnTheSelectedTerminal() throws Exception {
		TestApp.start();
		App.getInstance().getConfig().setShowTerminalHelp(false);
		MainWindow[] window = new MainWindow[1];
		TestApp.onEdt(() -> window[0] = App.getInstance().getWindowRegistry().createWindow(true));
		// Saves a password-auth connection to the local SSH server, then opens its JSON file as a
		// tab in the window.
		ServerConfig config = TestApp.saveConnection("keys", ServerConfig.AUTH_PASSWORD, TestApp.ssh().getProperty("password"));
		TestApp.onEdt(() -> window[0].openFile(new File(config.getFilePath())));
		SessionPanel tab = (SessionPanel) window[0].getTabBar().getSelectedTab().getWrapComponent();
		// The tab is ready once it has a widget whose terminal text shows the "$ " prompt.
		assertTrue(TestApp.waitFor(() -> tab.getWidget() != null && tab.getWidget().getTerminalPanel().getText().contains("$ "), 10000));
		TerminalPanel terminal = tab.getWidget().getTerminalPanel();
		float size = terminal.getFont().getSize2D();
		boolean[] ran = new boolean[2];
		TestApp.onEdt(() -> {
			// Each Alt+= raises the font by 1 point and Alt+- lowers it by 1, so the size goes to
			// size+2 and then size+1. Alt+0 then resets it to the config's font size.
			window[0].runHotkey(key(window[0], KeyEvent.ALT_DOWN_MASK, KeyEvent.VK_EQUALS));
			window[0].runHotkey(key(window[0], KeyEvent.ALT_DOWN_MASK, KeyEvent.VK_EQUALS));
			assertEquals(size + 2, terminal.getFont().getSize2D());
			window[0].runHotkey(key(window[0], KeyEvent.ALT_DOWN_MASK, KeyEvent.VK_MINUS));
			assertEquals(size + 1, terminal.getFont().getSize2D());
			window[0].runHotkey(key(window[0], KeyEvent.ALT_DOWN_MASK, KeyEvent.VK_0));
			assertEquals(App.getInstance().getConfig().getFontSize(), terminal.getFont().getSize2D());
			// Enter on a connected tab goes to the shell
			ran[0] = window[0].runHotkey(key(window[0], 0, KeyEvent.VK_ENTER));
		});
		// false means runHotkey left Enter unhandled, so the key reaches the shell.
		assertFalse(ran[0]);

		// a user's Alt+] from a second tab, Alt let go first: the first tab's shell takes what is typed next
		TestApp.onEdt(() -> window[0].openFile(new File(config.getFilePath())));
		JediTermWidget[] second = new JediTermWidget[1];
		// Waits until the window's current widget differs from the first tab's, meaning the second
		// tab is selected and its prompt has appeared.
		assertTrue(TestApp.waitFor(() -> (second[0] = window[0].getWidget()) != tab.getWidget() && second[0] != null
				&& second[0].getTerminalPanel().getText().contains("$ "), 10000));
		Point[] point = new Point[1];
		// The screen point is read on the EDT and moved 20 pixels in, so the click lands inside
		// the second terminal and gives it focus.
		TestApp.onEdt(() -> {
			point[0] = second[0].getTerminalPanel().getLocationOnScreen();
			point[0].translate(20, 20);
		});
		Robot robot = new Robot();
		// The 20 ms auto-delay spaces out each Robot event so they arrive in order.
		robot.setAutoDelay(20);
		robot.mouseMove(point[0].x, point[0].y);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		robot.keyPress(KeyEvent.VK_ALT);
		robot.keyPress(KeyEvent.VK_CLOSE_BRACKET);
		robot.keyRelease(KeyEvent.VK_ALT);
		robot.keyRelease(KeyEvent.VK_CLOSE_BRACKET);
		// The typed command ends with a newline so that the shell runs it.
		for (char c : "echo ok\n".toCharArray()) {
			robot.keyPress(KeyEvent.getExtendedKeyCodeForChar(c));
			robot.keyRelease(KeyEvent.getExtendedKeyCodeForChar(c));
		}
		robot.waitForIdle();
		// An empty selected path means the Alt press did not leave a menu active to swallow the
		// typed keys.
		assertEquals(0, MenuSelectionManager.defaultManager().getSelectedPath().length);
		// terminal belongs to the first tab, so "ok" appearing there proves Alt+] moved input back
		// to it from the second tab.
		assertTrue(TestApp.waitFor(() -> terminal.getText().contains("\nok"), 5000), terminal.getText());

		JediTermWidget closed = tab.getWidget();
		// exit ends the first tab's session; the test waits until its connector reports
		// disconnected.
		terminal.sendStringCommandsAsync("exit", true);
		assertTrue(TestApp.waitFor(() -> !closed.getTtyConnector().isConnected(), 10000));
		// On a disconnected tab Enter is handled (true) and reconnects, which gives the tab a new
		// widget with a fresh prompt.
		TestApp.onEdt(() -> ran[1] = window[0].runHotkey(key(window[0], 0, KeyEvent.VK_ENTER)));
		assertTrue(ran[1]);
		assertTrue(TestApp.waitFor(() -> tab.getWidget() != closed && tab.getWidget().getTerminalPanel().getText().contains("$ "), 10000));
		TestApp.onEdt(() -> {
			// Every tab is closed before the window is removed and disposed, so the SSH sessions
			// end.
			while (window[0].getTabBar().getTabCount() > 0) {
				window[0].getTabBar().closeTab(window[0].getTabBar().getSelectedTab());
			}
			App.getInstance().getWindowRegistry().removeWindow(window[0]);
			window[0].dispose();
		});
	}
}
