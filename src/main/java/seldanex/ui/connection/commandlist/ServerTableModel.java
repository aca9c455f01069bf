/*
 * Backs a one-column Swing table with a list of server configurations. Each cell returns the whole
 * config object, so the renderer decides how it is shown. The list can be read or replaced as a
 * whole.
 */
package seldanex.ui.connection.commandlist;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

import seldanex.ServerConfig;

public class ServerTableModel
extends AbstractTableModel {

    private ArrayList<ServerConfig> connections;
    String[] columnNames;
    Class<?>[] columnClasses = {
            Object.class
    };

    public ServerTableModel() {
        //保存连接配置信息
        connections = new ArrayList<ServerConfig>();

        //设置一列
        columnNames = new String[] {
                ""
        };
    }

    @Override
    public int getRowCount() {
        // Caps the table at 30 rows: with 45 connections, only indices 0–29 are shown or
        // requested.
        int maxRow = 30;
        if (connections.size() > maxRow) {
            return maxRow;
        }
        return connections.size();
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // The column index is ignored because there is only one column, holding the whole config.
        return connections.get(rowIndex);
    }

    public ArrayList<ServerConfig> getConnections() {
        return connections;
    }

    public void setConnections(ArrayList<ServerConfig> connList) {
        // Keeps the caller's list itself, so later edits to that list show here.
        connections = connList;
    }
}
