package seldanex.ui.panel.recent;

import seldanex.SessionEntry;

/**
 * Told when an entry is taken out of a RecentItemList.
 */
public interface RemovalListener {
	void entryRemoved(SessionEntry entry);
}
