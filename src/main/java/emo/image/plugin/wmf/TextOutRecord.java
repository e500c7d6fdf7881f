/*
 * Hands a byte string, a logical position and the environment's current font to TextUtil for
 * painting.
 */
package emo.image.plugin.wmf;

import unnamed.Graphics2D;

public class TextOutRecord extends Record
{

	private int outY;
	private int outX;
	byte [] byteStr;
	private String defaultEncodingName;
	private int[] charWidth;

	public TextOutRecord(int outY, int outX, byte[] byteStr)
	{
		this.outY = outY;
		this.outX = outX;
		this.byteStr = byteStr;
	}
	
	public TextOutRecord(int outY, int outX, byte[] byteStr, String defaultEncodingName, int[] charWidth)
	{
		this.outY = outY;
		this.outX = outX;
		this.byteStr = byteStr;
		this.defaultEncodingName = defaultEncodingName;
		this.charWidth = charWidth;
	}

	public void paint(Graphics2D g, DCEnvironment environment)
	{
		GdiFont gdiFont = environment.getCurrentFont();
		gdiFont.selectObject(g, environment);

		// The font size is lfHeight times the viewport height over the window height, divided as a
		// float: 12, 500 and 300 give 20.0. With the first constructor, the encoding and widths
		// are passed as null.
		TextUtil.paint(g, environment, gdiFont,TextUtil.getViewFont(gdiFont, gdiFont.getFont(environment.getHeight(gdiFont.getLfHeight()))).deriveFont((float)(gdiFont.getLfHeight()*environment.getViewport().height)/environment.getWindow().height),byteStr,this.defaultEncodingName,charWidth, outX,outY);
	}

}
