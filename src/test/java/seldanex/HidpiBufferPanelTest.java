/*
 * paintScaled at scale 2 must draw the painter's component-unit output into a device-pixel image.
 * A 10x10 fill on the 20x10 panel covers pixels 0 to 19 in both axes of the 40x20 screen. (19,19)
 * is the last red pixel, and (21,5) lies just right of the square.
 */
package seldanex;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class HidpiBufferPanelTest {
	@Test
	void paintsInComponentUnitsIntoADevicePixelBuffer() {
		JPanel panel = new JPanel();
		panel.setSize(20, 10);
		HidpiBufferPanel buffer = new HidpiBufferPanel(panel, g -> {
			g.setColor(Color.RED);
			g.fillRect(0, 0, 10, 10);
		});
		BufferedImage screen = new BufferedImage(40, 20, BufferedImage.TYPE_INT_ARGB);
		buffer.paintScaled(screen.createGraphics(), 2f, panel.getWidth(), panel.getHeight());

		assertEquals(Color.RED.getRGB(), screen.getRGB(19, 19));
		assertEquals(0, screen.getRGB(21, 5)); // the cleared rest of the buffer stays transparent
	}
}
