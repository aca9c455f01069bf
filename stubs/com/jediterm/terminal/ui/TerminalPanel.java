// Stand-in for the jediterm terminal library, which no registry here serves.
// It shows output in a plain Swing text view, without VT100 emulation.
package com.jediterm.terminal.ui;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultCaret;
import javax.swing.text.Document;

import com.jediterm.terminal.TtyConnector;

/** A read-only text view of the connector's output; typed keys go to the connector. */
public class TerminalPanel extends JPanel {
	private static final int MAX_CHARS = 400_000;

	/** Columns and rows that fit in the view. */
	public Dimension myTermSize = new Dimension(80, 24);
	/** Width and height of one character cell. */
	public Dimension myCharSize = new Dimension(8, 16);

	private final TtyConnector connector;
	// paints the background image of JediTermWidget, when there is one, dimmed behind the text
	private final JTextArea view = new JTextArea() {
		@Override
		protected void paintComponent(Graphics g) {
			g.setColor(getBackground());
			g.fillRect(0, 0, getWidth(), getHeight());
			BufferedImage image = JediTermWidget.getBackgroundImage();
			if (image != null) {
				Rectangle r = getVisibleRect();
				Graphics2D g2 = (Graphics2D) g.create();
				g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.4f));
				g2.drawImage(image, r.x, r.y, r.width, r.height, null);
				g2.dispose();
			}
			super.paintComponent(g);
		}
	};
	private final JScrollPane scroll = new JScrollPane(view);
	// one writer thread keeps keys and commands in order and off the EDT
	private final ExecutorService writer = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "terminal-writer");
		t.setDaemon(true);
		return t;
	});
	private String lastFind = "";

	// escape filter state, used by the reader thread only
	private enum St { TEXT, ESC, ESC_ARG, CSI, STR, STR_ESC }
	private St state = St.TEXT;

	TerminalPanel(TtyConnector connector) {
		super(new BorderLayout());
		this.connector = connector;
		view.setEditable(false);
		view.setOpaque(false);
		scroll.getViewport().setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
		view.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 14));
		view.setBackground(Color.BLACK);
		view.setForeground(new Color(0xE5E5E5));
		view.setCaretColor(view.getForeground());
		view.setFocusTraversalKeysEnabled(false); // Tab goes to the shell
		((DefaultCaret) view.getCaret()).setUpdatePolicy(DefaultCaret.NEVER_UPDATE);
		view.addKeyListener(new Keys());
		add(scroll, BorderLayout.CENTER);
		scroll.getViewport().addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				updateSizes();
			}
		});
		updateSizes();
	}

	private void updateSizes() {
		FontMetrics fm = view.getFontMetrics(view.getFont());
		myCharSize = new Dimension(Math.max(1, fm.charWidth('W')), Math.max(1, fm.getHeight()));
		Dimension v = scroll.getViewport().getExtentSize();
		if (v.width > 0 && v.height > 0)
			myTermSize = new Dimension(Math.max(1, v.width / myCharSize.width), Math.max(1, v.height / myCharSize.height));
	}

	/** Text colour, background and font reach the text view. */
	@Override
	public void setForeground(Color color) {
		super.setForeground(color);
		if (view != null) {
			view.setForeground(color);
			view.setCaretColor(color);
		}
	}

	@Override
	public void setBackground(Color color) {
		super.setBackground(color);
		if (view != null) view.setBackground(color);
	}

	@Override
	public void setFont(Font font) {
		super.setFont(font);
		if (view != null) {
			view.setFont(font);
			updateSizes();
		}
	}

	/** The text shown in the view. */
	public String getText() {
		return view.getText();
	}

	@Override
	public void requestFocus() {
		view.requestFocus();
	}

	@Override
	public boolean requestFocusInWindow() {
		return view.requestFocusInWindow();
	}

	public void handleCopy(boolean unselect) {
		String s = view.getSelectedText();
		if (s == null || s.isEmpty()) return;
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(s), null);
		if (unselect) view.select(view.getSelectionEnd(), view.getSelectionEnd());
	}

	public void handlePaste_clipboard_if_selection() {
		String s;
		try {
			s = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
		} catch (Exception e) {
			return;
		}
		if (s != null && !s.isEmpty()) send(s.replace("\r\n", "\r").replace('\n', '\r'));
	}

	/** Asks for a text and selects its next match after the caret (wrapping); silent when none. */
	public void handleFind() {
		String q = (String) JOptionPane.showInputDialog(this, "Find:", "Find", JOptionPane.PLAIN_MESSAGE, null, null, lastFind);
		if (q == null || q.isEmpty()) return;
		lastFind = q;
		String text = view.getText().toLowerCase();
		String needle = q.toLowerCase();
		int i = text.indexOf(needle, view.getSelectionEnd());
		if (i < 0) i = text.indexOf(needle);
		if (i < 0) return;
		view.requestFocusInWindow();
		view.select(i, i + q.length());
		view.getCaret().setSelectionVisible(true);
		try {
			view.scrollRectToVisible(view.modelToView2D(i).getBounds());
		} catch (BadLocationException ignored) {
		}
	}

	public void sendStringCommandsAsync(String text, boolean current) {
		sendStringCommandsAsync(text, current, true);
	}

	/** Writes text (and a CR when appendCr) to the connector on a background thread. */
	public void sendStringCommandsAsync(String text, boolean current, boolean appendCr) {
		send(appendCr ? text + "\r" : text);
	}

	private void send(String s) {
		writer.execute(() -> {
			try {
				connector.write(s);
			} catch (IOException ignored) {
			}
		});
	}

	/** Called by the widget's reader thread with raw output. */
	void appendOutput(char[] buf, int off, int len) {
		StringBuilder sb = new StringBuilder(len);
		for (int k = off; k < off + len; k++) {
			char c = buf[k];
			switch (state) {
			case TEXT:
				if (c == 27) state = St.ESC;
				else if (c == '\n' || c == '\t' || c == '\b' || c >= 0x20 && c != 0x7f) sb.append(c);
				// CR, BEL and other controls are dropped ("\r\n" becomes "\n")
				break;
			case ESC:
				if (c == '[') state = St.CSI;
				else if (c == ']' || c == 'P' || c == 'X' || c == '^' || c == '_') state = St.STR;
				else if (c >= 0x20 && c <= 0x2f) state = St.ESC_ARG; // e.g. ESC ( B
				else state = St.TEXT;
				break;
			case ESC_ARG:
				state = St.TEXT;
				break;
			case CSI:
				if (c >= 0x40 && c <= 0x7e) state = St.TEXT;
				break;
			case STR: // OSC/DCS: ends with BEL or ESC \
				if (c == 7) state = St.TEXT;
				else if (c == 27) state = St.STR_ESC;
				break;
			case STR_ESC:
				state = c == '\\' ? St.TEXT : St.STR;
				break;
			}
		}
		if (sb.length() > 0) {
			String s = sb.toString();
			SwingUtilities.invokeLater(() -> show(s));
		}
	}

	// EDT: appends text; BS removes the last char of the current line
	private void show(String s) {
		Document doc = view.getDocument();
		try {
			StringBuilder run = new StringBuilder();
			for (int k = 0; k < s.length(); k++) {
				char c = s.charAt(k);
				if (c != '\b') {
					run.append(c);
					continue;
				}
				if (run.length() > 0) {
					if (run.charAt(run.length() - 1) != '\n') run.setLength(run.length() - 1);
					continue;
				}
				int n = doc.getLength();
				if (n > 0 && !"\n".equals(doc.getText(n - 1, 1))) doc.remove(n - 1, 1);
			}
			doc.insertString(doc.getLength(), run.toString(), null);
			if (doc.getLength() > MAX_CHARS) doc.remove(0, doc.getLength() - MAX_CHARS * 3 / 4);
		} catch (BadLocationException ignored) {
		}
		SwingUtilities.invokeLater(() -> {
			JScrollBar bar = scroll.getVerticalScrollBar();
			bar.setValue(bar.getMaximum());
		});
	}

	private class Keys extends KeyAdapter {
		@Override
		public void keyPressed(KeyEvent e) {
			String s = null;
			switch (e.getKeyCode()) {
			case KeyEvent.VK_ENTER: s = "\r"; break;
			case KeyEvent.VK_BACK_SPACE: s = "\u007f"; break;
			case KeyEvent.VK_TAB: s = "\t"; break;
			case KeyEvent.VK_ESCAPE: s = "\u001b"; break;
			case KeyEvent.VK_UP: s = "\u001b[A"; break;
			case KeyEvent.VK_DOWN: s = "\u001b[B"; break;
			case KeyEvent.VK_RIGHT: s = "\u001b[C"; break;
			case KeyEvent.VK_LEFT: s = "\u001b[D"; break;
			case KeyEvent.VK_HOME: s = "\u001b[H"; break;
			case KeyEvent.VK_END: s = "\u001b[F"; break;
			case KeyEvent.VK_DELETE: s = "\u001b[3~"; break;
			default:
				int k = e.getKeyCode();
				if (e.isControlDown() && !e.isAltDown() && k >= KeyEvent.VK_A && k <= KeyEvent.VK_Z)
					s = String.valueOf((char) (k - KeyEvent.VK_A + 1));
			}
			if (s != null) {
				send(s);
				e.consume(); // keeps the text area's own bindings (Ctrl+A ...) out
			}
		}

		@Override
		public void keyTyped(KeyEvent e) {
			char c = e.getKeyChar();
			// control chars were sent by keyPressed
			if (c != KeyEvent.CHAR_UNDEFINED && c >= 0x20 && c != 0x7f) send(String.valueOf(c));
			e.consume();
		}
	}
}
