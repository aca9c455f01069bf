package seldanex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;

class MainWindowTest {

	@Test
	void opensThroughTheRegistryAndSavesBoundsOnClose() throws Exception {
		App app = TestApp.start();
		WindowRegistry registry = app.getWindowRegistry();
		TestApp.onEdt(registry::openMainWindow);
		MainWindow first = registry.getActiveWindow();
		assertTrue(first.isShowing());
		assertEquals(1, registry.getWindowCount());

		MainWindow[] second = new MainWindow[1];
		TestApp.onEdt(() -> second[0] = registry.createWindow(true));
		TestApp.onEdt(() -> {
			second[0].setBounds(30, 40, 700, 500);
			second[0].closeWindow();
		});
		assertEquals(1, registry.getWindowCount());
		Rectangle saved = JSON.parseObject(Files.readString(new java.io.File(DeletionRecord.lastSelectedIndex).toPath()),
				AppConfig2.class).getWindowBounds();
		assertEquals(new Rectangle(30, 40, 700, 500), saved);
		TestApp.onEdt(() -> {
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
			assertTrue(window[0].runHotkey(new KeyEvent(window[0], KeyEvent.KEY_PRESSED, 0, KeyEvent.ALT_DOWN_MASK, KeyEvent.VK_CLOSE_BRACKET, ']')));
			assertEquals("a", window[0].getTabBar().getTestButton().getOpenListeners());
			window[0].runHotkey(new KeyEvent(window[0], KeyEvent.KEY_PRESSED, 0, KeyEvent.ALT_DOWN_MASK, KeyEvent.VK_OPEN_BRACKET, '['));
			assertEquals("c", window[0].getTabBar().getTestButton().getOpenListeners());
			window[0].runHotkey(new KeyEvent(window[0], KeyEvent.KEY_PRESSED, 0, KeyEvent.ALT_DOWN_MASK, KeyEvent.VK_Q, 'q'));
			assertEquals(2, window[0].getTabBar().getTabCount());
			App.getInstance().getWindowRegistry().removeWindow(window[0]);
			window[0].dispose();
		});
	}
}
