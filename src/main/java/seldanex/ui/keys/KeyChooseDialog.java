/*
 * Document-modal dialog for picking one SecretKeyItem, with a KeyManagerPanel above an OK/Cancel
 * row. The OK button and a left double-click on the key table both go through confirm(), which
 * takes the panel's selected key and hides the dialog. Cancel clears the result instead. The key
 * list is filled once on construction and again on each KEYS_CHANGED event raised through App.
 */
package seldanex.ui.keys;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import seldanex.App;
import seldanex.EventHandler;
import seldanex.event.AppEvent;
import seldanex.key.SecretKeyItem;

/**
 * 选择私钥
 */
public class KeyChooseDialog extends JDialog{

	private static final long serialVersionUID = -747227760007912209L;
	
	KeyManagerPanel keyManagerPanel;
	JPanel buttonPanel;
	
	/**
	 * This field and confirmed keep their values between showings; only confirm(), the cancel
	 * button and the setters change them.
	 */
	SecretKeyItem selectedKey;
	//确定取消
	boolean confirmed = false;
	
	/**
	 * Dialog for picking a key; after it hides, getSelectedKey() gives the chosen key and
	 * isConfirmed() tells whether it closed by confirming rather than cancelling.
	 */
	public KeyChooseDialog(Window parent) {
		super(parent);
		//弹出的是模态对话框
		this.setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
		//窗口组件
		keyManagerPanel = new KeyManagerPanel();
		setLayout(new MigLayout("insets 0 0 0 0"));
		// The large preferred size makes the panel take whatever the fixed 500x300 size leaves
		// after the button row.
		add(keyManagerPanel, "width :10000:,height :10000:,align center,wrap");
		
		buttonPanel = new JPanel();
		add(buttonPanel, "align center,wrap");
		
		buttonPanel.setLayout(new MigLayout("insets 0 0 0 0", "", ""));
		
		JButton okButton = new JButton("确定");
		// Unfocusable buttons do not take keyboard focus from the key table when clicked.
		okButton.setFocusable(false);
		buttonPanel.add(okButton, "height 25::,width :70:");
		
		okButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				confirm();
			}
		});
		
		JButton cancelButton = new JButton("取消");
		cancelButton.setFocusable(false);
		buttonPanel.add(cancelButton, "height 25::,width :70:");
		
		cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				//取消
				confirmed = false;
				// Clearing the key makes getSelectedKey() return null after a cancel, even if an
				// earlier showing was confirmed.
				selectedKey = null;
				KeyChooseDialog.this.setVisible(false);
			}
		});
		
		this.setSize(500, 300);
		this.setTitle("选择私钥");
		
		App.getInstance().addEventHandler(new EventHandler() {
			@Override
			public void onEvent(AppEvent event) {
				if(event.getType() == AppEvent.KEYS_CHANGED) {
					refreshKeys();
				}
			}
		});
		// The handler above only reacts to later events, so the list is filled here once.
		this.refreshKeys();
		
		KeyTable keyTable = keyManagerPanel.getTable();
		
		keyTable.addMouseListener(new MouseListener() {
			
			@Override
			public void mouseReleased(MouseEvent e) {
				if(e.getButton() == MouseEvent.BUTTON1) {
					// A double-click with no row selected reaches confirm() but leaves the dialog
					// open.
					if(e.getClickCount() == 2) {
						confirm();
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
	}
	
	/**
	 * Sets the confirm flag only with a row selected; with none the dialog stays open and a later
	 * close by the title bar counts as a cancel.
	 */
	void confirm() {
		//点击确定
		SecretKeyItem key = keyManagerPanel.getSelectedConfig();
		if(key != null) {
			this.confirmed = true;
			selectedKey = key;
			KeyChooseDialog.this.setVisible(false);
		}
	}
	
	void refreshKeys() {
		//私钥管理
		keyManagerPanel.refreshList();
	}

	public KeyManagerPanel getKeyManagerPanel() {
		return keyManagerPanel;
	}

	public void setKeyManagerPanel(KeyManagerPanel keyManagerPanel) {
		// The swapped-in panel is not added to the layout, and the table listener stays on the old
		// one.
		this.keyManagerPanel = keyManagerPanel;
	}

	public SecretKeyItem getSelectedKey() {
		return selectedKey;
	}

	public void setSelectedKey(SecretKeyItem selectKey) {
		this.selectedKey = selectKey;
	}

	public boolean isConfirmed() {
		return confirmed;
	}

	public void setConfirmed(boolean clickOk) {
		this.confirmed = clickOk;
	}
}
