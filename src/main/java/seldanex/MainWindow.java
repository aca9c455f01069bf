package seldanex;

import com.alee.laf.menu.WebMenuBar;

import java.awt.AWTException;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsDevice;
import java.awt.KeyboardFocusManager;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import com.jediterm.terminal.ui.JediTermWidget;

import seldanex.keybind.HotkeyConfig;
import seldanex.ui.AppIcons;
import seldanex.ui.PopupFrame;
import seldanex.ui.terminal.TerminalHelpFrame;
import seldanex.ui.monitor.process.HostPanel;
import seldanex.ui.monitorpanel.MonitorPanel;
import seldanex.ui.session.SessionPanel;
import seldanex.ui.settings.SettingsDialog;
import seldanex.ui.settings.colors.ColorSchemeDialog;
import seldanex.ui.tabs.TabBar;
import seldanex.ui.tabs.TabWrap;
import seldanex.ui.widgets.IconButton;

/**
 * A main window of the program: the tab bar with the connection manager's button at its head,
 * above the selected tab. The first window opens at the saved bounds; each window writes its
 * bounds back when it closes, and closing the last one ends the program.
 */
public class MainWindow extends JFrame {
	private static final long serialVersionUID = 1L;
	static int nextWindowId = 1;
	/** The open update dialog, which the updater keeps informed; null before the first check. */
	public static seldanex.update.UpdateDialog updateDialog;

	final int windowId;
	final TabBar tabBar = new TabBar(true);
	final IconButton managerButton = AppUtil.createButton("\uf0c9");
	PopupFrame popupFrame;
	seldanex.ui.keys.KeyManagerFrame keyManager;
	final MonitorPanel monitorPanel = new MonitorPanel();
	TrayIcon trayIcon;

	public MainWindow() {
		windowId = nextWindowId++;
		setTitle("seldanex");
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		AppConfig2 config = App.getInstance().getConfig();
		if (config.getWindowBounds() != null) {
			setBounds(config.getWindowBounds());
		} else {
			setSize(1100, 700);
			setLocationRelativeTo(null);
		}
		if (config.isWindowMaximized()) {
			setExtendedState(Frame.MAXIMIZED_BOTH);
		}
		managerButton.setToolTipText("连接管理器");
		managerButton.addActionListener(e -> showConnectionManager());
		tabBar.setMainWindow(this);
		tabBar.setDragEnable(true);
		tabBar.setHeadComponent(managerButton);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(tabBar, BorderLayout.NORTH);
		getContentPane().add(tabBar.getTabPanel(), BorderLayout.CENTER);
		monitorPanel.setPreferredSize(new Dimension(230, 0));
		getContentPane().add(monitorPanel, BorderLayout.WEST);
		tabBar.addTabListener(new seldanex.ui.tabs.TabListener() {
			public void tabAdded(seldanex.ui.tabs.TabEvent event) {
			}

			public void tabRemoved(seldanex.ui.tabs.TabEvent event) {
				if (tabBar.getTabCount() == 0) {
					monitorPanel.setCurrentTab(null);
				}
			}

			public void tabSelected(seldanex.ui.tabs.TabEvent event) {
				monitorPanel.setCurrentTab(event.getTabWrap().getWrapComponent());
			}

			public void tabMoved(seldanex.ui.tabs.TabEvent event) {
			}

			public void tabChanged(seldanex.ui.tabs.TabEvent event) {
			}
		});

		WebMenuBar menuBar = new WebMenuBar();
		JMenu menu = new JMenu("菜单");
		JMenuItem managerItem = new JMenuItem("连接管理器");
		managerItem.addActionListener(e -> showConnectionManager());
		menu.add(managerItem);
		JMenuItem keyManagerItem = new JMenuItem("密钥管理器");
		keyManagerItem.addActionListener(e -> showKeyManager());
		menu.add(keyManagerItem);
		JMenuItem updateItem = new JMenuItem("检查更新");
		updateItem.addActionListener(e -> showUpdateDialog());
		menu.add(updateItem);
		JMenuItem helpItem = new JMenuItem("终端使用帮助");
		helpItem.addActionListener(e -> new TerminalHelpFrame(this));
		menu.add(helpItem);
		JMenuItem settingsItem = new JMenuItem("设置");
		settingsItem.addActionListener(e -> new SettingsDialog(this));
		menu.add(settingsItem);
		JMenuItem colorsItem = new JMenuItem("配色设置");
		colorsItem.addActionListener(e -> new ColorSchemeDialog(this));
		menu.add(colorsItem);
		JMenuItem syncItem = new JMenuItem("云端同步");
		syncItem.addActionListener(e -> App.getInstance().showSyncPanel());
		menu.add(syncItem);
		JMenuItem mailSyncItem = new JMenuItem("邮箱同步");
		mailSyncItem.addActionListener(e -> App.getInstance().getMailSyncFrame().setVisible(true));
		menu.add(mailSyncItem);
		menuBar.add(menu);
		setJMenuBar(menuBar);

		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				AppConfig2 config = App.getInstance().getConfig();
				// 关闭后最小化到托盘 hides the window where there is a tray; 关闭窗口前确认 asks first.
				if (config.isCloseToTray() && SystemTray.isSupported()) {
					hideToTray();
				} else if (!config.isConfirmClose() || JOptionPane.showConfirmDialog(MainWindow.this, "确定要关闭窗口吗?", "关闭窗口",
						JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
					closeWindow();
				}
			}

			@Override
			public void windowActivated(WindowEvent e) {
				App.getInstance().getWindowRegistry().bringToFront(MainWindow.this);
			}
		});
	}

	/**
	 * The window the user worked in last.
	 */
	public static MainWindow getInstance() {
		return App.getInstance().getWindowRegistry().peekTopWindow();
	}

	/**
	 * Runs once, after the first window is shown: binds the hotkeys of the settings to the window
	 * that has the focus.
	 */
	static void initialize() {
		// [0]: a hotkey's key is down; [1]: a hotkey ran while Alt was held
		boolean[] hotkeyPressed = new boolean[2];
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(e -> {
			if (e.getID() != KeyEvent.KEY_PRESSED) {
				// the character of a hotkey's key is not typed into the terminal; its release ends that
				boolean typedOfHotkey = hotkeyPressed[0] && e.getID() == KeyEvent.KEY_TYPED;
				if (typedOfHotkey || e.getID() == KeyEvent.KEY_RELEASED) {
					hotkeyPressed[0] = false;
				}
				// the release of the Alt of a hotkey is no lone Alt, which would select the menu bar
				boolean altOfHotkey = hotkeyPressed[1] && e.getID() == KeyEvent.KEY_RELEASED && e.getKeyCode() == KeyEvent.VK_ALT;
				if (altOfHotkey) {
					hotkeyPressed[1] = false;
				}
				return typedOfHotkey || altOfHotkey;
			}
			Window window = e.getComponent() instanceof Window ? (Window) e.getComponent()
					: SwingUtilities.getWindowAncestor(e.getComponent());
			hotkeyPressed[0] = window instanceof MainWindow && ((MainWindow) window).runHotkey(e);
			if (hotkeyPressed[0] && e.isAltDown()) {
				hotkeyPressed[1] = true;
			}
			return hotkeyPressed[0];
		});
	}

	boolean isHotkey(KeyEvent e, int id) {
		HotkeyConfig hotkey = App.getInstance().getConfig().getHotkeyConfig(id);
		int mask = KeyEvent.CTRL_DOWN_MASK | KeyEvent.SHIFT_DOWN_MASK | KeyEvent.ALT_DOWN_MASK | KeyEvent.META_DOWN_MASK;
		return hotkey != null && e.getKeyCode() == hotkey.getKeyCode()
				&& (e.getModifiersEx() & mask) == (hotkey.getModifiers() & mask);
	}

	/**
	 * Does what the pressed hotkey stands for; true when the key was one.
	 */
	public boolean runHotkey(KeyEvent e) {
		JediTermWidget widget = getWidget();
		if (isHotkey(e, Constants.PREV_TAB)) {
			tabBar.selectPrevious();
		} else if (isHotkey(e, Constants.NEXT_TAB)) {
			tabBar.selectNext();
		} else if (isHotkey(e, Constants.CLOSE_TAB) && tabBar.getSelectedTab() != null) {
			tabBar.closeTab(tabBar.getSelectedTab());
		} else if (isHotkey(e, Constants.CONN_MANAGER)) {
			showConnectionManager();
		} else if (isHotkey(e, Constants.TERMINAL_COPY_KEY) && widget != null) {
			widget.getTerminalPanel().handleCopy(false);
		} else if (isHotkey(e, Constants.TERMINAL_PASTE_KEY) && widget != null) {
			widget.getTerminalPanel().handlePaste_clipboard_if_selection();
		} else if (isHotkey(e, Constants.TERMINAL_FIND_KEY) && widget != null) {
			widget.getTerminalPanel().handleFind();
		} else if (isHotkey(e, Constants.TERMINAL_FULL_SCREEN_KEY)) {
			GraphicsDevice screen = getGraphicsConfiguration().getDevice();
			screen.setFullScreenWindow(screen.getFullScreenWindow() == this ? null : this);
			toFront();
		} else if (isHotkey(e, Constants.TERMINAL_RECONNECT_KEY) && widget != null && !widget.getTtyConnector().isConnected()
				&& tabBar.getSelectedTab().getWrapComponent() instanceof SessionPanel) {
			((SessionPanel) tabBar.getSelectedTab().getWrapComponent()).reconnect();
		} else if (isHotkey(e, Constants.TERMINAL_ZOOM_KEY) && widget != null) {
			zoom(widget, widget.getTerminalPanel().getFont().getSize2D() + 1);
		} else if (isHotkey(e, Constants.TERMINAL_ZOOM_OUT_KEY) && widget != null) {
			zoom(widget, widget.getTerminalPanel().getFont().getSize2D() - 1);
		} else if (isHotkey(e, Constants.TERMINAL_ZOOM_RESET_KEY) && widget != null) {
			zoom(widget, App.getInstance().getConfig().getFontSize());
		} else {
			return false;
		}
		if (getWidget() != null && getWidget() != widget) {
			// another tab is selected now: its terminal takes the keys, as after a click on the tab
			getWidget().getTerminalPanel().requestFocus();
		}
		e.consume();
		return true;
	}

	/**
	 * Gives the terminal's text the font size.
	 */
	void zoom(JediTermWidget widget, float size) {
		widget.getTerminalPanel().setFont(widget.getTerminalPanel().getFont().deriveFont(Math.max(1, size)));
	}

	/**
	 * Hides the window into a tray icon: a click on the icon shows it again, and its menu's 退出
	 * closes the window; without a tray host the window closes.
	 */
	void hideToTray() {
		if (trayIcon == null) {
			PopupMenu trayMenu = new PopupMenu();
			MenuItem exitItem = new MenuItem("退出");
			exitItem.addActionListener(e -> {
				SystemTray.getSystemTray().remove(trayIcon);
				closeWindow();
			});
			trayMenu.add(exitItem);
			trayIcon = new TrayIcon(AppIcons.appIcon, getTitle(), trayMenu);
			trayIcon.setImageAutoSize(true);
			trayIcon.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					if (e.getButton() == MouseEvent.BUTTON1) {
						SystemTray.getSystemTray().remove(trayIcon);
						setVisible(true);
						toFront();
					}
				}
			});
		}
		try {
			SystemTray.getSystemTray().add(trayIcon);
			setVisible(false);
		} catch (AWTException e) {
			closeWindow();
		}
	}

	/**
	 * Shows the connection manager under its button.
	 */
	public void showConnectionManager() {
		if (popupFrame == null) {
			popupFrame = new PopupFrame(this);
			popupFrame.setMainFrame(this);
		}
		popupFrame.showBelow(managerButton);
	}

	/**
	 * The key manager of this window; its close button only hides it, so it is built once.
	 */
	public seldanex.ui.keys.KeyManagerFrame showKeyManager() {
		if (keyManager == null) {
			keyManager = new seldanex.ui.keys.KeyManagerFrame();
		}
		keyManager.setLocationRelativeTo(this);
		keyManager.setVisible(true);
		return keyManager;
	}

	/**
	 * Opens the update dialog, which checks for an update at once.
	 */
	public void showUpdateDialog() {
		if (updateDialog != null) {
			updateDialog.dispose();
		}
		updateDialog = new seldanex.update.UpdateDialog(this, new seldanex.update.Updater());
		updateDialog.setLocationRelativeTo(this);
		updateDialog.setVisible(true);
	}

	public PopupFrame getPopupFrame() {
		return popupFrame;
	}

	public int getWindowId() {
		return windowId;
	}

	public TabBar getTabBar() {
		return tabBar;
	}

	/**
	 * The server monitor beside the tabs; it shows the selected tab's server.
	 */
	public MonitorPanel getMonitorPanel() {
		return monitorPanel;
	}

	/**
	 * Opens the process tab of the widget's connection.
	 */
	public HostPanel getTerminalPanel(JediTermWidget widget) {
		return openMonitorTab(widget, false);
	}

	/**
	 * Opens the network tab of the widget's connection.
	 */
	public HostPanel getHostPanel(String configId, JediTermWidget widget) {
		return openMonitorTab(widget, true);
	}

	HostPanel openMonitorTab(JediTermWidget widget, boolean forNetMon) {
		ServerConfig config = widget.getConnectConfig_cache();
		HostPanel panel = new HostPanel(config.getHost(), widget.getMonitorScanner(), forNetMon, config.getConfigId());
		panel.setWidget(widget);
		tabBar.createTab(panel, (forNetMon ? "网络-" : "进程-") + config.getHost(), tabBar.getTabCount(), false, true).setWidget(widget);
		return panel;
	}

	/**
	 * The terminal of the selected tab, or null.
	 */
	public JediTermWidget getWidget() {
		TabWrap selected = tabBar.getSelectedTab();
		return selected == null ? null : selected.getWidget();
	}

	/**
	 * The terminals of all tabs of this window that have one.
	 */
	public java.util.ArrayList<JediTermWidget> getAllWidgets() {
		java.util.ArrayList<JediTermWidget> widgets = new java.util.ArrayList<>();
		for (TabWrap tabWrap : tabBar.getTabList()) {
			if (tabWrap.getWidget() != null) {
				widgets.add(tabWrap.getWidget());
			}
		}
		return widgets;
	}

	public void openFile(File file) {
		openFile(file, true, tabBar.getTabCount());
	}

	/**
	 * Opens the saved connection as a terminal tab at index of this window's bar.
	 */
	public void openFile(File file, boolean select, int index) {
		ServerConfig config = App.getInstance().getConfigManager().loadServerConfig(file.getAbsolutePath());
		SessionPanel sessionPanel = new SessionPanel(config);
		TabWrap tabWrap = tabBar.createTab(sessionPanel, config.getName(), index, true, true);
		if (select) {
			tabBar.selectTab(tabWrap);
		}
		sessionPanel.connect();
	}

	/**
	 * Saves this window's bounds, ends its tabs' sessions, closes it, and ends the program when no
	 * window is left.
	 */
	public void closeWindow() {
		AppConfig2 config = App.getInstance().getConfig();
		boolean maximized = (getExtendedState() & Frame.MAXIMIZED_BOTH) != 0;
		config.setWindowMaximized(maximized);
		if (!maximized) {
			config.setWindowBounds(getBounds());
		}
		App.getInstance().saveConfig();
		monitorPanel.setCurrentTab(null);
		for (TabWrap tab : tabBar.getTabList()) {
			tab.getWrapComponent().onTabClose();
		}
		WindowRegistry registry = App.getInstance().getWindowRegistry();
		registry.removeWindow(this);
		dispose();
		if (registry.getWindowCount() == 0) {
			System.exit(0);
		}
	}
}
