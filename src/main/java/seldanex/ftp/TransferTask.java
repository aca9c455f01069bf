package seldanex.ftp;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;

import com.jcraft.jsch.SftpProgressMonitor;

import seldanex.ServerConfig;

/**
 * One file transfer, a download (server to this computer) or an upload. Run by the TransferQueue;
 * it may be run again (an edited file uploaded once more), each run starting from 0.
 */
public class TransferTask {
	/** States of a task. */
	public static final int WAITING = 0;
	public static final int RUNNING = 1;
	public static final int FINISHED = 2;
	public static final int FAILED = 3;

	/** How often at most PROGRESS is fired, in milliseconds. */
	static final long PROGRESS_INTERVAL = 100;

	FtpClient client;
	ServerConfig config;
	String srcBaseDir;
	String dstBaseDir;
	String srcPath;
	String dstPath;
	boolean download;
	volatile long size;
	volatile long transferred;
	volatile String error;
	volatile int state = WAITING;
	final CopyOnWriteArrayList<TaskListener> listeners = new CopyOnWriteArrayList<>();

	public TransferTask(FtpClient client, ServerConfig config, String srcBaseDir, String dstBaseDir, String srcPath,
			String dstPath, boolean download) {
		this.client = client;
		this.config = config;
		this.srcBaseDir = srcBaseDir;
		this.dstBaseDir = dstBaseDir;
		this.srcPath = srcPath;
		this.dstPath = dstPath;
		this.download = download;
	}

	/**
	 * Transfers the file, firing STARTED, PROGRESS, then FINISHED or FAILED. Does not throw.
	 */
	public void run() {
		transferred = 0;
		error = null;
		state = RUNNING;
		fire(Event.STARTED);
		try {
			if (download) {
				File parent = new File(dstPath).getAbsoluteFile().getParentFile();
				if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
					throw new Exception("Cannot create folder " + parent);
				}
				client.download(srcPath, dstPath, new Monitor());
			} else {
				int i = dstPath.lastIndexOf('/');
				if (i > 0) {
					client.mkdirs(dstPath.substring(0, i));
				}
				client.upload(srcPath, dstPath, new Monitor());
			}
			state = FINISHED;
			fire(Event.FINISHED);
		} catch (Exception e) {
			e.printStackTrace();
			error = e.getMessage() != null ? e.getMessage() : e.toString();
			state = FAILED;
			fire(Event.FAILED);
		}
	}

	public void addListener(TaskListener l) {
		listeners.add(l);
	}

	void fire(int type) {
		Event event = new Event(type, this);
		for (TaskListener l : listeners) {
			try {
				l.onEvent(event);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}

	public void setSize(long size) {
		this.size = size;
	}

	public long getSize() {
		return size;
	}

	public long getTransferred() {
		return transferred;
	}

	public String getSrcPath() {
		return srcPath;
	}

	public String getDstPath() {
		return dstPath;
	}

	public boolean isDownload() {
		return download;
	}

	/**
	 * The text of the failure of the last run, null if none.
	 */
	public String getError() {
		return error;
	}

	/**
	 * WAITING, RUNNING, FINISHED or FAILED.
	 */
	public int getState() {
		return state;
	}

	/**
	 * Counts the bytes of a run and fires PROGRESS, at most every PROGRESS_INTERVAL.
	 */
	class Monitor implements SftpProgressMonitor {
		long lastFired;

		@Override
		public void init(int op, String src, String dest, long max) {
			// max is the file's size as the transfer sees it (-1 if unknown).
			if (max >= 0) {
				size = max;
			}
		}

		@Override
		public boolean count(long count) {
			transferred += count;
			long now = System.currentTimeMillis();
			if (now - lastFired >= PROGRESS_INTERVAL) {
				lastFired = now;
				fire(Event.PROGRESS);
			}
			return true;
		}

		@Override
		public void end() {
			fire(Event.PROGRESS);
		}
	}

	public interface TaskListener {
		void onEvent(Event event);
	}

	/**
	 * Something that happened to a task.
	 */
	public static class Event {
		public static final int STARTED = 1, PROGRESS = 2, FINISHED = 3, FAILED = 4;

		int type;
		TransferTask task;

		public Event(int type, TransferTask task) {
			this.type = type;
			this.task = task;
		}

		public int getType() {
			return type;
		}

		public TransferTask getTask() {
			return task;
		}
	}
}
