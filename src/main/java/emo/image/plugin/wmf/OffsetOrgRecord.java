/*
 * Shifts either the viewport origin or the window origin by a given amount, chosen by the isView
 * flag given at construction.
 */
package emo.image.plugin.wmf;

import unnamed.Graphics2D;

public class OffsetOrgRecord extends Record
{
	private boolean isView;
	private int orgX;
	private int orgY;
	
	public OffsetOrgRecord(boolean isView,int orgX,int orgY)
	{
		this.isView = isView;
		this.orgX = orgX;
		this.orgY = orgY;
	}

	@Override
	public void paint(Graphics2D g , DCEnvironment env)
	{
		if(isView)
			env.offsetViewportOrg(orgX,orgY);
		else
			env.offsetWindowOrg(orgX,orgY);
	}
}
