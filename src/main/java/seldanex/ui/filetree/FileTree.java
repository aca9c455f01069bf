/*
 * Shows the saved connections as a tree read from the config manager's root folder: folders become
 * FolderEntry nodes and config files become FileEntry nodes. reload loads the store and then calls
 * rebuild, which walks the disk again through buildChildren, applies filterText and restores the
 * folders that were open. The mouse listener opens popup menus and connects on double-click.
 * Rename, delete and import change files on disk and then reload or refresh the store, while sort,
 * export and the find and select helpers work on the node tree built from rootNode. The search
 * tree, with forSearch set, cannot be edited or dragged.
 */
package seldanex.ui.filetree;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;

import javax.swing.DropMode;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.commons.io.FileUtils;

import seldanex.App;
import seldanex.AppConfig2;
import seldanex.AppUtil;
import seldanex.ConfigManager;
import seldanex.MainWindow;
import seldanex.ServerConfig;
import seldanex.ui.FolderEntry;
import seldanex.ui.FileEntry;
import seldanex.ui.ServerListPanel;

/**
 * The tree of saved connections: folders of the conn folder hold FolderEntry nodes, connection
 * files FileEntry nodes. The search tree shows only the connections that match its filter text.
 */
public class FileTree extends JTree {
	private static final long serialVersionUID = 1L;
	ServerListPanel listPanel;
	/**
	 * When true, the tree cannot be edited and has no drag and drop, and every popup menu is told
	 * it belongs to the search tree.
	 */
	boolean forSearch;
	DefaultMutableTreeNode rootNode;
	FileTreeModel model;
	/**
	 * An empty filter shows every folder, including empty ones. Any other text keeps only the
	 * matching connections and the folders that lead to them.
	 */
	String filterText = "";

	public FileTree(ServerListPanel listPanel, boolean forSearch) {
		this.listPanel = listPanel;
		this.forSearch = forSearch;
		// The root's user object must be a FolderEntry, because rebuild, buildChildren and
		// exportTo cast it or read its file.
		rootNode = new DefaultMutableTreeNode(new FolderEntry(store().getRootDir()));
		model = new FileTreeModel(rootNode, this);
		setModel(model);
		setCellRenderer(new FileTreeCellRenderer());
		setOpaque(false);
		setRootVisible(true);
		setShowsRootHandles(true);
		// Several unrelated nodes can be selected at once, and connectNode, deleteSelected and
		// exportTo each act on the whole selection.
		getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		setEditable(!forSearch);
		// An edit that is interrupted, for example by selecting another node, is committed rather
		// than dropped.
		setInvokesStopCellEditing(true);
		setCellEditor(new DefaultTreeCellEditor(this, new DefaultTreeCellRenderer()));
		if (!forSearch) {
			setDragEnabled(true);
			setDropMode(DropMode.ON_OR_INSERT);
			setTransferHandler(new FileTreeTransferHandler(this));
		}
		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				if (e.getButton() != MouseEvent.BUTTON3) {
					return;
				}
				TreePath path = getPathForLocation(e.getX(), e.getY());
				FilePopupMenu menu;
				// A right-click on empty space clears the selection and shows the root menu.
				if (path == null) {
					clearSelection();
					menu = createRootMenu();
				} else {
					// A right-click on a node that is already selected keeps a multi-selection, so
					// the menu can act on all selected nodes.
					if (!isPathSelected(path)) {
						setSelectionPath(path);
					}
					DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
					menu = new FilePopupMenu(FileTree.this, node, listPanel.getFloatDialog(), node == rootNode, forSearch);
				}
				menu.show(FileTree.this, e.getX() + 1, e.getY() + 1);
			}

			@Override
			public void mouseClicked(MouseEvent e) {
				// A double-click on a connection calls connectNode, which opens every selected
				// connection, not only the one clicked.
				if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 2) {
					DefaultMutableTreeNode node = getNodeForLocation(e.getPoint());
					if (node != null && node.getUserObject() instanceof FileEntry) {
						connectNode();
					}
				}
			}
		});
		// Building the tree also makes the shared store load from disk.
		reload();
	}

	static ConfigManager store() {
		return App.getInstance().getConfigManager();
	}

	@Override
	public String convertValueToText(Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
		if (value instanceof DefaultMutableTreeNode) {
			Object object = ((DefaultMutableTreeNode) value).getUserObject();
			if (object instanceof FileEntry) {
				// The label is the stored config's name when the store knows the file. Otherwise
				// it is the file name with ".json" removed, so "web.json" shows as "web".
				ServerConfig config = store().getServer(((FileEntry) object).getPath());
				return config != null ? config.getName() : ((FileEntry) object).getName().replace(".json", "");
			}
			if (object instanceof FolderEntry) {
				return ((FolderEntry) object).getName();
			}
		}
		return super.convertValueToText(value, selected, expanded, leaf, row, hasFocus);
	}

	/**
	 * Reads the conn folder again and builds the tree from it.
	 */
	public void reload() {
		// The store is loaded before the rebuild, so the labels and the filter read the configs as
		// they are on disk now.
		store().load();
		rebuild();
	}

	/**
	 * Builds the tree again from the conn folder, keeping the open folders open.
	 */
	void rebuild() {
		// Open folders are remembered by absolute path, because the rebuild creates new node
		// objects that old TreePaths would not match.
		HashSet<String> expanded = new HashSet<>();
		Enumeration<TreePath> paths = getExpandedDescendants(new TreePath(rootNode));
		// getExpandedDescendants returns null when the root itself is collapsed, so the loop then
		// remembers nothing.
		while (paths != null && paths.hasMoreElements()) {
			expanded.add(pathOf((DefaultMutableTreeNode) paths.nextElement().getLastPathComponent()));
		}
		rootNode.removeAllChildren();
		((FolderEntry) rootNode.getUserObject()).getChildren().clear();
		buildChildren(rootNode);
		model.reload();
		// The root is expanded on every rebuild, so the top level shows even if it was collapsed
		// before.
		expandPath(new TreePath(rootNode));
		// A folder that was open before opens again if it still exists at the same path. A folder
		// renamed on disk comes back closed.
		for (Enumeration<?> e = rootNode.breadthFirstEnumeration(); e.hasMoreElements();) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
			if (expanded.contains(pathOf(node))) {
				expandPath(new TreePath(node.getPath()));
			}
		}
	}

	/**
	 * Adds the folders and connections found in the node's folder; returns whether any was added.
	 */
	boolean buildChildren(DefaultMutableTreeNode parent) {
		FolderEntry dir = (FolderEntry) parent.getUserObject();
		File[] files = dir.getFile().listFiles();
		// listFiles gives null when the folder cannot be listed, so the folder counts as having no
		// children.
		if (files == null) {
			return false;
		}
		boolean added = false;
		for (File file : files) {
			if (file.isDirectory()) {
				DefaultMutableTreeNode node = new DefaultMutableTreeNode(new FolderEntry(file));
				// The subfolder is built first, so the recursion runs even without a filter. With
				// a filter, a folder is kept only if something beneath it matched.
				if (buildChildren(node) || filterText.isEmpty()) {
					parent.add(node);
					added = true;
				}
			} else if (ConfigManager.isConfigFile(file)) {
				FileEntry entry = entryOf(file);
				// With an empty filter, every config file is added without matches reading its
				// config.
				if (matches(store().getServer(entry.getPath()))) {
					// The entry also goes into the folder's own children list, which mirrors its
					// connection nodes.
					dir.getChildren().add(entry);
					parent.add(new DefaultMutableTreeNode(entry));
					added = true;
				}
			}
		}
		return added;
	}

	/**
	 * The tree entry of a connection file, with its kind taken from the store.
	 */
	static FileEntry entryOf(File file) {
		FileEntry entry = new FileEntry();
		entry.setFile(file);
		AppUtil.register(entry);
		return entry;
	}

	/**
	 * Whether the connection matches the filter text in the field that the filter setting names.
	 */
	boolean matches(ServerConfig config) {
		if (filterText.isEmpty()) {
			return true;
		}
		// The setting picks a single field to search, and any other value searches all five. For
		// example, text "22" matches port 2222 or a name such as "db22".
		int filter = App.getInstance().getConfig().getConnectionFilter();
		String name = config.getName(), host = config.getHost(), port = config.getPort() + "",
				user = config.getUserName(), desc = config.getRemark();
		if (filter == AppConfig2.CONNECTION_FILTER_2) {
			return contains(name);
		} else if (filter == AppConfig2.CONNECTION_FILTER_3) {
			return contains(host);
		} else if (filter == AppConfig2.CONNECTION_FILTER_4) {
			return contains(port);
		} else if (filter == AppConfig2.CONNECTION_FILTER_5) {
			return contains(user);
		} else if (filter == AppConfig2.CONNECTION_FILTER_6) {
			return contains(desc);
		}
		return contains(name) || contains(host) || contains(port) || contains(user) || contains(desc);
	}

	boolean contains(String text) {
		// The match is a case-insensitive substring test, and a null field never matches.
		return text != null && text.toLowerCase().contains(filterText.toLowerCase());
	}

	/**
	 * Folders give their absolute path, connections give their entry's path, and any other node
	 * gives null.
	 */
	static String pathOf(DefaultMutableTreeNode node) {
		Object object = node.getUserObject();
		if (object instanceof FolderEntry) {
			return ((FolderEntry) object).getFile().getAbsolutePath();
		}
		if (object instanceof FileEntry) {
			return ((FileEntry) object).getPath();
		}
		return null;
	}

	public void setFilterText(String text) {
		this.filterText = text;
		// The filter is applied only to the store as last loaded; the disk is not read again.
		rebuild();
	}

	public void expandAll() {
		// getRowCount grows as rows expand, so the loop also reaches and expands the rows it has
		// just revealed.
		for (int i = 0; i < getRowCount(); i++) {
			expandRow(i);
		}
	}

	public void collapseAll() {
		// Rows are collapsed from the bottom up, so the rows still to be visited keep their
		// indices. Row 0, the root, is left open.
		for (int i = getRowCount() - 1; i > 0; i--) {
			collapseRow(i);
		}
	}

	public void selectRoot() {
		setSelectionPath(new TreePath(rootNode));
	}

	public DefaultMutableTreeNode getSelectedNode() {
		TreePath path = getSelectionPath();
		return path == null ? null : (DefaultMutableTreeNode) path.getLastPathComponent();
	}

	public void setSelectedNode(DefaultMutableTreeNode node) {
		if (node != null) {
			TreePath path = new TreePath(node.getPath());
			setSelectionPath(path);
			scrollPathToVisible(path);
		}
	}

	public DefaultMutableTreeNode getNodeForLocation(Point point) {
		TreePath path = getPathForLocation(point.x, point.y);
		return path == null ? null : (DefaultMutableTreeNode) path.getLastPathComponent();
	}

	public DefaultMutableTreeNode getClosestNodeForLocation(Point point) {
		TreePath path = getClosestPathForLocation(point.x, point.y);
		return path == null ? null : (DefaultMutableTreeNode) path.getLastPathComponent();
	}

	public Rectangle getNodeBounds(DefaultMutableTreeNode node) {
		return getPathBounds(new TreePath(node.getPath()));
	}

	public DefaultMutableTreeNode findNode(String path) {
		// The path is made absolute first, so a relative path resolves against the working
		// directory. The search is breadth-first and returns the first node whose pathOf is equal.
		String absolutePath = new File(path).getAbsolutePath();
		for (Enumeration<?> e = rootNode.breadthFirstEnumeration(); e.hasMoreElements();) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
			if (absolutePath.equals(pathOf(node))) {
				return node;
			}
		}
		return null;
	}

	public void removeNodeByPath(String path) {
		DefaultMutableTreeNode node = findNode(path);
		// The root has no parent and so is never removed here.
		if (node != null && node.getParent() != null) {
			model.removeNodeFromParent(node);
		}
	}

	/**
	 * Takes a connection node that is about to be put in the tree.
	 */
	public void addNode(DefaultMutableTreeNode node, FileEntry entry) {
		AppUtil.register(entry);
	}

	public DefaultMutableTreeNode addNode(DefaultMutableTreeNode parent, FolderEntry dir, int index) {
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(dir);
		// The new folder's children are read from disk under the current filter. An index past the
		// end is clamped, so index 5 in a parent with 3 children appends at 3.
		buildChildren(node);
		model.insertNodeInto(node, parent, Math.min(index, parent.getChildCount()));
		return node;
	}

	/**
	 * Puts a new folder, made on disk at dirPath, into its parent's node at index.
	 */
	public void addNode(String dirPath, int index) {
		File dir = new File(dirPath);
		// The parent node is found from the new folder's parent directory. If that folder is not
		// in the tree, the new node goes under the root.
		DefaultMutableTreeNode parent = findNode(dir.getParent());
		if (parent == null) {
			parent = rootNode;
		}
		DefaultMutableTreeNode node = addNode(parent, new FolderEntry(dir), index);
		expandPath(new TreePath(parent.getPath()));
		setSelectedNode(node);
	}

	/**
	 * Reads again what a folder moved on disk holds.
	 */
	public void registerDir(FolderEntry dir) {
		// Only the config files directly in this folder are listed again. Subfolders and tree
		// nodes are not touched.
		dir.getChildren().clear();
		File[] files = dir.getFile().listFiles();
		if (files != null) {
			for (File file : files) {
				if (ConfigManager.isConfigFile(file)) {
					dir.getChildren().add(entryOf(file));
				}
			}
		}
	}

	public void refreshNode(DefaultMutableTreeNode node) {
		if (node != null) {
			model.nodeChanged(node);
		}
	}

	public void openFolder(String name, String path) {
		DefaultMutableTreeNode node = findNode(path);
		if (node != null) {
			expandPath(new TreePath(node.getPath()));
			setSelectedNode(node);
		}
	}

	public void createNode(String parentPath, String name, boolean select) {
		// The whole tree is read again from disk. If parentPath plus name is then not found,
		// setSelectedNode gets null and selects nothing.
		reload();
		if (select) {
			setSelectedNode(findNode(parentPath + File.separator + name));
		}
	}

	public void expandNode(String path) {
		DefaultMutableTreeNode node = findNode(path);
		if (node != null) {
			expandPath(new TreePath(node.getPath()));
		}
	}

	public void deleteNode(String path) {
		removeNodeByPath(path);
	}

	public FilePopupMenu createRootMenu() {
		return new FilePopupMenu(this, rootNode, listPanel.getFloatDialog(), true, forSearch);
	}

	/**
	 * Opens the selected connections in the window the connection manager belongs to.
	 */
	public void connectNode() {
		// Connections open in the main frame of the floating dialog when there is one, and
		// otherwise in the application's main window.
		MainWindow mainWindow = listPanel.getFloatDialog() != null ? listPanel.getFloatDialog().getMainFrame() : null;
		if (mainWindow == null) {
			mainWindow = MainWindow.getInstance();
		}
		TreePath[] paths = getSelectionPaths();
		if (paths == null) {
			return;
		}
		for (TreePath path : paths) {
			Object object = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
			// Selected folders are skipped, and only connections are opened.
			if (object instanceof FileEntry) {
				mainWindow.openFile(((FileEntry) object).getFile());
			}
		}
		// The dialog is hidden after the loop, even when the selection held no connection.
		if (App.getInstance().getConfig().isCloseWindowAfterConnect() && listPanel.getFloatDialog() != null) {
			listPanel.getFloatDialog().setVisible(false);
		}
	}

	/**
	 * Deletes the selected connections and folders from disk and from the tree.
	 */
	public void deleteSelected() {
		TreePath[] paths = getSelectionPaths();
		if (paths == null) {
			return;
		}
		for (TreePath path : paths) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
			// The root is skipped, so its folder is never deleted.
			if (node == rootNode || node.getParent() == null) {
				continue;
			}
			File file = new File(pathOf(node));
			// The store is told about the deletion before the file or folder is removed.
			store().recordDeletion(file);
			try {
				if (file.isDirectory()) {
					FileUtils.deleteDirectory(file);
				} else {
					FileUtils.forceDelete(file);
				}
			} catch (IOException e) {
				e.printStackTrace();
				// When deleting fails, the node stays in the tree and the rest of the selection is
				// still processed.
				continue;
			}
			model.removeNodeFromParent(node);
		}
		// The store is reloaded and its UI refreshed once, after all deletions.
		store().load();
		store().reloadUi();
	}

	/**
	 * Orders the node's children by their shown name.
	 */
	public void sortChildren(DefaultMutableTreeNode parent) {
		ArrayList<DefaultMutableTreeNode> children = new ArrayList<>();
		for (int i = 0; i < parent.getChildCount(); i++) {
			children.add((DefaultMutableTreeNode) parent.getChildAt(i));
		}
		// Folders and connections are mixed and compared by their shown labels, ignoring case.
		// Only the tree order changes; nothing on disk moves.
		Collections.sort(children, (a, b) -> convertValueToText(a, false, false, false, 0, false)
				.compareToIgnoreCase(convertValueToText(b, false, false, false, 0, false)));
		parent.removeAllChildren();
		for (DefaultMutableTreeNode child : children) {
			parent.add(child);
		}
		// The children were changed directly on the node, so the model has to be told the
		// structure changed before the view is redrawn.
		model.nodeStructureChanged(parent);
		expandPath(new TreePath(parent.getPath()));
	}

	/**
	 * Renames a connection or a folder to the name typed in the tree.
	 */
	void renameNode(DefaultMutableTreeNode node, String name) {
		String oldPath = pathOf(node);
		// An empty name, the root, and nodes without a path are ignored.
		if (name.isEmpty() || oldPath == null || node == rootNode) {
			return;
		}
		File oldFile = new File(oldPath);
		boolean isFile = node.getUserObject() instanceof FileEntry;
		// A connection's file gets ".json" added, so renaming to "prod" targets "prod.json" in the
		// same folder.
		File newFile = new File(oldFile.getParentFile(), isFile ? name + ".json" : name);
		if (newFile.equals(oldFile)) {
			return;
		}
		// If the target already exists, a message is shown and nothing is changed.
		if (newFile.exists()) {
			JOptionPane.showMessageDialog(this, "已存在同名配置!");
			return;
		}
		if (isFile) {
			// The config is saved under the new path with its new name before the old file is
			// deleted, so the label and the file name agree.
			ServerConfig config = store().loadServerConfig(oldPath);
			config.setName(name);
			config.setFilePath(newFile.getAbsolutePath());
			store().saveServerConfig(config);
			oldFile.delete();
		} else {
			oldFile.renameTo(newFile);
		}
		// After the whole tree is reloaded, the renamed node is found again by its new absolute
		// path.
		reload();
		setSelectedNode(findNode(newFile.getAbsolutePath()));
	}

	/**
	 * The folder that new or imported connections go into: the selected folder, or the folder of
	 * the selected connection.
	 */
	File selectedFolder() {
		DefaultMutableTreeNode node = getSelectedNode();
		if (node == null) {
			return store().getRootDir();
		}
		File file = new File(pathOf(node));
		// When a connection is selected, its parent folder is used.
		return file.isDirectory() ? file : file.getParentFile();
	}

	public void importFromFile() {
		AppConfig2 config = App.getInstance().getConfig();
		JFileChooser chooser = new JFileChooser(config.getConnImportPath());
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			// The chosen file's folder is remembered and saved before the import runs, so it is
			// kept even if the import fails.
			config.setConnImportPath(chooser.getSelectedFile().getParent());
			App.getInstance().saveConfig();
			try {
				importFrom(chooser.getSelectedFile(), selectedFolder());
			} catch (Exception e) {
				JOptionPane.showMessageDialog(this, "导入失败: " + e.getMessage());
			}
		}
	}

	/**
	 * Adds the connections of an exported file into the folder, each in the subfolder it was
	 * exported from; a name already taken gets a number.
	 */
	public void importFrom(File source, File folder) throws IOException {
		// The file must hold a JSON array of config objects, and each object may carry a "folder"
		// key.
		JSONArray list = JSON.parseArray(AppUtil.readFile(source.getAbsolutePath()));
		for (int i = 0; i < list.size(); i++) {
			JSONObject json = list.getJSONObject(i);
			ServerConfig config = json.toJavaObject(ServerConfig.class);
			config.setConfigId(null);
			String subFolder = json.getString("folder");
			// A missing or empty "folder" puts the connection straight into the target folder. Any
			// other value is resolved as a subfolder of the target folder.
			File dir = subFolder == null || subFolder.isEmpty() ? folder : new File(folder, subFolder);
			String name = config.getName();
			File file = new File(dir, name + ".json");
			// Taken names are numbered until a free file name is found, for example "web", then
			// "web(1)", then "web(2)". The config's name changes to match.
			for (int n = 1; file.exists(); n++) {
				config.setName(name + "(" + n + ")");
				file = new File(dir, config.getName() + ".json");
			}
			config.setFilePath(file.getAbsolutePath());
			store().saveServerConfig(config);
		}
		reload();
	}

	public void exportFiles(boolean all) {
		AppConfig2 config = App.getInstance().getConfig();
		JFileChooser chooser = new JFileChooser(config.getConnExportPath());
		// The chooser starts in the last export folder and proposes the file name
		// connections.json.
		chooser.setSelectedFile(new File(chooser.getCurrentDirectory(), "connections.json"));
		if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
			config.setConnExportPath(chooser.getSelectedFile().getParent());
			App.getInstance().saveConfig();
			exportTo(chooser.getSelectedFile(), all);
		}
	}

	/**
	 * Writes all connections, or the selected ones with those in the selected folders, to the
	 * file; each keeps the folder it is in, relative to the folder exported.
	 */
	public void exportTo(File target, boolean all) {
		JSONArray list = new JSONArray();
		// An export with nothing selected still writes a file, holding an empty array.
		TreePath[] paths = all ? new TreePath[] { new TreePath(rootNode) } : getSelectionPaths();
		// Each connection is written once, even when it is selected and also inside a selected
		// folder.
		HashSet<String> done = new HashSet<>();
		for (TreePath path : paths == null ? new TreePath[0] : paths) {
			DefaultMutableTreeNode top = (DefaultMutableTreeNode) path.getLastPathComponent();
			File base = new File(pathOf(top));
			// A root export records folders relative to the root, while any other selected node is
			// relative to its parent. For example, exporting the folder prod records its file
			// prod/db.json with folder "prod", and a selected connection directly in prod gets an
			// empty folder.
			File baseDir = top == rootNode ? base : base.getParentFile();
			for (Enumeration<?> e = top.depthFirstEnumeration(); e.hasMoreElements();) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
				if (node.getUserObject() instanceof FileEntry && done.add(pathOf(node))) {
					File file = ((FileEntry) node.getUserObject()).getFile();
					JSONObject json = (JSONObject) JSON.toJSON(store().getServer(file.getAbsolutePath()));
					String folder = baseDir.toPath().relativize(file.getParentFile().toPath()).toString();
					json.put("folder", folder);
					list.add(json);
				}
			}
		}
		// The list is written pretty-printed, in the same shape that importFrom reads back.
		AppUtil.writeStringToFile(JSON.toJSONString(list, SerializerFeature.PrettyFormat), target.getAbsolutePath());
	}
}
