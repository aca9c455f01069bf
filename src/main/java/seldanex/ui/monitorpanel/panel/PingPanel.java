/*
 * Swing panel of one ping widget: a top row with the latest delay and a server label, a PingChart
 * under it, and a button drawn inside the chart. update() stores the HostPing and configId that
 * the click handlers read, so those handlers act on the latest update. In remote mode a drop-down
 * lists the HostPing's servers, and choosing one switches the monitor's server and saves the
 * server config. Otherwise, clicking the chart opens the ping details.
 */
package seldanex.ui.monitorpanel.panel;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;

import seldanex.App;
import seldanex.AppFonts;
import seldanex.AppUtil;
import seldanex.ServerConfig;
import seldanex.ping.PingDetails;
import seldanex.ui.MenuToggler;
import seldanex.ui.widgets.IconButton;
import seldanex.ui.monitorpanel.HostPing;
import seldanex.ui.components.labels.HeaderLabel;

import net.miginfocom.swing.MigLayout;

import org.telveto.IcmpPingResponse;

import remote.model.ServerItem;

public class PingPanel extends JPanel{

	private static final long serialVersionUID = 2724018094815381994L;
	PingChart pingChart;
	HeaderLabel delayLabel;
	HeaderLabel serverLabel;
	HostPing ping;
	boolean forRemote;
	JPopupMenu serverMenu;
	JButton serverButton;
	String configId;
	ServerItem serverItem;
	/**
	 * forRemote is fixed here and decides which controls are built; update() reads it again for
	 * the labels and the button.
	 */
	public PingPanel(boolean forRemote){
		this.forRemote = forRemote;
		setLayout(new MigLayout("insets 0 5 0 0","","[]3[][]0[]0[]"));
		setOpaque(false);
		
		JPanel p1 = new JPanel();
		p1.setLayout(new MigLayout("insets 0 0 0 0",
				"[]1[]0[]1[]0[]0[]",
				"[]0[]0[]0[]0[]0[]"));
		p1.setOpaque(false);
		add(p1,"wrap");
		
		delayLabel = new HeaderLabel("");
		delayLabel.setOpaque(false);
		delayLabel.setForeground(AppFonts.COLOR_TEXT);
		delayLabel.setFont(AppFonts.defaultFont);
		p1.add(delayLabel,"");
		// A preferred width of 1024 lets this blank label take the row's spare room, pushing the
		// server label to the right.
		p1.add(new HeaderLabel(" "),"width :1024:");
		serverLabel = new HeaderLabel();
		serverLabel.setOpaque(false);
		serverLabel.setForeground(AppFonts.COLOR_TEXT);
		serverLabel.setFont(AppFonts.defaultFont);
		p1.add(serverLabel,"");
		p1.add(serverLabel,"width ::");
		
		if(forRemote){
			IconButton menuButton = AppUtil.createButton("\uf0d7");
			
			menuButton.setFont(AppFonts.iconFont);
			menuButton.setForeground(AppFonts.buttonColor);
			p1.add(menuButton,"");
			serverMenu = new JPopupMenu();
			final MenuToggler menuToggler = new MenuToggler(menuButton,serverMenu);
			
			menuButton.addActionListener(new ActionListener(){
				@Override
				public void actionPerformed(ActionEvent e) {
					// Each opening rebuilds the menu, so it lists the servers of the latest
					// update; a click while the menu is open only hides it.
					if(!menuToggler.isOpen()){
						buildServerMenu();
						serverMenu.show(menuButton, 2, menuButton.getHeight());
					}else{
						serverMenu.setVisible(false);
					}
				}
			});
		}
		
		
		pingChart = new PingChart();
		add(pingChart,"growx,width :1000:,height 55:55: ,wrap");
		// Giving the chart a layout lets the button sit inside it, centred below a 10 px top
		// inset.
		pingChart.setLayout(new MigLayout("insets 10 0 0 0,align center"));
		
		
		serverButton = AppUtil.createButton("\uf04b");
		serverButton.setFont(AppFonts.buttonFont);
		serverButton.setForeground(new Color(180,180,180));
		Cursor cursorHand=new Cursor(Cursor.HAND_CURSOR);
		serverButton.setCursor(cursorHand);
		pingChart.add(serverButton,"");
		
		serverButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Switches the monitor to the server of the HostPing from the last update.
				String id = ping.getServerId();
				ping.getMonitor().setServer(id);
			}
					
		});	
		
		if(!forRemote){
			Cursor cursor = new Cursor(Cursor.HAND_CURSOR);
			
			setCursor(cursor);
			
			pingChart.addMouseListener(new MouseListener() {
				
				@Override
				public void mouseReleased(MouseEvent e) {
					// Button 1 is the primary button; only its release opens the details.
					if(e.getButton()==1){
						PingDetails.show(ping, configId);
					}
				}
				@Override
				public void mousePressed(MouseEvent arg0) {
				}
				@Override
				public void mouseExited(MouseEvent arg0) {
				}
				@Override
				public void mouseEntered(MouseEvent arg0) {
				}
				@Override
				public void mouseClicked(MouseEvent arg0) {
				}
			});
		}
	}
	
	public void update(HostPing hostPing,String configId,ArrayList<IcmpPingResponse> pingList,int delay){

		this.configId = configId;
		this.ping = hostPing;
		
		pingChart.update(hostPing, configId, pingList,delay);
		
		// E.g. a delay of 35 shows "35ms".
		delayLabel.setText(delay+"ms");
		delayLabel.setForeground(new Color(20,80,130));
		serverLabel.setForeground(new Color(20,80,130));
		// Remote mode shows the server's name, or a fixed multi-location label when none is set;
		// local mode always shows a fixed label for this machine.
		if(forRemote){
			if(hostPing.getServerName()!=null){
				serverLabel.setText(hostPing.getServerName());
			}else{
				serverLabel.setText("多地点ping");
			}
		}else{
			serverLabel.setText("本机");
		}
		
		// The button shows only in remote mode, when the ping state is OK and a server id is
		// known.
		boolean b = false;
		if(forRemote){
			int remmotePingState = hostPing.getPingState();
			if(remmotePingState == HostPing.STATE_OK && hostPing.getServerId()!=null){
				b = true;
			}
		}
		serverButton.setVisible(b);
	}
	

	JPopupMenu buildServerMenu(){
		serverMenu.removeAll();
		if(ping != null){
			List<ServerItem> serverList = ping.getServers();
			for(final ServerItem server : serverList){
				final JRadioButtonMenuItem item = new JRadioButtonMenuItem(server.getName());
				// The current server's item starts selected when the ping has a server name.
				if(ping.getServerName() !=null &&  ping.getServerId().equals(server.getId())){
					item.setSelected(true);
				}
				item.addActionListener(new ActionListener(){
					@Override
					public void actionPerformed(ActionEvent e) {
						// Without sync enabled, the choice opens the login dialog and changes
						// nothing.
						if(!App.getInstance().getSyncManager().isEnabled()){
							App.getInstance().showLoginDialog();
							return;
						}
						String name = item.getText();
						// Applies the choice to the live monitor first, then saves the config for
						// this configId (it has no field for the server id).
						ping.getMonitor().setServer(server.getId());
						ping.setServerName(name);
						ServerConfig config = App.getInstance().getConfigManager().getServer(configId);
						try {
							config.save();
						} catch (Exception e1) {
							// A failed save is only printed; the server already set on the monitor
							// stays in effect.
							e1.printStackTrace();
						}
					}
				});
				serverMenu.add(item);
			}
		}
		return serverMenu;
	}
}
