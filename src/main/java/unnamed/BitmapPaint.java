package unnamed;

import android.graphics.Bitmap;

import com.android.java.awt.Rectangle;
import com.android.java.awt.geom.AffineTransform;

/**
 * Fills with an image; one copy of the image covers the anchor rectangle, in user space. The mode
 * tells how the fill painters lay it over a shape (ShapeFillPainter): 0 repeated in both
 * directions from the anchor, 1 one copy at its own size in the middle, 2 one copy stretched
 * keeping its proportions, others one copy stretched over the shape's bounds.
 */
public class BitmapPaint implements Paint2 {

    private final BitmapCanvas canvas;
    /** The image drawn, when the paint was made from a bitmap (else the canvas's). */
    private final Bitmap bitmap;
    private Bounds anchor;
    private int mode;
    private int alpha = 255;

    public BitmapPaint(BitmapCanvas canvas, Bounds anchor) {
        this.canvas = canvas;
        this.bitmap = null;
        this.anchor = (Bounds) anchor.clone();
    }

    /** A repeated fill of a ready bitmap (the fill bitmaps ShapeFillKit builds for a shape). */
    public BitmapPaint(Bitmap bitmap, Bounds anchor) {
        this.canvas = bitmap == null ? null
                : new BitmapCanvas(bitmap, bitmap.getWidth(), bitmap.getHeight(), BitmapCanvas.TYPE_4BYTE_ABGR);
        this.bitmap = bitmap;
        this.anchor = (Bounds) anchor.clone();
    }

    /**
     * A picture fill laid out by mode (ShapeFillKit's image brushes: 1 at the image's own size,
     * else the picture fill's type) at the opacity alpha (0 to 255).
     */
    public BitmapPaint(BitmapCanvas canvas, Bounds anchor, int mode, int alpha) {
        this(canvas, anchor);
        this.mode = mode;
        setAlpha(alpha);
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /** The image's pixels: the bitmap it was made from, else its canvas's. */
    public Bitmap getBitmap() {
        return bitmap != null || canvas == null ? bitmap : canvas.getBitmap();
    }

    /** Moves the copy of the image to cover rect (the shape's new bounds). */
    public void setAnchor(Bounds rect) {
        this.anchor = (Bounds) rect.clone();
    }

    /** The rectangle one copy of the image covers, as a shape. */
    public Shape2 getAnchorShape() {
        return (Bounds) anchor.clone();
    }

    /** Opacity of the pattern, 0 (invisible) to 255 (as the image is). */
    public void setAlpha(int alpha) {
        this.alpha = Math.max(0, Math.min(255, alpha));
    }

    public int getAlpha() {
        return alpha;
    }

    public BitmapCanvas getCanvas() {
        return canvas;
    }

    public Bounds getAnchorRect() {
        return (Bounds) anchor.clone();
    }

    /** Canvas drawing fills with a repeating bitmap shader instead. */
    @Override
    public PaintContext createContext(ColorModel colorModel, Rectangle deviceBounds, Bounds userBounds,
            AffineTransform xform, RenderingHints hints) {
        return () -> { };
    }

    @Override
    public int getTransparency() {
        return TRANSLUCENT;
    }
}
