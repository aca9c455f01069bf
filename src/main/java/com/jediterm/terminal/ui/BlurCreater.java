/*
 * Builds translucent ARGB copies of an image that keep each pixel's RGB but replace its alpha with
 * a fade, either radial around a point or linear by row.
 */
package com.jediterm.terminal.ui;

import java.awt.Color;
import java.awt.image.BufferedImage;

public class BlurCreater 
{
	public static BufferedImage convertToTranseParent_arc (BufferedImage origin,boolean right) 
	{
		BufferedImage newImage = new BufferedImage(
				origin.getWidth(), origin.getHeight(),
				BufferedImage.TYPE_INT_ARGB);

		
		int w = origin.getWidth();
		int h = origin.getHeight();
		
		
		int[] pixels = new int[w * h];
		// The array is rewritten below in row-major order (n equals i*w + j), matching the scan
		// width w given to setRGB.
		pixels = origin.getRGB(0, 0, w, h, pixels, 0, w);
		
		//j-列，即x轴，i-行，即y轴
		Color c;
		float distance = 0;
		int alpha = 255;
		int n = 0;
		// The fade centre sits at y = w (the width, not the height), with x = w when right is
		// false and x = 0 when right is true; the width also sets the fade radius.
		int radio = w;
		//圆
		for (int i = 0; i < h; ++i) {
			for (int j = (0); j < w; ++j) {
				c = new Color(origin.getRGB(j, i), true);
				c.getAlpha();
				int R = c.getRed();
				int G = c.getGreen();
				int B = c.getBlue();
				distance = 0;
				alpha = 255;
				if(!right){
					distance = (float) Math.sqrt(Math.pow(j-radio, 2)+Math.pow(i-radio, 2));
				}else{
					distance = (float) Math.sqrt(Math.pow(j, 2)+Math.pow(i-radio, 2));
				}
				// Alpha falls from 255 at the centre to 0 at distance w or beyond: with w = 100, a
				// pixel 50 away gives 127, and 255 - 127 = 128.
				alpha = (int)( 255 * distance / (w));
				if(alpha > 255)
					alpha = 255;
				alpha  = 255-alpha;
				c = new Color(R, G, B, alpha);
				pixels[n] = c.getRGB();
				++n;
			}
		}
		
		newImage.setRGB(0, 0, w, h, pixels, 0, w);

		return newImage;
	}
	
	
	public static BufferedImage convertToTranseParent_arc_row (BufferedImage origin,boolean down) 
	{
		BufferedImage newImage = new BufferedImage(
				origin.getWidth(), origin.getHeight(),
				BufferedImage.TYPE_INT_ARGB);
		newImage.createGraphics();

		
		int w = origin.getWidth();
		int h = origin.getHeight();
		
		
		int[] pixels = new int[w * h];
		pixels = origin.getRGB(0, 0, w, h, pixels, 0, w);
		
		//j-列，即x轴，i-行，即y轴
		Color c;
		int n = 0;
		for (int i = 0; i < h; ++i) {
			for (int j = (0); j < w; ++j) {
				c = new Color(origin.getRGB(j, i), true);
				c.getAlpha();
				int R = c.getRed();
				int G = c.getGreen();
				int B = c.getBlue();
				// Row i of h gets 255*i/h, so with h = 10 row 5 gives 127; down inverts it to 128,
				// making the top opaque and the bottom transparent.
				int alpha = (int)( 255 * (float)i / (h));
				if(alpha > 255)
					alpha = 255;
				if(down)alpha = 255-alpha;
				c = new Color(R, G, B, alpha);
				pixels[n] = c.getRGB();
				++n;
			}
		}
		
		newImage.setRGB(0, 0, w, h, pixels, 0, w);

		return newImage;
	}


}
