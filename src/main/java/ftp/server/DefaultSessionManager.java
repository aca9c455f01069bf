/*
 * Keeps a registry of live sessions keyed by id and passes each session event on to named
 * listeners, held in four maps, one per event type. createSession assigns the id, hands the new
 * session the same map it is stored in, and registers it there. The four event methods each loop
 * over their matching map. A name is a key shared by all four maps, so removeListener clears it
 * from each, while each typed addListener overload fills only one.
 */
package ftp.server;

import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

public class DefaultSessionManager implements SessionManager {

    //会话总数记录，用于生成会话ID
    private static int sessionCount = 0;
    //会话ID和会话对应记录
    private Map<Long, Session> sessions = new HashMap<Long, Session>();

    //事件监听器，按名称登记
    private Map<String, ftp.server.listener.OpenListener> openListeners = new HashMap<>();
    private Map<String, ftp.server.listener.CloseListener> closeListeners = new HashMap<>();
    private Map<String, ftp.server.listener.MessageListener> messageListeners = new HashMap<>();
    private Map<String, ftp.server.listener.ErrorListener> errorListeners = new HashMap<>();

    @Override
    public Session createSession(Socket socket) {
        // The counter is static, so it is shared by every manager instance; pre-increment makes the
        // first session id 1.
        Session session = new SessionImpl(++sessionCount,
                socket,
                sessions);
        // Keyed by getId(), so getSession finds it by that id; ids stay distinct until the int
        // counter wraps past Integer.MAX_VALUE.
        sessions.put(session.getId(),
                session);
        return session;
    }

    @Override
    public Session getSession(long id) {
        // Returns null for an id that is not in the map.
        return sessions.get(id);
    }

    @Override
    public void sessionOpened(Session session)
            throws ftp.server.listener.ListenerException {
        // Iteration follows HashMap order, not registration order; a ListenerException from one
        // listener propagates and skips the listeners after it.
        for (ftp.server.listener.OpenListener listener : openListeners.values()) {
            listener.sessionOpened(session);
        }
    }

    @Override
    public void messageReceived(Session session,
            ftp.server.message.Message message)
            throws ftp.server.listener.ListenerException {
        for (ftp.server.listener.MessageListener listener : messageListeners.values()) {
            listener.messageReceived(session,
                    message);
        }
    }

    @Override
    public void exceptionCaught(Session session,
            Exception exception) {
        // This method and sessionClosed declare no checked exceptions, so listeners can fail only
        // with unchecked ones, which likewise end the loop.
        for (ftp.server.listener.ErrorListener listener : errorListeners.values()) {
            listener.exceptionCaught(session,
                    exception);
        }
    }

    @Override
    public void sessionClosed(Session session) {
        for (ftp.server.listener.CloseListener listener : closeListeners.values()) {
            listener.sessionClosed(session);
        }
    }

    @Override
    public void removeListener(String name) {
        // Removing a name that a map lacks does nothing there, so this works whether the name was
        // registered for one event type or all four.
        removeMessageListener(name);
        removeErrorListener(name);
        removeCloseListener(name);
        removeOpenListener(name);
    }

    /**
     * Each cast selects a typed overload at compile time, so the listener must implement all four
     * interfaces; a failing cast throws ClassCastException after the earlier maps already hold it.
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
    public Map<Long, Session> getSessions() {
        // Returns the manager's own map, so a caller's changes alter the registry directly.
        return sessions;
    }

    @Override
    public SessionManager addListener(String name,
            ftp.server.listener.CloseListener listener) {
        // put replaces any listener already registered under the same name, and returning this
        // lets calls be chained.
        closeListeners.put(name,
                listener);
        return this;
    }

    @Override
    public SessionManager addListener(String name,
            ftp.server.listener.OpenListener listener) {
        openListeners.put(name,
                listener);
        return this;
    }

    @Override
    public SessionManager addListener(String name,
            ftp.server.listener.MessageListener listener) {
        messageListeners.put(name,
                listener);
        return this;
    }

    @Override
    public SessionManager addListener(String name,
            ftp.server.listener.ErrorListener listener) {
        errorListeners.put(name,
                listener);
        return this;
    }

    /**
     * Returns the removed listener, or null when no listener had that name.
     */
    public ftp.server.listener.CloseListener removeCloseListener(String name) {
        return closeListeners.remove(name);
    }

    public ftp.server.listener.OpenListener removeOpenListener(String name) {
        return openListeners.remove(name);
    }

    public ftp.server.listener.MessageListener removeMessageListener(String name) {
        return messageListeners.remove(name);
    }

    public ftp.server.listener.ErrorListener removeErrorListener(String name) {
        return errorListeners.remove(name);
    }
}
