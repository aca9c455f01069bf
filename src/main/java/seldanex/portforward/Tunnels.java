package seldanex.portforward;

import com.jcraft.jsch.ChannelDirectTCPIP;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Sets the tunnels of a connection on a live JSch session and takes them off again. JSch forwards
 * local and remote ports itself; a SOCKS5 tunnel is a small SOCKS5 server on 127.0.0.1 that opens
 * a direct-tcpip channel of the session for each CONNECT.
 */
public class Tunnels {
	static final HashMap<String, ServerSocket> socksServers = new HashMap<>();

	static String socksKey(Session session, int port) {
		return System.identityHashCode(session) + ":" + port;
	}

	/**
	 * Takes the listed tunnels off the session and waits until the local and SOCKS5 ports are free
	 * again; a tunnel that is not set is skipped.
	 */
	public static void removeTunnels(ArrayList<PortForwardConfig> list, Session session) {
		for (PortForwardConfig cfg : list) {
			try {
				if (cfg.getType() == PortForwardConfig.TYPE_LOCAL) {
					session.delPortForwardingL(cfg.getListenPort());
					waitForPort(cfg.getListenPort());
				} else if (cfg.getType() == PortForwardConfig.TYPE_REMOTE) {
					session.delPortForwardingR(cfg.getListenPort());
				} else if (cfg.getType() == PortForwardConfig.TYPE_SOCKS5) {
					ServerSocket server;
					synchronized (socksServers) {
						server = socksServers.remove(socksKey(session, cfg.getListenPort()));
					}
					if (server != null) {
						server.close();
						waitForPort(cfg.getListenPort());
					}
				}
			} catch (Exception e) {
				// not set on this session
			}
		}
	}

	/**
	 * Returns once the port binds on 127.0.0.1 again, or after two seconds: a closed listener
	 * holds its port until its thread has left accept().
	 */
	static void waitForPort(int port) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			try (ServerSocket probe = new ServerSocket(port, 1, InetAddress.getByName("127.0.0.1"))) {
				return;
			} catch (IOException e) {
				Thread.sleep(20);
			}
		}
	}

	/**
	 * Sets the listed tunnels on the session; one that fails (e.g. a port in use) is reported and
	 * the others still set.
	 */
	public static void startTunnels(ArrayList<PortForwardConfig> list, Session session) {
		for (PortForwardConfig cfg : list) {
			try {
				if (cfg.getType() == PortForwardConfig.TYPE_LOCAL) {
					session.setPortForwardingL(cfg.getListenPort(), cfg.getTargetAddress(), cfg.getTargetPort());
				} else if (cfg.getType() == PortForwardConfig.TYPE_REMOTE) {
					session.setPortForwardingR(cfg.getListenPort(), cfg.getTargetAddress(), cfg.getTargetPort());
				} else if (cfg.getType() == PortForwardConfig.TYPE_SOCKS5) {
					startSocks(session, cfg.getListenPort());
				}
			} catch (Exception e) {
				System.err.println("隧道 " + cfg.getName() + " 启动失败: " + e.getMessage());
			}
		}
	}

	static void startSocks(Session session, int port) throws IOException {
		ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		synchronized (socksServers) {
			socksServers.put(socksKey(session, port), server);
		}
		Thread thread = new Thread(() -> {
			while (!server.isClosed() && session.isConnected()) {
				try {
					Socket socket = server.accept();
					Thread t = new Thread(() -> serveSocks(session, socket), "socks5-client");
					t.setDaemon(true);
					t.start();
				} catch (IOException e) {
					break;
				}
			}
			try {
				server.close();
			} catch (IOException e) {
				// already closed
			}
		}, "socks5-" + port);
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * Answers one SOCKS5 client (no authentication, CONNECT only) and joins it to a direct-tcpip
	 * channel to the host it asked for.
	 */
	static void serveSocks(Session session, Socket socket) {
		ChannelDirectTCPIP channel = null;
		try {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			OutputStream out = socket.getOutputStream();
			if (in.readUnsignedByte() != 5) {
				throw new IOException("not SOCKS5");
			}
			in.readFully(new byte[in.readUnsignedByte()]);
			out.write(new byte[] { 5, 0 });
			byte[] head = new byte[4];
			in.readFully(head);
			String host;
			if (head[3] == 1) {
				byte[] a = new byte[4];
				in.readFully(a);
				host = InetAddress.getByAddress(a).getHostAddress();
			} else if (head[3] == 3) {
				byte[] a = new byte[in.readUnsignedByte()];
				in.readFully(a);
				host = new String(a, StandardCharsets.US_ASCII);
			} else if (head[3] == 4) {
				byte[] a = new byte[16];
				in.readFully(a);
				host = InetAddress.getByAddress(a).getHostAddress();
			} else {
				throw new IOException("bad address type");
			}
			int port = in.readUnsignedShort();
			if (head[1] != 1) {
				out.write(new byte[] { 5, 7, 0, 1, 0, 0, 0, 0, 0, 0 });
				throw new IOException("only CONNECT");
			}
			try {
				channel = (ChannelDirectTCPIP) session.openChannel("direct-tcpip");
				channel.setHost(host);
				channel.setPort(port);
				InputStream remoteIn = channel.getInputStream();
				OutputStream remoteOut = channel.getOutputStream();
				channel.connect(10000);
				out.write(new byte[] { 5, 0, 0, 1, 0, 0, 0, 0, 0, 0 });
				out.flush();
				ChannelDirectTCPIP ch = channel;
				Thread up = new Thread(() -> pump(in, remoteOut, ch, socket), "socks5-up");
				up.setDaemon(true);
				up.start();
				pump(remoteIn, out, channel, socket);
			} catch (JSchException e) {
				out.write(new byte[] { 5, 5, 0, 1, 0, 0, 0, 0, 0, 0 });
				throw e;
			}
		} catch (Exception e) {
			if (channel != null) {
				channel.disconnect();
			}
			try {
				socket.close();
			} catch (IOException e1) {
				// closed
			}
		}
	}

	static void pump(InputStream in, OutputStream out, ChannelDirectTCPIP channel, Socket socket) {
		byte[] buf = new byte[8192];
		try {
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
				out.flush();
			}
		} catch (IOException e) {
			// one side closed
		}
		channel.disconnect();
		try {
			socket.close();
		} catch (IOException e) {
			// closed
		}
	}
}
