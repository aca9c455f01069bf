package seldanex.ui.quickcmd;

import java.util.Map;
import java.util.TreeMap;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

/**
 * The parameter fields of the selected quick command, one per "[p#N name]" of its text.
 */
public class ParamListPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	JTextField[] fields = new JTextField[QuickCommand.PARAM_COUNT];

	public ParamListPanel() {
		setOpaque(false);
		setLayout(new MigLayout("insets 2 3 2 3", "[]3[grow]", "[]2[]"));
	}

	/**
	 * Shows empty fields for the parameters of cmd.
	 */
	public void setCommand(QuickCommand cmd) {
		removeAll();
		fields = new JTextField[QuickCommand.PARAM_COUNT];
		TreeMap<Integer, String> params = cmd.parseParams();
		for (Map.Entry<Integer, String> param : params.entrySet()) {
			JTextField field = new JTextField();
			fields[param.getKey() - 1] = field;
			add(new JLabel(param.getValue()));
			add(field, "width 50:10000:,growx,wrap");
		}
		revalidate();
		repaint();
	}

	/**
	 * The field values, parameter N on line N.
	 */
	public String getCommandText() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < fields.length; i++) {
			if (i > 0) {
				sb.append('\n');
			}
			if (fields[i] != null) {
				sb.append(fields[i].getText());
			}
		}
		return sb.toString();
	}
}
