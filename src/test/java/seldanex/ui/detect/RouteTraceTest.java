/*
 * Serves a two-row, tab-separated geo-IP table over local HTTP and points IpInfoFetcher at it
 * through a system property. It then checks the lookup results and the trace panel opened from the
 * monitor's button. The trace test opens a saved connection to the local SSH server and waits for
 * monitor data. It then clicks the button, checks the rendered text of the first hop row, and
 * closes every tab and the window.
 */
package seldanex.ui.detect;

import static seldanex.TestApp.button;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import seldanex.App;
import seldanex.IpInfoFetcher;
import seldanex.IpLocation;
import seldanex.MainWindow;
import seldanex.ServerConfig;
import seldanex.TestApp;
import seldanex.iplocation.IpLocationServer;
import seldanex.ui.ping.TraceHop;
import seldanex.ui.tabs.TabWrap;

/**
 * IP location from the geo-IP stand-in, and the route trace of the monitor's 路由追踪 button to the
 * local test server (scripts/sshd.sh start).
 */
class RouteTraceTest {
	static HttpServer geoIp;

	@BeforeAll
	static void startGeoIp() throws Exception {
		File table = File.createTempFile("geoip", ".txt");
		// "-" in the province column comes back as a null province.
		Files.writeString(table.toPath(), "127.0.0.1\t中国\t-\t本机\t回环\n10.1.2.3\t中国\t浙江\t杭州\tipip.net\n",
				StandardCharsets.UTF_8);
		// Port 0 lets the system pick a free port, and the lookup URL is built from the port
		// actually bound.
		geoIp = IpLocationServer.start(table, 0);
		System.setProperty("seldanex.iplocation.url", "http://127.0.0.1:" + geoIp.getAddress().getPort() + "/ip?ip=");
	}

	@AfterAll
	static void stopGeoIp() {
		geoIp.stop(0);
	}

	@Test
	void theLookupFillsTheLocationAndItsTextDropsTheCountryAndAMissingProvince() {
		IpLocation location = IpInfoFetcher.lookup("127.0.0.1");
		assertEquals("中国", location.getCountry());
		assertEquals(null, location.getProvince());
		assertEquals("本机回环", location.getLocationInfo());
		assertEquals("浙江杭州", IpInfoFetcher.lookup("10.1.2.3").getLocationInfo());
		// An address missing from the table yields an empty location text, not null.
		assertEquals("", IpInfoFetcher.lookup("10.9.9.9").getLocationInfo());
	}

	@Test
	void theMonitorsTraceButtonOpensATabWhoseHopTableFillsForThisMachine() throws Exception {
		TestApp.start();
		App.getInstance().getConfig().setShowTerminalHelp(false);
		MainWindow[] window = new MainWindow[1];
		TestApp.onEdt(() -> window[0] = App.getInstance().getWindowRegistry().createWindow(true));
		ServerConfig config = TestApp.saveConnection("trace", ServerConfig.AUTH_PASSWORD, TestApp.ssh().getProperty("password"));
		TestApp.onEdt(() -> window[0].openFile(new File(config.getFilePath())));
		var monitor = window[0].getMonitorPanel();
		// Waits up to 15 s for the current monitor tab to have a scanner whose data has been
		// updated at least once.
		assertTrue(TestApp.waitFor(() -> monitor.getCurrentTab() != null && monitor.getCurrentTab().getWidget() != null
				&& monitor.getCurrentTab().getWidget().getMonitorScanner() != null
				&& monitor.getCurrentTab().getWidget().getMonitorScanner().getMonitorData().getUpdatedAt() > 0, 15000));
		Thread.sleep(1000);

		TestApp.onEdt(() -> button(monitor, "路由追踪").doClick());
		TracePanel trace = (TracePanel) window[0].getTabBar().getSelectedTab().getWrapComponent();
		// The trace targets the connection's host, the local test server.
		assertEquals("127.0.0.1", trace.getHost());
		// A single hop, since the target is this machine. The wait lasts until that hop's location
		// has been looked up.
		assertTrue(TestApp.waitFor(() -> trace.getModel().getRowCount() == 1
				&& ((TraceHop) trace.getModel().getValueAt(0, 0)).getLocation() != null, 15000));
		TestApp.onEdt(() -> {
			String[] cells = new String[5];
			for (int c = 0; c < 5; c++) {
				// Cells are read as the renderers display them through prepareRenderer, not as raw
				// model values.
				cells[c] = ((javax.swing.JLabel) trace.table.prepareRenderer(trace.table.getCellRenderer(0, c), 0, c)).getText();
			}
			assertEquals("1", cells[0]);
			assertEquals("127.0.0.1", cells[1]);
			// Only a lower bound is checked: the time cell must parse as an integer of at least 1.
			assertTrue(Integer.parseInt(cells[2]) >= 1, cells[2]);
			assertEquals("0%", cells[3]);
			// Comes from the geo-IP table's row for 127.0.0.1.
			assertEquals("本机回环", cells[4]);
		});

		TestApp.onEdt(() -> {
			// Iterates over a copy so that closing tabs cannot disturb the loop over the tab list.
			for (TabWrap t : new ArrayList<>(window[0].getTabBar().getTabList())) {
				window[0].getTabBar().closeTab(t);
			}
			// Closing the trace tab must mark its panel closed.
			assertTrue(trace.closed);
			App.getInstance().getWindowRegistry().removeWindow(window[0]);
			window[0].dispose();
		});
	}
}
