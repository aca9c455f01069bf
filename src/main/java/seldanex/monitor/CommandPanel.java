package seldanex.monitor;

/**
 * Hears the progress of a speed-test worker.
 */
public interface CommandPanel {
	void onEvent(ReadOnlyIterator event);
}
