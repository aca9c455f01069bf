/*
 * Checks for, downloads and starts installing program updates. checkUpdate fetches the platform's
 * JSON config, whose address the static block picks, and compares its version code with
 * versionCode. doUpdate runs that check, then downloads either the full installer or the app-only
 * package depending on the config's minimum version. It verifies the file by MD5 and then creates
 * a marker file. Installing differs per OS: the installer runs on Windows, macOS opens the
 * package, and Linux runs a downloaded script with a password. Worker threads write the instance
 * flags and UpdateDialog's timer reads them; downloadedBytes arrives through the DownloadListener
 * callback.
 */
package seldanex.update;

import com.jcraft.jsch.jce.Random;

import java.awt.Component;
import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;

import gui.swing.dialog.ScriptDialog;
import seldanex.App;
import seldanex.AppInfo;
import seldanex.MainWindow;
import seldanex.Console;
import seldanex.AppUtil;
import seldanex.net.HttpUtil;
import seldanex.EventHandler;

import org.apache.commons.io.FileUtils;

public class Updater implements DownloadListener {

	// the maker's download site; the property seldanex.update.url points it elsewhere
	static String updateUrl = System.getProperty("seldanex.update.url", "https://www.vendor.example/downloads/");
	/**
	 * Stays null when the OS is none of the three tested in the static block, and so do both
	 * installer names.
	 */
	static String configUrl;
	// marker file that exists while a downloaded update is waiting to be installed
	static String updateModeKey = "update_mode";

	public static int versionCode = 181;
	public static String appVersion = "FinalShell 3.9";

	/**
	 * appInstallName is the app-only package, used when the current version is at least the
	 * config's minimum; installName is the full installer.
	 */
	static String appInstallName;
	static String installName;
	static String clientExeName = "finalshell.exe";
	static String updaterExeName = "installer_updater.exe";
	static String linuxZipName = "finalshell_linux.zip";

	/**
	 * These flags are written by the thread running checkUpdate or doUpdate and read by the
	 * dialog's polling; while running is true, both dialog buttons stay disabled.
	 */
	boolean checkingVersion = false;
	boolean downloadingUpdate = false;
	boolean updateNeeded = false;
	boolean updateDownloaded = false;
	boolean running = false;
	// true when the full installer (not only the app package) was chosen
	boolean fullUpdate = false;
	UpdateConfig updateConfig;
	Random random = new Random();
	boolean checkSuccess = false;
	/**
	 * Updated by the download callback; divided by currentDownloadContentLength, it gives the
	 * dialog's percentage.
	 */
	long downloadedBytes;
	long currentDownloadContentLength;
	String currentDownloadName;
	String errorMessage;

	static {

		// platform specific update config and installer names
		if (EventHandler.isWindows()) {
			configUrl = updateUrl + "update_config_win.json";
			appInstallName = "finalshell_install_app.exe";
			installName = "finalshell_install.exe";
		} else if (EventHandler.isMac()) {
			configUrl = updateUrl + "update_config_mac.json";
			appInstallName = "finalshell_install_app.pkg";
			installName = "finalshell_install.pkg";

		} else if (EventHandler.isLinux()) {
			configUrl = updateUrl + "update_config_linux.json";
			appInstallName = linuxZipName;
			installName = linuxZipName;

		}

	}

	public static void launchFinalShell() {

		App.getInstance().refreshStatus();
		File file = new File(clientExeName);
		try {
			// The File is relative, so getParentFile is null and the process runs in this
			// process's working directory through cmd /c.
			Process process = Runtime.getRuntime().exec(new String[] { "cmd", "/c", file.getName() }, null,
					file.getParentFile());
			AppUtil.watch(process, false);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void installUpdate() {

		String currentDir = System.getProperty("user.dir");
		if (new File("installl_test_mark.txt").exists()) {
			currentDir = "D:\\fsinstall test";
		}
		// The updater executable is copied into the update directory and run from that copy, with
		// /S and /D= set to the current directory. A failed copy is only printed, and the start is
		// still attempted.
		File updateInstallFile = new File(AppInfo.updateDir + File.separator + updaterExeName);
		updateInstallFile.delete();
		try {
			FileUtils.copyFile(new File(updaterExeName), updateInstallFile);
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		try {
			ProcessBuilder	 pb = new ProcessBuilder(
					"cmd",
					"/c",
					"\"" + updateInstallFile.getName() + " /S "
							+ " /D=" + currentDir + "\"");
			pb.directory(updateInstallFile.getParentFile());

			Process process = pb.start();
			AppUtil.watch(process, false);

		} catch (Exception e) {
			e.printStackTrace();
		}

		// The marker is removed once the installer has been started, and then the app is told that
		// the update is done.
		setMarkFile(false);

		App.getInstance().showUpdateDone();
	}

	static void openClient() {
		File clientFile = new File(clientExeName);
		try {
			Process process = Runtime.getRuntime()
					.exec(new String[] { "cmd", "/c", clientFile.getName() }, null, clientFile.getParentFile());
			AppUtil.watch(process, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void checkUpdate() {
		errorMessage = null;
		updateNeeded = false;
		checkingVersion = true;
		checkSuccess = false;

		UpdateDialog updateDialog = MainWindow.updateDialog;

		if (updateDialog != null) {
			updateDialog.refreshProgress();

		}

		// Up to three attempts, each with a random ?r= suffix to keep caches from serving an old
		// config. A failure waits 3 s and records the attempt number in errorMessage, so three
		// failures leave the third attempt's message with checkSuccess still false.
		for (int i = 0; i < 3; i++) {
			try {
				String url = configUrl
						+ "?r="
						+ AppUtil.randomText(5);
				byte[] data = HttpUtil.fetch(url);
				String content = new String(data, "utf-8");

				// Any exception from fetching, decoding or parsing lands in the catch below and
				// counts as one failed attempt.
				updateConfig = new UpdateConfig(content);
				checkSuccess = true;

				// For example, a local 181 against a config code of 182 sets updateNeeded, while
				// an equal or lower code leaves it false.
				updateNeeded = versionCode < updateConfig.getVersionCode();

				if (updateDialog != null) {
					updateDialog.refreshProgress();
				}
				break;
			} catch (Exception e) {
				if (updateDialog != null) {
					updateDialog.refreshProgress();
				}
				errorMessage = "检查更新失败 " + (i + 1);
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			}
		}

		checkingVersion = false;
		if (updateDialog != null) {
			updateDialog.refreshProgress();
		}

	}

	public static void deleteOldFiles() {
		// listFiles is null when the directory is missing, so nothing happens then; subdirectories
		// that are not empty are left in place, because File.delete fails on them.
		File[] fs = new File(AppInfo.updateDir).listFiles();
		if (fs != null) {
			for (File file : fs) {
				file.delete();
			}
		}
	}

	public void openUpdateFolder() {
		running = true;

		// fullUpdate was set by the last doUpdate, so this opens whichever package that run
		// downloaded.
		String path = AppInfo.updateDir + File.separator + appInstallName;
		if (fullUpdate) {
			path = AppInfo.updateDir + File.separator + installName;
		}

		try {
			Desktop.getDesktop().open(new File(path));
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		App.getInstance().showUpdateDone();
	}

	public void downloadInstallScript(ScriptDialog dialog, Component component) {
		running = true;

		String shName = "";

		// Same rule as doUpdate: below the config's minimum version the full install script is
		// needed, otherwise the app-only one. updateConfig must already be loaded, or this throws
		// NullPointerException.
		if (versionCode < updateConfig.getMinVersion()) {
			shName = "finalshell_install_linux.sh";
			Console.print("下载完整 " + versionCode + " " + updateConfig.getMinVersion());
			fullUpdate = true;
		} else {
			shName = "finalshell_install_linux_app.sh";
			Console.print("下载app " + versionCode + " " + updateConfig.getMinVersion());
			fullUpdate = false;
		}

		File shFile = new File(AppInfo.baseDir + File.separator + shName);

		try {
			AppUtil.download(updateUrl + shName,
					shFile.getAbsolutePath(), null);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// A failed download is only printed; whether the script file exists afterwards decides
		// between asking for the password and showing an error.
		if (shFile.exists()) {

			JPanel panel = new JPanel();
			JLabel label = new JLabel("输入系统密码");
			JPasswordField pass = new JPasswordField(10);
			panel.add(label);
			panel.add(pass);
			String[] options = new String[] { "确定", "取消" };
			// showOptionDialog blocks and only builds its window after this call, so focus is
			// requested 200 ms later on the event thread instead.
			App.scheduler.execute(new Runnable() {

				@Override
				public void run() {
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {

						e.printStackTrace();
					}

					SwingUtilities.invokeLater(new Runnable() {

						@Override
						public void run() {
							pass.requestFocus();
						}
					});
				}
			});

			// options[1] is the default button. Only index 0 runs the script; cancelling or
			// closing the window, which returns -1, does nothing.
			int option = JOptionPane.showOptionDialog(component, panel, "更新",
					JOptionPane.YES_NO_CANCEL_OPTION,
					JOptionPane.PLAIN_MESSAGE, null, options, options[1]);
			if (option == 0) {// OK button
				char[] password = pass.getPassword();
				String passwd = new String(password);
				AppUtil.runScript(shFile.getAbsolutePath(), passwd, dialog);

			}

		} else {
			dialog.showError("下载安装脚本" + shName + "失败\n");
		}

		running = false;
	}

	public void downloadLinuxScript() {
		running = true;

		// The relative path puts the script in the working directory; chmod makes it executable
		// and bash runs it from that same directory.
		File shFile = new File("finalshell_install.sh");

		try {
			AppUtil.download(updateUrl + shFile.getName(),
					shFile.getAbsolutePath(), null);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		if (shFile.exists()) {
			try {
				Process process = Runtime.getRuntime().exec(new String[] { "chmod", "+x", "finalshell_install.sh" },
						null, null);
				AppUtil.watch(process, true);
			} catch (IOException e) {
				e.printStackTrace();
			}
			App.getInstance().refreshStatus();
			try {
				Process process = Runtime.getRuntime().exec(new String[] { "/bin/bash", "./finalshell_install.sh" }, null,
						null);
				AppUtil.watch(process, true);
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		App.getInstance().showUpdateDone();

	}

	public void doUpdate() {
		// Progress is reset before checkUpdate runs again, so the download always uses a freshly
		// fetched config.
		running = true;
		currentDownloadContentLength = 0;
		downloadedBytes = 0;
		currentDownloadName = "";
		errorMessage = null;

		checkUpdate();
		if (checkSuccess) {

			updateNeeded = versionCode < updateConfig.getVersionCode();
			boolean haveTryDownload = false;
			boolean tryDownloadSuccess = true;

			if (updateNeeded) {
				haveTryDownload = true;
				downloadingUpdate = true;
				// For example, with versionCode 181, a config minimum of 182 picks the full
				// installer, while a minimum of 181 or lower picks the app package.
				if (versionCode < updateConfig.getMinVersion()) {// full update
					updateDownloaded = downloadFile(installName);
					Console.print("下载完整");
					fullUpdate = true;
				} else {// app update
					updateDownloaded = downloadFile(appInstallName);
					Console.print("下载app");
					fullUpdate = false;
				}

			}

			// Only a verified download clears updateNeeded and creates the marker file that
			// markFileExists reports later.
			if (haveTryDownload && updateDownloaded) {
				updateNeeded = false;
				setMarkFile(true);

			}
			downloadingUpdate = false;

		} else {// check update failed
			// This replaces the attempt-numbered message left by checkUpdate.
			downloadingUpdate = false;
			errorMessage = "检查更新失败";
		}

		running = false;
	}

	private boolean downloadFile(String name) {
		return downloadFile(name, name);
	}

	private boolean downloadFile(String name, String saveName) {
		boolean success = false;
		try {
			// Two attempts. A missing or empty file, or an MD5 mismatch, records errorMessage and
			// tries again; an exception waits 500 ms first. A verified file breaks out with
			// success set, without clearing an earlier attempt's errorMessage.
			for (int i = 0; i < 2; i++) {
				try {
					File file = new File(AppInfo.updateDir + File.separator + saveName);
					DownloadItem downloadItem = updateConfig.getItem(name);
					String url = downloadItem.getUrl()
							+ "?r="
							+ AppUtil.randomText(5);
					long contentLength = AppUtil.contentLength(url);
					// The name and expected length are set before the download starts, so the
					// dialog's next poll shows the right name and divisor.
					currentDownloadContentLength = contentLength;
					currentDownloadName = name;
					AppUtil.download(url, file.getAbsolutePath(), this);

					if (file.exists() && file.length() > 0) {
						String fileMd5 = AppUtil.getFileMd5(file);
						String setMd5 = downloadItem.getMd5();
						if (setMd5.equals(fileMd5)) {
							success = true;
							Console.print("下载成功 " + file.getAbsolutePath());
							break;
						} else {
							errorMessage = "md5错误 " + name + " " + (i + 1);
							Console.print("md5错误 " + file.getAbsolutePath() + " " + fileMd5 + " : " + setMd5);
						}

					} else {
						errorMessage = "保存失败 " + name + " " + (i + 1);
						Console.print("保存失败 " + file.getAbsolutePath() + " " + file.exists() + "　" + file.length());
					}

				} catch (Exception e) {
					errorMessage = "下载失败 " + name + " " + (i + 1);
					try {
						Thread.sleep(500);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return success;
	}

	public static boolean markFileExists() {
		boolean b = false;
		b = new File(updateModeKey).exists();
		return b;
	}

	/**
	 * Creates or deletes the update_mode file in the working directory. It returns its argument
	 * unchanged, not whether the file operation worked.
	 */
	public static boolean setMarkFile(boolean b) {
		File file = new File(updateModeKey);
		if (b) {

			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		} else {
			file.delete();

		}
		return b;
	}

	/**
	 * Checks for an update and downloads it, as the update dialog's download does, and prints the
	 * outcome.
	 */
	public static void run() {
		Updater updater = new Updater();
		updater.doUpdate();
		if (updater.isCheckSuccess()) {
			Console.print(updater.getUpdateConfig().getVersionName() + " " + updater.getUpdateConfig().getVersionCode());
		}
		Console.print(updater.isUpdateDownloaded() ? "更新已下载 " + AppInfo.updateDir : "没有下载更新 " + updater.getErrorMessage());
	}

	public static void noop() {

	}

	public boolean isDownloadingUpdate() {
		return downloadingUpdate;
	}

	public void setDownloadingUpdate(boolean dowloadingUpdate) {
		this.downloadingUpdate = dowloadingUpdate;
	}

	public boolean isUpdateNeeded() {
		return updateNeeded;
	}

	public void setUpdateNeeded(boolean needUpdate) {
		this.updateNeeded = needUpdate;
	}

	public boolean isCheckSuccess() {
		return checkSuccess;
	}

	public void setCheckingVersion(boolean checkingVersion) {
		this.checkingVersion = checkingVersion;
	}

	public UpdateConfig getUpdateConfig() {
		return updateConfig;

	}

	public void setUpdateConfig(UpdateConfig updateConfig) {
		this.updateConfig = updateConfig;
	}

	@Override
	public void setDownloadedBytes(long downloaded) {
		this.downloadedBytes = downloaded;

	}

	public String getCurrentDownloadName() {
		return currentDownloadName;
	}

	public void setCurrentDownloadName(String currentDownloadName) {
		this.currentDownloadName = currentDownloadName;
	}

	public long getCurrentDownloadContentLength() {
		return currentDownloadContentLength;
	}

	public void setCurrentDownloadContentLength(long currentDownloadContentLength) {
		this.currentDownloadContentLength = currentDownloadContentLength;
	}

	public long getDownloadedBytes() {
		return downloadedBytes;
	}

	/**
	 * Writes the same field as the listener callback setDownloadedBytes.
	 */
	public void setCurrentDownloadedLength(long currentDownloadedLength) {
		this.downloadedBytes = currentDownloadedLength;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public boolean isRunning() {
		return running;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	public boolean isUpdateDownloaded() {
		return updateDownloaded;
	}

	public void setUpdateDownloaded(boolean updateDownloaded) {
		this.updateDownloaded = updateDownloaded;
	}

	/**
	 * Returns the same field as isCheckSuccess.
	 */
	public boolean isCheckSuccessFlag() {
		return checkSuccess;
	}

	public void setCheckSuccess(boolean checkSuccess) {
		this.checkSuccess = checkSuccess;
	}

}
