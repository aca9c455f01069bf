/*
 * Calls every window-focus listener of a shown PopupDialog directly with a lost-focus event. It
 * then expects the popup to be hidden and its last lost-focus time to be no earlier than the time
 * taken just before the calls.
 */
package seldanex.popup;

import static org.junit.jupiter.api.Assertions.*;
import static seldanex.TestApp.onEdt;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import org.junit.jupiter.api.Test;

import seldanex.TestApp;

class PopupDialogTest {
	@Test
	void losingFocusHidesThePopupAndRecordsWhen() throws Exception {
		TestApp.start();
		onEdt(() -> {
			PopupDialog popup = new PopupDialog(null);
			popup.setVisible(true);
			// The time is taken before the listeners run, so a correctly recorded time is at least
			// this value.
			long before = System.currentTimeMillis();
			for (WindowFocusListener l : popup.getWindowFocusListeners()) {
				l.windowLostFocus(new WindowEvent(popup, WindowEvent.WINDOW_LOST_FOCUS));
			}
			assertFalse(popup.isVisible());
			assertTrue(popup.getLastLostFocusTime() >= before);
			popup.dispose();
		});
	}
}
