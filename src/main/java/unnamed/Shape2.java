package unnamed;

import com.android.java.awt.Rectangle;
import com.android.java.awt.geom.AffineTransform;

/**
 * A geometric outline: bounds, insideness tests and a path iterator over its segments.
 */
public interface Shape2 {

    Rectangle getBounds();

    Bounds getBounds2D();

    boolean contains(double x, double y);

    boolean contains(Point2D p);

    boolean intersects(double x, double y, double w, double h);

    boolean intersects(Bounds r);

    boolean contains(double x, double y, double w, double h);

    boolean contains(Bounds r);

    ShapePathIterator getPathIterator(AffineTransform at);

    ShapePathIterator getPathIterator(AffineTransform at, double flatness);
}
