/*
 * Passes a stored object count to the environment's setGdiObjectCount when played; nothing is
 * drawn.
 */
package emo.image.plugin.wmf;

import unnamed.Graphics2D;

public class SetObjectCountRecord extends Record
{

	private int count;
	
	public SetObjectCountRecord(int count)
	{
		this.count = count;
	}
	
	public void paint(Graphics2D g, DCEnvironment environment)
	{
		environment.setGdiObjectCount(count);
	}
	
}
