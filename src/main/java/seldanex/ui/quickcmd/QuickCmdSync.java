/*
 * Turns a JSON array of quick-command groups into QuickCommandGroup objects, merges them with the
 * groups held in App's quick command store, and puts the merged list back into that store.
 * syncQuickCommands drives the path parseGroups, then mergeGroupLists, then syncCommands. The
 * merge pairs groups through SyncHelper.mergeGroups and pairs commands by id, then refills each
 * surviving group's command list. toJsonGroups writes the same keys that parseGroups reads (name,
 * id, order, commands, append_cr, param_history), so its output can be parsed back in.
 */
package seldanex.ui.quickcmd;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import java.util.HashSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import seldanex.App;
import seldanex.Console;
import seldanex.AppUtil;
import seldanex.SessionEntry;
import seldanex.sync.HistorySync;
import seldanex.quickcmd.SyncHelper;
import seldanex.ui.history.param.ParamHistory;

public class QuickCmdSync {

    /**
     * The incoming data is passed as the first list (gla) and the stored groups as the second
     * (glb), and the merged result fully replaces the store's group list.
     */
    public static void syncQuickCommands(JSONArray cmdListJson) {
        ArrayList<QuickCommandGroup> cmdList_sync = parseGroups(cmdListJson);
        ArrayList<QuickCommandGroup> cmdList_old = App.getQuickCmdStore().getGroupStore().getGroups();
        ArrayList<QuickCommandGroup> cmdListNew = mergeGroupLists(cmdList_sync, cmdList_old);
        App.getQuickCmdStore().getGroupStore().setGroups(cmdListNew);
    }

    private static ArrayList<QuickCommandGroup> mergeGroupLists(ArrayList<QuickCommandGroup> gla, ArrayList<QuickCommandGroup> glb) {
        ArrayList<QuickCommandGroup> groupListNew = SyncHelper.mergeGroups(gla, glb,new QuickCommandGroup());
        {
            ArrayList<QuickCommandGroup> configList_new2 = new ArrayList<>();
            for (QuickCommandGroup group : groupListNew) {
                // A dropped group also loses its commands: in syncCommands, commands are placed
                // only into groups that are still in groupListNew.
                boolean delete = SyncHelper.shouldDelete(group);
                if (!delete) {
                    configList_new2.add(group);
                } else {
                    Console.print("删除group " + group.getName());
                }
            }
            groupListNew = configList_new2;

        }
        syncCommands(groupListNew, gla, glb);
        return groupListNew;


    }
    /**
     * Commands are matched across the two sources by id only. The merged command list is then
     * spread back over groupListNew by each command's group id, so the command order inside the
     * input groups is not kept.
     */
    static void syncCommands(ArrayList<QuickCommandGroup> groupListNew, ArrayList<QuickCommandGroup> gla, ArrayList<QuickCommandGroup> glb) {
        HashSet<String> chongfuTable = new HashSet<>();

        HashMap<String, QuickCommand> tableA = new HashMap<>();
        HashMap<String, QuickCommand> tableB = new HashMap<>();
        ArrayList<QuickCommand> cmdList_weiyi=new ArrayList<>();
        // Commands that share an id within one source overwrite each other here, so tableA keeps
        // the last one seen.
        for (QuickCommandGroup group : gla) {
            ArrayList<QuickCommand> commandList = group.getCommands();
            for (QuickCommand cmd : commandList) {
                tableA.put(cmd.getId(), cmd);
            }
        }
        for (QuickCommandGroup group : glb) {
            ArrayList<QuickCommand> commandList = group.getCommands();
            for (QuickCommand cmd : commandList) {
                tableB.put(cmd.getId(), cmd);
                // Ids found in both sources go to chongfuTable. Commands found only in glb go to
                // cmdList_weiyi. For example, if A holds ids {1,2} and B holds {2,3}, chongfuTable
                // becomes {2} and this loop adds command 3 to cmdList_weiyi.
                if (tableA.containsKey(cmd.getId())) {
                    chongfuTable.add(cmd.getId());
                }else{
                    cmdList_weiyi.add(cmd);
                }
            }
        }
        // This second pass over gla needs tableB to be complete, so it has to run after the glb
        // loop. Continuing the example, command 1 is added here, giving cmdList_weiyi = [3, 1].
        for (QuickCommandGroup group : gla) {
            ArrayList<QuickCommand> commandList = group.getCommands();
            for (QuickCommand cmd : commandList) {
                if(!tableB.containsKey(cmd.getId())){
                    cmdList_weiyi.add(cmd);
                }
            }
        }

        ArrayList<QuickCommand> cmdList = SyncHelper.mergeCommands(
                gla, glb,new QuickCommand(),tableA,tableB,chongfuTable,cmdList_weiyi);


        HashMap<String,QuickCommandGroup> groupTable=new HashMap<>();
        for(QuickCommandGroup group:groupListNew){
            groupTable.put(group.getId(),group);
        }
        // The lists are cleared only after mergeCommands has run and both id tables are filled, so
        // all of those inputs are read before any group's list is emptied.
        for(QuickCommandGroup group:groupListNew){
            group.getCommands().clear();
        }

        for(QuickCommand cmd:cmdList){
            // A command is dropped if its group id matches no surviving group, or if
            // SyncHelper.shouldDelete marks it.
            QuickCommandGroup group= groupTable.get(cmd.getGroupId());
            if(group!=null){
                boolean delete=SyncHelper.shouldDelete(cmd);
                if(!delete){
                    group.getCommands().add(cmd);
                }

            }
        }
        for(QuickCommandGroup group:groupListNew){
            ArrayList<QuickCommand> commandList=group.getCommands();
            SyncHelper.reorderCommands(commandList);
        }


        // Parameter histories are merged only for ids present in both sources. When both sides
        // have a history for a slot "#1" through "#PARAM_COUNT", the merged entries are written
        // into A's history object in place.
        for (QuickCommand quickCmd :  cmdList) {
            QuickCommand cmda = tableA.get(quickCmd.getId());
            QuickCommand cmdb = tableB.get(quickCmd.getId());


            if (cmda == null | cmdb == null) {
                continue;
            }

            for (int c = 0; c < QuickCommand.PARAM_COUNT; c++) {
                String id = "#" + (c + 1);
                ParamHistory historya = cmda.getHistory(id);
                ParamHistory historyb = cmdb.getHistory(id);
                ParamHistory history = null;
                if (historya != null && historyb != null) {
                    ArrayList<SessionEntry> newList = HistorySync.mergeHistory(historya.getEntries(), historyb.getEntries());
                    history = historya;
                    history.setEntries(newList);
                } else if (historya == null) {
                    history = historyb;
                } else if (historyb == null) {
                    history = historya;
                }
            }
        }


    }
    /**
     * Whether order values are generated is decided from the first element only. If the first
     * group has no "order" key, every group gets an order from createOrders by its index, even if
     * later groups carry their own.
     */
    public static ArrayList<QuickCommandGroup> parseGroups(JSONArray groupList) {
        ArrayList<QuickCommandGroup> quickCmdGroupList = new ArrayList<>();

        int[] orders_group = null;
        boolean updateOrder = false;
        if (groupList.size() > 0) {
            JSONObject groupJson = groupList.getJSONObject(0);
            if (!groupJson.containsKey("order")) {
                updateOrder = true;
                orders_group = SyncHelper.createOrders(groupList.size());
            }
        }
        for (int i = 0; i < groupList.size(); i++) {
            QuickCommandGroup group = new QuickCommandGroup();
            quickCmdGroupList.add(group);
            JSONObject groupJson = groupList.getJSONObject(i);
            SyncHelper.readGroup(group,groupJson);
            String name = groupJson.getString("name");
            group.setName(name);
            String groupId = groupJson.getString("id");
            group.setId(groupId);
            int order = 0;
            if (updateOrder) {
                order = orders_group[i];
            } else {
                order = groupJson.getIntValue("order");
            }
            group.setOrder(order);

            // Each group object must carry a "commands" array, because its size is read directly.
            JSONArray cmdListJson = groupJson.getJSONArray("commands");
            int[] orders_cmd = null;
            boolean updateOrder_cmd = false;
            if (cmdListJson.size() > 0) {
                JSONObject cmdJson = cmdListJson.getJSONObject(0);

                // For commands, a first entry whose order is 0 is treated the same as a missing
                // order. For example, if the first command reads order 0 and the second reads
                // order 5, both get generated orders instead.
                if (!cmdJson.containsKey("order")) {
                    updateOrder_cmd = true;
                } else {
                    if (cmdJson.getIntValue("order") == 0) {
                        updateOrder_cmd = true;
                    }
                }
                if (updateOrder_cmd) {
                    orders_cmd = SyncHelper.createOrders(cmdListJson.size());
                }
            }

            for (int n = 0; n < cmdListJson.size(); n++) {
                JSONObject cmdJson = cmdListJson.getJSONObject(n);
                String command = cmdJson.getString("command");
                String cname = cmdJson.getString("name");
                String id2 = cmdJson.getString("id");
                // A missing append_cr key defaults to true. A key that is present is read as
                // given.
                boolean append_cr = true;
                if (cmdJson.containsKey("append_cr")) {
                    append_cr = cmdJson.getBooleanValue("append_cr");
                }
                QuickCommand quickCmd = new QuickCommand();
                // readCommand runs before the explicit setters, so command, name, append_cr, group
                // id, id and order are always taken from the fields read in this loop. The same
                // holds for readGroup and the group's name, id and order.
                SyncHelper.readCommand(quickCmd,cmdJson);
                quickCmd.setCommand(command);
                quickCmd.setName(cname);
                quickCmd.setAppendCr(append_cr);
                quickCmd.setGroupId(groupId);
                quickCmd.setId(id2);
                int order_cmd = 0;
                if (updateOrder_cmd) {
                    order_cmd = orders_cmd[n];
                } else {
                    order_cmd = cmdJson.getIntValue("order");
                }
                quickCmd.setOrder(order_cmd);
                if (cmdJson.containsKey("param_history")) {
                    JSONObject paramHistoryJson = cmdJson.getJSONObject("param_history");

                    // Every key in param_history is used as a parameter id and its value must be a
                    // JSON array of entry objects. The history object for that id is taken from
                    // the command without a null check.
                    for (Map.Entry entry : paramHistoryJson.entrySet()) {
                        String paramId = (String) entry.getKey();
                        JSONArray valueList = (JSONArray) entry.getValue();

                        ParamHistory clist = quickCmd.getHistory(paramId);
                        for (int y = 0; y < valueList.size(); y++) {
                            JSONObject json = (JSONObject) valueList.get(y);
                            SessionEntry cmd= HistorySync.parseEntry(json);
                            // Entries whose text AppUtil marks as excluded are dropped before
                            // they reach the history.
                            if(AppUtil.isExcluded(cmd.getText())){
                                continue;
                            }
                            // entries without a stored active time get one derived from the group index
                            if(!json.containsKey("active_time")){
                                // For example, entries in the group at index 2 get App.currentTime
                                // minus 120000, so entries from later groups appear as two minutes
                                // older for each step in index.
                                long time=App.currentTime-i*60*1000;
                                cmd.setActiveTime(time);
                            }
                            clist.getEntries().add(cmd);
                        }
                    }
                }
                group.getCommands().add(quickCmd);
            }

        }
        // This runs once, after every group and command has been built.
        SyncHelper.writeGroupsOrder(quickCmdGroupList);
        return quickCmdGroupList;
    }

    /**
     * Each group is written with its name, id and order, plus whatever writeGroup adds. Each
     * command is written with name, command, id and append_cr, plus whatever writeCommand adds.
     */
    public static JSONArray toJsonGroups(ArrayList<QuickCommandGroup> quickCommands) {
        JSONArray quickCommandsJson = new JSONArray();


        for (int i = 0; i < quickCommands.size(); i++) {
            QuickCommandGroup group = quickCommands.get(i);

            ArrayList<QuickCommand> cmdList = group.getCommands();
            JSONObject cmdGroupJson = new JSONObject();
            cmdGroupJson.put("name", group.getName());
            cmdGroupJson.put("id", group.getId());
            cmdGroupJson.put("order", group.getOrder());
            SyncHelper.writeGroup(group,cmdGroupJson);
            JSONArray cmdLisJson = new JSONArray();
            cmdGroupJson.put("commands", cmdLisJson);
            quickCommandsJson.add(cmdGroupJson);

            for (int n = 0; n < cmdList.size(); n++) {
                QuickCommand quickCmd = cmdList.get(n);
                JSONObject cmdJson = new JSONObject();
                cmdLisJson.add(cmdJson);
                cmdJson.put("name", quickCmd.getName());
                cmdJson.put("command", quickCmd.getCommand());
                cmdJson.put("id", quickCmd.getId());
                cmdJson.put("append_cr", quickCmd.isAppendCr());
                SyncHelper.writeCommand(quickCmd,cmdJson);
                JSONObject paramHistoryJson = new JSONObject();
                cmdJson.put("param_history", paramHistoryJson);
                // Only slots "#1" through "#PARAM_COUNT" that have a non-null history are written.
                // A command with none still gets an empty param_history object.
                for (int c = 0; c < QuickCommand.PARAM_COUNT; c++) {
                    String id = "#" + (c + 1);
                    ParamHistory history = quickCmd.getHistory(id);
                    if (history != null) {
                        JSONArray valueList = new JSONArray();
                        for (SessionEntry cmd : history.getEntries()) {
                            JSONObject ob = HistorySync.toJson(cmd);
                            valueList.add(ob);
                        }
                        paramHistoryJson.put(id, valueList);
                    }
                }

            }
        }
        return quickCommandsJson;
    }
}
