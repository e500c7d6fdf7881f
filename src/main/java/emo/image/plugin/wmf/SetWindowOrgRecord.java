/*
 * Sets the environment's window origin. The constructor takes Y first, while setWindowOrg receives
 * X first.
 */
package emo.image.plugin.wmf;

import unnamed.Graphics2D;

public class SetWindowOrgRecord extends Record
{

	private int winOrgY;
	
	private int winOrgX;
	
	public SetWindowOrgRecord(int orgY, int orgX)
	{
		winOrgY = orgY;
		winOrgX = orgX;
	}
	
	public void paint(Graphics2D g, DCEnvironment environment)
	{
		environment.setWindowOrg(winOrgX, winOrgY);
	}
}
