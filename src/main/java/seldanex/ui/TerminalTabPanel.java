/*
 * A Swing panel for one terminal tab. It holds the tab's layout settings, its TabBar and TabWrap,
 * a JediTerm widget and a config id, all supplied from outside through setters. Layout keeps a
 * default plus a separate working copy, so edits to the working config leave the default
 * unchanged. updateData, onTabClose and focusFocus have empty bodies here. createHostDetectTab
 * relies on tabBar having been set first.
 */
package seldanex.ui;

import com.jediterm.terminal.ui.JediTermWidget;

import java.awt.Dimension;

import javax.swing.JPanel;

import seldanex.ui.monitor.MonitorData;
import seldanex.ui.tabs.TabBar;
import seldanex.ui.tabs.TabWrap;

public class TerminalTabPanel extends JPanel {

	private static final long serialVersionUID = -3011063527773294477L;

	LayoutConfig layoutConfig;

	LayoutConfig layoutConfig_default;

	TabBar tabBar;

	TabWrap tabWrap;

	JediTermWidget widget;
	
	protected String configId;

	public TerminalTabPanel() {
		// A very large preferred size lets layouts that honor preferred sizes give this panel as
		// much room as they have.
		this.setPreferredSize(new Dimension(10000, 10000));
		setOpaque(false);
	}

	public void updateData(MonitorData monitorData) {

	}

	public void onTabClose() {

	}

	public LayoutConfig getLayoutConfig() {
		return layoutConfig;
	}

	private void setLayoutConfig(LayoutConfig layoutConfig) {
		this.layoutConfig = layoutConfig;
	}

	public LayoutConfig getLayoutConfig_default() {
		return layoutConfig_default;
	}

	public void setLayoutConfig_default(LayoutConfig layoutConfig_default) {
		this.layoutConfig_default = layoutConfig_default;
		// The argument must be non-null because copy() is called on it. The working config becomes
		// an independent copy of it.
		setLayoutConfig(layoutConfig_default.copy());
	}

	public TabBar getTabBar() {
		return tabBar;
	}

	public void setTabBar(TabBar tabBar) {
		this.tabBar = tabBar;
	}

	public TabWrap getTabWrap() {
		return tabWrap;
	}

	public void setTabWrap(TabWrap tabWrap) {
		this.tabWrap = tabWrap;
	}

	public void focusFocus() {

	}

	public JediTermWidget getWidget() {
		return widget;
	}

	public void setWidget(JediTermWidget widget) {
		this.widget = widget;
	}

	/**
	 * True while the tab's terminal is connected.
	 */
	public boolean isConnected() {
		// Returns false when no widget has been set; otherwise the answer comes from the widget's
		// TTY connector.
		return widget != null && widget.getTtyConnector().isConnected();
	}

	public String getConfigId() {
		return configId;
	}

	public void setConfigId(String configId) {
		this.configId = configId;
	}

	/**
	 * Opens a route-trace tab to the host in this tab's bar and selects it.
	 */
	public seldanex.ui.detect.TracePanel createHostDetectTab(String host, String user) {
		seldanex.ui.detect.TracePanel panel = new seldanex.ui.detect.TracePanel(host);
		// The new tab is appended at index getTabCount(), after all existing tabs, and its title
		// is the host prefixed with "路由-".
		tabBar.selectTab(tabBar.createTab(panel, "路由-" + host, tabBar.getTabCount(), false, true));
		return panel;
	}

}
