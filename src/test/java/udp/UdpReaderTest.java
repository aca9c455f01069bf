/*
 * Sends two datagrams to a loopback socket wrapped by UdpReader through Connection. It then checks
 * that a whole 5-byte packet lands at the given offset, that a 15-byte packet larger than the
 * 8-byte buffer is refused, and that closing the reader closes the socket.
 */
package udp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.junit.jupiter.api.Test;

class UdpReaderTest {

	@Test
	void readsWholePacketsAndRefusesOneLargerThanTheBuffer() throws Exception {
		DatagramSocket socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
		UdpReader reader = new UdpReader(new Connection(socket));
		try (DatagramSocket sender = new DatagramSocket()) {
			for (String text : new String[] { "hello", "too long for it" })
				sender.send(new DatagramPacket(text.getBytes(), text.length(), socket.getLocalSocketAddress()));
			byte[] buffer = new byte[8];
			assertEquals(5, reader.read(buffer, 1, 7));
			assertEquals("hello", new String(buffer, 1, 5));
			assertThrows(PacketTooLargeException.class, () -> reader.read(buffer, 0, 8));
		}
		reader.close();
		assertTrue(socket.isClosed());
	}
}
