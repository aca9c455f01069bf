/*
 * Settings page for editing a server's list of port-forward tunnels. It keeps a working copy of
 * the list, which fillFields loads from the config, the add and edit dialogs and the delete button
 * change, and refreshTable shows in the table. saveTo writes that list back to the config. If the
 * main window's terminal has a connected JSch connector, saveTo also hands the list to that
 * connection and rebuilds its tunnels on App.executor.
 */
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

public class TunnelPanel extends seldanex.ui.settings.SettingsPage {

	private static final long serialVersionUID = -5120530933402783401L;

	TunnelTableModel tableModel;
	TunnelTable table;
	ServerConfig serverConfig;
	/**
	 * Working list shared by reference with every TunnelEditDialog. fillFields replaces it with a
	 * new copy, so removals here leave the config's own list untouched until saveTo.
	 */
	ArrayList<PortForwardConfig> portForwards=new ArrayList<PortForwardConfig>();
	public TunnelPanel() {		
		// An empty label with a 10-pixel minimum height acts as a vertical spacer.
		add(new JLabel(""), "height :10:,wrap");
		add(new JLabel("隧道列表:"), "wrap");
		
		tableModel = new TunnelTableModel();
		table = new TunnelTable(this,tableModel);
		table.setModel(tableModel);
		JScrollPane scrollPane=new JScrollPane(table);
		add(scrollPane, "width ::400,height :200: ,wrap");
		// Releasing the left button on the scroll pane clears the table selection, so edit and
		// delete do nothing until a row is picked again.
		scrollPane.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				super.mouseReleased(e);
				if(e.getButton()==MouseEvent.BUTTON1){
					table.clearSelection();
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
	              int row=table.getSelectedRow();
	              // getSelectedRow gives -1 when no row is selected, so the click is ignored.
	              if(row>-1){
	            	  PortForwardConfig cfg=tableModel.getItem(row);
	            	  editConfig(cfg);
	              }
	            }
	        });
	        JButton add_button=new JButton("添加");
	        p1.add(add_button);
	        add_button.addActionListener(new ActionListener() {
				
	            @Override
	            public void actionPerformed(ActionEvent e) {
	                // Opens the dialog with no config and false, while editConfig passes the
	                // chosen config and true.
	                new TunnelEditDialog(TunnelPanel.this,null,portForwards,false);
	            }
	        });
	        JButton delet_button=new JButton("删除");
	        p1.add(delet_button);
	        delet_button.addActionListener(new ActionListener() {
	    					
	        	@Override
	        	public void actionPerformed(ActionEvent e) {
	        	     	int row=table.getSelectedRow();
	        	     	if(row>-1){
	        	     		PortForwardConfig cfg=tableModel.getItem(row);
	        	     		int result=JOptionPane.showConfirmDialog(TunnelPanel.this, "确定删除吗?", "消息", JOptionPane.YES_NO_OPTION);
	        	     		if(result==JOptionPane.YES_OPTION){
	        	     			// If the deleted config's id matches tableModel's id, reset the
	        	     			// selected row to 0 before removing it.
	        	     			if(cfg.getId()==tableModel.getId()){tableModel.setSelectedRow(0);}
	        	     			removeConfig(cfg.getId());
	        	     		   }
	        	     	}
	        	}
	        });	        
	}
     
	/**
	 * Only the first entry with a matching id is removed. The break also stops the loop before the
	 * iterator could throw ConcurrentModificationException. The table is refreshed even when no id
	 * matches.
	 */
	void removeConfig(int id){
	     for(PortForwardConfig cfg :portForwards){
	    	 if(cfg.getId()==id){
	    		 portForwards.remove(cfg); break;
	    	 }
	     }
	     refreshTable();
	}
	public void editConfig(PortForwardConfig pfConfig) {
   	    new TunnelEditDialog(TunnelPanel.this,pfConfig,portForwards,true);
	}
	void refreshList(){
	
	}

	public void refreshTable(){
		tableModel.setItems(portForwards);
	}
    public void selectRow(int pfId){
    	// findRow gives -1 for an unknown id, and then the current selection stays as it was.
    	int row=tableModel.findRow(pfId);
    	if(row>-1){
			this.table.getSelectionModel().setSelectionInterval(row, row);
		}
    }
	@Override
	public void fillFields(ServerConfig config) {
		this.serverConfig=config;
		this.portForwards=new ArrayList<PortForwardConfig>();
		this.portForwards.addAll(config.getPortForwards());
		refreshTable();
	}
	@Override
	public SaveResult validateInput() {
		// Does no checks and always returns a new SaveResult.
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
		// Copies the old list before it is overwritten, so its tunnels can still be taken off the
		// session later.
		final ArrayList<PortForwardConfig> pfConfigList_temp_old=new ArrayList<PortForwardConfig>();		
		pfConfigList_temp_old.addAll(config.getPortForwards());
		// The config now holds the same list object as this page, not a copy.
		config.setPortForwards(portForwards);
		JediTermWidget widget = MainWindow.getInstance() == null ? null : MainWindow.getInstance().getWidget();
        // With no window or widget, only the config is updated.
        if (widget == null) return;
		JSchTtyConnector<Channel> ttyConnector = 
				(JSchTtyConnector<Channel>) widget.getTtyConnector();
        if (ttyConnector == null || !ttyConnector.isConnected()) return;	
        // The open tab's connection gets the list too, so closing the tab takes these tunnels off.
        ttyConnector.getConnectConfig().setPortForwards(portForwards);
        // Reads the session on the calling thread, so the background task uses this connection
        // even if the widget changes later.
        final Session session=ttyConnector.getSession();
        // Update the tunnels of the live session in the background
   		 App.executor.execute(new Runnable() {
				@Override
				public void run() {
					// Both lists are passed to removeTunnels before startTunnels. With old A,B and
					// new B,C, it calls removeTunnels on B,C, then on A,B, then startTunnels on
					// B,C.
					Tunnels.removeTunnels(portForwards, session);
					Tunnels.removeTunnels(pfConfigList_temp_old, session);
					Tunnels.startTunnels(portForwards, session);
				}
			});
	}
}
