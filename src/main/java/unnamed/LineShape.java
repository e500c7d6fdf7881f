package unnamed;

import com.android.java.awt.Rectangle;
import com.android.java.awt.geom.AffineTransform;

/** A straight segment; it encloses no area, so it contains no point. */
public abstract class LineShape implements Shape2, Cloneable {

    protected LineShape() {
    }

    public abstract double getX1();

    public abstract double getY1();

    public abstract double getX2();

    public abstract double getY2();

    public abstract void setLine(double x1, double y1, double x2, double y2);

    public Point2D getP1() {
        return new Point2D.Double(getX1(), getY1());
    }

    public Point2D getP2() {
        return new Point2D.Double(getX2(), getY2());
    }

    /** Squared distance from (px, py) to the nearest point of the segment. */
    public static double ptSegDistSq(double x1, double y1, double x2, double y2, double px, double py) {
        double dx = x2 - x1;
        double dy = y2 - y1;
        double len = dx * dx + dy * dy;
        double t = len == 0 ? 0 : ((px - x1) * dx + (py - y1) * dy) / len;
        t = Math.max(0, Math.min(1, t));
        double qx = x1 + t * dx - px;
        double qy = y1 + t * dy - py;
        return qx * qx + qy * qy;
    }

    /**
     * Where (px, py) lies from the segment (x1, y1)-(x2, y2): 1 or -1 on either side of its line
     * (or, on the line, beyond either end: -1 before the start, 1 past the end), 0 on the segment.
     */
    public static int relativeCCW(double x1, double y1, double x2, double y2, double px, double py) {
        x2 -= x1;
        y2 -= y1;
        px -= x1;
        py -= y1;
        double ccw = px * y2 - py * x2;
        if (ccw == 0.0) {
            // on the line: its projection tells before the start, on, or past the end
            ccw = px * x2 + py * y2;
            if (ccw > 0.0) {
                px -= x2;
                py -= y2;
                ccw = px * x2 + py * y2;
                if (ccw < 0.0) {
                    ccw = 0.0;
                }
            }
        }
        return ccw < 0.0 ? -1 : (ccw > 0.0 ? 1 : 0);
    }

    /** The segments (x1, y1)-(x2, y2) and (x3, y3)-(x4, y4) meet (touching counts). */
    public static boolean segmentsIntersect(double x1, double y1, double x2, double y2,
            double x3, double y3, double x4, double y4) {
        return relativeCCW(x1, y1, x2, y2, x3, y3) * relativeCCW(x1, y1, x2, y2, x4, y4) <= 0
                && relativeCCW(x3, y3, x4, y4, x1, y1) * relativeCCW(x3, y3, x4, y4, x2, y2) <= 0;
    }

    public double ptSegDist(double px, double py) {
        return Math.sqrt(ptSegDistSq(getX1(), getY1(), getX2(), getY2(), px, py));
    }

    @Override
    public boolean contains(double x, double y) {
        return false;
    }

    @Override
    public boolean contains(Point2D p) {
        return false;
    }

    @Override
    public boolean contains(double x, double y, double w, double h) {
        return false;
    }

    @Override
    public boolean contains(Bounds r) {
        return false;
    }

    @Override
    public boolean intersects(double x, double y, double w, double h) {
        return w > 0 && h > 0
                && new Bounds.Insets2(x, y, w, h).intersectsLine(getX1(), getY1(), getX2(), getY2());
    }

    @Override
    public boolean intersects(Bounds r) {
        return intersects(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }

    @Override
    public Rectangle getBounds() {
        return getBounds2D().getBounds();
    }

    @Override
    public Bounds getBounds2D() {
        double x = Math.min(getX1(), getX2());
        double y = Math.min(getY1(), getY2());
        return new Bounds.Insets2(x, y, Math.max(getX1(), getX2()) - x, Math.max(getY1(), getY2()) - y);
    }

    @Override
    public ShapePathIterator getPathIterator(AffineTransform at) {
        PathBuilder p = new PathBuilder(ShapePathIterator.WIND_NON_ZERO);
        p.moveTo(getX1(), getY1());
        p.lineTo(getX2(), getY2());
        return p.getPathIterator(at);
    }

    @Override
    public ShapePathIterator getPathIterator(AffineTransform at, double flatness) {
        return getPathIterator(at);
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }

    /** A segment with double coordinates. */
    public static class LineShapeImpl extends LineShape {
        public double x1;
        public double y1;
        public double x2;
        public double y2;

        public LineShapeImpl() {
        }

        public LineShapeImpl(double x1, double y1, double x2, double y2) {
            setLine(x1, y1, x2, y2);
        }

        public LineShapeImpl(Point2D p1, Point2D p2) {
            setLine(p1.getX(), p1.getY(), p2.getX(), p2.getY());
        }

        @Override
        public double getX1() {
            return x1;
        }

        @Override
        public double getY1() {
            return y1;
        }

        @Override
        public double getX2() {
            return x2;
        }

        @Override
        public double getY2() {
            return y2;
        }

        @Override
        public void setLine(double x1, double y1, double x2, double y2) {
            this.x1 = x1;
            this.y1 = y1;
            this.x2 = x2;
            this.y2 = y2;
        }
    }
}
