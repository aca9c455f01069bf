/*
 * Lifecycle contract for one terminal session: start it, read its buffer text by debug type, reach
 * its buffer, terminal and connector, and close it.
 */
package com.jediterm.terminal.ui;

import com.jediterm.terminal.Terminal;
import com.jediterm.terminal.TtyConnector;
import com.jediterm.terminal.debug.DebugBufferType;
import com.jediterm.terminal.model.TerminalTextBuffer;

public interface TerminalSession {
  void start(int preloadContextNum);
  String getBufferText(DebugBufferType bufferType);
  TerminalTextBuffer getTerminalTextBuffer();
  Terminal getTerminal();
  TtyConnector getTtyConnector();
  String getSessionName();
  void close();

}
