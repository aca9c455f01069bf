package seldanex.sync;

import java.util.ArrayList;
import java.util.Comparator;

import javax.swing.SwingUtilities;

import seldanex.App;
import seldanex.CommandKeys;
import seldanex.SyncTask.Info;
import seldanex.event.SyncEvent;

/**
 * Keeps the settings in step with the sync service. A change that others should see asks for a
 * sync; the sync runs when sync is set up (account signed in, auto sync on, sync password given):
 * it lists the account's sync files and applies the newest one that another client uploaded and
 * this one has not applied yet.
 */
public class SyncManager {
	boolean syncPending;
	FtpPanel syncClient;
	Lexicon mailList;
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
				&& !CommandKeys.isEmpty(App.getInstance().getSyncSettings().getSyncPassword());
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

	public synchronized FtpPanel getSyncClient() {
		if (syncClient == null) {
			syncClient = new FtpPanel();
		}
		return syncClient;
	}

	public synchronized Lexicon getMailList() {
		if (mailList == null) {
			mailList = Lexicon.load();
		}
		return mailList;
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
		return CommandKeys.keyOf(java.util.Base64.getEncoder().encodeToString(key)).substring(0, 8);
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
			FtpPanel client = getSyncClient();
			Lexicon cache = getMailList();
			ArrayList<Info> list = client.getFileList(cache, true);
			list.sort(Comparator.comparingLong(Info::getTime).reversed());
			if (list.isEmpty() || CommandKeys.isEmpty(App.getInstance().getSyncSettings().getSyncPassword())) {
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
}
