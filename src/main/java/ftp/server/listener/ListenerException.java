package ftp.server.listener;

/**
 * Thrown by an open or message listener; it stops the listeners after it.
 */
@SuppressWarnings("serial")
public class ListenerException extends Exception {
}
