/*
 * Checked exception whose constructors only pass message, cause and stack-trace options up to
 * Exception.
 */
package process.commands;

@SuppressWarnings("serial")
public class StopProcessException extends Exception {

    /**
     * With no arguments the message is "Stop Process" rather than null.
     */
    public StopProcessException() {
        super("Stop Process");
    }

    public StopProcessException(Throwable cause) {
        super(cause);
    }

    public StopProcessException(String message) {
        super(message);
    }

    public StopProcessException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Protected, so only subclasses or same-package code can disable suppression or stack-trace
     * capture.
     */
    protected StopProcessException(String message, Throwable cause, boolean enableSuppression,
            boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
