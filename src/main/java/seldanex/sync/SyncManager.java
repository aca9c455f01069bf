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

	/** Whether sync is set up with a signed-in account; [cloud sync] fills it. */
	public boolean isEnabled() {
		return false;
	}

	/** Whether the last sync brought everything in step. */
	public boolean isSynced() {
		return false;
	}

	/** Whether the sync client reaches the sync service. */
	public boolean isConnected() {
		return false;
	}
}
