package seldanex.ui;

import com.jcraft.jsch.Session;
import com.jediterm.terminal.ui.JediTermWidget;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import seldanex.SessionEntry;

import seldanex.ServerConfig;
import seldanex.SshExec;
import seldanex.ui.monitor.NetInterface;
import seldanex.ui.monitor.MonitorData;
import seldanex.ui.monitor.MonitorRow;
import seldanex.ui.monitorpanel.linux.CpuInfoParser;
import seldanex.ui.monitorpanel.linux.SystemReleaseParser;
import seldanex.ui.monitorpanel.linux.ServerInfo;
import seldanex.ui.monitorpanel.commands.ProcExeParser;
import seldanex.ui.monitorpanel.commands.NetDevParser;
import seldanex.ui.monitorpanel.data.DfParser;
import seldanex.ui.monitorpanel.data.IpAddrParser;
import seldanex.ui.monitorpanel.linux.ConnectionParser;
import seldanex.ui.monitorpanel.linux.PasswdParser;
import seldanex.ui.monitorpanel.linux.CpuStatParser;
import seldanex.ui.monitorpanel.linux.ProcessParser;
import seldanex.ui.monitorpanel.linux.FreeParser;
import seldanex.ui.monitorpanel.linux.UnameParser;
import seldanex.ui.monitorpanel.linux.UptimeParser;
import seldanex.ui.monitorpanel.panel.CommandParser;

/**
 * The scanner of one SSH tab: while running, it runs the monitor's commands over the tab's
 * session every second and makes a new snapshot from what the parsers read. The parsers leave
 * some results in static fields (the address lists and user tables here, ServerInfo), so a round
 * parses under a lock on this class.
 */
public class Monitor {
	private final ArrayList<SessionEntry> entries = new ArrayList<SessionEntry>();
	static final ArrayList<String> ipAddresses = new ArrayList<>();
	static final ArrayList<String> inetAddresses = new ArrayList<>();
	static HashMap<Integer, String> userTable = new HashMap<>();
	static HashMap<Integer, String> groupTable = new HashMap<>();
	static final ArrayList<Monitor> scanners = new ArrayList<>();

	public static int interval = 1000;

	final Session session;
	final ServerConfig config;
	final JediTermWidget widget;
	volatile MonitorData monitorData = new MonitorData();
	volatile boolean running;
	Thread thread;
	final Object wake = new Object();

	HashMap<Integer, String> paths = new HashMap<>();
	ArrayList<Integer> pids = new ArrayList<>();
	HashMap<Integer, String> users = new HashMap<>();
	String selectedName;
	boolean infoRead;
	String kernel, kernelVersion, hardware, hostName, osName, ipAddress;
	ArrayList<String> addresses = new ArrayList<>();
	ArrayList<seldanex.ui.monitorpanel.CpuInfo> cpuList = new ArrayList<>();
	long[] prevTicks;
	HashMap<Integer, ConnectionParser.Usage> prevUsage = new HashMap<>();
	long prevUsageTime;
	long prevTime;

	public Monitor(Session session, ServerConfig config, JediTermWidget widget) {
		this.session = session;
		this.config = config;
		this.widget = widget;
		monitorData.setScanner(this);
		monitorData.setTerminalWidget(widget);
	}

	/** Addresses the last "ip addr" listed. */
	public static List<String> getIpAddresses() {
		return ipAddresses;
	}

	public static List<String> getInetAddresses() {
		return inetAddresses;
	}

	public static void setUserTable(HashMap<Integer, String> table) {
		userTable = table;
	}

	public static void setGroupTable(HashMap<Integer, String> table) {
		groupTable = table;
	}

	/**
	 * Makes every running scanner scan now instead of at its next turn.
	 */
	public static void refreshAll() {
		synchronized (scanners) {
			for (Monitor monitor : scanners) {
				synchronized (monitor.wake) {
					monitor.wake.notifyAll();
				}
			}
		}
	}

	public synchronized void setRunning(boolean run) {
		if (run == running) {
			return;
		}
		running = run;
		synchronized (scanners) {
			if (run) {
				scanners.add(this);
			} else {
				scanners.remove(this);
			}
		}
		if (run) {
			thread = new Thread(this::loop, "monitor-" + config.getHost());
			thread.setDaemon(true);
			thread.start();
		} else {
			synchronized (wake) {
				wake.notifyAll();
			}
		}
	}

	public boolean isRunning() {
		return running;
	}

	void loop() {
		while (running && session.isConnected()) {
			try {
				scan();
			} catch (Exception e) {
				e.printStackTrace();
			}
			synchronized (wake) {
				try {
					wake.wait(interval);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
		setRunning(false);
	}

	String run(CommandParser parser) {
		parser.setMonitorData(this);
		String result = SshExec.exec(session, parser.getCommand());
		// A failed command reads as no output.
		parser.result = result == null ? "" : result;
		return parser.result;
	}

	/**
	 * Runs the parsers' commands and the other commands in one exec channel, so a round costs the
	 * server one session channel; each parser gets its own part of the output, and the output of
	 * each other command is returned at its place in the arguments (a command that fails gives
	 * no output).
	 */
	String[] runAll(Object... commands) {
		String mark = "@@monitor-part@@";
		StringBuilder joined = new StringBuilder();
		for (Object command : commands) {
			if (joined.length() > 0) {
				joined.append(";echo ").append(mark).append(';');
			}
			joined.append(command instanceof CommandParser ? ((CommandParser) command).getCommand() : command);
		}
		String all = SshExec.exec(session, joined.toString());
		String[] parts = (all == null ? "" : all).split(mark + "\n", -1);
		String[] out = new String[commands.length];
		for (int i = 0; i < commands.length; i++) {
			out[i] = i < parts.length ? parts[i] : "";
			if (commands[i] instanceof CommandParser) {
				((CommandParser) commands[i]).setMonitorData(this);
				((CommandParser) commands[i]).result = out[i];
			}
		}
		return out;
	}

	/**
	 * One round: runs the commands and makes the next snapshot, which keeps the chosen interface
	 * and works out rates against the previous one.
	 */
	public synchronized MonitorData scan() throws Exception {
		MonitorData prev = monitorData;
		MonitorData md = new MonitorData();
		md.setScanner(this);
		md.setTerminalWidget(widget);
		md.setHostAddress(config.getHost());
		if (!infoRead) {
			readInfo();
		}
		md.kernel = kernel;
		md.kernelVersion = kernelVersion;
		md.hardware = hardware;
		md.hostName = hostName;
		md.osName = osName;
		md.cpuList = cpuList;
		md.setIpAddress(ipAddress);
		md.setAddressList(addresses);

		UptimeParser uptime = new UptimeParser();
		CpuStatParser stat = new CpuStatParser();
		ProcessParser ps = new ProcessParser();
		ProcExeParser exe = new ProcExeParser();
		ConnectionParser tcp = new ConnectionParser();
		String[] out = runAll(uptime, stat, ps, exe, tcp, "free", "df -k", "cat /proc/net/dev");
		uptime.parse();
		md.setUptime(uptime.getUptime());
		md.setLoadText(uptime.getLoadText());

		stat.parse();
		long[] ticks = stat.getTicks();
		if (prevTicks != null) {
			float[] shares = CpuStatParser.shares(prevTicks, ticks);
			md.cpuUser = 100 * shares[CpuStatParser.USER];
			md.cpuNice = 100 * shares[CpuStatParser.NICE];
			md.cpuSys = 100 * shares[CpuStatParser.SYSTEM];
			md.cpuIdle = 100 * shares[CpuStatParser.IDLE];
			md.cpuIoWait = 100 * shares[CpuStatParser.IOWAIT];
			md.cpuHwIrq = 100 * shares[CpuStatParser.IRQ];
			md.cpuSwIrq = 100 * shares[CpuStatParser.SOFTIRQ];
			md.setCpuUsage(1 - shares[CpuStatParser.IDLE] - shares[CpuStatParser.IOWAIT]);
		}
		prevTicks = ticks;

		String free = out[5];
		if (free != null) {
			FreeParser mem = new FreeParser(free);
			md.setMem(mem.getTotalMemory(), mem.getUsedMemory());
			md.setSwap(mem.getTotalSwap(), mem.getUsedSwap());
		}

		String df = out[6];
		if (df != null) {
			md.setDiskList(new DfParser(df).getDfItemList());
		}

		long now = System.currentTimeMillis();
		String netdev = out[7];
		if (netdev != null) {
			NetDevParser net = new NetDevParser(netdev);
			md.networkList = net.getNetdevResult().getInterfaces();
			md.setPreferredConfig(net.getNetdevResult().getBusiestInterface());
			for (NetInterface speed : md.networkList) {
				NetInterface before = prev.findConfig(speed.getName());
				if (before != null) {
					speed.follow(before, (now - prevTime) / 1000.0);
				}
			}
			String name = selectedName != null || prev.getSelectedConfig() == null ? getInterfaceName() : prev.getSelectedConfig().getName();
			if (name != null) {
				md.setSelectedConfig(md.findConfig(name));
			}
		}
		prevTime = now;

		ps.setUserTable(users);
		ps.parse();
		paths = new HashMap<>();
		pids = new ArrayList<>();
		exe.parse();
		tcp.parse();
		HashMap<Integer, ConnectionParser.Usage> usage = tcp.getUsage();
		double seconds = prevUsageTime > 0 ? (now - prevUsageTime) / 1000.0 : 0;
		for (MonitorRow row : ps.getRows()) {
			row.setPath(paths.get(row.getPid()));
			ConnectionParser.Usage u = usage.get(row.getPid());
			if (u != null) {
				row.setIpCount(u.addresses.size());
				row.setConnections(u.connections);
				ConnectionParser.Usage before = prevUsage.get(row.getPid());
				if (before != null && seconds > 0) {
					row.setUpload(Math.max(0, (long) ((u.sent - before.sent) / seconds)));
					row.setDownload(Math.max(0, (long) ((u.received - before.received) / seconds)));
				}
			}
		}
		prevUsage = usage;
		prevUsageTime = now;
		md.setRows(ps.getRows());

		md.dirty = false;
		md.updatedAt = System.currentTimeMillis();
		monitorData = md;
		return md;
	}

	/**
	 * What does not change while connected: system, kernel, CPUs, users, addresses.
	 */
	void readInfo() throws Exception {
		UnameParser uname = new UnameParser();
		run(uname);
		uname.parse();
		kernel = uname.getKernel();
		kernelVersion = uname.getKernelVersion();
		hardware = uname.getHardware();
		hostName = uname.getHostName();
		ipAddress = InetAddress.getByName(session.getHost()).getHostAddress();
		synchronized (Monitor.class) {
			SystemReleaseParser release = new SystemReleaseParser();
			run(release);
			release.parse();
			osName = ServerInfo.sysName;
			CpuInfoParser cpu = new CpuInfoParser();
			run(cpu);
			cpu.parse();
			cpuList = ServerInfo.cpuInfoList;
			PasswdParser passwd = new PasswdParser();
			run(passwd);
			passwd.parse();
			users = passwd.getUserTable();
			IpAddrParser ip = new IpAddrParser();
			run(ip);
			ip.parse();
			addresses = new ArrayList<>(ipAddresses);
		}
		infoRead = true;
	}

	public MonitorData getMonitorData() {
		return monitorData;
	}

	public ServerConfig getConfig() {
		return config;
	}

	public JediTermWidget getWidget() {
		return widget;
	}

	/**
	 * The interface the speed widget shows: the one picked last, else the one saved for the
	 * connection.
	 */
	public String getInterfaceName() {
		return selectedName != null ? selectedName : config.getMonitorInterface();
	}

	public void setSelectedName(String name) {
		selectedName = name;
	}

	/** Program file of each process, from /proc/PID/exe. */
	public HashMap<Integer, String> getPaths() {
		return paths;
	}

	public void addPid(int pid) {
		if (!pids.contains(pid)) {
			pids.add(pid);
		}
	}

	/** The command names on the server's PATH, for completion (filled by PathCommandParser). */
	public ArrayList<SessionEntry> getEntries() {
		return entries;
	}
}
