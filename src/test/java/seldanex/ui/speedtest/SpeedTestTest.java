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
		ConnectionTable.SECONDS = 1;
		AcceleratorPanel[] test = new AcceleratorPanel[1];
		TestApp.onEdt(() -> test[0] = new AcceleratorPanel(config, null));
		assertTrue(TestApp.waitFor(() -> test[0].cmdListPanel != null && test[0].errorListeners != null
				&& test[0].cmdListPanel.getMonitorData().finished && test[0].errorListeners.getMonitorData().finished, 15000));
		assertTrue(test[0].cmdListPanel.getMonitorData().speed > 0 && test[0].errorListeners.getMonitorData().speed > 0);
		assertTrue(TestApp.waitFor(() -> test[0].openListeners.getSpeedText().matches("[0-9.]+[BKMG]/s")
				&& test[0].closeListeners.getSpeedText().matches("[0-9.]+[BKMG]/s"), 2000), test[0].openListeners.getSpeedText());
		TestApp.onEdt(() -> test[0].dispose());

		ConnectionTable.SECONDS = 30;
		TestApp.onEdt(() -> test[0] = new AcceleratorPanel(config, null));
		assertTrue(TestApp.waitFor(() -> test[0].errorListeners != null && test[0].errorListeners.getMonitorData().bytes > 0, 10000));
		TestApp.onEdt(() -> test[0].dispatchEvent(new WindowEvent(test[0], WindowEvent.WINDOW_CLOSING)));
		assertTrue(TestApp.waitFor(() -> !test[0].cmdListPanel.isRunning() && !test[0].errorListeners.isRunning()
				&& test[0].cmdListPanel.getMonitorData().finished && test[0].errorListeners.getMonitorData().finished, 5000));
		TestApp.onEdt(() -> test[0].dispose());
	}
}
