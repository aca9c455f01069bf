/*
 * Iterator-style contract: check hasNext, then next, which may throw IOException.
 */
package com.jediterm.terminal.emulator;

import java.io.IOException;

public interface Emulator {
  boolean hasNext();
  void next() throws IOException;
  void resetEof();
  void close();
}
