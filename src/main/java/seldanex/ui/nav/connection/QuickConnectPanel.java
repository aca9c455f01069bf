/*
 * Builds a quick-connect panel with a header strip holding a sort combo box, above a scrollable
 * server table. The combo box sets sortByModifyTime and calls loadServerList, which pulls the
 * matching list from the ConfigManager into the shared tableModel. The constructor registers the
 * panel as an app event handler and loads once. onEvent reloads on the Swing thread, and
 * unregister removes the registration.
 */
package seldanex.ui.nav.connection;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

import seldanex.App;
import seldanex.AppFonts;
import seldanex.ConfigManager;
import seldanex.EventHandler;
import seldanex.MainWindow;
import seldanex.ServerConfig;
import seldanex.event.AppEvent;
import seldanex.event.ServerListEvent;
import seldanex.ui.connection.NavigationPanel;
import seldanex.ui.connection.commandlist.ServerTableModel;
import seldanex.ui.connection.navigation.ServerTable;

/**
 * 快速连接面板
 *
 */
public class QuickConnectPanel extends JPanel implements EventHandler {

	private static final long serialVersionUID = 2378996105635576506L;
	/**
	 * 表格模型
	 */
	ServerTableModel tableModel;
	
	/**
	 * Read by loadServerList. False, the default, matches the combo box's first item, so the
	 * initial list is in access-time order.
	 */
	boolean sortByModifyTime = false; //true表示按修改时间排序，false表示按访问时间排序

	JScrollPane scrollPane;
	
	Font font = AppFonts.defaultFont;

	NavigationPanel navPanel;

	ServerTable connectionTable;

	public QuickConnectPanel(NavigationPanel navPanel) {

		this.navPanel = navPanel;
		this.setOpaque(false);

		this.setLayout(new MigLayout("inset 0 0 0 0,aligny center,align center", "[]0[]", "[]0[]"));

		JPanel panel = new JPanel();
		// The header's top and bottom inset is 1 by default, 6 on Mac and 4 on Linux.
		int verticalInset =1;
		if(EventHandler.isMac()){
			verticalInset =6;
		}
		if(EventHandler.isLinux()){
			verticalInset=4;
		}
		panel.setLayout(new MigLayout("inset "+verticalInset+" 10 "+verticalInset+" 10", "[grow]", "[]"));
		panel.setBackground(new Color(242, 244, 247));
		this.add(panel, "growx,wrap");

		JLabel quickLabel = new JLabel("快速连接");
		quickLabel.setOpaque(false);
		panel.add(quickLabel, "width :1000: ");

		JLabel sortLabel = new JLabel("排序");
		sortLabel.setOpaque(false);
		panel.add(sortLabel);

		JComboBox optionBox = new JComboBox<>();
		panel.add(optionBox, "align right");
		optionBox.addItem("访问时间");
		optionBox.addItem("修改时间");

		// The listener is added after the items, so the initial selection triggers no reload. A
		// change fires DESELECTED then SELECTED, and only SELECTED reloads.
		optionBox.addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					String text = e.getItem().toString();
					if (text.equals("访问时间")) {
						sortByModifyTime = false;
					} else if (text.equals("修改时间")) {
						sortByModifyTime = true;
					}
					loadServerList();

					// The scroll reset is deferred to run after the UI work already queued by the
					// data change.
					SwingUtilities.invokeLater(new Runnable() {

						@Override
						public void run() {
							scrollPane.getVerticalScrollBar().setValue(0);
						}
					});

				}
			}
		});

		connectionTable = new ServerTable(navPanel);
		scrollPane = new JScrollPane(connectionTable);
		this.add(scrollPane, "growx,width :1000:,height :1000:");
		scrollPane.setBorder(
				BorderFactory.createMatteBorder(5, 10, 0, 13, new Color(255, 255, 255)));
		JViewport viewport = scrollPane.getViewport();

		// When the viewport scrolls or resizes, rows move under the pointer, so the hover row is
		// recomputed and the table repainted.
		viewport.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {

				connectionTable.updateHoverRow();
				connectionTable.repaint();

			}
		});

		// The model must exist before loadServerList runs, since that method writes into
		// tableModel.
		tableModel = new ServerTableModel();
		connectionTable.setModel(tableModel);
		
		App.getInstance().addEventHandler(this);
		
		loadServerList();
	}


	/**
	 * 导入配置
	 * @param file
	 * @param mainWindow
	 */
	public void openConnection(File file, MainWindow mainWindow) {

		connectionTable.openConnection(file, mainWindow);
	}

	
	public void unregister() {
		
		// Without this, the app keeps calling onEvent on a discarded panel.
		App.getInstance().removeEventHandler(this);
	}
	/**
	 * 查询服务器列表
	 */
	public void loadServerList() {

		ConfigManager configManager = App.getInstance().getConfigManager();

		ArrayList<ServerConfig> list = null;

		if (sortByModifyTime) {
			list = configManager.getServersByModifyTime();
		} else {
			list = configManager.getServersByAccessTime();
		}
		// Replaces all rows and notifies the table so it redraws.
		tableModel.setConnections(list);
		tableModel.fireTableDataChanged();
	}


	@Override
	public void onEvent(final AppEvent event) {

		// Events may arrive off the Swing thread, so model updates are posted to it.
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				if (event instanceof ServerListEvent) {
					loadServerList();
				} else if (event instanceof AppEvent) {

					// ServerListEvent is checked first; any other AppEvent reloads only for
					// CONFIG_CHANGED.
					if (event.getType() == AppEvent.CONFIG_CHANGED) {
						loadServerList();
					}
				}
			}
			
		});

	}

	public NavigationPanel getNavPanel() {

		return navPanel;
	}

	public void setNavPanel(NavigationPanel navPanel) {
		this.navPanel = navPanel;
	}

}
