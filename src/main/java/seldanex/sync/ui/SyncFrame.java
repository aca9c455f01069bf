/*
 * Builds a window with a configuration panel on the left and a sync panel on the right, laid out
 * by MigLayout, sized 600x350 and centred on screen. The config panel is given this frame, so it
 * can reach the sync panel through the getters.
 */
package seldanex.sync.ui;

import javax.swing.JFrame;

import seldanex.StringDecoder;
import net.miginfocom.swing.MigLayout;

public class SyncFrame extends JFrame {

    private static final long serialVersionUID = -1612552074423666435L;

    SyncPanel syncPanel;
    SyncConfigPanel syncConfigPanel;

    public SyncFrame() {
        /** 定義WinForm/JFrame 標題 */
        setTitle(StringDecoder.decode("dwIrZ1cDYQ4XisK1+0E3iJiu/ivfnTDM"));
        /** 設定WinForm外圍配置面板設計 配置面板支援版型 */
        setLayout(new MigLayout("insets 7 7 5 7", "[]3[]", ""));
        syncPanel = new SyncPanel();
        // The sync panel is created first, so getSyncPanel already returns it if the config
        // panel's constructor asks this frame for it.
        syncConfigPanel = new SyncConfigPanel(this);
        /** 為JFrame加入同步配置面板 */
        add(syncConfigPanel, "width 250:500:");
        // The minimum is 100 and the preferred width is 1000, with no maximum. Set against 250 and
        // 500 for the config panel, this gives the sync panel most of the row.
        add(syncPanel, "width 100:1000:");

        /** 設定畫面大小 600x350 */
        setSize(600, 350);

        /** 設置窗口畫面居中 */
        setLocationRelativeTo(null);
        /** 設置非自動獲取焦點 */
        setAutoRequestFocus(false);
    }

    public SyncPanel getSyncPanel() {
        return syncPanel;
    }

    /**
     * Only the field changes here. The component added in the constructor stays in the frame.
     */
    public void setSyncPanel(SyncPanel syncPanel) {
        this.syncPanel = syncPanel;
    }

    public SyncConfigPanel getSyncConfigPanel() {
        return syncConfigPanel;
    }

    public void setSyncConfigPanel(SyncConfigPanel syncConfigPanel) {
        this.syncConfigPanel = syncConfigPanel;
    }

}
