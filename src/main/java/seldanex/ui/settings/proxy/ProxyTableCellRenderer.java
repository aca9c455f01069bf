/*
 * Renders each cell of the proxy table. When the cell value is a ProxyConfig, it fills the label
 * text from one of its fields, chosen by the model column index. Every cell then gets the same
 * left alignment, padding and dark text colour, plus a faint translucent background that
 * alternates by row.
 */
package seldanex.ui.settings.proxy;

import java.awt.Color;
import java.awt.Component;
import java.text.SimpleDateFormat;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;

import seldanex.proxy.ProxyConfig;

/**
 * 自定义表格渲染样式
 */
public class ProxyTableCellRenderer extends DefaultTableCellRenderer {

  private static final long serialVersionUID = -4831785058698167609L;

  /**
   * One border instance is shared by every cell this renderer draws.
   */
  Border border = BorderFactory.createEmptyBorder(4, 4, 4, 2);
  SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");

  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {

    Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);

    JLabel label = (JLabel) component;
    int align = SwingConstants.LEFT;
    // Mapping to the model index keeps each column showing the same field even after the user
    // drags columns into a new order.
    int columnIndex = table.convertColumnIndexToModel(col);
    // Any other value keeps the text the superclass call set. Column 0 and unknown columns end
    // with empty text.
    if (value.getClass().equals(ProxyConfig.class)) {
      ProxyConfig proxyConfig = (ProxyConfig) value;
      String text = "";
      int type = proxyConfig.getType();
      // 代理名称
      if (columnIndex == 1) {
        // A config of TYPE_NONE shows a fixed label in place of its name.
        if (type == ProxyConfig.TYPE_NONE) {
          text = "\u4e0d\u4f7f\u7528\u4ee3\u7406";
        } else {
          text = proxyConfig.getName();
        }
      } else if (columnIndex == 2) {
        // 代理服务类型
        if (type == ProxyConfig.TYPE_HTTP) {
          text = "HTTP";
        } else if (type == ProxyConfig.TYPE_SOCKS5) {
          text = "SOCKS5";
        }

      } else if (columnIndex == 3) {
        // 代理主机
        if (proxyConfig.getHost() != null) {
          text = proxyConfig.getHost();
        }
      } else if (columnIndex == 4) {
        // 代理端口
        if (proxyConfig.getPort() > 0) {
          text = proxyConfig.getPort() + "";
        }
      }
      label.setText(text);
    }

    label.setHorizontalAlignment(align);
    label.setBorder(border);

    label.setForeground(new Color(30, 30, 30));

    // Selected rows keep the selection background the superclass call applied.
    if (isSelected) {
      label.setOpaque(true);
    } else {
      // Even rows get alpha 2 and odd rows alpha 6. For example, row 3 gives 3 % 2 = 1, so alpha
      // 6.
      int n = row % 2;
      if (n == 0) {
        label.setOpaque(true);
        label.setBackground(new Color(50, 50, 50, 2));
      } else {
        label.setOpaque(true);
        label.setBackground(new Color(50, 50, 50, 6));
      }

    }

    return component;
  }

}
