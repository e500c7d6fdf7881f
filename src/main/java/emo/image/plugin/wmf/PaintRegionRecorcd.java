/*
 * Fills a region taken from the environment's object table with the current brush.
 */
package emo.image.plugin.wmf;

import unnamed.Graphics2D;

/**
 * 
 * 根据一个区域填充背景色
 */
public class PaintRegionRecorcd extends Record
{
	private int rgnIndx;
	public PaintRegionRecorcd(int rgnIndx)
	{
		this.rgnIndx = rgnIndx;
	}

	@Override
	public void paint(Graphics2D g , DCEnvironment env)
	{
		if(canFill(env)){
			GdiObject[] objs = env.getGdiObjects();
			// A missing table or an index outside it makes the record a no-op.
			if(objs == null || rgnIndx < 0 || rgnIndx >= objs.length){
				return;
			}
			GdiObject obj = objs[rgnIndx];
			// Slots holding other object kinds are skipped.
			if(obj instanceof GdiRegion){
				GdiRegion _obj = (GdiRegion)obj;
				fillShape(_obj.getShape(env),g,env); 
			}
		}
	}
}
