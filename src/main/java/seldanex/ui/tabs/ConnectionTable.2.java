package seldanex.ui.tabs;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import seldanex.AppFonts;
import seldanex.CommandKeys;
import seldanex.ui.controls.IconButton;

/**
 * 标签栏布局容器
 * panel的布局为FlowLayout，以实现多个button尽可能靠左显示。
 * 头部组件通过setHeadComponent()放置在第一个位置[0]，
 * 该组件将被固定在最左侧。
 * <p>
 * ————————————————————————————
 * [头部][1][2][3]...    [+]
 * ————————————————————————————
 */
@SuppressWarnings("serial")
public class ConnectionTable extends JPanel {

    JScrollPane cmdListPanel;

    /**
     * 垂直和水平间隙，单位为像素。
     */
    int vgap = 2, hgap = 2;

    /**
     * panel的布局实例。
     */
    FlowLayout layout;

    /**
     * 标记底部横线是否不留间隙。
     */
    boolean noBottomGap = false;

    JComponent leftPanel;

    /**
     * 新建标签按钮。
     */
    JComponent cleanEnter;

    /**
     * 标记是否启用新建标签按钮
     */
    boolean newTabEnabled = false;

    /**
     * 是否绘制底部横线
     */
    boolean drawBottomLine = true;

    public ConnectionTable(boolean haveNewTabButton) {

        this.newTabEnabled = haveNewTabButton;
        // The most recently constructed table becomes the active one; the hover handler and the
        // bottom-line colour read activeTable, not necessarily this instance.
        activeTable = this;

        setOpaque(true);
        JFrame topFrame = (JFrame) SwingUtilities.getWindowAncestor(this);

        // Created only while unset, so later tables reuse the existing instance.
        if (openListeners == null) openListeners = new AcceleratorPanel(topFrame);

        if (closeListeners == null) closeListeners = new ConnectionEditDialog(topFrame);

        setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        /*
         * 创建左对齐的流式布局layout。
         */
        layout = new FlowLayout(FlowLayout.LEFT);

        /*
         * 错行间距。
         */
        layout.setVgap(vgap);

        /*
         * 列间距。
         */
        layout.setHgap(hgap);

        /*
         * 将布局关联至自身。
         */
        setLayout(layout);

        hostScanner = new HostScanner();

        /*
         * 组件尺寸变动时重新处理。
         */
        addComponentListener(new ComponentListener() {
            @Override
            public void componentShown(ComponentEvent e) {
            }

            @Override
            public void componentResized(ComponentEvent e) {
                testButton();
            }

            @Override
            public void componentMoved(ComponentEvent e) {
            }

            @Override
            public void componentHidden(ComponentEvent e) {
            }
        });

        if (lexicon == null)
            lexicon = new Lexicon();

        /*
         * 指针进入本容器时，启用lexicon并关联当前容器。
         */
        addMouseListener(new MouseListener() {
            @Override
            public void mouseClicked(MouseEvent e) {
            }

            @Override
            public void mousePressed(MouseEvent e) {
            }

            @Override
            public void mouseReleased(MouseEvent e) {
            }

            @Override
            public void mouseEntered(MouseEvent e) {
                // Binds the lexicon to the active table only when the lexicon is empty and that
                // table is not already editing, so an edit in progress keeps its binding.
                if (lexicon().isEmpty() && !ConnectionTable.this.activeTable.isEditing()) {
                    lexicon().setEnabled(true);
                    lexicon().setEditable(ConnectionTable.this.activeTable);
                }
            }

            @Override
            public void mouseExited(MouseEvent e) {
            }
        });

        /*
         * 新建标签按钮
         */
        if (haveNewTabButton) {
            IconButton newTabButton = CommandKeys.createIcon("\uf067");
            newTabButton.setFont(AppFonts.iconFont);
            newTabButton.setMargin(new Insets(0, 2, 1, 10));
            this.cleanEnter = newTabButton;
            add(newTabButton);
            newTabButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    seldanex.ui.nav.NavigationPanel newViewTemplate = new seldanex.ui.nav.NavigationPanel();

                    // Passing the current tab count appends the tab at the end, e.g. with 3 tabs
                    // the new one goes to index 3.
                    CommandTabWrapper newTab = newTab(newViewTemplate, "新标签页", ralteFen.size(), false, true);

                    // The wrapper exists only after newTab returns, so the view gets its
                    // back-reference here.
                    newViewTemplate.setTabWrap(newTab);

                    selectTab(newTab);
                }
            });
            newTabButton.addMouseListener(new MouseListener() {
                @Override
                public void mouseClicked(MouseEvent e) {
                }

                @Override
                public void mousePressed(MouseEvent e) {
                }

                @Override
                public void mouseReleased(MouseEvent e) {
                }

                @Override
                public void mouseEntered(MouseEvent e) {
                    newTabButton.setForeground(new Color(50, 100, 150));
                }

                @Override
                public void mouseExited(MouseEvent e) {
                    int n = 100;
                    // Restores the neutral grey after the hover colour set on entry.
                    newTabButton.setForeground(new Color(n, n, n));
                }
            });
        }
    }

    /**
     * 按从1开始的序号获得指定标签，超出范围时返回null。
     */
    public CommandTabWrapper getTab(int num) {
        // num is 1-based: with 3 tabs, num 3 returns index 2 and num 4 returns null.
        if (num <= ralteFen.size())
            return ralteFen.get(num - 1);
        else
            return null;
    }

    Color normalColor = new Color(200, 200, 200);
    Color emptyColor = new Color(170, 170, 170, 220);

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);

        Graphics2D g2d = (Graphics2D) g;

        Color color = normalColor;

        /*
         * 存在标签时底部线条颜色
         */
        if (activeTable != null && activeTable.getTabs().size() > 0)
            color = emptyColor;

        g.setColor(color);
        // A gap of 1 puts the line on the last visible pixel row, e.g. y = 29 for a height of 30.
        int gap = 1;

        if (noBottomGap) gap = 0;

        /*
         * 绘制底部横切线
         */
        if (drawBottomLine)
            g.drawLine(0, getHeight() - gap, getWidth(), getHeight() - gap);
    }

    public JComponent getHeadComponent() {
        return leftPanel;
    }

    public void setHeadComponent(JComponent headComponent) {
        this.leftPanel = headComponent;
        // Index 0 places the head before children already added, including the new-tab button
        // added in the constructor.
        add(leftPanel, 0);
    }

}
