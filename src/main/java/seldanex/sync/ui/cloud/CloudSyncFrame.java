/*
 * Builds a cloud-sync window from the same two-column MigLayout, sized 700x380. The right-hand
 * panel is the instance that App holds rather than a new one, and the config panel receives this
 * frame. Unlike SyncFrame, the window shows itself once construction is done.
 */
package seldanex.sync.ui.cloud;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;
import seldanex.App;
import seldanex.sync.form.CloudSyncConfigPanel;

public class CloudSyncFrame extends JFrame {

    private static final long serialVersionUID = -1612552074423666435L;

    CloudSyncPanel syncPanel;
    CloudSyncConfigPanel syncConfigPanel;

    public CloudSyncFrame() {
        /** 定義WinForm/JFrame 標題 */
        setTitle("云端同步");
        /** 設定WinForm外圍配置面板設計 配置面板支援版型 */
        setLayout(new MigLayout("insets 7 7 5 7", "[]3[]", ""));
        // A Swing component has only one parent, so adding this shared panel below takes it out of
        // any container that held it before.
        syncPanel = App.getInstance().getSyncPanel();
        syncConfigPanel = new CloudSyncConfigPanel(this);
        /** 為JFrame加入同步配置面板 */
        add(syncConfigPanel);
        // With no width constraints, both panels get their preferred widths.
        add(syncPanel);
        /** 設定畫面大小 700x380 */
        setSize(700, 380);

        /** 設置窗口畫面居中 */
        setLocationRelativeTo(null);
        /** 設置非自動獲取焦點 */
        setAutoRequestFocus(false);

        // setVisible is queued on the event dispatch thread, so the window appears after the
        // constructor returns and callers need not show it themselves.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                setVisible(true);
            }
        });
    }

    public CloudSyncPanel getSyncPanel() {
        return syncPanel;
    }

    /**
     * Only the field changes here. The panel already added stays in the frame.
     */
    public void setSyncPanel(CloudSyncPanel syncPanel) {
        this.syncPanel = syncPanel;
    }

    public CloudSyncConfigPanel getSyncConfigPanel() {
        return syncConfigPanel;
    }

    public void setSyncConfigPanel(CloudSyncConfigPanel syncConfigPanel) {
        this.syncConfigPanel = syncConfigPanel;
    }

}
