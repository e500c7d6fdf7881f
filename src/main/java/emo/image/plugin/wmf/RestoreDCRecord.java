/*
 * Asks the environment to restore the saved state at dcIndx, then reapplies its clip, or the
 * window when no clip is set, and resets the paint mode.
 */
package emo.image.plugin.wmf;

import unnamed.GraphicsState;
import unnamed.Graphics2D;

public class RestoreDCRecord extends Record
{
	private int dcIndx;
	public RestoreDCRecord(int dcIndx)
	{
		this.dcIndx = dcIndx;
	}

	@Override
	public void paint(Graphics2D g , DCEnvironment env)
	{
		env.restoreDC(dcIndx);
		if(env.getClipRegion() != null)
		{
			GraphicsState.apply(g,env.getClipRegion());
		}
		else
		{
			GraphicsState.apply(g,env.getWindow());
		}
        setROP2(g, env.getROP2());
	}
}
