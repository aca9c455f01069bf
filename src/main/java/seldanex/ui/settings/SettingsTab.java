package seldanex.ui.settings;

/**
 * A settings page as a window shows it: the page, whether it can be used, and whether it edits an
 * existing item.
 */
public class SettingsTab {
	SettingsPage panel;
	boolean enabled;
	boolean editMode;

	public SettingsPage getPanel() {
		return panel;
	}

	public void setPanel(SettingsPage panel) {
		this.panel = panel;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEditMode() {
		return editMode;
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}
}
