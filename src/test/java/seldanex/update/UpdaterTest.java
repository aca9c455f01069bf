/*
 * Tests Updater end to end against a local HTTP server that serves a temporary folder. The server
 * is started and the update URL property is pointed at it once, before any test runs. Before each
 * test the app is started and the installer file is rewritten as "package 1". Each test then
 * writes a config with UpdateConfigWriter and checks, downloads or parses it. After each test the
 * download mark is cleared, so no test sees the mark left by another.
 */
package seldanex.update;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JMenu;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

import seldanex.App;
import seldanex.AppInfo;
import seldanex.AppUtil;
import seldanex.MainWindow;
import seldanex.TestApp;

class UpdaterTest {
	static HttpServer server;
	static File site;
	File zip;

	@BeforeAll
	static void serve() throws Exception {
		site = Files.createTempDirectory("update-site").toFile();
		server = UpdateServer.start(site, 0);
		// The property has to be set before any Updater or config writer reads it; the parser test
		// shows each item URL is this base plus the file name.
		System.setProperty("seldanex.update.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
	}

	@AfterAll
	static void stop() {
		server.stop(0);
	}

	@BeforeEach
	void start() throws Exception {
		TestApp.start();
		// The installer is rewritten for every test because the md5 test changes it after writing
		// the config.
		zip = new File(site, Updater.linuxZipName);
		Files.writeString(zip.toPath(), "package 1");
	}

	@AfterEach
	void removeMark() {
		Updater.setMarkFile(false);
	}

	/** The tool writes the Linux config into the served folder, listing the installer there. */
	void writeConfig(int appVersion, int baseVersion) {
		// appVersion becomes the version code and baseVersion the minimum version. The installer's
		// md5 is taken from the file as it is at this moment.
		new UpdateConfigWriter().writeUpdateConfig("linux", "v" + appVersion, "修复了一些问题", appVersion, baseVersion, zip.getPath(), null,
				site.getPath());
	}

	@Test
	void theMenuChecksShowsANewerVersionAndDownloadsIt() throws Exception {
		writeConfig(182, 100);
		// The first menu is searched by item text and the matching item is clicked on the EDT.
		TestApp.onEdt(() -> {
			MainWindow window = App.getInstance().getWindowRegistry().createWindow(false);
			JMenu menu = window.getJMenuBar().getMenu(0);
			for (java.awt.Component item : menu.getMenuComponents()) {
				if (((AbstractButton) item).getText().equals("检查更新")) {
					((AbstractButton) item).doClick();
				}
			}
		});
		UpdateDialog dialog = MainWindow.updateDialog;
		// waitFor polls up to 5000 ms; on failure the message shows the last status seen.
		assertTrue(TestApp.waitFor(() -> dialog.getStatus().equals("发现新版本 v182"), 5000), dialog.getStatus());
		TestApp.onEdt(() -> {
			assertEquals("修复了一些问题", dialog.messageArea.getText());
			dialog.downloadButton.doClick();
		});
		assertTrue(TestApp.waitFor(() -> dialog.getStatus().equals("更新已下载,可以安装"), 5000), dialog.getStatus());
		assertEquals("package 1", Files.readString(new File(AppInfo.updateDir, Updater.linuxZipName).toPath()));
		// The byte count must equal the served file's size, 9 bytes for "package 1".
		assertEquals(zip.length(), dialog.updater.getDownloadedBytes());
		assertTrue(Updater.markFileExists());
		TestApp.onEdt(() -> dialog.dispose());
	}

	@Test
	void anUpdateIsNeededOnlyForANewerVersionCode() {
		Updater updater = new Updater();
		for (int version : new int[] { 182, 181, 180 }) {
			writeConfig(version, 100);
			updater.checkUpdate();
			assertTrue(updater.isCheckSuccess());
			// The expected value makes 181 the app's own code: 182 needs an update, and 181 and
			// 180 do not.
			assertEquals(version > 181, updater.isUpdateNeeded(), "version " + version);
		}
	}

	@Test
	void belowTheMinimumVersionTheFullInstallerIsTakenAndAWrongMd5IsRefused() throws Exception {
		Updater updater = new Updater();
		// A minimum of 182, above the app's 181, makes the updater take the full installer; a
		// minimum of 181 does not.
		writeConfig(183, 182);
		updater.doUpdate();
		assertTrue(updater.isUpdateDownloaded());
		assertTrue(updater.fullUpdate);
		writeConfig(183, 181);
		updater.doUpdate();
		assertFalse(updater.fullUpdate);

		// Changing the file after its md5 was written makes the download fail its check. The fresh
		// Updater then reports the update as still needed but not downloaded.
		Files.writeString(zip.toPath(), "package 2, changed after the config was written");
		updater = new Updater();
		updater.doUpdate();
		assertFalse(updater.isUpdateDownloaded());
		assertTrue(updater.isUpdateNeeded());
		assertEquals("md5错误 " + Updater.linuxZipName + " 2", updater.getErrorMessage());
	}

	@Test
	void theParserReadsTheConfigTheToolWrites() throws Exception {
		writeConfig(190, 120);
		UpdateConfig config = new UpdateConfig(AppUtil.readFile(new File(site, "update_config_linux.json").getPath()));
		assertEquals("v190", config.getVersionName());
		assertEquals("修复了一些问题", config.getUpdateMessage());
		assertEquals(190, config.getVersionCode());
		assertEquals(120, config.getMinVersion());
		DownloadItem item = config.getItem(Updater.linuxZipName);
		// The expected hash is the md5 of the "package 1" content written in start().
		assertEquals("cdadde6f9fd76f3926a9124ac437db36", item.getMd5());
		assertEquals(System.getProperty("seldanex.update.url") + Updater.linuxZipName, item.getUrl());
	}
}
