/*
 * Returns the system line separator: a line feed on Linux, CRLF on Windows.
 */
package org.telveto.util;

public class StringUtil {
	public static String getNewLine() {
		return System.lineSeparator();
	}
}
