package seldanex.ui;

/**
 * A command tab opened for a saved connection; it counts as closed once its tab was closed.
 */
public class CommandTabWrapper extends TerminalTabPanel {
	private static final long serialVersionUID = 1L;

	boolean closed;

	@Override
	public void onTabClose() {
		closed = true;
	}

	public boolean isClosed() {
		return closed;
	}
}
