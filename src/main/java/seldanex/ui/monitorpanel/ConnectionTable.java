package seldanex.ui.monitorpanel;

import com.alee.laf.button.WebButton;
import com.jediterm.terminal.ui.JediTermWidget;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

import seldanex.AppFonts;
import seldanex.AppUtil;
import seldanex.ServerConfig;
import seldanex.sysinfo.SystemInfoHelper;
import net.miginfocom.swing.MigLayout;
import seldanex.ui.monitor.MonitorData;

/**
 * Panel with an "IP" label, the current address, a copy button and a system-info button. It stays
 * blank until setMonitor is called.
 */
public class ConnectionTable extends JPanel {

    private static final long serialVersionUID = 3614174030973595765L;
    WebButton DEFAULT_WIDTH;
    WebButton DEFAULT_HEIGHT;
    JLabel openListeners;
    MonitorData tabPanel;
    WebButton cmdListPanel;
    ServerConfig connectConfig = null;

    // 监控面板
    public ConnectionTable() {
        super();
        setLayout(new MigLayout("nocache,insets 5 3 5 0,alignx left", "[]3[]0[]0[]0[]0", "[]3[]"));
        setOpaque(false);
        setBorder(null);

        JLabel label = new JLabel("IP");
        label.setFont(AppFonts.labelFont);
        label.setOpaque(false);
        label.setForeground(AppFonts.labelColor);
        label.setBorder(null);
        label.setLayout(new MigLayout("insets 0 0 0 0", "", "0[]0"));
        add(label);

        openListeners = new JLabel();
        openListeners.setFont(AppFonts.labelFont);
        openListeners.setForeground(AppFonts.labelColor);
        openListeners.setBorder(null);
        openListeners.setOpaque(false);
        // The width is measured from a sample address string, so the column keeps a fixed minimum
        // and the layout does not shift as addresses change.
        int w = AppUtil.textWidth("888.88.888.888", openListeners.getFont());
        add(openListeners, "growx,growy,width " + w + "::");

        DEFAULT_WIDTH = new WebButton("复制");
        DEFAULT_WIDTH.setUndecorated(true);
        DEFAULT_WIDTH.setFont(AppFonts.labelFont);
        DEFAULT_WIDTH.setBorder(null);
        DEFAULT_WIDTH.setMargin(0);
        DEFAULT_WIDTH.setRound(0);
        // This stays hidden until setMonitor supplies an address.
        DEFAULT_WIDTH.setVisible(false);
        DEFAULT_WIDTH.setForeground(new Color(150, 150, 150));
        DEFAULT_WIDTH.setSelectedForeground(new Color(150, 150, 150));
        DEFAULT_WIDTH.setUndecorated(true);
        DEFAULT_WIDTH.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                String text = openListeners.getText();
                // The placeholder " - " trims to "-", so pressing the button with no address set
                // sends nothing.
                if (!text.trim().equals("-")) {
                    AppUtil.copyText(text);
                }
            }
        });
        add(DEFAULT_WIDTH, "width ::,wrap");

        cmdListPanel = new WebButton("系统信息");
        cmdListPanel.setMargin(1, 10, 1, 10);
        cmdListPanel.setCursor(new Cursor(Cursor.HAND_CURSOR));
        Color bgColor = new Color(240, 250, 255);
        cmdListPanel.setBottomBgColor(bgColor);
        cmdListPanel.setTopBgColor(bgColor);
        cmdListPanel.setBottomSelectedBgColor(bgColor);
        cmdListPanel.setTopSelectedBgColor(bgColor);
        cmdListPanel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The config stays null until setMonitor finds a terminal widget, so clicks before
                // that do nothing.
                if (connectConfig != null && tabPanel.getScanner() != null) {
                    SystemInfoHelper.show(tabPanel.getScanner(), connectConfig.getConfigId());
                }
            }
        });
        add(cmdListPanel, "align left,width :85%:,span 2");
    }

    public void setMonitor(MonitorData monitorData) {
        tabPanel = monitorData;
        JediTermWidget widget = monitorData.getTerminalWidget();
        if (widget != null) {
            // When the widget is null, the earlier connectConfig is kept, but the button is
            // disabled, so it cannot be used.
            connectConfig = widget.getConnectConfig_cache();
            cmdListPanel.setEnabled(true);
        } else {
            cmdListPanel.setEnabled(false);
        }
        DEFAULT_WIDTH.setVisible(true);
        // A null address shows the placeholder. Other addresses are trimmed so the "-" check above
        // matches exactly.
        if (monitorData.getIpAddress() != null) {
            openListeners.setText(monitorData.getIpAddress().trim());
        } else {
            openListeners.setText(" - ");
        }
        repaint();
    }

    public JLabel getOpenListeners() {
        return openListeners;
    }

    /**
     * This replaces only the field. The label added in the constructor stays in the panel, and
     * setMonitor and the copy button then use the new label.
     */
    public void setOpenListeners(JLabel addressText) {
        this.openListeners = addressText;
    }
}
