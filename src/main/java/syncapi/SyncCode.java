package syncapi;

/**
 * Result codes of the sync service's replies; REQUEST_FAILED is the client's own code for a
 * request that got no reply.
 */
public class SyncCode {
	public static final int OK = 200;
	public static final int OFFLINE = 401;
	public static final int NOT_OPENED = 402;
	public static final int REQUEST_FAILED = -1;
}
