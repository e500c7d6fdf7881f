/*
 * Pinch-zoom overlay: init records the starting finger positions and scale limits; each two-finger
 * move rebuilds a matrix scaled about a center point and redraws either a bitmap snapshot or the
 * live sheet panes through it; lifting the last finger reports the final clamped scale. Callback2
 * receives every intermediate scale, while Callback1 receives the confirmed scale together with
 * the center.
 */
package emo.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import emo.shape2.PenManager;
import emo.ss.view.SheetView;

public class ScaleOperateView extends View {
	private PointF point1;
	private PointF point2;
	private PointF pointCenter;
	/**
	 * Finger spacing at gesture start; every scale is the current spacing divided by this, times
	 * originScale.
	 */
	private float originDistance;
	private float originScale;
	private float minScale;
	private float maxScale;
	private Bitmap scaleBuffer;
	private SheetView table;
	private Matrix matrix;

	private Callback1 callback1;
	private Callback2 callback2;

	public interface Callback1 {
		void onConfirm(float scale, PointF pt);
	}

	public interface Callback2 {
		void onChanged(float scale);
	}

	public ScaleOperateView(Context context, Callback1 callback1, Callback2 callback2) {
		super(context);
		this.point1 = new PointF();
		this.point2 = new PointF();
		this.pointCenter = new PointF();
		this.matrix = new Matrix();
		this.callback1 = callback1;
		this.callback2 = callback2;
	}

	private void confirmScale() {
		if (callback1 != null) {
			float scale = distance(point1, point2) / originDistance * originScale;
			scale = Math.min(Math.max(scale, minScale), maxScale);

			// Passes the pointCenter field object itself to the callback.
			callback1.onConfirm(scale, pointCenter);
		}
	}

	private static float distance(PointF pt1, PointF pt2) {
		return (float) Math.hypot(pt1.x - pt2.x, pt1.y - pt2.y);
	}

	/**
	 * Recycling the bitmap and clearing the table leaves onDraw with nothing to draw until init or
	 * initForSS is called again.
	 */
	public void freeBuffer() {
		if (scaleBuffer != null) {
			scaleBuffer.recycle();
			scaleBuffer = null;
		}
		table = null;
	}

	public void init(Bitmap scaleBuffer, PointF pt1, PointF pt2, PointF pt3, float orignalScale, float minScale, float maxScale) {
		this.scaleBuffer = scaleBuffer;
		this.point1.set(pt1.x, pt1.y);
		this.point2.set(pt2.x, pt2.y);
		// Application types 0 and 1 zoom about the midpoint between the fingers; every other type
		// zooms about the supplied third point.
		if (MainApp.getApplicationType() == 0 || MainApp.getApplicationType() == 1) {
			this.pointCenter.set((pt1.x + pt2.x) / 2, (pt1.y + pt2.y) / 2);
		} else {
			this.pointCenter.set(pt3.x, pt3.y);
		}
		this.originDistance = distance(pt1, pt2);
		this.originScale = orignalScale;
		this.minScale = minScale;
		this.maxScale = maxScale;
		// Starts from identity, so the buffer shows unscaled until the first move arrives.
		this.matrix.reset();
	}

	public void initForSS(SheetView table) {
		this.table = table;
	}

	/**
	 * Implement this to do your drawing. must override it
	 *
	 * @param canvas
	 *            the canvas on which the background will be drawn
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// A bitmap snapshot takes precedence over drawing the live sheet.
		if (scaleBuffer != null) {
			canvas.drawBitmap(scaleBuffer, matrix, null);
		} else if (table != null) {
			canvas.save();
			canvas.concat(matrix);
			table.drawPanes(canvas);

			// 批注画出来
			canvas.translate(table.getRowHeaderWidth(), table.getColumnHeaderHeight());
			PenManager.getInstance().drawOverlay(canvas, true);
			// Undoes both the concat and the translate.
			canvas.restore();
		}
	}

	private void updateScale() {
		float scale = distance(point1, point2) / originDistance * originScale;
		scale = Math.min(Math.max(scale, minScale), maxScale);
		// Relative to the starting scale, since the content is already drawn at originScale.
		// Example: spacing 200 grows to 300 with originScale 2 → 3, clamped to a maxScale of 2.5,
		// giving a ratio of 1.25.
		float ratio = scale / originScale;

		matrix.reset();
		matrix.postScale(ratio, ratio, pointCenter.x, pointCenter.y);
		postInvalidate();

		// The sheet view receives the same matrix as a temporary transform.
		if (table != null)
			table.setScaleTempMatrix(matrix);

		if (callback2 != null)
			callback2.onChanged(scale);
	}

	/**
	 * Implement this method to handle touch screen motion events.
	 *
	 * @param event
	 *            The motion event.
	 *
	 * @return If you handled the event, return true. If you want to allow the
	 *         event to be handled by the next receiver, return false.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			// Single-finger moves are ignored; only the first two pointers count.
			if (event.getPointerCount() > 1) {
				point1.x = event.getX(0);
				point1.y = event.getY(0);

				point2.x = event.getX(1);
				point2.y = event.getY(1);
				updateScale();
			}
			break;
		case MotionEvent.ACTION_UP:
			// Only the final finger lift confirms; ACTION_POINTER_UP is unhandled, so lifting one
			// of two fingers does not confirm.
			confirmScale();
			break;
		}

		// Consumes every event, so nothing beneath the overlay receives touches.
		return true;
	}
}
