package org.telveto;

/**
 * The answer to an echo request: whether the host replied, who answered (the host, or the router
 * whose TTL ran out), the round trip in milliseconds and the error text.
 */
public class IcmpPingResponse {
	boolean successFlag;
	String host;
	int rtt;
	String errorMessage;
	Throwable throwable;

	public boolean getSuccessFlag() {
		return successFlag;
	}

	public void setSuccessFlag(boolean successFlag) {
		this.successFlag = successFlag;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public int getRtt() {
		return rtt;
	}

	public void setRtt(int rtt) {
		this.rtt = rtt;
	}

	/**
	 * The error text, or the text of the throwable that failed the request; null on success.
	 */
	public String getErrorMessage() {
		if (errorMessage == null && throwable != null) {
			return throwable.getMessage() != null ? throwable.getMessage() : throwable.toString();
		}
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public Throwable getThrowable() {
		return throwable;
	}

	public void setThrowable(Throwable throwable) {
		this.throwable = throwable;
	}

	@Override
	public String toString() {
		return "host: " + host + ", success: " + successFlag + ", rtt: " + rtt + ", error: " + getErrorMessage();
	}
}
