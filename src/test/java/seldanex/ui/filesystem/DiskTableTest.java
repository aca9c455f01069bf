/*
 * Checks that DiskTableModel's setNodes fills rows and fires one change event.
 */
package seldanex.ui.filesystem;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import seldanex.ui.monitorpanel.data.DfItem;

class DiskTableTest {
	@Test
	void setNodesShowsTheDisksAndSetNodeListWaitsForARefresh() {
		DiskTableModel table = new DiskTableModel();
		List<Integer> changes = new ArrayList<>();
		table.addTableModelListener(e -> changes.add(table.getRowCount()));
		DfItem disk = new DfItem();
		ArrayList<DfItem> disks = new ArrayList<>(List.of(disk));

		table.setNodes(disks);
		assertEquals(List.of(1), changes);
		// Column 1 returns the DfItem itself, not a formatted value.
		assertSame(disk, table.getValueAt(0, 1));
		assertEquals("可用/大小", table.getColumnName(1));

		// setNodeList replaces the rows without firing: the change count stays at one while the
		// row count drops to 0.
		table.setNodeList(new ArrayList<>());
		assertEquals(List.of(1), changes);
		assertEquals(0, table.getRowCount());
	}
}
