/*
 * Builds the right-click menu for one tab, with three items that each pass their click to the
 * given TabBar: close this tab, close every other tab, or close all tabs.
 */
package seldanex.ui.tabs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * 标签右键菜单
 */
public class TabPopupMenu extends JPopupMenu {
    private static final long serialVersionUID = 1L;

    public TabPopupMenu(TabBar tabBar, TabWrap tabWrap, TabButton tabButton) {
        JMenuItem closeItem = new JMenuItem("关闭");
        // The enabled state is read once, when the menu is built, so a later change to the
        // button's close setting does not reach a menu that already exists.
        closeItem.setEnabled(tabButton.isCloseEnabled());
        closeItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                tabBar.closeTab(tabWrap);
            }
        });
        add(closeItem);

        JMenuItem closeOthersItem = new JMenuItem("关闭其他");
        closeOthersItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                tabBar.closeOthers(tabWrap);
            }
        });
        add(closeOthersItem);

        JMenuItem closeAllItem = new JMenuItem("关闭全部");
        closeAllItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                tabBar.closeAll();
            }
        });
        add(closeAllItem);
    }
}
