/*
 * Same hop-printing traceroute as the command-line variant, but the host comes from a system
 * property with a default address, packets are 64 bytes, and output goes through Console.print.
 */
package org.telveto;

import java.util.Set;
import java.util.TreeMap;

import seldanex.Console;

public class TraceTest {
  public static void main(String[] args) {
    new TraceTest();
  }

  TraceTest() {
    IcmpTraceRouteRequest request = new IcmpTraceRouteRequest();
    // Setting the seldanex.trace.host system property overrides the default target.
    request.setHost(System.getProperty("seldanex.trace.host", "203.0.113.10"));
    request.setTtl(32);
    request.setTimeout(2000L);
    request.setPacketSize(64);
    IcmpTraceRouteResponse response = IcmpTraceRouteUtil.executeTraceRoute(request);
    
    TreeMap<Integer, IcmpPingResponse> responseMap = response.getTtlToResponseMap();
    Set<Integer> keys = responseMap.keySet();
    for (int ttl : keys) {
    	IcmpPingResponse rp = responseMap.get(ttl);
    	String addrssd = rp.getHost();
    	if (rp.getSuccessFlag()) {
    		Console.print("bbb " + ttl + " " + addrssd + " rtt " + rp.getRtt());
	    	// Stops at the first successful hop, which is treated as the destination.
	    	break;
    	}
    	String error = rp.getErrorMessage();
    	// A message containing "timeout" in any case prints only the timeout label; other failures
    	// print the host and rtt, which requires a non-null message.
    	if (!error.toLowerCase().contains("timeout")) {
    		Console.print(ttl + " " + addrssd + " rtt " + rp.getRtt() + " ");
    	} else {
    		Console.print(ttl + " 超时");
    	}
	}
  }
}
