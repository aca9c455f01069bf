/*
 * Holds a traceroute result as a map from TTL to the ping response for that hop, kept in ascending
 * TTL order by the TreeMap, and renders it as bracketed text with one line per hop.
 */
package org.telveto;

import java.util.TreeMap;

import org.telveto.util.StringUtil;

public class IcmpTraceRouteResponse
{
    private TreeMap<Integer, IcmpPingResponse> ttlToResponseMap;

    public void setTtlToResponseMap(TreeMap<Integer, IcmpPingResponse> ttlToResponseMap)
    {
        this.ttlToResponseMap = ttlToResponseMap;
    }

    public TreeMap<Integer, IcmpPingResponse> getTtlToResponseMap()
    {
        return ttlToResponseMap;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("[");

        // The map must be set before toString is called, since it is iterated directly.
        for (int ttl : ttlToResponseMap.keySet())
        {
            IcmpPingResponse response = ttlToResponseMap.get(ttl);
            // The builder already holds "[", so this always passes and every hop line, the first
            // included, starts on a new line.
            if (builder.length() > 0)
            {
                builder.append(StringUtil.getNewLine());
            }
            builder.append("ttl: ").append(ttl).append(", response: ").append(response);
        }

        builder.append(StringUtil.getNewLine());
        builder.append("]");
        return builder.toString();
    }
}
