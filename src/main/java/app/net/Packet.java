package app.net;

import java.net.DatagramPacket;

/**
 * A UDP packet of the protocol: its header and the datagram that carries it.
 */
public abstract class Packet {
    public short header;
    public DatagramPacket datagram;
}
