package seldanex.ui.widgets;

import com.alee.laf.label.WebLabel;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

/**
 * A label showing one glyph of the icon font.
 */
public class IconLabel extends WebLabel {
	private static final long serialVersionUID = 1L;

	public IconLabel(String glyph) {
		super(glyph);
	}

	RenderingHints renderingHints;

	/**
	 * Hints the glyph is painted with.
	 */
	public void setRenderingHints(RenderingHints renderingHints) {
		this.renderingHints = renderingHints;
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		if (renderingHints != null) {
			((Graphics2D) g).addRenderingHints(renderingHints);
		}
		super.paintComponent(g);
	}
}
