/*
 * Runs the speed-test window twice against the test server. With SpeedTester.SECONDS at 1, both
 * testers must finish within 15 seconds with positive speeds, and both panels must show a number
 * followed by B, K, M or G per second. With SECONDS at 30, the test waits until the download has
 * moved some bytes and sends WINDOW_CLOSING. Both workers must then stop and be marked finished
 * within 5 seconds, long before the run would end.
 */
package seldanex.ui.speedtest;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.WindowEvent;

import org.junit.jupiter.api.Test;

import seldanex.ServerConfig;
import seldanex.TestApp;

/**
 * The speed-test window against the local test server (scripts/sshd.sh start).
 */
class SpeedTestTest {

	@Test
	void measuresBothWaysAndClosingStopsBothWorkers() throws Exception {
		TestApp.start();
		ServerConfig config = TestApp.saveConnection("speed", ServerConfig.AUTH_PASSWORD, TestApp.ssh().getProperty("password"));
		SpeedTester.SECONDS = 1;
		// A one-element holder, since the lambdas run on the EDT can't assign a local variable.
		SpeedTest[] test = new SpeedTest[1];
		TestApp.onEdt(() -> test[0] = new SpeedTest(config, null));
		assertTrue(TestApp.waitFor(() -> test[0].uploadTester != null && test[0].downloadTester != null
				&& test[0].uploadTester.getMonitorData().finished && test[0].downloadTester.getMonitorData().finished, 15000));
		assertTrue(test[0].uploadTester.getMonitorData().speed > 0 && test[0].downloadTester.getMonitorData().speed > 0);
		assertTrue(TestApp.waitFor(() -> test[0].uploadPanel.getSpeedText().matches("[0-9.]+[BKMG]/s")
				&& test[0].downloadPanel.getSpeedText().matches("[0-9.]+[BKMG]/s"), 2000), test[0].uploadPanel.getSpeedText());
		TestApp.onEdt(() -> test[0].dispose());

		SpeedTester.SECONDS = 30;
		TestApp.onEdt(() -> test[0] = new SpeedTest(config, null));
		assertTrue(TestApp.waitFor(() -> test[0].downloadTester != null && test[0].downloadTester.getMonitorData().bytes > 0, 10000));
		TestApp.onEdt(() -> test[0].dispatchEvent(new WindowEvent(test[0], WindowEvent.WINDOW_CLOSING)));
		assertTrue(TestApp.waitFor(() -> !test[0].uploadTester.isRunning() && !test[0].downloadTester.isRunning()
				&& test[0].uploadTester.getMonitorData().finished && test[0].downloadTester.getMonitorData().finished, 5000));
		TestApp.onEdt(() -> test[0].dispose());
	}
}
