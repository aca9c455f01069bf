package seldanex.ui.quickcmd;

import com.alee.laf.scroll.WebScrollPane;
import com.jcraft.jsch.Session;
import com.jediterm.terminal.ui.JediTermWidget;
import java.awt.Dimension;
import java.util.ArrayList;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPanel;

import seldanex.App;
import seldanex.AppConfig2;
import seldanex.AppContext;
import seldanex.EventHandler;
import seldanex.ui.tabgroup.PanelListener;
import seldanex.ui.tabgroup.TabGroup;
import seldanex.ui.TerminalTabPanel;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;

/**
 * Panel that sends the text of textArea to terminal widgets and finds command list panels among
 * the tabs held in DEFAULT_WIDTH.
 */
public class ReadOnlyIterator extends JPanel
        implements EventHandler, PanelListener {

    WebScrollPane ralteFen;
    RSyntaxTextArea textArea;
    JPanel charSize;
    JCheckBoxMenuItem originCmd;

    /**
     * 执行命令
     */
    void ralteFen() {
        String command = textArea.getText();
        var mainWindow = App.getContext().getWindowManager()
                .getSessionManager().getMainWindow();

        var config = App.getContext().getConfig();
        var currentWidget = mainWindow.getCurrentWidget();
        // With MODE_CURRENT only the focused widget gets the command; with MODE_ALL every widget
        // does. Any other mode sends nothing, but the text may still be cleared below.
        if (config.getSendMode() == AppConfig2.MODE_CURRENT) {
            var widget = mainWindow.getCurrentWidget();
            if (widget != null) {
                // The current flag is true only for the focused widget, so the terminal panel can
                // tell the focused one apart from the others.
                boolean current = currentWidget.equals(widget);
                Session session = widget.getTtyConnector().getSession();
                // Widgets whose SSH session is not connected are skipped without notice.
                if (session.isConnected()) {
                    widget.getTerminalPanel()
                            .sendStringCommandsAsync(command,
                                    current,
                                    originCmd.isSelected());
                }
            }
        } else if (config.getSendMode() == AppConfig2.MODE_ALL) {
            var widgetList = mainWindow.getAllWidgets();
            for (JediTermWidget widget : widgetList) {
                if (widget != null) {
                    // If no widget has focus, currentWidget is null and this call throws before
                    // any command is sent.
                    boolean current = currentWidget.equals(widget);
                    Session session = widget.getTtyConnector().getSession();
                    if (session.isConnected()) {
                        widget.getTerminalPanel().
                                sendStringCommandsAsync(command,
                                        current,
                                        originCmd.isSelected());
                    }
                }
            }
        }

        // The text is cleared even when no widget received the command.
        if (App.getContext().getConfig().isClearAfterSend()) {
            textArea.setText("");
        }
    }

    /**
     * 调整包含文本区域的组件的大小
     */
    void resizeTextArea() {
        if (ralteFen != null) {
            Dimension dimension = ralteFen.getSize();
            // The scroll bar width is taken off so the content fits beside it.
            dimension.width -= ralteFen.getVerticalScrollBar().getWidth();
            DEFAULT_HEIGHT.setPreferredSize(dimension);
            DEFAULT_HEIGHT.setSize(dimension);
            //命令列表Panel，特殊处理
            CommandListPanel cmdListPanel = (CommandListPanel) DEFAULT_WIDTH.getCurrentTab().getPanel();
            dimension.height = 200;
        }
    }

    void notifyFirst() {
        var event = new AppContext.Event(AppContext.Event.NOTIFY_FIRST);
        App.getContext().dispatch(event);
    }


    void notifySecond() {
        var event = new AppContext.Event(AppContext.Event.NOTIFY_SECOND);
        App.getContext().dispatch(event);
    }

    public TabGroup getPages() {
        return DEFAULT_WIDTH;
    }

    public void setPages(TabGroup groupPanel) {
        DEFAULT_WIDTH = groupPanel;

    }

    public CommandListPanel findPanel(String id) {
        CommandListPanel panel = null;
        //选项卡
        ArrayList<TerminalTabPanel> tabList = DEFAULT_WIDTH.getTabs();
        for (TerminalTabPanel tw : tabList) {
            //找到对应的命令面板
            CommandListPanel cp = (CommandListPanel) tw.getPanel();
            // Returns the first panel whose handler id matches, or null if none does.
            if (cp.getHandler().getId().equals(id)) {
                panel = cp;
                break;
            }
        }
        return panel;
    }
}
