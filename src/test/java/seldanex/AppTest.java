/*
 * Tests App's configuration round trip in a scratch home. It loads a hand-written config JSON,
 * saves changed values, and reads them back on a second init, hotkeys included. It also checks
 * that a first start writes the default config and connection folder, and that no two default
 * hotkeys share a key combination.
 */
package seldanex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;

import javax.swing.KeyStroke;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import seldanex.keybind.HotkeyConfig;

class AppTest {

	@Test
	void loadsConfigJsonAndSavesAChangeBack() throws Exception {
		File home = Files.createTempDirectory("seldanex-home").toFile();
		// user.home must point at the temp folder before initAppDirectories and App.init, because
		// the config path is resolved under it. The property is process-wide and stays set
		// afterwards.
		System.setProperty("user.home", home.getAbsolutePath());
		// the data folder, as the program makes it under the home
		AppDirs.initAppDirectories();
		File config = new File(AppDirs.configFile);
		// windowBounds is a nested object of x, y, width and height, read back as Rectangle(10,
		// 20, 800, 600).
		Files.writeString(config.toPath(), "{\"fontSize\":15,\"windowBounds\":{\"x\":10,\"y\":20,\"width\":800,\"height\":600}}");

		App app = App.init();
		assertEquals(15, app.getConfig().getFontSize());
		assertEquals(new Rectangle(10, 20, 800, 600), app.getConfig().getWindowBounds());

		app.getConfig().setFontSize(16);
		app.getConfig().setHotkey(Constants.NEXT_TAB, KeyStroke.getKeyStroke("alt N"));
		app.saveConfig();
		JSONObject saved = JSON.parseObject(Files.readString(config.toPath()));
		// The saved file is parsed as raw JSON, so the check is on what reached disk, not on App's
		// in-memory config.
		assertEquals(16, saved.getIntValue("fontSize"));

		// a second start reads back what the first saved, hotkeys included
		HotkeyConfig next = App.init().getConfig().getHotkeyConfig(Constants.NEXT_TAB);
		// The name comes from the built-in NEXT_TAB entry, while the key code comes from the "alt
		// N" stroke saved by the first instance.
		assertEquals("下一标签", next.getName());
		assertEquals(KeyStroke.getKeyStroke("alt N").getKeyCode(), next.getKeyCode());
	}

	@Test
	void firstStartWritesTheDefaultConfig() throws Exception {
		TestApp.start();
		assertTrue(new File(AppDirs.configFile).exists());
		assertTrue(new File(AppDirs.connDir).isDirectory());
	}

	@Test
	void defaultHotkeysAreAllDifferent() {
		AppConfig2 config = new AppConfig2();
		HashSet<String> keys = new HashSet<>();
		for (HotkeyConfig hotkey : config.getHotkeyConfigTable().values()) {
			// Each hotkey is reduced to "modifiers:keyCode". HashSet.add returns false on a
			// repeat, and the assertion then reports the clashing hotkey's name.
			assertTrue(keys.add(hotkey.getModifiers() + ":" + hotkey.getKeyCode()), hotkey.getName());
		}
		// The key codes alone must also differ for these two actions, not just the modifier and
		// code pairs.
		assertNotEquals(config.getHotkeyConfig(Constants.PREV_TAB).getKeyCode(),
				config.getHotkeyConfig(Constants.TERMINAL_ZOOM_RESET_KEY).getKeyCode());
	}
}
