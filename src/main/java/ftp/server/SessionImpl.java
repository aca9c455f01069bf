package ftp.server;

import java.net.Socket;
import java.util.Map;

/**
 * A session over an accepted socket; it keeps the registry's session map it belongs to.
 */
public class SessionImpl implements Session {

    private final long id;
    private final Socket socket;
    private final Map<Long, Session> sessions;

    public SessionImpl(long id, Socket socket, Map<Long, Session> sessions) {
        this.id = id;
        this.socket = socket;
        this.sessions = sessions;
    }

    @Override
    public long getId() {
        return id;
    }
}
