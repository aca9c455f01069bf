package seldanex.config;

import com.alibaba.fastjson.JSONObject;

import seldanex.quickcmd.SyncGroup;

/**
 * JSON form of a group: its id and name.
 */
public class SettingsJson {
	public static void readFrom(SyncGroup group, JSONObject json) {
		group.setId(json.getString("id"));
		group.setName(json.getString("name"));
	}

	public static void writeTo(SyncGroup group, JSONObject json) {
		json.put("id", group.getId());
		json.put("name", group.getName());
	}
}
