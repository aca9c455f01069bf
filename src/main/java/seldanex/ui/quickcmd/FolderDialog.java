/*
 * Shows a modal dialog that asks for a folder name and then either creates a new group or renames
 * the tab's existing group. All the work happens in the constructor: it builds the form, fills in
 * the current name when editing, then packs and shows the dialog. The OK handler trims the input
 * and refuses an empty name with a message. Otherwise it calls the panel's rename or add method,
 * disposes the dialog and asks the application to refresh its commands. Cancel only disposes the
 * dialog.
 */
package seldanex.ui.quickcmd;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import seldanex.App;
import seldanex.AppUtil;
import seldanex.ui.FieldStyler;
import net.miginfocom.swing.MigLayout;

public class FolderDialog extends JDialog {
	private static final long serialVersionUID = 3554958835235895784L;
	boolean forEdit = false;
	QuickCommandPanel quickCmdPanel;
	seldanex.ui.tabs.TabWrap tabWrap;
	QuickCommandGroup group;

	FolderDialog(QuickCommandPanel quickCmdPanel, boolean forEdit, seldanex.ui.tabs.TabWrap tabWrap) {
		this.tabWrap = tabWrap;
		this.quickCmdPanel = quickCmdPanel;
		this.forEdit = forEdit;
		if (forEdit) {
			// In edit mode the tab's group must be a QuickCommandGroup, or this cast throws
			// ClassCastException.
			group = (QuickCommandGroup) tabWrap.getCommand();
			setTitle("\u91cd\u547d\u540d\u6587\u4ef6\u5939-" + group.getName());
		} else {
			setTitle("\u65b0\u5efa\u6587\u4ef6\u5939");
		}

		// Because the dialog is modal, the setVisible(true) at the end of this constructor blocks
		// until OK or Cancel disposes it.
		setModal(true);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		final JPanel panel = (JPanel) getContentPane();
		panel.setLayout(new MigLayout("insets 5 5 5 5,align center", "", "[]0[]"));

		JPanel p1 = new JPanel();
		p1.setLayout(new MigLayout("insets 10 10 0 10"));
		add(p1, "wrap");

		p1.add(new JLabel("\u540d\u79f0: "));
		final JTextField nameText = new JTextField();
		p1.add(nameText, "width 200::");
		FieldStyler.install(nameText);
		if (forEdit) {
			nameText.setText(group.getName());
		}

		JPanel bottomPanel = new JPanel();
		add(bottomPanel, "growx,wrap");

		bottomPanel.setLayout(new MigLayout("insets 7 5 7 15,align center"));
		JButton button_ok = new JButton("\u786e\u5b9a");
		button_ok.setFocusable(false);
		bottomPanel.add(button_ok);
		button_ok.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Trimming first means a name made only of spaces counts as empty and is refused.
				String name = nameText.getText().trim();
				if (AppUtil.isEmpty(name)) {
					JOptionPane.showMessageDialog(panel, "\u8bf7\u8f93\u5165\u6587\u4ef6\u5939\u540d\u79f0");
					return;
				}
				if (forEdit) {
					quickCmdPanel.setGroupName(tabWrap, group, name);
				} else {
					quickCmdPanel.addGroup(name);
				}
				setVisible(false);
				dispose();
				// The refresh runs after dispose, so the new or renamed group is picked up once
				// the dialog is gone.
				App.getInstance().refreshCommands();
			}
		});
		JButton button_cancel = new JButton("\u53d6\u6d88");
		button_cancel.setFocusable(false);
		bottomPanel.add(button_cancel);
		button_cancel.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
				dispose();
			}
		});

		pack();
		setLocationRelativeTo(quickCmdPanel);
		setVisible(true);
	}
}
