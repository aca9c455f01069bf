/*
 * Shows monitor rows in a JTable backed by a ProcessTableModel inside a scroll pane. refresh reads
 * the scanner's current rows and passes them to setRows. setRows filters and orders a copy, stamps
 * each row with its position, swaps the copy into the model and reselects the previously selected
 * process by PID. Every cell value is the whole row, and RowRenderer turns it into text through
 * cellText by column name. stop empties the model.
 */
package seldanex.ui.monitor.process;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import net.miginfocom.swing.MigLayout;

import seldanex.AppUtil;
import seldanex.ui.Monitor;
import seldanex.ui.monitor.MonitorData;
import seldanex.ui.monitor.MonitorRow;

/**
 * The process table of a process tab (PID, user, memory, CPU, name and command line, program
 * file) or of a network tab (PID, name and command line, remote addresses, connections, upload and
 * download rates). The selected process stays selected when the rows refresh.
 */
public class ProcessTable extends JPanel {
	private static final long serialVersionUID = 1L;
	final String host;
	final boolean forNetMon;
	final Monitor scanner;
	final ProcessTableModel model;
	final JTable table;
	HostPanel owner;

	public ProcessTable(String host, boolean forNetMon, Monitor scanner) {
		this.host = host;
		this.forNetMon = forNetMon;
		this.scanner = scanner;
		setOpaque(false);
		setLayout(new MigLayout("insets 0 0 0 0", "[grow,fill]", "[grow,fill]"));
		model = new ProcessTableModel(forNetMon);
		table = new JTable(model);
		// With no sorter, view rows equal model rows, so the index stamped on each row in setRows
		// can be used directly as a selection index.
		table.setAutoCreateRowSorter(false);
		table.setDefaultRenderer(Object.class, new RowRenderer());
		// The name and command column is index 1 in the network column set and index 4 in the
		// process column set.
		table.getColumnModel().getColumn(forNetMon ? 1 : 4).setPreferredWidth(400);
		add(new JScrollPane(table), "width :10000:,height :10000:");
	}

	/** Joins the table to the tab it shows. */
	public void initialize(HostPanel owner) {
		this.owner = owner;
	}

	public void refresh() {
		if (scanner != null) {
			setRows(scanner.getMonitorData().getRows(), scanner.getMonitorData());
		}
	}

	public void setRows(List<MonitorRow> rows, MonitorData md) {
		int selected = table.getSelectedRow();
		// The PID is read before the model changes, because replacing the rows clears the table's
		// selection.
		int pid = selected >= 0 && selected < model.getRowCount() ? ((MonitorRow) model.getValueAt(selected, 0)).getPid() : -1;
		// Copying keeps removeIf and sort off the caller's list, but the row objects are still
		// shared, so setRowIndex changes them for the caller too.
		ArrayList<MonitorRow> list = new ArrayList<>(rows);
		if (forNetMon) {
			list.removeIf(row -> row.getConnections() == 0);
			// Sorts by combined upload and download, largest first: a row with 1000 in total comes
			// before one with 300.
			list.sort((a, b) -> Long.compare(b.getUpload() + b.getDownload(), a.getUpload() + a.getDownload()));
		}
		for (int i = 0; i < list.size(); i++) {
			list.get(i).setRowIndex(i);
		}
		model.updateNodes(list, md);
		if (pid >= 0) {
			// The loop has no break, so a repeated PID selects its last match, and a PID that is
			// gone leaves nothing selected.
			for (MonitorRow row : list) {
				if (row.getPid() == pid) {
					table.getSelectionModel().setSelectionInterval(row.getRowIndex(), row.getRowIndex());
				}
			}
		}
	}

	public void stop() {
		model.updateNodes(new ArrayList<>(), null);
	}

	public JTable getTable() {
		return table;
	}

	/**
	 * The text of a column of a process row.
	 */
	public static String cellText(MonitorRow row, String column) {
		if (column.equals(ProcessTableModel.COLUMN_PID)) {
			return String.valueOf(row.getPid());
		} else if (column.equals(ProcessTableModel.COLUMN_USER)) {
			return row.getUser();
		} else if (column.equals(ProcessTableModel.COLUMN_MEM)) {
			// For example, a getMem of 2048 reaches formatSize as 2097152.
			return AppUtil.formatSize(1024 * row.getMem());
		} else if (column.equals(ProcessTableModel.COLUMN_CPU)) {
			return AppUtil.formatPercent(row.getCpu()) + "%";
		} else if (column.equals(ProcessTableModel.COLUMN_NAME_CMD)) {
			return row.getName() + " ┋ " + row.getCmdline();
		} else if (column.equals(ProcessTableModel.COLUMN_PATH)) {
			return row.getPath() == null ? "" : row.getPath();
		} else if (column.equals(ProcessTableModel.COLUMN_IP_COUNT)) {
			return String.valueOf(row.getIpCount());
		} else if (column.equals(ProcessTableModel.COLUMN_CONNECTIONS)) {
			return String.valueOf(row.getConnections());
		} else if (column.equals(ProcessTableModel.COLUMN_UPLOAD)) {
			return AppUtil.formatSize(row.getUpload()) + "/s";
		} else if (column.equals(ProcessTableModel.COLUMN_DOWNLOAD)) {
			return AppUtil.formatSize(row.getDownload()) + "/s";
		}
		return "";
	}

	class RowRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			// Converting the view column to the model index keeps the right column name after
			// columns are dragged into another order.
			String text = cellText((MonitorRow) value, model.getColumnName(table.convertColumnIndexToModel(column)));
			return super.getTableCellRendererComponent(table, text, isSelected, hasFocus, row, column);
		}
	}
}
