/*
 * Checks that addEmptyRow on a new single-column model gives one row whose RowItem has empty first
 * text and a zero second count.
 */
package seldanex.ui.ftp.table;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import seldanex.RowItem;

class SingleColumnTableModelTest {
	@Test
	void addEmptyRowAddsOneBlankItemInTheOnlyColumn() {
		SingleColumnTableModel model = new SingleColumnTableModel();
		model.addEmptyRow();
		assertEquals(1, model.getColumnCount());
		RowItem item = (RowItem) model.getValueAt(0, 0);
		assertEquals("", item.getFirstText());
		assertEquals(0, item.getSecondCount());
	}
}
