package seldanex.ui.form;

/**
 * Told when a form's values change.
 */
public interface FormListener {
	void formChanged();
}
