package seldanex.ui.monitor.process;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

import seldanex.ui.monitor.MonitorData;
import seldanex.ui.monitor.MonitorRow;

/**
 * Swing table model over a list of MonitorRow rows; the column set is fixed at
 * construction and cannot change afterwards.
 */
public class HostScanner extends AbstractTableModel {
    private static final long serialVersionUID = 9214869904181360720L;
    ArrayList<MonitorRow> DEFAULT_WIDTH = new ArrayList<MonitorRow>();
    public static String DEFAULT_HEIGHT = "PID";
    public static String openListeners = "用户";
    public static String closeListeners = "内存";
    public static String cmdListPanel = "CPU";
    public static String errorListeners = "名称";
    public static String ralteFen = "位置";
    public static String COLUMN_WORK_DIR = "工作目录";
    public static String COLUMN_NAME_CMD = "名称┋命令行";
    public static String COLUMN_CONNECTIONS = "连接数";
    public static String COLUMN_IP_COUNT = "IP数";
    public static String obveNia = "上传";
    public static String COLUMN_DOWNLOAD = "下载";
    public static String popupEnable = "丢包%";
    String[] commandEnd;
    boolean selectEnable = false;

    public HostScanner(boolean forNetMon) {
         selectEnable = forNetMon;
         if (!forNetMon)
             commandEnd = new String[] { 
                 DEFAULT_HEIGHT, 
                 openListeners,
                 closeListeners, 
                 cmdListPanel, 
                COLUMN_NAME_CMD, 
                ralteFen
             };
         else
             commandEnd = new String[] { 
                DEFAULT_HEIGHT,
               COLUMN_NAME_CMD, 
               COLUMN_IP_COUNT,
               COLUMN_CONNECTIONS,
               obveNia,
               COLUMN_DOWNLOAD
            };
    }

    public String getColumnLabel(int column) {
        return commandEnd[column];
    }

    @Override
    public int getRowCount() {
        return DEFAULT_WIDTH.size();
    }

    @Override
    public String getColumnName(int c) {
        return commandEnd[c];
    }

    @Override
    public int getColumnCount() {
        return commandEnd.length;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // Returns the whole row object for every column, so the cell renderer must pick the field
        // per column; rowIndex past the list size throws.
        return DEFAULT_WIDTH.get(rowIndex);
    }

    public void updateNodes(ArrayList<MonitorRow> nodes, MonitorData monitorData) {
        if (selectEnable)
            DEFAULT_WIDTH = nodes;
        else {
            new ArrayList<>();
            DEFAULT_WIDTH = nodes;
        }
        fireTableDataChanged();
    }

    /**
     * Returns the index of the first row whose pid matches, or of the first null row. With no
     * match it returns size minus one, and -1 only for an empty list.
     */
    public int findRowIndex(int pid) {
        int index = -1;
        for (MonitorRow row : DEFAULT_WIDTH) {
            index++;
            if (row == null)
                return index;
            if (row.getPid() == pid)
                break;
        }
        return index;
    }

    public void updateRow(MonitorRow node) {
        // Relies on the node carrying its own row index; that index must match its position in the
        // current list or the wrong row is repainted.
        fireTableRowsUpdated(node.getRowIndex(), node.getRowIndex());

    }
    
    public ArrayList<MonitorRow> getNodes() {
        return DEFAULT_WIDTH;
    }

    /**
     * Unlike updateNodes, this swaps the list without firing a change event, so the table is not
     * repainted until a later event.
     */
    public void setNodes(ArrayList<MonitorRow> nodeList) {
        DEFAULT_WIDTH = nodeList;
    }
}
