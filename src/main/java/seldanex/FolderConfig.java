/*
 * Keeps a sync group's settings as a JSON file at configPath. load reads that file and fills the
 * fields through SettingsJson.readFrom, while save turns the fields into JSON through
 * SettingsJson.writeTo, writes the file and then reloads the UI. configPath must be set before
 * either call.
 */
package seldanex;

import com.alibaba.fastjson.JSONObject;

import seldanex.config.SettingsJson;
import seldanex.quickcmd.SyncGroup;

public class FolderConfig extends SyncGroup {

    String configPath;
    String parentId;

    public void loadFromJson(JSONObject json) {
        SettingsJson.readFrom(this, json);
    }

    /**
     * Throws if the file can't be read or the text isn't valid JSON.
     */
    public void load() throws Exception {
        String json = AppUtil.readFile(this.configPath);
        JSONObject folderJson = JSONObject.parseObject(json);
        this.loadFromJson(folderJson);
    }


    public void save() throws Exception {
        JSONObject folderJson = this.toJson();
        AppUtil.writeStringToFile(folderJson.toJSONString(), this.configPath);
        // Runs only after the write has returned, so the reloaded UI sees the saved file.
        App.getInstance().getConfigManager().reloadUi();
    }

    public JSONObject toJson() {
        JSONObject folderJson = new JSONObject();
        SettingsJson.writeTo(this, folderJson);
        return folderJson;
    }



    @Override
    public SyncGroup createGroup() {
        // Returns a fresh FolderConfig whose configPath is unset, so load and save on it need
        // setConfigPath first.
        return new FolderConfig();
    }

    public String getConfigPath() {
        return configPath;
    }

    public void setConfigPath(String configFilePath) {
        this.configPath = configFilePath;
    }

    /**
     * The folder's directory name, which is also its id.
     */
    public String getFolderName() {
        return getId();
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

}
