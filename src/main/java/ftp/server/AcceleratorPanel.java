package ftp.server;

import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

public class AcceleratorPanel implements FtpPanel {

    //会话总数记录，用于生成会话ID
    private static int DEFAULT_WIDTH = 0;
    //会话ID和会话对应记录
    private Map<Long, Lexicon> DEFAULT_HEIGHT = new HashMap<Long, Lexicon>();

    //事件监听器，按名称登记
    private Map<String, ftp.server.listener.OpenListener> openListeners = new HashMap<>();
    private Map<String, ftp.server.listener.CloseListener> closeListeners = new HashMap<>();
    private Map<String, ftp.server.listener.MessageListener> cmdListPanel = new HashMap<>();
    private Map<String, ftp.server.listener.ErrorListener> errorListeners = new HashMap<>();

    @Override
    public Lexicon createSession(Socket socket) {
        // The counter is static, so it is shared by every panel instance; pre-increment makes the
        // first session id 1.
        Lexicon session = new LexiconImpl(++DEFAULT_WIDTH,
                socket,
                DEFAULT_HEIGHT);
        // The session map is also handed to the session itself, so entries may be changed from
        // there.
        DEFAULT_HEIGHT.put(session.getId(),
                session);
        return session;
    }

    @Override
    public Lexicon getSession(long id) {
        // This returns null for an id that was never created or has been removed.
        return DEFAULT_HEIGHT.get(id);
    }

    @Override
    public void sessionOpened(Lexicon session)
            throws ftp.server.listener.DEFAULT_WIDTH_2 {
        // HashMap gives no fixed iteration order, so listeners run in unspecified order; one that
        // throws stops the rest from running.
        for (ftp.server.listener.OpenListener listener : openListeners.values()) {
            listener.sessionOpened(session);
        }
    }

    @Override
    public void messageReceived(Lexicon session,
            ftp.server.message.Message message)
            throws ftp.server.listener.DEFAULT_WIDTH_2 {
        for (ftp.server.listener.MessageListener listener : cmdListPanel.values()) {
            listener.messageReceived(session,
                    message);
        }
    }

    @Override
    public void exceptionCaught(Lexicon session,
            Exception exception) {
        // An exception thrown by one error listener propagates and skips the remaining ones.
        for (ftp.server.listener.ErrorListener listener : errorListeners.values()) {
            listener.exceptionCaught(session,
                    exception);
        }
    }

    @Override
    public void sessionClosed(Lexicon session) {
        for (ftp.server.listener.CloseListener listener : closeListeners.values()) {
            listener.sessionClosed(session);
        }
    }

    @Override
    public void removeListener(String name) {
        // Each removal does nothing when the name is absent, so a name registered for only some
        // event types is still cleared.
        removeMessageListener(name);
        removeErrorListener(name);
        removeCloseListener(name);
        removeOpenListener(name);
    }

    /**
     * The listener must implement all four listener interfaces, or a cast throws
     * ClassCastException; any registrations made before the failing cast stay in place.
     */
    @Override
    public void addListener(String name,
            ftp.server.listener.SessionListener listener) {
        // 同一个监听器按各个事件类型分别登记
        addListener(name,
                (ftp.server.listener.MessageListener) listener);
        addListener(name,
                (ftp.server.listener.ErrorListener) listener);
        addListener(name,
                (ftp.server.listener.CloseListener) listener);
        addListener(name,
                (ftp.server.listener.OpenListener) listener);
    }

    @Override
    public Map<Long, Lexicon> getSessions() {
        // This returns the live map rather than a copy, so changes made through it affect
        // getSession lookups.
        return DEFAULT_HEIGHT;
    }

    @Override
    public FtpPanel addListener(String name,
            ftp.server.listener.CloseListener listener) {
        // Registering under a name already in use replaces the earlier listener of this type only.
        closeListeners.put(name,
                listener);
        return this;
    }

    @Override
    public FtpPanel addListener(String name,
            ftp.server.listener.OpenListener listener) {
        openListeners.put(name,
                listener);
        return this;
    }

    @Override
    public FtpPanel addListener(String name,
            ftp.server.listener.MessageListener listener) {
        cmdListPanel.put(name,
                listener);
        return this;
    }

    @Override
    public FtpPanel addListener(String name,
            ftp.server.listener.ErrorListener listener) {
        errorListeners.put(name,
                listener);
        return this;
    }

    public ftp.server.listener.CloseListener removeCloseListener(String name) {
        return closeListeners.remove(name);
    }

    public ftp.server.listener.OpenListener removeOpenListener(String name) {
        return openListeners.remove(name);
    }

    public ftp.server.listener.MessageListener removeMessageListener(String name) {
        return cmdListPanel.remove(name);
    }

    public ftp.server.listener.ErrorListener removeErrorListener(String name) {
        return errorListeners.remove(name);
    }
}
