package com.jcraft.jsch;

/**
 * Reaches what jsch keeps to its own package: identities made from a key file or from key bytes,
 * and the size of a key.
 */
public class KeyTools {
	/**
	 * The identity of a private key file; pubfile may be null.
	 */
	public static Identity newIdentity(String prvfile, String pubfile, JSch jsch) throws JSchException {
		return IdentityFile.newInstance(prvfile, pubfile, jsch);
	}

	/**
	 * The identity of a private key held in memory, under the given name; pubkey may be null.
	 */
	public static Identity newIdentity(String name, byte[] prvkey, byte[] pubkey, JSch jsch) throws JSchException {
		return IdentityFile.newInstance(name, prvkey, pubkey, jsch);
	}

	/**
	 * The key size in bits; an encrypted key knows it only once it is decrypted.
	 */
	public static int getPrivateKeySize(KeyPair kpair) {
		return kpair.getKeySize();
	}
}
