package netmonitor;

/**
 * Told of the bytes that pass over TCP: received and sent.
 */
public interface TcpListener {

    void received(byte[] data);

    void sent(byte[] data);
}
