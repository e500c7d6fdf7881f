/*
 * Builds a freehand path from Float point pairs and strokes it: setParams moves to a start point
 * and onAction adds a line to each next point. draw sets stroke style, PorterDuffModes.dstOutMode
 * and the stored width on the paint every time, so the result does not depend on earlier settings
 * of that Paint.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class StrokePathCommand implements DrawCommand {
	
	Paint paint;
	Path path;
	
	float strokeWidth;
	
	public StrokePathCommand(Path path, Paint paint, float width) {
		this.paint = paint;
		this.path = path;
		this.strokeWidth = width;
	}
	
	@Override
	public void draw(Canvas canvas) {
		paint.setStyle(Paint.Style.STROKE);
		paint.setXfermode(PorterDuffModes.dstOutMode);
		paint.setStrokeWidth(strokeWidth);
		canvas.drawPath(path, paint);
	}
	
	@Override
	public void setParams(Object... params) {
		path.moveTo((float)params[0], (float)params[1]);
	}
	
	@Override
	public void onAction(Object... params) {
		path.lineTo((float)params[0], (float)params[1]);
	}

	@Override
	public void onTap(Object... params) {
		
	}

}
