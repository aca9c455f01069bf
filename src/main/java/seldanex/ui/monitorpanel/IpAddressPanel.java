/*
 * Shows the host's IP address in the monitor side panel, with one button that copies it and
 * another that opens the system information of the connection. setMonitor is the only entry point
 * for data: it stores the snapshot, takes the connection config from the snapshot's terminal
 * widget, shows the copy button and writes the address or a dash. Both buttons act on what the
 * last setMonitor call stored.
 */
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

public class IpAddressPanel extends JPanel {

    private static final long serialVersionUID = 3614174030973595765L;
    WebButton copyButton;
    WebButton DEFAULT_HEIGHT;
    JLabel addressLabel;
    MonitorData currentData;
    WebButton systemInfoButton;
    ServerConfig connectConfig = null;

    // 监控面板
    public IpAddressPanel() {
        super();
        // The first row holds the IP label, the address and the copy button; the second row holds
        // the system-info button across two cells.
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

        addressLabel = new JLabel();
        addressLabel.setFont(AppFonts.labelFont);
        addressLabel.setForeground(AppFonts.labelColor);
        addressLabel.setBorder(null);
        addressLabel.setOpaque(false);
        // The minimum width comes from the width of a long sample address, so the row does not
        // shift as addresses of different lengths come in.
        int w = AppUtil.textWidth("888.88.888.888", addressLabel.getFont());
        add(addressLabel, "growx,growy,width " + w + "::");

        copyButton = new WebButton("复制");
        copyButton.setUndecorated(true);
        copyButton.setFont(AppFonts.labelFont);
        copyButton.setBorder(null);
        copyButton.setMargin(0);
        copyButton.setRound(0);
        // Hidden until setMonitor first runs, so nothing can be copied before data arrives.
        copyButton.setVisible(false);
        copyButton.setForeground(new Color(150, 150, 150));
        copyButton.setSelectedForeground(new Color(150, 150, 150));
        copyButton.setUndecorated(true);
        copyButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                String text = addressLabel.getText();
                // Skips the placeholder: " - " trims to "-", so nothing is copied before an
                // address is known.
                if (!text.trim().equals("-")) {
                    AppUtil.copyText(text);
                }
            }
        });
        add(copyButton, "width ::,wrap");

        systemInfoButton = new WebButton("系统信息");
        systemInfoButton.setMargin(1, 10, 1, 10);
        systemInfoButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
        Color bgColor = new Color(240, 250, 255);
        systemInfoButton.setBottomBgColor(bgColor);
        systemInfoButton.setTopBgColor(bgColor);
        systemInfoButton.setBottomSelectedBgColor(bgColor);
        systemInfoButton.setTopSelectedBgColor(bgColor);
        systemInfoButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // connectConfig is set only in setMonitor, which sets currentData first. The null
                // test on connectConfig therefore also keeps currentData from being read while it
                // is still null.
                if (connectConfig != null && currentData.getScanner() != null) {
                    SystemInfoHelper.show(currentData.getScanner(), connectConfig.getConfigId());
                }
            }
        });
        add(systemInfoButton, "align left,width :85%:,span 2");
    }

    public void setMonitor(MonitorData monitorData) {
        currentData = monitorData;
        JediTermWidget widget = monitorData.getTerminalWidget();
        // With no widget, the earlier connectConfig is kept but the button is disabled, so it
        // cannot act on that config.
        if (widget != null) {
            connectConfig = widget.getConnectConfig_cache();
            systemInfoButton.setEnabled(true);
        } else {
            systemInfoButton.setEnabled(false);
        }
        copyButton.setVisible(true);
        if (monitorData.getIpAddress() != null) {
            // The address is trimmed for display, and the copy button copies this trimmed text.
            addressLabel.setText(monitorData.getIpAddress().trim());
        } else {
            addressLabel.setText(" - ");
        }
        repaint();
    }

    public JLabel getAddressLabel() {
        return addressLabel;
    }

    public void setAddressLabel(JLabel addressText) {
        this.addressLabel = addressText;
    }
}
