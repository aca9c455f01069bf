/*
 * Backs a one-column, untitled, read-only table of theme names held in a plain list.
 */
package seldanex.ui.settings.theme;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class ThemeTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 2267856423317178816L;

	private ArrayList<String> items = new ArrayList<String>();

	String[] columnNames;

	Class<?>[] columnClasses;

	public ThemeTableModel() {
		columnClasses = new Class[] { Object.class };
		columnNames = new String[] { "" };
	}

	@Override
	public synchronized Object getValueAt(int rowIndex, int columnIndex) {
		// Rows past the end of the list yield null instead of throwing.
		String node = null;
		if (rowIndex < items.size())
			node = items.get(rowIndex);

		return node;
	}

	/**
	 * Returns the index of the first equal name, or the list size when none matches: with three
	 * items and an unknown name the result is 3. name must not be null.
	 */
	public int rowOf(String name) {
		int row = 0;
		for (String str : items) {
			if (name.equals(str)) {
				break;
			}
			row++;
		}
		return row;
	}

	@Override
	public void setValueAt(Object value, int row, int col) {
		// Stores nothing; it only fires a cell-updated event.
		fireTableCellUpdated(row, col);
	}

	@Override
	public synchronized int getRowCount() {
		return items.size();
	}

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public String getColumnName(int c) {
		return columnNames[c];
	}

	@Override
	public Class<?> getColumnClass(int c) {
		return columnClasses[c];
	}

	@Override
	public boolean isCellEditable(int row, int col) {
		return false;
	}

	public ArrayList<String> getItems() {
		return items;
	}

	/**
	 * Swaps the list reference without firing a table-changed event, and getItems hands out this
	 * same live list.
	 */
	public void setItems(ArrayList<String> themeList) {
		items = themeList;
	}
}
