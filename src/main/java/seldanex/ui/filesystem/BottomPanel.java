/*
 * Builds a bottom panel for a terminal widget with two tabs: a file tab holding an FtpPanel and a
 * command tab holding a CommandPanel linked to a quick-command panel. The constructor stacks the
 * tab bar above its content area, adds the file tab and then the command tab, selects the file
 * tab, and only then sets ready. After that, each tab selection stores the matching tab type in
 * the application config and saves it. showType, popupEnable and lastId are state that callers
 * read and write.
 */
package seldanex.ui.filesystem;

import com.jediterm.terminal.ui.JediTermWidget;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;

import net.miginfocom.swing.MigLayout;
import seldanex.App;
import seldanex.AppConfig2;
import seldanex.Console;
import seldanex.Theme;
import seldanex.ui.tabs.TabBar;
import seldanex.ui.tabs.TabContentPanel;
import seldanex.ui.tabs.TabWrap;
import seldanex.ui.tabs.TabListener;
import seldanex.ui.command.CommandPanel;
import seldanex.ui.ftp.FtpPanel;

/**
 * 命令行和文件窗口界面
 * 
 *
 */
public class BottomPanel extends JPanel implements TabListener {

    private static final long serialVersionUID = 6008927473341047492L;

    JediTermWidget termWidget;

    String title;

    TabBar tabBar;

    TabContentPanel tabContent;

    FtpPanel ftpPanel;

    boolean ralteFen = true;

    TabWrap sideTab;

    TabWrap fileTab;

    TabWrap commandTab;

    // 命令列表界面
    seldanex.ui.quickcmd.QuickCommandPanel quickCmdPanel;
    
    CommandPanel commandPanel;
    int showType;
    boolean popupEnable=true;
    
	public BottomPanel(JediTermWidget widget) {
		this.termWidget = widget;

		setOpaque(false);

		// Zero insets and zero column and row gaps make the bar and content sit flush, and the
		// "wrap" on each add places the content in the row below the bar.
		setLayout(new MigLayout("insets 0 0 0 0 ", "[]0[]", "[]0[]"));
		tabBar = new TabBar();
		tabBar.setDragEnable(false);
		// The bar may shrink to zero width and grows to at most 500 pixels high, while the content
		// row below takes the rest.
		add(tabBar, "width 0::,height ::500,growx,growy,wrap");

		tabContent = tabBar.getTabPanel();
		tabContent.setOpaque(false);
		add(tabContent, "width :10000:10000,height :10000:10000,growx,growy,wrap");

		tabBar.addTabListener(this);

		ftpPanel = new FtpPanel();
		// The FtpPanel receives both the terminal widget and a reference back to this panel.
		ftpPanel.setWidget(widget);
		ftpPanel.setBottomPanel(this);
		
		Console.print("bbbbbbbbb 222");
		fileTab = tabBar.addTab(ftpPanel, "文件", false, false);
		
		commandPanel = new CommandPanel();
		
		// The command panel must already exist here because the quick-command panel is built
		// around it.
		if(quickCmdPanel==null) {
			quickCmdPanel = new seldanex.ui.quickcmd.QuickCommandPanel(commandPanel);
		}
		
		// This links the command panel back to the quick-command panel, so each one holds the
		// other.
		bindCommandPanel();
		
		commandTab = tabBar.addTab(commandPanel, "命令", false, false);
		
		// This selection happens before ready is set, so it does not write the config.
		tabBar.selectTab(fileTab);
		
		ready=true;
	}

	/**
	 * This method uses both panels built in the constructor, so it may only be called after
	 * construction.
	 */
	public void refresh() {
		ftpPanel.applyTheme();
		quickCmdPanel.refresh();
	}

	public void bindCommandPanel() {
		commandPanel.setQuickCmdPanel(quickCmdPanel);
	}

	public void applyTheme() {

		Theme theme = App.getInstance().getThemeManager().getTheme();

		Border border = BorderFactory.createMatteBorder(2, 0, 0, 0, theme.getBorder());

		setBorder(border);
		setBorder(null);
	}

	public void showFileTab() {
		// This records the requested tab before switching to it, so getShowType reflects it even
		// if selection events are still ignored.
		showType=AppConfig2.FILE_TAB;
		tabBar.selectTab(fileTab);
	}

	public void showCommandTab() {
		showType=AppConfig2.COMMAND_TAB;
		tabBar.selectTab(commandTab);
	}

	public void refreshTabBar() {
		tabBar.refreshTabs();
	}

	public FtpPanel getFtpPanel() {
		return ftpPanel;
	}

	public void setFtpPanel(FtpPanel ftpPanel) {
		this.ftpPanel = ftpPanel;
	}

	public TabBar getTabBar() {
		return tabBar;
	}

	public void setTabBar(TabBar tabBar) {
		this.tabBar = tabBar;
	}

	@Override
	public void tabAdded(seldanex.ui.tabs.TabEvent event) {

	}

	// 当选择组件后
	@Override
	public void tabSelected(seldanex.ui.tabs.TabEvent event) {

		TabWrap tabWrap = event.getTabWrap();
		JComponent currentComponent = tabWrap.getWrapComponent();

		
		// ready starts false because field initializers run before the constructor body.
		// This early return therefore covers every selection made while the panel is being built.
		if(!ready) {
			return;
		}
		
		// 文件组件
		if (currentComponent.getClass().equals(FtpPanel.class)) {
			App.getInstance().getConfig().setLastSelectBottomTabType(AppConfig2.FILE_TAB);

		} else if (currentComponent.getClass().equals(CommandPanel.class)) {
			App.getInstance().getConfig().setLastSelectBottomTabType(AppConfig2.COMMAND_TAB);

		}
		// The save runs on every selection after construction, even when the tab type is already
		// the stored one.
		App.getInstance().saveConfig();
	}

	@Override
	public void tabRemoved(seldanex.ui.tabs.TabEvent event) {
	}

	@Override
	public void tabMoved(seldanex.ui.tabs.TabEvent event) {
	}

	@Override
	public void tabChanged(seldanex.ui.tabs.TabEvent event) {
		
	}

	public seldanex.ui.quickcmd.QuickCommandPanel getQuickCmdPanel() {
		return quickCmdPanel;
	}

	public void setQuickCmdPanel(seldanex.ui.quickcmd.QuickCommandPanel panel) {
		this.quickCmdPanel = panel;
	}

	public int getShowType() {
		return showType;
	}

	/**
	 * Unlike a plain setter, this also turns popups off until setPopupEnable(true) is called.
	 */
	public void setShowType(int showType) {
		this.showType = showType;
		popupEnable=false;
	}

	public boolean isPopupEnable() {
		return popupEnable;
	}

	public void setPopupEnable(boolean isNew) {
		this.popupEnable = isNew;
	}

	public JediTermWidget getWidget() {
		return termWidget;
	}

	public void setWidget(JediTermWidget widget) {
		this.termWidget = widget;
	}

	public String getLastId() {
		return lastId;
	}

	public void setLastId(String lastId) {
		this.lastId=lastId;
	}

	/**
	 * lastId starts as null and is only stored and returned by its getter and setter.
	 */
	String lastId=null;

	boolean ready=false;

}
