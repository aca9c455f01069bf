/*
 * Shows the configured hotkeys in a table sorted by id and lets the user rebind one. HotkeyTable
 * calls editHotkey on a double click, which opens a modal key-capture dialog. A captured key
 * stroke is stored in the config and saved, then refresh reloads the table from the config. The
 * ServerConfig methods do nothing, because changes are saved at once.
 */
package seldanex.ui.settings.proxy;

import java.awt.Window;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Comparator;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import seldanex.App;
import seldanex.ServerConfig;
import seldanex.keybind.HotkeyConfig;
import seldanex.ui.settings.SettingsPage;
import seldanex.ui.settings.SaveResult;

/**
 * The hotkeys page: the hotkeys of the settings in a table; a double click on a row asks for the
 * new key and saves it at once.
 */
public class HotkeyPanel extends SettingsPage {
	private static final long serialVersionUID = 1L;
	final HotkeyTableModel model = new HotkeyTableModel();
	final HotkeyTable table;

	public HotkeyPanel() {
		table = new HotkeyTable(this, model);
		add(new JLabel("双击修改快捷键"), "wrap");
		add(new JScrollPane(table), "width :100%:,height :100%:");
		refresh();
	}

	void refresh() {
		// Copies the config's hotkeys into a new list and sorts it by id, so the rows keep a
		// stable order.
		ArrayList<HotkeyConfig> list = new ArrayList<>(App.getInstance().getConfig().getHotkeyConfigTable().values());
		list.sort(Comparator.comparingInt(HotkeyConfig::getId));
		model.setHotkeys(list);
	}

	/**
	 * Asks for the new key of the hotkey; Escape keeps the old one.
	 */
	public void editHotkey(HotkeyConfig hotkey) {
		KeyStroke keyStroke = askKey(SwingUtilities.getWindowAncestor(this), hotkey.getName());
		if (keyStroke != null) {
			setHotkey(hotkey.getId(), keyStroke);
		}
	}

	/**
	 * The table is refreshed only after saving, so it shows the binding that is now stored in the
	 * config.
	 */
	public void setHotkey(int id, KeyStroke keyStroke) {
		App.getInstance().getConfig().setHotkey(id, keyStroke);
		App.getInstance().saveConfig();
		refresh();
	}

	static KeyStroke askKey(Window owner, String name) {
		JDialog dialog = new JDialog(owner, name, JDialog.ModalityType.APPLICATION_MODAL);
		JLabel label = new JLabel("请按下新的快捷键 (Esc 取消)", SwingConstants.CENTER);
		// The label must be focusable to receive key events, and turning off traversal keys lets
		// Tab reach keyPressed instead of moving focus.
		label.setFocusable(true);
		label.setFocusTraversalKeysEnabled(false);
		// A one-element array lets the listener hand its result back to this method.
		KeyStroke[] result = new KeyStroke[1];
		label.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				int code = e.getKeyCode();
				if (code == KeyEvent.VK_ESCAPE) {
					dialog.dispose();
				} else if (code != KeyEvent.VK_SHIFT && code != KeyEvent.VK_CONTROL && code != KeyEvent.VK_ALT
						&& code != KeyEvent.VK_META && code != KeyEvent.VK_ALT_GRAPH) {
					// Modifier keys pressed alone are ignored and the dialog stays open, so
					// pressing Ctrl and then A records Ctrl+A.
					result[0] = KeyStroke.getKeyStroke(code, e.getModifiersEx());
					dialog.dispose();
				}
			}
		});
		dialog.add(label);
		dialog.setSize(300, 120);
		dialog.setLocationRelativeTo(owner);
		// A modal dialog blocks here until it is disposed, so result[0] is read only after a key
		// or Escape. It stays null on Escape or if the dialog is closed.
		dialog.setVisible(true);
		return result[0];
	}

	@Override
	public void fillFields(ServerConfig serverConfig) {
	}

	@Override
	public SaveResult validateInput() {
		return null;
	}

	@Override
	public void saveTo(ServerConfig serverConfig) {
	}
}
