package seldanex.ui.monitorpanel;

import java.util.ArrayList;
import java.util.List;

import org.telveto.AsyncCallback;
import org.telveto.IcmpPingRequest;
import org.telveto.IcmpPingResponse;
import org.telveto.IcmpPingUtil;

import ping.PingHistory;
import remote.model.ServerItem;

/**
 * The ping of one server that the monitor's ping widget shows: this machine pings the host into
 * its history. The remote multi-location ping (the maker's service, behind a login) would fill the
 * server list, the chosen server and its state; nothing fills them here.
 */
public class HostPing {
	public static final int STATE_OK = 1;

	final String host;
	final PingHistory history = new PingHistory();
	final List<ServerItem> servers = new ArrayList<>();
	String serverId;
	String serverName;
	int pingState;
	volatile boolean pinging;

	public HostPing(String host) {
		this.host = host;
	}

	/**
	 * Sends one ping to the host unless the last one is still out; its answer, or a failure as an
	 * unanswered ping, goes into the history.
	 */
	public void ping() {
		if (pinging) {
			return;
		}
		pinging = true;
		IcmpPingRequest request = IcmpPingUtil.createIcmpPingRequest();
		request.setHost(host);
		request.setTimeout(1000);
		new IcmpPingUtil().executePingRequest(request, new AsyncCallback<IcmpPingResponse>() {
			public void onSuccess(IcmpPingResponse response) {
				history.addPing(response);
				pinging = false;
			}

			public void onFailure(Throwable throwable) {
				IcmpPingResponse response = new IcmpPingResponse();
				response.setThrowable(throwable);
				onSuccess(response);
			}
		});
	}

	/**
	 * A copy of the kept pings, oldest first.
	 */
	public ArrayList<IcmpPingResponse> getPingList() {
		synchronized (history) {
			return new ArrayList<>(history.getPings());
		}
	}

	public PingHistory getHistory() {
		return history;
	}

	public String getHost() {
		return host;
	}

	public HostPing getMonitor() {
		return this;
	}

	public void setServer(String serverId) {
		this.serverId = serverId;
	}

	public String getServerId() {
		return serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public int getPingState() {
		return pingState;
	}

	public List<ServerItem> getServers() {
		return servers;
	}
}
