package seldanex;

import com.alee.laf.WebLookAndFeel;
import com.alee.managers.proxy.ProxyManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import seldanex.event.AppEvent;
import seldanex.ftp.TransferQueue;
import seldanex.event.SyncEvent;
import seldanex.quickcmd.QuickCmdStore;
import seldanex.sync.SyncManager;
import seldanex.sync.SyncSettings;
import seldanex.sync.ui.cloud.CloudSyncFrame;
import seldanex.sync.ui.cloud.CloudSyncPanel;
import syncapi.SyncCode;
import seldanex.ui.command.base.CommandPanel;

/**
 * Starts the program and holds what its windows share: the settings, the window registry, the
 * executors and the event handlers.
 */
public class App {
	public static App instance;
	public static ThreadPoolExecutor executor = ExecutorHolder.executor;
	/** Runs the speed test's start and stop in the order they were asked for. */
	public static ExecutorService uiExecutor = Executors.newSingleThreadExecutor(r -> {
		Thread thread = new Thread(r, "ui-executor");
		thread.setDaemon(true);
		return thread;
	});
	/** The sync service's address; the setting seldanex.sync.url points it elsewhere. */
	public static String serverUrl = System.getProperty("seldanex.sync.url", AppDirs.serverBaseUrl) + "fs.service";
	/** The time the program started. */
	public static long currentTime = System.currentTimeMillis();
	static final QuickCmdStore quickCmdStore = new QuickCmdStore();
	public static ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread thread = new Thread(r, "scheduler");
		thread.setDaemon(true);
		return thread;
	});

	AppConfig2 config;
	final ConfigManager configManager = new ConfigManager();
	final License license = new License();
	final HashMap<String, JFrame> frames = new HashMap<>();
	final ImageCache imageCache = new ImageCache();
	final ThemeManager themeManager = new ThemeManager();
	final FontInitializer fontInitializer = new FontInitializer();
	CommandPanel commandPanel;
	seldanex.ui.quickcmd.QuickCommandPanel quickCmdPanel;
	seldanex.sync.DeletionLog deletionLog;
	final SyncManager syncManager = new SyncManager();
	CloudSyncFrame syncFrame;
	CloudSyncPanel syncPanel;
	SyncSettings syncSettings;
	final WindowRegistry windowRegistry = new WindowRegistry();
	final ArrayList<EventHandler> eventHandlers = new ArrayList<>();
	final TransferQueue transferQueue = new TransferQueue();

	public static void main(String[] args) {
		init();
		// 背景图片: the saved background is applied at the start
		if (instance.config.isBgImgEnable() && !AppUtil.isEmpty(instance.config.getBgImgName())) {
			executor.execute(seldanex.ui.settings.theme.BlurredBackground::warmUp);
		}
		SwingUtilities.invokeLater(() -> instance.windowRegistry.openMainWindow());
	}

	/**
	 * Sets up the data folder, the look and feel and the application object with its settings
	 * and saved connections.
	 */
	static App init() {
		AppDirs.initAppDirectories();
		ProxyManager.setAutoDetectionEnabled(false);
		WebLookAndFeel.install();
		WebLookAndFeel.setDecorateAllWindows(false);
		instance = new App();
		instance.loadConfig();
		instance.configManager.load();
		instance.deletionLog = new seldanex.sync.DeletionLog();
		instance.startMailAutoSync();
		instance.themeManager.loadTheme(instance.config.getTheme());
		instance.fontInitializer.setupFonts(instance.config.getEnFontName(), instance.config.getCnFontName(), instance.config.getFontSize());
		return instance;
	}

	public static App getInstance() {
		return instance;
	}

	/**
	 * Reads config.json from the data folder; a missing file gives the default settings, which are
	 * written out at once.
	 */
	void loadConfig() {
		File file = new File(AppDirs.configFile);
		if (file.exists()) {
			try {
				config = JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), AppConfig2.class);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (config == null) {
			config = new AppConfig2();
			saveConfig();
		}
	}

	public AppConfig2 getConfig() {
		return config;
	}

	public synchronized void saveConfig() {
		try {
			Files.write(new File(AppDirs.configFile).toPath(),
					JSON.toJSONString(config, SerializerFeature.PrettyFormat, SerializerFeature.WriteNonStringKeyAsString).getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public ConfigManager getConfigManager() {
		return configManager;
	}

	public License getLicense() {
		return license;
	}

	/**
	 * Tells the user that the licence does not cover the feature asked for.
	 */
	public void showError() {
		JOptionPane.showMessageDialog(null, "此功能需要专业版");
	}

	public void openAdPage() {
		license.openAdPage();
	}

	/**
	 * The open editor window of the connection with this name, or null.
	 */
	public synchronized JFrame getFrame(String name) {
		return frames.get(name);
	}

	public synchronized void registerFrame(String name, JFrame frame) {
		frames.put(name, frame);
	}

	public synchronized void removeFrame(String name) {
		frames.remove(name);
	}

	/** The stored quick-command groups. */
	public static QuickCmdStore getQuickCmdStore() {
		return quickCmdStore;
	}

	/**
	 * The record of deleted items that sync hands on.
	 */
	public seldanex.sync.DeletionLog getDeletionLog() {
		return deletionLog;
	}

	public SyncManager getSyncManager() {
		return syncManager;
	}

	/**
	 * Opens the cloud sync window, or brings it to the front; the first opening checks the
	 * account with the sync service.
	 */
	public void showSyncPanel() {
		if (syncFrame == null) {
			syncFrame = new CloudSyncFrame();
			if (isLoggedIn()) {
				syncManager.reloadSync();
			}
		} else {
			syncFrame.setVisible(true);
			syncFrame.toFront();
		}
	}

	/**
	 * Asks the user to sign in to the sync account, in the sync window.
	 */
	public void showLoginDialog() {
		showSyncPanel();
		loginAccount();
	}

	/** The cloud sync window, opened if it is not yet. */
	public CloudSyncFrame getCloudSyncFrame() {
		if (syncFrame == null) {
			showSyncPanel();
		}
		return syncFrame;
	}

	/** The log of the cloud sync, shown in the cloud sync window. */
	public synchronized CloudSyncPanel getSyncPanel() {
		if (syncPanel == null) {
			syncPanel = new CloudSyncPanel();
		}
		return syncPanel;
	}

	public synchronized SyncSettings getSyncSettings() {
		if (syncSettings == null) {
			syncSettings = SyncSettings.load();
		}
		return syncSettings;
	}

	public boolean isLoggedIn() {
		return !AppUtil.isEmpty(config.getUserName()) && !AppUtil.isEmpty(config.getPasswordMd5());
	}

	/**
	 * Asks for the account's name and password; the account is kept when the sync service takes
	 * it, and the service's answer is shown when it refuses it.
	 */
	public void loginAccount() {
		JTextField name = new JTextField(config.getUserName() == null ? "" : config.getUserName());
		JPasswordField password = new JPasswordField();
		Object[] fields = { "用户名", name, "密码", password };
		if (JOptionPane.showConfirmDialog(syncFrame, fields, "登录账号", JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
			return;
		}
		config.setUserName(name.getText().trim());
		config.setPasswordMd5(AppUtil.keyOf(new String(password.getPassword())));
		try {
			syncManager.getSyncClient().getFileList(syncManager.getCloudCache(), true);
		} catch (Exception e) {
			if (syncManager.getSyncClient().getCode() == SyncCode.OFFLINE) {
				config.setPasswordMd5(null);
			}
			JOptionPane.showMessageDialog(syncFrame, e.getMessage());
		}
		saveConfig();
		refreshSyncState();
	}

	/** Opens the enter-password dialog of the sync password. */
	public void loginSync() {
		new seldanex.sync.ui.EnterSyncPasswordDialog(getCloudSyncFrame()).setVisible(true);
	}

	public void applySyncPassword() {
		refreshSyncState();
	}

	/** Forgets the sync password. */
	public void clearPassword() {
		SyncSettings.setSyncPassword("");
	}

	/** Shows the sync state the sync client got last in the cloud sync window, if it is open. */
	public void refreshSyncState() {
		if (syncFrame != null) {
			syncFrame.getSyncConfigPanel().refreshStatus();
		}
	}

	/** Tells the windows of a sync event; synced settings are saved first. */
	public void fireSyncEvent(SyncEvent event) {
		if (event.getType() == SyncEvent.CONFIG_CHANGED) {
			saveConfig();
		}
		fireEvent(event);
	}

	/** Reloads the saved connections after a sync changed them. */
	public void refreshList() {
		configManager.load();
		configManager.reloadUi();
	}

	/** The main window the user worked in last. */
	public MainWindow getMainFrame() {
		return windowRegistry.peekTopWindow();
	}

	public ThemeManager getThemeManager() {
		return themeManager;
	}

	public FontInitializer getFontInitializer() {
		return fontInitializer;
	}

	/**
	 * The command input the user worked in last.
	 */
	public CommandPanel getCommandPanel() {
		return commandPanel;
	}

	public void setCommandPanel(CommandPanel commandPanel) {
		this.commandPanel = commandPanel;
	}

	/**
	 * The quick-command panel built last.
	 */
	public void setQuickCmdPanel(seldanex.ui.quickcmd.QuickCommandPanel quickCmdPanel) {
		this.quickCmdPanel = quickCmdPanel;
	}

	/**
	 * Tells every quick-command panel that the stored commands changed.
	 */
	public void refreshCommands() {
		fireEvent(new AppEvent(AppEvent.QUICK_COMMANDS_CHANGED));
	}

	public ImageCache getImageCache() {
		return imageCache;
	}

	public WindowRegistry getWindowRegistry() {
		return windowRegistry;
	}

	/**
	 * The queue that runs the SFTP transfers of all tabs.
	 */
	public TransferQueue getTransferQueue() {
		return transferQueue;
	}

	public ThreadPoolExecutor getExecutor() {
		return executor;
	}

	/**
	 * Shows the updater's state in the update dialog, if one is open.
	 */
	public void refreshStatus() {
		if (MainWindow.updateDialog != null) {
			MainWindow.updateDialog.refreshProgress();
		}
	}

	/**
	 * Tells the update dialog, if one is open, that the installer has been started.
	 */
	public void showUpdateDone() {
		if (MainWindow.updateDialog != null) {
			MainWindow.updateDialog.showUpdateDone();
		}
	}

	public void addEventHandler(EventHandler handler) {
		synchronized (eventHandlers) {
			eventHandlers.add(handler);
		}
	}

	public void removeEventHandler(EventHandler handler) {
		synchronized (eventHandlers) {
			eventHandlers.remove(handler);
		}
	}

	public void fireEvent(AppEvent event) {
		ArrayList<EventHandler> handlers;
		synchronized (eventHandlers) {
			handlers = new ArrayList<>(eventHandlers);
		}
		for (EventHandler handler : handlers) {
			handler.onEvent(event);
		}
	}

	seldanex.sync.MailSyncConfig mailSyncConfig;
	seldanex.sync.ui.SyncFrame mailSyncFrame;

	/** The mail sync settings, read from their file the first time. */
	public synchronized seldanex.sync.MailSyncConfig getSyncConfig() {
		if (mailSyncConfig == null) {
			mailSyncConfig = seldanex.sync.MailSyncConfig.load();
		}
		return mailSyncConfig;
	}

	public void saveSyncConfig() {
		getSyncConfig().save();
	}

	/** The mail sync window, made the first time. */
	public synchronized seldanex.sync.ui.SyncFrame getMailSyncFrame() {
		if (mailSyncFrame == null) {
			mailSyncFrame = new seldanex.sync.ui.SyncFrame();
		}
		return mailSyncFrame;
	}

	seldanex.sync.imap.MailReader mailReader;
	seldanex.sync.mail.MailCache mailCache;

	/** The IMAP reader of the mail sync, made the first time. */
	public synchronized seldanex.sync.imap.MailReader getMailReader() {
		if (mailReader == null) {
			mailReader = new seldanex.sync.imap.MailReader();
		}
		return mailReader;
	}

	/** The record of the sync mails read, saved beside the mail sync settings. */
	public synchronized seldanex.sync.mail.MailCache getMailCache() {
		if (mailCache == null) {
			mailCache = new seldanex.sync.mail.MailCache();
			mailCache.setFilePath(AppDirs.dataDir + "mail_cache.json");
			if (new File(mailCache.getFilePath()).exists()) {
				try {
					mailCache.load();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return mailCache;
	}

	/**
	 * Reads the inbox and applies the sync mails not applied yet; a failure is in the sync log. The
	 * reader is locked, not the application object, so the timer and 立即同步 take turns while the
	 * settings can still be saved.
	 */
	public void syncMail() {
		seldanex.sync.imap.MailReader reader = getMailReader();
		synchronized (reader) {
			try {
				reader.sync(getMailCache());
			} catch (Exception e) {
				e.printStackTrace();
				getMailSyncFrame().getSyncPanel().log(e + "");
			}
		}
	}

	/** 自动定时同步: while it is on and a mailbox is set, the inbox is read every minute. */
	void startMailAutoSync() {
		scheduler.scheduleWithFixedDelay(() -> {
			if (getSyncConfig().isAutoSyncEnabled() && !AppUtil.isEmpty(getSyncConfig().getEmail())) {
				executor.execute(this::syncMail);
			}
		}, 60, 60, java.util.concurrent.TimeUnit.SECONDS);
	}
}
