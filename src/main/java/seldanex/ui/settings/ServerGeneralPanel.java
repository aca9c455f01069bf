/*
 * Builds a server settings page with three titled sections (general, authentication, advanced) and
 * moves one ServerConfig in and out of its fields. fillFields copies a config into the widgets.
 * validateInput checks the name, host and port, and rejects a name whose JSON file already exists
 * in dirPath. It also encrypts a newly typed password in place. saveTo then writes the widget
 * values back, so it expects validateInput to have run first. The auth-method combo box decides
 * whether the password row or the private-key row is enabled.
 */
package seldanex.ui.settings;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;
import seldanex.ServerConfig;
import seldanex.AppFonts;
import seldanex.PasswordCipher;
import seldanex.AppUtil;
import seldanex.key.SecretKeyItem;
import seldanex.ui.FieldUtils;
import seldanex.ui.keys.KeyChooseDialog;

public class ServerGeneralPanel extends SettingsPage {

	private static final long serialVersionUID = 6720810449757415341L;
	JTextField nameField,hostField,portField,userField;
	JPasswordField passwordField,keyPassword;
	JComboBox<String> authTypeBox;
	/**
	 * Filled by validateInput from the trimmed field text; saveTo reads the widgets again instead
	 * of these copies.
	 */
	String host;
	int port;
	String name;
	JTextArea remarkArea;
	String labelConstraint = "width 60::";
	JTextField keyPathField;
	JButton browseButton;
	JPanel userPanel;
	JPanel passwordPanel;
	JPanel keyPanel;
	String fieldConstraint = "width 150::150";
	ServerConfig serverConfig;
	JCheckBox smartAccelBox;
	JCheckBox execChannelBox;
	/**
	 * True when an existing config is being edited, which changes how the duplicate-name check
	 * treats the current name.
	 */
	boolean forEdit;
	String dirPath;
	/**
	 * Key picked in the dialog or loaded in fillFields; while it is null, public-key auth fails
	 * validation and saveTo keeps the old key path.
	 */
	SecretKeyItem privateKey;
	
	public ServerGeneralPanel(String path,boolean edit) {
		this.dirPath = path;
		this.forEdit = edit;
		// The general panel must be built before the auth panel, because createAuthPanel sets the
		// font on remarkArea, which only exists after createGeneralPanel has run.
		this.add(createGeneralPanel(), "wrap,align left");
		this.add(createAuthPanel(), "wrap,align left");
		JPanel pb2 = new JPanel();
		pb2.setLayout(new MigLayout("insets 5 5 5 5"));
		this.add(pb2,"align left");
		pb2.setBorder(BorderFactory.createTitledBorder("高级"));
		smartAccelBox = new JCheckBox("智能加速 (加速海外服务器连接)", false);
		pb2.add(smartAccelBox,"wrap");
		execChannelBox = new JCheckBox("启用Exec Channel(若连接上就被断开,请关闭该项,比如跳板机)",false);
		pb2.add(execChannelBox,"wrap");
		JLabel label = new JLabel("关闭后无法监控服务器信息");
		label.setBorder(BorderFactory.createEmptyBorder(0,20, 0, 0));
		pb2.add(label,"wrap");
	}

	JPanel createGeneralPanel() {
		JPanel pb1 = new JPanel();
		pb1.setLayout(new MigLayout("insets 5 5 5 5"));
		pb1.setBorder(BorderFactory.createTitledBorder("常规"));

		// 提示名称
		JPanel pa2 = new JPanel();
		pa2.setLayout(new MigLayout("insets 0 0 0 0"));
		pb1.add(pa2, "wrap");
		JLabel label = new JLabel("名称:");
		pa2.add(label, labelConstraint);
		nameField = AppUtil.createTextField();
		pa2.add(nameField, fieldConstraint);

		// 提示主机
		JPanel pa1 = new JPanel();
		pa1.setLayout(new MigLayout("insets 0 0 0 0"));
		pb1.add(pa1, "wrap");
		hostField = AppUtil.createTextField();
		pa1.add(new JLabel("主机:"),labelConstraint);
		pa1.add(hostField,fieldConstraint);
		pa1.add(new JLabel("端口:"));
		portField = AppUtil.createTextField();
		// A new server starts with port 22; fillFields overwrites it with the stored port.
		portField.setText("22");
		pa1.add(portField, "width 80::");

		// 备注
		JPanel pa3 = new JPanel();
		pa3.setLayout(new MigLayout("insets 0 0 0 0"));
		pb1.add(pa3, "wrap");
		pa3.add(new JLabel("备注:"), labelConstraint+",aligny top");
		this.remarkArea = AppUtil.createTextArea();
		pa3.add(remarkArea, "width :180:180,height :50:");
		remarkArea.setFont(AppFonts.defaultFont);
		return pb1;
	}
	
	JPanel createAuthPanel() {
		JPanel pb1 = new JPanel();
		pb1.setLayout(new MigLayout("insets 5 5 5 5"));
		pb1.setBorder(BorderFactory.createTitledBorder("认证"));
		JPanel pa2 = new JPanel();
		pa2.setLayout(new MigLayout("insets 0 0 0 0"));
		pb1.add(pa2, "wrap");
		pa2.add(new JLabel("方法:"), labelConstraint);
		this.authTypeBox = new JComboBox<String>();
		this.authTypeBox.addItem("密码");
		this.authTypeBox.addItem("公钥");
		this.authTypeBox.addItem("Keyboard Interactive");
		pa2.add(this.authTypeBox, fieldConstraint);
		// Only SELECTED events are handled, so switching methods calls updateAuthMode once rather
		// than once more for the item being deselected.
		authTypeBox.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				if(e.getStateChange()==ItemEvent.SELECTED){
					updateAuthMode();
				}
			}
		});
		userPanel = new JPanel();
		userPanel.setLayout(new MigLayout("insets 0 0 0 0"));
		pb1.add(userPanel, "wrap");
		userField = AppUtil.createTextField();
		JLabel label = new JLabel("用户名:");
		userPanel.add(label, labelConstraint);
		userPanel.add(userField, fieldConstraint);
		passwordPanel= new JPanel();
		passwordPanel.setLayout(new MigLayout("insets 0 0 0 0"));
		pb1.add(passwordPanel, "wrap");
		passwordField = AppUtil.createPasswordField();
		passwordPanel.add(new JLabel("密码:"), labelConstraint);
		passwordPanel.add(passwordField, fieldConstraint);
		
		keyPanel= new JPanel();
		keyPanel.setLayout(new MigLayout("insets 0 0 0 0"));
		pb1.add(keyPanel, "wrap");
		keyPanel.add(new JLabel("私钥:"), labelConstraint);
		keyPathField = AppUtil.createTextField();
		// The path can only be set through the browse dialog, so the displayed path always comes
		// from a chosen or loaded key.
		keyPathField.setEditable(false);
		keyPanel.add(keyPathField, "width 200::200");
		browseButton = new JButton(" 浏览...");
		keyPanel.add(browseButton);
		
		browseButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				Window win = SwingUtilities.getWindowAncestor(ServerGeneralPanel.this);
				KeyChooseDialog dialog = new KeyChooseDialog(win);
				dialog.setLocationRelativeTo(win);
				dialog.setVisible(true);
				// A cancelled dialog, or a confirmed one with no key, leaves the previous key and
				// path unchanged.
				if(dialog.isConfirmed()){
					privateKey = dialog.getSelectedKey();
					if(privateKey!=null){
						keyPathField.setText(privateKey.getPath());
					}
				}
			}
		});
		
		remarkArea.setFont(AppFonts.defaultFont);
		// Applies the enabled state for the first item, which the combo box selects automatically
		// when it is added, so a new server starts in password mode.
		this.updateAuthMode();
		return pb1;
	}
	
	// index 0 = password, 1 = public key, 2 = keyboard interactive
	void updateAuthMode() {
		int selectedIndex = authTypeBox.getSelectedIndex();
		// Keyboard Interactive uses the same password row as plain password login, so both enable
		// passwordPanel and disable keyPanel.
		if(selectedIndex==0||selectedIndex==2) {
			setEnabledRecursive(passwordPanel, true);
			setEnabledRecursive(keyPanel, false);
		}else if(selectedIndex==1){
			setEnabledRecursive(passwordPanel, false);
			setEnabledRecursive(keyPanel, true);
		}
	}
	
	/**
	 * Only the panel and its direct children are toggled, which covers the label, field and button
	 * rows built above.
	 */
	void setEnabledRecursive(JComponent comp,boolean b){
		comp.setEnabled(b);
		for(Component ele:comp.getComponents()){
			ele.setEnabled(b);
		}
	}

	/**
	 * Setting the combo index fires updateAuthMode only when the index changes; an unknown auth
	 * type keeps the current selection.
	 */
	@Override
	public void fillFields(ServerConfig serverConfig) {
		this.serverConfig = serverConfig;
		this.nameField.setText(serverConfig.getName());
		this.hostField.setText(serverConfig.getHost());
		this.portField.setText(serverConfig.getPort() + "");
		this.remarkArea.setText(serverConfig.getRemark());
		this.userField.setText(serverConfig.getUserName());
		this.passwordField.setText(serverConfig.getPassword());
		this.keyPathField.setText(serverConfig.getKeyPath());
		this.smartAccelBox.setSelected(serverConfig.isSmartAccel());
		this.execChannelBox.setSelected(serverConfig.isExecChannel());
		if(serverConfig.getAuthType()==ServerConfig.AUTH_PASSWORD){
			this.authTypeBox.setSelectedIndex(0);
		}else if(serverConfig.getAuthType()==ServerConfig.AUTH_KEY){
			this.authTypeBox.setSelectedIndex(1);
		}else if(serverConfig.getAuthType()==ServerConfig.AUTH_INTERACTIVE){
			this.authTypeBox.setSelectedIndex(2);
		}
		// Overwrites the raw key path set earlier: the field shows the loaded key's path, or stays
		// blank when nothing could be loaded.
		privateKey = AppUtil.loadSecretKey(serverConfig.getKeyPath());
		if(privateKey!=null){
			keyPathField.setText(privateKey.getPath());
		}else{
			keyPathField.setText("");
		}
	}


	/**
	 * Checks run in order and stop at the first error, putting focus on the faulty field. Passing
	 * the checks also has the side effect of encrypting a changed password in passwordField.
	 */
	@Override
	public SaveResult validateInput() {
		FieldUtils.trimField(this.nameField);
		FieldUtils.trimField(this.hostField);
		FieldUtils.trimField(this.portField);
		SaveResult result = new SaveResult();
		result.setOwner(this);
		this.name = this.nameField.getText().trim();
		if (name.equals("")) {
			this.nameField.requestFocus();
			result.setMessage("请输入名称");
			result.setSuccess(false);
			return result;
		}
		// The check uses the file dirPath/name.json. When editing, it runs only if the name
		// changed, so an entry can be saved under its own name, but renaming "web" to "db" fails
		// while db.json exists.
		if (!forEdit) {
			// 验证是否已存在同名服务器
			File file = new File(dirPath + File.separator + name+".json");
			if (file.exists()) {
				result.setMessage("已存在同名配置!");
				result.setSuccess(false);
				return result;
			}
		}else{
			String oldname = serverConfig.getName();
			if(!oldname.equals(name)){
				File file = new File(dirPath + File.separator + name+".json");
				if (file.exists()) {
					result.setMessage("已存在同名配置!");
					result.setSuccess(false);
					return result;
				}
			}
		}

		this.host = this.hostField.getText().trim();
		if (host.equals("")) {
			this.hostField.requestFocus();
			result.setMessage("请输入主机地址");
			result.setSuccess(false);
			return result;
		}

		// Any exception from parsing is reported as a bad port number.
		try {
			this.port = FieldUtils.parseInt(this.portField.getText());
		} catch (Exception e) {
			this.portField.requestFocus();
			result.setMessage("请输入正确端口号");
			result.setSuccess(false);
			return result;
		}
		// Runs before the auth check, so the field holds ciphertext even if the private-key check
		// below fails.
		encryptPassword(passwordField, serverConfig);
		int index = authTypeBox.getSelectedIndex();
		// A missing key marks the result failed but does not return early; the same result object
		// is returned below.
		if(index==1){
			if(privateKey==null){
				String msg  = "尚未设置私钥";
				result.setMessage(msg);
				result.setSuccess(false);
			}
		}
		return result;
	}
	
	/**
	 * Replaces the field's text with the encrypted form when the user typed a new password. If the
	 * text still equals the stored password, it is already encrypted and is left as is, so it is
	 * not encrypted twice.
	 */
	public static void encryptPassword(JPasswordField text_password, ServerConfig oldItem) {
		String pwd = new String(text_password.getPassword());
		// An empty field is left empty, so no password is saved.
		if(!pwd.equals("")){
			String oldpwd = "";
			if(oldItem!=null){
				oldpwd = oldItem.getPassword();
			}
			if(!pwd.equals(oldpwd)){
				String pmd5 = "";
				try {
					pmd5 = PasswordCipher.encrypt(pwd);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// If encryption throws, the field is set to an empty string.
				text_password.setText(pmd5);
			}
		}
	}


	
	/**
	 * Relies on validateInput having passed: Integer.parseInt would throw on a bad port, and the
	 * password field already holds the encrypted text.
	 */
	@Override
	public void saveTo(ServerConfig serverConfig) {
		String name = this.nameField.getText().trim();
		serverConfig.setName(name);
		String host = this.hostField.getText().trim();
		serverConfig.setHost(host);
		String port_str = this.portField.getText().trim();
		serverConfig.setPort(Integer.parseInt(port_str));
		String user_name = this.userField.getText().trim();
		serverConfig.setUserName(user_name);
		String password = new String(this.passwordField.getPassword());
		serverConfig.setPassword(password);
		// Stores the key's file path, not the display path shown in keyPathField.
		if(privateKey!=null){
			serverConfig.setKeyPath(privateKey.getFilePath());
		}
		serverConfig.setSmartAccel(smartAccelBox.isSelected());
		serverConfig.setExecChannel(execChannelBox.isSelected());
		// Index order matches the combo items: 0 password, 1 public key, 2 keyboard interactive.
		int index = authTypeBox.getSelectedIndex();
		if(index==0){
			serverConfig.setAuthType(ServerConfig.AUTH_PASSWORD);
		}else if(index==1){
			serverConfig.setAuthType(ServerConfig.AUTH_KEY);
		}else if(index==2){
			serverConfig.setAuthType(ServerConfig.AUTH_INTERACTIVE);
		}
		String description = this.remarkArea.getText().trim();
		serverConfig.setRemark(description);
	}
}
