/*
 * Shows a named row whose bar is filled to a used share. setValue clamps the share, builds the bar
 * text, sets the tooltip and repaints. Bar then paints a grey track, a colored fill and the text.
 */
package seldanex.ui.monitorpanel.bar;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import seldanex.AppFonts;
import seldanex.AppUtil;

/**
 * A usage row of the monitor: its name, a bar filled to the share used with the percent on it,
 * and a text after it (e.g. "1.2G/4G").
 */
public class UsageBar extends JPanel {
	private static final long serialVersionUID = 1L;
	final JLabel nameLabel;
	final Bar bar = new Bar();

	public UsageBar(String name) {
		setOpaque(false);
		// The name column is fixed at 30 pixels and the bar column grows to fill the rest.
		setLayout(new MigLayout("insets 0 0 0 0", "[30!]2[grow,fill]", "[]"));
		nameLabel = new JLabel(name);
		nameLabel.setFont(AppFonts.smallFont);
		nameLabel.setForeground(AppFonts.COLOR_TEXT);
		add(nameLabel);
		add(bar, "growx,height 16!");
	}

	public Bar getBar() {
		return bar;
	}

	/**
	 * value is the share used, from 0 to 1.
	 */
	public void setValue(float value, String text) {
		// Clamping keeps the fill within the bar. The text below uses the unclamped value, so 1.3
		// draws a full bar labeled from 130.
		bar.value = Math.max(0, Math.min(1, value));
		bar.text = AppUtil.formatPercent(100 * value) + "%  " + text;
		bar.setToolTipText(bar.text);
		bar.repaint();
	}

	public static class Bar extends JComponent {
		private static final long serialVersionUID = 1L;
		Color color = new Color(100, 180, 100);
		float value;
		String text = "";

		public Bar() {
			setFont(AppFonts.smallFont);
			setPreferredSize(new Dimension(100, 16));
		}

		public void setColor(Color color) {
			this.color = color;
			repaint();
		}

		public float getValue() {
			return value;
		}

		public String getText() {
			return text;
		}

		@Override
		protected void paintComponent(Graphics g) {
			g.setColor(new Color(230, 230, 230));
			g.fillRect(0, 0, getWidth(), getHeight());
			g.setColor(color);
			// The fill width is truncated, for example width 100 times 0.456 gives 45 pixels.
			g.fillRect(0, 0, (int) (getWidth() * value), getHeight());
			g.setColor(AppFonts.COLOR_TEXT);
			g.setFont(getFont());
			// The baseline roughly centers the ascent, for example (16 + 10) / 2 - 1 = 12.
			g.drawString(text, 3, (getHeight() + g.getFontMetrics().getAscent()) / 2 - 1);
		}
	}
}
