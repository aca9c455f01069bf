package seldanex.ui.button;

import java.awt.Component;
import java.util.ArrayList;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import seldanex.App;
import seldanex.CommandKeys;
import seldanex.FileTransfer;
import seldanex.ui.ConfigHolder;
import seldanex.ui.FileEntry;
import seldanex.ui.TerminalTabPanel;
import seldanex.ui.button.dialog.ProgressDialog;

public class FtpPanel extends TerminalTabPanel implements FileTransfer.Callback {

    /**
     * 删除文件
     */
    public void deleteFiles(ArrayList<Object> files, Component component, boolean fromTree) {
        for (Object object : files) {
            // The class must match exactly, so ConfigHolder entries are handled as directories,
            // FileEntry entries as files, and any other type, subclasses included, is skipped.
            if (object.getClass().equals(ConfigHolder.class)) {
                // 目录：先递归列出内容，连同目录本身一起删除
                final ConfigHolder fileNode = (ConfigHolder) object;
                final FileTransfer.Client ftp = connection.getClient();
                final String path = fileNode.getPath();
                final ArrayList<FileTransfer.RemoteFile> fileList = new ArrayList<>();
                final ProgressDialog progressDialog = new ProgressDialog(SwingUtilities.getWindowAncestor(this));
                App.executor.execute(new Runnable() {
                    String errorMessage = null;

                    @Override
                    public void run() {
                        try {
                            ftp.listRecursive(path, fileList, progressDialog, true);
                            // The directory itself is appended after the recursive listing, so it
                            // comes last in the list passed to deleteAll.
                            fileList.add(new FileTransfer.RemoteFile(path, 0L, fileNode.getModifiedTime(), true));
                            ftp.deleteAll(fileList, progressDialog);
                            // Local paths and tree nodes are removed only after deleteAll returns;
                            // if it throws, none of them are removed.
                            for (FileTransfer.RemoteFile file : fileList) {
                                connection.removePath(file.getPath());
                                if (fromTree) {
                                    removeTreeNode(CommandKeys.Theme(file.getPath()), false, false);
                                }
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            errorMessage = "删除文件夹失败!\n" + e1;
                        }
                        if (errorMessage != null) {
                            JOptionPane.showMessageDialog(component, errorMessage);
                        } else {
                            progressDialog.setVisible(false);
                        }
                    }
                });
            } else if (object.getClass().equals(FileEntry.class)) {
                final FileEntry fileEntry = (FileEntry) object;

                App.executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        FileTransfer.Client ftpClient = connection.getClient();
                        String errmsg = null;
                        try {
                            ftpClient.deleteFile(fileEntry.getPath());
                            // The local entry is dropped only after the remote delete succeeds.
                            connection.removeFile(fileEntry.getPath());
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            errmsg = "删除文件失败!\n" + e1;
                        }
                        if (errmsg != null) {
                            JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(FtpPanel.this), errmsg);
                        }
                    }
                });
            }
        }
    }

}
