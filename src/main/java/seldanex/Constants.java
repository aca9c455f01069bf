/*
 * Fixed integer ids that hotkey bindings are looked up by; MainWindow.runHotkey checks a pressed
 * key against each id's binding in turn.
 */
package seldanex;

/**
 * Ids of the hotkey actions; the terminal mouse-button actions share this id space.
 */
public class Constants {
	/**
	 * The ids run from 1 to 13 without gaps, so a new action needs an unused value.
	 */
	public static final int TERMINAL_COPY_KEY = 1;
	public static final int TERMINAL_PASTE_KEY = 2;
	public static final int TERMINAL_FIND_KEY = 3;
	public static final int TERMINAL_FULL_SCREEN_KEY = 4;
	public static final int TERMINAL_RECONNECT_KEY = 5;
	public static final int TERMINAL_ZOOM_KEY = 6;
	public static final int TERMINAL_ZOOM_OUT_KEY = 7;
	public static final int TERMINAL_ZOOM_RESET_KEY = 8;
	public static final int PREV_TAB = 9;
	public static final int NEXT_TAB = 10;
	public static final int CLOSE_TAB = 11;
	public static final int CONN_MANAGER = 12;
	public static final int DEFAULT_RIGHT_CLICK_ACTION = 13;
}
