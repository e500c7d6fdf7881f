package emo.image.plugin.wmf;

import unnamed.ArcShape;
import unnamed.Graphics2D;
import unnamed.RenderingHints;

/**
 * ARC (type 0, outline only), CHORD (1) and PIE (2): the part of the ellipse in the box
 * (left, top, right, bottom) running counter-clockwise from the ray to the start point to the ray
 * to the end point.
 */
public class ArcRecord extends Record {

    private final int type;
    private final int yEnd;
    private final int xEnd;
    private final int yStart;
    private final int xStart;
    private final int bottom;
    private final int right;
    private final int top;
    private final int left;

    public ArcRecord(int type, int yEnd, int xEnd, int yStart, int xStart, int bottom, int right, int top,
            int left) {
        this.type = type;
        this.yEnd = yEnd;
        this.xEnd = xEnd;
        this.yStart = yStart;
        this.xStart = xStart;
        this.bottom = bottom;
        this.right = right;
        this.top = top;
        this.left = left;
    }

    @Override
    public void paint(Graphics2D g, DCEnvironment env) {
        double l = env.adjustX_(left);
        double t = env.adjustY_(top);
        double r = env.adjustX_(right);
        double b = env.adjustY_(bottom);
        double x = Math.min(l, r);
        double y = Math.min(t, b);
        double w = Math.abs(r - l);
        double h = Math.abs(b - t);
        double cx = x + w / 2;
        double cy = y + h / 2;
        double start = angle(env.adjustX_(xStart) - cx, env.adjustY_(yStart) - cy, w, h);
        double end = angle(env.adjustX_(xEnd) - cx, env.adjustY_(yEnd) - cy, w, h);
        double extent = end - start;
        if (extent <= 0) {
            extent += 360;
        }
        ArcShape arc = new ArcShape.ArcShapeImpl(x, y, w, h, start, extent, type);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        if (type != ArcShape.OPEN && canFill(env)) {
            fillShape(arc, g, env);
        }
        if (canDraw(env)) {
            drawShape(arc, g, env);
        }
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
    }

    /** Degrees counter-clockwise on screen of the ray (dx, dy), with the ellipse made round. */
    private static double angle(double dx, double dy, double w, double h) {
        double a = Math.toDegrees(Math.atan2(-dy / (h == 0 ? 1 : h), dx / (w == 0 ? 1 : w)));
        return a < 0 ? a + 360 : a;
    }
}
