package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Walks another path iterator with its curves replaced by straight segments that stay within
 * flatness of the curve.
 */
public class FlatteningIterator implements ShapePathIterator {

    private static final int MAX_DEPTH = 10;

    private final ShapePathIterator src;
    private final double flatness;
    private final List<double[]> pending = new ArrayList<>();
    private double curX;
    private double curY;
    private int type;
    private final double[] hold = new double[6];
    private boolean done;

    public FlatteningIterator(ShapePathIterator src, double flatness) {
        if (flatness < 0.0) {
            throw new IllegalArgumentException("flatness must be >= 0");
        }
        this.src = src;
        this.flatness = flatness;
        load();
    }

    @Override
    public int getWindingRule() {
        return src.getWindingRule();
    }

    @Override
    public boolean isDone() {
        return done;
    }

    private void load() {
        if (!pending.isEmpty()) {
            return;
        }
        if (src.isDone()) {
            done = true;
            return;
        }
        type = src.currentSegment(hold);
        switch (type) {
            case SEG_MOVETO:
            case SEG_LINETO:
                curX = hold[0];
                curY = hold[1];
                break;
            case SEG_QUADTO:
                // a quad is the cubic with control points two thirds of the way to its control
                split(curX, curY, curX + 2.0 / 3 * (hold[0] - curX), curY + 2.0 / 3 * (hold[1] - curY),
                        hold[2] + 2.0 / 3 * (hold[0] - hold[2]), hold[3] + 2.0 / 3 * (hold[1] - hold[3]),
                        hold[2], hold[3], 0);
                type = SEG_LINETO;
                curX = hold[2];
                curY = hold[3];
                break;
            case SEG_CUBICTO:
                split(curX, curY, hold[0], hold[1], hold[2], hold[3], hold[4], hold[5], 0);
                type = SEG_LINETO;
                curX = hold[4];
                curY = hold[5];
                break;
            default:
                break;
        }
        src.next();
    }

    private void split(double x0, double y0, double x1, double y1, double x2, double y2, double x3, double y3,
            int depth) {
        double d1 = LineShape.ptSegDistSq(x0, y0, x3, y3, x1, y1);
        double d2 = LineShape.ptSegDistSq(x0, y0, x3, y3, x2, y2);
        if (depth >= MAX_DEPTH || Math.max(d1, d2) <= flatness * flatness) {
            pending.add(new double[] {x3, y3});
            return;
        }
        double ax = (x0 + x1) / 2;
        double ay = (y0 + y1) / 2;
        double bx = (x1 + x2) / 2;
        double by = (y1 + y2) / 2;
        double cx = (x2 + x3) / 2;
        double cy = (y2 + y3) / 2;
        double abx = (ax + bx) / 2;
        double aby = (ay + by) / 2;
        double bcx = (bx + cx) / 2;
        double bcy = (by + cy) / 2;
        double mx = (abx + bcx) / 2;
        double my = (aby + bcy) / 2;
        split(x0, y0, ax, ay, abx, aby, mx, my, depth + 1);
        split(mx, my, bcx, bcy, cx, cy, x3, y3, depth + 1);
    }

    @Override
    public void next() {
        if (!pending.isEmpty()) {
            pending.remove(0);
        }
        if (pending.isEmpty()) {
            load();
        }
    }

    @Override
    public int currentSegment(double[] coords) {
        if (!pending.isEmpty()) {
            coords[0] = pending.get(0)[0];
            coords[1] = pending.get(0)[1];
            return SEG_LINETO;
        }
        if (type != SEG_CLOSE) {
            coords[0] = hold[0];
            coords[1] = hold[1];
        }
        return type;
    }

    @Override
    public int currentSegment(float[] coords) {
        double[] c = new double[2];
        int t = currentSegment(c);
        coords[0] = (float) c[0];
        coords[1] = (float) c[1];
        return t;
    }
}
