/*
 * Opens a standalone window with a Java syntax-highlighting editor that supports code folding,
 * built from RSyntaxTextArea inside an RTextScrollPane; closing the window exits the JVM.
 */
package seldanex;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rsyntaxtextarea.SyntaxConstants;
import org.fife.ui.rtextarea.RTextScrollPane;

public class EditorFrame extends JFrame {
	public EditorFrame() {
		
		JPanel cp = new JPanel(new BorderLayout());

		// The 20 rows by 60 columns only set the preferred size, which pack() later uses to size
		// the window.
		RSyntaxTextArea textArea = new RSyntaxTextArea(20, 60);
		textArea.setSyntaxEditingStyle(SyntaxConstants.SYNTAX_STYLE_JAVA);
		textArea.setCodeFoldingEnabled(true);
		RTextScrollPane sp = new RTextScrollPane(textArea);
		cp.add(sp);

		setContentPane(cp);
		setTitle("FinalShell文本编辑器");		
		// EXIT_ON_CLOSE ends the whole JVM, not just this frame.
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		pack();
		// This must come after pack(), because centring on screen uses the frame's final size.
		setLocationRelativeTo(null);
	}
 
	public static void main(String[] args) {
		// Start all Swing applications on the EDT.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				new EditorFrame().setVisible(true);
			}
		});
	}	
}
