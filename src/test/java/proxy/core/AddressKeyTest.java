/*
 * Checks AddressKey's value semantics. A key built from a different InetAddress object with the
 * same bytes and the same port finds the HashMap entry. A different port gives an unequal key.
 * Null, or a "host:port" string, compares unequal without throwing.
 */
package proxy.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class AddressKeyTest {

	@Test
	void keysMatchOnAddressAndPortAndRefuseOtherObjects() throws Exception {
		InetAddress here = InetAddress.getLoopbackAddress();
		Map<AddressKey, String> keys = new HashMap<>();
		keys.put(new AddressKey(here, 1080), "socks");
		// getByAddress builds a separate InetAddress from the raw bytes, so the lookup succeeds
		// only through equals and hashCode, not identity.
		assertEquals("socks", keys.get(new AddressKey(InetAddress.getByAddress(here.getAddress()), 1080)));
		assertNotEquals(new AddressKey(here, 1080), new AddressKey(here, 8080));
		assertFalse(new AddressKey(here, 1080).equals(null));
		assertFalse(new AddressKey(here, 1080).equals("127.0.0.1:1080"));
	}
}
