/*
 * Builds the quick-command side panel as a horizontal split. The left side holds a tab bar of
 * command groups loaded from the app config, a scrolling list and its own send controls. The right
 * side holds a shell-syntax editor with a send-mode menu, a target selector and a send button.
 * Both send paths find the enclosing MainWindow and pass text to sendStringCommandsAsync, either
 * on the current widget or on every widget whose jsch Session is connected, and each path reads
 * its own scope setting. Creating, renaming, deleting and moving groups edits the config, saves it
 * and then calls refresh, which closes every tab and rebuilds them from the config. showCommand
 * stores currentCommand and inserts the ParamListPanel; the panel also registers as an App event
 * handler so that QUICK_COMMANDS_CHANGED triggers refresh.
 */
package seldanex.ui.quickcmd;

import com.alee.laf.menu.MenuBarStyle;
import com.alee.laf.menu.WebMenuBar;
import com.alee.laf.scroll.WebScrollPane;
import com.jcraft.jsch.Session;
import com.jediterm.terminal.ui.JediTermWidget;
import java.awt.Color;
import java.awt.Component;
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
import java.util.Objects;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSplitPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import net.miginfocom.swing.MigLayout;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rsyntaxtextarea.SyntaxConstants;
import org.fife.ui.rtextarea.RTextScrollPane;
import seldanex.App;
import seldanex.AppConfig2;
import seldanex.AppFonts;
import seldanex.EventHandler;
import seldanex.MainWindow;
import seldanex.Theme;
import seldanex.event.AppEvent;
import seldanex.ui.command.CommandPanel;
import seldanex.ui.tabs.TabButton;
import seldanex.util.OrderUtil;

/**
 * Acts as the App event handler and as the TabListener of its own group tab bar, so tab
 * selections, moves and right-clicks come back into this class.
 */
public class QuickCommandPanel extends JPanel implements EventHandler, seldanex.ui.tabs.TabListener {
	private static final long serialVersionUID = -3246109907597691146L;

	/**
	 * Wrapper handed in by the constructor; it is told which tab was selected at start-up and is
	 * exposed through the getter and setter.
	 */
	CommandPanel commandPanel;

	JSplitPane commandEditor;

	JPanel eastPanel;

	WebScrollPane statusScroll;

	RSyntaxTextArea commandNotes;

	JPanel operationPanel;

	CommandListPanel primaryInputPanel;

	JCheckBoxMenuItem metadata;

  // UI Components
  JSplitPane splitPane;          // Split pane between command tabs and editor
  JPanel tabsPanel;            // Command tabs panel
  WebScrollPane listScroll;     // Command list scroll pane
  RSyntaxTextArea cmdEditor;        // Command input text area
  JPanel toolPanel;                 // Left panel of the split
  JCheckBoxMenuItem appendCrItem;      // CR append checkbox

  /**
   * True from showPanel until hidePanel, that is, while the ParamListPanel sits inside
   * paramContainer.
   */
  boolean popupEnable = false;
  String commandEnd = "-1";

  /**
   * Builds the whole component tree in one pass and reads the current config for the initial menu,
   * scope and divider states. Each control writes its change straight back to the config and calls
   * saveConfig.
   */
  public QuickCommandPanel(CommandPanel quickCmdPanelWrap) {
    AppConfig2 config = App.getInstance().getConfig();
    commandPanel = quickCmdPanelWrap;
    setOpaque(false);
    // Setup layout
    setLayout(new MigLayout("insets 0 0 0 0 ", "[]0[]", "[]0[]"));

    setMinimumSize(new Dimension(0, 0));
    // The oversized preferred size, together with the "width :10240:" constraints below, lets
    // MigLayout stretch the panel to whatever space the parent gives it.
    setPreferredSize(new Dimension(10000, 10000));

    // Create split pane (left: command tabs, right: editor)
    splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    splitPane.setOpaque(false);
    // Set resize weight (left component gets all extra space)
    splitPane.setResizeWeight(1.0);

    // Matte border on top, left and right only, plus a small inner padding on the top and left.
    splitPane.setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createMatteBorder(1, 1, 0, 1,new Color(200,200,200)),
            BorderFactory.createEmptyBorder(3,3,0,0)
    ));
    // Add split pane with large size constraints
    add(splitPane, "width :10240:, height :10240:");
    // Runs on every divider move, including the setDividerLocation call at the end of the
    // constructor. It stores the location in the config object but makes no saveConfig call
    // itself.
    splitPane.addPropertyChangeListener(JSplitPane.DIVIDER_LOCATION_PROPERTY, new PropertyChangeListener() {
      @Override
      public void propertyChange(PropertyChangeEvent pce) {
        // Save divider position to configuration
        AppConfig2 config = App.getInstance().getConfig();
        int width = splitPane.getDividerLocation();
        config.setDividerLocation(width);
      }
    });

    // Create panel for command tabs
    tabsPanel = new JPanel(new MigLayout("insets 0 0 0 0 ", "[]0[]", "[]0[]"));
    tabsPanel.setOpaque(false);

    // Create left panel of the split
    toolPanel = new JPanel();
    toolPanel.setOpaque(false);
    toolPanel.setLayout(new MigLayout("insets 0 0 0 0", "[]0[]", "[]0[]"));
    toolPanel.add(tabsPanel, "wrap");
    // showPanel inserts the parameter panel into this container at index 1. By then tabsPanel is
    // child 0 and the p1 send row is child 1, so the parameters appear between the group list and
    // the lower send button.
    paramContainer = toolPanel;
    // In a HORIZONTAL_SPLIT the top component is shown on the left and the bottom component on the
    // right.
    splitPane.setTopComponent(toolPanel);

    // Create panel for editor (bottomComponent of split)
    JPanel editorPanel = new JPanel(new MigLayout("insets 0 0 0 0 ", "[]3[]", "[]0[]"));
    editorPanel.setOpaque(false);
    splitPane.setBottomComponent(editorPanel);
    JLabel label = new JLabel("命令编辑器");
    label.setOpaque(true);
    label.setBackground(new Color(245, 245, 245));
    label.setBorder(BorderFactory.createEmptyBorder(0, 30, 0, 0));
    label.setForeground(new Color(100, 100, 100));

    editorPanel.add(label, "width :10000:,wrap");

    // Create rich text syntax editor
    cmdEditor = new RSyntaxTextArea();
    cmdEditor.setSyntaxEditingStyle(SyntaxConstants.SYNTAX_STYLE_UNIX_SHELL);
    cmdEditor.setCodeFoldingEnabled(true);
    cmdEditor.setMarkOccurrences(true);
    cmdEditor.setAutoscrolls(false);
    cmdEditor.setLineWrap(true);
    cmdEditor.setCurrentLineHighlightColor(new Color(240, 245, 255));
    cmdEditor.setFont(AppFonts.editorFont);
    cmdEditor.setBackground(new Color(255, 255, 255));

    // Decides on each key press whether Enter sends the editor text, based on the send mode stored
    // in the config at that moment.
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
        boolean needControl = App.getInstance().getConfig().getSendMode() == AppConfig2.CTRL_ENTER;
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

    // Row below the editor: the option menu bar, then the "send to" selector, then the send
    // button.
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
        App.getInstance().getConfig().setSendMode(AppConfig2.ENTER);
        App.getInstance().saveConfig();
      }

    });

    bg.add(item1);

    // Only the label changes on macOS; the key handler above accepts either Ctrl or Meta on every
    // platform.
    String text = "按Ctrl+Enter发送";
    if (EventHandler.isMac()) {
      text = "按Command+Return发送";
    }

    JRadioButtonMenuItem item3 = new JRadioButtonMenuItem(text);
    item3.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        // Set Ctrl+Enter send mode
        App.getInstance().getConfig().setSendMode(AppConfig2.CTRL_ENTER);
        App.getInstance().saveConfig();
      }
    });
    bg.add(item3);

    optionMenu.add(item1);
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
        App.getInstance().getConfig().setClearAfterSend(item4.isSelected());
        App.getInstance().saveConfig();
      }
    });
    optionMenu.add(item4);

    // Ignore blank lines option

    JCheckBoxMenuItem item5 = new JCheckBoxMenuItem("忽略空行", config.isIgnoreBlankLine());
    item5.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        // Toggle ignore blank lines
        App.getInstance().getConfig().setIgnoreBlankLine(item5.isSelected());
        App.getInstance().saveConfig();
      }
    });
    // Kept as a field because sendCommand() reads its selected state directly as the append-CR
    // flag for each send.
    appendCrItem = new JCheckBoxMenuItem("末尾添加回车符CR", config.isAppendCr());
    appendCrItem.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        // Toggle append CR
        App.getInstance().getConfig().setAppendCr(appendCrItem.isSelected());
        App.getInstance().saveConfig();
      }
    });
    optionMenu.add(item5);
    optionMenu.add(appendCrItem);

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
        App.getInstance().getConfig().setTargetScope(list2.getSelectedIndex() + 1);
        App.getInstance().saveConfig();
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

    tabPanel = new seldanex.ui.tabs.TabBar(false);
    tabPanel.setOpaque(false);
    tabPanel.setForGroup(true);
    tabPanel.addTabListener(this);
    tabsPanel.add(tabPanel, "width 0:10240:,height ::,growx,growy,wrap");
    // A right-click on the bar itself offers only "new folder" and "add command". The fuller menu
    // with rename and delete is built in tabChanged for clicks on a tab.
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
    // Id of the group that was selected last, written by tabSelected.
    String selectId = App.getInstance().getConfig().getSelectedCmdGroup();

    seldanex.ui.tabs.TabWrap selectedTabWrap = null;
    ArrayList<QuickCommandGroup> quickCommands = config.getQuickCommandGroups();
    if (quickCommands != null) {
      for (int i = 0; i < quickCommands.size(); i++) {
        QuickCommandGroup folder = quickCommands.get(i);
        // Create folder tab with command list panel
        CommandListPanel folderWrap = new CommandListPanel(this, folder);
        seldanex.ui.tabs.TabWrap tabWrap = tabPanel.addTab(folderWrap, folder.getTitle());
        tabWrap.setCommand(folder);
        // If several groups share the stored id, the last of them becomes the selection. If none
        // matches, defaultTabWrap stays null.
        if (folder.getId().equals(selectId)) {
          selectedTabWrap = tabWrap;
          defaultTabWrap = selectedTabWrap;
        }

      }
    }

    // With no match, no tab is selected here and the wrapper is not told of a selected tab.
    if (selectedTabWrap != null) {
      tabPanel.selectTab(selectedTabWrap);
      quickCmdPanelWrap.setSelectedTab(selectedTabWrap);
    }
    // The component the tab bar returns as its tab panel is what listScroll scrolls and what
    // updateLayout resizes to the scroll pane's width.
    defaultTab = tabPanel.getTabPanel();
    defaultTab.setOpaque(false);

    listScroll = new WebScrollPane(defaultTab);

    listScroll.setOpaque(false);
    listScroll.getViewport().setOpaque(false);
    listScroll.setShadeWidth(0);
    listScroll.setBorder(BorderFactory.createLineBorder(new Color(220, 220, 220), 1));

    // Each scroll-wheel or arrow step moves 25 pixels.
    listScroll.getVerticalScrollBar().setUnitIncrement(25);
    // No horizontal scrolling; updateLayout instead narrows the content to the visible width.
    listScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    // Only resize events matter. Each resize recomputes the content size so the list follows the
    // scroll pane's width.
    listScroll.addComponentListener(new ComponentListener() {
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
    tabsPanel.add(listScroll, "width 0:10240:,height :10240:," + ",,wrap");
    tabPanel.setScrollPane(listScroll);

    // Create second send button panel
    JPanel p1 = new JPanel(new MigLayout("insets 0 0 0 2", "[]0[]3[]", "[]0[]"));

    p1.setOpaque(false);
    p1.add(new JLabel("发送到"));
    JComboBox<String> list1 = new JComboBox<>();

    list1.setOpaque(false);
    list1.addItem("当前会话");
    list1.addItem("全部会话");
    // Uses the same 1/2 to index 0/1 mapping as the editor's selector, but on
    // getQuickCmdTargetScope.
    if (config.getQuickCmdTargetScope() == 1) {
      list1.setSelectedIndex(0);
    } else if (config.getQuickCmdTargetScope() == 2) {
      list1.setSelectedIndex(1);
    }
    list1.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        App.getInstance().getConfig().setQuickCmdTargetScope(list1.getSelectedIndex() + 1);
        App.getInstance().saveConfig();
      }
    });
    p1.add(list1);
    JButton sendButton1 = new JButton("发送");
    sendButton1.setBorder(BorderFactory.createEmptyBorder(5, 15, 5, 18));
    p1.add(sendButton1);
    sendButton1.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        // Sends whatever command showCommand or setCurrentCommand last stored. The field starts
        // null, and sendCommand(QuickCommand) dereferences it.
        sendCommand(currentCommand);
      }
    });
    toolPanel.add(p1, "align center,wrap");

    // Registers with the App only after the whole tree exists, because events can call refresh,
    // which needs tabPanel.
    afterInit();

    // Set saved divider position
    splitPane.setDividerLocation(config.getDividerLocation());
    App.getInstance().setQuickCmdPanel(this);
  }


    /**
     * Set to toolPanel in the constructor; showPanel and hidePanel add and remove the parameter
     * panel here.
     */
    JPanel paramContainer;

    ParamListPanel paramListPanel = new ParamListPanel();

    /**
     * Blank command handed to the parameter panel by resetParamList before the real one, so
     * leftover state from a previous command is replaced.
     */
    QuickCommand defaultCommand = new QuickCommand();

    /**
     * Command whose parameters are shown. It is set by showCommand and rebound by name in refresh
     * to the rebuilt object.
     */
    QuickCommand currentCommand;

    seldanex.ui.tabs.TabWrap defaultTabWrap;

    seldanex.ui.tabs.TabBar tabPanel;

    JPanel defaultTab;

    /**
     * Adds this panel to the App's event handlers so that onEvent receives application events.
     */
    public void afterInit() {
        App.getInstance().addEventHandler(this);
    }

    /**
     * 执行命令提示窗口是否激活
     *
     * @return
     */
    public boolean isPopupEnable() {
        return popupEnable;
    }


    /**
     * Container.add first removes the component from its current parent, so calling this again
     * from showCommand still leaves one parameter panel at index 1.
     */
    public void showPanel() {
        popupEnable = true;
        paramContainer.add(paramListPanel, "width :10000:,wrap", 1);
        validate();
        repaint();
    }


    /**
     * Sends a quick command using the quick-command target scope. The text is built by the command
     * from the parameter panel's current text; a scope value matching neither mode sends nothing.
     */
    public void sendCommand(QuickCommand cmd) {
        MainWindow mainWindow = (MainWindow) SwingUtilities.getWindowAncestor(this);
        AppConfig2 config = App.getInstance().getConfig();
        //获取当前选中widget
        JediTermWidget currentWidget = mainWindow.getWidget();
        // Parameters are substituted once, before the loop, so every target session receives the
        // same text.
        String cmdParsed = cmd.getCommand(getParamListPanel().getCommandText());
        if (config.getQuickCmdTargetScope() == AppConfig2.MODE_CURRENT) {
            JediTermWidget widget = mainWindow.getWidget();
            if (widget != null) {
                // Both widgets come from mainWindow.getWidget(), so current is true whenever the
                // two calls return the same widget.
                boolean current = widget.equals(currentWidget);
                Session session = widget.getTtyConnector().getSession();
                // A widget whose session is not connected is skipped without any message.
                if (session.isConnected()) {
                    // The command's own send mode is passed as the third argument; the editor path
                    // passes the append-CR checkbox instead.
                    widget.getTerminalPanel().sendStringCommandsAsync(cmdParsed, current, cmd.getSendMode());
                }
            }
        } else if (config.getQuickCmdTargetScope() == AppConfig2.MODE_ALL) {
            ArrayList<JediTermWidget> widgetList = mainWindow.getAllWidgets();
            for (JediTermWidget widget : widgetList) {
                if (widget != null) {
                    boolean current = widget.equals(currentWidget);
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
    void resetParamList() {
        // Setting the blank default first clears the panel. The second call runs only when a
        // command is current; with none, the panel stays blank.
        paramListPanel.setCommand(defaultCommand);
        if (currentCommand != null) {
            paramListPanel.setCommand(currentCommand);
        }
    }


    /**
     * Mirrors showPanel but only revalidates. popupEnable turns false before removal, so
     * isPopupEnable reports the panel as hidden at once.
     */
    public void hidePanel() {
        popupEnable = false;
        paramContainer.remove(paramListPanel);
        validate();
    }

    /**
     * Id of the command shown last. The initial "-1" only serves to differ from the first real id.
     */
    String lastCmdId = "-1";

    /**
     * Parameter fields are reset only when a different command is shown. If the same id is shown
     * twice in a row, values typed into the fields stay.
     */
    public void showCommand(QuickCommand cmd) {
        currentCommand = cmd;
        if (!cmd.getId().equals(lastCmdId)) {
            resetParamList();
        }
        showPanel();
        lastCmdId = cmd.getId();
    }


  // 重建分组面板
  public void refresh() {
    // Rebuilds every group tab from the config. The previously selected group is found again by
    // name, and currentCommand is found again by name.
    App app=App.getInstance();
    AppConfig2 config = app.getConfig();
    // Needs a selected tab whose content is a CommandListPanel, because the selected group's name
    // is read before the tabs are closed.
    CommandListPanel lastSelectPanel = (CommandListPanel) tabPanel.getSelectedTab().getWrapComponent();
    String lastSelectName = lastSelectPanel.getGroup().getName();
    // 删除所有面板
    tabPanel.closeAll();
    // 初始化面板
    ArrayList<QuickCommandGroup> quickCommands = config.getQuickCommandGroups();
    seldanex.ui.tabs.TabWrap newSelectTabWrap = null;
    if (quickCommands != null) {
      for (int i = 0; i < quickCommands.size(); i++) {
        QuickCommandGroup group = quickCommands.get(i);

        CommandListPanel cmdListPanel = new CommandListPanel(this,group);
        seldanex.ui.tabs.TabWrap tabWrap = tabPanel.addTab(cmdListPanel, group.getTitle());
        tabWrap.setCommand(group);
        // the previously selected group is matched by its name
        if (Objects.equals(lastSelectName, cmdListPanel.getGroup().getName())) {
          newSelectTabWrap = tabWrap;
        }
        ArrayList<QuickCommand> commandList = group.getCommands();
        for (QuickCommand cmd : commandList) {
          // currentCommand is rebound by name to the rebuilt QuickCommand object; with duplicate names
          // the last match in the last group wins.
          if (currentCommand != null && currentCommand.getName().equals(cmd.getName())) {
            currentCommand = cmd;
          }
        }
      }
    }
    if (newSelectTabWrap != null) {
      tabPanel.selectTab(newSelectTabWrap);
    } else {
      // When the old name is no longer present, for example after a rename or delete, the first
      // tab is selected instead.
      tabPanel.selectTabAt(0);
    }
    // Reloads the parameter panel so it reflects the rebound currentCommand object.
    resetParamList();
  }


    /**
     * 执行命令
     */
    void sendCommand() {
        // Sends the editor text using the editor's target scope. The append-CR flag comes from
        // appendCrItem rather than from any command.
        String command = cmdEditor.getText();
        var mainWindow = (MainWindow) SwingUtilities.getWindowAncestor(this);

        var config = App.getInstance().getConfig();
        if (config.isIgnoreBlankLine()) {
            // 忽略空行: lines holding only blanks are not sent
            command = command.lines().filter(line -> !line.isBlank()).collect(java.util.stream.Collectors.joining("\n"));
        }
        var currentWidget = mainWindow.getWidget();
        // The scope comes from getTargetScope, the value set by the editor's selector, not from
        // the quick-command scope.
        if (config.getTargetScope() == AppConfig2.MODE_CURRENT) {
            var widget = mainWindow.getWidget();
            if (widget != null) {
                boolean current = widget.equals(currentWidget);
                Session session = widget.getTtyConnector().getSession();
                if (session.isConnected()) {
                    widget.getTerminalPanel()
                            .sendStringCommandsAsync(command,
                                    current,
                                    appendCrItem.isSelected());
                }
            }
        } else if (config.getTargetScope() == AppConfig2.MODE_ALL) {
            var widgetList = mainWindow.getAllWidgets();
            for (JediTermWidget widget : widgetList) {
                if (widget != null) {
                    // If no widget has focus, currentWidget is null and every widget still gets
                    // the command, none of them as the current one.
                    boolean current = widget.equals(currentWidget);
                    Session session = widget.getTtyConnector().getSession();
                    if (session.isConnected()) {
                        widget.getTerminalPanel().
                                sendStringCommandsAsync(command,
                                        current,
                                        appendCrItem.isSelected());
                    }
                }
            }
        }

        // The editor is cleared after the loop whether or not any session was connected to receive
        // the text.
        if (App.getInstance().getConfig().isClearAfterSend()) {
            cmdEditor.setText("");
        }
    }

    /**
     * 调整包含文本区域的组件的大小
     */
    void updateLayout() {
        // Example: with listScroll 300 pixels wide and a 12-pixel vertical scrollbar, the content
        // becomes 288 wide at the scroll pane's full height. The null check covers calls made
        // before the constructor has created listScroll.
        if (listScroll != null) {
            Dimension dimension = listScroll.getSize();
            dimension.width -= listScroll.getVerticalScrollBar().getWidth();
            defaultTab.setPreferredSize(dimension);
            defaultTab.setSize(dimension);
        }
    }

    public seldanex.ui.tabs.TabBar getPages() {
        return tabPanel;
    }

    /**
     * Replaces only the field. Listener registration and the scroll pane link made in the
     * constructor stay with the bar they were attached to.
     */
    public void setPages(seldanex.ui.tabs.TabBar groupPanel) {
        tabPanel = groupPanel;

    }

    public CommandListPanel getCommandListPanel(String id) {
        CommandListPanel panel = null;
        //选项卡
        ArrayList<seldanex.ui.tabs.TabWrap> tabList = tabPanel.getTabList();
        for (seldanex.ui.tabs.TabWrap tw : tabList) {
            //找到对应的命令面板
            CommandListPanel cp = (CommandListPanel) tw.getWrapComponent();
            // Returns the first panel whose group id matches, or null if none does.
            if (cp.getGroup().getId().equals(id)) {
                panel = cp;
                break;
            }
        }
        return panel;
    }

    /**
     * Creates a group, appends it to the list the config returns, saves, adds a tab, and then
     * refresh rebuilds all tabs. As a result the new tab is selected only if its name equals the
     * previously selected group's name.
     */
    void addGroup(String name) {
        QuickCommandGroup group = new QuickCommandGroup();
        group.setName(name);
        ArrayList<QuickCommandGroup> groupList = App.getInstance().getConfig().getQuickCommandGroups();
        // the new group is ordered after the last existing one
        if (!groupList.isEmpty()) {
        QuickCommandGroup lastGroup = groupList.get(groupList.size() - 1);
        group.setOrder(OrderUtil.next(lastGroup.getOrder()));
        }
        groupList.add(group);
        App.getInstance().saveConfig();

        CommandListPanel cmdListPanel = new CommandListPanel(this, group);
        seldanex.ui.tabs.TabWrap tabWrap = tabPanel.addTab(cmdListPanel,
                group.getTitle());
        tabWrap.setCommand(group);
        refresh();
    }

    /**
     * Writes the name into both the passed group and the config's group with the same id, which
     * may be the same object. It then saves, reattaches the tab and rebuilds all tabs.
     */
    void setGroupName(seldanex.ui.tabs.TabWrap tabWrap, QuickCommandGroup group, String name) {
        group.setName(name);
        QuickCommandGroup group2 = App.getInstance().getConfig().getGroup(group.getId());
        group.setUpdatedAt(System.currentTimeMillis());
        group2.setName(name);
        tabWrap.setTitle(name);
        tabWrap.setCommand(group2);
        App.getInstance().saveConfig();
        // Runs after the title and command are updated, so the reattached tab carries the new
        // name.
        tabWrap.getTabBar().attachTab(tabWrap);
        refresh();
    }

    public void createFolder() {
        // The same dialog serves create (false, no tab) and rename (true, the tab to rename).
        new FolderDialog(this, false, null);
    }

    public void renameGroup(seldanex.ui.tabs.TabWrap tabWrap) {
        new FolderDialog(this, true, tabWrap);
    }

    /**
     * Removes the group from the config by id and saves. It then closes its tab and records the
     * id, title and group type in the app's deletion log. Finally it asks the App to refresh
     * commands and rebuilds the tabs here.
     */
    public void deleteGroup(seldanex.ui.tabs.TabWrap tabWrap) {
        QuickCommandGroup group = (QuickCommandGroup) tabWrap.getCommand();
        App.getInstance().getConfig().removeQuickCommandGroup(group.getId());
        App.getInstance().saveConfig();
        tabPanel.closeTab(tabWrap);
        App.getInstance().getDeletionLog().add(group.getId(), group.getTitle(),
                seldanex.sync.DeletedItem.TYPE_QUICK_COMMAND_GROUP);
        App.getInstance().refreshCommands();
        refresh();
    }

    public void addCommand() {
        // Adds to the group of the selected tab; a tab must be selected.
        new CommandEditDialog((CommandListPanel) tabPanel.getSelectedTab().getWrapComponent(), false, this, null);
    }
    JPanel contentPanel;
    RSyntaxTextArea codeArea;

    boolean isPopupEnable = false;

    public void editCommand(seldanex.ui.tabs.TabWrap tabWrap) {
        // The target list is the selected tab's panel, while the given tabWrap is passed
        // separately as the item being edited.
        new CommandEditDialog((CommandListPanel) tabPanel.getSelectedTab().getWrapComponent(), true, this, tabWrap);
    }

    /**
     * With all four widths zero the border takes no space and paints nothing.
     */
    public void applyThemeBorder() {
        Theme theme = App.getInstance().getThemeManager().getTheme();
        Border border = BorderFactory.createMatteBorder(0, 0, 0, 0, theme.getBorder());
        setBorder(border);
    }

    /**
     * Collects groups in the order their tab buttons appear among tabPanel's children, which is
     * the on-screen order after a move.
     */
    private ArrayList<QuickCommandGroup> getGroups() {
        ArrayList<QuickCommandGroup> groupList = new ArrayList<QuickCommandGroup>();
        // Every component of tabPanel is assumed to be a TerminalTabPanel whose content is a
        // CommandListPanel; any other child throws ClassCastException.
        for (Component component : tabPanel.getComponents()) {
            TabButton cb = (TabButton) component;
            CommandListPanel cmdListPanel = (CommandListPanel) cb.getTabWrap().getWrapComponent();
            QuickCommandGroup group = cmdListPanel.getGroup();
            groupList.add(group);
        }
        return groupList;
    }

    // Stores the group order as it is after a tab was moved.
    void reorderGroups(seldanex.ui.tabs.TabEvent event) {
        // The moved tab's parent is cast to QuickCommandGroup, so the event source must sit inside a
        // group.
        QuickCommandGroup moveGroup = (QuickCommandGroup) event.getTabWrap().getCommand();
        // The config's group list is replaced by the on-screen order. OrderUtil.reorder then gets
        // the event, that list and the moved group, and the result is saved and the tabs are
        // rebuilt.
        ArrayList groupList = getGroups();
        App.getInstance().getConfig().setQuickCommandGroups(groupList);
        OrderUtil.reorder(event, groupList, moveGroup);
        App.getInstance().saveConfig();
        refresh();
    }

    @Override
    public void tabAdded(seldanex.ui.tabs.TabEvent event) {
    }

    @Override
    public void tabSelected(seldanex.ui.tabs.TabEvent event) {
        // Stores the newly selected group's id so the constructor can reselect that group next
        // time it runs.
        CommandListPanel selectedPanel = (CommandListPanel) tabPanel.getSelectedTab().getWrapComponent();
        String id = selectedPanel.getGroup().getId();
        App.getInstance().getConfig().setSelectedCmdGroup(id);
        App.getInstance().saveConfig();

        // The new tab's content gets the current list width at once rather than on the next
        // resize.
        updateLayout();
    }

    @Override
    public void tabRemoved(seldanex.ui.tabs.TabEvent event) {
    }

    @Override
    public void tabMoved(seldanex.ui.tabs.TabEvent event) {
        reorderGroups(event);
    }

    RSyntaxTextArea editor;

    /**
     * 弹出界面
     */
    @Override
    public void tabChanged(seldanex.ui.tabs.TabEvent event) {
        // Called for clicks on a tab; only the right button builds a menu, and the event must
        // carry a mouse event.
        MouseEvent mouseEvent = event.getMouseEvent();
        //点击右键时
        if (mouseEvent.getButton() == MouseEvent.BUTTON3) {
            // The clicked tab is passed to tabPanel before the menu is built, so the actions below
            // act on the tab that was right-clicked.
            tabPanel.selectTab(event.getTabWrap());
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
                    seldanex.ui.tabs.TabWrap tabWrap = tabPanel.getSelectedTab();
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
                    seldanex.ui.tabs.TabWrap tabWrap = tabPanel.getSelectedTab();
                    // The cast assumes every group tab's command is a QuickCommandGroup; any other type
                    // throws ClassCastException.
                    QuickCommandGroup group = (QuickCommandGroup) tabWrap.getCommand();
                    // The group whose id is "0" is the default group and cannot be deleted;
                    // equals() throws if getId returns null.
                    if (group.getId().equals("0")) {
                        JOptionPane.showMessageDialog(QuickCommandPanel.this, "默认分类无法删除");
                        return;
                    }
                    int option = JOptionPane.showConfirmDialog(QuickCommandPanel.this,
                            "即将删除该分类及其包含的全部命令,删除不可撤销,是否继续?", "警告",
                            JOptionPane.OK_CANCEL_OPTION);
                    // OK_CANCEL_OPTION dialogs return OK_OPTION for "OK", and OK_OPTION and
                    // YES_OPTION both equal 0, so this test matches OK.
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


            // The menu opens at the click point relative to the component that received the click.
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

    public seldanex.ui.tabs.TabWrap getDefaultTabWrap() {
        return defaultTabWrap;
    }


    public void setDefaultTabWrap(seldanex.ui.tabs.TabWrap defaultTabWrap) {
        this.defaultTabWrap = defaultTabWrap;
    }

    @Override
    public void onEvent(AppEvent event) {
        // Only QUICK_COMMANDS_CHANGED refreshes; CONFIG_CHANGED is ignored, and so is any
        // other code.
        if (event.getType() == AppEvent.QUICK_COMMANDS_CHANGED) {
            refresh();
            return;
        }
        if (event.getType() == AppEvent.CONFIG_CHANGED) {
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

    /**
     * A click on a command sends it at once when it has no parameters; otherwise its parameter
     * fields are shown and the send button below them sends it.
     */
    public void onCommandClicked(QuickCommand cmd) {
        // A command with no parameters is sent at once through sendCommand(QuickCommand). A
        // command with parameters is not sent from this method.
        if (cmd.parseParams().isEmpty()) {
            sendCommand(cmd);
        }
    }
}
