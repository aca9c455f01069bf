package seldanex.ui.ping;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * Table model whose rows are the TraceHop entries in nodes; every cell of a row
 * returns the same whole TraceHop object.
 */
public class HopTableModel extends AbstractTableModel {
	private static final long serialVersionUID = 9214869904181360720L;
	
	ArrayList<TraceHop> nodes = new ArrayList<TraceHop>();

	public static String COLUMN_NUMBER ="";
	public static String COLUMN_IP = "IP";
	public static String COLUMN_HOST_NAME = "主机名";
	public static String COLUMN_DELAY = "延迟ms";
	public static String COLUMN_LOCATION = "位置";
	public static String COLUMN_SENT = "发送";
	public static String packetLoss = "丢包%";

	/**
	 * Five columns, so getColumnCount is 5; COLUMN_HOST_NAME and COLUMN_SENT are not shown as
	 * columns.
	 */
	String[] columnNames = new String[] { COLUMN_NUMBER, COLUMN_IP, COLUMN_DELAY, packetLoss, COLUMN_LOCATION }; /* 序号以及列名 */

	@Override
	public int getRowCount() {
		return nodes.size();
	}

	@Override
	public String getColumnName(int column) {
		return this.columnNames[column];
	}

	@Override
	public int getColumnCount() {
		return this.columnNames.length;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		return this.nodes.get(rowIndex);
	}

	public void updateNodes(ArrayList<TraceHop> nodes) {
		this.nodes = nodes;
		this.fireTableDataChanged();
	}

	public void updateRow(TraceHop node) {
		// Repaints only the single row index given by getIndex, so that value must be a
		// valid current row.
		this.fireTableRowsUpdated(node.getIndex(), node.getIndex());
	}

	public ArrayList<TraceHop> getNodes() {
		return this.nodes;
	}

	/**
	 * Swaps the list without firing an event, so the table keeps stale rows until a later change
	 * notification.
	 */
	public void setNodes(ArrayList<TraceHop> nodeList) {
		this.nodes = nodeList;
	}

}
