/*
 * Graphics wrapper that paints with one stored fill color. setFillColor records the color and
 * applies it to the current graphics, and setTarget reapplies it to each new target. create gives
 * copies the same color, and register returns a disabled instance to the font color pool.
 */
package emo.text.font;

import com.android.java.awt.Color;

import emo.core.shared.DirNode;
import emo.wp.layout.ObjectFactory;

import unnamed.Graphics;
import unnamed.Graphics2D;

/**
 * Graphics wrapper that draws with a fixed color.
 */
public class ColorPaint extends DecoratedGraphics
{
    private Color color;
	public void setFillColor(Color c)
	{
		graphics.setColor(c);
		this.color = c;
	}
	
	@Override
	public void setTarget(Graphics2D target)
	{
		super.setTarget(target);
		target.setColor(color);
	}
	
	public void setBaseColor(Color c)
	{
		super.setColor(c);
	}
	
	@Override
	public Graphics create()
	{
		return ObjectFactory.getColoredFont((Graphics2D) graphics.create(), color);
	}
	
	@Override
	public void register()
	{
		if (!enabled)
		{
			ObjectFactory.fontColorPool.release(this);
			enabled = true;
		}
	}
	
	@Override
	public void setColor(Color c)
	{
		// Any nonzero renderMode forces black. Otherwise pure white maps to whiteReplacement, and
		// any other request gets the stored fill color.
		if (renderMode != 0)
			super.setColor(Color.BLACK);
		else if (c != null && c.getRGB() == Color.white.getRGB())
			super.setColor(DirNode.whiteReplacement);
		else
			super.setColor(color);
	}
	
	
	@Override
	public void setPaintMode()
	{
	}

	@Override
	public Object newInstance()
	{
		return new ColorPaint();
	}
}
