package unnamed;

import com.android.java.awt.geom.AffineTransform;

/**
 * A piece of the ellipse in the frame, from angleStart through angleExtent degrees
 * (counter-clockwise on screen, 0 at 3 o'clock), left open (0), closed by a chord (1) or by two
 * lines to the centre (2).
 */
public abstract class ArcShape extends RectangleShape {

    public static final int OPEN = 0;
    public static final int CHORD = 1;
    public static final int PIE = 2;

    private int type;

    protected ArcShape(int type) {
        setArcType(type);
    }

    public abstract double getAngleStart();

    public abstract double getAngleExtent();

    public abstract void setAngleStart(double angSt);

    public abstract void setAngleExtent(double angExt);

    /** Frame, start and extent in degrees, and closure type, all at once. */
    public void setArc(double x, double y, double w, double h, double angSt, double angExt, int closure) {
        setArcType(closure);
        setFrame(x, y, w, h);
        setAngleStart(angSt);
        setAngleExtent(angExt);
    }

    /** The arc of the circle about (x, y) with radius (Arc2D's setArcByCenter). */
    public void layoutArc(double x, double y, double radius, double angSt, double angExt, int closure) {
        setArc(x - radius, y - radius, radius * 2.0, radius * 2.0, angSt, angExt, closure);
    }

    public double getStartAngle() {
        return getAngleStart();
    }

    public double getArcExtent() {
        return getAngleExtent();
    }

    public int getArcType() {
        return type;
    }

    public void setArcType(int type) {
        if (type < OPEN || type > PIE) {
            throw new IllegalArgumentException("invalid type for Arc: " + type);
        }
        this.type = type;
    }

    @Override
    public Bounds getBounds2D() {
        return getBounds2DOfPath();
    }

    private Bounds getBounds2DOfPath() {
        PathBuilder p = new PathBuilder();
        p.append(getPathIterator(null), false);
        return p.getBounds2D();
    }

    @Override
    public boolean contains(double x, double y) {
        return outlineContains(x, y);
    }

    @Override
    public boolean contains(double x, double y, double w, double h) {
        return outlineContains(x, y, w, h);
    }

    @Override
    public boolean intersects(double x, double y, double w, double h) {
        return outlineIntersects(x, y, w, h);
    }

    @Override
    public ShapePathIterator getPathIterator(AffineTransform at) {
        double rx = getWidth() / 2;
        double ry = getHeight() / 2;
        double cx = getX() + rx;
        double cy = getY() + ry;
        double extent = Math.max(-360, Math.min(360, getAngleExtent()));
        double start = Math.toRadians(-getAngleStart());
        double sweep = Math.toRadians(-extent);
        PathBuilder p = new PathBuilder(ShapePathIterator.WIND_NON_ZERO);
        int segs = Math.max(1, (int) Math.ceil(Math.abs(extent) / 90.0));
        double step = sweep / segs;
        double k = 4.0 / 3.0 * Math.tan(step / 4);
        double a = start;
        p.moveTo(cx + rx * Math.cos(a), cy + ry * Math.sin(a));
        for (int i = 0; i < segs; i++) {
            double b = a + step;
            double cosA = Math.cos(a);
            double sinA = Math.sin(a);
            double cosB = Math.cos(b);
            double sinB = Math.sin(b);
            p.curveTo(cx + rx * (cosA - k * sinA), cy + ry * (sinA + k * cosA),
                    cx + rx * (cosB + k * sinB), cy + ry * (sinB - k * cosB),
                    cx + rx * cosB, cy + ry * sinB);
            a = b;
        }
        if (type == PIE) {
            p.lineTo(cx, cy);
            p.closePath();
        } else if (type == CHORD) {
            p.closePath();
        }
        return p.getPathIterator(at);
    }

    /** An arc with double coordinates. */
    public static class ArcShapeImpl extends ArcShape {
        public double x;
        public double y;
        public double width;
        public double height;
        public double start;
        public double extent;

        /**
         * An open arc at 0,0 of size 0 (bounds and angles are set later).
         */
        public ArcShapeImpl() {
            super(OPEN);
        }

        public ArcShapeImpl(int type) {
            super(type);
        }

        public ArcShapeImpl(double x, double y, double w, double h, double start, double extent, int type) {
            super(type);
            this.x = x;
            this.y = y;
            this.width = w;
            this.height = h;
            this.start = start;
            this.extent = extent;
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
        public double getAngleStart() {
            return start;
        }

        @Override
        public double getAngleExtent() {
            return extent;
        }

        @Override
        public void setAngleStart(double angSt) {
            start = angSt;
        }

        @Override
        public void setAngleExtent(double angExt) {
            extent = angExt;
        }

        @Override
        public boolean isEmpty() {
            return width <= 0.0 || height <= 0.0;
        }

        @Override
        public void setFrame(double x, double y, double w, double h) {
            this.x = x;
            this.y = y;
            this.width = w;
            this.height = h;
        }
    }
}
