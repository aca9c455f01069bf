package seldanex.quickcmd;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;

import seldanex.App;
import seldanex.ui.quickcmd.HostScanner;
import seldanex.ui.quickcmd.ServiceRegistry;
import seldanex.util.OrderUtil;

/**
 * The sync side of the quick commands: merging synced groups and commands with the stored ones,
 * the deletion check against the deletion log, sort orders and the time fields in the sync JSON.
 */
public class SyncHelper {

	/** The last time the command was made, edited, renamed or moved. */
	static long changeTime(ServiceRegistry cmd) {
		return Math.max(Math.max(cmd.getCreateTime(), cmd.getUpdateTime()), Math.max(cmd.getRenameTime(), cmd.getMoveTime()));
	}

	/**
	 * The groups of both lists by id; where both hold a group, the one changed last is kept
	 * (the stored one on equal times). The template stands for the item type and is not read.
	 */
	public static ArrayList<HostScanner> mergeGroups(ArrayList<HostScanner> listSync, ArrayList<HostScanner> listOld, HostScanner template) {
		LinkedHashMap<String, HostScanner> table = new LinkedHashMap<>();
		for (HostScanner group : listOld) {
			table.put(group.getId(), group);
		}
		for (HostScanner group : listSync) {
			HostScanner old = table.get(group.getId());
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
	public static ArrayList<ServiceRegistry> mergeCommands(ArrayList<HostScanner> gla, ArrayList<HostScanner> glb, ServiceRegistry template,
			HashMap<String, ServiceRegistry> tableA, HashMap<String, ServiceRegistry> tableB, HashSet<String> both, ArrayList<ServiceRegistry> single) {
		ArrayList<ServiceRegistry> list = new ArrayList<>(single);
		for (String id : both) {
			ServiceRegistry a = tableA.get(id);
			ServiceRegistry b = tableB.get(id);
			list.add(changeTime(a) > changeTime(b) ? a : b);
		}
		return list;
	}

	/** True when the deletion log holds a deletion of the group made after its last change. */
	public static boolean shouldDelete(SyncGroup group) {
		return App.getInstance().getChangeLog().getTime(group.getId()) > group.getUpdatedAt();
	}

	/** True when the deletion log holds a deletion of the command made after its last change. */
	public static boolean shouldDelete(ServiceRegistry cmd) {
		return App.getInstance().getChangeLog().getTime(cmd.getId()) > changeTime(cmd);
	}

	public static void reorderCommands(ArrayList<ServiceRegistry> list) {
		list.sort(Comparator.comparingInt(ServiceRegistry::getOrder));
	}

	public static void writeGroupsOrder(ArrayList<HostScanner> list) {
		list.sort(Comparator.comparingInt(HostScanner::getOrder));
	}

	/** Orders for count items in their list order, one step apart. */
	public static int[] createOrders(int count) {
		int[] orders = new int[count];
		for (int i = 0; i < count; i++) {
			orders[i] = (i + 1) * OrderUtil.STEP;
		}
		return orders;
	}

	public static void readGroup(HostScanner group, JSONObject json) {
		group.setUpdatedAt(json.getLongValue("update_time"));
	}

	public static void writeGroup(HostScanner group, JSONObject json) {
		json.put("update_time", group.getUpdatedAt());
	}

	public static void readCommand(ServiceRegistry cmd, JSONObject json) {
		cmd.setCreateTime(json.getLongValue("create_time"));
		cmd.setUpdateTime(json.getLongValue("update_time"));
		cmd.setRenameTime(json.getLongValue("rename_time"));
		cmd.setMoveTime(json.getLongValue("move_time"));
	}

	public static void writeCommand(ServiceRegistry cmd, JSONObject json) {
		json.put("order", cmd.getOrder());
		json.put("create_time", cmd.getCreateTime());
		json.put("update_time", cmd.getUpdateTime());
		json.put("rename_time", cmd.getRenameTime());
		json.put("move_time", cmd.getMoveTime());
	}
}
