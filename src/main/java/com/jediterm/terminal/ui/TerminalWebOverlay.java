/*
 * WebOverlay set up as a transparent, borderless container with no margin, whose huge preferred
 * and maximum sizes let a layout stretch it; its minimum is 100 by 100.
 */
package com.jediterm.terminal.ui;

import com.alee.extended.panel.WebOverlay;

import java.awt.Dimension;
import java.awt.Insets;

public class TerminalWebOverlay extends WebOverlay
{
	public TerminalWebOverlay(){
		this.setOpaque(false);
		this.setMargin(0);
		this.setBorder(null);
		this.setMargin(0);
		this.setMargin(new Insets(0, 0, 0, 0));
		
		this.setPreferredSize(new Dimension(100000, 100000));
		this.setMinimumSize(new Dimension(100, 100));
		this.setMaximumSize(new Dimension(100000, 100000));
	}
}
