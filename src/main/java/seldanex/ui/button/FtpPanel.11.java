package seldanex.ui.button;

import java.awt.Component;
import java.util.ArrayList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import seldanex.App;
import seldanex.CommandKeys;
import seldanex.closeListeners;
import seldanex.ui.ConfigHolder;
import seldanex.ui.FileEntry;
import seldanex.ui.TerminalTabPanel;
import seldanex.ui.button.dialogs.ProgressDialog;

public class FtpPanel
        extends TerminalTabPanel
        implements closeListeners.TerminalTabPanelListener {
    JPanel panel;

    public void deleteItems(ArrayList<Object> fl,
            Component component, boolean fromTree) {
        for (Object o : fl) {
            // Exact class match, so subclasses of ConfigHolder or FileEntry fall through and are
            // skipped. Each item gets its own background task, with no ordering between items.
            if (o.getClass()
                    .equals(ConfigHolder.class)) {
                ConfigHolder dir = (ConfigHolder) o;
                closeListeners.FtpClient ftpClient = remoteView.getFtpClient();
                String path = dir.getPath();
                // Filled by deleteDirectory with the directory's contents, then deleted in list
                // order by deleteAll.
                ArrayList<closeListeners.RemoteFile> fileList = new ArrayList<>();
                ProgressDialog dialog
                        = new ProgressDialog(
                        SwingUtilities.getWindowAncestor(this)
                );
                // Runs off the calling thread. The client, path and dialog are captured before the
                // task starts.
                App.threadPool.execute(new Runnable() {
                    String message = null;

                    @Override
                    public void run() {
                        try {
                            ftpClient.deleteDirectory(
                                    path,
                                    fileList,
                                    dialog, true);
                            // the directory itself goes after its contents
                            fileList.add(new closeListeners.RemoteFile(
                                    path,
                                    0L,
                                    dir.getUpdateTime(),
                                    true
                            ));
                            ftpClient.deleteAll(
                                    fileList,
                                    dialog
                            );
                            // View entries are removed only after deleteAll returns without
                            // throwing. On any failure, none are removed.
                            for (closeListeners.RemoteFile file : fileList) {
                                remoteView.removeEntry(file.getName());
                                // Tree nodes are refreshed only when the delete was started from
                                // the tree.
                                if (fromTree) {
                                    refreshTreeNode(CommandKeys.Theme(file.getName()), false, false);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            message = "删除文件夹失败!\n" + e;
                        }
                        // On success the progress dialog is hidden. On failure the message is
                        // shown over the given component.
                        if (message != null) {
                            JOptionPane.showMessageDialog(component, message);
                        } else {
                            dialog.setVisible(false);
                        }
                    }
                });
            }
            else if (o.getClass()
                    .equals(FileEntry.class)) {
                FileEntry file
                        = (FileEntry) o;
                // Single files get no progress dialog, and the client is fetched when the task
                // runs.
                App.threadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        closeListeners.FtpClient ftpClient = remoteView.getFtpClient();
                        String message = null;
                        try {
                            ftpClient.deleteFile(file.getRemotePath());
                            // The path leaves the view only after deleteFile succeeds.
                            remoteView.removePath(file.getRemotePath());
                        } catch (Exception e) {
                            e.printStackTrace();
                            message = "删除文件失败!\n" + e;
                        }
                        if (message != null) {
                            JOptionPane.showMessageDialog(
                                    SwingUtilities.getWindowAncestor(FtpPanel.this),
                                    message
                            );
                        }
                    }
                });
            }
        }
    }
    public void onDeleteDone(ArrayList<Object> fl,
            Component component) {}

    public void editSelected(boolean textEdit) {
        textEdit = true;
        int index = fileTable.getSelectedRow();
        // getSelectedRow gives -1 when nothing is selected.
        if (index < 0) {
            return;
        }
        Object selectObject = fileTable.getEntryAt(index);
        FileEntry file = null;
        // Only FileEntry rows are opened; null entries and directories are ignored.
        if (selectObject != null) {
            if (selectObject.getClass()
                    .equals(FileEntry.class)) {
                file = (FileEntry) selectObject;
                editFile(file.getRemotePath(), textEdit);
                return;
            }
            return;
        }
    }
}
