/*
 * Sets the environment's viewport extent. The constructor takes height first, but the environment
 * receives width first.
 */
package emo.image.plugin.wmf;

import unnamed.Graphics2D;

public class SetViewportExtRecord extends Record
{
	private int viewHeigh;
	private int viewWidth;
	
	public SetViewportExtRecord(int height, int width)
	{
		super();
		viewHeigh = height;
		viewWidth = width;
	}
	
	public void paint(Graphics2D g, DCEnvironment environment)
	{
		environment.setViewportExt(viewWidth, viewHeigh);
	}

}
