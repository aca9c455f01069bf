/*
 * Non-opaque panel that paints only a translucent black rounded rectangle inside its border
 * insets, with arcs as the corner size (20 by 20 by default).
 */
package com.jediterm.terminal.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.JPanel;

public class RoundedPanel extends JPanel {
    protected Dimension arcs = new Dimension(20, 20);
    public RoundedPanel() {
        super();
        setOpaque(false);
    }

    @Override
    protected void paintComponent(Graphics g) {

        // A border must be set before painting, since the rectangle is inset by the border's left,
        // top, right and bottom.
        Insets insets = getBorder().getBorderInsets(this);
        int xgap = insets.left;
        int ygap = getBorder().getBorderInsets(this).top;


        int width = getWidth();
        int height = getHeight();
        Graphics2D graphics = (Graphics2D) g;
        int n = 0;
        // Alpha 80 of 255 lays a dark veil over whatever the parent paints behind.
        graphics.setColor(new Color(n,n,n,80));
        graphics.fillRoundRect(xgap, ygap, width - insets.left - insets.right, height - insets.top
                - insets.bottom, arcs.width, arcs.height);
    }

    public Dimension getArcs() {
        return arcs;
    }

    public void setArcs(Dimension arcs) {
        this.arcs = arcs;
    }
}
