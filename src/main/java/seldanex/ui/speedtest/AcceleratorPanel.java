package seldanex.ui.speedtest;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import seldanex.App;
import seldanex.ServerConfig;
import seldanex.MainWindow;
import seldanex.monitor.CommandPanel;
import seldanex.monitor.ReadOnlyIterator;
import seldanex.ui.AppIcons;

public class AcceleratorPanel extends JFrame implements CommandPanel{

	private static final long serialVersionUID = 2601625603594177002L;

	ServerConfig         connectConfig;
	MainWindow           mainWindow;
	
	ConnectionEditDialog openListeners;
	ConnectionEditDialog closeListeners;
	
	
	ConnectionTable      cmdListPanel;
	ConnectionTable      errorListeners;
	
	// cleared when the window closes, so a late refresh does not start the second table
	boolean ralteFen = true;
	
	public AcceleratorPanel(ServerConfig connectConfig,MainWindow mainWindow) {
		setIconImage(AppIcons.appIcon);
		
		this.connectConfig = connectConfig;
		this.mainWindow    = mainWindow;
		this.setTitle("测速 - "+ connectConfig.getName());
		

		final JPanel contentPanel = (JPanel)this.getContentPane();
		contentPanel.setLayout(new MigLayout("insets 0 0 0 0"));
		
		openListeners = new ConnectionEditDialog(connectConfig, true);
		contentPanel.add(openListeners, "wrap");
		
		closeListeners = new ConnectionEditDialog(connectConfig, false);
		contentPanel.add(closeListeners, "wrap");

		this.pack();
		this.setLocationRelativeTo(mainWindow);
		this.setVisible(true);
		
		// The tables are built and started on App.uiExecutor, after the frame is shown, so opening
		// the window does not wait on them.
		App.uiExecutor.execute(new Runnable(){
			@Override
			public void run() {
				refreshTables();
			}});
		
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent evt) {
				// Closing goes through the same executor as the refresh, so it runs after any
				// refresh already queued and sees the tables that refresh created.
				App.uiExecutor.execute(new Runnable(){
					@Override
					public void run() {
						disposeTables();
					}});
			}
		});
		
	}
	
	void refreshTables(){
		cmdListPanel = new ConnectionTable(connectConfig, true);
		cmdListPanel.addListener(this);
		
		cmdListPanel.start();
		
		
		errorListeners = new ConnectionTable(connectConfig, false);
		errorListeners.addListener(this);
		
		// Skipped when the window has already closed: disposeTables may run before this refresh on
		// the same executor, and then only the first table would start.
		if(ralteFen){
			errorListeners.start();
		}
			
		
	}
	
	void disposeTables(){
		
		
		// Null when the window closes before the refresh has run.
		if(cmdListPanel != null){
			cmdListPanel.close();
		}
		
		if(errorListeners != null){
			errorListeners.close();
		}
		
		ralteFen = false;
	}
	
	void onShow(){
		
	}

	@Override
	public void onEvent(ReadOnlyIterator event) {
		// Command events update the upper dialog from the first table; all other events update the
		// lower dialog from the second.
		if(event.isCommand()){
			SpeedTestState oData = cmdListPanel.getMonitorData();
			openListeners.setMonitorData(oData);
		}else{
			SpeedTestState errorData = errorListeners.getMonitorData();
			closeListeners.setMonitorData(errorData);
		}
		
	}

	

}
