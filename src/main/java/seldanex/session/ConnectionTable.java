package seldanex.session;

/**
 * Receives each dialog's session and type as one event object.
 */
public interface ConnectionTable {
    public void onSessionEvent(ConnectionEditDialog editDialog);
}
