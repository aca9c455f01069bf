package seldanex.quickcmd;

import java.util.ArrayList;

import seldanex.App;
import seldanex.ui.quickcmd.QuickCommandGroup;

/**
 * The stored quick-command groups, kept in the settings: setting them saves the settings and
 * tells the quick-command panels.
 */
public class QuickCmdStore {

	public QuickCmdStore getGroupStore() {
		return this;
	}

	public ArrayList<QuickCommandGroup> getGroups() {
		return App.getInstance().getConfig().getQuickCommandGroups();
	}

	public void setGroups(ArrayList<QuickCommandGroup> groups) {
		App.getInstance().getConfig().setQuickCommandGroups(groups);
		App.getInstance().saveConfig();
		App.getInstance().refreshCommands();
	}
}
