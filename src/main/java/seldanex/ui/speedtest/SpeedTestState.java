package seldanex.ui.speedtest;

/**
 * The state of one direction of a speed test.
 */
public class SpeedTestState {
	public boolean upload;
	public long bytes;
	public long elapsed;
	/** Bytes per second over the test so far. */
	public long speed;
	public boolean finished;
	public String error;
}
