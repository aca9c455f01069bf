/*
 * Light-grey strip of three icon buttons, for copy, paste and find, wired to a terminal panel.
 * Each button is made by createButton with shared colors and a margin, and its listener calls the
 * matching handler on the terminal panel.
 */
package seldanex.ui.terminal;

import com.jediterm.terminal.ui.TerminalPanel;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import seldanex.AppUtil;
import seldanex.ui.widgets.IconButton;
import net.miginfocom.swing.MigLayout;

public class ToolStrip extends JPanel {
	
	private static final long serialVersionUID = -2043926857874774157L;
	TerminalPanel terminalPanel;
	Rectangle rectangle;

	/**
	 * Create the panel.
	 */
	public ToolStrip(TerminalPanel terminalPanel) {
		this.terminalPanel = terminalPanel;
		JPanel contentPane = this;
		contentPane.setBackground(new Color(180,180,180));
		// One-pixel insets and zero gaps between columns and rows keep the buttons packed edge to
		// edge.
		contentPane.setLayout(new MigLayout("insets 1 1 1 1", "[]0[]0[]0[]", "[]0[]0[]0[]"));
		
		// This antialiasing hint is passed only to the search button below.
		RenderingHints rh = new RenderingHints(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		IconButton button_copy = createButton("\uf0c5");  
	    contentPane.add(button_copy);
		button_copy.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { terminalPanel.handleCopy(false); } });

		IconButton button_paste = createButton("\uf0ea");  
	    contentPane.add(button_paste);
		button_paste.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { terminalPanel.handlePaste_clipboard_if_selection(); } });

		IconButton button_search = createButton("\uf002");
		button_search.setRenderingHints(rh);
		contentPane.add(button_search);
		button_search.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { terminalPanel.handleFind(); } });

}

	/**
	 * Wraps the shared button factory, adding an opaque light background, a dark glyph color, a
	 * brownish color for the selected state and a small margin.
	 */
	IconButton createButton(String btext) 
	{
		IconButton button = AppUtil.createButton(btext);
		button.setOpaque(true);
		button.setBackground(new Color(220,220,220));
		button.setForeground(new Color(80,80,80));
		button.setSelectedForeground(new Color(150,100,40));
		button.setMargin(3, 1, 4, 1);
		return button;
	}
	/**
	 * The rectangle is only stored and returned here; whatever sets it decides what it holds.
	 */
	public Rectangle getRectangle() { return rectangle; }
	public void setRectangle(Rectangle mRectangle) { this.rectangle = mRectangle; }
}
