package seldanex.ui.group;

import seldanex.ui.TerminalTabPanel;

/**
 * A tab standing for a group of saved connections, found by the group's config id.
 */
public class GroupTabPanel extends TerminalTabPanel {
	private static final long serialVersionUID = 1L;
}
