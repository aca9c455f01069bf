package seldanex.ui.keys;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import seldanex.App;
import seldanex.EventHandler;
import seldanex.event.AppEvent;
import seldanex.key.SecretKeyItem;
import net.miginfocom.swing.MigLayout;

public class KeyManagerPanel extends JPanel implements EventHandler {

	private static final long serialVersionUID = -3027123553834688548L;
	KeyTableModel tableModel;
	KeyManagerFrame keyManagerFrame;
	KeyTable keyTable;

	/**
	 * Create the panel.
	 */
	KeyManagerPanel() {
		setLayout(new MigLayout("aligny center"));
		final String lay = "height 25::,width 80::,wrap";
		final JPanel rightPanel = new JPanel();
		rightPanel.setLayout(new MigLayout());
		JButton button_import = new JButton("导入...");
		rightPanel.add(button_import, lay);
		button_import.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				openKeyEditor();

			}
		});

		tableModel = new KeyTableModel();
		keyTable = new KeyTable(this, tableModel);
		keyTable.setModel(tableModel);
		JScrollPane scrollPane = new JScrollPane(keyTable);
		add(scrollPane, "width :1000:,height :1000: ");
		// A left click in the empty area of the scroll pane, below the rows, clears the table
		// selection.
		scrollPane.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseReleased(MouseEvent e) {
				super.mouseReleased(e);
				if (e.getButton() == MouseEvent.BUTTON1) {
					keyTable.clearSelection();
				}
			}
		});

		JButton edit_button = new JButton("编辑");

		rightPanel.add(edit_button, lay);

		edit_button.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(final ActionEvent e) {
				SecretKeyItem cfg = getSelectedConfig();
				if (cfg != null) {
					editConfig(cfg);
				}

			}
		});

		JButton delet_button = new JButton("删除");

		rightPanel.add(delet_button, lay);

		delet_button.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(final ActionEvent e) {
				SecretKeyItem cfg = getSelectedConfig();
				if (cfg != null) {
					int result = JOptionPane.showConfirmDialog(KeyManagerPanel.this, "确定删除吗?", "消息",
							JOptionPane.YES_NO_OPTION);
					if (result == JOptionPane.YES_OPTION) {
						seldanex.identity.SecretKeyStore.deleteSecretKey(cfg.getId());
					}
				}

			}
		});

		add(rightPanel);

	}

	public void registerHandler() {
		App.getInstance().addEventHandler(this);

	}

	@Override
	public void onEvent(AppEvent event) {
		// Only KEYS_CHANGED, fired after a key is saved or removed, reloads the list; all other
		// events are ignored.
		if (event.getType() == AppEvent.KEYS_CHANGED) {
			refreshList();
		}

	}

	/**
	 * Returns null when no row is selected, and both button handlers rely on that to do nothing.
	 */
	public SecretKeyItem getSelectedConfig() {
		int row = keyTable.getSelectedRow();
		SecretKeyItem cfg = null;
		if (row > -1) {
			row = keyTable.convertRowIndexToModel(row);
			cfg = tableModel.getKey(row);
		}
		return cfg;
	}

	public void editConfig(SecretKeyItem secretKey) {

		KeyEditDialog temp = new KeyEditDialog(SwingUtilities.windowForComponent(this), true);
		temp.setLocationRelativeTo(this);
		// The config is set only after setVisible returns.
		temp.setVisible(true);
		temp.setSecretKey(secretKey);

	}

	void openKeyEditor() {
		KeyEditDialog keyEditDialog = new KeyEditDialog(SwingUtilities.windowForComponent(this), false);
		keyEditDialog.setLocationRelativeTo(this);
		keyEditDialog.setVisible(true);

	}

	public void refreshList() {
		// A fresh list is copied from the repository so the table model does not keep the
		// repository's own list.
		ArrayList<SecretKeyItem> keys = new ArrayList<SecretKeyItem>();
		ArrayList<SecretKeyItem> keyList = App.getInstance().getConfig().getSecretKeyList();
		keys.addAll(keyList);
		// The selection is read as a model row before setKeys replaces the contents, because the
		// old view index may point to a different item once the list changes.
		int lastRow = keyTable.getSelectedRow();
		SecretKeyItem cfg = null;
		if (lastRow > -1) {
			lastRow = keyTable.convertRowIndexToModel(lastRow);
			cfg = tableModel.getKey(lastRow);
		}
		tableModel.setKeys(keys);
		if (cfg != null) {
			// Reselection goes by id rather than object identity, so an item that was saved again
			// still stays selected; if it was removed, indexOfId gives -1 and nothing is selected.
			int row = tableModel.indexOfId(cfg.getId());
			if (row > -1) {
				// Model and view indexes differ whenever the table is sorted or filtered, so each
				// index is converted in the direction it is used.
				row = keyTable.convertRowIndexToView(row);
				keyTable.getSelectionModel().setSelectionInterval(row, row);
			}
		}

	}

	public KeyTable getTable() {
		return keyTable;
	}

	public void setTable(KeyTable keyTable) {
		this.keyTable = keyTable;
	}

}
