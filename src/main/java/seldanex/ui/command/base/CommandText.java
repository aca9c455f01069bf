package seldanex.ui.command.base;

/**
 * The hint a command input shows while it is empty.
 */
public class CommandText {
	String text;

	public CommandText(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
