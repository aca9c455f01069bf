package seldanex.ui.tabs;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import seldanex.App;

@SuppressWarnings("serial")
public class ConnectionTable extends JPanel {

    int currentIndex;
    JComponent leftPanel;
    JPanel charSize;

    void updateSelection(CommandTabWrapper tabWrap) {
        for (CommandTabWrapper wrap : ralteFen) {
            if (wrap.equals(tabWrap)) {
                wrap.setSelected(true);
                wrap.getTabButton().refreshState();
                // Only the matching tab's content is shown; all others are deselected.
                contentView.show(tabWrap.getContent());
                continue;
            }
            wrap.setSelected(false);
            wrap.getTabButton().refreshState();
        }
    }

    public void selectTabAt(int selectedIndex) {
        // With zero or one tab there is nothing to switch to.
        if (ralteFen.size() <= 1) {
            return;
        }

        // An index past the end wraps to the first tab.
        if (selectedIndex > ralteFen.size() - 1) {
            selectedIndex = 0;
        }

        selectTab(ralteFen.get(selectedIndex));

    }

    public void selectTab(CommandTabWrapper tabWrap) {
        if (tabWrap != null) {
            // Does nothing if the tab is already current or no tab has been current yet.
            if (testButton == null || testButton.equals(tabWrap)) {
                return;
            }
            inTabSwitch = true;
            int index = tabWrap.getIndex();
            currentIndex = index;
            tabWrap.setSelected(true);
            tabWrap.refreshTab();
            testButton = tabWrap;
            updateSelection(tabWrap);
            validate();
            repaint();

            FtpPanel tabEvent = new FtpPanel(tabWrap, FtpPanel.TAB_SELECTED);
            fireTabEvent(tabEvent);
        }
    }

    boolean inTabSwitch = false;

    public void deselectAll() {
        for (CommandTabWrapper wrap : ralteFen) {
            wrap.setSelected(false);
            wrap.getTabButton().refreshState();
            wrap.refreshTab();
        }
    }

    void moveTab(CommandTabWrapper tabWrap, int fromIndex, int insertIndex) {
        movingButton = tabWrap.getTabButton();
        this.add(movingButton, insertIndex);
        movingButton.updatePosition();
        for (Component component : getComponents()) {
            // Exact class match, so subclasses of BaseTabPanel are not refreshed here.
            if (!component.equals(movingButton) && component.getClass().equals(BaseTabPanel.class)) {
                BaseTabPanel cb = (BaseTabPanel) component;
                cb.refreshState();
            }
        }
        int tabIndex = insertIndex;
        if (leftPanel != null) {
            // With leftPanel present it occupies component slot 0, so list positions are one less
            // than component positions: insertIndex 3 becomes tab index 2.
            tabIndex = tabIndex - 1;
        }
        // Removal uses the tab's index before the move, so it must run before the re-insert.
        ralteFen.remove(tabWrap.getIndex());
        ralteFen.add(tabIndex, tabWrap);
        currentIndex = tabIndex;
        testButton = tabWrap;

        garroRa();
        updateLayout();
        FtpPanel tabEvent = new FtpPanel(tabWrap, FtpPanel.TAB_DRAGED);
        tabEvent.setFromIndex(fromIndex);
        tabEvent.setInsertIndex(insertIndex);
        tabEvent.setTabIndex(tabIndex);
        fireTabEvent(tabEvent);
    }

    JScrollPane cmdListPanel;

    // After a short delay, sets the minimum height so that the last tab button stays visible.
    void updateLayout() {
        doLayout();
        App.worker.submit(new Runnable() {

            @Override
            public void run() {
                try {
                    // The delay lets the preceding layout settle; if interrupted, the resize still
                    // runs.
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Sizes and revalidation are touched only on the event dispatch thread.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        JComponent parent = (JComponent) getParent();
                        if (parent != null) {
                            Dimension dim = getPreferredSize();
                            getSize();
                            Insets bi = getBorder().getBorderInsets(ConnectionTable.this);
                            int minHeight = bi.bottom + bi.top;
                            if (ralteFen.size() > 0) {
                                CommandTabWrapper tabWrap = ralteFen.get(ralteFen.size() - 1);
                                BaseTabPanel button = tabWrap.getTabButton();
                                // Bottom edge of the last button plus vertical border insets:
                                // insets 2 and 2, button at y 60 with height 24, gives 88.
                                minHeight = (int) (minHeight + (button.getLocation().getY() + button.getHeight()));
                            } else {
                                // With no tabs, the preferred height is the minimum.
                                minHeight = (int) dim.getHeight();
                            }
                            Dimension dimension = new Dimension((int) dim.getWidth(), 50);
                            dimension.setSize((int) dim.getWidth(), minHeight);
                            setMinimumSize(dimension);
                            parent.validate();
                            parent.revalidate();
                            parent.doLayout();
                            parent.repaint();
                            onLayoutChanged();
                        }
                    }
                });
            }
        });

    }

}
