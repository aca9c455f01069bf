/*
 * Each test gets a fresh home, a local SyncServer in a temp folder with the single account alice
 * and password Secret-1, and App.serverUrl pointing at that server. The sync panel is opened
 * before each test and disposed after. status, message and findLogin read the Swing state by
 * scanning the showing windows. putSyncFile writes an encrypted sync file into the account's
 * folder for the client to download.
 */
package seldanex.sync;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import seldanex.App;
import seldanex.AppUtil;
import seldanex.AppDirs;
import seldanex.ServerConfig;
import seldanex.SessionEntry;
import seldanex.TestApp;
import seldanex.key.SecretKeyItem;
import seldanex.proxy.ProxyConfig;
import seldanex.ui.quickcmd.QuickCommandGroup;
import seldanex.ui.quickcmd.QuickCmdSync;
import seldanex.ui.quickcmd.QuickCommand;

/**
 * The cloud sync against the sync stand-in: the account panel's status for each answer, the
 * login, the sync password dialog's rules, and a sync file downloaded, decrypted and applied.
 */
class CloudSyncTest {
	App app;
	File folder;
	SyncServer server;

	@BeforeEach
	void start() throws Exception {
		app = TestApp.start();
		folder = Files.createTempDirectory("sync-service").toFile();
		// Port 0 takes any free port; getPort supplies the chosen one for the URL.
		server = SyncServer.start(folder, 0, "alice:Secret-1");
		// serverUrl is static, so it must be set before any sync call in the test.
		App.serverUrl = "http://127.0.0.1:" + server.getPort() + "/fs.service";
		// The sync frame must exist before status, login and the password dialog can look for
		// components in it.
		TestApp.onEdt(app::showSyncPanel);
	}

	@AfterEach
	void stop() throws Exception {
		server.stop();
		TestApp.onEdt(() -> app.getCloudSyncFrame().dispose());
	}

	/**
	 * Runs startSync on the test thread, then refreshes on the EDT and returns the text of the
	 * sync config panel's first component as a JLabel.
	 */
	String status() throws Exception {
		app.getSyncManager().startSync();
		String[] text = new String[1];
		TestApp.onEdt(() -> {
			app.refreshSyncState();
			text[0] = ((JLabel) app.getCloudSyncFrame().getSyncConfigPanel().getComponent(0)).getText();
		});
		return text[0];
	}

	/** Waits for a message box, closes it and gives its message. */
	static String message() throws Exception {
		// If several message boxes are showing, the last one found in Window.getWindows order is
		// taken.
		JDialog[] box = new JDialog[1];
		assertTrue(TestApp.waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && find(((JDialog) w).getContentPane(), JOptionPane.class, 0) != null) {
					box[0] = (JDialog) w;
				}
			}
			return box[0] != null;
		}, 5000));
		String[] text = new String[1];
		TestApp.onEdt(() -> {
			// getMessage returns an Object, so String.valueOf turns it into text.
			text[0] = String.valueOf(find(box[0].getContentPane(), JOptionPane.class, 0).getMessage());
			// Hiding the box ends its modal loop, so the code that opened it carries on.
			box[0].setVisible(false);
		});
		return text[0];
	}

	/**
	 * Collects matches depth-first, parents before their children. index picks the nth match, and
	 * null is returned when there are fewer.
	 */
	static <T> T find(Container root, Class<T> type, int index) {
		ArrayList<T> found = new ArrayList<>();
		collect(root, type, found);
		return found.size() > index ? found.get(index) : null;
	}

	static <T> void collect(Container root, Class<T> type, ArrayList<T> found) {
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) {
				found.add(type.cast(c));
			}
			if (c instanceof Container) {
				collect((Container) c, type, found);
			}
		}
	}

	/** The file names the client reads: fs_sync_<task id>_<key tag>_<time>. */
	void putSyncFile(JSONObject json, String password) throws Exception {
		// The payload is a zip with one entry, named SyncFile.jsonName, that holds the JSON as
		// UTF-8.
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		try (ZipOutputStream out = new ZipOutputStream(zip)) {
			out.putNextEntry(new ZipEntry(seldanex.sync.SyncFile.jsonName));
			out.write(json.toJSONString().getBytes(StandardCharsets.UTF_8));
		}
		// The key comes from the sync password. The stored bytes are a random 12-byte IV followed
		// by the AES-GCM ciphertext with its 128-bit tag.
		byte[] key = SyncPasswordUtil.deriveKey(password);
		byte[] iv = new byte[12];
		new SecureRandom().nextBytes(iv);
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		data.write(iv);
		data.write(cipher.doFinal(zip.toByteArray()));
		File dir = new File(folder, "alice");
		dir.mkdirs();
		// The file name carries the key's tag and the current milliseconds. A file made under
		// another password therefore has a different tag, and a later call produces a newer file.
		Files.write(new File(dir, "fs_sync_other123_" + SyncManager.keyTag(key) + "_" + System.currentTimeMillis()).toPath(), data.toByteArray());
	}

	void login(String password) throws Exception {
		// invokeLater keeps the modal login dialog from blocking the test. The wait accepts either
		// an owned window of the sync frame or a showing dialog with the login title.
		SwingUtilities.invokeLater(app::loginAccount);
		assertTrue(TestApp.waitFor(() -> app.getCloudSyncFrame().getOwnedWindows().length > 0 || findLogin() != null, 5000));
		TestApp.onEdt(() -> {
			JDialog dialog = findLogin();
			// Relies on the dialog's order: the first text field is the user, the first password
			// field is the password, and the first button submits.
			find(dialog.getContentPane(), JTextField.class, 0).setText("alice");
			find(dialog.getContentPane(), JPasswordField.class, 0).setText(password);
			find(dialog.getContentPane(), JButton.class, 0).doClick();
		});
	}

	static JDialog findLogin() {
		for (Window w : Window.getWindows()) {
			if (w instanceof JDialog && w.isShowing() && "登录账号".equals(((JDialog) w).getTitle())) {
				return (JDialog) w;
			}
		}
		return null;
	}

	@Test
	void statusFollowsTheServiceAnswersAndWrongLoginIsRefused() throws Exception {
		// Walks the states one change at a time. It starts logged out, then a wrong login is
		// refused and the state stays logged out. A good login shows not subscribed, and
		// subscribing shows that no sync password is set. A file under another password asks for
		// the password, and a wrong password is reported as wrong. Stopping the server ends with
		// the request-failed text.
		assertEquals("请登录账号", status());
		login("wrong");
		assertEquals("用户名或密码错误", message());
		assertEquals("请登录账号", status());
		login("Secret-1");
		assertTrue(TestApp.waitFor(app::isLoggedIn, 5000));
		assertEquals("同步服务未开通", status());
		server.subscribed.add("alice");
		assertEquals("尚未设置同步密码", status());
		// The file is encrypted with Other-pw1, so the client finds a sync file but has no local
		// password for it.
		putSyncFile(new JSONObject(), "Other-pw1");
		assertEquals("请输入同步密码", status());
		SyncSettings.setSyncPassword("Wrong-pw1");
		assertEquals("同步密码错误", status());
		server.stop();
		assertEquals("请求失败", status());
	}

	@Test
	void setPasswordDialogKeepsItsRules() throws Exception {
		// The password dialog is modal, so it is opened with invokeLater and then found among the
		// sync frame's owned windows.
		SwingUtilities.invokeLater(() -> app.getSyncSettings().changeSyncPassword());
		assertTrue(TestApp.waitFor(() -> app.getCloudSyncFrame().getOwnedWindows().length > 0 && app.getCloudSyncFrame().getOwnedWindows()[0].isShowing(), 5000));
		JDialog dialog = (JDialog) app.getCloudSyncFrame().getOwnedWindows()[0];
		// Each row is a password, its confirmation and the expected message. The rows in order are
		// too short at 3 characters, a mismatch in the last character, no uppercase, no lowercase,
		// no digit, and finally one meeting every rule.
		String[][] tries = { { "Ab1", "Ab1", "长度至少8位" }, { "Abcdefg1", "Abcdefg2", "输入密码不一致" }, { "abcdefg1", "abcdefg1", "必须包含大写字母" },
				{ "ABCDEFG1", "ABCDEFG1", "必须包含小写字母" }, { "Abcdefgh", "Abcdefgh", "必须包含数字" }, { "Abcdefg1", "Abcdefg1", "设置成功" } };
		for (String[] t : tries) {
			TestApp.onEdt(() -> {
				find(dialog.getContentPane(), JPasswordField.class, 0).setText(t[0]);
				find(dialog.getContentPane(), JPasswordField.class, 1).setText(t[1]);
				// The click is queued rather than run inline, because the message box it opens
				// would otherwise block this EDT call.
				SwingUtilities.invokeLater(find(dialog.getContentPane(), JButton.class, 0)::doClick);
			});
			assertEquals(t[2], message());
		}
		// Only the final, valid entry becomes the stored sync password.
		assertEquals("Abcdefg1", app.getSyncSettings().getSyncPassword());
	}

	@Test
	void subscribedSyncAppliesTheNewestFileAndRefusesANewerProtocol() throws Exception {
		// Logs in by setting the user name and password key in the config directly, without the
		// login dialog.
		server.subscribed.add("alice");
		app.getConfig().setUserName("alice");
		app.getConfig().setPasswordMd5(AppUtil.keyOf("Secret-1"));
		SyncSettings.setSyncPassword("Abcdefg1");
		ServerConfig old = new ServerConfig();
		old.setName("old");
		old.setFilePath(new File(AppDirs.connDir, "old.json").getAbsolutePath());
		app.getConfigManager().saveServerConfig(old);
		// The 5 ms pause makes the deletion time strictly later than the old connection's save, so
		// the deletion is applied and the file is removed.
		Thread.sleep(5);
		app.getDeletionLog().add(old.getConfigId(), "old", DeletedItem.TYPE_CONNECTION);

		ServerConfig synced = new ServerConfig();
		synced.setName("synced");
		synced.setHost("127.0.0.1");
		synced.setModifyTime(System.currentTimeMillis());
		QuickCommandGroup group = new QuickCommandGroup();
		group.setName("同步组");
		QuickCommand cmd = new QuickCommand();
		cmd.setName("up");
		cmd.setCommand("uptime");
		cmd.setGroupId(group.getId());
		cmd.setOrder(1);
		group.getCommands().add(cmd);
		ArrayList<QuickCommandGroup> groups = new ArrayList<>();
		groups.add(group);
		ProxyConfig proxy = new ProxyConfig();
		proxy.setName("p1");
		proxy.setHost("127.0.0.1");
		ArrayList<ProxyConfig> proxies = new ArrayList<>();
		proxies.add(proxy);
		SecretKeyItem key = new SecretKeyItem();
		key.setName("k1");
		key.setKeyData("key".getBytes());
		ArrayList<SecretKeyItem> keys = new ArrayList<>();
		keys.add(key);
		SessionEntry entry = new SessionEntry(null, "uptime");
		entry.setActiveTime(5);
		SessionEntry path = new SessionEntry(null, "/var/log");
		// One sync file carries every synced kind: deletions, quick command groups, a connection
		// in folder "team", command and file history, proxies and secret keys.
		JSONObject json = new JSONObject()
				.fluentPut("sync_protocal_version", seldanex.sync.SyncFile.syncProtocolVersion)
				.fluentPut("deletions", app.getDeletionLog().toJson())
				.fluentPut("quick_commands", QuickCmdSync.toJsonGroups(groups))
				.fluentPut("connections", new JSONObject().fluentPut("c1", ((JSONObject) JSON.toJSON(synced)).fluentPut("folder", "team")))
				.fluentPut("cmd_history", new JSONArray().fluentAdd(HistorySync.toJson(entry)))
				.fluentPut("file_history", new JSONArray().fluentAdd(HistorySync.toJson(path)))
				.fluentPut("proxies", seldanex.model.ProxyStore.toJson(proxies))
				.fluentPut("secret_key_list", seldanex.identity.SecretKeyStore.toJsonArray(keys));
		putSyncFile(json, "Abcdefg1");
		// Checks are made after a restart, so each value must have been written to disk by
		// syncNow, not just held in memory.
		app.getSyncManager().syncNow();

		App last = TestApp.restart();
		// The "folder" field of connection c1 places its file at team/synced.json under the
		// connection folder.
		assertNotNull(last.getConfigManager().getServer(new File(AppDirs.connDir, "team/synced.json").getPath()));
		assertFalse(new File(old.getFilePath()).exists());
		assertEquals("uptime", last.getConfig().getQuickCommandGroups().stream().filter(g -> g.getName().equals("同步组")).findFirst().get().getCommands().get(0).getCommand());
		assertEquals("uptime", last.getConfig().getRecentItemList().getCommands().get(0).getText());
		assertEquals("/var/log", last.getConfig().getRecentFileList().getCommands().get(0).getText());
		assertEquals("p1", last.getConfig().getProxyConfigList().get(0).getName());
		assertEquals("k1", last.getConfig().getSecretKeyList().get(0).getName());

		// The pause gives the next file a later timestamp, so it is the newest. Its protocol
		// version of one above the client's makes syncNow throw with the update-required message.
		Thread.sleep(5);
		putSyncFile(json.fluentPut("sync_protocal_version", seldanex.sync.SyncFile.syncProtocolVersion + 1), "Abcdefg1");
		Exception refused = assertThrows(Exception.class, () -> last.getSyncManager().syncNow());
		assertEquals("同步协议版本过低,请更新软件后重试!", refused.getMessage());
	}

	@Test
	void newerDeletionWinsInTheMergeAndIsSaved() throws Exception {
		ServerConfig gone = new ServerConfig();
		gone.setName("gone");
		gone.setFilePath(new File(AppDirs.connDir, "team/gone.json").getAbsolutePath());
		app.getConfigManager().saveServerConfig(gone);
		// Recording the deletion of the team folder must log the connection saved inside it.
		app.getConfigManager().recordDeletion(new File(AppDirs.connDir, "team"));
		assertTrue(app.getDeletionLog().getTime(gone.getConfigId()) > 0);
		app.getDeletionLog().add("a", "a", DeletedItem.TYPE_CONNECTION);
		long local = app.getDeletionLog().getTime("a");
		// The remote entry for "a" is 1000 ms older than the local one, so the merge keeps the
		// local time. "b" exists only remotely and is added with its time of 77.
		JSONObject older = new JSONObject().fluentPut("id", "a").fluentPut("delete_time", local - 1000).fluentPut("type", 1);
		JSONObject newer = new JSONObject().fluentPut("id", "b").fluentPut("delete_time", 77).fluentPut("type", 1);
		app.getDeletionLog().load(new JSONObject().fluentPut("data", new JSONObject().fluentPut("a", older).fluentPut("b", newer)));
		assertEquals(local, app.getDeletionLog().getTime("a"));
		// fluentPut changes the same object, so "a" now arrives 1000 ms newer and replaces the
		// local time.
		app.getDeletionLog().load(new JSONObject().fluentPut("data", new JSONObject().fluentPut("a", older.fluentPut("delete_time", local + 1000))));
		assertEquals(local + 1000, app.getDeletionLog().getTime("a"));
		// Reading deletionsFile from disk shows that the merged log, including "b", was saved.
		assertEquals(77, JSONObject.parseObject(AppUtil.readFile(AppDirs.deletionsFile)).getJSONObject("data").getJSONObject("b").getLongValue("delete_time"));
	}
}
