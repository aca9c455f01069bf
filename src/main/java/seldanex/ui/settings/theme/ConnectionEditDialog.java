package seldanex.ui.settings.theme;

import java.awt.Toolkit;

import javax.swing.JDialog;

import seldanex.ui.settings.colors.ConnectionTable;

public class ConnectionEditDialog extends JDialog {

	private static final long serialVersionUID = 4102318571796265429L;

	public ConnectionEditDialog() {
		// Modal, so setVisible(true) blocks the calling thread until hideDialog runs.
		setModal(true);

		ConnectionTable loadingPanel = new ConnectionTable();

		setContentPane(loadingPanel);
		setIconImage(Toolkit.getDefaultToolkit().getImage("./img/logo.png"));

	}

	public void showDialog() {
		// Size and centering are set on each show, so the dialog reopens in the same place.
		setSize(300, 150);
		setLocationRelativeTo(null);

		setVisible(true);
	}

	public void hideDialog() {
		setVisible(false);
	}
}
