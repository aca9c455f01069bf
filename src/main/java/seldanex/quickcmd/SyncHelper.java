package seldanex.quickcmd;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;

import seldanex.App;
import seldanex.ui.quickcmd.QuickCommandGroup;
import seldanex.ui.quickcmd.QuickCommand;
import seldanex.util.OrderUtil;

/**
 * The sync side of the quick commands: merging synced groups and commands with the stored ones,
 * the deletion check against the deletion log, sort orders and the time fields in the sync JSON.
 */
public class SyncHelper {

	/** The last time the command was made, edited, renamed or moved. */
	static long changeTime(QuickCommand cmd) {
		return Math.max(Math.max(cmd.getCreateTime(), cmd.getUpdateTime()), Math.max(cmd.getRenameTime(), cmd.getMoveTime()));
	}

	/**
	 * The groups of both lists by id; where both hold a group, the one changed last is kept
	 * (the stored one on equal times). The template stands for the item type and is not read.
	 */
	public static ArrayList<QuickCommandGroup> mergeGroups(ArrayList<QuickCommandGroup> listSync, ArrayList<QuickCommandGroup> listOld, QuickCommandGroup template) {
		LinkedHashMap<String, QuickCommandGroup> table = new LinkedHashMap<>();
		for (QuickCommandGroup group : listOld) {
			table.put(group.getId(), group);
		}
		for (QuickCommandGroup group : listSync) {
			QuickCommandGroup old = table.get(group.getId());
			if (old == null || group.getUpdatedAt() > old.getUpdatedAt()) {
				table.put(group.getId(), group);
			}
		}
		return new ArrayList<>(table.values());
	}

	/**
	 * The commands found on one side only, and for each id on both sides the one changed last
	 * (the stored one on equal times).
	 */
	public static ArrayList<QuickCommand> mergeCommands(ArrayList<QuickCommandGroup> gla, ArrayList<QuickCommandGroup> glb, QuickCommand template,
			HashMap<String, QuickCommand> tableA, HashMap<String, QuickCommand> tableB, HashSet<String> both, ArrayList<QuickCommand> single) {
		ArrayList<QuickCommand> list = new ArrayList<>(single);
		for (String id : both) {
			QuickCommand a = tableA.get(id);
			QuickCommand b = tableB.get(id);
			list.add(changeTime(a) > changeTime(b) ? a : b);
		}
		return list;
	}

	/** True when the deletion log holds a deletion of the group made after its last change. */
	public static boolean shouldDelete(SyncGroup group) {
		return App.getInstance().getDeletionLog().getTime(group.getId()) > group.getUpdatedAt();
	}

	/** True when the deletion log holds a deletion of the command made after its last change. */
	public static boolean shouldDelete(QuickCommand cmd) {
		return App.getInstance().getDeletionLog().getTime(cmd.getId()) > changeTime(cmd);
	}

	public static void reorderCommands(ArrayList<QuickCommand> list) {
		list.sort(Comparator.comparingInt(QuickCommand::getOrder));
	}

	public static void writeGroupsOrder(ArrayList<QuickCommandGroup> list) {
		list.sort(Comparator.comparingInt(QuickCommandGroup::getOrder));
	}

	/** Orders for count items in their list order, one step apart. */
	public static int[] createOrders(int count) {
		int[] orders = new int[count];
		for (int i = 0; i < count; i++) {
			orders[i] = (i + 1) * OrderUtil.STEP;
		}
		return orders;
	}

	public static void readGroup(QuickCommandGroup group, JSONObject json) {
		group.setUpdatedAt(json.getLongValue("update_time"));
	}

	public static void writeGroup(QuickCommandGroup group, JSONObject json) {
		json.put("update_time", group.getUpdatedAt());
	}

	public static void readCommand(QuickCommand cmd, JSONObject json) {
		cmd.setCreateTime(json.getLongValue("create_time"));
		cmd.setUpdateTime(json.getLongValue("update_time"));
		cmd.setRenameTime(json.getLongValue("rename_time"));
		cmd.setMoveTime(json.getLongValue("move_time"));
	}

	public static void writeCommand(QuickCommand cmd, JSONObject json) {
		json.put("order", cmd.getOrder());
		json.put("create_time", cmd.getCreateTime());
		json.put("update_time", cmd.getUpdateTime());
		json.put("rename_time", cmd.getRenameTime());
		json.put("move_time", cmd.getMoveTime());
	}
}
