package seldanex.ui.panel;

import javax.swing.JPanel;

import seldanex.ConnectConfig;

/** A settings panel: its listener and the hooks that load and save its settings. */
public abstract class ConfigPanel extends JPanel {
	public abstract Listener getListener();

	public abstract void loadConfig(ConnectConfig config);

	public abstract void saveConfig(ConnectConfig config);
}
