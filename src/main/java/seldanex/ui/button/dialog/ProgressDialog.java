package seldanex.ui.button.dialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * A small non-modal window telling what a long remote operation (listing, deleting) is doing.
 * Its methods may be called from any thread.
 */
@SuppressWarnings("serial")
public class ProgressDialog extends JDialog {
	JLabel label = new JLabel(" ");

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
	 * Sets the text and shows the window.
	 */
	public void showMessage(final String text) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				label.setText(text);
				if (!isVisible()) {
					ProgressDialog.super.setVisible(true);
				}
			}
		});
	}

	/**
	 * Shows or hides the window on the event thread, whatever thread calls it.
	 */
	@Override
	public void setVisible(final boolean visible) {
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
