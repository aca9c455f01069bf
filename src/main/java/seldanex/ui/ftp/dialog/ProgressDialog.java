package seldanex.ui.ftp.dialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * A small non-modal window telling what a long remote operation (listing, deleting) is doing.
 * Its methods may be called from any thread.
 */
@SuppressWarnings("serial")
public class ProgressDialog extends JDialog {
	JLabel label = new JLabel(" ");
	volatile boolean wanted;

	public ProgressDialog(Window owner) {
		super(owner, "请稍候", ModalityType.MODELESS);
		label.setBorder(BorderFactory.createEmptyBorder(10, 12, 10, 12));
		label.setPreferredSize(new Dimension(360, 40));
		getContentPane().add(label, BorderLayout.CENTER);
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		pack();
		setLocationRelativeTo(owner);
	}

	/**
	 * Sets the text and shows the window, unless it is hidden again within a moment (a quick
	 * operation shows no window).
	 */
	public void showMessage(final String text) {
		wanted = true;
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				label.setText(text);
				Timer timer = new Timer(300, e -> {
					if (wanted && !isVisible()) {
						ProgressDialog.super.setVisible(true);
					}
				});
				timer.setRepeats(false);
				timer.start();
			}
		});
	}

	/**
	 * Shows or hides the window on the event thread, whatever thread calls it.
	 */
	@Override
	public void setVisible(final boolean visible) {
		wanted = visible;
		if (SwingUtilities.isEventDispatchThread()) {
			super.setVisible(visible);
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					ProgressDialog.super.setVisible(visible);
				}
			});
		}
	}
}
