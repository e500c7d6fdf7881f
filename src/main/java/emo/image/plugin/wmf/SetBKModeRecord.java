/*
 * Passes a stored background mode value to the environment; the graphics are not touched.
 */
package emo.image.plugin.wmf;

import unnamed.Graphics2D;

public class SetBKModeRecord extends Record
{
	private int bkMode;
	
	public SetBKModeRecord(int bkMode)
	{
		this.bkMode = bkMode;
	}
	
	public void paint(Graphics2D g, DCEnvironment environment)
	{
		environment.setBKMode(bkMode);
	}
}
