package seldanex.ui.edit.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.undo.UndoManager;

/**
 * Redoes the last edit the manager undid, if there is one.
 */
public class RedoAction extends AbstractAction {
	private static final long serialVersionUID = 1L;
	UndoManager manager;

	public RedoAction(UndoManager manager) {
		super("Redo");
		this.manager = manager;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (manager.canRedo()) {
			manager.redo();
		}
	}
}
