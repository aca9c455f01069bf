/*
 * Shows its text centred in the app's label font and colour, with no background of its own. It
 * keeps an LCD text-antialiasing RenderingHints object that callers can read or replace through
 * its getter and setter.
 */
package seldanex.ui.ftp;

import com.alee.laf.label.WebLabel;

import java.awt.Graphics;
import java.awt.RenderingHints;

import seldanex.AppFonts;

public class CenterLabel extends WebLabel { 
	private static final long serialVersionUID = 4018777238805089347L;
	RenderingHints renderingHints ;
	public  CenterLabel(String text){
		super(text);
		setFont(AppFonts.labelFont);
		renderingHints =  new RenderingHints(RenderingHints.KEY_TEXT_ANTIALIASING,
		        RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
		setOpaque(false);
		// Transparent so the parent's background shows behind the centred text.
		setHorizontalAlignment(WebLabel.CENTER);
		this.setForeground(AppFonts.labelColor);
	}

	@Override
	public void paintComponent(Graphics g) { 
        super.paintComponent(g);    
    } 
	public RenderingHints getRenderingHints() {
		return renderingHints;
	}
	public void setRenderingHints(RenderingHints renderingHints) {
		this.renderingHints = renderingHints;
	} 
}
