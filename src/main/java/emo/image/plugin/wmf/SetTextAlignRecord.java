/*
 * Passes a stored text alignment value to the environment when played; the graphics are untouched.
 */
package emo.image.plugin.wmf;

import unnamed.Graphics2D;

public class SetTextAlignRecord extends Record 
{

	private int textAlign;
	
	public SetTextAlignRecord(int textAlign)
	{
		this.textAlign = textAlign;
	}
	
	public void paint(Graphics2D g, DCEnvironment environment)
	{
		environment.setTextAlign(textAlign);
	}
}
