package seldanex.ui.filetree;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import seldanex.App;
import seldanex.AppUtil;
import seldanex.ui.FolderEntry;
import seldanex.ui.FileEntry;

import org.apache.commons.io.FileUtils;

/**
 * Swing transfer handler for moving FileEntry and FolderEntry nodes within a FileTree, moving the
 * backing file or directory on disk as well. It is stateful: createTransferable records sourceNode
 * and removedNodes, and importData reads sourceNode back, so only a drag started in this handler
 * can be dropped.
 */
public class FileTreeTransferHandler extends TransferHandler {

	private static final long serialVersionUID = -1772326571493379629L;
	DataFlavor nodeArrayFlavor;
	DataFlavor fileArrayFlavor;
	DataFlavor[] flavors = new DataFlavor[1];
	DefaultMutableTreeNode[] removedNodes;
	DefaultMutableTreeNode sourceNode;
	FileTree fileTree;

	public FileTreeTransferHandler(FileTree tree) {
		this.fileTree = tree;

		try {
			// The JVM-local MIME type carries object references within this process only. The node
			// array is the flavor offered when dragging.
			String mimeType = "application/x-java-jvm-local-objectref;class=\""
					+ DefaultMutableTreeNode[].class.getName() + "\"";
			nodeArrayFlavor = new DataFlavor(mimeType);
			flavors[0] = nodeArrayFlavor;

			mimeType = "application/x-java-jvm-local-objectref;class=\""
					+ FileEntry.class.getName() + "\"";
			fileArrayFlavor = new DataFlavor(mimeType);
		} catch (ClassNotFoundException e) {
			System.out.println("ClassNotFound: " + e.getMessage());
		}
	}

	@Override
	public boolean canImport(TransferSupport support) {
		// Always accepts, so importData decides what to do with each drop.
		support.setShowDropLocation(false); // we don't need to see where it's
											// dropped onto
		return true; // must return true if support is accepted
	}

	@Override
	protected Transferable createTransferable(JComponent c) {
		JTree tree = (JTree) c;
		TreePath[] paths = tree.getSelectionPaths();

		if (paths != null) {
			List<DefaultMutableTreeNode> copiedNodes = new ArrayList<DefaultMutableTreeNode>();
			List<DefaultMutableTreeNode> nodeList = new ArrayList<DefaultMutableTreeNode>();
			// The first selected path is taken as the top node. Later paths at a deeper level are
			// copied under it, paths at the same level are moved alongside it, and the loop stops
			// at the first shallower path.
			this.sourceNode = (DefaultMutableTreeNode) paths[0]
					.getLastPathComponent(); // grab the top node to be moved

			DefaultMutableTreeNode srcNodeCopy = copyNode(sourceNode);
			copiedNodes.add(srcNodeCopy);
			nodeList.add(sourceNode);
			for (int i = 1; i < paths.length; i++) { // grab all child nodes
														// (if applicable) for
														// later removal

				DefaultMutableTreeNode srcNode = (DefaultMutableTreeNode) paths[i]
						.getLastPathComponent(); // grab the next selected node

				// Check to ensure that succeeding selected nodes are children
				// of top node
				// This will enable the moving of just folders or of folders and
				// their contents
				// It will, however, prevent the selection of just files that are
				// not children of a parent folder.

				if (srcNode.getLevel() < sourceNode.getLevel()) { // stop once a
																	// node above
																	// the top
																	// node's
																	// level is
																	// reached
					break;
				}

				if (srcNode.getLevel() > sourceNode.getLevel()) {
					// setup child nodes
					srcNodeCopy.add(copyNode(srcNode));
				} else {
					copiedNodes.add(copyNode(srcNode));
					nodeList.add(srcNode);
				}
			}

			DefaultMutableTreeNode[] nodes = copiedNodes
					.toArray(new DefaultMutableTreeNode[copiedNodes.size()]);
			this.removedNodes = nodeList
					.toArray(new DefaultMutableTreeNode[nodeList.size()]);
			return new NodesTransferable(nodes);
		}

		return null;
	}

	/**
	 * Copies only the user object. Children and parent are not copied, so the copy is a detached
	 * single node that shares the same FileEntry or FolderEntry.
	 */
	private DefaultMutableTreeNode copyNode(TreeNode node) {
		DefaultMutableTreeNode oldNode = (DefaultMutableTreeNode) node;
		DefaultMutableTreeNode newNode = new DefaultMutableTreeNode();

		newNode.setUserObject(oldNode.getUserObject());
		return newNode;
	}

	/**
	 * Transferable that wraps the copied node array. It supports only nodeArrayFlavor, so
	 * getTransferData throws for any other flavor.
	 */
	public class NodesTransferable implements Transferable {

		DefaultMutableTreeNode[] nodes;

		public NodesTransferable(DefaultMutableTreeNode[] nodes) {
			this.nodes = nodes;
		}

		@Override
		public Object getTransferData(DataFlavor flavor)
				throws UnsupportedFlavorException {
			if (!isDataFlavorSupported(flavor))
				throw new UnsupportedFlavorException(flavor);

			return nodes;
		}

		@Override
		public DataFlavor[] getTransferDataFlavors() {
			return flavors;
		}

		@Override
		public boolean isDataFlavorSupported(DataFlavor flavor) {
			return nodeArrayFlavor.equals(flavor);
		}
	}

	@Override
	protected void exportDone(JComponent source, Transferable data, int action) {
		// The drag is over, so a later drop from outside this tree finds no source node.
		this.sourceNode = null;
		if ((action & MOVE) == MOVE) {
			JTree tree = (JTree) source;
			DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
		}
	}

	@Override
	public int getSourceActions(JComponent c) {
		// Only MOVE is offered; copy and link drags are refused.
		return MOVE; // move only allowed
	}

	@Override
	public boolean importData(TransferSupport support) {
		if (!canImport(support)) {
			return false;
		}
		JTree.DropLocation dl = (JTree.DropLocation) support.getDropLocation();

		Point point = dl.getDropPoint();
		// -1 means the drop landed on a node and not between two nodes.
		int insertIndex = dl.getChildIndex();
		TreePath dest = dl.getPath();
		DefaultMutableTreeNode dstNode = (DefaultMutableTreeNode) dest
				.getLastPathComponent();
		DefaultMutableTreeNode sideNode = fileTree.getClosestNodeForLocation(point);
		boolean insert = false;
		if (insertIndex > -1) {
			insert = true;
		}
		// WebLaF 1.28's tree UI never shifts a between-nodes drop to another level.
		boolean levelShifted = false;
		if (sideNode != null) {
			if (levelShifted && insertIndex > -1) {
				dstNode = (DefaultMutableTreeNode) sideNode.getParent();
			}
		}
		FileTreeModel model = (FileTreeModel) fileTree.getModel();
		// A drop that no drag of this tree started (e.g. files dragged in from outside) has no
		// source node: nothing is moved and the drop is refused.
		if (sourceNode == null) {
			return false;
		}
		// Dropping below the source in the same parent would otherwise count the source slot
		// twice; removing the source shifts later siblings up by one. For example, source at 1
		// dropped at 3 lands at 2. Indexes 0 and 1 are left unchanged.
		int srcIndex = sourceNode.getParent().getIndex(sourceNode);
		if (srcIndex < insertIndex && insertIndex > 1) {
			insertIndex--;
		}

		DefaultMutableTreeNode[] nodes = null;
		Transferable t = support.getTransferable();
		// Only the first flavor offered by the transferable is examined.
		DataFlavor flavor = t.getTransferDataFlavors()[0];
		if (flavor.equals(nodeArrayFlavor)) { // Drag from NodesTransferable

			// The exact class is compared, so a subclass of FileEntry or FolderEntry is treated
			// as neither and the drop does nothing.
			if (sourceNode.getUserObject().getClass().equals(FileEntry.class)) {
				FileEntry srcFile = (FileEntry) sourceNode.getUserObject();
				String srcFilePath = srcFile.getFile().getAbsolutePath();
				String srcParentPath = srcFile.getFile().getParentFile()
						.getAbsolutePath();
				FolderEntry dstDir = null;
				// Dropping onto a file means dropping into the folder that holds it, so the target
				// becomes that file's parent node and its FolderEntry.
				if (dstNode.getUserObject().getClass().equals(FileEntry.class)) {
					DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) dstNode
							.getParent();
					dstDir = (FolderEntry) parentNode.getUserObject();
					dstNode = parentNode;
				} else {
					dstDir = (FolderEntry) dstNode.getUserObject();
				}
				String dstFilePath = dstDir.getFile().getAbsolutePath()
						+ File.separator + srcFile.getFile().getName();
				File dstFile = new File(dstFilePath);

				boolean success = true;
				// A drop into the folder that already holds the item does nothing, neither on disk
				// nor in the tree.
				if (!srcParentPath.equals(dstDir.getFile().getAbsolutePath())) {
					try {
						FileUtils.moveFile(srcFile.getFile(), dstFile);
					} catch (IOException e) {
						e.printStackTrace();
						success = false;
					}
					if (success) {
						DefaultMutableTreeNode srcParentNode = fileTree
								.findNode(srcParentPath);
						// The tree and its holders are updated only after the move on disk
						// succeeded, so a failed move leaves the view matching the files.
						model.removeNodeFromParent(sourceNode);
						FolderEntry srcParentDir = (FolderEntry) srcParentNode
								.getUserObject();
						srcParentDir.removeFile(srcFilePath);
						fileTree.removeNodeByPath(srcFilePath);
						FileEntry newVFile = new FileEntry();
						newVFile.setFile(dstFile);
						AppUtil.register(newVFile);
						dstDir.getChildren().add(newVFile);

						// The session file service is told about the move only after the local
						// move and the tree update.
						App.getInstance().getConfigManager()
								.moveTo(srcFile.getPath(), dstFilePath);
						DefaultMutableTreeNode newFileNode = new DefaultMutableTreeNode(
								newVFile);
						fileTree.addNode(newFileNode, newVFile);
						if (srcParentPath
								.equals(dstDir.getFile().getAbsolutePath())) {

						} else {
							// Dropping onto a node rather than between nodes gives a child index
							// of -1, which becomes 0 so the item is inserted first.
							insertIndex = dl.getChildIndex();
							if (insertIndex == -1) {
								insertIndex = 0;
							}
						}
						// When the UI reports levelShifted for a between-nodes drop, the item is
						// appended at the end of the target folder instead of at the drop index.
						if (levelShifted && insert) {
							insertIndex = dstNode.getChildCount();
						}
						model.insertNodeInto(newFileNode, dstNode, insertIndex);
						String dstParentPath = new File(dstFilePath)
								.getParentFile().getAbsolutePath();
						DefaultMutableTreeNode dstParentNode = fileTree
								.findNode(dstParentPath);
						fileTree.refreshNode(dstParentNode);
						fileTree.expandPath(new TreePath(dstNode.getPath()));
						fileTree.setSelectedNode(newFileNode);
					}

				}

			} else if (sourceNode.getUserObject().getClass()
					.equals(FolderEntry.class)) {
				FolderEntry srcFile = (FolderEntry) sourceNode
						.getUserObject();
				String srcFilePath = srcFile.getFile().getAbsolutePath();
				String srcParentPath = srcFile.getFile().getParentFile()
						.getAbsolutePath();
				FolderEntry dstDir = null;
				// Same target resolution as for files: a file target is replaced by its parent
				// folder.
				if (dstNode.getUserObject().getClass().equals(FileEntry.class)) {
					DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) dstNode
							.getParent();
					dstDir = (FolderEntry) parentNode.getUserObject();
					dstNode = parentNode;
				} else {
					dstDir = (FolderEntry) dstNode.getUserObject();
				}
				String dstFilePath = dstDir.getFile().getAbsolutePath()
						+ File.separator + srcFile.getFile().getName();
				File dstFile = new File(dstFilePath);

				boolean success = true;
				if (!srcParentPath.equals(dstDir.getFile().getAbsolutePath())) {
					try {
						FileUtils.moveDirectory(srcFile.getFile(), dstFile);
					} catch (IOException e) {
						success = false;
					}
					if (success) {
						DefaultMutableTreeNode srcParentNode = fileTree
								.findNode(srcParentPath);
						model.removeNodeFromParent(sourceNode);
						FolderEntry srcParentDir = (FolderEntry) srcParentNode
								.getUserObject();
						srcParentDir.removeFile(srcFilePath);
						fileTree.removeNodeByPath(srcFilePath);

						FolderEntry newVFile = new FolderEntry(dstFile);
						// On the session side the directory is created at the new path and not
						// moved there.
						App.getInstance()
								.getConfigManager()
								.createDirectory(
										dstFile.getAbsolutePath());
						String dstParentPath = new File(dstFilePath)
								.getParentFile().getAbsolutePath();
						DefaultMutableTreeNode dstParentNode = fileTree
								.findNode(dstParentPath);
						fileTree.registerDir(newVFile);
						if (srcParentPath
								.equals(dstDir.getFile().getAbsolutePath())) {

						} else {
							insertIndex = dl.getChildIndex();
							if (insertIndex == -1) {
								insertIndex = 0;
							}
						}
						if (levelShifted && insert) {
							insertIndex = dstNode.getChildCount();
						}
						// Guards the insert index again, since the append branch above may have
						// been skipped while the index is still -1.
						if (insertIndex == -1) {
							insertIndex = 0;
						}

						DefaultMutableTreeNode newFileNode = fileTree.addNode(
								dstNode, newVFile, insertIndex);
						fileTree.refreshNode(dstParentNode);
						fileTree.expandPath(new TreePath(dstNode.getPath()));
						fileTree.setSelectedNode(newFileNode);
					}

				}
			}
		} else if (flavor.equals(fileArrayFlavor)) {
			// Dropped FileEntry arrays are read and then ignored; the drop is still reported as
			// done.
			FileEntry[] data = null;

			try {
				data = (FileEntry[]) t.getTransferData(this.fileArrayFlavor);
			} catch (UnsupportedFlavorException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return true;
		}
		return true;
	}

	@Override
	public String toString() {
		return getClass().getName();
	}
}
