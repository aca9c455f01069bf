/*
 * Carries one tab-bar event to TabListener methods: the TabWrap concerned, a type code, and
 * optional details such as the mouse event, the close flag and the indexes. The constructor sets
 * only the wrapper and the type. Every other field keeps its Java default (null, 0 or false) until
 * its setter runs, so an index reads 0 unless the sender set it.
 */
package seldanex.ui.tabs;

import java.awt.event.MouseEvent;

public class TabEvent {
    /**
     * The tab wrapper passed to the constructor. getTabWrap and
     * setTabWrap read and write it.
     */
    TabWrap tabWrap;
    /**
     * The five codes run from 100 to 104, one per TabListener method. getType() returns whatever
     * the constructor or setType stored, with no check that it is one of them.
     */
    public static int TAB_ADDED = 100;
    public static int TAB_REMOVED = 101;
    public static int TAB_SELECTED = 102;
    public static int TAB_MOVED = 103;
    public static int TAB_CHANGED = 104;
    boolean forClose;
    MouseEvent mouseEvent;
    int type;


    int insertIndex;
    int movedIndex;
    int fromIndex;
    boolean forDragToOtherTabbar;
    boolean newAdd;


    /**
     * This constructor is package-private, so only code in seldanex.ui.tabs can create events.
     */
    TabEvent(TabWrap tabWrap, int type) {
        this.tabWrap = tabWrap;
        this.type = type;
    }

    public TabWrap getTabWrap() {
        return tabWrap;
    }

    public void setTabWrap(TabWrap tabWrap) {
        this.tabWrap = tabWrap;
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

    public boolean isForDragToOtherTabbar() {
        return forDragToOtherTabbar;
    }

    /**
     * Sets forDragToOtherTabbar.
     */
    public void setForDragToOtherTabbar(boolean forDragToOtherTabbar) {
        this.forDragToOtherTabbar = forDragToOtherTabbar;
    }

    public boolean isForClose() {
        return forClose;
    }

    public void setForClose(boolean forClose) {
        this.forClose = forClose;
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

    public int getFromIndex() {
        return fromIndex;
    }

    /**
     * Stores the given index into fromIndex unchanged. No range check.
     */
    public void setFromIndex(int fromIndex) {
        this.fromIndex = fromIndex;
    }

    public boolean isNewAdd() {
        return newAdd;
    }

    public void setNewAdd(boolean newAdd) {
        this.newAdd = newAdd;
    }
}
