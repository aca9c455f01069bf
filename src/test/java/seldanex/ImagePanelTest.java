/*
 * paintOverlay must copy overlayImage so that the given point lands at the target's origin.
 * Overlay pixel (6,7) minus (5,5) arrives at target (1,2). (2,1) stays transparent, which shows
 * the x and y offsets are not swapped.
 */
package seldanex;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Point;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class ImagePanelTest {
	@Test
	void paintOverlayPutsTheGivenPointAtTheTargetsOrigin() {
		ImagePanel panel = new ImagePanel(null);
		panel.overlayImage = new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB);
		panel.overlayImage.setRGB(6, 7, Color.RED.getRGB());
		BufferedImage target = new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB);

		panel.paintOverlay(target, new Point(5, 5));

		assertEquals(Color.RED.getRGB(), target.getRGB(1, 2));
		assertEquals(0, target.getRGB(2, 1));
	}
}
