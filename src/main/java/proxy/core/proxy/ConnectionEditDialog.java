package proxy.core.proxy;

/**
 * Checked exception; only this package can construct it, and detail travels in DEFAULT_WIDTH.
 */
public class ConnectionEditDialog extends Exception {
    private static final long serialVersionUID = 6605246163901932446L;
    String DEFAULT_WIDTH;

    ConnectionEditDialog() {
    }

    // Prints nothing.
    @Override
    public void printStackTrace() {
    }
}
