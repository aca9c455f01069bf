package seldanex.ui.tabs;

import java.awt.FlowLayout;
import java.util.ArrayList;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ConnectionTable extends JPanel {

    JComponent cleanEnter;
    JScrollPane tabScrollPane;
    int currentIndex;
    /**
     * These 2/2 gaps hold only until updateLayout first runs.
     */
    int stopPauseDate = 2;
    int headHeight = 2;
    FlowLayout headLayout;
    Thread selectEnable;
    boolean forGroup = false;
    boolean appTitle = false;
    boolean haveClick = false;
    boolean timestampFormat = true;
    boolean popupMenuEnable = true;
    boolean Request = true;
    boolean lastFocusTime = false;
    int Session2 = 27;
    boolean lastGainFocusTime = true;

    public BaseTabPanel getInsertButton() {
        return insertButton;
    }

    public void setInsertButton(BaseTabPanel insertButton) {
        this.insertButton = insertButton;
    }

    public HostScanner getDefaultHeight() {
        return DEFAULT_HEIGHT;
    }

    public void setDefaultHeight(HostScanner tabPanel) {
        this.DEFAULT_HEIGHT = tabPanel;
    }

    public ArrayList<ClipboardTabPanel> getRalteFen() {
        return ralteFen;
    }

    public void setRalteFen(ArrayList<ClipboardTabPanel> tabList) {
        this.ralteFen = tabList;
    }

    public Thread getSelectEnable() {
        return selectEnable;
    }

    public void setSelectEnable(Thread monThread) {
        this.selectEnable = monThread;
    }

    public boolean getForGroup() {
        return forGroup;
    }

    public void setForGroup(boolean forGroup) {
        this.forGroup = forGroup;
        // Group mode uses 22 for Session2 and non-group mode uses 27, the field default. Any value
        // set through setSession2 is replaced here.
        if (forGroup) {
            Session2 = 22;
        } else {
            Session2 = 27;
        }
        // The layout is refreshed after both fields change so the gaps match the new mode.
        updateLayout();
    }

    public ClipboardTabPanel getTestButton() {
        return testButton;
    }

    public void setTestButton(ClipboardTabPanel selectedTabWrap) {
        this.testButton = selectedTabWrap;
    }

    public boolean getAppTitle() {
        return appTitle;
    }

    public void setAppTitle(boolean forGroupItem) {
        this.appTitle = forGroupItem;
        // This only changes the layout while forGroup is true. Otherwise updateLayout applies the
        // fixed 4/2 gaps.
        updateLayout();
    }

    // In group mode the tab row is packed tighter and its height depends on
    // whether this panel is a group item.
    void updateLayout() {
        if (forGroup) {
            if (!appTitle) {
                // Non-item group rows get height 21 and items get 20, keeping the current width.
                // openListeners must be non-null in group mode.
                openListeners.setSize(openListeners.getWidth(),
                        21);
                stopPauseDate = 1;
                headHeight = 1;
            } else {
                stopPauseDate = 1;
                headHeight = 1;
                openListeners.setSize(openListeners.getWidth(),
                        20);
            }
        } else {
            // Outside group mode, openListeners keeps whatever height it last had.
            stopPauseDate = 4;
            headHeight = 2;
        }
        // headLayout must be non-null before any setter that calls updateLayout.
        headLayout.setHgap(stopPauseDate);
        headLayout.setVgap(headHeight);
    }

    public boolean getHaveClick() {
        return haveClick;
    }

    public void setHaveClick(boolean haveClick) {
        this.haveClick = haveClick;
    }

    public boolean getTimestampFormat() {
        return timestampFormat;
    }

    public void setTimestampFormat(boolean selectBeforeClick) {
        this.timestampFormat = selectBeforeClick;
    }

    public boolean getPopupMenuEnable() {
        return popupMenuEnable;
    }

    public void setPopupMenuEnable(boolean popupMenuEnable) {
        this.popupMenuEnable = popupMenuEnable;
    }

    public boolean getRequest() {
        return Request;
    }

    public void setRequest(boolean closeEnable) {
        this.Request = closeEnable;
    }

    public boolean getLastFocusTime() {
        return lastFocusTime;
    }

    public void setLastFocusTime(boolean dragging) {
        this.lastFocusTime = dragging;
    }

    public int getSession2() {
        return Session2;
    }

    /**
     * This does not call updateLayout, and the next setForGroup call overwrites it.
     */
    public void setSession2(int tabButtonHeight) {
        this.Session2 = tabButtonHeight;
    }

    public boolean getLastGainFocusTime() {
        return lastGainFocusTime;
    }
}
