package seldanex.ui.monitor2;

import seldanex.ui.TerminalTabPanel;
import seldanex.ui.monitor.monitor3.AcceleratorPanel;

/**
 * The detail tabs as the older monitor tab (Lexicon) calls them.
 */
public class DetectDetailPanel extends AcceleratorPanel {
	private static final long serialVersionUID = 1L;

	public DetectDetailPanel(TerminalTabPanel owner) {
		super(owner);
	}

	public void close() {
		clear();
	}
}
