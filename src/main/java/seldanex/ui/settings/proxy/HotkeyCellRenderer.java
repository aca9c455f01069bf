/*
 * Renders every cell of a hotkey table from the HotkeyConfig stored in that cell: model column 0
 * shows the hotkey's name and any other column shows its key combination as text.
 */
package seldanex.ui.settings.proxy;

import java.awt.Component;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import seldanex.keybind.HotkeyConfig;

/**
 * Shows a hotkey row: its action's name, then its key.
 */
public class HotkeyCellRenderer extends DefaultTableCellRenderer {
	private static final long serialVersionUID = 1L;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
		JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
		HotkeyConfig hotkey = (HotkeyConfig) value;
		// The view column is converted to the model column, so the name and key still show in the
		// right cells after columns are reordered.
		label.setText(table.convertColumnIndexToModel(col) == 0 ? hotkey.getName() : keyText(hotkey.getModifiers(), hotkey.getKeyCode()));
		label.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 2));
		return label;
	}

	/**
	 * With no modifiers only the key text is returned; otherwise the modifier text and the key
	 * text are joined by a plus sign.
	 */
	static String keyText(int modifiers, int keyCode) {
		String mods = KeyEvent.getModifiersExText(modifiers);
		return mods.isEmpty() ? KeyEvent.getKeyText(keyCode) : mods + "+" + KeyEvent.getKeyText(keyCode);
	}
}
