/*
 * Converts proxy settings between fastjson arrays and ProxyConfig lists, and folds an incoming
 * array into the app's stored list. syncProxyConfigs parses the array with fromJson, merges it
 * with the stored list, filters the result, sorts it by name, then replaces the stored list and
 * saves the config. fromJson and toJson use the same five keys, and each hands the remaining
 * fields to ProxySync.
 */
package seldanex.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import seldanex.App;
import seldanex.Console;
import seldanex.proxy.ProxyConfig;
import seldanex.sync.ProxySync;

public class ProxyStore {

    /**
     * The stored proxy list is replaced as a whole rather than edited in place, and the config is
     * saved at the end of the call.
     */
    public static void syncProxyConfigs(JSONArray proxyConfigList) {
        ArrayList<ProxyConfig> list_sync = fromJson(proxyConfigList);
        ArrayList<ProxyConfig> list_old = App.getInstance().getConfig().getProxyConfigList();
        // Incoming and stored lists are combined by ProxySync.merge; the new ProxyConfig is
        // passed as a template instance.
        ArrayList<ProxyConfig> listNew = ProxySync.merge(list_sync, list_old, new ProxyConfig());
        ArrayList<ProxyConfig> listNew2 = new ArrayList<>();
        for (ProxyConfig proxyConfig: listNew) {
            // Entries that ProxySync.isKept refuses (deleted after their last save) are dropped
            // from the saved list and logged by name; the rest are kept.
            if (ProxySync.isKept(proxyConfig)) {
                listNew2.add(proxyConfig);
            } else {
                Console.print("同步删除代理 " + proxyConfig.getName());
            }
        }
        // Sorting happens before setProxyConfigList, so the list that gets stored and saved is
        // already in name order.
        ProxyStore.sortProxyConfigs(listNew2);
        App.getInstance().getConfig().setProxyConfigList(listNew2);
        App.getInstance().saveConfig();
    }


    // Sorts the list by name using Chinese collation.
    public static void sortProxyConfigs(ArrayList<ProxyConfig> proxyConfigList) {
        Collections.sort(proxyConfigList, new Comparator<ProxyConfig>() {
            final Comparator<Object> collator = Collator.getInstance(Locale.CHINA);
            // The collator is created once per sort call and shared by every comparison made
            // during that sort.
            public int compareByName(ProxyConfig o1, ProxyConfig o2) {
                return collator.compare(o1.getName(), o2.getName());
            }

            @Override
            public int compare(ProxyConfig o, ProxyConfig o1) {
                return compareByName(o, o1);
            }
        });
    }

    public static ArrayList<ProxyConfig> fromJson(JSONArray proxyConfigListJson) {
        ArrayList<ProxyConfig> proxyConfigList = new ArrayList<>();
        for (int i=0; i<proxyConfigListJson.size(); i++) {
            JSONObject proxyConfigJson = proxyConfigListJson.getJSONObject(i);
            ProxyConfig proxyConfig = new ProxyConfig();
            // With fastjson, getIntValue gives 0 for a missing type or port, while getString gives
            // null for a missing host, user name or password.
            proxyConfig.setType(proxyConfigJson.getIntValue("type"));
            proxyConfig.setHost(proxyConfigJson.getString("host"));
            proxyConfig.setUserName(proxyConfigJson.getString("user_name"));
            proxyConfig.setPassword(proxyConfigJson.getString("password"));
            proxyConfig.setPort(proxyConfigJson.getIntValue("port"));
            // The ProxySync fields are read after the basic fields have been set on the same
            // object.
            ProxySync.readFromJson(proxyConfig, proxyConfigJson);
            proxyConfigList.add(proxyConfig);
        }
        return proxyConfigList;
    }

    /**
     * The keys written here match those read by fromJson, so the basic fields survive a write
     * followed by a read.
     */
    public static JSONArray toJson(ArrayList<ProxyConfig> proxyConfigList) {
        JSONArray proxyConfigListJson = new JSONArray();
        for (ProxyConfig proxyConfig: proxyConfigList) {
            JSONObject proxyConfigJson = new JSONObject();
            proxyConfigJson.put("type", proxyConfig.getType());
            proxyConfigJson.put("host", proxyConfig.getHost());
            proxyConfigJson.put("port", proxyConfig.getPort());
            proxyConfigJson.put("user_name", proxyConfig.getUserName());
            proxyConfigJson.put("password", proxyConfig.getPassword());
            ProxySync.writeToJson(proxyConfig, proxyConfigJson);
            proxyConfigListJson.add(proxyConfigJson);
        }
        return proxyConfigListJson;
    }

}
