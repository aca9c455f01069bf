/*
 * Lets TaskTab use a ProcessTable with no host. update only forwards to setRows, and setOwner
 * fills this class's own owner field, which hides the HostPanel owner that initialize sets.
 */
package seldanex.ui.monitor.process;

import java.util.List;

import seldanex.ui.Monitor;
import seldanex.ui.TerminalTabPanel;
import seldanex.ui.monitor.MonitorData;
import seldanex.ui.monitor.MonitorRow;

/**
 * The process table as the older monitor tab (TaskTab) calls it.
 */
public class TaskPanel extends ProcessTable {
	private static final long serialVersionUID = 1L;
	TerminalTabPanel owner;

	public TaskPanel(boolean forNetMon, Monitor scanner) {
		super(null, forNetMon, scanner);
	}

	public void setOwner(TerminalTabPanel owner) {
		this.owner = owner;
	}

	public void update(List<MonitorRow> rows, MonitorData md) {
		setRows(rows, md);
	}
}
