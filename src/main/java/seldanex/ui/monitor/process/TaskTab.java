/*
 * Older form of the process or network tab: a TaskPanel fed from the scanner of the tab's terminal
 * widget. As in HostPanel, the constructor starts a background loop that queues refreshMonitor on
 * the event thread every 500 ms while the volatile open flag holds. onTabClose clears the flag,
 * stops the panel, closes its own MonitorData and closes the detail views. The widget is held in
 * this class and is only set through setWidget.
 */
package seldanex.ui.monitor.process;

import com.jediterm.terminal.ui.JediTermWidget;

import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.SwingUtilities;

import seldanex.App;
import seldanex.Theme;
import seldanex.ui.tabs.TabWrap;
import seldanex.ui.monitor.MonitorRow;
import seldanex.ui.monitor.MonitorData;
import seldanex.ui.Monitor;
import seldanex.ui.LayoutConfig;
import seldanex.ui.TerminalTabPanel;
import net.miginfocom.swing.MigLayout;

public class TaskTab extends TerminalTabPanel {
	private static final long serialVersionUID = 3758545723083747102L;
	TaskPanel taskPanel;
	TabWrap tabWrap;
	Monitor monitorScanner;
	MonitorData monitorData = new MonitorData();
	/**
	 * Written by onTabClose on the event thread and read by the polling thread, hence volatile.
	 */
	volatile boolean open = true;
	DetectDetailPanel detectDetailPanel;
	JediTermWidget widget;
	Monitor scanner;
	/**
	 * This initializer runs before the constructor body, which then sets the real value.
	 */
	boolean forNetMon = false;

	public TaskTab(Monitor scanner, boolean forNetMon, String configId) {
		this.forNetMon = forNetMon;
		this.configId = configId;
		this.scanner = scanner;

		setLayoutConfig_default(new LayoutConfig());
		setOpaque(false);
		setPreferredSize(new Dimension(10000, 10000));
		setLayout(new MigLayout(
				"insets 0 0 0 0 ",
				"[]0[]",
				"[]0[]"));
		this.detectDetailPanel = new DetectDetailPanel(this);
		taskPanel = new TaskPanel(forNetMon, scanner);
		// The panel gets this tab as its owner before it is added to the layout.
		taskPanel.setOwner(this);
		add(taskPanel);

		monitorData.setScanner(scanner);
		applyTheme();

		// Poll the monitor data every 500 ms until the tab is closed
		App.executor.execute(new Runnable() {
			@Override
			public void run() {
				// The loop ends only once onTabClose clears open; the field is
				// volatile, so this thread sees that write at its next pass.
				while (open) {
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							refreshMonitor();
						}
					});
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * Dereferences the widget, so setWidget must be called before the first queued refresh runs.
	 * It skips the update when the widget has no scanner or its connection's configId differs from
	 * this tab's. Otherwise, the scanner's rows and snapshot go to the task panel.
	 */
	void refreshMonitor() {
		JediTermWidget wgt = getWidget();
		Monitor scanner = wgt.getMonitorScanner();
		if (scanner == null || !(wgt.getConnectConfig_cache().getConfigId().equals(configId))) {
			return;
		}
		MonitorData monitorData = scanner.getMonitorData();
		ArrayList<MonitorRow> rowList = monitorData.getRows();

		taskPanel.update(rowList, scanner.getMonitorData());
	}

	@Override
	public void onTabClose() {
		open = false;
		taskPanel.stop();
		monitorData.close();
		// DetectDetailPanel.close clears every detail view, notifying the detail-tab listeners.
		detectDetailPanel.close();
	}

	public void applyTheme() {
		Theme theme = App.getInstance().getThemeManager().getTheme();
		BorderFactory.createMatteBorder(2, 0, 0, 0, theme.getBorder());
		setBorder(null);

		detectDetailPanel.getTabWrap().getTabs();
	}

	/**
	 * Marks this tab's own MonitorData as changed and stamps it with the current time in
	 * milliseconds.
	 */
	void resetIdleTimer() {
		monitorData.dirty = true;

		monitorData.updatedAt = System.currentTimeMillis();
	}

	@Override
	public TabWrap getTabWrap() {
		return tabWrap;
	}

	@Override
	public void setTabWrap(TabWrap tabWrap) {
		this.tabWrap = tabWrap;
	}

	public MonitorData getMonitorData() {
		return monitorData;
	}

	public void setMonitorData(MonitorData monitorData) {
		this.monitorData = monitorData;
	}

	public DetectDetailPanel getDetectDetailPanel() {
		return detectDetailPanel;
	}

	public void setDetectDetailPanel(DetectDetailPanel detectDetailPanel) {
		this.detectDetailPanel = detectDetailPanel;
	}

	public Monitor getScanner() {
		return scanner;
	}

	public void setScanner(Monitor scanner) {
		this.scanner = scanner;
	}

	/**
	 * Overrides the inherited accessor, so this tab reads only its own widget field.
	 */
	@Override
	public JediTermWidget getWidget() {
		return widget;
	}

	@Override
	public void setWidget(JediTermWidget widget) {
		this.widget = widget;
	}

	public TaskPanel getTaskPanel() {
		return taskPanel;
	}

	public void setTaskPanel(TaskPanel taskPanel) {
		this.taskPanel = taskPanel;
	}

	public boolean isForNetMon() {
		return forNetMon;
	}

	public void setForNetMon(boolean forNetMon) {
		this.forNetMon = forNetMon;
	}

}
