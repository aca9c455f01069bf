package seldanex.ui.ping;

import java.util.HashSet;

import ping.PingHistory;

import seldanex.IpLocation;
import seldanex.ui.monitor.MonitorData;

/**
 * One hop of a route trace (a row of HopTableModel): its address, name, lookup flags, row
 * index, location, the pings it answered and a set of every address stored.
 */
public class TraceHop {

    // IP address
    String  ip;
    // Host name
    String  hostName;
    // Whether parsing the host name has already been tried
    boolean hostNameTried;
    // Whether looking up the location has already been tried
    boolean locationTried;

    // Whether the host timed out
    boolean timeout;

    int index;

    IpLocation location;

    MonitorData monitorData;

    PingHistory pings = new PingHistory();

    // Set to store IP addresses
    HashSet<String> ipSet = new HashSet<>();

    // Method to add an IP address to the set
    public void addIp(String ip) {
        ipSet.add(ip);
    }

    // Method to get the count of unique IP addresses
    public int getIpCount() {
        // Counts distinct addresses, e.g. storing "a", "b", "a" gives 2.
        return ipSet.size();
    }


    public String getIp() {
        return ip;
    }
    // Also records a non-null IP in the set
    public void setIp( String ip) {
        this.ip = ip;
        // Null is stored in the field but never added to the set.
        if(ip!=null)addIp(ip);
    }

    public  String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public boolean isHostNameTried() {
        return hostNameTried;
    }

    public void setHostNameTried(boolean haveTryParseHostName) {
        this.hostNameTried = haveTryParseHostName;
    }

    public boolean isTimeout() {
        return timeout;
    }

    public void setTimeout(boolean timeout) {
        this.timeout = timeout;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public IpLocation getLocation() {
        return location;
    }

    public void setLocation(IpLocation ipInfo) {
        this.location = ipInfo;
    }

    public boolean isLocationTried() {
        return locationTried;
    }

    public void setLocationTried(boolean haveTryGetLocation) {
        this.locationTried = haveTryGetLocation;
    }

    public MonitorData getMonitorData() {
        return monitorData;
    }

    public void setMonitorData(
            MonitorData monitorData) {
        this.monitorData = monitorData;
    }

    public PingHistory getPings() {
        return pings;
    }
}
