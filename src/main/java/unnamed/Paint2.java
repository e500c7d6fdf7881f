package unnamed;

import com.android.java.awt.Rectangle;
import com.android.java.awt.geom.AffineTransform;

/**
 * How a shape is filled: a solid colour, a gradient or a bitmap pattern.
 */
public interface Paint2 {

    int OPAQUE = 1;
    int BITMASK = 2;
    int TRANSLUCENT = 3;

    PaintContext createContext(ColorModel colorModel, Rectangle deviceBounds, Bounds userBounds,
            AffineTransform xform, RenderingHints hints);

    int getTransparency();
}
