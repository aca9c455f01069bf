package seldanex.ui.settings;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;
import seldanex.ServerConfig;

/**
 * A page of the server editor or of the settings window: it shows a connection's settings, checks what was typed and writes
 * it back.
 */
public abstract class SettingsPage extends JPanel {
	private static final long serialVersionUID = 1L;

	public SettingsPage() {
		setLayout(new MigLayout("insets 5 5 5 5"));
	}

	public abstract void fillFields(ServerConfig serverConfig);

	public abstract SaveResult validateInput();

	/**
	 * The tab that shows this page in a settings window.
	 */
	public SettingsTab createPanel() {
		SettingsTab result = new SettingsTab();
		result.setPanel(this);
		result.setEnabled(true);
		return result;
	}

	public abstract void saveTo(ServerConfig serverConfig);
}
