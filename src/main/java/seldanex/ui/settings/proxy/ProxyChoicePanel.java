/*
 * Puts a "no proxy" entry with an empty id at row 0, followed by the configured proxies.
 * fillFields ticks the connection's proxy in the model, and saveTo writes the ticked id back,
 * turning the empty id into null.
 */
package seldanex.ui.settings.proxy;

import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import seldanex.App;
import seldanex.ServerConfig;
import seldanex.proxy.ProxyConfig;
import seldanex.ui.settings.SettingsPage;
import seldanex.ui.settings.SaveResult;

/**
 * The proxy page of the server editor: the proxies of the settings, headed by "no proxy", with the
 * connection's proxy ticked; ticking another one chooses it.
 */
public class ProxyChoicePanel extends SettingsPage {
	private static final long serialVersionUID = 1L;
	final ProxyTableModel model = new ProxyTableModel();
	final JTable table = new JTable(model);

	public ProxyChoicePanel() {
		ProxyConfig none = new ProxyConfig();
		// The empty id stands for no proxy; fillFields maps a null proxy id to it and saveTo maps
		// it back to null.
		none.setId("");
		none.setType(ProxyConfig.TYPE_NONE);
		ArrayList<ProxyConfig> list = new ArrayList<>();
		list.add(none);
		list.addAll(App.getInstance().getConfig().getProxyConfigList());
		model.setProxyList(list);
		table.setDefaultRenderer(ProxyConfig.class, new ProxyTableCellRenderer());
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setShowGrid(false);
		// Column 0 is the model's checkbox column, so it is kept narrow.
		table.getColumnModel().getColumn(0).setMaxWidth(50);
		add(new JLabel("代理:"), "wrap");
		add(new JScrollPane(table), "width 400::,height 200::");
	}

	@Override
	public void fillFields(ServerConfig serverConfig) {
		String id = serverConfig.getProxyId() == null ? "" : serverConfig.getProxyId();
		// An id that matches no row falls back to "", so the no-proxy row is ticked instead of
		// none.
		model.setSelectedProxyId(model.findRowById(id) < 0 ? "" : id);
		// Makes the table re-read column 0 so the tick mark moves to the chosen row.
		model.fireTableDataChanged();
	}

	@Override
	public SaveResult validateInput() {
		// No checks are made here; a fresh SaveResult is returned every time.
		return new SaveResult();
	}

	@Override
	public void saveTo(ServerConfig serverConfig) {
		String id = model.getSelectedProxyId();
		serverConfig.setProxyId(id == null || id.isEmpty() ? null : id);
	}

	public ProxyTableModel getModel() {
		return model;
	}
}
