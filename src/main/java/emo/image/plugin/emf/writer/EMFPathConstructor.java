/*
 * Turns a Shape2 outline into path records written through the EMFTag of an EMFGraphics2D.
 * writePath walks the segments: a move or close flushes first, and quadratic segments are
 * converted to cubics. Consecutive line or bezier points are buffered in device units and flushed
 * as one record. That record uses 32-bit or 16-bit points depending on whether any buffered point
 * left the short range. The private step methods share the buffer, the curved and wide flags and
 * the current point, so they must run in segment order, ending with a flush. The createShape
 * helpers build closed or open PathBuilder paths from a rectangle or from coordinate arrays.
 */
package emo.image.plugin.emf.writer;

import com.android.java.awt.Point;

import java.util.Vector;

import unnamed.Bounds;
import unnamed.PathBuilder;
import unnamed.Shape2;
import unnamed.ShapePathIterator;

/**
 * GDI 路径构造类
 *
 */

public class EMFPathConstructor {
    private EMFGraphics2D g2d;
    /**
     * Device-unit points since the last flush; flush passes this same Vector to the tag info and
     * clears it only after tag.write has consumed it.
     */
    private Vector<Point> points;
    /**
     * Set when any buffered point converts outside -32768..32767, choosing ids 5/6 over 88/89;
     * reset by every flush.
     */
    private boolean wide;
    /**
     * Whether the buffer holds bezier points (three per cubic) or line points; flush does not
     * reset it, so line and cubic compare it to tell when a run of the other kind must be flushed
     * first.
     */
    private boolean curved;
    /**
     * Last point in user units before conversion, read by quad as the curve start and by flush for
     * a single buffered line point.
     */
    private double currentX;
    private double currentY;

    protected EMFPathConstructor(EMFGraphics2D g2d) {
        this.wide = false;
        this.points = new Vector<>();
        this.g2d = g2d;
    }

    /**
     * Example: if toUnit(x) returns 40000, the point still goes in the buffer but wide becomes
     * true, so the whole run is flushed with the 32-bit id.
     */
    private void addPoint(final double x, final double y) {
        final int newX = g2d.toUnit(x);
        final int newY = g2d.toUnit(y);
        if (newX < -32768 || newX > 32767 || newY < -32768 || newY > 32767) {
            this.wide = true;
        }
        this.currentX = x;
        this.currentY = y;
        this.points.addElement(new Point(newX, newY));
    }

    /**
     * Pending points are written before id 61, which EMFTag.write stores with no payload; the
     * current point is then zeroed.
     */
    private void closePath(final double x, final double y) {
        this.flush();
        g2d.getTag().write(61);
        this.currentX = 0.0;
        this.currentY = 0.0;
    }

    /**
     * Switching from a run of line points to a curve flushes the lines first so one record never
     * mixes both kinds.
     */
    private void cubic(final double x1, final double y1, final double x2, final double y2, final double x3, final double y3) {
        if (!this.curved && this.points.size() > 0) {
            this.flush();
        }
        this.curved = true;
        this.addPoint(x1, y1);
        this.addPoint(x2, y2);
        this.addPoint(x3, y3);
    }

    /**
     * Curved runs go out as 5 or 88, one line point as id 54 with its two coordinates, two or more
     * line points as 6 or 89. An empty non-curved buffer writes nothing but still resets the
     * state.
     */
    private void flush() {
        EMFTag tag = g2d.getTag();
        if (this.curved) {
            g2d.getTagInfo().setObject(this.points);
            if (this.wide) {
                tag.write(5);
            } else {
                tag.write(88);
            }
        } else if (this.points.size() == 1) {
            g2d.getTagInfo().setIntValues(new int[] { g2d.toUnit(this.currentX), g2d.toUnit(this.currentY) });
            tag.write(54);
        } else if (this.points.size() > 1) {
            g2d.getTagInfo().setObject(this.points);
            if (this.wide) {
                tag.write(6);
            } else {
                tag.write(89);
            }
        }
        this.points.removeAllElements();
        this.wide = false;
        this.currentX = 0.0;
        this.currentY = 0.0;
    }

    private void line(final double x, final double y) {
        if (this.curved && this.points.size() > 0) {
            this.flush();
        }
        this.curved = false;
        this.addPoint(x, y);
    }

    /**
     * Any buffered run is flushed before the move so its points are not joined to the new subpath.
     */
    private void move(final double x, final double y) {
        this.flush();
        g2d.getTagInfo().setIntValues(new int[] { g2d.toUnit(x), g2d.toUnit(y) });
        g2d.getTag().write(27);
        this.currentX = x;
        this.currentY = y;
    }

    /**
     * Parameters are control x, control y, end x, end y. The curve is raised to a cubic whose
     * control points lie one third of the way from the quadratic control point toward the start
     * and the end. From (0,0) with control (3,3) and end (6,0), the cubic controls are (2,2) and
     * (4,2).
     */
    private void quad(final double x1, final double x2, final double x3, final double y3) {
        this.cubic(x1 + (this.currentX - x1) / 3.0, x2 + (this.currentY - x2) / 3.0, x1 + (x3 - x1) / 3.0, x2 + (y3 - x2) / 3.0, x3, y3);
        this.currentX = x3;
        this.currentY = y3;
    }

    /**
     * Builds a closed four-corner path clockwise from (x, y) through (maxX, y) and (maxX, maxY),
     * with coordinates narrowed to float.
     */
    protected Shape2 createShape(final Bounds bounds) {
        final PathBuilder generalPath = new PathBuilder(0);
        final float x = (float)bounds.getX();
        final float y = (float)bounds.getY();
        final float maxX = (float)bounds.getMaxX();
        final float maxY = (float)bounds.getMaxY();
        generalPath.moveTo(x, y);
        generalPath.lineTo(maxX, y);
        generalPath.lineTo(maxX, maxY);
        generalPath.lineTo(x, maxY);
        generalPath.closePath();
        return generalPath;
    }

    /**
     * Only the first length entries are read. A point is added only when it moves more than 1.0 on
     * some axis from the last kept point, so (0,0),(0.5,0),(5,0) keeps two points. When closed, a
     * last point within 1.0 of the first is dropped, since closePath returns there.
     */
    protected Shape2 createShape(final double[] xs, final double[] ys, int length, final boolean closed) {
        final PathBuilder generalPath = new PathBuilder(0);
        if (length > 0) {
            generalPath.moveTo((float)xs[0], (float)ys[0]);
            double lastX = xs[0];
            double lastY = ys[0];
            if (closed && Math.abs(xs[length - 1] - lastX) < 1.0 && Math.abs(ys[length - 1] - lastY) < 1.0) {
                --length;
            }
            for (int i = 1; i < length; ++i) {
                if (Math.abs(xs[i] - lastX) > 1.0 || Math.abs(ys[i] - lastY) > 1.0) {
                    generalPath.lineTo((float)xs[i], (float)ys[i]);
                    lastX = xs[i];
                    lastY = ys[i];
                }
            }
            if (closed) {
                generalPath.closePath();
            }
        }
        return generalPath;
    }

    /**
     * Same filtering with ints: a neighbour must differ by at least 2 on some axis, so
     * (0,0),(1,1),(3,0) keeps (0,0) and (3,0). For closed paths the last point is dropped only
     * when it equals the first exactly.
     */
    protected Shape2 createShape(final int[] xs, final int[] ys, int length, final boolean closed) {
        final PathBuilder generalPath = new PathBuilder(0);
        if (length > 0) {
            generalPath.moveTo(xs[0], ys[0]);
            int lastX = xs[0];
            int lastY = ys[0];
            if (closed && Math.abs(xs[length - 1] - lastX) < 1 && Math.abs(ys[length - 1] - lastY) < 1) {
                --length;
            }
            for (int i = 1; i < length; ++i) {
                if (Math.abs(xs[i] - lastX) > 1 || Math.abs(ys[i] - lastY) > 1) {
                    generalPath.lineTo(xs[i], ys[i]);
                    lastX = xs[i];
                    lastY = ys[i];
                }
            }
            if (closed) {
                generalPath.closePath();
            }
        }
        return generalPath;
    }

    /**
     * Returns true only when the path's winding rule is 0. Any exception ends the walk and returns
     * false, leaving records already written in the stream.
     */
    protected boolean writePath(final Shape2 shape) {
        boolean evenOdd = false;
        try {
            final ShapePathIterator pathIterator = shape.getPathIterator(null);
            final double[] coords = new double[6];
            double startX = 0.0;
            double startY = 0.0;
            // Segment types 0 to 4 map to move, line, quad, cubic and close; coords holds up to
            // three points, and only the start point of the latest move is tracked.
            while (!pathIterator.isDone()) {
                switch (pathIterator.currentSegment(coords)) {
                    case 0: {
                        this.move(coords[0], coords[1]);
                        startX = coords[0];
                        startY = coords[1];
                        break;
                    }
                    case 1: {
                        this.line(coords[0], coords[1]);
                        break;
                    }
                    case 2: {
                        this.quad(coords[0], coords[1], coords[2], coords[3]);
                        break;
                    }
                    case 3: {
                        this.cubic(coords[0], coords[1], coords[2], coords[3], coords[4], coords[5]);
                        break;
                    }
                    case 4: {
                        this.closePath(startX, startY);
                        break;
                    }
                }
                pathIterator.next();
            }
            // The last run of buffered points is emitted only here, once the iterator is done.
            this.flush();
            evenOdd = (pathIterator.getWindingRule() == 0);
        } catch (Exception ex) {}
        return evenOdd;
    }
}
