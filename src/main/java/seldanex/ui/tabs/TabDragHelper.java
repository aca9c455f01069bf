package seldanex.ui.tabs;

import java.awt.Window;

/**
 * The state of a tab drag, shared by every tab bar: what the drop will do and where it goes.
 */
public class TabDragHelper {
    /** Reorder inside the tab's own bar. */
    public static final int MOVE_TAB = 1;
    /** Insert into the tab bar of another main window. */
    public static final int INSERT_TAB = 2;
    /** Add to another main window, dropped outside its tab bar. */
    public static final int TO_WINDOW = 3;
    /** Open in a new main window, dropped outside every main window. */
    public static final int NEW_WINDOW = 4;
    /** Open in a new main window, dropped in the own window outside its tab bar. */
    public static final int NEW_WINDOW_2 = 5;

    boolean dragActive = false;
    int dragType = -1;
    boolean dropReady = false;
    TabBar dstTabBar;
    TabButton dstTabPanel;
    Window dstWindow;
    Window dragWindow;

    public boolean isDragActive() {
        return dragActive;
    }

    public void setDragActive(boolean dragActive) {
        this.dragActive = dragActive;
    }

    public int getDragType() {
        return dragType;
    }

    public void setDragType(int dragType) {
        this.dragType = dragType;
    }

    public boolean isDropReady() {
        return dropReady;
    }

    public void setDropReady(boolean dropReady) {
        this.dropReady = dropReady;
    }

    public TabBar getDstTabBar() {
        return dstTabBar;
    }

    public void setDstTabBar(TabBar dstTabBar) {
        this.dstTabBar = dstTabBar;
    }

    public void setDstTabPanel(TabButton dstTabPanel) {
        this.dstTabPanel = dstTabPanel;
    }

    public Window getDstWindow() {
        return dstWindow;
    }

    public void setDstWindow(Window dstWindow) {
        this.dstWindow = dstWindow;
    }

    public void setDragWindow(Window dragWindow) {
        this.dragWindow = dragWindow;
    }

    /**
     * Forgets the tab the pointer was over; the target bar is kept for the drop.
     */
    public void clearDrop() {
        dropReady = false;
        dstTabPanel = null;
    }
}
