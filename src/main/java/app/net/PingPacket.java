/*
 * Builds and parses a ping datagram. One constructor packs the inherited header, the type and a
 * ping id into a 200-byte buffer wrapped for sending. The other reads those fields back from a
 * received packet.
 */
package app.net;

import java.net.DatagramPacket;

public class PingPacket extends Packet {
    public short type = app.util.Codes.PING;
    byte[] buffer = new byte[200];
    int pingId;

    // Layout: header short at 0, type short at 2, ping id int at 4.
    public PingPacket(int pingId) {
        this.pingId = pingId;
        app.util.Codec.writeShort(header, buffer, 0);
        app.util.Codec.writeShort(type, buffer, 2);
        app.util.Frames.writeInt(pingId, buffer, 4);

        datagram = new DatagramPacket(buffer, buffer.length);
    }

    public PingPacket(DatagramPacket dp) {
        datagram = dp;
        // Fields are read from the same offsets the sending constructor writes.
        buffer = dp.getData();

        header = app.util.Codec.readShort(buffer, 0);
        type = app.util.Codec.readShort(buffer, 2);
        pingId = app.util.Frames.readInt(buffer, 4);
    }

    public int getPingId() {
        return pingId;
    }

    public void setPingId(int pingId) {
        this.pingId = pingId;
    }
}
