/*
 * Keeps mail header records keyed by uid, along with a task id, the last synchronized task id and
 * a synchronized time, and stores them as one JSON file at filePath. setFilePath must be called
 * before load or save. load reads the file and hands it to parse, which rebuilds the table and the
 * three task fields. save writes the same fields back out, and getValidInfos picks out the records
 * that are still pending.
 */
package seldanex.sync.mail;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import seldanex.AppUtil;
import seldanex.mail.MailHeadInfo;

public class MailCache
{
    // uid,EmailInfo
    HashMap<Long, MailHeadInfo> emails = new HashMap<>();
    String filePath;
    /**
     * Filled in at construction by AppUtil.randomText(8); parse replaces it with the stored
     * task_id, which is null if that key is absent.
     */
    String taskId = defaultTaskId();
    String synchronizedTaskId;
    /**
     * Read back with getLongValue, so it becomes 0 when the key is missing.
     */
    long synchronizedTime;

    public void putInfo(MailHeadInfo info)
    {
        // A second record with the same uid replaces the first.
        emails.put(info.getUid(), info);
    }

    public boolean containsUid(long uid)
    {
        return emails.containsKey(uid);
    }

    public MailHeadInfo getInfo(long uid)
    {
        return emails.get(uid);
    }

    public void load() throws Exception
    {
        // Any exception from reading or parsing goes to the caller.
        String text = AppUtil.readFile(filePath);
        JSONObject jsonObject = JSONObject.parseObject(text);
        parse(jsonObject);
    }

    public ArrayList<MailHeadInfo> getValidInfos()
    {
        ArrayList<MailHeadInfo> list = new ArrayList<MailHeadInfo>();
        // Results follow HashMap iteration order, not uid order.
        for (long uid : emails.keySet())
        {
            MailHeadInfo info = emails.get(uid);
            // synced, not yet merged and still present
            if (info.isFsSync() && !info.isMerged() && info.isExist())
            {
                list.add(info);
            }
        }
        return list;
    }

    public String defaultTaskId()
    {
        return AppUtil.randomText(8);
    }

    public void parse(JSONObject jsonObject)
    {
        // Read back as save() writes it; the table is replaced only once it has been read whole.
        HashMap<Long, MailHeadInfo> table = new HashMap<>();
        // JSON keys are uid strings; Long.parseLong throws on any key that is not numeric.
        JSONObject infoTableJson = jsonObject.getJSONObject("emails");
        for (String uid : infoTableJson.keySet())
        {
            JSONObject infoJson = infoTableJson.getJSONObject(uid);
            MailHeadInfo info = new MailHeadInfo();
            info.setUid(Long.parseLong(uid));
            // Absent fields read as 0 or false here, and an absent subject reads as null.
            info.setMessageNumber(infoJson.getIntValue("number"));
            info.setSubject(infoJson.getString("subject"));
            info.setFsSync(infoJson.getBooleanValue("fs_sync"));
            info.setFlag(infoJson.getBooleanValue("merged"));
            info.setExist(infoJson.getBooleanValue("exist"));
            table.put(info.getUid(), info);
        }
        taskId = jsonObject.getString("task_id");
        synchronizedTaskId = jsonObject.getString("synchronized_task_id");
        synchronizedTime = jsonObject.getLongValue("synchronized_time");
        emails = table;
    }

    public void save()
    {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("task_id", getTaskId());
        jsonObject.put("synchronized_task_id", getSynchronizedTaskId());
        jsonObject.put("synchronized_time", getSynchronizedTime());
        JSONObject infoTableJson = new JSONObject();
        jsonObject.put("emails", infoTableJson);
        for (long uid : emails.keySet())
        {
            MailHeadInfo info = emails.get(uid);
            JSONObject infoJson = new JSONObject();
            // The uid becomes a decimal string key, so uid 42 is stored as "42".
            infoTableJson.put(info.getUid() + "", infoJson);
            infoJson.put("number", info.getMessageNumber());
            // Only fs-synced records keep their subject, so the others come back from parse with a
            // null subject.
            if (info.isFsSync())
            {
                infoJson.put("subject", info.getSubject());
            }
            infoJson.put("fs_sync", info.isFsSync());
            infoJson.put("merged", info.isMerged());
            infoJson.put("exist", info.isExist());
        }
        try
        {
            // A write failure is only printed, and save still returns normally, so the caller
            // cannot tell the file was not written.
            AppUtil.writeStringToFile(jsonObject.toString(), filePath);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public String getFilePath()
    {
        return filePath;
    }

    public void setFilePath(String filePath)
    {
        this.filePath = filePath;
    }

    public HashMap<Long, MailHeadInfo> getEmails()
    {
        return emails;
    }

    public void setEmails(HashMap<Long, MailHeadInfo> emailTable)
    {
        this.emails = emailTable;
    }

    public String getTaskId()
    {
        return taskId;
    }

    public String getSynchronizedTaskId()
    {
        return synchronizedTaskId;
    }

    public void setSynchronizedTaskId(String synchronized_task_id)
    {
        this.synchronizedTaskId = synchronized_task_id;
    }

    public long getSynchronizedTime()
    {
        return synchronizedTime;
    }

    public void setSynchronizedTime(long synchronized_time)
    {
        this.synchronizedTime = synchronized_time;
    }

}
