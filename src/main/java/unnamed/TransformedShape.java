package unnamed;

import com.android.java.awt.Rectangle;
import com.android.java.awt.geom.AffineTransform;

/** A shape seen through a transform that can be added to afterwards. */
public class TransformedShape implements Shape2 {

    private final Shape2 shape;
    private final AffineTransform transform = new AffineTransform();

    public TransformedShape(Shape2 shape) {
        this.shape = shape;
    }

    /** Applies at after the transforms already applied. */
    public void applyTransform(AffineTransform at) {
        transform.preConcatenate(at);
    }

    private Shape2 current() {
        return transform.createTransformedShape(shape);
    }

    @Override
    public Rectangle getBounds() {
        return current().getBounds();
    }

    @Override
    public Bounds getBounds2D() {
        return current().getBounds2D();
    }

    @Override
    public boolean contains(double x, double y) {
        return current().contains(x, y);
    }

    @Override
    public boolean contains(Point2D p) {
        return current().contains(p);
    }

    @Override
    public boolean intersects(double x, double y, double w, double h) {
        return current().intersects(x, y, w, h);
    }

    @Override
    public boolean intersects(Bounds r) {
        return current().intersects(r);
    }

    @Override
    public boolean contains(double x, double y, double w, double h) {
        return current().contains(x, y, w, h);
    }

    @Override
    public boolean contains(Bounds r) {
        return current().contains(r);
    }

    @Override
    public ShapePathIterator getPathIterator(AffineTransform at) {
        return shape.getPathIterator(composed(at));
    }

    @Override
    public ShapePathIterator getPathIterator(AffineTransform at, double flatness) {
        return shape.getPathIterator(composed(at), flatness);
    }

    /** This shape's transform followed by at, when at is given. */
    private AffineTransform composed(AffineTransform at) {
        AffineTransform t = new AffineTransform(transform);
        if (at != null) {
            t.preConcatenate(at);
        }
        return t;
    }
}
