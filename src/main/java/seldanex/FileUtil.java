package seldanex;

public class FileUtil {
	/**
	 * The text without surrounding blanks; null stays null.
	 */
	public static String clean(String text) {
		return text == null ? null : text.trim();
	}
}
