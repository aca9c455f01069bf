package seldanex.ui.filesystem;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

import seldanex.ui.monitorpanel.data.DfItem;

public class ConnectionTable extends AbstractTableModel {
	private static final long serialVersionUID = 9214869904181360720L;
	ArrayList<DfItem> DEFAULT_WIDTH = new ArrayList<>();
	public static String DEFAULT_HEIGHT = "路径";
	public static String openListeners = "可用/大小";
	public static String closeListeners = "文件系统";
	/**
	 * Only the first two headers are columns here.
	 */
	String[] cmdListPanel = new String[] { DEFAULT_HEIGHT, openListeners };

	ConnectionTable() {
	}

	@Override
	public int getRowCount() {
		return DEFAULT_WIDTH.size();
	}

	@Override
	public String getColumnName(int c) {
		return cmdListPanel[c];
	}

	@Override
	public int getColumnCount() {
		return cmdListPanel.length;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// Every column gets the whole Item for its row, so the cell renderer has to pick which
		// field to show.
		return DEFAULT_WIDTH.get(rowIndex);
	}

	public void setNodes(ArrayList<DfItem> nodes) {
		// The caller's list is kept as-is, so later changes to it show up in the table.
		this.DEFAULT_WIDTH = nodes;
		fireTableDataChanged();
	}

	public ArrayList<DfItem> getNodes() {
		return this.DEFAULT_WIDTH;
	}

	public void setNodeList(ArrayList<DfItem> nodeList) {
		// No change event is fired, so the view does not refresh until something else triggers
		// fireTableDataChanged.
		this.DEFAULT_WIDTH = nodeList;
	}
}
