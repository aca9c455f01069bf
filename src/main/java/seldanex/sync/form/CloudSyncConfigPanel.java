/*
 * Shows the cloud sync account state and lets the user sign in, set the sync password, refresh and
 * toggle auto sync. The constructor builds the form, fills the password field from the
 * CloudSyncCache and schedules one refreshStatus on the Swing thread about half a second later.
 * refreshStatus reads the account from App's config and the code from the SyncManager's SyncClient
 * to pick the status text and the syncError flag that isSyncError exposes. saveSyncPassword turns
 * the entered text into a digest through encryptPasswordField, stores it in the cache and asks
 * SyncManager for a background sync.
 */
package seldanex.sync.form;

import com.alee.laf.button.WebButton;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import seldanex.App;
import seldanex.AppConfig2;
import seldanex.AppFonts;
import seldanex.AppUtil;
import seldanex.ServerConfig;
import seldanex.sync.SyncClient;
import seldanex.sync.CloudSyncCache;
import seldanex.ui.FieldStyler;
import seldanex.ui.form.BaseFormPanel;
import seldanex.ui.form.FormListener;
import net.miginfocom.swing.MigLayout;
import seldanex.sync.ui.cloud.CloudSyncFrame;
import syncapi.SyncCode;

public class CloudSyncConfigPanel extends BaseFormPanel
{
	private static final long serialVersionUID = 3181262491673119754L;

	
	JLabel accountLabel;
	JLabel expireLabel;
	

	JPasswordField syncPasswordField;

	CloudSyncFrame syncDialog;
	
	
	JButton extraButton;
	JLabel statusLabel;
	JButton refreshButton;

	
	
	
	
	public CloudSyncConfigPanel(CloudSyncFrame syncDialog)
	{
		super();

		this.syncDialog = syncDialog;
		setLayout(new MigLayout("align center", "[]0[]",""));
		setBorder(BorderFactory.createLineBorder(new Color(200, 200, 200)));
		
		App.getInstance().getSyncSettings();
		
		
		String lay1 = new String("width 80::");
		String lay2 = new String("width 160::");
		{

			statusLabel=new JLabel();
			statusLabel.setFont(AppFonts.boldFont);
			statusLabel.setText("正常");
			statusLabel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(new Color(200, 200, 200)),"当前状态"),BorderFactory.createEmptyBorder(0, 10, 0, 10)));
			add(statusLabel,"height 70:70:,width :1000:,wrap");
			
			JPanel p1 =new JPanel(new MigLayout("insets 0 0 0 0"));
			p1.add(new JLabel("用户名"), "width 30::");
			accountLabel = new JLabel();
			p1.add(accountLabel, lay2);
			add(p1,"wrap");	
			
			expireLabel = new JLabel();
			add(expireLabel,"wrap");
		}

		{

			JPanel p2 =new JPanel(new MigLayout("insets 0 0 0 0"));
			
			p2.add(new JLabel("同步密码"), "width 60::");
			syncPasswordField = new JPasswordField();
			FieldStyler.install(syncPasswordField);
			p2.add(syncPasswordField, lay2);
			add(p2,"wrap");
			
			
			
			
			JPanel p3 =new JPanel(new MigLayout("insets 0 0 0 0"));		
			add(p3,"wrap");
			
			
			JButton setPassowrdButton=new JButton("登录同步系统");
			p3.add(setPassowrdButton,"height 25::,width :100:");
			setPassowrdButton.addActionListener(new ActionListener(){
				@Override
				public void actionPerformed(ActionEvent arg0)
				{
					App.getInstance().loginSync();					
				}});
			
						

			refreshButton=new JButton("刷新状态");
			refreshButton.addActionListener(new ActionListener(){
				@Override
				public void actionPerformed(ActionEvent arg0)
				{
					// The sync runs on App.executor so that runSync's network work stays off the
					// Swing thread; it does not call refreshStatus afterwards, so the status line
					// changes only when something else refreshes it.
					App.executor.execute(new Runnable(){
						@Override
						public void run()
						{
							runSync();
						}});
				
				}});
			p3.add(refreshButton,"height 25::,width :100:");

			JButton changePassowrdButton=new JButton("设置同步密码");
			p3.add(changePassowrdButton,"height 25::,width :105:,wrap");
			changePassowrdButton.addActionListener(new ActionListener(){
				@Override
				public void actionPerformed(ActionEvent arg0)
				{
					// The dialog is built without modality, so setVisible returns at once and
					// applySyncPassword runs before the user has typed anything into it.
					App.getInstance().getSyncSettings().changeSyncPassword();
					App.getInstance().applySyncPassword();
				
				}});
			
			
			JButton loginButton=new JButton("登录账号");
			p3.add(loginButton,"height 25::,width :100:");
			loginButton.addActionListener(new ActionListener(){
				@Override
				public void actionPerformed(ActionEvent arg0)
				{
					App.getInstance().loginAccount();
				}});


			JButton ktButton=new JButton("开通服务");
			p3.add(ktButton,"height 25::,width :100:,wrap");
			ktButton.addActionListener(new ActionListener(){
				@Override
				public void actionPerformed(ActionEvent arg0)
				{
					AppUtil.openUrl(AppUtil.encodeCommand(""));
				}});
			
			
			
			JTextArea smText = new JTextArea();

			smText.setLineWrap(true);
			smText.setEditable(false);
			JScrollPane smScrollPane = new JScrollPane(smText);
			smScrollPane.setBorder(BorderFactory.createTitledBorder("说明"));
			add(smScrollPane,"height 40:60:,width :1000:,wrap");
			// The box starts from the stored setting and each click saves it at once; ticking it
			// does not start a sync, but SyncManager.isEnabled sees the new value from then on.
			JCheckBox autoCb = new JCheckBox("自动同步",App.getInstance().getSyncSettings().isAutoSync());
			add(autoCb,"width ::,height ::,align center,wrap");
			autoCb.addActionListener(new ActionListener(){

				@Override
				public void actionPerformed(ActionEvent arg0)
				{
					App.getInstance().getSyncSettings().setAutoSync(autoCb.isSelected());
				App.getInstance().getSyncSettings().save();
				}});
	
			add(new JPanel(),"height 0:10000:,wrap");
			JPanel p8 =new JPanel(new MigLayout("insets 0 0 0 0"));
			
			add(p8);
			
		
			WebButton linkButton = new WebButton("同步说明");
			linkButton.setUndecorated(true);
			linkButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
			Color color = new Color(0, 0, 200);
			linkButton.setForeground(color);
			linkButton.setSelectedForeground(color);
			p8.add(linkButton, "");
			linkButton.addActionListener(new ActionListener()
			{

				@Override
				public void actionPerformed(ActionEvent e)
				{
					StringBuffer smSB = new StringBuffer();
					smSB.append("");
					JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(CloudSyncConfigPanel.this), smSB.toString());
				}
			});

		
			
			WebButton button_editor = new WebButton("配置帮助");
			button_editor.setMargin(0, 0, 0, 0);
			button_editor.setUndecorated(true);
			button_editor.setForeground(new Color(50, 70, 200));
			button_editor.setSelectedForeground(new Color(30, 30, 200));

			button_editor.setCursor(new Cursor(Cursor.HAND_CURSOR));
			button_editor.addActionListener(new ActionListener()
			{

				@Override
				public void actionPerformed(ActionEvent e)
				{
					AppUtil.openUrl("https://help.example/t/994.html");
				}
			});
			p8.add(button_editor, "");
			
			JButton okButton = new JButton("确定");
			okButton.addActionListener(new ActionListener()
			{

				@Override
				public void actionPerformed(ActionEvent e)
				{
					saveSyncPassword();
				}
			});
			p2.add(okButton, "height 25::,width :55:");
		}

		refreshSettings();
		
		
		
		// refreshStatus sets Swing labels, so after the 500 ms delay on App.scheduler it is handed
		// to invokeLater to run on the event thread.
		App.scheduler.schedule(() -> SwingUtilities.invokeLater(new Runnable(){

			@Override
			public void run()
			{
				CloudSyncConfigPanel.this.refreshStatus();
			}}),500,java.util.concurrent.TimeUnit.MILLISECONDS);
		
		CloudSyncCache cache=App.getInstance().getSyncManager().getCloudCache();
		
		// After saveSyncPassword the cache holds the digest, not the typed text, so the field is
		// refilled with that digest; pressing OK again unchanged makes encryptPasswordField see it
		// equal to the cached value and leave it as is.
		syncPasswordField.setText(cache.getPassword());
	}


	/**
	 * Does nothing unless both a user name and a password digest are stored in App's config;
	 * startSync already catches and prints its own exceptions.
	 */
	public void runSync()
	{
		AppConfig2 clientConfig = App.getInstance().getConfig();
		if(!AppUtil.isEmpty(clientConfig.getUserName())&&!AppUtil.isEmpty(clientConfig.getPasswordMd5())){

			try
			{
				App.getInstance().getSyncManager().startSync();
			} catch (Exception e) {
				seldanex.Console.print(""+e);
			}
		}
	}
	/**
	 * The single-letter M and d give the month and day without leading zeros.
	 */
	public static  String datePattern="yyyy年M月d日";
	
	public int mode1=1;
	public int mode2=2;
	public int mode3=3;
	public int mode=mode3;
	/**
	 * Set only by refreshStatus and setSyncError, and read through isSyncError.
	 */
	boolean syncError = false;
	/**
	 * 刷新同步状态。
	 */
	public void refreshStatus()
	{		
		AppConfig2 clientConfig = App.getInstance().getConfig();
		String stateStr="";
		int code = 0;
		String expiredText="";
		// Without a user name or password digest, the panel skips the client entirely and asks the
		// user to log in.
		if(!AppUtil.isEmpty(clientConfig.getUserName())&&!AppUtil.isEmpty(clientConfig.getPasswordMd5())){

			String pwd = App.getInstance().getSyncSettings().getSyncPassword();
			SyncClient syncClient = App.getInstance().getSyncManager().getSyncClient();
			if(syncClient!=null){
				code = syncClient.getCode();

				// An offline client leaves the status line empty.
				if(code == SyncCode.OFFLINE){
						syncError = true;
						stateStr = "";
					}else if(code == SyncCode.OK) {
						// isPasswordSet comes from the client; when it is true, an empty local
						// password asks for one, and a key tag mismatch found by the last sync
						// shows the wrong-password text.
						if(syncClient.isPasswordSet()){
							if(AppUtil.isEmpty(pwd)){
								syncError = true;
								stateStr = "请输入同步密码";	
							}else if (App.getInstance().getSyncManager().isPasswordWrong()){
								syncError = true;
								stateStr = "同步密码错误";	
								
							}else{
								syncError = false;
								stateStr = "正常";	
							}
						}else {

							syncError = true;
							stateStr = "尚未设置同步密码";
						}

						
						SimpleDateFormat sDateFormat = new SimpleDateFormat(datePattern);

						// Expiry is checked only for the OK code. An expired service keeps the
						// text already chosen, so the label can read 正常 while syncError is true
						// and the expiry line stays empty.
						if(syncClient!=null&&!syncClient.isExpired()){
							expiredText = "同步服务有效期 "+sDateFormat.format(syncClient.getExpireTime());
						}else {
							syncError = true;
						}
					
				} else if(code ==SyncCode.REQUEST_FAILED) {
						syncError = true;
						stateStr = "请求失败";
					
				}else if(code ==SyncCode.NOT_OPENED) {
						syncError = true;
						stateStr = "同步服务未开通";
					
				}else {
					// An unrecognised code leaves syncError as the previous call left it.
					stateStr = "未知";
				}

			}
		}else {
			syncError = true;
			stateStr = "请登录账号";			
		}		
		statusLabel.setText(stateStr);
		// The user name is shown in every case, even when the status asks the user to log in.
		accountLabel.setText(clientConfig.getUserName());
		expireLabel.setText(expiredText);
	}
	public void disableRefreshButton()
	{
		refreshButton.setEnabled(false);
	}
	public void enableRefreshButton()
	{
		refreshButton.setEnabled(true);
	}
	/**刷新设置
	 */
	void refreshSettings()
	{
		// Only fetches the settings object from App; nothing in the panel is updated from it.
		App.getInstance().getSyncSettings();
	}


	/**保存同步密码
	 */
	void saveSyncPassword()
	{
		
		CloudSyncCache cache = App.getInstance().getSyncManager().getCloudCache();
		// This must come before the field is read, because encryptPasswordField may replace the
		// field's text with a digest, and that digest is what gets cached.
		encryptPasswordField(syncPasswordField,cache);
		String pwd=new String(syncPasswordField.getPassword());
		cache.setPassword(pwd);
		cache.save();
		// reloadSync hands the sync to App.executor, so the button returns without waiting for it.
		App.getInstance().getSyncManager().reloadSync();
	}


	
	/**
	 * Empty input is left as typed. Text equal to the cached password stays as well, so an already
	 * stored digest is not digested again. Anything else is replaced by AppUtil.keyOf of it:
	 * typing abc leaves keyOf("abc") in the field. If keyOf throws, the field is set to an empty
	 * string.
	 */
	public static void encryptPasswordField(JPasswordField text_password, CloudSyncCache config)
	{
		String pwd=new String(text_password.getPassword());
		if (!pwd.equals(""))
		{
			String oldpwd = "";
			if(config != null){
				oldpwd = config.getPassword();
			}
			if(!pwd.equals(oldpwd)){
				String pmd5="";
				try
				{
					pmd5 = AppUtil.keyOf(pwd);
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				text_password.setText(pmd5);
			}
		}
	}
	/**
	 * The ServerConfig hooks of BaseFormPanel do nothing here, and getFormListener returns null;
	 * the panel's data comes from App instead.
	 */
	@Override
	public void setConfig(ServerConfig config)
	{

	}

	@Override
	public void loadConfig(ServerConfig config)
	{

	}
	@Override
	public FormListener getFormListener()
	{
		return null;
	}
	public boolean isSyncError()
	{
		return syncError;
	}
	public void setSyncError(boolean error)
	{
	syncError = error;
	}
}
