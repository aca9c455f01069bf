/*
 * Keeps a map from item id to deletion record. The map is loaded from the deletions file when
 * constructed, and incoming JSON is merged into it by keeping whichever record has the later
 * delete time. add stamps the current time, flags the map as changed and asks the sync manager to
 * schedule a sync. A task on the app scheduler checks that flag every second and rewrites the
 * whole file from toJson.
 */
package seldanex.sync;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import seldanex.App;
import seldanex.AppDirs;
import seldanex.AppUtil;

/**
 * 记录已删除的条目，保存到本地文件，并与传入的数据按删除时间合并
 */
public class DeletionLog {
    HashMap<String, DeletedItem> records=new HashMap<>();

    /**
     * Set by markDirty and cleared by the scheduled task after it has saved.
     */
    boolean dirty=false;
    public DeletionLog() {
       // Any failure reading or parsing the file is ignored, so the log starts empty.
       try{
            loadFile();
        }catch (Exception e){

        }
        // 每秒检查一次，有修改时写入本地文件
        App.scheduler.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                if(dirty){
                    save();
                    dirty=false;
                }
            }
        },1000,1000,TimeUnit.MILLISECONDS
        );
    }

    public void add(String id, String name, int type){
        DeletedItem record=new DeletedItem(
                id,
                name,System.currentTimeMillis(),type);
        // Replaces any earlier record for the same id, so the latest deletion time wins locally.
        records.put(id,record);
        markDirty();

        App.getInstance()
                .getSyncManager()
                .scheduleSync();
    }
    public void add(String id,int type){
       add(id,null,type);
    }

    public long getTime(String id){
        // Returns -1 when the id has no deletion record.
        long time=-1;
        DeletedItem record =records.get(id);
        if(record!=null){time=record.getDeleteTime();}
        return time;
    }
    public void load(JSONObject jsonObject){
        mergeTable(jsonObject,"data",records);
        // Writes immediately instead of waiting for the dirty flag, so merged remote records reach
        // disk at once.
        save();
    }
    private void loadFile()throws Exception{
        String content =AppUtil.readFile(AppDirs.deletionsFile);
        JSONObject jsonObject= JSONObject.parseObject(content);
        load(jsonObject);
    }
    public JSONObject toJson(){
        JSONObject jsonObject=new JSONObject();

        writeTable(jsonObject,"data",records);

        return jsonObject;
    }
    SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Reads the object under the given key as id to record entries. If local delete_time is 100
     * and incoming is 200, the incoming record replaces it. At 100 versus 100, the local record is
     * kept.
     */
    private  void mergeTable(JSONObject jsonObject,String type, HashMap<String,DeletedItem> table){
        JSONObject deletions_cmds=jsonObject.getJSONObject(type);
        for (String key : deletions_cmds.keySet()) {
            JSONObject json=deletions_cmds.getJSONObject(key);
            DeletedItem rec_local=table.get(key);
            DeletedItem rec_new=new DeletedItem(
                    json.getString("id"),json.getString("name"),
                    json.getLongValue("delete_time"),
                    json.getIntValue("type")
            );

            DeletedItem rec=null;
            if(rec_local == null){
                //本地没有该记录，采用新记录
                rec=rec_new;
            }else if(rec_new.getDeleteTime()>rec_local.getDeleteTime()){
                rec=rec_new;
            }else {
                //新记录不比本地的新，保留本地记录
                rec=rec_local;
            }
            table.put(key,rec);
            // In the only call shown, table is records itself, so this put repeats the previous
            // one.
            records.put(key,rec);
        }
    }
    public synchronized void markDirty(){
        dirty=true;
    }

    /**
     * Emits each record with id, name, delete_time and type, the same fields mergeTable reads
     * back.
     */
    void writeTable(JSONObject jsonObject, String type, HashMap<String, DeletedItem> table){
        JSONObject json_delete=new JSONObject();
        jsonObject.put(type,json_delete);
        for (String key : table.keySet()) {
            DeletedItem rec=table.get(key);
            JSONObject rjson=new JSONObject();
            rjson.put("id", rec.getId());
            rjson.put("name",rec.getName());

            rjson.put("delete_time",rec.getDeleteTime());
            rjson.put("type",rec.getType());
            json_delete.put(key,rjson);
        }
    }

    public synchronized void save(){
        JSONObject jsonObject =toJson();

        try {
            AppUtil.writeStringToFile(jsonObject.toJSONString(),AppDirs.deletionsFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
