/*
 * Builds a borderless WebLaF button with gray text in the application's default font, holding a
 * settable text-rendering hint.
 */
package seldanex.ui.ftp;

import com.alee.laf.button.WebButton;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.RenderingHints;

import seldanex.AppFonts;

public class FlatButton extends WebButton{

	private static final long serialVersionUID = 4018777238805089347L;

	public FlatButton(String text) {
		super(text);
		this.setFont(AppFonts.defaultFont);

		// Requests LCD subpixel text antialiasing in horizontal RGB order; the hint is kept in the
		// field below.
		renderingHints = new RenderingHints(
	  		    RenderingHints.KEY_TEXT_ANTIALIASING,
	                RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
	        this.setUndecorated(true);
	        Color btnColor = new Color(90, 90, 90);
	        this.setForeground(btnColor);
	        // The same gray for the selected state keeps the text colour unchanged on selection.
	        this.setSelectedForeground(btnColor);
	        // Non-opaque, so the container's background shows through.
	        this.setOpaque(false);
	}
	
	@Override
	public void paint(Graphics g) {
		super.paint(g);
	}

	RenderingHints renderingHints;
	
	public RenderingHints getRenderingHints() {
		return renderingHints;
	}

	public void setRenderingHints(RenderingHints renderingHints) {
		this.renderingHints = renderingHints;
	}
	
	
}
