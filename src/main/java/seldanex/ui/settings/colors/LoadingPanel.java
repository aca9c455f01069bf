package seldanex.ui.settings.colors;

import javax.swing.JLabel;
import javax.swing.JPanel;

import seldanex.AppFonts;
import net.miginfocom.swing.MigLayout;

/**
 * 生成终端背景期间显示的等待提示面板
 */
public class LoadingPanel  extends JPanel{

	/**
	 * Insets give a larger bottom margin and centre the label.
	 */
	public LoadingPanel(){
		setLayout(new MigLayout("insets 10 10 20 10,align center,aligny center","[]","[]"));
		
		JLabel label = new JLabel("正在生成终端背景,请等待...");
		label.setFont(AppFonts.defaultFont);
		add(label,"");
	}
}
