package seldanex.ui.quickcmd;

import java.util.ArrayList;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPanel;

import seldanex.App;
import seldanex.EventHandler;
import seldanex.quickcmd.GroupOrder;
import seldanex.quickcmd.Syncer;
import seldanex.ui.tabs.TabHost;
import seldanex.ui.tabs.TabWrap;

public class ReadOnlyIterator extends JPanel implements EventHandler, TabHost {

    JCheckBoxMenuItem originCmd;

    /**
     * Adds a named group to the command store, saves it, and opens a tab showing its command list.
     */
    void addGroup(String name) {
        HostScanner group = new HostScanner();
        group.setName(name);
        // This requires at least one existing group, because an empty list makes the lookup of the
        // last group throw.
        ArrayList<HostScanner> groupList = getGroupList();
        // the new group is ordered after the last existing one
        HostScanner lastGroup = groupList.get(groupList.size() - 1);
        group.setOrder(GroupOrder.nextOrder(lastGroup.getOrder()));
        // The group is saved before its tab is built, so the stored list already holds it when the
        // panel opens.
        App.getCommandStore().getGroups().getList().add(group);
        App.getCommandStore().save();

        CommandListPanel cmdListPanel = new CommandListPanel(this, group);
        TabWrap tabWrap = groupTabs.wrap(cmdListPanel,
                group.getTitle());
        tabWrap.setGroup(group);
        refresh();
    }

    void renameGroup(TabWrap tabWrap, HostScanner group, String name) {
        group.setName(name);
        // The name is set on both the passed group and the stored group with the same id, and only
        // the stored state is saved.
        HostScanner group2 = App.getCommandStore().getGroups().findGroup(group.getId());
        group.setUpdatedAt(System.currentTimeMillis());
        group2.setName(name);
        tabWrap.setTitle(name);
        tabWrap.setGroup(group2);
        App.getCommandStore().save();
        tabWrap.getTabPanel().addTab(tabWrap);
        refresh();
    }

    public void showNewGroupDialog() {
        new ConnectionTable(this, false, null);
    }

    public void editGroup(TabWrap tabWrap) {
        new ConnectionTable(this, true, tabWrap);
    }

    public void removeGroup(TabWrap tabWrap) {
        HostScanner group = (HostScanner) tabWrap.getGroup();
        // The group is removed from the store and saved before its tab is closed.
        App.getCommandStore().getGroups().removeById(group.getId());
        App.getCommandStore().save();
        groupTabs.removeFromTabs(tabWrap);
        App.getCommandStore().getSorter().insert(group.getId(), group.getTitle(),
                Syncer.SORT_KEY);
        App.getCommandStore().getTheme().applyAll();
        refresh();
    }

    public void originCommandSelected() {
        new AcceleratorPanel((CommandListPanel) groupTabs.current().getOwner(), false, this, null);
    }
}
