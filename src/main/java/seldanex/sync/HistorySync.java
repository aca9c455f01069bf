/*
 * Merges history received as JSON arrays with the app's local recent-command and recent-file
 * lists, and turns those local lists back into JSON. Remote and local entries are matched by
 * AppUtil.keyOf of their text. When both sides hold the same key, the entry with the later active
 * time is kept. Entries rejected by HistoryFilter.isIgnored are dropped, and the result is ordered
 * newest first before it replaces the configured list.
 */
package seldanex.sync;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import seldanex.App;
import seldanex.SessionEntry;
import seldanex.AppUtil;
import seldanex.ui.panel.recent.RecentItemList;

/**
 * 命令或者文件 记录表
 * @ClassName HistorySync
 */
public class HistorySync {
    /**
     * Package-private and empty; every member is static.
     */
    HistorySync(){
    }
    
    /**
     * Parses the remote array, merges it with the current recent commands, and replaces the stored
     * list with the merged result.
     */
    public static void syncCmdHistory(JSONArray list){
        RecentItemList rlist = App.getInstance().getConfig().getRecentItemList();
        rlist.setCommands(
                mergeJsonHistory(list, rlist.getCommands())
                );
    }
    
    /**
     * Same flow for the recent-file list, which is also a RecentItemList read and written through
     * its commands accessors.
     */
    public static void syncFileHistory(JSONArray list){
        RecentItemList rlist = App.getInstance().getConfig().getRecentFileList();
        rlist.setCommands(
                mergeJsonHistory(list, rlist.getCommands())
        );
    }
    
    /**
     * Merges remote and local history into one list keyed by AppUtil.keyOf(text). A later
     * remote duplicate of the same key overwrites an earlier one.
     */
    public static ArrayList<SessionEntry> mergeHistory(ArrayList<SessionEntry> historyList, ArrayList<SessionEntry> localList){
        // Lookup table for matching remote entries; if two local entries share a key, the later
        // one wins here.
        HashMap<String,SessionEntry> localTable = new HashMap<>();
        for(SessionEntry entry:localList){
            if(entry.getText()== null && entry.getName() == null){
                continue;
            }
            localTable.put(AppUtil.keyOf(entry.getText()), 
                    entry);
        }
        HashMap<String,SessionEntry> allTable = new HashMap<>();
        for(int i = 0; i < historyList.size(); i++ ){
            SessionEntry remoteEntry = historyList.get(i);
            String id = AppUtil.keyOf(remoteEntry.getText());
            SessionEntry localEntry = localTable.get(id);
            if(localEntry != null){
                //如果本地命令更新时间晚于远程更新时间，那么使用本地命令
                if(localEntry.getActiveTime() > remoteEntry.getActiveTime()){
                    allTable.put(id, localEntry);
                } else {
                    allTable.put(id, remoteEntry);
                }
            } else {
                allTable.put(id, remoteEntry);
            }
        }
        // Adds local entries whose key matched no remote entry; keys already decided above are
        // left unchanged.
        for(SessionEntry entry:localList){
            String id = AppUtil.keyOf(entry.getText());
            if(!allTable.containsKey(id)){
                allTable.put(id, entry);
            }
        }
        ArrayList<SessionEntry> merged = new ArrayList<>();
        // HashMap iteration order is unspecified, so the sort below is the only ordering the
        // result has.
        for(String id:allTable.keySet()){
            SessionEntry command = allTable.get(id);
            if(!HistoryFilter.isIgnored(command)){
                merged.add(command);
            }
        }
        // newest first
        Collections.sort(merged, new Comparator<SessionEntry>() {
            @Override
            public int compare(SessionEntry o1, SessionEntry o2) {
                // Arguments are swapped to sort in descending order: active times 500 and 900 come
                // out as 900, 500. Collections.sort is stable, so ties keep the map's iteration
                // order.
                return Long.compare(o2.getActiveTime(),o1.getActiveTime());
            }
        });
        return  merged;
    }
    
    public static ArrayList<SessionEntry> mergeJsonHistory(JSONArray list, ArrayList<SessionEntry> localList){
        ArrayList<SessionEntry> historyList = new ArrayList<>();
        // Keeps the array order, so a later duplicate in the remote array overwrites an earlier
        // one in mergeHistory.
        for(int i = 0; i < list.size(); i++ ){
            JSONObject ob = list.getJSONObject(i);
            SessionEntry remoteEntry = parseEntry(ob);
            historyList.add(remoteEntry);
        }
        ArrayList<SessionEntry> merged = mergeHistory(historyList, localList);
        return merged;
    }
    
    public static SessionEntry parseEntry(JSONObject jsonObject){
        SessionEntry command = new SessionEntry();
        // Fastjson's getIntValue and getLongValue return 0 when the key is missing, so such
        // entries sort as oldest.
        command.setIndex(jsonObject.getIntValue("index"));
        command.setActiveTime(jsonObject.getLongValue("active_time"));
        command.setType(jsonObject.getString("type"));
        String text = jsonObject.getString("text");
        // When "text" is absent or null, "cmd" is tried, then "path". For example,
        // {"path":"/tmp/a"} yields text "/tmp/a". If neither key exists, text stays null.
        if(text == null){
            if(jsonObject.containsKey("cmd")){
                text = jsonObject.getString("cmd");
            } else if(jsonObject.containsKey("path")){
                text = jsonObject.getString("path");
            }
        }
        command.setText(text);
        return command;
    }
    
    /**
     * Always writes under "text", so an entry parsed from "cmd" or "path" is written back with the
     * new key. Name is not serialized.
     */
    public static JSONObject toJson(SessionEntry command){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", command.getType());
        jsonObject.put("text", command.getText());
        jsonObject.put("index", command.getIndex());
        jsonObject.put("active_time", command.getActiveTime());
        return jsonObject;
    }
    
    /** The key of the sync files, from the sync password. */
    public static byte[] getKey() throws Exception {
        // Delegates to the sync manager, which may throw.
        return App.getInstance().getSyncManager().getKey();
    }

    /** The time in a sync file's name: milliseconds since 1970. */
    public static long parseTime(String text) {
        // Throws NumberFormatException if the text is not a decimal long.
        return Long.parseLong(text);
    }

    /**
     * Serializes the recent commands in their stored order, which is newest first after a merge.
     */
    public static JSONArray cmdHistoryToJson(){
        JSONArray cmdHistoryJson  = new JSONArray();
        ArrayList<SessionEntry> cmdHistoryList = App.getInstance()
                .getConfig().getRecentItemList()
                .getCommands();
        for(SessionEntry cmd:cmdHistoryList){
            JSONObject ob = toJson(cmd);
            cmdHistoryJson.add(ob);
        }
        return cmdHistoryJson;
    }
    
    /**
     * Mirrors cmdHistoryToJson for the recent-file list.
     */
    public static JSONArray fileHistoryToJson(){
        JSONArray fileHistoryJson = new JSONArray();
        ArrayList<SessionEntry> fileHistoryList = App.getInstance()
                .getConfig().getRecentFileList()
                .getCommands();
        for(SessionEntry entry:fileHistoryList){
            JSONObject ob = toJson(entry);
            fileHistoryJson.add(ob);
        }
        return fileHistoryJson;
    }
}
