package emo.image.plugin.wmf;

import com.android.java.awt.Color;

import unnamed.Graphics2D;

/**
 * this class is used to store the text color in DCEnvironment table.
 * when draw a text, then we can get valid text color from 
 *  DCEnvironment.
 */
public class SetTextColorRecord extends Record
{

	private Color textColor;
	
	public SetTextColorRecord(Color color)
	{
		textColor  = color;
	}
	
	public void paint(Graphics2D g, DCEnvironment environment)
	{

		environment.setTextColor(textColor);

	}

}
