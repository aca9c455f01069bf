/*
 * Tests the key manager window and its import and edit dialog with real RSA keys. ssh-keygen
 * creates the keys in a per-test temp directory, each protected by the passphrase pass-1. Each
 * dialog is filled on the event thread and its OK button is clicked asynchronously, so the caller
 * can then wait for the dialog to close or answer a validation message. Assertions read the table
 * through its renderers and check the stored config, the encrypted password, the deletion log and
 * the merge of local and remote key lists.
 */
package seldanex.ui.keys;

import static seldanex.TestApp.button;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import seldanex.App;
import seldanex.MainWindow;
import seldanex.PasswordCipher;
import seldanex.TestApp;
import seldanex.key.SecretKeyItem;

class KeyManagerTest {
	@TempDir
	Path dir;
	File pem;

	@BeforeEach
	void start() throws Exception {
		TestApp.start();
		// A 3072-bit RSA key in PEM form, which the import accepts; the OpenSSH-format key made
		// later is the one refused.
		pem = keygen("id_pem", "-m", "PEM", "-t", "rsa", "-b", "3072");
	}

	File keygen(String name, String... type) throws Exception {
		File file = dir.resolve(name).toFile();
		// The ssh-keygen flags: -q quiet, -N sets the passphrase, -f sets the output path; the
		// type arguments are appended, and any nonzero exit code fails the test.
		List<String> command = new ArrayList<>(List.of("ssh-keygen", "-q", "-N", "pass-1", "-f", file.getPath()));
		command.addAll(List.of(type));
		assertEquals(0, new ProcessBuilder(command).start().waitFor());
		return file;
	}

	/** Fills the key dialog and presses its OK button, without waiting for it. */
	static void fillAndOk(KeyEditDialog dialog, String name, String path, String passphrase) throws Exception {
		TestApp.onEdt(() -> {
			dialog.keyForm.getNameField().setText(name);
			dialog.keyForm.getKeyPathField().setText(path);
			dialog.keyForm.getPasswordField().setText(passphrase);
		});
		// The click is posted and not awaited, because a rejected input opens a message dialog
		// that the caller answers next.
		SwingUtilities.invokeLater(() -> button(dialog, "确定").doClick());
	}

	static String cell(KeyTable table, int row, int col) {
		// Goes through the renderer, so the text is what the user sees rather than the raw model
		// value; the renderer is expected to be a JLabel.
		return ((JLabel) table.prepareRenderer(table.getCellRenderer(row, col), row, col)).getText();
	}

	static KeyEditDialog shownKeyDialog() throws Exception {
		KeyEditDialog[] dialog = new KeyEditDialog[1];
		// Polls for up to 5 s and keeps the last showing KeyEditDialog found.
		assertTrue(TestApp.waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof KeyEditDialog && w.isShowing()) {
					dialog[0] = (KeyEditDialog) w;
				}
			}
			return dialog[0] != null;
		}, 5000));
		return dialog[0];
	}

	@Test
	void theMenuOpensTheManagerWhichImportsAPemKeyWithPassphraseAndListsItsTypeAndSize() throws Exception {
		KeyManagerFrame[] manager = new KeyManagerFrame[1];
		TestApp.onEdt(() -> {
			MainWindow window = App.getInstance().getWindowRegistry().createWindow(false);
			// The menu item opens the manager, and showKeyManager returns the frame, which must
			// already be showing.
			button(window.getJMenuBar().getMenu(0).getPopupMenu(), "密钥管理器").doClick();
			manager[0] = window.showKeyManager();
			assertTrue(manager[0].isShowing());
			button(manager[0].getContentPane(), "导入...").doClick();
		});
		KeyEditDialog dialog = shownKeyDialog();
		assertEquals("导入私钥", dialog.getTitle());
		fillAndOk(dialog, "deploy", pem.getPath(), "pass-1");
		assertTrue(TestApp.waitFor(() -> !dialog.isShowing(), 10000));

		KeyTable table = manager[0].getKeyManagerPanel().getTable();
		TestApp.onEdt(() -> {
			assertEquals(1, table.getRowCount());
			assertEquals("deploy", cell(table, 0, 0));
			assertEquals("RSA", cell(table, 0, 1));
			// The size column reports the 3072 bits given to ssh-keygen.
			assertEquals("3072", cell(table, 0, 2));
			button(manager[0].getContentPane(), "关闭").doClick();
		});
		assertFalse(manager[0].isVisible());
		// Reads the config file back, not the in-memory list, so this proves the key was saved
		// with its passphrase encrypted and decrypting to pass-1.
		SecretKeyItem saved = JSON.parseObject(Files.readString(new File(seldanex.AppDirs.configFile).toPath()),
				seldanex.AppConfig2.class).getSecretKeyList().get(0);
		assertEquals("pass-1", PasswordCipher.decrypt(saved.getPassword()));
		TestApp.onEdt(() -> manager[0].dispose());
	}

	@Test
	void importRefusesEmptyNameOpenSshFormatBigFileAndWrongPassphrase() throws Exception {
		File openssh = keygen("id_new", "-t", "rsa", "-b", "2048");
		File big = dir.resolve("big").toFile();
		// 70000 zero bytes, used as a file too large to be a key.
		Files.write(big.toPath(), new byte[70000]);
		KeyEditDialog dialog = new KeyEditDialog(null, false);
		TestApp.onEdt(() -> dialog.setVisible(true));

		// All four attempts reuse one open dialog: each rejected input shows a message, answered
		// through TestApp.answer, and the dialog stays up for the next try.
		fillAndOk(dialog, "", pem.getPath(), "pass-1");
		assertEquals("请输入名称", TestApp.answer(JOptionPane.OK_OPTION));
		fillAndOk(dialog, "k", openssh.getPath(), "pass-1");
		assertTrue(TestApp.answer(JOptionPane.OK_OPTION).startsWith("暂不支持此私钥格式"));
		fillAndOk(dialog, "k", big.getPath(), "");
		assertEquals("私钥文件过大,请选择正确文件!", TestApp.answer(JOptionPane.OK_OPTION));
		fillAndOk(dialog, "k", pem.getPath(), "wrong");
		assertEquals("私钥密码错误!", TestApp.answer(JOptionPane.OK_OPTION));

		assertTrue(dialog.isShowing());
		// After the four rejections nothing has been stored.
		assertTrue(App.getInstance().getConfig().getSecretKeyList().isEmpty());
		TestApp.onEdt(() -> dialog.dispose());
	}

	@Test
	void editRenamesAKeyAndDeleteAsksThenRecordsTheDeletion() throws Exception {
		SecretKeyItem key = new SecretKeyItem();
		key.setName("old");
		key.setKeyData(Files.readAllBytes(pem.toPath()));
		key.setPassword(PasswordCipher.encrypt("pass-1"));
		App.getInstance().getConfig().getSecretKeyList().add(key);
		KeyManagerFrame manager = new KeyManagerFrame();
		KeyTable table = manager.getKeyManagerPanel().getTable();
		TestApp.onEdt(() -> {
			manager.setVisible(true);
			table.setRowSelectionInterval(0, 0);
			button(manager.getContentPane(), "编辑").doClick();
		});
		KeyEditDialog dialog = shownKeyDialog();
		assertEquals("编辑私钥", dialog.getTitle());
		// An empty key path plus the dialog's own password text: the key data is kept, and the
		// stored password must still decrypt to pass-1.
		fillAndOk(dialog, "renamed", "", new String(dialog.keyForm.getPasswordField().getPassword()));
		assertTrue(TestApp.waitFor(() -> !dialog.isShowing(), 10000));
		TestApp.onEdt(() -> assertEquals("renamed", cell(table, 0, 0)));
		assertEquals("pass-1", PasswordCipher.decrypt(key.getPassword()));

		SwingUtilities.invokeLater(() -> button(manager.getContentPane(), "删除").doClick());
		assertEquals("确定删除吗?", TestApp.answer(JOptionPane.YES_OPTION));
		assertTrue(TestApp.waitFor(() -> table.getRowCount() == 0, 5000));
		assertTrue(App.getInstance().getConfig().getSecretKeyList().isEmpty());
		// Deletion is recorded by key id with a positive time, which the sync merge later uses to
		// drop the key.
		assertTrue(App.getInstance().getDeletionLog().getTime(key.getId()) > 0);
		TestApp.onEdt(() -> manager.dispose());
	}

	@Test
	void syncMergeKeepsTheNewerKeyAndDropsADeletedOne() throws Exception {
		ArrayList<SecretKeyItem> local = App.getInstance().getConfig().getSecretKeyList();
		String[] names = { "b-old", "a-gone", "c-kept" };
		// Three local keys, all with time2 100; the remote list is a JSON round trip of them, so
		// its entries carry the same ids.
		for (String name : names) {
			SecretKeyItem key = new SecretKeyItem();
			key.setName(name);
			key.setKeyData(name.getBytes());
			key.setTime2(100);
			local.add(key);
		}
		ArrayList<SecretKeyItem> remote = seldanex.identity.SecretKeyStore
				.parseSecretKeys(JSON.parseArray(seldanex.identity.SecretKeyStore.toJsonArray(local).toJSONString()));
		remote.get(0).setName("b-new");
		// Only the remote b entry is renamed and made newer (200 beats 100); its key data still
		// holds the b-old bytes.
		remote.get(0).setTime2(200);
		// Deleting a-gone locally logs its id, so the merge drops it even though the remote list
		// still has it.
		seldanex.identity.SecretKeyStore.deleteSecretKey(local.get(1).getId());

		JSONArray json = JSON.parseArray(seldanex.identity.SecretKeyStore.toJsonArray(remote).toJSONString());
		seldanex.identity.SecretKeyStore.syncSecretKeys(json);
		List<SecretKeyItem> merged = App.getInstance().getConfig().getSecretKeyList();
		assertEquals(2, merged.size());
		assertEquals("b-new", merged.get(0).getName());
		// The newer remote entry wins, so b keeps its new name while its data is still the
		// original b-old bytes; order follows the remaining local entries.
		assertEquals("b-old", new String(merged.get(0).getKeyData()));
		assertEquals("c-kept", merged.get(1).getName());
	}
}
