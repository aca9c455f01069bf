/*
 * Builds a 300x300 frame and a window owned by it, holding three text fields. Typing into the
 * first field opens a further window with two fields and an HTML label. main creates the demo
 * through EventQueue.invokeLater, so the constructor and every listener callback run on the event
 * dispatch thread. The popupEnabled flag is checked in the insertion callback before any window is
 * built.
 */
package seldanex.ui;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.GridLayout;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JWindow;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class SwingConcurrencyDemo {

	private JFrame frame;
	private boolean popupEnabled = true;

	public SwingConcurrencyDemo() {
		JFrame.setDefaultLookAndFeelDecorated(true);
		frame = new JFrame();
		frame.setSize(300, 300);
		frame.setVisible(true);
		// A color with alpha 0 asks for a fully transparent frame background.
		frame.setBackground(new Color(0, 0, 0, 0));

		JWindow win = new JWindow(frame);
		win.setLayout(new GridLayout(0, 1));
		JTextField text = new JTextField("Show Window");
		text.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void removeUpdate(DocumentEvent e) {
			}

			@Override
			public void insertUpdate(DocumentEvent e) {

				// The flag is set at the end of the constructor; while it is false,
				// edits return here without opening a window.
				if (!popupEnabled)
					return;

				// This local window shadows the outer one and has no owner. Each insertion that
				// passes the flag check builds a new window at (350, 150).
				JWindow win = new JWindow();
				win.setLayout(new GridLayout(0, 1));
				win.add(new JTextField("JTextField"));
				win.add(new JTextField("JTextField"));
				win.add(new JLabel(
						"<html> Concurency Issues in Swing<br> never to use Thread.sleep(int) <br> durring EDT, simple to freeze GUI </html>"));
				
				win.pack();
				win.setLocation(350, 150);
				win.setVisible(true);

				popupEnabled = true;
			}

			@Override
			public void changedUpdate(DocumentEvent e) {

			}
		});
		
		win.add(text);

		win.add(new JTextField("JTextField"));
		win.add(new JTextField("JTextField"));

		win.pack();
		win.setLocation(250, 150);
		win.setVisible(true);

		// Set only after the window is shown.
		popupEnabled = true;

	}

	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				new SwingConcurrencyDemo();
			}
		});
	}
}
