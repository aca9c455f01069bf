package seldanex.ui.form;

import javax.swing.JPanel;

import seldanex.ServerConfig;

/**
 * A panel of a form that shows and edits a connection's settings.
 */
public abstract class BaseFormPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	public abstract void setConfig(ServerConfig config);

	public abstract void loadConfig(ServerConfig config);

	public abstract FormListener getFormListener();
}
