/*
 * Strokes an open path through the first nPoints points with the current pen; the path is not
 * closed and nothing is filled.
 */
package emo.image.plugin.wmf;

import unnamed.Graphics2D;
import unnamed.PathBuilder;

public class PolylineRecord extends Record
{
	private int[] xPoints;
	private int[] yPoints;
	private int nPoints;
	
	public PolylineRecord(int[] xPoints,int[] yPoints,int nPoints)
	{
		this.xPoints = xPoints;
		this.yPoints = yPoints;
		this.nPoints = nPoints;
	}

	@Override
	public void paint(Graphics2D g , DCEnvironment env)
	{
		PathBuilder pb = new PathBuilder();
		
		// The first point is read unconditionally, so the arrays must hold at least one point, and
		// at least nPoints in all.
		pb.moveTo((float)env.adjustX_(xPoints[0]),(float)env.adjustY_(yPoints[0]));
		for(int i = 1;i < nPoints;i ++)
		{
			pb.lineTo((float)env.adjustX_(xPoints[i]),(float)env.adjustY_(yPoints[i]));
		}
		
		drawShape(pb,g,env);
	}
}
