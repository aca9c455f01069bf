/*
 * A panel with a white background, tied to a MainWindow, that can render itself into an offscreen
 * image. It can also copy a shifted overlay image onto a given image.
 */
package seldanex;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

public class ImagePanel extends JPanel{
	private static final long serialVersionUID = 3063327441719661346L;
	BufferedImage tileImage;
	MainWindow mainWindow;
	BufferedImage overlayImage;
	ImagePanel(MainWindow mainWindow){
		this.mainWindow=mainWindow;
		this.setBackground(new Color(255,255,255));
	}
	@Override
	public void paint(Graphics g) {
		super.paint(g);
	}
	Dimension size=new Dimension();
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
	}
	private void paintTiles(Graphics g) {
		Graphics2D g2d=(Graphics2D)g;
		int tileWidth=tileImage.getWidth();
		int tileHeight =tileImage.getHeight();
		for (int y = 0; y < getHeight(); y += tileHeight) {
		    for (int x = 0; x < getWidth(); x += tileWidth) {
		      g2d.drawImage(tileImage, x, y, this);
		    }
		  }
		g2d.drawImage(tileImage, 0, 0,getWidth(),getHeight(), this);
	}
	/**
	 * Calling paintComponent directly paints only the background and UI delegate, not child
	 * components or the border; the Graphics is disposed because it was created only for this
	 * call.
	 */
	public void paintTo(BufferedImage toImage) {
		Graphics g = toImage.getGraphics();
		paintComponent(g);
		g.dispose();
	}
	public void paintOverlay(BufferedImage toImage,Point point) {
		Graphics2D g2d=(Graphics2D) toImage.getGraphics();
			if(overlayImage!=null) {
				// The negative offsets place the overlay pixel at (point.x, point.y) at the target
				// image's top-left corner. For example, point (10,5) shows the overlay from (10,5)
				// onward.
				g2d.drawImage(overlayImage, -point.x, -point.y, null);
			}
			g2d.dispose();
	}
}
