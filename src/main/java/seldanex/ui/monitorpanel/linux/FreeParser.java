/*
 * Parses free output passed to the constructor into total and used memory and swap, in the unit
 * free printed. It handles three layouts. With an "available" column, used is total minus
 * available. With a "-/+ buffers/cache" row, the used figure comes from that row and leaves
 * buffers and cache out. With neither, used is taken from the Mem row. Blank output leaves every
 * figure at 0.
 */
package seldanex.ui.monitorpanel.linux;

import seldanex.AppUtil;

public class FreeParser
{
	public String result ;
	
	public String command;
	
	 long totalMemory;
	 long usedMemory;
	 long totalSwap;
	 long usedSwap;

	public FreeParser(String result) {
		super();
		this.result = result;
		parse();
	}
	
	public void parse()
	{
		result = result.trim();
		if (result.equals(""))
			return;

		String []rows = AppUtil.splitLines(result);
		
		String line = rows[0] ;

		// newer output has an "available" column and no "-/+ buffers/cache" line
		if (line.contains("available"))
		{
			String line1 = rows[1] ;
			String []sp1 = AppUtil.splitColumns(line1);
			totalMemory = Long.parseLong(sp1[1]);
			long availble = Long.parseLong(sp1[6]);
			// E.g. total 8000000 and available 5000000 give used 3000000.
			usedMemory = totalMemory - availble;

			String line2 = rows[2] ;
			String []sp2 = AppUtil.splitColumns(line2);
			totalSwap = Long.parseLong(sp2[1]);
			usedSwap = Long.parseLong(sp2[2]);
		}
		else
		{

			String line1 = rows[1] ;
			String []sp1 = AppUtil.splitColumns(line1);
			totalMemory = Long.parseLong(sp1[1]);

			String line2 = rows[2] ;
			String []sp2 = AppUtil.splitColumns(line2);
			// BusyBox prints no buffers/cache row: used is on the Mem row and swap on this one.
			if (!line2.trim().startsWith("-/+")) {
				usedMemory = Long.parseLong(sp1[2]);
				totalSwap = Long.parseLong(sp2[1]);
				usedSwap = Long.parseLong(sp2[2]);
				return;
			}
			// The row label "-/+ buffers/cache:" splits into two columns, so index 2 is its used
			// figure, and swap moves down to the fourth row.
			usedMemory = Long.parseLong(sp2[2]);
			
			String line3 = rows[3] ;
			String []sp3 = AppUtil.splitColumns(line3);
			totalSwap = Long.parseLong(sp3[1]);
			usedSwap = Long.parseLong(sp3[2]);
		}
	}

	public long getTotalMemory() {
		return totalMemory;
	}

	public void setTotalMemory(long totalMemory) {
		this.totalMemory = totalMemory;
	}

	public long getUsedMemory() {
		return usedMemory;
	}

	public void setUsedMemory(long usedMemory) {
		this.usedMemory = usedMemory;
	}

	public long getTotalSwap() {
		return totalSwap;
	}

	public void setTotalSwap(long totalSwap) {
		this.totalSwap = totalSwap;
	}

	public long getUsedSwap() {
		return usedSwap;
	}

	public void setUsedSwap(long usedSwap) {
		this.usedSwap = usedSwap;
	}
}
