package seldanex.ui.monitor.process;

import java.util.ArrayList;

import javax.swing.JPanel;

import seldanex.ui.TerminalTabPanel;
import seldanex.ui.tabs.Event;
import seldanex.ui.tabs.Listener;

/**
 * The detail tabs of a process or network tab. It holds no detail views yet; its listeners hear
 * when it opens one.
 */
public class DetailTabs extends JPanel {
	private static final long serialVersionUID = 1L;
	final TerminalTabPanel owner;
	final Tabs tabWrap = new Tabs();

	public DetailTabs(TerminalTabPanel owner) {
		this.owner = owner;
		setOpaque(false);
	}

	public Tabs getTabWrap() {
		return tabWrap;
	}

	/**
	 * Closes every detail view.
	 */
	public void clear() {
		for (JPanel tab : new ArrayList<>(tabWrap.tabs)) {
			tabWrap.close(tab);
		}
	}

	/**
	 * The open detail views and the listeners of the detail tabs.
	 */
	public static class Tabs {
		final ArrayList<Listener> listeners = new ArrayList<>();
		final ArrayList<JPanel> tabs = new ArrayList<>();

		public void addListener(Listener listener) {
			listeners.add(listener);
		}

		public ArrayList<JPanel> getTabs() {
			return tabs;
		}

		public void open(JPanel tab) {
			tabs.add(tab);
			for (Listener listener : new ArrayList<>(listeners)) {
				listener.onOpen(new Event(tab));
			}
		}

		public void close(JPanel tab) {
			tabs.remove(tab);
			for (Listener listener : new ArrayList<>(listeners)) {
				listener.onClose(new Event(tab));
			}
		}
	}
}
