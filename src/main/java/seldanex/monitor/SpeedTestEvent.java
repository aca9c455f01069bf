package seldanex.monitor;

/**
 * A speed-test worker's news: a new figure, or the end of its test.
 */
public class SpeedTestEvent {
	final boolean upload;
	final boolean finished;

	public SpeedTestEvent(boolean upload, boolean finished) {
		this.upload = upload;
		this.finished = finished;
	}

	/** True for the upload worker, false for the download worker. */
	public boolean isUpload() {
		return upload;
	}

	public boolean isFinished() {
		return finished;
	}
}
