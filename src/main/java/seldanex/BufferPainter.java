/*
 * Declares one callback, paintBuffer, which draws onto a supplied Graphics.
 */
package seldanex;

import java.awt.Graphics;

public interface BufferPainter {
    void paintBuffer(Graphics g);
}
