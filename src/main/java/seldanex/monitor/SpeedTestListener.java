package seldanex.monitor;

/**
 * Hears the progress of a speed-test worker.
 */
public interface SpeedTestListener {
	void onEvent(SpeedTestEvent event);
}
