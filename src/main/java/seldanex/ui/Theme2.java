package seldanex.ui;

import java.awt.Color;

/**
 * Colours of the tab bar.
 */
public class Theme2 {
	/** Background of the tab bar. */
	public static final Color BACKGROUND = new Color(240, 241, 243);
	/** Background of the selected tab. */
	public static final Color HIGHLIGHT = new Color(255, 255, 255);
	/** Background of a hovered tab. */
	public static final Color HOVER = new Color(230, 238, 248);
	/** Colour the tab bar's background gradient runs to. */
	public static final Color TAB = new Color(220, 225, 230);
}
