/*
 * Swing dialog for setting the sync password: the user types the password twice, and OK runs
 * validatePassword, which checks length, that both entries match, and that it contains an upper
 * case letter, a lower case letter and a digit. It shows a message for the first failed rule and
 * stops there. Only a password that passes every rule goes to savePassword. savePassword turns on
 * sync, derives a key, hands the key to the SyncManager, stores the password and starts a
 * synchronization.
 */
package seldanex.sync.dialog;

import java.awt.Color;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

import seldanex.App;
import seldanex.sync.SyncPasswordUtil;
import seldanex.sync.SyncManager;
import seldanex.ui.FieldStyler;
import net.miginfocom.swing.MigLayout;

public class SetSyncPasswordDialog extends JDialog {
	private static final long serialVersionUID = 5256580020126724964L;
	/**
	 * Both fields are read by validatePassword and emptied by clearFields after a successful save
	 * or a cancel.
	 */
	JPasswordField passwordField;
	JPasswordField repeatField;

	public SetSyncPasswordDialog(java.awt.Window syncDialog) {
		super(syncDialog);
		String title = "设置同步密码";
		setTitle(title);
		// The row spec has four label rows, a 20 pixel gap, the two field rows, another 20 pixel
		// gap, and the button row. These match the add calls in order.
		setLayout(new MigLayout("insets 20 20 0 20,align center", "[]0[]", "[][][][]20[][]20[]"));
		// Shared constraint that gives both password fields a minimum width of 160.
		String lay2 = new String("width 160::");
		JLabel label = new JLabel("该操作用于首次同步初始化或修改密码,如果和旧密码不同,会清空同步服务器上的数据,但不影响本机数据,");
		label.setForeground(new Color(0xDC0000));
		add(label, "wrap");

		JLabel label2 = new JLabel("其他设备需要输入同样密码才可继续同步.");
		label2.setForeground(new Color(0xDC0000));
		add(label2, "wrap");
		add(new JLabel("密码必须包含大小写字母,数字,长度至少8位,建议12位以上,并且包含特殊字符."), "wrap");
		add(new JLabel("同步密码请妥善保存,丢失无法找回,只能重新设置."), "wrap");

		JPanel p2 = new JPanel(new MigLayout("insets 0 0 0 0"));
		add(p2, "align center,wrap");

		p2.add(new JLabel("同步密码"), "width 80::");
		passwordField = (new JPasswordField());
		FieldStyler.install(passwordField);
		p2.add(passwordField, lay2);

		JPanel p3 = new JPanel(new MigLayout("insets 0 0 0 0"));
		p3.add(new JLabel("重复输入确认"), "width 80::");
		add(p3, "align center,wrap");
		repeatField = (new JPasswordField());
		FieldStyler.install(repeatField);
		p3.add(repeatField, lay2);

		JPanel p8 = new JPanel(new MigLayout("insets 0 0 0 0"));
		add(p8, "align center,wrap");

		JButton okButton = new JButton("确定");
		okButton.setFocusable(false);
		p8.add(okButton, "height 25::,width :55:");
		okButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent e) {
				validatePassword();
			}
		});
		JButton cancelButton = new JButton("取消");
		cancelButton.setFocusable(false);
		p8.add(cancelButton, "height 25::,width :55:");
		cancelButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent e) {
				clearFields();
				// Clearing before hiding means that reopening the dialog never shows the previous
				// entries.
				SetSyncPasswordDialog.this.setVisible(false);
			}
		});
		pack();
		setLocationRelativeTo(null);
	}

	void clearFields() {
		passwordField.setText("");
		repeatField.setText("");
	}

	/**
	 * Check that both entries are at least 8 characters long, match each
	 * other and contain an upper case letter, a lower case letter and a digit.
	 */
	void validatePassword() {
		String pw1 = new String(passwordField.getPassword());
		String pw2 = new String(repeatField.getPassword());

		// The length check comes before the other rules, so "abc1" reports only the length
		// message. "abc12345" passes this check but then fails the upper case check.
		if (pw1.length() < 8 || pw2.length() < 8) {
			JOptionPane.showMessageDialog(this, "长度至少8位");
			return;
		}
		if (!pw1.equals(pw2)) {
			JOptionPane.showMessageDialog(this, "输入密码不一致");
			return;
		}
		boolean haveUpcase = false;
		boolean haveLowcase = false;
		boolean haveNum = false;
		// Scanning only the first field is enough here, because the equality check above has
		// already proved both entries identical. "Abcdefg1" sets all three flags.
		for (char ch : passwordField.getPassword()) {
			if (Character.isLowerCase(ch)) {
				haveLowcase = true;
			}
			if (Character.isUpperCase(ch)) {
				haveUpcase = true;
			}
			if (Character.isDigit(ch)) {
				haveNum = true;
			}
		}
		if (!haveUpcase) {
			JOptionPane.showMessageDialog(this, "必须包含大写字母");
			return;
		}
		if (!haveLowcase) {
			JOptionPane.showMessageDialog(this, "必须包含小写字母");
			return;
		}
		if (!haveNum) {
			JOptionPane.showMessageDialog(this, "必须包含数字");
			return;
		}
		savePassword(pw1);
	}

	void savePassword(String password) {
		SyncManager syncManager = App.getInstance().getSyncManager();
		byte[] keyData;
		try {
			// Sync is switched on before the key change, so a disabled manager is enabled first.
			if (!App.getInstance().getSyncManager().isEnabled()) {
				App.getInstance().getSyncManager().setEnabled(true);
			}
			keyData = SyncPasswordUtil.deriveKey(password);
			try {
				// The password is stored, and the dialog closed, only after changeKey returns. If
				// it throws, the dialog stays open with the entries intact so the user can retry.
				syncManager.changeKey(keyData, true, true, true);
				SyncPasswordUtil.storePassword(password);
				JOptionPane.showMessageDialog(this, "设置成功");
				setVisible(false);
				clearFields();

				syncManager.synchronize();

			} catch (Exception e) {
				JOptionPane.showMessageDialog(this, "设置失败\n" + e);
			}
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, "设置失败\n" + e);
		}
	}

	@Override
	public void setVisible(boolean b) {
		super.setVisible(b);
		// Focus moves to the first password field on every visibility change.
		passwordField.requestFocus();
	}
}
