package ping;

/**
 * Callback taking one PingEvent per ping event.
 */
public interface PingListener {
    void onIcmpEvent(PingEvent event);
}
