/*
 * Holds the user settings in one object: window and panel geometry, fonts and theme, recent-path
 * lists, command-sending options, quick command groups, proxy and key lists, and a hotkey table
 * keyed by action id. Most members are plain getter and setter pairs over package-private fields,
 * with defaults set where the fields are declared. The constructor fills the hotkey table with
 * per-platform defaults. setHotkey(int, KeyStroke) can only rebind ids already in that table. The
 * quick command helpers search and remove inside the group list in place, and the collection
 * getters return the live lists and map rather than copies, so a caller's edits change this object
 * directly.
 */
package seldanex;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.KeyStroke;

import seldanex.key.SecretKeyItem;
import seldanex.keybind.HotkeyConfig;
import seldanex.proxy.ProxyConfig;
import seldanex.ui.quickcmd.QuickCommandGroup;
import seldanex.ui.quickcmd.QuickCommand;
import seldanex.ui.panel.recent.RecentItemList;

public class AppConfig2 {
	String lastSelectKeyPath;//上次选中的路径
	RecentList recentDownloadPathList = new RecentList();
	RecentList recentDetectPathList = new RecentList();
	/**
	 * Returned by getRecentList, the only accessor for it; with no setter, it keeps the instance
	 * created here.
	 */
	RecentList recentPathList = new RecentList();
	RecentItemList recentItemList = new RecentItemList();
	RecentItemList recentFileList = new RecentItemList();
	RecentItemList recentTerminalPathList = new RecentItemList();
	String downloadPath;//下载目录
	String uploadPath;
	String theme = "Default";
	boolean windowMaximized;
	java.awt.Rectangle windowBounds;//窗口区域
	int leftSideWidth = 138;//左侧导航宽度
	int leftSideBottomHeight = 140;//左侧底部高度
	int centerBottomHeight = 250;//中央底部高度
	int commandDividerLocation = 600;//命令分割线位置
	/**
	 * enFontName starts as an empty string while cnFontName starts as null, so readers of the two
	 * font names must handle both an empty value and a missing one.
	 */
	String enFontName = "";
	String cnFontName;
	String textEditorPath;//文本编辑器路径
	int fontSize = 12;//字体大小
	int selectTab1;
	ArrayList<String> notTextFileExtensionNames = new ArrayList<String>();

	boolean closeToTray = false;
	boolean autoRun = false;//自动运行
	boolean autoSelectTab = true;
	private String userName = "";
	private String passwordMd5 = "";//密码md5
	boolean commandPromptEnable = false;
	boolean showSidebar = true;//是否显示侧边栏

	ArrayList<QuickCommandGroup> quickCommandGroups = new ArrayList<QuickCommandGroup>();//快捷命令组
	String selectedCmdGroup = "";//选中的命令组

	int editorType = 0;

	java.awt.Rectangle editorWindowBounds;//编辑器窗口区域
	ArrayList<ProxyConfig> proxyConfigList = new ArrayList<ProxyConfig>();//代理配置列表
	ArrayList<SecretKeyItem> secretKeyList = new ArrayList<SecretKeyItem>();//密钥列表
	/**
	 * Maps an action id from Constants to its binding. initHotkeys fills it during construction,
	 * and setHotkey(int, KeyStroke) depends on the id already being a key here.
	 */
	HashMap<Integer, HotkeyConfig> hotkeyConfigTable = new HashMap<Integer, HotkeyConfig>();//快捷键配置表

	String selectNetInterface;//网络接口选择
	boolean packTrans = false;

	/**
	 * MODE_CURRENT and MODE_ALL are the values stored in sendCommandTo1 and sendCommandTo2, which
	 * are exposed as getTargetScope and getQuickCmdTargetScope; both start as MODE_CURRENT.
	 */
	public static int MODE_CURRENT = 1;
	public static int MODE_ALL = 2;
	int sendCommandTo1 = MODE_CURRENT;
	int sendCommandTo2 = MODE_CURRENT;

	/**
	 * ENTER and CTRL_ENTER are the values held in sendCommandKey, which is read and written
	 * through getSendMode and setSendMode.
	 */
	public static int ENTER = 1;
	public static int CTRL_ENTER = 2;
	int sendCommandKey = ENTER;//发送命令快捷键

	boolean cleanAfterSendCommand = true;//发送命令后自动清空
	boolean ignoreBlankLine = true;// 是否忽略空行
	boolean appendCR = true;

	/**
	 * FILE_TAB and COMMAND_TAB are the values kept in lastSelectBottomTabType.
	 */
	public static int FILE_TAB = 1;
	public static int COMMAND_TAB = 2;
	int lastSelectBottomTabType = FILE_TAB;//记录上次底部选中的tab项

	/**
	 * The middle-button default reuses the Constants id TERMINAL_PASTE_KEY, the same id under
	 * which initHotkeys registers the paste hotkey.
	 */
	int terminalCenterButtonClickAction = Constants.TERMINAL_PASTE_KEY;
	int terminalRightButtonClickAction = Constants.DEFAULT_RIGHT_CLICK_ACTION;

	public static int BOTTOM_BAR_SHOW_TYPE_1 = 1;
	public static int BOTTOM_BAR_SHOW_TYPE_2 = 2;
	/**
	 * This field is public and also has accessors, so it can be changed either directly or through
	 * setBottomBarShowType.
	 */
	public int bottomBarShowType = BOTTOM_BAR_SHOW_TYPE_1;

	public static int CONNECTION_FILTER_1 = 1;
	public static int CONNECTION_FILTER_2 = 2;
	public static int CONNECTION_FILTER_3 = 3;
	public static int CONNECTION_FILTER_4 = 4;
	public static int CONNECTION_FILTER_5 = 5;
	public static int CONNECTION_FILTER_6 = 6;
	/**
	 * Holds one of the six CONNECTION_FILTER codes, 1 through 6. setConnectionFilter does not
	 * check the range, so any int is stored.
	 */
	public int connectionFilter = CONNECTION_FILTER_1;

	String connExportPath;
	String connImportPath;
	boolean commandInputFullPath = true;// 命令输入框显示完整路径
	boolean commandInputCleanSend = true;// 发送后清空命令输入框

	public static int CACHE_EXPIRE_TIME_1 = 1;
	public static int CACHE_EXPIRE_TIME_3 = 3;
	public static int CACHE_EXPIRE_TIME_10 = 10;
	/**
	 * Holds one of the codes 1, 3 or 10 and defaults to 3. The setter accepts any int, not only
	 * these constants.
	 */
	int commandInputCacheExpireTime = CACHE_EXPIRE_TIME_3;// 命令缓存过期时间

	boolean showTerminalHelp = true;//是否显示终端帮助
	boolean closeWindowAfterConnect = true;
	boolean confirmClose = true;// 关闭确认
	/**
	 * Separate from centerBottomHeight; the two heights are stored and exposed independently.
	 */
	int bottomHeight = 200;
	boolean bgImgEnable = true;//背景图片功能开关
	/**
	 * 当前选中的背景图片 比如 bg1.jpg
	 */
	String bgImgName = "bg1.jpg";
	/**
	 * 背景图片模糊程度
	 */
	int bgImgBlurLevel = 4;

	/**
	 * Background image paths, kept apart from the download, detect and general path lists above.
	 */
	RecentList recentBgImgList = new RecentList();
	String lastSelectBgImgPath;
	private String sn = "";

	/**
	 * Runs initHotkeys so that every new instance starts with a complete default hotkey table.
	 * This table is what setHotkey(int, KeyStroke) later updates.
	 */
	public AppConfig2() {
		initHotkeys();
	}

	/**
	 * 快捷键初始化
	 */
	void initHotkeys() {
		// ckey is the shared modifier for most bindings: Alt by default, or Meta (the Command key)
		// when EventHandler reports a Mac.
		int ckey = KeyEvent.ALT_DOWN_MASK;
		boolean isMac = EventHandler.isMac();
		if (isMac) {
			ckey = KeyEvent.META_DOWN_MASK;
		}
		// On a Mac, copy, paste and find use ckey, for example Command+C. Elsewhere they use
		// Ctrl+Shift instead of Alt, so copy becomes Ctrl+Shift+C rather than Alt+C.
		if(EventHandler.isMac()) {
			setHotkey(Constants.TERMINAL_COPY_KEY, "终端 - 复制", ckey, KeyEvent.VK_C);		
			setHotkey(Constants.TERMINAL_PASTE_KEY, "终端 - 粘贴", ckey, KeyEvent.VK_V);	
			setHotkey(Constants.TERMINAL_FIND_KEY, "终端 - 查找", ckey, KeyEvent.VK_F);	
		}else {
			setHotkey(Constants.TERMINAL_COPY_KEY, "终端 - 复制", KeyEvent.CTRL_DOWN_MASK | KeyEvent.SHIFT_DOWN_MASK, KeyEvent.VK_C);		
			setHotkey(Constants.TERMINAL_PASTE_KEY, "终端 - 粘贴", KeyEvent.CTRL_DOWN_MASK | KeyEvent.SHIFT_DOWN_MASK, KeyEvent.VK_V);	
			setHotkey(Constants.TERMINAL_FIND_KEY, "终端 - 查找", KeyEvent.CTRL_DOWN_MASK | KeyEvent.SHIFT_DOWN_MASK, KeyEvent.VK_F);	
		}
		setHotkey(Constants.TERMINAL_FULL_SCREEN_KEY, "终端 - 全屏", ckey, KeyEvent.VK_ENTER);	
		// A modifier mask of 0 binds reconnect to Enter pressed with no modifier key.
		setHotkey(Constants.TERMINAL_RECONNECT_KEY, "终端 - 重连", 0, KeyEvent.VK_ENTER);	
		// With ckey, zoom in is Alt+= on Windows or Linux and Command+= on a Mac; the same pattern
		// applies to the remaining bindings below.
		setHotkey(Constants.TERMINAL_ZOOM_KEY, "终端 - 放大", ckey,  KeyEvent.VK_EQUALS);	
		setHotkey(Constants.TERMINAL_ZOOM_OUT_KEY, "终端 - 缩小", ckey,  KeyEvent.VK_MINUS);	
		setHotkey(Constants.TERMINAL_ZOOM_RESET_KEY, "终端 - 缩放重置", ckey,  KeyEvent.VK_0);	
		setHotkey(Constants.PREV_TAB, "上一标签", ckey,  KeyEvent.VK_OPEN_BRACKET);	
		setHotkey(Constants.NEXT_TAB, "下一标签", ckey,  KeyEvent.VK_CLOSE_BRACKET);	
		setHotkey(Constants.CLOSE_TAB, "关闭标签", ckey,  KeyEvent.VK_Q);	
		setHotkey(Constants.CONN_MANAGER, "连接管理器", ckey,  KeyEvent.VK_A);	
	}


	/**
	 * Returns null for any id that was never put into the table, whether by initHotkeys or through
	 * setHotkeyConfigTable.
	 */
	public HotkeyConfig getHotkeyConfig(int id) {
		return hotkeyConfigTable.get(id);
	}
	/**
	 * HashMap.put replaces any earlier entry with the same id, so calling this again for an id
	 * resets its name and key binding together.
	 */
	private void setHotkey(int id, String name, int modifiers, int keyCode) {
		HotkeyConfig hotkeyConfig = new HotkeyConfig(id, name, modifiers, keyCode);
		hotkeyConfigTable.put(id, hotkeyConfig);
	}
	/**
	 * Precondition: id must already be in hotkeyConfigTable, or get returns null and the first
	 * setter call throws NullPointerException. The display name is kept; only the key code, the
	 * modifiers and the stored KeyStroke change.
	 */
	public void setHotkey(int id, KeyStroke keyStroke) {
		HotkeyConfig hotkeyConfig = hotkeyConfigTable.get(id);
		hotkeyConfig.setKeyCode(keyStroke.getKeyCode());
		hotkeyConfig.setModifiers(keyStroke.getModifiers());
		hotkeyConfig.setKeyStroke(keyStroke);
	}
	public String getLastSelectKeyPath() {
		return lastSelectKeyPath;
	}
	public void setLastSelectKeyPath(String lastSelectKeyPath) {
		this.lastSelectKeyPath = lastSelectKeyPath;
	}
	public RecentList getRecentDownloadPathList() {
		return recentDownloadPathList;
	}
	public void setRecentDownloadPathList(RecentList recentDownloadPathList) {
		this.recentDownloadPathList = recentDownloadPathList;
	}
	public String getDownloadPath() {
		return downloadPath;
	}
	public void setDownloadPath(String downloadPath) {
		this.downloadPath = downloadPath;
	}
	/**
	 * Returns recentPathList, the general recent-path list.
	 */
	public RecentList getRecentList() {
		return recentPathList;
	}
	public String getUploadPath() {
		return uploadPath;
	}
	public void setUploadPath(String uploadPath) {
		this.uploadPath = uploadPath;
	}
	public RecentItemList getRecentItemList() {
		return recentItemList;
	}
	public void setRecentItemList(RecentItemList recentItemList) {
		this.recentItemList = recentItemList;
	}
	public String getTheme() {
		return theme;
	}
	public void setTheme(String theme) {
		this.theme = theme;
	}
	public boolean isWindowMaximized() {
		return windowMaximized;
	}
	public void setWindowMaximized(boolean windowMaxmized) {
		this.windowMaximized = windowMaxmized;
	}
	public java.awt.Rectangle getWindowBounds() {
		return windowBounds;
	}
	public void setWindowBounds(java.awt.Rectangle windowBounds) {
		this.windowBounds = windowBounds;
	}
	public int getLeftSideWidth() {
		return leftSideWidth;
	}
	public void setLeftSideWidth(int leftSideWidth) {
		this.leftSideWidth = leftSideWidth;
	}
	public int getLeftSideBottomHeight() {
		return leftSideBottomHeight;
	}
	public void setLeftSideBottomHeight(int leftSideBottomHeight) {
		this.leftSideBottomHeight = leftSideBottomHeight;
	}
	public int getCenterBottomHeight() {
		return centerBottomHeight;
	}
	public void setCenterBottomHeight(int centerBottomHeight) {
		this.centerBottomHeight = centerBottomHeight;
	}
	public String getEnFontName() {
		return enFontName;
	}
	public void setEnFontName(String enFontName) {
		this.enFontName = enFontName;
	}
	public String getCnFontName() {
		return cnFontName;
	}
	public void setCnFontName(String cnFontName) {
		this.cnFontName = cnFontName;
	}
	public int getFontSize() {
		return fontSize;
	}
	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}
	public String getTextEditorPath() {
		return textEditorPath;
	}
	public void setTextEditorPath(String textEditorPath) {
		this.textEditorPath = textEditorPath;
	}
	/**
	 * Returns the live list, so adding or removing extensions through it changes this config
	 * directly.
	 */
	public ArrayList<String> getNotTextFileExtensionNames() {
		return notTextFileExtensionNames;
	}
	public void setNotTextFileExtensionNames(ArrayList<String> notTextFileExtensionNames) {
		this.notTextFileExtensionNames = notTextFileExtensionNames;
	}
	public RecentItemList getRecentFileList() {
		return recentFileList;
	}
	public void setRecentFileList(RecentItemList recentFileList) {
		this.recentFileList = recentFileList;
	}
	public int getSelectTab1() {
		return selectTab1;
	}
	public void setSelectTab1(int selectTab1) {
		this.selectTab1 = selectTab1;
	}
	public boolean isCloseToTray() {
		boolean b = false;
		if(!EventHandler.isWindows() && !EventHandler.isMac()) {
			b = false;
		} else {
			b = closeToTray;
		}
		return closeToTray;
	}
	public void setCloseToTray(boolean closeToTray) {
		this.closeToTray = closeToTray;
	}
	public boolean isAutoRun() {
		return autoRun;
	}
	public void setAutoRun(boolean autoRun) {
		this.autoRun = autoRun;
	}
	public boolean isAutoSelectTab() {
		return autoSelectTab;
	}
	public void setAutoSelectTab(boolean autoSelectTab) {
		this.autoSelectTab = autoSelectTab;
	}
	public RecentList getRecentDetectPathList() {
		return recentDetectPathList;
	}
	public void setRecentDetectPathList(RecentList recentDetectPathList) {
		this.recentDetectPathList = recentDetectPathList;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getPasswordMd5() {
		return passwordMd5;
	}
	public void setPasswordMd5(String passwordMd5) {
		this.passwordMd5 = passwordMd5;
	}
	public boolean isCommandPromptEnable() {
		return false;
	}
	public void setCommandPromptEnable(boolean command_prompt_enable) {
		this.commandPromptEnable = command_prompt_enable;
	}
	/**
	 * The default group is created lazily, only when this method finds the list empty. findGroup,
	 * getGroup, getCommand and the remove methods read the field directly, so they see no default
	 * group until this getter has run once. If the list is later emptied, the next call adds the
	 * default group again.
	 */
	public ArrayList<QuickCommandGroup> getQuickCommandGroups() {
		// the default folder, id "0", is always there
		if (quickCommandGroups.isEmpty()) {
			QuickCommandGroup group = new QuickCommandGroup();
			group.setId("0");
			group.setName("默认");
			quickCommandGroups.add(group);
		}
		return quickCommandGroups;
	}
	/**
	 * Linear scan that returns the first group whose name equals the argument, or null if none
	 * does. The comparison calls getName() on each group, so a group with a null name throws.
	 */
	public QuickCommandGroup findGroup(String name) {
		QuickCommandGroup group = null;
		for(QuickCommandGroup g : quickCommandGroups) {
			if(g.getName().equals(name)) {
				group = g;
				break;
			}
		}
		return group;
	}
	/**
	 * Same scan as findGroup, but matching on id. It returns the first match or null.
	 */
	public QuickCommandGroup getGroup(String id) {
		QuickCommandGroup group = null;
		for(QuickCommandGroup gp : quickCommandGroups) {
			if(gp.getId().equals(id)) {
				group = gp;
				break;
			}
		}
		return group;
	}
	/**
	 * The break leaves only the inner loop, so the outer loop goes on through the rest of the
	 * groups. For example, if groups A and then B both hold id "5", B's command is returned. The
	 * result is null when no group holds the id.
	 */
	public QuickCommand getCommand(String id) {
		QuickCommand cmd = null;
		// 遍历所有分组，返回最后一个匹配的命令
		for(QuickCommandGroup gp : quickCommandGroups) {
			for(QuickCommand c : gp.getCommands()) {
				if(c.getId().equals(id)) {
					cmd = c;
					break;
				}
			}
		}
		return cmd;
	}
	/**
	 * The break right after remove exits the for-each before its iterator advances again, which
	 * would otherwise throw ConcurrentModificationException. Only the first group with a matching
	 * id is removed.
	 */
	public void removeQuickCommandGroup(String id) {
		for(QuickCommandGroup gp : quickCommandGroups) {
			if(gp.getId().equals(id)) {
				quickCommandGroups.remove(gp);
				break;
			}
		}
	}
	/**
	 * Inside each group, the break after remove ends that group's iteration before the modified
	 * list is traversed further. Every group is still visited, so at most one matching command is
	 * removed from each group.
	 */
	public void deleteCommand(String id) {
		for(QuickCommandGroup gp : quickCommandGroups) {
			for(QuickCommand c : gp.getCommands()) {
				if(c.getId().equals(id)) {
					gp.getCommands().remove(c);
					break;
				}
			}
		}
	}
	
	/**
	 * Replaces the whole list. If the new list is empty, getQuickCommandGroups adds the default
	 * group to it on its next call.
	 */
	public void setQuickCommandGroups(ArrayList<QuickCommandGroup> quickCommands) {
		this.quickCommandGroups = quickCommands;
	}
	public String getSelectedCmdGroup() {
		return selectedCmdGroup;
	}
	public void setSelectedCmdGroup(String selected_cmd_group) {
		this.selectedCmdGroup = selected_cmd_group;
	}
	public int getEditorType() {
		return editorType;
	}
	public void setEditorType(int editor_type) {
		this.editorType = editor_type;
	}
	public java.awt.Rectangle getEditorWindowBounds() {
		return editorWindowBounds;
	}
	public void setEditorWindowBounds(java.awt.Rectangle editor_windowBounds) {
		this.editorWindowBounds = editor_windowBounds;
	}
	public ArrayList<ProxyConfig> getProxyConfigList() {
		return proxyConfigList;
	}
	public void setProxyConfigList(ArrayList<ProxyConfig> proxyConfigList) {
		this.proxyConfigList = proxyConfigList;
	}

	/**
	 * Returns the first proxy config whose id equals the argument, or null when none matches.
	 */
	public ProxyConfig getProxyConfig(String id) {
		ProxyConfig proxyConfig = null;
		for(ProxyConfig cfg : proxyConfigList) {
			if(cfg.getId().equals(id)) {
				proxyConfig = cfg;
				break;
			}
		}
		return proxyConfig;
	}
	/**
	 * Returns the live map, so changes made through it affect getHotkeyConfig and setHotkey
	 * directly.
	 */
	public HashMap<Integer, HotkeyConfig> getHotkeyConfigTable() {
		return hotkeyConfigTable;
	}
	/**
	 * Replacing the table drops every default from initHotkeys that the new map lacks.
	 * getHotkeyConfig then returns null for those ids, and setHotkey(int, KeyStroke) fails on
	 * them.
	 */
	public void setHotkeyConfigTable(HashMap<Integer, HotkeyConfig> hotkeyConfigTable) {
		this.hotkeyConfigTable = hotkeyConfigTable;
	}
	public String getSelectNetInterface() {
		return selectNetInterface;
	}
	public void setSelectNetInterface(String selectNetInterface) {
		this.selectNetInterface = selectNetInterface;
	}
	public boolean isPackTrans() {
		return packTrans;
	}
	public void setPackTrans(boolean packTrans) {
		this.packTrans = packTrans;
	}
	/**
	 * Reads and writes commandDividerLocation, which defaults to 600.
	 */
	public int getDividerLocation() {
		return commandDividerLocation;
	}
	public void setDividerLocation(int commandDividerLocation) {
		this.commandDividerLocation = commandDividerLocation;
	}
	/**
	 * Backed by sendCommandTo1 and expected to hold MODE_CURRENT or MODE_ALL.
	 */
	public int getTargetScope() {
		return sendCommandTo1;
	}
	public void setTargetScope(int sendCommandTo1) {
		this.sendCommandTo1 = sendCommandTo1;
	}
	/**
	 * Backed by sendCommandTo2, the quick command counterpart of getTargetScope; it uses the same
	 * MODE values.
	 */
	public int getQuickCmdTargetScope() {
		return sendCommandTo2;
	}
	public void setQuickCmdTargetScope(int sendCommandTo2) {
		this.sendCommandTo2 = sendCommandTo2;
	}
	/**
	 * Backed by sendCommandKey and expected to hold ENTER or CTRL_ENTER.
	 */
	public int getSendMode() {
		return sendCommandKey;
	}
	public void setSendMode(int sendCommandKey) {
		this.sendCommandKey = sendCommandKey;
	}
	/**
	 * Backed by cleanAfterSendCommand. This flag is separate from commandInputCleanSend, which
	 * isCommandInputCleanSend exposes.
	 */
	public boolean isClearAfterSend() {
		return cleanAfterSendCommand;
	}
	public void setClearAfterSend(boolean cleanAfterSendCommand) {
		this.cleanAfterSendCommand = cleanAfterSendCommand;
	}
	public boolean isIgnoreBlankLine() {
		return ignoreBlankLine;
	}
	public void setIgnoreBlankLine(boolean ignoreBlanklLine) {
		this.ignoreBlankLine = ignoreBlanklLine;
	}
	public boolean isAppendCr() {
		return appendCR;
	}
	public void setAppendCr(boolean appendCR) {
		this.appendCR = appendCR;
	}
	public int getLastSelectBottomTabType() {
		return lastSelectBottomTabType;
	}
	public void setLastSelectBottomTabType(int lastSelectBottomTabType) {
		this.lastSelectBottomTabType = lastSelectBottomTabType;
	}
	public boolean isShowSidebar() {
		return showSidebar;
	}
	public void setShowSidebar(boolean show_sidebar) {
		this.showSidebar = show_sidebar;
	}
	public int getTerminalCenterButtonClickAction() {
		return terminalCenterButtonClickAction;
	}
	public void setTerminalCenterButtonClickAction(int terminal_center_button_click_action) {
		this.terminalCenterButtonClickAction = terminal_center_button_click_action;
	}
	public int getTerminalRightButtonClickAction() {
		return terminalRightButtonClickAction;
	}
	public void setTerminalRightButtonClickAction(int terminal_right_button_click_action) {
		this.terminalRightButtonClickAction = terminal_right_button_click_action;
	}
	public RecentItemList getRecentTerminalPathList() {
		return recentTerminalPathList;
	}
	public void setRecentTerminalPathList(RecentItemList recentTerminalPathList) {
		this.recentTerminalPathList = recentTerminalPathList;
	}
	public int getBottomBarShowType() {
		return bottomBarShowType;
	}
	public void setBottomBarShowType(int bottom_bar_show_type) {
		this.bottomBarShowType = bottom_bar_show_type;
	}
	public int getConnectionFilter() {
		return connectionFilter;
	}
	/**
	 * Stores the value without checking it against the CONNECTION_FILTER constants.
	 */
	public void setConnectionFilter(int connection_filter) {
		this.connectionFilter = connection_filter;
	}
	public String getConnExportPath() {
		return connExportPath;
	}
	public void setConnExportPath(String conn_export_path) {
		this.connExportPath = conn_export_path;
	}
	public String getConnImportPath() {
		return connImportPath;
	}
	public void setConnImportPath(String conn_import_path) {
		this.connImportPath = conn_import_path;
	}
	public boolean isCommandInputFullPath() {
		return commandInputFullPath;
	}
	public void setCommandInputFullPath(boolean command_input_full_path) {
		this.commandInputFullPath = command_input_full_path;
	}
	public boolean isCommandInputCleanSend() {
		return commandInputCleanSend;
	}
	public void setCommandInputCleanSend(boolean command_input_clean_send) {
		this.commandInputCleanSend = command_input_clean_send;
	}
	public int getCommandInputCacheExpireTime() {
		return commandInputCacheExpireTime;
	}
	/**
	 * Stores the value without checking it against the CACHE_EXPIRE_TIME constants.
	 */
	public void setCommandInputCacheExpireTime(int command_input_cache_expire_time) {
		this.commandInputCacheExpireTime = command_input_cache_expire_time;
	}
	public boolean isShowTerminalHelp() {
		return showTerminalHelp;
	}
	public void setShowTerminalHelp(boolean showTerminalHelp) {
		this.showTerminalHelp = showTerminalHelp;
	}
	public boolean isCloseWindowAfterConnect() {
		return closeWindowAfterConnect;
	}
	public void setCloseWindowAfterConnect(boolean close_window_after_connect) {
		this.closeWindowAfterConnect = close_window_after_connect;
	}
	/**
	 * Returns the live list, so adding or removing items through it changes this config directly.
	 */
	public ArrayList<SecretKeyItem> getSecretKeyList() {
		return secretKeyList;
	}
	public void setSecretKeyList(ArrayList<SecretKeyItem> secretKeyList) {
		this.secretKeyList = secretKeyList;
	}
	public boolean isConfirmClose() {
		return confirmClose;
	}
	public void setConfirmClose(boolean confirm_close) {
		this.confirmClose = confirm_close;
	}
	public int getBottomHeight() {
		return bottomHeight;
	}
	public void setBottomHeight(int bottomHeight) {
		this.bottomHeight = bottomHeight;
	}
	public boolean isBgImgEnable() {
		return bgImgEnable;
	}
	public void setBgImgEnable(boolean bg_img_enable) {
		this.bgImgEnable = bg_img_enable;
	}
	public String getBgImgName() {
		return bgImgName;
	}
	/**
	 * Stores only a file name, such as the default "bg1.jpg", not a full path.
	 */
	public void setBgImgName(String bg_img) {
		this.bgImgName = bg_img;
	}
	public int getBgImgBlurLevel() {
		return bgImgBlurLevel;
	}
	/**
	 * Stores any int; the level defaults to 4 and no bounds are applied here.
	 */
	public void setBgImgBlurLevel(int bg_img_blur_level) {
		this.bgImgBlurLevel = bg_img_blur_level;
	}
	public RecentList getRecentBgImgList() {
		return recentBgImgList;
	}
	public void setRecentBgImgList(RecentList recentBgImgList) {
		// Replaces the recent background image list as a whole.
		this.recentBgImgList = recentBgImgList;
	}
	public String getLastSelectBgImgPath() {
		return lastSelectBgImgPath;
	}

	public void setLastSelectBgImgPath(String last_select_bg_img_path) {
		this.lastSelectBgImgPath = last_select_bg_img_path;
	}
	public String getSn() {
		return sn;
	}
	public void setSn(String sn) {
		this.sn = sn;
	}
	
}
