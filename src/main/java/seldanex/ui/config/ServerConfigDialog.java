/*
 * Edits or creates a connection: the constructor fills three pages from the config and shows the
 * frame, and it ends through save or close. Save validates only the general page, copies all three
 * pages into the config, writes it under dirPath named after the connection, and deletes the old
 * file when the path changed. Close unregisters an edited frame from App, clears the popup's
 * keep-visible flag and disposes the frame.
 */
package seldanex.ui.config;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.tree.DefaultMutableTreeNode;

import net.miginfocom.swing.MigLayout;
import seldanex.App;
import seldanex.MainWindow;
import seldanex.Messages;
import seldanex.ServerConfig;
import seldanex.ui.PopupFrame;
import seldanex.ui.filetree.FileTree;
import seldanex.ui.settings.ServerGeneralPanel;
import seldanex.ui.settings.SaveResult;
import seldanex.ui.settings.proxy.ProxyChoicePanel;

/**
 * The server editor: a new connection when config is null, else the given one. OK checks the
 * pages (general, tunnels, proxy) and saves the connection as dirPath/name.json.
 */
public class ServerConfigDialog extends JFrame {
	private static final long serialVersionUID = 1L;
	String dirPath;
	PopupFrame popupFrame;
	protected ServerConfig config;
	protected boolean forEdit;
	ServerGeneralPanel settingsPanel;
	final seldanex.ui.settings.tunnel.TunnelPanel tunnelPanel = new seldanex.ui.settings.tunnel.TunnelPanel();
	final ProxyChoicePanel proxyPanel = new ProxyChoicePanel();

	public ServerConfigDialog(String dirPath, PopupFrame popupFrame, MainWindow owner, ServerConfig config,
			DefaultMutableTreeNode node) {
		this.dirPath = dirPath;
		this.popupFrame = popupFrame;
		// forEdit is fixed here and decides whether the frame is registered with App by name and
		// removed again in close.
		this.forEdit = config != null;
		this.config = forEdit ? config : new ServerConfig();
		setTitle(forEdit ? config.getName() : Messages.getDefaultTitle());
		setLayout(new MigLayout("insets 5 5 5 5"));
		settingsPanel = new ServerGeneralPanel(dirPath, forEdit);
		if (forEdit) {
			settingsPanel.fillFields(config);
			App.getInstance().registerFrame(config.getName(), this);
		}
		// The tunnel and proxy pages read this.config, so for a new connection they are filled
		// from a fresh ServerConfig rather than from the null argument.
		tunnelPanel.fillFields(this.config);
		proxyPanel.fillFields(this.config);
		JTabbedPane tabs = new JTabbedPane();
		tabs.addTab("常规", settingsPanel);
		tabs.addTab("隧道", tunnelPanel);
		tabs.addTab("代理", proxyPanel);
		add(tabs, "wrap");
		JPanel buttons = new JPanel(new MigLayout("insets 0 0 0 0"));
		JButton okButton = new JButton("确定");
		JButton cancelButton = new JButton("取消");
		buttons.add(okButton, "width 70::");
		buttons.add(cancelButton, "width 70::");
		add(buttons, "align right");
		okButton.addActionListener(e -> save());
		cancelButton.addActionListener(e -> close());
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				close();
			}
		});
		// Closing the window does nothing by itself; the listener above sends it through close, so
		// the same cleanup runs as for Cancel.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		pack();
		setLocationRelativeTo(owner);
		setVisible(true);
	}

	/**
	 * Saves the connection; a page that refuses its input shows why and keeps the editor open.
	 */
	public SaveResult save() {
		// On failure the message is shown and nothing is written, so the editor stays open.
		SaveResult result = settingsPanel.validateInput();
		if (!result.isSuccess()) {
			JOptionPane.showMessageDialog(this, result.getMessage());
			return result;
		}
		// The old path is read before the pages overwrite the config so that a rename can be
		// detected. When it is null, nothing is deleted.
		String oldPath = config.getFilePath();
		settingsPanel.saveTo(config);
		tunnelPanel.saveTo(config);
		proxyPanel.saveTo(config);
		// The file name follows the connection name: renaming a to b saves dirPath/b.json, then
		// deletes a.json and drops it from the config manager.
		config.setFilePath(new File(dirPath, config.getName() + ".json").getAbsolutePath());
		App.getInstance().getConfigManager().saveServerConfig(config);
		if (oldPath != null && !oldPath.equals(config.getFilePath())) {
			new File(oldPath).delete();
			App.getInstance().getConfigManager().removeServer(oldPath);
		}
		// The tree is reloaded before findNode runs, so the newly written file can be found and
		// selected.
		if (popupFrame != null) {
			FileTree tree = popupFrame.getContentPanel().getAllPanel().getFileTree();
			tree.reload();
			tree.setSelectedNode(tree.findNode(config.getFilePath()));
		}
		close();
		return result;
	}

	/**
	 * Shared by Cancel, the window's close button and a successful save.
	 */
	void close() {
		if (forEdit) {
			App.getInstance().removeFrame(config.getName());
		}
		if (popupFrame != null) {
			popupFrame.setKeepVisibleConfig(false);
		}
		dispose();
	}

	public ServerGeneralPanel getSettingsPanel() {
		return settingsPanel;
	}

	public seldanex.ui.settings.tunnel.TunnelPanel getTunnelPanel() {
		return tunnelPanel;
	}

	public ProxyChoicePanel getProxyPanel() {
		return proxyPanel;
	}
}
