package seldanex.ui.button;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import seldanex.App;
import seldanex.CommandKeys;
import seldanex.ftp.FtpCallback;
import seldanex.ftp.FtpClient;
import seldanex.ftp.RemoteEntry;
import seldanex.ftp.TransferTask;
import seldanex.ui.ConfigHolder;
import seldanex.ui.FileEntry;
import seldanex.ui.TerminalTabPanel;
import seldanex.ui.button.dialog.TransferDialog;

/**
 * FTP 面板.
 */
public class FtpPanel extends TerminalTabPanel implements FtpCallback {

	boolean popupEnable = true;
	static SimpleDateFormat timestampFormat = new SimpleDateFormat(
			"yyyyMMddhhmmssSSS");

	/**
	 * 下载选中的文件和文件夹.
	 * <p>条件满足时先在服务器上用 tar 打包再下载，否则逐个文件加入传输队列。
	 */
	public void downloadSelected(ArrayList<Object> fileList) {
		if (App.getSessionManager().getSettings().isPopupEnable() && App.getSessionManager().getTransferStatus().isIdle()) {
			String srcBaseDir = null;
			String pathString = "";
			for (Object o : fileList) {
				if(o.getClass().equals(ConfigHolder.class)) {
					ConfigHolder dir = (ConfigHolder)o;
					cmdListPanel.getFtpClient();
					String path = dir.getName();
					if (srcBaseDir == null) {
						srcBaseDir = CommandKeys.baseDirOf(dir.getPath());
					}
					// 单引号包裹，防止文件名被 shell 解释
					pathString = pathString + " '" + path.replace("'", "'\\''") + "'";
				}else if(o.getClass().equals(FileEntry.class)) {
					FileEntry file = (FileEntry)o;
					String path = file.getName();
					if (srcBaseDir == null) {
						srcBaseDir = CommandKeys.baseDirOf(file.getPath());
					}
					pathString = pathString + " '" + path.replace("'", "'\\''") + "'";
				}
			}
			if (pathString.endsWith(",")) {
				pathString = pathString.substring(0, pathString.length() - 1);
			}
			String packFilePath = getTempDir() + "download_pack_" + timestampFormat.format(new Date()) + ".tar.gz";
			String packCommand = "cd '" + String.valueOf(srcBaseDir).replace("'", "'\\''") + "';"+"mkdir -p "+getTempDir()+";"+"tar -czvf " + packFilePath + " " + pathString;
			packAndDownload(packCommand,packFilePath);
		} else {
			ArrayList<RemoteEntry> fileListAll = new ArrayList<RemoteEntry>();
			String srcBaseDir = null;
			for (Object o : fileList) {
				if(o.getClass().equals(ConfigHolder.class)) {
					ConfigHolder dir = (ConfigHolder)o;
					FtpClient ftpClient = cmdListPanel.getFtpClient();
					String path = dir.getPath();
					ArrayList<RemoteEntry> sfileList = new ArrayList<RemoteEntry>();
					TransferDialog dialog = new TransferDialog( SwingUtilities.getWindowAncestor(this));
					String message = null;
					try {
						ftpClient.listFiles(path, sfileList,dialog, true);
					} catch (Exception e) {
						e.printStackTrace();
						message = "打开文件夹失败!\n" + e;
					}

					if (message != null) {
						JOptionPane.showMessageDialog(this, message);
					} else {
						dialog.setVisible(false);
					}
					fileListAll.addAll(sfileList);

					if (srcBaseDir == null) {
						srcBaseDir = CommandKeys.baseDirOf(dir.getPath());
					}
				}else if(o.getClass().equals(FileEntry.class)) {
					FileEntry file = (FileEntry)o;
					String path = file.getPath();
					fileListAll.add(new RemoteEntry(path, file.isDirectory(), file.getSize(), false));
					if (srcBaseDir == null) {
						srcBaseDir = CommandKeys.baseDirOf(file.getPath());
					}
				}
			}
			for (RemoteEntry file : fileListAll) {
				String dstBaseDir = App.getSessionManager().getSettings().getLocalDownloadDir();
				String srcPath = file.getPath();
				String rpath = srcPath.substring(srcBaseDir.length());
				if (File.separator.equals("\\")) {
					rpath = rpath.replaceAll("/", "\\\\");
				}
				String dstPath = dstBaseDir + File.separator + rpath;
				if (!file.isDirectory()) {
					TransferTask task = new TransferTask(transferClient, selectEnable(), srcBaseDir,
							dstBaseDir, srcPath, dstPath, true);
					task.setSize(file.getSize());
					App.getSessionManager().getTransferQueue().add(task);
				} else {
					File localFile = new File(dstPath);
					localFile.mkdirs();
				}
			}
		}

	}

	/**
	 * 获取临时文件夹路径.
	 * @return 临时目录路径
	 */
	String getTempDir() {
		String homePath = getSessionInfo().getHomeDir();
		String temDir = homePath + "/" + ".finalshell/temp/";
		return temDir;
	}

}
