/*
 * Holds one static label text that only this package can read.
 */
package seldanex;

public class Labels {
	static  String labelText = "退出";
}
