/*
 * Keeps a quick-command group's list of commands on top of SyncGroup, and overrides its factory so
 * that new groups are of this type.
 */
package seldanex.ui.quickcmd;

import java.util.ArrayList;
import java.util.Random;

import seldanex.quickcmd.SyncGroup;

public class QuickCommandGroup extends SyncGroup {

	static Random random = new Random();
	ArrayList<QuickCommand> commands = new ArrayList<QuickCommand>();

	public QuickCommandGroup() {

	}

	@Override
	public SyncGroup createGroup() {
		return new QuickCommandGroup();
	}

	public void removeCommand(QuickCommand toRemove) {
		for (QuickCommand command : commands) {
			if (toRemove.equals(command)) {
				// The break is needed: removing from the list mid-loop would make the next
				// iteration throw ConcurrentModificationException.
				commands.remove(toRemove);
				break;
			}
		}
	}

	public ArrayList<QuickCommand> getCommands() {
		return commands;
	}

	public void setCommands(ArrayList<QuickCommand> commandList) {
		this.commands = commandList;
	}
}
