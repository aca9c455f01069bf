/*
 * Measures one transfer direction over its own SSH session on a daemon thread. start launches run,
 * which opens the session and runs a cat command on an exec channel. It then writes a random 32
 * KiB buffer again and again, or reads into it, until SECONDS pass, the stream ends or close
 * clears running. About every 500 ms, and at a normal or failed end, publish stores a new
 * SpeedTestState and tells each listener. start, close and run's session hand-off lock the
 * instance, so a close during session opening still disconnects it.
 */
package seldanex.ui.speedtest;

import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.Session;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Random;

import seldanex.ServerConfig;
import seldanex.monitor.SpeedTestListener;
import seldanex.monitor.SpeedTestEvent;
import seldanex.ui.session.SessionPanel;

/**
 * One direction of a speed test over its own SSH session to the server: upload writes random
 * bytes into "cat > /dev/null", download reads "cat /dev/zero", for at most SECONDS seconds.
 * Listeners hear the rate twice a second and at the end.
 */
public class SpeedTester {
	public static int SECONDS = 10;
	final ServerConfig config;
	final boolean upload;
	final ArrayList<SpeedTestListener> listeners = new ArrayList<>();
	volatile boolean running;
	/**
	 * publish replaces this whole rather than changing it, so a reader gets one consistent
	 * snapshot.
	 */
	volatile SpeedTestState monitorData = new SpeedTestState();
	Thread thread;
	Session session;

	public SpeedTester(ServerConfig config, boolean upload) {
		this.config = config;
		this.upload = upload;
		monitorData.upload = upload;
	}

	public void addListener(SpeedTestListener listener) {
		listeners.add(listener);
	}

	public synchronized void start() {
		running = true;
		thread = new Thread(this::run, upload ? "speedtest-upload" : "speedtest-download");
		thread.setDaemon(true);
		thread.start();
	}

	public synchronized void close() {
		running = false;
		if (session != null) {
			session.disconnect();
		}
	}

	public boolean isRunning() {
		return running;
	}

	public SpeedTestState getMonitorData() {
		return monitorData;
	}

	void run() {
		long start = System.currentTimeMillis(), lastEvent = start, bytes = 0;
		String error = null;
		try {
			Session s = SessionPanel.openSession(config);
			// Either close sees the stored session and disconnects it, or this block sees running
			// false and disconnects it here.
			synchronized (this) {
				session = s;
				if (!running) {
					s.disconnect();
					return;
				}
			}
			ChannelExec channel = (ChannelExec) s.openChannel("exec");
			channel.setCommand(upload ? "cat > /dev/null" : "cat /dev/zero");
			OutputStream out = channel.getOutputStream();
			InputStream in = channel.getInputStream();
			channel.connect();
			byte[] buffer = new byte[32 * 1024];
			new Random().nextBytes(buffer);
			// The clock restarts after connecting, so setup time does not count toward the rate.
			start = lastEvent = System.currentTimeMillis();
			while (running && System.currentTimeMillis() - start < SECONDS * 1000L) {
				int n = buffer.length;
				if (upload) {
					out.write(buffer);
				} else if ((n = in.read(buffer)) < 0) {
					break;
				}
				bytes += n;
				// Progress goes out at most once per 500 ms.
				if (System.currentTimeMillis() - lastEvent >= 500) {
					lastEvent = System.currentTimeMillis();
					publish(bytes, lastEvent - start, false, null);
				}
			}
			if (upload) {
				out.flush();
			}
			channel.disconnect();
		} catch (Exception e) {
			// When running is already false, as after close, the exception is reported with no
			// error.
			error = running ? e.getMessage() : null;
		}
		synchronized (this) {
			running = false;
			if (session != null) {
				session.disconnect();
			}
		}
		// Sent after a normal end or an exception, but not after the early return when closed
		// before connecting.
		publish(bytes, System.currentTimeMillis() - start, true, error);
	}

	void publish(long bytes, long elapsed, boolean finished, String error) {
		SpeedTestState data = new SpeedTestState();
		data.upload = upload;
		data.bytes = bytes;
		data.elapsed = elapsed;
		// Bytes per second: 5,000,000 bytes over 2000 ms gives 2,500,000.
		data.speed = elapsed > 0 ? bytes * 1000 / elapsed : 0;
		data.finished = finished;
		data.error = error;
		monitorData = data;
		// Iterating over a copy keeps the loop unaffected if a listener is added during
		// notification.
		for (SpeedTestListener listener : new ArrayList<>(listeners)) {
			listener.onEvent(new SpeedTestEvent(upload, finished));
		}
	}
}
