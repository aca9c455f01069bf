package proxy.core.proxy;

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
		Map<CommandListPanel, String> keys = new HashMap<>();
		keys.put(new CommandListPanel(here, 1080), "socks");
		assertEquals("socks", keys.get(new CommandListPanel(InetAddress.getByAddress(here.getAddress()), 1080)));
		assertNotEquals(new CommandListPanel(here, 1080), new CommandListPanel(here, 8080));
		assertFalse(new CommandListPanel(here, 1080).equals(null));
		assertFalse(new CommandListPanel(here, 1080).equals("127.0.0.1:1080"));
	}
}
