/*
 * Stand-in for the maker's licence and ad services, which are not rebuilt here: the licence is
 * never pro, and the ad page is not shown.
 */
package seldanex;

public class License {
	public boolean isPro() {
		return false;
	}

	public void openAdPage() {
		Console.print("ad page: no ad service in this build");
	}
}
