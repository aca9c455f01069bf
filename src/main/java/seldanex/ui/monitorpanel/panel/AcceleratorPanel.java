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
import seldanex.ui.monitorpanel.BaseTabPanel;
import seldanex.ui.components.labels.HeaderLabel;

import net.miginfocom.swing.MigLayout;

import org.telveto.IcmpPingResponse;

import remote.model.ServerItem;

/**
 * Header row of ping delay and server name, then the command/ping list; in remote mode it also
 * offers a menu to choose which server pings.
 */
public class AcceleratorPanel extends JPanel{

	private static final long serialVersionUID = 2724018094815381994L;
	PingChart openListeners;
	HeaderLabel DEFAULT_HEIGHT;
	HeaderLabel DEFAULT_WIDTH;
	BaseTabPanel closeListeners;
	boolean cmdListPanel;
	JPopupMenu errorListeners;
	JButton ralteFen;
	String configId;
	ServerItem serverItem;
	public AcceleratorPanel(boolean forRemote){
		// True when pinging from a remote server; false means the local machine, where the list
		// opens ping details on click.
		this.cmdListPanel = forRemote;
		setLayout(new MigLayout("insets 0 5 0 0","","[]3[][]0[]0[]"));
		setOpaque(false);
		
		JPanel p1 = new JPanel();
		p1.setLayout(new MigLayout("insets 0 0 0 0",
				"[]1[]0[]1[]0[]0[]",
				"[]0[]0[]0[]0[]0[]"));
		p1.setOpaque(false);
		add(p1,"wrap");
		
		DEFAULT_HEIGHT = new HeaderLabel("");
		DEFAULT_HEIGHT.setOpaque(false);
		DEFAULT_HEIGHT.setForeground(AppFonts.COLOR_TEXT);
		DEFAULT_HEIGHT.setFont(AppFonts.defaultFont);
		p1.add(DEFAULT_HEIGHT,"");
		p1.add(new HeaderLabel(" "),"width :1024:");
		DEFAULT_WIDTH = new HeaderLabel();
		DEFAULT_WIDTH.setOpaque(false);
		DEFAULT_WIDTH.setForeground(AppFonts.COLOR_TEXT);
		DEFAULT_WIDTH.setFont(AppFonts.defaultFont);
		p1.add(DEFAULT_WIDTH,"");
		p1.add(DEFAULT_WIDTH,"width ::");
		
		if(forRemote){
			IconButton cButton = AppUtil.createButton("\uf0d7");
			
			cButton.setFont(AppFonts.iconFont);
			cButton.setForeground(AppFonts.buttonColor);
			p1.add(cButton,"");
			errorListeners = new JPopupMenu();
			// MenuToggler tracks whether the popup is open, so one button both opens and closes
			// it.
			final MenuToggler pj = new MenuToggler(cButton,errorListeners);
			
			cButton.addActionListener(new ActionListener(){
				@Override
				public void actionPerformed(ActionEvent e) {
					if(!pj.isOpen()){
						// Rebuilt on every open so the list and the checked entry follow the
						// latest update() data.
						buildServerMenu();
						errorListeners.show(cButton, 2, cButton.getHeight());
					}else{
						errorListeners.setVisible(false);
					}
				}
			});
		}
		
		
		openListeners = new PingChart();
		add(openListeners,"growx,width :1000:,height 55:55: ,wrap");
		openListeners.setLayout(new MigLayout("insets 10 0 0 0,align center"));
		
		
		ralteFen = AppUtil.createButton("\uf04b");
		ralteFen.setFont(AppFonts.buttonFont);
		ralteFen.setForeground(new Color(180,180,180));
		Cursor cursorHand=new Cursor(Cursor.HAND_CURSOR);
		ralteFen.setCursor(cursorHand);
		openListeners.add(ralteFen,"");
		
		// Uses the panel from the last update(), so a press before any update() has nothing to act
		// on.
		ralteFen.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				String id = closeListeners.getServerId();
				closeListeners.getMonitor().setServer(id);
			}
					
		});	
		
		if(!forRemote){
			Cursor cursor = new Cursor(Cursor.HAND_CURSOR);
			
			setCursor(cursor);
			
			openListeners.addMouseListener(new MouseListener() {
				
				@Override
				public void mouseReleased(MouseEvent e) {
					if(e.getButton()==1){
						PingDetails.show(closeListeners, configId);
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
	
	/**
	 * Must run before the buttons and menu are used, since it supplies the panel, config id and
	 * server they act on.
	 */
	public void update(BaseTabPanel monitorData,String configId,ArrayList<IcmpPingResponse> pingList,int delay){

		this.configId = configId;
		this.closeListeners = monitorData;
		
		openListeners.update(monitorData, configId, pingList,delay);
		
		DEFAULT_HEIGHT.setText(delay+"ms");
		DEFAULT_HEIGHT.setForeground(new Color(20,80,130));
		DEFAULT_WIDTH.setForeground(new Color(20,80,130));
		if(cmdListPanel){
			if(monitorData.getServerName()!=null){
				DEFAULT_WIDTH.setText(monitorData.getServerName());
			}else{
				DEFAULT_WIDTH.setText("多地点ping");
			}
		}else{
			DEFAULT_WIDTH.setText("本机");
		}
		
		// The button shows only for a remote panel whose ping state is STATE_OK and which has a
		// server id; otherwise it is hidden.
		boolean b = false;
		if(cmdListPanel){
			int remmotePingState = monitorData.getPingState();
			if(remmotePingState == BaseTabPanel.STATE_OK && monitorData.getServerId()!=null){
				b = true;
			}
		}
		ralteFen.setVisible(b);
	}
	

	/**
	 * Empty until update() has supplied a panel; returns the same popup instance each time.
	 */
	JPopupMenu buildServerMenu(){
		errorListeners.removeAll();
		if(closeListeners != null){
			List<ServerItem> serverList = closeListeners.getServers();
			for(final ServerItem server : serverList){
				final JRadioButtonMenuItem item = new JRadioButtonMenuItem(server.getName());
				// Entry is checked when its id matches the current server id, and only when a
				// server name is set.
				if(closeListeners.getServerName() !=null &&  closeListeners.getServerId().equals(server.getId())){
					item.setSelected(true);
				}
				item.addActionListener(new ActionListener(){
					@Override
					public void actionPerformed(ActionEvent e) {
						// Choosing a server requires a logged-in user; otherwise the login dialog
						// opens and nothing changes.
						if(!App.getInstance().getSyncManager().isEnabled()){
							App.getInstance().showLoginDialog();
							return;
						}
						String name = item.getText();
						// Applies the choice to the live monitor first, then saves the config for
						// this configId (it has no field for the server id).
						closeListeners.getMonitor().setServer(server.getId());
						closeListeners.setServerName(name);
						ServerConfig config = App.getInstance().getConfigManager().getServer(configId);
						// A failed save is only printed; the new server stays active in this
						// session.
						try {
							config.save();
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				});
				errorListeners.add(item);
			}
		}
		return errorListeners;
	}
}
