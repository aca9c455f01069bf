package seldanex.version;

/**
 * The program's version number, sent with every request to the sync service.
 */
public class AppVersion {
	public static final int versionNumber = 1;
}
