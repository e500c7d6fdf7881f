package unnamed;

import com.android.java.awt.geom.AffineTransform;

/** A rectangle whose corners are quarter ellipses arcWidth wide and arcHeight high. */
public abstract class RoundRectShape extends RectangleShape {

    protected RoundRectShape() {
    }

    public abstract double getArcWidth();

    public abstract double getArcHeight();

    @Override
    public Bounds getBounds2D() {
        return new Bounds.Insets2(getX(), getY(), getWidth(), getHeight());
    }

    @Override
    public boolean contains(double x, double y) {
        if (isEmpty()) {
            return false;
        }
        double rx1 = getX();
        double ry1 = getY();
        double rx2 = rx1 + getWidth();
        double ry2 = ry1 + getHeight();
        if (x < rx1 || y < ry1 || x >= rx2 || y >= ry2) {
            return false;
        }
        double aw = Math.min(getWidth(), Math.abs(getArcWidth())) / 2.0;
        double ah = Math.min(getHeight(), Math.abs(getArcHeight())) / 2.0;
        // outside the corner boxes the rectangle decides
        double cx;
        double cy;
        if (x >= (cx = rx1 + aw) && x < (cx = rx2 - aw)) {
            return true;
        }
        if (y >= (cy = ry1 + ah) && y < (cy = ry2 - ah)) {
            return true;
        }
        if (aw <= 0 || ah <= 0) {
            return true;
        }
        double nx = (x - cx) / aw;
        double ny = (y - cy) / ah;
        return nx * nx + ny * ny <= 1.0;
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
        double x = getX();
        double y = getY();
        double w = getWidth();
        double h = getHeight();
        double aw = Math.min(w, Math.abs(getArcWidth())) / 2.0;
        double ah = Math.min(h, Math.abs(getArcHeight())) / 2.0;
        double kx = aw * (1 - EllipseShape.KAPPA);
        double ky = ah * (1 - EllipseShape.KAPPA);
        PathBuilder p = new PathBuilder(ShapePathIterator.WIND_NON_ZERO);
        if (w >= 0 && h >= 0) {
            p.moveTo(x, y + ah);
            p.lineTo(x, y + h - ah);
            p.curveTo(x, y + h - ky, x + kx, y + h, x + aw, y + h);
            p.lineTo(x + w - aw, y + h);
            p.curveTo(x + w - kx, y + h, x + w, y + h - ky, x + w, y + h - ah);
            p.lineTo(x + w, y + ah);
            p.curveTo(x + w, y + ky, x + w - kx, y, x + w - aw, y);
            p.lineTo(x + aw, y);
            p.curveTo(x + kx, y, x, y + ky, x, y + ah);
            p.closePath();
        }
        return p.getPathIterator(at);
    }

    /** A round rectangle with double coordinates. */
    public static class RoundRectShapeImpl extends RoundRectShape {
        public double x;
        public double y;
        public double width;
        public double height;
        public double arcwidth;
        public double archeight;

        public RoundRectShapeImpl() {
        }

        public RoundRectShapeImpl(double x, double y, double w, double h, double arcw, double arch) {
            setRoundRect(x, y, w, h, arcw, arch);
        }

        public void setRoundRect(double x, double y, double w, double h, double arcw, double arch) {
            this.x = x;
            this.y = y;
            this.width = w;
            this.height = h;
            this.arcwidth = arcw;
            this.archeight = arch;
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
        public double getArcWidth() {
            return arcwidth;
        }

        @Override
        public double getArcHeight() {
            return archeight;
        }

        @Override
        public boolean isEmpty() {
            return width <= 0.0 || height <= 0.0;
        }

        @Override
        public void setFrame(double x, double y, double w, double h) {
            setRoundRect(x, y, w, h, arcwidth, archeight);
        }
    }

    /** The double round rectangle under the name the metafile records use. */
    public static class RoundRect extends RoundRectShapeImpl {
        public RoundRect(double x, double y, double w, double h, double arcw, double arch) {
            super(x, y, w, h, arcw, arch);
        }
    }
}
