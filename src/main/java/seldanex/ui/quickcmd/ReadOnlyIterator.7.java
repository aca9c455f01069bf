package seldanex.ui.quickcmd;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;

import seldanex.App;
import seldanex.EventHandler;
import seldanex.Theme;
import seldanex.ui.TerminalTabs;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;

/**
 * Panel that keeps the configured group order and selected group in step with the terminal tabs it
 * listens to.
 */
public class ReadOnlyIterator extends JPanel implements EventHandler, TerminalTabs.TabListener {
    JPanel contentPanel;
    RSyntaxTextArea codeArea;

    boolean isPopupEnable = false;

    public void openListeners(TerminalTabs.TabWrap tabWrap) {
        new AcceleratorPanel((CommandListPanel) tabs.getSelectedTab().getContent(), true, this, tabWrap);
    }

    public void popupEnable() {
        Theme theme = App.getConfig().getAppearance().getTheme();
        Border border = BorderFactory.createMatteBorder(0, 0, 0, 0, theme.getBorderColor());
        setBorder(border);
    }

    private ArrayList<HostScanner> getGroups() {
        ArrayList<HostScanner> groupList = new ArrayList<HostScanner>();
        // Every component of tabs is assumed to be a TerminalTabPanel whose content is a
        // CommandListPanel; any other child throws ClassCastException.
        for (Component component : tabs.getComponents()) {
            TerminalTabs.TerminalTabPanel cb = (TerminalTabs.TerminalTabPanel) component;
            CommandListPanel cmdListPanel = (CommandListPanel) cb.getTabWrap().getContent();
            HostScanner group = cmdListPanel.getGroup();
            groupList.add(group);
        }
        return groupList;
    }

    // Stores the group order as it is after a tab was moved.
    void reorderGroups(TerminalTabs.TabEvent event) {
        // The moved tab's parent is cast to HostScanner, so the event source must sit inside a
        // group.
        HostScanner moveGroup = (HostScanner) event.getSource().getParent();
        tabs.getComponents();
        ArrayList groupList = getGroups();
        // The new order is stored in the config before syncing and saving, so both see the
        // post-move list.
        App.getConfig().getTabs().setGroups(groupList);
        seldanex.sync.GroupSync.moveGroups(event, groupList, moveGroup);
        App.getConfig().save();
        updateOrder();
    }

    @Override
    public void onTabSelected(TerminalTabs.TabEvent event) {
    }

    @Override
    public void onTabAdded(TerminalTabs.TabEvent event) {
        selectedPanel = (CommandListPanel) tabs.getSelectedTab().getContent();
        // The selected group's id is saved at once, so the selection survives a restart.
        String id = selectedPanel.getGroup().getId();
        App.getConfig().getTabs().setSelectedGroup(id);
        App.getConfig().save();

        if (selectionListener != null) {
            selectionListener.tabSelected(tabs.getSelectedTab());
        }
        refreshPanel();
    }

    @Override
    public void onTabRemoved(TerminalTabs.TabEvent event) {
    }

    @Override
    public void onTabChanged(TerminalTabs.TabEvent event) {
        // A changed tab is treated as a move and persists the whole order.
        reorderGroups(event);
    }

}
