/*
 * Checks small classes one at a time, each on objects its test builds, with no shared state. The
 * classes are two cancellable readers, the word unit's equality and distance, the TCP and UDP byte
 * counters, the ping packet round trip, and the session registry's ids and named listeners.
 */
package transfer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import app.net.PingPacket;
import app.util.Codes;
import textcompare.Entry;
import textcompare.unit.WordUnit;
import ftp.server.Session;
import ftp.server.listener.CloseListener;
import ftp.server.listener.ErrorListener;
import ftp.server.listener.MessageListener;
import ftp.server.listener.OpenListener;
import ftp.server.listener.SessionListener;
import ftp.server.message.Message;

/** The transfer pieces, the word unit, the byte counter, the ping packet and the session registry. */
class OddPiecesTest {

	@Test
	void fifoReaderHandsOutDataThenTimesOutThenAnswersCancelOnceStopped() throws Exception {
		FifoReader reader = new FifoReader(new ByteArrayInputStream(new byte[] { 65 }));
		// The single byte is handed out by the first timed read. With nothing left, a read with a
		// 3 limit throws "Timed out".
		assertEquals(65, reader.read(20));
		assertEquals("Timed out", assertThrows(IOException.class, () -> reader.read(3)).getMessage());
		reader.stop();
		// After stop() a timed read returns 24 instead of throwing.
		assertEquals(24, reader.read(3));
	}

	@Test
	void cancelledStreamAnswersCancelToTimedReadsOnly() throws Exception {
		CancellableInputStream stream = new CancellableInputStream(new ByteArrayInputStream(new byte[] { 7, 8 }));
		assertEquals(7, stream.read(10));
		stream.cancel();
		// After cancel() the timed read returns 24, but the plain read() still delivers the next
		// byte, 8.
		assertEquals(24, stream.read(10));
		assertEquals(8, stream.read());
	}

	@Test
	void wordUnitsCompareKindThenSimilarity() {
		// new String gives a separate instance, so equality here must compare by content and not
		// by identity.
		WordUnit colour = new WordUnit(new Entry.Word("colour", new String("n")));
		WordUnit same = new WordUnit(new Entry.Word("colour", new String("n")));
		WordUnit color = new WordUnit(new Entry.Word("color", "n"));
		WordUnit verb = new WordUnit(new Entry.Word("colour", "v"));
		assertEquals(colour, same);
		assertEquals(0, colour.distance(same));
		// one edit in six letters: similarity 5/6, under the 0.85 cutoff
		assertNotEquals(colour, color);
		assertEquals(1 / 6.0, colour.distance(color), 1e-9);
		assertNotEquals(colour, verb);
		// A different kind gives distance 1 even when the spelling is the same.
		assertEquals(1, colour.distance(verb));
	}

	@Test
	void byteCounterAddsTcpAndUdpTraffic() {
		netmonitor.NetworkMonitor counter = new netmonitor.NetworkMonitor();
		counter.received(new byte[10]);
		counter.sent(new byte[20]);
		counter.sent(new DatagramPacket(new byte[100], 30));
		counter.received(new DatagramPacket(new byte[100], 45));
		// Datagrams count their set length and not their 100-byte buffer. Received is 10 + 45 =
		// 55, sent is 20 + 30 = 50, and the total is 105.
		assertEquals(55, counter.getReceived());
		assertEquals(50, counter.getSent());
		assertEquals(105, counter.getTotal());
		assertEquals("NetworkMonitor{sendTCP=20, receiveTCP=10, sendUDP=30, receiveUDP=45}", counter.toString());
	}

	@Test
	void pingPacketDecodesWhatItEncodes() {
		PingPacket sent = new PingPacket(-123456);
		// Only getLength() bytes are copied, which is the 200-byte encoded packet; a negative id
		// must survive the round trip.
		byte[] wire = Arrays.copyOf(sent.datagram.getData(), sent.datagram.getLength());
		assertEquals(200, wire.length);
		PingPacket received = new PingPacket(new DatagramPacket(wire, wire.length));
		assertEquals(-123456, received.getPingId());
		assertEquals(sent.getPingId(), received.getPingId());
		assertEquals(Codes.PING, received.type);
	}

	@Test
	void sessionRegistryNumbersSessionsAndTellsNamedListeners() throws Exception {
		ftp.server.DefaultSessionManager registry = new ftp.server.DefaultSessionManager();
		// Unconnected sockets are enough for the registry to create sessions with consecutive ids.
		Session first = registry.createSession(new Socket());
		Session second = registry.createSession(new Socket());
		assertEquals(first.getId() + 1, second.getId());
		assertSame(second, registry.getSession(second.getId()));

		List<String> seen = new ArrayList<>();
		class All implements SessionListener, OpenListener, CloseListener, MessageListener, ErrorListener {
			public void sessionOpened(Session session) { seen.add("open " + session.getId()); }
			public void sessionClosed(Session session) { seen.add("close"); }
			public void messageReceived(Session session, Message message) { seen.add("message"); }
			public void exceptionCaught(Session session, Exception e) { seen.add(e.getMessage()); }
		}
		// The listener is registered once, through the SessionListener cast, yet the assertion
		// below expects it to get all four kinds of event.
		registry.addListener("log", (SessionListener) new All());
		registry.sessionOpened(first);
		registry.messageReceived(first, new Message());
		registry.exceptionCaught(first, new IOException("broken"));
		registry.sessionClosed(first);
		// Events arrive in call order, and the exception's message is passed through.
		assertEquals(List.of("open " + first.getId(), "message", "broken", "close"), seen);

		registry.removeListener("log");
		// Once "log" is removed, this event must add nothing, so the size stays 4.
		registry.sessionOpened(first);
		assertEquals(4, seen.size());
	}
}
