/*
 * Command-line traceroute to the host in the first argument, using up to 32 hops, a 2000 timeout
 * and 52-byte packets. It prints each hop in TTL order and stops at the first successful reply.
 */
package org.telveto;

import java.util.Set;
import java.util.TreeMap;

public class SSHTrace {

  SSHTrace(String[] args) {
    IcmpTraceRouteRequest request = new IcmpTraceRouteRequest();
    // Needs at least one argument, or reading args[0] throws ArrayIndexOutOfBoundsException.
    request.setHost(args[0]);
    request.setTtl(32);
    request.setTimeout(2000L);
    request.setPacketSize(52);
    IcmpTraceRouteResponse response = IcmpTraceRouteUtil.executeTraceRoute(request);
    
    TreeMap<Integer, IcmpPingResponse> responseMap = response.getTtlToResponseMap();
    Set<Integer> keys = responseMap.keySet();
    for (int ttl : keys) {
    	IcmpPingResponse rp = responseMap.get(ttl);
    	String addrssd = rp.getHost();
    	if (rp.getSuccessFlag()) {
    		System.out.println("bbb " + ttl + " " + addrssd + " rtt " + rp.getRtt());
	    	// The first successful hop is taken as the destination, so higher TTLs are not
	    	// printed.
	    	break;
    	}
    	String error = rp.getErrorMessage();
    	// A failure whose message contains "timeout" in any case prints only the timeout label;
    	// this requires a non-null message.
    	if (!error.toLowerCase().contains("timeout")) {
    		System.out.println(ttl + " " + addrssd + " rtt " + rp.getRtt() + " ");
    	} else {
    		System.out.println(ttl + " 超时");
    	}
	}
    
  }

  public static void main(String[] args) {
    new SSHTrace(args);
  }
}
