package seldanex.ui;

import java.io.File;

import seldanex.ServerConfig;

/**
 * A file in a tree: a saved connection in the connection tree, a remote file in the SFTP panel, or
 * a local file picked for upload.
 */
public class FileEntry {
	File file;
	int type = ServerConfig.TYPE_TERMINAL;
	long size;
	long modifiedTime;
	String permissions = "";

	public FileEntry() {
	}

	/**
	 * A remote file at this path.
	 */
	public FileEntry(String path, long size, long modifiedTime, String permissions) {
		this.file = new File(path);
		this.size = size;
		this.modifiedTime = modifiedTime;
		this.permissions = permissions;
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public String getName() {
		return file.getName();
	}

	public String getPath() {
		return file.getAbsolutePath();
	}

	/**
	 * The kind of connection, ServerConfig.TYPE_TERMINAL or TYPE_SCREEN.
	 */
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getLocalPath() {
		return file.getPath();
	}

	public String getRemotePath() {
		return file.getPath();
	}

	public boolean isDirectory() {
		return false;
	}

	public long getSize() {
		return size;
	}

	public long getModifiedTime() {
		return modifiedTime;
	}

	public String getPermissions() {
		return permissions;
	}

	public int getNodeType() {
		return ServerConfig.TYPE_SERVER;
	}

	@Override
	public String toString() {
		return getName();
	}
}
