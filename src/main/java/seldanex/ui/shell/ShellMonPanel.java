/*
 * Rebuilds a two-column grid of file-system rows from monitor data on each call to updateFrom: a
 * header row, then for each disk a usage bar labelled with its mount point beside an
 * available/total size label. Every call discards all earlier children and the bars list, so
 * getBars matches the rows on screen. Disks reporting a size of zero or less are left out.
 */
package seldanex.ui.shell;

import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import seldanex.AppFonts;
import seldanex.AppUtil;
import seldanex.ui.monitor.MonitorData;
import seldanex.ui.monitorpanel.data.DfItem;
import seldanex.ui.monitorpanel.widget.UsageLabel;

/**
 * The file systems of the host: mount point, available and total size, and a usage bar.
 */
public class ShellMonPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	final ArrayList<UsageLabel> bars = new ArrayList<>();

	public ShellMonPanel() {
		setOpaque(false);
		// The first column grows and the second keeps its preferred width, with no gap between
		// them and no gap above or below rows.
		setLayout(new MigLayout("insets 0 3 0 0", "[grow]0[]", "0[]0"));
	}

	public void updateFrom(MonitorData md) {
		// Clearing the children and bars together keeps getBars in step with the rows shown.
		removeAll();
		bars.clear();
		JLabel path = new JLabel("路径");
		JLabel size = new JLabel("可用/大小");
		for (JLabel title : new JLabel[] { path, size }) {
			title.setFont(AppFonts.smallFont);
			title.setForeground(AppFonts.labelColor);
		}
		add(path, "width 0:80:");
		add(size, "wrap");
		for (DfItem disk : md.getDiskList()) {
			// Skipping these means no row shows a zero total size.
			if (disk.getSize() <= 0) {
				continue;
			}
			UsageLabel bar = new UsageLabel();
			bar.setFont(AppFonts.smallFont);
			bar.setFraction(disk.getUsedp());
			// The text the bar holds after setFraction is kept, with the mount point and two
			// spaces put in front of it.
			bar.setText(disk.getMountedOn() + "  " + bar.getText());
			bar.setToolTipText(disk.getFileSystem());
			bars.add(bar);
			add(bar, "growx,width 0:80:");
			JLabel text = new JLabel(AppUtil.formatSize(disk.getAvail()) + "/" + AppUtil.formatSize(disk.getSize()));
			text.setFont(AppFonts.smallFont);
			text.setForeground(AppFonts.COLOR_TEXT);
			add(text, "wrap");
		}
		// Needed because the children were replaced after the panel may already be showing.
		revalidate();
		repaint();
	}

	public ArrayList<UsageLabel> getBars() {
		return bars;
	}
}
