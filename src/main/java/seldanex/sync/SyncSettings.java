/*
 * Keeps the auto sync switch and the sync password in a JSON file in the sync folder, passing the
 * password through PasswordCipher on save and back on load. load builds a new instance from the
 * file and save writes the current fields. setSyncPassword changes the instance App holds and
 * saves it at once, while setAutoSync changes only memory, so its callers must call save.
 */
package seldanex.sync;

import com.alibaba.fastjson.JSONObject;

import java.io.File;

import seldanex.App;
import seldanex.AppUtil;
import seldanex.AppDirs;
import seldanex.PasswordCipher;
import seldanex.sync.dialog.SetSyncPasswordDialog;

/**
 * The cloud sync settings, saved in the sync folder: auto sync and the sync password (kept
 * encrypted).
 */
public class SyncSettings {
	boolean autoSync = true;
	String syncPassword = "";

	static String path() {
		return AppDirs.syncDir + File.separator + "sync_settings.json";
	}

	/**
	 * Any exception while reading, parsing or decrypting is swallowed. A missing file therefore
	 * yields auto sync on and an empty password, and fields set before the failure keep their
	 * loaded values.
	 */
	public static SyncSettings load() {
		SyncSettings settings = new SyncSettings();
		try {
			JSONObject json = JSONObject.parseObject(AppUtil.readFile(path()));
			settings.autoSync = json.getBooleanValue("auto_sync");
			String pw = json.getString("sync_password");
			settings.syncPassword = AppUtil.isEmpty(pw) ? "" : PasswordCipher.decrypt(pw);
		} catch (Exception e) {
		}
		return settings;
	}

	public synchronized void save() {
		JSONObject json = new JSONObject();
		json.put("auto_sync", autoSync);
		try {
			// An empty password is written as an empty string rather than encrypted; if encryption
			// throws, the file is still written with auto_sync only.
			json.put("sync_password", AppUtil.isEmpty(syncPassword) ? "" : PasswordCipher.encrypt(syncPassword));
		} catch (Exception e) {
			e.printStackTrace();
		}
		new File(AppDirs.syncDir).mkdirs();
		AppUtil.writeStringToFile(json.toJSONString(), path());
	}

	public static void setSyncPassword(String password) {
		SyncSettings settings = App.getInstance().getSyncSettings();
		settings.syncPassword = password;
		settings.save();
	}

	public String getSyncPassword() {
		return syncPassword;
	}

	public boolean isAutoSync() {
		return autoSync;
	}

	public void setAutoSync(boolean autoSync) {
		this.autoSync = autoSync;
	}

	/**
	 * Opens the set-password dialog over the cloud sync window.
	 */
	public void changeSyncPassword() {
		new SetSyncPasswordDialog(App.getInstance().getCloudSyncFrame()).setVisible(true);
	}
}
