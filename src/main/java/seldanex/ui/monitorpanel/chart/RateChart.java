/*
 * Holds at most POINTS rate pairs for one connection and draws both as lines on one scale.
 * updateFrom clears the history on a new connection id, skips a repeated updatedAt, appends the
 * pair, trims the oldest and repaints. paintComponent scales every pair to the largest value,
 * which is at least 1024.
 */
package seldanex.ui.monitorpanel.chart;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.ArrayList;

import javax.swing.JComponent;

import seldanex.AppFonts;
import seldanex.AppUtil;
import seldanex.ui.monitor.MonitorData;

/**
 * A chart of two rates over the last minute of scans: in (green) and out (red) for the network,
 * read and write for a disk. Another connection starts it empty.
 */
public class RateChart extends JComponent {
	private static final long serialVersionUID = 1L;
	public static final int POINTS = 60;
	final boolean disk;
	final ArrayList<long[]> points = new ArrayList<>();
	String configId;
	long lastUpdate;
	Color inColor = new Color(20, 150, 20);
	Color outColor = new Color(200, 80, 20);

	public RateChart(boolean disk) {
		this.disk = disk;
		setPreferredSize(new Dimension(150, 50));
		setFont(AppFonts.smallFont);
	}

	/**
	 * Adds the rates of a new scan; the same scan shown again adds nothing.
	 */
	public void updateFrom(MonitorData md, String configId, long in, long out) {
		if (configId == null || !configId.equals(this.configId)) {
			points.clear();
			this.configId = configId;
			// Resetting to 0 lets the new connection's first scan pass the repeat check.
			lastUpdate = 0;
		}
		if (md.getUpdatedAt() == lastUpdate) {
			return;
		}
		lastUpdate = md.getUpdatedAt();
		points.add(new long[] { in, out });
		while (points.size() > POINTS) {
			points.remove(0);
		}
		repaint();
	}

	public ArrayList<long[]> getPoints() {
		return points;
	}

	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		int w = getWidth(), h = getHeight();
		g2.setColor(Color.WHITE);
		g2.fillRect(0, 0, w, h);
		g2.setColor(new Color(220, 220, 220));
		g2.drawRect(0, 0, w - 1, h - 1);
		// The 1024 floor keeps the divisor nonzero and stops a near-idle line from filling the
		// height.
		long max = 1024;
		for (long[] p : points) {
			max = Math.max(max, Math.max(p[0], p[1]));
		}
		for (int line = 0; line < 2; line++) {
			g2.setColor(line == 0 ? inColor : outColor);
			int prevX = -1, prevY = -1;
			for (int i = 0; i < points.size(); i++) {
				// The newest point sits at w-1 and older ones step left by (w-2)/59; with w=150,
				// one step back is 149-148/59=147.
				int x = w - 1 - (points.size() - 1 - i) * (w - 2) / (POINTS - 1);
				// With h=50 and max=2048, a rate of 1024 gives y=48-23=25.
				int y = h - 2 - (int) ((h - 4) * points.get(i)[line] / max);
				if (prevX >= 0) {
					g2.drawLine(prevX, prevY, x, y);
				}
				prevX = x;
				prevY = y;
			}
		}
		g2.setColor(Color.GRAY);
		g2.setFont(getFont());
		g2.drawString(AppUtil.formatSize(max) + "/s", 3, g2.getFontMetrics().getAscent());
	}
}
