package seldanex.ui.monitorpanel;

import java.awt.Component;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JWindow;

import net.miginfocom.swing.MigLayout;

public class OffScreenWindow extends JWindow {

	/**
	 * Layout: JScrollPane >> JPanel >> components, or a JScrollPane wrapping
	 * each component that was added through addWrapped.
	 */
	private static final long serialVersionUID = -1094552448735006769L;
	
	JScrollPane scrollPane;
	// Maps each added component to the container that was placed in the panel for it.
	HashMap<JComponent, JComponent> containers = new HashMap<JComponent, JComponent>();
	JPanel panel;

	public OffScreenWindow() {
		setSize(800, 600);
		scrollPane = new JScrollPane();
		setContentPane(scrollPane);
		panel = new JPanel();
		panel.setLayout(new MigLayout());
		scrollPane.setViewportView(panel);
		setLocation(100, 100);
		// Shrink to 1x1 before the show/hide cycle so realizing the window shows almost nothing on
		// screen.
		setSize(1, 1);
		// Show and hide once so the window is realized.
		setVisible(true);
		setVisible(false);
	}

	public JComponent addComponent(String title, JComponent component) {
		// MigLayout bounds: minimum open, preferred and maximum 600 wide and 300 high.
		panel.add(component, "width :600:600,height :300:300,wrap");
		containers.put(component, component);
		// Returns the outer scroll pane, not the added component.
		return scrollPane;
	}

	public JComponent addWrapped(String title, JComponent component) {
		JPanel inpanel = new JPanel();
		JScrollPane wrap = new JScrollPane(inpanel);
		inpanel.setLayout(new MigLayout());
		// Minimums of 1024 by 8000 make the inner panel outgrow its 600x200 scroll pane, so that
		// pane scrolls.
		inpanel.add(component, "width 1024::,height 8000::,wrap");
		panel.add(wrap, "width :600:600,height :200:200,wrap");
		containers.put(component, wrap);
		scrollPane.doLayout();
		scrollPane.validate();
		return scrollPane;
	}

	public boolean contains(JComponent component) {
		JComponent rm = containers.get(component);
		return rm != null;
	}

	public void removeComponent(JComponent component) {
		// Removes the mapped container, so a wrapped component takes its own scroll pane with it.
		JComponent rm = containers.remove(component);
		if (panel != null)
			if (rm != null)
				panel.remove(rm);
		scrollPane.doLayout();
		scrollPane.validate();
	}

	public void onComponent(Component component) {

	}
}
