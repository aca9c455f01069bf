package errorListeners.closeListeners;

import java.net.DatagramSocket;

/**
 * A UDP connection: the socket's receiver, shared by the readers made on it.
 */
public class Connection {

    Receiver closeListeners;

    public Connection(DatagramSocket socket) {
        this.closeListeners = new Receiver(socket);
    }
}
