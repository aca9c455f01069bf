/*
 * Runs the monitor beside a live SSH tab on the local test server. For the whole class, a one-line
 * geo-IP table is served over HTTP on a free port, and its URL is published through a system
 * property before any tab opens. Each test opens a window and a saved password connection, waits
 * for the tab's widget to expose its monitor scanner, and closes every tab and the window
 * afterwards. The tests cover a scan's snapshot, the panel's labels and menus, the system-info
 * tab, and the process and network tabs behind the sync login check.
 */
package seldanex.ui.monitorpanel;

import static seldanex.TestApp.button;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import seldanex.App;
import seldanex.MainWindow;
import seldanex.ServerConfig;
import seldanex.TestApp;
import seldanex.ui.Monitor;
import seldanex.ui.monitor.MonitorData;
import seldanex.ui.session.SessionPanel;
import seldanex.ui.tabs.TabWrap;

/**
 * The monitor beside an SSH tab on the local test server (scripts/sshd.sh start).
 */
class MonitorPanelTest {
	MainWindow window;
	SessionPanel tab;
	static com.sun.net.httpserver.HttpServer geoIp;

	@BeforeAll
	static void startGeoIp() throws Exception {
		File table = File.createTempFile("geoip", ".txt");
		java.nio.file.Files.writeString(table.toPath(), "127.0.0.1\t中国\t-\t本机\t回环\n");
		// Port 0 lets the system choose a free port, which the next line reads back into the
		// lookup URL.
		geoIp = seldanex.iplocation.IpLocationServer.start(table, 0);
		System.setProperty("seldanex.iplocation.url", "http://127.0.0.1:" + geoIp.getAddress().getPort() + "/ip?ip=");
	}

	@AfterAll
	static void stopGeoIp() {
		geoIp.stop(0);
	}

	@BeforeEach
	void start() throws Exception {
		TestApp.start();
		App.getInstance().getConfig().setShowTerminalHelp(false);
		TestApp.onEdt(() -> window = App.getInstance().getWindowRegistry().createWindow(true));
		ServerConfig config = TestApp.saveConnection("mon", ServerConfig.AUTH_PASSWORD, TestApp.ssh().getProperty("password"));
		TestApp.onEdt(() -> window.openFile(new File(config.getFilePath())));
		tab = (SessionPanel) window.getTabBar().getSelectedTab().getWrapComponent();
		// Waits up to 10 s, because the widget and its scanner may exist only after the connection
		// is up.
		assertTrue(TestApp.waitFor(() -> tab.getWidget() != null && tab.getWidget().getMonitorScanner() != null, 10000));
	}

	@AfterEach
	void close() throws Exception {
		TestApp.onEdt(() -> {
			for (TabWrap t : new ArrayList<>(window.getTabBar().getTabList())) {
				window.getTabBar().closeTab(t);
			}
			App.getInstance().getWindowRegistry().removeWindow(window);
			window.dispose();
		});
	}

	@Test
	void aScanRoundFillsTheSnapshotThePanelShows() throws Exception {
		Monitor scanner = tab.getWidget().getMonitorScanner();
		// A first background round must finish (updatedAt above zero) before scan() is called
		// directly for a fresh snapshot.
		assertTrue(TestApp.waitFor(() -> scanner.getMonitorData().getUpdatedAt() > 0, 10000));
		MonitorData md = scanner.scan();
		assertTrue(md.getMemTotal() > 0 && md.getMemUsed() > 0);
		assertNotNull(md.getUptime());
		// The load text holds three values joined by a comma and a space.
		assertEquals(3, md.getLoadText().split(", ").length);
		assertFalse(md.getDiskList().isEmpty());
		assertTrue(md.getDiskUsage() > 0);
		assertNotNull(md.findConfig("lo"));
		assertEquals("127.0.0.1", md.getIpAddress());
		assertFalse(md.cpuList.isEmpty());
		assertFalse(md.kernel.isEmpty());
		assertTrue(md.getRows().stream().anyMatch(r -> r.getName().equals("sshd") && r.getUser() != null));
		// The five CPU shares are percentages, so together they must come to nearly 100.
		assertTrue(md.cpuUser + md.cpuSys + md.cpuIdle + md.cpuIoWait + md.cpuNice > 90);

		// The panel beside the tab shows the tab's snapshots as they come.
		MonitorPanel panel = window.getMonitorPanel();
		// The panel keeps its own reference to the tab's snapshot, so it is awaited separately
		// from the scanner.
		assertTrue(TestApp.waitFor(() -> panel.monitorData != null && panel.monitorData.getUpdatedAt() > 0, 10000));
		TestApp.onEdt(() -> {
			assertTrue(panel.uptimeLabel.getText().matches("运行 [0-9天 :]+"), panel.uptimeLabel.getText());
			assertTrue(panel.loadLabel.getText().matches("负载 [0-9.]+, [0-9.]+, [0-9.]+"));
			assertTrue(panel.memBar.getBar().getText().matches("[0-9.]+%  .+/.+"), panel.memBar.getBar().getText());
			assertTrue(panel.infoArea.getText().contains("IP: 127.0.0.1"));
			assertEquals("127.0.0.1", panel.ipAddressPanel.getAddressLabel().getText());
			assertFalse(panel.netSpeedPanel.nameLabel.getText().isEmpty());
			assertFalse(panel.topPanel.getCell(1, 2).getText().isEmpty());
			assertFalse(panel.shellMonPanel.getBars().isEmpty());
			assertTrue(panel.addressButton.isShowing() && panel.proButton.getText().equals(seldanex.AppFonts.STRING_FREE));
			// The copy button puts the address on the system clipboard, which is checked after
			// this block.
			panel.ipAddressPanel.copyButton.doClick();
			// Clicks the first speed-menu item that is not selected, switching the monitored
			// interface to another one.
			for (java.awt.Component item : panel.netSpeedPanel.buildSpeedMenu().getComponents()) {
				if (!((javax.swing.JMenuItem) item).isSelected()) {
					((javax.swing.JMenuItem) item).doClick();
					break;
				}
			}
		});
		assertEquals("127.0.0.1", java.awt.Toolkit.getDefaultToolkit().getSystemClipboard().getData(java.awt.datatransfer.DataFlavor.stringFlavor));
		String chosen = scanner.getInterfaceName();
		assertNotNull(chosen);
		// The choice is written to the connection's saved config, and the panel's name label must
		// follow within 3 s.
		assertEquals(chosen, App.getInstance().getConfigManager().loadServerConfig(scanner.getConfig().getFilePath()).getMonitorInterface());
		assertTrue(TestApp.waitFor(() -> panel.netSpeedPanel.nameLabel.getText().equals(chosen), 3000));

		// 详情 shows the host details with the geo-IP stand-in's location; 监控 the usage bars again.
		assertTrue(TestApp.waitFor(() -> panel.infoArea.getText().contains("位置: 本机回环"), 5000), panel.infoArea.getText());
		TestApp.onEdt(() -> button(panel, "详情").doClick());
		// Switching to the details view must show the text panel at a nonzero height and hide the
		// CPU bar; the monitor button reverses this.
		assertTrue(TestApp.waitFor(() -> panel.textPanel.isShowing() && panel.textPanel.getHeight() > 0 && !panel.cpuBar.isShowing(), 3000));
		TestApp.onEdt(() -> button(panel, "监控").doClick());
		assertTrue(TestApp.waitFor(() -> panel.cpuBar.isShowing() && !panel.textPanel.isShowing(), 3000));
	}

	static String texts(java.awt.Container container) {
		// Depth-first walk that appends each text component's text plus a newline and each button
		// label in brackets; every Swing component is a Container, so nested panels are included.
		StringBuilder sb = new StringBuilder();
		for (java.awt.Component c : container.getComponents()) {
			if (c instanceof javax.swing.text.JTextComponent) {
				sb.append(((javax.swing.text.JTextComponent) c).getText()).append('\n');
			} else if (c instanceof javax.swing.AbstractButton) {
				sb.append('[').append(((javax.swing.AbstractButton) c).getText()).append(']');
			}
			if (c instanceof java.awt.Container) {
				sb.append(texts((java.awt.Container) c));
			}
		}
		return sb.toString();
	}

	@Test
	void offScreenWindowKnowsPlainAndWrappedComponents() throws Exception {
		TestApp.onEdt(() -> {
			// Components added plainly and wrapped must both be found by contains, and removing
			// the wrapped one must take it out.
			OffScreenWindow offScreen = new OffScreenWindow();
			javax.swing.JLabel plain = new javax.swing.JLabel("a");
			javax.swing.JLabel wrapped = new javax.swing.JLabel("b");
			offScreen.addComponent("a", plain);
			offScreen.addWrapped("b", wrapped);
			assertTrue(offScreen.contains(plain) && offScreen.contains(wrapped));
			offScreen.removeComponent(wrapped);
			assertFalse(offScreen.contains(wrapped));
			offScreen.dispose();
		});
	}

	@Test
	void systemInfoTabOpensFromTheIpRowAndRefreshes() throws Exception {
		MonitorPanel panel = window.getMonitorPanel();
		assertTrue(TestApp.waitFor(() -> panel.monitorData != null && panel.monitorData.getUpdatedAt() > 0, 10000));
		TestApp.onEdt(() -> panel.ipAddressPanel.systemInfoButton.doClick());
		seldanex.ui.monitor.SystemInfoTab info = (seldanex.ui.monitor.SystemInfoTab) window.getTabBar().getSelectedTab().getWrapComponent();
		// The system-info tab fills in after opening, so the test waits up to 5 s for an
		// architecture string.
		assertTrue(TestApp.waitFor(() -> texts(info).contains("x86_64") || texts(info).contains("aarch64"), 5000));
		String text = texts(info);
		assertTrue(text.contains("[刷新]"));
		assertTrue(text.contains(System.getProperty("os.version")), text);
		assertTrue(text.contains("BogoMips") && text.contains("lo\t") && text.contains("已使用") && text.contains("\t/\t"), text);
		// (?s) lets .* span lines: the CPU header row must be followed by a line that starts with
		// a percentage.
		assertTrue(text.matches("(?s).*用户\t系统.*\n[0-9.]+%\t.*"), text);
	}

	@Test
	void processAndNetworkTabsRefreshAndStayBehindTheSyncCheck() throws Exception {
		MonitorPanel panel = window.getMonitorPanel();
		assertTrue(TestApp.waitFor(() -> panel.monitorData != null && panel.monitorData.getUpdatedAt() > 0, 10000));
		int tabs = window.getTabBar().getTabCount();
		// Both buttons are posted rather than run inline, because without a sync login each opens
		// a login dialog; the test closes every showing JDialog, and the tab count must be
		// unchanged.
		for (Runnable click : new Runnable[] { () -> panel.addressButton.doClick(), () -> button(panel, "网络监控").doClick() }) {
			javax.swing.SwingUtilities.invokeLater(click);
			// not logged in: the sync login dialog asks for the account instead; cancel it
			assertTrue(TestApp.waitFor(() -> java.util.Arrays.stream(java.awt.Window.getWindows()).anyMatch(w -> w instanceof javax.swing.JDialog && w.isShowing()), 5000));
			TestApp.onEdt(() -> java.util.Arrays.stream(java.awt.Window.getWindows()).filter(w -> w instanceof javax.swing.JDialog && w.isShowing()).forEach(java.awt.Window::dispose));
		}
		assertEquals(tabs, window.getTabBar().getTabCount());

		Monitor scanner = tab.getWidget().getMonitorScanner();
		// The shell opens a TCP connection of its own, so the network view has a process to show.
		TestApp.onEdt(() -> tab.getWidget().getTerminalPanel().sendStringCommandsAsync("exec 3<>/dev/tcp/127.0.0.1/" + tab.getWidget().getConnectConfig_cache().getPort(), true));
		seldanex.ui.monitor.process.HostPanel[] open = new seldanex.ui.monitor.process.HostPanel[2];
		TestApp.onEdt(() -> {
			// Opens both views directly, without the sync check, and each must be the tab the bar
			// finds for this connection's config id.
			open[0] = window.getTerminalPanel(tab.getWidget());
			open[1] = window.getHostPanel(tab.getConfigId(), tab.getWidget());
		});
		assertEquals(open[0].getTabWrap(), window.getTabBar().findProcessTab(tab.getConfigId()));
		assertEquals(open[1].getTabWrap(), window.getTabBar().findNetTab(tab.getConfigId()));
		javax.swing.JTable processes = open[0].getProcessTable().getTable();
		assertEquals(6, processes.getColumnCount());
		assertTrue(TestApp.waitFor(() -> processes.getRowCount() > 0, 5000));
		long before = scanner.getMonitorData().getUpdatedAt();
		// Waits for a scan round later than the one already seen, so the connection opened above
		// is included.
		assertTrue(TestApp.waitFor(() -> scanner.getMonitorData().getUpdatedAt() > before, 5000));
		String[] row = new String[1];
		TestApp.onEdt(() -> {
			for (int r = 0; r < processes.getRowCount(); r++) {
				seldanex.ui.monitor.MonitorRow m = (seldanex.ui.monitor.MonitorRow) processes.getValueAt(r, 0);
				// Builds one row of cell texts for the shell owned by sshtest, as the table would
				// show it.
				if (m.getUser().equals("sshtest") && m.getName().equals("bash")) {
					row[0] = String.join("|", seldanex.ui.monitor.process.ProcessTable.cellText(m, "PID"),
							seldanex.ui.monitor.process.ProcessTable.cellText(m, "内存"), seldanex.ui.monitor.process.ProcessTable.cellText(m, "名称┋命令行"),
							seldanex.ui.monitor.process.ProcessTable.cellText(m, "位置"));
				}
			}
		});
		// Matches text such as 4711|3.2M|bash ┋ -bash|/usr/bin/bash: a numeric PID, a memory
		// figure with a unit, name and command line, and an absolute path.
		assertTrue(row[0] != null && row[0].matches("\\d+\\|[0-9.]+[KMG]\\|bash ┋ .*bash.*\\|/.*bash"), row[0]);
		javax.swing.JTable network = open[1].getProcessTable().getTable();
		assertEquals("IP数", network.getColumnName(2));
		assertTrue(TestApp.waitFor(() -> network.getRowCount() > 0, 5000));
		// The first network row is expected to be the shell, counted with its single connection to
		// a single address.
		seldanex.ui.monitor.MonitorRow net = (seldanex.ui.monitor.MonitorRow) network.getValueAt(0, 0);
		assertEquals("bash", net.getName());
		assertEquals(1, net.getConnections());
		assertEquals(1, net.getIpCount());
	}
}
