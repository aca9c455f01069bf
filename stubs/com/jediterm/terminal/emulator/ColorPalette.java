// Stand-in for the jediterm terminal library, which no registry here serves.
// It shows output in a plain Swing text view, without VT100 emulation.
package com.jediterm.terminal.emulator;

import java.awt.Color;

/** The 16 indexed terminal colours (8 normal, then 8 bright). */
public class ColorPalette {
	private Color[] colors = {
			Color.BLACK, new Color(0xCD0000), new Color(0x00CD00), new Color(0xCDCD00),
			new Color(0x0000EE), new Color(0xCD00CD), new Color(0x00CDCD), new Color(0xE5E5E5),
			new Color(0x7F7F7F), Color.RED, Color.GREEN, Color.YELLOW,
			new Color(0x5C5CFF), Color.MAGENTA, Color.CYAN, Color.WHITE };

	public ColorPalette() {
	}

	public void setIndexColors(Color[] colors) {
		this.colors = colors.clone();
	}

	/** The colour at index i, or null when there is none. */
	public Color getIndexColor(int i) {
		return i >= 0 && i < colors.length ? colors[i] : null;
	}
}
