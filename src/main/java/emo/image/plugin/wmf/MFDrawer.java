/*
 * Renders a metafile region into a bitmap canvas, with an optional x and y scale.
 */
package emo.image.plugin.wmf;

import unnamed.BitmapCanvas;

/**
 * META-FILE 画图的工具类
 *
 */
interface MFDrawer
{
	public BitmapCanvas getImage(int left, int top, int width, int height);
	
	public BitmapCanvas getImage(int left, int top, int width, int height,
		double sx, double sy);
}
