/*
 * Builds the key form: a name field, a read-only key path set only through a file chooser, and a
 * passphrase field. setSecretKey fills the fields from a stored key and shows a leading label
 * marking that key data already exists; picking a new file removes that label. updatePasswordHash
 * must run before the password field is read, because it replaces typed text with its
 * PasswordCipher.encrypt form and remembers that value, so a stored value passed through unchanged
 * is not encrypted twice.
 */
package seldanex.ui.keys;

import com.alee.laf.text.WebTextField;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;
import seldanex.App;
import seldanex.AppConfig2;
import seldanex.AppUtil;
import seldanex.PasswordCipher;
import seldanex.key.SecretKeyItem;
import seldanex.ui.FieldStyler;

public class KeyFormPanel extends JPanel
{
	private static final long serialVersionUID = -8864678911717520868L;
	
	WebTextField keyPathField;
	JPasswordField passwordField;
	JTextField nameField;
	SecretKeyItem secretKey;
	JLabel loadedLabel;
	
	KeyFormPanel()
	{
		setLayout(new MigLayout("insets 10 10 0 10,aligny center", "", "")); //$NON-NLS-1$
		String labelConstraints = "width 60::"; //$NON-NLS-1$
		
		JPanel namePanel = new JPanel(new MigLayout("insets 0 0 0 0")); //$NON-NLS-1$
		add(namePanel, "wrap"); //$NON-NLS-1$
		namePanel.add(new JLabel("\u540d\u79f0:"), labelConstraints); //$NON-NLS-1$
		nameField = AppUtil.getNameField();
		namePanel.add(nameField, "width :200:"); //$NON-NLS-1$
		
		JPanel keyPanel = new JPanel();
		add(keyPanel, "wrap"); //$NON-NLS-1$
		keyPanel.setLayout(new MigLayout("insets 0 0 0 0")); //$NON-NLS-1$
		keyPanel.add(new JLabel("\u79c1\u94a5:"), labelConstraints); //$NON-NLS-1$
		
		keyPathField = new WebTextField();
		FieldStyler.install(keyPathField);

		loadedLabel = new JLabel("\u5df2\u8bbe\u7f6e"); //$NON-NLS-1$
		loadedLabel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
		loadedLabel.setForeground(new Color(100, 100, 100));

		// The path cannot be typed; only the browse button sets it, so when editing the field
		// stays empty unless a new file is chosen.
		keyPathField.setEditable(false);
		keyPanel.add(keyPathField, "width 200::200"); //$NON-NLS-1$
		JButton button_browse_key = new JButton(" \u6d4f\u89c8..."); //$NON-NLS-1$
		keyPanel.add(button_browse_key, "height 25::,width 70::,wrap"); //$NON-NLS-1$
		button_browse_key.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				AppConfig2 config = App.getInstance().getConfig();
				// The chooser opens in the folder of the last chosen key file; with nothing
				// recorded it falls back to the default key directory, and a recorded path without
				// a parent is used as it stands.
				String path = config.getLastSelectKeyPath();
				if (AppUtil.isEmpty(path))
				{
					path = AppUtil.defaultKeyDir;//使用默认密钥目录
				}
				else
				{
					File file = new File(path);
					if (file.getParent() != null)
						path = file.getParent();
				}
				JFileChooser fileChooser = new JFileChooser(path);
				fileChooser.setDialogTitle("\u9009\u62e9\u79c1\u94a5\u6587\u4ef6"); //$NON-NLS-1$
				fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
				fileChooser.setMultiSelectionEnabled(false);

				int status = fileChooser.showOpenDialog(KeyFormPanel.this);
				if (status == JFileChooser.APPROVE_OPTION)
				{
					File dir = fileChooser.getSelectedFile();
					// The chosen path is stored and the config saved right away, even if the
					// dialog is later cancelled.
					config.setLastSelectKeyPath(dir.getAbsolutePath());
					keyPathField.setText(dir.getAbsolutePath());
					// Hiding the label shows that the chosen file will replace the stored key
					// data.
					setLoadedVisible(false);
					App.getInstance().saveConfig();
				}
			}
		});

		JPanel passwordPanel = new JPanel();
		passwordPanel.setLayout(new MigLayout("insets 0 0 0 0")); //$NON-NLS-1$
		add(passwordPanel, "wrap"); //$NON-NLS-1$
		passwordField = AppUtil.createPasswordField();
		passwordPanel.add(new JLabel("\u79c1\u94a5\u5bc6\u7801:"), labelConstraints); //$NON-NLS-1$
		passwordPanel.add(passwordField, "width 150::150"); //$NON-NLS-1$
		
	}
	
	boolean errorListeners = false;

	public void setSecretKey(SecretKeyItem secretKey)
	{
		this.secretKey = secretKey;
		nameField.setText(secretKey.getName());
		passwordField.setText(secretKey.getPassword());
		// While errorListeners is false, the stored password is recorded as the current encrypted
		// value, so updatePasswordHash leaves it alone unless the user types something different.
		if(!errorListeners)
		{
			encryptedPassword = secretKey.getPassword();
			setLoadedVisible(true);
		}
	}

	void setLoadedVisible(boolean b)
	{
		if(b)
			keyPathField.setLeadingComponent(loadedLabel);
		else
			keyPathField.setLeadingComponent(null);;
	}
	
	String encryptedPassword = ""; //$NON-NLS-1$
	public void updatePasswordHash()
	{
		String pwd = new String(passwordField.getPassword());
		// Example: a stored key with encrypted value E shows E; pressing OK unchanged gives pwd
		// equal to E, so nothing happens. Typing new text T puts encrypt(T) in the field. An empty
		// field stays empty.
		if(!pwd.equals("") && !pwd.equals(encryptedPassword)) //$NON-NLS-1$
		{
			String pmd5 = ""; //$NON-NLS-1$
			try
			{
				pmd5 = PasswordCipher.encrypt(pwd);
			}
			catch(Exception e)
			{
				// If encryption throws, pmd5 stays empty, so the field and the remembered value
				// are both set to the empty string.
				e.printStackTrace();
			}
			passwordField.setText(pmd5);
			encryptedPassword = pmd5;
		}
	}
	
	public JTextField getKeyPathField()
	{
		return keyPathField;
	}

	public void setKeyPathField(JTextField text_key_path)
	{
		// The cast means only a WebTextField can be passed; any other JTextField throws
		// ClassCastException.
		this.keyPathField = (WebTextField) text_key_path;
	}

	public JPasswordField getPasswordField()
	{
		return passwordField;
	}

	public void setPasswordField(JPasswordField text_key_password)
	{
		this.passwordField = text_key_password;
	}

	public JTextField getNameField()
	{
		return nameField;
	}

	public void setNameField(JTextField text_name)
	{
		this.nameField = text_name;
	}

	public JLabel getLoadedLabel()
	{
		return loadedLabel;
	}

	public void setLoadedLabel(JLabel loadedText)
	{
		this.loadedLabel = loadedText;
	}
}
