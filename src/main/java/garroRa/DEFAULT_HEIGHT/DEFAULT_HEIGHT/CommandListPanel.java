package garroRa.DEFAULT_HEIGHT.DEFAULT_HEIGHT;

/**
 * Told of the bytes that pass over TCP: received (DEFAULT_WIDTH) and sent (DEFAULT_HEIGHT).
 */
public interface CommandListPanel {

    void DEFAULT_WIDTH(byte[] data);

    void DEFAULT_HEIGHT(byte[] data);
}
