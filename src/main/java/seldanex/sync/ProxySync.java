package seldanex.sync;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import seldanex.App;
import seldanex.proxy.ProxyConfig;

/**
 * The sync side of the proxies: merging a synced list with the local one, the deletion check and
 * the fields every proxy carries in the sync JSON besides its address.
 */
public class ProxySync {

    /**
     * The proxies of both lists by id; where both hold a proxy, the one saved last (time2) is kept.
     * The template stands for the item type and is not read.
     */
    public static ArrayList<ProxyConfig> merge(ArrayList<ProxyConfig> listSync, ArrayList<ProxyConfig> listOld, ProxyConfig template) {
        LinkedHashMap<String, ProxyConfig> table = new LinkedHashMap<>();
        for (ProxyConfig proxy : listOld) {
            table.put(proxy.getId(), proxy);
        }
        for (ProxyConfig proxy : listSync) {
            ProxyConfig old = table.get(proxy.getId());
            if (old == null || proxy.getTime2() > old.getTime2()) {
                table.put(proxy.getId(), proxy);
            }
        }
        return new ArrayList<>(table.values());
    }

    /**
     * False when the deletion log holds a deletion of the proxy made after its last save.
     */
    public static boolean isKept(ProxyConfig proxy) {
        return App.getInstance().getDeletionLog().getTime(proxy.getId()) <= proxy.getTime2();
    }

    public static void readFromJson(ProxyConfig proxy, JSONObject json) {
        proxy.setId(json.getString("id"));
        proxy.setName(json.getString("name"));
        proxy.setTime2(json.getLongValue("time2"));
    }

    public static void writeToJson(ProxyConfig proxy, JSONObject json) {
        json.put("id", proxy.getId());
        json.put("name", proxy.getName());
        json.put("time2", proxy.getTime2());
    }
}
