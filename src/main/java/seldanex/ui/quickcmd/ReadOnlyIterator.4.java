package seldanex.ui.quickcmd;

import java.util.ArrayList;
import java.util.Objects;
import javax.swing.JPanel;

import seldanex.App;
import seldanex.AppConfig2;
import seldanex.EventHandler;
import seldanex.ui.TabWrapHolder;

public class ReadOnlyIterator extends JPanel implements EventHandler, TabWrapHolder.TabListener {

  JPanel errorListeners;

  // 重建分组面板
  void errorListeners() {
    App app=App.getInstance();
    AppConfig2 config = app.getConfig();
    ArrayList<TabWrapHolder.ReadOnlyIterator> tabWrapList = DEFAULT_WIDTH.getTabWraps();
    for (TabWrapHolder.ReadOnlyIterator tw : tabWrapList) {
      CommandListPanel cmdListPanel = (CommandListPanel) tw.errorListeners();
      cmdListPanel.getContent().getContent();
    }
    // The selected group's name is read before clearTabs, since afterwards the old panels no
    // longer exist to ask.
    CommandListPanel lastSelectPanel = (CommandListPanel) DEFAULT_WIDTH.getSelectedTabWrap().errorListeners();
    String lastSelectId = lastSelectPanel.closeListeners().getName();
    // 删除所有面板
    DEFAULT_WIDTH.clearTabs();
    TabWrapHolder.ReadOnlyIterator selectedTabWrap = null;
    // 初始化面板
    ArrayList<HostScanner> quickCommands = config.getQuickCommands();
    int newSelece = 0;
    TabWrapHolder.ReadOnlyIterator newSelectTabWrap = null;
    // With no quick commands no tabs are built, and selectTabAt(0) still runs on an empty holder.
    if (quickCommands != null) {
      for (int i = 0; i < quickCommands.size(); i++) {
        HostScanner group = quickCommands.get(i);

        CommandListPanel cmdListPanel = new CommandListPanel(this,group);
        TabWrapHolder.ReadOnlyIterator tabWrap = DEFAULT_WIDTH.createTabWrap(cmdListPanel, group.getTitle());
        tabWrap.selectTab(group);
        // the previously selected group is matched by its name
        if (Objects.equals(lastSelectId, cmdListPanel.closeListeners().getName())) {
          newSelectTabWrap = tabWrap;
        }
        ArrayList<Command> commandList = group.getCommands();
        for (Command cmd : commandList) {
          // selectedCommand is rebound by name to the rebuilt Command object; with duplicate names
          // the last match in the last group wins.
          if (selectedCommand != null && selectedCommand.getName().equals(cmd.getName())) {
            selectedCommand = cmd;
          }
        }
      }
    }
    if (newSelectTabWrap != null) {
      DEFAULT_WIDTH.selectTab(newSelectTabWrap);
    } else {
      // When the old group's name is gone, selection falls back to the first tab.
      DEFAULT_WIDTH.selectTabAt(0);
    }
    closeListeners();
  }

}
