/*
 * Feeds captured Linux command output from test resources under /monitor/ to each monitor parser
 * and checks the parsed values. Parsers that extend CommandParser get their input in the public
 * result field and are run by parse(); the others take the text in their constructor. Several
 * parsers write into shared state rather than returning a value: the static CPU list, Monitor's
 * address list, or a Monitor's path and entry tables. The assertions read those places.
 */
package seldanex.ui.monitor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;

import seldanex.ui.Monitor;
import seldanex.ui.monitorpanel.CpuInfo;
import seldanex.ui.monitorpanel.linux.CpuInfoParser;
import seldanex.ui.monitorpanel.linux.ServerInfo;
import seldanex.ui.monitorpanel.commands.ProcExeParser;
import seldanex.ui.monitorpanel.commands.NetDevParser;
import seldanex.ui.monitorpanel.commands.PathCommandParser;
import seldanex.ui.monitorpanel.data.DfParser;
import seldanex.ui.monitorpanel.data.IpAddrParser;
import seldanex.ui.monitorpanel.data.DfItem;
import seldanex.ui.monitorpanel.linux.ConnectionParser;
import seldanex.ui.monitorpanel.linux.PasswdParser;
import seldanex.ui.monitorpanel.linux.CpuStatParser;
import seldanex.ui.monitorpanel.linux.ProcessParser;
import seldanex.ui.monitorpanel.linux.UptimeParser;
import seldanex.ui.monitorpanel.linux.FreeParser;
import seldanex.ui.monitorpanel.panel.CommandParser;

/**
 * The monitor's parsers on output captured from Linux hosts (test resources under monitor/).
 */
class MonitorParsersTest {

	static String read(String name) throws Exception {
		try (InputStream in = MonitorParsersTest.class.getResourceAsStream("/monitor/" + name)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/**
	 * Returns the same parser with its own type, so callers can chain getters without a cast.
	 */
	static <T extends CommandParser> T parse(T parser, String file) throws Exception {
		parser.result = read(file);
		parser.parse();
		return parser;
	}

	static CpuInfo onlyCpu(String file) throws Exception {
		parse(new CpuInfoParser(), file);
		// onlyCpu runs three times in one test and each call expects a size of exactly 1, so each
		// parse must replace the static list rather than add to it.
		assertEquals(1, ServerInfo.cpuInfoList.size());
		return ServerInfo.cpuInfoList.get(0);
	}

	@Test
	void cpuinfoOfX86AndArmBoards() throws Exception {
		CpuInfo x86 = onlyCpu("cpuinfo-x86.txt");
		assertEquals("AMD EPYC", x86.name);
		assertEquals(2, x86.cores);
		assertEquals("2596.146", x86.freq);
		assertEquals("1024 KB", x86.cache);
		assertEquals(5192.29f, x86.bogoMips, 0.01);

		// A 32-bit Raspberry Pi kernel: "Hardware" and "model name", no "Processor" line.
		CpuInfo armv7 = onlyCpu("cpuinfo-armv7.txt");
		assertEquals("ARMv7 Processor rev 4 (v7l)", armv7.name);
		assertEquals(2, armv7.cores);
		assertEquals(38.40f, armv7.bogoMips, 0.01);

		// An ARM64 server: no "Hardware", no "cpu cores", "BogoMIPS" in capitals.
		CpuInfo arm64 = onlyCpu("cpuinfo-arm64.txt");
		assertEquals("", arm64.name);
		assertEquals(2, arm64.cores);
		assertEquals(243.75f, arm64.bogoMips, 0.01);
	}

	@Test
	void freeInItsThreeLayouts() throws Exception {
		FreeParser procps4 = new FreeParser(read("free-procps4.txt"));
		assertEquals(24683532, procps4.getTotalMemory());
		// The procps 4 layout is expected to report used memory as total minus the second figure:
		// 24683532 - 23818284 = 865248.
		assertEquals(24683532 - 23818284, procps4.getUsedMemory());
		assertEquals(0, procps4.getTotalSwap());

		FreeParser procps3 = new FreeParser(read("free-procps3.txt"));
		assertEquals(1018452, procps3.getTotalMemory());
		assertEquals(240572, procps3.getUsedMemory());
		assertEquals(2064380, procps3.getTotalSwap());
		assertEquals(1216, procps3.getUsedSwap());

		FreeParser busybox = new FreeParser(read("free-busybox.txt"));
		assertEquals(248884, busybox.getTotalMemory());
		assertEquals(40376, busybox.getUsedMemory());
		assertEquals(131068, busybox.getTotalSwap());
		assertEquals(2048, busybox.getUsedSwap());
	}

	@Test
	void dfKeepsRowsWithUsage() throws Exception {
		ArrayList<DfItem> disks = new DfParser(read("df.txt")).getDfItemList();
		DfItem root = disks.stream().filter(d -> d.getMountedOn().equals("/")).findFirst().get();
		assertEquals("/dev/vda", root.getFileSystem());
		// df reports 1K blocks, and sizes are kept in bytes, for example 264212084 * 1024 for the
		// root filesystem.
		assertEquals(264212084L * 1024, root.getSize());
		assertEquals(22869956L * 1024, root.getUsed());
		assertEquals(83520956L * 1024, root.getAvail());
		// The usage share is used over size: 22869956 / 264212084 ≈ 0.0866.
		assertEquals(22869956f / 264212084f, root.getUsedp(), 1e-6);
		assertEquals(4, disks.size());
		// An input with a 512-blocks header and a three-column row yields no disk rows at all.
		assertTrue(new DfParser("Filesystem 512-blocks Used\n/dev/vda 10 5").getDfItemList().isEmpty());
	}

	@Test
	void netDevPicksTheBusiestSender() throws Exception {
		NetDevParser net = new NetDevParser(read("netdev.txt"));
		assertEquals(4, net.getNetdevResult().getInterfaces().size());
		// The busiest is the one that sent the most, here the loopback.
		assertEquals("lo", net.getNetdevResult().getBusiestInterface().getName());
		// Interfaces keep their file order, and eth0 comes fourth.
		NetInterface eth0 = net.getNetdevResult().getInterfaces().get(3);
		assertEquals("eth0", eth0.getName());
		assertEquals(51361866L, eth0.getReceived());
		assertEquals(298220L, eth0.getSent());
	}

	@Test
	void ipAddrPasswdAndProcExe() throws Exception {
		parse(new IpAddrParser(), "ipaddr.txt");
		// The addresses land in Monitor's static list, in file order with loopback first.
		assertEquals(java.util.List.of("127.0.0.1", "192.0.2.2"), Monitor.getIpAddresses());

		PasswdParser passwd = parse(new PasswdParser(), "passwd.txt");
		assertEquals("daemon", passwd.getUserTable().get(1));
		// The gid table holds the user name of the last user with that gid.
		assertEquals("sync", passwd.getGroupTable().get(65534));

		// A Monitor built with null collaborators is enough to hold the path and entry tables the
		// next parsers fill.
		Monitor monitor = new Monitor(null, new seldanex.ServerConfig(), null);
		ProcExeParser exe = new ProcExeParser();
		exe.setMonitorData(monitor);
		parse(exe, "exe.txt");
		// Executable paths are keyed by PID: 12802 has a path, PID 1 has none, and /usr/bin/ls is
		// not kept under any PID.
		assertEquals("/usr/bin/bash", monitor.getPaths().get(12802));
		assertNull(monitor.getPaths().get(1));
		assertFalse(monitor.getPaths().containsValue("/usr/bin/ls"));

		PathCommandParser path = new PathCommandParser();
		path.setMonitorData(monitor);
		// For the input ls, bash, ls and "[*", the entries come out as ls, bash: first occurrences
		// in order, with the repeat and the "[*" line left out.
		path.result = "ls\nbash\nls\n[*\n";
		path.parse();
		assertEquals("[ls, bash]", monitor.getEntries().stream().map(e -> e.getText()).toList().toString());
		assertTrue(monitor.getEntries().get(0).getIcon() != null);
	}

	@Test
	void uptimeLoadCpuTimesProcessesAndConnections() throws Exception {
		UptimeParser uptime = parse(new UptimeParser(), "uptime.txt");
		assertEquals("0:38", uptime.getUptime());
		assertEquals("1.74, 3.53, 2.85", uptime.getLoadText());

		long[] before = parse(new CpuStatParser(), "stat1.txt").getTicks();
		float[] shares = CpuStatParser.shares(before, parse(new CpuStatParser(), "stat2.txt").getTicks());
		// From the first to the second sample 199 ticks pass, 197 of them idle and 1 user, so idle
		// is 197/199 ≈ 0.98995 and user 1/199.
		assertEquals(197f / 199, shares[CpuStatParser.IDLE], 1e-6);
		assertEquals(1f / 199, shares[CpuStatParser.USER], 1e-6);

		ProcessParser ps = new ProcessParser();
		// A mutable map from uid 0 to root lets row 1 resolve its owner by name.
		ps.setUserTable(new java.util.HashMap<>(java.util.Map.of(0, "root")));
		MonitorRow bash = parse(ps, "ps.txt").getRows().get(1);
		assertEquals("root", bash.getUser());
		assertEquals("bash", bash.getName());
		assertEquals("bash /dev/fd/3", bash.getCmdline());
		// A kernel thread keeps its bracketed name as its command line.
		assertEquals("[kthreadd]", ps.getRows().get(0).getCmdline());

		// Usage is keyed by PID; sshd's entry holds one connection to one address, with 41 sent
		// and nothing received.
		ConnectionParser.Usage sshd = parse(new ConnectionParser(), "ss.txt").getUsage().get(29141);
		assertEquals(1, sshd.connections);
		assertEquals(java.util.Set.of("127.0.0.1"), sshd.addresses);
		assertEquals(41, sshd.sent);
		assertEquals(0, sshd.received);
	}
}
