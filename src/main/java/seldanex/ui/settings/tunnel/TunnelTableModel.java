/*
 * Read-only Swing table model over a list of port-forward configs, with five fixed column
 * headings. Each cell returns the whole config for its row, leaving a renderer to choose the text.
 * setItems swaps in a new list and notifies listeners, and findRow looks a row up by config id. A
 * separate selected id is stored and read back independently of the list contents.
 */
package seldanex.ui.settings.tunnel;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

import seldanex.portforward.PortForwardConfig;

public class TunnelTableModel extends AbstractTableModel {


    private static final long serialVersionUID = 4307223113499455144L;
    /**
     * After setItems this holds the caller's own list, not a copy.
     */
    ArrayList<PortForwardConfig> items = new ArrayList<PortForwardConfig>();

    public static String NAME_COLUMN = "名称";

    public static String TYPE_COLUMN = "类型";

    public static String LISTEN_PORT_COLUMN = "监听端口";

    public static String TARGET_ADDRESS_COLUMN = "目标地址";

    public static String TARGET_PORT_COLUMN = "目标端口";

    /**
     * Array order fixes the column indices 0 to 4.
     */
    String[] columnNames = new String[]{NAME_COLUMN, TYPE_COLUMN, LISTEN_PORT_COLUMN, TARGET_ADDRESS_COLUMN, TARGET_PORT_COLUMN};

    public String getHeaderName(int column) {
        return columnNames[column];
    }

    /**
     * Linear scan that returns the first row whose id matches, or -1 when none does.
     */
    public int findRow(int id) {
        int row = -1;
        int i = 0;
        for (PortForwardConfig cfg : items) {
            if (cfg.getId() == id) {
                row = i;
                break;
            }
            i++;
        }
        return row;
    }

    public void setItems(ArrayList<PortForwardConfig> itemList) {
        items = itemList;
        // Notifying listeners makes attached tables recount rows and repaint after the swap.
        fireTableDataChanged();
    }

    public PortForwardConfig getItem(int row) {
        // An out-of-range row throws IndexOutOfBoundsException from ArrayList.
        return items.get(row);
    }


    @Override
    public int getRowCount() {
        return items.size();
    }

    @Override
    public String getColumnName(int c) {
        return columnNames[c];
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    // Every cell holds the whole row's config; the renderer picks the column's text.
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        return items.get(rowIndex);
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    public int getId() {
        return currentIndex;
    }

    /**
     * Stores the given id as is, without checking that any row has it.
     */
    public void setSelectedRow(int selectPFId) {
        currentIndex = selectPFId;
    }


    /**
     * Holds an id rather than a row index, and defaults to 0 until setSelectedRow is called.
     */
    int currentIndex;


}
