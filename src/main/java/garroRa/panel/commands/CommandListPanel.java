package garroRa.panel.commands;

@SuppressWarnings("serial")
public class CommandListPanel extends Exception {

    /**
     * A checked exception, so callers must catch or declare it. The no-argument form always uses
     * the message "Stop Process".
     */
    public CommandListPanel() {
        super("Stop Process");
    }

    public CommandListPanel(Throwable cause) {
        super(cause);
    }

    public CommandListPanel(String message) {
        super(message);
    }

    public CommandListPanel(String message, Throwable cause) {
        super(message, cause);
    }

    protected CommandListPanel(String message, Throwable cause, boolean enableSuppression,
            boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
