package seldanex.ui.detect;

import seldanex.MainWindow;

// The route trace of the monitor's 路由追踪 button.
public class CommandBar {
	/**
	 * Opens a route-trace tab to the host beside the tab the monitor of the last used window shows.
	 */
	public void traceRoute(String host, String hostAlias) {
		MainWindow.getInstance().getMonitorPanel().getCurrentTab().createHostDetectTab(host, hostAlias);
	}
}
