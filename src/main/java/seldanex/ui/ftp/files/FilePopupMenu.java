/*
 * Builds the table's context menu. Refresh, upload and the two create items are always enabled;
 * download, edit and delete need a selected row. All but the create items hand straight to the
 * FtpPanel. Create asks for a name on the event thread, then makes the folder or empty file on
 * App.executor so the remote call does not block the UI.
 */
package seldanex.ui.ftp.files;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

import seldanex.App;
import seldanex.ui.FileTable;
import seldanex.ui.ftp.FtpPanel;
import seldanex.ui.ftp.tree.DirectoryTree;

/**
 * The right-click menu of the SFTP file table.
 */
public class FilePopupMenu extends JPopupMenu {
	private static final long serialVersionUID = 1L;

	public FilePopupMenu(FileTable table, FileModel model, DirectoryTree tree) {
		FtpPanel panel = table.getOwner();
		// Selection is read once, when the menu is built, so enablement reflects the table at the
		// moment it opens.
		boolean selected = table.getSelectedRow() > -1;
		add(item("刷新", true, () -> panel.refresh()));
		addSeparator();
		add(item("下载", selected, () -> panel.download()));
		add(item("上传...", true, () -> panel.upload(table)));
		add(item("编辑", selected, () -> panel.editSelected(true)));
		addSeparator();
		add(item("新建文件夹", true, () -> create(panel, model, true)));
		add(item("新建文件", true, () -> create(panel, model, false)));
		add(item("删除", selected, () -> panel.deleteSelected(table)));
	}

	/**
	 * Wraps a Runnable as the item's action.
	 */
	JMenuItem item(String text, boolean enabled, Runnable action) {
		JMenuItem item = new JMenuItem(text);
		item.setEnabled(enabled);
		item.addActionListener(e -> action.run());
		return item;
	}

	/**
	 * Asks for a name, then makes a directory or an empty file in the directory shown.
	 */
	void create(FtpPanel panel, FileModel model, boolean directory) {
		String name = JOptionPane.showInputDialog(panel, directory ? "文件夹名称" : "文件名称");
		// Cancelling the input (null), a blank name, or no directory being shown ends the action
		// silently.
		if (name == null || name.trim().isEmpty() || model.getDir() == null) {
			return;
		}
		// The target path is read now, on the event thread, so navigating away before the
		// background task runs does not change it.
		String base = model.getDir().getPath();
		// On failure the trace is printed and a message names which kind of item could not be
		// created.
		App.executor.execute(() -> {
			try {
				if (directory) {
					panel.createDirectory(panel, base, name.trim(), false, true);
				} else {
					panel.createFile(base, name.trim());
				}
			} catch (Exception e) {
				e.printStackTrace();
				JOptionPane.showMessageDialog(panel, (directory ? "创建文件夹失败!\n" : "创建文件失败!\n") + e.getMessage());
			}
		});
	}
}
