package garroRa.panel.commands;

import garroRa.panel.ProcessContext;

@FunctionalInterface
public interface FtpPanel {
    /**
     * Takes only the context and, unlike Lexicon, may throw CommandListPanel.
     */
    void process(ProcessContext param) throws CommandListPanel;
}
