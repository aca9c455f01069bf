package seldanex.sync;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.File;
import java.util.LinkedHashMap;

import seldanex.AppUtil;
import seldanex.AppDirs;
import seldanex.SyncTask.Info;

/**
 * The cache of the cloud sync, saved in the sync folder: this client's task id, the account's
 * sync files seen so far by uid, the task versions of the last file applied and the sync
 * password of the account panel.
 */
public class CloudSyncCache {
	String selfId = AppUtil.randomText(8);
	String password = "";
	JSONObject taskVersions = new JSONObject();
	LinkedHashMap<String, Info> infos = new LinkedHashMap<>();

	static String path() {
		return AppDirs.syncDir + File.separator + "cloud_cache.json";
	}

	public static CloudSyncCache load() {
		try {
			return JSONObject.parseObject(AppUtil.readFile(path()), CloudSyncCache.class);
		} catch (Exception e) {
			return new CloudSyncCache();
		}
	}

	public synchronized void save() {
		new File(AppDirs.syncDir).mkdirs();
		AppUtil.writeStringToFile(JSONObject.toJSONString(this, SerializerFeature.PrettyFormat), path());
	}

	public synchronized Info getInfo(String uid) {
		return infos.get(uid);
	}

	public synchronized void add(Info info) {
		infos.put(info.getUid(), info);
	}

	public synchronized void clear() {
		infos.clear();
	}

	public String getSelfId() {
		return selfId;
	}

	public void setSelfId(String selfId) {
		this.selfId = selfId;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public JSONObject getTaskVersions() {
		return taskVersions;
	}

	public void setTaskVersions(JSONObject taskVersions) {
		this.taskVersions = taskVersions;
	}

	public LinkedHashMap<String, Info> getInfos() {
		return infos;
	}

	public void setInfos(LinkedHashMap<String, Info> infos) {
		this.infos = infos;
	}
}
