// Stand-in for the jediterm terminal library, which no registry here serves.
// It shows output in a plain Swing text view, without VT100 emulation.
package com.jediterm.ssh.jsch;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelShell;
import com.jcraft.jsch.Session;
import com.jediterm.terminal.TtyConnector;

import seldanex.ServerConfig;

/**
 * A TtyConnector over a JSch "shell" channel of an already connected session.
 * close() ends the channel only; the session belongs to whoever connected it.
 */
public class JSchTtyConnector<T extends Channel> implements TtyConnector {
	private final Session session;
	private final ServerConfig config;
	private volatile ChannelShell channel;
	private InputStreamReader reader;
	private OutputStream out;

	public JSchTtyConnector(Session session, ServerConfig config) {
		this.session = session;
		this.config = config;
	}

	@Override
	public boolean init() {
		try {
			ChannelShell ch = (ChannelShell) session.openChannel("shell");
			ch.setPtyType("xterm");
			ch.setPtySize(80, 24, 0, 0);
			// streams must be taken before connect() so no output is lost
			reader = new InputStreamReader(ch.getInputStream(), StandardCharsets.UTF_8);
			out = ch.getOutputStream();
			ch.connect();
			channel = ch;
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public int read(char[] buf, int offset, int length) throws IOException {
		if (reader == null) return -1;
		return reader.read(buf, offset, length);
	}

	@Override
	public void write(byte[] bytes) throws IOException {
		if (out == null) throw new IOException("not connected");
		out.write(bytes);
		out.flush();
	}

	@Override
	public void write(String s) throws IOException {
		write(s.getBytes(StandardCharsets.UTF_8));
	}

	@Override
	public boolean isConnected() {
		ChannelShell ch = channel;
		return ch != null && ch.isConnected();
	}

	@Override
	public void close() {
		ChannelShell ch = channel;
		if (ch != null) ch.disconnect();
	}

	@Override
	public String getName() {
		return session == null ? "ssh" : session.getUserName() + "@" + session.getHost();
	}

	@Override
	public Session getSession() {
		return session;
	}

	@Override
	public ServerConfig getConnectConfig() {
		return config;
	}
}
