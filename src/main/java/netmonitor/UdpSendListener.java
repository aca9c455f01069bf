package netmonitor;

import java.net.DatagramPacket;

/**
 * Told of each UDP packet sent.
 */
public interface UdpSendListener {

    void sent(DatagramPacket packet);
}
