package seldanex.ui.edit.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.undo.UndoManager;

/**
 * Undoes the last edit recorded by the manager, if there is one.
 */
public class UndoAction extends AbstractAction {
	private static final long serialVersionUID = 1L;
	UndoManager manager;

	public UndoAction(UndoManager manager) {
		super("Undo");
		this.manager = manager;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (manager.canUndo()) {
			manager.undo();
		}
	}
}
