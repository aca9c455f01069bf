package seldanex.quickcmd;

/**
 * A named group that takes part in sync, known by its id.
 */
public abstract class SyncGroup {
	String id;
	String name;

	public abstract SyncGroup createGroup();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return name;
	}
}
