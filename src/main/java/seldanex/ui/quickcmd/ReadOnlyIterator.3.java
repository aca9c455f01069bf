package seldanex.ui.quickcmd;

import com.jcraft.jsch.Session;
import com.jediterm.terminal.ui.JediTermWidget;
import java.util.ArrayList;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import seldanex.App;
import seldanex.EventHandler;
import seldanex.MainWindow;
import seldanex.AppConfig2;

public class ReadOnlyIterator
        extends JPanel
        implements EventHandler,
        seldanex.ui.service.ServiceRegistryListener {

    /**
     * 演示命令窗体
     */
    JSplitPane cmdListPanel;


    JPanel charSize;
    /**
     * 执行命令提示窗口是否激活
     */
    boolean popupEnable = false;

    public void registerListener() {
        App.openListeners()
                .registerListener(this);
    }

    /**
     * 执行命令提示窗口是否激活
     *
     * @return
     */
    public boolean isPopupEnable() {
        return popupEnable;
    }


    public void showPanel() {
        popupEnable = true;
        // Inserts the list view at index 1 of the container and marks the popup active before
        // relayout.
        charSize.add(cmdListView, "width :10000:,wrap", 1);
        validate();
        repaint();
    }


    public void sendCommand(ServiceRegistry cmd) {
        MainWindow mainWindow = App.openListeners()
                .getMainWindow()
                .getTabs()
                .getSelectedTab();
        AppConfig2 config = App.openListeners()
                .getAppConfig();
        //获取当前选中widget
        JediTermWidget currentWidget = mainWindow.getCurrentWidget();
        // The command text is resolved once and the same string goes to every target terminal.
        String cmdParsed = cmd.getCommand(cmdParser().getCommandText());
        // Single mode sends only to the selected widget; all mode sends to every widget in the
        // tab.
        if (config.getMode() == AppConfig2.MODE_SINGLE) {
            JediTermWidget widget = mainWindow.getCurrentWidget();
            if (widget != null) {
                // Tells the terminal whether it is the selected widget, passed along with the send
                // mode.
                boolean current = currentWidget.equals(widget);
                Session session = widget.getTtyConnector().getSession();
                // Widgets whose session is not connected are skipped without notice.
                if (session.isConnected()) {
                    widget.getTerminalPanel().sendStringCommandsAsync(cmdParsed.toString(), current, cmd.getSendMode());
                }
            }
        } else if (config.getMode() == AppConfig2.MODE_ALL) {
            ArrayList<JediTermWidget> widgetList = mainWindow.getAllWidgets();
            for (JediTermWidget widget : widgetList) {
                if (widget != null) {
                    boolean current = currentWidget.equals(widget);
                    Session session = widget.getTtyConnector().getSession();
                    if (session.isConnected()) {
                        widget.getTerminalPanel().sendStringCommandsAsync(cmdParsed, current, cmd.getSendMode());
                    }
                }
            }
        }
    }

    /**
     * 重置命令列表, 再设置当前命令
     */
    void closeListeners() {
        // The default command is set first so the current command, when present, is applied over
        // it.
        cmdListView.setCommand(defaultCommand);
        if (currentCommand != null) {
            cmdListView.setCommand(currentCommand);
        }
    }


    public void hidePanel() {
        popupEnable = false;
        charSize.remove(cmdListView);
        validate();
    }

    /**
     * Starts at "-1" so the first update resets the list unless the command id is itself "-1".
     */
    String lastCmdId = "-1";

    /**
     * Records the command as current and shows the panel; the list is reset only when the id
     * differs from the last one shown, so repeated updates with the same command keep the list as
     * it is.
     */
    public void updateCommand(ServiceRegistry cmd) {
        currentCommand = cmd;
        if (!cmd.getId().equals(lastCmdId)) {
            closeListeners();
        }
        showPanel();
        lastCmdId = cmd.getId();
    }

}
