package seldanex.ui.tabs;

/**
 * Listener of a tab bar's events; the bar calls the method that matches the event type.
 */
public interface TabListener {
    void tabAdded(TabEvent event);

    void tabRemoved(TabEvent event);

    void tabSelected(TabEvent event);

    void tabMoved(TabEvent event);

    void tabChanged(TabEvent event);
}
