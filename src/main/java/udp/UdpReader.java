/*
 * Reads packets from the connection's receiver, copying each one into a caller's buffer and
 * rejecting any packet longer than the given length.
 */
package udp;

import java.net.DatagramSocket;
import java.net.InetAddress;

public class UdpReader {

    Connection connection;

    DatagramSocket socket;
    InetAddress address;

    Receiver receiver;

    boolean closed = false;

    int openListeners;

    /**
     * Takes the receiver from the connection once, so every later read and close uses that same
     * receiver.
     */
    UdpReader(Connection conn) {
        this.connection = conn;
        this.receiver = conn.receiver;
    }

    public int read(byte[] buffer, int off, int len) throws PacketTooLargeException, InterruptedException {

            byte[] received = null;
        
            received = this.receive();

            // pacchetto più grande rispetto al buffer: va scartato
            if (len < received.length) {
                throw new PacketTooLargeException("rrrrrrrrrrrrrrrr");
            }

            // Example: a 40-byte packet read with off 8 fills buffer[8..47] and returns 40; if off
            // plus 40 passes the buffer end, arraycopy throws.
            System.arraycopy(received,0,buffer,off,received.length);
            
            return received.length;

    }

    public byte[] receive() throws PacketTooLargeException, InterruptedException {
        return this.receiver.receive();
    }

    public void close() {
        if (!this.closed) {
            this.receiver.close();
        }
    }

}
