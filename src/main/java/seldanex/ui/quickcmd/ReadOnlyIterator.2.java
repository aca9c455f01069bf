package seldanex.ui.quickcmd;

import com.alee.laf.menu.MenuBarStyle;
import com.alee.laf.menu.WebMenuBar;
import com.alee.laf.scroll.WebScrollPane;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;

import seldanex.App;
import seldanex.AppConfig2;
import seldanex.AppFonts;
import seldanex.EventHandler;
import seldanex.platform.OsInfo;
import seldanex.ui.tabs.TabHost;
import seldanex.ui.tabs.TabWrap;
import seldanex.ui.TerminalTabPanel;

import net.miginfocom.swing.MigLayout;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rsyntaxtextarea.SyntaxConstants;
import org.fife.ui.rtextarea.RTextScrollPane;

public class ReadOnlyIterator extends JPanel implements EventHandler, TabHost {

  // UI Components
  JSplitPane cmdListPanel;          // Split pane between command tabs and editor
  JPanel errorListeners;            // Command tabs panel
  WebScrollPane ralteFen;     // Command list scroll pane
  RSyntaxTextArea cmdEditor;        // Command input text area
  JPanel toolPanel;                 // Left panel of the split
  JCheckBoxMenuItem originCmd;      // CR append checkbox

  boolean popupEnable = false;
  String commandEnd = "-1";

  public ReadOnlyIterator(QuickCommand quickCmdPanelWrap) {
    AppConfig2 config = App.getTheme().getConfig();
    openListeners = quickCmdPanelWrap;
    setOpaque(false);
    // Setup layout
    setLayout(new MigLayout("insets 0 0 0 0 ", "[]0[]", "[]0[]"));

    setMinimumSize(new Dimension(0, 0));
    // A zero minimum and a very large preferred size let the MigLayout parent stretch this panel
    // to fill whatever space it gets.
    setPreferredSize(new Dimension(10000, 10000));

    // Create split pane (left: command tabs, right: editor)
    cmdListPanel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    cmdListPanel.setOpaque(false);
    // Set resize weight (left component gets all extra space)
    cmdListPanel.setResizeWeight(1.0);

    cmdListPanel.setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createMatteBorder(1, 1, 0, 1,new Color(200,200,200)),
            BorderFactory.createEmptyBorder(3,3,0,0)
    ));
    // Add split pane with large size constraints
    add(cmdListPanel, "width :10240:, height :10240:");
    // The listener is registered before the saved divider location is applied below, so restoring
    // that position also writes it back to the config. Every drag updates the in-memory config,
    // but nothing here calls saveConfig.
    cmdListPanel.addPropertyChangeListener(JSplitPane.DIVIDER_LOCATION_PROPERTY, new PropertyChangeListener() {
      @Override
      public void propertyChange(PropertyChangeEvent pce) {
        // Save divider position to configuration
        AppConfig2 config = App.getTheme().getConfig();
        int width = cmdListPanel.getDividerLocation();
        config.setDividerLocation(width);
      }
    });

    // Create panel for command tabs
    errorListeners = new JPanel(new MigLayout("insets 0 0 0 0 ", "[]0[]", "[]0[]"));
    errorListeners.setOpaque(false);

    // Create left panel of the split
    toolPanel = new JPanel();
    toolPanel.setOpaque(false);
    toolPanel.setLayout(new MigLayout("insets 0 0 0 0", "[]0[]", "[]0[]"));
    toolPanel.add(errorListeners, "wrap");
    hostScanner = new HostScanner(this);
    cmdListPanel.setTopComponent(toolPanel);

    // Create panel for editor (bottomComponent of split)
    JPanel editorPanel = new JPanel(new MigLayout("insets 0 0 0 0 ", "[]3[]", "[]0[]"));
    editorPanel.setOpaque(false);
    cmdListPanel.setBottomComponent(editorPanel);
    JLabel label = new JLabel("命令编辑器");
    label.setOpaque(true);
    label.setBackground(new Color(245, 245, 245));
    label.setBorder(BorderFactory.createEmptyBorder(0, 30, 0, 0));
    label.setForeground(new Color(100, 100, 100));

    editorPanel.add(label, "width :10000:,wrap");

    // Create rich text syntax editor
    cmdEditor = new RSyntaxTextArea();
    // The Unix shell style is used so that commands typed here get shell highlighting.
    cmdEditor.setSyntaxEditingStyle(SyntaxConstants.SYNTAX_STYLE_UNIX_SHELL);
    cmdEditor.setCodeFoldingEnabled(true);
    cmdEditor.setMarkOccurrences(true);
    cmdEditor.setAutoscrolls(false);
    cmdEditor.setLineWrap(true);
    cmdEditor.setCurrentLineHighlightColor(new Color(240, 245, 255));
    cmdEditor.setFont(AppFonts.editorFont);
    cmdEditor.setBackground(new Color(255, 255, 255));

    KeyStroke ks = KeyStroke.getKeyStroke('\n', 0, false);
    KeyStroke ks1 = KeyStroke.getKeyStroke('\n', 17, false);

    cmdEditor.addKeyListener(new KeyListener() {
      @Override
      public void keyTyped(KeyEvent e) {

      }

      @Override
      public void keyReleased(KeyEvent e) {

      }

      @Override
      public void keyPressed(KeyEvent e) {
        // Check send mode configuration
        boolean needControl = App.getTheme().getConfig().getSendMode() == AppConfig2.CTRL_ENTER;
        boolean sendCommand = false;

        // Handle Enter key for sending command
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
          if (needControl) {
            // Require Ctrl+Enter or Meta+Enter
            if (e.isControlDown() || e.isMetaDown()) {
              sendCommand = true;
            }
          } else {
            // Send on plain Enter
            sendCommand = true;
          }
        }

        if (sendCommand) {
          // Consume event and send command
          e.consume();
          sendCommand();
        }
      }
    });
    RTextScrollPane scrollPane = new RTextScrollPane(cmdEditor);

    scrollPane.setOpaque(false);
    scrollPane.getViewport().setOpaque(false);
    scrollPane.setBorder(BorderFactory.createLineBorder(new Color(220, 220, 220), 1));
    // Add editor scroll pane to editor panel, dock to fill
    editorPanel.add(scrollPane, "width :10240:, height :10240:,wrap");

    JPanel p2 = new JPanel(new MigLayout("insets 0 0 0 2",
            "[]0[]"
            , "[]0[]"));
    p2.setOpaque(false);
    editorPanel.add(p2, "align center");

    JPanel p2b = new JPanel(new MigLayout("insets 0 0 0 0", "[]0[]1[]", "[]0[]"));
    p2b.setOpaque(false);

    // MenuBar options
    p2.add(p2b, "height ::,width ::");
    WebMenuBar optionBar = new WebMenuBar();
    optionBar.setMenuBarStyle(MenuBarStyle.standalone);
    p2b.add(optionBar);

    JMenu optionMenu = new JMenu("选项");
    optionMenu.setMargin(new Insets(0, 0, 0, 0));
    optionBar.add(optionMenu);
    // Create radio button group for exclusive selection
    javax.swing.ButtonGroup bg = new javax.swing.ButtonGroup();

    JRadioButtonMenuItem item1 = new JRadioButtonMenuItem("按Enter发送");
    item1.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        // Set Enter send mode
        App.getTheme().getConfig().setSendMode(AppConfig2.ENTER);
        App.getTheme().saveConfig();
      }

    });

    bg.add(item1);

    String text = "按Ctrl+Enter发送";
    if (OsInfo.isMac()) {
      text = "按Command+Return发送";
    }

    JMenuItem item3 = new JMenuItem(text);
    item3.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        // Set Ctrl+Enter send mode
        App.getTheme().getConfig().setSendMode(AppConfig2.CTRL_ENTER);
        App.getTheme().saveConfig();
      }
    });
    bg.add(item3);

    optionMenu.add(item3);

    // Set selected menu item based on current configuration
    if (config.getSendMode() == AppConfig2.CTRL_ENTER) {
      item3.setSelected(true);
    } else if (config.getSendMode() == AppConfig2.ENTER) {
      item1.setSelected(true);
    }
    optionMenu.addSeparator();
    // Clear after send option
    JCheckBoxMenuItem item4 = new JCheckBoxMenuItem("发送后清空", config.isClearAfterSend());
    item4.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        // Toggle clear after send
        App.getTheme().getConfig().setClearAfterSend(item4.isSelected());
        App.getTheme().saveConfig();
      }
    });
    optionMenu.add(item4);

    // Ignore blank lines option

    JCheckBoxMenuItem item5 = new JCheckBoxMenuItem("忽略空行", config.isIgnoreBlankLine());
    item5.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        // Toggle ignore blank lines
        App.getTheme().getConfig().setIgnoreBlankLine(item5.isSelected());
        App.getTheme().saveConfig();
      }
    });
    originCmd = new JCheckBoxMenuItem("末尾添加回车符CR", config.isAppendCr());
    originCmd.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        // Toggle append CR
        App.getTheme().getConfig().setAppendCr(originCmd.isSelected());
        App.getTheme().saveConfig();
      }
    });
    optionMenu.add(originCmd);

    JPanel p2a = new JPanel(new MigLayout("insets 0 0 0 0 ", "[]3[]", "[]0[]"));
    p2a.setOpaque(false);
    p2a.add(new JLabel("发送到"));
    JComboBox<String> list2 = new JComboBox<>();
    p2a.setOpaque(false);
    list2.addItem("当前会话");
    list2.addItem("全部会话");
    p2a.add(list2);
    p2.add(p2a);
    // Scope is stored 1-based: 1 = current session, 2 = all sessions
    if (config.getTargetScope() == 1) {
      list2.setSelectedIndex(0);
    } else if (config.getTargetScope() == 2) {
      list2.setSelectedIndex(1);
    }
    list2.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        // Save target scope selection
        App.getTheme().getConfig().setTargetScope(list2.getSelectedIndex() + 1);
        App.getTheme().saveConfig();
      }
    });

    // Create send button for the editor
    JButton sendButton = new JButton("发送");
    sendButton.setBorder(BorderFactory.createEmptyBorder(5, 15, 5, 18));
    p2.add(sendButton);
    sendButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        // Send the editor's command
        sendCommand();
      }
    });
    // Create tab container for commands

    tabPanel = new TerminalTabPanel();
    tabPanel.setOpaque(false);
    tabPanel.setEditable(true);
    tabPanel.setTabListener(this);
    // A minimum width of 0 lets the split divider shrink this side fully, while 10240 lets it take
    // all spare width.
    errorListeners.add(tabPanel, "width 0:10240:,height ::,growx,growy,wrap");
    tabPanel.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseReleased(MouseEvent e) {
        super.mouseReleased(e);
        // Right-click menu
        if (e.getButton() == MouseEvent.BUTTON3) {
          JPopupMenu popupMenu = new JPopupMenu();
          JMenuItem menu1 = new JMenuItem("新建文件夹...");
          menu1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
              // Create new folder
              createFolder();
            }
          });
          popupMenu.add(menu1);
          popupMenu.addSeparator();
          JMenuItem menu2 = new JMenuItem("添加命令...");
          menu2.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
              // Add new command
              addCommand();
            }
          });
          popupMenu.add(menu2);
          popupMenu.show(tabPanel, e.getX(), e.getY());
        }
      }
    });
    String selectId = App.getTheme().getConfig().getSelectedId();

    TabWrap selectedTabWrap = null;
    ArrayList<CommandGroup> quickCommands = config.getQuickCommands();
    if (quickCommands != null) {
      for (int i = 0; i < quickCommands.size(); i++) {
        CommandGroup folder = quickCommands.get(i);
        // Create folder tab with command list panel
        CommandListPanel folderWrap = new CommandListPanel(this, folder);
        TabWrap tabWrap = tabPanel.createTab(folderWrap, folder.getTitle());
        tabWrap.setGroup(folder);
        // getId() must not be null here. A null selectId simply never matches. If several folders
        // share the selected id, the last one wins.
        if (folder.getId().equals(selectId)) {
          selectedTabWrap = tabWrap;
          closeListeners = selectedTabWrap;
        }

      }
    }

    // When no folder matches the saved id, neither the tab panel nor the wrapper gets an explicit
    // selection.
    if (selectedTabWrap != null) {
      tabPanel.setSelectedTab(selectedTabWrap);
      quickCmdPanelWrap.setSelectedTab(selectedTabWrap);
    }
    // The default tab is fetched only after all folder tabs are created and the selection is set,
    // and it becomes the viewport content of the list scroll pane.
    defaultTab = tabPanel.getDefaultTab();
    defaultTab.setOpaque(false);

    ralteFen = new WebScrollPane(defaultTab);

    ralteFen.setOpaque(false);
    ralteFen.getViewport().setOpaque(false);
    ralteFen.setShadeWidth(0);
    ralteFen.setBorder(BorderFactory.createLineBorder(new Color(220, 220, 220), 1));

    // Each wheel or arrow step scrolls 25 pixels instead of the default small increment.
    ralteFen.getVerticalScrollBar().setUnitIncrement(25);
    // With horizontal scrolling disabled, content width follows the viewport. Resizes are then
    // relayouted through updateLayout() in the listener below.
    ralteFen.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    ralteFen.addComponentListener(new ComponentListener() {
      @Override
      public void componentResized(ComponentEvent e) {
        // Update layout when resized
        updateLayout();
      }

      @Override
      public void componentMoved(ComponentEvent e) {

      }

      @Override
      public void componentShown(ComponentEvent e) {

      }

      @Override
      public void componentHidden(ComponentEvent e) {

      }
    });
    // The list scroll pane is added under the tab strip inside the same wrapping column, so the
    // tabs sit above the command list.
    errorListeners.add(ralteFen, "width 0:10240:,height :10240:," + ",,wrap");
    // The tab panel is given the scroll pane only after the pane is added to its parent.
    tabPanel.setScrollPane(ralteFen);

    // Create second send button panel
    JPanel p1 = new JPanel(new MigLayout("insets 0 0 0 2", "[]0[]3[]", "[]0[]"));

    p1.setOpaque(false);
    p1.add(new JLabel("发送到"));
    JComboBox<String> list1 = new JComboBox<>();

    list1.setOpaque(false);
    list1.addItem("当前会话");
    list1.addItem("全部会话");
    // This uses a separate config key from the editor's target scope but the same 1-based mapping.
    // Unknown values again fall back to the first item, and the listener is added afterwards so
    // the initial selection does not trigger a save.
    if (config.getQuickCmdTargetScope() == 1) {
      list1.setSelectedIndex(0);
    } else if (config.getQuickCmdTargetScope() == 2) {
      list1.setSelectedIndex(1);
    }
    list1.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        App.getTheme().getConfig().setQuickCmdTargetScope(list1.getSelectedIndex() + 1);
        App.getTheme().saveConfig();
      }
    });
    p1.add(list1);
    JButton sendButton1 = new JButton("发送");
    sendButton1.setBorder(BorderFactory.createEmptyBorder(5, 15, 5, 18));
    p1.add(sendButton1);
    sendButton1.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        hostScanner.sendCommandToAll();
      }
    });
    // The quick-command send row sits below the command tabs in the left side of the split.
    toolPanel.add(p1, "align center,wrap");

    // This runs after the tabs, scroll pane and both send panels are built, and before the divider
    // location is restored.
    afterInit();

    // Set saved divider position
    cmdListPanel.setDividerLocation(config.getDividerLocation());
    // The panel registers itself with the theme only at the very end, once it is fully
    // constructed.
    App.getTheme().setQuickCmdPanel(this);
  }

}
