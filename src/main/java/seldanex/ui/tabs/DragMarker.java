package seldanex.ui.tabs;

import java.awt.Color;

import javax.swing.JFrame;
import javax.swing.JWindow;

/**
 * The thin marker shown between two tabs where a dragged tab will be inserted.
 */
public class DragMarker extends JWindow {
    private static final long serialVersionUID = 1L;

    public DragMarker(JFrame owner) {
        super(owner);
        getContentPane().setBackground(new Color(10, 132, 255));
        setSize(2, 25);
    }
}
