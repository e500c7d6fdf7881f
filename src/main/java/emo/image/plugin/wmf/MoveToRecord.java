/*
 * Moves the environment's current position to a logical point without drawing; later line records
 * start there.
 */
package emo.image.plugin.wmf;

import unnamed.Graphics2D;

public class MoveToRecord extends Record
{
	private int x;
	private int y;
	
	public MoveToRecord(int x,int y)
	{
		this.x = x;
		this.y = y;
	}

	@Override
	public void paint(Graphics2D g , DCEnvironment env)
	{
		env.moveTo(x,y);
	}
}
