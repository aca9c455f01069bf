package seldanex.ui.command;
// TEMP placeholder until the quick-command branch is merged
public class CommandPanel extends seldanex.ui.TerminalTabPanel {
	public void setQuickCmdPanel(QuickCommandPanel p) {}
}
