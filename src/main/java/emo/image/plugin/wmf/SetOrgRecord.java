/*
 * Sets the viewport or the window origin depending on isView. The constructor takes Y before X,
 * while the environment receives X first.
 */
package emo.image.plugin.wmf;

import unnamed.Graphics2D;

public class SetOrgRecord extends Record
{
	private boolean isView;
	
	private int orgY;
	
	private int orgX;

	public SetOrgRecord(boolean isView, int orgY, int orgX)
	{
		this.isView = isView;
		this.orgY = orgY;
		this.orgX = orgX;
	}
	
	public void paint(Graphics2D g, DCEnvironment environment)
	{
		if ( isView )
		{
			environment.setViewportOrg(orgX, orgY);
		}
		else
		{
			environment.setWindowOrg(orgX, orgY);
		}
	}

}
