package ping;

import java.util.ArrayList;

import org.telveto.IcmpPingResponse;

public class PingHistory {
    ArrayList<IcmpPingResponse> pings = new ArrayList<>();
    int lastRtt;
    int maxSize = 300;
    boolean hasStarted = false;
    int dropCount = 0;
    int timeout;

    public synchronized void addPing(IcmpPingResponse ping) {

        pings.add(ping);
        // keep only the most recent maxSize responses
        if (pings.size() > maxSize) {
            pings.remove(0);
        }
        // Before hasStarted is set, only successful responses update lastRtt; afterwards any
        // positive rtt does. hasStarted is never changed here, so it stays false.
        if (hasStarted == false) {
            if (ping.getSuccessFlag()) {
                lastRtt = ping.getRtt();
            }
        } else {
            if (ping.getRtt() > 0)
                lastRtt = ping.getRtt();
        }
        // responses with a zero round-trip time count as dropped
        int drop = 0;
        // Recounts the whole window on every add, so dropped responses that slide out of the
        // window stop counting.
        for (IcmpPingResponse response : pings) {
            if (response.getRtt() == 0)
                drop++;
        }
        dropCount = drop;

    }

    public int getCount() {
        return pings.size();
    }

    /**
     * Returns the live list, not a copy; callers reading it bypass the synchronized lock on
     * addPing.
     */
    public ArrayList<IcmpPingResponse> getPings() {
        return pings;
    }

    /**
     * The pings among the kept ones that were lost (an rtt of 0).
     */
    public int getDropCount() {
        return dropCount;
    }

    public int getLastRtt() {
        return lastRtt;
    }

    public void setLastRtt(int lastRtt) {
        this.lastRtt = lastRtt;
    }

}
