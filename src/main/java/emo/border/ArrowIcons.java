/*
 * Builds small bitmap paints that draw arrow or chevron line patterns in a given color over the
 * theme's inverse text color, and offers two HSB brightness helpers. createIcon picks one of three
 * private builders by state code. Each builder sizes a canvas from the width, fills the
 * background, draws its lines, disposes the graphics, and wraps the canvas with its full bounds.
 * The flag swaps the canvas width and height, so the shape points right instead of up.
 */
package emo.border;

import com.android.java.awt.Color;
import com.android.java.awt.Rectangle;

import app.text.warp.ShapeUtils;

import emo.ebeans.Theme;

import unnamed.BitmapCanvas;
import unnamed.BitmapPaint;
import unnamed.Graphics2D;

public class ArrowIcons {

	
	
	/**
	 * Net effect: it adds amount*2.02380/172.025 to the HSB brightness. For example, brightness
	 * 0.5 with amount 10 becomes about 0.618. It returns null when the result would exceed 1.
	 */
	public static Color darken(Color color, int amount) {
		float[] hsb = new float[3];
		Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), hsb);
		float brightness = hsb[2] * 172.025f;
		float offset = 2.02380f * (((255-brightness)/2.02380f) - amount);
		brightness = (255 - offset)/ 172.025f;
		if (brightness > 1.0f) return null;
		int i = Color.HSBtoRGB(hsb[0],hsb[1], brightness);
		return ShapeUtils.colorOf(i);
	}
	
	/**
	 * Only states 17, 18 and 19 produce a paint; any other state returns null.
	 */
	public static final BitmapPaint createIcon(int state, Color lineColor,
			boolean flag, float width) {
		BitmapPaint img = null;
		switch (state) {
		case 17: {
			img = buildSingleArrow(lineColor, flag, width);
			break;
		}
		case 18: {
			img = buildDoubleArrow(lineColor, flag, width);
			break;
		}
		case 19: {
			img = buildFanArrow(lineColor, flag, width);
			break;
		}
		}
		return img;
	}

	private static BitmapPaint buildSingleArrow(Color lineColor,
			boolean flag, float width) {

		// The cast binds before the multiply, so width 5.7 gives 5*2=10 wide and 5 high; with flag
		// set this becomes 5 wide and 10 high.
		int direntity = (int) width * 2;
		int height = direntity / 2;

		if (flag) {
			height = 2 *(int) width;
			direntity = height/2;
		}
		
		BitmapCanvas image = new BitmapCanvas(direntity, height, 1);

		Graphics2D gi = image.createGraphics();
		gi.setColor(Theme.inverseTextColor);
		gi.fillRect(0, 0, direntity, height);

		int x = 0;
		int y = 0; 

		gi.setColor(lineColor);

		if (!flag) {
			// The three segments form a peak: up from the bottom-left to the middle of the top
			// edge, a one-pixel cap, then down to the bottom-right.
			gi.drawLine(x, y + height - 1, x + direntity /2 -1, y);
			gi.drawLine(x + direntity /2 -1, y, x + direntity /2, y);
			gi.drawLine(x + direntity /2, y, x + direntity - 1, y + height - 1);
		} else {
			gi.drawLine(x , y, x + direntity - 1, y + height/2 -1);
			gi.drawLine(x + direntity - 1, y + height/2 -1, x + direntity - 1, y + height/2);
			gi.drawLine(x + direntity - 1, y + height /2 , x, y + height - 1);
		}
		// Graphics are released before the canvas is wrapped, so drawing is complete when the
		// paint is built.
		gi.dispose();
		Rectangle r = new Rectangle(0, 0, direntity, height);
		return new BitmapPaint(image, r);
	}

	/**
	 * This mirrors darken but subtracts the same step from brightness, returning null when the
	 * result would drop below 0.
	 */
	public static Color lighten(Color color, int amount) {
		float[] hsb = new float[3];
		Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), hsb);
		float brightness = hsb[2] * 172.025f;
		float offset = 2.02380f * (((255-brightness)/2.02380f) + amount);
		brightness = (255 - offset)/ 172.025f;
		if (brightness < 0.0f) return null;
		int i = Color.HSBtoRGB(hsb[0],hsb[1], brightness);
		return ShapeUtils.colorOf(i);
	}

	private static BitmapPaint buildDoubleArrow(Color lineColor,
			boolean flag, float width) {

		// Rounds half up to a square side; width 3.6 gives 4.
		int height = (int) (width + 0.5);
		int direntity = height;
		// The else pairs with the inner if. For a side of 4 or less, flag makes the canvas 4 wide
		// by 5 high, and otherwise 5 wide by 4 high.
		if (direntity <=4)
			if (flag) height += 1;
			else direntity ++;
		BitmapCanvas image = new BitmapCanvas(direntity, height, 1);

		Graphics2D gi = image.createGraphics();
		gi.setColor(Theme.inverseTextColor);
		gi.fillRect(0, 0, direntity, height);

		int x = 0;
		int y = 0;

		gi.setColor(lineColor);

		// Two stacked chevrons fill the upper and lower halves; with flag set, they sit side by
		// side in the left and right halves.
		if (!flag) {
			gi.drawLine(x + height/2 -1, y, x, y + height/2 -1);

			gi.drawLine(x + direntity/2 -1, y, x + direntity/2, y);
			gi.drawLine(x + direntity/2, y, x + direntity -1, y + height/2-1);

			gi.drawLine(x, y + height - 1, x + direntity/2 -1, y + height/2);
			gi.drawLine(x + direntity/2 -1, y + height/2, x + direntity/2, y + height/2);
			gi.drawLine(x + direntity/2, y + height/2, x + direntity -1, y + height - 1);
		}  else {
			gi.drawLine(x, y, x + direntity/2-1, y + height/2 -1);
			gi.drawLine(x + direntity/2 -1, y + height/2 -1, x + direntity/2 -1, y + height/2);
			gi.drawLine(x + direntity/2 -1, y + height/2, x, y + height - 1);

			gi.drawLine(x + direntity/2, y , x + direntity -1, y + height/2 -1);
			gi.drawLine(x + direntity - 1, y + height/2 -1 , x + direntity -1, y + height/2);
			gi.drawLine(x + direntity -1, y + height/2, x + direntity/2, y + height -1);
		}
		gi.dispose();
		Rectangle r = new Rectangle(0, 0, direntity, height);
		return new BitmapPaint(image, r);
	}

	
	
	private static BitmapPaint buildFanArrow(Color lineColor, boolean flag, float width) {

		// Clamping to 4 keeps cout at least 1, so each line in a loop is offset from the one
		// before it.
		if (width < 4f )
			width = 4f;
		int direntity = (int) (2 * width);
		int height = direntity / 2;

		if (flag) {
			height = (int) (2 * width);
			direntity = height/2;
		}		

		BitmapCanvas image = new BitmapCanvas(direntity, height, 1);

		Graphics2D gi = image.createGraphics();
		gi.setColor(Theme.inverseTextColor);
		gi.fillRect(0, 0, direntity, height);

		int x = 0;
		int y = 0;
		 
		gi.setColor(lineColor);

		// Step between the parallel hatch lines; width 8 gives 2 pixels.
		int cout = (int)(width/4);
		if (!flag) {
			for (int ix = 0; ix < height ; ix++)
				gi.drawLine(x + direntity/2 -1 - ix*cout, y, x, y + height -1 - ix*cout);
			
			// A single diagonal through the centre separates the two hatched triangles drawn by
			// the loops around it.
			gi.drawLine(x + direntity/2 -1 + direntity/4 , y, x + direntity/2 - direntity/4, y + height -1);
			
			for (int ix = 0; ix < height ; ix++)
				gi.drawLine(x + direntity/2 + ix*cout, y + height -1, x + direntity -1, y + ix*cout);
		} else {
			for (int iy=0; iy < direntity; iy++)
				gi.drawLine(x, y + height/2 - 1 - iy*cout,  x + direntity -1 - iy*cout, y );
			
			gi.drawLine(x , y + height/2 -1 + height/4, x + direntity -1, y + height/2 - height/4);
			
			for (int ix = 0; ix < direntity; ix++)
				gi.drawLine(x + direntity -1, y + height/2 + ix*cout, x + ix*cout, y + height -1 );
		}

		gi.dispose();
		Rectangle r = new Rectangle(0, 0, direntity, height);
		return new BitmapPaint(image, r);
	}

	
	
}
