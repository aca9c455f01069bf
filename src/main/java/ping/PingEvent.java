package ping;

import org.telveto.IcmpPingResponse;

/**
 * Pairs an int with an optional ping response; response stays null until the setter is
 * called.
 */
public class PingEvent {
    /**
     * Public and non-final, so any caller can change these shared defaults.
     */
    public static int DEFAULT_WIDTH = 100;
    public static int DEFAULT_HEIGHT = 101;

    int type;
    IcmpPingResponse response;

    public PingEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public IcmpPingResponse getResponse() {
        return response;
    }

    public void setResponse(IcmpPingResponse response) {
        this.response = response;
    }
}
