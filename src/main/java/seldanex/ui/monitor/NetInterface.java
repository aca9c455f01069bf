package seldanex.ui.monitor;

/**
 * One network interface of the monitored host: its byte counters from /proc/net/dev and the
 * rates the scanner works out between two samples.
 */
public class NetInterface {
	String name;
	long received;
	long sent;
	long rxPrevBytes;
	long txPrevBytes;
	long rxSpeed;
	long txSpeed;
	/** Counter values at the last reset of the traffic totals. */
	long rxBase;
	long txBase;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** Bytes received since the last traffic reset. */
	public long getReceived() {
		return received - rxBase;
	}

	public void setReceived(long received) {
		this.received = received;
	}

	/** Bytes sent since the last traffic reset. */
	public long getSent() {
		return sent - txBase;
	}

	public void setSent(long sent) {
		this.sent = sent;
	}

	public long getRxPrevBytes() {
		return rxPrevBytes - rxBase;
	}

	public long getTxPrevBytes() {
		return txPrevBytes - txBase;
	}

	/** Bytes per second received. */
	public long getRxSpeed() {
		return rxSpeed;
	}

	/** Bytes per second sent. */
	public long getTxSpeed() {
		return txSpeed;
	}

	/**
	 * Takes the previous sample of the same interface and works out the rates over the seconds
	 * between them; the traffic base carries over.
	 */
	public void follow(NetInterface prev, double seconds) {
		rxPrevBytes = prev.received;
		txPrevBytes = prev.sent;
		rxBase = prev.rxBase;
		txBase = prev.txBase;
		if (seconds > 0) {
			rxSpeed = Math.max(0, (long) ((received - prev.received) / seconds));
			txSpeed = Math.max(0, (long) ((sent - prev.sent) / seconds));
		}
	}

	public void resetTraffic() {
		rxBase = received;
		txBase = sent;
	}
}
