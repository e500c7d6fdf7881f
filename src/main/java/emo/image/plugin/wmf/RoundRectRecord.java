/*
 * Builds a rounded rectangle from the inherited corners, scaled through the device context, with
 * its corner oval size converted separately. It then fills and outlines the shape as far as the
 * context allows.
 */
package emo.image.plugin.wmf;

import unnamed.Bounds;
import unnamed.Graphics2D;
import unnamed.RoundRectShape;

public class RoundRectRecord extends RectangleRecord
{
	private int ovalHgh;
	private int ovalWdh;
	
	public RoundRectRecord(int height, int width, 
			int left, int top, int right, int bottom)
	{
		super(left, top, right, bottom);
		ovalHgh = height;
		ovalWdh = width;
	}
	
	public void paint(Graphics2D g, DCEnvironment dc)
	{
		Bounds rect = (Bounds) getScaledRectangle(dc);

		RoundRectShape.RoundRect shape = new RoundRectShape.RoundRect(
				rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight(), 
				dc.getWidth(ovalWdh), dc.getHeight(ovalHgh));
		
		// Filling comes before drawing so that the outline is painted over the fill.
		if (canFill(dc))
		{
			fillShape(shape, g, dc);
		}

		if (canDraw(dc))
		{
			drawShape(shape, g, dc);
		}
	}

}
