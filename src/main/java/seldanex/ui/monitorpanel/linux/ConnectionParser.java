package seldanex.ui.monitorpanel.linux;

import java.util.HashMap;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import seldanex.AppUtil;
import seldanex.ui.monitorpanel.panel.CommandParser;

/**
 * Reads the TCP connections with their processes and byte counts ("ss -tnpi"): per PID the
 * remote addresses, the number of connections and the bytes sent and received so far. Only the
 * processes the user may see are named.
 */
public class ConnectionParser extends CommandParser {
	static final Pattern PID = Pattern.compile("pid=(\\d+)");
	static final Pattern SENT = Pattern.compile("bytes_(?:sent|acked):(\\d+)");
	static final Pattern RECEIVED = Pattern.compile("bytes_received:(\\d+)");

	public static class Usage {
		public HashSet<String> addresses = new HashSet<>();
		public int connections;
		public long sent;
		public long received;
	}

	HashMap<Integer, Usage> usage = new HashMap<>();

	public ConnectionParser() {
		setCommand("ss -tnpi state established");
	}

	/**
	 * A connection is a line such as "0 0 10.0.0.5:22 10.0.0.9:51234 users:(("sshd",pid=812,fd=4))"
	 * followed by an indented line of its TCP figures with "bytes_sent:5201 ... bytes_received:4200".
	 */
	@Override
	public void parse() {
		usage = new HashMap<>();
		Usage[] current = new Usage[0];
		for (String line : AppUtil.splitLines(result == null ? "" : result)) {
			if (line.trim().isEmpty()) {
				continue;
			}
			if (!Character.isWhitespace(line.charAt(0))) {
				String[] sp = AppUtil.splitColumns(line);
				Matcher m = PID.matcher(line);
				java.util.ArrayList<Usage> found = new java.util.ArrayList<>();
				while (sp.length >= 4 && m.find()) {
					int pid = Integer.parseInt(m.group(1));
					Usage u = usage.computeIfAbsent(pid, k -> new Usage());
					if (!found.contains(u)) {
						found.add(u);
						u.connections++;
						String peer = sp[3];
						u.addresses.add(peer.substring(0, peer.lastIndexOf(':')));
					}
				}
				current = found.toArray(new Usage[0]);
			} else {
				long sent = find(SENT, line), received = find(RECEIVED, line);
				for (Usage u : current) {
					u.sent += sent;
					u.received += received;
				}
				current = new Usage[0];
			}
		}
	}

	static long find(Pattern pattern, String line) {
		Matcher m = pattern.matcher(line);
		return m.find() ? Long.parseLong(m.group(1)) : 0;
	}

	public HashMap<Integer, Usage> getUsage() {
		return usage;
	}
}
