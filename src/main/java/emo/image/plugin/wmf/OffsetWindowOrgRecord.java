/*
 * Shifts the environment's window origin by a fixed logical offset when played; nothing is drawn.
 */
package emo.image.plugin.wmf;

import unnamed.Graphics2D;

public class OffsetWindowOrgRecord extends Record
{
	private int winOrgX;
	private int winOrgY;
	
	public OffsetWindowOrgRecord(int winOrgX,int winOrgY)
	{
		this.winOrgX = winOrgX;
		this.winOrgY = winOrgY;
	}

	@Override
	public void paint(Graphics2D g , DCEnvironment env)
	{
		env.offsetWindowOrg(winOrgX,winOrgY);
	}
}
