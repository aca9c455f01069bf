/*
 * Shows a modal form for one tunnel. The constructor lays out the fields, fills them from the
 * given config when editing, and returns only once the dialog closes. save validates the input,
 * writes the tunnel into the shared list, then has TunnelPanel refresh its table and select the
 * row by id.
 */
package seldanex.ui.settings.tunnel;

import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;
import seldanex.AppUtil;
import seldanex.portforward.PortForwardConfig;

/**
 * Adds a tunnel to the page's list, or edits one (the edited tunnel replaces the old one in the
 * list, so the old one can still be taken off a live session).
 */
public class TunnelEditDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	/**
	 * A combo index plus one is the stored type, so index 2 is the SOCKS5 entry that
	 * updateTargetFields tests for.
	 */
	static final String[] TYPES = { "本地", "远程", "SOCKS5" };

	final TunnelPanel panel;
	final PortForwardConfig config;
	/**
	 * The panel's working list, changed in place by save.
	 */
	final ArrayList<PortForwardConfig> list;
	final boolean edit;
	final JTextField nameField = AppUtil.createTextField();
	final JComboBox<String> typeCombo = new JComboBox<>(TYPES);
	final JTextField listenPortField = AppUtil.createTextField();
	final JTextField targetAddressField = AppUtil.createTextField();
	final JTextField targetPortField = AppUtil.createTextField();

	public TunnelEditDialog(TunnelPanel panel, PortForwardConfig config, ArrayList<PortForwardConfig> list, boolean edit) {
		super(SwingUtilities.getWindowAncestor(panel), edit ? "编辑隧道" : "添加隧道", ModalityType.APPLICATION_MODAL);
		this.panel = panel;
		this.config = config;
		this.list = list;
		this.edit = edit;
		JPanel p = new JPanel(new MigLayout("insets 10 10 10 10", "[][grow,fill]"));
		p.add(new JLabel("名称"));
		p.add(nameField, "width 200::,wrap");
		p.add(new JLabel("类型"));
		p.add(typeCombo, "wrap");
		p.add(new JLabel("监听端口"));
		p.add(listenPortField, "wrap");
		p.add(new JLabel("目标地址"));
		p.add(targetAddressField, "wrap");
		p.add(new JLabel("目标端口"));
		p.add(targetPortField, "wrap");
		JButton okButton = new JButton("确定");
		JButton cancelButton = new JButton("取消");
		p.add(okButton, "span 2,split 2,align right");
		p.add(cancelButton);
		add(p);
		typeCombo.addActionListener(e -> updateTargetFields());
		if (edit && config != null) {
			nameField.setText(config.getName());
			// The inverse of save's mapping: type minus one is the combo index.
			typeCombo.setSelectedIndex(config.getType() - 1);
			listenPortField.setText(config.getListenPort() + "");
			targetAddressField.setText(config.getTargetAddress());
			targetPortField.setText(config.getTargetPort() + "");
		} else {
			// New tunnels start with this target address already filled in.
			targetAddressField.setText("127.0.0.1");
		}
		// Sets the target fields' enablement for the type selected now, whether loaded from the
		// config or the first entry.
		updateTargetFields();
		okButton.addActionListener(e -> save());
		cancelButton.addActionListener(e -> dispose());
		pack();
		setLocationRelativeTo(panel);
		// The dialog is modal, so this blocks until it closes after OK, Cancel or the window's
		// close button.
		setVisible(true);
	}

	void updateTargetFields() {
		// SOCKS5 needs no fixed target, so both target fields are disabled for it.
		boolean socks = typeCombo.getSelectedIndex() == 2;
		targetAddressField.setEnabled(!socks);
		targetPortField.setEnabled(!socks);
	}

	static int port(String text) {
		try {
			// Trims the text, then accepts 1 to 65535 and turns anything else into -1. For
			// example, " 8080 " gives 8080, while "0", "70000" and "abc" all give -1.
			int port = Integer.parseInt(text.trim());
			return port > 0 && port < 65536 ? port : -1;
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/**
	 * Checks the fields, then puts the tunnel in the list and shows it selected.
	 */
	void save() {
		// Combo indexes 0, 1 and 2 become types 1, 2 and 3.
		int type = typeCombo.getSelectedIndex() + 1;
		int listenPort = port(listenPortField.getText());
		int targetPort = type == PortForwardConfig.TYPE_SOCKS5 ? 0 : port(targetPortField.getText());
		String targetAddress = targetAddressField.getText().trim();
		String message = null;
		// The checks run in order and only the first failure is shown. The list is left unchanged
		// when any check fails.
		if (nameField.getText().trim().isEmpty()) {
			message = "请输入名称";
		} else if (listenPort < 0) {
			message = "监听端口错误";
		} else if (type != PortForwardConfig.TYPE_SOCKS5 && (targetAddress.isEmpty() || targetPort < 0)) {
			message = "目标地址或端口错误";
		}
		if (message != null) {
			JOptionPane.showMessageDialog(this, message);
			return;
		}
		PortForwardConfig cfg = new PortForwardConfig();
		if (edit && config != null) {
			cfg.setId(config.getId());
			// Editing puts a new object with the old id at the old config's index, leaving the old
			// object's fields as they were.
			list.set(list.indexOf(config), cfg);
		} else {
			// A new id is one more than the largest in the list. For example, ids 1 and 4 give 5,
			// and an empty list gives 1.
			int id = 0;
			for (PortForwardConfig other : list) {
				id = Math.max(id, other.getId());
			}
			cfg.setId(id + 1);
			list.add(cfg);
		}
		// cfg is already in the list, so setting its fields here updates that list entry.
		cfg.setName(nameField.getText().trim());
		cfg.setType(type);
		cfg.setListenPort(listenPort);
		cfg.setTargetAddress(type == PortForwardConfig.TYPE_SOCKS5 ? null : targetAddress);
		cfg.setTargetPort(targetPort);
		// The table is rebound to the changed list first, so the lookup by id in selectRow finds
		// the new row.
		panel.refreshTable();
		panel.selectRow(cfg.getId());
		dispose();
	}
}
