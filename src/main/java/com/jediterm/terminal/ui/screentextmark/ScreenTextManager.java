/*
 * Collects the non-space characters painted on screen into per-row TextLine objects keyed by row
 * number. onPaintScreenStart must run at the start of each paint to drop the previous frame's
 * rows, and then addChar is called once per character. Cell size and terminal size are read from
 * the owning TerminalPanel.
 */
package com.jediterm.terminal.ui.screentextmark;

import com.jediterm.terminal.ui.TerminalPanel;

import java.awt.Dimension;
import java.util.HashMap;

public class ScreenTextManager
{
	
	HashMap<Integer,TextLine> lineTable = new HashMap<> ();
	
	TerminalPanel terminalPanel;
	public ScreenTextManager(TerminalPanel _terminalPanel){
		this.terminalPanel = _terminalPanel;
	}
	
	public void onPaintScreenStart(){
		lineTable.clear();
	}
	
	public synchronized void addChar(char c,int column,int row,boolean doubleWidth){
		// Skipping spaces leaves column gaps, which TextLine uses to split a row into separate
		// runs.
		if(c == ' ')return;
		TextLine textLine = lineTable.get(row);
		if(textLine == null){
			textLine = new TextLine(row);
			lineTable.put(row, textLine);
		}
		textLine.addChar(c, column, doubleWidth);
	}
	
	public synchronized void createScreenGrid(){
		
	}
	
	public synchronized void clean(){
		
	}
	
	public Dimension getScreenSize(){
		return terminalPanel.myTermSize;
	}

    
	public HashMap<Integer,TextLine> getLineTable() {
		return lineTable;
	}

	public void setLineTable(HashMap<Integer,TextLine> lineTable) {
		this.lineTable = lineTable;
	}
	
	public int getColumnWidth(){
		return terminalPanel.myCharSize.width ;
	}
	
	public int getRowHeight(){
		return terminalPanel.myCharSize.height;
	}
	

}
