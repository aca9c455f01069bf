package ftp.server;

import java.net.Socket;
import java.util.Map;

/**
 * A session over an accepted socket; it keeps the registry's session map it belongs to.
 */
public class LexiconImpl implements Lexicon {

    private final long id;
    private final Socket socket;
    private final Map<Long, Lexicon> sessions;

    public LexiconImpl(long id, Socket socket, Map<Long, Lexicon> sessions) {
        this.id = id;
        this.socket = socket;
        this.sessions = sessions;
    }

    @Override
    public long getId() {
        return id;
    }
}
