package seldanex;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;

import seldanex.event.AppEvent;

/**
 * The saved connections and their folders, as found under the conn folder: each connection is
 * a JSON file, each folder a directory named by its id that keeps its own config in
 * FOLDER_CONFIG. Connections are cached by the absolute path of their file.
 */
public class ConfigManager {
	public static final String FOLDER_CONFIG = ".folder.json";

	final HashMap<String, ServerConfig> servers = new HashMap<>();
	final HashMap<String, FolderConfig> folders = new HashMap<>();

	public File getRootDir() {
		return new File(AppDirs.connDir);
	}

	/**
	 * True for a file that holds a connection.
	 */
	public static boolean isConfigFile(File file) {
		return file.isFile() && file.getName().endsWith(".json") && !file.getName().startsWith(".");
	}

	public synchronized void load() {
		servers.clear();
		folders.clear();
		getRootDir().mkdirs();
		scan(getRootDir());
	}

	void scan(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				loadFolder(file);
				scan(file);
			} else if (isConfigFile(file)) {
				loadServerConfig(file.getAbsolutePath());
			}
		}
	}

	/**
	 * The id of the folder holding the file, or null for the top of the conn folder.
	 */
	String parentIdOf(File file) {
		File parent = file.getAbsoluteFile().getParentFile();
		if (parent.equals(getRootDir().getAbsoluteFile())) {
			return null;
		}
		return parent.getName();
	}

	FolderConfig loadFolder(File dir) {
		FolderConfig folder = new FolderConfig();
		folder.setConfigPath(new File(dir, FOLDER_CONFIG).getAbsolutePath());
		if (new File(folder.getConfigPath()).exists()) {
			try {
				folder.load();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		folder.setId(dir.getName());
		folder.setName(dir.getName());
		folder.setParentId(parentIdOf(dir));
		folders.put(folder.getId(), folder);
		return folder;
	}

	/**
	 * Reads the connection file at path; a file that cannot be read gives a config with
	 * STATUS_INVALID.
	 */
	public synchronized ServerConfig loadServerConfig(String path) {
		File file = new File(path);
		ServerConfig config = null;
		try {
			config = JSON.parseObject(AppUtil.readFile(path), ServerConfig.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (config == null) {
			config = new ServerConfig();
			config.setName(file.getName().replace(".json", ""));
			config.setStatus(ServerConfig.STATUS_INVALID);
		}
		config.setFilePath(file.getAbsolutePath());
		config.setParentId(parentIdOf(file));
		servers.put(file.getAbsolutePath(), config);
		return config;
	}

	public synchronized ServerConfig getServer(String path) {
		ServerConfig config = servers.get(new File(path).getAbsolutePath());
		if (config == null && new File(path).exists()) {
			config = loadServerConfig(path);
		}
		return config;
	}

	public synchronized FolderConfig getFolder(String id) {
		return folders.get(id);
	}

	/**
	 * Makes the folder directory under parentPath and saves its config.
	 */
	public FolderConfig createFolderConfig(String parentPath, String name) {
		File dir = new File(parentPath, name);
		dir.mkdirs();
		FolderConfig folder;
		synchronized (this) {
			folder = loadFolder(dir);
		}
		try {
			folder.save();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return folder;
	}

	/**
	 * Writes the connection to its file, stamping its modify time.
	 */
	public void saveServerConfig(ServerConfig config) {
		config.setModifyTime(System.currentTimeMillis());
		writeServerConfig(config);
	}

	/**
	 * Writes the connection to its file, stamping the time it was opened.
	 */
	public void recordAccess(ServerConfig config) {
		config.setAccessTime(System.currentTimeMillis());
		writeServerConfig(config);
	}

	void writeServerConfig(ServerConfig config) {
		if (config.getConfigId() == null) {
			config.setConfigId(AppUtil.randomText(16));
		}
		File file = new File(config.getFilePath());
		file.getParentFile().mkdirs();
		AppUtil.writeStringToFile(JSON.toJSONString(config, SerializerFeature.PrettyFormat), file.getAbsolutePath());
		synchronized (this) {
			config.setParentId(parentIdOf(file));
			servers.put(file.getAbsolutePath(), config);
		}
		reloadUi();
	}

	/**
	 * Follows a connection file that was moved on disk.
	 */
	public synchronized void moveTo(String oldPath, String newPath) {
		removeServer(oldPath);
		loadServerConfig(newPath);
	}

	/**
	 * Takes in a folder that was created or moved on disk, with what it holds.
	 */
	public synchronized void createDirectory(String path) {
		load();
	}

	public synchronized void removeServer(String path) {
		servers.remove(new File(path).getAbsolutePath());
	}

	public synchronized ArrayList<ServerConfig> getServersByAccessTime() {
		ArrayList<ServerConfig> list = new ArrayList<>(servers.values());
		list.sort(Comparator.comparingLong(ServerConfig::getAccessTime).reversed());
		return list;
	}

	public synchronized ArrayList<ServerConfig> getServersByModifyTime() {
		ArrayList<ServerConfig> list = new ArrayList<>(servers.values());
		list.sort(Comparator.comparingLong(ServerConfig::getModifyTime).reversed());
		return list;
	}

	/**
	 * Records in the deletion log the connections saved in file, or under it for a folder.
	 */
	public synchronized void recordDeletion(File file) {
		String path = file.getAbsolutePath();
		for (ServerConfig config : servers.values()) {
			if (config.getConfigId() != null && (config.getFilePath().equals(path) || config.getFilePath().startsWith(path + File.separator))) {
				App.getInstance().getDeletionLog().add(config.getConfigId(), config.getName(), seldanex.sync.DeletedItem.TYPE_CONNECTION);
			}
		}
	}

	/**
	 * Takes in the synced connections, keyed by config id, each with the folder path under the
	 * conn folder it lies in ("folder"): a connection newer than the stored one with its id, or
	 * unknown here, is written; one the deletion log holds a later deletion of is removed here.
	 */
	public void applyConnections(JSONObject connections) {
		HashMap<String, ServerConfig> byId = new HashMap<>();
		for (ServerConfig config : getServersByModifyTime()) {
			if (config.getConfigId() != null) {
				byId.put(config.getConfigId(), config);
			}
		}
		for (String id : connections.keySet()) {
			JSONObject json = connections.getJSONObject(id);
			ServerConfig remote = json.toJavaObject(ServerConfig.class);
			remote.setConfigId(id);
			ServerConfig local = byId.get(id);
			if (local == null || remote.getModifyTime() > local.getModifyTime()) {
				String folder = json.getString("folder");
				File dir = folder == null ? getRootDir() : new File(getRootDir(), folder);
				remote.setFilePath(local != null ? local.getFilePath() : new File(dir, remote.getName() + ".json").getAbsolutePath());
				byId.put(id, remote);
			}
		}
		for (ServerConfig config : byId.values()) {
			if (App.getInstance().getDeletionLog().getTime(config.getConfigId()) > config.getModifyTime()) {
				new File(config.getFilePath()).delete();
			} else if (config.getFilePath() != null && !config.equals(getServer(config.getFilePath()))) {
				writeServerConfig(config);
			}
		}
		load();
		reloadUi();
	}

	/**
	 * Tells the windows that the saved connections changed.
	 */
	public void reloadUi() {
		App.getInstance().fireEvent(new AppEvent(AppEvent.CONFIG_CHANGED));
	}
}
