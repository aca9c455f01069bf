/*
 * Tests the quick-command sync merge: a group recorded in the deletion log is dropped, and a
 * command whose remote update time is newer replaces the local one. The test builds local groups,
 * serialises them with toJsonGroups, logs one group as deleted, and edits the JSON to act as a
 * newer remote copy. It then merges with syncQuickCommands and restarts the app, so the checks
 * read what was saved.
 */
package seldanex.ui.quickcmd;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;

import org.junit.jupiter.api.Test;

import seldanex.App;
import seldanex.TestApp;
import seldanex.sync.DeletedItem;

/**
 * The merge of synced quick commands into the stored groups, on JSON in the form QuickCmdSync
 * writes and reads.
 */
class QuickCmdSyncTest {

	@Test
	void deletedGroupIsDroppedAndNewerRemoteCommandWins() throws Exception {
		// The started config must already hold at least one group, since get(0) is read without a
		// check.
		App app = TestApp.start();
		ArrayList<QuickCommandGroup> groups = app.getConfig().getQuickCommandGroups();
		QuickCommandGroup kept = groups.get(0);
		QuickCommand cmd = new QuickCommand();
		cmd.setName("old");
		cmd.setCommand("echo old");
		cmd.setGroupId(kept.getId());
		// Time 1000 is older than the 2000 written into the JSON below, so the synced copy has to
		// win.
		cmd.setUpdateTime(1000);
		cmd.setOrder(1);
		kept.getCommands().add(cmd);
		QuickCommandGroup gone = new QuickCommandGroup();
		gone.setName("gone");
		groups.add(gone);

		// The JSON is taken before the deletion is logged, so the "gone" group is still in the
		// payload and only the log can remove it.
		JSONArray json = QuickCmdSync.toJsonGroups(groups);
		app.getDeletionLog().add(gone.getId(), gone.getName(), DeletedItem.TYPE_QUICK_COMMAND);
		// fluentPut returns the object so the time can be chained; the first command of the first
		// group now carries new text and time 2000.
		json.getJSONObject(0).getJSONArray("commands").getJSONObject(0).fluentPut("command", "echo new").put("update_time", 2000);
		QuickCmdSync.syncQuickCommands(json);

		// Restarting reloads from disk, so these checks cover what the merge saved rather than the
		// in-memory list.
		groups = TestApp.restart().getConfig().getQuickCommandGroups();
		assertEquals(1, groups.size());
		assertEquals("echo new", groups.get(0).getCommands().get(0).getCommand());
		// Serialising the reloaded groups gives back exactly the merged commands array, so saving
		// and loading keep every field.
		assertEquals(json.getJSONObject(0).getJSONArray("commands").toJSONString(), QuickCmdSync.toJsonGroups(groups).getJSONObject(0).getJSONArray("commands").toJSONString());
	}
}
