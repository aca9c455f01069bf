package seldanex.proxy;

/**
 * A saved proxy server, known by its id.
 */
public class ProxyConfig {
	String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
