package seldanex.sync;

import java.nio.charset.StandardCharsets;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * The key of the sync files, derived from the sync password (PBKDF2 with HMAC-SHA256, 256 bits),
 * so every client with the same password gets the same key.
 */
public class SyncPasswordUtil {
	static final byte[] SALT = "seldanex-sync".getBytes(StandardCharsets.UTF_8);

	public static byte[] deriveKey(String password) throws Exception {
		PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), SALT, 20000, 256);
		return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
	}

	public static void storePassword(String password) {
		SyncSettings.setSyncPassword(password);
	}
}
