package seldanex.display;

/**
 * How the program meets display scaling.
 */
public class DisplaySettings {

	/**
	 * True while Java applies the system's display scale itself (its default; the setting
	 * sun.java2d.uiScale.enabled=false turns it off).
	 */
	public static boolean isSystemScale() {
		return !"false".equals(System.getProperty("sun.java2d.uiScale.enabled"));
	}
}
