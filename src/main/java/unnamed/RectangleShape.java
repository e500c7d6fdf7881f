package unnamed;

import com.android.java.awt.Rectangle;
import com.android.java.awt.geom.AffineTransform;

/**
 * Base of the shapes described by a framing rectangle (rectangles, ellipses, arcs, round
 * rectangles).
 */
public abstract class RectangleShape implements Shape2, Cloneable {

    protected RectangleShape() {
    }

    public abstract double getX();

    public abstract double getY();

    public abstract double getWidth();

    public abstract double getHeight();

    public abstract boolean isEmpty();

    public abstract void setFrame(double x, double y, double w, double h);

    public double getMinX() {
        return getX();
    }

    public double getMinY() {
        return getY();
    }

    public double getMaxX() {
        return getX() + getWidth();
    }

    public double getMaxY() {
        return getY() + getHeight();
    }

    public double getCenterX() {
        return getX() + getWidth() / 2.0;
    }

    public double getCenterY() {
        return getY() + getHeight() / 2.0;
    }

    public Bounds getFrame() {
        return new Bounds.Insets2(getX(), getY(), getWidth(), getHeight());
    }

    public void setFrame(Point2D loc, com.android.java.awt.Dimension size) {
        setFrame(loc.getX(), loc.getY(), size.getWidth(), size.getHeight());
    }

    public void setFrame(Bounds r) {
        setFrame(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }

    public void setFrameFromDiagonal(double x1, double y1, double x2, double y2) {
        if (x2 < x1) {
            double t = x1;
            x1 = x2;
            x2 = t;
        }
        if (y2 < y1) {
            double t = y1;
            y1 = y2;
            y2 = t;
        }
        setFrame(x1, y1, x2 - x1, y2 - y1);
    }

    public void setFrameFromDiagonal(Point2D p1, Point2D p2) {
        setFrameFromDiagonal(p1.getX(), p1.getY(), p2.getX(), p2.getY());
    }

    public void setFrameFromCenter(double centerX, double centerY, double cornerX, double cornerY) {
        double hw = Math.abs(cornerX - centerX);
        double hh = Math.abs(cornerY - centerY);
        setFrame(centerX - hw, centerY - hh, hw * 2.0, hh * 2.0);
    }

    @Override
    public boolean contains(Point2D p) {
        return contains(p.getX(), p.getY());
    }

    @Override
    public boolean intersects(Bounds r) {
        return intersects(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }

    @Override
    public boolean contains(Bounds r) {
        return contains(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }

    /** The smallest integer rectangle holding the frame. */
    @Override
    public Rectangle getBounds() {
        double width = getWidth();
        double height = getHeight();
        if (width < 0 || height < 0) {
            return new Rectangle();
        }
        double x = Math.floor(getX());
        double y = Math.floor(getY());
        double x2 = Math.ceil(getX() + width);
        double y2 = Math.ceil(getY() + height);
        return new Rectangle((int) x, (int) y, (int) (x2 - x), (int) (y2 - y));
    }

    @Override
    public ShapePathIterator getPathIterator(AffineTransform at, double flatness) {
        return getPathIterator(at);
    }

    /** Insideness from the outline, for the shapes without a closed formula. */
    protected boolean outlineContains(double x, double y) {
        ShapePathIterator pi = getPathIterator(null);
        return PathCrossings.inside(PathCrossings.edges(pi), pi.getWindingRule(), x, y);
    }

    protected boolean outlineContains(double x, double y, double w, double h) {
        ShapePathIterator pi = getPathIterator(null);
        return PathCrossings.containsRect(PathCrossings.edges(pi), pi.getWindingRule(), x, y, w, h);
    }

    protected boolean outlineIntersects(double x, double y, double w, double h) {
        ShapePathIterator pi = getPathIterator(null);
        return PathCrossings.intersectsRect(PathCrossings.edges(pi), pi.getWindingRule(), x, y, w, h);
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }

    /** The double ellipse under the name the metafile records use. */
    public static class Ellipse extends EllipseShape.RectangleShapeImpl {
        public Ellipse(double x, double y, double w, double h) {
            super(x, y, w, h);
        }
    }
}
