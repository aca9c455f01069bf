package seldanex.ui.components.labels;

import javax.swing.JLabel;

/**
 * A rate or interface name of the net-speed widget.
 */
public class SpeedLabel extends JLabel {
	private static final long serialVersionUID = 1L;
}
