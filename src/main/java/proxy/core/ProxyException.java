package proxy.core;

/**
 * Checked exception; only this package can construct it, and the detail travels in its detail field.
 */
public class ProxyException extends Exception {
    private static final long serialVersionUID = 6605246163901932446L;
    String detail;

    ProxyException() {
    }

    // Prints nothing.
    @Override
    public void printStackTrace() {
    }
}
