/*
 * Renames a folder as soon as it is built, without showing this frame: an input dialog prefilled
 * with the current name asks for a new one, and the folder under parentDir is renamed to the
 * trimmed answer.
 */
package seldanex.ui.config;

import java.io.File;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

import seldanex.MainWindow;
import seldanex.ServerConfig;
import seldanex.ui.PopupFrame;

/**
 * The folder editor: asks for the folder's new name and renames it on disk.
 */
public class FolderConfigDialog extends JFrame {
	private static final long serialVersionUID = 1L;

	public FolderConfigDialog(String parentDir, PopupFrame popupFrame, MainWindow owner, ServerConfig config,
			DefaultMutableTreeNode node) {
		String name = JOptionPane.showInputDialog(owner, "名称:", config.getName());
		// Cancel gives null and a blank answer is skipped, but the popup's keep-visible flag is
		// cleared below in every case.
		if (name != null && !name.trim().isEmpty()) {
			new File(parentDir, config.getName()).renameTo(new File(parentDir, name.trim()));
			if (popupFrame != null) {
				popupFrame.getContentPanel().getAllPanel().getFileTree().reload();
			}
		}
		if (popupFrame != null) {
			popupFrame.setKeepVisibleConfig(false);
		}
	}
}
