package seldanex;

import java.awt.Color;
import java.awt.Font;
import java.io.InputStream;

/**
 * Fonts and colours shared by the windows.
 */
public class AppFonts {
	public static Font defaultFont = new Font(Font.DIALOG, Font.PLAIN, 12);
	public static Font smallFont = new Font(Font.DIALOG, Font.PLAIN, 11);
	public static Font boldFont = new Font(Font.DIALOG, Font.BOLD, 12);
	public static Font tabFont = new Font(Font.DIALOG, Font.PLAIN, 12);
	public static Font menuFont = new Font(Font.DIALOG, Font.PLAIN, 12);
	/** Font of command text boxes. */
	public static Font codeFont = new Font(Font.MONOSPACED, Font.PLAIN, 13);
	public static Font editorFont = new Font(Font.MONOSPACED, Font.PLAIN, 13);
	/** Font of the one-character icons ("\uf002" ...): Font Awesome 4. */
	public static Font iconFont = loadIconFont();
	public static Color SELECTION_BACKGROUND = new Color(210, 230, 255);
	/** Text, captions, names and small buttons of the monitor panel. */
	public static Color COLOR_TEXT = new Color(60, 60, 60);
	public static Color labelColor = new Color(120, 120, 120);
	public static Color nameColor = new Color(90, 90, 90);
	public static Color buttonColor = new Color(110, 110, 110);
	public static Font labelFont = smallFont;
	public static Font buttonFont = iconFont.deriveFont(12f);
	/** The licence button's texts. */
	public static String STRING_FREE = "免费版";
	public static String STRING_PRO = "专业版";
	public static String STRING_PRO_ACTIVE = "专业版 已激活";
	/** Default width, in pixels, of a text column. */
	public static int DEFAULT_WIDTH = 100;

	static Font loadIconFont() {
		try (InputStream in = AppFonts.class.getResourceAsStream("/META-INF/resources/webjars/font-awesome/4.7.0/fonts/fontawesome-webfont.ttf")) {
			return Font.createFont(Font.TRUETYPE_FONT, in).deriveFont(14f);
		} catch (Exception e) {
			e.printStackTrace();
			return new Font(Font.DIALOG, Font.PLAIN, 14);
		}
	}
}
