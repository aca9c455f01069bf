package seldanex.sync;

/**
 * Keeps the settings in step with the sync service. A change that others should see asks for a
 * sync; the sync runs when sync is set up.
 */
public class SyncManager {
	boolean syncPending;

	public void scheduleSync() {
		syncPending = true;
	}
}
