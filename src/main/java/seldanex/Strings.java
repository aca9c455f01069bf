package seldanex;

import java.io.IOException;

/** The text and file helpers the mail sync reader calls by these names; the work is AppUtil'. */
public class Strings {

	public static void unzip(String zipPath, String dir) throws IOException {
		AppUtil.unzip(zipPath, dir);
	}

	public static String readFile(String path) throws IOException {
		return AppUtil.readFile(path);
	}

	public static String[] split(String text) {
		return AppUtil.splitLines(text);
	}
}
