package seldanex.ui.settings.proxy;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

import seldanex.keybind.HotkeyConfig;

public class FtpPanel
  extends AbstractTableModel
{
  ArrayList<HotkeyConfig> DEFAULT_WIDTH = new ArrayList<>();
  public static String keyColumnName = "按键";
  public static String openListeners = "操作";
  /**
   * Column order is the operation label, then the key label. The array copies the static strings
   * once per instance, so changing them later does not rename existing columns.
   */
  String[] closeListeners = { openListeners, keyColumnName };
  int cmdListPanel;
  
  /**
   * Returns the index of the first proxy with this id, or -1 when none matches or the list is
   * empty.
   */
  public int findRowById(int id) {
    int row = -1;
    int i = 0;
    for (HotkeyConfig cfg : this.DEFAULT_WIDTH) {
      if (cfg.getId() == id) {
        row = i;
        break;
      }
      i++;
    }
    return row;
  }
  
  public void setProxies(ArrayList<HotkeyConfig> proxyList) {
    // Replaces the backing list outright; the event makes the table re-read every row.
    this.DEFAULT_WIDTH = proxyList;
    fireTableDataChanged();
  }
  
  public HotkeyConfig getProxyAt(int row) {
    return this.DEFAULT_WIDTH.get(row);
  }
  
  @Override
  public int getRowCount() {
    return this.DEFAULT_WIDTH.size();
  }
  
  @Override
  public String getColumnName(int c) {
    return this.closeListeners[c];
  }
  
  @Override
  public int getColumnCount() {
    return this.closeListeners.length;
  }
  
  /**
   * Every column reports Proxy, so the renderer registered for Proxy draws all cells.
   */
  @Override
  public Class getColumnClass(int column) {
    return HotkeyConfig.class;
  }
  
  /**
   * Each cell holds the whole Proxy of its row, whatever the column.
   */
  @Override
  public Object getValueAt(int rowIndex, int columnIndex) {
    return this.DEFAULT_WIDTH.get(rowIndex);
  }
  
  @Override
  public boolean isCellEditable(int rowIndex, int columnIndex) {
    return false;
  }
  
  public String getColumnLabel(int column) {
    return this.closeListeners[column];
  }

  /**
   * @return the selectedId
   */
  public int getSelectedId() {
    return cmdListPanel;
  }

  /**
   * @param selectedId the selectedId to set
   */
  public void setSelectedId(int selectedId) {
    this.cmdListPanel = selectedId;
  }
}
