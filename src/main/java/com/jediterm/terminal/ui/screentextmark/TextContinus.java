/*
 * Holds one run of adjacent character cells in a TextLine as a half-open column range: startIndex
 * is inclusive and endIndex is exclusive.
 */
package com.jediterm.terminal.ui.screentextmark;

public class TextContinus 
{
	public int startIndex;
	public int endIndex;


	/**
	 * These are only stored and returned here; nothing in this class derives them from the run.
	 */
	public int startIndex_extended;
	public int endIndex_extended;
	
	TextLine textLine;
	
	
	public TextContinus(int startIndex) {
		this.startIndex = startIndex;
		this.setStartIndex(startIndex);
		// The run starts empty, with length 0, until the first addChar.
		this.endIndex= startIndex;
	}
	
	
	
	public void addChar(char c,boolean doubleWidth){
		// A double-width char takes two cells: starting from 3, adding a normal char and then a
		// wide char gives end 6 and length 3.
		endIndex ++;
		if(doubleWidth)endIndex ++;
	}
	

	public int getStartIndex() {
		return startIndex;
	}

	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}
	
	

	public int getEndIndex() {
		return endIndex;
	}

	public void setEndIndex(int endIndex) {
		this.endIndex = endIndex;
	}
	
	public int getLength(){
		return this.endIndex - this.startIndex;
	}



	public TextLine getTextLine() {
		return textLine;
	}

	public void setTextLine(TextLine textLine) {
		this.textLine = textLine;
	}



	public int getStartIndex_extended() {
		return startIndex_extended;
	}



	public int getEndIndex_extended() {
		return endIndex_extended;
	}



	public void setStartIndex_extended(int startIndex_extended) {
		this.startIndex_extended = startIndex_extended;
	}



	public void setEndIndex_extended(int endIndex_extended) {
		this.endIndex_extended = endIndex_extended;
	}

}
