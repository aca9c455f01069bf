package seldanex.ui.font;

import java.awt.Font;

/**
 * A font family at a size.
 */
public class FontSet {
	String name;
	int size;

	public FontSet(String name, int size) {
		this.name = name;
		this.size = size;
	}

	public String getName() {
		return name;
	}

	public int getSize() {
		return size;
	}

	/**
	 * The font, or the platform's monospaced font when no family is named.
	 */
	public Font getFont() {
		return new Font(name == null || name.isEmpty() ? Font.MONOSPACED : name, Font.PLAIN, size);
	}
}
