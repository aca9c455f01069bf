/*
 * Called with a session and the exception the session manager was given.
 */
package ftp.server.listener;

import ftp.server.Session;

public interface ErrorListener {

    void exceptionCaught(Session session, Exception exception);
}
