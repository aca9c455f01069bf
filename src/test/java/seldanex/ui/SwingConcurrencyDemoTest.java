/*
 * Checks that typing in the first window SwingConcurrencyDemo shows opens a second one. It does
 * this by counting showing JWindows against those already shown before the test, and it disposes
 * the new windows and their owners afterwards.
 */
package seldanex.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.JWindow;

import org.junit.jupiter.api.Test;

import seldanex.TestApp;

class SwingConcurrencyDemoTest {
	@Test
	void typingInTheTopFieldOpensTheSecondWindow() throws Exception {
		List<Window> before = shownWindows();
		try {
			TestApp.onEdt(() -> new SwingConcurrencyDemo());
			TestApp.onEdt(() -> {
				List<Window> shown = shownWindows();
				shown.removeAll(before);
				JWindow first = (JWindow) shown.get(0);
				((JTextField) first.getContentPane().getComponent(0)).setText("x");
			});
			// Exactly two more windows than before: the first window and the one the typing
			// opened.
			TestApp.onEdt(() -> assertEquals(before.size() + 2, shownWindows().size()));
		} finally {
			TestApp.onEdt(() -> {
				List<Window> shown = shownWindows();
				shown.removeAll(before);
				for (Window window : shown) {
					window.dispose();
					window.getOwner().dispose();
				}
				// This flag is static for the whole JVM, so it is reset to false before later
				// tests create frames.
				JFrame.setDefaultLookAndFeelDecorated(false);
			});
		}
	}

	private static List<Window> shownWindows() {
		List<Window> shown = new ArrayList<>();
		for (Window window : Window.getWindows()) {
			if (window instanceof JWindow && window.isShowing()) {
				shown.add(window);
			}
		}
		return shown;
	}
}
