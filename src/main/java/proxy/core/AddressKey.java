package proxy.core;

import java.net.InetAddress;

/**
 * Key made of an address and a port; instances whose address and port both match are equal.
 */
public class AddressKey {
    InetAddress address;
    int port;
    int hash;

    AddressKey(InetAddress dstIp, int dstPort) {
        address = dstIp;
        port = dstPort;
        // The cached hash is built from the address text only; the port is not part of it
        String res = dstIp.getHostAddress();
        // The hash is fixed here, so reassigning address afterwards leaves it stale.
        this.hash = res.hashCode();
    }

    @Override
    public int hashCode() {
        return this.hash;
    }

    @Override
    public boolean equals(Object ob) {
        if (!(ob instanceof AddressKey ci))
            return false;
        // Keys that differ only in port are unequal but share a hash.
        return ((this.address.equals(ci.address))
                & this.port == ci.port);
    }
}
