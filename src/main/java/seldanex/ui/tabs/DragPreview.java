package seldanex.ui.tabs;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JWindow;

/**
 * The small block that follows the pointer while a tab is dragged out of its tab bar.
 */
public class DragPreview extends JWindow {
    private static final long serialVersionUID = 1L;

    public DragPreview(JFrame owner) {
        super(owner);
        JPanel panel = new JPanel();
        panel.setBackground(new Color(235, 240, 245));
        panel.setBorder(BorderFactory.createLineBorder(new Color(10, 132, 255)));
        setContentPane(panel);
        setSize(80, 25);
    }
}
