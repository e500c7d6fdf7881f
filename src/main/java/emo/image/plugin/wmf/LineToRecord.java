/*
 * Draws an antialiased segment from the environment's current position to a stored logical point,
 * then moves the current position there so successive line records chain.
 */
package emo.image.plugin.wmf;

import com.android.java.awt.Point;

import unnamed.Graphics2D;
import unnamed.LineShape;
import unnamed.RenderingHints;

public class LineToRecord extends Record
{
	private int x;
	private int y;
	
	public LineToRecord(int x,int y)
	{
		this.x = x;
		this.y = y;
	}

	@Override
	public void paint(Graphics2D g , DCEnvironment env)
	{
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
			RenderingHints.VALUE_ANTIALIAS_ON);
		
		Point curPot = env.getCurrentPos();
		drawShape(new LineShape.LineShapeImpl(env.adjustX_(curPot.x),
			env.adjustY_(curPot.y),env.adjustX_(x),
			env.adjustY_(y)),g,env);
		// Stores the raw logical point, the same units getCurrentPos returned above.
		env.moveTo(x,y);
		
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
			RenderingHints.VALUE_ANTIALIAS_OFF);
	}
}
