/*
 * Exercises the ping layer end to end. The ping helper wraps IcmpPingUtil's callback API in a
 * future so that each test gets a single response. The tests check a loopback ping, a ping that
 * fails on an empty host, a four-hop trace to loopback, and how PingHistory trims its window and
 * counts lost pings.
 */
package org.telveto;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import ping.PingHistory;

/**
 * Pings and route traces through the system's ping, on this machine only.
 */
class PingTest {

	/**
	 * Sends one request with TTL 8, a 32-byte packet and a 1000 ms timeout, and blocks until a
	 * callback fires. Both outcomes come back as an IcmpPingResponse, so tests assert on fields
	 * instead of catching exceptions.
	 */
	static IcmpPingResponse ping(String host) throws Exception {
		IcmpPingRequest request = IcmpPingUtil.createIcmpPingRequest();
		request.setHost(host);
		request.setTtl(8);
		request.setPacketSize(32);
		request.setTimeout(1000);
		// Whichever callback runs first completes the future. The get below waits at most 10
		// seconds, so a callback that never fires ends in a TimeoutException rather than a hung
		// test.
		CompletableFuture<IcmpPingResponse> result = new CompletableFuture<>();
		new IcmpPingUtil().executePingRequest(request, new AsyncCallback<IcmpPingResponse>() {
			@Override
			public void onSuccess(IcmpPingResponse response) {
				result.complete(response);
			}

			@Override
			public void onFailure(Throwable throwable) {
				// A failure is folded into a fresh response that carries the throwable. The
				// failing-host test then reads its success flag and error text like any other
				// response.
				IcmpPingResponse response = new IcmpPingResponse();
				response.setThrowable(throwable);
				result.complete(response);
			}
		});
		return result.get(10, TimeUnit.SECONDS);
	}

	@Test
	void aPingToThisMachineSucceedsWithAnRtt() throws Exception {
		IcmpPingResponse response = ping("127.0.0.1");
		assertTrue(response.getSuccessFlag());
		assertEquals("127.0.0.1", response.getHost());
		// The test expects a reported RTT of at least 1 even on loopback. The history test below
		// treats an RTT of 0 as a lost ping.
		assertTrue(response.getRtt() >= 1);
	}

	@Test
	void anEmptyHostFailsWithTheErrorText() throws Exception {
		IcmpPingResponse response = ping("");
		assertFalse(response.getSuccessFlag());
		// The second argument prints the actual error text if the assertion fails.
		assertTrue(response.getErrorMessage().contains("ping"), response.getErrorMessage());
	}

	@Test
	void theTraceToThisMachineEndsAtItsFirstHop() {
		IcmpTraceRouteRequest request = new IcmpTraceRouteRequest();
		request.setHost("127.0.0.1");
		request.setTtl(4);
		request.setTimeout(1000);
		request.setPacketSize(52);
		IcmpTraceRouteResponse response = IcmpTraceRouteUtil.executeTraceRoute(request);
		// The map holds one entry per TTL from 1 to the request's TTL of 4, even though the first
		// hop already answers. firstEntry gives TTL 1.
		assertEquals(4, response.getTtlToResponseMap().size());
		IcmpPingResponse first = response.getTtlToResponseMap().firstEntry().getValue();
		assertTrue(first.getSuccessFlag());
		assertEquals("127.0.0.1", first.getHost());
		// The expected rendering opens with "[" and a line separator, followed by one "ttl: n,
		// response: ..." line per hop.
		assertTrue(response.toString().startsWith("[" + System.lineSeparator() + "ttl: 1, response: host: 127.0.0.1"));
	}

	@Test
	void thePingHistoryKeeps300AndCountsAnRttOf0AsLost() {
		PingHistory history = new PingHistory();
		// Every tenth ping fails with RTT 0, and the rest use RTT i. Keeping the last 300 of 310
		// drops i=1..10, so the oldest kept has RTT 11. Among i=11..310 the lost ones are 20, 30
		// and so on up to 310, which makes 30 drops. The final ping, i=310, was lost, so the last
		// RTT expected is 309.
		for (int i = 1; i <= 310; i++) {
			IcmpPingResponse response = new IcmpPingResponse();
			response.setSuccessFlag(i % 10 != 0);
			response.setRtt(i % 10 == 0 ? 0 : i);
			history.addPing(response);
		}
		assertEquals(300, history.getCount());
		assertEquals(11, history.getPings().get(0).getRtt());
		assertEquals(30, history.getDropCount());
		assertEquals(309, history.getLastRtt());
	}
}
