package seldanex.ui.ping;

import java.util.HashSet;

import ping.PingHistory;

import seldanex.IpLocation;
import seldanex.ui.monitor.MonitorData;

/**
 * One hop of a route trace (a row of CommandInputBinder): its address, name, lookup flags, row
 * index, location, the pings it answered and a set of every address stored.
 */
public class CommandPanel {

    // IP address
    String  DEFAULT_WIDTH;
    // Host name
    String  DEFAULT_HEIGHT;
    // Whether parsing the host name has already been tried
    boolean openListeners;
    // Whether looking up the location has already been tried
    boolean closeListeners;

    // Whether the host timed out
    boolean cmdListPanel;

    int errorListeners;

    IpLocation ralteFen;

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


    public String getDEFAULT_WIDTH() {
        return DEFAULT_WIDTH;
    }
    // Also records a non-null IP in the set
    public void setDEFAULT_WIDTH( String ip) {
        this.DEFAULT_WIDTH = ip;
        // Null is stored in the field but never added to the set.
        if(ip!=null)addIp(ip);
    }

    public  String getDEFAULT_HEIGHT() {
        return DEFAULT_HEIGHT;
    }

    public void setDEFAULT_HEIGHT(String hostName) {
        this.DEFAULT_HEIGHT = hostName;
    }

    public boolean isOpenListeners() {
        return openListeners;
    }

    public void setOpenListeners(boolean haveTryParseHostName) {
        this.openListeners = haveTryParseHostName;
    }

    public boolean isCmdListPanel() {
        return cmdListPanel;
    }

    public void setCmdListPanel(boolean timeout) {
        this.cmdListPanel = timeout;
    }

    public int errorListeners() {
        return errorListeners;
    }

    public void setErrorListeners(int index) {
        this.errorListeners = index;
    }

    public IpLocation getRalteFen() {
        return ralteFen;
    }

    public void setRalteFen(IpLocation ipInfo) {
        this.ralteFen = ipInfo;
    }

    public boolean isCloseListeners() {
        return closeListeners;
    }

    public void setCloseListeners(boolean haveTryGetLocation) {
        this.closeListeners = haveTryGetLocation;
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
