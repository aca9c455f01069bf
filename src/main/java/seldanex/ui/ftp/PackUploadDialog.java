/*
 * Packs chosen local files into one gzip tar with the local tar program, queues the pack for
 * upload to a remote directory, and once the transfer finishes unpacks it there with a remote
 * shell command. The progress window from ProgressDialog covers only the local packing step. The
 * transfer listener then removes the local pack on success or failure, and the remote command
 * removes the uploaded pack after unpacking.
 */
package seldanex.ui.ftp;

import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JOptionPane;

import seldanex.App;
import seldanex.AppUtil;
import seldanex.ftp.TransferTask;
import seldanex.ui.ftp.dialog.ProgressDialog;

/**
 * Uploads local files packed as one tar.gz, which the server's tar unpacks into the target
 * directory.
 */
public class PackUploadDialog extends ProgressDialog {
	private static final long serialVersionUID = 1L;

	FtpPanel panel;

	public PackUploadDialog(Window owner, FtpPanel panel) {
		super(owner);
		this.panel = panel;
	}

	/**
	 * Packs the files with the local tar into savePath, uploads the pack into dstBaseDir, unpacks
	 * it there and removes both packs.
	 */
	public void packAndUpload(ArrayList<File> files, String srcBaseDir, String dstBaseDir, String savePath) {
		showMessage("打包 " + savePath);
		ArrayList<String> command = new ArrayList<>();
		command.add("tar");
		command.add("-czf");
		command.add(savePath);
		// Each file gets its own -C with its parent folder, so it is stored by bare name. Files
		// from different folders therefore all unpack side by side in dstBaseDir.
		for (File file : files) {
			command.add("-C");
			command.add(file.getAbsoluteFile().getParent());
			command.add(file.getName());
		}
		try {
			// Merging stderr into stdout leaves one stream to drain. Reading it fully before
			// waitFor means a chatty tar cannot fill its pipe and hang. On a non-zero exit the
			// text it printed becomes the error message.
			Process tar = new ProcessBuilder(command).redirectErrorStream(true).start();
			String output = new String(tar.getInputStream().readAllBytes());
			if (tar.waitFor() != 0) {
				throw new IOException(output);
			}
		} catch (Exception e) {
			setVisible(false);
			JOptionPane.showMessageDialog(panel, "打包失败!\n" + e.getMessage());
			return;
		}
		setVisible(false);
		// With dstBaseDir "/srv" and savePath "/tmp/up.tar.gz", this names the remote pack
		// "/srv/up.tar.gz".
		String remotePack = AppUtil.normalizePath(dstBaseDir + "/" + AppUtil.getFileName(savePath));
		TransferTask task = new TransferTask(panel.getFtpClientTrans(), panel.getServerConfig(), new File(savePath).getParent(),
				dstBaseDir, savePath, remotePack, false);
		task.setSize(new File(savePath).length());
		// The local pack is removed on FINISHED or FAILED. Only FINISHED goes on to the remote
		// unpack, which removes the remote pack only if tar succeeds, and then reloads the
		// listing.
		task.addListener(event -> {
			if (event.getType() == TransferTask.Event.FINISHED || event.getType() == TransferTask.Event.FAILED) {
				new File(savePath).delete();
			}
			if (event.getType() == TransferTask.Event.FINISHED) {
				try {
					panel.getFtpClient().exec("cd " + quote(dstBaseDir) + " && tar -xzf " + quote(remotePack) + " && rm -f " + quote(remotePack));
				} catch (Exception e) {
					e.printStackTrace();
					JOptionPane.showMessageDialog(panel, "解压失败!\n" + e.getMessage());
				}
				panel.refresh();
			}
		});
		App.getInstance().getTransferQueue().add(task);
	}

	/**
	 * Quotes a value for a POSIX shell by wrapping it in single quotes and turning each inner
	 * quote into '\''. For example, it's becomes 'it'\''s'.
	 */
	static String quote(String value) {
		return "'" + value.replace("'", "'\\''") + "'";
	}
}
