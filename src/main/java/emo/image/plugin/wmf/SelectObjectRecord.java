/*
 * Passes a stored object-table index, together with the graphics, to the environment's
 * selectObject when played.
 */
package emo.image.plugin.wmf;

import unnamed.Graphics2D;

public class SelectObjectRecord extends Record
{
	private int indx;
	
	public SelectObjectRecord(int indx)
	{
		this.indx = indx;
	}
	
	public void paint(Graphics2D g, DCEnvironment environment)
	{
		environment.selectObject(indx, g);
	}
}
