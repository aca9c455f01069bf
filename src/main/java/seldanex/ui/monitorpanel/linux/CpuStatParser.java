package seldanex.ui.monitorpanel.linux;

import seldanex.AppUtil;
import seldanex.ui.monitorpanel.panel.CommandParser;

/**
 * Reads the "cpu" line of /proc/stat: the time all CPUs spent in user, nice, system, idle, iowait,
 * irq and softirq (and steal, on hosts that count it) since boot, in clock ticks. Shares come from
 * the difference of two readings.
 */
public class CpuStatParser extends CommandParser {
	public static final int USER = 0, NICE = 1, SYSTEM = 2, IDLE = 3, IOWAIT = 4, IRQ = 5, SOFTIRQ = 6;
	long[] ticks = new long[8];

	public CpuStatParser() {
		setCommand("head -n 1 /proc/stat");
	}

	@Override
	public void parse() {
		if (result == null || !result.startsWith("cpu")) {
			return;
		}
		String[] sp = AppUtil.splitColumns(result.trim());
		for (int i = 1; i < sp.length && i <= ticks.length; i++) {
			ticks[i - 1] = Long.parseLong(sp[i]);
		}
	}

	public long[] getTicks() {
		return ticks;
	}

	/**
	 * The share of the time between the two readings spent in each state, from 0 to 1.
	 */
	public static float[] shares(long[] before, long[] after) {
		float[] shares = new float[after.length];
		long total = 0;
		for (int i = 0; i < after.length; i++) {
			total += after[i] - before[i];
		}
		for (int i = 0; total > 0 && i < after.length; i++) {
			shares[i] = (float) (after[i] - before[i]) / total;
		}
		return shares;
	}
}
