package seldanex.proxy;

/**
 * A saved proxy server, known by its id: an HTTP or SOCKS5 proxy, or the "no proxy" entry.
 */
public class ProxyConfig {
	public static final int TYPE_NONE = 0;
	public static final int TYPE_HTTP = 1;
	public static final int TYPE_SOCKS5 = 2;

	String id;
	String name;
	int type;
	String host;
	int port;
	String userName;
	String password;
	boolean selected;
	long time2;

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

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * When the proxy was last saved; sync keeps the later of two copies.
	 */
	public long getTime2() {
		return time2;
	}

	public void setTime2(long time2) {
		this.time2 = time2;
	}
}
