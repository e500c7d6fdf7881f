package com.android.java.awt;

import com.android.java.awt.geom.AffineTransform;

import java.util.Arrays;

import unnamed.Bounds;
import unnamed.PathBuilder;
import unnamed.Point2D;
import unnamed.Shape2;
import unnamed.ShapePathIterator;

/**
 * A closed polygon of integer vertices. Insideness uses the even-odd rule: a point is inside when
 * a ray from it crosses the edges an odd number of times.
 */
public class Polygon implements Shape2 {

    public int npoints;
    public int[] xpoints;
    public int[] ypoints;
    protected Rectangle bounds;

    public Polygon() {
        xpoints = new int[4];
        ypoints = new int[4];
    }

    public Polygon(int[] xpoints, int[] ypoints, int npoints) {
        if (npoints > xpoints.length || npoints > ypoints.length) {
            throw new IndexOutOfBoundsException("npoints > xpoints.length || npoints > ypoints.length");
        }
        if (npoints < 0) {
            throw new NegativeArraySizeException("npoints < 0");
        }
        this.npoints = npoints;
        this.xpoints = Arrays.copyOf(xpoints, npoints);
        this.ypoints = Arrays.copyOf(ypoints, npoints);
    }

    public void reset() {
        npoints = 0;
        bounds = null;
    }

    public void invalidate() {
        bounds = null;
    }

    public void translate(int dx, int dy) {
        for (int i = 0; i < npoints; i++) {
            xpoints[i] += dx;
            ypoints[i] += dy;
        }
        if (bounds != null) {
            bounds.translate(dx, dy);
        }
    }

    public void addPoint(int x, int y) {
        if (npoints >= xpoints.length || npoints >= ypoints.length) {
            int newLength = Math.max(npoints * 2, 4);
            xpoints = Arrays.copyOf(xpoints, newLength);
            ypoints = Arrays.copyOf(ypoints, newLength);
        }
        xpoints[npoints] = x;
        ypoints[npoints] = y;
        npoints++;
        if (bounds != null) {
            bounds.add(x, y);
        }
    }

    @Override
    public Rectangle getBounds() {
        if (npoints == 0) {
            return new Rectangle();
        }
        if (bounds == null) {
            int minX = Integer.MAX_VALUE;
            int minY = Integer.MAX_VALUE;
            int maxX = Integer.MIN_VALUE;
            int maxY = Integer.MIN_VALUE;
            for (int i = 0; i < npoints; i++) {
                minX = Math.min(minX, xpoints[i]);
                maxX = Math.max(maxX, xpoints[i]);
                minY = Math.min(minY, ypoints[i]);
                maxY = Math.max(maxY, ypoints[i]);
            }
            bounds = new Rectangle(minX, minY, maxX - minX, maxY - minY);
        }
        return bounds.getBounds();
    }

    public Rectangle getBoundingBox() {
        return getBounds();
    }

    @Override
    public Bounds getBounds2D() {
        return getBounds();
    }

    public boolean contains(Point p) {
        return contains(p.x, p.y);
    }

    public boolean contains(int x, int y) {
        return contains((double) x, (double) y);
    }

    public boolean inside(int x, int y) {
        return contains((double) x, (double) y);
    }

    @Override
    public boolean contains(double x, double y) {
        if (npoints <= 2 || !getBounds().contains(x, y)) {
            return false;
        }
        int hits = 0;
        int lastx = xpoints[npoints - 1];
        int lasty = ypoints[npoints - 1];
        int curx;
        int cury;
        for (int i = 0; i < npoints; lastx = curx, lasty = cury, i++) {
            curx = xpoints[i];
            cury = ypoints[i];
            if (cury == lasty) {
                continue;
            }
            int leftx;
            if (curx < lastx) {
                if (x >= lastx) {
                    continue;
                }
                leftx = curx;
            } else {
                if (x >= curx) {
                    continue;
                }
                leftx = lastx;
            }
            double test1;
            double test2;
            if (cury < lasty) {
                if (y < cury || y >= lasty) {
                    continue;
                }
                if (x < leftx) {
                    hits++;
                    continue;
                }
                test1 = x - curx;
                test2 = y - cury;
            } else {
                if (y < lasty || y >= cury) {
                    continue;
                }
                if (x < leftx) {
                    hits++;
                    continue;
                }
                test1 = x - lastx;
                test2 = y - lasty;
            }
            if (test1 < (test2 / (lasty - cury) * (lastx - curx))) {
                hits++;
            }
        }
        return (hits & 1) != 0;
    }

    @Override
    public boolean contains(Point2D p) {
        return contains(p.getX(), p.getY());
    }

    @Override
    public boolean intersects(double x, double y, double w, double h) {
        return toPath().intersects(x, y, w, h);
    }

    @Override
    public boolean intersects(Bounds r) {
        return intersects(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }

    @Override
    public boolean contains(double x, double y, double w, double h) {
        return toPath().contains(x, y, w, h);
    }

    @Override
    public boolean contains(Bounds r) {
        return contains(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }

    private PathBuilder toPath() {
        PathBuilder p = new PathBuilder(ShapePathIterator.WIND_EVEN_ODD);
        if (npoints > 0) {
            p.moveTo(xpoints[0], ypoints[0]);
            for (int i = 1; i < npoints; i++) {
                p.lineTo(xpoints[i], ypoints[i]);
            }
            p.closePath();
        }
        return p;
    }

    @Override
    public ShapePathIterator getPathIterator(AffineTransform at) {
        return toPath().getPathIterator(at);
    }

    @Override
    public ShapePathIterator getPathIterator(AffineTransform at, double flatness) {
        return getPathIterator(at);
    }
}
