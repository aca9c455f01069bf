/*
 * Shows a monitored host's system information inside a terminal tab: a refresh button row sits
 * above a scroll pane that holds a SystemInfoPanel. The data shown always comes from the scanner's
 * MonitorData, which is passed to updateData. That happens in three ways: once in the constructor,
 * when the refresh button is clicked, and every second by a scheduled task. The tab also keeps its
 * own MonitorData, linked to the scanner. onTabClose stops the scheduled task and closes that
 * MonitorData.
 */
package seldanex.ui.monitor;

import com.alee.laf.button.WebButton;
import com.jediterm.terminal.ui.JediTermWidget;

import lombok.Getter;
import lombok.Setter;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import seldanex.App;
import seldanex.Theme;
import seldanex.ui.tabs.TabWrap;
import seldanex.ui.LayoutConfig;
import seldanex.ui.Monitor;
import seldanex.ui.TerminalTabPanel;

public class SystemInfoTab extends TerminalTabPanel {
    private static final long serialVersionUID = 3758545723083747102L;

    @Getter
    @Setter
    TabWrap tabWrap;

    Monitor hostScanner;

    @Getter
    @Setter
    Monitor scanner;

    @Getter
    @Setter
    MonitorData monitorData = new MonitorData();
    /**
     * Set to false by onTabClose.
     */
    boolean open = true;

    @Getter
    @Setter
    JediTermWidget widget;

    @Getter
    @Setter
    String configId;


    /**
     * Renders whatever MonitorData updateData hands it; each call replaces the previous data.
     */
    SystemInfoPanel systemInfoPanel;

    /**
     * 定时任务
     */
    ScheduledFuture<?> scheduledTask;

    public SystemInfoTab(Monitor scanner, String configId) {
        super();
        setLayoutConfig_default(new LayoutConfig());

        this.configId = configId;
        this.scanner = scanner;
        setOpaque(false);
        // Zero insets and zero gaps; the button row ends with wrap, so the scroll pane lands on
        // the next row.
        setLayout(new MigLayout("insets 0 0 0 0 ,alignx center", "[]0[]0[]", "[align center]0[]0[]"));
        JPanel buttonPanel = new JPanel(new MigLayout(

                "insets 0 10 0 10"));
        buttonPanel.setOpaque(false);
        add(buttonPanel, "alignx center,wrap");

        WebButton refreshButton = new WebButton("刷新");
        refreshButton.setRound(10);
        refreshButton.setMargin(0, 5, 0, 5);
        buttonPanel.add(refreshButton, "alignx center");
        refreshButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // An updatedAt of 0 means the scanner has not stamped its data yet, so a click
                // does nothing until then.
                if (scanner.getMonitorData().getUpdatedAt() > 0L) {
                    updateData(scanner.getMonitorData());
                }
            }
        });


        systemInfoPanel = new SystemInfoPanel();
        JScrollPane scrollPane = new JScrollPane(systemInfoPanel);
        add(scrollPane, "width :100%:,height :100%: ");
        scrollPane.getViewport().setOpaque(false);
        scrollPane.getVerticalScrollBar().setOpaque(false);
        scrollPane.getHorizontalScrollBar().setOpaque(false);
        // Ties this tab's own MonitorData to the scanner; this object, not the scanner's, is the
        // one closed in onTabClose.
        monitorData.setScanner(scanner);

        applyBorder();


        // Runs on the scheduler thread after a 1000 ms delay, then every 1000 ms; invokeLater
        // moves the panel update onto the Swing event thread.
        scheduledTask = App.scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                if (scanner.getMonitorData().getUpdatedAt() > 0L) {
                    SwingUtilities.invokeLater(() -> updateData(scanner.getMonitorData()));
                }
            }
        }, 1000, 1000, TimeUnit.MILLISECONDS);
        // Unlike the button and the timer, this first call skips the updatedAt check, so the panel
        // gets data even when updatedAt is 0.
        updateData(scanner.getMonitorData());
    }


    TerminalTabPanel createTabPanel() {
        TerminalTabPanel tabPanel = new TerminalTabPanel();
        tabPanel.setOpaque(true);
        tabPanel.setBackground(new Color(0xffffff));
        // Top padding and a light line border
        tabPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(10, 4, 4, 4), BorderFactory.createLineBorder(new Color(220, 220, 220))));
        return tabPanel;
    }

    @Override
    public void updateData(MonitorData monitorData) {
        systemInfoPanel.setMonitorData(monitorData);
    }

    @Override
    public void onTabClose() {
        open = false;
        // Passing false lets a tick that is already running finish, and an update it already
        // queued with invokeLater can still run after close.
        scheduledTask.cancel(false);
        monitorData.close();
    }

    public void applyBorder() {
        Theme theme = App.getInstance().getThemeManager().getTheme();
        // The border is built but not applied
        BorderFactory.createMatteBorder(2, 0, 0, 0, theme.getBorder());
    }

    /**
     * Marks this tab's own data as fresh by clearing dirty and stamping the current millis, which
     * makes its updatedAt greater than 0.
     */
    void markUpdated() {
        this.monitorData.dirty = false;
        this.monitorData.updatedAt = System.currentTimeMillis();
    }

}
