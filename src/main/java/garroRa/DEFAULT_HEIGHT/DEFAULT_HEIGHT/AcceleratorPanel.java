package garroRa.DEFAULT_HEIGHT.DEFAULT_HEIGHT;

import java.net.DatagramPacket;

/**
 * Told of each UDP packet sent.
 */
public interface AcceleratorPanel {

    void DEFAULT_WIDTH(DatagramPacket packet);
}
