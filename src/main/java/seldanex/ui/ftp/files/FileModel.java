/*
 * Table model for a file listing. setDir copies a FolderEntry's sub-folders, then its files, into
 * one row list, so row indexes match that order. getValueAt formats the name, size, time and
 * permissions of each row for four columns. removePath drops a row both from the row list and from
 * the FolderEntry it came from, keeping the two in step.
 */
package seldanex.ui.ftp.files;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.table.AbstractTableModel;

import seldanex.ui.FolderEntry;
import seldanex.ui.FileEntry;

/**
 * The rows of the SFTP file table: the sub-directories (FolderEntry), then the files (FileEntry)
 * of the directory shown.
 */
public class FileModel extends AbstractTableModel {
	private static final long serialVersionUID = 1L;
	static final String[] COLUMNS = { "名称", "大小", "修改时间", "权限" };
	static SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");

	/**
	 * Holds only FolderEntry and FileEntry objects. Any other type would fail the casts in
	 * getValueAt and removePath.
	 */
	ArrayList<Object> items = new ArrayList<>();
	FolderEntry dir;
	boolean local;

	/**
	 * @param local whether the rows are local files (the SFTP panel shows remote ones)
	 */
	public FileModel(boolean local) {
		this.local = local;
	}

	/**
	 * dir must not be null, since its lists are read right away. The whole table is refreshed.
	 */
	public void setDir(FolderEntry dir) {
		this.dir = dir;
		items.clear();
		items.addAll(dir.getDirs());
		items.addAll(dir.getChildren());
		fireTableDataChanged();
	}

	public FolderEntry getDir() {
		return dir;
	}

	public Object getItem(int row) {
		return items.get(row);
	}

	/**
	 * Drops the row of a path, from the directory too.
	 */
	public void removePath(String path) {
		// Only the first row with an equal path is removed. It is removed from both of dir's lists
		// because the row may be either kind, and only the one deleted row is reported to the
		// table.
		for (int i = 0; i < items.size(); i++) {
			Object o = items.get(i);
			String p = o instanceof FolderEntry ? ((FolderEntry) o).getPath() : ((FileEntry) o).getPath();
			if (p.equals(path)) {
				items.remove(i);
				dir.getDirs().remove(o);
				dir.getChildren().remove(o);
				fireTableRowsDeleted(i, i);
				return;
			}
		}
	}

	@Override
	public int getRowCount() {
		return items.size();
	}

	@Override
	public int getColumnCount() {
		return COLUMNS.length;
	}

	@Override
	public String getColumnName(int column) {
		return COLUMNS[column];
	}

	@Override
	public Object getValueAt(int row, int column) {
		Object o = items.get(row);
		if (o instanceof FolderEntry) {
			FolderEntry d = (FolderEntry) o;
			// Folders show an empty size cell.
			return column == 0 ? d.getName() : column == 1 ? "" : column == 2 ? time(d.getModifiedTime()) : d.getPermissions();
		}
		FileEntry f = (FileEntry) o;
		return column == 0 ? f.getName() : column == 1 ? size(f.getSize()) : column == 2 ? time(f.getModifiedTime()) : f.getPermissions();
	}

	static String time(long millis) {
		// A time of 0 shows as an empty cell.
		return millis == 0 ? "" : timeFormat.format(new Date(millis));
	}

	/**
	 * For example, 1023 gives "1023 B", 1536 gives "1.5 KB" and 1048576 gives "1.0 MB". Anything
	 * larger stays in MB, and the decimal mark follows the default locale.
	 */
	static String size(long size) {
		if (size < 1024) {
			return size + " B";
		}
		return size < 1024 * 1024 ? String.format("%.1f KB", size / 1024.0) : String.format("%.1f MB", size / 1024.0 / 1024.0);
	}
}
