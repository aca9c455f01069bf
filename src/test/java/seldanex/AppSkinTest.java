/*
 * Installs the WebLaF look and feel, applies AppSkin through StyleManager, and expects the current
 * skin's id to be "seldanex.skin".
 */
package seldanex;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import com.alee.laf.WebLookAndFeel;
import com.alee.managers.style.StyleManager;

class AppSkinTest {
	@Test
	void theSkinFileLoadsAndApplies() {
		WebLookAndFeel.install();
		StyleManager.applySkin(new AppSkin());
		assertEquals("seldanex.skin", StyleManager.getCurrentSkin().getId());
	}
}
