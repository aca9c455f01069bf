package app.util;

/**
 * Packet type codes.
 */
public final class Codes {
    public static final short PING = 1;

    private Codes() {
    }
}
