/*
 * Base for metafile records: each subclass applies itself to a graphics context in paint, reading
 * state from the environment. canFill and canDraw report whether a brush or visible pen is set;
 * drawShape and fillShape select that object and draw, expecting the caller to have checked.
 */
package emo.image.plugin.wmf;

import unnamed.Graphics2D;
import unnamed.Shape2;

public abstract class Record
{
	static final boolean DEBUG = false;
	
	public abstract void paint(Graphics2D g , DCEnvironment env);
	
	protected boolean canFill(DCEnvironment env)
	{
		return env.getCurrentBrush() != null;
	}
	
	protected boolean canDraw(DCEnvironment env)
	{
		if(env.getCurrentPen() == null ||
		   env.getCurrentPen().isVisible() == false)
		{
			return false;
		}
		else
		{
			return true;
		}
	}
	
	protected void drawShape(Shape2 shape,Graphics2D g,DCEnvironment env)
	{
		env.getCurrentPen().selectObject(g,env);
		g.draw(shape);
	}
	
	protected void fillShape(Shape2 shape,Graphics2D g,DCEnvironment env)
	{
		env.getCurrentBrush().selectObject(g,env);
		g.fill(shape);
	}
	
	protected void setROP2(Graphics2D g, int rop2){
		g.setPaintMode();
	}
}
