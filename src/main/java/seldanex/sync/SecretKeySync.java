package seldanex.sync;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import seldanex.App;
import seldanex.key.SecretKeyItem;

/**
 * The sync side of the private keys: merging a synced list with the local one, the deletion check
 * and the fields every key carries in the sync JSON.
 */
public class SecretKeySync {

    /**
     * The keys of both lists by id; where both hold a key, the one saved last (time2) is kept.
     * The template stands for the item type and is not read.
     */
    public static ArrayList<SecretKeyItem> merge(ArrayList<SecretKeyItem> listSync, ArrayList<SecretKeyItem> listOld, SecretKeyItem template) {
        LinkedHashMap<String, SecretKeyItem> table = new LinkedHashMap<>();
        for (SecretKeyItem key : listOld) {
            table.put(key.getId(), key);
        }
        for (SecretKeyItem key : listSync) {
            SecretKeyItem old = table.get(key.getId());
            if (old == null || key.getTime2() > old.getTime2()) {
                table.put(key.getId(), key);
            }
        }
        return new ArrayList<>(table.values());
    }

    /**
     * True when the deletion log holds a deletion of the key made after its last save.
     */
    public static boolean isDeleted(SecretKeyItem key) {
        return App.getInstance().getDeletionLog().getTime(key.getId()) > key.getTime2();
    }

    public static void readJson(SecretKeyItem key, JSONObject json) {
        key.setId(json.getString("id"));
        key.setName(json.getString("name"));
        key.setTime(json.getLongValue("time"));
        key.setTime2(json.getLongValue("time2"));
    }

    public static void writeJson(SecretKeyItem key, JSONObject json) {
        json.put("id", key.getId());
        json.put("name", key.getName());
        json.put("time", key.getTime());
        json.put("time2", key.getTime2());
    }
}
