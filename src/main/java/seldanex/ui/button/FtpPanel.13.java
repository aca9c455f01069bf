package seldanex.ui.button;

import com.jediterm.terminal.ui.JediTermWidget;
import javax.swing.JPanel;
import seldanex.ConsoleTable;
import seldanex.ui.TerminalTabPanel;
import seldanex.ui.BasePanel;
import seldanex.ui.ConfigHolder;
import seldanex.ui.FileEntry;
import seldanex.ui.ShellView;

public class FtpPanel extends BasePanel implements TerminalTabPanel.Listener {
    JPanel contentPanel;
    String obveNia = null;
    JediTermWidget originCmd;
    boolean popupEnable = true;
    boolean connect = false;

    public FileEntry openFile(String path) {
        return remoteTree.openFile(path);
    }

    public ConfigHolder openDir(String path) {
        return remoteTree.openDir(path);
    }

    // Currently has no effect.
    void checkPath(String path) {
        String realPath = "";
        if (path.startsWith("/")) {
        }
    }

    void selectPath(String path, boolean scrollTo, boolean expand) {
        this.remoteTree.selectPath(path, scrollTo, expand);
    }

    public FileTrees.RemoteTree getRemoteTree() {
        return remoteTree;
    }

    public void setRemoteTree(FileTrees.RemoteTree remoteTree) {
        this.remoteTree = remoteTree;
    }

    @Override
    public synchronized void onEvent(TerminalTabPanel.Event event) {
        int type = event.getType();
        if (type == TerminalTabPanel.Event.OPEN) {
            ConfigHolder dir = event.getDir();
            // Acts only when the local tree has a path equal to the event's directory path. With
            // no local path the event is ignored.
            if (localTree.getPath() != null && dir.getPath().equals(localTree.getPath().getPath())) {
                localTree.openPath(dir);
                // Only OPEN hides the panel. CLOSE leaves its visibility unchanged.
                setPanelVisible(false);
            }
        } else if (type == TerminalTabPanel.Event.CLOSE) {
            // Every CLOSE event is consumed, even when its directory does not match the local
            // tree.
            event.consume();
            ConfigHolder dir = event.getDir();
            if (localTree.getPath() != null && dir.getPath().equals(localTree.getPath().getPath())) {
                localTree.openPath(dir);
            }
        }
    }

    public ShellView.DetailPanel getShellDetailPanel() {
        return shellDetailPanel;
    }

    public void setShellDetailPanel(ShellView.DetailPanel shellDetailPanel) {
        this.shellDetailPanel = shellDetailPanel;
    }

    public void setPanelVisible(boolean b) {
        panel.setVisible(b);
        this.repaint();
    }

    public TerminalTabPanel.FtpClient getFtpClient() {
        return ftpClient;
    }

    public TerminalTabPanel.FtpClient getFtpClientTrans() {
        return ftpClient_trans;
    }

    public void setFtpClientTrans(TerminalTabPanel.FtpClient ftpClient_trans) {
        this.ftpClient_trans = ftpClient_trans;
    }

    public ConsoleTable getConnectConfig() {
        return connectConfig;
    }

    public void setConnectConfig(ConsoleTable connectConfig) {
        this.connectConfig = connectConfig;
    }

    @Override
    public JediTermWidget getWidget() {
        return originCmd;
    }

    @Override
    public void setWidget(JediTermWidget widget) {
        this.originCmd = widget;
    }

    /**
     * The sync-path setting is stored in popupEnable, which starts as true.
     */
    public boolean isSyncPath() {
        return popupEnable;
    }

    public void setSyncPath(boolean syncPath) {
        this.popupEnable = syncPath;
    }

    public PathBar getRemoteBar() {
        return remoteBar;
    }

    public void setRemoteBar(PathBar remoteBar) {
        this.remoteBar = remoteBar;
    }
}
