/*
 * Exercises TabBar inside a fresh MainWindow for each test. Tabs hold Content panels that count
 * onTabClose calls. A listener records each TabEvent as a kind and a title, such as "removed b",
 * so tests can compare the exact event order. Clicks are synthetic MouseEvents dispatched on the
 * EDT, while drags use a Robot. Every MainWindow is disposed before the class and after each test,
 * so no stray window sits where a drop could land.
 */
package seldanex.ui.tabs;

import static org.junit.jupiter.api.Assertions.*;
import static seldanex.TestApp.onEdt;

import java.awt.Component;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import seldanex.App;
import seldanex.MainWindow;
import seldanex.TestApp;
import seldanex.WindowRegistry;
import seldanex.ui.TerminalTabPanel;
import seldanex.ui.connection.NavigationPanel;

/**
 * The main window's tab bar, driven through its buttons, × and right-click menu.
 */
class TabBarTest {
	/** Tab content that counts how often its tab was closed. */
	static class Content extends TerminalTabPanel {
		/**
		 * Raised by onTabClose. A closed tab must show 1, while a surviving or moved-out tab shows
		 * 0.
		 */
		int closed;

		@Override
		public void onTabClose() {
			closed++;
		}
	}

	MainWindow window;
	TabBar bar;
	/**
	 * Filled by the listener in the order events fire; tabs() clears it so that only the tested
	 * action remains.
	 */
	final List<String> events = new ArrayList<>();

	@BeforeAll
	static void app() throws Exception {
		TestApp.start();
		disposeWindows(); // left by other classes: a window at the drop point would change what a drag does
	}

	@BeforeEach
	void openWindow() throws Exception {
		onEdt(() -> {
			window = registry().createWindow(false);
			// Covers screen x 50 to 650 and y 50 to 450. secondBar places its window at x 660 to
			// 1260, and the drag-out point (1250, 1000) lies below both.
			window.setBounds(50, 50, 600, 400);
			window.setVisible(true);
			bar = window.getTabBar();
			bar.addTabListener(new TabListener() {
				public void tabAdded(TabEvent e) { record("added", e); }
				// A removal caused by dragging into another bar or window is recorded as moved-out
				// rather than removed.
				public void tabRemoved(TabEvent e) { record(e.isForDragToOtherTabbar() ? "moved-out" : "removed", e); }
				// Selecting a tab that was just added is recorded as selected-new.
				public void tabSelected(TabEvent e) { record(e.isNewAdd() ? "selected-new" : "selected", e); }
				public void tabMoved(TabEvent e) { record("moved", e); }
				public void tabChanged(TabEvent e) { record("clicked", e); }
			});
		});
	}

	@AfterEach
	void cleanUp() throws Exception {
		disposeWindows();
	}

	static void disposeWindows() throws Exception {
		onEdt(() -> {
			// Closes any popup menu left open by menuItem before the windows go.
			MenuSelectionManager.defaultManager().clearSelectedPath();
			for (Window w : Window.getWindows()) {
				// Skips windows that are already disposed.
				if (w instanceof MainWindow && w.isDisplayable()) {
					w.dispose();
					registry().removeWindow((MainWindow) w);
				}
			}
		});
	}

	static WindowRegistry registry() {
		return App.getInstance().getWindowRegistry();
	}

	void record(String kind, TabEvent e) {
		events.add(kind + " " + e.getTabWrap().getTitle());
	}

	TabWrap addTab(String title, boolean closable) throws Exception {
		TabWrap[] tab = new TabWrap[1];
		onEdt(() -> tab[0] = bar.createTab(new Content(), title, bar.getTabCount(), false, closable));
		return tab[0];
	}

	TabWrap[] tabs(String... titles) throws Exception {
		TabWrap[] tabs = new TabWrap[titles.length];
		for (int i = 0; i < titles.length; i++) {
			tabs[i] = addTab(titles[i], true);
		}
		events.clear();
		return tabs;
	}

	static String titles(TabBar bar) {
		return bar.getTabList().stream().map(TabWrap::getTitle).collect(Collectors.joining(","));
	}

	static Content content(TabWrap tab) {
		return (Content) tab.getWrapComponent();
	}

	/** The content panel the bar shows, or null. */
	Component shown() {
		// The tab panel's first child is taken as the shown content; an empty panel means nothing
		// is shown.
		return bar.getTabPanel().getComponentCount() == 0 ? null : bar.getTabPanel().getComponent(0);
	}

	/**
	 * Builds the event at (5, 5) inside the component, with matching screen coordinates. Only the
	 * press carries the button's mask, because on a real release the button is no longer down.
	 */
	static void mouse(Component c, int id, int button) {
		Point p = c.getLocationOnScreen();
		int mask = InputEvent.getMaskForButton(button);
		c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), id == MouseEvent.MOUSE_PRESSED ? mask : 0,
				5, 5, p.x + 5, p.y + 5, 1, false, button));
	}

	static void click(Component c, int button) {
		mouse(c, MouseEvent.MOUSE_PRESSED, button);
		mouse(c, MouseEvent.MOUSE_RELEASED, button);
	}

	/**
	 * Null when the tab button has no TabCloseButton, as for an unclosable tab.
	 */
	static TabCloseButton closeButton(TabWrap tab) {
		for (Component c : tab.getTabButton().getComponents()) {
			if (c instanceof TabCloseButton) {
				return (TabCloseButton) c;
			}
		}
		return null;
	}

	/** Right-clicks the tab and returns the item of its menu with that text. */
	static JMenuItem menuItem(TabWrap tab, String text) {
		click(tab.getTabButton(), MouseEvent.BUTTON3);
		MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
		assertTrue(path.length > 0 && path[0] instanceof TabPopupMenu, "right click shows the tab menu");
		for (Component c : ((TabPopupMenu) path[0]).getComponents()) {
			if (c instanceof JMenuItem && ((JMenuItem) c).getText().equals(text)) {
				// The popup is dismissed before the item is returned; the callers' doClick still
				// fires the item's action.
				MenuSelectionManager.defaultManager().clearSelectedPath();
				return (JMenuItem) c;
			}
		}
		throw new AssertionError("no menu item " + text);
	}

	@Test
	void plusButtonAddsSelectedNewTabPageAtTheEnd() throws Exception {
		TabWrap a = tabs("a")[0];
		onEdt(() -> ((AbstractButton) bar.newTabButton).doClick());
		// getTab counts from 1. With tab a and the new page, getTab(2) is the new page, matching
		// the order asserted below.
		TabWrap added = bar.getTab(2);
		assertEquals("a,新标签页", titles(bar));
		assertInstanceOf(NavigationPanel.class, added.getWrapComponent());
		assertSame(added, added.getWrapComponent().getTabWrap(), "the page knows its tab, to open a connection in it");
		assertSame(added, bar.getSelectedTab());
		assertFalse(a.isSelected());
		assertSame(added.getWrapComponent(), shown());
		// The plus button yields a single selected-new event and no added event.
		assertEquals(List.of("selected-new 新标签页"), events);
	}

	@Test
	void pressingATabSelectsAndShowsIt() throws Exception {
		TabWrap[] t = tabs("a", "b");
		onEdt(() -> click(t[0].getTabButton(), MouseEvent.BUTTON1));
		assertSame(t[0], bar.getSelectedTab());
		assertTrue(t[0].isSelected());
		assertFalse(t[1].isSelected());
		assertSame(t[0].getWrapComponent(), shown());
		// Pressing a tab selects it before the click event is reported.
		assertEquals(List.of("selected a", "clicked a"), events);
	}

	@Test
	void closeButtonClosesTabAndSelectsTheNextOne() throws Exception {
		TabWrap[] t = tabs("a", "b", "c");
		onEdt(() -> bar.selectTab(t[1]));
		events.clear();
		// A right-button release on the × leaves the tabs as they were.
		onEdt(() -> mouse(closeButton(t[1]), MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON3));
		assertEquals("a,b,c", titles(bar), "only the left button closes");
		onEdt(() -> mouse(closeButton(t[1]), MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON1));
		assertEquals("a,c", titles(bar));
		// Closing the selected middle tab b moves the selection to its right neighbour, c.
		assertEquals(List.of("removed b", "selected c"), events);
		assertEquals(1, content(t[1]).closed);
		assertSame(t[2], bar.getSelectedTab());
		assertSame(t[2].getWrapComponent(), shown());
	}

	@Test
	void closingPicksTheRightSuccessor() throws Exception {
		TabWrap[] t = tabs("a", "b", "c");
		// the selected last tab: its left neighbour follows
		onEdt(() -> bar.closeTab(t[2]));
		assertSame(t[1], bar.getSelectedTab());
		// an unselected tab: the selection stays, and no select event
		events.clear();
		onEdt(() -> bar.closeTab(t[0]));
		assertEquals(List.of("removed a"), events);
		assertSame(t[1], bar.getSelectedTab());
		assertSame(t[1].getWrapComponent(), shown());
		// the only tab: nothing is left selected or shown
		onEdt(() -> bar.closeTab(t[1]));
		assertEquals("", titles(bar));
		assertNull(shown());
		assertNull(bar.getSelectedTab(), "the closed tab stays selected: close-tab hotkey and getWidget() act on it");
	}

	@Test
	void menuCloseOthersKeepsOnlyThatTab() throws Exception {
		TabWrap[] t = tabs("a", "b", "c");
		onEdt(() -> menuItem(t[1], "关闭其他").doClick());
		assertEquals("b", titles(bar));
		// The right click that opened the menu reports clicked b first. Then a and c are removed,
		// left to right, and b is selected.
		assertEquals(List.of("clicked b", "removed a", "removed c", "selected b"), events);
		assertEquals(1, content(t[0]).closed);
		assertEquals(1, content(t[2]).closed);
		assertSame(t[1].getWrapComponent(), shown());
	}

	@Test
	void menuCloseAllClosesEveryTabWithoutSelecting() throws Exception {
		TabWrap[] t = tabs("a", "b", "c");
		onEdt(() -> menuItem(t[0], "关闭全部").doClick());
		assertEquals("", titles(bar));
		// Close-all removes from the last tab to the first and reports no selection.
		assertEquals(List.of("clicked a", "removed c", "removed b", "removed a"), events);
		for (TabWrap tab : t) {
			assertEquals(1, content(tab).closed);
		}
		assertNull(shown());
	}

	@Test
	void unclosableTabHasNoCloseAndSurvivesCloseOthersAndCloseAll() throws Exception {
		TabWrap pinned = addTab("pinned", false);
		TabWrap[] t = tabs("a", "b");
		assertNull(closeButton(pinned));
		onEdt(() -> assertFalse(menuItem(pinned, "关闭").isEnabled()));
		onEdt(() -> menuItem(t[0], "关闭其他").doClick());
		// Close-others from a removes only b; the unclosable pinned tab stays.
		assertEquals("pinned,a", titles(bar));
		onEdt(() -> menuItem(t[0], "关闭全部").doClick());
		assertEquals("pinned", titles(bar));
		assertEquals(0, content(pinned).closed);
		assertSame(pinned.getWrapComponent(), shown());
	}

	@Test
	void selectPreviousAndNextWrapAround() throws Exception {
		TabWrap[] t = tabs("a", "b", "c");
		onEdt(() -> bar.selectNext());
		assertSame(t[0], bar.getSelectedTab(), "next after the last is the first");
		onEdt(() -> bar.selectPrevious());
		assertSame(t[2], bar.getSelectedTab(), "previous before the first is the last");
		// With c selected, closing a leaves b,c, so selectPrevious from c lands on b.
		onEdt(() -> bar.closeTab(t[0]));
		onEdt(() -> bar.selectPrevious());
		assertSame(t[1], bar.getSelectedTab(), "the position follows a close");
		onEdt(() -> bar.selectNext());
		assertSame(t[2], bar.getSelectedTab());
	}

	// Robot: the drag reads the real pointer position (getMousePosition), so it needs real moves.

	static Point onScreen(Component c, double fx) throws Exception {
		Point[] p = new Point[1];
		onEdt(() -> {
			p[0] = c.getLocationOnScreen();
			// Gives the point at fraction fx of the width and half the height, in screen
			// coordinates, read on the EDT.
			p[0].translate((int) (c.getWidth() * fx), c.getHeight() / 2);
		});
		return p[0];
	}

	/**
	 * Moves to the start, presses the left button, crosses to the target in 20 equal steps, pauses
	 * 100 ms and releases. Each Robot event is followed by a 15 ms delay. The pointer is then
	 * parked at (10, 1010), below both test windows, so it rests over neither bar afterwards.
	 */
	static void drag(Point from, Point to) throws Exception {
		Robot robot = new Robot();
		robot.setAutoDelay(15);
		robot.mouseMove(from.x, from.y);
		robot.waitForIdle();
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		for (int i = 1; i <= 20; i++) {
			robot.mouseMove(from.x + (to.x - from.x) * i / 20, from.y + (to.y - from.y) * i / 20);
		}
		robot.delay(100);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		robot.waitForIdle();
		robot.mouseMove(10, 1010);
		robot.waitForIdle();
	}

	@Test
	void draggingATabMovesItInTheBar() throws Exception {
		TabWrap[] t = tabs("a", "b", "c");
		// Dropping a at 80 % of the way across c puts a after c.
		drag(onScreen(t[0].getTabButton(), 0.5), onScreen(t[2].getTabButton(), 0.8));
		assertEquals("b,c,a", titles(bar));
		assertTrue(events.contains("moved a"), events.toString());
		List<Component> buttons = new ArrayList<>(List.of(bar.getComponents()));
		assertTrue(buttons.indexOf(t[1].getTabButton()) < buttons.indexOf(t[2].getTabButton())
				&& buttons.indexOf(t[2].getTabButton()) < buttons.indexOf(t[0].getTabButton()), "buttons follow");
		// a is now last, so selectNext wraps to the first tab, b.
		onEdt(() -> bar.selectNext());
		assertSame(t[1], bar.getSelectedTab(), "the moved tab is selected at its new place");
	}

	MainWindow windowOf(TabWrap tab) {
		// Follows the content's current bar, so it names the window the tab now lives in.
		return content(tab).getTabBar().getMainWindow();
	}

	@Test
	void draggingATabOutOfTheWindowOpensItInASecondWindow() throws Exception {
		TabWrap[] t = tabs("a", "b");
		int windows = registry().getWindowCount();
		// The drop point (1250, 1000) is outside the first window, so the tab opens in a new
		// window that the registry counts.
		drag(onScreen(t[1].getTabButton(), 0.5), new Point(1250, 1000));
		assertTrue(TestApp.waitFor(() -> windowOf(t[1]) != window, 3000), "b went to another window");
		MainWindow second = windowOf(t[1]);
		assertTrue(second.isShowing());
		assertEquals(windows + 1, registry().getWindowCount());
		assertEquals("b", titles(second.getTabBar()));
		assertSame(t[1].getWrapComponent(), second.getTabBar().getSelectedTab().getWrapComponent());
		assertEquals("a", titles(bar));
		assertTrue(events.contains("moved-out b"), events.toString());
		assertEquals(0, content(t[1]).closed, "the session goes on in the new window");
		assertTrue(window.isDisplayable());
	}

	/** A second main window right of the first one (made after it), holding these tabs. */
	TabBar secondBar(String... titles) throws Exception {
		TabBar[] b = new TabBar[1];
		onEdt(() -> {
			MainWindow w = registry().createWindow(false);
			// Spans x 660 to 1260, just right of the first window's x 50 to 650.
			w.setBounds(660, 50, 600, 400);
			w.setVisible(true);
			b[0] = w.getTabBar();
			for (String title : titles) {
				b[0].createTab(new Content(), title, b[0].getTabCount(), false, true);
			}
		});
		return b[0];
	}

	@Test
	void draggingATabIntoAnotherWindowsBarInsertsItWhereDropped() throws Exception {
		TabWrap[] t = tabs("a", "b");
		TabBar other = secondBar("x", "y");
		// getTab(1) is x; dropping it at 20 % of the way across a inserts it before a.
		drag(onScreen(other.getTab(1).getTabButton(), 0.5), onScreen(t[0].getTabButton(), 0.2));
		assertTrue(TestApp.waitFor(() -> titles(other).equals("y"), 3000), titles(other));
		assertEquals("x,a,b", titles(bar), "x goes before a, where it was dropped");
	}

	@Test
	void draggingATabIntoAnEmptyWindowsBarAddsIt() throws Exception {
		TabWrap[] t = tabs("a", "b");
		TabBar empty = secondBar();
		// The drop point is the middle of the empty bar.
		drag(onScreen(t[0].getTabButton(), 0.5), onScreen(empty, 0.5));
		assertTrue(TestApp.waitFor(() -> titles(empty).equals("a"), 3000), titles(empty));
		assertEquals("b", titles(bar));
	}

	@Test
	void draggingOutTheOnlyTabClosesTheEmptiedWindow() throws Exception {
		TabWrap a = tabs("a")[0];
		// The window left without tabs must no longer be displayable.
		drag(onScreen(a.getTabButton(), 0.5), new Point(1250, 1000));
		assertTrue(TestApp.waitFor(() -> windowOf(a) != window, 3000));
		assertFalse(window.isDisplayable());
		assertEquals("a", titles(windowOf(a).getTabBar()));
	}
}
