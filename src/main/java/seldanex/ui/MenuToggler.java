package seldanex.ui;

import javax.swing.AbstractButton;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Lets a button toggle its popup menu: a press on the button closes an open menu before the
 * button's action runs, so the menu counts as open for a moment after it hides.
 */
public class MenuToggler implements PopupMenuListener {
	final AbstractButton button;
	final JPopupMenu menu;
	long hiddenAt;

	public MenuToggler(AbstractButton button, JPopupMenu menu) {
		this.button = button;
		this.menu = menu;
		menu.addPopupMenuListener(this);
	}

	public boolean isOpen() {
		return menu.isVisible() || (System.currentTimeMillis() - hiddenAt < 200 && button.getModel().isPressed());
	}

	@Override
	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
	}

	@Override
	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
		hiddenAt = System.currentTimeMillis();
	}

	@Override
	public void popupMenuCanceled(PopupMenuEvent e) {
	}
}
