package seldanex.ftp;

/**
 * A file or directory found on the server while listing a tree for download or delete.
 */
public class RemoteEntry {
	String path;
	boolean directory;
	long size;
	long modifiedTime;
	boolean link;

	public RemoteEntry(String path, boolean directory, long size, boolean link) {
		this.path = path;
		this.directory = directory;
		this.size = size;
		this.link = link;
	}

	public RemoteEntry(String path, long size, long modifiedTime, boolean directory) {
		this.path = path;
		this.size = size;
		this.modifiedTime = modifiedTime;
		this.directory = directory;
	}

	public String getPath() {
		return path;
	}

	/**
	 * The last segment of the path ("/" for the root).
	 */
	public String getName() {
		String p = path;
		while (p.length() > 1 && p.endsWith("/")) {
			p = p.substring(0, p.length() - 1);
		}
		int i = p.lastIndexOf('/');
		return i < 0 || p.length() == 1 ? p : p.substring(i + 1);
	}

	public boolean isDirectory() {
		return directory;
	}

	public long getSize() {
		return size;
	}

	public long getModifiedTime() {
		return modifiedTime;
	}

	@Override
	public String toString() {
		return path;
	}
}
