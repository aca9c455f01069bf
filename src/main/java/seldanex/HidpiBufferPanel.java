/*
 * Draws a component's content into an offscreen image sized in device pixels, then copies that
 * image back with the device scaling stripped so each image pixel lands on one screen pixel. paint
 * takes the scale from the X scale of the current graphics transform and passes the component's
 * size to paintScaled, which does all the work. The image is kept between paints and rebuilt when
 * the pixel size or the display device changes. BufferPainter draws into it in logical
 * coordinates. The transparent flag picks both the image type and how it is wiped before each
 * paint.
 */
package seldanex;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import seldanex.display.DisplaySettings;

public class HidpiBufferPanel
{
	BufferPainter bufferPainter;
	BufferedImage buffer=null;
	Component component;
	Dimension lastSize=new Dimension();
	static boolean enabled=false;

	float scaleFactor=2;
	boolean scaled=false;
	boolean transparent=true;
	
	public HidpiBufferPanel(Component component,BufferPainter painter)
	{
		this.component=component;
		bufferPainter=painter;
	}
	/**
	 * Device id of the previous paint. It starts empty, so it is set on the first paint.
	 */
	String displayId="";
	public void paint(Graphics g)
	{

		Graphics2D s2d = (Graphics2D) g;
    	float hidpiScale = (float) s2d.getTransform().getScaleX();
    	
    	paintScaled(g,hidpiScale,component.getWidth(),component.getHeight());
    	
	}
	public void paintScaled(Graphics g,float hidpiScale, int cwidth,int cheight)
	{

		Graphics2D s2d = (Graphics2D) g;
    	AffineTransform old=s2d.getTransform();
    	
    	boolean hidpi=DisplaySettings.isSystemScale();
    	boolean systemScale=DisplaySettings.isSystemScale();
    	if (systemScale)
    	{
    		AppUtil.setScale(hidpiScale);
    	}
		
		// Logical size times scale, truncated. For example, 333 x 200 at 1.5 gives 499 x 300
		// pixels.
		int iw=(int)(cwidth*hidpiScale);
		int ih=(int)(cheight*hidpiScale);
		
		// The first buffer does not update lastSize. So the next paint with a nonzero size still
		// sees a mismatch against 0 x 0 and builds a fresh buffer.
		if (buffer==null)
		{
			buffer=createBuffer(iw,ih);
		}
		else
		{

			
			boolean newBuffer=false;
			if (iw!=lastSize.width || ih!=lastSize.height)
			{
				newBuffer=true;
			}
			String currentDisplayId=s2d.getDeviceConfiguration().getDevice().getIDstring();
			// the buffer is recreated when the component moves to another display
			if (displayId.equals(currentDisplayId)==false)
			{
				System.out.println("切换显示器 "+currentDisplayId);
				newBuffer=true;
			}
			
			if (newBuffer)
			{
				buffer=createBuffer(iw,ih);
				lastSize.width=iw;
				lastSize.height=ih;
			}
			
		}
		
		displayId=s2d.getDeviceConfiguration().getDevice().getIDstring();
		// Scales the buffer's graphics so the painter and the wipe below work in component units.
		// A fillRect of cwidth x cheight then covers every buffer pixel.
		AffineTransform aff3=new AffineTransform(hidpiScale,0,0,hidpiScale,0,0);

    	Graphics2D graphics=(Graphics2D)buffer.getGraphics();
    	graphics.setTransform(aff3);
    	
    	Color color=graphics.getColor();
    	graphics.setColor(new Color(255,255,255));
		if (transparent==false)
		{
			graphics.fillRect(0,0,cwidth,cheight);
		}
		else
		{
			Composite oldc=graphics.getComposite();
	    	// CLEAR sets every covered pixel to fully transparent whatever the current colour, so
	    	// the old frame does not show through.
	    	graphics.setComposite(AlphaComposite.getInstance(AlphaComposite.CLEAR, 0));
	    	Rectangle2D.Double rect=new Rectangle2D.Double(0,0,cwidth,cheight);
	        graphics.fill(rect);
	        graphics.setComposite(oldc);
		}
		graphics.setColor(color);

    	
    	bufferPainter.paintBuffer(graphics);
		graphics.dispose();
		
		if (scaled)
		{
			float ff=1/scaleFactor;
			// Keeps only the old translation and drops the device scale, so the already scaled
			// image is not enlarged a second time. A scaleFactor of 2 shrinks it to half.
			AffineTransform affineTransform=new AffineTransform(ff,0,0,ff,old.getTranslateX(),old.getTranslateY());
			s2d.setTransform(affineTransform);
		}
		else
		{
			AffineTransform affineTransform=new AffineTransform(1,0,0,1,old.getTranslateX(),old.getTranslateY());
			s2d.setTransform(affineTransform);
		}
		
		s2d.drawImage(buffer, 0,0, null);
		

		// Gives the caller back its transform so later painting on g is unaffected.
		s2d.setTransform(old);

	}
    
	BufferedImage createBuffer(int iw,int ih)
	{
		if (transparent)
		{
	    	return AppUtil.createTransparentBuffer(iw,ih);
		}
		else
		{
			return AppUtil.createOpaqueBuffer(iw,ih);
		}
	}
	
	public boolean getTransparent()
	{
		return transparent;
	}
	/**
	 * The buffer type changes only when the buffer is next rebuilt, but the wipe mode changes on
	 * the next paint.
	 */
	public void setTransparent(boolean transparent)
	{
		this.transparent=transparent;
	}
}
