package unnamed;

import com.android.java.awt.Rectangle;
import com.android.java.awt.geom.AffineTransform;

/**
 * Fills with an image repeated in both directions; one copy of the image covers the anchor
 * rectangle, in user space.
 */
public class BitmapPaint implements Paint2 {

    private final BitmapCanvas canvas;
    private final Bounds anchor;
    private int alpha = 255;

    public BitmapPaint(BitmapCanvas canvas, Bounds anchor) {
        this.canvas = canvas;
        this.anchor = (Bounds) anchor.clone();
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
