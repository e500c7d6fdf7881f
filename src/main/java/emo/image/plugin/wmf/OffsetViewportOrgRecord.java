/*
 * Shifts the environment's viewport origin by a fixed logical offset when played; nothing is
 * drawn.
 */
package emo.image.plugin.wmf;

import unnamed.Graphics2D;

public class OffsetViewportOrgRecord extends Record
{
	private int viewOrgX;
	private int viewOrgY;
	
	public OffsetViewportOrgRecord(int viewOrgX,int viewOrgY)
	{
		this.viewOrgX = viewOrgX;
		this.viewOrgY = viewOrgY;
	}

	@Override
	public void paint(Graphics2D g , DCEnvironment env)
	{
		env.offsetViewportOrg(viewOrgX,viewOrgY);
	}
}
