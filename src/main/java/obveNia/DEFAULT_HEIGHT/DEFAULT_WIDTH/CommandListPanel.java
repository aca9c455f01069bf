package obveNia.DEFAULT_HEIGHT.DEFAULT_WIDTH;

import org.telveto.IcmpPingResponse;

/**
 * Pairs an int with an optional ping response; closeListeners stays null until the setter is
 * called.
 */
public class CommandListPanel {
    /**
     * Public and non-final, so any caller can change these shared defaults.
     */
    public static int DEFAULT_WIDTH = 100;
    public static int DEFAULT_HEIGHT = 101;

    int openListeners;
    IcmpPingResponse closeListeners;

    public CommandListPanel(int openListeners) {
        this.openListeners = openListeners;
    }

    public int getOpenListeners() {
        return openListeners;
    }

    public void setOpenListeners(int openListeners) {
        this.openListeners = openListeners;
    }

    public IcmpPingResponse getCloseListeners() {
        return closeListeners;
    }

    public void setCloseListeners(IcmpPingResponse closeListeners) {
        this.closeListeners = closeListeners;
    }
}
