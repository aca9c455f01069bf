// Stand-in for the jediterm terminal library, which no registry here serves.
// It shows output in a plain Swing text view, without VT100 emulation.
package com.jediterm.terminal;

/** Named only as a type (TerminalSession); no emulator here. */
public interface Terminal {
}
