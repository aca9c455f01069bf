/*
 * Opens an SSH session for a saved connection and shows its terminal inside a tab. The constructor
 * shows only a placeholder label; connect runs openSession and the tunnel setup on App.executor,
 * then hands back to the Swing thread, where failed reports the error and closes the tab, or
 * started replaces the label with the terminal, tool strip, command bar and bottom panel. The
 * session, commandBar and bottomPanel fields are written there and read by the getters and by
 * onTabClose. onTabClose stops the monitor, closes the widget, stops file-panel updates, removes
 * tunnels and disconnects, and reconnect reuses it before connecting again.
 */
package seldanex.ui.session;

import com.jcraft.jsch.ChannelShell;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Proxy;
import com.jcraft.jsch.ProxyHTTP;
import com.jcraft.jsch.ProxySOCKS5;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.UIKeyboardInteractive;
import com.jcraft.jsch.UserInfo;
import com.jediterm.ssh.jsch.JSchTtyConnector;
import com.jediterm.terminal.ui.JediTermWidget;
import com.jediterm.terminal.ui.TerminalPanel;
import com.jediterm.terminal.ui.TerminalWebOverlay;

import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.io.File;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import seldanex.App;
import seldanex.AppConfig2;
import seldanex.AppUtil;
import seldanex.PasswordCipher;
import seldanex.ServerConfig;
import seldanex.Theme;
import seldanex.key.SecretKeyItem;
import seldanex.portforward.Tunnels;
import seldanex.proxy.ProxyConfig;
import seldanex.ui.Monitor;
import seldanex.ui.TerminalTabPanel;
import seldanex.ui.command.base.CommandText;
import seldanex.ui.terminal.ToolStripHolder;
import seldanex.ui.terminal.CommandInputBar;
import seldanex.ui.terminal.ToolStrip;
import seldanex.ui.terminal.TerminalHelpFrame;

/**
 * A terminal tab: it opens an SSH session as the saved connection says, then shows the shell with
 * the copy/paste/find strip over it and the command input under it. Closing the tab ends the
 * session.
 */
public class SessionPanel extends TerminalTabPanel {
	private static final long serialVersionUID = 1L;
	/**
	 * Static, so the help frame opens at most once per run across all tabs, not once per tab.
	 */
	static boolean helpShown = false;

	ServerConfig config;
	/**
	 * Written on the executor thread and read on the Swing thread in started. It stays null until
	 * a connect succeeds, which is why onTabClose checks it.
	 */
	Session session;
	CommandInputBar commandBar;
	seldanex.ui.filesystem.BottomPanel bottomPanel;

	public SessionPanel(ServerConfig config) {
		this.config = config;
		setConfigId(config.getConfigId());
		setLayout(new BorderLayout());
		add(new JLabel("连接中 " + config.getHost() + " ...", SwingConstants.CENTER), BorderLayout.CENTER);
	}

	/**
	 * Opens and connects a session with the connection's user, host, port and authentication.
	 */
	public static Session openSession(ServerConfig config) throws Exception {
		JSch jsch = new JSch();
		// Decrypted once, before the auth type is known. It is used by both the password and
		// keyboard-interactive branches, and an empty stored password gives "".
		String password = AppUtil.isEmpty(config.getPassword()) ? "" : PasswordCipher.decrypt(config.getPassword());
		if (config.getAuthType() == ServerConfig.AUTH_KEY) {
			// Key lookup order: a loaded key item with its own encrypted passphrase, then a key
			// file at the raw path, otherwise connecting fails.
			SecretKeyItem key = AppUtil.loadSecretKey(config.getKeyPath());
			if (key != null) {
				byte[] passphrase = AppUtil.isEmpty(key.getPassword()) ? null : PasswordCipher.decrypt(key.getPassword()).getBytes("UTF-8");
				jsch.addIdentity(key.getName(), key.getKeyData(), null, passphrase);
			} else if (!AppUtil.isEmpty(config.getKeyPath()) && new File(config.getKeyPath()).exists()) {
				jsch.addIdentity(config.getKeyPath());
			} else {
				throw new Exception("尚未设置私钥");
			}
		}
		Session session = jsch.getSession(config.getUserName(), config.getHost(), config.getPort());
		session.setConfig("StrictHostKeyChecking", "no");
		session.setProxy(proxyOf(config));
		// Any auth type other than password or key, including an unknown value, falls to
		// keyboard-interactive.
		if (config.getAuthType() == ServerConfig.AUTH_PASSWORD) {
			session.setConfig("PreferredAuthentications", "password");
			session.setPassword(password);
		} else if (config.getAuthType() == ServerConfig.AUTH_KEY) {
			session.setConfig("PreferredAuthentications", "publickey");
		} else {
			session.setConfig("PreferredAuthentications", "keyboard-interactive");
			session.setUserInfo(new PasswordAnswer(password));
		}
		// Waits up to 10000 ms and throws on failure. The exception reaches the catch in connect.
		session.connect(10000);
		return session;
	}

	/**
	 * The JSch proxy of the connection's chosen proxy, or null to connect directly.
	 */
	static Proxy proxyOf(ServerConfig config) {
		// An empty or unknown proxy id gives null, and a null proxy makes JSch connect directly.
		ProxyConfig proxy = AppUtil.isEmpty(config.getProxyId()) ? null : App.getInstance().getConfig().getProxyConfig(config.getProxyId());
		if (proxy == null || proxy.getType() == ProxyConfig.TYPE_NONE) {
			return null;
		}
		// Credentials are set only when a user name is present. The stored password is passed as
		// it is.
		boolean login = !AppUtil.isEmpty(proxy.getUserName());
		if (proxy.getType() == ProxyConfig.TYPE_HTTP) {
			ProxyHTTP http = new ProxyHTTP(proxy.getHost(), proxy.getPort());
			if (login) {
				http.setUserPasswd(proxy.getUserName(), proxy.getPassword());
			}
			return http;
		}
		// Every proxy type other than none and HTTP is treated as SOCKS5.
		ProxySOCKS5 socks = new ProxySOCKS5(proxy.getHost(), proxy.getPort());
		if (login) {
			socks.setUserPasswd(proxy.getUserName(), proxy.getPassword());
		}
		return socks;
	}

	/**
	 * Connects in the background and sets the connection's tunnels, then shows the terminal; a failed connection is reported and
	 * its tab closed.
	 */
	public void connect() {
		// Connecting can block for up to ten seconds, so it runs off the Swing thread, and every
		// UI change goes back through invokeLater.
		App.executor.execute(() -> {
			try {
				session = openSession(config);
				// An exception from starting tunnels takes the same path as a connection failure.
				Tunnels.startTunnels(config.getPortForwards(), session);
			} catch (Exception e) {
				SwingUtilities.invokeLater(() -> failed(e));
				// Returning here keeps started from running after a failure.
				return;
			}
			SwingUtilities.invokeLater(this::started);
		});
	}

	/**
	 * Ends what is left of the session and connects the tab again.
	 */
	public void reconnect() {
		// Stops the monitor and disconnects the old session before the field is overwritten by the
		// new one.
		onTabClose();
		getTabWrap().setWidget(null);
		connect();
	}

	void failed(Exception e) {
		JOptionPane.showMessageDialog(this, "连接失败: " + e.getMessage());
		getTabBar().closeTab(getTabWrap());
	}

	void started() {
		JediTermWidget widget = new JediTermWidget(new JSchTtyConnector<ChannelShell>(session, config));
		setWidget(widget);
		TerminalPanel terminalPanel = widget.getTerminalPanel();
		Theme theme = App.getInstance().getThemeManager().getTheme();
		terminalPanel.setForeground(theme.getColor());
		terminalPanel.setBackground(theme.getBorder());
		terminalPanel.setFont(App.getInstance().getFontInitializer().getFontConfig().getEnFontSet().getFont());

		ToolStrip strip = new ToolStrip(terminalPanel);
		// A Rectangle built from a Dimension sits at 0,0, so this sets only the strip's size.
		strip.setRectangle(new Rectangle(strip.getPreferredSize()));
		ToolStripHolder stripHolder = new ToolStripHolder(strip);
		stripHolder.setPreferredSize(strip.getPreferredSize());
		TerminalWebOverlay overlay = new TerminalWebOverlay();
		overlay.setComponent(widget);
		overlay.addOverlay(stripHolder, SwingConstants.RIGHT, SwingConstants.TOP);

		commandBar = new CommandInputBar(terminalPanel, new CommandText("命令"));
		JPanel terminalArea = new JPanel(new BorderLayout());
		terminalArea.add(overlay, BorderLayout.CENTER);
		terminalArea.add(commandBar, BorderLayout.SOUTH);
		bottomPanel = new seldanex.ui.filesystem.BottomPanel(widget);
		if (App.getInstance().getConfig().getLastSelectBottomTabType() == AppConfig2.COMMAND_TAB) {
			bottomPanel.showCommandTab();
		}
		JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, terminalArea, bottomPanel);
		// Weight 1 gives all extra height to the terminal area, so the bottom panel keeps its size
		// when the window grows.
		split.setResizeWeight(1);
		split.setBorder(null);
		removeAll();
		add(split, BorderLayout.CENTER);
		revalidate();
		// Deferred until layout has given the split a height. Height 700 with a saved bottom
		// height of 250 gives 450, and height 300 gives 50, raised to the 100 minimum.
		SwingUtilities.invokeLater(() -> split.setDividerLocation(Math.max(100, split.getHeight() - App.getInstance().getConfig().getCenterBottomHeight())));
		// The file panel uses the same session as the shell.
		bottomPanel.getFtpPanel().connect(session, config);

		Monitor monitor = new Monitor(session, config, widget);
		widget.setMonitorScanner(monitor);
		// onTabClose sets this back to false.
		monitor.setRunning(true);
		getTabWrap().setWidget(widget);
		getTabWrap().getTabButton().setTabWrap(getTabWrap());
		widget.start();
		terminalPanel.requestFocus();
		App.getInstance().getConfigManager().recordAccess(config);
		if (App.getInstance().getConfig().isShowTerminalHelp() && !helpShown) {
			helpShown = true;
			new TerminalHelpFrame(null);
		}
	}

	@Override
	public void onTabClose() {
		// Each part is checked separately because the tab can close before connect finishes or
		// after it fails.
		if (getWidget() != null) {
			if (getWidget().getMonitorScanner() != null) {
				getWidget().getMonitorScanner().setRunning(false);
			}
			getWidget().close();
		}
		if (bottomPanel != null) {
			bottomPanel.getFtpPanel().stopUpdate();
		}
		if (session != null) {
			// Tunnels are removed while the session is still open, before it disconnects.
			Tunnels.removeTunnels(config.getPortForwards(), session);
			session.disconnect();
		}
	}

	public Session getSession() {
		return session;
	}

	public seldanex.ui.filesystem.BottomPanel getBottomPanel() {
		return bottomPanel;
	}

	public CommandInputBar getCommandBar() {
		return commandBar;
	}

	/**
	 * Answers keyboard-interactive prompts with the saved password.
	 */
	static class PasswordAnswer implements UserInfo, UIKeyboardInteractive {
		String password;

		PasswordAnswer(String password) {
			this.password = password;
		}

		@Override
		public String[] promptKeyboardInteractive(String destination, String name, String instruction, String[] prompt, boolean[] echo) {
			// One answer per prompt, all of them the saved password. Zero prompts give an empty
			// array.
			String[] answers = new String[prompt.length];
			for (int i = 0; i < answers.length; i++) {
				answers[i] = password;
			}
			return answers;
		}

		@Override
		public String getPassphrase() {
			return null;
		}

		@Override
		public String getPassword() {
			return password;
		}

		@Override
		public boolean promptPassword(String message) {
			// Returning true lets JSch go on to read getPassword.
			return true;
		}

		@Override
		public boolean promptPassphrase(String message) {
			return false;
		}

		@Override
		public boolean promptYesNo(String message) {
			return true;
		}

		@Override
		public void showMessage(String message) {
		}
	}
}
