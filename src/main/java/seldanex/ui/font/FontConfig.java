package seldanex.ui.font;

/**
 * The terminal's fonts: one for Latin text, one for Chinese text and one for symbols.
 */
public class FontConfig {
	FontSet enFontSet;
	FontSet cnFontSet;
	FontSet symbolFontSet;

	public FontSet getEnFontSet() {
		return enFontSet;
	}

	public void setEnFontSet(FontSet enFontSet) {
		this.enFontSet = enFontSet;
	}

	public FontSet getCnFontSet() {
		return cnFontSet;
	}

	public void setCnFontSet(FontSet cnFontSet) {
		this.cnFontSet = cnFontSet;
	}

	public FontSet getSymbolFontSet() {
		return symbolFontSet;
	}

	public void setSymbolFontSet(FontSet symbolFontSet) {
		this.symbolFontSet = symbolFontSet;
	}
}
