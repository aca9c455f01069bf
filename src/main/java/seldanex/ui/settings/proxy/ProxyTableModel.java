/*
 * Backs a Swing table of proxy configurations with one checkbox column and four columns that each
 * return the whole ProxyConfig object. The chosen proxy is tracked by id in selectedProxyId, and
 * column 0 reads true only for the row whose id matches it. Editing column 0 records that row's
 * id, marks its config selected and clears the flag on every other config. It then refreshes
 * column 0 on all rows so only one box shows as checked.
 */
package seldanex.ui.settings.proxy;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

import seldanex.proxy.ProxyConfig;

/**
 * 代理服务管理表格项
 */
public class ProxyTableModel extends AbstractTableModel {

  /**
   * setProxyList assigns the caller's list here directly rather than copying it.
   */
  ArrayList<ProxyConfig> proxies = new ArrayList<>();
  public static String nameColumnName = "\u540d\u79f0";
  public static String typeColumnName = "\u7c7b\u578b";
  public static String hostColumnName = "\u4e3b\u673a";
  public static String portColumnName = "\u7aef\u53e3";
  public static String errorListeners = "\u7528\u6237\u540d";
  public static String selectedColumnName = "\u5f53\u524d";
  /**
   * The array order fixes the indices, and index 0 is the checkbox column that the overrides below
   * test for.
   */
  String[] columnNames = {selectedColumnName, nameColumnName, typeColumnName, hostColumnName, portColumnName};

  /**
   * Stays null until set, and then no row reads as checked.
   */
  String selectedProxyId;

  /**
   * 获取列名
   */
  public String getColumnTitle(int column) {
    return columnNames[column];
  }

  /**
   * 根据记录ID查找所在行号，找不到返回-1
   */
  public int findRowById(String id) {
    int row = -1;
    int i = 0;
    for (ProxyConfig cfg : proxies) {
      if (cfg.getId().equals(id)) {
        // Keeps the first match, so ids [a, b, b] looked up with b give row 1.
        row = i;
        break;
      }
      i++;
    }
    return row;
  }


  /**
   * 设置代理列表
   */
  public void setProxyList(ArrayList<ProxyConfig> proxyList) {
    proxies = proxyList;
    fireTableDataChanged();
  }


  /**
   * 根据行号获取数据对象
   */
  public ProxyConfig getProxyAt(int row) {
    return proxies.get(row);
  }


  @Override
  public int getRowCount() {
    return proxies.size();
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
  public Class getColumnClass(int column) {
    // Boolean lets JTable draw column 0 as a checkbox.
    if (column == 0) {
      return Boolean.class;
    }
    return ProxyConfig.class;
  }

  @Override
  public Object getValueAt(int rowIndex, int columnIndex) {
    ProxyConfig proxyConfig = proxies.get(rowIndex);
    if (columnIndex == 0) {
      return proxyConfig.getId().equals(selectedProxyId);
    }
    // Choosing which field to show in each column is left to whatever renders ProxyConfig.
    return proxies.get(rowIndex);
  }

  @Override
  public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
    super.setValueAt(aValue, rowIndex, columnIndex);
    // 获取当前行数据
    ProxyConfig proxyConfig = proxies.get(rowIndex);
    if (columnIndex == 0) {
      boolean b = (Boolean) aValue;
      b = true;
      if (b == false) {
        return;
      }
      this.selectedProxyId = proxyConfig.getId();
      proxyConfig.setSelected(b);
      // 除了当前点击的，其余记录全部关闭
      for (ProxyConfig cfg : proxies) {
        if (cfg.equals(proxyConfig) == false) {
          cfg.setSelected(false);
        }
      }
      // Each row is refreshed because the previously checked row may be any row.
      for (int i = 0; i < proxies.size(); i++) {
        fireTableCellUpdated(i, 0);
      }
    }
  }

  @Override
  public boolean isCellEditable(int rowIndex, int columnIndex) {
    if (columnIndex == 0) {
      return true;
    }
    return false;
  }
  public String getSelectedProxyId() {
    return selectedProxyId;
  }

  /**
   * No table event is fired here, so the checkboxes update only on a later repaint or data change.
   */
  public void setSelectedProxyId(String selectProxyId) {
    this.selectedProxyId = selectProxyId;
  }

}
