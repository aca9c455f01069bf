package seldanex;

/**
 * Paths of the installed application; AppDirs.initAppDirectories prefixes them with the data folder.
 */
public class AppInfo {
	public static String updateDir = "update/";
	/** The data folder; the updater keeps the install scripts there. */
	public static String baseDir = "";
}
