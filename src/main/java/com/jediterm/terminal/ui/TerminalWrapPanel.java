/*
 * Wraps a TerminalPanel in a MigLayout padded by terminalInsets, and lets the panel grow to fill
 * the wrapper.
 */
package com.jediterm.terminal.ui;

import net.miginfocom.swing.MigLayout;

import java.awt.Insets;

import javax.swing.JComponent;

public class TerminalWrapPanel extends JComponent
{
	TerminalPanel terminalPanel;
	
	public static Insets terminalInsets = new Insets(10, 15, 0, 15);
	
	TerminalWrapPanel(TerminalPanel _terminalPanel){
		// Builds "insets 10 15 0 15" from the shared static, so a change to terminalInsets affects
		// only wrappers built afterwards.
		this.setLayout(new MigLayout("insets "+terminalInsets.top + " "+terminalInsets.left +" "+terminalInsets.bottom+" "+terminalInsets.right));
		add(_terminalPanel,"width :10000:,height :10000:"); // $NON-NLS-1$ //$NON-NLS-2$
	}
	
}
