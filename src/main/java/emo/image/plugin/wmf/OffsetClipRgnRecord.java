/*
 * Shifts the current clip by a device-adjusted offset and puts the shifted clip into both the
 * graphics context and the environment, so later state restores see it.
 */
package emo.image.plugin.wmf;

import com.android.java.awt.geom.AffineTransform;

import unnamed.GraphicsState;
import unnamed.Graphics2D;
import unnamed.Shape2;
import unnamed.TransformedShape;

public class OffsetClipRgnRecord extends Record
{
	private int destX;
	private int destY;
	
	public OffsetClipRgnRecord(int destX,int destY)
	{
		this.destX = destX;
		this.destY = destY;
	}

	@Override
	public void paint(Graphics2D g , DCEnvironment env)
	{
		Shape2 curShap = g.getClip();
		// With no clip set, nothing is shifted and the environment keeps its region.
		if(curShap != null)
		{
			TransformedShape ts = new TransformedShape(curShap);
			AffineTransform at = new AffineTransform();
			at.translate(env.adjustX(destX), env.adjustY(destY));
			ts.applyTransform(at);
			GraphicsState.apply(g,ts);
			env.setClipRegion(g.getClip());
		}
	}
}
