/*
 * Holds one terminal colour theme as plain mutable fields. ThemeLoader sets every field from a
 * JSON resource, and callers read them back through the getters. Nothing here gives a default, so
 * a field that was never set stays null.
 */
package seldanex;

import com.jediterm.terminal.emulator.ColorPalette;

import java.awt.Color;

/**
 * Colours of the terminal: text, background (border), selection, caret, cursor and the 16 ANSI
 * colours.
 */
public class Theme {
	Color color;
	Color border;
	Color selection;
	Color caret;
	Color cursor;
	/**
	 * The indexed colours, in the order of the JSON palette array.
	 */
	ColorPalette palette;

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public Color getBorder() {
		return border;
	}

	public void setBorder(Color border) {
		this.border = border;
	}

	public Color getSelection() {
		return selection;
	}

	public void setSelection(Color selection) {
		this.selection = selection;
	}

	public Color getCaret() {
		return caret;
	}

	public void setCaret(Color caret) {
		this.caret = caret;
	}

	public Color getCursor() {
		return cursor;
	}

	public void setCursor(Color cursor) {
		this.cursor = cursor;
	}

	public ColorPalette getPalette() {
		return palette;
	}

	public void setPalette(ColorPalette palette) {
		this.palette = palette;
	}
}
