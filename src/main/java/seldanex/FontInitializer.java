/*
 * Builds a FontConfig from an English font, a Chinese font and a fixed Symbola symbol font, all at
 * one size, and keeps it for getFontConfig.
 */
package seldanex;

import seldanex.ui.font.FontConfig;
import seldanex.ui.font.FontSet;

public class FontInitializer {

    /**
     * Stays null until setupFonts or setFontConfig has run.
     */
    FontConfig fontConfig;


    FontInitializer() {

    }

    /**
     * Each call replaces the previous config rather than changing it.
     */
    public void setupFonts(String enFontName, String cnFontName, int fontSize) {
        FontSet enFontSet = new FontSet(enFontName, fontSize);
        FontSet cnFontSet = new FontSet(cnFontName, fontSize);
        FontSet symbolFontSet = new FontSet("Symbola", fontSize);
        FontConfig fontConfig = new FontConfig();
        fontConfig.setEnFontSet(enFontSet);
        fontConfig.setCnFontSet(cnFontSet);
        fontConfig.setSymbolFontSet(symbolFontSet);
        this.fontConfig = fontConfig;
    }

    public FontConfig getFontConfig() {
        return this.fontConfig;
    }

    public void setFontConfig(FontConfig currentFontConfig) {
        this.fontConfig = currentFontConfig;
    }

}
