/*
 * Keeps a hotkey's settings as plain fields with accessors; only the four-argument constructor
 * derives the KeyStroke from the key code and modifiers, while the no-argument one leaves every
 * field at its default.
 */
package seldanex.keybind;

import javax.swing.KeyStroke;

/**
 * One configurable hotkey: the action id it triggers, its display name and its key.
 */
public class HotkeyConfig {
	int id;
	String name;
	int modifiers;
	int keyCode;
	KeyStroke keyStroke;

	public HotkeyConfig() {
	}

	public HotkeyConfig(int id, String name, int modifiers, int keyCode) {
		this.id = id;
		this.name = name;
		this.modifiers = modifiers;
		this.keyCode = keyCode;
		// KeyStroke.getKeyStroke takes the key code first and the modifier mask second, the
		// reverse of this constructor's parameter order.
		this.keyStroke = KeyStroke.getKeyStroke(keyCode, modifiers);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getModifiers() {
		return modifiers;
	}

	public void setModifiers(int modifiers) {
		this.modifiers = modifiers;
	}

	public int getKeyCode() {
		return keyCode;
	}

	public void setKeyCode(int keyCode) {
		this.keyCode = keyCode;
	}

	public void setKeyStroke(KeyStroke keyStroke) {
		this.keyStroke = keyStroke;
	}
}
