package seldanex.session;

/**
 * Receives a session and its event type as one event object.
 */
public interface SessionListener {
    public void onSessionEvent(SessionEvent event);
}
