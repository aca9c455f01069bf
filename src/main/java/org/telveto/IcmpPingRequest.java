package org.telveto;

/**
 * One echo request: host, TTL, payload size in bytes and reply timeout in milliseconds.
 */
public class IcmpPingRequest {
	String host;
	int ttl = 64;
	int packetSize = 56;
	long timeout = 2000;

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public int getTtl() {
		return ttl;
	}

	public void setTtl(int ttl) {
		this.ttl = ttl;
	}

	public int getPacketSize() {
		return packetSize;
	}

	public void setPacketSize(int packetSize) {
		this.packetSize = packetSize;
	}

	public long getTimeout() {
		return timeout;
	}

	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}
}
