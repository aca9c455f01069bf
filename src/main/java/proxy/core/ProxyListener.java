/*
 * Callback contract with one method that receives each Event delivered to implementations.
 */
package proxy.core;

public interface ProxyListener {
    public void onEvent(Event event);
}
