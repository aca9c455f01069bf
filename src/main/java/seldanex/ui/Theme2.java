package seldanex.ui;

import java.awt.Color;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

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
	/** Bars of the monitor panel. */
	public static final Color CPU_COLOR = new Color(120, 190, 120);
	public static final Color MEM_COLOR = new Color(120, 160, 210);
	/**
	 * Texts the program keeps encoded, by TextIds key. The code's own text for the address button
	 * is not in the tree; the button opens the process tab, so it is labelled so here.
	 */
	public static final HashMap<Integer, byte[]> TEXT_MAP = new HashMap<>();
	static {
		TEXT_MAP.put(1, "进程".getBytes(StandardCharsets.UTF_8));
	}
}
