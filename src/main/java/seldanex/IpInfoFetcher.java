/*
 * Looks up where an IP address is located by calling an HTTP service that answers in JSON, and
 * copies its fields into an IpLocation.
 */
package seldanex;

import com.alibaba.fastjson.JSONObject;

import seldanex.net.HttpUtil;

public class IpInfoFetcher {

    // Queries the IP lookup service, retrying up to 10 times on failure.
    public static IpLocation lookup(String ip) {
        IpLocation result = new IpLocation();
        int tries = 0;
        boolean downloaded = false;
        String country = null;
        String city = null;
        String province = null;
        String isp = null;
        // Only exceptions count as a try, and each is followed by a one-second pause. After ten
        // failures the returned IpLocation has none of its fields set.
        while (tries < 10) {
            try {
                // the geo-IP service; the property seldanex.iplocation.url points it elsewhere
                String url = System.getProperty("seldanex.iplocation.url", "http://ip.huomao.com/ip?ip=") + ip;
                byte[] data = HttpUtil.fetch(url);
                String json = new String(data, "utf-8");
                JSONObject reply = JSONObject.parseObject(json);
                // A reply without "country" still ends the loop, so it isn't retried, and the
                // result comes back empty.
                if (reply.containsKey("country")) {
                    country = reply.getString("country");
                    country = FileUtil.clean(country);
                    city = reply.getString("city");
                    city = FileUtil.clean(city);
                    province = reply.getString("province");
                    downloaded = true;
                    result.setCountry(country);
                    result.setCity(city);
                    result.setProvince(province);
                    result.setIsp(reply.getString("isp"));
                }
                // The first reply that parses ends the loop, whether or not it had data.
                break;
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                tries++;
            }
        }
        return result;
    }
}
