package seldanex.ui.filetree;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Model of the connection tree; a name typed into the tree's editor renames the node on disk.
 */
public class FileTreeModel extends DefaultTreeModel {
	private static final long serialVersionUID = 1L;
	FileTree fileTree;

	public FileTreeModel(DefaultMutableTreeNode root, FileTree fileTree) {
		super(root);
		this.fileTree = fileTree;
	}

	@Override
	public void valueForPathChanged(TreePath path, Object newValue) {
		fileTree.renameNode((DefaultMutableTreeNode) path.getLastPathComponent(), newValue.toString().trim());
	}
}
