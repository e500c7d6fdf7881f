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

    public BitmapPaint(BitmapCanvas canvas, Bounds anchor) {
        this.canvas = canvas;
        this.anchor = (Bounds) anchor.clone();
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
