package garroRa.panel.commands;

import garroRa.panel.ProcessContext;

@FunctionalInterface
public interface Lexicon {
	/**
	 * Same shape as FtpPanel but throws nothing checked, so CommandListPanel must be handled
	 * inside.
	 */
	public void accept( ProcessContext thi);
}
