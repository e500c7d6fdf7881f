/*
 * Draws a circular, enlarged copy of the area around a point in a source editor view, framed by a
 * border bitmap. setSource records the point and requests a redraw. dispatchDraw renders the
 * editor into an off-screen buffer, shifted so that point lands at the buffer's center, then
 * paints the border and the buffer clipped to a circle. Only WpEditView sources are drawn.
 */
package emo.wp.action;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import emo.text.handler.WpEditView;
import unnamed.BitmapCanvas;

public class MagnifierView extends View {

	protected Path clipPath;
	protected Bitmap border;
	protected Paint paint;
	protected int width;
	protected int height;
	protected View source;
	protected int sourceX;
	protected int sourceY;
	protected int viewWidth;
	protected int viewHeight;
	protected float scale = 1.5f;
	private BitmapCanvas buffer;

	public MagnifierView(Context context, Bitmap bitmap, View source) {
		super(context);
		this.border = bitmap;
		this.width = bitmap.getWidth();
		this.height = bitmap.getHeight();
		
		paint = new Paint();
		clipPath = new Path();
		
		viewWidth = width;
		viewHeight = height ;
		
		buffer = new BitmapCanvas(viewWidth, viewHeight, 5);

		// The radius comes from integer division and the clip circle is inset by 4: a height of
		// 151 gives r = 75 and a clip radius of 71.
		float r = height / 2;
		clipPath.addCircle(bitmap.getWidth() / 2, r, r - 4, Path.Direction.CCW);
		
		setWillNotDraw(true);
		setScale(scale);
	}
	
	public void setSource(View source, int x, int y) {
		this.sourceX = x;
		this.sourceY = y;
		this.source = source;
		
		postInvalidate();
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		if (source instanceof WpEditView) {
			WpEditView edit = (WpEditView) source;

			float scale = edit.getZoom();
			
			edit.setMagnifierPaint(true);
			
			Canvas cvs = buffer.getCanvas();
			cvs.save();

			// With sourceX 300, editor zoom 2 and magnifier scale 1.5, the offset is -225. Adding
			// half of a 200-wide view gives a shift of -125.
			float offsetX = -(sourceX / scale) * this.scale;
			float offsetY = -(sourceY / scale) * this.scale;
			cvs.translate(offsetX + viewWidth / 2, offsetY + viewHeight / 2);
			
			edit.draw(buffer.getCanvas());
			
			edit.setMagnifierPaint(false);
			
			cvs.restore();
			
			canvas.save();
			canvas.drawBitmap(border, 0, 0, paint);
			
			canvas.clipPath(clipPath);
			canvas.drawBitmap(buffer.getBitmap(), 0, 0, paint);
			
			canvas.restore();
		}
	}
	
	public float getScale() {
		return scale;
	}

	@Override
	protected void onDraw(Canvas canvas) {

	}
	
	/**
	 * Values below 1 are raised to 1, so 0.8 becomes 1.0.
	 */
	public void setScale(float scale) {
		this.scale = Math.max(1.0f, scale);
	}

}
