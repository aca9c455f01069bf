/*
 * Parses a JSON update description into version fields and a map of download items keyed by name,
 * and also keeps the raw text. The constructor does all of the parsing, so a new object already
 * holds every value. The setters only overwrite fields afterwards.
 */
package seldanex.update;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

public class UpdateConfig {

    
    String versionName;
    String updateMessage;
    int appVersion;
    int baseVersion;
    String configText;
    HashMap<String, DownloadItem>  downloadItems = new HashMap<>();

    UpdateConfig(String content) {
        configText = content;
        parseContent(content);
    }

    
    private void parseContent(String content) {


        // Invalid JSON throws here. A missing numeric key reads as 0, and a missing download_list
        // gives null, so the loop below then throws NullPointerException.
        JSONObject json = JSONObject.parseObject(content);
        versionName = json.getString("version_name");
        updateMessage = json.getString("update_message");
        appVersion = json.getIntValue("app_version");
        baseVersion = json.getIntValue("base_version");
        JSONArray downloadList = json.getJSONArray("download_list");
        for (int i = 0; i < downloadList.size(); i++) {
            // Two entries with the same name keep only the last one, because put replaces the
            // earlier value.
            JSONObject down = downloadList.getJSONObject(i);
            DownloadItem downloadItem = new DownloadItem();
            downloadItem.setMd5(down.getString("md5"));
            downloadItem.setUrl(down.getString("url"));
            downloadItem.setName(down.getString("name"));

            // download items are looked up by file name
            downloadItems.put(downloadItem.getName(), downloadItem);
        }

    }

    public DownloadItem getItem(String name) {
        return downloadItems.get(name);
    }
    
    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String version_name) {
        this.versionName = version_name;
    }

    public String getUpdateMessage() {
        return updateMessage;
    }

    public void setUpdateMessage(String update_message) {
        this.updateMessage = update_message;
    }

    /**
     * Returns the parsed app_version; getMinVersion below returns base_version.
     */
    public int getVersionCode() {
        return appVersion;
    }

    public void setAppVersion(int app_version) {
        this.appVersion = app_version;
    }

    public int getMinVersion() {
        return baseVersion;
    }

    public void setBaseVersion(int base_version) {
        this.baseVersion = base_version;
    }

}
