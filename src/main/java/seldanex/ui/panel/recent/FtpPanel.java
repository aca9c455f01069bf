package seldanex.ui.panel.recent;

import seldanex.SessionEntry;

/**
 * Told when an entry is taken out of a RecentItemList.
 */
public interface FtpPanel {
	void entryRemoved(SessionEntry entry);
}
