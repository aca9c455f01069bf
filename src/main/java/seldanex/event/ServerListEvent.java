package seldanex.event;

/**
 * An event about the list of saved connections.
 */
public class ServerListEvent extends AppEvent {

	public ServerListEvent(int type) {
		super(type);
	}
}
