package seldanex.ui.ftp.table;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import seldanex.ReadOnlyIterator;

class SingleColumnTableModelTest {
	@Test
	void addEmptyRowAddsOneBlankItemInTheOnlyColumn() {
		SingleColumnTableModel model = new SingleColumnTableModel();
		model.addEmptyRow();
		assertEquals(1, model.getColumnCount());
		ReadOnlyIterator item = (ReadOnlyIterator) model.getValueAt(0, 0);
		assertEquals("", item.getDEFAULT_WIDTH());
		assertEquals(0, item.getCloseListeners());
	}
}
