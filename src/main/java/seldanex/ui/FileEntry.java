package seldanex.ui;

import java.io.File;

import seldanex.ServerConfig;

/**
 * A file in a tree: a saved connection in the connection tree.
 */
public class FileEntry {
	File file;
	int type = ServerConfig.TYPE_TERMINAL;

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

	public int getNodeType() {
		return ServerConfig.TYPE_SERVER;
	}

	@Override
	public String toString() {
		return getName();
	}
}
