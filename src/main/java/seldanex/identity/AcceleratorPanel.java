package seldanex.identity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jcraft.jsch.IdentityFile;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.KeyPair;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import seldanex.App;
import seldanex.sync.SyncKeys;
import seldanex.sync.SecretKeySync;
import seldanex.Console;
import seldanex.event.SyncEvent;

public class AcceleratorPanel {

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
        // Any other type gives an empty string.
        return ts;
    }

    public static IdentityFile loadIdentity(String key_path)
        throws JSchException {

        IdentityFile identity = IdentityFile.newInstance(key_path, null, null);

        return identity;
    }

    public static IdentityFile loadIdentity(CommandListPanel secretKey)
            throws JSchException {
        return loadIdentity(secretKey, null);
    }

    public static IdentityFile loadIdentity(CommandListPanel secretKey, JSch jsch)
            throws JSchException {

        // The jsch argument is not used here.
        KeyPair kpair = KeyPair.load(null, secretKey.getKeyData(), null);
        // The key is built from the stored bytes, not a file, so the identity gets an empty name.
        // Passphrase handling for encrypted keys is left to the caller.
        IdentityFile identity = new IdentityFile(null, "", kpair);
        return identity;
    }

    public static IdentityFile loadIdentity(String id, JSch jsch)
            throws JSchException {
        //查找密钥信息
        CommandListPanel secretKey = findSecretKey(id);
        if (secretKey != null) {
            return loadIdentity(secretKey, jsch);
        }

        return null;
    }


    public static CommandListPanel findSecretKey(String id) {
        CommandListPanel secretKey = null;
        for (final CommandListPanel key : App.getConfigManager().getSecretKeyStore()
                .getSecretKeys()) {
            if (key.getId(
            ).equals(id)) {
                // No break here, so with duplicate ids the last matching key wins; returns null
                // when none match. key.getId() must not be null.
                secretKey = key;
            }
        }
        return secretKey;
    }

    public static void deleteSecretKey(String id) {
        ArrayList<CommandListPanel> keyList = App.getConfigManager().getSecretKeyStore()
                .getSecretKeys();
        for (CommandListPanel cfg : keyList) {
            if (cfg.getId().equals(id)) {
                // The break right after remove is what keeps this loop legal: removing from the
                // list during a for-each and then continuing would make the next iteration throw
                // ConcurrentModificationException. Only the first key with a matching id is
                // removed.
                keyList.remove(cfg);
                App.getConfigManager().getSecretKeyService().removeSecretKey(cfg.getId(), cfg.getName(), SyncKeys.DELETE_TYPE);
                break;
            }
        }
        // Config is saved and the DELETE event posted even when no key matched the id.
        App.getConfigManager().saveConfig();
        SyncEvent event = new SyncEvent(SyncEvent.DELETE);
        App.getConfigManager().postEvent(event);
    }

    public static void syncSecretKeys(JSONArray SecretKeyList) {
        ArrayList<CommandListPanel> list_sync = parseSecretKeys(SecretKeyList);
        ArrayList<CommandListPanel> list_old = App.getConfigManager().getSecretKeyStore()
                .getSecretKeys();

        // Merge of synced keys with local ones; entries marked deleted survive the merge and are
        // dropped in the loop below before the store is replaced.
        ArrayList<CommandListPanel> listNew = SecretKeySync.merge(list_sync, list_old, new CommandListPanel());
        ArrayList<CommandListPanel> listNew2 = new ArrayList<CommandListPanel>();
        //删除掉一些 已经删除的代理信息
        for (CommandListPanel config : listNew) {
            if (!SecretKeySync.isDeleted(config)) {
                listNew2.add(config);
            } else {
                Console.print("同步删除代理 " + config.getName());
            }
        }

        // Sort before replacing so the store always holds keys in name order.
        sortSecretKeys(listNew2);
        App.getConfigManager().getSecretKeyStore()
                .replaceSecretKeys(listNew2);
    }

    public static void sortSecretKeys(ArrayList<CommandListPanel> SecretKeyList) {
        Collections.sort(SecretKeyList, new Comparator<CommandListPanel>() {
            // Chinese-locale collation so names with Chinese characters sort by their collation
            // order rather than by raw char codes.
            private final Comparator<Object> collator = Collator.getInstance(Locale.CHINA);

            public int compareByName(CommandListPanel o1, CommandListPanel o2) {
                return collator.compare(o1.getName(), o2.getName());
            }

            @Override
            public int compare(CommandListPanel o1, CommandListPanel o2) {
                return compareByName(o1, o2);
            }
        });
    }

    public static ArrayList<CommandListPanel> parseSecretKeys(
            JSONArray SecretKeyListJson) {
        ArrayList<CommandListPanel> SecretKeyList = new ArrayList<>();

        for (int i = 0; i < SecretKeyListJson.size(); i++) {
            JSONObject SecretKeyJson = SecretKeyListJson.getJSONObject(i);

            CommandListPanel secretKey = new CommandListPanel();
            // fastjson's getBytes decodes the base64 string written by toJsonArray, where the byte
            // array is serialized as base64.
            secretKey.setKeyData(SecretKeyJson.getBytes("key_data"));
            secretKey.setPassword(SecretKeyJson.getString("password"));
            SecretKeySync.readJson(secretKey, SecretKeyJson);
            SecretKeyList.add(secretKey);
        }

        return SecretKeyList;

    }

    public static JSONArray toJsonArray(ArrayList<CommandListPanel> SecretKeyList) {
        JSONArray SecretKeyListJson = new JSONArray();
        for (CommandListPanel SecretKey : SecretKeyList) {
            JSONObject secretKeyJson = new JSONObject();
            secretKeyJson.put("password", SecretKey.getPassword());
            secretKeyJson.put("key_data", SecretKey.getKeyData());
            SecretKeySync.writeJson(SecretKey, secretKeyJson);
            SecretKeyListJson.add(secretKeyJson);
        }
        return SecretKeyListJson;
    }
}
