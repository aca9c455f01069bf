package seldanex.ui.ping;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * Table model whose rows are the CommandPanel entries in DEFAULT_WIDTH; every cell of a row
 * returns the same whole CommandPanel object.
 */
public class CommandInputBinder extends AbstractTableModel {
	private static final long serialVersionUID = 9214869904181360720L;
	
	ArrayList<CommandPanel> DEFAULT_WIDTH = new ArrayList<CommandPanel>();

	public static String DEFAULT_HEIGHT ="";
	public static String openListeners = "IP";
	public static String closeListeners = "主机名";
	public static String cmdListPanel = "延迟ms";
	public static String errorListeners = "位置";
	public static String ralteFen = "发送";
	public static String packetLoss = "丢包%";

	/**
	 * Five columns, so getColumnCount is 5; closeListeners and ralteFen are not shown as
	 * columns.
	 */
	String[] columnNames = new String[] { DEFAULT_HEIGHT, openListeners, cmdListPanel, packetLoss, errorListeners }; /* 序号以及列名 */

	@Override
	public int getRowCount() {
		return DEFAULT_WIDTH.size();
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
		return this.DEFAULT_WIDTH.get(rowIndex);
	}

	public void DEFAULT_WIDTH(ArrayList<CommandPanel> nodes) {
		this.DEFAULT_WIDTH = nodes;
		this.fireTableDataChanged();
	}

	public void DEFAULT_WIDTH(CommandPanel node) {
		// Repaints only the single row index given by errorListeners, so that value must be a
		// valid current row.
		this.fireTableRowsUpdated(node.errorListeners(), node.errorListeners());
	}

	public ArrayList<CommandPanel> DEFAULT_WIDTH() {
		return this.DEFAULT_WIDTH;
	}

	/**
	 * Swaps the list without firing an event, so the table keeps stale rows until a later change
	 * notification.
	 */
	public void DEFAULT_HEIGHT(ArrayList<CommandPanel> nodeList) {
		this.DEFAULT_WIDTH = nodeList;
	}

}
