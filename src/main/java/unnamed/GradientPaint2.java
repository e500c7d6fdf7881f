package unnamed;

import com.android.java.awt.Color;
import com.android.java.awt.Rectangle;
import com.android.java.awt.geom.AffineTransform;

/**
 * A two-colour linear gradient: color1 at point1 running into color2 at point2 (the
 * multi-stop gradients are emo.chart.palette.GradientPaint).
 */
public class GradientPaint2 implements Paint2 {

    private final Point2D point1;
    private final Color color1;
    private final Point2D point2;
    private final Color color2;

    public GradientPaint2(Point2D point1, Color color1, Point2D point2, Color color2) {
        if (point1 == null || color1 == null || point2 == null || color2 == null) {
            throw new NullPointerException();
        }
        this.point1 = (Point2D) point1.clone();
        this.color1 = color1;
        this.point2 = (Point2D) point2.clone();
        this.color2 = color2;
    }

    public Color getColor1() {
        return color1;
    }

    public Color getColor2() {
        return color2;
    }

    public Point2D getPoint1() {
        return (Point2D) point1.clone();
    }

    public Point2D getPoint2() {
        return (Point2D) point2.clone();
    }

    @Override
    public PaintContext createContext(ColorModel colorModel, Rectangle deviceBounds, Bounds userBounds,
            AffineTransform xform, RenderingHints hints) {
        return () -> { };
    }

    /** OPAQUE when both colours are, else TRANSLUCENT. */
    @Override
    public int getTransparency() {
        return color1.getAlpha() == 255 && color2.getAlpha() == 255 ? OPAQUE : TRANSLUCENT;
    }
}
