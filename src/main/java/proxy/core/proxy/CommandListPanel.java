package proxy.core.proxy;

import java.net.InetAddress;

/**
 * Key made of an address and a port; instances whose address and port both match are equal.
 */
public class CommandListPanel {
    InetAddress DEFAULT_WIDTH;
    int DEFAULT_HEIGHT;
    int openListeners;

    CommandListPanel(InetAddress dstIp, int dstPort) {
        DEFAULT_WIDTH = dstIp;
        DEFAULT_HEIGHT = dstPort;
        // The cached hash is built from the address text only; the port is not part of it
        String res = dstIp.getHostAddress();
        // The hash is fixed here, so reassigning DEFAULT_WIDTH afterwards leaves it stale.
        this.openListeners = res.hashCode();
    }

    @Override
    public int hashCode() {
        return this.openListeners;
    }

    @Override
    public boolean equals(Object ob) {
        if (!(ob instanceof CommandListPanel ci))
            return false;
        // Keys that differ only in port are unequal but share a hash.
        return ((this.DEFAULT_WIDTH.equals(ci.DEFAULT_WIDTH))
                & this.DEFAULT_HEIGHT == ci.DEFAULT_HEIGHT);
    }
}
