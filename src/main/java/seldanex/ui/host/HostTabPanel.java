package seldanex.ui.host;

import seldanex.ui.TerminalTabPanel;

/**
 * A tab about one host, found by its host name.
 */
public class HostTabPanel extends TerminalTabPanel {
	private static final long serialVersionUID = 1L;

	String hostName;

	public HostTabPanel(String hostName) {
		this.hostName = hostName;
	}

	public String getHostName() {
		return hostName;
	}
}
