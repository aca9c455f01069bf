package netmonitor;

import java.net.DatagramPacket;

/**
 * Told of each UDP packet received.
 */
public interface UdpReceiveListener {

    void received(DatagramPacket packet);
}
