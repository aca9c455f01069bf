package seldanex.ui.command;
// TEMP placeholder until the quick-command branch is merged
public class QuickCommandPanel extends javax.swing.JPanel {
	public QuickCommandPanel(CommandPanel p) {}
	public void refresh() {}
}
