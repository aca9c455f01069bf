/*
 * Shows the quick commands of one group as a tab bar and keeps three things in step: the tabs, the
 * group's command list in the app config, and the enclosing quick command panel. The constructor
 * builds one tab per stored command. Adding, moving, editing, deleting and reordering each change
 * the config model, update the tabs, refresh the parent panel and save the config. The panel
 * registers itself as the tab bar's listener, so drags come back through tabMoved and tab clicks
 * through tabChanged.
 */
package seldanex.ui.quickcmd;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

import seldanex.App;
import seldanex.AppUtil;
import seldanex.Console;
import seldanex.ui.TerminalTabPanel;
import seldanex.ui.tabs.TabButton;
import seldanex.ui.tabs.TabBar;
import seldanex.util.OrderUtil;
import net.miginfocom.swing.MigLayout;

public class CommandListPanel extends TerminalTabPanel implements seldanex.ui.tabs.TabListener {
	
	private static final long serialVersionUID = 6941745394738681228L;

	QuickCommandPanel quickCmdPanel;

	QuickCommandGroup group;

	TabBar commandTabs;

	/**
	 * Captured once from the constructor's group. addCommand and sortCommands look the group up in
	 * the config by this id rather than using the group field, so a later setGroup does not
	 * redirect them.
	 */
	String groupId;

	/**
	 * The command last added or left-clicked, handed to the parent panel as its current command.
	 */
	QuickCommand currentCmd;

	CommandListPanel(QuickCommandPanel quickCmdPanel, QuickCommandGroup group) {
		this.group = group;
		this.groupId = group.getId();
		this.quickCmdPanel = quickCmdPanel;

		setOpaque(false);
		setLayout(new MigLayout("insets 3 0 3 0 "));
		setBorder(null);

		commandTabs = new TabBar(false);
		commandTabs.setOwnerPanel(this);
		commandTabs.setOpaque(false);
		commandTabs.setForGroup(true);
		commandTabs.setForGroupItem(true);
		commandTabs.addTabListener(this);

		// MigLayout's "0:10000:" width lets the tab bar shrink to nothing and prefer a very large
		// size, so with growx and growy it fills whatever space the panel gets.
		add(commandTabs, "width 0:10000:,height :10000:,growx,growy,wrap");

		// A right release on the bar offers only actions that need no selected command. The tabs
		// are refreshed after every release, whatever the button.
		commandTabs.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				super.mouseReleased(e);
				if (e.getButton() == MouseEvent.BUTTON3) {
					JPopupMenu popupMenu = new JPopupMenu();
					JMenuItem menu2 = new JMenuItem("\u6dfb\u52a0\u547d\u4ee4...");
					menu2.addActionListener(new ActionListener() {

						@Override
						public void actionPerformed(ActionEvent e) {
							quickCmdPanel.addCommand();
						}
					});
					popupMenu.add(menu2);
					popupMenu.addSeparator();
					JMenuItem menu1 = new JMenuItem(
							"\u65b0\u5efa\u6587\u4ef6\u5939...");
					menu1.addActionListener(new ActionListener() {

						@Override
						public void actionPerformed(ActionEvent e) {
							quickCmdPanel.createFolder();
						}
					});

					popupMenu.add(menu1);

					popupMenu.show(commandTabs, e.getX(), e.getY());

				}

				commandTabs.refreshTabs();
			}
		});

		// Tabs follow the list order of the group's commands. Each tab holds an empty
		// TerminalTabPanel and carries its command through setCommand; the handlers below read it
		// back with getCommand.
		ArrayList<QuickCommand> commandList = group.getCommands();
		for (QuickCommand cmd : commandList) {
			seldanex.ui.tabs.TabWrap tabWrap = commandTabs.addTab(new TerminalTabPanel(), cmd.getName());
			tabWrap.setCommand(cmd);
		}

		commandTabs.refreshTabs();
	}

	/**
	 * The new command is stamped with its creation time and attached to the group found in the
	 * config by groupId. If no such group exists, nothing is added or saved and only a console
	 * message is printed.
	 */
	public void addCommand(String name, String command, boolean append_cr) {
		QuickCommand cmd = new QuickCommand();
		cmd.setCommand(command);
		cmd.setName(name);
		cmd.setAppendCr(append_cr);
		cmd.setCreateTime(System.currentTimeMillis());

		QuickCommandGroup gp = App.getInstance().getConfig().getGroup(this.groupId);
		if (gp != null) {
			cmd.setGroup(gp.getId());
			// The order must be set before the add below; otherwise the group's last element would
			// be the new command itself rather than its predecessor.
			assignOrder(gp, cmd);
			gp.getCommands().add(cmd);

			seldanex.ui.tabs.TabWrap tabWrap = commandTabs.addTab(new TerminalTabPanel(), name);
			tabWrap.setCommand(cmd);
			quickCmdPanel.refresh();
			currentCmd = cmd;
			quickCmdPanel.setCurrentCommand(currentCmd);
			quickCmdPanel.showCommand(currentCmd);
			App.getInstance().saveConfig();
		} else {
			Console.print("QuickCmdGroup\u4e0d\u5b58\u5728");
		}
	}

	// Places the command after the last command of the group
	void assignOrder(QuickCommandGroup gp, QuickCommand cmd) {
		ArrayList commandList = gp.getCommands();
		if (commandList.size() == 0) {
			// An empty group has no previous order to follow, so the first order is derived from
			// OrderUtil.between of 1073741823 and Integer.MAX_VALUE.
			cmd.setOrder(OrderUtil.next(OrderUtil.between(1073741823, Integer.MAX_VALUE)));
		} else {
			QuickCommand lastCmd = (QuickCommand) commandList.get(commandList.size() - 1);
			// Each later command gets OrderUtil.next of the current last command's order, which
			// ties the stored order to list position.
			cmd.setOrder(OrderUtil.next(lastCmd.getOrder()));
		}

	}

	/**
	 * A null destination returns before anything changes. Otherwise the command leaves the source
	 * list and this bar, then is appended to the destination list and to the destination panel's
	 * bar. The destination panel is found through the parent panel, so one must exist for
	 * dstGroup's id.
	 */
	public void moveCommand(seldanex.ui.tabs.TabWrap tabWrap, QuickCommand cmd, QuickCommandGroup srcGroup, QuickCommandGroup dstGroup) {
		if (dstGroup == null) {
			return;
		}
		srcGroup.removeCommand(cmd);
		if (dstGroup != null) {
			// The order is assigned before the command joins the destination list, so it follows
			// that group's current last command.
			assignOrder(dstGroup, cmd);
			cmd.setGroup(dstGroup.getId());
			cmd.setMoveTime(System.currentTimeMillis());
		}

		dstGroup.getCommands().add(cmd);

		commandTabs.removeTab(tabWrap);
		commandTabs.refreshTabs();

		CommandListPanel dstCmdListPanel = quickCmdPanel.getCommandListPanel(dstGroup.getId());
		TabBar dstTabbar = dstCmdListPanel.getCommandTabs();
		seldanex.ui.tabs.TabWrap dstTabWrap = dstTabbar.addTab(new TerminalTabPanel(), cmd.getName());
		dstTabWrap.setCommand(cmd);
		quickCmdPanel.refresh();
		App.getInstance().saveConfig();
		App.getInstance().refreshCommands();

	}

	/**
	 * The command is fetched from the config by id, not from the tab. Rename and update times
	 * share one timestamp, and the rename time is set only when rename is true.
	 */
	public void updateCommand(seldanex.ui.tabs.TabWrap tabWrap, String id, String name, String command, boolean append_cr, boolean rename) {
		QuickCommand cmd = App.getInstance().getConfig().getCommand(id);

		cmd.setCommand(command);
		cmd.setName(name);
		long time = System.currentTimeMillis();
		if (rename) {
			cmd.setRenameTime(time);
		}
		cmd.setUpdateTime(time);
		cmd.setAppendCr(append_cr);

		tabWrap.setTitle(name);
		tabWrap.setCommand(cmd);

		App.getInstance().saveConfig();

		tabWrap.getTabBar().attachTab(tabWrap);

		quickCmdPanel.refresh();

		commandTabs.attachTab(tabWrap);
	}

	// Stores the commands in the order of the tabs after one was dragged
	void sortCommands(seldanex.ui.tabs.TabEvent event) {
		// The bar's children are read in their current display order after the drag. Each child is
		// cast to TabButton, so the bar must hold only tab buttons.
		Component[] cs = commandTabs.getComponents();

		ArrayList commandList = new ArrayList();
		for (Component component : cs) {
			TabButton cb = (TabButton) component;
			QuickCommand cmd = (QuickCommand) cb.getTabWrap().getCommand();
			commandList.add(cmd);
		}
		QuickCommand move = (QuickCommand) event.getTabWrap().getCommand();

		OrderUtil.reorder(event, commandList, move);

		// The rebuilt list replaces the group's list outright, so the stored command order now
		// matches the tab order.
		App.getInstance().getConfig().getGroup(this.groupId).setCommands(commandList);

		quickCmdPanel.refresh();
		App.getInstance().saveConfig();
	}

	/**
	 * The config entry is removed and saved before the tab goes away. The id and name are then
	 * recorded in the deletion log under the quick-command type.
	 */
	public void deleteCommand(seldanex.ui.tabs.TabWrap tabWrap) {

		QuickCommand cmd = (QuickCommand) tabWrap.getCommand();
		App.getInstance().getConfig().deleteCommand(cmd.getId());
		App.getInstance().saveConfig();

		commandTabs.removeTab(tabWrap);
		commandTabs.refreshTabs();
		quickCmdPanel.refresh();
		App.getInstance().getDeletionLog().add(cmd.getId(), cmd.getName(), seldanex.sync.DeletedItem.TYPE_QUICK_COMMAND);

	}

	public void copyCommand(seldanex.ui.tabs.TabWrap tabWrap) {
		QuickCommand cmd = (QuickCommand) tabWrap.getCommand();
		// Copies the command text, not its name.
		AppUtil.copyText(cmd.getCommand());

	}

	public QuickCommandPanel getQuickCmdPanel() {
		return quickCmdPanel;
	}

	public void setQuickCmdPanel(QuickCommandPanel quickCmdPanel) {
		this.quickCmdPanel = quickCmdPanel;
	}

	public QuickCommandGroup getGroup() {
		return group;
	}

	public void setGroup(QuickCommandGroup group) {
		this.group = group;
	}

	@Override
	public void tabAdded(seldanex.ui.tabs.TabEvent event) {

	}

	@Override
	public void tabSelected(seldanex.ui.tabs.TabEvent event) {
		getQuickCmdPanel();
	}

	@Override
	public void tabRemoved(seldanex.ui.tabs.TabEvent event) {
	}

	@Override
	public void tabMoved(seldanex.ui.tabs.TabEvent event) {
		sortCommands(event);
	}

	@Override
	public void tabChanged(seldanex.ui.tabs.TabEvent event) {
		MouseEvent mouseEvent = event.getMouseEvent();
		// The clicked tab is selected first because every menu action reads getSelectedTab when it
		// is chosen, not when the menu opens.
		if (mouseEvent.getButton() == MouseEvent.BUTTON3) {
			// selected
			commandTabs.selectTab(event.getTabWrap());

			JPopupMenu popupMenu = new JPopupMenu();
			JMenuItem menu2 = new JMenuItem("\u6dfb\u52a0\u547d\u4ee4...");
			menu2.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					quickCmdPanel.addCommand();

				}
			});
			popupMenu.add(menu2);

			JMenuItem menuc = new JMenuItem("\u590d\u5236\u547d\u4ee4");
			menuc.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					seldanex.ui.tabs.TabWrap tabWrap = commandTabs.getSelectedTab();
					copyCommand(tabWrap);
				}
			});

			popupMenu.add(menuc);

			JMenuItem menu5 = new JMenuItem("\u7f16\u8f91");
			menu5.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					editCommand();
				}
			});

			popupMenu.add(menu5);

			JMenuItem menu6 = new JMenuItem("\u5220\u9664");
			menu6.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					int option = JOptionPane.showConfirmDialog(CommandListPanel.this,
							"\u786e\u5b9a\u5220\u9664\u547d\u4ee4\u5417?",
							"\u8b66\u544a", JOptionPane.OK_CANCEL_OPTION);
					// Cancel or closing the dialog deletes nothing.
					if (option == JOptionPane.OK_OPTION) {
						seldanex.ui.tabs.TabWrap tabWrap = commandTabs.getSelectedTab();
						deleteCommand(tabWrap);
					}

				}
			});

			popupMenu.add(menu6);
			

			popupMenu.addSeparator();
			JMenuItem menu1 = new JMenuItem(
					"\u65b0\u5efa\u6587\u4ef6\u5939...");
			menu1.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					quickCmdPanel.createFolder();

				}
			});
			popupMenu.add(menu1);

			popupMenu.addSeparator();
			JMenu menuMove = new JMenu("\u79fb\u52a8\u5230");
			popupMenu.add(menuMove);

			// The move submenu is rebuilt on every right click and lists each configured group
			// except this panel's own, compared by id.
			ArrayList<QuickCommandGroup> groupList = App.getInstance().getConfig().getQuickCommandGroups();

			for (QuickCommandGroup group : groupList) {
				String name = group.getName();
				if (!group.getId().equals(this.group.getId())) {
					JMenuItem item6 = new JMenuItem(name);
					item6.addActionListener(new ActionListener() {

						@Override
						public void actionPerformed(ActionEvent e) {
							seldanex.ui.tabs.TabWrap tabWrap = commandTabs.getSelectedTab();
							QuickCommand cmd = (QuickCommand) tabWrap.getCommand();
							// The destination is looked up by the name captured while building the
							// menu. A null result makes moveCommand return with nothing changed.
							QuickCommandGroup dstGroup = App.getInstance().getConfig().findGroup(name);
							moveCommand(tabWrap, cmd, CommandListPanel.this.group, dstGroup);
						}
					});
					menuMove.add(item6);
				}
			}

			// The menu is positioned relative to the component that received the click, not to the
			// bar.
			popupMenu.show((Component) mouseEvent.getSource(), mouseEvent.getX(), mouseEvent.getY());
		} else if (mouseEvent.getButton() == MouseEvent.BUTTON1) {
			// For a left click, the tab selected by the bar is taken as the clicked one. Its
			// command becomes current and is shown and reported to the parent panel.
			seldanex.ui.tabs.TabWrap tabWrap = commandTabs.getSelectedTab();
			QuickCommand cmd = (QuickCommand) tabWrap.getCommand();
			currentCmd = cmd;

			quickCmdPanel.setCurrentCommand(currentCmd);
			quickCmdPanel.showCommand(currentCmd);
			quickCmdPanel.onCommandClicked(currentCmd);
		}
	}

	/**
	 * Editing itself is done by the parent panel. This method only supplies the selected tab.
	 */
	public void editCommand() {
		seldanex.ui.tabs.TabWrap tabWrap = commandTabs.getSelectedTab();
		quickCmdPanel.editCommand(tabWrap);
	}

	public TabBar getCommandTabs() {
		return commandTabs;
	}

	public void setCommandTabs(TabBar commandTabs) {
		this.commandTabs = commandTabs;
	}

	/**
	 * Reads and writes the same field as getGroup and setGroup.
	 */
	public QuickCommandGroup getCurrentGroup() {
		return group;
	}

	public void setCurrentGroup(QuickCommandGroup group) {
		this.group = group;
	}
}
