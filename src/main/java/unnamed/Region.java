package unnamed;

import com.android.java.awt.Polygon;
import com.android.java.awt.Rectangle;

/**
 * An area of the plane bounded by one polygon, built from a polygon or a rectangle. It can be
 * intersected with another region and asked for its bounds, which is what the text wrapping of
 * shaped cells does (app.text.layout.PolygonTextWrap: the part of a line strip inside a shape).
 * Intersection clips this outline against the other one (Sutherland-Hodgman), which is exact
 * when the other region is convex, as rectangles are.
 */
public class Region {
    private double[] xs;
    private double[] ys;
    private int count;

    public Region(Polygon polygon) {
        count = polygon.npoints;
        xs = new double[count];
        ys = new double[count];
        for (int i = 0; i < count; i++) {
            xs[i] = polygon.xpoints[i];
            ys[i] = polygon.ypoints[i];
        }
    }

    public Region(Rectangle rect) {
        count = 4;
        xs = new double[] {rect.x, rect.x + rect.width, rect.x + rect.width, rect.x};
        ys = new double[] {rect.y, rect.y, rect.y + rect.height, rect.y + rect.height};
    }

    /** Keeps the part of this region that lies inside other. */
    public void intersect(Region other) {
        Region clip = other;
        Region subject = this;
        // Clip by the rectangle when this one is the rectangle, so the clip outline is convex.
        if (!other.isConvex() && isConvex()) {
            clip = this;
            subject = other;
        }
        double[] px = subject.xs.clone();
        double[] py = subject.ys.clone();
        int n = subject.count;
        double orientation = clip.signedArea() >= 0 ? 1 : -1;
        for (int e = 0; e < clip.count && n > 0; e++) {
            double ax = clip.xs[e], ay = clip.ys[e];
            double bx = clip.xs[(e + 1) % clip.count], by = clip.ys[(e + 1) % clip.count];
            double[] nx = new double[n * 2 + 2];
            double[] ny = new double[n * 2 + 2];
            int m = 0;
            for (int i = 0; i < n; i++) {
                double cx = px[i], cy = py[i];
                double dx = px[(i + 1) % n], dy = py[(i + 1) % n];
                boolean cIn = side(ax, ay, bx, by, cx, cy) * orientation >= 0;
                boolean dIn = side(ax, ay, bx, by, dx, dy) * orientation >= 0;
                if (cIn) {
                    nx[m] = cx;
                    ny[m++] = cy;
                }
                if (cIn != dIn) {
                    double t = cross(bx - ax, by - ay, ax - cx, ay - cy) / cross(bx - ax, by - ay, dx - cx, dy - cy);
                    nx[m] = cx + t * (dx - cx);
                    ny[m++] = cy + t * (dy - cy);
                }
            }
            px = nx;
            py = ny;
            n = m;
        }
        xs = px;
        ys = py;
        count = n;
    }

    /** The smallest rectangle holding the region; an empty region gives an empty rectangle. */
    public Rectangle getBounds() {
        if (count == 0) {
            return new Rectangle();
        }
        double minX = xs[0], maxX = xs[0], minY = ys[0], maxY = ys[0];
        for (int i = 1; i < count; i++) {
            minX = Math.min(minX, xs[i]);
            maxX = Math.max(maxX, xs[i]);
            minY = Math.min(minY, ys[i]);
            maxY = Math.max(maxY, ys[i]);
        }
        int x = (int) Math.floor(minX);
        int y = (int) Math.floor(minY);
        int width = (int) Math.ceil(maxX) - x;
        int height = (int) Math.ceil(maxY) - y;
        if (width <= 0 && height <= 0) {
            return new Rectangle();
        }
        return new Rectangle(x, y, width, height);
    }

    public boolean isEmpty() {
        return count < 3 || signedArea() == 0;
    }

    private double signedArea() {
        double a = 0;
        for (int i = 0; i < count; i++) {
            int j = (i + 1) % count;
            a += xs[i] * ys[j] - xs[j] * ys[i];
        }
        return a / 2;
    }

    private boolean isConvex() {
        double sign = 0;
        for (int i = 0; i < count; i++) {
            double c = side(xs[i], ys[i], xs[(i + 1) % count], ys[(i + 1) % count], xs[(i + 2) % count], ys[(i + 2) % count]);
            if (c != 0) {
                if (sign != 0 && Math.signum(c) != sign) {
                    return false;
                }
                sign = Math.signum(c);
            }
        }
        return true;
    }

    /** Positive when (px, py) lies to the left of the directed edge a-b. */
    private static double side(double ax, double ay, double bx, double by, double px, double py) {
        return cross(bx - ax, by - ay, px - ax, py - ay);
    }

    private static double cross(double ux, double uy, double vx, double vy) {
        return ux * vy - uy * vx;
    }
}
