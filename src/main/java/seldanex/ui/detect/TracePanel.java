package seldanex.ui.detect;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;

import org.telveto.AsyncCallback;
import org.telveto.IcmpPingRequest;
import org.telveto.IcmpPingResponse;
import org.telveto.IcmpPingUtil;

import ping.PingHistory;
import seldanex.App;
import seldanex.IpInfoFetcher;
import seldanex.IpLocation;
import seldanex.ui.TerminalTabPanel;
import seldanex.ui.ping.HopTableModel;
import seldanex.ui.ping.TraceHop;

/**
 * The route-trace tab: rounds of pings to the host with TTL 1, 2 ... up to the first TTL the host
 * itself answers, a round a second until the tab closes. Each hop is a row of the hop table
 * (number, IP, latency, loss, location), filled as its answers come in.
 */
public class TracePanel extends TerminalTabPanel {
	private static final long serialVersionUID = 1L;

	final String host;
	final HopTableModel model = new HopTableModel();
	final JTable table = new JTable(model);
	volatile int lastTtl = 30;
	volatile boolean closed;

	public TracePanel(String host) {
		this.host = host;
		setLayout(new BorderLayout());
		table.setDefaultRenderer(Object.class, new HopRenderer());
		table.getColumnModel().getColumn(0).setMaxWidth(40);
		add(new JScrollPane(table), BorderLayout.CENTER);
		App.executor.execute(this::trace);
	}

	void trace() {
		while (!closed) {
			int max = lastTtl;
			CountDownLatch latch = new CountDownLatch(max);
			for (int ttl = 1; ttl <= max; ttl++) {
				final int hop = ttl;
				IcmpPingRequest request = IcmpPingUtil.createIcmpPingRequest();
				request.setHost(host);
				request.setTtl(ttl);
				request.setTimeout(2000);
				request.setPacketSize(52);
				new IcmpPingUtil().executePingRequest(request, new AsyncCallback<IcmpPingResponse>() {
					public void onSuccess(IcmpPingResponse response) {
						SwingUtilities.invokeLater(() -> addAnswer(hop, response));
						latch.countDown();
					}

					public void onFailure(Throwable throwable) {
						IcmpPingResponse response = new IcmpPingResponse();
						response.setThrowable(throwable);
						onSuccess(response);
					}
				});
			}
			try {
				latch.await();
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/**
	 * Puts the answer of the ping with this TTL into its hop's row; an answer from the host itself
	 * ends the route there.
	 */
	void addAnswer(int ttl, IcmpPingResponse response) {
		if (ttl > lastTtl) {
			return;
		}
		ArrayList<TraceHop> hops = model.getNodes();
		if (response.getSuccessFlag()) {
			lastTtl = ttl;
			while (hops.size() > ttl) {
				hops.remove(hops.size() - 1);
			}
		}
		while (hops.size() < ttl) {
			TraceHop hop = new TraceHop();
			hop.setIndex(hops.size());
			hops.add(hop);
		}
		TraceHop hop = hops.get(ttl - 1);
		hop.getPings().addPing(response);
		String error = response.getErrorMessage();
		hop.setTimeout(!response.getSuccessFlag() && (error == null || error.toLowerCase().contains("timeout")));
		if (!hop.isTimeout() && response.getHost() != null) {
			hop.setIp(response.getHost());
		}
		if (hop.getIp() != null && !hop.isLocationTried()) {
			hop.setLocationTried(true);
			String ip = hop.getIp();
			App.executor.execute(() -> {
				IpLocation location = IpInfoFetcher.lookup(ip);
				SwingUtilities.invokeLater(() -> {
					hop.setLocation(location);
					if (model.getNodes().contains(hop)) {
						model.updateRow(hop);
					}
				});
			});
		}
		model.updateNodes(hops);
	}

	@Override
	public void onTabClose() {
		closed = true;
	}

	public String getHost() {
		return host;
	}

	public HopTableModel getModel() {
		return model;
	}

	/**
	 * Shows each column of a hop row: the number, the IP ("*" when none answered), the last
	 * latency, the share of lost pings and the location.
	 */
	static class HopRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			TraceHop hop = (TraceHop) value;
			PingHistory pings = hop.getPings();
			String text;
			if (column == 0) {
				text = String.valueOf(hop.getIndex() + 1);
			} else if (column == 1) {
				text = hop.getIp() == null ? "*" : hop.getIp();
			} else if (column == 2) {
				text = pings.getLastRtt() > 0 ? String.valueOf(pings.getLastRtt()) : "*";
			} else if (column == 3) {
				text = pings.getCount() == 0 ? "" : pings.getDropCount() * 100 / pings.getCount() + "%";
			} else {
				text = hop.getLocation() == null ? "" : hop.getLocation().getLocationInfo();
			}
			return super.getTableCellRendererComponent(table, text, isSelected, hasFocus, row, column);
		}
	}
}
