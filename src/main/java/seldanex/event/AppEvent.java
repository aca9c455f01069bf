package seldanex.event;

/**
 * An event that the application posts to its registered EventHandlers; the type says what happened.
 */
public class AppEvent {
	public static final int CONFIG_CHANGED = 1;
	public static final int KEYS_CHANGED = 2;
	public static final int QUICK_COMMANDS_CHANGED = 3;

	int type;

	public AppEvent(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
