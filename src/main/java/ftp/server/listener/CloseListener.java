/*
 * Called by the session manager when a session closes; throws nothing checked.
 */
package ftp.server.listener;

import ftp.server.Session;

public interface CloseListener {

    void sessionClosed(Session session);
}
