package seldanex.ui.command.base;

import com.alee.laf.button.WebButton;
import com.alee.laf.text.WebTextField;

import java.awt.BorderLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import seldanex.App;
import seldanex.SessionEntry;
import seldanex.ui.panel.recent.RecentItemList;

/**
 * A command input with a history list: Enter runs the typed command, the history button lists the
 * recent commands, and picking one puts it back into the input.
 */
public abstract class CommandPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	protected WebTextField inputField;
	protected WebButton optionsButton;
	protected WebButton commandButton;
	DefaultListModel<SessionEntry> historyModel = new DefaultListModel<>();
	JList<SessionEntry> historyList = new JList<>(historyModel);
	JPopupMenu historyPopup = new JPopupMenu();
	boolean autoScrollEnabled = true;

	/**
	 * @param withOptions whether an options button is shown
	 * @param withHistory whether a history button is shown
	 */
	public CommandPanel(CommandText cmdText, boolean withOptions, boolean withHistory) {
		super(new BorderLayout());
		inputField = new WebTextField();
		inputField.setInputPrompt(cmdText.getText());
		add(inputField, BorderLayout.CENTER);
		JPanel buttons = new JPanel(new BorderLayout());
		buttons.setOpaque(false);
		optionsButton = new WebButton("选项");
		commandButton = new WebButton("历史");
		if (withHistory) {
			buttons.add(commandButton, BorderLayout.WEST);
		}
		if (withOptions) {
			buttons.add(optionsButton, BorderLayout.EAST);
		}
		add(buttons, BorderLayout.EAST);
		inputField.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				onKey(e);
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					String text = getInputText();
					if (!text.isEmpty()) {
						onRun(new SessionEntry("", text), -1);
					}
				}
			}
		});
		inputField.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void insertUpdate(DocumentEvent e) {
				onText(inputField.getText());
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
				onText(inputField.getText());
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
			}
		});
		inputField.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				App.getInstance().setCommandPanel(CommandPanel.this);
			}
		});
		App.getInstance().setCommandPanel(this);
	}

	public void setPopupSize(int width, int height) {
		historyPopup.setPopupSize(width, height);
	}

	public WebTextField getInputField() {
		return inputField;
	}

	public void setAutoScrollEnabled(boolean autoScrollEnabled) {
		this.autoScrollEnabled = autoScrollEnabled;
	}

	/**
	 * Fills the history list and lets the history button show it; picking an entry runs
	 * onExecute and shows it in the input.
	 */
	protected void setupHistory() {
		historyPopup.add(new JScrollPane(historyList));
		historyList.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				int index = historyList.locationToIndex(e.getPoint());
				if (index > -1) {
					SessionEntry entry = historyModel.get(index);
					historyPopup.setVisible(false);
					onExecute(entry, index);
					showCommand(entry);
				}
			}
		});
		historyList.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				int index = historyList.getSelectedIndex();
				if (e.getKeyCode() == KeyEvent.VK_DELETE && index > -1) {
					deleteCommand(historyModel.get(index), index);
					refresh();
				}
			}
		});
		commandButton.addActionListener(e -> {
			refresh();
			historyPopup.show(commandButton, 0, -historyPopup.getPreferredSize().height);
		});
		refresh();
	}

	/**
	 * Reads the history list again.
	 */
	public void refresh() {
		historyModel.clear();
		for (SessionEntry entry : recentCommands().getCommands()) {
			if (accept(entry)) {
				historyModel.addElement(entry);
			}
		}
		if (autoScrollEnabled && !historyModel.isEmpty()) {
			historyList.ensureIndexIsVisible(0);
		}
	}

	/** The Delete key was pressed on a history entry; entries stay unless a subclass removes them. */
	protected void deleteCommand(SessionEntry command, int row) {
	}

	/** A history entry was picked. */
	protected abstract void onExecute(SessionEntry cmd, int idx);

	/** Shows an entry in the input. */
	protected abstract void showCommand(SessionEntry command);

	/** The history this input keeps. */
	protected abstract RecentItemList recentCommands();

	/** Whether an entry of the history is listed. */
	public abstract boolean accept(SessionEntry entry);

	/** A key was pressed in the input. */
	protected abstract void onKey(KeyEvent e);

	/** The command typed. */
	protected abstract String getInputText();

	/** Runs a typed command. */
	public abstract void onRun(SessionEntry entry, int idx);

	/** The input's text changed. */
	protected abstract void onText(String txt);
}
