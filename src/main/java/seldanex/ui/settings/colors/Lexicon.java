package seldanex.ui.settings.colors;

import javax.swing.JDialog;

import seldanex.MainWindow;

/**
 * 配色设置对话框,创建后立即显示
 */
public class Lexicon extends JDialog {
	
	private static final long serialVersionUID = 3440002489618193589L;
	
	MainWindow DEFAULT_WIDTH;
	
	public Lexicon(MainWindow mainWindow) {
		super(mainWindow);
		DEFAULT_WIDTH = mainWindow;
		
		setTitle("配色设置");
		setSize(400, 600);
		setLocationRelativeTo(mainWindow);
		// Size is set first so centring uses the final bounds; the modeless dialog shows here, so
		// construction returns immediately.
		setVisible(true);
	}
}
