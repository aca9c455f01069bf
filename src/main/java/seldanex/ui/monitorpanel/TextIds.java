package seldanex.ui.monitorpanel;

/**
 * Keys of the monitor's texts in Theme2.TEXT_MAP.
 */
public class TextIds {
	public static final int ADDRESS = 1;
}
