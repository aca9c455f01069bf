/*
 * Backs a two-column Swing table with a list of DfItem rows, one per row; setNodes swaps in a new
 * list and tells listeners to redraw.
 */
package seldanex.ui.filesystem;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

import seldanex.ui.monitorpanel.data.DfItem;

public class DiskTableModel extends AbstractTableModel {
	private static final long serialVersionUID = 9214869904181360720L;
	ArrayList<DfItem> nodes = new ArrayList<>();
	public static String pathTitle = "路径";
	public static String availTitle = "可用/大小";
	public static String fileSystemTitle = "文件系统";
	String[] columnNames = new String[] { pathTitle, availTitle };

	DiskTableModel() {
	}

	@Override
	public int getRowCount() {
		return nodes.size();
	}

	@Override
	public String getColumnName(int c) {
		return columnNames[c];
	}

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// columnIndex is ignored, so every cell in a row gets the same DfItem and the cell
		// renderer decides what each column shows.
		return nodes.get(rowIndex);
	}

	public void setNodes(ArrayList<DfItem> nodes) {
		// The caller's list is stored by reference, so later changes to it show up here.
		this.nodes = nodes;
		fireTableDataChanged();
	}

	public ArrayList<DfItem> getNodes() {
		return this.nodes;
	}

	public void setNodeList(ArrayList<DfItem> nodeList) {
		// Unlike setNodes, this fires no change event, so views keep the old rows until another
		// event fires.
		this.nodes = nodeList;
	}
}
