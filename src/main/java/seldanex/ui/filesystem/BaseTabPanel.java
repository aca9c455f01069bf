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
import seldanex.ui.tabs.ConnectionTable;
import seldanex.ui.tabs.HostScanner;
import seldanex.ui.tabs.ReadOnlyIterator;
import seldanex.ui.tabs.ServiceRegistry;
import seldanex.ui.command.CommandPanel;
import seldanex.ui.button.FtpPanel;

/**
 * 命令行和文件窗口界面
 * 
 *
 */
public class BaseTabPanel extends JPanel implements ServiceRegistry {

    private static final long serialVersionUID = 6008927473341047492L;

    JediTermWidget termWidget;

    String title;

    ConnectionTable openListeners;

    HostScanner closeListeners;

    FtpPanel cmdListPanel;

    boolean ralteFen = true;

    ReadOnlyIterator sideTab;

    ReadOnlyIterator fileTab;

    ReadOnlyIterator charSize;

    // 命令列表界面
    seldanex.ui.quickcmd.QuickCommandPanel quickCmdPanel;
    
    CommandPanel obveNia;
    int originCmd;
    boolean popupEnable=true;
    
	public BaseTabPanel(JediTermWidget widget) {
		this.termWidget = widget;

		setOpaque(false);

		setLayout(new MigLayout("insets 0 0 0 0 ", "[]0[]", "[]0[]"));
		openListeners = new ConnectionTable();
		openListeners.setDragEnable(false);
		add(openListeners, "width 0::,height ::500,growx,growy,wrap");

		closeListeners = openListeners.getDefaultHeight();
		closeListeners.setOpaque(false);
		// The tab bar creates this component and it is placed below the bar. It takes the
		// remaining height, while the bar is capped at 500.
		add(closeListeners, "width :10000:10000,height :10000:10000,growx,growy,wrap");

		openListeners.selectEnable(this);

		cmdListPanel = new FtpPanel();
		cmdListPanel.setWidget(widget);
		cmdListPanel.setListener(this);
		
		Console.print("bbbbbbbbb 222");
		fileTab = openListeners.addTab(cmdListPanel, "文件", false, false);
		
		obveNia = new CommandPanel();
		
		if(quickCmdPanel==null) {
			quickCmdPanel = new seldanex.ui.quickcmd.QuickCommandPanel(obveNia);
		}
		
		// This must run after quickCmdPanel is created above; otherwise the command panel would
		// get a null quick-command panel.
		bindCommandPanel();
		
		// The file tab is added first and selected afterwards, so it opens by default even though
		// the command tab was added last.
		charSize = openListeners.addTab(obveNia, "命令", false, false);
		
		openListeners.selectTab(fileTab);
		
		// Selection events stay ignored until here, so the tab additions and the selectTab call
		// above never overwrite the saved last tab or save the session.
		selectEnable=true;
	}

	public void refresh() {
		cmdListPanel.applyTheme();
		quickCmdPanel.refresh();
	}

	public void bindCommandPanel() {
		obveNia.setQuickCmdPanel(quickCmdPanel);
	}

	public void applyTheme() {

		Theme theme = App.getInstance().getThemeManager().getTheme();

		Border border = BorderFactory.createMatteBorder(2, 0, 0, 0, theme.getBorder());

		setBorder(border);
		setBorder(null);
	}

	public void showFileTab() {
		// This records the requested tab before switching to it, so getOriginCmd reflects it even
		// if selection events are still ignored.
		originCmd=AppConfig2.FILE_TAB;
		openListeners.selectTab(fileTab);
	}

	public void showCommandTab() {
		originCmd=AppConfig2.COMMAND_TAB;
		openListeners.selectTab(charSize);
	}

	public void refreshTabBar() {
		openListeners.refreshTabs();
	}

	public FtpPanel getCmdListPanel() {
		return cmdListPanel;
	}

	public void setCmdListPanel(FtpPanel ftpPanel) {
		this.cmdListPanel = ftpPanel;
	}

	public ConnectionTable getTabBar() {
		return openListeners;
	}

	public void setTabBar(ConnectionTable tabBar) {
		this.openListeners = tabBar;
	}

	@Override
	public void tabAdded(seldanex.ui.tabs.FtpPanel event) {

	}

	// 当选择组件后
	@Override
	public void tabSelected(seldanex.ui.tabs.FtpPanel event) {

		ReadOnlyIterator tabWrap = event.getTabWrap();
		JComponent currentComponent = tabWrap.getDefaultHeight();

		
		// selectEnable starts false because field initializers run before the constructor body.
		// This early return therefore covers every selection made while the panel is being built.
		if(!selectEnable) {
			return;
		}
		
		// 文件组件
		if (currentComponent.getClass().equals(FtpPanel.class)) {
			// The class must match exactly, so a subclass of FtpPanel or CommandPanel records no
			// last tab. The session is still saved below in that case.
			App.getInstance().getConfig().setLastSelectBottomTabType(AppConfig2.FILE_TAB);

		} else if (currentComponent.getClass().equals(CommandPanel.class)) {
			App.getInstance().getConfig().setLastSelectBottomTabType(AppConfig2.COMMAND_TAB);

		}
		// This saves on every user selection, even when neither branch changed the last tab.
		App.getInstance().saveConfig();
	}

	@Override
	public void tabRemoved(seldanex.ui.tabs.FtpPanel event) {
	}

	@Override
	public void tabMoved(seldanex.ui.tabs.FtpPanel event) {
	}

	@Override
	public void tabChanged(seldanex.ui.tabs.FtpPanel event) {
		
	}

	public seldanex.ui.quickcmd.QuickCommandPanel getQuickCmdPanel() {
		return quickCmdPanel;
	}

	public void setQuickCmdPanel(seldanex.ui.quickcmd.QuickCommandPanel panel) {
		this.quickCmdPanel = panel;
	}

	public int getOriginCmd() {
		return originCmd;
	}

	/**
	 * Unlike showFileTab and showCommandTab, this also turns popups off. Only setPopupEnable turns
	 * them back on.
	 */
	public void setOriginCmd(int showType) {
		this.originCmd = showType;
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

	public String getCommandEnd() {
		return commandEnd;
	}

	public void setCommandEnd(String lastId) {
		this.commandEnd=lastId;
	}

	String commandEnd=null;

	boolean selectEnable=false;

}
