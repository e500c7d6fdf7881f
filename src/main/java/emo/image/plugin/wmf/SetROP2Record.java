/*
 * Applies a stored raster operation to the graphics through the inherited setROP2 helper.
 */
package emo.image.plugin.wmf;

import unnamed.Graphics2D;

public class SetROP2Record extends Record
{

	private int rop2;
	
	public SetROP2Record(int rop2)
	{
		this.rop2 = rop2;
	}
	
	public void paint(Graphics2D g, DCEnvironment environment)
	{
		setROP2(g, rop2);
	}
}
