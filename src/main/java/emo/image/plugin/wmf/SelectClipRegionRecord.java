/*
 * Picks a clip shape from a region in the environment's object table, or falls back to the current
 * window rectangle. The result is stored in the environment first and then applied to the
 * graphics.
 */
package emo.image.plugin.wmf;

import com.android.java.awt.Rectangle;

import unnamed.GraphicsState;
import unnamed.Graphics2D;
import unnamed.Shape2;

public class SelectClipRegionRecord extends Record
{

	private int rgnIndx;
	
	public SelectClipRegionRecord(int rgnIndx)
	{
		this.rgnIndx = rgnIndx;
	}
	
	public void paint(Graphics2D g, DCEnvironment environment)
	{
		Shape2 rgnShape = null;
		GdiObject[] gdiObjects = environment.getGdiObjects();
		GdiObject gdiObj = null;
		if ( gdiObjects != null && rgnIndx >= 0 && rgnIndx < gdiObjects.length )
		{
			gdiObj = gdiObjects[rgnIndx];
		}
		if ( gdiObj instanceof GdiRegion )
		{
			rgnShape = ((GdiRegion)gdiObj).getShape(environment);
		}
		
		if ( gdiObj == null || rgnShape == null)
		{
			// This branch is also reached for a missing table, an out-of-range index, or a
			// non-region object. A window at 0,0 of 100 by 50 clips from 0,0 to 100,50, while a
			// window only 1 unit wide leaves the shape null.
			Rectangle viewport = environment.getWindow();
			if ( viewport.width > 1 && viewport.height > 1 )
			{
				rgnShape = RectangleRecord.createShape(viewport.x, viewport.y,
						viewport.x+viewport.width, viewport.y+viewport.height);
			}
		}

		environment.setClipRegion(rgnShape);
		GraphicsState.applyClip(g, rgnShape);
	}
}
