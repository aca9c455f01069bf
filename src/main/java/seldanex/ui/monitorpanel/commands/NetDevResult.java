package seldanex.ui.monitorpanel.commands;

import java.util.ArrayList;

import seldanex.ui.ConfigManager.SpeedWrap;

/**
 * The interfaces read from /proc/net/dev and the one that has sent the most.
 */
public class NetDevResult {
	ArrayList<SpeedWrap> interfaces = new ArrayList<>();
	SpeedWrap busiestInterface;

	public ArrayList<SpeedWrap> getInterfaces() {
		return interfaces;
	}

	public void setInterfaces(ArrayList<SpeedWrap> interfaces) {
		this.interfaces = interfaces;
	}

	public SpeedWrap getBusiestInterface() {
		return busiestInterface;
	}

	public void setBusiestInterface(SpeedWrap busiestInterface) {
		this.busiestInterface = busiestInterface;
	}
}
