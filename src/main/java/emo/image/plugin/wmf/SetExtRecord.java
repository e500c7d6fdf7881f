/*
 * Sets the viewport or the window extent, as chosen by isView, passing width before height. The
 * getters return the raw stored values.
 */
package emo.image.plugin.wmf;

import android.graphics.Canvas;
import android.graphics.Matrix;

import emo.text.font.AndroidTextTarget;

import unnamed.Graphics2D;

public class SetExtRecord extends Record
{
	private boolean isView;
	
	private int height;
	
	private int width;
	
	public SetExtRecord(boolean isView, int height, int width)
	{
		this.isView = isView;
		this.height = height;
		this.width  = width;
	}
	
	public int getHeight()
	{
		return height;
	}
	
	public int getWidth()
	{
		return width;
	}
	
	public boolean isView()
	{
		return isView;
	}
	
	public void paint(Graphics2D g, DCEnvironment environment)
	{
		if ( isView )
		{
			environment.setViewportExt(width, height);
		}
		else
		{
			environment.setWindowExt(width, height);

			// Special viewport size: scale the canvas so the window extent fills the image
			if(environment.getViewport().width == 533 && environment.getViewport().height == 32282) {
				// This gives the viewport the same extent as the window, so only the canvas matrix
				// below rescales the drawing.
				environment.setViewportExt(width, height);

				Canvas canv = ((AndroidTextTarget)g).getAndroidCanvas();
				Matrix m = ((AndroidTextTarget)g).mM;
				// For example, an image 800 wide with a window width of 400 gives an x scale of
				// 2.0. The graphics must be an AndroidTextTarget, or the casts throw.
				m.setScale((float) (environment.getImage().getImageWidth() * 1.0F / width),
						(float) (environment.getImage().getImageHeight() * 1.0F / height));
				canv.setMatrix(m);
			}
		}
	}
}
