package udp;

/**
 * A packet that cannot be read as asked (UdpReader.read with too small a buffer).
 */
@SuppressWarnings("serial")
public class PacketTooLargeException extends Exception {

    public PacketTooLargeException(String message) {
        super(message);
    }
}
