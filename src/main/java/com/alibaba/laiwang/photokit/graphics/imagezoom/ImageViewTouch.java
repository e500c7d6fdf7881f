package com.alibaba.laiwang.photokit.graphics.imagezoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * The album preview's zoomable picture: the image loader sets its drawable (the listener hears it
 * loaded), pinch and double tap zoom it, a drag pans it while zoomed. The minimum zoom fits the
 * picture inside the view.
 */
public class ImageViewTouch extends ImageView {

    private static final float MAX_ZOOM = 4f;

    /** Told when the picture has been set. */
    public interface OnImageLoadedListener {
        void onImageLoaded();
    }

    private final Matrix drawMatrix = new Matrix();
    private final RectF bounds = new RectF();
    private OnImageLoadedListener listener;
    private float zoom = 1f;
    private float panX;
    private float panY;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public ImageViewTouch(Context context) {
        this(context, null);
    }

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomTo(zoom * detector.getScaleFactor(), 0f);
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                zoomTo(zoom > getMinZoom() ? getMinZoom() : 2f, 0f);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (zoom <= getMinZoom()) {
                    return false;
                }
                panX -= dx;
                panY -= dy;
                updateMatrix();
                return true;
            }
        });
    }

    public void setImageEventListener(OnImageLoadedListener listener) {
        this.listener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        zoom = getMinZoom();
        panX = 0;
        panY = 0;
        updateMatrix();
        if (drawable != null && listener != null) {
            listener.onImageLoaded();
        }
    }

    /** The zoom the picture starts at (fitted inside the view). */
    public float getMinZoom() {
        return 1f;
    }

    /** Zooms to the scale (relative to the fitted picture); the duration is how long the move may take. */
    public void zoomTo(float scale, float durationMs) {
        zoom = Math.max(getMinZoom(), Math.min(MAX_ZOOM, scale));
        if (zoom == getMinZoom()) {
            panX = 0;
            panY = 0;
        }
        updateMatrix();
    }

    /**
     * Whether the zoomed picture can still move in the direction (dx &gt; 0: its left part comes in,
     * dx &lt; 0: its right part) before its edge reaches the view's.
     */
    public boolean canScroll(int direction) {
        if (getDrawable() == null || zoom <= getMinZoom()) {
            return false;
        }
        bounds.set(getDrawable().getBounds());
        drawMatrix.mapRect(bounds);
        return direction > 0 ? bounds.left < 0 : bounds.right > getWidth();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        boolean handled = gestureDetector.onTouchEvent(event);
        return handled || scaleDetector.isInProgress() || super.onTouchEvent(event);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    private void updateMatrix() {
        Drawable drawable = getDrawable();
        if (drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        float fit = Math.min(getWidth() / (float) drawable.getIntrinsicWidth(), getHeight() / (float) drawable.getIntrinsicHeight());
        float scale = fit * zoom;
        float drawnWidth = drawable.getIntrinsicWidth() * scale;
        float drawnHeight = drawable.getIntrinsicHeight() * scale;
        float centreLeft = (getWidth() - drawnWidth) / 2;
        float centreTop = (getHeight() - drawnHeight) / 2;
        float left = drawnWidth <= getWidth() ? centreLeft : clamp(centreLeft + panX, getWidth() - drawnWidth, 0);
        float top = drawnHeight <= getHeight() ? centreTop : clamp(centreTop + panY, getHeight() - drawnHeight, 0);
        panX = left - centreLeft;
        panY = top - centreTop;
        drawMatrix.setScale(scale, scale);
        drawMatrix.postTranslate(left, top);
        setImageMatrix(drawMatrix);
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
