package seldanex.ui.speedtest;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import seldanex.App;
import seldanex.ServerConfig;
import seldanex.MainWindow;
import seldanex.monitor.SpeedTestListener;
import seldanex.monitor.SpeedTestEvent;
import seldanex.ui.AppIcons;

public class SpeedTest extends JFrame implements SpeedTestListener{

	private static final long serialVersionUID = 2601625603594177002L;

	ServerConfig         connectConfig;
	MainWindow           mainWindow;
	
	SpeedPanel uploadPanel;
	SpeedPanel downloadPanel;
	
	
	SpeedTester      uploadTester;
	SpeedTester      downloadTester;
	
	// cleared when the window closes, so a late refresh does not start the second tester
	boolean windowOpen = true;
	
	public SpeedTest(ServerConfig connectConfig,MainWindow mainWindow) {
		setIconImage(AppIcons.appIcon);
		
		this.connectConfig = connectConfig;
		this.mainWindow    = mainWindow;
		this.setTitle("测速 - "+ connectConfig.getName());
		

		final JPanel contentPanel = (JPanel)this.getContentPane();
		contentPanel.setLayout(new MigLayout("insets 0 0 0 0"));
		
		uploadPanel = new SpeedPanel(connectConfig, true);
		contentPanel.add(uploadPanel, "wrap");
		
		downloadPanel = new SpeedPanel(connectConfig, false);
		contentPanel.add(downloadPanel, "wrap");

		this.pack();
		this.setLocationRelativeTo(mainWindow);
		this.setVisible(true);
		
		// The testers are built and started on App.uiExecutor, after the frame is shown, so opening
		// the window does not wait on them.
		App.uiExecutor.execute(new Runnable(){
			@Override
			public void run() {
				startTesters();
			}});
		
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent evt) {
				// Closing goes through the same executor as the refresh, so it runs after any
				// refresh already queued and sees the testers that refresh created.
				App.uiExecutor.execute(new Runnable(){
					@Override
					public void run() {
						closeTesters();
					}});
			}
		});
		
	}
	
	void startTesters(){
		uploadTester = new SpeedTester(connectConfig, true);
		uploadTester.addListener(this);
		
		uploadTester.start();
		
		
		downloadTester = new SpeedTester(connectConfig, false);
		downloadTester.addListener(this);
		
		// Skipped when the window has already closed: closeTesters may run before this refresh on
		// the same executor, and then only the first tester would start.
		if(windowOpen){
			downloadTester.start();
		}
			
		
	}
	
	void closeTesters(){
		
		
		// Null when the window closes before the refresh has run.
		if(uploadTester != null){
			uploadTester.close();
		}
		
		if(downloadTester != null){
			downloadTester.close();
		}
		
		windowOpen = false;
	}
	
	void onShow(){
		
	}

	@Override
	public void onEvent(SpeedTestEvent event) {
		// Command events update the upper panel from the first tester; all other events update the
		// lower panel from the second.
		if(event.isUpload()){
			SpeedTestState uploadData = uploadTester.getMonitorData();
			uploadPanel.setMonitorData(uploadData);
		}else{
			SpeedTestState downloadData = downloadTester.getMonitorData();
			downloadPanel.setMonitorData(downloadData);
		}
		
	}

	

}
