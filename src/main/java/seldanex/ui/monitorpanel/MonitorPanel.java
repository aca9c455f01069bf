/*
 * Side panel that shows the live state of the server behind the current terminal tab and offers
 * tools for it. setCurrentTab ties the panel to a tab and starts two Swing timers. Every 500 ms,
 * refreshFromTab pulls the tab's scanner snapshot; when it is a new object, updateMonitor writes
 * it into the labels, usage bars, charts and sub-panels. Every second, pingCurrentTab pings the
 * host and feeds the ping widget. Two toggle buttons switch between a main view and a detail view,
 * and further buttons open a speed test, a trace route, or a process or network tab for the
 * connection shown.
 */
package seldanex.ui.monitorpanel;

import com.alee.laf.button.WebButton;
import com.alee.laf.button.WebToggleButton;
import com.jediterm.terminal.ui.JediTermWidget;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.UnsupportedEncodingException;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import seldanex.App;
import seldanex.AppFonts;
import seldanex.IpLocation;
import seldanex.IpInfoFetcher;
import seldanex.MainWindow;
import seldanex.ServerConfig;
import seldanex.AppUtil;
import seldanex.codec.Decoder;
import seldanex.ui.Monitor;
import seldanex.ui.monitor.MonitorData;
import seldanex.ui.Theme2;
import seldanex.ui.components.labels.HeaderLabel;
import seldanex.ui.detect.CommandBar;
import seldanex.ui.monitorpanel.bar.UsageBar;
import seldanex.ui.monitorpanel.chart.RateChart;
import seldanex.ui.monitor.process.HostPanel;
import seldanex.ui.monitorpanel.top.TopBar;
import seldanex.ui.shell.ShellMonPanel;
import seldanex.ui.speedtest.SpeedTest;
import seldanex.ui.tabs.TabWrap;
import seldanex.ui.TerminalTabPanel;
import seldanex.ui.session.SessionPanel;
import javax.swing.Timer;

public class MonitorPanel extends JPanel {

	private static final long serialVersionUID = 140997228426776651L;

	JTextArea infoArea, secondArea;
	IpAddressPanel ipAddressPanel;
	RateChart netChart;
	RateChart diskChart;
	RateChart sideNetChart;
	TopBar topPanel;
	HeaderLabel uptimeLabel;
	HeaderLabel loadLabel;
	Color textColor = AppFonts.COLOR_TEXT;
	int grayLevel = 200;
	Color selectedBgColor = new Color(grayLevel, grayLevel, grayLevel);
	JFrame frame;
	JScrollPane scrollPane;
	NetSpeedPanel netSpeedPanel;
	JPanel mainPanel;
	JPanel textPanel;
	JPanel detailPanel;
	JPanel buttonPanel;
	JPanel statusPanel;
	JPanel contentPanel;
	ShellMonPanel shellMonPanel;
	MonitorData monitorData;
	CommandBar detectCommandBar;
	WebButton addressButton;
	ActionListener openListener;
	UsageBar cpuBar;
	UsageBar memBar;
	UsageBar swapBar;
	String configId;
	WebButton proButton;
	JLabel syncIcon;
	TerminalTabPanel currentTab;
	/**
	 * javax.swing.Timer fires on the event thread, so refreshFromTab may touch components
	 * directly; setCurrentTab starts and stops this timer.
	 */
	Timer refreshTimer = new Timer(500, e -> refreshFromTab());
	seldanex.ui.monitorpanel.panel.PingPanel pingPanel = new seldanex.ui.monitorpanel.panel.PingPanel(false);
	/**
	 * Holds one HostPing per host name, kept across tab switches so a host's ping history carries
	 * on when its tab is chosen again. Entries are never removed.
	 */
	java.util.HashMap<String, HostPing> pings = new java.util.HashMap<>();
	Timer pingTimer = new Timer(1000, e -> pingCurrentTab());
	/**
	 * Maps an address to its location. A key mapped to null means the lookup is still out or found
	 * nothing; the map is read and written only on the event thread.
	 */
	java.util.HashMap<String, IpLocation> locations = new java.util.HashMap<>();

	/**
	 * 监控panel
	 */
	public MonitorPanel() {
		// Gaps are written as concatenated zeros, so "[]" + 0 + "[]" reads "[]0[]", meaning
		// columns and rows with no space between them.
		this.setLayout(new MigLayout("insets 5 0 0 0,aligny top", //
				"[]" + 0 + "[]" + 0 + "[]" + 0 + "[]" + 0 + "[]", //
				"[]" + 0 + "[]" + 0 + "[]" + 0 + "[]"));
		detectCommandBar = new CommandBar();
		Monitor.refreshAll();

		statusPanel = new JPanel();
		statusPanel.setOpaque(false);
		statusPanel.setLayout(new MigLayout("inset 0 6 0 0", "", "0[]" + 2));

		// The top row holds the sync state and the view toggle; the row below holds whichever view
		// setContent puts into buttonPanel.
		this.add(statusPanel, "wrap");
		buttonPanel = new JPanel();
		buttonPanel.setOpaque(false);
		buttonPanel.setLayout(new MigLayout("inset 0 0 0 0", "", "0[]" + 0 + "[]" + 0 + "[]" + 0 + "[]" + 0 + "[]"));
		this.add(buttonPanel, "wrap");
		textPanel = new JPanel();
		textPanel.setOpaque(false);

		textPanel.setLayout(new MigLayout("insets 0 0 0 0,aligny top", //
				"[]" + 0 + "[]" + 0 + "[]" + 0 + "[]" + 0 + "[]", ""));

		contentPanel = new JPanel();
		contentPanel.setOpaque(false);
		contentPanel.setLayout(new MigLayout("insets 0 3 0 0", "[]" + 0 + "[]",
				"0[]" + 0 + "[]" + 0 + "[]" + 0 + "[]" + 0 + "[]"));

		// textPanel is the detail view, with the host text above and the side net chart below.
		textPanel.add(contentPanel, "height 0::,wrap");
		infoArea = new JTextArea("");

		infoArea.setOpaque(false);
		infoArea.setFont(AppFonts.smallFont);
		infoArea.setEditable(false);
		infoArea.setForeground(textColor);
		infoArea.setLineWrap(true);

		contentPanel.add(infoArea, "width 0:300:,height 0::,wrap");

		sideNetChart = new RateChart(false);
		textPanel.add(sideNetChart, "growx,height 0::,wrap");

		mainPanel = new JPanel();
		mainPanel.setOpaque(false);
		mainPanel.setLayout(new MigLayout("insets 0 1 0 2,aligny top", //
				"[]" + 0 + "[]" + 0 + "[]" + 0 + "[]" + 0 + "[]", //
				"0[]" + 0 + "[]" + 2 + "[]" + 5 + "[]" + 5 + "[]" + 5 + "[]" + 5 + "[]" + 5 + "[]"));

		JPanel syncPanel = new JPanel(new MigLayout("insets 0 0 0 0", //
				"[]" + 10 + "[]", //
				""));
		syncPanel.setOpaque(false);
		statusPanel.add(syncPanel, "growx,align left,wrap");
		JLabel l1 = new JLabel("同步状态");
		l1.setOpaque(false);
		l1.setForeground(textColor);
		l1.setFont(AppFonts.defaultFont);
		syncPanel.add(l1);
		syncIcon = AppUtil.createIconLabel("\uf111");
		syncIcon.setFont(AppFonts.iconFont);
		syncPanel.add(syncIcon);
		// The panel's two views: the usage bars, and the host details with the side net chart.
		WebToggleButton mainViewButton = createTabButton("监控");
		WebToggleButton detailViewButton = createTabButton("详情");
		// The group keeps exactly one view button selected, and each button's action listener
		// swaps in its view.
		javax.swing.ButtonGroup viewGroup = new javax.swing.ButtonGroup();
		viewGroup.add(mainViewButton);
		viewGroup.add(detailViewButton);
		mainViewButton.setSelected(true);
		mainViewButton.addActionListener(e -> showMainPanel());
		detailViewButton.addActionListener(e -> showDetailPanel());
		statusPanel.add(mainViewButton, "split 2,gapx 0 0");
		statusPanel.add(detailViewButton, "wrap");

		// The same listener goes on the panel, the icon and the label, so a click on any of them
		// opens the sync panel.
		MouseAdapter mouseAdapter = new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				super.mouseClicked(e);
				App.getInstance().showSyncPanel();
			}
		};

		Cursor hand = new Cursor(Cursor.HAND_CURSOR);
		syncPanel.setCursor(hand);
		syncIcon.setCursor(hand);
		l1.setCursor(hand);
		syncPanel.addMouseListener(mouseAdapter);
		syncIcon.addMouseListener(mouseAdapter);
		l1.addMouseListener(mouseAdapter);
		netSpeedPanel = new NetSpeedPanel();
		mainPanel.add(netSpeedPanel, "growx,height ::,wrap");

		String address = "";
		// The address button's text comes from an entry of the text table run through the decoder,
		// with every '#' removed. The encoding exception cannot occur for UTF-8, which every Java
		// platform supports; if it did, the text would stay empty.
		try {
			address = new String(Decoder.decode(Theme2.TEXT_MAP.get(Integer.valueOf(TextIds.ADDRESS))), "utf-8")
					.replaceAll("#", "");
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		}
		WebButton button_speed = new WebButton("速度测试");
		button_speed.setFont(AppFonts.smallFont);
		button_speed.setForeground(AppFonts.COLOR_TEXT);
		button_speed.setRound(2);
		button_speed.setBorder(AppUtil.createButtonBorder());
		button_speed.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Opens a speed test for the main window's current connection; it does nothing
				// without a window, a widget or a cached config.
				MainWindow mainWindow = MainWindow.getInstance();

				JediTermWidget widget = mainWindow != null ? mainWindow.getWidget() : null;
				if (mainWindow != null && widget != null) {
					ServerConfig config = mainWindow.getWidget().getConnectConfig_cache();
					if (config != null) {
						new SpeedTest(config, mainWindow);
					}
				}
			}
		});

		WebButton detect = new WebButton("路由追踪");
		detect.setFont(AppFonts.smallFont);
		detect.setForeground(AppFonts.COLOR_TEXT);
		detect.setRound(2);
		detect.setBorder(AppUtil.createButtonBorder());
		detect.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Traces the address as the IP label shows it, which is " - " before an address is
				// known.
				getDetectCommandBar().traceRoute(ipAddressPanel.getAddressLabel().getText(), monitorData.getHostAlias());
			}
		});
		Monitor.refreshAll();
		addressButton = new WebButton(address);

		addressButton.setFont(AppFonts.smallFont);
		addressButton.setRound(2);
		addressButton.setBorder(AppUtil.createButtonBorder());
		addressButton.setForeground(AppFonts.COLOR_TEXT);
		// Opens or selects the process tab of the connection shown; without an enabled sync, the
		// login dialog opens instead. An existing tab for configId is selected. Otherwise, the
		// widget comes from the main window or, when that has none, from the selected tab.
		// getTerminalPanel then provides the HostPanel, and its tab gets a title with the host
		// name. monitorData must carry a scanner, since its config is read.
		openListener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (!App.getInstance().getSyncManager().isEnabled()) {
					App.getInstance().showLoginDialog();
					return;
				}
				if (monitorData != null) {

					MainWindow mainWindow = MainWindow.getInstance();
					JediTermWidget wgt = mainWindow != null ? mainWindow.getWidget() : null;
					if (mainWindow != null) {
						// The tab bar looks tabs up by the connection's configId.
						final String dirPath = configId;
						if (dirPath != null) {
							ServerConfig config = monitorData.getScanner().getConfig();
							if (config != null) {
								var tabBar = mainWindow.getTabBar();

								// 找到对应选项卡并选中
								TabWrap tw = tabBar.findProcessTab(dirPath);

								if (tw != null) {
									tabBar.selectTab(tw);
								} else {
									if (wgt == null) {
										JComponent component = tabBar.getSelectedTab().getWrapComponent();
										if (component != null) {
											// Exact class match: only a terminal tab or a process or
											// network tab is used as a widget source.
											if (component.getClass().equals(SessionPanel.class)) {
												SessionPanel tm = (SessionPanel) component;
												wgt = tm.getWidget();
											} else if (component.getClass().equals(HostPanel.class)) {
												HostPanel tm = (HostPanel) component;
												wgt = tm.getWidget();
											}
										}
									}

									// 增加面板并刷新标题
									HostPanel hostDetectPanel = mainWindow.getTerminalPanel(wgt);
									TabWrap tabWrap = hostDetectPanel.getTabWrap();
									tabWrap.setTitle("进程-" + config.getHost());
									tabWrap.getTabBar().refreshTabs();
								}
							}
						}
					}
				}
			}
		};

		addressButton.addActionListener(openListener);

		WebButton button_netmon = new WebButton("网络监控");
		button_netmon.setFont(AppFonts.smallFont);
		button_netmon.setForeground(AppFonts.COLOR_TEXT);
		button_netmon.setRound(2);
		button_netmon.setBorder(AppUtil.createButtonBorder());
		button_netmon.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Network counterpart of openListener, with the same login check and lookup by
				// configId. A new tab is made only when a widget was found, and that widget's
				// scanner is then set running.
				if (!App.getInstance().getSyncManager().isEnabled()) {
					App.getInstance().showLoginDialog();
					return;
				}
				if (monitorData != null) {

					MainWindow mainWindow = MainWindow.getInstance();
					JediTermWidget wget = mainWindow != null ? mainWindow.getWidget() : null;
					if (mainWindow != null) {
						final String dirPath = configId;
						if (dirPath != null) {
							ServerConfig config = monitorData.getScanner().getConfig();
							if (config != null) {
								var tabBar = mainWindow.getTabBar();

								// 找到对应选项卡并选中
								TabWrap tw = tabBar.findNetTab(dirPath);

								if (tw != null) {
									tabBar.selectTab(tw);
								} else {
									if (wget == null) {
										JComponent component = tabBar.getSelectedTab().getWrapComponent();
										if (component != null) {
											if (component.getClass().equals(SessionPanel.class)) {
												SessionPanel tm = (SessionPanel) component;
												wget = tm.getWidget();
											} else if (component.getClass().equals(HostPanel.class)) {
												HostPanel tm = (HostPanel) component;
												wget = tm.getWidget();
											}
										}
									}

									// 增加HostPanel并刷新标题
									if (wget != null) {
										HostPanel hostDetectPanel = mainWindow.getHostPanel(dirPath, wget);
										TabWrap tabWrap = hostDetectPanel.getTabWrap();
										tabWrap.setTitle("网络-" + config.getHost());
										tabWrap.getTabBar().refreshTabs();
										wget.getMonitorScanner().setRunning(true);
									}
								}
							}
						}
					}
				}
			}
		});

		// Two rows of tool buttons: speed test and trace route first, then the process and network
		// buttons.
		JPanel toolPanel = new JPanel(new MigLayout("insets 0 3 0 0", "[]2[]", "[]2[]"));
		toolPanel.setOpaque(false);
		toolPanel.add(button_speed);
		toolPanel.add(detect, "wrap");
		toolPanel.add(addressButton);
		toolPanel.add(button_netmon);
		mainPanel.add(toolPanel, "wrap");

		uptimeLabel = new HeaderLabel();
		uptimeLabel.setOpaque(false);
		uptimeLabel.setForeground(textColor);
		uptimeLabel.setFont(AppFonts.smallFont);
		uptimeLabel.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 0));
		mainPanel.add(uptimeLabel, "width 0:300:,wrap");

		loadLabel = new HeaderLabel();
		loadLabel.setOpaque(false);
		loadLabel.setForeground(textColor);
		loadLabel.setFont(AppFonts.smallFont);
		loadLabel.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 0));
		mainPanel.add(loadLabel, "width 0:300:,wrap");

		cpuBar = new UsageBar("CPU");
		cpuBar.getBar().setColor(Theme2.CPU_COLOR);
		mainPanel.add(cpuBar, "width 0:150:,wrap");
		cpuBar.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 0));

		memBar = new UsageBar("内存");
		memBar.getBar().setColor(Theme2.MEM_COLOR);
		mainPanel.add(memBar, "width 0:150:,wrap");
		memBar.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 0));

		swapBar = new UsageBar("交换");
		swapBar.getBar().setColor(Theme2.MEM_COLOR);
		mainPanel.add(swapBar, "width 0:150:,wrap");
		swapBar.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 0));

		topPanel = new TopBar();
		mainPanel.add(topPanel, "growx,height ::,wrap");
		ipAddressPanel = new IpAddressPanel();
		mainPanel.add(ipAddressPanel, "growx,height ::,wrap");
		mainPanel.add(pingPanel, "growx,height ::,wrap");
		netChart = new RateChart(false);
		mainPanel.add(netChart, "growx,height ::,wrap");
		diskChart = new RateChart(true);
		shellMonPanel = new ShellMonPanel();
		mainPanel.add(shellMonPanel, "growx,growy,height ::,wrap");

		detailPanel = new JPanel();
		detailPanel.setOpaque(false);
		detailPanel.setLayout(new MigLayout("insets 0 0 0 0", "", ""));

		// The licence button starts with the free text; setProMode below sets its final look.
		proButton = createButton(AppFonts.STRING_FREE);
		proButton.setBorder(BorderFactory.createEmptyBorder(50, 2, 10, 2));
		proButton.setFont(AppFonts.smallFont);
		this.add(proButton, "align left");

		proButton.setUndecorated(true);
		proButton.setForeground(new Color(90, 100, 120));
		proButton.setSelectedForeground(new Color(100, 100, 120));
		proButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				App.getInstance().showLoginDialog();
			}
		});
		// Starts on the main view, matching the view button selected above.
		showRightPanel();
		setProMode(false);
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
	}

	/**
	 * The argument picks the colours and the preferred width: 50 for pro and 1000 for free. The
	 * text then follows the licence, since a pro licence overwrites it whatever the argument.
	 */
	public void setProMode(boolean pro) {
		if (pro) {
			proButton.setMargin(5);
			proButton.setOpaque(false);
			proButton.setText(AppFonts.STRING_PRO);
			proButton.setForeground(new Color(90, 100, 120));
			proButton.setPreferredWidth(50);
		} else {
			proButton.setMargin(5);
			proButton.setOpaque(false);
			proButton.setText(AppFonts.STRING_FREE);
			proButton.setBackground(new Color(250, 240, 220));
			proButton.setForeground(new Color(60, 60, 60));
			proButton.setSelectedForeground(new Color(60, 60, 60));
			proButton.setPreferredWidth(1000);
		}
		if (App.getInstance().getLicense().isPro()) {
			proButton.setText(AppFonts.STRING_PRO_ACTIVE);

		}
	}

	WebButton createButton(String text) {
		WebButton button = new WebButton(text);
		button.setMargin(new Insets(0, 0, 0, 0));
		button.setFocusPainted(false);
		button.setFocusable(false);
		return button;
	}

	HeaderLabel createLabel(String text) {
		final HeaderLabel label = new HeaderLabel(text);

		label.setText(text);
		label.setForeground(AppFonts.COLOR_TEXT);
		return label;
	}

	/**
	 * removeAll and add do not lay the panel out again by themselves; revalidate and repaint make
	 * the swapped view appear.
	 */
	void setContent(JComponent component) {
		buttonPanel.removeAll();
		buttonPanel.add(component, "width :1000:,height :10000:");
		buttonPanel.revalidate();

		buttonPanel.repaint();

	}

	/**
	 * Shows the same view as showMainPanel.
	 */
	public void showRightPanel() {
		setContent(mainPanel);
	}

	public void showDetailPanel() {
		setContent(textPanel);
	}

	public void showMainPanel() {
		setContent(mainPanel);
	}

	@Override
	public void paint(Graphics g) {
		super.paint(g);
	}

	@Override
	public void paintComponents(Graphics g) {
		super.paintComponents(g);
	}

	/**
	 * The selected button gets a light top and a grey bottom, with no bottom line. This listener
	 * does nothing; selection is left to the ButtonGroup.
	 */
	WebToggleButton createTabButton(String text) {
		WebToggleButton button = new WebToggleButton(text);

		button.setTopSelectedBgColor(new Color(250, 250, 250));
		button.setRound(0);
		button.setDrawBottom(false);
		button.setMargin(2, 0, 0, 0);
		button.setBottomSelectedBgColor(selectedBgColor);
		button.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
			}
		});

		return button;
	}

	/**
	 * 更新文本域内容
	 */
	public void updateMonitor(final MonitorData monitorData, final String configId) {
		// The snapshot and configId are stored first, because refreshFromTab compares against this
		// field by identity and the buttons read both.
		this.configId = configId;
		this.monitorData = monitorData;

		String time = "";
		// Uptime and load fall back to a dash when the scanner has none yet.
		if (monitorData.getUptime() != null) {
			time = "运行 " + monitorData.getUptime();
		} else {
			time = "运行 -";
		}

		String loadStr = monitorData.getLoadText();

		uptimeLabel.setText(time);

		if (loadStr.trim().equals("")) {
			loadStr = "- ";
		}
		loadLabel.setText("负载 " + loadStr);

		cpuBar.setValue(monitorData.getCpuUsage(), "");

		// Sizes come in KiB and are turned into bytes for formatSize. The regex then drops one
		// decimal digit before M, so "512.3M" shows as "512M", while a size such as "1.5G" keeps
		// its decimal.
		memBar.setValue(monitorData.getMemUsage(), AppUtil.formatSize(1024L * monitorData.getMemUsed())//
				.replaceAll("\\.\\dM", "M") + "/" + AppUtil.formatSize(1024L * monitorData.getMemTotal())//
						.replaceAll("\\.\\dM", "M"));

		swapBar.setValue(monitorData.getSwapUsage(), //
				AppUtil.formatSize(1024L * monitorData.getSwapUsed())//
						.replaceAll("\\.\\dM", "M") + "/" + AppUtil.formatSize(1024L * monitorData.getSwapTotal())//
								.replaceAll("\\.\\dM", "M"));

		topPanel.updateFrom(monitorData, configId);
		netSpeedPanel.setMonitorData(monitorData, configId);

		// 提取主机和ip等信息

		String newS = "";
		boolean isIp = false;
		// When the host name is the IP address itself, only the IP line is written.
		if (monitorData.getIpAddress() != null && (monitorData.getHostName().equals(monitorData.getIpAddress()))) {
			isIp = true;
		}
		if (isIp) {
			newS += "IP: " + monitorData.getIpAddress() + "\n";
		} else {
			newS += "主机: " + monitorData.getHostName() + "\n";
			newS += "IP: " + monitorData.getIpAddress() + "\n";
		}
		if (monitorData.getHostAlias() != null) {
			newS += "主机名:\n" + monitorData.getHostAlias() + "\n";
		}
		// The location is requested once per address; no location line is written until the
		// background lookup has come back.
		if (monitorData.getLocation() == null && monitorData.getIpAddress() != null) {
			monitorData.setLocation(locationOf(monitorData.getIpAddress()));
		}
		IpLocation ipInfo = monitorData.getLocation();
		if (ipInfo != null) {
			newS += "位置: " + ipInfo.getLocationInfo() + "\n";
		}

		// The trailing newline is removed so the text area has no empty last line.
		if (newS.endsWith("\n")) {
			newS = newS.substring(0, newS.length() - 1);
		}
		// Every "null" in the text, such as a missing IP address, shows as "-".
		newS = newS.replace("null", "-");
		// The text is set only when it changes, so the text area is not reset and laid out again
		// on every refresh.
		if (!infoArea.getText().equals(newS)) {

			infoArea.setText(newS);
		}

		shellMonPanel.updateFrom(monitorData);
		ipAddressPanel.setMonitor(monitorData);
		netChart.updateFrom(monitorData, configId, monitorData.getNetIn(), monitorData.getNetOut());
		diskChart.updateFrom(monitorData, configId, monitorData.getDiskRead(), monitorData.getDiskWrite());
		sideNetChart.updateFrom(monitorData, configId, monitorData.getNetIn(), monitorData.getNetOut());

		// The sync icon is grey when synced, green when connected but not synced, and yellow
		// otherwise; without a sync manager, its colour is left as it was.
		if (App.getInstance().getSyncManager() != null) {

			if (App.getInstance().getSyncManager().isSynced()) {
				syncIcon.setForeground(new Color(150, 150, 150));
			} else if (App.getInstance().getSyncManager().isConnected()) {
				syncIcon.setForeground(new Color(90, 180, 90));
			} else {
				syncIcon.setForeground(new Color(250, 200, 0));
			}
		}
		syncIcon.repaint();
	}

	/**
	 * The tab whose server the panel shows; null shows nothing new. While a tab is set, the panel
	 * shows each new snapshot of the tab's scanner.
	 */
	public void setCurrentTab(TerminalTabPanel currentTab) {
		// A newly chosen tab first gets an empty snapshot, so the previous server's numbers are
		// cleared before the new scanner's data arrives.
		if (currentTab != null && currentTab != this.currentTab) {
			updateMonitor(new MonitorData(), currentTab.getConfigId());
		}
		this.currentTab = currentTab;
		if (currentTab != null) {
			refreshTimer.start();
			// Refreshes at once instead of waiting for the first timer tick.
			refreshFromTab();
			pingTimer.start();
		} else {
			refreshTimer.stop();
			pingTimer.stop();
		}
	}

	/**
	 * Pings the server of the current tab once more and shows its ping in the ping widget.
	 */
	void pingCurrentTab() {
		// Does nothing without a tab, a widget or a cached config.
		JediTermWidget widget = currentTab != null ? currentTab.getWidget() : null;
		ServerConfig config = widget != null ? widget.getConnectConfig_cache() : null;
		if (config == null) {
			return;
		}
		// The HostPing for this host is made on first use; its ping call returns at once while an
		// earlier ping is still out.
		HostPing ping = pings.computeIfAbsent(config.getHost(), HostPing::new);
		ping.ping();
		// The list passed is a copy taken now, so a reply arriving after this call is shown on a
		// later tick.
		pingPanel.update(ping, currentTab.getConfigId(), ping.getPingList(), ping.getHistory().getLastRtt());
	}

	/**
	 * The location of the address, null until its lookup in the background has come back; the
	 * next snapshot shows it.
	 */
	IpLocation locationOf(String ip) {
		// The null marker goes in before the lookup starts, so further calls for this address do
		// not start a second lookup.
		if (!locations.containsKey(ip)) {
			locations.put(ip, null);
			App.executor.execute(() -> {
				IpLocation location = IpInfoFetcher.lookup(ip);
				// The result is stored on the event thread, the only thread that reads the map.
				SwingUtilities.invokeLater(() -> locations.put(ip, location));
			});
		}
		return locations.get(ip);
	}

	public TerminalTabPanel getCurrentTab() {
		return currentTab;
	}

	void refreshFromTab() {
		JediTermWidget widget = currentTab != null ? currentTab.getWidget() : null;
		Monitor scanner = widget != null ? widget.getMonitorScanner() : null;
		// Updates only when the scanner has produced data (updatedAt above zero) and its snapshot
		// is a different object from the one shown. The identity test skips redrawing an unchanged
		// snapshot.
		if (scanner != null && scanner.getMonitorData().getUpdatedAt() > 0 && scanner.getMonitorData() != monitorData) {
			updateMonitor(scanner.getMonitorData(), currentTab.getConfigId());
		}
	}

	public ShellMonPanel getShellMonPanel() {
		return shellMonPanel;
	}

	public void setShellMonPanel(ShellMonPanel shellMonPanel) {
		this.shellMonPanel = shellMonPanel;
	}

	public TopBar getTopPanel() {
		return topPanel;
	}

	public void setTopPanel(TopBar topPanel) {
		this.topPanel = topPanel;
	}

	public CommandBar getDetectCommandBar() {
		return detectCommandBar;
	}

	public void setDetectCommandBar(CommandBar detectCommandBar) {
		this.detectCommandBar = detectCommandBar;
	}

	public String getConfigId() {
		return configId;
	}

	public void setConfigId(String configId) {
		this.configId = configId;
	}

}
