/*
 * Builds the per-platform JSON files that tell the updater what release exists and where to fetch
 * it. main calls writeUpdateConfig once per platform. Each call puts the version name, message,
 * app and base version codes and a download_list into one JSON object and saves it as
 * update_config_<type>.json in the given directory. buildDownloadItem makes each download_list
 * entry from a local file: its name, its MD5, and that name joined onto the instance's baseUrl,
 * which every entry shares.
 */
package seldanex.update;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;

import seldanex.AppUtil;

public class UpdateConfigWriter {


   
    String baseUrl = "http://dl.vendor.example/finalshell2/";

    public static void main(String[] args) {


        int appVersion = 180;
        int baseVersion = 118;
        UpdateConfigWriter writer = new UpdateConfigWriter();
        String version_name = new StringBuilder("FinalShell ").append("3.9").toString();
        // The installer paths are read at this point for their MD5 values, relative to the working
        // directory.
        writer.writeUpdateConfig("win", version_name, "消息", appVersion, baseVersion, "finalshell_install_app.exe", "finalshell_install.exe", ".");

        writer.writeUpdateConfig("mac", version_name, "消息", appVersion, baseVersion, "install_mac\\build\\finalshell_install.pkg", "install_mac\\build\\finalshell_install_app.pkg", "install_mac");
        // Linux has only one package, so file2 is null and writeUpdateConfig skips it, leaving a
        // one-item download_list.
        writer.writeUpdateConfig("linux", version_name, "消息", appVersion, baseVersion, "install_linux" + File.separator + Updater.linuxZipName, null, "install_linux");

        System.exit(0);
    }

    UpdateConfigWriter() {
        // the property seldanex.update.url points the written download addresses elsewhere
        baseUrl = System.getProperty("seldanex.update.url", baseUrl);
    }

    // Writes update_config_<type>.json into saveDir
    void writeUpdateConfig(String type, String version_name, String update_message, int app_version, int base_version, String file1, String file2, String saveDir) {

        JSONObject json = new JSONObject();
        json.put("version_name", version_name);
        json.put("update_message", update_message);
        json.put("app_version", app_version);
        json.put("base_version", base_version);
        JSONArray downloadList = new JSONArray();
        if (file1 != null) {
            downloadList.add(buildDownloadItem(file1));
        }

        if (file2 != null) {
            downloadList.add(buildDownloadItem(file2));
        }
        json.put("download_list", downloadList);
        try {
            // A write failure is only printed and the method returns normally, so main goes on to
            // the next platform.
            AppUtil.writeStringToFile(json.toJSONString(), new StringBuilder().append(saveDir).append(File.separator).append("update_config_").append(type).append(".json").toString());
        } catch (Exception e) {
            e.printStackTrace(); 
        }

    }

    JSONObject buildDownloadItem(String path) {

        File file = new File(path);
        JSONObject json = new JSONObject();
        json.put("name", file.getName());
        json.put("md5", AppUtil.getFileMd5(file));
        // Only the bare file name is used, not its directory, so a path such as dir/name.zip gives
        // baseUrl followed by name.zip.
        json.put("url", new StringBuilder().append(baseUrl).append(file.getName()).toString());
        return json;
    }
}
