/*
 * Shows one host's process or network rows in a ProcessTable and keeps them current while the tab
 * is open. The constructor builds the table, then starts a background loop that every 500 ms
 * queues refreshMonitorData on the Swing event thread; that method reads the rows from the scanner
 * of the tab's terminal widget and hands them to the table. onTabClose clears the volatile open
 * flag that ends the loop, stops the table and clears the detail tabs. A listener on the detail
 * tabs refreshes the table whenever a detail view opens.
 */
package seldanex.ui.monitor.process;

import com.jediterm.terminal.ui.JediTermWidget;

import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.SwingUtilities;

import seldanex.App;
import seldanex.Theme;
import seldanex.ui.TerminalTabPanel;
import seldanex.ui.Monitor;
import seldanex.ui.monitor.MonitorData;
import seldanex.ui.monitor.MonitorRow;
import seldanex.ui.LayoutConfig;
import seldanex.ui.tabs.Event;
import seldanex.ui.tabs.Listener;
import seldanex.ui.tabs.TabWrap;
import net.miginfocom.swing.MigLayout;

/**
 * Tab panel that shows a host's connection rows in a ProcessTable and refreshes them from the
 * terminal widget's monitor while the tab is open.
 */
public class HostPanel extends TerminalTabPanel{

	private static final long serialVersionUID = 3758545723083747102L;

	ProcessTable processTable ;
	TabWrap tabWrap ;
	Monitor monitor;
	Monitor scanner;
	DetailTabs detectDetailPanel;

	String hostAddress;

	public HostPanel(String hostAddress, Monitor scanner, boolean forNetMon, String configId) {
		setLayoutConfig_default(new LayoutConfig());

		// configId is inherited from TerminalTabPanel; refreshMonitorData compares it with the
		// widget's connection so that rows from another server are ignored.
		this.forNetMon = forNetMon;
		this.configId = configId;
		this.hostAddress = hostAddress;
		this.scanner = scanner;
		
		setOpaque(false);
		setPreferredSize(new Dimension(10000, 10000));
		
		// No insets and zero gaps between cells, so the table fills the tab edge to edge.
		setLayout(new MigLayout("insets 0 0 0 0 ", "[]0[]", "[]0[]"));
		
		detectDetailPanel = new DetailTabs(this);
		
		processTable = new ProcessTable(hostAddress, forNetMon, scanner);
		processTable.initialize(this);
		
		add(processTable);
		
		// monitorData is already set here because field initializers run before the constructor
		// body, wherever they sit in the class. For the same reason, the false initializer of
		// forNetMon does not undo the value set above.
		monitorData.setHostAddress(hostAddress);
		monitorData.setScanner(scanner);
		
		initTabs();
		
		// Polls the monitor data every 500 ms until the tab is closed.
		App.executor.execute(new Runnable() {
			
			@Override
			public void run() {
				// open is a volatile field written by onTabClose on another thread, so this
				// loop ends at its next pass after close; each pass schedules refresh on the
				// event thread, since Swing components must only be touched there.
				while(open) {
					SwingUtilities.invokeLater(new Runnable() {
						
						@Override
						public void run() {
							refreshMonitorData();
						}
					});
					
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						// An interrupt only cuts one sleep short; the loop goes on until open is
						// false.
						e.printStackTrace();
					}
				}
				
			}
		});
		
		
		// This is the same object as the field. The listener refreshes the table each time a
		// detail view opens.
		DetailTabs detectDetailPanel = getDetectDetailPanel();
		detectDetailPanel.getTabWrap().addListener(new Listener() {
			
			@Override
			public void onUpdate(Event event) {
			}
			
			@Override
			public void onOpen(Event event) {
				processTable.refresh();
			}
			
			@Override
			public void onError(Event event) {
			}
			
			@Override
			public void onClose(Event event) {
			}

			@Override
			public void onChange(Event event) {
			}
		});
	}
	MonitorData monitorData = new MonitorData();
	/**
	 * Runs on the event thread. It returns without change when the widget has no scanner yet or is
	 * now connected under another configId, so a reused widget never shows another server's rows.
	 * The rows and the snapshot come from the scanner, not from this panel's own monitorData
	 * field, which the local variable shadows.
	 */
	void refreshMonitorData() {
		JediTermWidget wgt = getWidget();
		Monitor scanner = wgt.getMonitorScanner();
		if(scanner ==null) {
			return;
		}
		if(!wgt.getConnectConfig_cache().getConfigId().equals(configId)) {
			return;
		}
		MonitorData monitorData = scanner.getMonitorData();
		ArrayList<MonitorRow> rowList = monitorData.getRows();
		processTable.setRows(rowList, scanner.getMonitorData());
	}

	volatile boolean open = true;
	
	@Override
	public void onTabClose() {
		open = false;
		
		// open is cleared first so that no new refresh is queued for the stopped table; a refresh
		// already queued on the event thread can still run once.
		processTable.stop();
		
		// This closes the panel's own MonitorData, not the scanner's snapshot.
		monitorData.close();
		// Closing each detail view notifies the detail-tab listeners.
		detectDetailPanel.clear();
	}

	public void initTabs() {
		Theme theme = App.getInstance().getThemeManager().getTheme();
		BorderFactory.createMatteBorder(2, 0, 0, 0, theme.getBorder());
		setBorder(null);
		detectDetailPanel.getTabWrap().getTabs();
		
	}

	void setTabsClosed() {
		monitorData.forNetMon = false;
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

	public String getHostAddress() {
		return hostAddress;
	}

	public void setHostAddress(String hostAddress) {
		this.hostAddress = hostAddress;
	}

	public DetailTabs getDetectDetailPanel() {
		return detectDetailPanel;
	}

	public void setDetectDetailPanel(DetailTabs detectDetailPanel) {
		this.detectDetailPanel = detectDetailPanel;
	}

	public Monitor getScanner() {
		return scanner;
	}

	public void setScanner(Monitor scanner) {
		this.scanner = scanner;
	}

	public ProcessTable getProcessTable() {
		return processTable;
	}

	public void setProcessTable(ProcessTable taskPanel) {
		this.processTable = taskPanel;
	}
	boolean forNetMon = false;
	public boolean isForNetMon() {
		return forNetMon;
	}

	public void setForNetMon(boolean forNetMon) {
		this.forNetMon = forNetMon;
	}
	
	@Override
	public String getConfigId() {
		return configId;
	}

	@Override
	public void setConfigId(String configId) {
		this.configId = configId;
	}
	
}
