/*
 * Builds one path from several closed polygons mapped to device space, sets the winding rule from
 * the environment's fill mode, then fills with the brush and outlines with the pen when each is
 * available.
 */
package emo.image.plugin.wmf;

import com.android.java.awt.Polygon;

import unnamed.Graphics2D;
import unnamed.PathBuilder;

public class PolyPolygonRecord extends Record
{
	private Polygon[] polygons;
	
	public PolyPolygonRecord(Polygon[] polygons)
	{
		this.polygons = polygons;
	}

	@Override
	public void paint(Graphics2D g , DCEnvironment env)
	{
		PathBuilder allPolygons = new PathBuilder(env.getPolyFillMode());
		int nPolygons = polygons.length;
		
		for(int n = 0;n < nPolygons;n++)
		{
			PathBuilder eachPolygon = new PathBuilder();
			int nPolyPoints = polygons[n].npoints;
			
			for(int j = 0;j < nPolyPoints;j ++)
			{
				float x = (float)env.adjustX_(polygons[n].xpoints[j]);
				float y = (float)env.adjustY_(polygons[n].ypoints[j]);
				
				if(j == 0)
				{
					eachPolygon.moveTo(x,y);
				}
				else
				{
					eachPolygon.lineTo(x,y);
				}
			}
			
			// Each polygon is closed before it is added so its subpath ends back at its first
			// point.
			eachPolygon.closePath();
			allPolygons.append(eachPolygon,false);
		}
		
		// Fill mode 2 selects rule 1; any other mode selects rule 0.
		int windingRule = (env.getPolyFillMode() ==
			2) ? 1 : 0;
		allPolygons.setWindingRule(windingRule);
		if (canFill(env)){
			fillShape(allPolygons,g,env);
		}
		if(canDraw(env)){
			drawShape(allPolygons,g,env);
		}
	}
}
