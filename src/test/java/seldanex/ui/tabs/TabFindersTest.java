/*
 * Checks TabBar's lookups on a bare bar built on the EDT, and the drop marker shown during a drag.
 * tab() sets a panel's config id before appending it, so every finder sees the id. A command tab
 * is found only while open, and findByConfigId returns null for command tab a.
 * findTerminalByConfigId picks the connected one of two terminals sharing id t, and findByHostName
 * matches a host panel's name.
 */
package seldanex.ui.tabs;

import static org.junit.jupiter.api.Assertions.*;
import static seldanex.TestApp.onEdt;

import java.awt.Point;
import java.lang.reflect.Proxy;

import javax.swing.JFrame;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.jediterm.terminal.TtyConnector;
import com.jediterm.terminal.ui.JediTermWidget;

import seldanex.TestApp;
import seldanex.ui.CommandTabWrapper;
import seldanex.ui.TerminalTabPanel;
import seldanex.ui.group.GroupTabPanel;
import seldanex.ui.host.HostTabPanel;

/**
 * The tab bar's finders, and the insert point shown in a bar during a drag.
 */
class TabFindersTest {
	@BeforeAll
	static void app() throws Exception {
		TestApp.start();
	}

	static <T extends TerminalTabPanel> T tab(TabBar bar, T panel, String configId) {
		panel.setConfigId(configId);
		bar.createTab(panel, "t", bar.getTabCount(), false, true);
		return panel;
	}

	@Test
	void findsOpenCommandTabsGroupsConnectedTerminalsAndHosts() throws Exception {
		onEdt(() -> {
			TabBar bar = new TabBar();
			CommandTabWrapper command = tab(bar, new CommandTabWrapper(), "a");
			tab(bar, new CommandTabWrapper(), "b").onTabClose();
			GroupTabPanel group = tab(bar, new GroupTabPanel(), "g");
			tab(bar, new TerminalTabPanel(), "t");
			TerminalTabPanel live = tab(bar, new TerminalTabPanel(), "t");
			// The connector is a dynamic proxy whose isConnected answers true while every other
			// call returns null; this makes this terminal the connected one.
			live.setWidget(new JediTermWidget((TtyConnector) Proxy.newProxyInstance(getClass().getClassLoader(),
					new Class<?>[] { TtyConnector.class }, (p, m, args) -> m.getName().equals("isConnected") ? true : null)));
			HostTabPanel host = tab(bar, new HostTabPanel("h1"), "x");

			assertSame(command, bar.findCommandTabByConfigId("a").getWrapComponent());
			assertNull(bar.findCommandTabByConfigId("b"));
			assertSame(group, bar.findByConfigId("g").getWrapComponent());
			assertNull(bar.findByConfigId("a"));
			assertSame(live, bar.findTerminalByConfigId("t").getWrapComponent());
			assertSame(host, bar.findByHostName("h1").getWrapComponent());
			assertNull(bar.findByHostName("h2"));
		});
	}

	@Test
	void insertTabShowsTheMarkerBeforeTheTabAtTheIndex() throws Exception {
		onEdt(() -> {
			JFrame frame = new JFrame();
			TabBar bar = new TabBar();
			frame.add(bar);
			tab(bar, new TerminalTabPanel(), "1");
			tab(bar, new TerminalTabPanel(), "2");
			frame.setSize(400, 100);
			frame.setVisible(true);
			frame.validate();
			TabButton second = bar.getTabList().get(1).getTabButton();
			// insertTab takes the button's z-order index. The marker window must sit 3 px left of
			// that button at the same height, and must be visible.
			int index = bar.getComponentZOrder(second);
			bar.insertTab(index);
			Point p = second.getLocationOnScreen();
			assertEquals(new Point(p.x - 3, p.y), bar.getDragWin().getLocation());
			assertTrue(bar.getDragWin().isVisible());
			bar.getDragWin().setVisible(false);
			frame.dispose();
		});
	}
}
