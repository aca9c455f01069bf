package seldanex.portforward;

/**
 * One SSH tunnel of a connection: a local or remote port forward to a target, or a SOCKS5 proxy on
 * a local port whose connections go out through the session.
 */
public class PortForwardConfig {
	public static final int TYPE_LOCAL = 1;
	public static final int TYPE_REMOTE = 2;
	public static final int TYPE_SOCKS5 = 3;

	int id;
	String name;
	int type = TYPE_LOCAL;
	int listenPort;
	String targetAddress;
	int targetPort;

	public int getId() {
		return id;
	}

	public void setId(int id) {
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

	public int getListenPort() {
		return listenPort;
	}

	public void setListenPort(int listenPort) {
		this.listenPort = listenPort;
	}

	public String getTargetAddress() {
		return targetAddress;
	}

	public void setTargetAddress(String targetAddress) {
		this.targetAddress = targetAddress;
	}

	public int getTargetPort() {
		return targetPort;
	}

	public void setTargetPort(int targetPort) {
		this.targetPort = targetPort;
	}
}
