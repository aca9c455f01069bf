package seldanex.ftp;

import java.awt.BorderLayout;
import java.awt.Dialog.ModalityType;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * The program's transfer manager: runs the queued transfers one at a time, in order, on a thread
 * of its own, shows their progress in a small window, and uploads edited files back (watch).
 */
public class TransferQueue {
	final Object lock = new Object();
	final LinkedList<TransferTask> waiting = new LinkedList<>();
	volatile TransferTask current;
	Thread worker;

	/** Watched local files: path to the upload task and the last modified time seen. */
	final Map<String, Watch> watches = new ConcurrentHashMap<>();
	ScheduledExecutorService watcher;

	JDialog window;
	JLabel nameLabel;
	JLabel remainLabel;
	JProgressBar progressBar;
	Timer refreshTimer;

	/**
	 * Queues a task; it runs after those queued before it.
	 */
	public void add(TransferTask task) {
		synchronized (lock) {
			waiting.add(task);
			if (worker == null) {
				worker = new Thread(this::work, "transfer-queue");
				worker.setDaemon(true);
				worker.start();
			}
			lock.notifyAll();
		}
		showWindow();
	}

	/**
	 * Whether nothing is running or queued.
	 */
	public boolean isIdle() {
		synchronized (lock) {
			return current == null && waiting.isEmpty();
		}
	}

	/**
	 * Returns when the queue is idle, or after the timeout.
	 */
	public void waitIdle(long timeoutMillis) throws InterruptedException {
		long deadline = System.currentTimeMillis() + timeoutMillis;
		synchronized (lock) {
			while (current != null || !waiting.isEmpty()) {
				long left = deadline - System.currentTimeMillis();
				if (left <= 0) {
					return;
				}
				lock.wait(left);
			}
		}
	}

	/**
	 * Uploads a local file again (with the given upload task) each time it changes: its last
	 * modified time is checked every second against the value at registration or at the last
	 * upload.
	 */
	public void watch(String localPath, TransferTask upload) {
		watches.put(localPath, new Watch(upload, new File(localPath).lastModified()));
		synchronized (this) {
			if (watcher == null) {
				watcher = Executors.newSingleThreadScheduledExecutor(r -> {
					Thread t = new Thread(r, "transfer-watch");
					t.setDaemon(true);
					return t;
				});
				watcher.scheduleWithFixedDelay(this::checkWatches, 1, 1, TimeUnit.SECONDS);
			}
		}
	}

	public void unwatch(String localPath) {
		watches.remove(localPath);
	}

	void checkWatches() {
		try {
			for (Map.Entry<String, Watch> e : watches.entrySet()) {
				String path = e.getKey();
				Watch w = e.getValue();
				long modified = new File(path).lastModified();
				if (modified == 0 || modified == w.lastModified) {
					continue;
				}
				if (w.lastModified == 0 || isDownloading(path)) {
					// The file was (being) downloaded, not edited: take its time as the start.
					w.lastModified = modified;
					continue;
				}
				w.lastModified = modified;
				synchronized (lock) {
					// A queued upload not yet started will send the newest content anyway.
					if (waiting.contains(w.upload)) {
						continue;
					}
				}
				w.upload.setSize(new File(path).length());
				add(w.upload);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Whether a queued or running task downloads to this local path.
	 */
	boolean isDownloading(String localPath) {
		synchronized (lock) {
			TransferTask c = current;
			if (c != null && c.isDownload() && c.getDstPath().equals(localPath)) {
				return true;
			}
			for (TransferTask t : waiting) {
				if (t.isDownload() && t.getDstPath().equals(localPath)) {
					return true;
				}
			}
		}
		return false;
	}

	void work() {
		while (true) {
			TransferTask task;
			synchronized (lock) {
				while (waiting.isEmpty()) {
					try {
						lock.wait();
					} catch (InterruptedException e) {
						return;
					}
				}
				task = waiting.removeFirst();
				current = task;
			}
			try {
				task.run();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			if (task.isDownload()) {
				// A download into a watched file is not an edit.
				Watch w = watches.get(task.getDstPath());
				if (w != null) {
					w.lastModified = new File(task.getDstPath()).lastModified();
				}
			}
			if (task.getState() == TransferTask.FAILED) {
				showFailure(task);
			}
			boolean idle;
			synchronized (lock) {
				current = null;
				idle = waiting.isEmpty();
				lock.notifyAll();
			}
			if (idle) {
				hideWindow();
			}
		}
	}

	void showFailure(TransferTask task) {
		final String message = "传输失败!\n" + task.getSrcPath() + "\n" + task.getError();
		if (GraphicsEnvironment.isHeadless()) {
			System.err.println(message);
			return;
		}
		// Shown without blocking the queue, which goes on with the next task.
		SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(null, message));
	}

	void showWindow() {
		if (GraphicsEnvironment.isHeadless()) {
			return;
		}
		SwingUtilities.invokeLater(() -> {
			if (window == null) {
				createWindow();
			}
			refresh();
			if (!isIdle() && !window.isVisible()) {
				window.setVisible(true);
				refreshTimer.start();
			}
		});
	}

	void hideWindow() {
		if (GraphicsEnvironment.isHeadless()) {
			return;
		}
		SwingUtilities.invokeLater(() -> {
			if (window != null && isIdle()) {
				refreshTimer.stop();
				window.setVisible(false);
			}
		});
	}

	void createWindow() {
		window = new JDialog((Window) null, "传输", ModalityType.MODELESS);
		window.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		window.setAlwaysOnTop(false);
		JPanel panel = new JPanel(new BorderLayout(6, 6));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 12, 10, 12));
		nameLabel = new JLabel(" ");
		remainLabel = new JLabel(" ");
		progressBar = new JProgressBar(0, 1000);
		progressBar.setStringPainted(true);
		panel.add(nameLabel, BorderLayout.NORTH);
		panel.add(progressBar, BorderLayout.CENTER);
		panel.add(remainLabel, BorderLayout.SOUTH);
		panel.setPreferredSize(new Dimension(380, 90));
		window.getContentPane().add(panel);
		window.pack();
		window.setLocationRelativeTo(null);
		refreshTimer = new Timer(200, e -> refresh());
	}

	/**
	 * Shows the current task and the count of those waiting (event thread).
	 */
	void refresh() {
		TransferTask task = current;
		int remain;
		synchronized (lock) {
			remain = waiting.size();
		}
		if (task != null) {
			String name = new File(task.getSrcPath()).getName();
			nameLabel.setText((task.isDownload() ? "下载 " : "上传 ") + name);
			long size = task.getSize();
			int value = size > 0 ? (int) Math.min(1000, task.getTransferred() * 1000 / size) : 0;
			progressBar.setValue(value);
		}
		remainLabel.setText("剩余 " + remain);
	}

	static class Watch {
		final TransferTask upload;
		volatile long lastModified;

		Watch(TransferTask upload, long lastModified) {
			this.upload = upload;
			this.lastModified = lastModified;
		}
	}
}
