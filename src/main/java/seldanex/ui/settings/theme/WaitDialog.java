/*
 * Modal dialog showing a LoadingPanel, resized to 300 by 150 and centred on screen each time it is
 * shown.
 */
package seldanex.ui.settings.theme;

import java.awt.Toolkit;

import javax.swing.JDialog;

import seldanex.ui.settings.colors.LoadingPanel;

public class WaitDialog extends JDialog {

	private static final long serialVersionUID = 4102318571796265429L;

	public WaitDialog() {
		setModal(true);

		LoadingPanel loadingPanel = new LoadingPanel();

		setContentPane(loadingPanel);
		// The icon path is relative, so it resolves against the process working directory.
		setIconImage(Toolkit.getDefaultToolkit().getImage("./img/logo.png"));

	}

	public void showDialog() {
		setSize(300, 150);
		setLocationRelativeTo(null);

		setVisible(true);
	}

	public void hideDialog() {
		setVisible(false);
	}
}
