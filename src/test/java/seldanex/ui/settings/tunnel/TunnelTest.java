/*
 * Checks that local, remote and SOCKS5 port forwards set through TunnelPanel carry traffic on an
 * open SSH tab, and that another connection can use such a SOCKS5 forward as its proxy. Setup runs
 * once per class. It opens a window on a saved connection, waits for its widget, then saves three
 * forwards through the panel. Every test shares that window, the echo server and the three listen
 * ports. Each forward targets a local echo server, so a working tunnel returns exactly the bytes
 * sent.
 */
package seldanex.ui.settings.tunnel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.jcraft.jsch.Session;

import seldanex.App;
import seldanex.MainWindow;
import seldanex.ServerConfig;
import seldanex.TestApp;
import seldanex.portforward.PortForwardConfig;
import seldanex.proxy.ProxyConfig;
import seldanex.ui.session.SessionPanel;
import seldanex.ui.tabs.TabWrap;

/**
 * Tunnels set from the tunnel page on a connected tab, against the local SSH server
 * (scripts/sshd.sh start), and a connection that goes through a proxy.
 */
class TunnelTest {
	/**
	 * Shared by all tests; opened in setup on the saved connection, and closed with all its tabs
	 * after the class.
	 */
	static MainWindow window;
	/**
	 * Listens on an ephemeral port that every forward targets; closing it in close() ends the
	 * serveEcho loop.
	 */
	static ServerSocket echo;
	static ServerConfig config;
	/**
	 * Listen ports for the three forwards, taken from freePort before the forwards are built.
	 */
	static int local, remote, socks;

	@BeforeAll
	static void connectAndSetTunnels() throws Exception {
		TestApp.start();
		App.getInstance().getConfig().setShowTerminalHelp(false);
		// Port 0 lets the system pick a free port, which forward and socksConnect read back
		// through getLocalPort.
		echo = new ServerSocket(0);
		Thread t = new Thread(TunnelTest::serveEcho);
		// Daemon, so the accept loop blocked in serveEcho never keeps the JVM alive after the
		// tests.
		t.setDaemon(true);
		t.start();
		local = freePort();
		remote = freePort();
		socks = freePort();
		config = TestApp.saveConnection("tun", ServerConfig.AUTH_PASSWORD, TestApp.ssh().getProperty("password"));
		TestApp.onEdt(() -> {
			window = App.getInstance().getWindowRegistry().createWindow(true);
			window.openFile(new File(config.getFilePath()));
		});
		// Forwards are set only after the window shows a widget, waiting at most 10 seconds.
		assertTrue(TestApp.waitFor(() -> window.getWidget() != null, 10000));
		TunnelPanel page = new TunnelPanel();
		page.fillFields(config);
		page.portForwards.add(forward(1, PortForwardConfig.TYPE_LOCAL, local));
		page.portForwards.add(forward(2, PortForwardConfig.TYPE_REMOTE, remote));
		page.portForwards.add(forward(3, PortForwardConfig.TYPE_SOCKS5, socks));
		page.saveTo(config);
		// Confirms saveTo copied all three forwards from the panel into the connection.
		assertEquals(3, config.getPortForwards().size());
		// as the editor's 确定 saves it
		App.getInstance().getConfigManager().saveServerConfig(config);
	}

	@AfterAll
	static void close() throws Exception {
		TestApp.onEdt(() -> {
			// Iterates over a copy, since closeTab removes the tab from the bar's own list.
			for (TabWrap tab : new ArrayList<>(window.getTabBar().getTabList())) {
				window.getTabBar().closeTab(tab);
			}
			App.getInstance().getWindowRegistry().removeWindow(window);
			window.dispose();
		});
		echo.close();
	}

	static PortForwardConfig forward(int id, int type, int port) {
		PortForwardConfig cfg = new PortForwardConfig();
		cfg.setId(id);
		cfg.setName("t" + id);
		cfg.setType(type);
		cfg.setListenPort(port);
		cfg.setTargetAddress("127.0.0.1");
		cfg.setTargetPort(echo.getLocalPort());
		return cfg;
	}

	/**
	 * Binds an ephemeral port and closes the socket before returning, so the number is free for a
	 * forward to bind afterwards.
	 */
	static int freePort() throws IOException {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	static void serveEcho() {
		while (true) {
			try {
				// Starts one thread per accepted socket. transferTo copies input to output until
				// the client closes its side, then try-with-resources closes the socket.
				Socket s = echo.accept();
				new Thread(() -> {
					try (s) {
						s.getInputStream().transferTo(s.getOutputStream());
					} catch (IOException e) {
						// closed
					}
				}).start();
			} catch (IOException e) {
				// accept fails once echo is closed in close(), which ends the loop.
				return;
			}
		}
	}

	/**
	 * Retries every 100 ms for up to 10 seconds, since a forward's listener may not be bound yet,
	 * and rethrows the last connect failure. The 10-second read timeout turns a stuck tunnel into
	 * a failure instead of a hang.
	 */
	static Socket open(int port) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			try {
				Socket s = new Socket("127.0.0.1", port);
				s.setSoTimeout(10000);
				return s;
			} catch (IOException e) {
				if (System.currentTimeMillis() > end) {
					throw e;
				}
				Thread.sleep(100);
			}
		}
	}

	/**
	 * Sends the five bytes of ping plus newline and blocks in readFully until five bytes come
	 * back, so a split echo is still read whole. The socket is closed either way.
	 */
	static String roundTrip(Socket s) throws IOException {
		try (s) {
			s.getOutputStream().write("ping\n".getBytes());
			byte[] buf = new byte[5];
			new DataInputStream(s.getInputStream()).readFully(buf);
			return new String(buf);
		}
	}

	@Test
	void localForwardCarriesAConnection() throws Exception {
		assertEquals("ping\n", roundTrip(open(local)));
	}

	@Test
	void remoteForwardCarriesAConnection() throws Exception {
		assertEquals("ping\n", roundTrip(open(remote)));
	}

	static Socket socksConnect(int listenPort) throws Exception {
		Socket s = open(listenPort);
		OutputStream out = s.getOutputStream();
		DataInputStream in = new DataInputStream(s.getInputStream());
		out.write(new byte[] { 5, 1, 0 });
		byte[] reply = new byte[2];
		in.readFully(reply);
		assertEquals(0, reply[1]);
		int port = echo.getLocalPort();
		out.write(new byte[] { 5, 1, 0, 1, 127, 0, 0, 1, (byte) (port >> 8), (byte) port });
		byte[] answer = new byte[10];
		in.readFully(answer);
		assertEquals(0, answer[1]);
		return s;
	}

	@Test
	void socksForwardServesAConnect() throws Exception {
		assertEquals("ping\n", roundTrip(socksConnect(socks)));
	}

	@Test
	void socksForwardServesAConnectAfterReconnect() throws Exception {
		// a SOCKS5 tunnel added from the editor, which edits a copy of the connection, while the tab is open
		int added = freePort();
		// The copy is loaded from the saved file, so the added forward reaches only the copy
		// through saveTo, yet its listener must answer at once.
		ServerConfig copy = App.getInstance().getConfigManager().loadServerConfig(config.getFilePath());
		TunnelPanel page = new TunnelPanel();
		page.fillFields(copy);
		page.portForwards.add(forward(4, PortForwardConfig.TYPE_SOCKS5, added));
		page.saveTo(copy);
		assertEquals("ping\n", roundTrip(socksConnect(added)));
		SessionPanel panel = (SessionPanel) window.getTabBar().getSelectedTab().getWrapComponent();
		// Kept so the wait below can tell the reconnected widget from the old one. After the
		// reconnect, both the original and the added SOCKS5 forwards must work.
		Object old = window.getWidget();
		TestApp.onEdt(panel::reconnect);
		assertTrue(TestApp.waitFor(() -> window.getWidget() != null && window.getWidget() != old, 10000));
		assertEquals("ping\n", roundTrip(socksConnect(socks)));
		assertEquals("ping\n", roundTrip(socksConnect(added)));
	}

	@Test
	void tunnelsStaySetWhenTheListIsSavedAgain() throws Exception {
		// the editor's 确定 with the tunnel list unchanged, twice, while the tab is open
		for (int i = 0; i < 2; i++) {
			ServerConfig copy = App.getInstance().getConfigManager().loadServerConfig(config.getFilePath());
			TunnelPanel page = new TunnelPanel();
			page.fillFields(copy);
			// The test waits for saveTo's effect through App.executor. The completed-task count
			// read here must rise within 10 seconds before the tunnels are probed.
			long done = App.executor.getCompletedTaskCount();
			page.saveTo(copy);
			assertTrue(TestApp.waitFor(() -> App.executor.getCompletedTaskCount() > done, 10000));
			assertEquals("ping\n", roundTrip(socksConnect(socks)));
			assertEquals("ping\n", roundTrip(open(local)));
		}
	}

	@Test
	void connectionGoesThroughItsProxy() throws Exception {
		// Waits until the SOCKS5 forward accepts, so the proxy below has a listener.
		open(socks).close();
		ProxyConfig proxy = new ProxyConfig();
		proxy.setId("via-tunnel");
		proxy.setType(ProxyConfig.TYPE_SOCKS5);
		proxy.setHost("127.0.0.1");
		proxy.setPort(socks);
		App.getInstance().getConfig().getProxyConfigList().add(proxy);
		// A second connection whose proxy is the first tab's SOCKS5 forward; a successful
		// openSession shows the SSH connection travelled through the tunnel.
		ServerConfig viaProxy = TestApp.saveConnection("via", ServerConfig.AUTH_PASSWORD, TestApp.ssh().getProperty("password"));
		viaProxy.setHost("localhost");
		viaProxy.setProxyId("via-tunnel");
		Session session = SessionPanel.openSession(viaProxy);
		assertTrue(session.isConnected());
		session.disconnect();
		viaProxy.setProxyId(null);
		// Points the proxy at a port with no listener. openSession must then fail with a
		// JSchException naming ProxySOCKS5, which shows the connection did not bypass its proxy.
		proxy.setPort(freePort());
		viaProxy.setProxyId("via-tunnel");
		try {
			SessionPanel.openSession(viaProxy).disconnect();
			throw new AssertionError("connected without its proxy");
		} catch (com.jcraft.jsch.JSchException e) {
			assertTrue(e.getMessage().contains("ProxySOCKS5"), e.getMessage());
		}
	}
}
