/*
 * Trims text fields in place and parses trimmed text as an int.
 */
package seldanex.ui;

import javax.swing.JTextField;

/**
 * Helpers for reading form fields.
 */
public class FieldUtils {
	public static void trimField(JTextField field) {
		field.setText(field.getText().trim());
	}

	/**
	 * Empty or non-numeric text throws NumberFormatException.
	 */
	public static int parseInt(String text) {
		return Integer.parseInt(text.trim());
	}
}
