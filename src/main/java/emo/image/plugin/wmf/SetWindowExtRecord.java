/*
 * Sets the environment's window extent. The constructor takes height first, while setWindowExt
 * receives width first.
 */
package emo.image.plugin.wmf;

import unnamed.Graphics2D;

public class SetWindowExtRecord extends Record
{
	private int winHeight;
	
	private int winWidth;
	
	public SetWindowExtRecord(int height, int width)
	{
		winHeight = height;
		winWidth  = width;
	}
	
	public void paint(Graphics2D g, DCEnvironment environment)
	{
		environment.setWindowExt(winWidth, winHeight);
	}
}
