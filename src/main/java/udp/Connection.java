package udp;

import java.net.DatagramSocket;

/**
 * A UDP connection: the socket's receiver, shared by the readers made on it.
 */
public class Connection {

    Receiver receiver;

    public Connection(DatagramSocket socket) {
        this.receiver = new Receiver(socket);
    }
}
