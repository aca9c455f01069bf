/*
 * Parses df output passed to the constructor into one DfItem per data row that carries a "%"
 * column, turning 1K block counts into bytes. Output whose header lacks "1K-" gives an empty list,
 * a row that fails to parse is printed and skipped, and parse leaves totalMemory and usedMemory
 * untouched.
 */
package seldanex.ui.monitorpanel.data;

import java.util.ArrayList;

import seldanex.AppUtil;

public class DfParser {

	public String output;
	public String command;

	long totalMemory;
	long usedMemory;

	ArrayList<DfItem> dfItemList = new ArrayList<DfItem>();

	public DfParser(String result) {
		output = result;
		parse();
	}

	// Reads the df output; block counts are given in 1K units.
	public void parse() {
		this.output = this.output.trim();
		// df prints a long device name alone and continues its row on the next, indented line;
		// turning "\n " back into a space keeps each file system on one row.
		this.output = output.replaceAll("\n ", " ");

		String[] rows = AppUtil.splitLines(output);

		String fline = rows[0];

		if (fline.contains("1K-")) {
			for (int i = 1; i < rows.length; i++) {
				try {
					String rowstr = rows[i].trim();

					if (rowstr.contains("%")) {
						String[] sp = AppUtil.splitColumns(rowstr);

						DfItem dfItem = new DfItem();
						dfItem.setFileSystem(sp[0]);
						dfItem.setSize(1024L * Long.parseLong(sp[1]));
						dfItem.setUsed(1024L * Long.parseLong(sp[2]));
						dfItem.setAvail(1024L * Long.parseLong(sp[3]));
						// E.g. 512000 of 1024000 blocks used gives 0.5; a size of 0 gives NaN
						// rather than an exception.
						dfItem.setUsedp((float) dfItem.getUsed() / dfItem.getSize());
						dfItem.setMountedOn(sp[5]);

						dfItemList.add(dfItem);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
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

	public ArrayList<DfItem> getDfItemList() {
		return dfItemList;
	}

	public void setDfItemList(ArrayList<DfItem> dfItemList) {
		this.dfItemList = dfItemList;
	}

}
