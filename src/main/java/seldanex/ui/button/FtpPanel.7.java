package seldanex.ui.button;

import java.io.File;
import java.util.ArrayList;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import seldanex.App;
import seldanex.CommandKeys;
import seldanex.TransferManager.Event;
import seldanex.TransferManager.Task;
import seldanex.TransferManager.TaskListener;
import seldanex.TransferManager.TransferClient;
import seldanex.ui.ConfigHolder;
import seldanex.ui.FileEntry;
import seldanex.ui.TerminalTabPanel;

public class FtpPanel extends TerminalTabPanel
        implements TransferClient {

    JPanel pane;

    boolean busy = false;

    void uploadSelection(final String srcBaseDir, final String dstBaseDir,
            final Object o) {
        ArrayList<File> dirList = new ArrayList<>();
        ArrayList<File> fileList = new ArrayList<>();
        // Exact class match, so subclasses of either type are not handled; any other object leaves
        // both lists empty and nothing is uploaded.
        if (o.getClass().equals(ConfigHolder.class)) {
            ConfigHolder dir = (ConfigHolder) o;
            dirList.add(new File(dir.getLocalPath()));
            ArrayList<File> subList = CommandKeys.listFiles(dir.getLocalPath());
            for (File subFile : subList) {
                if (subFile.isDirectory()) {
                    dirList.add(subFile);
                    continue;
                }
                fileList.add(subFile);
            }
        } else if (o.getClass().equals(FileEntry.class)) {
            FileEntry file = (FileEntry) o;
            fileList.add(new File(file.getLocalPath()));
        }
        // Runs on the task runner so folder creation and queueing stay off the caller's thread.
        App.taskRunner.execute(new Runnable() {
            @Override
            public void run() {
                // remote folders are created first, then the files are queued
                if (dirList.size() > 0) {
                    UploadDialogs.FtpPanelDialog dialog = new UploadDialogs.FtpPanelDialog(SwingUtilities.getWindowAncestor(FtpPanel.this));
                    try {
                        for (File dir : dirList) {
                            String srcPath = dir.getPath();
                            // Assumes the path starts with srcBaseDir. Example: base "C:\data" and
                            // path "C:\data\a\b" give "\a\b", then "/a/b", then "/home//a/b"
                            // before normalizing.
                            String rpath = srcPath.substring(srcBaseDir.length());
                            if (rpath.contains("\\")) {
                                // The regex "\\\\" matches one backslash, turning Windows
                                // separators into remote ones.
                                rpath = rpath.replaceAll("\\\\", "/");
                            }
                            String dstPath = dstBaseDir + "/" + rpath;
                            dstPath = CommandKeys.normalizePath(dstPath);
                            dialog.showMessage("创建文件夹 " + dstPath);
                            uploadSelection(FtpPanel.this, CommandKeys.toRemoteFile(dstPath), dir.getName(), false, false);
                        }
                        dialog.setVisible(false);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                for (File file : fileList) {
                    createUploadTask(file, srcBaseDir, dstBaseDir);
                }
            }
        });
    }

    public Task createUploadTask(File file, String srcBaseDir, String dstBaseDir, boolean addListener) {
        File localFile = new File(file.getPath());
        String srcPath = file.getPath();
        String rpath = srcPath.substring(srcBaseDir.length());

        if (rpath.contains("\\")) {
            rpath = rpath.replaceAll("\\\\", "/");
        }
        String dstPath = dstBaseDir + "/" + rpath;
        dstPath = CommandKeys.normalizePath(dstPath);
        Task task = new Task(getSession(), getChannel(), srcBaseDir, dstBaseDir, srcPath, dstPath, false);
        // The size is read from the local file; File.length() gives 0 if it does not exist.
        task.setSize(localFile.length());
        App.getTransfers().getQueue().enqueue(task);

        // dstPath is reassigned above, so the listener needs this unchanged copy to capture.
        String pp = dstPath;

        if (addListener) {
            task.addListener(new TaskListener() {
                @Override
                public void onEvent(Event event) {
                    // Only FINISHED events are forwarded; other event types are ignored.
                    if (event.getType() == Event.FINISHED) {
                        FtpPanel.this.onUploadFinished(task, pp);
                    }
                }
            });
        }
        return task;
    }

    public Task createUploadTask(File file, String srcBaseDir, String dstBaseDir) {
        return createUploadTask(file, srcBaseDir, dstBaseDir, true);
    }

    public void onUploadFinished(final Task task, String path) {
        transferHandler.onUploadFinished(task, path);
    }
}
