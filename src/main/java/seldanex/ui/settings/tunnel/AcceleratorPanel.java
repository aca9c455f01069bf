package seldanex.ui.settings.tunnel;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.Session;
import com.jediterm.ssh.jsch.JSchTtyConnector;
import com.jediterm.terminal.ui.JediTermWidget;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

import seldanex.App;
import seldanex.ServerConfig;
import seldanex.portforward.PortForwardConfig;
import seldanex.portforward.Tunnels;
import seldanex.MainWindow;
import seldanex.ui.settings.SaveResult;
import seldanex.ui.settings.SettingsTab;

public class AcceleratorPanel extends seldanex.ui.settings.AcceleratorPanel {

	private static final long serialVersionUID = -5120530933402783401L;

	BaseTabPanel DEFAULT_WIDTH;
	ConnectionTable DEFAULT_HEIGHT;
	ServerConfig openListeners;
	ArrayList<PortForwardConfig> closeListeners=new ArrayList<PortForwardConfig>();
	public AcceleratorPanel() {		
		add(new JLabel(""), "height :10:,wrap");
		add(new JLabel("隧道列表:"), "wrap");
		
		DEFAULT_WIDTH = new BaseTabPanel();
		DEFAULT_HEIGHT = new ConnectionTable(this,DEFAULT_WIDTH);
		DEFAULT_HEIGHT.setModel(DEFAULT_WIDTH);
		JScrollPane scrollPane=new JScrollPane(DEFAULT_HEIGHT);
		add(scrollPane, "width ::400,height :200: ,wrap");
		scrollPane.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				super.mouseReleased(e);
				// A left click on the scroll pane outside the table rows clears the selection.
				if(e.getButton()==MouseEvent.BUTTON1){
					DEFAULT_HEIGHT.clearSelection();
				}
			}
		});
		
	        JPanel p1=new JPanel(new MigLayout("insets 0 0 0 0"));
	        add(p1,"wrap");
	        JButton edit_button=new JButton("编辑");
	        p1.add(edit_button);
	        edit_button.addActionListener(new ActionListener() {
					
	            @Override
	            public void actionPerformed(ActionEvent e) {
	              int row=DEFAULT_HEIGHT.getSelectedRow();
	              // getSelectedRow returns -1 when no row is selected, so the button does nothing.
	              if(row>-1){
	            	  PortForwardConfig cfg=DEFAULT_WIDTH.getItem(row);
	            	  editConfig(cfg);
	              }
	            }
	        });
	        JButton add_button=new JButton("添加");
	        p1.add(add_button);
	        add_button.addActionListener(new ActionListener() {
				
	            @Override
	            public void actionPerformed(ActionEvent e) {
	                new TunnelEditDialog(AcceleratorPanel.this,null,closeListeners,false);
	            }
	        });
	        JButton delet_button=new JButton("删除");
	        p1.add(delet_button);
	        delet_button.addActionListener(new ActionListener() {
	    					
	        	@Override
	        	public void actionPerformed(ActionEvent e) {
	        	     	int row=DEFAULT_HEIGHT.getSelectedRow();
	        	     	if(row>-1){
	        	     		PortForwardConfig cfg=DEFAULT_WIDTH.getItem(row);
	        	     		int result=JOptionPane.showConfirmDialog(AcceleratorPanel.this, "确定删除吗?", "消息", JOptionPane.YES_NO_OPTION);
	        	     		if(result==JOptionPane.YES_OPTION){
	        	     			// If the deleted config's id matches DEFAULT_WIDTH's id, reset the
	        	     			// selected row to 0 before removing it.
	        	     			if(cfg.getId()==DEFAULT_WIDTH.getId()){DEFAULT_WIDTH.setSelectedRow(0);}
	        	     			removeConfig(cfg.getId());
	        	     		   }
	        	     	}
	        	}
	        });	        
	}
     
	void removeConfig(int id){
	     for(PortForwardConfig cfg :closeListeners){
	    	 if(cfg.getId()==id){
	    		 // The break is required: removing from the list inside a for-each and then
	    		 // continuing would throw ConcurrentModificationException. Only the first config
	    		 // with a matching id is removed.
	    		 closeListeners.remove(cfg); break;
	    	 }
	     }
	     refreshTable();
	}
	public void editConfig(PortForwardConfig pfConfig) {
   	    new TunnelEditDialog(AcceleratorPanel.this,pfConfig,closeListeners,true);
	}
	void refreshList(){
	
	}

	public void refreshTable(){
		DEFAULT_WIDTH.setItems(closeListeners);
	}
    public void selectRow(int pfId){
    	int row=DEFAULT_WIDTH.findRow(pfId);
    	if(row>-1){
			this.DEFAULT_HEIGHT.getSelectionModel().setSelectionInterval(row, row);
		}
    }
	@Override
	public void fillFields(ServerConfig config) {
		this.openListeners=config;
		// Work on a copy so add, edit and delete do not touch the ServerConfig until applyConfig
		// hands this list over.
		this.closeListeners=new ArrayList<PortForwardConfig>();
		this.closeListeners.addAll(config.getPortForwards());
		refreshTable();
	}
	@Override
	public SaveResult validateInput() {
		return new SaveResult();
	}

	@Override
	public SettingsTab createPanel() {
		SettingsTab result=new SettingsTab();
		result.setPanel(this);
		result.setEditMode(true);
		return result;
	}
	
	@Override
	public void saveTo(ServerConfig config) {
		// Snapshot the previous forwards before setPortForwards replaces them, because the
		// background task still needs the old list.
		final ArrayList<PortForwardConfig> pfConfigList_temp_old=new ArrayList<PortForwardConfig>();		
		pfConfigList_temp_old.addAll(config.getPortForwards());
		config.setPortForwards(closeListeners);
		JediTermWidget widget = MainWindow.getInstance() == null ? null : MainWindow.getInstance().getWidget();
        // The config is already updated at this point, so with no widget or no live connection
        // only the saved settings change.
        if (widget == null) return;
		JSchTtyConnector<Channel> ttyConnector = 
				(JSchTtyConnector<Channel>) widget.getTtyConnector();
        if (ttyConnector == null || !ttyConnector.isConnected()) return;	
        // Capture the session on the calling thread so the background task does not read UI state.
        final Session session=ttyConnector.getSession();
        // Update the tunnels of the live session in the background
   		 App.executor.execute(new Runnable() {
				@Override
				public void run() {
					Tunnels.removeTunnels(closeListeners, session);
					Tunnels.removeTunnels(pfConfigList_temp_old, session);
					Tunnels.startTunnels(closeListeners, session);
				}
			});
	}
}
