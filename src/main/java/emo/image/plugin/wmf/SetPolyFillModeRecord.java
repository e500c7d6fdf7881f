/*
 * Passes a stored polygon fill mode to the environment when played; nothing is drawn here.
 */
package emo.image.plugin.wmf;

import unnamed.Graphics2D;

public class SetPolyFillModeRecord extends Record
{

	private int polyFillMode;
	
	public SetPolyFillModeRecord(int mode)
	{
		polyFillMode = mode;
	}
	
	public void paint(Graphics2D g, DCEnvironment environment)
	{
		environment.setPolyFillMode(polyFillMode);
	}
}
