/*
 * Displays a StrokeController's strokes and live path and hands it touch events.
 */
package emo.shape2;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

public class StrokeView extends View {

    /**
     * Set by the controller when the whole view must be redrawn; controller.draw clears it.
     */
    protected boolean invalidated;

    protected int viewWidth;
    protected int viewHeight;

    private StrokeController controller;

    public StrokeView(Context context) {
        super(context);
    }

    /**
     * Releases the controller and drops the reference.
     */
    protected void detach() {
        if (controller != null) {
            controller.release();
            controller = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Committed strokes are drawn first, clipped by the controller's dirty area, then the live
        // path on top using the controller's origin and scale.
        controller.draw(canvas, controller.dirtyRect);
        if (controller.currentPath != null) {
            canvas.save();
            canvas.translate(controller.originX, controller.originY);
            canvas.scale(controller.scaleX, controller.scaleY);
            canvas.drawPath(controller.currentPath, controller.strokePaint);
            canvas.restore();
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
        // Tool 3 returns false so the event is not consumed; otherwise only the pixel area the
        // controller marked dirty is invalidated.
        if (controller.effectiveTool() == 3) {
            return false;
        } else {
            controller.onTouch(event);
            if (controller.dirtyRect != null
                    && Math.abs(controller.dirtyRect.width()) > 0.0F
                    && Math.abs(controller.dirtyRect.height()) > 0.0F) {
                invalidate(controller.dirtyIntRect.left,
                        controller.dirtyIntRect.top, controller.dirtyIntRect.right,
                        controller.dirtyIntRect.bottom);
            }
        }
        return true;
    }
}
