/*
 * Drives the SFTP panel of a terminal tab end to end against the local test SSH server. Before
 * each test a fresh window opens a saved password connection and waits until the panel reports
 * ready. The panel's own client then builds a uniquely named scratch tree on the server. Helpers
 * navigate, read and select table rows on the event thread, and answer option-pane dialogs from
 * the test thread. Tests check both what the table shows and what the server holds, by running
 * shell commands over the same client. Teardown restores permissions, deletes the tree, then
 * closes every tab and the window.
 */
package seldanex.ui.ftp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import seldanex.App;
import seldanex.AppConfig2;
import seldanex.MainWindow;
import seldanex.ServerConfig;
import seldanex.TestApp;
import seldanex.ui.FolderEntry;
import seldanex.ui.FileEntry;
import seldanex.ui.session.SessionPanel;
import seldanex.ui.tabs.TabWrap;

/**
 * The SFTP panel under a terminal tab, against the local test SSH server (scripts/sshd.sh start).
 */
class FilesTest {
	MainWindow window;
	SessionPanel tab;
	FtpPanel panel;
	/**
	 * Remote scratch directory under the home directory. Every path a test touches is built from
	 * it, and its System.nanoTime suffix keeps separate runs apart.
	 */
	String dir;
	/**
	 * Local temp directory: downloads go to its down subfolder, and tests add pack and src folders
	 * beside it.
	 */
	File local;

	@BeforeEach
	void open() throws Exception {
		TestApp.start();
		App.getInstance().getConfig().setShowTerminalHelp(false);
		local = Files.createTempDirectory("files-local").toFile();
		// The download path must be set before any download so that files land under local/down,
		// where the download test looks for them.
		App.getInstance().getConfig().setDownloadPath(new File(local, "down").getPath());
		TestApp.onEdt(() -> window = App.getInstance().getWindowRegistry().createWindow(true));
		ServerConfig config = TestApp.saveConnection("files", ServerConfig.AUTH_PASSWORD, TestApp.ssh().getProperty("password"));
		TestApp.onEdt(() -> window.openFile(new File(config.getFilePath())));
		tab = (SessionPanel) window.getTabBar().getSelectedTab().getWrapComponent();
		// The bottom panel and its FTP panel may appear only after the session connects, so both
		// the panel and the ready flag are awaited for up to 15 s before homeDir or the client is
		// touched.
		assertTrue(TestApp.waitFor(() -> tab.getBottomPanel() != null && tab.getBottomPanel().getFtpPanel().isReady(), 15000));
		panel = tab.getBottomPanel().getFtpPanel();
		// With a home directory of /home/u this gives something like /home/u/ft81234567, which
		// holds d1/sub/f1.txt, d2, a.txt and b.log.
		dir = panel.homeDir + "/ft" + System.nanoTime();
		// One shell line builds the whole fixture; because the parts are joined with &&, the echo
		// redirections run only if mkdir -p succeeded.
		panel.getFtpClient().exec("mkdir -p " + dir + "/d1/sub " + dir + "/d2 && echo one > " + dir + "/d1/sub/f1.txt && echo alpha > "
				+ dir + "/a.txt && echo beta > " + dir + "/b.log");
	}

	@AfterEach
	void close() throws Exception {
		// Permissions are restored before rm runs, because a test can leave d2 or a.txt at mode
		// 000; the semicolon makes rm run even when chmod fails.
		panel.getFtpClient().exec("chmod -R u+rwx " + dir + "; rm -rf " + dir);
		TestApp.onEdt(() -> {
			// Iterates over a copy, so closing tabs cannot disturb the loop over the bar's live
			// list.
			for (TabWrap t : new ArrayList<>(window.getTabBar().getTabList())) {
				window.getTabBar().closeTab(t);
			}
			App.getInstance().getWindowRegistry().removeWindow(window);
			window.dispose();
		});
	}

	void go(String path) throws Exception {
		panel.navigate(path, true, true);
		// Waits up to 5 s for an exact match of currentDir, without asserting the outcome; a
		// navigation that never arrives shows up in the caller's next assertion.
		TestApp.waitFor(() -> path.equals(panel.currentDir), 5000);
	}

	/**
	 * Reads column 0 of every row on the event thread, in the table's view order, so callers can
	 * compare whole listings in the order shown.
	 */
	ArrayList<String> names() throws Exception {
		ArrayList<String> names = new ArrayList<>();
		TestApp.onEdt(() -> {
			for (int row = 0; row < panel.fileTable.getRowCount(); row++) {
				names.add((String) panel.fileTable.getValueAt(row, 0));
			}
		});
		return names;
	}

	/**
	 * Rebuilds the selection from scratch, adding each row whose name is among names; names absent
	 * from the table are ignored, and an empty call leaves nothing selected.
	 */
	void select(String... names) throws Exception {
		TestApp.onEdt(() -> {
			panel.fileTable.clearSelection();
			for (int row = 0; row < panel.fileTable.getRowCount(); row++) {
				if (Arrays.asList(names).contains(panel.fileTable.getValueAt(row, 0))) {
					panel.fileTable.addRowSelectionInterval(row, row);
				}
			}
		});
	}

	String remote(String command) throws Exception {
		// Trimming drops cat's or ls's final newline, while multi-line output keeps its inner
		// newlines, as in the "b.log\nd1\nd2\nnew.txt" check.
		return panel.getFtpClient().exec(command).trim();
	}

	/**
	 * The message of the option pane shown now, answered with the given value.
	 */
	static Object answer(Object value) throws Exception {
		// A one-element array lets the polling lambda record the dialog; the last showing JDialog
		// whose first content component is a JOptionPane wins, and the test fails after 10 s.
		JDialog[] dialog = new JDialog[1];
		assertTrue(TestApp.waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
					dialog[0] = (JDialog) w;
				}
			}
			return dialog[0] != null;
		}, 10000));
		JOptionPane pane = (JOptionPane) dialog[0].getContentPane().getComponent(0);
		Object message = pane.getMessage();
		// The value is set on the event thread, which closes the option pane's dialog; the test
		// thread then waits up to 5 s for it to disappear.
		SwingUtilities.invokeLater(() -> pane.setValue(value));
		TestApp.waitFor(() -> !dialog[0].isShowing(), 5000);
		return message;
	}

	@Test
	void theBottomPanelRemembersTheLastTab() throws Exception {
		assertTrue(tab.getBottomPanel().isShowing());
		// Tab index 1 is expected to be the command tab; selecting it must update the config at
		// once and write the value 2 into the config file.
		TestApp.onEdt(() -> tab.getBottomPanel().getTabBar().selectTab(tab.getBottomPanel().getTabBar().getTabList().get(1)));
		assertEquals(AppConfig2.COMMAND_TAB, App.getInstance().getConfig().getLastSelectBottomTabType());
		assertTrue(new String(Files.readAllBytes(new File(seldanex.AppDirs.configFile).toPath())).contains("\"lastSelectBottomTabType\":2"));
	}

	@Test
	void browsesTheTreeTableAddressBarAndHistory() throws Exception {
		assertEquals(panel.homeDir, panel.addressField.getText());
		go(dir);
		// The expected order has the directories ahead of the files.
		assertEquals(Arrays.asList("d1", "d2", "a.txt", "b.log"), names());
		assertTrue(panel.dirTree.findNode(dir + "/d1") != null);
		// Visiting dir puts it first in the recent-address list and writes it to the config file.
		assertEquals(dir, App.getInstance().getConfig().getRecentFileList().getCommands().get(0).getText());
		assertTrue(new String(Files.readAllBytes(new File(seldanex.AppDirs.configFile).toPath())).contains(dir));

		// A typed 'b' is expected to move the selection to b.log, the only name starting with b.
		TestApp.onEdt(() -> panel.fileTable.dispatchEvent(new KeyEvent(panel.fileTable, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'b')));
		assertEquals("b.log", panel.fileTable.getValueAt(panel.fileTable.getSelectedRow(), 0));

		select("d1");
		TestApp.onEdt(() -> panel.navigate(false));
		assertTrue(TestApp.waitFor(() -> (dir + "/d1").equals(panel.currentDir), 5000));
		assertEquals(Arrays.asList("sub"), names());

		TestApp.onEdt(() -> {
			// The trailing double slash must be normalised, so currentDir becomes exactly dir/d2.
			panel.addressField.setText(dir + "/d2//");
			panel.addressField.dispatchEvent(new KeyEvent(panel.addressField, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
		});
		// the history takes the address after the address bar does
		assertTrue(TestApp.waitFor(() -> (dir + "/d2").equals(panel.currentDir)
				&& (dir + "/d2").equals(App.getInstance().getConfig().getRecentFileList().getCommands().get(0).getText()), 5000));

		// After visiting d1 and then d2, entry 0 is d2 and entry 1 is d1, so running entry 1
		// returns to d1.
		panel.addressBar.executeCommand(App.getInstance().getConfig().getRecentFileList().getCommands().get(1));
		assertTrue(TestApp.waitFor(() -> (dir + "/d1").equals(panel.currentDir), 5000));
		int before = App.getInstance().getConfig().getRecentFileList().size();
		// Deleting entry 0 removes exactly one entry from the stored list.
		panel.addressBar.deleteCommand(App.getInstance().getConfig().getRecentFileList().getCommands().get(0), 0);
		assertEquals(before - 1, App.getInstance().getConfig().getRecentFileList().size());

		TestApp.onEdt(() -> {
			panel.addressField.setText("/");
			panel.addressField.dispatchEvent(new KeyEvent(panel.addressField, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
		});
		// The failure message carries currentDir, so a wrongly normalised root is shown.
		assertTrue(TestApp.waitFor(() -> "/".equals(panel.currentDir), 5000), panel.currentDir);
	}

	@Test
	void downloadsFileByFileAndAsAServerPack() throws Exception {
		go(dir);
		select("d1", "a.txt");
		panel.download();
		// The selected folder is copied recursively, so d1/sub/f1.txt arrives beside a.txt;
		// waitIdle lets the queue finish before the content is read.
		assertTrue(TestApp.waitFor(() -> new File(local, "down/d1/sub/f1.txt").exists() && new File(local, "down/a.txt").exists(), 10000));
		App.getInstance().getTransferQueue().waitIdle(10000);
		assertEquals("alpha\n", Files.readString(new File(local, "down/a.txt").toPath()));

		// The marker is touched before the packed download, so the find -newer below sees only
		// archives created by this download.
		remote("touch " + dir + "/marker");
		App.getInstance().getConfig().setPackTrans(true);
		// A separate target folder keeps the packed result apart from the earlier plain download.
		App.getInstance().getConfig().setDownloadPath(new File(local, "pack").getPath());
		select("d1", "b.log");
		panel.download();
		assertTrue(TestApp.waitFor(() -> new File(local, "pack/d1/sub/f1.txt").exists() && new File(local, "pack/b.log").exists(), 15000));
		App.getInstance().getTransferQueue().waitIdle(10000);
		assertEquals("one\n", Files.readString(new File(local, "pack/d1/sub/f1.txt").toPath()));
		// Empty find output means no download_pack_* archive newer than the marker is left in the
		// server's temp directory.
		assertEquals("", remote("find " + panel.getTempDir() + " -name 'download_pack_*' -newer " + dir + "/marker"));
	}

	@Test
	void uploadsChosenFilesOneByOneAndPacked() throws Exception {
		File src = new File(local, "src");
		new File(src, "up/inner").mkdirs();
		Files.writeString(new File(src, "up/inner/x.txt").toPath(), "x-content");
		Files.writeString(new File(src, "y.txt").toPath(), "y-content");
		go(dir + "/d2");
		// The same upload runs once file by file and once packed; each round deletes what it
		// uploaded so the next round starts from an empty d2.
		for (boolean packed : new boolean[] { false, true }) {
			App.getInstance().getConfig().setPackTrans(packed);
			App.getInstance().getConfig().setUploadPath(src.getPath());
			// Posted without waiting, so this thread can find the chooser window and approve a
			// selection in it.
			SwingUtilities.invokeLater(() -> panel.upload(panel));
			UploadChooser[] chooser = new UploadChooser[1];
			assertTrue(TestApp.waitFor(() -> {
				for (Window w : Window.getWindows()) {
					if (w instanceof UploadChooser && w.isShowing()) {
						chooser[0] = (UploadChooser) w;
					}
				}
				return chooser[0] != null;
			}, 5000));
			TestApp.onEdt(() -> {
				chooser[0].chooser.setSelectedFiles(new File[] { new File(src, "up"), new File(src, "y.txt") });
				chooser[0].chooser.approveSelection();
			});
			String target = dir + "/d2";
			assertTrue(TestApp.waitFor(() -> {
				try {
					// Neither file ends in a newline, so cat prints both contents back to back:
					// x-contenty-content.
					return remote("cat " + target + "/up/inner/x.txt " + target + "/y.txt").equals("x-contenty-content");
				} catch (Exception e) {
					return false;
				}
			}, 15000), "packed " + packed);
			App.getInstance().getTransferQueue().waitIdle(10000);
			remote("rm -rf " + target + "/up " + target + "/y.txt");
		}
		// After both rounds d2 is empty again, so the uploads went only where expected.
		assertEquals("", remote("ls " + dir + "/d2"));
	}

	@Test
	void makesADirectoryAndAFileAndDeletesThem() throws Exception {
		go(dir);
		panel.createDirectory(panel, dir, "newdir", false, true);
		panel.createFile(dir, "new.txt");
		// A local file with the same name as the remote file about to be created; its content must
		// still be mine afterwards, so createFile does not overwrite a local file of that name.
		File mine = new File(System.getProperty("java.io.tmpdir"), "mine" + System.nanoTime() + ".txt");
		Files.writeString(mine.toPath(), "mine");
		panel.createFile(dir + "/d2", mine.getName());
		assertEquals("mine", Files.readString(mine.toPath()));
		mine.delete();
		// The ls runs only if newdir exists, so the output new.txt proves that both items were
		// created.
		assertEquals("new.txt", remote("cd " + dir + " && test -d newdir && ls new.txt"));
		assertTrue(TestApp.waitFor(() -> {
			try {
				return names().containsAll(Arrays.asList("newdir", "new.txt"));
			} catch (Exception e) {
				return false;
			}
		}, 5000));
		// createFile must not leave a new.txt in the process's working directory.
		assertFalse(new File(System.getProperty("user.dir"), "new.txt").exists());

		select("newdir", "a.txt");
		// Posted because deleting asks for confirmation first; answer waits for that prompt,
		// replies YES and returns its text.
		SwingUtilities.invokeLater(() -> panel.deleteSelected(panel));
		assertEquals("确定要删除这些文件吗?", answer(JOptionPane.YES_OPTION));
		assertTrue(TestApp.waitFor(() -> {
			try {
				// ls lists the names sorted, one per line; after newdir and a.txt are deleted,
				// exactly these four remain.
				return remote("ls " + dir).equals("b.log\nd1\nd2\nnew.txt") && !names().contains("newdir") && !names().contains("a.txt");
			} catch (Exception e) {
				return false;
			}
		}, 5000));

		select("d1", "new.txt");
		// deleteSelection with true removes d1, which is not empty, together with new.txt; the
		// tree node for d1 must go as well.
		SwingUtilities.invokeLater(() -> panel.deleteSelection(panel, true));
		answer(JOptionPane.YES_OPTION);
		assertTrue(TestApp.waitFor(() -> {
			try {
				return remote("ls " + dir).equals("b.log\nd2") && !names().contains("d1");
			} catch (Exception e) {
				return false;
			}
		}, 5000));
		assertTrue(TestApp.waitFor(() -> panel.dirTree.findNode(dir + "/d1") == null, 5000));
	}

	@Test
	void editsAFileAndUploadsItBackWhenItChanges() throws Exception {
		File editor = new File(local, "editor.sh");
		// The configured editor is a script that sleeps one second and then appends a line to the
		// file it is given; the remote file can only change if the panel uploads the edited local
		// copy.
		Files.writeString(editor.toPath(), "#!/bin/sh\nsleep 1\necho edited >> \"$1\"\n");
		editor.setExecutable(true);
		App.getInstance().getConfig().setTextEditorPath(editor.getPath());
		go(dir);
		select("a.txt");
		TestApp.onEdt(() -> panel.editSelected(true));
		assertTrue(TestApp.waitFor(() -> {
			try {
				return remote("cat " + dir + "/a.txt").equals("alpha\nedited");
			} catch (Exception e) {
				return false;
			}
		}, 15000));
		// The local copy's name joins the connection name files and the remote file name with an
		// underscore, as files_README below also shows.
		File copy = new File(seldanex.AppUtil.tempDir, "files_a.txt");
		assertTrue(copy.exists());

		panel.getFtpClient().exec("echo plain > " + dir + "/README");
		// openFile takes a path rather than the selection, so an extensionless file goes through
		// the same edit-and-upload loop.
		panel.openFile(dir + "/README", true);
		assertTrue(TestApp.waitFor(() -> {
			try {
				return remote("cat " + dir + "/README").equals("plain\nedited");
			} catch (Exception e) {
				return false;
			}
		}, 15000));
		assertTrue(new File(copy.getParent(), "files_README").exists());
	}

	@Test
	void anUnreadableDirectoryIsReportedNotSwallowed() throws Exception {
		remote("chmod 000 " + dir + "/d2");
		// Calls navigate directly instead of go, because currentDir never reaches an unreadable
		// directory; the error dialog is answered and its message checked instead.
		panel.navigate(dir + "/d2", true, true);
		assertTrue(String.valueOf(answer(JOptionPane.OK_OPTION)).startsWith("打开文件夹失败!"));
		// d2 is made readable again and a.txt is locked, so the next failure comes from the
		// transfer and not from the listing.
		remote("chmod 700 " + dir + "/d2 && chmod 000 " + dir + "/a.txt");
		go(dir);
		select("a.txt");
		panel.download();
		assertTrue(String.valueOf(answer(JOptionPane.OK_OPTION)).startsWith("传输失败!"));
	}
}
