package seldanex.ui.settings;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JTabbedPane;

/**
 * The program's settings window: general, background image and hotkeys, one page a tab. Each page
 * saves its changes itself.
 */
public class SettingsDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	final JTabbedPane tabs = new JTabbedPane();

	public SettingsDialog(Window owner) {
		super(owner, "设置");
		addPage("常规", new seldanex.ui.settings.general.GeneralSettingsPanel());
		addPage("背景图片", new seldanex.ui.settings.background.BackgroundSettingsPanel());
		addPage("快捷键", new seldanex.ui.settings.proxy.HotkeyPanel());
		add(tabs);
		setSize(560, 480);
		setLocationRelativeTo(owner);
		setVisible(true);
	}

	void addPage(String title, SettingsPage page) {
		SettingsTab tab = page.createPanel();
		if (tab.isEnabled()) {
			tabs.addTab(title, tab.getPanel());
		}
	}

	public JTabbedPane getTabs() {
		return tabs;
	}
}
