/*
 * Splits one screen row into runs of adjacent characters as they are added in column order. Each
 * run is kept both in a list and in a map keyed by its start column, and the line also tracks the
 * row's first and last column.
 */
package com.jediterm.terminal.ui.screentextmark;

import java.util.HashMap;

import java.util.ArrayList;

public class TextLine
{
	int row;
	
	TextContinus currentTc;
	
	/**
	 * Column of the previous char; it stays -1 until a char is added.
	 */
	int lastAddCharX = -1;

	/** Width of the char added last, 2 for a double-width char. */
	int lastBlockLen = 1;
	
	HashMap<Integer,TextContinus> tcTable = new HashMap<Integer,TextContinus> ();
	
	ArrayList<TextContinus> tcList = new ArrayList<TextContinus> (); 
	
	
	public int startIndex  =-1;
	public int endIndex;
	
	
	public int x;
	public int y ;
	public int width ;
	public int height ;
	
	
	public TextLine(int row){
		this.row = row;
	}
	
	/**
	 * 在一行中进行连续text分隔
	 * @param c
	 * @param x
	 * @param doubleWidth
	 */
	public void addChar(char c, int x,boolean doubleWidth) {
		int blockLen = 1;
		if(doubleWidth)blockLen = 2;
		int extendBlurChar = 0;
		// A new run starts when the column jumps past the previous char's cells: after chars at 2
		// and 3, column 5 (gap 2) starts a new run, but after a wide char at 7, column 9 still
		// continues the same run. A column lower than the last one also continues the current run.
		if(currentTc == null || x - lastAddCharX>lastBlockLen){  //不连续
			if(currentTc != null && x - lastAddCharX <= extendBlurChar + 1){
				//合并到前一个连续体，改变结束位置
				currentTc.setEndIndex(x);
			}else{
				//新建一个新的text连续体
				TextContinus tc = new TextContinus(x);
				tc.setTextLine(this);
				tcList.add(tc);
				tcTable.put(x, tc);
				currentTc = tc;
			}
		}
		
		lastAddCharX = x;
		lastBlockLen = blockLen;
		if(startIndex<0)startIndex = x;
		
		// Unlike a run's exclusive end, this is the last char's own column, not one past it.
		endIndex = x;
		
		currentTc.addChar(c,doubleWidth);
		
		
	}
	
	
	/**
	 * 向左侧查找联系的文本
	 * @param startIndex
	 */
	public int getBlurExtend_cloumn_left(int startIndex){
		int newIndex = -1;
		for(int n=0;n<tcList.size();n++){
			TextContinus tc = tcList.get(n);
			if(tc.getStartIndex()<startIndex && startIndex - tc.getStartIndex() <10)break;
		}
		return newIndex;
	}

	public int getRow() {
		return row;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public ArrayList<TextContinus> getTcList() {
		return tcList;
	}

	public void setTcList(ArrayList<TextContinus> tcList) {
		this.tcList = tcList;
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

}
