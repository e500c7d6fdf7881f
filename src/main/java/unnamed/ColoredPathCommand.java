/*
 * Builds a freehand path from Float point pairs and draws it in a fixed color: setParams moves to
 * a start point, onAction adds a line to each next point, and draw sets the stored color on the
 * paint and then draws the path.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class ColoredPathCommand implements DrawCommand {
	
	Paint paint;
	Path path;
	
	int color;
	
	public ColoredPathCommand(Path path, Paint paint, int color){
		this.paint = paint;
		this.path = path;
		this.color = color;
	}
	
	@Override
	public void draw(Canvas canvas) {
		paint.setColor(color);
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
