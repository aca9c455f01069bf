package seldanex.ftp;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.ChannelSftp.LsEntry;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpATTRS;
import com.jcraft.jsch.SftpException;
import com.jcraft.jsch.SftpProgressMonitor;

import seldanex.ui.FolderEntry;
import seldanex.ui.FileEntry;
import seldanex.ui.ftp.dialog.ProgressDialog;

/**
 * The SFTP client of one SSH tab, over the tab's connected session. Browsing calls share one
 * "sftp" channel (one call at a time); each transfer opens a channel of its own, so a transfer
 * does not block browsing.
 */
public class FtpClient {
	Session session;
	ChannelSftp sftp;
	/** The channels of the transfers running now, closed by disconnect(). */
	final Set<Channel> transferChannels = Collections.synchronizedSet(new HashSet<>());

	public FtpClient(Session session) {
		this.session = session;
	}

	public Session getSession() {
		return session;
	}

	/**
	 * Opens the browsing channel if it is not open (again, if it was closed).
	 */
	public synchronized void connect() throws Exception {
		if (sftp == null || !sftp.isConnected() || sftp.isClosed()) {
			ChannelSftp channel = (ChannelSftp) session.openChannel("sftp");
			channel.connect();
			sftp = channel;
		}
	}

	public synchronized String getHomeDir() throws Exception {
		connect();
		return sftp.getHome();
	}

	/**
	 * The directory at path, with its files in getChildren() and its sub-directories (symbolic
	 * links to directories included) in getDirs(), each sorted by name. A directory that cannot
	 * be read throws its SftpException.
	 */
	public synchronized FolderEntry listDirectory(String path) throws Exception {
		connect();
		Vector<LsEntry> entries = ls(path);
		SftpATTRS dirAttrs = sftp.stat(path);
		FolderEntry dir = new FolderEntry(path, mtime(dirAttrs), dirAttrs.getPermissionsString());
		for (LsEntry entry : entries) {
			String name = entry.getFilename();
			if (name.equals(".") || name.equals("..")) {
				continue;
			}
			String childPath = join(path, name);
			SftpATTRS attrs = entry.getAttrs();
			if (isDirectory(childPath, attrs)) {
				dir.getDirs().add(new FolderEntry(childPath, mtime(attrs), attrs.getPermissionsString()));
			} else {
				dir.getChildren().add(new FileEntry(childPath, attrs.getSize(), mtime(attrs),
						attrs.getPermissionsString()));
			}
		}
		dir.getDirs().sort(Comparator.comparing(FolderEntry::getName));
		dir.getChildren().sort(Comparator.comparing(FileEntry::getName));
		return dir;
	}

	public synchronized FileEntry stat(String path) throws Exception {
		connect();
		SftpATTRS attrs = sftp.stat(path);
		return new FileEntry(path, attrs.getSize(), mtime(attrs), attrs.getPermissionsString());
	}

	/**
	 * Creates one directory and returns it, empty.
	 */
	public synchronized FolderEntry mkdir(String path) throws Exception {
		connect();
		sftp.mkdir(path);
		SftpATTRS attrs = sftp.stat(path);
		return new FolderEntry(path, mtime(attrs), attrs.getPermissionsString());
	}

	/**
	 * Creates every missing directory of an absolute path.
	 */
	public synchronized void mkdirs(String path) throws Exception {
		connect();
		String current = path.startsWith("/") ? "" : ".";
		for (String part : path.split("/")) {
			if (part.isEmpty()) {
				continue;
			}
			current = current + "/" + part;
			SftpATTRS attrs = null;
			try {
				attrs = sftp.stat(current);
			} catch (SftpException e) {
				if (e.id != ChannelSftp.SSH_FX_NO_SUCH_FILE) {
					throw e;
				}
			}
			if (attrs == null) {
				sftp.mkdir(current);
			} else if (!attrs.isDir()) {
				throw new SftpException(ChannelSftp.SSH_FX_FAILURE, "Not a directory: " + current);
			}
		}
	}

	/**
	 * A new exec channel with the command set, not connected: the caller takes its streams, then
	 * connects it.
	 */
	public ChannelExec openExec(String command) throws Exception {
		ChannelExec channel = (ChannelExec) session.openChannel("exec");
		channel.setCommand(command);
		return channel;
	}

	/**
	 * Runs a command and returns its output. A non-zero exit status throws, with the command's
	 * error output (or "exit N") as the message.
	 */
	public String exec(String command) throws Exception {
		ChannelExec channel = openExec(command);
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		channel.setErrStream(err);
		try {
			InputStream in = channel.getInputStream();
			channel.connect();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) >= 0) {
				out.write(buf, 0, n);
			}
			// The exit status may come just after the end of the output.
			long deadline = System.currentTimeMillis() + 5000;
			while (!channel.isClosed() && System.currentTimeMillis() < deadline) {
				Thread.sleep(10);
			}
			int status = channel.getExitStatus();
			if (status != 0) {
				String message = err.toString(StandardCharsets.UTF_8).trim();
				throw new Exception(message.isEmpty() ? "exit " + status : message);
			}
			return out.toString(StandardCharsets.UTF_8);
		} finally {
			channel.disconnect();
		}
	}

	/**
	 * Appends every file and directory under path to list, a directory before its contents,
	 * going into sub-directories when recursive. A symbolic link to a directory is listed as a
	 * directory but not entered (so a delete removes the link, not what it points to).
	 */
	public synchronized void listFiles(String path, ArrayList<RemoteEntry> list, ProgressDialog dialog,
			boolean recursive) throws Exception {
		connect();
		if (dialog != null) {
			dialog.showMessage(path);
		}
		Vector<LsEntry> entries = ls(path);
		entries.sort(Comparator.comparing(LsEntry::getFilename));
		for (LsEntry entry : entries) {
			String name = entry.getFilename();
			if (name.equals(".") || name.equals("..")) {
				continue;
			}
			String childPath = join(path, name);
			SftpATTRS attrs = entry.getAttrs();
			boolean directory = isDirectory(childPath, attrs);
			RemoteEntry remote = new RemoteEntry(childPath, directory, attrs.getSize(), attrs.isLink());
			remote.modifiedTime = mtime(attrs);
			list.add(remote);
			if (directory && recursive && !attrs.isLink()) {
				listFiles(childPath, list, dialog, true);
			}
		}
	}

	/**
	 * Deletes the entries: the files (and links) first, then the directories, deepest first.
	 */
	public synchronized void deleteAll(ArrayList<RemoteEntry> list, ProgressDialog dialog) throws Exception {
		connect();
		ArrayList<RemoteEntry> dirs = new ArrayList<>();
		for (RemoteEntry entry : list) {
			if (entry.isDirectory() && !entry.link) {
				dirs.add(entry);
				continue;
			}
			if (dialog != null) {
				dialog.showMessage("删除 " + entry.getPath());
			}
			sftp.rm(entry.getPath());
		}
		dirs.sort(Comparator.comparingInt((RemoteEntry e) -> depth(e.getPath())).reversed());
		for (RemoteEntry entry : dirs) {
			if (dialog != null) {
				dialog.showMessage("删除 " + entry.getPath());
			}
			sftp.rmdir(entry.getPath());
		}
	}

	public synchronized void deleteFile(String path) throws Exception {
		connect();
		sftp.rm(path);
	}

	public void download(String remotePath, String localPath, SftpProgressMonitor monitor) throws Exception {
		ChannelSftp channel = openTransferChannel();
		try {
			channel.get(remotePath, localPath, monitor, ChannelSftp.OVERWRITE);
		} finally {
			closeTransferChannel(channel);
		}
	}

	public void upload(String localPath, String remotePath, SftpProgressMonitor monitor) throws Exception {
		ChannelSftp channel = openTransferChannel();
		try {
			channel.put(localPath, remotePath, monitor, ChannelSftp.OVERWRITE);
		} finally {
			closeTransferChannel(channel);
		}
	}

	/**
	 * Closes the browsing channel and any transfer channel still open; the session stays.
	 */
	public void disconnect() {
		synchronized (this) {
			if (sftp != null) {
				sftp.disconnect();
				sftp = null;
			}
		}
		ArrayList<Channel> channels;
		synchronized (transferChannels) {
			channels = new ArrayList<>(transferChannels);
			transferChannels.clear();
		}
		for (Channel channel : channels) {
			channel.disconnect();
		}
	}

	ChannelSftp openTransferChannel() throws Exception {
		ChannelSftp channel = (ChannelSftp) session.openChannel("sftp");
		channel.connect();
		transferChannels.add(channel);
		return channel;
	}

	void closeTransferChannel(ChannelSftp channel) {
		transferChannels.remove(channel);
		channel.disconnect();
	}

	@SuppressWarnings("unchecked")
	Vector<LsEntry> ls(String path) throws SftpException {
		return sftp.ls(path);
	}

	/**
	 * Whether an entry is a directory; a symbolic link is followed (a broken one is a file).
	 */
	boolean isDirectory(String path, SftpATTRS attrs) {
		if (attrs.isDir()) {
			return true;
		}
		if (attrs.isLink()) {
			try {
				return sftp.stat(path).isDir();
			} catch (SftpException e) {
				return false;
			}
		}
		return false;
	}

	static String join(String dir, String name) {
		return dir.endsWith("/") ? dir + name : dir + "/" + name;
	}

	static long mtime(SftpATTRS attrs) {
		return (attrs.getMTime() & 0xffffffffL) * 1000L;
	}

	static int depth(String path) {
		int n = 0;
		for (String part : path.split("/")) {
			if (!part.isEmpty()) {
				n++;
			}
		}
		return n;
	}
}
