/*
 * Checks the New-tab page's connection list. Connections are saved through ConfigManager, a
 * NavigationPanel is built on the EDT, and the names are read from its first table's first column.
 * Each test begins with TestApp.start, and saves are a few milliseconds apart so access and modify
 * time stamps differ. The tests cover switching the order through the sort box's item text, the
 * row cap, and reloading when connections are saved while the page is open. A last test clicks a
 * row in a real window and expects the connection to open in place of the New-tab tab.
 */
package seldanex.ui.connection;

import static org.junit.jupiter.api.Assertions.*;
import static seldanex.TestApp.onEdt;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import java.awt.event.MouseEvent;

import javax.swing.JComboBox;
import javax.swing.JTable;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import seldanex.App;
import seldanex.ConfigManager;
import seldanex.AppDirs;
import seldanex.ServerConfig;
import seldanex.MainWindow;
import seldanex.TestApp;
import seldanex.ui.TerminalTabPanel;
import seldanex.ui.tabs.TabBar;
import seldanex.ui.widgets.IconButton;

/**
 * The quick-connect list of the New-tab page, read from its table as the page shows it.
 */
class NewTabListTest {
	ConfigManager configs;
	/**
	 * Set by openPage on the EDT and read by rows and the tests.
	 */
	JTable table;
	JComboBox<?> sort;

	@BeforeEach
	void freshHome() throws Exception {
		TestApp.start();
		configs = App.getInstance().getConfigManager();
	}

	ServerConfig save(String name) throws InterruptedException {
		Thread.sleep(3); // distinct time stamps
		ServerConfig config = new ServerConfig();
		config.setName(name);
		config.setFilePath(new File(AppDirs.connDir, name + ".json").getAbsolutePath());
		configs.saveServerConfig(config);
		return config;
	}

	void openPage() throws Exception {
		onEdt(() -> {
			NavigationPanel page = new NavigationPanel();
			table = find(page, JTable.class);
			sort = find(page, JComboBox.class);
		});
	}

	/**
	 * Depth-first in component order: a component is checked before its children, and the first
	 * match is returned, or null if none.
	 */
	static <T> T find(Container root, Class<T> type) {
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) {
				return type.cast(c);
			}
			if (c instanceof Container) {
				T found = find((Container) c, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	String rows() throws Exception {
		List<String> names = new ArrayList<>();
		onEdt(() -> {
			for (int r = 0; r < table.getRowCount(); r++) {
				// Column 0 holds the ServerConfig itself, not its name.
				names.add(((ServerConfig) table.getValueAt(r, 0)).getName());
			}
		});
		return String.join(",", names);
	}

	@Test
	void listIsOrderedByAccessOrModifyTimeAsChosen() throws Exception {
		ServerConfig a = save("a");
		ServerConfig b = save("b");
		// c is saved last but never accessed.
		save("c");
		configs.recordAccess(a);
		Thread.sleep(3);
		configs.recordAccess(b);
		openPage();
		// Access order puts b first (accessed last), then a; c, never accessed, comes after both.
		assertEquals("b,a,c", rows(), "by access time first");
		onEdt(() -> sort.setSelectedItem("修改时间"));
		// Modify order puts the newest save first, and recording access left that order unchanged.
		assertEquals("c,b,a", rows());
		onEdt(() -> sort.setSelectedItem("访问时间"));
		assertEquals("b,a,c", rows());
	}

	@Test
	void listShowsAtMost30Rows() throws Exception {
		// s0 is saved first and s30 last.
		for (int i = 0; i < 31; i++) {
			save("s" + i);
		}
		openPage();
		onEdt(() -> sort.setSelectedItem("修改时间"));
		assertEquals(30, table.getRowCount());
		assertTrue(rows().startsWith("s30,"), "the newest come first");
		// "s0" is not a substring of s10, s20 or s30, so only s0 itself would match.
		assertFalse(rows().contains("s0"), "the oldest is left out");
	}

	@Test
	void listFollowsConnectionsSavedWhileOpen() throws Exception {
		save("a");
		openPage();
		onEdt(() -> sort.setSelectedItem("修改时间"));
		save("b");
		// An exception from rows counts as not yet, so waitFor keeps polling for up to 2 s.
		assertTrue(TestApp.waitFor(() -> {
			try {
				return rows().equals("b,a");
			} catch (Exception e) {
				return false;
			}
		}, 2000), "the page reloads on a change of the saved connections");
	}

	@Test
	void clickingARowOpensItInTheNewTabSlot() throws Exception {
		// The connection uses the test SSH server's password from TestApp.ssh().
		TestApp.saveConnection("srv", ServerConfig.AUTH_PASSWORD, TestApp.ssh().getProperty("password"));
		App.getInstance().getConfig().setShowTerminalHelp(false);
		MainWindow[] window = new MainWindow[1];
		onEdt(() -> {
			window[0] = App.getInstance().getWindowRegistry().createWindow(true);
			TabBar bar = window[0].getTabBar();
			bar.createTab(new TerminalTabPanel(), "first", 0, false, true);
			for (Component c : bar.getComponents()) {
				// Clicks the tab bar's icon button with this glyph, which adds the second tab
				// whose page holds the connection table.
				if (c instanceof IconButton && "\uf067".equals(((IconButton) c).getText())) {
					((IconButton) c).doClick();
				}
			}
			// Selecting the first tab and then the second makes the second a fresh selection,
			// whatever the click left selected.
			bar.selectTab(bar.getTabList().get(0));
			bar.selectTab(bar.getTabList().get(1));
			table = find((Container) bar.getTabList().get(1).getWrapComponent(), JTable.class);
			java.awt.Rectangle cell = table.getCellRect(0, 0, true);
			// Each listener is called directly with a left-button release inside row 0's first
			// cell.
			for (java.awt.event.MouseListener l : table.getMouseListeners()) {
				l.mouseReleased(new MouseEvent(table, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0,
						cell.x + 5, cell.y + 5, 1, false, MouseEvent.BUTTON1));
			}
		});
		TabBar bar = window[0].getTabBar();
		// Still two tabs, with the second now titled srv, so the connection took the New-tab slot
		// rather than a new tab; the first tab is untouched.
		assertTrue(TestApp.waitFor(() -> bar.getTabCount() == 2 && "srv".equals(bar.getTabList().get(1).getTitle()), 5000));
		assertEquals("first", bar.getTabList().get(0).getTitle());
		onEdt(() -> {
			bar.closeTab(bar.getTabList().get(1));
			App.getInstance().getWindowRegistry().removeWindow(window[0]);
			window[0].dispose();
		});
	}
}
