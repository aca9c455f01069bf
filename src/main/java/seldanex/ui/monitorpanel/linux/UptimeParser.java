package seldanex.ui.monitorpanel.linux;

import seldanex.AppUtil;
import seldanex.ui.monitorpanel.panel.CommandParser;

/**
 * Reads the time since boot and the load averages.
 */
public class UptimeParser extends CommandParser {
	String uptime;
	String loadText = "";

	public UptimeParser() {
		setCommand("cat /proc/uptime;cat /proc/loadavg");
	}

	/**
	 * The first line is seconds since boot, e.g. "353211.45 1386781.21"; the second starts with
	 * the 1, 5 and 15 minute load, e.g. "0.08 0.03 0.01 1/123 4567".
	 */
	@Override
	public void parse() {
		String[] rows = AppUtil.splitLines(result == null ? "" : result.trim());
		if (rows.length < 2) {
			return;
		}
		String[] up = AppUtil.splitColumns(rows[0]);
		long seconds = (long) Float.parseFloat(up[0]);
		long days = seconds / 86400;
		String time = String.format("%d:%02d", seconds % 86400 / 3600, seconds % 3600 / 60);
		uptime = days > 0 ? days + "天 " + time : time;
		String[] load = AppUtil.splitColumns(rows[1]);
		loadText = load[0] + ", " + load[1] + ", " + load[2];
	}

	public String getUptime() {
		return uptime;
	}

	public String getLoadText() {
		return loadText;
	}
}
