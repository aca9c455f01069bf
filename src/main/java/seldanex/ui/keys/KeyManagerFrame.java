/*
 * Shows a KeyManagerPanel in a window, where a left-button double-click on the table edits the
 * selected item and a close button only hides the frame. The constructor registers an
 * application-wide handler so that each KEYS_CHANGED event refreshes the panel's list through
 * reload, then loads the list once itself.
 */
package seldanex.ui.keys;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import seldanex.App;
import seldanex.EventHandler;
import seldanex.event.AppEvent;
import seldanex.key.SecretKeyItem;

public class KeyManagerFrame extends JFrame {

	private static final long serialVersionUID = -747227760007912209L;
	KeyManagerPanel keyManagerPanel;
	JPanel buttonPanel;
	
	public KeyManagerFrame() {
		keyManagerPanel = new KeyManagerPanel();
		keyManagerPanel.registerHandler();
		setLayout(new MigLayout("insets 0 0 0 0"));
		// The 10000 maximum lets the panel grow with the frame in both directions, while the
		// button row below keeps its preferred size.
		add(keyManagerPanel, "width :10000:,height :10000:,align center,wrap");
		KeyTable keyTable = keyManagerPanel.getTable();
		
		keyTable.addMouseListener(new MouseListener() {
			
			@Override
			public void mouseReleased(MouseEvent e) {
				// double-click with the left button applies the selected entry
				if(e.getButton() == MouseEvent.BUTTON1)
					if(e.getClickCount() == 2) {
						// When getSelectedConfig returns null, nothing is edited.
						SecretKeyItem cfg = keyManagerPanel.getSelectedConfig();
						if(cfg!=null) {
							keyManagerPanel.editConfig(cfg);
						}
					}
			}
			
			@Override
			public void mousePressed(MouseEvent e) {
			}
			
			@Override
			public void mouseExited(MouseEvent e) {
			}
			
			@Override
			public void mouseEntered(MouseEvent e) {
			}
			
			@Override
			public void mouseClicked(MouseEvent e) {
			}
		});
		
		// Only the close button is added to this panel.
		buttonPanel = new JPanel();
		add(buttonPanel, "align center,wrap");
		buttonPanel.setLayout(new MigLayout("insets 0 0 0 0","",""));
		
		JButton okButton = new JButton("确定");
		okButton.setFocusable(false);
		okButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {

			}
		});
		JButton cancelButton = new JButton("关闭");
		cancelButton.setFocusable(false);
		// In MigLayout's min:pref:max form, "25::" sets a 25-pixel minimum height and ":55:" a
		// 55-pixel preferred width.
		buttonPanel.add(cancelButton, "height 25::,width :55:");
		cancelButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// Hiding rather than disposing keeps this instance and its event handler alive, so
				// it can be shown again with a current list.
				KeyManagerFrame.this.setVisible(false);
			}
		});
		setSize(500,300);
		setTitle("密钥管理器");
		
		// The handler is never removed, so every table built stays reloaded on KEYS_CHANGED.
		App.getInstance().addEventHandler(new EventHandler() {
			
			@Override
			public void onEvent(AppEvent event) {
				if(event.getType() == AppEvent.KEYS_CHANGED) {
					reload();
				}
			}
		});
		// The initial load happens here, after the frame is built; later loads come only from
		// KEYS_CHANGED events.
		reload();
	}
	
	 /**
	  * Acts on whichever panel the field holds when called.
	  */
	 void reload() {
		 keyManagerPanel.refreshList();
	}
	
	public KeyManagerPanel getKeyManagerPanel() {
		return keyManagerPanel;
	}
	
	/**
	 * Reassigns only the field: the panel added to the frame stays in the layout, while reload and
	 * the double-click handler read the field and so use the new panel.
	 */
	public void setKeyManagerPanel(KeyManagerPanel keyManagerPanel) {
		this.keyManagerPanel = keyManagerPanel;
	}

}
