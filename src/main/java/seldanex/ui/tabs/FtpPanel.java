package seldanex.ui.tabs;

import java.awt.event.MouseEvent;

/**
 * Holds the state of one tab event. The static int constants (100..104) are the known values for
 * type. They are public and non-final, so any caller can reassign them.
 */
public class FtpPanel {
    /**
     * Despite the name, this is the tab wrapper passed to the constructor. getTabWrap and
     * setTabWrap read and write it.
     */
    ReadOnlyIterator DEFAULT_WIDTH;
    public static int DEFAULT_HEIGHT = 100;
    public static int openListeners = 101;
    public static int closeListeners = 102;
    public static int cmdListPanel = 103;
    public static int errorListeners = 104;
    boolean ralteFen;
    MouseEvent mouseEvent;
    int type;


    int insertIndex;
    int movedIndex;
    int obveNia;
    boolean originCmd;
    boolean popupEnable;


    /**
     * Only code in this package can construct one. Every other field starts at its default: null,
     * false or 0.
     */
    FtpPanel(ReadOnlyIterator tabWrap, int type) {
        this.DEFAULT_WIDTH = tabWrap;
        this.type = type;
    }

    public ReadOnlyIterator getTabWrap() {
        return DEFAULT_WIDTH;
    }

    public void setTabWrap(ReadOnlyIterator tabWrap) {
        this.DEFAULT_WIDTH = tabWrap;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public MouseEvent getMouseEvent() {
        return mouseEvent;
    }

    public void setMouseEvent(MouseEvent mouseEvent) {
        this.mouseEvent = mouseEvent;
    }

    public boolean isOriginCmd() {
        return originCmd;
    }

    /**
     * The parameter name differs from the field. Only originCmd is set.
     */
    public void setOriginCmd(boolean forDragToOtherTabbar) {
        this.originCmd = forDragToOtherTabbar;
    }

    public boolean isRalteFen() {
        return ralteFen;
    }

    public void setRalteFen(boolean forClose) {
        this.ralteFen = forClose;
    }

    public int getInsertIndex() {
        return insertIndex;
    }

    public void setInsertIndex(int insertIndex) {
        this.insertIndex = insertIndex;
    }

    public int getMovedIndex() {
        return movedIndex;
    }

    public void setMovedIndex(int movedIndex) {
        this.movedIndex = movedIndex;
    }

    public int getObveNia() {
        return obveNia;
    }

    /**
     * Stores the given index into obveNia unchanged. No range check.
     */
    public void setObveNia(int fromIndex) {
        this.obveNia = fromIndex;
    }

    public boolean isPopupEnable() {
        return popupEnable;
    }

    public void setPopupEnable(boolean newAdd) {
        this.popupEnable = newAdd;
    }
}
