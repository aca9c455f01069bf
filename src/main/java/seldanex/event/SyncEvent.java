package seldanex.event;

import syncapi.SyncCode;

/**
 * An event of the sync: the synced data changed the settings, or a sync started or finished.
 * CODE_OK and CODE_ERROR are the result codes the sync client keeps.
 */
public class SyncEvent extends AppEvent {
	public static final int CODE_OK = SyncCode.OK;
	public static final int CODE_ERROR = SyncCode.REQUEST_FAILED;
	public static final int SYNC_STARTED = 20;
	public static final int SYNC_FINISHED = 21;

	public SyncEvent(int type) {
		super(type);
	}
}
