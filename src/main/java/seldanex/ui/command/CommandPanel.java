package seldanex.ui.command;

import java.awt.BorderLayout;

import seldanex.ui.TerminalTabPanel;
import seldanex.ui.quickcmd.QuickCommandPanel;

/**
 * The content of the "命令" tab under a terminal: it holds the quick-command panel.
 */
public class CommandPanel extends TerminalTabPanel {
	private static final long serialVersionUID = 1L;

	QuickCommandPanel quickCmdPanel;

	seldanex.ui.tabs.TabWrap selectedTab;

	public CommandPanel() {
		setLayout(new BorderLayout());
	}

	public QuickCommandPanel getQuickCmdPanel() {
		return quickCmdPanel;
	}

	public void setQuickCmdPanel(QuickCommandPanel quickCmdPanel) {
		if (this.quickCmdPanel != null) {
			remove(this.quickCmdPanel);
		}
		this.quickCmdPanel = quickCmdPanel;
		add(quickCmdPanel, BorderLayout.CENTER);
		revalidate();
	}

	/**
	 * The command folder tab the panel selected when it was built.
	 */
	public void setSelectedTab(seldanex.ui.tabs.TabWrap selectedTab) {
		this.selectedTab = selectedTab;
	}
}
