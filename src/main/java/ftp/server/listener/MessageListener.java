/*
 * Called for each received message; a ListenerException skips the remaining message listeners.
 */
package ftp.server.listener;

import ftp.server.Session;
import ftp.server.message.Message;

public interface MessageListener {

    void messageReceived(Session session, Message message) throws ListenerException;
}
