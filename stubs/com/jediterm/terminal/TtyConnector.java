// Stand-in for the jediterm terminal library, which no registry here serves.
// It shows output in a plain Swing text view, without VT100 emulation.
package com.jediterm.terminal;

import java.io.IOException;

import com.jcraft.jsch.Session;

import seldanex.ServerConfig;

/** The byte channel behind a terminal widget. */
public interface TtyConnector {
	/** Opens the channel; false on failure. */
	boolean init();

	/** Reads decoded text; -1 at the end of the stream. */
	int read(char[] buf, int offset, int length) throws IOException;

	void write(byte[] bytes) throws IOException;

	void write(String s) throws IOException;

	boolean isConnected();

	void close();

	String getName();

	Session getSession();

	ServerConfig getConnectConfig();
}
