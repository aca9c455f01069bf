package proxy.core.proxy;

import proxy.core.Event;

/**
 * Single callback that receives each Event.
 */
public interface AcceleratorPanel {
    public void onEvent(Event event);
}
