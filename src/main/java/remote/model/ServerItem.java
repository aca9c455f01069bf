package remote.model;

/**
 * A server of the remote multi-location ping service: its id and name.
 */
public class ServerItem {
	String id;
	String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
