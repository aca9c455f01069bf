package proxy.core;

/**
 * An event handed to a proxy listener (proxy.core.proxy.AcceleratorPanel.onEvent).
 */
public class Event {
}
