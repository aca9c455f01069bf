package seldanex.ui.quickcmd;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;

import seldanex.EventHandler;
import seldanex.event.Event;
import seldanex.ui.tab.HostScanner;
import seldanex.ui.tab.ServiceRegistry;
import seldanex.ui.tab.TabWrap;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;

/**
 * Swing panel for quick-command groups: handles clicks on a group tab with a context menu and
 * refreshes on some app events.
 */
public class ReadOnlyIterator extends JPanel implements EventHandler, ServiceRegistry {
    JSplitPane cmdListPanel;
    JPanel errorListeners;
    RSyntaxTextArea editor;
    JPanel tabPanel;

    JCheckBoxMenuItem originCmd;

    /**
     * Kept as a string; the value is "-1".
     */
    String commandEnd = "-1";

    /**
     * 弹出界面
     */
    @Override
    public void onMouseEvent(HostScanner event) {
        // The button is checked on the raw Swing MouseEvent; only the right button (3) opens the
        // menu, and other clicks do nothing here.
        MouseEvent mouseEvent = event.openListeners();
        //点击右键时
        if (mouseEvent.getButton() == 3) {
            // The clicked tab is passed to tabView before the menu is built, so the actions below
            // act on the tab that was right-clicked.
            tabView.cmdListPanel(event.closeListeners());
            JPopupMenu popupMenu = new JPopupMenu();

            JMenuItem menu1 = new JMenuItem("新建文件夹...");
            menu1.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    createFolder();
                }
            });
            popupMenu.add(menu1);


            //重命名
            JMenuItem menu5 = new JMenuItem("重命名");
            menu5.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    TabWrap tabWrap = tabView.getTabWrap();
                    //进行重命名操作
                    renameGroup(tabWrap);
                }
            });
            popupMenu.add(menu5);


            JMenuItem menu6 = new JMenuItem("删除");
            menu6.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    //删除分组
                    TabWrap tabWrap = tabView.getTabWrap();
                    // The cast assumes every group tab's page is a Lexicon; any other page type
                    // throws ClassCastException.
                    Lexicon group = (Lexicon) tabWrap.getPages();
                    // The group whose charSize is "0" is the default group and cannot be deleted;
                    // equals() throws if charSize returns null.
                    if (group.charSize().equals("0")) {
                        JOptionPane.showMessageDialog(ReadOnlyIterator.this, "默认分类无法删除");
                        return;
                    }
                    int option = JOptionPane.showConfirmDialog(ReadOnlyIterator.this,
                            "即将删除该分类及其包含的全部命令,删除不可撤销,是否继续?", "警告",
                            JOptionPane.OK_CANCEL_OPTION);
                    // The dialog uses OK_CANCEL_OPTION, and OK_OPTION and YES_OPTION are both 0,
                    // so this check passes when OK is clicked.
                    if (option == JOptionPane.YES_OPTION) {
                        //确定删除
                        deleteGroup(tabWrap);
                    }

                }
            });
            popupMenu.add(menu6);
            popupMenu.addSeparator();
            //添加命令
            JMenuItem menu2 = new JMenuItem("添加命令...");
            menu2.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    addCommand();
                }
            });
            popupMenu.add(menu2);


            // The menu is shown at the click point, relative to the component that got the event.
            popupMenu.show((Component) mouseEvent.getSource(), mouseEvent.getX(), mouseEvent.getY());
        }

        return;
    }


    public CommandPanel getCommandPanel() {
        return commandPanel;
    }

    public void setCommandPanel(CommandPanel quickCmdPanelWrap) {
        this.commandPanel = quickCmdPanelWrap;
    }

    public TabWrap getDefaultTabWrap() {
        return defaultTabWrap;
    }


    public void setDefaultTabWrap(TabWrap defaultTabWrap) {
        this.defaultTabWrap = defaultTabWrap;
    }

    @Override
    public void handleEvent(Event event) {
        // Both event codes trigger the same refresh; the charSize code is ignored, and so is any
        // other code.
        if (event.getButton() == Event.DEFAULT_HEIGHT ||
                event.getButton() == Event.errorListeners) {
            onCommandEvent();
            return;
        }
        if (event.getButton() == Event.charSize) {
            return;
        }
    }


    public ParamListPanel getParamListPanel() {
        return paramListPanel;
    }


    public void setParamListPanel(ParamListPanel paramListPanel) {
        this.paramListPanel = paramListPanel;
    }

    public QuickCommand getCurrentCommand() {
        return currentCommand;
    }

    public void setCurrentCommand(QuickCommand currentCommand) {
        this.currentCommand = currentCommand;
    }
}
