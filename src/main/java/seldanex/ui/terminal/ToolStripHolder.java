package seldanex.ui.terminal;

import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * Fixed 300x300 transparent panel that lays out a single ToolStrip, which it keeps and hands back
 * through getToolStrip().
 */
public class ToolStripHolder extends JPanel {
	private static final long serialVersionUID = -6309374178636405014L;
	ToolStrip toolStrip;

	public ToolStripHolder(ToolStrip toolStrip) {
		super();
		RectangleLayout layout = new RectangleLayout();
		this.setLayout(layout);
		this.toolStrip = toolStrip;
		this.setOpaque(false);
		this.setPreferredSize(new Dimension(300, 300));
		this.add(toolStrip);
	}

	public ToolStrip getToolStrip() {
		return toolStrip;
	}
	
}
