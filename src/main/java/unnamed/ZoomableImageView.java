/*
 * Displays one page bitmap scaled and panned through a matrix, and paints vector shape groups and
 * the in-progress ink stroke over it with the same offset and zoom. baseMatrix is only ever reset
 * to identity, so supplementMatrix carries all zoom and pan; getImageViewMatrix concatenates the
 * two into tempMatrix, which is overwritten on each call and passed to setImageMatrix.
 * setImageBitmap and resetMatrices compute the fit scale and zoom to it, zoomAt clamps to the
 * limits, and fixBounds then centres the image or closes gaps at its edges. The animate methods
 * post frames on the view's handler until their duration has elapsed.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.syrotro.office.base.R;

import emo.common.display.DisplayScaleConfig;
import emo.shape2.ShapeBinder;
import emo.shape2.ShapeBounds;
import emo.shape2.ShapeGroup;
import emo.shape2.StrokeController;
import emo.main.MainApp;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("AppCompatCustomView")
@SuppressWarnings("deprecation")
public class ZoomableImageView extends ImageView {

    public Bitmap bitmap = null;

    /**
     * Upper zoom limit; 2.5 until computeScales sets it to 2.5 times the fit scale.
     */
    float maxScale = 2.5f;

    /**
     * Lower zoom limit, 0.1 below the fit scale once computeScales has run, and 0 before that.
     */
    float minScale;

    public boolean loaded = false;

    protected Matrix baseMatrix;

    protected Matrix supplementMatrix;

    private Matrix tempMatrix;

    private List<ShapeGroup> items;

    /**
     * Scratch array reused by getMatrixValue, so scale and offset reads do not allocate.
     */
    private float[] matrixValues;

    /**
     * Created with the view, so animation frames run on the thread that built it.
     */
    protected Handler handler = new Handler();

    private int imageWidth, imageHeight;

    /**
     * Scale at which the whole image fits inside the host view.
     */
    private float fitScale;

    GalleryView host;

    private StrokeController util;

    public ZoomableImageView(GalleryView host, int imageWidth, int imageHeight, StrokeController util) {
        super(host.getContext());
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.host = host;
        this.util = util;
        init();
    }

    /**
     * Draws each non-null group with a frame that intersects clipBounds, given in unzoomed page
     * units. Each group gets its own save and restore so the zoom and frame offset do not carry
     * into the next; for non-image documents the canvas is also moved to the frame origin times
     * zoom. Complex groups use a stroke paint picked from the first shape's stroke style, others
     * the shared fill paint.
     */
    private void drawItems(android.graphics.Canvas canvas, float zoom, android.graphics.Rect clipBounds, List<ShapeGroup> items, int count) {
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                ShapeGroup group = items.get(i);
                if (group != null) {
                    ShapeBounds frame = group.getFrame();
                    if (frame != null) {
                        float x1 = (float) clipBounds.left;
                        float y1 = (float) clipBounds.top;
                        float x2 = (float) clipBounds.right;
                        float y2 = (float) clipBounds.bottom;
                        float x3 = frame.getX();
                        float y3 = frame.getY();
                        float x4 = frame.getX() + frame.getWidth();
                        float y4 = frame.getY() + frame.getHeight();
                        // only draw groups that intersect the visible area
                        boolean fits = ShapeBinder.fitsBoundingBox(x1, y1, x2, y2, x3, y3, x4, y4);
                        if (fits) {
                            canvas.save();
                            if (!MainApp.getInstance().isImageFile()) {
                                canvas.translate(group.getFrame().getX() * zoom, group.getFrame().getY() * zoom);
                            }
                            canvas.scale(zoom, zoom);
                            if (group.isComplex(-1)) {
                                group.draw(canvas, ShapeBinder.getStrokePaint(group.shapes.get(0).getStrokeStyle().x));
                            } else {
                                group.draw(canvas, ShapeBinder.getFillPaint());
                            }
                            canvas.restore();
                        }
                    }
                }
            }
        }
    }

    /**
     * Example: a 1080 x 1920 view and a 2160 x 3000 image give min(0.5, 0.64) = 0.5, so maxScale
     * 1.25 and minScale 0.4.
     */
    private void computeScales() {
        fitScale = Math.min(
                (float) host.getViewWidth() / imageWidth,
                (float) host.getViewHeight() / imageHeight
        );
        maxScale = fitScale * 2.5f;
        minScale = fitScale - 0.1f;
    }

    protected float getMatrixValue(Matrix matrix, int index) {
        matrix.getValues(matrixValues);
        return matrixValues[index];
    }

    public void init() {
        baseMatrix = new Matrix();
        supplementMatrix = new Matrix();
        tempMatrix = new Matrix();
        matrixValues = new float[9];
        setScaleType(ScaleType.MATRIX);
    }

    /**
     * Zooms about this view's own centre, not the host's.
     */
    public void zoomToCenter(float zoom) {
        zoomAt(zoom, getWidth() / 2.0F, getHeight() / 2.0F);
    }

    /**
     * Appends to supplementMatrix, so the shift is in screen pixels whatever the zoom.
     */
    public void translate(float dx, float dy) {
        if (supplementMatrix == null)
            supplementMatrix = new Matrix();
        supplementMatrix.postTranslate(dx, dy);
        setImageMatrix(getImageViewMatrix());
    }

    /**
     * Clamps the target, then scales by its ratio to the current scale about (x, y), so that point
     * stays put before fixBounds recentres. Example: at scale 1.0 a request for 3.0 with maxScale
     * 2.5 is clamped and applied as postScale(2.5).
     */
    protected void zoomAt(float zoom, float x, float y) {
        if (zoom > maxScale) {
            zoom = maxScale;
        } else if (zoom < minScale) {
            zoom = minScale;
        }
        float scale = (zoom / getScale());
        supplementMatrix.postScale(scale, scale, x, y);
        setImageMatrix(getImageViewMatrix());
        fixBounds(true, true);
    }

    /**
     * Moves the scale linearly with wall-clock time. Example: from 2.6 to 2.4 over 200 ms the step
     * is -0.001 per ms; frames keep posting until elapsed reaches 200, and because elapsed is
     * capped at the duration the last frame lands exactly on 2.4. Each frame also updates the
     * shared zoom percentage and the host label.
     */
    protected void animateZoom(float zoom, final float x, final float y, float duration) {
        final float step = (zoom - getScale()) / duration;
        final float startScale = getScale();
        final long startTime = System.currentTimeMillis();
        handler.post(new Runnable() {
            @Override
            public void run() {
                long curTime = System.currentTimeMillis();
                float elapsed = Math.min(duration, curTime - startTime);
                float scaleChanged = startScale + step * elapsed;

                zoomAt(scaleChanged, x, y);

                MainApp.getInstance().setZoomValue((int) (100 * getScale()));
                host.recycle();
                host.setLabel(getZoom());

                if (elapsed < duration)
                    handler.post(this);
            }
        });
    }

    public void setImageSize(int width, int height) {
        this.imageWidth = width;
        this.imageHeight = height;
    }

    /**
     * Measures the bitmap through the current matrix; a side smaller than the view is centred, a
     * larger one has any gap at its leading or trailing edge closed. Example: view height 1000,
     * mapped height 800 and top 50 give deltaY = 100 - 50 = 50, moving the top to 100. Does
     * nothing before a bitmap is set.
     */
    protected void fixBounds(boolean fixX, boolean fixY) {
        if (bitmap != null) {
            Matrix m = getImageViewMatrix();
            RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            m.mapRect(rect);
            float height = rect.height();
            float width = rect.width();
            float deltaX = 0f, deltaY = 0f;
            if (fixY) {

                // While playing, the height comes from a different MainApp value.
                int viewHeight = MainApp.getInstance().isPlay() ? MainApp.getIHeight() : MainApp.getViewHeight();

                if (height < viewHeight) {
                    deltaY = (viewHeight - height) / 2 - rect.top;
                } else if (rect.top > 0) {
                    deltaY = -rect.top;
                } else if (rect.bottom < viewHeight) {
                    deltaY = viewHeight - rect.bottom;
                }
            }
            if (fixX) {
                int viewWidth = MainApp.getInstance().getViewWidth();
                if (width < viewWidth) {
                    deltaX = (viewWidth - width) / 2 - rect.left;
                } else if (rect.left > 0) {
                    deltaX = -rect.left;
                } else if (rect.right < viewWidth) {
                    deltaX = viewWidth - rect.right;
                }
            }
            translate(deltaX, deltaY);
            setImageMatrix(getImageViewMatrix());
        }
    }

    public void clearBitmap() {
        if (bitmap != null) {
            super.setImageBitmap(null);
            bitmap = null;
        }
    }

    /**
     * Applies only the change since the previous frame, so the total movement equals dy however
     * many frames run. Each scroll tracks its own previous offset.
     */
    protected void animateScroll(float dy, float duration) {
        final float ady = (dy / duration);
        final long startTime = System.currentTimeMillis();
        handler.post(new Runnable() {
            private float prevOffset = 0f;

            @Override
            public void run() {
                long curTime = System.currentTimeMillis();
                float elapsed = Math.min(duration, curTime - startTime);

                float offset = ady * elapsed;
                translate(0f, offset - prevOffset);
                prevOffset = offset;
                host.recycle();

                if (elapsed < duration)
                    handler.post(this);
            }
        });
    }

    /**
     * Same frame-difference scheme as animateScroll on both axes. Example: dx -100 over 200 ms
     * moves -0.5 px per ms; a frame at 16 ms translates -8, one at 40 ms a further -12, and the
     * total stops at -100.
     */
    protected void animateScrollXY(float dx, float dy, float duration) {
        final float adx = (dx / duration);
        final float ady = (dy / duration);
        final long startTime = System.currentTimeMillis();
        handler.post(new Runnable() {
            private float prevOffsetX = 0f;
            private float prevOffsetY = 0f;

            @Override
            public void run() {
                long curTime = System.currentTimeMillis();
                float elapsed = Math.min(duration, curTime - startTime);

                float offsetX = adx * elapsed;
                float offsetY = ady * elapsed;
                translate(offsetX - prevOffsetX, offsetY - prevOffsetY);
                prevOffsetX = offsetX;
                prevOffsetY = offsetY;
                host.recycle();

                if (elapsed < duration)
                    handler.post(this);
            }
        });
    }

    public void recycle() {
        clearBitmap();
    }

    /**
     * Discards all zoom and pan; with a bitmap present it refits and recentres on the host view.
     */
    public void resetMatrices() {
        baseMatrix = new Matrix();
        supplementMatrix = new Matrix();
        if (bitmap != null) {
            computeScales();
            zoomAt(fitScale, host.getViewWidth() / 2.0F, host.getViewHeight() / 2.0F);
        }
    }

    public int getImageHeight() {
        return imageHeight;
    }

    /**
     * Returns the shared tempMatrix, so a caller holding the result sees it change on the next
     * call.
     */
    protected Matrix getImageViewMatrix() {
        tempMatrix.set(baseMatrix);
        tempMatrix.postConcat(supplementMatrix);
        return tempMatrix;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    /**
     * Created on first request, so callers always get a list they can add to.
     */
    public List<ShapeGroup> getList() {
        if (items == null)
            items = new ArrayList<>();
        return items;
    }

    /**
     * Reads scale X from supplementMatrix alone, which is the total scale because baseMatrix stays
     * identity.
     */
    public float getScale() {
        return getMatrixValue(supplementMatrix, Matrix.MSCALE_X);
    }

    public float getScaleRate() {
        return fitScale;
    }

    public float getTransX() {
        return getMatrixValue(supplementMatrix, Matrix.MTRANS_X);
    }

    public float getTransY() {
        return getMatrixValue(supplementMatrix, Matrix.MTRANS_Y);
    }

    /**
     * Named labels require exact float equality with fitScale or a limit; otherwise the percentage
     * is relative to fit, e.g. scale 0.75 with fitScale 0.5 reads 150%. Horizontal layout in
     * application type 1 uses DisplayScaleConfig.zoomFactor instead.
     */
    public String getZoom() {
        if (getScale() == fitScale)
            return getResources().getString(R.string.a0000_fit_screen);
        if (getScale() == maxScale)
            return getResources().getString(R.string.a0000_max_value);
        if (getScale() == minScale)
            return getResources().getString(R.string.a0000_min_value);
        if (MainApp.getInstance().isHorizontal() && MainApp.getInstance().getApplicationType() == 1)
            return ((int) (getScale() * DisplayScaleConfig.zoomFactor * 100)) + "%";
        else
            return ((int) ((getScale() / fitScale) * 100)) + "%";
    }

    /**
     * The same ratio as getZoom, without the label lookups.
     */
    public float getZoomValue() {
        if (MainApp.getInstance().isHorizontal() && MainApp.getInstance().getApplicationType() == 1)
            return getScale() * DisplayScaleConfig.zoomFactor;
        else
            return getScale() / fitScale;
    }

    @Override
    protected void onDraw(android.graphics.Canvas canvas) {
        super.onDraw(canvas);

        // Overlays are drawn in page units: the clip is turned back into them, e.g. clip left 0
        // with dx -200 and zoom 2 gives 100; the canvas is then shifted by the image offset and
        // drawItems applies the zoom.
        float[] values = new float[9];
        getImageMatrix().getValues(values);
        float dx = values[2];
        float dy = values[5];
        float zoom = getScale();
        List<ShapeGroup> items = this.items;
        int count = items == null ? 0 : items.size();
        if (count > 0) {
            android.graphics.Rect clipBounds = canvas.getClipBounds();
            clipBounds.left = (int) ((clipBounds.left - dx) / zoom);
            clipBounds.right = (int) ((clipBounds.right - dx) / zoom);
            clipBounds.top = (int) ((clipBounds.top - dy) / zoom);
            clipBounds.bottom = (int) ((clipBounds.bottom - dy) / zoom);
            canvas.save();
            canvas.translate(dx, dy);
            drawItems(canvas, zoom, clipBounds, items, count);
            canvas.restore();
        }
        // The stroke being drawn is painted last, with the same offset and zoom as the page, so it
        // sits on top of stored shapes.
        if (util.currentPath != null) {
            canvas.save();
            canvas.translate(dx, dy);
            canvas.scale(zoom, zoom);
            canvas.drawPath(util.currentPath, util.strokePaint);
            canvas.restore();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Tracking a first back press lets onKeyUp act on its release.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            event.startTracking();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = false;
        // A back release while the scale is above 1 zooms back to scale 1 about the centre and
        // consumes the key; otherwise normal back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking() && !event.isCanceled() && getScale() > 1) {
            zoomToCenter(1);
            handled = true;
        } else {
            handled = super.onKeyUp(keyCode, event);
        }
        return handled;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Fresh matrices make getScale 1, so zoomAt applies fitScale directly and centres the
        // image on the host view.
        super.setImageBitmap(bm);
        supplementMatrix = new Matrix();
        tempMatrix = new Matrix();
        bitmap = bm;
        computeScales();
        zoomAt(fitScale, host.getViewWidth() / 2.0F, host.getViewHeight() / 2.0F);
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }


    public void setList(List<ShapeGroup> list) {
        this.items = list;
    }
}
