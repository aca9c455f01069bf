package seldanex;

import com.alibaba.fastjson.JSONObject;

import seldanex.config.Initializer;
import seldanex.config.SettingsJson;

public class SettingsStore extends Initializer {

    String configPath;

    public void loadFromJson(JSONObject json) {
        SettingsJson.readFrom(this, json);
    }

    /**
     * Overwrites current settings from configPath; parsing or read errors propagate to the caller.
     */
    public void load() throws Exception {
        String json = FileUtil.readFile(this.configPath);
        JSONObject folderJson = JSONObject.parseObject(json);
        this.loadFromJson(folderJson);
    }


    public void save() throws Exception {
        JSONObject folderJson = this.toJson();
        FileUtil.writeFile(folderJson.toJSONString(), this.configPath);
        // The UI reloads only after the file write succeeds; a write failure skips the reload.
        App.getContext().getStore().reloadUi();
    }

    public JSONObject toJson() {
        JSONObject folderJson = new JSONObject();
        SettingsJson.writeTo(this, folderJson);
        return folderJson;
    }



    @Override
    public Initializer createFontInitializer() {
        // Returns a fresh SettingsStore whose configPath is unset, so load and save on it need
        // setConfigPath first.
        return new SettingsStore();
    }

    public String getConfigPath() {
        return configPath;
    }

    public void setConfigPath(String configFilePath) {
        this.configPath = configFilePath;
    }

}
