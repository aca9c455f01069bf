package ftp.server;

/**
 * A session of the socket server, known by its id.
 */
public interface Session {

    long getId();
}
