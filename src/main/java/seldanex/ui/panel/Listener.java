package seldanex.ui.panel;

/** Told when a settings panel changed; the panels that have none answer null. */
public interface Listener {
}
