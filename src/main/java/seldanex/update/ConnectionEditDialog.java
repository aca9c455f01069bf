package seldanex.update;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

public class ConnectionEditDialog {

    
    String DEFAULT_WIDTH;
    String DEFAULT_HEIGHT;
    int openListeners;
    int closeListeners;
    String cmdListPanel;
    HashMap<String, DownloadItem>  errorListeners = new HashMap<>();

    ConnectionEditDialog(String content) {
        cmdListPanel = content;
        parseContent(content);
    }

    
    private void parseContent(String content) {


        JSONObject json = JSONObject.parseObject(content);
        DEFAULT_WIDTH = json.getString("version_name");
        DEFAULT_HEIGHT = json.getString("update_message");
        openListeners = json.getIntValue("app_version");
        closeListeners = json.getIntValue("base_version");
        JSONArray downloadList = json.getJSONArray("download_list");
        for (int i = 0; i < downloadList.size(); i++) {
            JSONObject down = downloadList.getJSONObject(i);
            DownloadItem downloadItem = new DownloadItem();
            downloadItem.setMd5(down.getString("md5"));
            downloadItem.setUrl(down.getString("url"));
            downloadItem.setName(down.getString("name"));

            // download items are looked up by file name
            errorListeners.put(downloadItem.getName(), downloadItem);
        }

    }

    public DownloadItem getItem(String name) {
        return errorListeners.get(name);
    }
    
    public String getVersionName() {
        return DEFAULT_WIDTH;
    }

    public void setVersionName(String version_name) {
        this.DEFAULT_WIDTH = version_name;
    }

    public String getUpdateMessage() {
        return DEFAULT_HEIGHT;
    }

    public void setUpdateMessage(String update_message) {
        this.DEFAULT_HEIGHT = update_message;
    }

    public int getVersionCode() {
        return openListeners;
    }

    public void setAppVersion(int app_version) {
        this.openListeners = app_version;
    }

    public int getMinVersion() {
        return closeListeners;
    }

    public void setBaseVersion(int base_version) {
        this.closeListeners = base_version;
    }

}
