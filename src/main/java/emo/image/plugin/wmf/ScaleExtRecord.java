/*
 * Scales either the viewport or the window extent by multiplier and divisor pairs, as chosen by
 * isView.
 */
package emo.image.plugin.wmf;

import unnamed.Graphics2D;

public class ScaleExtRecord extends Record
{
	private boolean isView;

	private int divY;
	
	private int mulY;
	
	private int divX;
	
	private int mulX;

	
	public ScaleExtRecord(boolean isView, int divY, int mulY, int divX, int mulX)
	{
		this.isView = isView;
		this.divY = divY;
		this.mulY = mulY;
		this.divX = divX;
		this.mulX	  = mulX;
	}
	
	
	public void paint(Graphics2D g, DCEnvironment environment)
	{
		if ( isView )
		{
			// The constructor takes the Y pair first, but the environment receives the X pair
			// first.
			environment.scaleViewportExt(divX, mulX, divY, mulY);
		}
		else
		{
			environment.scaleWindowExt(divX, mulX, divY, mulY);
		}
	}
}
