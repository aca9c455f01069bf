package seldanex.ui.monitorpanel;

import seldanex.ui.monitor.NetInterface;
import seldanex.ui.monitor.MonitorData;
import seldanex.ui.monitorpanel.chart.RateChart;

/**
 * The speed graph of the net-speed widget: receive and send rates of the chosen interface.
 */
public class SpeedGraph extends RateChart {
	private static final long serialVersionUID = 1L;

	public SpeedGraph() {
		super(false);
	}

	public void update(MonitorData md, NetInterface net, String configId) {
		updateFrom(md, configId, net != null ? net.getRxSpeed() : 0, net != null ? net.getTxSpeed() : 0);
	}
}
