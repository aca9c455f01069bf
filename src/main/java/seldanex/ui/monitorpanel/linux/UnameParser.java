/*
 * Runs four uname calls in one shell line and reads their output by line position, so the order in
 * the command fixes which field each line fills.
 */
package seldanex.ui.monitorpanel.linux;

import seldanex.AppUtil;
import seldanex.ui.monitorpanel.panel.CommandParser;

/**
 * Reads the kernel release, the kernel build, the machine hardware name and the host name.
 */
public class UnameParser extends CommandParser {
	String kernel;
	String kernelVersion;
	String hardware;
	String hostName;

	public UnameParser() {
		setCommand("uname -r;uname -v;uname -m;uname -n");
	}

	@Override
	public void parse() {
		String[] rows = AppUtil.splitLines(result == null ? "" : result);
		// Short output keeps every field as it was, which is null before any full read.
		if (rows.length < 4) {
			return;
		}
		kernel = rows[0].trim();
		kernelVersion = rows[1].trim();
		hardware = rows[2].trim();
		hostName = rows[3].trim();
	}

	public String getKernel() {
		return kernel;
	}

	public String getKernelVersion() {
		return kernelVersion;
	}

	public String getHardware() {
		return hardware;
	}

	public String getHostName() {
		return hostName;
	}
}
