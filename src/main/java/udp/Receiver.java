package udp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Receives the datagrams of a socket on its own thread and hands each out whole, in arrival order.
 */
public class Receiver implements Runnable {

    private final DatagramSocket socket;
    private final BlockingQueue<byte[]> packets = new LinkedBlockingQueue<>();

    public Receiver(DatagramSocket socket) {
        this.socket = socket;
        Thread thread = new Thread(this, "udp-receiver");
        thread.setDaemon(true);
        thread.start();
    }

    public void run() {
        byte[] buffer = new byte[65535];
        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
        try {
            while (true) {
                packet.setLength(buffer.length);
                socket.receive(packet);
                packets.add(Arrays.copyOf(buffer, packet.getLength()));
            }
        } catch (IOException e) {
            // the socket was closed
        }
    }

    /** Waits for the next packet. */
    public byte[] receive() throws InterruptedException {
        return packets.take();
    }

    /** Closes the socket, which ends the receiving thread. */
    public void close() {
        socket.close();
    }
}
