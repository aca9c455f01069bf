package seldanex.ui.tabs;

/**
 * What happened to a tab of a tab set, as its listeners hear it.
 */
public class Event {
	final Object source;

	public Event(Object source) {
		this.source = source;
	}

	public Object getSource() {
		return source;
	}
}
