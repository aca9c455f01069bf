/*
 * Shows a fraction as percentage text over a translucent green bar covering that share of the
 * label's width. setFraction stores the value, sets the text and repaints; paint then fills the
 * bar first, and super.paint draws the text on top of it.
 */
package seldanex.ui.monitorpanel.widget;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import seldanex.AppUtil;

public class UsageLabel extends JLabel {
	private static final long serialVersionUID = 2934359097934158161L;

	public UsageLabel() {
		setHorizontalAlignment(SwingConstants.LEFT);
		setForeground(new Color(70, 70, 70));
		setBorder(new EmptyBorder(0, 3, 0, 0));
	}

	float fraction;
	Color emptyColor = new Color(250, 250, 250, 200);
	Color grayColor = new Color(200, 200, 200, 200);
	Color barColor = new Color(50, 200, 80, 60 * 2 + 30);

	/**
	 * Paints a bar whose width is proportional to the current rate behind the label text.
	 */
	@Override
	public void paint(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		float dropRate = fraction;
		int ygap = 0, xgap = 0;
		int baseW = 0;
		int leftGap = 0;
		// The width is truncated: a 200 px label at 0.25 gives 50 px, and a 100 px label at 0.008
		// gives 0.
		int dropWidth = (int) (((float) getWidth() - leftGap) * dropRate) + baseW;
		// Above 0.006 the bar keeps at least one pixel, so the 0.008 case still shows 1 px.
		if (dropRate > 0.006f) {
			int minWidth = 1;
			if (dropWidth < minWidth) {
				dropWidth = minWidth;
			}
		}
		int startY = ygap;

		g2d.setColor(barColor);

		if (dropRate > 0) {
			g2d.fillRect(xgap, startY, dropWidth, getHeight() - 2 * ygap);
		} else {
			g2d.setColor(emptyColor);
			g2d.fillRect(xgap, startY, dropWidth, getHeight() - 2 * ygap);
		}

		super.paint(g);
	}

	public float getFraction() {
		return fraction;
	}

	public void setFraction(float value) {
		fraction = value;
		// The text is 100 times the fraction, so 0.25 is formatted from 25 before "%" is added.
		String cpuStr = AppUtil.formatPercent(100 * value) + "%";
		setText(cpuStr);
		repaint();
	}

}
