/*
 * Lists and downloads encrypted, zipped configuration snapshots from the sync server and applies
 * them locally. getFileList asks the server for file names, turns each name starting with
 * "fs_sync_" into an Info record kept in the CloudSyncCache, and records whether any such file
 * exists. downloadConfig fetches one named file, decrypts it, writes it to a temporary zip,
 * unpacks it, checks the protocol version, hands each JSON section to its store, and fires
 * CONFIG_CHANGED. Both calls store the server's result code and expiry data in fields that the
 * getters expose afterwards, so this instance holds that state between calls.
 */
package seldanex.sync;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

import seldanex.App;
import seldanex.AppUtil;
import seldanex.AppDirs;
import seldanex.SyncTask.Info;
import seldanex.event.SyncEvent;
import seldanex.ConnectConfig;
import seldanex.sync.ui.cloud.CloudSyncPanel;
import seldanex.ui.quickcmd.QuickCmdSync;
import seldanex.version.AppVersion;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public class SyncClient {
    Info info;
    /**
     * These initialisers read the App singleton once, at construction; downloadConfig re-reads
     * both fields, but getFileList logs through the panel captured here.
     */
    SyncSettings syncSettings = App.getInstance().getSyncSettings();
    CloudSyncPanel log = App.getInstance().getSyncPanel();
    public static int MODE_1 = 1;
    public static int MODE_2 = 2;
    public static int MODE_3 = 3;
    /**
     * Starts in the mode whose value is MODE_1 (1).
     */
    int mode = MODE_1;
    /**
     * Holds the server's code from the last request, or SyncEvent.CODE_ERROR when downloadConfig
     * or the IOException path of getFileList fails.
     */
    int resultCode;
    /**
     * Reported by isPasswordSet; getFileList sets it to true only when the server listed at least
     * one "fs_sync_" file.
     */
    boolean haveInited = false;
    boolean syncExpired = false;
    long syncExpiredTime;

    public void clear(){}

    public void refresh(){}

    public void downloadConfig(CloudSyncCache cache, Info info) throws Exception {
        resultCode = 0;
        byte[] data;
        syncSettings = App.getInstance().getSyncSettings();
        log = App.getInstance().getSyncPanel();
        boolean success = false;
        String message = "";
        log.append("下载配置... " + info.getFileName());
        final String outPath =  AppDirs.syncDir
                +File.separator+ SyncFile.fileName
                +AppUtil.getSuffix(5);
        // Ends with a separator so that SyncFile.jsonName can be appended directly when the
        // extracted JSON is located.
        final String unDir = AppDirs.syncDir
                +File.separator+ SyncFile.fileName
                +AppUtil.getSuffix(5)+File.separator;
        try {
            JSONObject requestMessage = new JSONObject();
            // The password sent is the MD5 value from the config, not the sync password used later
            // for decryption.
            requestMessage.put("ver_num",AppVersion.versionNumber);
            requestMessage.put("command","download_sync_file");
            requestMessage.put("username",App.getInstance().getConfig().getUserName());
            requestMessage.put("password",App.getInstance().getConfig().getPasswordMd5());
            requestMessage.put("file_name",info.getFileName());
            JSONObject responeJson = ConnectConfig.request(requestMessage, App.serverUrl);

            // Stored before any check so that getCode reflects the server's answer, unless the
            // catch block below replaces it with CODE_ERROR.
            resultCode = responeJson.getIntValue("code");
            setSyncExpired(responeJson);

            message = responeJson.getString("message");

            data = responeJson.getBytes("file_data");
            String pwd = App.getInstance().getSyncSettings().getSyncPassword();
            // With no sync password stored, the password is cleared and the
            // download aborts before decryption.
            if(AppUtil.isPasswordEmpty(pwd)){
                App.getInstance().clearPassword();
                throw new Exception("请输入同步密码");
            }
            // Decryption uses HistorySync.getKey(); an ArrayIndexOutOfBoundsException raised from
            // here is caught below and logged with its own message.
            data = AppUtil.decrypt(data, HistorySync.getKey());

            if(resultCode != SyncEvent.CODE_OK){
                throw new Exception("code"+resultCode+" "+message);
            }


            File outFile = new File(outPath);

            FileOutputStream foStream = new FileOutputStream(outFile);
            foStream.write(data);
            IOUtils.closeQuietly(foStream);

            // If the written file is missing or empty, nothing is applied and info is not marked
            // downloaded, yet the method still reaches success and logs it.
            if(outFile.exists() && outFile.length()>0) {
                AppUtil.unzip(outPath, unDir);
                String jsonPath  = unDir + SyncFile.jsonName;
                if (!new File(jsonPath).exists()) {
                    throw new IOException("解压错误");
                }
                String jsonString = AppUtil.readFile(jsonPath);
                JSONObject jsonObject = JSONObject.parseObject(jsonString);
                // A snapshot without the key reads as 0 and always passes; with a local
                // SyncFile.syncProtocolVersion of 2, a file declaring 3 is rejected and one
                // declaring 2 is accepted.
                int syncProtocalVersion = jsonObject.getIntValue("sync_protocal_version");
                if (SyncFile.syncProtocolVersion < syncProtocalVersion) {
                    throw new Exception("同步协议版本过低,请更新软件后重试!");
                }
                JSONObject deletionsJson = jsonObject.getJSONObject("deletions");
                // Deletions are loaded before quick commands, connections and histories are
                // merged, so the later sync steps can use the deletion log.
                App.getInstance().getDeletionLog().load(deletionsJson);
                JSONArray cmdListJson = jsonObject.getJSONArray("quick_commands");
                QuickCmdSync.syncQuickCommands(cmdListJson);
                JSONObject accountsJson = jsonObject.getJSONObject("connections");
                App.getInstance().getConfigManager().applyConnections(accountsJson);
                HistorySync.syncCmdHistory(jsonObject.getJSONArray("cmd_history"));
                HistorySync.syncFileHistory(jsonObject.getJSONArray("file_history"));
                // Proxies and secret keys are optional sections; when they are absent, the
                // existing local entries are left alone.
                if (jsonObject.containsKey("proxies")) {
                    JSONArray proxyListJson = jsonObject.getJSONArray("proxies");
                    seldanex.model.ProxyStore.syncProxyConfigs(proxyListJson);
                }
                if (jsonObject.containsKey("secret_key_list")) {
                    JSONArray secret_key_list = jsonObject.getJSONArray("secret_key_list");
                    seldanex.identity.SecretKeyStore.syncSecretKeys(secret_key_list);
                }
                // Listeners are told after every section has been applied, so they see the merged
                // configuration.
                SyncEvent event2 = new SyncEvent(SyncEvent.CONFIG_CHANGED);
                App.getInstance().fireSyncEvent(event2);
                outFile.delete();
                FileUtils.deleteDirectory(new File(unDir));
                info.setDownloaded(true);
                // Task versions are optional, but cache.save runs either way, persisting at least
                // the downloaded flag set on info.
                if(jsonObject.containsKey("task_vers")){
                    JSONObject taskVerJson = jsonObject.getJSONObject("task_vers");
                    cache.setTaskVersions(taskVerJson);
                }
                cache.save();
                App.getInstance().refreshList();
            }

            success = true;
            log.append("下载配置成功 " + info.getFileName());
        } catch (Exception e) {
            // Any failure is reported as CODE_ERROR and rethrown, so the caller sees the exception
            // as well as the changed code.
            resultCode =  SyncEvent.CODE_ERROR;
            if(e instanceof ArrayIndexOutOfBoundsException){
                log.append("无法解密,请尝试更新到最新版,并重新设置同步密码.\n"+e);
            }else {
                log.append("获取配置失败 \n" + e);
            }
            e.printStackTrace();
            throw e;
        } finally {
            // Runs on success and failure alike; deleteDirectory from commons-io returns quietly
            // when the directory is already gone.
            new File(outPath).delete();
            FileUtils.deleteDirectory(new File(unDir));
        }
    }

    /**
     * Missing keys read as 0 and false, so a response without expiry data clears any earlier
     * expiry state.
     */
    void setSyncExpired(JSONObject responeJson) {
        syncExpiredTime = responeJson.getLongValue("sync_expired_time");
        syncExpired = responeJson.getBooleanValue("sync_expired");
    }

    /**
     * ignorePasswordError lets a caller accept an empty server list without the exception that
     * signals no sync password has been set.
     */
    public ArrayList<Info> getFileList(CloudSyncCache cache, boolean ignorePasswordError) throws Exception {

        resultCode = 0;
        boolean success = false;
        ArrayList<Info> infoList = new ArrayList<>();
        try {
            log.append("检查文件列表...");

            ArrayList<Info> selfSended = new ArrayList<>();
            JSONObject requestMessage = new JSONObject();
            requestMessage.put("ver_num",AppVersion.versionNumber);
            requestMessage.put("command","get_sync_file_list");
            requestMessage.put("username",App.getInstance().getConfig().getUserName());
            requestMessage.put("password",App.getInstance().getConfig().getPasswordMd5());
            JSONObject responeJson = ConnectConfig.request(requestMessage, App.serverUrl);

            resultCode = responeJson.getIntValue("code");
            // This request reads its message from "msg", while downloadConfig reads "message".
            String message = responeJson.getString("msg");
            setSyncExpired(responeJson);

            // A non-OK code raises a plain Exception, which the IOException handler below does not
            // catch, so resultCode keeps the server's code.
            if (resultCode != SyncEvent.CODE_OK) {
                throw new Exception(message);
            }else {
                success = true;
                JSONArray fileList = responeJson.getJSONArray("files");
                log.append("文件数量  " + fileList.size());
                for (int i = 0; i < fileList.size(); i++) {
                    String fileName = fileList.getString(i);

                    if (fileName.startsWith("fs_sync_")) {
                        // With the underscore split, "fs_sync_T1_K2_S3" gives taskId "T1", keyTag
                        // "K2" and time string "S3"; a name with fewer than five parts throws
                        // ArrayIndexOutOfBoundsException.
                        String[] pm = fileName.split("_");
                        String taskId = pm[2];//task id
                        String uid = AppUtil.getUid(fileName);
                        String keyTag = pm[3];
                        String timeStr = pm[4];
                        long time = HistorySync.parseTime(timeStr);
                        // The uid is the lookup key, so a file already in the cache updates its
                        // existing Info and no duplicate is created.
                        Info info = cache.getInfo(uid);
                        if (info == null) {
                            info = new Info();
                            info.setUid(uid);

                            cache.add(info);

                            // Only files sent by other tasks are logged as new; files whose taskId
                            // equals the cache's own id are added silently.
                            if(!cache.getSelfId().equals(taskId)){
                                log.append("发现新文件  " + fileName);
                            }
                        }
                        info.setFileName(fileName);
                        info.setTaskId(taskId);
                        info.setKeyTag(keyTag);
                        info.setTime(time);

                        infoList.add(info);
                        if(cache.getSelfId().equals(taskId)){
                            selfSended.add(info);
                        }
                    }
                }
                if (infoList.size()==0) {
                    haveInited = false;
                } else {
                    haveInited = true;
                }
                if (!haveInited) {
                    // The panel update is posted to the Swing event thread because this method
                    // runs outside it, and the exception below may be thrown before the update
                    // executes.
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            App.getInstance().showSyncPanel();
                            App.getInstance().getCloudSyncFrame().setLocationRelativeTo(App.getInstance().getMainFrame());
                            App.getInstance().refreshSyncState();
                        }
                    });
                    if (!ignorePasswordError) {
                        throw new Exception("尚未设置同步密码!");
                    }
                }

                // Reached only when the list was non-empty or ignorePasswordError was true, so
                // newly added Info records are persisted only on those paths.
                cache.save();
                return infoList;
            }
        }  catch (IOException e) {
            resultCode =  SyncEvent.CODE_ERROR;
            log.append("检查文件列表失败 " + e);
            throw e;
        }

    }

    public int getCode() {
        return resultCode;
    }

    public void setResultCode(int result_code) {
        this.resultCode = result_code;
    }


    /**
     * Returns whether the last getFileList saw any sync files, which this class uses as its sign
     * that a sync password exists.
     */
    public boolean isPasswordSet() {
        return haveInited;
    }

    public void setHaveInited(boolean haveInited) {
        this.haveInited = haveInited;
    }

    /**
     * Reflects the last response parsed by setSyncExpired, or the value set through the boolean
     * setter, whichever ran last.
     */
    public boolean isExpired() {
        return syncExpired;
    }

    public void setSyncExpired(boolean syncExpired) {
        this.syncExpired = syncExpired;
    }

    public long getExpireTime() {
        return syncExpiredTime;
    }

    public void setSyncExpiredTime(long syncExpiredTime) {
        this.syncExpiredTime = syncExpiredTime;
    }
}
