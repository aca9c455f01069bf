package seldanex.ui.settings;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;
import seldanex.ServerConfig;

/**
 * A page of the server editor: it shows a connection's settings, checks what was typed and writes
 * it back.
 */
public abstract class AcceleratorPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	public AcceleratorPanel() {
		setLayout(new MigLayout("insets 5 5 5 5"));
	}

	public abstract void fillFields(ServerConfig serverConfig);

	public abstract SaveResult validateInput();

	public abstract void saveTo(ServerConfig serverConfig);
}
