/*
 * Turns a host's ping list into a text report and shows it in a modeless dialog centred on the
 * main window, returning the dialog.
 */
package seldanex.ping;

import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.telveto.IcmpPingResponse;

import seldanex.MainWindow;
import seldanex.ui.monitorpanel.HostPing;

/**
 * The details of the local ping to a server: the kept pings, the lost ones, the last and the
 * mean rtt, then every kept ping, newest first.
 */
public class PingDetails {
	public static JDialog show(HostPing monitorData, String configId) {
		ArrayList<IcmpPingResponse> pings = monitorData.getPingList();
		int lost = 0;
		long sum = 0;
		StringBuilder rows = new StringBuilder();
		// Walks from the last entry back, so the last-added ping gives the first row.
		for (int i = pings.size() - 1; i >= 0; i--) {
			IcmpPingResponse ping = pings.get(i);
			sum += ping.getRtt();
			// An rtt of 0 counts as lost and adds nothing to sum.
			if (ping.getRtt() == 0) {
				lost++;
				rows.append(ping.getErrorMessage() == null ? "超时" : ping.getErrorMessage()).append('\n');
			} else {
				rows.append(ping.getHost()).append("  ").append(ping.getRtt()).append("ms\n");
			}
		}
		// The mean uses answered pings only: rtts 0, 10, 20, 30 give 60 / 3 = 20 ms; with none
		// answered it shows 0.
		int answered = pings.size() - lost;
		JTextArea area = new JTextArea("主机: " + monitorData.getHost() + "\n发送: " + pings.size() + "  丢包: " + lost
				+ "\n延迟: " + monitorData.getHistory().getLastRtt() + "ms  平均: " + (answered == 0 ? 0 : sum / answered)
				+ "ms\n\n" + rows);
		area.setEditable(false);
		JDialog dialog = new JDialog(MainWindow.getInstance(), "Ping - " + monitorData.getHost());
		dialog.add(new JScrollPane(area));
		dialog.setSize(300, 400);
		dialog.setLocationRelativeTo(MainWindow.getInstance());
		dialog.setVisible(true);
		return dialog;
	}
}
