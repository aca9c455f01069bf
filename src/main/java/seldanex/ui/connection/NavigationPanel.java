/*
 * Hosts a single quick-connect panel centred near the top of a bordered tab. Opening a file and
 * refreshing both pass straight through to that panel. The TabWrap is only stored and handed back
 * for the tab framework.
 */
package seldanex.ui.connection;

import java.awt.Color;
import java.io.File;

import javax.swing.BorderFactory;

import seldanex.MainWindow;
import seldanex.ui.nav.connection.QuickConnectPanel;
import seldanex.ui.tabs.TabWrap;
import seldanex.ui.LayoutConfig;
import seldanex.ui.TerminalTabPanel;
import net.miginfocom.swing.MigLayout;

public class NavigationPanel
extends TerminalTabPanel {


    /**
     * Stays null until setTabWrap is called; this class only stores it and returns it.
     */
    TabWrap tabWrap;

    QuickConnectPanel quickConnectPanel;

    /**
     * 构造方法
     */
    public NavigationPanel() {
        setLayoutConfig_default(
                new LayoutConfig()
        );
        //设置面板边框
        setBorder(BorderFactory.createLineBorder(new Color(220, 220,220, 150)));

        //设置默认的布局
        setLayout(new MigLayout("inset 13%  20 10% 20,align center,aligny top",
            "[align center]", "[align center]"
            )
        );

        //new一个快捷路径
        quickConnectPanel = new QuickConnectPanel(this);
        // MigLayout's min:pref:max syntax gives the child a preferred size of 60% of this panel's
        // width and height.
        add(quickConnectPanel, "width :60%:,height :60%:,align center");

    }

    public void openFile(File file, MainWindow mainWindow){
        // The window is passed through so the quick-connect panel can open the connection
        // described by the file.
        quickConnectPanel.openConnection(file,mainWindow);
    }

    @Override
    public TabWrap getTabWrap() {
        return tabWrap;
    }

    @Override
    public void setTabWrap(TabWrap tabWrap) {
        this.tabWrap = tabWrap;
    }

    public void refresh() {
        // Rebuilds the server list inside the quick-connect panel.
        quickConnectPanel.loadServerList();
    }


}
