/*
 * Stores a background color in the environment when played; nothing is drawn on the graphics here.
 */
package emo.image.plugin.wmf;

import com.android.java.awt.Color;

import unnamed.Graphics2D;

public class SetBKColorRecord extends Record
{
	private Color color;
	
	public SetBKColorRecord(Color color)
	{
		this.color = color;
	}
	
	public void paint(Graphics2D g, DCEnvironment environment)
	{
		environment.setBKColor(color);
	}

}
