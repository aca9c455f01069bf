package seldanex.ui.settings;

import java.awt.Component;

/**
 * Outcome of checking a settings page: success unless a message says what is wrong.
 */
public class SaveResult {
	Component owner;
	String message;
	boolean success = true;

	public Component getOwner() {
		return owner;
	}

	public void setOwner(Component owner) {
		this.owner = owner;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
}
