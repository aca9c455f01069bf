package seldanex.sync;

/**
 * Names in the sync file: the base name of the downloaded zip, the JSON file it holds, and the
 * newest sync protocol version this client reads.
 */
public class SyncFile {
	public static final String fileName = "fs_sync";
	public static final String jsonName = "sync.json";
	public static final int syncProtocolVersion = 1;
}
