/*
 * Pen object that, when selected, remaps its color and builds a stroke whose width scales with the
 * viewport-to-window height ratio. It then applies both to the graphics and becomes the current
 * pen.
 */
package emo.image.plugin.wmf;

import com.android.java.awt.Color;

import unnamed.Graphics2D;
import unnamed.StrokeStyle;

public class GdiPen extends BasicPen {

	GdiPen(int lbStyle, float strokeLineWidth, Color penColor) {
		super(lbStyle, strokeLineWidth, penColor);
	}

	@Override
	public void selectObject(Graphics2D g2d, IDCEnvironment env) {
		// The remapped color overwrites penColor, so the pen keeps it for later selections.
		penColor = env.changeColor(penColor);
		// Width 2 with viewport height 300 and window height 100 gives 6. A negative ratio is
		// clamped to 0, and a pen of width exactly 1 is never widened past 1.
		float scaleY = (this.strokeLineWidth * env.getViewport().height)
				/ env.getWindow().height;
		if (scaleY < 0.0f) {
			scaleY = 0.0f;
		}
		if (this.strokeLineWidth == 1.0f && scaleY > 1.0f) {
			scaleY = 1.0f;
		}
		penStroke = new StrokeStyle(scaleY, strokeCap, strokeJoin,
				strokeMiterlimit, strokeDash, strokeDashPhase);
		g2d.setStroke(penStroke);
		g2d.setColor(penColor);
		env.setCurrentPen(this);
	}
}
