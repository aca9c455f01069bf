package seldanex.ui.settings.proxy;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

import seldanex.keybind.HotkeyConfig;

public class HotkeyTableModel
  extends AbstractTableModel
{
  ArrayList<HotkeyConfig> hotkeys = new ArrayList<>();
  public static String keyColumnName = "按键";
  public static String actionColumnName = "操作";
  /**
   * Column order is the operation label, then the key label. The array copies the static strings
   * once per instance, so changing them later does not rename existing columns.
   */
  String[] columnNames = { actionColumnName, keyColumnName };
  int selectedId;
  
  /**
   * Returns the index of the first hotkey with this id, or -1 when none matches or the list is
   * empty.
   */
  public int findRowById(int id) {
    int row = -1;
    int i = 0;
    for (HotkeyConfig cfg : this.hotkeys) {
      if (cfg.getId() == id) {
        row = i;
        break;
      }
      i++;
    }
    return row;
  }
  
  public void setHotkeys(ArrayList<HotkeyConfig> hotkeyList) {
    // Replaces the backing list outright; the event makes the table re-read every row.
    this.hotkeys = hotkeyList;
    fireTableDataChanged();
  }
  
  public HotkeyConfig getHotkeyAt(int row) {
    return this.hotkeys.get(row);
  }
  
  @Override
  public int getRowCount() {
    return this.hotkeys.size();
  }
  
  @Override
  public String getColumnName(int c) {
    return this.columnNames[c];
  }
  
  @Override
  public int getColumnCount() {
    return this.columnNames.length;
  }
  
  /**
   * Every column reports HotkeyConfig, so the renderer registered for HotkeyConfig draws all cells.
   */
  @Override
  public Class getColumnClass(int column) {
    return HotkeyConfig.class;
  }
  
  /**
   * Each cell holds the whole HotkeyConfig of its row, whatever the column.
   */
  @Override
  public Object getValueAt(int rowIndex, int columnIndex) {
    return this.hotkeys.get(rowIndex);
  }
  
  @Override
  public boolean isCellEditable(int rowIndex, int columnIndex) {
    return false;
  }
  
  public String getColumnLabel(int column) {
    return this.columnNames[column];
  }

  /**
   * @return the selectedId
   */
  public int getSelectedId() {
    return selectedId;
  }

  /**
   * @param selectedId the selectedId to set
   */
  public void setSelectedId(int selectedId) {
    this.selectedId = selectedId;
  }
}
