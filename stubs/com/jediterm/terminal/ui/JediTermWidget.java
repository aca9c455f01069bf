// Stand-in for the jediterm terminal library, which no registry here serves.
// It shows output in a plain Swing text view, without VT100 emulation.
package com.jediterm.terminal.ui;

import java.awt.BorderLayout;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.swing.JPanel;

import com.alee.laf.button.WebButton;
import com.jediterm.terminal.TtyConnector;

import seldanex.ServerConfig;

/** A terminal tab's widget: a TerminalPanel fed by a TtyConnector. */
public class JediTermWidget extends JPanel {
	private static BufferedImage bgImage;
	private static BufferedImage bgImageBlurred;

	private final TtyConnector connector;
	private final TerminalPanel terminalPanel;
	private seldanex.ui.Monitor monitorScanner;

	public JediTermWidget(TtyConnector connector) {
		super(new BorderLayout());
		this.connector = connector;
		this.terminalPanel = new TerminalPanel(connector);
		add(new TerminalWrapPanel(terminalPanel), BorderLayout.CENTER);
	}

	/** Opens the connector and pumps its output into the panel on a background thread. */
	public void start() {
		Thread t = new Thread(() -> {
			if (!connector.init()) return;
			char[] buf = new char[8192];
			try {
				int n;
				while ((n = connector.read(buf, 0, buf.length)) != -1) {
					if (n > 0) terminalPanel.appendOutput(buf, 0, n);
				}
			} catch (IOException ignored) {
				// closed
			}
		}, "terminal-reader-" + connector.getName());
		t.setDaemon(true);
		t.start();
	}

	public void close() {
		connector.close();
	}

	public TtyConnector getTtyConnector() {
		return connector;
	}

	public TerminalPanel getTerminalPanel() {
		return terminalPanel;
	}

	public ServerConfig getConnectConfig_cache() {
		return connector.getConnectConfig();
	}

	/** The server monitor of this terminal's session (the program's own member). */
	public seldanex.ui.Monitor getMonitorScanner() {
		return monitorScanner;
	}

	public void setMonitorScanner(seldanex.ui.Monitor monitorScanner) {
		this.monitorScanner = monitorScanner;
	}

	/** A small flat button showing the given glyph. */
	public static WebButton createContrlButton(String glyph) {
		WebButton b = new WebButton(glyph);
		b.setRolloverDecoratedOnly(true);
		b.setDrawFocus(false);
		b.setFocusable(false);
		b.setFont(seldanex.AppFonts.iconFont);
		return b;
	}

	/** Keeps the background image and its blurred copy (shared by all widgets). */
	public static void setImageCacheStatic(BufferedImage orig, BufferedImage blurred) {
		bgImage = orig;
		bgImageBlurred = blurred;
	}

	/** The image painted behind the terminal text: the blurred copy, else the original, or null. */
	public static BufferedImage getBackgroundImage() {
		return bgImageBlurred != null ? bgImageBlurred : bgImage;
	}

	public static void cleanBgImg_StaticShare() {
		bgImage = null;
		bgImageBlurred = null;
	}
}
