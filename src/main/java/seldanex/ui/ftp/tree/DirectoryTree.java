package seldanex.ui.ftp.tree;

import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import seldanex.ui.FolderEntry;
import seldanex.ui.FileTable;
import seldanex.ui.ftp.FtpPanel;
import seldanex.ui.ftp.files.FileModel;

/**
 * The directory tree of the SFTP panel: the remote directories from "/" down to the ones listed so
 * far. Choosing a directory lists it.
 */
public class DirectoryTree extends JTree {
	private static final long serialVersionUID = 1L;

	DefaultMutableTreeNode root = new DefaultMutableTreeNode(new FolderEntry("/", 0, ""));
	DefaultTreeModel treeModel = new DefaultTreeModel(root, true);
	FtpPanel owner;
	FileTable fileTable;
	FileModel fileModel;
	boolean showFiles = true;
	boolean showing;

	public DirectoryTree(boolean local, FileModel fileModel) {
		this.fileModel = fileModel;
		setModel(treeModel);
		addTreeSelectionListener(e -> {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) getLastSelectedPathComponent();
			if (!showing && node != null && owner != null) {
				owner.navigate(((FolderEntry) node.getUserObject()).getPath(), true, true);
			}
		});
	}

	@Override
	public String convertValueToText(Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
		Object dir = ((DefaultMutableTreeNode) value).getUserObject();
		if (dir instanceof FolderEntry) {
			return ((FolderEntry) dir).getName().isEmpty() ? "/" : ((FolderEntry) dir).getName();
		}
		return super.convertValueToText(value, selected, expanded, leaf, row, hasFocus);
	}

	public void setShowFiles(boolean showFiles) {
		this.showFiles = showFiles;
	}

	public void setOwner(FtpPanel owner) {
		this.owner = owner;
	}

	public void setListener(FtpPanel listener) {
		this.owner = listener;
	}

	public void setFileTable(FileTable fileTable) {
		this.fileTable = fileTable;
	}

	/**
	 * The node of a path, or null if the tree does not hold it.
	 */
	public DefaultMutableTreeNode findNode(String path) {
		Enumeration<?> e = root.breadthFirstEnumeration();
		while (e.hasMoreElements()) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
			if (((FolderEntry) node.getUserObject()).getPath().equals(path)) {
				return node;
			}
		}
		return null;
	}

	/**
	 * The node of a path, made with the nodes above it where missing.
	 */
	DefaultMutableTreeNode makeNode(String path) {
		DefaultMutableTreeNode node = root;
		String current = "";
		for (String name : path.split("/")) {
			if (name.isEmpty()) {
				continue;
			}
			current = current + "/" + name;
			DefaultMutableTreeNode child = findNode(current);
			if (child == null) {
				child = new DefaultMutableTreeNode(new FolderEntry(current, 0, ""));
				node.add(child);
			}
			node = child;
		}
		return node;
	}

	/**
	 * Puts a listed directory into the tree with its sub-directories, then expands and selects it.
	 */
	public void showListing(FolderEntry listing) {
		DefaultMutableTreeNode node = makeNode(listing.getPath());
		node.setUserObject(listing);
		node.removeAllChildren();
		for (FolderEntry dir : listing.getDirs()) {
			node.add(new DefaultMutableTreeNode(dir));
		}
		treeModel.nodeStructureChanged(root);
		selectNode(node);
	}

	void selectNode(DefaultMutableTreeNode node) {
		TreePath path = new TreePath(node.getPath());
		showing = true;
		expandPath(path);
		setSelectionPath(path);
		scrollPathToVisible(path);
		showing = false;
	}

	public void selectPath(String path, boolean scrollTo, boolean expand) {
		DefaultMutableTreeNode node = findNode(path);
		if (node != null) {
			selectNode(node);
		}
	}

	/**
	 * Adds a new directory under its parent's node; the table shows it when the parent is the
	 * directory shown.
	 */
	public void addDirNode(FolderEntry newDir, String parentPath, String name, boolean open) {
		SwingUtilities.invokeLater(() -> {
			DefaultMutableTreeNode parent = findNode(parentPath);
			if (parent != null) {
				((FolderEntry) parent.getUserObject()).getDirs().add(newDir);
				treeModel.insertNodeInto(new DefaultMutableTreeNode(newDir), parent, parent.getChildCount());
			}
			if (open) {
				owner.navigate(newDir.getPath(), true, true);
			} else if (fileTable.getDir() != null && fileTable.getDir().getPath().equals(parentPath)) {
				fileTable.showListing(fileTable.getDir());
			}
		});
	}

	/**
	 * Drops the node of a deleted directory; may be called from any thread.
	 */
	public void removeNode(String path) {
		SwingUtilities.invokeLater(() -> {
			DefaultMutableTreeNode node = findNode(path);
			if (node != null && node != root) {
				treeModel.removeNodeFromParent(node);
			}
		});
	}
}
