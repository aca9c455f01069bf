package ftp.server.listener;

/**
 * A listener registered for every session event at once; it must also be an OpenListener,
 * CloseListener, MessageListener and ErrorListener.
 */
public interface SessionListener {
}
