package seldanex.ui.monitorpanel.linux;

import java.util.ArrayList;
import java.util.HashMap;

import seldanex.AppUtil;
import seldanex.ui.monitor.MonitorRow;
import seldanex.ui.monitorpanel.panel.CommandParser;

/**
 * Reads the process list: PID, owner's uid, resident memory (KiB), CPU percent, program name and
 * command line. Owners are named from the passwd table.
 */
public class ProcessParser extends CommandParser {
	ArrayList<MonitorRow> rows = new ArrayList<>();
	HashMap<Integer, String> userTable = new HashMap<>();

	public ProcessParser() {
		setCommand("ps -eo pid=,uid=,rss=,pcpu=,comm=,args=");
	}

	public void setUserTable(HashMap<Integer, String> userTable) {
		this.userTable = userTable;
	}

	/**
	 * A line reads e.g. "  812     0  5864  0.1 sshd            sshd: /usr/sbin/sshd -D"; the
	 * command line is the rest after the name.
	 */
	@Override
	public void parse() {
		rows = new ArrayList<>();
		for (String line : AppUtil.splitLines(result == null ? "" : result)) {
			String[] sp = line.trim().split("\\s+", 6);
			if (sp.length < 5) {
				continue;
			}
			try {
				MonitorRow row = new MonitorRow();
				row.setPid(Integer.parseInt(sp[0]));
				int uid = Integer.parseInt(sp[1]);
				row.setUser(userTable.containsKey(uid) ? userTable.get(uid) : sp[1]);
				row.setMem(Long.parseLong(sp[2]));
				row.setCpu(Float.parseFloat(sp[3]));
				row.setName(sp[4]);
				row.setCmdline(sp.length > 5 ? sp[5] : sp[4]);
				rows.add(row);
			} catch (NumberFormatException e) {
				// the header of a ps that ignores "=", or a line cut short
			}
		}
	}

	public ArrayList<MonitorRow> getRows() {
		return rows;
	}
}
