package seldanex.ui.monitorpanel.commands;

import java.util.ArrayList;

import seldanex.ui.monitor.NetInterface;

/**
 * The interfaces read from /proc/net/dev and the one that has sent the most.
 */
public class NetDevResult {
	ArrayList<NetInterface> interfaces = new ArrayList<>();
	NetInterface busiestInterface;

	public ArrayList<NetInterface> getInterfaces() {
		return interfaces;
	}

	public void setInterfaces(ArrayList<NetInterface> interfaces) {
		this.interfaces = interfaces;
	}

	public NetInterface getBusiestInterface() {
		return busiestInterface;
	}

	public void setBusiestInterface(NetInterface busiestInterface) {
		this.busiestInterface = busiestInterface;
	}
}
