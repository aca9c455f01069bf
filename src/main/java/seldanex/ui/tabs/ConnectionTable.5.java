package seldanex.ui.tabs;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import seldanex.ui.TabComponent;
import seldanex.ui.CommandTabWrapper;
import seldanex.ui.group.GroupTabPanel;
import seldanex.ui.host.HostTabPanel;
import seldanex.ui.TerminalTabPanel;

public class ConnectionTable extends JPanel {

    JScrollPane scrollPane;
    // 当前选中的tab下标
    int selectedIndex;
    // 新增tab时默认是否可关闭
    boolean defaultCloseEnable = true;


    /**
     * Callers must check for 0, since it is never returned as a usable key.
     */
    int nextFreeKey() {
        int num = 0;
        int start = 1;
        for (int i = start; i < 1000; i++) {
            //1~999范围内第一个未占用的编号，全部占用时返回0
            if (!keyMap.containsKey(i)) {
                num = i;
                break;
            }
        }
        return num;
    }

    public void addComponent(JComponent component) {
        tabBar.addTabComponent(component);
        // Lays out and repaints now so the added component shows at once.
        doLayout();
        repaint();
    }


    public TabWrap addTab(TabComponent wrapComponent,
                          String name, boolean indicatorEnable, boolean closeEnable) {
        // Index equal to the current size appends the tab at the end.
        int index = tabs.size();
        return addTab(wrapComponent, name, index, indicatorEnable, closeEnable);
    }

    public TabWrap addTab(TabComponent wrapComponent, String name) {
        int index = tabs.size();
        return addTab(wrapComponent, name, index, false, defaultCloseEnable);
    }

    /**
     * 添加一个可关闭的tab页
     * @param wrapComponent TabComponent
     * @param name String
     * @return TabWrap
     */
    public TabWrap addClosableTab(TabComponent wrapComponent, String name) {
        return addTab(wrapComponent, name, false, true);
    }

    /**
     * 查找指定的tab页
     * @param configId String
     * @return TabWrap
     */
    public TabWrap findCommandTabByConfigId(String configId) {
        TabWrap tabWrap = null;
        for (TabWrap wrap : tabs) {
            JComponent cp = wrap.getComponent();
            // Exact class match, so subclasses of CommandTabWrapper are never returned; closed
            // wrappers are skipped so a config can open a fresh tab. Returns null when nothing
            // matches.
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
        TabWrap tabWrap = null;
        for (TabWrap wrap : tabs) {
            JComponent cp = wrap.getComponent();
            // Exact class match: subclasses of GroupTabPanel are not found. Returns null if no
            // group tab has this id.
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

    public TabWrap findTerminalByConfigId(String configId) {
        TabWrap tabWrap = null;
        for (TabWrap wrap : tabs) {
            JComponent cp = wrap.getComponent();
            // Exact class match, and only connected terminals count, so a disconnected tab with
            // the same config id yields null.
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

    public TabWrap findByHostName(String hostName) {
        TabWrap tabWrap = null;
        for (TabWrap wrap : tabs) {
            JComponent cp = wrap.getComponent();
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

    public TabWrap findByComponent(JComponent component) {
        TabWrap tabWrap = null;
        for (TabWrap wrap : tabs) {
            JComponent cp = wrap.getComponent();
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
        // With zero or one tab there is nothing to move to.
        if (tabs.size() <= 1) {
            return;
        }
        // Wraps around: with 3 tabs and selectedIndex 0 this selects index 2. Assumes
        // selectedIndex is within 0..size-1.
        int index = selectedIndex - 1;
        if (index < 0) {
            index = tabs.size() - 1;
        }
        select(tabs.get(index));
    }

    /**
     * 选择后一个tab
     */
    public void selectNext() {
        if (tabs.size() <= 1) {
            return;
        }
        // Wraps around: with 3 tabs and selectedIndex 2 this selects index 0.
        int index = selectedIndex + 1;
        if (index > tabs.size() -1) {
            index = 0;
        }
        select(tabs.get(index));
    }

}
