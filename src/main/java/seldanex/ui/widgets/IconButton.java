package seldanex.ui.widgets;

import com.alee.laf.button.WebButton;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

/**
 * A flat button showing one glyph of the icon font.
 */
public class IconButton extends WebButton {
	private static final long serialVersionUID = 1L;

	public IconButton(String glyph) {
		super(glyph);
		setUndecorated(true);
		setFocusable(false);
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
