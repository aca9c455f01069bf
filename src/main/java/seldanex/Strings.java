package seldanex;

import java.io.IOException;

/** The text and file helpers the mail sync reader calls by these names; the work is CommandKeys'. */
public class Strings {

	public static void unzip(String zipPath, String dir) throws IOException {
		CommandKeys.unzip(zipPath, dir);
	}

	public static String readFile(String path) throws IOException {
		return CommandKeys.readFile(path);
	}

	public static String[] split(String text) {
		return CommandKeys.splitLines(text);
	}
}
