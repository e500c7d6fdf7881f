package unnamed;

import com.android.java.awt.Rectangle;
import com.android.java.awt.geom.AffineTransform;

/**
 * A quadratic Bezier segment from (x1, y1) to (x2, y2) pulled towards one control point. Its area is the part between the
 * curve and the chord joining its ends.
 */
public abstract class QuadCurve implements Shape2, Cloneable {

    protected QuadCurve() {
    }

    public abstract void setCurve(double x1, double y1, double ctrlx, double ctrly, double x2, double y2);

    protected abstract PathBuilder toPath();

    private double[] edges() {
        return PathCrossings.edges(toPath().getPathIterator(null));
    }

    @Override
    public Rectangle getBounds() {
        return getBounds2D().getBounds();
    }

    @Override
    public Bounds getBounds2D() {
        return toPath().getBounds2D();
    }

    @Override
    public boolean contains(double x, double y) {
        return PathCrossings.inside(edges(), ShapePathIterator.WIND_NON_ZERO, x, y);
    }

    @Override
    public boolean contains(Point2D p) {
        return contains(p.getX(), p.getY());
    }

    @Override
    public boolean intersects(double x, double y, double w, double h) {
        return PathCrossings.intersectsRect(edges(), ShapePathIterator.WIND_NON_ZERO, x, y, w, h);
    }

    @Override
    public boolean intersects(Bounds r) {
        return intersects(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }

    @Override
    public boolean contains(double x, double y, double w, double h) {
        return PathCrossings.containsRect(edges(), ShapePathIterator.WIND_NON_ZERO, x, y, w, h);
    }

    @Override
    public boolean contains(Bounds r) {
        return contains(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }

    @Override
    public ShapePathIterator getPathIterator(AffineTransform at) {
        return toPath().getPathIterator(at);
    }

    /** The curve cut into straight segments within flatness of it. */
    @Override
    public ShapePathIterator getPathIterator(AffineTransform at, double flatness) {
        return new FlatteningIterator(getPathIterator(at), flatness);
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }

    /** A curve with double coordinates. */
    public static class Double extends QuadCurve {
        public double x1;
        public double y1;
        public double ctrlx;
        public double ctrly;
        public double x2;
        public double y2;

        public Double() {
        }

        @Override
        public void setCurve(double x1, double y1, double ctrlx, double ctrly, double x2, double y2) {
            this.x1 = x1;
            this.y1 = y1;
            this.ctrlx = ctrlx;
            this.ctrly = ctrly;
            this.x2 = x2;
            this.y2 = y2;
        }

        @Override
        protected PathBuilder toPath() {
            PathBuilder p = new PathBuilder(ShapePathIterator.WIND_NON_ZERO);
            p.moveTo(x1, y1);
            p.quadTo(ctrlx, ctrly, x2, y2);
            return p;
        }
    }
}
