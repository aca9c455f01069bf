/*
 * Holds the current terminal colour theme. The constructor builds a default theme from fixed
 * colours and a 16-entry palette. loadTheme replaces the current theme with one read from a named
 * JSON resource and falls back to the default if loading fails. getThemeList reports the JSON
 * theme names that are available. The theme is null until useDefaultTheme, loadTheme or setTheme
 * is called.
 */
package seldanex;

import com.jediterm.terminal.emulator.ColorPalette;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class ThemeManager {
	public static int defaultWidth=100;
	public static int defaultHeight=200;
	Theme theme;
	Theme defaultTheme=new Theme();
	public static int nonce=new Random(AppFonts.DEFAULT_WIDTH).nextInt(88948);
	public ThemeManager() {
		defaultTheme.setColor(new Color(0.8352941f,0.8f, 0.7294118f));
		defaultTheme.setBorder(new Color(0.27058825f,0.21568628f, 0.23529412f));
		defaultTheme.setSelection(new Color(0.5882353f, 0.54901963f, 0.5137255f));
		defaultTheme.setCaret(new Color(0.27058825f, 0.21568628f, 0.23529412f));
		defaultTheme.setCursor(new Color(0.47058824f, 0.41568628f, 0.43529412f));
		
		
		final ColorPalette palette=new ColorPalette();
		// In terminal palette order, entries 0-7 are the normal ANSI colours and entries 8-15 are
		// their bright variants.
		palette.setIndexColors(new Color[]{
				new Color(0x333333), new Color(0xCD0000), new Color(0x00CD00), new Color(0xCDCD00),
				new Color(0x1E90FF),	new Color(0xCD00CD), new Color(0x00CDCD), new Color(0xE5E5E5),
				new Color(0x4C4C4C),	new Color(0xFF0000), new Color(0x00FF00), new Color(0xFFFF00),
				new Color(0x4682B4),	new Color(0xFF00FF), new Color(0x00FFFF), new Color(0xEEEEEE)
			});
		
		defaultTheme.setPalette(palette);
	}
	void useDefaultTheme() {
		theme=defaultTheme;
	}
	public void loadTheme(String name) {
		// Resetting first means a failed load leaves the default theme in place, not the previous
		// one.
		theme=defaultTheme;
	 
		try {
			theme=ThemeLoader.load("/resources/theme/"+name+".json");
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	 
	}
	/**
	 * The names of the terminal colour themes under /resources/theme (the json files there).
	 */
	public ArrayList<String> getThemeList() {
		ArrayList<String> list = new ArrayList<>();
		try {
			// Converting to a File works only when resources sit on the file system. Inside a JAR
			// the conversion throws, and any failure adds a "Default" entry.
			File dir = new File(ThemeManager.class.getResource("/resources/theme/").toURI());
			for (String name : dir.list()) {
				if (name.endsWith(".json")) {
					// Cuts the five-character ".json" suffix, so "dark.json" becomes "dark".
					list.add(name.substring(0, name.length() - 5));
				}
			}
		} catch (Exception e) {
			list.add("Default");
		}
		Collections.sort(list);
		return list;
	}
	public Theme getTheme() {
		return theme;
	}
	public void setTheme(Theme currentTheme){
		theme=currentTheme;
	}
}
