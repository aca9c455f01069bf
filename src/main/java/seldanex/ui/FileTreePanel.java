package seldanex.ui;

import com.alee.laf.scroll.WebScrollPane;
import com.alee.laf.toolbar.WebToolBar;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import seldanex.App;
import seldanex.Console;
import seldanex.ui.MainFrame;
import seldanex.ui.filetree.FilePopupMenu;
import seldanex.ui.filetree.FileTree;
import seldanex.ui.filetree.FileTreeWrapper;

// 可以打开文件的树状图
public class FileTreePanel extends JComponent {
    private static final long serialVersionUID = 6121305187133641538L;
    public FileTree fileTree;
    WebToolBar toolBar;
    ServerListPanel openPanel;
    boolean searchMode;
    WebScrollPane scrollPane;

    public FileTreePanel(final ServerListPanel openPanel, boolean forSearch) {
        this.openPanel = openPanel;
        this.searchMode = forSearch;
        this.setOpaque(false);
        this.setLayout(new MigLayout("insets 0 0 0 0", "[grow]", "[grow]"));
        Console.print("ppppppppp 111");
        fileTree = new FileTree(openPanel, forSearch);
        Console.print("ppppppppp 222");
        // The gradient is built once, from the panel's width at construction time. Later resizes
        // do not change it.
        GradientPaint pos1 = new GradientPaint(-100, 100, new Color(0xfdfdfd), getWidth(), 0, new Color(0xfffffff));
        final FileTreeWrapper treeWrap = new FileTreeWrapper(openPanel, fileTree) {
            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                Graphics2D g2 = (Graphics2D) g;
                // The gradient is filled after super.paintComponent, so it covers the wrapper's
                // own background. Child components are painted afterwards and stay visible.
                g2.setPaint(pos1);
                g2.fillRect(0, 0, getWidth(), getHeight());
            }
        };
        treeWrap.addComponentListener(new ComponentListener() {
            @Override
            public void componentShown(ComponentEvent e) {

            }

            @Override
            public void componentResized(ComponentEvent e) {
                // Keeps the scroll pane's preferred size in step with the tree wrapper, so the
                // parent layout is redone whenever the wrapper changes size.
                scrollPane.setPreferredSize(treeWrap.getPreferredSize());
                getParent().validate();
                // The tree refresh waits about 100 ms on the executor thread. It then returns to
                // the event dispatch thread through invokeLater, because Swing components may only
                // be touched there.
                App.executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // If the sleep is interrupted, the stack trace is printed and the
                            // refresh still goes ahead.
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                openPanel.refreshTree();
                            }
                        });
                    }

                });
            }

            @Override
            public void componentMoved(ComponentEvent e) {

            }

            @Override
            public void componentHidden(ComponentEvent e) {

            }
        });
        Console.print("ppppppppp 333");
        scrollPane = new WebScrollPane(treeWrap);
        // A shade width of 0 draws no shadow around the scroll pane.
        scrollPane.setShadeWidth(0);

        scrollPane.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, new Color(200, 200, 200)));
        scrollPane.setOpaque(false);
        // The single grid cell grows in both directions, so the scroll pane fills the panel.
        this.add(scrollPane, "growx,growy,wrap");
        Console.print("ppppppppp 444");
        // Each wheel or arrow step scrolls 35 pixels.
        scrollPane.getVerticalScrollBar().setUnitIncrement(35);
        Console.print("ppppppppp 555");
        this.addMouseListener(new MouseListener() {
            @Override
            public void mouseReleased(MouseEvent arg0) {
            }

            @Override
            public void mousePressed(MouseEvent e) {
                /**
                 * 如果鼠标点击到空白，重置所有选择
                 */
                fileTree.getSelectionModel().clearSelection();
                // Only the right button opens the popup. The selection has already been cleared,
                // so the menu opens in normal mode rather than for a selected node.
                if (e.getButton() == MouseEvent.BUTTON3) {
                    FilePopupMenu filePopupMenu = fileTree.createRootMenu();
                    // The menu is placed one pixel right of and below the pointer, relative to the
                    // component that got the press.
                    filePopupMenu.show((Component) e.getSource(), e.getX() + 1, e.getY() + 1);
                }
            }

            @Override
            public void mouseExited(MouseEvent arg0) {
            }

            @Override
            public void mouseEntered(MouseEvent arg0) {
            }

            @Override
            public void mouseClicked(MouseEvent arg0) {
            }
        });
        Console.print("ppppppppp 666");
    }

    /**
     * Event types other than these four are ignored.
     */
    public void handleEvent(MainFrame.FileTreeEvent event) {
        if (event.getType() == MainFrame.FileTreeEvent.ACTION_OPEN) {
            fileTree.openFolder(event.getName(), event.getPath());
        } else if (event.getType() == MainFrame.FileTreeEvent.ACTION_CREATE) {
            fileTree.createNode(event.getParentPath(), event.getName(), false);
        } else if (event.getType() == MainFrame.FileTreeEvent.ACTION_EXPAND) {
            fileTree.expandNode(event.getName());
        } else if (event.getType() == MainFrame.FileTreeEvent.ACTION_DELETE) {
            fileTree.deleteNode(event.getName());
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
    }

    public FileTree getFileTree() {
        return fileTree;
    }

    public void setFileTree(FileTree fileTree) {
        this.fileTree = fileTree;
    }

}
