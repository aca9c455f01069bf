package proxy.core;

/**
 * An event handed to a proxy listener (ProxyListener.onEvent).
 */
public class Event {
}
