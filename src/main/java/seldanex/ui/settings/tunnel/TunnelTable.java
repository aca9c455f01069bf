/*
 * Shows a TunnelTableModel with single-row selection and no grid, and draws every cell with
 * TunnelTableCellRenderer. A double-clicked row's config goes to TunnelPanel.editConfig.
 */
package seldanex.ui.settings.tunnel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import seldanex.AppFonts;
import seldanex.portforward.PortForwardConfig;
import seldanex.ui.settings.proxy.TunnelTableCellRenderer;

/**
 * The table of a connection's tunnels; a double click on a row edits it.
 */
public class TunnelTable extends JTable {
	private static final long serialVersionUID = 1L;

	public TunnelTable(final TunnelPanel panel, final TunnelTableModel model) {
		super(model);
		setSelectionBackground(AppFonts.SELECTION_BACKGROUND);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// This renderer is registered for Object because TunnelTableModel does not override
		// getColumnClass, so every column reports Object.
		setDefaultRenderer(Object.class, new TunnelTableCellRenderer());
		setShowGrid(false);
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				// rowAtPoint gives -1 below the last row, and the row >= 0 test skips that case.
				int row = rowAtPoint(e.getPoint());
				if (e.getButton() == MouseEvent.BUTTON1 && e.getClickCount() == 2 && row >= 0) {
					PortForwardConfig cfg = model.getItem(row);
					panel.editConfig(cfg);
				}
			}
		});
	}
}
