package seldanex.popup;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import seldanex.ui.ServerListPanel;

/**
 * Content of the popup dialog: the saved-connection list, as in ui.PopupFrame.
 */
public class NavPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	public NavPanel(PopupDialog popup) {
		super(new BorderLayout());
		add(new ServerListPanel(), BorderLayout.CENTER);
	}
}
