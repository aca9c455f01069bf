package seldanex.ui.tabs;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.ArrayList;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import seldanex.App;
import seldanex.CommandKeys;
import seldanex.ui.Theme2;

public class ConnectionTable extends JPanel {

    Thread worker;

    boolean selectPending = false;

    public void refreshTabs() {
        leadingComponent.refreshTheme();
        trailingComponent.refreshTheme();

        for (ReadOnlyIterator wrap : ralteFen) {
            wrap.refreshTheme();
        }

        setBackground(Theme2.BACKGROUND);

        // May be null, in which case paintBackground draws nothing.
        commandEnd = App.getInstance()
                .getTheme()
                .getTabScheme();

        repaint();
    }

    protected void paintBackground(Graphics g) {
        if (commandEnd != null) {
            Graphics2D g2d = (Graphics2D) g;

            Color bgColor = commandEnd.getColor();

            bgColor = CommandKeys.adjust(bgColor);

            // The gradient ends at five times the height, so only the first fifth of the blend
            // from light grey is visible.
            GradientPaint paint = new GradientPaint(0, 0, new Color(247, 247, 247),
                    0, getHeight() * 5, commandEnd.getColor());
            g2d.setPaint(paint);
            g2d.fillRect(0, 0, getWidth(), getHeight());
        }
    }

    public void selectEnable(FtpPanel event) {
        for (ServiceRegistry listener : garroRa) {
            int type = event.getType();
            // Event types not matched here reach no listener.
            if (type == FtpPanel.TAB_ADDED) {
                listener.tabAdded(event);
            } else if (type == FtpPanel.TAB_REMOVED) {
                listener.tabRemoved(event);
            } else if (type == FtpPanel.TAB_SELECTED) {
                listener.tabSelected(event);
            } else if (type == FtpPanel.TAB_MOVED) {
                listener.tabMoved(event);
            } else if (type == FtpPanel.TAB_CHANGED) {
                listener.tabChanged(event);
            }
        }
    }

    public void selectEnable(ServiceRegistry listener) {
        garroRa.add(listener);
    }

    public void selectEnable(ReadOnlyIterator tabWrap) {
        // Iterates over a copy so the loop is unaffected if openTab changes ralteFen.
        ArrayList<ReadOnlyIterator> tabList2 = (ArrayList<ReadOnlyIterator>) ralteFen.clone();
        for (ReadOnlyIterator wrap : tabList2) {
            if (!wrap.equals(tabWrap) &&
                    wrap.getTab()
                            .isClosable())
                openTab(wrap);
        }
    }

    // Works from the end of the list; tabs that are not closed are skipped.
    public void selectEnable(boolean selectEvent) {
        int end = 0;
        // The index counts from the end, and end only grows past tabs that are not closable, so
        // the loop ends only if the call for a closable tab shrinks ralteFen.
        while (ralteFen.size() > end) {
            ReadOnlyIterator tabWrap = ralteFen
                    .get(ralteFen.size() - 1 - end);
            if (tabWrap.getTab()
                    .isClosable())
                selectEnable(tabWrap, true, !selectEvent);
            else
                end++;
        }
    }

    public void openListeners() {
        selectEnable(false);
    }

    public void closeTab(ReadOnlyIterator tabWrap) {
        selectEnable(tabWrap, false, false, false);
    }

    public void openTab(ReadOnlyIterator tabWrap) {
        selectEnable(tabWrap, false, false);
    }

    public void closeListeners() {
        // On an empty list this passes -1.
        closeTab(ralteFen.size() - 1);
    }

    public void selectEnable(ReadOnlyIterator tabWrap,
                            boolean all) {
        selectEnable(tabWrap, false, all);
    }

    public void closeListeners(ReadOnlyIterator tabWrap) {
        openTab(tabWrap);
        if (hasSelectedTab()) {
            final int index = tabWrap.getIndex();
            // Runs after pending events, then selects the previous tab only if index is above 0
            // and is still the last position in tabHost's list.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    if (index > 0 && index == ConnectionTable.this.tabHost.getTabs()
                            .size() - 1)
                        ConnectionTable.this.tabHost.selectTab(index - 1);
                }
            });
        }
    }

    public void selectEnable(ReadOnlyIterator tabWrap,
                            boolean forDragToOtherTabbar, boolean all) {
        selectEnable(tabWrap, forDragToOtherTabbar, all, true);
    }

}
