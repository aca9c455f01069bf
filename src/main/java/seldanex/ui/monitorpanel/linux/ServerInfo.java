package seldanex.ui.monitorpanel.linux;

import java.util.ArrayList;

import seldanex.ui.monitorpanel.CpuInfo;

/**
 * What the cpuinfo and release parsers read last. The scanner that ran them copies it into its
 * snapshot.
 */
public class ServerInfo {
	public static ArrayList<CpuInfo> cpuInfoList = new ArrayList<>();
	public static String sysName;
}
