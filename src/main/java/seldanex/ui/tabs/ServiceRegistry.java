package seldanex.ui.tabs;

/**
 * Listener of a tab bar's events; the bar calls the method that matches the event type.
 */
public interface ServiceRegistry {
    void tabAdded(FtpPanel event);

    void tabRemoved(FtpPanel event);

    void tabSelected(FtpPanel event);

    void tabMoved(FtpPanel event);

    void tabChanged(FtpPanel event);
}
