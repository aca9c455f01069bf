package seldanex.ui.monitor.process;

import seldanex.ui.TerminalTabPanel;

/**
 * The detail tabs as the older monitor tab (TaskTab) calls them.
 */
public class DetectDetailPanel extends DetailTabs {
	private static final long serialVersionUID = 1L;

	public DetectDetailPanel(TerminalTabPanel owner) {
		super(owner);
	}

	public void close() {
		clear();
	}
}
