/*
 * Builds a read-only Swing panel that shows a system snapshot: OS identity, CPU usage, memory and
 * swap, CPU models, network interfaces and filesystems. The constructor stacks four transparent
 * section panels, each followed by a separator. Every row is a label plus a non-editable styled
 * field or area inside its own row panel, made by addTextField or addTextArea. setMonitorData
 * copies values from a MonitorData into those widgets and turns the list data into tab-separated
 * tables. It writes only when the kernel string is non-empty, and it re-lays out the panel on
 * every call.
 */
package seldanex.ui.monitor;

import com.alee.laf.text.WebTextArea;
import com.alee.laf.text.WebTextField;
import com.jediterm.terminal.ui.JediTermWidget;

import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;
import seldanex.AppUtil;
import seldanex.ui.FieldStyler;
import seldanex.ui.monitorpanel.CpuInfo;
import seldanex.ui.monitorpanel.data.DfItem;

public class SystemInfoPanel extends JPanel {

	private static final long serialVersionUID = -4760423597605394375L;

	JTextField kernelField;
	JTextField hostNameField;
	JTextField kernelVersionField;
	JTextField osField;
	JTextField archField;
	JTextField errorListeners;
	JTextField ralteFen;
	JTextField cpuModel;
	JTextField memory;
	JTextField swap;
	JTextArea cpuUsageArea;
	JTextArea cpuArea;
	JTextArea networkArea;
	JTextArea diskArea;

	SystemInfoPanel() {
		this.setOpaque(false);
		// The row spec puts zero gaps between rows, so the sections sit flush and only the
		// separators add vertical space.
		setLayout(new MigLayout("insets 10 10 0 10,alignx left", "", "[]0[]0[]0[]0[]"));

		// Constraint for the middle separators: minimum width 90 percent of the container, then
		// end the row.
		String slay = "width :90%:,wrap";

		JPanel p1 = createSectionPanel();
		this.add(p1, "wrap");
		osField = addTextField(p1, "操作系统");
		kernelField = addTextField(p1, "内核");
		kernelVersionField = addTextField(p1, "内核版本");
		archField = addTextField(p1, "硬件架构");
		hostNameField = addTextField(p1, "主机名称");
		// This separator goes into the outer panel right after p1, so it still appears below the
		// CPU row that is added to p1 on the next line.
		this.add(createSeparator(), slay);
		cpuArea = addTextArea(p1, "CPU");

		JPanel p2 = createSectionPanel();
		this.add(p2, "wrap");

		cpuUsageArea = addTextArea(p2, "CPU占用");
		memory = addTextField(p2, "内存");
		swap = addTextField(p2, "交换");
		this.add(createSeparator(), slay);

		JPanel p3 = createSectionPanel();
		this.add(p3, "wrap");
		networkArea = addTextArea(p3, "网络接口");
		this.add(createSeparator(), slay);

		JPanel p4 = createSectionPanel();
		this.add(p4, "wrap");
		diskArea = addTextArea(p4, "文件系统");
		// The last separator gets no width bounds, unlike the others, which use slay.
		this.add(createSeparator(), "width ::,wrap");
	}

	public JSeparator createSeparator() {
		JSeparator separator = new JSeparator();
		separator.setBorder(BorderFactory.createEmptyBorder(8, 5, 8, 5));
		return separator;
	}

	/**
	 * Section panels keep 5 px left and right insets; createPlainPanel below is the same with no
	 * insets at all.
	 */
	public JPanel createSectionPanel() {

		JPanel p1 = new JPanel();
		p1.setOpaque(false);
		p1.setLayout(new MigLayout("insets 0 5 0 5,alignx left", "", "[]0[]0[]0[]0[]"));

		return p1;
	}

	public JPanel createPlainPanel() {

		JPanel p1 = new JPanel();
		p1.setOpaque(false);
		p1.setLayout(new MigLayout("insets 0 0 0 0,alignx left", "", "[]0[]0[]0[]0[]"));

		return p1;
	}

	/**
	 * Adds the row straight to this outer panel rather than to a section panel.
	 */
	public JTextField addRowField(String name) {
		return addTextField(this, name);
	}

	/**
	 * Minimum and preferred width of 70 px for every label, so value columns line up across rows
	 * and sections.
	 */
	String labelWidth = "width 70:70:";
	String valueWidth = "width ::";

	public WebTextArea addTextArea(JPanel parent, String name) {

		JPanel p2 = createRowPanel();
		parent.add(p2, "wrap");

		p2.add(createLabel(name), labelWidth);

		WebTextArea textArea = createTextArea();
		textArea.setOpaque(false);

		p2.add(textArea, valueWidth);
		return textArea;
	}

	public JTextField addTextField(JPanel parent, String name) {

		JPanel p2 = createRowPanel();
		parent.add(p2, "wrap");

		p2.add(createLabel(name), labelWidth);
		WebTextField textField = createTextField();
		p2.add(textField, valueWidth);
		return textField;
	}

	/**
	 * Set to true only after a fill with a non-empty kernel string.
	 */
	boolean dataLoaded = false;
	JediTermWidget termWidget;

	public void setMonitorData(MonitorData monitorData) {
		// The terminal widget is stored even when the rest of the data is skipped.
		this.termWidget = monitorData.getTerminalWidget();

		if (!AppUtil.isEmpty(monitorData.kernel)) {
			kernelField.setText(monitorData.kernel);
			hostNameField.setText(monitorData.hostName);
			kernelVersionField.setText(monitorData.kernelVersion);
			osField.setText(monitorData.osName);
			archField.setText(monitorData.hardware);

			StringBuffer summary = new StringBuffer();
			summary.append("用户\t系统\tNice\t空闲\tIO\t硬件中断\t软件中断\t");
			// A cpuRealtime of -1 or below leaves out both the header cell and the value cell, so
			// the two lines keep the same number of columns.
			if (monitorData.cpuRealtime > -1)
				summary.append("实时\t");
			summary.append("\n");

			summary.append(AppUtil.formatPercent(monitorData.cpuUser) + "%\t");
			summary.append(AppUtil.formatPercent(monitorData.cpuSys) + "%\t");
			summary.append(AppUtil.formatPercent(monitorData.cpuNice) + "%\t");
			summary.append(AppUtil.formatPercent(monitorData.cpuIdle) + "%\t");
			summary.append(AppUtil.formatPercent(monitorData.cpuIoWait) + "%\t");
			summary.append(AppUtil.formatPercent(monitorData.cpuHwIrq) + "%\t");
			summary.append(AppUtil.formatPercent(monitorData.cpuSwIrq) + "%\t");
			if (monitorData.cpuRealtime > -1)
				summary.append(AppUtil.formatPercent(monitorData.cpuRealtime) + "%");

			cpuUsageArea.setText(summary.toString());

			// 内存
			float memRatio = 1f * monitorData.getMemUsed() / monitorData.getMemTotal();
			// Worked example: 2048 used of 8192 total gives a ratio of 0.25, so roundPercent
			// receives 25.
			String memPercent = AppUtil.roundPercent(100 * memRatio) + "%";
			// Sizes are multiplied by 1024 before formatSize. The regex drops one decimal digit
			// before M, so "512.3M" becomes "512M". The remaining amount is total minus used.
			memory.setText(AppUtil.formatSize(1024L * monitorData.getMemTotal()).replaceAll("\\.\\dM", "M") + "    已使用 "
					+ AppUtil.formatSize(1024L * monitorData.getMemUsed()).replaceAll("\\.\\dM", "M") + "   " + memPercent
					+ "    剩余 "
					+ AppUtil.formatSize(1024L * (monitorData.getMemTotal() - monitorData.getMemUsed())).replaceAll("\\.\\dM", "M"));

			// 交换
			String swapPercent = "";
			// The division happens only when swap exists; with no swap the percent text stays
			// empty and there is no divide by zero.
			if (monitorData.getSwapTotal() > 0) {
				float swapRatio = 1f * monitorData.getSwapUsed() / monitorData.getSwapTotal();
				swapPercent = AppUtil.roundPercent(100 * swapRatio) + "%";
			}
			swap.setText(AppUtil.formatSize(1024L * monitorData.getSwapTotal()).replaceAll("\\.\\dM", "M") + "    已使用 "
					+ AppUtil.formatSize(1024L * monitorData.getSwapUsed()).replaceAll("\\.\\dM", "M") + "   " + swapPercent
					+ "    剩余 "
					+ AppUtil.formatSize(1024L * (monitorData.getSwapTotal() - monitorData.getSwapUsed())).replaceAll("\\.\\dM", "M"));

			// CPU 信息
			StringBuffer cpuText = new StringBuffer();
			cpuText.append("名称\t\t\t核心数\t频率\t缓存\tBogoMips" + "\t\n");

			for (int i = 0; i < monitorData.cpuList.size(); i++) {
				CpuInfo cpuItem = monitorData.cpuList.get(i);
				String nameS = cpuItem.name;
				// Names under 30 characters get an extra tab so the following columns land on the
				// same tab stop as long names. The header has three tabs after its name cell for
				// this reason.
				if (nameS.length() < 30)
					nameS = nameS + "\t";
				cpuText.append(
						nameS + "\t" + cpuItem.cores + "\t" + cpuItem.freq + "\t" + cpuItem.cache + "\t" + cpuItem.bogoMips);
				// A newline goes only between rows, so the area ends without a blank line.
				if (i < monitorData.cpuList.size() - 1)
					cpuText.append("\n");
			}
			cpuArea.setText(cpuText.toString());

			// 网络信息
			StringBuffer netText = new StringBuffer();
			ArrayList<NetInterface> netList = monitorData.networkList;
			netText.append("名称\t发送\t接收\t发送速度\t接收速度" + "\t\n");

			for (int i = 0; i < netList.size(); i++) {
				NetInterface netItem = netList.get(i);
				// Sent and received totals are formatted as sizes; the two speed columns get a
				// "/s" suffix.
				netText.append(netItem.getName() + "\t" + AppUtil.formatSize(netItem.getSent()) + "\t"
						+ AppUtil.formatSize(netItem.getReceived()) + "\t" + AppUtil.formatSize(netItem.getTxSpeed()) + "/s" + "\t"
						+ AppUtil.formatSize(netItem.getRxSpeed()) + "/s" + "\t");
				if (i < netList.size() - 1)
					netText.append("\n");
			}
			networkArea.setText(netText.toString());

			// 磁盘信息
			StringBuffer diskText = new StringBuffer();
			ArrayList<DfItem> diskList = monitorData.getDiskList();
			diskText.append("名称\t\t大小\t已用\t\t可用\t挂载点" + "\t\n");

			for (int i = 0; i < diskList.size(); i++) {
				DfItem diskItem = diskList.get(i);
				String nameS = diskItem.getFileSystem();
				// Filesystem names shorter than 14 characters get an extra tab for alignment,
				// matching the two tabs after the header's name cell.
				if (nameS.length() < 14)
					nameS = nameS + "\t";
				// getUsedp is multiplied by 100, so a value of 0.42 shows as 42 percent. The
				// header's double tab after 已用 covers both the used size and this percent column.
				diskText.append(nameS + "\t" + AppUtil.formatSize(diskItem.getSize()) + "\t"
						+ AppUtil.formatSize(diskItem.getUsed()) + "\t" + AppUtil.formatPercent(100 * diskItem.getUsedp()) + "%\t"
						+ AppUtil.formatSize(diskItem.getAvail()) + "\t" + diskItem.getMountedOn() + "\t");
				if (i < diskList.size() - 1)
					diskText.append("\n");
			}
			diskArea.setText(diskText.toString());

			dataLoaded = true;
		}

		// 触发布局更新
		this.validate();
		// Runs after validate so the panel re-lays out with the new text lengths even when no data
		// was applied.
		this.doLayout();
	}

	WebTextArea createTextArea() {

		WebTextArea textField = new WebTextArea();
		textField.setEditable(false);
		FieldStyler.install(textField, false);
		return textField;
	}

	WebTextField createTextField() {

		WebTextField textField = new WebTextField();
		textField.setEditable(false);

		// Borderless, non-editable fields read like plain labels.
		textField.setDrawBorder(false);
		FieldStyler.install(textField, false);
		return textField;
	}

	JLabel createLabel(String name) {
		// Appending "" turns a null name into the text "null" instead of passing null to the
		// label.
		JLabel label = new JLabel(name + "");
		label.setOpaque(false);
		return label;
	}

	JPanel createRowPanel() {
		// Each row has 2 px top and bottom insets and none at the sides; the zero column gaps put
		// the value right after the fixed-width label.
		JPanel panel = new JPanel(new MigLayout("insets 2 0 2 0", "[]0[]0[]0[]", "[]0[]0[]0[]0[]"));
		panel.setOpaque(false);
		return panel;
	}

}
