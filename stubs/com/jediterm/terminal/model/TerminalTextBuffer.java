// Stand-in for the jediterm terminal library, which no registry here serves.
// It shows output in a plain Swing text view, without VT100 emulation.
package com.jediterm.terminal.model;

/** Named only as a type (TerminalSession). */
public class TerminalTextBuffer {
}
