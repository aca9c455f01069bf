/*
 * Builds a settings page of checkboxes, each bound to one boolean in the app-wide config. A click
 * writes the new value and saves the config at once, instead of waiting for the page's save hooks,
 * which do nothing here. Two boxes are added only on some platforms, but their listeners are still
 * attached. The autorun box also calls AppUtil.updateAutoStart after saving.
 */
package seldanex.ui.settings.general;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

import net.miginfocom.swing.MigLayout;

import seldanex.App;
import seldanex.ServerConfig;
import seldanex.EventHandler;
import seldanex.AppUtil;
import seldanex.ui.settings.SettingsPage;
import seldanex.ui.settings.SaveResult;

public class GeneralSettingsPanel extends SettingsPage {
	private static final long serialVersionUID = 6709273463011486375L;

	public GeneralSettingsPanel() {
		setLayout(new MigLayout("insets 10 10 10 10","[]","[][]"));
		// The initial state is read once, at construction, so the box does not follow later
		// changes made to the config elsewhere.
		final JCheckBox cbS = new JCheckBox("自动选中标签", App.getInstance().getConfig().isAutoSelectTab());
		add(cbS,"wrap");
		cbS.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				boolean b = cbS.isSelected();
				App.getInstance().getConfig().setAutoSelectTab(b);
				App.getInstance().saveConfig();
			}
		});
		// On platforms other than Windows or Linux this box is created but never added, so its
		// listener cannot fire there.
		final JCheckBox cbC = new JCheckBox("关闭后最小化到托盘", App.getInstance().getConfig().isCloseToTray());
		// the tray option is only shown on platforms that support it
		if(EventHandler.isWindows()||EventHandler.isLinux()) {
			add(cbC, "wrap");
		}
		cbC.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				boolean cb = cbC.isSelected();
				App.getInstance().getConfig().setCloseToTray(cb);
				App.getInstance().saveConfig();
			}
		});
		final JCheckBox cbCF = new JCheckBox("关闭窗口前确认", App.getInstance().getConfig().isConfirmClose());
		add(cbCF, "wrap");
		cbCF.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				boolean cb = cbCF.isSelected();
				App.getInstance().getConfig().setConfirmClose(cb);
				App.getInstance().saveConfig();
			}
		});
		final JCheckBox cb = new JCheckBox("开机启动", App.getInstance().getConfig().isAutoRun());
		// Only Windows shows this box.
		if(EventHandler.isWindows()) {
			add(cb, "wrap");
		}
		cb.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				boolean autoRun = cb.isSelected();
				App.getInstance().getConfig().setAutoRun(autoRun);
				App.getInstance().saveConfig();
				// Runs after the setter and save, so the new value is already in the config when
				// this is called.
				AppUtil.updateAutoStart();
			}
		});
	}

	/**
	 * Left empty because every checkbox writes and saves the global config itself; the
	 * ServerConfig passed in is never touched.
	 */
	@Override
	public void saveTo(ServerConfig oldValue) {}

	@Override
	public void fillFields(ServerConfig value) {}

	@Override
	public SaveResult validateInput() {
		return null;
	}
}
