/*
 * Passes a stored map mode value to the environment when played; nothing is drawn.
 */
package emo.image.plugin.wmf;

import unnamed.Graphics2D;

public class SetMapModeRecord extends Record
{

	private int mapMode;
	
	public SetMapModeRecord(int mapMode)
	{
		this.mapMode = mapMode;
	}
	
	public void paint(Graphics2D g, DCEnvironment environment)
	{
		environment.setMapMode(mapMode);
	}
}
