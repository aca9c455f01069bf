/*
 * Builds a system-info tab for a monitor's connection, ties the tab and its wrapper to that
 * connection's terminal widget, adds it to the main window's tab bar and selects it.
 */
package seldanex.sysinfo;

import seldanex.MainWindow;
import seldanex.ui.Monitor;
import seldanex.ui.monitor.SystemInfoTab;
import seldanex.ui.tabs.TabBar;
import seldanex.ui.tabs.TabWrap;

/**
 * Opens the system-info tab of a connection beside its terminal tab.
 */
public class SystemInfoHelper {
	public static SystemInfoTab show(Monitor scanner, String configId) {
		MainWindow mainWindow = MainWindow.getInstance();
		TabBar tabBar = mainWindow.getTabBar();
		SystemInfoTab panel = new SystemInfoTab(scanner, configId);
		panel.setConfigId(configId);
		panel.setWidget(scanner.getWidget());
		// The title is a fixed prefix plus the connection's name; the current tab count is passed
		// as the position.
		TabWrap tab = tabBar.createTab(panel, "系统信息-" + scanner.getConfig().getName(), tabBar.getTabCount(), false, true);
		tab.setWidget(scanner.getWidget());
		tabBar.selectTab(tab);
		return panel;
	}
}
