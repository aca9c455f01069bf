package seldanex.ui;

import java.io.File;
import java.util.ArrayList;

/**
 * A folder in a tree, with the files found in it.
 */
public class ConfigHolder {
	File file;
	ArrayList<FileEntry> children = new ArrayList<>();

	public ConfigHolder(File file) {
		this.file = file;
	}

	public File getFile() {
		return file;
	}

	public String getName() {
		return file.getName();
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
