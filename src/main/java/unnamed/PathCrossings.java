package unnamed;

/**
 * Insideness tests shared by the path shapes: curves are cut into straight edges, then a point is
 * inside when the edges crossing a ray from it to the right wind around it (non-zero) or cross
 * it an odd number of times (even-odd).
 */
final class PathCrossings {

    private static final int CURVE_STEPS = 16;

    private PathCrossings() {
    }

    static double[] edges(ShapePathIterator pi) {
        double[] out = new double[64];
        int n = 0;
        double[] c = new double[6];
        double mx = 0;
        double my = 0;
        double cx = 0;
        double cy = 0;
        boolean open = false;
        while (!pi.isDone()) {
            int type = pi.currentSegment(c);
            double[] seg = null;
            switch (type) {
                case ShapePathIterator.SEG_MOVETO:
                    if (open && (cx != mx || cy != my)) {
                        seg = new double[] {cx, cy, mx, my};
                    }
                    mx = cx = c[0];
                    my = cy = c[1];
                    open = true;
                    break;
                case ShapePathIterator.SEG_LINETO:
                    seg = new double[] {cx, cy, c[0], c[1]};
                    cx = c[0];
                    cy = c[1];
                    break;
                case ShapePathIterator.SEG_QUADTO:
                case ShapePathIterator.SEG_CUBICTO: {
                    seg = new double[CURVE_STEPS * 4];
                    double px = cx;
                    double py = cy;
                    for (int i = 1; i <= CURVE_STEPS; i++) {
                        double t = (double) i / CURVE_STEPS;
                        double u = 1 - t;
                        double x;
                        double y;
                        if (type == ShapePathIterator.SEG_QUADTO) {
                            x = u * u * cx + 2 * u * t * c[0] + t * t * c[2];
                            y = u * u * cy + 2 * u * t * c[1] + t * t * c[3];
                        } else {
                            x = u * u * u * cx + 3 * u * u * t * c[0] + 3 * u * t * t * c[2] + t * t * t * c[4];
                            y = u * u * u * cy + 3 * u * u * t * c[1] + 3 * u * t * t * c[3] + t * t * t * c[5];
                        }
                        int k = (i - 1) * 4;
                        seg[k] = px;
                        seg[k + 1] = py;
                        seg[k + 2] = x;
                        seg[k + 3] = y;
                        px = x;
                        py = y;
                    }
                    cx = px;
                    cy = py;
                    break;
                }
                case ShapePathIterator.SEG_CLOSE:
                    if (cx != mx || cy != my) {
                        seg = new double[] {cx, cy, mx, my};
                    }
                    cx = mx;
                    cy = my;
                    break;
                default:
                    break;
            }
            if (seg != null) {
                if (n + seg.length > out.length) {
                    out = java.util.Arrays.copyOf(out, Math.max(out.length * 2, n + seg.length));
                }
                System.arraycopy(seg, 0, out, n, seg.length);
                n += seg.length;
            }
            pi.next();
        }
        if (open && (cx != mx || cy != my)) {
            if (n + 4 > out.length) {
                out = java.util.Arrays.copyOf(out, n + 4);
            }
            out[n++] = cx;
            out[n++] = cy;
            out[n++] = mx;
            out[n++] = my;
        }
        return java.util.Arrays.copyOf(out, n);
    }

    static boolean inside(double[] e, int rule, double x, double y) {
        int winding = 0;
        for (int i = 0; i < e.length; i += 4) {
            double x1 = e[i];
            double y1 = e[i + 1];
            double x2 = e[i + 2];
            double y2 = e[i + 3];
            if (y1 == y2) {
                continue;
            }
            // half-open in y so a vertex on the ray counts once
            boolean up = y1 < y2;
            double lo = up ? y1 : y2;
            double hi = up ? y2 : y1;
            if (y < lo || y >= hi) {
                continue;
            }
            double xi = x1 + (y - y1) * (x2 - x1) / (y2 - y1);
            if (xi > x) {
                winding += up ? 1 : -1;
            }
        }
        return rule == ShapePathIterator.WIND_EVEN_ODD ? (winding & 1) != 0 : winding != 0;
    }

    private static boolean segmentCrossesRect(double x1, double y1, double x2, double y2,
            double rx, double ry, double rw, double rh) {
        // clipped in double: a float rectangle would round the inset of containsRect away
        double[] p = {x1 - x2, x2 - x1, y1 - y2, y2 - y1};
        double[] q = {x1 - rx, rx + rw - x1, y1 - ry, ry + rh - y1};
        double t0 = 0;
        double t1 = 1;
        for (int i = 0; i < 4; i++) {
            if (p[i] == 0) {
                if (q[i] < 0) {
                    return false;
                }
            } else if (p[i] < 0) {
                t0 = Math.max(t0, q[i] / p[i]);
            } else {
                t1 = Math.min(t1, q[i] / p[i]);
            }
        }
        return t0 <= t1;
    }

    static boolean intersectsRect(double[] e, int rule, double x, double y, double w, double h) {
        if (w <= 0 || h <= 0) {
            return false;
        }
        for (int i = 0; i < e.length; i += 4) {
            if (segmentCrossesRect(e[i], e[i + 1], e[i + 2], e[i + 3], x, y, w, h)) {
                return true;
            }
        }
        // no edge touches the rectangle: it is either wholly inside or wholly outside
        return inside(e, rule, x + w / 2, y + h / 2);
    }

    static boolean containsRect(double[] e, int rule, double x, double y, double w, double h) {
        if (w <= 0 || h <= 0) {
            return false;
        }
        double ix = x + Math.min(w, h) * 1e-9;
        double iy = y + Math.min(w, h) * 1e-9;
        double iw = w - 2 * (ix - x);
        double ih = h - 2 * (iy - y);
        if (!inside(e, rule, ix, iy) || !inside(e, rule, ix + iw, iy) || !inside(e, rule, ix, iy + ih)
                || !inside(e, rule, ix + iw, iy + ih)) {
            return false;
        }
        // an edge passing through the interior cuts a piece out
        for (int i = 0; i < e.length; i += 4) {
            if (segmentCrossesRect(e[i], e[i + 1], e[i + 2], e[i + 3], ix, iy, iw, ih)) {
                return false;
            }
        }
        return true;
    }
}
