/*
 * Tests the general page of the server editor and its dialog. validateInput reports the first
 * problem found, and save writes the connection into the chosen folder. Before each test a config
 * named "taken" is saved into the "web" folder, so the name check has a duplicate to find.
 */
package seldanex.ui.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import seldanex.App;
import seldanex.AppDirs;
import seldanex.PasswordCipher;
import seldanex.ServerConfig;
import seldanex.TestApp;
import seldanex.ui.config.ServerConfigDialog;

class ServerEditorTest {
	/**
	 * The "web" folder under the connections directory, holding the "taken" config.
	 */
	File folder;

	@BeforeEach
	void start() throws Exception {
		TestApp.start();
		folder = new File(AppDirs.connDir, "web");
		ServerConfig taken = new ServerConfig();
		taken.setName("taken");
		taken.setFilePath(new File(folder, "taken.json").getAbsolutePath());
		App.getInstance().getConfigManager().saveServerConfig(taken);
	}

	@Test
	void refusesBadEntriesWithTheCodesMessages() throws Exception {
		// Checks come in order: empty name, a duplicate name, missing host, a non-numeric port,
		// then a missing private key. " new " passes the name checks and stops at the host; port
		// "2x" fails, and 2200 passes.
		ServerGeneralPanel page = new ServerGeneralPanel(folder.getAbsolutePath(), false);
		assertEquals("请输入名称", page.validateInput().getMessage());
		page.nameField.setText("taken");
		assertEquals("已存在同名配置!", page.validateInput().getMessage());
		page.nameField.setText(" new ");
		assertEquals("请输入主机地址", page.validateInput().getMessage());
		page.hostField.setText("10.0.0.9");
		page.portField.setText("2x");
		SaveResult result = page.validateInput();
		assertFalse(result.isSuccess());
		assertEquals("请输入正确端口号", result.getMessage());
		page.portField.setText("2200");
		assertTrue(page.validateInput().isSuccess());
		// Index 1 of the auth box needs a key, so the otherwise valid page fails again.
		page.authTypeBox.setSelectedIndex(1);
		assertEquals("尚未设置私钥", page.validateInput().getMessage());
	}

	@Test
	void okSavesTheConnectionInItsFolder() throws Exception {
		ServerConfigDialog[] dialog = new ServerConfigDialog[1];
		TestApp.onEdt(() -> {
			dialog[0] = new ServerConfigDialog(folder.getAbsolutePath(), null, null, null, null);
			ServerGeneralPanel page = dialog[0].getSettingsPanel();
			page.nameField.setText("db");
			page.hostField.setText("10.0.0.9");
			page.portField.setText("2200");
			page.userField.setText("root");
			page.passwordField.setText("secret");
			// A successful save also disposes the dialog, as isDisplayable shows.
			assertTrue(dialog[0].save().isSuccess());
		});
		assertFalse(dialog[0].isDisplayable());
		ServerConfig saved = App.getInstance().getConfigManager().loadServerConfig(new File(folder, "db.json").getPath());
		assertEquals("10.0.0.9", saved.getHost());
		assertEquals(2200, saved.getPort());
		assertEquals("root", saved.getUserName());
		assertEquals(ServerConfig.AUTH_PASSWORD, saved.getAuthType());
		// The password is stored encrypted; decrypting it gives back the typed text.
		assertEquals("secret", PasswordCipher.decrypt(saved.getPassword()));
		// The parent id is the folder's name.
		assertEquals("web", saved.getParentId());
	}
}
