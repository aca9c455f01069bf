/*
 * Command entry bar tied to a terminal panel and built on the shared command panel base. Entries
 * live in the recent list held by the application's config. Running an entry moves it to the front
 * of that list, saves the config, sends its text to the terminal, clears the field and gives focus
 * back to the terminal.
 */
package seldanex.ui.terminal;

import com.alee.laf.button.WebButton;
import com.jediterm.terminal.ui.TerminalPanel;

import java.awt.Color;
import java.awt.event.KeyEvent;

import seldanex.App;
import seldanex.SessionEntry;
import seldanex.ui.command.base.CommandPanel;
import seldanex.ui.command.base.CommandText;
import seldanex.ui.panel.recent.RecentItemList;

public class CommandInputBar extends CommandPanel {
	
	private static final long serialVersionUID = 8240103043552506040L;
	TerminalPanel terminalPanel;

	

	public CommandInputBar(TerminalPanel terminalPanel, CommandText cmdText) 
	{
		super(cmdText, true,true);
		styleButton(optionsButton);
		styleButton(commandButton);
		setSize(350, 400);
		this.terminalPanel = terminalPanel;
		setAutoScrollEnabled(false);
		setupHistory();
		// The options menu is anchored at the button's bottom edge, so it drops down just below
		// the button.
		optionsButton.addActionListener(e -> new CommandOptionsMenu(this).show(optionsButton, 0, optionsButton.getHeight()));
		inputField.setForeground(Color.white);
		inputField.getWebUI().setDrawBorder(false);
		inputField.getWebUI().setInputPromptForeground(new Color(200, 200, 200));
		
	}
	/**
	 * Every state gets the same translucent grey fill, so selecting the button does not change its
	 * background, and the button has no border or focus ring.
	 */
	protected void styleButton(WebButton popupButton)
	{
		popupButton.setOpaque(false);
		popupButton.setRound(5);
		int n = 120;
		Color bgColor = new Color(n, n, n, 120);
		popupButton.setTopBgColor(bgColor);
		popupButton.setBottomBgColor(bgColor);
		popupButton.setBottomSelectedBgColor(bgColor);
		popupButton.setTopSelectedBgColor(bgColor);
		int m = 250;
		Color fc = new Color(m, m, m, 200);
		popupButton.setForeground(fc);
		popupButton.setSelectedForeground(fc);
		popupButton.setBorderPainted(false);
		popupButton.setFocusPainted(false);
		popupButton.setBorder(null);
	}
	/**
	 * This only reorders and saves the recent list; unlike addRecent, it sends nothing to the
	 * terminal.
	 */
	@Override
	protected void onExecute(SessionEntry cmd, int idx) {
		recentCommands().moveToFront(cmd);
		App.getInstance().saveConfig();			
	}

	@Override
	protected void onText(String txt) {
		
	}
	/**
	 * Shows a stored entry by copying its text into the field for editing without running it.
	 */
	@Override
	protected void showCommand(SessionEntry command) {
		inputField.setText(command.getText());
		inputField.requestFocus();

	}


	@Override
	protected RecentItemList recentCommands() {
		// The list is read from the config on every call, so it is the same list that saveConfig
		// writes out.
		RecentItemList recentCmdList = App.getInstance().getConfig().getRecentItemList();
		return recentCmdList;
	}
	
	void addRecent(SessionEntry cmd) {
		RecentItemList recentCmdList = recentCommands();
		recentCmdList.moveToFront(cmd);
		App.getInstance().saveConfig();
		terminalPanel.sendStringCommandsAsync(cmd.getText(), true);
		// The field is cleared after sending so the next command starts empty.
		inputField.setText("");
		terminalPanel.requestFocus();
	}
	
	@Override
	public boolean accept(SessionEntry entry) {
		return true;
	}
	@Override protected void onKey(KeyEvent e) {}
	/**
	 * Surrounding whitespace is trimmed, so input made only of spaces gives an empty string.
	 */
	@Override protected String getInputText() { return inputField.getText().trim(); }
	@Override
	public void onRun(SessionEntry entry, int idx) { addRecent(entry); }
}
