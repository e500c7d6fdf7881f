package unnamed;

import com.android.java.awt.geom.AffineTransform;

/** An ellipse filling its frame. */
public abstract class EllipseShape extends RectangleShape {

    /** Control-point distance of a quarter circle drawn as one cubic curve, per unit radius. */
    static final double KAPPA = 0.5522847498307933;

    protected EllipseShape() {
    }

    @Override
    public boolean contains(double x, double y) {
        double w = getWidth();
        double h = getHeight();
        if (w <= 0.0 || h <= 0.0) {
            return false;
        }
        double nx = (x - getX()) / w - 0.5;
        double ny = (y - getY()) / h - 0.5;
        return nx * nx + ny * ny < 0.25;
    }

    @Override
    public boolean contains(double x, double y, double w, double h) {
        return contains(x, y) && contains(x + w, y) && contains(x, y + h) && contains(x + w, y + h);
    }

    @Override
    public boolean intersects(double x, double y, double w, double h) {
        if (w <= 0.0 || h <= 0.0) {
            return false;
        }
        double ew = getWidth();
        double eh = getHeight();
        if (ew <= 0.0 || eh <= 0.0) {
            return false;
        }
        // nearest point of the rectangle to the centre, in unit-circle space
        double x0 = (x - getX()) / ew - 0.5;
        double x1 = x0 + w / ew;
        double y0 = (y - getY()) / eh - 0.5;
        double y1 = y0 + h / eh;
        double nx = x0 > 0.0 ? x0 : x1 < 0.0 ? x1 : 0.0;
        double ny = y0 > 0.0 ? y0 : y1 < 0.0 ? y1 : 0.0;
        return nx * nx + ny * ny < 0.25;
    }

    @Override
    public Bounds getBounds2D() {
        return new Bounds.Insets2(getX(), getY(), getWidth(), getHeight());
    }

    @Override
    public ShapePathIterator getPathIterator(AffineTransform at) {
        double x = getX();
        double y = getY();
        double rx = getWidth() / 2;
        double ry = getHeight() / 2;
        double cx = x + rx;
        double cy = y + ry;
        double kx = rx * KAPPA;
        double ky = ry * KAPPA;
        PathBuilder p = new PathBuilder(ShapePathIterator.WIND_NON_ZERO);
        if (rx >= 0 && ry >= 0) {
            p.moveTo(cx + rx, cy);
            p.curveTo(cx + rx, cy + ky, cx + kx, cy + ry, cx, cy + ry);
            p.curveTo(cx - kx, cy + ry, cx - rx, cy + ky, cx - rx, cy);
            p.curveTo(cx - rx, cy - ky, cx - kx, cy - ry, cx, cy - ry);
            p.curveTo(cx + kx, cy - ry, cx + rx, cy - ky, cx + rx, cy);
            p.closePath();
        }
        return p.getPathIterator(at);
    }

    /** An ellipse with double coordinates. */
    public static class RectangleShapeImpl extends EllipseShape {
        public double x;
        public double y;
        public double width;
        public double height;

        public RectangleShapeImpl() {
        }

        public RectangleShapeImpl(double x, double y, double w, double h) {
            setFrame(x, y, w, h);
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
        public void setFrame(double x, double y, double w, double h) {
            this.x = x;
            this.y = y;
            this.width = w;
            this.height = h;
        }
    }
}
