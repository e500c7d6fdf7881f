/*
 * Paints a single point in a stored color, at a logical position mapped by the environment.
 */
package emo.image.plugin.wmf;

import com.android.java.awt.Color;

import unnamed.Graphics2D;

public class SetPixelRecord extends Record
{

	private Color destClr;
	
	private int  destY;
	
	private int  destX;
	
	public SetPixelRecord(Color clr, int Y, int X)
	{
		destClr = clr;
		destY = Y;
		destX = X;
	}
	
	public void paint(Graphics2D g, DCEnvironment environment)
	{
		g.setColor(destClr);
		
		int x2 = environment.adjustX(destX);
		int y2 = environment.adjustY(destY);
		// Both ends of the line are the same point, so only that point is marked. The color set
		// above stays on the graphics afterwards.
		g.drawLine(x2, y2, x2, y2);
	}

}
