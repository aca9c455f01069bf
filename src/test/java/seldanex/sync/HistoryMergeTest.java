/*
 * Merges a synced history, given as JSON objects, with local entries, then checks the merged list
 * both by its text and element by element.
 */
package seldanex.sync;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

import org.junit.jupiter.api.Test;

import seldanex.SessionEntry;

/**
 * The merge of a synced command history with the local one.
 */
class HistoryMergeTest {

	@Test
	void newerActiveTimeWinsAndIgnoredEntriesAreDropped() {
		SessionEntry local = new SessionEntry(null, "ls");
		local.setActiveTime(300);
		SessionEntry localOnly = new SessionEntry(null, "pwd");
		localOnly.setActiveTime(100);
		ArrayList<SessionEntry> localList = new ArrayList<>();
		localList.add(local);
		localList.add(localOnly);
		JSONArray remote = new JSONArray();
		// Remote entries hold their text under either "cmd" or "text". This remote "ls" (200) is
		// older than the local "ls" (300).
		remote.add(new JSONObject().fluentPut("cmd", "ls").fluentPut("active_time", 200).fluentPut("index", 7));
		remote.add(new JSONObject().fluentPut("text", "top").fluentPut("active_time", 400));
		remote.add(new JSONObject().fluentPut("text", "  ").fluentPut("active_time", 500));

		ArrayList<SessionEntry> merged = HistorySync.mergeJsonHistory(remote, localList);

		// Expected order is "top" (400), then the local "ls" (300, which beats the remote 200),
		// then the local-only "pwd" (100). The blank remote entry at 500 is dropped.
		assertEquals("[top, ls, pwd]", merged.toString());
		assertEquals(local, merged.get(1));
	}
}
