package seldanex.ui.button;

import java.util.ArrayList;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import seldanex.App;
import seldanex.FtpModule;
import seldanex.ui.ConfigHolder;
import seldanex.ui.TerminalTabPanel;

public class FtpPanel extends TerminalTabPanel implements FtpModule.FtpListener {
	String testButton;
	public void refreshListing() {
		// The listing is fetched in the background; the view is updated on the event thread.
		App.taskQueue.enqueue(new Runnable() {
			String errorMessage = null;
			@Override
			public void run() {
				commandButton.setEnabled(false);
				FtpModule.FtpClient ftpClient = FtpPanel.this.ftpClient;
				String path = testButton;
				try {
					ConfigHolder listing = ftpClient.listDirectory(path);
					// invokeAndWait blocks this task until the listing is shown, so the button is
					// re-enabled only after the view updates.
					SwingUtilities.invokeAndWait(new Runnable() {
						@Override
						public void run() {
							FtpPanel.this.listingPanel.showListing(listing);
						}
					});
				}
				catch (Exception e1) {
					e1.printStackTrace();
					errorMessage = "刷新失败!\n" + e1;
				}
				// Set only when listing or display threw; the modal dialog delays re-enabling the
				// button until closed.
				if (errorMessage != null)
				{
					JOptionPane.showMessageDialog(FtpPanel.this, errorMessage);
				}
				commandButton.setEnabled(true);
			}
		});
	}
	public void showDirectory(ConfigHolder dir)
	{
		// Passes the directory as a one-element list.
		ArrayList<Object> fileList = new ArrayList<Object>();
		fileList.add(dir);
		showFileList(fileList);
	}
}
