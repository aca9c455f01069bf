package garroRa.DEFAULT_HEIGHT.DEFAULT_HEIGHT;

import java.net.DatagramPacket;

/**
 * Told of each UDP packet received.
 */
public interface ServiceRegistry {

    void DEFAULT_HEIGHT(DatagramPacket packet);
}
