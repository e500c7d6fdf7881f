/*
 * Paints a stroke controller's content onto a translucent SurfaceView that sits on top of the
 * window, and forwards touch input to that controller. The controller holds the stroke groups, the
 * viewport origin and scale, the selection rectangle and the path being drawn. Each paint method
 * clears a locked canvas, asks the controller to draw, then draws the selection and current path
 * under the viewport translate and scale. The dirty flag is set by setViewport and onSizeChanged
 * and consumed by dispatchDraw. bind must run before any drawing, because it sets holder and
 * renderer.
 */
package emo.shape2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import emo.main.MainApp;

import java.util.ArrayList;

public class DrawingSurfaceView extends SurfaceView {
    private StrokeController renderer;
    private SurfaceHolder holder;

    /**
     * Region passed to the controller on full redraws; it is created lazily in setViewport, so it
     * stays null until that is first called.
     */
    private RectF dirtyRect;
    /**
     * View bounds (0, 0, w, h) set in onSizeChanged; used as the lock region and as the source for
     * viewport mapping.
     */
    private Rect surfaceRect;
    protected boolean dirty;

    protected DrawingSurfaceView(Context context, StrokeController ink) {
        super(context);
        bind(ink);
    }

    // Redraws the surface when strokes are already present
    protected void drawPendingLayers(){
        if (renderer.strokeGroups != null && renderer.strokeGroups.size()> 0) {
            drawToSurface();
        }
    }

    protected void translate(float x, float y) {
        renderer.setOffset(x, y);
    }

    protected void setViewport(float originX, float originY, float scaleX, float scaleY) {
        // The dirty rect is remapped only when origin or scale changed or a redraw is pending; a
        // repeat call with identical values and dirty false skips it but still resets the
        // controller's dirty rects.
        if (renderer.originX != originX || renderer.originY != originY
                || renderer.scaleX != scaleX || renderer.scaleY != scaleY || dirty) {
            renderer.setViewport(originX, originY, scaleX, scaleY);
            // Reuses the existing RectF and empties it rather than allocating on every viewport
            // change.
            if (dirtyRect == null) {
                dirtyRect = new RectF();
            } else {
                dirtyRect.setEmpty();
            }
            ShapeBinder.mapRect(dirtyRect, surfaceRect, originX, originY, scaleX, scaleY);
        }
        renderer.resetDirtyRects();
        // Set unconditionally so the next dispatchDraw repaints even when the viewport is
        // unchanged.
        dirty = true;
    }

    protected void drawFrame(Canvas canvas, boolean dirty) {
        // The parameter shadows the field: the field is always cleared, while the parameter
        // decides whether strokes are drawn into the given canvas rather than the surface.
        this.dirty = false;
        // lockCanvas returns null when the surface is not ready, in which case the clear is
        // skipped.
        Canvas c = holder.lockCanvas();
        if (c != null) {
            c.drawPaint(ShapeBinder.getClearPaint());
            holder.unlockCanvasAndPost(c);
        }
        if (dirty) {
            renderer.draw(canvas, dirtyRect);
            // save/restore keeps the viewport translate and scale from leaking into later drawing
            // on the same canvas.
            canvas.save();
            canvas.translate(renderer.originX, renderer.originY);
            canvas.scale(renderer.scaleX, renderer.scaleY);
            if (renderer.selectionMode && renderer.selectionRect != null) {
                canvas.drawRect(renderer.selectionRect, ShapeBinder.getDotPaint());
            }
            canvas.restore();
        }
    }

    public void bind(StrokeController ink) {
        holder = getHolder();
        // Translucent format plus on-top z-order let this surface overlay the rest of the window.
        holder.setFormat(PixelFormat.TRANSLUCENT);
        setZOrderOnTop(true);
        setFocusable(true);
        renderer = ink;
        renderer.attachViews(this, null);
        // Ensures strokeGroups is non-null after binding.
        if (renderer.strokeGroups == null) {
            renderer.strokeGroups = new ArrayList<>();
        }
    }


    protected void drawToSurface() {
        Canvas c = holder.lockCanvas(surfaceRect);
        if (c != null) {
            c.drawPaint(ShapeBinder.getClearPaint());

            // Strokes are drawn before the transform is applied; only the overlay below uses
            // viewport coordinates.
            renderer.draw(c, dirtyRect);

            c.save();
            c.translate(renderer.originX, renderer.originY);
            c.scale(renderer.scaleX, renderer.scaleY);
            if (renderer.selectionMode && renderer.selectionRect != null) {
                c.drawRect(renderer.selectionRect, ShapeBinder.getDotPaint());
            }
            // The in-progress path is painted after the selection, so it appears on top.
            if (renderer.currentPath != null) {
                c.drawPath(renderer.currentPath, renderer.strokePaint);
            }
            c.restore();

            holder.unlockCanvasAndPost(c);
        }
    }

    protected void drawOffscreen() {
        // Partial redraw limited to the controller's dirty region; skipped when width or height is
        // zero, and abs lets an inverted rect (left > right) still count.
        if (Math.abs(renderer.dirtyRect.width()) > 0f &&
                Math.abs(renderer.dirtyRect.height()) > 0f) {
            Canvas c = holder.lockCanvas(renderer.dirtyIntRect);
            if (c != null) {
                c.drawPaint(ShapeBinder.getClearPaint());

                renderer.draw(c, renderer.dirtyRect);

                c.save();
                c.translate(renderer.originX, renderer.originY);
                c.scale(renderer.scaleX, renderer.scaleY);

                if (renderer.selectionMode && renderer.selectionRect != null) {
                    c.drawRect(renderer.selectionRect, ShapeBinder.getDotPaint());
                }
                if (renderer.currentPath != null) {
                    c.drawPath(renderer.currentPath, renderer.strokePaint);
                }
                c.restore();

                holder.unlockCanvasAndPost(c);
            }
        }
    }

    public void release(){
        if (renderer != null) {
            // The controller is released before the references are dropped; after this, the draw
            // methods would dereference null until bind is called again.
            renderer.release();
            renderer = null;
        }
        holder = null;
        dirtyRect = null;
        surfaceRect = null;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Clearing the flag first means one repaint per invalidation; super is not called, so no
        // default drawing happens here.
        if (dirty) {
            dirty = false;
            drawToSurface();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (surfaceRect == null) {
            surfaceRect = new Rect();
        } else {
            surfaceRect.setEmpty();
        }
        surfaceRect.set(0, 0, w, h);
        dirty = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // In split-control mode with app type 0, only stylus or eraser input on the first pointer
        // reaches the controller; finger input returns false and the event stays unconsumed.
        if(MainApp.getInstance().is_split_control && PenManager.getInstance().getAppType2() == 0) {
            if (event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS || event.getToolType(0) == MotionEvent.TOOL_TYPE_ERASER) {
                renderer.onTouch(event);
                return true;
            }
        } else {
            renderer.onTouch(event);
            return true;
        }
        return false;
    }
}
