/*
 * Called when a session opens; a ListenerException skips the remaining open listeners.
 */
package ftp.server.listener;

import ftp.server.Session;

public interface OpenListener {

    void sessionOpened(Session session) throws ListenerException;
}
