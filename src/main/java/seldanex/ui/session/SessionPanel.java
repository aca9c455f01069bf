package seldanex.ui.session;

import com.jcraft.jsch.ChannelShell;
import com.jcraft.jsch.JSch;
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
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import seldanex.App;
import seldanex.CommandKeys;
import seldanex.PasswordCipher;
import seldanex.ServerConfig;
import seldanex.Theme;
import seldanex.key.SecretKeyItem;
import seldanex.ui.TerminalTabPanel;
import seldanex.ui.command.base.CommandText;
import seldanex.ui.filecache.BaseTabPanel;
import seldanex.ui.filecache.FtpPanel;
import seldanex.ui.filecache.Lexicon;
import seldanex.ui.filecache.ServiceRegistry;

/**
 * A terminal tab: it opens an SSH session as the saved connection says, then shows the shell with
 * the copy/paste/find strip over it and the command input under it. Closing the tab ends the
 * session.
 */
public class SessionPanel extends TerminalTabPanel {
	private static final long serialVersionUID = 1L;
	static boolean helpShown = false;

	ServerConfig config;
	Session session;
	FtpPanel commandBar;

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
		String password = CommandKeys.isEmpty(config.getPassword()) ? "" : PasswordCipher.decrypt(config.getPassword());
		if (config.getAuthType() == ServerConfig.AUTH_KEY) {
			SecretKeyItem key = CommandKeys.load(config.getKeyPath());
			if (key != null) {
				byte[] passphrase = CommandKeys.isEmpty(key.getPassword()) ? null : PasswordCipher.decrypt(key.getPassword()).getBytes("UTF-8");
				jsch.addIdentity(key.getName(), key.getKeyData(), null, passphrase);
			} else if (!CommandKeys.isEmpty(config.getKeyPath()) && new File(config.getKeyPath()).exists()) {
				jsch.addIdentity(config.getKeyPath());
			} else {
				throw new Exception("尚未设置私钥");
			}
		}
		Session session = jsch.getSession(config.getUserName(), config.getHost(), config.getPort());
		session.setConfig("StrictHostKeyChecking", "no");
		if (config.getAuthType() == ServerConfig.AUTH_PASSWORD) {
			session.setConfig("PreferredAuthentications", "password");
			session.setPassword(password);
		} else if (config.getAuthType() == ServerConfig.AUTH_KEY) {
			session.setConfig("PreferredAuthentications", "publickey");
		} else {
			session.setConfig("PreferredAuthentications", "keyboard-interactive");
			session.setUserInfo(new PasswordAnswer(password));
		}
		session.connect(10000);
		return session;
	}

	/**
	 * Connects in the background, then shows the terminal; a failed connection is reported and
	 * its tab closed.
	 */
	public void connect() {
		App.executor.execute(() -> {
			try {
				session = openSession(config);
			} catch (Exception e) {
				SwingUtilities.invokeLater(() -> failed(e));
				return;
			}
			SwingUtilities.invokeLater(this::started);
		});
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

		Lexicon strip = new Lexicon(terminalPanel);
		strip.setRectangle(new Rectangle(strip.getPreferredSize()));
		BaseTabPanel stripHolder = new BaseTabPanel(strip);
		stripHolder.setPreferredSize(strip.getPreferredSize());
		TerminalWebOverlay overlay = new TerminalWebOverlay();
		overlay.setComponent(widget);
		overlay.addOverlay(stripHolder, SwingConstants.RIGHT, SwingConstants.TOP);

		commandBar = new FtpPanel(terminalPanel, new CommandText("命令"));
		removeAll();
		// qc branch only: the 命令 tab under the terminal until the bottom panel comes in
		seldanex.ui.command.CommandPanel commandPanel = new seldanex.ui.command.CommandPanel();
		commandPanel.setQuickCmdPanel(new seldanex.ui.quickcmd.ReadOnlyIterator(commandPanel));
		commandPanel.setPreferredSize(new java.awt.Dimension(0, 260));
		javax.swing.JSplitPane split = new javax.swing.JSplitPane(javax.swing.JSplitPane.VERTICAL_SPLIT, overlay, commandPanel);
		split.setResizeWeight(1.0);
		add(split, BorderLayout.CENTER);
		add(commandBar, BorderLayout.SOUTH);
		revalidate();

		getTabWrap().setWidget(widget);
		getTabWrap().getDefaultWidth().setTabWrap(getTabWrap());
		widget.start();
		terminalPanel.requestFocus();
		App.getInstance().getConfigManager().recordAccess(config);
		if (App.getInstance().getConfig().isShowTerminalHelp() && !helpShown) {
			helpShown = true;
			new ServiceRegistry(null);
		}
	}

	@Override
	public void onTabClose() {
		if (getWidget() != null) {
			getWidget().close();
		}
		if (session != null) {
			session.disconnect();
		}
	}

	public Session getSession() {
		return session;
	}

	public FtpPanel getCommandBar() {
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
