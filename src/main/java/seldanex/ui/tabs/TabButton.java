/*
 * Renders one TabWrap in a TabBar as a label with its title, an optional connection status dot, a
 * number badge and a close button, and handles selecting, hover styling, reordering and dragging
 * tabs between bars and windows. Pressing with the left button selects the tab and marks the
 * owning bar as pressed. Each drag event then calls updateDragState, which stores in the shared
 * TabDragHelper from TabBar a drag type chosen by which window and bar lie under the pointer.
 * Release reads that type to reorder the tab, insert it into another bar, append it to another
 * window or open a new window for it, then resets the helper. Hover looks are recomputed by
 * checkHover at once and again 200 ms later, and startHoverSelect can select a tab after the
 * pointer rests on it for 100 ms. Group and group-item variants use their own colors, borders,
 * layouts and extra buttons.
 */
package seldanex.ui.tabs;

import com.alee.laf.label.WebLabel;
import com.jcraft.jsch.Session;
import com.jediterm.terminal.TtyConnector;
import com.jediterm.terminal.ui.JediTermWidget;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.concurrent.TimeUnit;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import seldanex.App;
import seldanex.ServerConfig;
import seldanex.AppFonts;
import seldanex.MainWindow;
import seldanex.Console;
import seldanex.AppUtil;
import seldanex.ui.Theme2;
import seldanex.ui.widgets.IconButton;
import seldanex.ui.widgets.IconLabel;

import net.miginfocom.swing.MigLayout;

/**
 * 可关闭标签按钮
 */
public class TabButton extends WebLabel {
    /**
     * Replaced by setTabWrap, which also refreshes title, status and badge, or by setTabWrapRef,
     * which only swaps the reference.
     */
    TabWrap tabWrap; // 包含的标签包装类实例
    TabBar parentTabBar;
    /**
     * Alias of this, set in the constructor, so the anonymous listeners below can reach the
     * button's fields.
     */
    TabButton selfPanel;
    /**
     * Component index under the pointer, computed by TabBar.computeInsertIndex during a same-bar
     * drag; release moves the tab there only when it is above -1.
     */
    int tabIndex; // 标签索引
    Color defaultBg = new Color(250, 250, 250); // 背景颜色
    Color tabBgColor = new Color(0x104E8B); // 背景颜色
    /**
     * Used as the title and badge foreground for tabs that are not selected, not as a background.
     */
    Color hoverBg;
    Color dimFg;
    Color selectedBg = defaultBg;
    Color closeFg = new Color(70, 70, 70); // 平常前景色
    /**
     * Foreground that setHoverStyle gives a selected tab; it starts equal to closeFg.
     */
    Color normalFg = closeFg; // hover 前景色
    Color labelFg = new Color(240, 240, 240);
    Border hoverBorder;
    Border normalBorder;
    Border dragBorder;
    /**
     * Assigned only in the group branch of the constructor; its vertical insets add up to 3
     * pixels, like the group normalBorder and hoverBorder.
     */
    Border selectedBorder;
    boolean dragging = false; // 鼠标是否拖动这个标签
    boolean hovering = false; // 鼠标是否hover
    boolean pressed = false; // 鼠标是否点击标签
    /**
     * mouseDragged starts a reorder drag only when this is BUTTON1.
     */
    int pressButton; // 按下的鼠标键
    boolean highlighted = false;
    WebLabel titleLabel; // 标签按钮标题
    /**
     * Drag events within 50 ms of the press do not set dragging, so a slightly shaky click still
     * counts as a click.
     */
    long pressTime = 0;
    boolean forGroupFlag = false; // 是否是分组图标
    boolean forGroupItemFlag = false;
    JPanel iconPanel;
    long lastClickTime;
    boolean indicatorEnabled; // 是否有指示标识
    IconLabel statusIcon;
    /**
     * startHoverSelect selects the tab only if no move happened in the last 100 ms.
     */
    long lastMoveTime;
    TabCloseButton closeButton;
    TabBar tabBar; // 标签栏
    /**
     * Shared marker window taken from the bar; release hides it, and startHoverSelect skips
     * auto-select while it is visible.
     */
    DragMarker dragMarker;
    JLabel badgeLabel;
    /**
     * Resolved lazily on the first press; after a drag-out it is cast to MainWindow and closed if
     * its bar has no tabs left.
     */
    Window dragWindow; // 拖动的窗口
    /**
     * Recorded on press and release; the drag logic in this class reads mouseOrigin instead.
     */
    Point pressPoint;
    Point releasePoint;
    /**
     * Read when a new window is created, so the moved tab appears under the pointer at the same
     * offset where it was grabbed.
     */
    Point mouseOrigin; // 鼠标在标签中位置
    Point dragOrigin;
    IconButton editButton;
    IconButton settingsButton;
    boolean dragEnabled = true;
    boolean closeEnabled = true; // 是否显示关闭按钮

    /**
     * Builds the look and behaviour from the flags. forGroup selects the group palette, borders
     * and layout. forGroupItem adds the settings and edit buttons. indicatorEnable adds the status
     * dot. closeEnable, together with the bar's close flag, decides whether the close button and
     * badge are added. height is the minimum height for non-group tabs only.
     */
    TabButton(TabWrap tabWrap, TabBar tabBar,
                 boolean forGroup, boolean forGroupItem,
                 boolean indicatorEnable, int height, boolean closeEnable) {
        closeEnabled = closeEnable;
        indicatorEnabled = indicatorEnable;
        this.tabBar = tabBar;
        forGroupFlag = forGroup;
        forGroupItemFlag = forGroupItem;
        parentTabBar = tabBar;
        this.tabWrap = tabWrap;
        // The bar's drag marker is shared; release hides it no matter which tab started the drag.
        dragMarker = tabBar.getDragWin();
        selfPanel = this;
        setOpaque(true);
        setFocusable(false);
        setFont(AppFonts.defaultFont);
        setForeground(closeFg);
        setBackground(defaultBg);
        // 边框定义
        int n = 180;
        Color borderClolor = new Color(n, n, n);
        // b1 draws a 2-pixel blue line on top only, with an empty inner border that adds no space.
        Border b1 = BorderFactory.createCompoundBorder(BorderFactory
                .createMatteBorder(2, 0, 0, 0,
                        new Color(10, 132, 255)),
                BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // b2 adds padding under the blue line; its insets total 2 top, 1 left, 4 bottom, 4 right.
        Border b2 = BorderFactory.createCompoundBorder(b1,
                BorderFactory.createEmptyBorder(0, 1, 4, 4));
        // Non-group insets: hoverBorder gives 1 top, 2 left, 3 bottom, 5 right, and normalBorder
        // gives 2, 2, 5, 5, so a selected tab's content sits one pixel lower than an unselected
        // one.
        if (!forGroup) {
            hoverBg = new Color(90, 90, 90);
            dimFg = new Color(50, 50, 50);
            hoverBorder = BorderFactory.createCompoundBorder(BorderFactory
                    .createMatteBorder(1, 1, 1, 1, borderClolor), BorderFactory
                    .createEmptyBorder(0, 1, 2, 4));
            normalBorder = BorderFactory
                    .createCompoundBorder(BorderFactory.createMatteBorder(0, 1,
                            1, 1, borderClolor), b2);
            // The same as normalBorder but without the bottom line. setNormalStyle and
            // setHoverStyle use it for tabs sitting on the bottom row.
            dragBorder = BorderFactory
                    .createCompoundBorder(BorderFactory.createMatteBorder(0, 1,
                            0, 1, borderClolor), b2);
            // Temporary border; resetHover at the end of the constructor calls setNormalStyle,
            // which picks the final one.
            setBorder(hoverBorder);
            setMinimumHeight(height);
            setMinimumWidth(50);
        } else {
            hoverBg = new Color(30, 30, 30);
            dimFg = new Color(0, 0, 0);
            defaultBg = new Color(235, 235, 235);
            tabBgColor = new Color(220, 225, 230);
            labelFg = new Color(225, 225, 225);
            if (forGroupItem) {
                tabBgColor = new Color(232, 232, 232);
            }
            // Alpha 0 makes the group matte lines invisible while they still take space, so the
            // tab height does not jump between styles.
            borderClolor = new Color(220, 220, 220, 0);
            hoverBorder = BorderFactory.createCompoundBorder(BorderFactory
                    .createMatteBorder(1, 0, 1, 0, borderClolor), BorderFactory
                    .createEmptyBorder(0, 0, 1, 0));
            Border border_selected;
            normalBorder = BorderFactory
                    .createCompoundBorder(BorderFactory.createMatteBorder(0, 0,
                            0, 0, tabBgColor), BorderFactory.createEmptyBorder(
                            1, 0, 2, 0));
            // Group tabs use one border for both the last row and other rows, so the last-row swap
            // in setNormalStyle and setHoverStyle changes nothing for them.
            dragBorder = normalBorder;
            border_selected = BorderFactory
                    .createCompoundBorder(BorderFactory.createMatteBorder(0, 0,
                            0, 0, tabBgColor), BorderFactory.createEmptyBorder(
                            1, 0, 1, 0));
            selectedBorder = BorderFactory.createCompoundBorder(
                    border_selected, BorderFactory.createEmptyBorder(1, 0, 0, 0));
            setBorder(hoverBorder);
            setMinimumHeight(0);
            setMinimumWidth(0);
        }
        this.addMouseListener(new MouseListener() {
            public void mouseReleased(MouseEvent e) {
                selfPanel.releasePoint = e.getLocationOnScreen();
                selfPanel.dragMarker.setVisible(false);
                // Finds this button's position among its parent's children; fromIndex stays 0 if
                // it is not found.
                int i = 0;
                int fromIndex = 0;
                Component components[] = selfPanel.getParent().getComponents();
                for (Component c : components) {
                    if (c.equals(selfPanel)) {
                        fromIndex = i;
                        break;
                    }
                    i++;
                }
                // 如果拖动标签
                if (selfPanel.dragging) {
                    if (selfPanel.tabIndex > -1) {
                        tabBar.moveTab(tabWrap, fromIndex, selfPanel.tabIndex);
                    }
                }

                selfPanel.pressed = false;
                selfPanel.onFocusGained();

                // Right-button release opens the tab menu, only for non-group tabs and only when
                // the bar enables popups.
                if ((e.getButton() == MouseEvent.BUTTON3) && !forGroup && tabBar.getPopupMenuEnable()) {
                    TabPopupMenu popupMenu = new TabPopupMenu(tabBar, tabWrap,
                            selfPanel);
                    popupMenu.show((Component) e.getSource(), e.getX(), e.getY());
                }
                selfPanel.setNormalStyle();
                // A click fires TAB_CHANGED carrying the mouse event; a finished reorder drag does
                // not.
                if (!selfPanel.dragging) {
                    TabEvent tabEvent = new TabEvent(tabWrap,
                            TabEvent.TAB_CHANGED);
                    tabEvent.setMouseEvent(e);
                    tabBar.fireTabEvent(tabEvent);
                }
                selfPanel.dragging = false;
                // tabbar不启用拖动
                tabBar.setPressed(false);
                // One TabDragHelper is shared by all bars, so its state must be reset here for the
                // next drag anywhere.
                TabDragHelper tabDragHelper = TabBar.getTabDragHelper();
                tabDragHelper.setDragActive(false);
                int dragType = tabDragHelper.getDragType();
                // For bars that do not allow dragging tabs in or out, this return also skips the
                // helper reset and terminal focus at the end of this handler.
                if (!tabBar.isDragInOutable()) {
                    return;
                }
                // -1 means updateDragState never ran, that is, the mouse was released without
                // dragging.
                if (dragType != -1) {
                    if (dragType == TabDragHelper.INSERT_TAB) {

                        // dropReady is set only by mouseEntered on a tab of another bar while a
                        // drag is active.
                        if (tabDragHelper.isDropReady()) {
                            TabBar dstTabBar = tabDragHelper
                                    .getDstTabBar();
                            if (!dstTabBar.isDragInOutable()) {
                                return;
                            }
                            // The tab goes to the insert point under the pointer, as the drag showed
                            // it, a component index (the bar's head component, where there is one,
                            // comes before the first tab); with no insert point, as in an empty bar,
                            // it goes to the end.
                            int insertIndex = TabBar.computeInsertIndex(
                                    selfPanel, e.getLocationOnScreen(), dstTabBar, false);
                            if (insertIndex < 0) {
                                insertIndex = dstTabBar.getTabCount();
                            } else if (dstTabBar.getHeadComponent() != null) {
                                insertIndex--;
                            }
                            // Clears the helper's drop target before the tab is moved, so no later
                            // event sees a stale target bar.
                            tabDragHelper.clearDrop();
                            Console.print("拖入结束 " + dstTabBar.getTabCount()
                                    + " " + tabBar.getTabCount());
                            // The tab is removed from the source bar first and then added to the
                            // target, so the same TabWrap is never in two bars at once.
                            tabBar.removeTab(tabWrap, true, false);
                            tabDragHelper.getDstTabBar().addTab(
                                    tabWrap,
                                    insertIndex);
                        }
                    } else if (dragType == TabDragHelper.TO_WINDOW) {
                        // Dropping anywhere in another main window outside its bar appends the tab
                        // to the end of that bar; a target that is not a MainWindow leaves the tab
                        // where it was.
                        Window dstWin = tabDragHelper.getDstWindow();
                        if (dstWin instanceof MainWindow) {
                            MainWindow dstMainWindow = (MainWindow) dstWin;
                            TabBar dstTabBar = dstMainWindow
                                    .getTabBar();
                            Console.print("拖入结束 dragType_dstWin_noTabBar " + dstTabBar.getTabCount()
                                    + " " + tabBar.getTabCount());
                            tabBar.removeTab(tabWrap, true, false);
                            dstTabBar.addTab(tabWrap, dstTabBar.getTabList().size());
                        }
                    } else if ((dragType == TabDragHelper.NEW_WINDOW)
                            || (dragType == TabDragHelper.NEW_WINDOW_2)) {
                        // Opens a new window centred on screen and moves the tab to the end of its
                        // bar.
                        MainWindow newMainWindow = App.getInstance().getWindowRegistry()
                                .createWindow(false);
                        newMainWindow.setLocationRelativeTo(null);
                        newMainWindow.setVisible(true);
                        TabBar dstTabBar = newMainWindow.getTabBar();
                        tabBar.removeTab(tabWrap, true, false);
                        dstTabBar.addTab(tabWrap, dstTabBar.getTabList().size());
                        // Button at index 0 of the new bar, used as the reference point when the
                        // window is positioned.
                        TabButton tempButton = newMainWindow
                                .getTabBar().getTabList()
                                .get(0).getTabButton();
                        // Screen locations are only valid once the window is shown, so positioning
                        // waits for componentShown.
                        final ComponentListener componentListener = new ComponentListener() {
                            public void componentHidden(ComponentEvent e) {
                            }

                            public void componentMoved(ComponentEvent e) {

                            }

                            public void componentResized(ComponentEvent e) {

                            }

                            // 让新窗口中的标签位于鼠标下方
                            public void componentShown(ComponentEvent e) {
                                Point locationWin = newMainWindow.getLocationOnScreen();
                                Point mousePoint = MouseInfo.getPointerInfo()
                                        .getLocation();
                                Point makeLocOnScreen = tempButton
                                        .getLocationOnScreen();
                                // Shifts the window so the grabbed point of the tab meets the
                                // pointer. Example: window (100,100), tab (120,140), mouseOrigin
                                // (30,10), pointer (500,400); x = 100-(120+30-500) = 450, y =
                                // 100-(140+10-400) = 350, which moves the tab to (470,390), so its
                                // point (30,10) sits at the pointer.
                                locationWin.x -= ((makeLocOnScreen.x
                                        + selfPanel.mouseOrigin.x - mousePoint
                                        .x));
                                locationWin.y -= ((makeLocOnScreen.y
                                        + selfPanel.mouseOrigin.y - mousePoint
                                        .y));
                                newMainWindow.setLocation(locationWin);
                                App.getInstance().getWindowRegistry().bringToFront(newMainWindow);
                                // Removes itself so only the first showing repositions the window.
                                newMainWindow.removeComponentListener(this);
                            }
                        };
                        newMainWindow.addComponentListener(componentListener);
                    }
                    // 如果可关闭窗口并且没有标签, 关闭窗口
                    if (selfPanel.isCloseEnabled()
                            && (tabBar.getTabList().size() == 0)) {
                        MainWindow currentWindow = (MainWindow) selfPanel.dragWindow;
                        currentWindow.closeWindow();
                    }
                }
                // Resets the shared drag state and hides the preview so the next drag starts from
                // no drag type.
                tabDragHelper.setDropReady(false);
                tabDragHelper.setDragType(-1);
                TabBar.getDragPreview().setVisible(false);
                // Gives keyboard focus back to the terminal shown by this tab.
                if (tabWrap.getWidget() instanceof JediTermWidget) {
                    JediTermWidget wgt = tabWrap
                            .getWidget();
                    wgt.getTerminalPanel().requestFocus();
                }
            }

            public void mousePressed(MouseEvent e) {
                // The window ancestor is cached on the first press and reused by later drags.
                if (selfPanel.dragWindow == null) {
                    selfPanel.dragWindow = SwingUtilities
                            .getWindowAncestor(selfPanel);
                }
                selfPanel.pressPoint = e.getLocationOnScreen();
                selfPanel.mouseOrigin = selfPanel.getMousePosition();
                selfPanel.pressed = true;
                selfPanel.pressButton = e.getButton();
                selfPanel.pressTime = System.currentTimeMillis();
                // Only the left button selects and marks the bar pressed; mouseDragged ignores
                // drags in bars that are not pressed, so right- or middle-button drags do nothing.
                if (e.getButton() == MouseEvent.BUTTON1) {
                    tabBar.setPressed(true);
                    tabBar.selectTab(tabWrap);
                }
                selfPanel.setHoverStyle();
                selfPanel.onFocusGained();
                // Cleared here so that only drag events after this press can start a reorder.
                selfPanel.dragging = false;
            }

            public void mouseClicked(MouseEvent e) {
            }

            public void mouseExited(MouseEvent e) {
                selfPanel.delayedCheck();
                selfPanel.onFocusGained();
            }

            public void mouseEntered(MouseEvent e) {
                selfPanel.delayedCheck();
                selfPanel.hovering = true;
                selfPanel.onFocusGained();
                selfPanel.setHoverStyle();
                // While a drag started in another bar is active, entering this tab makes this bar
                // the drop target read on release.
                if (TabBar.getTabDragHelper()
                        .isDragActive()) {
                    if (!tabBar.isPressed()) {
                        TabBar.getTabDragHelper().setDropReady(
                                true);
                        TabBar.getTabDragHelper().setDstTabBar(
                                tabBar);
                        TabBar.getTabDragHelper()
                                .setDstTabPanel(selfPanel);
                    }
                }
            }
        });
        this.addMouseMotionListener(new MouseMotionListener() {
            public void mouseMoved(MouseEvent e) {
                selfPanel.lastMoveTime = System.currentTimeMillis();
                selfPanel.startHoverSelect();
                selfPanel.delayedCheck();
            }

            public void mouseDragged(MouseEvent e) {
                selfPanel.delayedCheck();
                // Only the bar where the press happened handles the drag.
                if (!tabBar.isPressed()) {
                    return;
                }
                if (!selfPanel.isDragEnabled()) {
                    return;
                }
                // Updates the helper's drag type from the pointer position on every drag event, so
                // the mode can change mid-drag.
                selfPanel.updateDragState(); // 拖动时候判断鼠标位置
                TabDragHelper tabDragHelper = TabBar.getTabDragHelper();
                tabDragHelper.setDragActive(true);
                int dragType = tabDragHelper.getDragType();
                // Bars that do not allow dragging in or out still allow reordering inside
                // themselves.
                if ((dragType != TabDragHelper.MOVE_TAB)
                        && !tabBar.isDragInOutable()) {
                    return;
                }
                Point point = e.getLocationOnScreen();
                if (dragType == TabDragHelper.MOVE_TAB) {
                    Console.print("ddd 111");
                    long t = System.currentTimeMillis()
                            - selfPanel.pressTime;
                    // Example: a drag event 30 ms after the press only updates the drag type; one
                    // at 60 ms with the left button starts the reorder.
                    if (t > 50
                            && (selfPanel.pressButton == MouseEvent.BUTTON1)) {
                        selfPanel.dragging = true;
                        selfPanel.tabIndex = TabBar.computeInsertIndex(
                                selfPanel, point, tabBar,
                                false);
                        Console.print("ddd aaa " + selfPanel.tabIndex + " " + tabBar.getTabList().size());
                        tabBar.getDragWin().setVisible(true);
                    }
                } else if (dragType == TabDragHelper.INSERT_TAB) {
                    TabBar dstTabbar = tabDragHelper.getDstTabBar();
                    if (!dstTabbar.isDragInOutable()) {
                        return;
                    }
                    int insertIndex = TabBar.computeInsertIndex(
                            selfPanel, point, dstTabbar,
                            false);
                    Console.print("ddd eee " + insertIndex + " " + dstTabbar.getTabList().size());
                    dstTabbar.insertTab(insertIndex);
                    Console.print("ddd yyy " + insertIndex);
                    tabBar.getDragWin().setVisible(true);
                } else if ((dragType == TabDragHelper.NEW_WINDOW_2)
                        || (dragType == TabDragHelper.TO_WINDOW)
                        || (dragType == TabDragHelper.NEW_WINDOW)) {
                    Console.print("ddd 333");
                    TabBar.moveDragWindow(
                            selfPanel, point, tabBar);
                }
            }
        });
        // The badge shows tabWrap.getNumber() and is added only when the tab can be closed; its
        // color follows the title in both style methods.
        badgeLabel = new JLabel();
        badgeLabel.setOpaque(false);
        badgeLabel.setForeground(Color.black);
        badgeLabel.setFont(AppFonts.defaultFont.deriveFont(Font.BOLD));
        badgeLabel.setForeground(hoverBg);
        int indicatorGap = 5;
        if (!forGroup) {
            // Non-group columns are the icon panel, then a 5-pixel gap, the growing title, a
            // 10-pixel gap and the close button.
            setLayout(new MigLayout(
                    "alignx left,aligny center,insets 2 7 0 5",
                    "[]" + indicatorGap + "[grow]10[]0[]", ""));
            iconPanel = new JPanel();
            iconPanel.setOpaque(false);
            iconPanel.setLayout(new MigLayout(
                    "insets 0 0 0 0,aligny center"));
            add(iconPanel);
            // The status dot is colored from the SSH session state in setTabWrap.
            if (indicatorEnable) {
                iconPanel.setLayout(new MigLayout(
                        "insets 0 0 0 0", "[]" + indicatorGap + "[]", "[]0[]"));
                statusIcon = AppUtil.createIconLabel("\uf111");
                statusIcon.setFontSize(8);
                statusIcon.setForeground(new Color(0, 200, 0));
                RenderingHints renderingHints = new RenderingHints(
                        RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_ON);
                statusIcon.setRenderingHints(renderingHints);
                iconPanel.add(statusIcon);
            } else {
                iconPanel.setLayout(new MigLayout(
                        "insets 0 0 0 0", "[]0[]", "[]0[]"));
            }
            // The badge needs both the constructor's flag and the bar's close flag, like the close
            // button.
            if (closeEnable && tabBar.getCloseEnable()) {
                iconPanel.add(badgeLabel);
            }
        } else {
            if (forGroupItem) {
                setLayout(new MigLayout(
                        "alignx left,aligny center,insets 0 3 0 3", "[]2[]", ""));
            } else {
                setLayout(new MigLayout(
                        "alignx left,aligny center,insets 2 5 0 5", "[]2[]", ""));
            }
        }
        // Group headers show a bold icon; group items get an icon label with empty text in a small
        // font.
        if (forGroup) {
            String text = "\uf114";
            if (forGroupItem) {
                text = "";
            }
            IconLabel label = AppUtil.createIconLabel(text);
            if (forGroupItem) {
                label.setForeground(new Color(120, 120, 120, 150));
                label.setFont(AppFonts.smallFont);
            } else {
                label.setForeground(new Color(50, 50, 50));
                label.setFont(AppFonts.boldFont);
            }
            if (forGroupItem) {
                label.setForeground(new Color(120, 120, 120, 150));
                label.setFont(AppFonts.smallFont);
                add(label, "width ::");
            } else {
                add(label, "width 15::");
            }
        }
        titleLabel = new WebLabel();
        // The title grows to fill free space, up to 1000 pixels.
        add(titleLabel, "width ::1000,growx");
        if (forGroupItem) {
            settingsButton = AppUtil.createButton("\uf013");
            Color color = new Color(120, 160, 200, 255);
            settingsButton.setForeground(color);
            settingsButton.setSelectedForeground(color);
        }
        if (forGroupItem) {
            settingsButton.addMouseMotionListener(new MouseMotionListener() {
                public void mouseDragged(MouseEvent e) {
                    selfPanel.delayedCheck();
                }

                public void mouseMoved(MouseEvent e) {
                    selfPanel.delayedCheck();
                }
            });
            // Opens the quick command editor for this entry; nothing happens when the bar has no
            // owner panel.
            settingsButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if (tabBar.getOwnerPanel() != null) {
                        seldanex.ui.quickcmd.QuickCommandPanel quickCmdPanel = tabBar
                                .getOwnerPanel().getQuickCmdPanel();
                        quickCmdPanel.editCommand(tabWrap);
                    }
                }
            });
            add(settingsButton);
            // Right-button release fires TAB_CHANGED with the mouse event before selecting, and
            // every release selects the tab.
            settingsButton.addMouseListener(new MouseAdapter() {
                public void mouseReleased(MouseEvent e) {
                    super.mouseReleased(e);
                    if (SwingUtilities.isRightMouseButton(e)) {
                        TabEvent tabEvent = new TabEvent(tabWrap,
                                TabEvent.TAB_CHANGED);
                        tabEvent.setMouseEvent(e);
                        tabBar.fireTabEvent(tabEvent);
                    }
                    tabBar.selectTab(tabWrap);
                }
            });
            // Its visibility follows the hover state, toggled in checkHover.
            editButton = AppUtil
                    .createButton("\uf040");
            editButton.setForeground(new java.awt.Color(0, 0, 0, 150));
            editButton.addMouseMotionListener(new MouseMotionListener() {
                public void mouseDragged(MouseEvent e) {
                    selfPanel.delayedCheck();
                }

                public void mouseMoved(MouseEvent e) {
                    selfPanel.delayedCheck();
                }
            });
        }
        if (!forGroup) {
            titleLabel.setFont(AppFonts.tabFont);
        }
        // Always created so its listeners exist, but it is added to the layout only for closable
        // non-group tabs in a bar that allows closing.
        closeButton = new TabCloseButton();
        if (!forGroup && tabBar.getCloseEnable() && isCloseEnabled()) {
            add(closeButton, "width 10::");
        }
        closeButton.addMouseListener(new MouseListener() {
            public void mouseClicked(MouseEvent e) {
            }

            public void mouseEntered(MouseEvent e) {
            }

            public void mouseExited(MouseEvent e) {
            }

            public void mousePressed(MouseEvent e) {
            }

            public void mouseReleased(MouseEvent e) {
                // Only a left-button release closes the tab.
                if (e.getButton() == MouseEvent.BUTTON1) {
                    tabBar.closeTab(tabWrap);
                }
            }
        });
        closeButton.addMouseMotionListener(new MouseMotionListener() {
            public void mouseDragged(MouseEvent e) {
            }

            // Moving over the close button still counts as resting on the tab for auto-select.
            public void mouseMoved(MouseEvent e) {
                selfPanel.lastMoveTime = System.currentTimeMillis();
                selfPanel.startHoverSelect();
            }
        });
        // Fills the title, status dot and badge, then resetHover sets the selected color and the
        // starting style.
        setTabWrap(tabWrap);
        resetHover();

    }

    /**
     * Checks hover now and again 200 ms later on the event thread, so a pointer that leaves
     * without a further event on this button still gets the normal style.
     */
    void delayedCheck() {
        checkHover();
        App.scheduler.schedule(new Runnable() {
            public void run() {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        selfPanel.checkHover();
                    }
                });
            }
        }, 200, TimeUnit.MILLISECONDS);
    }

    /**
     * Last hover state seen by checkHover; styles are reapplied only when the state changes.
     */
    boolean mouseInside = false;

    /**
     * The tab counts as hovered if the pointer is over the button itself or over the edit button.
     */
    private void checkHover() {
        boolean isHover = false;
        if (getMousePosition() != null) {
            isHover = true;
        }
        if (editButton != null && editButton.getMousePosition() != null) {
            isHover = true;
        }
        if (isHover != mouseInside) {
            if (isHover) {
                setHoverStyle();
            } else {
                setNormalStyle();
            }
            if (editButton != null) {
                editButton.setVisible(isHover);
            }
        }
        // hovering is updated on every call, even when the style is unchanged, because
        // setNormalStyle reads it for group items.
        setMouseIn(isHover);
        mouseInside = isHover;
    }

    void setMouseIn(boolean b) {
        hovering = b;
    }

    /**
     * Picks the drag mode. The pointer inside the source window gives MOVE_TAB over a bar or
     * NEW_WINDOW_2 elsewhere. The pointer inside another main window gives INSERT_TAB over a bar
     * or TO_WINDOW elsewhere. Anywhere else gives NEW_WINDOW with no target window. Example:
     * dragging onto a second window below its tab bar gives TO_WINDOW, and release appends the tab
     * there.
     */
    void updateDragState() {
        boolean isInTabbar = false;
        // The target bar counts too; its value was stored by mouseEntered on one of its tabs.
        if (tabBar.getMousePosition() == null) {
            TabBar dstTabbar = TabBar
                    .getTabDragHelper().getDstTabBar();
            if ((dstTabbar != null) && (dstTabbar.getMousePosition() != null)) {
                isInTabbar = true;
            }
        } else {
            isInTabbar = true;
        }
        int dragType = -1; // 将要执行的动作

        TabBar.getTabDragHelper().setDragWindow(dragWindow);
        if (getMainWindow()
                .equals(selfPanel.dragWindow)
                && (selfPanel.dragWindow.getMousePosition() != null)) {
            TabBar.getTabDragHelper().setDstWindow(getMainWindow()); // 目标窗口
            if (isInTabbar) {
                dragType = TabDragHelper.MOVE_TAB;
            } else {
                dragType = TabDragHelper.NEW_WINDOW_2;
            }
        } else if (getMainWindow().getMousePosition() != null) {
            TabBar.getTabDragHelper().setDstWindow(getMainWindow());
            if (isInTabbar) {
                dragType = TabDragHelper.INSERT_TAB;
            } else {
                dragType = TabDragHelper.TO_WINDOW;
            }
        } else {
            TabBar.getTabDragHelper().setDstWindow(null);
            dragType = TabDragHelper.NEW_WINDOW;
        }
        TabBar
                .getTabDragHelper().setDragType(dragType);

    }

    /**
     * The main window under the pointer, else the one the user worked in last.
     */
    static MainWindow getMainWindow() {
        // If more than one window reports the pointer, the first in Window.getWindows order is
        // returned.
        for (Window window : Window.getWindows()) {
            if (window instanceof MainWindow && window.isShowing() && window.getMousePosition() != null) {
                return (MainWindow) window;
            }
        }
        return MainWindow.getInstance();
    }

    /**
     * Clears the bar's insert button, restoring its normal style, and starts a delayed auto-select
     * of this tab.
     */
    void startHoverSelect() {
        TabButton cButton = tabBar.getInsertButton();
        if (cButton != null && !selfPanel.equals(cButton)) {
            cButton.setNormalStyle();
            selfPanel.setHoverStyle();
        }
        tabBar.setInsertButton(null);
        // No auto-select during a drag or while the bar is pressed.
        if (!dragMarker.isVisible()
                && !tabBar.isPressed()) {
            // 鼠标停留一段时间后自动选中该标签
            App.executor.execute(new Runnable() {
                public void run() {
                    // The same 100 ms is both the wait and the idle time required since the last
                    // move.
                    final int n = 100;
                    try {
                        Thread.sleep(n);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            Point point = selfPanel
                                    .getMousePosition();
                            // Selects only if the pointer is still over the tab or its close
                            // button, the tab is not a group, the config enables auto-select, and
                            // no move happened during the wait. Example: moves at 0 and 60 ms; the
                            // first task, checking near 100 ms, sees about 40 ms and skips, while
                            // the second task, checking near 160 ms, selects.
                            if (((point != null) || (selfPanel.closeButton.getMousePosition() != null))
                                    && !selfPanel.forGroupFlag
                                    && App.getInstance()
                                            .getConfig()
                                            .isAutoSelectTab()
                                    && (System.currentTimeMillis()
                                            - selfPanel.lastMoveTime) >= n) {
                                selfPanel.tabBar
                                        .selectTab(selfPanel.tabWrap);
                            }
                        }
                    });
                }
            });
        }
        lastMoveTime = System.currentTimeMillis();

    }



    /**
     * Does nothing here; it is called on press, release, enter and exit.
     */
    public void onFocusGained() {

    }

    /**
     * 重置鼠标hover/dim
     */
    public void resetHover() {
        // Non-group tabs take the theme highlight as the selected background; group tabs keep the
        // colors from the constructor.
        if (!forGroupFlag) {
            tabBgColor = Theme2.HOVER;
            tabBgColor = Theme2.HIGHLIGHT;
        }

        setNormalStyle();
    }

    /**
     * 设置非悬停状态的样式
     */
    public void setNormalStyle() {
        // A tab counts as last row when its bottom edge is within 5 pixels of the parent's bottom.
        // Example: parent height 60, tab y 30, height 28 gives a gap of 2, so it uses dragBorder,
        // which has no bottom line.
        boolean isLastRow = false; // 是否是落下一行
        Border sBorder = normalBorder;
        if (!forGroupItemFlag) {
            JComponent parent = (JComponent) getParent();
            if (parent != null) {
                int n = parent.getHeight() - (this.getY() + this.getHeight());
                if (n < 5) {
                    isLastRow = true;
                }
            }
            if (isLastRow) {
                sBorder = dragBorder;
            }
        }
        highlighted = false;
        Color bg = defaultBg;
        Color fg = closeFg;
        // Non-bitwise & evaluates both sides. A group item shows the selected look only while
        // hovered; other tabs show it whenever they are selected.
        if (tabWrap.isSelected() & (!forGroupItemFlag || hovering)) {
            bg = tabBgColor;
            fg = dimFg;
            setBorder(sBorder);
            setOpaque(true);
        } else {
            fg = hoverBg;
            setBorder(hoverBorder);
            setOpaque(!forGroupFlag);
        }
        setBackground(bg);
        titleLabel.setForeground(fg);
        if (badgeLabel != null) {
            badgeLabel.setForeground(titleLabel.getForeground());
        }
    }

    /**
     * 设置悬停状态的样式
     */
    public void setHoverStyle() {
        // Same last-row rule as setNormalStyle, but the tab is always opaque and an unselected tab
        // gets the light labelFg background.
        boolean isLastRow = false; // 是否是落下一行
        Border sBorder = normalBorder;
        if (!forGroupItemFlag) {
            JComponent parent = (JComponent) getParent();
            if (parent != null) {
                int n = parent.getHeight() - (this.getY() + this.getHeight());
                if (n < 5) {
                    isLastRow = true;
                }
            }
            if (isLastRow) {
                sBorder = dragBorder;
            }
        }
        setOpaque(true);
        highlighted = true;
        Color bg = labelFg;
        Color fg = normalFg;
        if (tabWrap.isSelected()) {
            bg = tabBgColor;
            setBorder(sBorder);
        } else {
            fg = hoverBg;
            setBorder(hoverBorder);
        }
        setBackground(bg);
        titleLabel.setForeground(fg);
        if (badgeLabel != null) {
            badgeLabel.setForeground(titleLabel.getForeground());
        }
    }

    /**
     * 设置包装标签
     */
    public void setTabWrap(TabWrap tabWrap) {
        // Relays out at once so the new title width takes effect before the next paint.
        this.tabWrap = tabWrap;
        titleLabel.setText(tabWrap.getTitle());
        doLayout();
        validate();
        JediTermWidget widget = tabWrap.getWidget();
        // The status dot is updated only for tabs built with an indicator that hold a terminal
        // widget.
        if (widget != null && statusIcon != null) {
            Session session = null;
            ServerConfig connectConfig = null;
            TtyConnector myTtyConnector = widget.getTtyConnector();
            if (myTtyConnector != null) {
                session = myTtyConnector.getSession();
                connectConfig = myTtyConnector.getConnectConfig();
            }
            // No connector disables the dot. A connected session turns it green and a disconnected
            // one red. A connector without a session enables the dot and keeps its current color.
            if (myTtyConnector == null) {
                statusIcon.setEnabled(false);
            } else {
                if (session != null) {
                    if (session.isConnected()) {
                        statusIcon.setEnabled(true);
                        statusIcon.setForeground(new Color(0, 200, 0, 230));
                    } else if (false) {
                        statusIcon.setEnabled(false);
                        statusIcon.setForeground(new Color(100, 220, 20, 230));
                    } else {
                        statusIcon.setEnabled(true);
                        statusIcon.setForeground(new Color(255, 50, 50, 230));
                    }
                } else {
                    statusIcon.setEnabled(true);
                }
            }
        }
        // The badge shows the wrap's number as text.
        badgeLabel.setText(tabWrap.getNumber() + "");

    }

    public TabWrap getTabWrap() {
        return tabWrap;
    }

    /**
     * Unlike setTabWrap, this leaves the title, status dot and badge as they were.
     */
    public void setTabWrapRef(TabWrap tabWrap) {
        this.tabWrap = tabWrap;
    }


    public long getLastClickTime() {
        return lastClickTime;
    }

    public void setLastClickTime(long lastClickPopupMenuTime) {
        this.lastClickTime = lastClickPopupMenuTime;
    }

    public boolean isIndicatorEnabled() {
        return indicatorEnabled;
    }

    /**
     * Setting this after construction neither creates nor removes statusIcon, which depends only
     * on the constructor argument.
     */
    public void setIndicatorEnabled(boolean indicatorEnable) {
        this.indicatorEnabled = indicatorEnable;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    /**
     * mouseDragged reads this on every event, so a change takes effect for the next drag event.
     */
    public void setDragEnabled(boolean dragEnable) {
        this.dragEnabled = dragEnable;
    }

    public boolean isCloseEnabled() {
        return closeEnabled;
    }


    /**
     * After construction this changes only the end-of-drag window close check; the close button
     * and badge stay as the constructor placed them.
     */
    public void setCloseEnabled(boolean closeEnable) {
        this.closeEnabled = closeEnable;
    }
}
