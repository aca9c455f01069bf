package seldanex.ui.monitorpanel;

/**
 * One physical CPU as /proc/cpuinfo describes it.
 */
public class CpuInfo {
	public String name = "";
	public int cores;
	/** MHz, as the file writes it. */
	public String freq;
	public String cache;
	public float bogoMips;
}
