package seldanex.ui.button;

import java.awt.Component;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import seldanex.App;
import seldanex.CommandKeys;
import seldanex.ui.ConfigHolder;
import seldanex.ui.FileEntry;
import seldanex.ui.TerminalTabPanel;

public class FtpPanel extends TerminalTabPanel implements seldanex.Transfer.Listener {
    ArrayList<String> currentIndex = new ArrayList<>();

    public void uploadSelected() {
        // Rows are passed to uploadFileList in the order the table returns them.
        int[] rows = FileTable.getSelectedRows();
        ArrayList<Object> fileList = new ArrayList<>();
        for (int r : rows) {
            Object o = FileTable.getRowObject(r);
            fileList.add(o);
        }
        uploadFileList(fileList);

    }
    
    void openPackCommandDialog(String packCommand, String remoteCompressPath){
        new PackCommandDialog(SwingUtilities.getWindowAncestor(this), this, packCommand, remoteCompressPath);
    }

    public void showUploadDialog(Component relate) {
        JFrame topFrame = (JFrame) SwingUtilities.getWindowAncestor(this);

        directoryTree.refresh();
        String message = null;
        ConfigHolder remoteDir = remoteView.getSelectedDir();
        // With no remote directory selected, no dialog is shown.
        if (remoteDir == null) {
            return;
        }
        remoteDir.getPath();
        CommandInputBinder dialog = new CommandInputBinder(topFrame, "选择上传文件");
        dialog.setLocationRelativeTo(topFrame);
        dialog.setVisible(true);
        int result = dialog.getResult();
        if (result == ChooserResult.APPROVE) {
            String srcBaseDir = dialog.getBaseDir();
            String dstBaseDir = directoryTree.getCurrentDir().getPath();
            ArrayList<Object> selectedList = dialog.getSelectedList();
            // Pack the selection into one archive when compressed upload is enabled and the remote side supports it
            if(App.getInstance().getConfig().isCompressUpload() &&
                    App.getInstance().getSession().isTarAvailable()){
                // An empty selection neither packs nor uploads anything.
                if (selectedList.size() > 0) {
                    ArrayList<File> tfileList = new ArrayList<>();
                    for (Object o : selectedList) {
                        String sb = srcBaseDir;
                        File file = CommandKeys.toFile(o);
                        String srcPath = file.getAbsolutePath();
                        // A source outside srcBaseDir uses its own parent directory as its base
                        // instead.
                        if (!srcPath.startsWith(srcBaseDir)) {
                            sb = file.getParent();
                        }
                        // Exact class match: subclasses and other item types add nothing to the
                        // archive.
                        if (o.getClass().equals(ConfigHolder.class)) {
                            ConfigHolder dir = (ConfigHolder) o;
                            tfileList.add(new File(dir.getPath()));
                        } else if (o.getClass().equals(FileEntry.class)) {
                            FileEntry fileo = (FileEntry) o;
                            tfileList.add(new File(fileo.getPath()));
                        }
                    }
                    
                    String savePath = createPackSavePath(srcBaseDir);
                    try{
                        PackUploadDialog packDialogLocal = new PackUploadDialog(SwingUtilities.getWindowAncestor(this), this);
                        // Packing and uploading run on App.taskRunner, so this method returns
                        // without waiting and failures inside the task are not caught by the
                        // handler below.
                        App.taskRunner.execute(new Runnable(){
                            @Override
                            public void run() {
                                packDialogLocal.packAndUpload(tfileList, srcBaseDir, dstBaseDir, savePath);
                            }
                        });
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            } else {
                // Upload each selected item on its own
                if (selectedList.size() > 0) {
                    for (Object o : selectedList) {
                        String sb = srcBaseDir;
                        File file = CommandKeys.toFile(o);
                        String srcPath = file.getAbsolutePath();
                        if (!srcPath.startsWith(srcBaseDir)) {
                            sb = file.getParent();
                        }
                        uploadItem(sb, dstBaseDir, o);
                    }
                }
            }
        }
    }
    
    static SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyyMMddhhmmssSSS");
  
    public static String createPackSavePath(String srcBaseDir) {
        String temp = System.getProperty("java.io.tmpdir");
        // Wrapping tmpdir in File drops any trailing separator, so exactly one separator is added
        // whether or not the property ends with one. The name is the timestamp to the millisecond,
        // so two packs started in the same millisecond get the same path.
        String savePath = new File(temp) + File.separator + "upload_pack_" + timestampFormat.format(new Date()) + ".tar.gz";   
        return savePath;
    }
}
