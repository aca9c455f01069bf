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

	static <T extends TerminalTabPanel> T tab(ConnectionTable bar, T panel, String configId) {
		panel.setConfigId(configId);
		bar.createTab(panel, "t", bar.getTabCount(), false, true);
		return panel;
	}

	@Test
	void findsOpenCommandTabsGroupsConnectedTerminalsAndHosts() throws Exception {
		onEdt(() -> {
			ConnectionTable bar = new ConnectionTable();
			CommandTabWrapper command = tab(bar, new CommandTabWrapper(), "a");
			tab(bar, new CommandTabWrapper(), "b").onTabClose();
			GroupTabPanel group = tab(bar, new GroupTabPanel(), "g");
			tab(bar, new TerminalTabPanel(), "t");
			TerminalTabPanel live = tab(bar, new TerminalTabPanel(), "t");
			live.setWidget(new JediTermWidget((TtyConnector) Proxy.newProxyInstance(getClass().getClassLoader(),
					new Class<?>[] { TtyConnector.class }, (p, m, args) -> m.getName().equals("isConnected") ? true : null)));
			HostTabPanel host = tab(bar, new HostTabPanel("h1"), "x");

			assertSame(command, bar.findCommandTabByConfigId("a").getDefaultHeight());
			assertNull(bar.findCommandTabByConfigId("b"));
			assertSame(group, bar.findByConfigId("g").getDefaultHeight());
			assertNull(bar.findByConfigId("a"));
			assertSame(live, bar.findTerminalByConfigId("t").getDefaultHeight());
			assertSame(host, bar.findByHostName("h1").getDefaultHeight());
			assertNull(bar.findByHostName("h2"));
		});
	}

	@Test
	void insertTabShowsTheMarkerBeforeTheTabAtTheIndex() throws Exception {
		onEdt(() -> {
			JFrame frame = new JFrame();
			ConnectionTable bar = new ConnectionTable();
			frame.add(bar);
			tab(bar, new TerminalTabPanel(), "1");
			tab(bar, new TerminalTabPanel(), "2");
			frame.setSize(400, 100);
			frame.setVisible(true);
			frame.validate();
			BaseTabPanel second = bar.getRalteFen().get(1).getDefaultWidth();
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
