package ftp.server.message;

/**
 * A message received on a session, passed as it is to the message listeners.
 */
public class Message {
}
