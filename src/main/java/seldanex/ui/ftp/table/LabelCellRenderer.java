/*
 * Renders each table cell as plain text on one shared, transparent JLabel with a small left inset.
 */
package seldanex.ui.ftp.table;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

//以标签显示单元格文本的渲染器
public class LabelCellRenderer extends DefaultTableCellRenderer {
    private static final long serialVersionUID = -2268934695350484048L;

    public LabelCellRenderer() {
        label.setBorder(BorderFactory.createEmptyBorder(0, 7, 0, 0));
        // Transparent, so the table's own background shows behind the text.
        label.setOpaque(false);
    }

    JLabel label = new JLabel();

    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus, int row, int column) {
        label.setText(value.toString());
        // The selection and focus flags are ignored, and every cell reuses this one label.
        return label;
    }
}
