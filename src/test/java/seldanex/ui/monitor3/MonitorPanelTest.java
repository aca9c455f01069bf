package seldanex.ui.monitor3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import seldanex.App;
import seldanex.MainWindow;
import seldanex.ServerConfig;
import seldanex.TestApp;
import seldanex.ui.Monitor;
import seldanex.ui.monitor.MonitorData;
import seldanex.ui.session.SessionPanel;
import seldanex.ui.tabs.ReadOnlyIterator;

/**
 * The monitor beside an SSH tab on the local test server (scripts/sshd.sh start).
 */
class MonitorPanelTest {
	MainWindow window;
	SessionPanel tab;

	@BeforeEach
	void start() throws Exception {
		TestApp.start();
		App.getInstance().getConfig().setShowTerminalHelp(false);
		TestApp.onEdt(() -> window = App.getInstance().getWindowRegistry().createWindow(true));
		ServerConfig config = TestApp.saveConnection("mon", ServerConfig.AUTH_PASSWORD, TestApp.ssh().getProperty("password"));
		TestApp.onEdt(() -> window.openFile(new File(config.getFilePath())));
		tab = (SessionPanel) window.getTabBar().getTestButton().getDefaultHeight();
		assertTrue(TestApp.waitFor(() -> tab.getWidget() != null && tab.getWidget().getMonitorScanner() != null, 10000));
	}

	@AfterEach
	void close() throws Exception {
		TestApp.onEdt(() -> {
			for (ReadOnlyIterator t : new ArrayList<>(window.getTabBar().getRalteFen())) {
				window.getTabBar().closeTab(t);
			}
			App.getInstance().getWindowRegistry().removeWindow(window);
			window.dispose();
		});
	}

	@Test
	void aScanRoundFillsTheSnapshotThePanelShows() throws Exception {
		Monitor scanner = tab.getWidget().getMonitorScanner();
		MonitorData md = scanner.scan();
		assertTrue(md.getMemTotal() > 0 && md.getMemUsed() > 0);
		assertNotNull(md.getUptime());
		assertEquals(3, md.getLoadText().split(", ").length);
		assertFalse(md.getDiskList().isEmpty());
		assertTrue(md.getDiskUsage() > 0);
		assertNotNull(md.findConfig("lo"));
		assertEquals("127.0.0.1", md.getIpAddress());
		assertFalse(md.cpuList.isEmpty());
		assertFalse(md.kernel.isEmpty());
		assertTrue(md.getRows().stream().anyMatch(r -> r.getName().equals("sshd") && r.getUser() != null));
		assertTrue(md.cpuUser + md.cpuSys + md.cpuIdle + md.cpuIoWait + md.cpuNice > 99);

		// The panel beside the tab shows the tab's snapshots as they come.
		FtpPanel panel = window.getMonitorPanel();
		assertTrue(TestApp.waitFor(() -> panel.monitorData != null && panel.monitorData.getUpdatedAt() > 0, 10000));
		TestApp.onEdt(() -> {
			assertTrue(panel.uptimeLabel.getText().matches("运行 [0-9天 :]+"), panel.uptimeLabel.getText());
			assertTrue(panel.loadLabel.getText().matches("负载 [0-9.]+, [0-9.]+, [0-9.]+"));
			assertTrue(panel.memBar.getBar().getText().matches("[0-9.]+%  .+/.+"), panel.memBar.getBar().getText());
			assertTrue(panel.infoArea.getText().contains("IP: 127.0.0.1"));
			assertEquals("127.0.0.1", panel.connectionTable.getOpenListeners().getText());
			assertFalse(panel.commandPanel.nameLabel.getText().isEmpty());
			assertFalse(panel.topPanel.getCell(1, 2).getText().isEmpty());
			assertFalse(panel.shellMonPanel.getBars().isEmpty());
			assertTrue(panel.addressButton.isShowing() && panel.proButton.getText().equals(seldanex.AppFonts.STRING_FREE));
		});
	}
}
