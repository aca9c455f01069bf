/*
 * Shows one direction of a speed test as a bold title beside a larger rate label, with a small
 * detail line below. setMonitorData rewrites both labels from a SpeedTestState snapshot.
 */
package seldanex.ui.speedtest;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import seldanex.AppFonts;
import seldanex.AppUtil;
import seldanex.ServerConfig;

/**
 * Shows one direction of a speed test: its rate and how much went through.
 */
public class SpeedPanel extends JPanel {
	private static final long serialVersionUID = 1L;
	final JLabel speedLabel = new JLabel("测速中 ...");
	final JLabel detailLabel = new JLabel(" ");

	public SpeedPanel(ServerConfig config, boolean upload) {
		setLayout(new MigLayout("insets 10 15 10 15", "[60!]10[200::]", "[]4[]"));
		JLabel title = new JLabel(upload ? "上传" : "下载");
		title.setFont(AppFonts.boldFont);
		add(title);
		speedLabel.setFont(AppFonts.boldFont.deriveFont(16f));
		add(speedLabel, "wrap");
		// The empty label fills the first column, so the detail line sits under the rate.
		add(new JLabel());
		detailLabel.setFont(AppFonts.smallFont);
		add(detailLabel);
	}

	public void setMonitorData(SpeedTestState data) {
		// May be called from a tester thread, so the label changes are posted to the event
		// dispatch thread.
		SwingUtilities.invokeLater(() -> {
			if (data.error != null) {
				// An error replaces the rate entirely.
				speedLabel.setText("失败: " + data.error);
			} else {
				speedLabel.setText(AppUtil.formatSize(data.speed) + "/s" + (data.finished ? "" : " ..."));
			}
			// elapsed is in milliseconds, so 2500 shows as 2.5s.
			detailLabel.setText(AppUtil.formatSize(data.bytes) + " / " + data.elapsed / 1000.0 + "s");
		});
	}

	public String getSpeedText() {
		return speedLabel.getText();
	}
}
