/*
 * Exercises the key chooser dialog on the event thread. A key added to the config is listed with
 * its detected type, and selecting its row and confirming hands back that same object. Confirming
 * with no row selected leaves the dialog unconfirmed.
 */
package seldanex.ui.keys;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import seldanex.App;
import seldanex.AppUtil;
import seldanex.TestApp;
import seldanex.key.SecretKeyItem;

class KeyChooserTest {

	@Test
	void listsTheStoredKeysAndHandsOnThePickedOne() throws Exception {
		TestApp.start();
		SecretKeyItem key = new SecretKeyItem();
		key.setName("deploy");
		// The key bytes are read from the private key file named in the test SSH settings; the
		// type column must read RSA from them.
		key.setKeyData(Files.readAllBytes(new File(TestApp.ssh().getProperty("key")).toPath()));
		App.getInstance().getConfig().getSecretKeyList().add(key);

		KeyChooseDialog[] chooser = new KeyChooseDialog[1];
		TestApp.onEdt(() -> {
			chooser[0] = new KeyChooseDialog(null);
			KeyTable table = chooser[0].getKeyManagerPanel().getTable();
			assertEquals(1, table.getRowCount());
			assertEquals("RSA", ((javax.swing.JLabel) table.prepareRenderer(table.getCellRenderer(0, 1), 0, 1)).getText());
			table.setRowSelectionInterval(0, 0);
			chooser[0].confirm();
		});
		assertTrue(chooser[0].isConfirmed());
		assertSame(key, chooser[0].getSelectedKey());
		// Loading by file path returns the very instance held in the config list.
		assertSame(key, AppUtil.loadSecretKey(key.getFilePath()));
		TestApp.onEdt(() -> chooser[0].dispose());
	}

	@Test
	void confirmWithNoRowSelectedIsNotTakenAsAConfirm() throws Exception {
		TestApp.start();
		KeyChooseDialog[] chooser = new KeyChooseDialog[1];
		TestApp.onEdt(() -> {
			chooser[0] = new KeyChooseDialog(null);
			// 确定 with no row selected, then the title bar's close: the caller reads a cancel
			chooser[0].confirm();
		});
		assertFalse(chooser[0].isConfirmed());
		TestApp.onEdt(() -> chooser[0].dispose());
	}
}
