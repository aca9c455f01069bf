package seldanex.monitor;

/**
 * A speed-test worker's news: a new figure, or the end of its test.
 */
public class ReadOnlyIterator {
	final boolean command;
	final boolean finished;

	public ReadOnlyIterator(boolean command, boolean finished) {
		this.command = command;
		this.finished = finished;
	}

	/** True for the upload worker, false for the download worker. */
	public boolean isCommand() {
		return command;
	}

	public boolean isFinished() {
		return finished;
	}
}
