/*
 * Renders a table of port-forward rules, where every cell receives a PortForwardConfig and shows
 * one field of it chosen by the model column: name, a type word, listen port, target address or
 * target port. SOCKS5 rules leave both target columns blank. Unselected rows get alternating faint
 * backgrounds.
 */
package seldanex.ui.settings.proxy;

import java.awt.Color;
import java.awt.Component;
import java.text.SimpleDateFormat;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;

import seldanex.portforward.PortForwardConfig;

public class TunnelTableCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = -4831785058698167609L;

	Border border = BorderFactory.createEmptyBorder(4, 4, 4, 2);
	

	
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
	
	@Override
	public Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus, int row,
			int col) {
		Component cp = super.getTableCellRendererComponent(table, value, isSelected,
				hasFocus, row, col);
		JLabel label = (JLabel) cp;
		int align = SwingConstants.LEFT;
		// The model index is used so each column keeps showing the same field after the user
		// reorders columns.
		int columnIndex = table.convertColumnIndexToModel(col);
		// Every model cell holds a PortForwardConfig, so this cast holds for this table's model. A null
		// value would fail at getType.
		PortForwardConfig forwardConfig = (PortForwardConfig) value;
		String text = "";
		int type=forwardConfig.getType();
		if (columnIndex == 0) {
			text = forwardConfig.getName();
		} else if (columnIndex == 1) {
			// A type matching none of the three constants leaves this column empty.
			if(type==PortForwardConfig.TYPE_REMOTE){
				text = "远程";
			}
			else if(type==PortForwardConfig.TYPE_LOCAL){
				text = "本地";
			}else if(type==PortForwardConfig.TYPE_SOCKS5){
				text = "SOCKS5";
			}

		} else if (columnIndex == 2) {
			text = forwardConfig.getListenPort()+"";
		} else if (columnIndex == 3) {
			if(type!=PortForwardConfig.TYPE_SOCKS5){
				text = forwardConfig.getTargetAddress();
			}

		} else if (columnIndex == 4) {
			if(type!=PortForwardConfig.TYPE_SOCKS5){
				text = forwardConfig.getTargetPort()+"";

			}
		}

		label.setText(text);
		label.setHorizontalAlignment(align);
		
		label.setBorder(border);
		label.setForeground(new Color(30, 30, 30));

		// Selected rows keep the selection background set by super. Other rows alternate alpha 2
		// and alpha 6 by row parity, so row 3 gets 6.
		if (isSelected) {
			label.setOpaque(true);
		} else {
			int n = row % 2;
			if (n == 0) {
				label.setOpaque(true);
				label.setBackground(new Color(50, 50, 50, 2));
			} else {
				label.setOpaque(true);
				label.setBackground(new Color(50, 50, 50, 6));
			}
		}
		return cp;
	}
	


}
