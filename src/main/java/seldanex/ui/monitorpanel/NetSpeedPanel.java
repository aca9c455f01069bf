/*
 * Shows live network speed for one interface of a monitored server: upload and download rates, the
 * interface name, a traffic reset button, an interface picker menu and a speed graph. Each call to
 * setMonitorData stores the data and config id, settles which interface is selected, and refreshes
 * the labels and the graph. The popup menu is rebuilt from that stored data each time it opens.
 * Choosing an entry changes the selection on the data, redraws the panel through setMonitorData,
 * and saves the interface name to the scanner's server config.
 */
package seldanex.ui.monitorpanel;

import com.alee.laf.button.WebButton;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingConstants;

import net.miginfocom.swing.MigLayout;

import seldanex.App;
import seldanex.AppFonts;
import seldanex.AppUtil;
import seldanex.ServerConfig;
import seldanex.ui.MenuToggler;
import seldanex.ui.components.labels.SpeedLabel;
import seldanex.ui.widgets.IconButton;
import seldanex.ui.widgets.IconLabel;
import seldanex.ui.monitor.NetInterface;
import seldanex.ui.monitor.MonitorData;

public class NetSpeedPanel extends JPanel {
    private static final long serialVersionUID = 3650121724881555235L;
    SpeedGraph chartPanel;

    SpeedLabel downSpeedLabel;
    SpeedLabel upSpeedLabel;
    SpeedLabel nameLabel;
    JPanel cmdListPanel;
    Color darkRed = new Color(150, 50, 10);
    Color darkGreen = new Color(20, 90, 20);
    SpeedLabel rxRateLabel;
    SpeedLabel txRateLabel;
    /**
     * Null until setMonitorData is first called; the reset button and the menu check for null
     * before using it.
     */
    MonitorData currentData;
    JPopupMenu speedMenu;
    String currentConfigId;



    NetSpeedPanel() {

        // Two rows, the label and button strip and then the graph below it.
        this.setLayout(new MigLayout("insets 0 3 0 0",
                "",
                "[]2[]0[]0[]0[]"));
        this.setOpaque(false);

        JPanel rowPanel = new JPanel();
        rowPanel.setLayout(new MigLayout("insets 0 0 0 0",
                "[]1[]0[]1[]0[]0[]",
                "[]0[]0[]0[]0[]0[]"));
        rowPanel.setOpaque(false);
        this.add(rowPanel, "wrap");

        JPanel upPanel = new JPanel();
        upPanel.setLayout(new MigLayout("insets 0 0 0 0",
                "[]0[]0[]",
                "[]0[]0[]"));
        upPanel.setOpaque(false);

        JPanel downPanel = new JPanel();
        downPanel.setLayout(new MigLayout("insets 0 0 0 0",
                "[]0[]0[]",
                "[]0[]0[]"));
        downPanel.setOpaque(false);

        rxRateLabel = new SpeedLabel();
        rxRateLabel.setFont(AppFonts.smallFont);
        rxRateLabel.setForeground(new Color(120, 120, 120));
        rxRateLabel.setText("");

        txRateLabel = new SpeedLabel();
        txRateLabel.setForeground(new Color(120, 120, 120));
        txRateLabel.setText("");


        IconLabel upIcon = AppUtil.createIconLabel("\uf062");
        upIcon.setForeground(darkRed);
        upIcon.setFont(AppFonts.iconFont);
        upIcon.setForeground(darkRed);
        rowPanel.add(upIcon);

        rowPanel.add(upPanel);
        upSpeedLabel = new SpeedLabel();
        upSpeedLabel.setFont(AppFonts.smallFont);
        upSpeedLabel.setOpaque(false);
        upSpeedLabel.setForeground(darkRed);
        // "width N::" sets only a minimum width, as wide as the text "88.8M", so the column does
        // not shrink when a shorter rate is shown.
        upPanel.add(upSpeedLabel, "width " + AppUtil.textWidth("88.8M", upSpeedLabel.getFont()) + "::");

        IconLabel downIcon = AppUtil.createIconLabel("\uf063");
        downIcon.setForeground(darkRed);
        downIcon.setFont(AppFonts.iconFont);
        downIcon.setForeground(darkGreen);
        rowPanel.add(downIcon);

        downSpeedLabel = new SpeedLabel();
        downSpeedLabel.setFont(AppFonts.smallFont);
        downSpeedLabel.setOpaque(false);
        downSpeedLabel.setForeground(darkGreen);
        downPanel.add(downSpeedLabel, "width " + AppUtil.textWidth("88.8M", downSpeedLabel.getFont()) + "::");
        rowPanel.add(downPanel);

        nameLabel = new SpeedLabel();
        nameLabel.setFont(AppFonts.smallFont);
        nameLabel.setOpaque(false);
        nameLabel.setForeground(AppFonts.nameColor);
        nameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        // Minimum width of 30 and a preferred width of six characters in the small font; longer
        // interface names get no extra room.
        rowPanel.add(nameLabel, "width 30:" + AppUtil.textWidth("abcdef", nameLabel.getFont()) + ":");

        IconButton menuButton = AppUtil.createButton("\uf0d7");
        menuButton.setFont(AppFonts.buttonFont);
        menuButton.setForeground(AppFonts.buttonColor);
        rowPanel.add(menuButton, "");

        speedMenu = new JPopupMenu();
        MenuToggler menuToggler = new MenuToggler(menuButton, speedMenu);
        menuButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // A click shows the menu when it is closed and hides it when it is open. The menu
                // is rebuilt first so it lists the current interfaces, and it drops down 2 pixels
                // right of the button's left edge, just under the button.
                if (!menuToggler.isOpen()) {
                    buildSpeedMenu();
                    speedMenu.show(menuButton, 2, menuButton.getHeight());
                } else {
                    speedMenu.setVisible(false);
                }
            }
        });

        final WebButton resetTrafficButton = new WebButton("重置");
        resetTrafficButton.setForeground(new Color(150,150,150)) ;
        resetTrafficButton.setUndecorated(true);
        resetTrafficButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (currentData != null) {
                    currentData.resetTraffic();
                }
            }
        });
        rowPanel.add(resetTrafficButton);


        chartPanel = new SpeedGraph();
        // Fills the row's width with a preferred width of 1000 and a fixed height of 55.
        this.add(chartPanel, "growx,width :1000:,height 55:55: ,wrap");
    }


    public void setMonitorData(MonitorData monitorData, String configId) {
        this.currentData = monitorData;
        this.currentConfigId = configId;
        NetInterface preferredConfig = monitorData.getPreferredConfig();
        NetInterface selectedConfig = monitorData.getSelectedConfig();
        // Picks an interface only when none is selected yet: first the one matching the scanner's
        // interface name, then the preferred one. Storing the result means later calls keep it and
        // skip this lookup.
        if (selectedConfig == null) {
            String ifName = monitorData.getScanner() != null ? monitorData.getScanner().getInterfaceName() : null;
            if (ifName != null) {
                selectedConfig = monitorData.findConfig(ifName);
            }
            if (selectedConfig == null) {
                selectedConfig = preferredConfig;
            }
            monitorData.setSelectedConfig(selectedConfig);
        }
        // Called even when no interface was found, so the graph is updated with a null config.
        chartPanel.update(monitorData, selectedConfig, configId);
        if (selectedConfig != null) {
            nameLabel.setText(selectedConfig.getName());
            upSpeedLabel.setText(AppUtil.formatSize(selectedConfig.getTxSpeed()) + " ");
            downSpeedLabel.setText(AppUtil.formatSize(selectedConfig.getRxSpeed()) + "");
            // Bytes counted since the previous sample, taken as the current total minus the stored
            // previous total.
            rxRateLabel.setText("" + AppUtil.formatSize(selectedConfig.getReceived() - selectedConfig.getRxPrevBytes()) + "");
            txRateLabel.setText("" + AppUtil.formatSize(selectedConfig.getSent() - selectedConfig.getTxPrevBytes()) + "");
        } else {
            nameLabel.setText("");
            upSpeedLabel.setText("");
            downSpeedLabel.setText("");
        }
    }

    /**
     * Returns the same speedMenu instance each time, emptied and refilled. With no data it stays
     * empty.
     */
    JPopupMenu buildSpeedMenu() {

        speedMenu.removeAll();
        NetInterface selectedConfig = currentData != null ? currentData.getSelectedConfig() : null;

        if (currentData != null) {
            ArrayList<NetInterface> configList = currentData.getConfigList();
            for (final NetInterface config : configList) {
                final JRadioButtonMenuItem item = new JRadioButtonMenuItem(config.getName());
                // Entries are matched by name, not by object, so a selection stored as a different
                // instance with the same name is still checked.
                if (selectedConfig != null && selectedConfig.getName().equals(config.getName())) {
                    item.setSelected(true);
                }
                item.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // With no scanner or a stopped scanner, choosing an entry only resets
                        // traffic counts and leaves the selection as it was.
                        if (currentData.getScanner() == null || !currentData.getScanner().isRunning()) {
                            currentData.resetTraffic();
                            return;
                        }
                        // Radio items toggle on click, so a click that leaves the item unselected
                        // does nothing.
                        if (item.isSelected()) {
                            String name = item.getText();
                            currentData.setSelectedConfig(currentData.findConfig(name));
                            // Redraws the labels and graph at once for the newly chosen interface.
                            setMonitorData(currentData, currentConfigId);
                            ServerConfig serverConfig = currentData.getScanner().getConfig();
                            serverConfig.setMonitorInterface(name);
                            // A failed save is printed and otherwise ignored. The scanner is still
                            // told the new name, so it can differ from what is stored on disk.
                            try {
                                serverConfig.save();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            currentData.getScanner().setSelectedName(name);
                        }
                    }
                });
                speedMenu.add(item);
            }
        }

        return speedMenu;
    }


}
