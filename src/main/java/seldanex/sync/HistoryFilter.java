package seldanex.sync;

import seldanex.AppUtil;
import seldanex.SessionEntry;

/**
 * Tells which history entries are left out of the synced command and file histories.
 */
public class HistoryFilter {

	public static boolean isIgnored(SessionEntry entry) {
		return AppUtil.isExcluded(entry.getText());
	}
}
