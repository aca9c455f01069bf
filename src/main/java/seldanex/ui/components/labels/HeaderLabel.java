package seldanex.ui.components.labels;

import javax.swing.JLabel;

/**
 * A one-line text of the monitor panel (uptime, load).
 */
public class HeaderLabel extends JLabel {
	private static final long serialVersionUID = 1L;

	public HeaderLabel() {
		super();
	}

	public HeaderLabel(String text) {
		super(text);
	}
}
