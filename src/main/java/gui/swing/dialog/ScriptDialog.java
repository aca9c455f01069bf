/*
 * Shows script text in a read-only, scrollable area of 15 rows by 60 columns; showError appends
 * errors the same way as output.
 */
package gui.swing.dialog;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Shows the output of an install script as it runs, and its errors.
 */
public class ScriptDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	final JTextArea textArea = new JTextArea(15, 60);

	public ScriptDialog(Window owner) {
		super(owner, "安装更新");
		textArea.setEditable(false);
		add(new JScrollPane(textArea));
		pack();
	}

	public void append(String text) {
		// The append is queued on the event thread, so appends keep their order and getText may
		// not yet include pending ones.
		SwingUtilities.invokeLater(() -> textArea.append(text));
	}

	public void showError(String text) {
		append(text);
	}

	public String getText() {
		return textArea.getText();
	}
}
