/*
 * Runs a traceroute by sending one asynchronous ping per TTL from 1 to a limit, each with the
 * request's host, packet size and timeout, and collecting every outcome into a TTL-keyed map. A
 * latch set to the number of pings blocks the caller until each callback, success or failure, has
 * reported, and then the map is wrapped in a response.
 */
package org.telveto;

import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;

public class IcmpTraceRouteUtil
{
    public static IcmpTraceRouteResponse executeTraceRoute(IcmpTraceRouteRequest request)
    {
        int requestTtl = request.getTtl();
        // A TTL of zero or less falls back to 30 hops; for example, 32 sends 32 pings and 0 sends
        // 30.
        final int maxTtl = requestTtl > 0 ? requestTtl : 30;
        // The count equals the number of pings, so each callback must count down exactly once or
        // await never returns.
        final CountDownLatch countDownLatch = new CountDownLatch(maxTtl);
        final TreeMap<Integer, IcmpPingResponse> ttlToResponseMap = new TreeMap<Integer, IcmpPingResponse>();
        for (int i = 1; i <= maxTtl; i++)
        {
            // The anonymous callback needs an effectively final copy of the loop variable.
            final int ttl = i;
            AsyncCallback<IcmpPingResponse> asyncCallback = new AsyncCallback<IcmpPingResponse>()
            {

                @Override
                public void onSuccess(IcmpPingResponse response)
                {
                    // Callbacks may run on other threads and TreeMap is not synchronized, so each
                    // write locks on the map.
                    synchronized (ttlToResponseMap)
                    {
                        ttlToResponseMap.put(ttl, response);
                    }
                    countDownLatch.countDown();
                }

                @Override
                public void onFailure(Throwable throwable)
                {
                    // A failure is stored as an unsuccessful response that carries the throwable,
                    // so each TTL still gets an entry.
                    IcmpPingResponse response = new IcmpPingResponse();
                    response.setSuccessFlag(false);
                    response.setThrowable(throwable);
                    synchronized (ttlToResponseMap)
                    {
                        ttlToResponseMap.put(ttl, response);
                    }
                    countDownLatch.countDown();
                }

            };

            IcmpPingRequest icmpPingRequest = IcmpPingUtil.createIcmpPingRequest();
            icmpPingRequest.setHost(request.getHost());
            icmpPingRequest.setPacketSize(request.getPacketSize());
            icmpPingRequest.setTtl(ttl);
            icmpPingRequest.setTimeout(request.getTimeout());
            new IcmpPingUtil().executePingRequest(icmpPingRequest, asyncCallback);
        }

        try
        {
            // Waits with no time limit, relying on each ping's own timeout to end its callback.
            countDownLatch.await();
            IcmpTraceRouteResponse response = new IcmpTraceRouteResponse();
            response.setTtlToResponseMap(ttlToResponseMap);
            return response;
        }
        catch (InterruptedException e)
        {
            // Restores the interrupt flag before wrapping the exception, so callers can still see
            // the interruption.
            Thread.currentThread().interrupt();
            throw new RuntimeException(e);
        }
    }
}
