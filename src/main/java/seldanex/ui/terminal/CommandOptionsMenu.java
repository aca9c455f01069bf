/*
 * Builds the command-input settings popup for one CommandPanel. It holds two check boxes, a
 * cache-time submenu of radio items and a cache-clearing item. Each settings listener writes into
 * the shared AppConfig2 from App.getInstance() and saves the config right away. Initial check
 * states are read when buildMenu runs, so they reflect the config as it was then. The clear-cache
 * item is the only one that acts on the panel.
 */
package seldanex.ui.terminal;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;

import seldanex.App;
import seldanex.AppConfig2;
import seldanex.ui.command.base.CommandPanel;

/**
 * Settings popup for a CommandPanel; each choice is saved to the app config as soon as it is
 * toggled.
 */
public class CommandOptionsMenu extends JPopupMenu {
	private static final long serialVersionUID = 605112394580836295L;
	CommandPanel commandPanel;

	CommandOptionsMenu(CommandPanel commandPanel) {
		this.commandPanel = commandPanel;
		buildMenu();
	}

	void buildMenu() {
		// Clearing first lets buildMenu be called again without duplicating items.
		removeAll();
		AppConfig2 config = App.getInstance().getConfig();
		final JMenuItem item_full_path = new JCheckBoxMenuItem("补全为完整路径", config.isCommandInputFullPath());
		this.add(item_full_path);
		item_full_path.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The check box has already flipped when the listener fires, so isSelected gives
				// the new value.
				config.setCommandInputFullPath(item_full_path.isSelected());
				App.getInstance().saveConfig();
			}
		});
		
		final JMenuItem item_clean = new JCheckBoxMenuItem("发送后清空", config.isCommandInputCleanSend());
		this.add(item_clean);
		item_clean.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				config.setCommandInputCleanSend(item_clean.isSelected());
				App.getInstance().saveConfig();
			}
		});
		
		this.addSeparator();

		JMenu menu_refresh_time = new JMenu("缓存时间");
		this.add(menu_refresh_time);
		
		// The group keeps the three cache-time items mutually exclusive; if the stored time equals
		// none of the three constants, no item starts selected.
		ButtonGroup group = new ButtonGroup();

		JMenuItem item_refresh_time_1 = createRefreshTimeItem(config, AppConfig2.CACHE_EXPIRE_TIME_1);
		group.add(item_refresh_time_1);
		menu_refresh_time.add(item_refresh_time_1);
		
		JMenuItem item_refresh_time_2 = createRefreshTimeItem(config, AppConfig2.CACHE_EXPIRE_TIME_3);
		group.add(item_refresh_time_2);
		menu_refresh_time.add(item_refresh_time_2);
		
		JMenuItem item_refresh_time_3 = createRefreshTimeItem(config, AppConfig2.CACHE_EXPIRE_TIME_10);
		group.add(item_refresh_time_3);
		menu_refresh_time.add(item_refresh_time_3);
		
		JMenuItem item_refresh = new JMenuItem("清空缓存");
		this.add(item_refresh);
		item_refresh.setToolTipText("清空文件列表缓存以重新加载");
		item_refresh.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				commandPanel.refresh();
			}
		});
	}

	JMenuItem createRefreshTimeItem(final AppConfig2 config, final int t) {
		// The label is the value followed by the minutes suffix, and the item starts selected only
		// when the stored expire time equals t exactly.
		JMenuItem item = new JRadioButtonMenuItem(t + "分钟", config.getCommandInputCacheExpireTime() == t);
		item.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Each item captures its own t, so choosing it stores that constant.
				config.setCommandInputCacheExpireTime(t);
				App.getInstance().saveConfig();
			}
		});
		return item;
	}
}
