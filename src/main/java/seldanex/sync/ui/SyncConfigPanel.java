/*
 * Edits the mail sync settings held in App's MailSyncConfig, tests them against the mail servers,
 * and writes progress to the SyncPanel of the owning SyncFrame. The constructor builds one
 * labelled row per setting and ends with loadConfig, which copies the stored values into the
 * fields. The OK button calls saveConfig, which runs encryptPasswordField before it stores the
 * password, so a newly typed password is kept as cipher text. The test button runs sendTest on
 * App.executor; sendTest saves first, then tries an IMAP login and sends an SMTP message only if
 * that login succeeds. The auto-sync check box stores its own value each time it is clicked.
 */
package seldanex.sync.ui;

import com.alee.laf.button.WebButton;
import com.sun.mail.imap.IMAPStore;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

import seldanex.App;
import seldanex.ConnectConfig;
import seldanex.PasswordCipher;
import seldanex.AppUtil;
import seldanex.sync.MailSyncConfig;
import seldanex.ui.FieldStyler;
import seldanex.ui.panel.ConfigPanel;
import seldanex.ui.panel.Listener;

/**
 * 同步邮箱设置面板
 */
public class SyncConfigPanel extends ConfigPanel {

	private static final long serialVersionUID = 3181262491673119754L;
	JTextField emailField;
	JTextField imapHostField;
	JTextField imapPortField;
	JTextField smtpHostField;
	JTextField smtpPortField;
	JPasswordField passwordField;
	JCheckBox sslCheckBox;
	/**
	 * Owning frame; sendTest takes its SyncPanel to write every test log line.
	 */
	SyncFrame syncDialog;
	JButton testButton;

	SyncConfigPanel(final SyncFrame syncDialog) {
		this.syncDialog = syncDialog;
		setLayout(new MigLayout("", "[]0[]", ""));  //$NON-NLS-1$//$NON-NLS-2$
		setBorder(BorderFactory.createTitledBorder("同步邮箱设置")); //$NON-NLS-1$
		// Used here only for the initial check box states; the text fields are filled later by
		// loadConfig.
		MailSyncConfig syncConfig = App.getInstance().getSyncConfig();

		// Shared constraints for each row: a label column at least 80 wide and a field column at
		// least 160 wide.
		String lay1 = new String("width 80::");
		String lay2 = new String("width 160::");

		JPanel p1 = new JPanel(new MigLayout("insets 0 0 0 0"));
		p1.add(new JLabel("邮箱地址"), lay1);
		this.emailField = new JTextField();
		FieldStyler.setStyle(emailField);
		p1.add(emailField, lay2);
		add(p1, "wrap"); //$NON-NLS-1$

		JPanel p2 = new JPanel(new MigLayout("insets 0 0 0 0"));
		p2.add(new JLabel("验证码/密码"), lay1);
		this.passwordField = new JPasswordField();
		FieldStyler.setStyle(passwordField);
		p2.add(passwordField, lay2);
		add(p2, "wrap");

		JPanel p3 = new JPanel(new MigLayout("insets 0 0 0 0"));
		p3.add(new JLabel("IMAP服务器"), lay1);
		this.imapHostField = new JTextField();
		FieldStyler.setStyle(imapHostField);
		p3.add(imapHostField, lay2);
		add(p3, "wrap");

		JPanel p4 = new JPanel(new MigLayout("insets 0 0 0 0"));
		p4.add(new JLabel("IMAP端口"), lay1);
		this.imapPortField = new JTextField();
		FieldStyler.setStyle(imapPortField);
		p4.add(imapPortField, lay2);
		add(p4, "wrap");

		JPanel p5 = new JPanel(new MigLayout("insets 0 0 0 0"));
		p5.add(new JLabel("SMTP服务器"), lay1);
		this.smtpHostField = new JTextField();
		FieldStyler.setStyle(smtpHostField);
		p5.add(smtpHostField, lay2);
		add(p5, "wrap");

		JPanel p6 = new JPanel(new MigLayout("insets 0 0 0 0"));
		p6.add(new JLabel("SMTP端口"), lay1);
		this.smtpPortField = new JTextField();
		FieldStyler.setStyle(smtpPortField);
		p6.add(smtpPortField, lay2);
		add(p6, "wrap");

		JPanel p7 = new JPanel(new MigLayout("insets 0 0 0 0"));
		p7.add(new JLabel(""), lay1);
		this.sslCheckBox = new JCheckBox("启用SSL", syncConfig.isSslEnabled());
		// Disabled, so it only shows the stored flag; sendTest turns on SSL for both IMAP and SMTP
		// whatever this box holds.
		sslCheckBox.setEnabled(false);
		p7.add(sslCheckBox);
		p7.add(new JLabel("服务器端口必须支持SSL"));
		add(p7, "wrap");
		
		// Saved as soon as it is clicked, without waiting for OK and separate from saveConfig.
		final JCheckBox autoCb=new JCheckBox("自动定时同步",App.getInstance().getSyncConfig().isAutoSyncEnabled());
		add(autoCb,"width ::,height ::,align center,wrap");
		autoCb.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				App.getInstance().getSyncConfig().setAutoSyncEnabled(autoCb.isSelected());
				App.getInstance().saveSyncConfig();
			}
		});

		// Filler that can grow to 500 high, pushing the button row to the bottom of the panel.
		add(new JPanel(), "height 0:500:,wrap"); //$NON-NLS-1$

		JPanel p8 = new JPanel(new MigLayout("insets 0 0 0 0"));
		WebButton button_editor = new WebButton("配置帮助");
		button_editor.setMargin(0, 0, 0, 0);
		button_editor.setUndecorated(true);
		button_editor.setForeground(new Color(50, 70, 200));
		button_editor.setSelectedForeground(new Color(30, 30, 200));
		button_editor.setCursor(new Cursor(Cursor.HAND_CURSOR));
		if (java.awt.Desktop.isDesktopSupported()) {
			p2.add(button_editor);
		}
		button_editor.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				AppUtil
						.openUrl("https://docs.example/t/994.html");
			}
		});
		p8.add(button_editor);

		this.testButton = new JButton("测试");
		p8.add(testButton, "height 25::,width :55:"); //$NON-NLS-1$
		testButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				// The IMAP login and SMTP send can take up to their timeouts, so they run off the
				// Swing event thread.
				App.executor.execute(new Runnable() {
					@Override
					public void run() {
						sendTest();
					}
				});
			}
		});

		JButton okButton = new JButton("确定");
		p8.add(okButton, "height 25::,width :55:"); //$NON-NLS-1$
		add(p8, "align center,wrap");
		okButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				saveConfig();
			}
		});

		// Runs last because it writes into fields created above.
		loadConfig();
	}

	void sendTest() {

		// Blocks a second test while one is running; the finally block turns the button back on
		// for every exit, including the early return after an IMAP failure.
		testButton.setEnabled(false);
		try {

			// Saves the fields first so the test uses what is typed now, not what was last stored.
			saveConfig();
			final SyncPanel syncPanel = syncDialog.getSyncPanel();

			MailSyncConfig syncConfig = App.getInstance().getSyncConfig();

			// This is the JVM-wide system properties object, so the mail settings set below stay
			// in the system properties after the test.
			Properties props = System.getProperties();
			props.setProperty("mail.imap.host", syncConfig.getImapHost());
			props.setProperty("mail.imap.port", syncConfig.getImapPort() + "");
			// Ten-second timeout, in milliseconds, for each IMAP socket read; the SMTP setting
			// below does the same.
			props.put("mail.imap.timeout", 10000);
			props.setProperty("mail.store.protocol", "imap");
			props.setProperty("mail.debug", "true");
			props.setProperty("mail.imap.ssl.enable", "true");
			props.setProperty("mail.imap.socketFactory.class", "javax.net.ssl.SSLSocketFactory");

			props.setProperty("mail.smtp.host", syncConfig.getSmtpHost());
			props.setProperty("mail.smtp.port", syncConfig.getSmtpPort() + "");
			props.put("mail.smtp.timeout", 10000);
			props.put("mail.smtp.ssl.enable", "true");
			props.put("mail.smtp.ssl.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
			props.setProperty("mail.smtp.auth", "true");
			final String username = syncConfig.getEmail();
			// The login uses getAuthPassword, not the stored getPassword value that loadConfig
			// puts in the field.
			final String password = syncConfig.getAuthPassword();
			// This session has no Authenticator; the IMAP credentials are given directly to
			// store.connect.
			Session session = Session.getInstance(props);

			syncPanel.log("正在登录IMAP服务器...");
			try {
				IMAPStore store = (IMAPStore) session.getStore("imap");
				store.connect(username, password);
				// The store is opened only to prove the login works and is closed at once.
				store.close();
				syncPanel.log("登录IMAP服务器成功");
			} catch (Exception e) {
				e.printStackTrace();
				syncPanel.log("登录IMAP服务器失败(检查邮箱配置)\n" + e);
				// An IMAP failure skips the SMTP step entirely.
				return;
			}

			syncPanel.log("正在发送测试邮件...");
			// Transport.send takes its credentials from the session, and mail.smtp.auth is on, so
			// this session carries an Authenticator returning the same username and password.
			Session smtpSession = Session.getInstance(props, new Authenticator() {
				@Override
				protected PasswordAuthentication getPasswordAuthentication() {
					return new PasswordAuthentication(username, password);
				}
			});
			MimeMessage message = new MimeMessage(smtpSession);
			try {
				message.setFrom(new InternetAddress(syncConfig.getEmail()));
				// The millisecond timestamp gives each test mail a different subject.
				message.setSubject(
						"fs_email_test_" + System.currentTimeMillis());
				// 测试邮件发给自己
				message.setRecipient(Message.RecipientType.TO,
						new InternetAddress(syncConfig.getEmail()));
				message.setText("test");
				// Updates the message headers before it is sent.
				message.saveChanges();
				Transport.send(message);
				syncPanel.log("发送测试邮件成功");
			} catch (MessagingException e1) {
				e1.printStackTrace();
				syncPanel.log("发送测试邮件失败(检查邮箱配置)\n" + e1);
			}

		} finally {
			testButton.setEnabled(true);
		}
	}

	/**
	 * Shows the password field as the stored value, which encryptPasswordField then sees as
	 * unchanged and does not encrypt again.
	 */
	void loadConfig() {
		MailSyncConfig syncConfig = App.getInstance().getSyncConfig();
		emailField.setText(syncConfig.getEmail());
		passwordField.setText(syncConfig.getPassword());
		imapHostField.setText(syncConfig.getImapHost());
		// A port of 0 or less counts as unset and leaves the field empty instead of showing 0.
		if (syncConfig.getImapPort() > 0)
			imapPortField.setText(syncConfig.getImapPort() + "");
		smtpHostField.setText(syncConfig.getSmtpHost());
		if (syncConfig.getSmtpPort() > 0)
			smtpPortField.setText(syncConfig.getSmtpPort() + "");
		this.sslCheckBox.setSelected(syncConfig.isSslEnabled());
	}

	void saveConfig() {

		// Must run before setPassword below, because it replaces the field text with the cipher
		// text that then gets stored.
		encryptPasswordField(passwordField, App.getInstance().getSyncConfig());
		MailSyncConfig syncConfig = App.getInstance().getSyncConfig();
		try {
			// Both ports are parsed in one try block: with "abc" as the IMAP port, parseInt
			// throws, neither port changes, a dialog is shown, and the other fields are still
			// saved below.
			syncConfig.setImapPort(Integer.parseInt(imapPortField.getText()));
			syncConfig.setSmtpPort(Integer.parseInt(smtpPortField.getText()));
		} catch (Exception e) {
			JOptionPane.showMessageDialog(SyncConfigPanel.this, "端口号格式错误!");
		}
		// Email and hosts are trimmed; the password is stored exactly as the field holds it.
		syncConfig.setEmail(emailField.getText().trim());
		syncConfig.setPassword(new String(passwordField.getPassword()));
		syncConfig.setImapHost(imapHostField.getText().trim());
		syncConfig.setSmtpHost(smtpHostField.getText().trim());
		syncConfig.setSslEnabled(this.sslCheckBox.isSelected());

		// Writes the updated config out through App.
		App.getInstance().saveSyncConfig();
	}

	/**
	 * 密码与已保存的不同时视为明文,加密后保存(可解密用于登录)
	 */
	public static void encryptPasswordField(JPasswordField text_password, MailSyncConfig config) {
		// Example: stored value "X" and field "X" leaves the field as it is; field "abc" becomes
		// the result of PasswordCipher.encrypt("abc").
		String pwd = new String(text_password.getPassword());
		if (!pwd.equals("")) {
			String oldpwd = "";
			// With no config, oldpwd stays "", so any non-empty field counts as new and is
			// encrypted.
			if (config != null)
				oldpwd = config.getPassword();
			// A field that still holds the stored value is not encrypted again, so saving twice does
			// not encrypt twice. An empty field is never encrypted.
			if (!pwd.equals(oldpwd)) {
				String pmd5 = "";
				try {
					pmd5 = PasswordCipher.encrypt(pwd);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// If encrypting throws, pmd5 stays "" and the field is cleared.
				text_password.setText(pmd5);
			}
		}
	}

	/**
	 * No listener is supplied for this panel.
	 */
	@Override
	public Listener getListener() {
		return null;
	}

	/**
	 * Left empty: this panel reads and writes MailSyncConfig through loadConfig() and saveConfig()
	 * instead of ConnectConfig.
	 */
	@Override
	public void loadConfig(ConnectConfig config) {
	}

	@Override
	public void saveConfig(ConnectConfig config) {
	}

}
