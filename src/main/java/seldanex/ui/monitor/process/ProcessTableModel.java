/*
 * Adapts a list of MonitorRow to a Swing JTable. The constructor fixes one of two six-column
 * layouts, a process view or a network view, from the forNetMon flag. updateNodes swaps in a new
 * list and makes the table re-read everything, and updateRow redraws a single row. getValueAt
 * hands back the whole row for every column.
 */
package seldanex.ui.monitor.process;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

import seldanex.ui.monitor.MonitorData;
import seldanex.ui.monitor.MonitorRow;

/**
 * Swing table model over a list of MonitorRow rows; the column set is fixed at
 * construction and cannot change afterwards.
 */
public class ProcessTableModel extends AbstractTableModel {
    private static final long serialVersionUID = 9214869904181360720L;
    ArrayList<MonitorRow> rows = new ArrayList<MonitorRow>();
    /**
     * These are the labels shown in the table header; not all of them appear in the two layouts
     * built below.
     */
    public static String COLUMN_PID = "PID";
    public static String COLUMN_USER = "用户";
    public static String COLUMN_MEM = "内存";
    public static String COLUMN_CPU = "CPU";
    public static String COLUMN_NAME = "名称";
    public static String COLUMN_PATH = "位置";
    public static String COLUMN_WORK_DIR = "工作目录";
    public static String COLUMN_NAME_CMD = "名称┋命令行";
    public static String COLUMN_CONNECTIONS = "连接数";
    public static String COLUMN_IP_COUNT = "IP数";
    public static String COLUMN_UPLOAD = "上传";
    public static String COLUMN_DOWNLOAD = "下载";
    public static String COLUMN_PACKET_LOSS = "丢包%";
    String[] columnNames;
    boolean netMonitor = false;

    public ProcessTableModel(boolean forNetMon) {
         netMonitor = forNetMon;
         // The process view has PID, user, memory, CPU, name with command line, and path. The
         // network view replaces user, memory, CPU and path with IP count, connections, upload and
         // download.
         if (!forNetMon)
             columnNames = new String[] { 
                 COLUMN_PID, 
                 COLUMN_USER,
                 COLUMN_MEM, 
                 COLUMN_CPU, 
                COLUMN_NAME_CMD, 
                COLUMN_PATH
             };
         else
             columnNames = new String[] { 
                COLUMN_PID,
               COLUMN_NAME_CMD, 
               COLUMN_IP_COUNT,
               COLUMN_CONNECTIONS,
               COLUMN_UPLOAD,
               COLUMN_DOWNLOAD
            };
    }

    public String getColumnLabel(int column) {
        return columnNames[column];
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public String getColumnName(int c) {
        return columnNames[c];
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    /**
     * The column index is ignored, so every cell of a row gets the MonitorRow itself.
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        return rows.get(rowIndex);
    }

    /**
     * The model keeps the caller's list itself, not a copy, so later changes to that list reach
     * the table at its next repaint. fireTableDataChanged makes the JTable re-read every row.
     */
    public void updateNodes(ArrayList<MonitorRow> nodes, MonitorData monitorData) {
        if (netMonitor)
            rows = nodes;
        else {
            rows = nodes;
        }
        fireTableDataChanged();
    }

    /**
     * Returns the position of the first row with this pid, or of the first null row reached before
     * it; an empty list gives -1. For example, with rows for pids 10 and 20, pid 20 gives 1.
     */
    public int findRowIndex(int pid) {
        int index = -1;
        for (MonitorRow row : rows) {
            index++;
            if (row == null)
                return index;
            if (row.getPid() == pid)
                break;
        }
        return index;
    }

    public void updateRow(MonitorRow node) {
        // The row's rowIndex must match its place in the current list, since that index alone
        // picks the row to redraw.
        fireTableRowsUpdated(node.getRowIndex(), node.getRowIndex());

    }
    
    public ArrayList<MonitorRow> getNodes() {
        return rows;
    }

    public void setNodes(ArrayList<MonitorRow> nodeList) {
        rows = nodeList;
    }
}
