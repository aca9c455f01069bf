package seldanex.ui.monitorpanel.panel;

import java.awt.Color;
import java.awt.Graphics;
import java.util.ArrayList;

import javax.swing.JPanel;

import org.telveto.IcmpPingResponse;

import seldanex.ui.monitorpanel.HostPing;

/**
 * The ping widget's chart: a bar a ping, newest on the right, as high as its rtt against the
 * highest one shown; a lost ping (rtt 0) is a red bar of full height.
 */
public class PingChart extends JPanel {
	private static final long serialVersionUID = 1L;

	ArrayList<IcmpPingResponse> pings = new ArrayList<>();

	public PingChart() {
		setOpaque(false);
	}

	public void update(HostPing hostPing, String configId, ArrayList<IcmpPingResponse> pingList, int delay) {
		pings = pingList;
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		int w = getWidth(), h = getHeight();
		int count = Math.min(pings.size(), w / 2);
		int max = 1;
		for (int i = pings.size() - count; i < pings.size(); i++) {
			max = Math.max(max, pings.get(i).getRtt());
		}
		for (int i = 0; i < count; i++) {
			int rtt = pings.get(pings.size() - count + i).getRtt();
			int bar = rtt == 0 ? h : Math.max(1, rtt * (h - 2) / max);
			g.setColor(rtt == 0 ? new Color(220, 80, 80) : new Color(90, 160, 90));
			g.fillRect(w - 2 * (count - i), h - bar, 1, bar);
		}
	}
}
