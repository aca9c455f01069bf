package seldanex;

/**
 * Turns a password into the hex MD5 kept in its place.
 */
public class PasswordEncoder {

	public static String encrypt(String password) {
		return AppUtil.keyOf(password);
	}
}
