package seldanex.sync.ui.cloud;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import java.awt.BorderLayout;
import javax.swing.JPanel;

/**
 * The log of the cloud sync, beside the account panel in the cloud sync window.
 */
public class CloudSyncPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	final JTextArea text = new JTextArea();

	public CloudSyncPanel() {
		super(new BorderLayout());
		text.setEditable(false);
		text.setLineWrap(true);
		JScrollPane scrollPane = new JScrollPane(text);
		scrollPane.setBorder(BorderFactory.createTitledBorder("同步日志"));
		add(scrollPane);
		setPreferredSize(new java.awt.Dimension(260, 330));
		// The account panel beside it asks for all the width; this keeps the log lines readable.
		setMinimumSize(new java.awt.Dimension(260, 100));
	}

	public void append(String line) {
		SwingUtilities.invokeLater(() -> {
			text.append(line + "\n");
			text.setCaretPosition(text.getDocument().getLength());
		});
	}

	public String getText() {
		return text.getText();
	}
}
