/*
 * Shows the COUNT entries of a MonitorData snapshot with the largest memory, sorted largest first,
 * under a header row. The constructor creates every label once, and each updateFrom call only
 * rewrites their texts and tooltips.
 */
package seldanex.ui.monitorpanel.top;

import java.util.ArrayList;
import java.util.Comparator;

import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import seldanex.AppFonts;
import seldanex.AppUtil;
import seldanex.ui.monitor.MonitorData;
import seldanex.ui.monitor.MonitorRow;

/**
 * The processes using the most memory: memory, CPU percent and name.
 */
public class TopBar extends JPanel {
	private static final long serialVersionUID = 1L;
	public static final int COUNT = 5;
	/**
	 * Row 0 holds the column titles and rows 1 to COUNT the entries; column 2 holds the name, with
	 * the command line as its tooltip.
	 */
	final JLabel[][] cells = new JLabel[COUNT + 1][3];

	public TopBar() {
		setOpaque(false);
		setLayout(new MigLayout("insets 0 3 0 0", "[50!]0[40!]0[grow]", "0[]0"));
		String[] titles = { "内存", "CPU", "命令" };
		for (int r = 0; r <= COUNT; r++) {
			for (int c = 0; c < 3; c++) {
				cells[r][c] = new JLabel(r == 0 ? titles[c] : "");
				cells[r][c].setFont(AppFonts.smallFont);
				cells[r][c].setForeground(r == 0 ? AppFonts.labelColor : AppFonts.COLOR_TEXT);
				add(cells[r][c], c == 2 ? "width 0:100:,wrap" : "");
			}
		}
	}

	public void updateFrom(MonitorData md, String configId) {
		// Sorting a copy leaves the list held by md in its own order.
		ArrayList<MonitorRow> rows = new ArrayList<>(md.getRows());
		rows.sort(Comparator.comparingLong(MonitorRow::getMem).reversed());
		for (int r = 1; r <= COUNT; r++) {
			// With fewer rows than COUNT, the remaining labels are blanked: 3 rows leave rows 4
			// and 5 empty and with no tooltip.
			MonitorRow row = r <= rows.size() ? rows.get(r - 1) : null;
			cells[r][0].setText(row == null ? "" : AppUtil.formatSize(1024 * row.getMem()));
			cells[r][1].setText(row == null ? "" : AppUtil.formatPercent(row.getCpu()));
			cells[r][2].setText(row == null ? "" : row.getName());
			cells[r][2].setToolTipText(row == null ? null : row.getCmdline());
		}
	}

	/**
	 * Row 0 is the header row, so data rows start at 1.
	 */
	public JLabel getCell(int row, int column) {
		return cells[row][column];
	}
}
