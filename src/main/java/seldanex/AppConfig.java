/*
 * Holds program-wide settings as public static fields that any class can read and, except the
 * final timeout, reassign at run time.
 */
package seldanex;

import java.awt.Color;

public class AppConfig {
	public static int retryCountDefault = 1;
	/**
	 * 10 * 1024 * 1024 = 10,485,760 bytes.
	 */
	public static int maxFileSize = 10 * 1024 * 1024;
	/**
	 * 100 * 1024 = 102,400 bytes.
	 */
	public static int maxBufferSize = 100 * 1024;
	public static int unsetValue = -1;
	public static boolean autoConnect = true;
	/**
	 * Shell prefix that exports the en_US locale variables before a command.
	 */
	public static String localeEnvCommand = "export LANG=\"en_US\";export LANGUAGE=\"en_US\";export LC_ALL=\"en_US\";";
	public static String defaultLocale ="zh_CN.UTF-8";
	public static boolean enableCompletion = true;
	/**
	 * Alpha 150 of 255 makes this color partly transparent.
	 */
	public static Color highlightColor = new Color(255, 70, 0,150);
	public static Color warningColor = new Color(255, 255, 100);
	public static Color shadowColor = new Color(0, 0, 0);
	public static Color accentColor = new Color(255, 100, 215);
	/**
	 * Holds the Color object shadowColor has at class load, so assigning shadowColor later does
	 * not change it.
	 */
	public static Color originCmd = shadowColor;
	public static Color successColor = new Color(0, 255, 0);
	public static int retryCount = 3;
	public static final int timeoutMillis = 10000;
	public static boolean debugMode = true;
}
