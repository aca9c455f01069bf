/*
 * Shows a row of tab buttons in a Swing panel, laid out left to right by a FlowLayout that wraps
 * onto more rows when the width runs out. An optional head component is pinned at child 0, and an
 * optional plus button adds a NavigationPanel tab. tabList holds the TabWrap entries in display
 * order, and each entry links its button, its content component (shown through the TabContentPanel
 * in tabPanel), its list index and a number kept in numberedTabs. Adding, removing, selecting and
 * moving a tab each update tabList, the child components, selectedTab and currentIndex together,
 * then notify the registered TabListeners through fireTabEvent. Dragging between bars goes through
 * static state shared by every instance: a DragMarker, a DragPreview, a TabDragHelper and
 * activeTable. updateLayout recomputes the minimum height after a 200 ms pause on App.executor and
 * then finishes on the event thread.
 */
package seldanex.ui.tabs;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import seldanex.Theme;
import seldanex.MainWindow;
import seldanex.AppFonts;
import seldanex.AppUtil;
import seldanex.ui.widgets.IconButton;
import seldanex.App;
import seldanex.ui.Theme2;
import seldanex.ui.TerminalTabPanel;
import seldanex.ui.CommandTabWrapper;
import seldanex.ui.group.GroupTabPanel;
import seldanex.ui.host.HostTabPanel;

/**
 * 标签栏布局容器
 * panel的布局为FlowLayout，以实现多个button尽可能靠左显示。
 * 头部组件通过setHeadComponent()放置在第一个位置[0]，
 * 该组件将被固定在最左侧。
 * <p>
 * ————————————————————————————
 * [头部][1][2][3]...    [+]
 * ————————————————————————————
 */
public class TabBar extends JPanel {
    private static final long serialVersionUID = -5176496054246081319L;

    TabBar DEFAULT_WIDTH;
    /**
     * Content area for the selected tab; createTab, removeTab and updateSelection point it at the
     * current tab's component through setFocusedTab.
     */
    TabContentPanel tabPanel;

    /**
     * These two are static, so one value is shared by every TabBar.
     */
    static DragMarker dragWin;
    /**
     * Both are built once, by the first TabBar constructed, from that bar's window ancestor;
     * inside the constructor the panel has no parent yet, so that ancestor is null.
     */
    static DragPreview dragPreview;

    /**
     * Returned by getScrollPane; computeInsertIndex uses it to scroll the bar into view while a
     * drag moves past the visible area.
     */
    JScrollPane barScrollPane;
    TabButton insertButton = null;
    /**
     * Holds tabs in display order; relayoutTabs keeps each wrap's tab index equal to its position
     * here, and moveTab and the selection code rely on that.
     */
    ArrayList<TabWrap> tabList = new ArrayList<>();
    /**
     * List position of the selected tab, which selectPrevious and selectNext step from; removeTab
     * sets it to -1 when no tab stays selected, since indexOf returns -1 for a null selectedTab.
     */
    int currentIndex;

    TabWrap selectedTab;
    JPanel charSize;

    /**
     * Called in the order they were added, each time fireTabEvent runs.
     */
    ArrayList<TabListener> tabListeners = new ArrayList<>();

    int obveNia = 2;
    int originCmd = 2;

    Theme theme;
    Thread worker;

    boolean paused = false;
    boolean hidden = false;
    boolean resized = false;
    boolean visibleFlag = true;
    boolean enabledFlag = true;
    boolean focusFlag = true;
    boolean stickyFlag = false;
    int pendingCount = 27;
    boolean activeFlag = true;

    JComponent leftComponent;
    JComponent rightComponent;

    /**
     * Maps a tab number to its wrap; createTab stores each new tab under the key from nextFreeKey,
     * and removeTab deletes the entry under the closed wrap's current number.
     */
    HashMap<Integer, TabWrap> numberedTabs = new HashMap<Integer, TabWrap>();

    /**
     * Shared by all bars and created lazily by the first constructor; the static getter returns
     * null before any TabBar exists.
     */
    static TabDragHelper tabDragHelper;

    int windowIndex = -1;
    MainWindow mainWindow;

    boolean dirtyFlag = false;
    boolean extraFlagA = false;
    boolean extraFlagB = false;
    boolean extraFlagC = true;

    /**
     * Builds a bar without the plus button.
     */
    public TabBar() {
        this(false);
    }

    /**
     * 垂直和水平间隙，单位为像素。
     */
    int vgap = 2, hgap = 2;

    /**
     * panel的布局实例。
     */
    FlowLayout layout;

    /**
     * 标记底部横线是否不留间隙。
     */
    boolean noBottomGap = false;

    /**
     * Child 0 once set; while it is non-null, a tab's child index is one more than its list index,
     * which createTab and moveTab both account for.
     */
    JComponent headComponent;

    /**
     * 新建标签按钮。
     */
    JComponent newTabButton;

    /**
     * 标记是否启用新建标签按钮
     */
    boolean newTabEnabled = false;

    /**
     * 是否绘制底部横线
     */
    boolean drawBottomLine = true;

    /**
     * Static, so each new bar overwrites it; paintComponent and the mouseEntered handler read this
     * shared field rather than the bar they belong to.
     */
    static TabBar activeTable;

    /**
     * The plus button is added before any tab or head component, and tabs are later inserted at
     * their index ahead of it, so it stays after the last tab in the row.
     */
    public TabBar(boolean haveNewTabButton) {

        this.newTabEnabled = haveNewTabButton;
        activeTable = this;

        setOpaque(true);
        // The panel is still being constructed and has no parent, so this ancestor lookup finds no
        // window.
        JFrame topFrame = (JFrame) SwingUtilities.getWindowAncestor(this);

        if (dragWin == null) dragWin = new DragMarker(topFrame);

        if (dragPreview == null) dragPreview = new DragPreview(topFrame);

        setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        /*
         * 创建左对齐的流式布局layout。
         */
        layout = new FlowLayout(FlowLayout.LEFT);

        /*
         * 错行间距。
         */
        layout.setVgap(vgap);

        /*
         * 列间距。
         */
        layout.setHgap(hgap);

        /*
         * 将布局关联至自身。
         */
        setLayout(layout);

        // Each bar gets its own content panel, which setTabPanel can replace later.
        tabPanel = new TabContentPanel();

        /*
         * 组件尺寸变动时重新处理。
         */
        addComponentListener(new ComponentListener() {
            @Override
            public void componentShown(ComponentEvent e) {
            }

            @Override
            public void componentResized(ComponentEvent e) {
                // Resizing can change how many rows the FlowLayout wraps onto, so the minimum
                // height is recomputed.
                updateLayout();
            }

            @Override
            public void componentMoved(ComponentEvent e) {
            }

            @Override
            public void componentHidden(ComponentEvent e) {
            }
        });

        // The drag helper is shared, so only the first bar constructed creates it.
        if (tabDragHelper == null)
            tabDragHelper = new TabDragHelper();

        /*
         * 指针进入本容器时，启用tabDragHelper并关联当前容器。
         */
        addMouseListener(new MouseListener() {
            @Override
            public void mouseClicked(MouseEvent e) {
            }

            @Override
            public void mousePressed(MouseEvent e) {
            }

            @Override
            public void mouseReleased(MouseEvent e) {
            }

            @Override
            public void mouseEntered(MouseEvent e) {
                // Binds the drag helper to the active table only when a drag is active and that
                // table is not pressed, so the drag's own bar does not become its target.
                if (getTabDragHelper().isDragActive() && !TabBar.this.activeTable.isPressed()) {
                    getTabDragHelper().setDropReady(true);
                    getTabDragHelper().setDstTabBar(TabBar.this.activeTable);
                }
            }

            @Override
            public void mouseExited(MouseEvent e) {
            }
        });

        /*
         * 新建标签按钮
         */
        if (haveNewTabButton) {
            // The button's label is one glyph drawn with AppFonts.iconFont, set on the next line.
            IconButton newTabButton = AppUtil.createButton("\uf067");
            newTabButton.setFont(AppFonts.iconFont);
            newTabButton.setMargin(new Insets(0, 2, 1, 10));
            this.newTabButton = newTabButton;
            add(newTabButton);
            newTabButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // The new tab is appended at the end of tabList, has no indicator and can be
                    // closed; setTabWrap gives the panel a link back to its wrap.
                    seldanex.ui.connection.NavigationPanel newViewTemplate = new seldanex.ui.connection.NavigationPanel();

                    TabWrap newTab = createTab(newViewTemplate, "新标签页", tabList.size(), false, true);

                    newViewTemplate.setTabWrap(newTab);

                    // createTab has already made the new tab selectedTab and fired TAB_SELECTED,
                    // so selectTab finds it current and returns without a second event.
                    selectTab(newTab);
                }
            });
            newTabButton.addMouseListener(new MouseListener() {
                @Override
                public void mouseClicked(MouseEvent e) {
                }

                @Override
                public void mousePressed(MouseEvent e) {
                }

                @Override
                public void mouseReleased(MouseEvent e) {
                }

                @Override
                public void mouseEntered(MouseEvent e) {
                    // Hover color; mouseExited puts back the gray with 100 in each channel.
                    newTabButton.setForeground(new Color(50, 100, 150));
                }

                @Override
                public void mouseExited(MouseEvent e) {
                    int n = 100;
                    newTabButton.setForeground(new Color(n, n, n));
                }
            });
        }
    }

    /**
     * 按从1开始的序号获得指定标签，超出范围时返回null。
     */
    public TabWrap getTab(int num) {
        // num starts at 1 and must be at least 1; with four tabs, getTab(4) returns tabList.get(3)
        // and getTab(5) returns null.
        if (num <= tabList.size())
            return tabList.get(num - 1);
        else
            return null;
    }

    /**
     * paintComponent draws the bottom line in normalColor when activeTable has no tabs and in the
     * translucent emptyColor when it has some.
     */
    Color normalColor = new Color(200, 200, 200);
    Color emptyColor = new Color(170, 170, 170, 220);

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);


        Color color = normalColor;

        /*
         * 存在标签时底部线条颜色
         */
        if (activeTable != null && activeTable.getTabList().size() > 0)
            color = emptyColor;

        g.setColor(color);
        int gap = 1;

        // With a height of 30 the line is drawn at y 29, or at y 30 when noBottomGap is set.
        if (noBottomGap) gap = 0;

        /*
         * 绘制底部横切线
         */
        if (drawBottomLine)
            g.drawLine(0, getHeight() - gap, getWidth(), getHeight() - gap);
    }

    public JComponent getHeadComponent() {
        return headComponent;
    }

    /**
     * Inserted at child 0, which shifts every tab button's child index by one; createTab and
     * moveTab offset by one while headComponent is non-null.
     */
    public void setHeadComponent(JComponent headComponent) {
        this.headComponent = headComponent;
        add(headComponent, 0);
    }

    boolean selectPending = false;
    /**
     * Set by refreshTabs from Theme2.TAB; paintBackground draws nothing until it is set.
     */
    Color tabColor;

    /**
     * Called after each add and remove, so hover states and theme colors are reapplied to every
     * tab.
     */
    public void refreshTabs() {
        for (TabWrap wrap : tabList) {
            wrap.resetHover();
        }

        setBackground(Theme2.BACKGROUND);

        tabColor = Theme2.TAB;

        repaint();
    }

    /**
     * Vertical gradient from light gray at y 0 to tabColor at five times the height, so only the
     * first fifth of the blend shows; with height 30 it ends at y 150.
     */
    protected void paintBackground(Graphics g) {
        if (tabColor != null) {
            Graphics2D g2d = (Graphics2D) g;


            GradientPaint paint = new GradientPaint(0, 0, new Color(247, 247, 247),
                    0, getHeight() * 5, tabColor);
            g2d.setPaint(paint);
            g2d.fillRect(0, 0, getWidth(), getHeight());
        }
    }

    /**
     * Dispatches by event type to each listener in registration order; a type that matches none of
     * the five constants reaches no listener.
     */
    public void fireTabEvent(TabEvent event) {
        for (TabListener listener : tabListeners) {
            int type = event.getType();
            if (type == TabEvent.TAB_ADDED) {
                listener.tabAdded(event);
            } else if (type == TabEvent.TAB_REMOVED) {
                listener.tabRemoved(event);
            } else if (type == TabEvent.TAB_SELECTED) {
                listener.tabSelected(event);
            } else if (type == TabEvent.TAB_MOVED) {
                listener.tabMoved(event);
            } else if (type == TabEvent.TAB_CHANGED) {
                listener.tabChanged(event);
            }
        }
    }

    public void addTabListener(TabListener listener) {
        tabListeners.add(listener);
    }

    /**
     * Keeps the given tab and every tab whose button has closing disabled; each other tab goes
     * through closeOneTab, so each one fires its own events and may pass the selection to a
     * neighbour.
     */
    public void closeOthers(TabWrap tabWrap) {
        // Iterates over a copy so the loop is unaffected if closeOneTab changes tabList.
        ArrayList<TabWrap> tabListCopy = (ArrayList<TabWrap>) tabList.clone();
        for (TabWrap wrap : tabListCopy) {
            if (!wrap.equals(tabWrap) &&
                    wrap.getTabButton()
                            .isCloseEnabled())
                closeOneTab(wrap);
        }
    }

    // Works from the end of the list; tabs that are not closed are skipped.
    public void closeAll(boolean selectEvent) {
        int end = 0;
        // The index counts from the end, and end only grows past tabs that are not closable, so
        // the loop ends only if the call for a closable tab shrinks tabList.
        while (tabList.size() > end) {
            TabWrap tabWrap = tabList
                    .get(tabList.size() - 1 - end);
            if (tabWrap.getTabButton()
                    .isCloseEnabled())
                removeTab(tabWrap, false, !selectEvent);
            else
                end++;
        }
    }

    public void closeAll() {
        closeAll(false);
    }

    /**
     * Fires TAB_REMOVED and, when the closed tab was selected and another remains, TAB_SELECTED
     * for the neighbour that takes over.
     */
    public void closeTab(TabWrap tabWrap) {
        removeTab(tabWrap, false, false, true);
    }

    public void closeOneTab(TabWrap tabWrap) {
        removeTab(tabWrap, false, false);
    }

    /**
     * Expects at least one tab; with an empty list the index is -1.
     */
    public void closeLastTab() {
        closeTab(tabList.get(tabList.size() - 1));
    }

    /**
     * With all true the replacement selection is made silently, with no updateSelection and no
     * TAB_SELECTED event.
     */
    public void closeTab(TabWrap tabWrap,
                            boolean all) {
        removeTab(tabWrap, false, all);
    }

    public void closeAndSelectPrevious(TabWrap tabWrap) {
        closeOneTab(tabWrap);
        if (getSelectedTab() != null) {
            // The closed wrap keeps its old tab index, because relayoutTabs renumbers only the
            // tabs still in the list. Example: with five tabs, closing the selected tab at 3 moves
            // selection to the new index 3, the last one; the deferred check then sees 3 equal to
            // size 4 minus 1 and selects index 2.
            final int index = tabWrap.getTabIndex();
            // Deferred with invokeLater, so the check runs after the events already queued by the
            // close.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    if (index > 0 && index == TabBar.this.getTabList()
                            .size() - 1)
                        TabBar.this.selectTabAt(index - 1);
                }
            });
        }
    }

    public void removeTab(TabWrap tabWrap,
                            boolean forDragToOtherTabbar, boolean all) {
        removeTab(tabWrap, forDragToOtherTabbar, all, true);
    }

	/**
	 * Order matters: the replacement index is chosen while the closed tab is still in the list,
	 * then the list and children are updated, then the old tab is unfocused, the new one focused,
	 * and the events fired.
	 */
	public void removeTab(TabWrap tabWrap,
			boolean forDragToOtherTabbar, boolean all, boolean eventEnable) {
		int closeIndex;
		int selectIndex = -1;
		TabWrap selectTab = null;
		if (tabWrap == null)
			return;
		closeIndex = tabWrap.getTabIndex();
		// Closing the selected tab hands selection to the tab that slides into its place, or to
		// the left neighbour when it was the last tab. With four tabs, closing index 1 selects the
		// former index 2, now at 1; closing index 3 selects 2.
		if (tabWrap.isSelected() && tabList.size() > 1) {
			if (closeIndex == tabList.size() - 1)
				selectIndex = closeIndex - 1;
			else
				selectIndex = closeIndex;
		}
		tabList.remove(tabWrap);
		remove(tabWrap.getTabButton());
		// Renumbers the remaining tabs before selectIndex is used, so each remaining tab's index
		// matches its new position.
		relayoutTabs();
		
		if (tabWrap.isSelected()) {
			tabPanel.clearFocus();
			selectedTab = null;
		}
		if (selectIndex > -1) {
			// Safe after the removal: selectIndex was at most size minus 2 before the list shrank
			// by one.
			selectTab = tabList.get(selectIndex);
			selectTab.setSelected(true);
			selectTab.refreshButton();
			selectedTab = selectTab;
			tabPanel.setFocusedTab(selectTab.getWrapComponent());
		}
		// The closed wrap's number was not changed by relayoutTabs, so this removes the key it
		// held before the close.
		numberedTabs.remove(Integer.valueOf(tabWrap.getNumber()));
		currentIndex = tabList.indexOf(selectedTab);
		
		updateLayout();
		refreshTabs();
		TabEvent tabEvent = new TabEvent(tabWrap, TabEvent.TAB_REMOVED);
		tabEvent.setForDragToOtherTabbar(forDragToOtherTabbar);
		// eventEnable gates only TAB_REMOVED; the TAB_SELECTED event below still fires when a
		// neighbour takes over and all is false.
		if (eventEnable)
			fireTabEvent(tabEvent);
		// A tab dragged to another bar keeps its component alive there, so onTabClose is called
		// only on a real close.
		if (!forDragToOtherTabbar)
			tabWrap.getWrapComponent().onTabClose();
		
		if (selectTab != null && !all) {
			updateSelection(selectTab);
			TabEvent tabEvent2 = new TabEvent(selectTab, TabEvent.TAB_SELECTED);
			tabEvent2.setForClose(true);
			tabEvent2.setForDragToOtherTabbar(forDragToOtherTabbar);
			fireTabEvent(tabEvent2);
		}
		
	}
	
	/**
	 * Re-adds an existing wrap as a closable tab.
	 */
	public TabWrap addTab(TabWrap tabWrap, int index) {
		return addTab(tabWrap, index, true);
	}
	
	public TabWrap addTab(TabWrap tabWrap, int index,
			boolean closeEnable) {
		// Passes no component or name, because createTab copies both from the existing wrap.
		return createTab(tabWrap, null, null, index, false, closeEnable);
	}
	
	public TabWrap createTab(TerminalTabPanel wrapComponent,
			String name, int index, boolean indicatorEnable, boolean closeEnable) {
		return createTab(null, wrapComponent, name, index, indicatorEnable,
				closeEnable);
	}
	
	/**
	 * A new TabWrap is always built; with an existing wrap, its title, holder, component and
	 * widget are copied over, and its button's indicator state replaces the indicatorEnable
	 * argument.
	 */
	public TabWrap createTab(TabWrap existingWrap,
			TerminalTabPanel wrapComponent, String name, int index,
			boolean indicatorEnable, boolean closeEnable) {
		// A list position here; removeTab, moveTab and selectTab reset it later.
		currentIndex = index;
		TabWrap tabWrap = new TabWrap(name);
		if (existingWrap != null) {
			tabWrap.setTitle(existingWrap.getTitle());
			tabWrap.setTabBarHolder(existingWrap.getTabBarHolder());
			tabWrap.setWrapComponent(existingWrap.getWrapComponent());
			tabWrap.setWidget(existingWrap.getWidget());
			indicatorEnable = existingWrap.getTabButton().isIndicatorEnabled();
		} else {
			tabWrap.setWrapComponent(wrapComponent);
		}
		tabWrap.setTabBar(this);
		
		// Re-read from tabWrap, since the parameter is null when existingWrap is given.
		wrapComponent = tabWrap.getWrapComponent();
		// Links the content back to its wrap and this bar, which matters when the content moves in
		// from another bar.
		wrapComponent.setTabWrap(tabWrap);
		wrapComponent.setTabBar(this);
		
		TabButton tabButton = createTabButton(tabWrap, this,
				indicatorEnable, closeEnable);
		
		// notice! use (index) rather than (currentIndex)
		tabList.add(index, tabWrap);
		
		// With headComponent present, the child position is one past the list position.
		if (headComponent != null)
			index++;
		
		// A free number from 1 to 999, or 0 when all are taken.
		int num = nextFreeKey();
		// The new tab always becomes selected; updateSelection below clears every other tab.
		tabWrap.setSelected(true);
		// Holds the child index only briefly; relayoutTabs, two steps later, resets every wrap's
		// tab index to its list position.
		tabWrap.setTabIndex(index);
		numberedTabs.put(num, tabWrap);
		selectedTab = tabWrap;
		
		tabWrap.setTabButton(tabButton);
		// Child index, so the button lands after the head component and before the plus button.
		add(tabButton, index);
		relayoutTabs();
		
		tabButton.setTabWrap(tabWrap);
		updateSelection(tabWrap);
		
		tabWrap.refreshButton();
		tabPanel.setFocusedTab(tabWrap.getWrapComponent());
		
		doLayout();
		repaint();
		
		refreshTabs();
		updateLayout();
		
		// Adding fires TAB_SELECTED with newAdd set, not TAB_ADDED, so listeners tell a new tab
		// apart through that flag.
		TabEvent tabEvent = new TabEvent(tabWrap, TabEvent.TAB_SELECTED);
		tabEvent.setNewAdd(true);
		fireTabEvent(tabEvent);
		return tabWrap;
	}

    /**
     * getScrollPane and setScrollPane use barScrollPane, not this field.
     */
    JScrollPane scrollPane;
    // 新增tab时默认是否可关闭
    boolean defaultCloseEnable = true;


    /**
     * Linear scan for the lowest unused key; with keys 1, 2 and 4 in use it returns 3.
     */
    int nextFreeKey() {
        int num = 0;
        int start = 1;
        for (int i = start; i < 1000; i++) {
            //1~999范围内第一个未占用的编号，全部占用时返回0
            if (!numberedTabs.containsKey(i)) {
                num = i;
                break;
            }
        }
        return num;
    }

    /**
     * Appended after every existing child, plus button included, so it does not enter tabList and
     * gets no number.
     */
    public void addComponent(JComponent component) {
        add(component);
        doLayout();
        repaint();
    }


    /**
     * Appends at the end, since the list size is the next free position.
     */
    public TabWrap addTab(TerminalTabPanel wrapComponent,
                          String name, boolean indicatorEnable, boolean closeEnable) {
        int index = tabList.size();
        return createTab(wrapComponent, name, index, indicatorEnable, closeEnable);
    }

    /**
     * Closability follows defaultCloseEnable, which is true unless changed.
     */
    public TabWrap addTab(TerminalTabPanel wrapComponent, String name) {
        int index = tabList.size();
        return createTab(wrapComponent, name, index, false, defaultCloseEnable);
    }

    /**
     * 添加一个可关闭的tab页
     * @param wrapComponent TerminalTabPanel
     * @param name String
     * @return TabWrap
     */
    public TabWrap addClosableTab(TerminalTabPanel wrapComponent, String name) {
        return addTab(wrapComponent, name, false, true);
    }

    /**
     * 查找指定的tab页
     * @param configId String
     * @return TabWrap
     */
    public TabWrap findCommandTabByConfigId(String configId) {
        // Exact class match, so subclasses of CommandTabWrapper are skipped; closed tabs are
        // passed over and the first open match wins.
        TabWrap tabWrap = null;
        for (TabWrap wrap : tabList) {
            JComponent cp = wrap.getWrapComponent();
            if (! cp.getClass().equals(CommandTabWrapper.class)) {
                continue;
            }
            CommandTabWrapper dp = (CommandTabWrapper) cp;
            if (! dp.isClosed()
                    && dp.getConfigId().equals(configId)) {
                tabWrap = wrap;
                break;
            }
        }
        return tabWrap;
    }

    /**
     * 按配置id查找分组tab页
     * @param configId String
     * @return TabWrap
     */
    public TabWrap findByConfigId(String configId) {
        // Exact class match on GroupTabPanel, first match wins; unlike the command search, no
        // closed check is made.
        TabWrap tabWrap = null;
        for (TabWrap wrap : tabList) {
            JComponent cp = wrap.getWrapComponent();
            if (! cp.getClass().equals(GroupTabPanel.class)) {
                continue;
            }
            GroupTabPanel dp = (GroupTabPanel) cp;
            if (dp.getConfigId().equals(configId)) {
                tabWrap = wrap;
                break;
            }
        }
        return tabWrap;
    }

    /**
     * Exact class match on TerminalTabPanel, and only connected terminals are considered.
     */
    public TabWrap findTerminalByConfigId(String configId) {
        TabWrap tabWrap = null;
        for (TabWrap wrap : tabList) {
            JComponent cp = wrap.getWrapComponent();
            if (! cp.getClass().equals(TerminalTabPanel.class)) {
                continue;
            }
            TerminalTabPanel dp = (TerminalTabPanel) cp;
            if (! dp.isConnected()) {
                continue;
            }
            if (dp.getConfigId().equals(configId)) {
                tabWrap = wrap;
                break;
            }
        }
        return tabWrap;
    }

    /**
     * Exact class match on HostTabPanel, compared by host name; the first match wins.
     */
    public TabWrap findByHostName(String hostName) {
        TabWrap tabWrap = null;
        for (TabWrap wrap : tabList) {
            JComponent cp = wrap.getWrapComponent();
            if (! cp.getClass().equals(HostTabPanel.class)) {
                continue;
            }
            HostTabPanel dp = (HostTabPanel) cp;
            if (dp.getHostName().equals(hostName)) {
                tabWrap = wrap;
                break;
            }
        }
        return tabWrap;
    }

    /**
     * Compares with equals against each tab's content component and returns the first match, or
     * null.
     */
    public TabWrap findByComponent(JComponent component) {
        TabWrap tabWrap = null;
        for (TabWrap wrap : tabList) {
            JComponent cp = wrap.getWrapComponent();
            if (cp.equals(component)) {
                tabWrap = wrap;
                break;
            }
        }
        return tabWrap;
    }

    /**
     * 选择前一个tab
     */
    public void selectPrevious() {
        if (tabList.size() <= 1) {
            return;
        }
        // Wraps around: with 3 tabs and currentIndex 0 this selects index 2. Assumes
        // currentIndex is within 0..size-1.
        int index = currentIndex - 1;
        if (index < 0) {
            index = tabList.size() - 1;
        }
        selectTab(tabList.get(index));
    }

    /**
     * 选择后一个tab
     */
    public void selectNext() {
        if (tabList.size() <= 1) {
            return;
        }
        // Wraps around: with 3 tabs and currentIndex 2 this selects index 0.
        int index = currentIndex + 1;
        if (index > tabList.size() -1) {
            index = 0;
        }
        selectTab(tabList.get(index));
    }

    /**
     * Marks only the given wrap selected and resets every button's style; when the wrap is not in
     * tabList, all tabs end up deselected and tabPanel keeps its current content.
     */
    void updateSelection(TabWrap tabWrap) {
        for (TabWrap wrap : tabList) {
            if (wrap.equals(tabWrap)) {
                wrap.setSelected(true);
                wrap.getTabButton().setNormalStyle();
                tabPanel.setFocusedTab(tabWrap.getWrapComponent());
                continue;
            }
            wrap.setSelected(false);
            wrap.getTabButton().setNormalStyle();
        }
    }

    /**
     * Does nothing with fewer than two tabs, and an index past the end wraps to 0; with three
     * tabs, selectTabAt(5) selects index 0.
     */
    public void selectTabAt(int selectedIndex) {
        if (tabList.size() <= 1) {
            return;
        }

        if (selectedIndex > tabList.size() - 1) {
            selectedIndex = 0;
        }

        selectTab(tabList.get(selectedIndex));

    }

    public void selectTab(TabWrap tabWrap) {
        if (tabWrap != null) {
            // Does nothing if the tab is already current.
            if (tabWrap.equals(selectedTab)) {
                return;
            }
            inTabSwitch = true;
            // Uses the wrap's stored tab index, which relayoutTabs keeps equal to its list
            // position.
            int index = tabWrap.getTabIndex();
            currentIndex = index;
            tabWrap.setSelected(true);
            tabWrap.refreshButton();
            selectedTab = tabWrap;
            updateSelection(tabWrap);
            validate();
            repaint();

            TabEvent tabEvent = new TabEvent(tabWrap, TabEvent.TAB_SELECTED);
            fireTabEvent(tabEvent);
        }
    }

    boolean inTabSwitch = false;

    /**
     * Changes only the visual selection: selectedTab and currentIndex are left as they were, and
     * no event is fired.
     */
    public void deselectAll() {
        for (TabWrap wrap : tabList) {
            wrap.setSelected(false);
            wrap.getTabButton().setNormalStyle();
            wrap.refreshButton();
        }
    }

    /**
     * insertIndex is a child index, as computeInsertIndex returns it; fromIndex is only passed on
     * in the TAB_MOVED event.
     */
    void moveTab(TabWrap tabWrap, int fromIndex, int insertIndex) {
        TabButton movingButton = tabWrap.getTabButton();
        // Adding a component that already belongs to this container takes it out of its old slot
        // first, then inserts it at insertIndex.
        this.add(movingButton, insertIndex);
        movingButton.setNormalStyle();
        for (Component component : getComponents()) {
            // Exact class match, so subclasses of TabButton are not refreshed here.
            if (!component.equals(movingButton) && component.getClass().equals(TabButton.class)) {
                TabButton cb = (TabButton) component;
                cb.setNormalStyle();
            }
        }
        int tabIndex = insertIndex;
        if (headComponent != null) {
            // With headComponent present it occupies component slot 0, so list positions are one less
            // than component positions: insertIndex 3 becomes tab index 2.
            tabIndex = tabIndex - 1;
        }
        // Removes by the tab's pre-move position, so relayoutTabs must not run before this line;
        // it runs after the reinsert.
        tabList.remove(tabWrap.getTabIndex());
        tabList.add(tabIndex, tabWrap);
        currentIndex = tabIndex;
        selectedTab = tabWrap;

        relayoutTabs();
        updateLayout();
        TabEvent tabEvent = new TabEvent(tabWrap, TabEvent.TAB_MOVED);
        tabEvent.setFromIndex(fromIndex);
        tabEvent.setInsertIndex(insertIndex);
        tabEvent.setMovedIndex(tabIndex);
        fireTabEvent(tabEvent);
    }

    // After a short delay, sets the minimum height so that the last tab button stays visible.
    void updateLayout() {
        // Lays out at once; the minimum height is set later, once the buttons have their final
        // positions.
        doLayout();
        App.executor.submit(new Runnable() {

            @Override
            public void run() {
                try {
                    // Runs on the executor thread, so the pause does not block the event thread;
                    // each call submits its own task, so quick repeated calls queue several
                    // updates.
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        JComponent parent = (JComponent) getParent();
                        if (parent != null) {
                            Dimension dim = getPreferredSize();
                            // The constructor sets an empty border, so these insets are zero
                            // unless the border is replaced.
                            Insets bi = getBorder().getBorderInsets(TabBar.this);
                            int minHeight = bi.bottom + bi.top;
                            if (tabList.size() > 0) {
                                TabWrap tabWrap = tabList.get(tabList.size() - 1);
                                TabButton button = tabWrap.getTabButton();
                                // The height reaches the bottom of the last button; with the
                                // button at y 31, height 27 and zero insets, minHeight is 58.
                                minHeight = (int) (minHeight + (button.getLocation().getY() + button.getHeight()));
                            } else {
                                minHeight = (int) dim.getHeight();
                            }
                            // Only the width comes from the preferred size; the 50 is replaced on
                            // the next line.
                            Dimension dimension = new Dimension((int) dim.getWidth(), 50);
                            dimension.setSize((int) dim.getWidth(), minHeight);
                            setMinimumSize(dimension);
                            parent.validate();
                            parent.revalidate();
                            parent.doLayout();
                            parent.repaint();
                            // Empty here and package-private; called after each delayed relayout.
                            onLayoutChanged();
                        }
                    }
                });
            }
        });

    }

    void onLayoutChanged() {
    }

	/**
	 * Passed to each new TabButton and, minus 2, used as the drag marker height; setForGroup
	 * switches it between 27 and 22.
	 */
	int tabButtonHeight = 27;
	boolean forGroupItem = false;

	JPanel contentPanel;

	/**
	 * Gives each tab its list position as tab index and that position plus one as number, then
	 * rebinds its button; the third tab gets index 2 and number 3.
	 */
	void relayoutTabs() {
		for (int i = 0; i < tabList.size(); i++) {
			TabWrap tabWrap = tabList.get(i);
			tabWrap.setTabIndex(i);
			tabWrap.setNumber(i + 1);
			tabWrap.getTabButton().setTabWrap(tabWrap);
		}
	}

	/**
	 * Returns the component count when the component is not a child.
	 */
	int indexOfComponent(Component component) {
		int index = 0;
		for (Component cp : this.getComponents()) {
			if (cp.equals(component)) {
				break;
			}
			index++;
		}

		return index;
	}

	/**
	 * 移除一个TAB
	 * @param tabWrap
	 */
	public void removeTab(TabWrap tabWrap) {
		remove(tabWrap.getTabButton());
		doLayout();
		repaint();

	}

	/**
	 * 重新绑定TAB按钮并刷新布局
	 * @param tabWrap
	 */
	public void attachTab(TabWrap tabWrap) {
		tabWrap.getTabButton().setTabWrap(tabWrap);
		doLayout();
		repaint();
	}

	/** 
	 * 根据鼠标位置，显示拖动窗口
	 * 
	 * @param srcButton
	 * @param point
	 * @param tabBar
	 */
	public static void moveDragWindow(TabButton srcButton, Point point, TabBar tabBar) {

		// convertPointFromScreen changes the caller's point in place.
		SwingUtilities.convertPointFromScreen(point, tabBar);

		boolean dragWinBlockVisible = true;
		if (tabDragHelper.isDragActive()) {
			dragWinBlockVisible = true;
		}

		// Places the preview 10 px right of and below the current pointer, in screen coordinates,
		// and hides the insert marker.
		Point mouseLocation = MouseInfo.getPointerInfo().getLocation();
		mouseLocation.x += 10;
		mouseLocation.y += 10;
		dragPreview.setLocation(mouseLocation);
		dragPreview.setVisible(dragWinBlockVisible);

		dragWin.setVisible(false);
	}

	/** 
	 * 根据拖动点的位置，计算TAB的插入位置
	 * 
	 * @param srcButton
	 * @param point
	 * @param tabBar
	 * @param visible
	 * @return 插入位置，无需插入时为-1
	 */
	public static int computeInsertIndex(TabButton srcButton, Point point, TabBar tabBar, boolean visible) {
		Point dpoint = new Point();

		SwingUtilities.convertPointFromScreen(point, tabBar);

		/*
		 * 查找拖动中的点下，是否有TAB或TABBAR
		 */
		Component cp = tabBar.getComponentAt(point);

		// Child index of the dragged button; used below to spot drops that would not move it.
		int cIndex = tabBar.indexOfComponent(srcButton);
		int gap = 4;
		boolean insert = true;
		int insertIndex = -1;
		Point btn_point = null;

		boolean find = false;

		/*
		 * 处理TAB之间的空隙，先向左查找TAB
		 */
		if (cp != null && !cp.getClass().equals(TabButton.class)) {
			Point p = new Point();
			p.y = (int) point.getY();
			p.x = (int) point.getX();

			Component cp2 = cp;

			while (p.getX() > 0 && !cp2.getClass().equals(TabButton.class)) {
				p.x--;
				cp2 = tabBar.getComponentAt(p);
			}

			if (cp2.getClass().equals(TabButton.class)) {
				find = true;
				cp = cp2;
			}

		}

		if (cp != null && !cp.getClass().equals(TabButton.class)) {
			Point p = new Point();
			p.y = (int) point.getY();
			p.x = (int) point.getX();

			Component cp2 = cp;

			while (p.getX() < tabBar.getWidth() && !cp2.getClass().equals(TabButton.class)) {
				p.x++;
				cp2 = tabBar.getComponentAt(p);
			}

			if (cp2 != null && cp2.getClass().equals(TabButton.class)) {
				find = true;
				cp = cp2;
			}
		}

		// The pointer's side of the button's middle picks the slot: on an 80 px button, x 50 is
		// past 40, so the tab goes after it, with the marker 2 px past its right edge; otherwise
		// it goes before it.
		if (cp != null) {
			if (cp.getClass().equals(TabButton.class)) {

				/*
				 * 鼠标点下TAB上，按左右位置， DRAG口落在前后各一半
				 */
				TabButton button = (TabButton) cp;

				btn_point = SwingUtilities.convertPoint(tabBar, point, button);

				dpoint.y = button.getLocationOnScreen().y;
				dpoint.x = button.getLocationOnScreen().x;

				insertIndex = tabBar.indexOfComponent(button);

				if (btn_point.x > button.getWidth() / 2) {
					dpoint.x += button.getWidth() + gap / 2;
					insertIndex++;
				} else {
					dpoint.x -= gap / 2;
				}

				dpoint.x--;
				if (cIndex + 1 == insertIndex) {// 原来的后面一个点没有移动意义
					insert = false;
				}

			} else if (cp.getClass().equals(TabBar.class)) {

				//中央区，无意义
				insert = false;

			}
		} else {
			insert = false;
		}

		/*
		 * 拖出区域，TABBAR向上走了SCROLL区域位置的，保持调整TABBAR位置
		 */
		if (tabBar.getScrollPane() != null) {

			Rectangle crec = tabBar.getBounds();
			if (point.y > tabBar.getScrollPane().getHeight()) {
				Rectangle rectangle = new Rectangle(0, (int) point.getY(), tabBar.getWidth(), 5);
				tabBar.scrollRectToVisible(rectangle);
			}

			if (crec.getY() < 0) {
				int n = crec.y + point.y;
				if (n < 0) {

					Rectangle rectangle = new Rectangle(crec.x, point.y - 5, tabBar.getWidth(), 5);
					tabBar.scrollRectToVisible(rectangle);
				}
			}
		}

		/*
		 * 正常点击移动
		 */
		if (!insert) {
			insertIndex = -1;
		} else if (insertIndex - cIndex > 1) {
			insertIndex--;
		}

		// dpoint stays at 0,0 unless a TabButton was found, so the marker is moved only in that
		// case.
		if (dpoint.getX() > 0 && dpoint.getY() > 0) {
			dragWin.setLocation(dpoint);
			dragWin.setSize(dragWin.getWidth(), tabBar.tabButtonHeight - 2);
		}

		if (visible) {
			dragWin.setVisible(true);
		}

		// The marker takes over from the floating preview while over a drop target.
		dragPreview.setVisible(false);

		return insertIndex;

	}

	/**
	 * Shows the drag marker in this bar at the component index insertIndex, as computeInsertIndex
	 * returns it: before that tab, or after the last tab when it is the component count. -1 (no
	 * insert point) leaves the marker as it is.
	 */
	public void insertTab(int insertIndex) {
		if (insertIndex < 0) {
			return;
		}
		Point p;
		if (insertIndex < getComponentCount() && getComponent(insertIndex) instanceof TabButton) {
			p = getComponent(insertIndex).getLocationOnScreen();
			p.x -= 3;
		} else {
			// Past the last button, the marker sits 1 px beyond the right edge of the preceding
			// child.
			Component last = getComponent(insertIndex - 1);
			p = last.getLocationOnScreen();
			p.x += last.getWidth() + 1;
		}
		dragWin.setLocation(p);
		dragWin.setSize(dragWin.getWidth(), tabButtonHeight - 2);
		dragWin.setVisible(true);
	}

	/** 
	 * 通过给定的tabWrap创建一个TAB按钮
	 * 
	 * @param tabWrap
	 * @param tabWrapPanel
	 * @param indicatorEnable
	 * @param closeEnable
	 * @return
	 */
	TabButton createTabButton(TabWrap tabWrap, TabBar tabWrapPanel, boolean indicatorEnable, boolean closeEnable) {
		// forGroup, forGroupItem and tabButtonHeight are passed as they stand when the button is
		// created.
		TabButton label = new TabButton(tabWrap, tabWrapPanel, forGroup, forGroupItem, indicatorEnable, tabButtonHeight, closeEnable);

		return label;
	}



	public DragMarker getDragWin() {
		return dragWin;
	}

	public void setDragWin(DragMarker dragWin) {
		// Assigns the static field, so the marker changes for every bar.
		this.dragWin = dragWin;
	}

	/**
	 * The quick-command list panel whose command buttons this bar shows, or null.
	 */
	public seldanex.ui.quickcmd.CommandListPanel getOwnerPanel() {
		return ownerPanel;
	}

	public void setOwnerPanel(seldanex.ui.quickcmd.CommandListPanel ownerPanel) {
		this.ownerPanel = ownerPanel;
	}

	public JScrollPane getScrollPane() {
		return barScrollPane;
	}

	public void setScrollPane(JScrollPane scrollPane) {
		// computeInsertIndex uses this pane to decide when to auto-scroll during a drag.
		this.barScrollPane = scrollPane;
	}

    JScrollPane tabScrollPane;
    seldanex.ui.quickcmd.CommandListPanel ownerPanel;
    int headHgap = 2;
    int headVgap = 2;
    FlowLayout headLayout;
    Thread monThread;
    boolean forGroup = false;
    boolean haveClick = false;
    boolean selectBeforeClick = true;
    boolean popupMenuEnable = true;
    boolean closeEnable = true;
    /**
     * Set through setPressed; the mouseEntered handler does not make activeTable a drop target
     * while it is pressed.
     */
    boolean pressed = false;
    boolean lastGainFocusTime = true;

    public TabButton getInsertButton() {
        return insertButton;
    }

    public void setInsertButton(TabButton insertButton) {
        this.insertButton = insertButton;
    }

    public TabContentPanel getTabPanel() {
        return tabPanel;
    }

    public void setTabPanel(TabContentPanel tabPanel) {
        this.tabPanel = tabPanel;
    }

    public ArrayList<TabWrap> getTabList() {
        return tabList;
    }

    public void setTabList(ArrayList<TabWrap> tabList) {
        this.tabList = tabList;
    }

    /**
     * The process tab of the connection with this id, or null.
     */
    public TabWrap findProcessTab(String configId) {
        return findMonitorTab(configId, false);
    }

    /**
     * The network tab of the connection with this id, or null.
     */
    public TabWrap findNetTab(String configId) {
        return findMonitorTab(configId, true);
    }

    /**
     * Uses instanceof, so subclasses of HostPanel match, unlike the exact class checks in the
     * other finders; configId must not be null, because equals is called on it.
     */
    TabWrap findMonitorTab(String configId, boolean forNetMon) {
        for (TabWrap tab : tabList) {
            if (tab.getWrapComponent() instanceof seldanex.ui.monitor.process.HostPanel) {
                seldanex.ui.monitor.process.HostPanel panel = (seldanex.ui.monitor.process.HostPanel) tab.getWrapComponent();
                if (panel.isForNetMon() == forNetMon && configId.equals(panel.getConfigId())) {
                    return tab;
                }
            }
        }
        return null;
    }

    public int getTabCount() {
        return tabList.size();
    }

    public Thread getMonThread() {
        return monThread;
    }

    public void setMonThread(Thread monThread) {
        this.monThread = monThread;
    }

    public boolean getForGroup() {
        return forGroup;
    }

    public void setForGroup(boolean forGroup) {
        this.forGroup = forGroup;
        // Group mode uses 22 for tabButtonHeight and non-group mode uses 27, the field default. Any value
        // set through setTabButtonHeight is replaced here.
        if (forGroup) {
            tabButtonHeight = 22;
        } else {
            tabButtonHeight = 27;
        }
        updateLayout();
    }

    public TabWrap getSelectedTab() {
        return selectedTab;
    }

    public void setSelectedTab(TabWrap selectedTabWrap) {
        this.selectedTab = selectedTabWrap;
    }

    public boolean getForGroupItem() {
        return forGroupItem;
    }

    /**
     * Triggers updateLayout; the flag is passed to each TabButton created afterwards.
     */
    public void setForGroupItem(boolean forGroupItem) {
        this.forGroupItem = forGroupItem;
        updateLayout();
    }

    public boolean getHaveClick() {
        return haveClick;
    }

    public void setHaveClick(boolean haveClick) {
        this.haveClick = haveClick;
    }

    public boolean getSelectBeforeClick() {
        return selectBeforeClick;
    }

    public void setSelectBeforeClick(boolean selectBeforeClick) {
        this.selectBeforeClick = selectBeforeClick;
    }

    public boolean getPopupMenuEnable() {
        return popupMenuEnable;
    }

    public void setPopupMenuEnable(boolean popupMenuEnable) {
        this.popupMenuEnable = popupMenuEnable;
    }

    public boolean getCloseEnable() {
        return closeEnable;
    }

    public void setCloseEnable(boolean closeEnable) {
        this.closeEnable = closeEnable;
    }

    public boolean isPressed() {
        return pressed;
    }

    public void setPressed(boolean dragging) {
        this.pressed = dragging;
    }

    public int getTabButtonHeight() {
        return tabButtonHeight;
    }

    /**
     * Stores only the value, with no relayout; setForGroup overwrites it.
     */
    public void setTabButtonHeight(int tabButtonHeight) {
        this.tabButtonHeight = tabButtonHeight;
    }

    public boolean getLastGainFocusTime() {
        return lastGainFocusTime;
    }

    int lastSelectedIndex = -1;
    boolean dragInOutable = false;

    boolean haveNewTabButton = false;

    int horizontalGap = 2;
    int verticalGap = 2;

    FlowLayout tabLayout;

    boolean showNum = false;

    boolean drawLine = true;

    /**
     * Same values as normalColor and emptyColor; paintComponent uses those two fields.
     */
    Color lightColor = new Color(200,
            200, 200);
    // semi-transparent gray
    Color translucentColor = new Color(170,
            170, 170, 220);



    /**
     * Sets the same dragInOutable field as setDragInOutable.
     */
    public void setDragEnable(boolean dragEnable){this.dragInOutable = dragEnable;}

    public static TabDragHelper getTabDragHelper() {
        return tabDragHelper;
    }

    /**
     * tabDragHelper is static, so setting it here changes it for every TabBar at once.
     */
    public static void setTabDragHelper(TabDragHelper tabDragHelper) {
        TabBar.tabDragHelper = tabDragHelper;
    }

    public int getLastSelectedIndex() {
        return lastSelectedIndex;
    }

    public void setLastSelectedIndex(int lastSelectedIndex) {
        this.lastSelectedIndex = lastSelectedIndex;
    }

    public static DragPreview getDragPreview() {
        return dragPreview;
    }

    /**
     * The argument replaces the static dragPreview, which all instances share.
     */
    public static void setDragPreview(DragPreview dragWinBlock) {
        dragPreview = dragWinBlock;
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

    public boolean isHaveNewTabButton() {
        return haveNewTabButton;
    }

    /**
     * Records the flag only; the constructor creates the plus button and stores its own argument
     * in newTabEnabled, not here.
     */
    public void setHaveNewTabButton(boolean haveNewTabButton) {
        this.haveNewTabButton = haveNewTabButton;
    }

    public boolean isShowNum() {
        return showNum;
    }

    public void setShowNum(boolean showNum) {
        this.showNum = showNum;
    }

    public FlowLayout getTabLayout() {
        return tabLayout;
    }

    /**
     * Only stores the value; setLayout is not called, so the panel keeps the FlowLayout built in
     * the constructor.
     */
    public void setTabLayout(FlowLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    public boolean isDrawLine() {
        return drawLine;
    }

    /**
     * paintComponent reads drawBottomLine, not this field.
     */
    public void setDrawLine(boolean drawLine) {
        this.drawLine = drawLine;
    }

}
