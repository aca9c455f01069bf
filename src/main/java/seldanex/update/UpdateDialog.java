/*
 * A Swing dialog that shows the update state held by a shared Updater. Building it starts a check
 * on App.executor and a Swing Timer that polls the Updater every 300 ms. Each poll turns the
 * Updater's flags into a status line, a progress percentage, the release message and the two
 * buttons' enabled states. The download button hands doUpdate to the executor, and install()
 * chooses a per-OS install route. All widget changes run on the event thread through
 * refreshProgress, which the Updater's check also calls; dispose stops the timer so polling ends
 * with the window.
 */
package seldanex.update;

import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import gui.swing.dialog.ScriptDialog;
import net.miginfocom.swing.MigLayout;
import seldanex.App;
import seldanex.EventHandler;

/**
 * 检查更新: checks for an update when it opens and shows the updater's state (the new version's
 * name and message, the download's progress, errors), with a button that downloads the update and
 * one that installs the downloaded update.
 */
public class UpdateDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	final Updater updater;
	final JLabel statusLabel = new JLabel("正在检查更新...");
	final JTextArea messageArea = new JTextArea(5, 30);
	final JProgressBar progressBar = new JProgressBar(0, 100);
	final JButton downloadButton = new JButton("下载更新");
	final JButton installButton = new JButton("安装更新");
	/**
	 * Polling is what keeps the progress bar moving, since the Updater records downloaded bytes
	 * through its listener callback without notifying this dialog.
	 */
	final Timer timer = new Timer(300, e -> refreshProgress());
	/**
	 * Only showUpdateDone sets this; nothing here resets it, so the status stays on the
	 * installer-started text afterwards.
	 */
	boolean installStarted;

	public UpdateDialog(Window owner, Updater updater) {
		super(owner, "检查更新");
		this.updater = updater;
		setLayout(new MigLayout("insets 10 10 10 10", "[grow,fill]", ""));
		add(statusLabel, "wrap");
		messageArea.setEditable(false);
		messageArea.setLineWrap(true);
		add(new JScrollPane(messageArea), "wrap");
		add(progressBar, "wrap");
		JPanel buttons = new JPanel(new MigLayout("insets 0 0 0 0"));
		buttons.add(downloadButton, "height 25::");
		buttons.add(installButton, "height 25::");
		add(buttons, "align center");
		downloadButton.setEnabled(false);
		installButton.setEnabled(false);
		downloadButton.addActionListener(e -> {
			// Disabled at once so that a second click cannot queue another doUpdate before the
			// next poll sees running set.
			downloadButton.setEnabled(false);
			App.executor.execute(updater::doUpdate);
		});
		installButton.addActionListener(e -> install());
		setSize(420, 260);
		timer.start();
		App.executor.execute(updater::checkUpdate);
	}

	@Override
	public void dispose() {
		timer.stop();
		super.dispose();
	}

	void install() {
		if (EventHandler.isWindows()) {
			App.executor.execute(Updater::installUpdate);
		} else if (EventHandler.isMac()) {
			updater.openUpdateFolder();
		} else {
			ScriptDialog scriptDialog = new ScriptDialog(this);
			scriptDialog.setLocationRelativeTo(this);
			scriptDialog.setVisible(true);
			updater.downloadInstallScript(scriptDialog, this);
		}
	}

	public void showUpdateDone() {
		installStarted = true;
		refreshProgress();
	}

	public void refreshProgress() {
		SwingUtilities.invokeLater(() -> {
			UpdateConfig config = updater.getUpdateConfig();
			String status;
			// The branches are tested in this order, so a started install outranks a download in
			// progress, and a finished download outranks a stale error message. An error in turn
			// outranks the still-checking text.
			if (installStarted) {
				status = "已启动安装程序";
			} else if (updater.isDownloadingUpdate()) {
				long length = updater.getCurrentDownloadContentLength();
				status = "正在下载 " + updater.getCurrentDownloadName();
				// The percentage is computed in long before the cast: for example, 512000 of
				// 2048000 bytes gives 25. A content length of zero or less shows 0 instead of
				// dividing.
				progressBar.setValue(length > 0 ? (int) (updater.getDownloadedBytes() * 100 / length) : 0);
			} else if (updater.isUpdateDownloaded()) {
				status = "更新已下载,可以安装";
				progressBar.setValue(100);
			} else if (updater.getErrorMessage() != null) {
				status = updater.getErrorMessage();
			} else if (!updater.isCheckSuccess()) {
				status = "正在检查更新...";
			} else if (updater.isUpdateNeeded()) {
				status = "发现新版本 " + config.getVersionName();
			} else {
				status = "已是最新版本";
			}
			statusLabel.setText(status);
			boolean newer = config != null && config.getVersionCode() > Updater.versionCode;
			messageArea.setText(newer ? config.getUpdateMessage() : "");
			downloadButton.setEnabled(!updater.isRunning() && updater.isCheckSuccess() && updater.isUpdateNeeded());
			installButton.setEnabled(!updater.isRunning() && updater.isUpdateDownloaded());
		});
	}

	public String getStatus() {
		return statusLabel.getText();
	}
}
