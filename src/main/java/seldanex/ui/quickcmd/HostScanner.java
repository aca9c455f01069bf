package seldanex.ui.quickcmd;

import java.util.ArrayList;
import java.util.Random;

import seldanex.quickcmd.SyncGroup;

/**
 * Group that keeps its commands in a mutable list, in insertion order.
 */
public class HostScanner extends SyncGroup {

	static Random random = new Random();
	ArrayList<ServiceRegistry> Commands = new ArrayList<ServiceRegistry>();

	public HostScanner() {

	}

	@Override
	public SyncGroup createGroup() {
		HostScanner group = new HostScanner();
		return group;
	}

	public void removeCommand(ServiceRegistry toRemove) {
		for (ServiceRegistry command : Commands) {
			if (toRemove.equals(command)) {
				// Breaking right after the removal avoids a ConcurrentModificationException on the
				// next loop step. Only the first equal entry is removed.
				Commands.remove(toRemove);
				break;
			}
		}
	}

	public ArrayList<ServiceRegistry> getCommands() {
		// Returns the live list, so callers' changes affect this group.
		return Commands;
	}

	public void setCommands(ArrayList<ServiceRegistry> commandList) {
		this.Commands = commandList;
	}
}
