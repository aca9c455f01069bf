package seldanex.ui.button;


import com.jcraft.jsch.ChannelExec;
import java.awt.Component;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import javax.swing.JPanel;

import seldanex.App;
import seldanex.CommandKeys;
import seldanex.Console;
import seldanex.FtpUtil;
import seldanex.ui.ConfigHolder;
import seldanex.ui.FileEntry;
import seldanex.ui.TerminalTabPanel;

@SuppressWarnings("serial")
public class FtpPanel extends TerminalTabPanel implements FtpUtil.Listener {
	JPanel openListeners;
	boolean active = true;

	// 删除
	public void delete(Object o, final Component component, final boolean fromTree) {
		final ArrayList<Object> fileList = new ArrayList<>();
		fileList.add(o);
		confirmDelete(fileList, component, fromTree);
	}

	public void delete(ConfigHolder dir, Component component, boolean fromTree) {
		final ArrayList<Object> fileList = new ArrayList<>();
		fileList.add((Object) dir);
		delete(fileList, component, fromTree);
	}

	public void delete(final ArrayList<Object> fl, final Component component, final boolean fromTree) {
		String srcBaseDir = null;
		String pathString = "";
		// Only the first entry sets the base directory, so the names of later entries are resolved
		// against the first entry's parent.
		for (Object oo : fl) {
			// Exact class match, so subclasses and other types are skipped.
			if (oo.getClass().equals(ConfigHolder.class)) {
				ConfigHolder dir = (ConfigHolder) oo;
				// Any directory in the list clears the whole cache.
				dirCache.clear();
				String path = dir.getName();
				if (srcBaseDir == null)
					srcBaseDir = CommandKeys.parentPath(dir.getPath());
				pathString += " " + shellQuote(path);
			} else if (oo.getClass().equals(FileEntry.class)) {
				FileEntry file = (FileEntry) oo;
				String path = file.getName();
				if (srcBaseDir == null) {
					srcBaseDir = CommandKeys.parentPath(file.getPath());
				}
				pathString += " " + shellQuote(path);
			}
		}
		if (pathString.endsWith(",")) {
			pathString = pathString.substring(0, pathString.length() - 1);
		}
		// Only delete when changing into the base directory succeeded
		String packCommand = "cd " + shellQuote(srcBaseDir) + " && " + "rm -rf " + pathString;
		FtpUtil.Client ftpClient = getFtpClient();
		ChannelExec channelExec = null;
		try {
			ftpClient.connect();
			channelExec = ftpClient.openExec(packCommand);
			// The stream is taken before the channel connects so no output is lost.
			BufferedReader input = new BufferedReader(new InputStreamReader(channelExec.getInputStream(), "UTF-8"));
			final ChannelExec channelExec2 = channelExec;
			channelExec.connect();
			// Stderr is drained on a background thread while stdout is read here, so a full pipe
			// on either stream cannot stall the remote command.
			App.backgroundTasks.execute(new Runnable() {
				@Override
				public void run() {
					BufferedReader errorinput = null;
					try {
						String line;
						errorinput = new BufferedReader(new InputStreamReader(channelExec2.getErrStream()));
						while ((line = errorinput.readLine()) != null) {
							Console.print("删除 " + line);
						}
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						if (errorinput != null)
							try {
								errorinput.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
					}

				}
			});
			String line;
			int n = 0;
			while ((line = input.readLine()) != null) {
				Console.print("删除" + line);
				n++;
			}
			input.close();
			int returnCode = 0;
			returnCode = channelExec.getExitStatus();
			// Outside the tree the view is fully refreshed, so per-entry cache invalidation is
			// skipped.
			if (!fromTree) {
				refresh();
				return;
			}
			String currentPath = null;
			for (Object oo : fl) {
				if (oo.getClass().equals(ConfigHolder.class)) {
					ConfigHolder dir = (ConfigHolder) oo;
					ArrayList<FtpUtil.RemoteFile> fileList = new ArrayList<>();
					String path = dir.getPath();
					fileList.add(new FtpUtil.RemoteFile(path, 0L, dir.getModifiedTime(), true));
					for (FtpUtil.RemoteFile file : fileList) {
						dirCache.remove(file.getPath());
					}
					currentPath = dir.getPath();
				} else if (oo.getClass().equals(FileEntry.class)) {
					FileEntry file = (FileEntry) oo;
					dirCache.invalidate(file.getPath());
				}
			}
			// Reopens the parent of the last directory in the list.
			openDirectory(CommandKeys.parentPath(currentPath), false, false);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on failure too, so the channel is always released.
			if (channelExec != null)
				channelExec.disconnect();
		}
	}

	// Wraps a value in single quotes so the remote shell takes it literally
	private static String shellQuote(String value) {
		// Quotes end the quoted run, add an escaped quote and reopen, so it's becomes 'it'\''s'. A
		// null value becomes the literal 'null'.
		return "'" + String.valueOf(value).replace("'", "'\\''") + "'";
	}

}
