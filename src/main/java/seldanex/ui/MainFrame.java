/*
 * Defines an event that carries a tree action or notification with a node's name, path and parent
 * path, plus a tree node that can be attached after construction.
 */
package seldanex.ui;

import javax.swing.tree.DefaultMutableTreeNode;

import seldanex.event.AppEvent;

/**
 * Holds the event that changes a connection tree from outside it.
 */
public class MainFrame {

	public static class FileTreeEvent extends AppEvent {
		/**
		 * Codes 11 to 16, passed as the type to the AppEvent constructor.
		 */
		public static final int ACTION_OPEN = 11;
		public static final int ACTION_CREATE = 12;
		public static final int ACTION_EXPAND = 13;
		public static final int ACTION_DELETE = 14;
		public static final int EVENT_SELECTED = 15;
		public static final int EVENT_CHANGED = 16;

		String name;
		String path;
		String parentPath;
		DefaultMutableTreeNode node;

		public FileTreeEvent(int type, String name, String path, String parentPath) {
			super(type);
			this.name = name;
			this.path = path;
			this.parentPath = parentPath;
		}

		public String getName() {
			return name;
		}

		public String getPath() {
			return path;
		}

		public String getParentPath() {
			return parentPath;
		}

		/**
		 * Null until setNode is called, because the constructor does not set it.
		 */
		public DefaultMutableTreeNode getNode() {
			return node;
		}

		public void setNode(DefaultMutableTreeNode node) {
			this.node = node;
		}
	}
}
