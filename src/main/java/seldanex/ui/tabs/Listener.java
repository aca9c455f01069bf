package seldanex.ui.tabs;

/**
 * Hears the tabs of a tab set open, change, update, fail and close.
 */
public interface Listener {
	void onOpen(Event event);

	void onUpdate(Event event);

	void onChange(Event event);

	void onError(Event event);

	void onClose(Event event);
}
