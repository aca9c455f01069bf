/*
 * Adds up the bytes seen by the TCP and UDP listener callbacks in four running counters, one per
 * protocol and direction. The getters either return one counter or sum them into received, sent
 * and overall totals.
 */
package netmonitor;

import java.net.DatagramPacket;

public class NetworkMonitor implements TcpListener, UdpListener {

    /**
     * One byte counter per callback; toString labels each by its field name.
     */
    private long receiveTCP = 0;
    private long receiveUDP = 0;
    private long sendTCP = 0;
    private long sendUDP = 0;

    @Override
    public void received(byte[] data) {
        receiveTCP += data.length;
    }

    @Override
    public void sent(byte[] data) {
        sendTCP += data.length;
    }

    @Override
    public void sent(DatagramPacket packet) {
        // For UDP the count is getLength(), the length of the packet's data, not the size of its
        // buffer.
        sendUDP += packet.getLength();
    }

    @Override
    public void received(DatagramPacket packet) {
        receiveUDP += packet.getLength();
    }

    public long getReceived() {
        return receiveTCP + receiveUDP;
    }

    public long getSent() {
        return sendTCP + sendUDP;
    }

    /**
     * This is the sum of all four counters. For example, 100 TCP bytes received, 50 UDP bytes
     * received and 30 TCP bytes sent give 180.
     */
    public long getTotal() {
        return getReceived() + getSent();
    }

    public long getReceiveTCP() {
        return receiveTCP;
    }

    public long getReceiveUDP() {
        return receiveUDP;
    }

    public long getSendTCP() {
        return sendTCP;
    }

    public long getSendUDP() {
        return sendUDP;
    }

    @Override
    public String toString() {
        return "NetworkMonitor{" +
                "sendTCP=" + sendTCP +
                ", receiveTCP=" + receiveTCP +
                ", sendUDP=" + sendUDP +
                ", receiveUDP=" + receiveUDP +
                '}';
    }
}
