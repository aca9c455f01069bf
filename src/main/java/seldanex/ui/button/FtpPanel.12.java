package seldanex.ui.button;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;

import seldanex.App;
import seldanex.AppConfig2;
import seldanex.AppDirs;
import seldanex.CommandKeys;
import seldanex.Console;
import seldanex.SessionEntry;
import seldanex.Transfer.FileTransferTask;
import seldanex.Transfer.TransferListener;
import seldanex.ui.TerminalTabPanel;

public class FtpPanel extends TerminalTabPanel implements TransferListener {
	boolean ready = false;

	public void openFile(String path, boolean textEdit) {
		openPath(path, false);
		AppConfig2 config = App.getApp().getConfig();
		String ename = CommandKeys.getExtension(path);
		ArrayList<String> notTextNames = config.getNotTextNames();
		// Listed extensions turn text editing off, so no editor hint is shown for them.
		if (notTextNames.contains(ename)) {
			textEdit = false;
		}
		if (textEdit) {
			String editorPath = config.getEditorPath();
			boolean editorEnable = false;
			if ((editorPath != null) && (new File(editorPath).exists())) {
				editorEnable = true;
			}
			if ((config.getEditorMode() == 1) && !editorEnable) {
				CommandKeys.showEditorHint((Component) this);
			}
			editorPath = config.getEditorPath();
			if ((editorPath != null) && (new File(editorPath).exists())) {
				editorEnable = true;
			}
		}
		String command = "打开文件(自动上传) " + path;
		Console.print(command);
		String srcBaseDir = CommandKeys.getBaseDir(path);
		String dstBaseDir = AppDirs.tempDir;
		String srcPath = path;
		String rpath = srcPath.substring(srcBaseDir.length());
		if (java.io.File.separator.equals("\\")) {
			// In a replacement string a backslash escapes, so "\\\\" inserts one backslash.
			rpath = rpath.replaceAll("/", "\\\\");
		}
		String dstPath = dstBaseDir + File.separator + rpath;
		// download
		{
			String dstFileName = CommandKeys.getFileName(dstPath);
			int fileNum = App.getApp().getTaskManager().addTask(dstFileName, srcPath, selectEnable());
			App.getApp().getTaskManager().updateTask(dstFileName, srcPath, selectEnable(), fileNum);
			String idName = "";
			// A fileNum of zero or less adds no suffix.
			if (fileNum > 0) {
				idName = "(" + fileNum + ")";
			}
			String nameFull = CommandKeys.getFileName(dstPath);
			String nameNo = CommandKeys.getBaseName(nameFull);
			String nameExt = CommandKeys.getExtension(nameFull);
			String nameNew = nameNo;
			if (!nameExt.equals("")) {
				nameNew += "." + nameExt;
			}
			// Temp copy name is session name, "_", base name, the "(n)" suffix and the extension.
			// For example, session "web", "a.txt" and fileNum 2 give "web_a(2).txt".
			dstPath = CommandKeys.getBaseDir(dstPath) + File.separator + selectEnable().getSessionName() + "_" + nameNo
					+ idName + "." + nameExt;
			FileTransferTask downloadTask = new FileTransferTask(getConnection(), selectEnable(), srcBaseDir,
					dstBaseDir, srcPath, dstPath, true);
			downloadTask.start(true);
			App.getApp().getTaskManager().addTaskItem(downloadTask);
		}
		// upload
		{
			// Source and destination are swapped, so the local temp copy at dstPath is sent back
			// to srcPath. It is queued under dstPath with this panel as listener.
			FileTransferTask uploadTask = new FileTransferTask(getConnection(), selectEnable(), dstBaseDir,
					srcBaseDir, dstPath, srcPath, false);
			uploadTask.start(this);
			App.getApp().getQueue().addItem(dstPath, uploadTask);
		}
	}

	public boolean goHome = false;

	public boolean getGoHome() {
		return goHome;
	}

	public void setGoHome(boolean haveGoHome) {
		goHome = haveGoHome;
	}

	/**
	 * Only the scheduling is synchronized; the selection and history update run later on the UI
	 * thread.
	 */
	public synchronized void openFile(final String path, final boolean scrollTo, boolean expand) {
		App.uiThread.runLater(new Runnable() {
			@Override
			public void run() {
				selectPath(path, scrollTo, expand);
				openPath(path, true);
			}
		});
	}

	public synchronized void openPath(String path, boolean isDir) {
		String subName = "";
		SessionEntry command = new SessionEntry(subName, path);
		String type = "file";
		if (isDir) {
			type = "dir";
		}
		command.setType(type);
		command.setIndex(0);
		App.getApp().getConfig().getHistory().addEntry(command);
		App.getApp().flush();
		// The history view is refreshed only once it exists.
		if (historyPanel != null) {
			historyPanel.flush();
		}
	}

}
