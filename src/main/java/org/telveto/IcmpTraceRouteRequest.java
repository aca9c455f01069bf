package org.telveto;

/**
 * A route trace: the host, the highest TTL, the payload size and the timeout of each hop.
 */
public class IcmpTraceRouteRequest extends IcmpPingRequest {
	public IcmpTraceRouteRequest() {
		ttl = 30;
	}
}
