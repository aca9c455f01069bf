/*
 * Imports a new SSH private key or edits a stored one, through a KeyFormPanel that holds the name,
 * key file path and password fields. The forEdit flag, fixed at construction, sets the title and
 * changes how the OK button validates. When editing, an empty path keeps the stored key data, and
 * the key is loaded from the stored item. Pressing OK checks the name, refuses OpenSSH-format
 * files and files over 65536 bytes, loads a JSch Identity and tests the password against it. It
 * then writes the item into the app config, saves the config and fires KEYS_CHANGED before hiding
 * the dialog. For editing, setSecretKey must be called before OK is pressed, because the handler
 * reads and updates that item.
 */
package seldanex.ui.keys;

import com.jcraft.jsch.Identity;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import seldanex.App;
import seldanex.Console;
import seldanex.AppUtil;
import seldanex.PasswordCipher;
import seldanex.event.AppEvent;
import seldanex.key.SecretKeyItem;
import seldanex.ui.FieldStyler;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FileUtils;

public class KeyEditDialog extends JDialog {
   private static final long serialVersionUID = -2051770300843361895L;
   JPanel buttonPanel;
   boolean DEFAULT_HEIGHT;
   KeyFormPanel keyForm;
   /**
    * The item being edited, set through setSecretKey. In import mode, each OK press replaces it
    * with a fresh item, which joins the config list only after the key checks pass.
    */
   SecretKeyItem secretKey;

   KeyEditDialog(Window parent, boolean forEdit) {
      super(parent);
      this.DEFAULT_HEIGHT = false;
      this.setLayout(new MigLayout("insets 10 10 10 10", "", "[][]"));
      this.keyForm = new KeyFormPanel();
      this.add(this.keyForm, "width :10000:,height :10000:,align center,wrap");
      this.buttonPanel = new JPanel();
      this.add(this.buttonPanel, "align center,wrap");
      this.buttonPanel.setLayout(new MigLayout("insets 0 0 0 0", "", ""));
      JButton okButton = new JButton("确定");
      okButton.setFocusable(false);
      this.buttonPanel.add(okButton, "height 25::,width :55:");
      okButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            KeyEditDialog.this.keyForm.updatePasswordHash();
            JTextField text_key_path = KeyEditDialog.this.keyForm.getKeyPathField();
            JTextField text_name = KeyEditDialog.this.keyForm.getNameField();
            JPasswordField text_key_password = KeyEditDialog.this.keyForm.getPasswordField();
            String key_path = text_key_path.getText();
            // A new item is made on every import attempt, so a failed earlier attempt leaves
            // nothing half-filled behind.
            if(!forEdit) {
               KeyEditDialog.this.secretKey = new SecretKeyItem();
            }

            boolean nameEmpty = AppUtil.isEmpty(KeyEditDialog.this.keyForm.getNameField().getText());
            if(nameEmpty) {
               JOptionPane.showMessageDialog(KeyEditDialog.this, "请输入名称");
               text_name.requestFocus();
            } else {
               boolean checkkeyType = true;
               // When editing with no new file chosen, there is no file to inspect and the stored
               // key data is kept, so the format check is skipped.
               if(forEdit && key_path.equals("")) {
                  checkkeyType = false;
               }

               if(checkkeyType) {
                  // OpenSSH-format private keys are rejected; the user is told to convert to PEM
                  boolean support = true;

                  // A read failure is only printed and leaves support true, so the steps that
                  // follow decide what happens to that path.
                  try {
                     String content = AppUtil.readFile(key_path);
                     if(content.contains("BEGIN OPENSSH PRIVATE KEY")) {
                        support = false;
                     }
                  } catch (Exception e1) {
                     e1.printStackTrace();
                  }

                  if(!support) {
                     String text = "暂不支持此私钥格式,请参考以下方法解决:\r\n1.转换成PEM格式私钥\r\nssh-keygen -p -m PEM -f 私钥路径\r\n2.生成PEM格式的私钥\r\n生成时增加 -m PEM参数\r\nssh-keygen -m PEM -t rsa -C \"注释\"";
                     JTextArea textArea = new JTextArea();
                     textArea.setColumns(40);
                     textArea.setLineWrap(true);
                     textArea.setWrapStyleWord(true);
                     textArea.append(text);
                     FieldStyler.install(textArea);
                     JOptionPane.showMessageDialog(null, new JScrollPane(textArea), "信息", JOptionPane.WARNING_MESSAGE);
                     return;
                  }
               }

               // This field text goes through PasswordCipher.decrypt before it is used as the
               // passphrase, while the raw field text is what setPassword stores later.
               String key_password = new String(text_key_password.getPassword());
               boolean key_success = false;
               String msg = "";
               Identity identity = null;

               try {
                  if(!AppUtil.isEmpty(key_path)) {
                     File file = new File(key_path);
                     // 131072 / 2 is 65536, so a 70000-byte file is refused with a message, while
                     // a 65536-byte file passes on to loading.
                     if(!AppUtil.isEmpty(key_path) && file.length() > 131072L / 2L) {
                        key_success = false;
                        throw new Exception("私钥文件过大,请选择正确文件!");
                     }

                     identity = seldanex.identity.SecretKeyStore.loadIdentity(key_path);
                  } else {
                     // Only an import needs a file. An edit without one falls back to the key data
                     // already held by secretKey.
                     if(!forEdit) {
                        throw new Exception("请选择私钥文件!");
                     }

                     identity = seldanex.identity.SecretKeyStore.loadIdentity(KeyEditDialog.this.secretKey);
                  }

                  byte[] _passphrase = null;
                  // For an encrypted key, the passphrase must unlock it. A null password leaves
                  // _passphrase null, and setPassphrase's result alone decides success.
                  if(identity.isEncrypted()) {
                     if(key_password != null) {
                        _passphrase = PasswordCipher.decrypt(key_password).getBytes(StandardCharsets.UTF_8);
                     }

                     key_success = identity.setPassphrase(_passphrase);
                     if(!key_success) {
                        msg = "私钥密码错误!";
                        text_key_password.requestFocus();
                     }
                  } else {
                     // An unencrypted key must come with an empty password. Any text entered is
                     // refused, and the field is cleared and focused.
                     boolean passwordEmpty = AppUtil.isEmpty(key_password);
                     if(!passwordEmpty) {
                        key_success = false;
                        msg = "此私钥密码为空!";
                        text_key_password.setText("");
                        text_key_password.requestFocus();
                     } else {
                        key_success = true;
                     }
                  }
               } catch (Exception ex) {
                  // Any failure above, including the size and missing-file exceptions, ends here.
                  // Its message is shown to the user, and a message containing "invalid
                  // privatekey" is replaced with a shorter one.
                  key_success = false;
                  ex.printStackTrace();
                  msg = ex.getMessage();
                  if(msg.contains("invalid privatekey")) {
                     msg = "私钥不可用";
                  }
               }

               if(!key_success) {
                  JOptionPane.showMessageDialog(KeyEditDialog.this, msg);
               } else {
                  try {
                     // One timestamp serves both setTime, called only on import, and setTime2,
                     // called on every save. A new item therefore gets equal values in both.
                     long t = System.currentTimeMillis();
                     if(!forEdit) {
                        Console.print("导入私钥");
                        KeyEditDialog.this.secretKey.setTime(t);
                        App.getInstance().getConfig().getSecretKeyList().add(KeyEditDialog.this.secretKey);
                     }

                     // Key bytes are copied into the item only when a path was given. An edit
                     // without a new file keeps the old bytes.
                     if(!key_path.equals("")) {
                        byte[] keyData = FileUtils.readFileToByteArray(new File(key_path));
                        KeyEditDialog.this.secretKey.setKeyData(keyData);
                        Console.print("更新私钥文件");
                     }

                     KeyEditDialog.this.secretKey.setName(text_name.getText());
                     KeyEditDialog.this.secretKey.setPassword(new String(text_key_password.getPassword()));
                     KeyEditDialog.this.secretKey.setTime2(t);
                     // The config is saved first, then KEYS_CHANGED is fired, which refreshes
                     // the key lists. This way listeners see the saved state.
                     App.getInstance().saveConfig();
                     AppEvent appEvent = new AppEvent(AppEvent.KEYS_CHANGED);
                     App.getInstance().fireEvent(appEvent);
                     KeyEditDialog.this.setVisible(false);
                  } catch (IOException e2) {
                     e2.printStackTrace();
                     // A key file that cannot be read is not imported: the new key leaves the list
                     // again and the user is told, the dialog staying open.
                     if(!forEdit) {
                        // Removing the new item undoes the add made just above, so the list
                        // matches what was saved before.
                        App.getInstance().getConfig().getSecretKeyList().remove(KeyEditDialog.this.secretKey);
                     }
                     JOptionPane.showMessageDialog(KeyEditDialog.this, e2.getMessage());
                  }

               }
            }
         }
      });
      JButton cancelButton = new JButton("取消");
      cancelButton.setFocusable(false);
      this.buttonPanel.add(cancelButton, "height 25::,width :55:");
      cancelButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            // Hides the dialog without changing secretKey, the config list or the saved config.
            KeyEditDialog.this.setVisible(false);
         }
      });
      // The title follows the same forEdit flag that the OK handler captured.
      this.setSize(400, 220);
      if(forEdit) {
         this.setTitle("编辑私钥");
      } else {
         this.setTitle("导入私钥");
      }

   }

   /**
    * Stores the item for the OK handler and fills the form from it. In edit mode, this must happen
    * before OK is pressed, since an empty path makes the handler load the key from this item.
    */
   public void setSecretKey(SecretKeyItem secretKey) {
      this.secretKey = secretKey;
      this.keyForm.setSecretKey(secretKey);
   }
}
