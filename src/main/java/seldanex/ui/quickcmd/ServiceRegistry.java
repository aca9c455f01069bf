package seldanex.ui.quickcmd;

/**
 * One quick command of a group, known by its id.
 */
public class ServiceRegistry {
	String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
