package seldanex.ui.filecache;

import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * Fixed 300x300 transparent panel that lays out a single Lexicon, which it keeps and hands back
 * through DEFAULT_WIDTH().
 */
public class BaseTabPanel extends JPanel {
	private static final long serialVersionUID = -6309374178636405014L;
	Lexicon DEFAULT_WIDTH;

	public BaseTabPanel(Lexicon selectWindow) {
		super();
		ConnectionTable layout = new ConnectionTable();
		this.setLayout(layout);
		this.DEFAULT_WIDTH = selectWindow;
		this.setOpaque(false);
		this.setPreferredSize(new Dimension(300, 300));
		this.add(selectWindow);
	}

	public Lexicon DEFAULT_WIDTH() {
		return DEFAULT_WIDTH;
	}
	
}
