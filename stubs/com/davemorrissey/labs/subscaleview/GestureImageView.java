// Stand-in for the zoomable image view of the photo browser's image library (this class is not in the published
// subsampling-scale-image-view; the photokit pages test it as an ImageView): a small zoomable ImageView.
package com.davemorrissey.labs.subscaleview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageInputStream;
import com.alibaba.doraemon.image.ImageMagician;

import java.io.IOException;

/**
 * The photo browser's picture view. The image loader fills it like any ImageView (small and big
 * pictures); a(url, orientation) hands it a large picture the loader holds, which it decodes
 * itself and shows zoomable: pinch and double tap zoom, a drag pans the zoomed picture. The
 * picture starts at the minimum scale: 1 fits it inside the view, centred; 4 fits its width and
 * shows its top (long pictures). getSWidth/getSHeight are the picture's own size and getScale the
 * scale it is drawn at.
 */
public class GestureImageView extends ImageView {

    public static final int SCALE_TYPE_CENTER_INSIDE = 1;
    public static final int SCALE_TYPE_START = 4;
    private static final int MAX_SIDE = 4096;
    private static final float MAX_ZOOM = 4f;

    /**
     * Events of a picture handed over with a(): a(e) its preview failed, b(e) the picture failed,
     * c(e) a part of it failed, n() it is ready to show, o() it is loaded.
     */
    public interface d {
        void a(Exception e);

        void b(Exception e);

        void c(Exception e);

        void n();

        void o();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Matrix drawMatrix = new Matrix();
    private d listener;
    private int minimumScaleType = SCALE_TYPE_CENTER_INSIDE;
    private boolean originalMode;
    private Bitmap picture;
    private String pictureUrl;
    private float zoom = 1f;
    private float panX;
    private float panY;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private View.OnTouchListener swipeToDismissListener;
    private final Paint tilePaint = new Paint();
    private final RectF tileRect = new RectF();

    public GestureImageView(Context context) {
        this(context, null);
    }

    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomTo(zoom * detector.getScaleFactor());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                zoomTo(zoom > 1f ? 1f : 2f);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (zoom <= 1f) {
                    return false;
                }
                panX -= dx;
                panY -= dy;
                updateMatrix();
                return true;
            }
        });
    }

    public void setOnImageEventListener(d listener) {
        this.listener = listener;
    }

    public void setMinimumScaleType(int scaleType) {
        this.minimumScaleType = scaleType;
        updateMatrix();
    }

    /** Whether the picture shown is the original (full size) one. */
    public void setOriginalMode(boolean originalMode) {
        this.originalMode = originalMode;
    }

    /** The colour painted under a picture handed over with a() (transparent pictures). */
    public void setTileBackgroundColor(int color) {
        tilePaint.setColor(color);
        invalidate();
    }

    /** Hears touches while the picture is not zoomed in (a drag down dismisses the browser). */
    public void setSwipeToDismissTouchListener(View.OnTouchListener listener) {
        this.swipeToDismissListener = listener;
    }

    public int getSWidth() {
        return picture == null ? 0 : picture.getWidth();
    }

    public int getSHeight() {
        return picture == null ? 0 : picture.getHeight();
    }

    /** The scale the picture is drawn at (view pixels per picture pixel); 0 without a picture. */
    public float getScale() {
        return picture == null ? 0f : baseScale() * zoom;
    }

    /** Whether the picture is zoomed in past its minimum scale. */
    public boolean isZoomed() {
        return picture != null && zoom > 1f;
    }

    /** Shows the picture the image loader holds for the url (null: shows none). */
    public void a(final String url, final int orientation) {
        pictureUrl = url;
        if (url == null) {
            d();
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                Exception failure = null;
                try {
                    bitmap = decode(url, orientation);
                } catch (IOException | RuntimeException e) {
                    failure = e;
                }
                final Bitmap decoded = bitmap;
                final Exception error = failure;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!url.equals(pictureUrl)) {
                            return;
                        }
                        if (decoded == null) {
                            if (listener != null) {
                                listener.b(error);
                            }
                            return;
                        }
                        show(decoded);
                        if (listener != null) {
                            listener.n();
                            listener.o();
                        }
                    }
                });
            }
        }).start();
    }

    /** Back to the minimum scale. */
    public void c() {
        zoom = 1f;
        panX = 0;
        panY = 0;
        updateMatrix();
    }

    /** Drops the picture handed over with a(). */
    public void d() {
        pictureUrl = null;
        if (picture != null) {
            picture = null;
            setImageDrawable(null);
            setScaleType(ScaleType.FIT_CENTER);
        }
        c();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (swipeToDismissListener != null && !isZoomed() && swipeToDismissListener.onTouch(this, event)) {
            return true;
        }
        if (picture == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        boolean handled = gestureDetector.onTouchEvent(event);
        return handled || scaleDetector.isInProgress() || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (picture != null && tilePaint.getColor() != 0) {
            tileRect.set(0, 0, picture.getWidth(), picture.getHeight());
            drawMatrix.mapRect(tileRect);
            canvas.drawRect(tileRect, tilePaint);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    private static Bitmap decode(String url, int orientation) throws IOException {
        ImageMagician magician = (ImageMagician) Doraemon.getArtifact(ImageMagician.IMAGE_ARTIFACT);
        ImageInputStream stream = magician == null ? null : magician.getImageCache(url);
        if (stream == null) {
            throw new IOException("no picture for " + url);
        }
        byte[] data = stream.toBytes();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (bitmap == null) {
            throw new IOException("not a picture: " + url);
        }
        if (orientation % 360 != 0) {
            Matrix rotation = new Matrix();
            rotation.postRotate(orientation);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotation, true);
        }
        return bitmap;
    }

    private void show(Bitmap bitmap) {
        picture = bitmap;
        zoom = 1f;
        panX = 0;
        panY = 0;
        setScaleType(ScaleType.MATRIX);
        setImageBitmap(bitmap);
        updateMatrix();
    }

    private void zoomTo(float newZoom) {
        zoom = Math.max(1f, Math.min(MAX_ZOOM, newZoom));
        if (zoom == 1f) {
            panX = 0;
            panY = 0;
        }
        updateMatrix();
    }

    /** The scale of the minimum scale type: the picture inside the view, or its width fitted. */
    private float baseScale() {
        if (picture == null || getWidth() == 0 || getHeight() == 0) {
            return 1f;
        }
        float fitWidth = getWidth() / (float) picture.getWidth();
        float fitHeight = getHeight() / (float) picture.getHeight();
        return minimumScaleType == SCALE_TYPE_START ? fitWidth : Math.min(fitWidth, fitHeight);
    }

    private void updateMatrix() {
        if (picture == null) {
            return;
        }
        float scale = baseScale() * zoom;
        float drawnWidth = picture.getWidth() * scale;
        float drawnHeight = picture.getHeight() * scale;
        // Centred when smaller than the view; else kept inside the view's edges (top first for START);
        // the pan is kept as drawn, so a drag past an edge does not build up.
        float centreLeft = (getWidth() - drawnWidth) / 2;
        float left = drawnWidth <= getWidth() ? centreLeft : clamp(centreLeft + panX, getWidth() - drawnWidth, 0);
        panX = left - centreLeft;
        float top;
        if (drawnHeight <= getHeight()) {
            top = (getHeight() - drawnHeight) / 2;
            panY = 0;
        } else {
            float start = minimumScaleType == SCALE_TYPE_START ? 0 : (getHeight() - drawnHeight) / 2;
            top = clamp(start + panY, getHeight() - drawnHeight, 0);
            panY = top - start;
        }
        drawMatrix.setScale(scale, scale);
        drawMatrix.postTranslate(left, top);
        setImageMatrix(drawMatrix);
        invalidate();
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
