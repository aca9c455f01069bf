/*
 * Builds and shows a dialog that lists the theme manager's themes in a headerless,
 * single-selection table, with the configured theme's row preselected.
 */
package seldanex.ui.settings.colors;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import seldanex.App;
import seldanex.ui.settings.theme.ThemeTableModel;

import seldanex.MainWindow;

/**
 * 配色设置对话框,创建后立即显示
 */
public class ColorSchemeDialog extends JDialog {
	
	private static final long serialVersionUID = 3440002489618193589L;
	
	MainWindow ownerWindow;
	
	public ColorSchemeDialog(MainWindow mainWindow) {
		super(mainWindow);
		ownerWindow = mainWindow;
		
		setTitle("配色设置");
		ThemeTableModel themes = new ThemeTableModel();
		themes.setItems(App.getInstance().getThemeManager().getThemeList());
		JTable table = new JTable(themes);
		table.setTableHeader(null);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		int row = themes.rowOf(App.getInstance().getConfig().getTheme());
		// A row is preselected only when rowOf returns an index below the row count; otherwise the
		// table opens with nothing selected.
		if (row < themes.getRowCount()) {
			table.setRowSelectionInterval(row, row);
		}
		add(new JScrollPane(table));
		setSize(400, 600);
		setLocationRelativeTo(mainWindow);
		setVisible(true);
	}
}
