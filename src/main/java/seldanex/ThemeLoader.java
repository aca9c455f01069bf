/*
 * Builds a Theme from a JSON resource on the classpath. The whole stream is read as UTF-8 and
 * parsed once. Each colour string then goes through Color.decode, and the palette array becomes a
 * ColorPalette's index colours, in order.
 */
package seldanex;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jediterm.terminal.emulator.ColorPalette;

import java.awt.Color;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads a terminal theme from a classpath JSON file: colours as "#rrggbb" under color, border,
 * selection, caret and cursor, and the 16 ANSI colours under palette.
 */
public class ThemeLoader {
	public static Theme load(String path) throws Exception {
		JSONObject json;
		// getResourceAsStream resolves the path against this class's package unless it starts with
		// "/", and returns null when nothing is found; the stream is closed before any colour is
		// decoded.
		try (InputStream in = ThemeLoader.class.getResourceAsStream(path)) {
			if (in == null) {
				throw new Exception("theme not found: " + path);
			}
			json = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
		Theme theme = new Theme();
		// Color.decode reads "#rrggbb" as a hex number, so "#1e1e1e" gives red, green and blue of
		// 30 each; a missing key passes null and throws.
		theme.setColor(Color.decode(json.getString("color")));
		theme.setBorder(Color.decode(json.getString("border")));
		theme.setSelection(Color.decode(json.getString("selection")));
		theme.setCaret(Color.decode(json.getString("caret")));
		theme.setCursor(Color.decode(json.getString("cursor")));
		JSONArray colors = json.getJSONArray("palette");
		// The array is sized by the JSON, so a palette of 16 strings fills index colours 0 to 15.
		Color[] indexColors = new Color[colors.size()];
		for (int i = 0; i < indexColors.length; i++) {
			indexColors[i] = Color.decode(colors.getString(i));
		}
		ColorPalette palette = new ColorPalette();
		palette.setIndexColors(indexColors);
		theme.setPalette(palette);
		return theme;
	}
}
