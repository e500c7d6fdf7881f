/*
 * Scales the window extent by the stored multiplier and divisor pairs. The constructor takes them
 * Y first, and the call passes X first.
 */
package emo.image.plugin.wmf;

import unnamed.Graphics2D;

public class ScaleWindowExtRecord extends Record
{
	private int divY;
	
	private int mulY;
	
	private int divX;
	
	private int mulX;
	
	public ScaleWindowExtRecord(int divY, int mulY, int divX, int mulX)
	{
		this.divY = divY;
		this.mulY = mulY;
		this.divX = divX;
		this.mulX	  = mulX;
	}
	
	public void paint(Graphics2D g, DCEnvironment environment)
	{
		environment.scaleWindowExt(divX, mulX, divY, mulY);
	}
}
