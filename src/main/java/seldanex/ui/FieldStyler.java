package seldanex.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.text.JTextComponent;
import javax.swing.undo.UndoManager;

import seldanex.AppFonts;
import seldanex.EventHandler;
import seldanex.ui.edit.actions.RedoAction;
import seldanex.ui.edit.actions.UndoAction;

/**
 * One shared popup menu serves every installed text component: it is added to each one as a mouse
 * listener, shows itself over that component on a right-button release, enables its items from
 * that component's state, and sends menu actions back to the component that opened it.
 */
public class FieldStyler extends JPopupMenu implements ActionListener, MouseListener
{
	private static final long serialVersionUID = 1L;

	/** Singleton instance */
	private static FieldStyler instance = new FieldStyler();

	private JMenuItem cutItem;
	private JMenuItem copyItem;
	private JMenuItem pasteItem;
	private JMenuItem selectAllItem;

	/**
	 * Set to System.currentTimeMillis() by the listener in the static block each time the shared
	 * popup is about to hide.
	 */
	static long lastPopupHiddenAt;

	/**
	 * Demo: the first field gets the menu; the second is installed twice, so the second install
	 * returns false because the listener is already present, and is then uninstalled, which
	 * removes only the menu and keeps undo/redo and select-on-focus.
	 */
	public static void main(String[] args)
	{
		JFrame frame = new JFrame();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		JTextField field = new JTextField(10);
		FieldStyler.install( field );

		frame.add( field, BorderLayout.CENTER );

		field = new JTextField( 10 );
		install( field );
		install( field );
		uninstall( field );
		frame.add( field, BorderLayout.SOUTH );

		frame.pack();
		frame.setLocationRelativeTo( null );
		frame.setVisible( true );
	}

	boolean installed = false;

	/**
	 * Static initializer, records when the singleton popup was last hidden
	 */
	static
	{
		// Static initializers run in textual order, so instance is already assigned by its field
		// initializer when this block runs.
		instance.addPopupMenuListener(new PopupMenuListener()
		{
			@Override
			public void popupMenuWillBecomeVisible(PopupMenuEvent e)
			{
			}

			@Override
			public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
			{
				lastPopupHiddenAt = System.currentTimeMillis();
			}

			@Override
			public void popupMenuCanceled(PopupMenuEvent e)
			{
			}
		});
	}

	public static boolean isSingleLine(JTextComponent textComponent)
	{
		boolean b = true;
		// Class.toString() yields "class " plus the fully qualified name, so any class whose name
		// contains "TextArea" counts as multi-line, while a JTextPane or JEditorPane counts as
		// single-line.
		if (textComponent.getClass().toString().contains("TextArea"))
		{
			b = false;
		}
		return b;
	}

	public static boolean install(JTextComponent textComponent)
	{
		return install( textComponent, true );
	}

	/** The mail sync panels call install under these names. */
	public static boolean setStyle(JTextComponent textComponent)
	{
		return install(textComponent);
	}

	public static boolean applyStyle(JTextComponent textComponent)
	{
		return install(textComponent);
	}

	/**
	 * Undo/redo bindings and, when requested, the select-on-focus listener are added on every
	 * call; the return value only reports whether the shared menu listener was newly attached
	 * (true) or already there (false).
	 */
	public static boolean install(JTextComponent textComponent, boolean selectAll)
	{
		// Add undo/redo support to the text component
		UndoManager manager = new UndoManager();
		// Both actions share one UndoManager, so redo steps back through what undo reverted on
		// this document.
		Action undoAction = new UndoAction( manager );
		Action redoAction = new RedoAction( manager );

		// Mac OS uses the META key for shortcuts, not CTRL
		int mask = InputEvent.CTRL_MASK;

		// On a Mac, Cmd+Z and Cmd+Y replace Ctrl+Z and Ctrl+Y.
		if (EventHandler.isMac())
			mask = InputEvent.META_MASK;

		textComponent.getDocument().addUndoableEditListener( manager );
		textComponent.registerKeyboardAction( undoAction, KeyStroke.getKeyStroke(KeyEvent.VK_Z, mask), JComponent.WHEN_FOCUSED );
		textComponent.registerKeyboardAction( redoAction, KeyStroke.getKeyStroke(KeyEvent.VK_Y, mask), JComponent.WHEN_FOCUSED );

		if (isSingleLine(textComponent) && selectAll)
			selectAllOnFocus( textComponent );

		// The Popup menu is a Singleton so don't add more than one listener
		boolean isHasInstalled = false;

		// Listeners are compared by identity against the single shared instance, so each component
		// gets at most one menu listener.
		MouseListener[] listeners = textComponent.getMouseListeners();

		if (listeners != null)
		{
			for (int i = 0; i < listeners.length; i++)
			{
				if (listeners[i] == FieldStyler.getInstance())
					isHasInstalled = true;
			}
		}

		if (!isHasInstalled)
		{
			textComponent.addMouseListener( FieldStyler.getInstance() );

			return true;
		}

		return false;
	}

	/**
	 * Only the menu listener is removed; key bindings and focus listeners from install stay in
	 * place.
	 */
	public static void uninstall(JTextComponent textComponent)
	{
		textComponent.removeMouseListener( FieldStyler.getInstance() );
	}

	/*
	 * Lazily create the singleton
	 */
	private static FieldStyler getInstance()
	{
		if (instance == null)
		{
			instance = new FieldStyler();
		}

		return instance;
	}

	/*
	 * Build the context menu.
	 */
	private FieldStyler()
	{
		// Items must exist before addListeners registers this menu as their action listener.
		buildMenu();
		reserved();
		addListeners();
	}

	private void buildMenu()
	{
		// Each label's letter in parentheses matches the mnemonic set below.
		cutItem = createItem("剪切(X)");
		copyItem = createItem("复制(C)");
		pasteItem = createItem("粘贴(V)");
		selectAllItem = createItem("全选(A)");

		cutItem.setMnemonic('X');
		copyItem.setMnemonic('C');
		pasteItem.setMnemonic('V');
		selectAllItem.setMnemonic('A');

		add(cutItem);
		add(copyItem);
		add(pasteItem);
		addSeparator();
		add(selectAllItem);

		setFont( AppFonts.menuFont );
	}

	JMenuItem createItem(String text)
	{
		JMenuItem item = new JMenuItem(text);
		item.setFont( AppFonts.menuFont );
		return item;
	}

	private void reserved()
	{
	}

	private void addListeners()
	{
		cutItem.addActionListener(this);
		copyItem.addActionListener(this);
		pasteItem.addActionListener(this);
		selectAllItem.addActionListener(this);
	}

	// =========================================================================================

	/*
	 * Convenience method to select the text of a text field when it is focused.
	 */
	static void selectAllOnFocus(final JTextComponent textField)
	{
		// Each field gets its own listener, and each listener keeps its own flag.
		textField.addFocusListener(new FocusListener()
		{
			boolean focusLostOutsidePopup = false;

			@Override
			public void focusLost(FocusEvent e)
			{
				// Records whether focus left while the shared popup was showing, for example when
				// the popup was opened over this field.
				if (!FieldStyler.instance.isVisible())
				{
					focusLostOutsidePopup = false;
				}
				else
				{
					focusLostOutsidePopup = true;
				}
			}

			@Override
			public void focusGained(FocusEvent e)
			{
				// If the component is getting focused because of a right click
				// we don't want the automatic select all function to occur
				// since that would cause the "Select All" option on the popup
				// menu to not work

				boolean select = false;

				// With no opposite component, such as focus arriving from another window, or with
				// a JRootPane as the opposite component, nothing is selected.
				if (e.getOppositeComponent() != null)
				{
					if (!e.getOppositeComponent().getClass().equals(JRootPane.class))
					{
						select = true;
					}
				}

				if (select && isSingleLine(textField))
				{
					// If the last focus loss happened with the popup open, the selection is left
					// as the menu set it, so Select All or a partial selection survives.
					if (!focusLostOutsidePopup)
					{
						// Deferred until after the current event has been handled, so later
						// processing of the same focus change cannot override the selection.
						SwingUtilities.invokeLater(new Runnable()
						{
							public void run()
							{
								textField.selectAll();
							}
						});
					}
				}
			}
		});
	}

	// =========================================================================================
	// 以下是鼠标右击的时候，捕获到的信息

	/*
	 * Implement all of the MouseListener methods. We only need the
	 * mouseReleased for this class.
	 */
	@Override
	public void mouseReleased(MouseEvent e)
	{
		// Only right-button releases on text components open the menu; other sources and buttons
		// are ignored.
		if (e.getSource() instanceof JTextComponent && e.getButton() == MouseEvent.BUTTON3)
		{	// 右击
			JTextComponent textComponent = (JTextComponent)e.getSource();

			// A client property "DisablePopupMenu" set to Boolean.TRUE suppresses the menu; null
			// or false lets it show.
			if ( Boolean.TRUE.equals( textComponent.getClientProperty("DisablePopupMenu") ) )
				return;

			// An unfocused single-line field is fully selected before the menu is built, so Cut
			// and Copy start enabled.
			if (isSingleLine(textComponent) && !textComponent.isFocusOwner())
			{
				textComponent.selectAll();
				textComponent.requestFocusInWindow();
			}

			show(textComponent, e.getX(), e.getY());
		}
	}

	@Override
	public void mouseClicked(MouseEvent e){}
	@Override
	public void mousePressed(MouseEvent e){}
	@Override
	public void mouseEntered(MouseEvent e){}
	@Override
	public void mouseExited(MouseEvent e){}

	/*
	 * Manage the context menu based on the state of the text field.
	 */
	@Override
	public void show(Component invoker, int x, int y)
	{
		// The invoker must be a JTextComponent or this cast throws.
		JTextComponent textComponent = (JTextComponent)invoker;
		String selectedText = textComponent.getSelectedText();
		// An empty selection is treated the same as no selection.
		boolean isTextAvailable = selectedText != null && ! selectedText.equals("");
		boolean isEnabled = textComponent.isEnabled();
		boolean isEditable = textComponent.isEditable();
		boolean isPassword = textComponent instanceof JPasswordField;

		// Example: a read-only field with a selection gets Copy and Select All but not Cut or
		// Paste; a password field never offers Cut or Copy.
		cutItem.setEnabled(isTextAvailable && isEnabled && isEditable && !isPassword);
		copyItem.setEnabled(isTextAvailable && isEnabled && !isPassword);
		pasteItem.setEnabled(isEnabled && isEditable);
		selectAllItem.setEnabled(isEnabled);

		super.show(invoker, x, y);
	}

	// =========================================================================================
	// 以下是鼠标右击弹出菜单中，选项的处理

	/*
	 * Handle the ActionEvents from the menu items.
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		// The invoker is the component passed to the most recent show call, so each action acts on
		// the field the menu was opened over.
		JTextComponent textComponent = (JTextComponent)getInvoker();

		if (e.getSource() == cutItem)
		{
			textComponent.cut();
		}
		else if (e.getSource() == copyItem)
		{
			textComponent.copy();
		}
		else if (e.getSource() == pasteItem)
		{
			textComponent.paste();
		}
		else if (e.getSource() == selectAllItem)
		{
			textComponent.selectAll();
		}
	}
}
