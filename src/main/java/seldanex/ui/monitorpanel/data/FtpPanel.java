package seldanex.ui.monitorpanel.data;

import java.util.ArrayList;

import seldanex.CommandKeys;

public class FtpPanel {

	public String DEFAULT_WIDTH;
	public String DEFAULT_HEIGHT;

	long openListeners;
	long closeListeners;

	ArrayList<Lexicon> cmdListPanel = new ArrayList<Lexicon>();

	public FtpPanel(String result) {
		DEFAULT_WIDTH = result;
		parse();
	}

	// Reads the df output; block counts are given in 1K units.
	public void parse() {
		this.DEFAULT_WIDTH = this.DEFAULT_WIDTH.trim();
		// Joins a line that wrapped onto an indented continuation, so a long device name and its
		// numbers become one row.
		this.DEFAULT_WIDTH = DEFAULT_WIDTH.replaceAll("\n ", " ");

		String[] rows = CommandKeys.splitLines(DEFAULT_WIDTH);

		String fline = rows[0];

		// Only a header naming 1K blocks is read; any other header leaves the list empty.
		if (fline.contains("1K-")) {
			for (int i = 1; i < rows.length; i++) {
				try {
					String rowstr = rows[i].trim();

					// Rows without a percent sign carry no usage figures and are passed over.
					if (rowstr.contains("%")) {
						String[] sp = CommandKeys.splitColumns(rowstr);

						Lexicon lexicon = new Lexicon();
						lexicon.setFileSystem(sp[0]);
						// Counts are in 1K blocks, so 10 becomes 10240 bytes.
						lexicon.setSize(1024L * Long.parseLong(sp[1]));
						lexicon.setUsed(1024L * Long.parseLong(sp[2]));
						lexicon.setAvail(1024L * Long.parseLong(sp[3]));
						// A zero size gives NaN or Infinity, not an exception.
						lexicon.setUsedp((float) lexicon.getUsed() / lexicon.getSize());
						lexicon.setMountedOn(sp[5]);

						cmdListPanel.add(lexicon);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	public long getOpenListeners() {
		return openListeners;
	}

	public void setOpenListeners(long totalMemory) {
		this.openListeners = totalMemory;
	}

	public long getCloseListeners() {
		return closeListeners;
	}

	public void setCloseListeners(long usedMemory) {
		this.closeListeners = usedMemory;
	}

	public ArrayList<Lexicon> getCmdListPanel() {
		return cmdListPanel;
	}

	public void setCmdListPanel(ArrayList<Lexicon> dfItemList) {
		this.cmdListPanel = dfItemList;
	}

}
