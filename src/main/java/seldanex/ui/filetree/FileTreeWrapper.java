/*
 * Puts the given tree at the centre of a see-through BorderLayout panel, so the tree fills the
 * whole panel, and keeps the list panel it was built with.
 */
package seldanex.ui.filetree;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import seldanex.ui.ServerListPanel;

/**
 * Holds the connection tree inside its scroll pane.
 */
public class FileTreeWrapper extends JPanel {
	private static final long serialVersionUID = 1L;
	ServerListPanel listPanel;
	FileTree fileTree;

	public FileTreeWrapper(ServerListPanel listPanel, FileTree fileTree) {
		super(new BorderLayout());
		this.listPanel = listPanel;
		this.fileTree = fileTree;
		// Not opaque, so whatever lies behind this panel shows through wherever the tree itself
		// does not paint.
		setOpaque(false);
		add(fileTree, BorderLayout.CENTER);
	}
}
