package seldanex.ui.history.param;

import java.util.ArrayList;

import seldanex.SessionEntry;

/**
 * The values entered earlier for one parameter of a quick command.
 */
public class ParamHistory {
	ArrayList<SessionEntry> entries = new ArrayList<>();

	public ArrayList<SessionEntry> getEntries() {
		return entries;
	}

	public void setEntries(ArrayList<SessionEntry> entries) {
		this.entries = entries;
	}
}
