package seldanex.ui.tabs;

import com.jediterm.terminal.ui.JediTermWidget;
import seldanex.ui.TerminalTabPanel;

/**
 * Holds per-tab state handed to a TabButton; every field starts unset except title, so
 * tabButton must be set before resetHover or refreshButton is called.
 */
public class TabWrap {
    /**
     * The tab's button; it receives every panel call this class
     * makes.
     */
    TabButton tabButton;
    TerminalTabPanel wrapComponent;
    String title;
    int number;
    /**
     * Starts false explicitly; no method here sets it except the setter.
     */
    boolean selected = false;
    Object tabBarHolder;
    Object command;
    JediTermWidget widget;
    int tabIndex;
    boolean forNewTab;
    TabBar tabBar;

    /**
     * Only title is taken here; all other fields keep Java defaults (null, 0, false) until
     * their setters run.
     */
    public TabWrap(String title) {
        this.title = title;
    }

    /**
     * Throws NullPointerException when tabButton has not been set.
     */
    public void resetHover() {
        tabButton.resetHover();
    }
    /**
     * Passes this object itself, so later changes through the setters are visible to the panel.
     */
    public void refreshButton() {
        tabButton.setTabWrap(this);
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public int getNumber() {
        return number;
    }
    public void setNumber(int number) {
        this.number = number;
    }

    public TabButton getTabButton() {
        return tabButton;
    }

    public void setTabButton(TabButton tabButton) {
        this.tabButton = tabButton;
    }
    public TerminalTabPanel getWrapComponent() {
        return wrapComponent;
    }
    public void setWrapComponent(TerminalTabPanel wrapComponent) {
        this.wrapComponent = wrapComponent;
    }
    public boolean isSelected() {
        return selected;
    }
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
    public Object getCommand() {
        return command;
    }
    public void setCommand(Object command) {
        this.command = command;
    }
    public JediTermWidget getWidget() {
        return widget;
    }
    public void setWidget(JediTermWidget widget) {
        this.widget = widget;
    }
    public int getTabIndex() {
        return tabIndex;
    }
    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }
    public boolean isForNewTab() {
        return forNewTab;
    }
    public void setForNewTab(boolean forNewTab) {
        this.forNewTab = forNewTab;
    }

    public Object getTabBarHolder() {
        return tabBarHolder;
    }

    public void setTabBarHolder(Object tabBarHolder) {
        this.tabBarHolder = tabBarHolder;
    }

    public TabBar getTabBar() {
        return tabBar;
    }

    public void setTabBar(TabBar connectionTable) {
        this.tabBar = connectionTable;
    }
}
