package unnamed;

import com.android.java.awt.geom.AffineTransform;

/**
 * A rectangle with double or float coordinates (x, y, width, height). A rectangle is empty when
 * its width or height is zero or less; empty rectangles contain and intersect nothing.
 */
public abstract class Bounds extends RectangleShape {

    public static final int OUT_LEFT = 1;
    public static final int OUT_TOP = 2;
    public static final int OUT_RIGHT = 4;
    public static final int OUT_BOTTOM = 8;

    protected Bounds() {
    }

    public abstract void setRect(double x, double y, double w, double h);

    /** Which sides of this rectangle the point lies beyond, as OUT_* bits. */
    public abstract int outcode(double x, double y);

    public abstract Bounds createIntersection(Bounds r);

    public abstract Bounds createUnion(Bounds r);

    public void setRect(Bounds r) {
        setRect(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }

    public int outcode(Point2D p) {
        return outcode(p.getX(), p.getY());
    }

    @Override
    public void setFrame(double x, double y, double w, double h) {
        setRect(x, y, w, h);
    }

    @Override
    public Bounds getBounds2D() {
        return (Bounds) clone();
    }

    @Override
    public boolean contains(double x, double y) {
        double x0 = getX();
        double y0 = getY();
        return x >= x0 && y >= y0 && x < x0 + getWidth() && y < y0 + getHeight();
    }

    @Override
    public boolean intersects(double x, double y, double w, double h) {
        if (isEmpty() || w <= 0 || h <= 0) {
            return false;
        }
        double x0 = getX();
        double y0 = getY();
        return x + w > x0 && y + h > y0 && x < x0 + getWidth() && y < y0 + getHeight();
    }

    @Override
    public boolean contains(double x, double y, double w, double h) {
        if (isEmpty() || w <= 0 || h <= 0) {
            return false;
        }
        double x0 = getX();
        double y0 = getY();
        return x >= x0 && y >= y0 && (x + w) <= x0 + getWidth() && (y + h) <= y0 + getHeight();
    }

    public boolean intersectsLine(double x1, double y1, double x2, double y2) {
        int out1;
        int out2;
        if ((out2 = outcode(x2, y2)) == 0) {
            return true;
        }
        while ((out1 = outcode(x1, y1)) != 0) {
            if ((out1 & out2) != 0) {
                return false;
            }
            if ((out1 & (OUT_LEFT | OUT_RIGHT)) != 0) {
                double x = getX();
                if ((out1 & OUT_RIGHT) != 0) {
                    x += getWidth();
                }
                y1 = y1 + (x - x1) * (y2 - y1) / (x2 - x1);
                x1 = x;
            } else {
                double y = getY();
                if ((out1 & OUT_BOTTOM) != 0) {
                    y += getHeight();
                }
                x1 = x1 + (y - y1) * (x2 - x1) / (y2 - y1);
                y1 = y;
            }
        }
        return true;
    }

    /** Grows this rectangle to hold the point. */
    public void add(double newx, double newy) {
        double x1 = Math.min(getMinX(), newx);
        double x2 = Math.max(getMaxX(), newx);
        double y1 = Math.min(getMinY(), newy);
        double y2 = Math.max(getMaxY(), newy);
        setRect(x1, y1, x2 - x1, y2 - y1);
    }

    public void add(Point2D pt) {
        add(pt.getX(), pt.getY());
    }

    public void add(Bounds r) {
        double x1 = Math.min(getMinX(), r.getMinX());
        double x2 = Math.max(getMaxX(), r.getMaxX());
        double y1 = Math.min(getMinY(), r.getMinY());
        double y2 = Math.max(getMaxY(), r.getMaxY());
        setRect(x1, y1, x2 - x1, y2 - y1);
    }

    public static void intersect(Bounds src1, Bounds src2, Bounds dest) {
        double x1 = Math.max(src1.getMinX(), src2.getMinX());
        double y1 = Math.max(src1.getMinY(), src2.getMinY());
        double x2 = Math.min(src1.getMaxX(), src2.getMaxX());
        double y2 = Math.min(src1.getMaxY(), src2.getMaxY());
        dest.setFrame(x1, y1, x2 - x1, y2 - y1);
    }

    public static void union(Bounds src1, Bounds src2, Bounds dest) {
        double x1 = Math.min(src1.getMinX(), src2.getMinX());
        double y1 = Math.min(src1.getMinY(), src2.getMinY());
        double x2 = Math.max(src1.getMaxX(), src2.getMaxX());
        double y2 = Math.max(src1.getMaxY(), src2.getMaxY());
        dest.setFrameFromDiagonal(x1, y1, x2, y2);
    }

    @Override
    public ShapePathIterator getPathIterator(AffineTransform at) {
        double x = getX();
        double y = getY();
        double w = getWidth();
        double h = getHeight();
        PathBuilder p = new PathBuilder(ShapePathIterator.WIND_NON_ZERO);
        if (w >= 0 && h >= 0) {
            p.moveTo(x, y);
            p.lineTo(x + w, y);
            p.lineTo(x + w, y + h);
            p.lineTo(x, y + h);
            p.lineTo(x, y);
            p.closePath();
        }
        return p.getPathIterator(at);
    }

    @Override
    public int hashCode() {
        long bits = java.lang.Double.doubleToLongBits(getX());
        bits += java.lang.Double.doubleToLongBits(getY()) * 37;
        bits += java.lang.Double.doubleToLongBits(getWidth()) * 43;
        bits += java.lang.Double.doubleToLongBits(getHeight()) * 47;
        return ((int) bits) ^ ((int) (bits >> 32));
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof Bounds) {
            Bounds r = (Bounds) obj;
            return getX() == r.getX() && getY() == r.getY()
                    && getWidth() == r.getWidth() && getHeight() == r.getHeight();
        }
        return false;
    }

    /** A rectangle kept in float coordinates (what its users read its fields into). */
    public static class Insets2 extends Bounds {
        public float x;
        public float y;
        public float width;
        public float height;

        public Insets2() {
        }

        public Insets2(double x, double y, double w, double h) {
            setRect(x, y, w, h);
        }

        @Override
        public double getX() {
            return x;
        }

        @Override
        public double getY() {
            return y;
        }

        @Override
        public double getWidth() {
            return width;
        }

        @Override
        public double getHeight() {
            return height;
        }

        @Override
        public boolean isEmpty() {
            return width <= 0.0 || height <= 0.0;
        }

        @Override
        public void setRect(double x, double y, double w, double h) {
            this.x = (float) x;
            this.y = (float) y;
            this.width = (float) w;
            this.height = (float) h;
        }

        @Override
        public int outcode(double px, double py) {
            int out = 0;
            if (width <= 0) {
                out |= OUT_LEFT | OUT_RIGHT;
            } else if (px < x) {
                out |= OUT_LEFT;
            } else if (px > x + width) {
                out |= OUT_RIGHT;
            }
            if (height <= 0) {
                out |= OUT_TOP | OUT_BOTTOM;
            } else if (py < y) {
                out |= OUT_TOP;
            } else if (py > y + height) {
                out |= OUT_BOTTOM;
            }
            return out;
        }

        @Override
        public Bounds createIntersection(Bounds r) {
            Bounds dest = new Insets2();
            intersect(this, r, dest);
            return dest;
        }

        @Override
        public Bounds createUnion(Bounds r) {
            Bounds dest = new Insets2();
            union(this, r, dest);
            return dest;
        }

        @Override
        public String toString() {
            return getClass().getName() + "[x=" + x + ",y=" + y + ",w=" + width + ",h=" + height + "]";
        }
    }

    /** The double rectangle under the name the metafile records use. */
    public static class BoundsImpl extends Insets2 {
        public BoundsImpl() {
        }

        public BoundsImpl(double x, double y, double w, double h) {
            super(x, y, w, h);
        }
    }

    /** A rectangle with float coordinates. */
    public static class FloatBounds extends Bounds {
        public float x;
        public float y;
        public float width;
        public float height;

        public FloatBounds() {
        }

        public FloatBounds(float x, float y, float w, float h) {
            setRect(x, y, w, h);
        }

        @Override
        public double getX() {
            return x;
        }

        @Override
        public double getY() {
            return y;
        }

        @Override
        public double getWidth() {
            return width;
        }

        @Override
        public double getHeight() {
            return height;
        }

        @Override
        public boolean isEmpty() {
            return width <= 0.0f || height <= 0.0f;
        }

        public void setRect(float x, float y, float w, float h) {
            this.x = x;
            this.y = y;
            this.width = w;
            this.height = h;
        }

        @Override
        public void setRect(double x, double y, double w, double h) {
            setRect((float) x, (float) y, (float) w, (float) h);
        }

        @Override
        public int outcode(double px, double py) {
            return new Insets2(x, y, width, height).outcode(px, py);
        }

        @Override
        public Bounds createIntersection(Bounds r) {
            Bounds dest = r instanceof FloatBounds ? new FloatBounds() : new Insets2();
            intersect(this, r, dest);
            return dest;
        }

        @Override
        public Bounds createUnion(Bounds r) {
            Bounds dest = r instanceof FloatBounds ? new FloatBounds() : new Insets2();
            union(this, r, dest);
            return dest;
        }
    }

    /** The float rectangle under the name some callers use. */
    public static class Rect extends FloatBounds {
        public Rect() {
        }

        public Rect(float x, float y, float w, float h) {
            super(x, y, w, h);
        }
    }
}
