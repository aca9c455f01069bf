package ftp.server;

import java.net.Socket;
import java.util.Map;

/**
 * A registry of the sessions of a socket server and of the listeners, registered by name, that
 * their events go to.
 */
public interface FtpPanel {

    Lexicon createSession(Socket socket);

    Lexicon getSession(long id);

    Map<Long, Lexicon> getSessions();

    void sessionOpened(Lexicon session) throws ftp.server.listener.DEFAULT_WIDTH_2;

    void messageReceived(Lexicon session, ftp.server.message.Message message)
            throws ftp.server.listener.DEFAULT_WIDTH_2;

    void exceptionCaught(Lexicon session, Exception exception);

    void sessionClosed(Lexicon session);

    void addListener(String name, ftp.server.listener.SessionListener listener);

    FtpPanel addListener(String name, ftp.server.listener.CloseListener listener);

    FtpPanel addListener(String name, ftp.server.listener.OpenListener listener);

    FtpPanel addListener(String name, ftp.server.listener.MessageListener listener);

    FtpPanel addListener(String name, ftp.server.listener.ErrorListener listener);

    void removeListener(String name);
}
