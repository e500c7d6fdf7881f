package unnamed;

import android.graphics.Path;

/** Conversions between the shape outlines and android.graphics.Path. */
public final class AndroidPaths {

    private AndroidPaths() {
    }

    public static Path toPath(Shape2 s) {
        Path path = new Path();
        ShapePathIterator pi = s.getPathIterator(null);
        path.setFillType(pi.getWindingRule() == ShapePathIterator.WIND_EVEN_ODD
                ? Path.FillType.EVEN_ODD : Path.FillType.WINDING);
        float[] c = new float[6];
        while (!pi.isDone()) {
            switch (pi.currentSegment(c)) {
                case ShapePathIterator.SEG_MOVETO:
                    path.moveTo(c[0], c[1]);
                    break;
                case ShapePathIterator.SEG_LINETO:
                    path.lineTo(c[0], c[1]);
                    break;
                case ShapePathIterator.SEG_QUADTO:
                    path.quadTo(c[0], c[1], c[2], c[3]);
                    break;
                case ShapePathIterator.SEG_CUBICTO:
                    path.cubicTo(c[0], c[1], c[2], c[3], c[4], c[5]);
                    break;
                case ShapePathIterator.SEG_CLOSE:
                    path.close();
                    break;
                default:
                    break;
            }
            pi.next();
        }
        return path;
    }

    /** The path as polylines (curves flattened to within a tenth of a unit). */
    public static PathBuilder fromPath(Path path) {
        PathBuilder out = new PathBuilder(path.getFillType() == Path.FillType.EVEN_ODD
                ? ShapePathIterator.WIND_EVEN_ODD : ShapePathIterator.WIND_NON_ZERO);
        float[] pts = path.approximate(0.1f);
        // triples of (fraction, x, y); a repeated fraction starts a new contour
        float lastFraction = -1f;
        for (int i = 0; i + 2 < pts.length; i += 3) {
            if (pts[i] == lastFraction || i == 0) {
                out.moveTo(pts[i + 1], pts[i + 2]);
            } else {
                out.lineTo(pts[i + 1], pts[i + 2]);
            }
            lastFraction = pts[i];
        }
        return out;
    }
}
