package unnamed;

import com.android.java.awt.Rectangle;
import com.android.java.awt.geom.AffineTransform;
import com.android.java.awt.geom.IllegalPathStateException;

import java.util.Arrays;

/**
 * A path built from moveTo, lineTo, quadTo, curveTo and closePath segments, in float
 * coordinates, with an even-odd (0) or non-zero (1) winding rule deciding what is inside.
 */
public class PathBuilder implements Shape2, Cloneable {

    private static final int[] COORDS_PER_SEGMENT = {2, 2, 4, 6, 0};

    private byte[] types;
    private float[] coords;
    private int numTypes;
    private int numCoords;
    private int windingRule;

    public PathBuilder() {
        this(ShapePathIterator.WIND_NON_ZERO, 20);
    }

    public PathBuilder(int rule) {
        this(rule, 20);
    }

    public PathBuilder(int rule, int initialCapacity) {
        setWindingRule(rule);
        types = new byte[Math.max(initialCapacity, 1)];
        coords = new float[Math.max(initialCapacity, 1) * 2];
    }

    /** A path over the given segment types and coordinates (the arrays are taken as they are). */
    public PathBuilder(int rule, byte[] pointTypes, int numTypes, float[] pointCoords, int numCoords) {
        setWindingRule(rule);
        this.types = pointTypes;
        this.numTypes = numTypes;
        this.coords = pointCoords;
        this.numCoords = numCoords;
    }

    public PathBuilder(Shape2 s) {
        this(s, null);
    }

    public PathBuilder(Shape2 s, AffineTransform at) {
        this(ShapePathIterator.WIND_NON_ZERO, 20);
        ShapePathIterator pi = s.getPathIterator(at);
        setWindingRule(pi.getWindingRule());
        append(pi, false);
    }

    private void needRoom(boolean needMove, int newCoords) {
        if (needMove && numTypes == 0) {
            throw new IllegalPathStateException("missing initial moveto in path definition");
        }
        if (numTypes >= types.length) {
            types = Arrays.copyOf(types, types.length * 2 + 1);
        }
        if (numCoords + newCoords > coords.length) {
            coords = Arrays.copyOf(coords, Math.max(coords.length * 2, numCoords + newCoords));
        }
    }

    public synchronized void moveTo(double x, double y) {
        moveTo((float) x, (float) y);
    }

    public synchronized void moveTo(float x, float y) {
        if (numTypes > 0 && types[numTypes - 1] == ShapePathIterator.SEG_MOVETO) {
            coords[numCoords - 2] = x;
            coords[numCoords - 1] = y;
        } else {
            needRoom(false, 2);
            types[numTypes++] = ShapePathIterator.SEG_MOVETO;
            coords[numCoords++] = x;
            coords[numCoords++] = y;
        }
    }

    public synchronized void lineTo(double x, double y) {
        lineTo((float) x, (float) y);
    }

    public synchronized void lineTo(float x, float y) {
        needRoom(true, 2);
        types[numTypes++] = ShapePathIterator.SEG_LINETO;
        coords[numCoords++] = x;
        coords[numCoords++] = y;
    }

    public synchronized void quadTo(double x1, double y1, double x2, double y2) {
        quadTo((float) x1, (float) y1, (float) x2, (float) y2);
    }

    public synchronized void quadTo(float x1, float y1, float x2, float y2) {
        needRoom(true, 4);
        types[numTypes++] = ShapePathIterator.SEG_QUADTO;
        coords[numCoords++] = x1;
        coords[numCoords++] = y1;
        coords[numCoords++] = x2;
        coords[numCoords++] = y2;
    }

    public synchronized void curveTo(double x1, double y1, double x2, double y2, double x3, double y3) {
        curveTo((float) x1, (float) y1, (float) x2, (float) y2, (float) x3, (float) y3);
    }

    public synchronized void curveTo(float x1, float y1, float x2, float y2, float x3, float y3) {
        needRoom(true, 6);
        types[numTypes++] = ShapePathIterator.SEG_CUBICTO;
        coords[numCoords++] = x1;
        coords[numCoords++] = y1;
        coords[numCoords++] = x2;
        coords[numCoords++] = y2;
        coords[numCoords++] = x3;
        coords[numCoords++] = y3;
    }

    public synchronized void closePath() {
        if (numTypes == 0 || types[numTypes - 1] != ShapePathIterator.SEG_CLOSE) {
            needRoom(true, 0);
            types[numTypes++] = ShapePathIterator.SEG_CLOSE;
        }
    }

    /** The same as {@link #closePath()}. */
    public void close() {
        closePath();
    }

    public void append(Shape2 s, boolean connect) {
        append(s.getPathIterator(null), connect);
    }

    /** Adds the segments of pi; with connect, a leading moveTo becomes a lineTo. */
    public void append(ShapePathIterator pi, boolean connect) {
        float[] c = new float[6];
        while (!pi.isDone()) {
            switch (pi.currentSegment(c)) {
                case ShapePathIterator.SEG_MOVETO:
                    if (!connect || numTypes < 1 || numCoords < 1) {
                        moveTo(c[0], c[1]);
                        break;
                    }
                    if (types[numTypes - 1] != ShapePathIterator.SEG_CLOSE
                            && coords[numCoords - 2] == c[0] && coords[numCoords - 1] == c[1]) {
                        break;
                    }
                    lineTo(c[0], c[1]);
                    break;
                case ShapePathIterator.SEG_LINETO:
                    lineTo(c[0], c[1]);
                    break;
                case ShapePathIterator.SEG_QUADTO:
                    quadTo(c[0], c[1], c[2], c[3]);
                    break;
                case ShapePathIterator.SEG_CUBICTO:
                    curveTo(c[0], c[1], c[2], c[3], c[4], c[5]);
                    break;
                case ShapePathIterator.SEG_CLOSE:
                    closePath();
                    break;
                default:
                    break;
            }
            pi.next();
            connect = false;
        }
    }

    public int getWindingRule() {
        return windingRule;
    }

    public void setWindingRule(int rule) {
        if (rule != ShapePathIterator.WIND_EVEN_ODD && rule != ShapePathIterator.WIND_NON_ZERO) {
            throw new IllegalArgumentException("winding rule must be WIND_EVEN_ODD or WIND_NON_ZERO");
        }
        windingRule = rule;
    }

    /** The last point of the path, or the start of the closed subpath; null for an empty path. */
    public synchronized Point2D getCurrentPoint() {
        if (numTypes < 1 || numCoords < 1) {
            return null;
        }
        if (types[numTypes - 1] == ShapePathIterator.SEG_CLOSE) {
            for (int i = numTypes - 2, c = numCoords; i > 0; i--) {
                c -= COORDS_PER_SEGMENT[types[i]];
                if (types[i] == ShapePathIterator.SEG_MOVETO) {
                    return new Point2D.Float(coords[c], coords[c + 1]);
                }
            }
            return new Point2D.Float(coords[0], coords[1]);
        }
        return new Point2D.Float(coords[numCoords - 2], coords[numCoords - 1]);
    }

    public synchronized void reset() {
        numTypes = numCoords = 0;
    }

    public int size() {
        return numTypes;
    }

    public void transform(AffineTransform at) {
        at.transform(coords, 0, coords, 0, numCoords / 2);
    }

    public synchronized Shape2 createTransformedShape(AffineTransform at) {
        PathBuilder p = (PathBuilder) clone();
        if (at != null) {
            p.transform(at);
        }
        return p;
    }

    @Override
    public Rectangle getBounds() {
        return getBounds2D().getBounds();
    }

    /** The box of all points, control points included. */
    @Override
    public synchronized Bounds getBounds2D() {
        if (numCoords == 0) {
            return new Bounds.FloatBounds();
        }
        float x1 = coords[0];
        float y1 = coords[1];
        float x2 = x1;
        float y2 = y1;
        for (int i = 2; i < numCoords; i += 2) {
            x1 = Math.min(x1, coords[i]);
            x2 = Math.max(x2, coords[i]);
            y1 = Math.min(y1, coords[i + 1]);
            y2 = Math.max(y2, coords[i + 1]);
        }
        return new Bounds.FloatBounds(x1, y1, x2 - x1, y2 - y1);
    }

    /** The path as straight edges: {x1, y1, x2, y2} per edge, every subpath closed. */
    double[] edges() {
        return PathCrossings.edges(getPathIterator(null));
    }

    @Override
    public boolean contains(double x, double y) {
        return PathCrossings.inside(edges(), windingRule, x, y);
    }

    @Override
    public boolean contains(Point2D p) {
        return contains(p.getX(), p.getY());
    }

    @Override
    public boolean contains(double x, double y, double w, double h) {
        return PathCrossings.containsRect(edges(), windingRule, x, y, w, h);
    }

    @Override
    public boolean contains(Bounds r) {
        return contains(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }

    @Override
    public boolean intersects(double x, double y, double w, double h) {
        return PathCrossings.intersectsRect(edges(), windingRule, x, y, w, h);
    }

    @Override
    public boolean intersects(Bounds r) {
        return intersects(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }

    @Override
    public ShapePathIterator getPathIterator(AffineTransform at) {
        return new Iter(this, at);
    }

    @Override
    public ShapePathIterator getPathIterator(AffineTransform at, double flatness) {
        return getPathIterator(at);
    }

    @Override
    public Object clone() {
        try {
            PathBuilder p = (PathBuilder) super.clone();
            p.types = Arrays.copyOf(types, types.length);
            p.coords = Arrays.copyOf(coords, coords.length);
            return p;
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }

    private static final class Iter implements ShapePathIterator {
        private final PathBuilder path;
        private final AffineTransform at;
        private int typeIdx;
        private int pointIdx;

        Iter(PathBuilder path, AffineTransform at) {
            this.path = path;
            this.at = at;
        }

        @Override
        public int getWindingRule() {
            return path.windingRule;
        }

        @Override
        public boolean isDone() {
            return typeIdx >= path.numTypes;
        }

        @Override
        public void next() {
            pointIdx += COORDS_PER_SEGMENT[path.types[typeIdx++]];
        }

        @Override
        public int currentSegment(float[] c) {
            int type = path.types[typeIdx];
            int n = COORDS_PER_SEGMENT[type];
            if (n > 0) {
                if (at != null) {
                    at.transform(path.coords, pointIdx, c, 0, n / 2);
                } else {
                    System.arraycopy(path.coords, pointIdx, c, 0, n);
                }
            }
            return type;
        }

        @Override
        public int currentSegment(double[] c) {
            int type = path.types[typeIdx];
            int n = COORDS_PER_SEGMENT[type];
            if (n > 0) {
                if (at != null) {
                    at.transform(path.coords, pointIdx, c, 0, n / 2);
                } else {
                    for (int i = 0; i < n; i++) {
                        c[i] = path.coords[pointIdx + i];
                    }
                }
            }
            return type;
        }
    }
}
