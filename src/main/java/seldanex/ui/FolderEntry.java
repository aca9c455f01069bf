package seldanex.ui;

import java.io.File;
import java.util.ArrayList;

/**
 * A folder in a tree, with the files found in it: a connection folder, a remote directory in the
 * SFTP panel (with its sub-directories), or a local folder picked for upload.
 */
public class FolderEntry {
	File file;
	ArrayList<FileEntry> children = new ArrayList<>();
	ArrayList<FolderEntry> dirs = new ArrayList<>();
	long modifiedTime;
	String permissions = "";

	public FolderEntry(File file) {
		this.file = file;
	}

	/**
	 * A remote directory at this path.
	 */
	public FolderEntry(String path, long modifiedTime, String permissions) {
		this.file = new File(path);
		this.modifiedTime = modifiedTime;
		this.permissions = permissions;
	}

	public File getFile() {
		return file;
	}

	public String getName() {
		return file.getName();
	}

	public String getPath() {
		return file.getPath();
	}

	public String getLocalPath() {
		return file.getPath();
	}

	public long getModifiedTime() {
		return modifiedTime;
	}

	public String getPermissions() {
		return permissions;
	}

	public ArrayList<FolderEntry> getDirs() {
		return dirs;
	}

	public ArrayList<FileEntry> getChildren() {
		return children;
	}

	public void removeFile(String path) {
		children.removeIf(entry -> entry.getPath().equals(path));
	}

	@Override
	public String toString() {
		return getName();
	}
}
