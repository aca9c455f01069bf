package seldanex.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import seldanex.ui.ftp.FtpPanel;
import seldanex.ui.ftp.files.FileModel;
import seldanex.ui.ftp.files.FilePopupMenu;
import seldanex.ui.ftp.table.TypeAheadListener;
import seldanex.ui.ftp.tree.DirectoryTree;

/**
 * The file table of the SFTP panel: the directory shown, a row a sub-directory or file. A typed
 * letter selects the next name that starts with it; the right button opens the file menu, Delete
 * deletes the selection.
 */
public class FileTable extends JTable {
	private static final long serialVersionUID = 1L;

	FtpPanel owner;
	DirectoryTree tree;
	FileModel model;

	public FileTable(FtpPanel owner, DirectoryTree tree, boolean local) {
		this.owner = owner;
		this.tree = tree;
		setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		setShowGrid(false);
		TypeAheadListener typeAhead = new TypeAheadListener(this);
		addKeyListener(new KeyAdapter() {
			@Override
			public void keyTyped(KeyEvent e) {
				typeAhead.selectRowByKey(e);
			}

			@Override
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_DELETE && getSelectedRow() > -1) {
					owner.deleteSelection(FileTable.this, false);
				}
			}
		});
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				if (SwingUtilities.isRightMouseButton(e)) {
					int row = rowAtPoint(e.getPoint());
					if (row > -1 && !isRowSelected(row)) {
						setSelectedRow(row);
					}
					new FilePopupMenu(FileTable.this, model, tree).show(FileTable.this, e.getX(), e.getY());
				}
			}
		});
	}

	public void setFileModel(FileModel model) {
		this.model = model;
		setModel(model);
		setAutoCreateRowSorter(true);
		getColumnModel().getColumn(0).setPreferredWidth(220);
	}

	public FileModel getItemModel() {
		return model;
	}

	public FtpPanel getOwner() {
		return owner;
	}

	public TransferHandler getFileTransferHandler() {
		return getTransferHandler();
	}

	/**
	 * The sub-directory or file of a row of the view.
	 */
	public Object getRowItem(int row) {
		return model.getItem(convertRowIndexToModel(row));
	}

	public ArrayList<Object> getSelectedItems() {
		ArrayList<Object> list = new ArrayList<>();
		for (int row : getSelectedRows()) {
			list.add(getRowItem(row));
		}
		return list;
	}

	public void showListing(FolderEntry dir) {
		model.setDir(dir);
	}

	/**
	 * The directory shown.
	 */
	public FolderEntry getDir() {
		return model.getDir();
	}

	public void setSelectedRow(int row) {
		setRowSelectionInterval(row, row);
		scrollToRow(row);
	}

	public void scrollToRow(int row) {
		scrollRectToVisible(getCellRect(row, 0, true));
	}

	/**
	 * Selects the row of a path, if it is shown.
	 */
	public void selectPath(String path) {
		for (int row = 0; row < getRowCount(); row++) {
			Object o = getRowItem(row);
			String p = o instanceof FolderEntry ? ((FolderEntry) o).getPath() : ((FileEntry) o).getPath();
			if (p.equals(path)) {
				setRowSelectionInterval(row, row);
				return;
			}
		}
	}

	/**
	 * Drops the row of a deleted path; may be called from any thread.
	 */
	public void removePath(String path) {
		SwingUtilities.invokeLater(() -> model.removePath(path));
	}
}
