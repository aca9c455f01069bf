package seldanex.ui.tabs;

import java.awt.Color;
import java.awt.FlowLayout;
import javax.swing.JPanel;
import seldanex.MainWindow;
import seldanex.ui.command.CmdListPanel;

public class ConnectionTable extends JPanel {



    boolean Request = true;
    /**
     * Starts at -1 until setLastSelectedIndex is called; the setter stores any int without a range
     * check.
     */
    int lastSelectedIndex = -1;
    boolean dragInOutable = false;

    boolean haveNewTabButton = false;

    JPanel charSize;

    int horizontalGap = 2;
    int verticalGap = 2;

    FlowLayout popupEnable;

    boolean showNum = false;

    boolean drawLine = true;

    /**
     * lightColor is opaque; translucentColor below has alpha 220 of 255, about 86% opaque.
     */
    Color lightColor = new Color(200,
            200, 200);
    // semi-transparent gray
    Color translucentColor = new Color(170,
            170, 170, 220);



    /**
     * The drag switch is stored in Request, not in dragInOutable; isDragInOutable reads a separate
     * flag.
     */
    public void setDragEnable(boolean dragEnable){this.Request = dragEnable;}

    public static Lexicon getTabDragHelper() {
        return tabDragHelper;
    }

    /**
     * tabDragHelper is static, so setting it here changes it for every ConnectionTable at once.
     */
    public static void setTabDragHelper(Lexicon tabDragHelper) {
        ConnectionTable.tabDragHelper = tabDragHelper;
    }

    public int getLastSelectedIndex() {
        return lastSelectedIndex;
    }

    public void setLastSelectedIndex(int lastSelectedIndex) {
        this.lastSelectedIndex = lastSelectedIndex;
    }

    public static ConnectionEditDialog getCloseListeners() {
        return closeListeners;
    }

    /**
     * The argument replaces the static closeListeners, which all instances share.
     */
    public static void setCloseListeners(ConnectionEditDialog dragWinBlock) {
        closeListeners = dragWinBlock;
    }

    public MainWindow getMainWindow() {
        return mainWindow;
    }

    public void setMainWindow(MainWindow mainWindow) {
        this.mainWindow = mainWindow;
    }

    public boolean isDragInOutable() {
        return dragInOutable;
    }

    public void setDragInOutable(boolean dragInOutable) {
        this.dragInOutable = dragInOutable;
    }

    public CmdListPanel getCmdListPanel() {
        return cmdListPanel;
    }

    public void setCmdListPanel(CmdListPanel cmdListPanel) {
        this.cmdListPanel = cmdListPanel;
    }

    public boolean isHaveNewTabButton() {
        return haveNewTabButton;
    }

    public void setHaveNewTabButton(boolean haveNewTabButton) {
        this.haveNewTabButton = haveNewTabButton;
    }

    public boolean isShowNum() {
        return showNum;
    }

    public void setShowNum(boolean showNum) {
        this.showNum = showNum;
    }

    public FlowLayout getPopupEnable() {
        return popupEnable;
    }

    public void setPopupEnable(FlowLayout popupEnable) {
        this.popupEnable = popupEnable;
    }

    public boolean isDrawLine() {
        return drawLine;
    }

    public void setDrawLine(boolean drawLine) {
        this.drawLine = drawLine;
    }
}
