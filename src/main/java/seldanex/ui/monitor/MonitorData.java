package seldanex.ui.monitor;

import com.jediterm.terminal.ui.JediTermWidget;

import java.util.ArrayList;

import seldanex.IpLocation;
import seldanex.ui.Monitor;
import seldanex.ui.monitorpanel.CpuInfo;
import seldanex.ui.monitorpanel.data.DfItem;

/**
 * What one scan of a host found: the monitor panels show it. Memory figures are in KiB, usages are
 * fractions from 0 to 1 and rates are bytes per second.
 */
public class MonitorData {
	public String kernel;
	public String hostName;
	public String kernelVersion;
	public String osName;
	public String hardware;
	public float cpuUser;
	public float cpuSys;
	public float cpuNice;
	public float cpuIdle;
	public float cpuIoWait;
	public float cpuHwIrq;
	public float cpuSwIrq;
	/** Negative when the host gives no such figure. */
	public float cpuRealtime = -1;
	public ArrayList<CpuInfo> cpuList = new ArrayList<>();
	public ArrayList<NetInterface> networkList = new ArrayList<>();
	/** False once the scan it comes from is complete. */
	public boolean dirty = true;
	/** When the scan finished, 0 before the first one. */
	public long updatedAt;
	public boolean forNetMon;

	float cpuUsage;
	long memTotal;
	long memUsed;
	long swapTotal;
	long swapUsed;
	String uptime;
	String loadText = "";
	String ipAddress;
	String hostAddress;
	IpLocation location;
	ArrayList<DfItem> diskList = new ArrayList<>();
	ArrayList<MonitorRow> rows = new ArrayList<>();
	ArrayList<String> addressList = new ArrayList<>();
	NetInterface preferredConfig;
	NetInterface selectedConfig;
	Monitor scanner;
	JediTermWidget terminalWidget;

	public float getCpuUsage() {
		return cpuUsage;
	}

	public void setCpuUsage(float cpuUsage) {
		this.cpuUsage = cpuUsage;
	}

	public long getMemTotal() {
		return memTotal;
	}

	public long getMemUsed() {
		return memUsed;
	}

	public void setMem(long total, long used) {
		memTotal = total;
		memUsed = used;
	}

	public float getMemUsage() {
		return memTotal > 0 ? (float) memUsed / memTotal : 0;
	}

	public long getSwapTotal() {
		return swapTotal;
	}

	public long getSwapUsed() {
		return swapUsed;
	}

	public void setSwap(long total, long used) {
		swapTotal = total;
		swapUsed = used;
	}

	public float getSwapUsage() {
		return swapTotal > 0 ? (float) swapUsed / swapTotal : 0;
	}

	/**
	 * The used share of the file system mounted at /.
	 */
	public float getDiskUsage() {
		for (DfItem disk : diskList) {
			if ("/".equals(disk.getMountedOn())) {
				return disk.getUsedp();
			}
		}
		return 0;
	}

	public ArrayList<DfItem> getDiskList() {
		return diskList;
	}

	public void setDiskList(ArrayList<DfItem> diskList) {
		this.diskList = diskList;
	}

	public String getUptime() {
		return uptime;
	}

	public void setUptime(String uptime) {
		this.uptime = uptime;
	}

	public String getLoadText() {
		return loadText;
	}

	public void setLoadText(String loadText) {
		this.loadText = loadText;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	/**
	 * The host the connection was made to, as the connection names it.
	 */
	public String getHostName() {
		return hostAddress;
	}

	public void setHostAddress(String hostAddress) {
		this.hostAddress = hostAddress;
	}

	/**
	 * The name the host gives itself.
	 */
	public String getHostAlias() {
		return hostName;
	}

	public IpLocation getLocation() {
		return location;
	}

	public void setLocation(IpLocation location) {
		this.location = location;
	}

	/** Receive rate of the chosen interface. */
	public long getNetIn() {
		return selectedConfig != null ? selectedConfig.getRxSpeed() : 0;
	}

	/** Send rate of the chosen interface. */
	public long getNetOut() {
		return selectedConfig != null ? selectedConfig.getTxSpeed() : 0;
	}

	/** No parser reads disk rates, so they stay 0. */
	public long getDiskRead() {
		return 0;
	}

	public long getDiskWrite() {
		return 0;
	}

	public ArrayList<MonitorRow> getRows() {
		return rows;
	}

	public void setRows(ArrayList<MonitorRow> rows) {
		this.rows = rows;
	}

	public ArrayList<String> getAddressList() {
		return addressList;
	}

	public void setAddressList(ArrayList<String> addressList) {
		this.addressList = addressList;
	}

	/** The interface that has sent the most. */
	public NetInterface getPreferredConfig() {
		return preferredConfig;
	}

	public void setPreferredConfig(NetInterface preferredConfig) {
		this.preferredConfig = preferredConfig;
	}

	/** The interface the speed widget shows, or null before one is picked. */
	public NetInterface getSelectedConfig() {
		return selectedConfig;
	}

	public void setSelectedConfig(NetInterface selectedConfig) {
		this.selectedConfig = selectedConfig;
	}

	public NetInterface findConfig(String name) {
		for (NetInterface net : networkList) {
			if (net.getName().equals(name)) {
				return net;
			}
		}
		return null;
	}

	public ArrayList<NetInterface> getConfigList() {
		return networkList;
	}

	/**
	 * Starts the sent and received totals of every interface from zero.
	 */
	public void resetTraffic() {
		for (NetInterface net : networkList) {
			net.resetTraffic();
		}
	}

	public Monitor getScanner() {
		return scanner;
	}

	public void setScanner(Monitor scanner) {
		this.scanner = scanner;
	}

	public JediTermWidget getTerminalWidget() {
		return terminalWidget;
	}

	public void setTerminalWidget(JediTermWidget terminalWidget) {
		this.terminalWidget = terminalWidget;
	}

	public long getUpdatedAt() {
		return updatedAt;
	}

	/**
	 * Lets go of the scanner and the process rows.
	 */
	public void close() {
		scanner = null;
		rows = new ArrayList<>();
	}
}
