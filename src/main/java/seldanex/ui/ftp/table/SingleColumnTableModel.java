package seldanex.ui.ftp.table;

import javax.swing.table.DefaultTableModel;

import seldanex.RowItem;

//单列表格模型
class SingleColumnTableModel extends DefaultTableModel {
    private static final long serialVersionUID = 1L;

    /**
     * Always reports one column, whatever columns the superclass holds.
     */
    public int getColumnCount() {
        return 1;
    }

    //添加一行
    public void addEmptyRow() {
        // Each new row holds one RowItem with zero numbers and empty strings.
        super.addRow(new Object[]{new RowItem(0, 0, "", "")});
    }
}
