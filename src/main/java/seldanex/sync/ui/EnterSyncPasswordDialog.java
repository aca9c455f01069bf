/*
 * Collects a sync password and, on OK, stores it through SyncSettings and starts an immediate sync
 * via the app's sync manager. Cancel empties the field and hides the dialog. The dialog is hidden
 * rather than disposed, so it can be shown again.
 */
package seldanex.sync.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

import seldanex.App;
import seldanex.sync.SyncSettings;
import seldanex.ui.FieldStyler;
import net.miginfocom.swing.MigLayout;

/**
 * Dialog asking for the sync password.
 */
public class EnterSyncPasswordDialog extends JDialog {

	private static final long serialVersionUID = 5256580020126724964L;

	JPasswordField passwordField;

	/**
	 * The owner window goes to JDialog; the label gets a minimum width of 80 and the field 160.
	 */
	public EnterSyncPasswordDialog(java.awt.Window syncDialog) {
		super(syncDialog);
		String title = "输入同步密码";
		setTitle(title);
		setLayout(new MigLayout("insets 30 20 20 20,align center", "[]", "[]20[]"));
		String lay2 = new String("width 160::");
		JPanel p2 = new JPanel(new MigLayout("insets 0 0 0 0"));
		add(p2, "align center,wrap");
		p2.add(new JLabel("同步密码"), "width 80::");
		passwordField = new JPasswordField();
		FieldStyler.install(passwordField);
		p2.add(passwordField, lay2);

		JPanel p8 = new JPanel(new MigLayout("insets 0 0 0 0"));
		add(p8, "align center,wrap");
		JButton okButton = new JButton("确定");
		okButton.setFocusable(false);
		p8.add(okButton, "height 25::,width :55:");
		okButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				verifyPassword();
			}
		});
		JButton cancelButton = new JButton("取消");
		cancelButton.setFocusable(false);
		p8.add(cancelButton, "height 25::,width :55:");
		cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Clearing before hiding means a later reopening starts with an empty field.
				clearPassword();
				setVisible(false);
			}
		});

		pack();
		// Passing null centers the dialog on the screen, not over its owner.
		setLocationRelativeTo(null);
	}

	void clearPassword() {
		passwordField.setText("");
	}

	void verifyPassword() {
		String pw1 = new String(passwordField.getPassword());
		// An empty entry is ignored: nothing is stored or synced and the dialog stays open.
		if (pw1.length() == 0) {
			return;
		}
		try {
			SyncSettings.setSyncPassword(pw1);
			App.getInstance().getSyncManager().syncNow();
			// Reached only when neither storing the password nor syncNow threw.
			JOptionPane.showMessageDialog(this, "密码正确");
			setVisible(false);
			clearPassword();
		} catch (Exception e) {
			// Any failure is shown as the exception's text, leaving the dialog open with the typed
			// password kept.
			JOptionPane.showMessageDialog(this, new StringBuilder().append(e).toString());
		}
	}
}
