package ftp.server;

import java.net.Socket;
import java.util.Map;

/**
 * A registry of the sessions of a socket server and of the listeners, registered by name, that
 * their events go to.
 */
public interface SessionManager {

    Session createSession(Socket socket);

    Session getSession(long id);

    Map<Long, Session> getSessions();

    void sessionOpened(Session session) throws ftp.server.listener.ListenerException;

    void messageReceived(Session session, ftp.server.message.Message message)
            throws ftp.server.listener.ListenerException;

    void exceptionCaught(Session session, Exception exception);

    void sessionClosed(Session session);

    void addListener(String name, ftp.server.listener.SessionListener listener);

    SessionManager addListener(String name, ftp.server.listener.CloseListener listener);

    SessionManager addListener(String name, ftp.server.listener.OpenListener listener);

    SessionManager addListener(String name, ftp.server.listener.MessageListener listener);

    SessionManager addListener(String name, ftp.server.listener.ErrorListener listener);

    void removeListener(String name);
}
