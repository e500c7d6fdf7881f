/*
 * Turns one polygon into a closed device-space path, picks the winding rule from the fill mode,
 * fills it and outlines it when the pen is visible.
 */
package emo.image.plugin.wmf;

import com.android.java.awt.Polygon;

import unnamed.Graphics2D;
import unnamed.PathBuilder;

public class PolygonRecord extends Record
{
	private Polygon polygon;
	public PolygonRecord(Polygon polygon)
	{
		this.polygon = polygon;
	}

	@Override
	public void paint(Graphics2D g , DCEnvironment env)
	{
		PathBuilder pb = new PathBuilder();
		
		for(int i = 0;i < polygon.npoints;i ++)
		{
			float x = (float)env.adjustX_(polygon.xpoints[i]);
			float y = (float)env.adjustY_(polygon.ypoints[i]);
			if(i == 0)
				pb.moveTo(x,y);
			else
				pb.lineTo(x,y);
		}
		pb.closePath();
		
		// Same mapping as PolyPolygonRecord: fill mode 2 gives rule 1, anything else rule 0.
		if(env.getPolyFillMode() == 2)
		{
			pb.setWindingRule(1);
		}
		else
		{
			pb.setWindingRule(0);
		}
		fillShape(pb,g,env);
		if(canDraw(env))
			drawShape(pb,g,env);
	}
}
