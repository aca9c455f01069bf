package seldanex.ui.tabs;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The content panel of a tab bar: it shows the content component of the selected tab.
 */
public class TabContentPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    JComponent focusedTab;

    public TabContentPanel() {
        setLayout(new BorderLayout());
    }

    /**
     * Shows the given tab content in place of the one shown before.
     */
    public void setFocusedTab(JComponent focusedTab) {
        removeAll();
        this.focusedTab = focusedTab;
        add(focusedTab, BorderLayout.CENTER);
        revalidate();
        repaint();
    }

    /**
     * Shows no content.
     */
    public void clearFocus() {
        removeAll();
        focusedTab = null;
        revalidate();
        repaint();
    }
}
