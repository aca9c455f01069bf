package seldanex.ui;

/**
 * Addresses of outside pages that the program links to.
 */
public class Links {
	public static class Accelerator {
		public static String URL = System.getProperty("seldanex.accelerator.url", "http://127.0.0.1/");
	}
}
