/*
 * A modal dialog wrapping a file chooser that allows several files and folders to be picked.
 * Approving it stores the chooser's current folder in the app config and saves the config, so the
 * next chooser opens there. Callers read getResult, then getSelectedList, once the dialog hides.
 */
package seldanex.ui.ftp;

import java.awt.BorderLayout;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JFileChooser;

import seldanex.App;
import seldanex.AppUtil;
import seldanex.ui.FolderEntry;
import seldanex.ui.FileEntry;

/**
 * The chooser of local files and folders to upload. It starts in the folder of the last upload.
 */
public class UploadChooser extends JDialog {
	private static final long serialVersionUID = 1L;

	JFileChooser chooser;
	/**
	 * Stays CANCEL_OPTION unless the approve command arrives, so closing the window also reads as
	 * a cancel.
	 */
	int result = JFileChooser.CANCEL_OPTION;

	public UploadChooser(Window owner, String title) {
		super(owner, title, ModalityType.APPLICATION_MODAL);
		String start = App.getInstance().getConfig().getUploadPath();
		// An empty stored path passes null, which makes the chooser open in the user's default
		// directory.
		chooser = new JFileChooser(AppUtil.isEmpty(start) ? null : start);
		chooser.setMultiSelectionEnabled(true);
		chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		// Both approve and cancel commands reach this listener, and either one hides the dialog.
		chooser.addActionListener(e -> {
			if (JFileChooser.APPROVE_SELECTION.equals(e.getActionCommand())) {
				result = JFileChooser.APPROVE_OPTION;
				// This saves the folder being browsed, not the parent of a chosen file.
				App.getInstance().getConfig().setUploadPath(getBaseDir());
				App.getInstance().saveConfig();
			}
			setVisible(false);
		});
		getContentPane().add(chooser, BorderLayout.CENTER);
		pack();
	}

	public int getResult() {
		return result;
	}

	/**
	 * The folder the chooser shows.
	 */
	public String getBaseDir() {
		return chooser.getCurrentDirectory().getPath();
	}

	/**
	 * The chosen folders as FolderEntry and files as FileEntry.
	 */
	public ArrayList<Object> getSelectedList() {
		ArrayList<Object> list = new ArrayList<>();
		// With nothing chosen, the returned list is empty.
		for (File file : chooser.getSelectedFiles()) {
			if (file.isDirectory()) {
				list.add(new FolderEntry(file));
			} else {
				FileEntry entry = new FileEntry();
				entry.setFile(file);
				list.add(entry);
			}
		}
		return list;
	}
}
