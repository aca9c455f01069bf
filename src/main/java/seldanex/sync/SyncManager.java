package seldanex.sync;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.activation.DataHandler;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;
import javax.swing.SwingUtilities;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import seldanex.App;
import seldanex.ServerConfig;
import seldanex.AppUtil;
import seldanex.SyncTask.Info;
import seldanex.event.SyncEvent;
import seldanex.sync.mail.MailCache;
import seldanex.ui.quickcmd.QuickCmdSync;

/**
 * Keeps the settings in step with the sync service. A change that others should see asks for a
 * sync; the sync runs when sync is set up (account signed in, auto sync on, sync password given):
 * it lists the account's sync files and applies the newest one that another client uploaded and
 * this one has not applied yet.
 */
public class SyncManager {
	boolean syncPending;
	SyncClient syncClient;
	CloudSyncCache cloudCache;
	boolean passwordWrong;
	byte[] key;

	public void scheduleSync() {
		syncPending = true;
		if (isEnabled()) {
			reloadSync();
		}
	}

	/** Whether sync is set up with a signed-in account. */
	public boolean isEnabled() {
		return App.getInstance().getSyncSettings().isAutoSync() && App.getInstance().isLoggedIn()
				&& !AppUtil.isEmpty(App.getInstance().getSyncSettings().getSyncPassword());
	}

	public void setEnabled(boolean enabled) {
		App.getInstance().getSyncSettings().setAutoSync(enabled);
		App.getInstance().getSyncSettings().save();
	}

	/** Whether the last sync brought everything in step. */
	public boolean isSynced() {
		return !syncPending && !passwordWrong && syncClient != null && syncClient.getCode() == SyncEvent.CODE_OK;
	}

	/** Whether the sync client reaches the sync service. */
	public boolean isConnected() {
		return syncClient != null && syncClient.getCode() != SyncEvent.CODE_ERROR;
	}

	public synchronized SyncClient getSyncClient() {
		if (syncClient == null) {
			syncClient = new SyncClient();
		}
		return syncClient;
	}

	public synchronized CloudSyncCache getCloudCache() {
		if (cloudCache == null) {
			cloudCache = CloudSyncCache.load();
		}
		return cloudCache;
	}

	public boolean isPasswordWrong() {
		return passwordWrong;
	}

	/** The key of the sync files: the one set last, or the one of the stored sync password. */
	public synchronized byte[] getKey() throws Exception {
		if (key == null) {
			key = SyncPasswordUtil.deriveKey(App.getInstance().getSyncSettings().getSyncPassword());
		}
		return key;
	}

	/** The tag of a key in the names of the sync files made with it: 8 hex digits of its MD5. */
	public static String keyTag(byte[] key) {
		return AppUtil.keyOf(java.util.Base64.getEncoder().encodeToString(key)).substring(0, 8);
	}

	public synchronized void changeKey(byte[] key, boolean a, boolean b, boolean c) {
		this.key = key;
		passwordWrong = false;
	}

	/**
	 * Lists the account's sync files and applies the newest one not uploaded by this client and
	 * not applied yet; a file that does not decrypt marks the sync password as wrong.
	 */
	public void syncNow() throws Exception {
		syncPending = false;
		App.getInstance().fireSyncEvent(new SyncEvent(SyncEvent.SYNC_STARTED));
		try {
			synchronized (this) {
				key = null;
			}
			SyncClient client = getSyncClient();
			CloudSyncCache cache = getCloudCache();
			ArrayList<Info> list = client.getFileList(cache, true);
			list.sort(Comparator.comparingLong(Info::getTime).reversed());
			if (list.isEmpty() || AppUtil.isEmpty(App.getInstance().getSyncSettings().getSyncPassword())) {
				return;
			}
			passwordWrong = !keyTag(getKey()).equals(list.get(0).getKeyTag());
			if (passwordWrong) {
				throw new Exception("同步密码错误");
			}
			if (!list.get(0).isDownloaded() && !cache.getSelfId().equals(list.get(0).getTaskId())) {
				client.downloadConfig(cache, list.get(0));
			}
		} finally {
			App.getInstance().fireSyncEvent(new SyncEvent(SyncEvent.SYNC_FINISHED));
			SwingUtilities.invokeLater(() -> App.getInstance().refreshSyncState());
		}
	}

	public void startSync() {
		try {
			syncNow();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void synchronize() {
		reloadSync();
	}

	public void reloadSync() {
		App.executor.execute(this::startSync);
	}

	/**
	 * Sends a sync mail to the mailbox itself: its zip attachment holds the deletions, quick
	 * commands, connections (each with its folder) and histories, in the form the mail reader
	 * applies. The subject carries this client's task id.
	 */
	public void sendSyncEmail(MailCache cache) throws Exception {
		MailSyncConfig config = App.getInstance().getSyncConfig();
		JSONObject json = new JSONObject();
		json.put("deletions", App.getInstance().getDeletionLog().toJson());
		json.put("quick_commands", QuickCmdSync.toJsonGroups(App.getQuickCmdStore().getGroupStore().getGroups()));
		JSONObject connections = new JSONObject();
		File root = App.getInstance().getConfigManager().getRootDir();
		for (ServerConfig server : App.getInstance().getConfigManager().getServersByModifyTime()) {
			if (server.getConfigId() != null) {
				JSONObject one = (JSONObject) JSON.toJSON(server);
				one.put("folder", root.toPath().relativize(new File(server.getFilePath()).getParentFile().toPath()).toString());
				connections.put(server.getConfigId(), one);
			}
		}
		json.put("connections", connections);
		json.put("cmd_history", HistorySync.cmdHistoryToJson());
		json.put("file_history", HistorySync.fileHistoryToJson());
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		try (ZipOutputStream out = new ZipOutputStream(zip)) {
			out.putNextEntry(new ZipEntry(MailSyncConfig.JSON_NAME));
			out.write(json.toJSONString().getBytes(StandardCharsets.UTF_8));
		}
		Properties props = new Properties();
		props.setProperty("mail.smtp.host", config.getSmtpHost());
		props.setProperty("mail.smtp.port", config.getSmtpPort() + "");
		props.setProperty("mail.smtp.ssl.enable", "true");
		props.setProperty("mail.smtp.auth", "true");
		Session session = Session.getInstance(props, new Authenticator() {
			@Override
			protected PasswordAuthentication getPasswordAuthentication() {
				return new PasswordAuthentication(config.getEmail(), config.getAuthPassword());
			}
		});
		MimeMessage message = new MimeMessage(session);
		message.setFrom(new InternetAddress(config.getEmail()));
		message.setRecipient(Message.RecipientType.TO, new InternetAddress(config.getEmail()));
		message.setSubject("fs_sync_" + cache.getTaskId() + "_" + System.currentTimeMillis());
		MimeBodyPart part = new MimeBodyPart();
		part.setDataHandler(new DataHandler(new ByteArrayDataSource(zip.toByteArray(), "application/zip")));
		part.setFileName(MailSyncConfig.SYNC_FILE);
		message.setContent(new MimeMultipart(part));
		Transport.send(message);
		App.getInstance().getMailSyncFrame().getSyncPanel().log("发送同步邮件成功");
	}
}
