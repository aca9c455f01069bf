/*
 * Manages the SSH secret keys held in the app config. It builds a JSch Identity from a key file or
 * from stored key bytes, finds keys by id, deletes them by id, and converts the key list to and
 * from JSON. Syncing parses incoming JSON, merges it with the current list through SecretKeySync,
 * drops entries marked as deleted, sorts them by name and installs the result in the config. All
 * members are static and read or write the one list returned by App.getInstance().getConfig().
 */
package seldanex.identity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jcraft.jsch.Identity;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.KeyPair;
import com.jcraft.jsch.KeyTools;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import seldanex.App;
import seldanex.sync.DeletedItem;
import seldanex.sync.SecretKeySync;
import seldanex.Console;
import seldanex.event.AppEvent;
import seldanex.key.SecretKeyItem;

public class SecretKeyStore {

    /**
     * Maps a KeyPair type constant to a display label; any value other than the five checked
     * returns an empty string.
     */
    public static String keyTypeName(int type) {
        String ts = "";
        if (type == KeyPair.DSA) {
            ts = "DSA";
        } else if (type == KeyPair.ECDSA) {
            ts = "ECDSA";
        } else if (type == KeyPair.RSA) {
            ts = "RSA";
        } else if (type == KeyPair.ERROR) {
            ts = "ERROR";
        } else if (type == KeyPair.UNKNOWN) {
            ts = "UNKNOWN";
        }
        return ts;
    }

    /**
     * Loads the identity from a key file at the given path instead of from stored key bytes.
     */
    public static Identity loadIdentity(String key_path)
        throws JSchException {

        return KeyTools.newIdentity(key_path, null, null);
    }

    public static Identity loadIdentity(SecretKeyItem secretKey)
            throws JSchException {
        return loadIdentity(secretKey, null);
    }

    public static Identity loadIdentity(SecretKeyItem secretKey, JSch jsch)
            throws JSchException {

        // The jsch argument is not used here.
        // The key is built from the stored bytes, not a file, so the identity gets an empty name.
        // Passphrase handling for encrypted keys is left to the caller.
        return KeyTools.newIdentity("", secretKey.getKeyData(), null, null);
    }

    /**
     * Returns null when no stored key has this id, so callers must check the result before using
     * it.
     */
    public static Identity loadIdentity(String id, JSch jsch)
            throws JSchException {
        //查找密钥信息
        SecretKeyItem secretKey = findSecretKey(id);
        if (secretKey != null) {
            return loadIdentity(secretKey, jsch);
        }

        return null;
    }


    /**
     * Scans the whole list without stopping at a match, so if two keys share an id the later one
     * is returned; null means no key matched.
     */
    public static SecretKeyItem findSecretKey(String id) {
        SecretKeyItem secretKey = null;
        for (final SecretKeyItem key : App.getInstance().getConfig()
                .getSecretKeyList()) {
            if (key.getId(
            ).equals(id)) {
                secretKey = key;
            }
        }
        return secretKey;
    }

    /**
     * Only the first key with this id is removed, and its id, name and secret-key type are added
     * to the deletion log. The break right after the removal keeps the for-each from advancing its
     * iterator over the changed list.
     */
    public static void deleteSecretKey(String id) {
        ArrayList<SecretKeyItem> keyList = App.getInstance().getConfig()
                .getSecretKeyList();
        for (SecretKeyItem cfg : keyList) {
            if (cfg.getId().equals(id)) {
                keyList.remove(cfg);
                App.getInstance().getDeletionLog().add(cfg.getId(), cfg.getName(), DeletedItem.TYPE_SECRET_KEY);
                break;
            }
        }
        // Config is saved and KEYS_CHANGED fired even when no key matched the id.
        App.getInstance().saveConfig();
        AppEvent event = new AppEvent(AppEvent.KEYS_CHANGED);
        App.getInstance().fireEvent(event);
    }

    /**
     * Unlike deleteSecretKey, this neither saves the config nor fires KEYS_CHANGED; it only
     * replaces the list held in memory.
     */
    public static void syncSecretKeys(JSONArray SecretKeyList) {
        ArrayList<SecretKeyItem> list_sync = parseSecretKeys(SecretKeyList);
        ArrayList<SecretKeyItem> list_old = App.getInstance().getConfig()
                .getSecretKeyList();

        // The merged list is filtered afterwards, so entries that SecretKeySync reports as deleted
        // are left out of the list set below.
        ArrayList<SecretKeyItem> listNew = SecretKeySync.merge(list_sync, list_old, new SecretKeyItem());
        ArrayList<SecretKeyItem> listNew2 = new ArrayList<SecretKeyItem>();
        //删除掉一些 已经删除的代理信息
        for (SecretKeyItem config : listNew) {
            if (!SecretKeySync.isDeleted(config)) {
                listNew2.add(config);
            } else {
                Console.print("同步删除代理 " + config.getName());
            }
        }

        // Sorting before the list is set leaves the config holding keys in name order after every
        // sync.
        sortSecretKeys(listNew2);
        App.getInstance().getConfig()
                .setSecretKeyList(listNew2);
    }

    public static void sortSecretKeys(ArrayList<SecretKeyItem> SecretKeyList) {
        // Sorts the given list in place, comparing names with a Chinese-locale Collator, so the
        // order follows that locale's collation rules instead of raw character codes.
        Collections.sort(SecretKeyList, new Comparator<SecretKeyItem>() {
            private final Comparator<Object> collator = Collator.getInstance(Locale.CHINA);

            public int compareByName(SecretKeyItem o1, SecretKeyItem o2) {
                return collator.compare(o1.getName(), o2.getName());
            }

            @Override
            public int compare(SecretKeyItem o1, SecretKeyItem o2) {
                return compareByName(o1, o2);
            }
        });
    }

    /**
     * Reads key_data and password here and leaves the remaining fields to SecretKeySync.readJson;
     * an empty array yields an empty list.
     */
    public static ArrayList<SecretKeyItem> parseSecretKeys(
            JSONArray SecretKeyListJson) {
        ArrayList<SecretKeyItem> SecretKeyList = new ArrayList<>();

        for (int i = 0; i < SecretKeyListJson.size(); i++) {
            JSONObject SecretKeyJson = SecretKeyListJson.getJSONObject(i);

            SecretKeyItem secretKey = new SecretKeyItem();
            secretKey.setKeyData(SecretKeyJson.getBytes("key_data"));
            secretKey.setPassword(SecretKeyJson.getString("password"));
            SecretKeySync.readJson(secretKey, SecretKeyJson);
            SecretKeyList.add(secretKey);
        }

        return SecretKeyList;

    }

    /**
     * Writes the same key_data and password fields that parseSecretKeys reads, with
     * SecretKeySync.writeJson adding the remaining fields, mirroring that method.
     */
    public static JSONArray toJsonArray(ArrayList<SecretKeyItem> SecretKeyList) {
        JSONArray SecretKeyListJson = new JSONArray();
        for (SecretKeyItem SecretKey : SecretKeyList) {
            JSONObject secretKeyJson = new JSONObject();
            secretKeyJson.put("password", SecretKey.getPassword());
            secretKeyJson.put("key_data", SecretKey.getKeyData());
            SecretKeySync.writeJson(SecretKey, secretKeyJson);
            SecretKeyListJson.add(secretKeyJson);
        }
        return SecretKeyListJson;
    }
}
