/*
 * Geometry helpers for shapes. flattenToSegments flattens a Shape2 into parallel coordinate and
 * segment-type arrays, and buildPathFromSegments rebuilds a closed path from such arrays. Other
 * methods convert a Shape2 to an Android Path, rotate shapes and points about a pivot, and stroke
 * outlines into fillable areas. smoothPoints walks a flat x,y array; for each vertex it finds the
 * neighbours with findDistinctIndex, then pushes the vertex along its corner bisector through
 * computeArcPoint, cornerAngle and angleBetween. Segment codes follow the mapping toAndroidPath
 * uses (0 move, 1 line, 2 quadratic, 3 cubic, 4 close), and the remaining methods combine
 * EditHelper, ShadowAttr and ShadowEffects checks on a ShapeObject.
 */
package app.text.warp;

import android.graphics.Path;

import com.android.java.awt.geom.AffineTransform;

import emo.i.effects.ShadowAttr;
import emo.i.effects.ShadowEffects;
import emo.shape.ArcShape;
import emo.draw.shape.RotatableGroup;
import emo.draw.shape.ShapeObject;
import emo.sheet.SheetData2;

import java.util.ArrayList;
import java.util.Vector;

import unnamed.PathBuilder;
import unnamed.Point2D;
import unnamed.Shape2;
import unnamed.ShapePathIterator;
import unnamed.StrokeStyle;

/**
 * Path helpers: offset and smoothed control points, path/shape conversions,
 * affine rotation, capability checks.
 */
public class PathUtils {

    /** Angle (radians) formed at the corner of (x1,y1)-(x0,y0)-(x2,y2), at least 5 degrees. */
    private static double cornerAngle(float x0, float y0, float x1, float y1,
                                      float x2, float y2, double offset) {
        // Both directions are measured from the corner vertex (x0,y0) by angleBetween, whose
        // results lie in (0, 2π] for non-zero deltas, so their difference can exceed π and is
        // folded back below.
        double angle1 = angleBetween(x0, y0, x2, y2, offset);
        double angle2 = angleBetween(x0, y0, x1, y1, offset);
        double angle = Math.abs(angle1 - angle2);
        // Example: directions 0.1 and 6.0 rad differ by 5.9, which becomes 2π − 5.9 ≈ 0.38 rad,
        // the smaller angle between the two rays.
        if (angle > Math.PI) {
            angle = 2 * Math.PI - angle;
        }
        // The π/36 floor keeps sin(angle/2) in computeArcPoint away from zero; at the floor the
        // offset distance is multiplied by 1/sin(2.5°) ≈ 22.9 instead of growing without bound.
        if (angle <= Math.PI / 36) {
            angle = Math.PI / 36;
        }
        return angle;
    }

    /** Direction angle (radians) from (x0,y0) to (x1,y1); the last parameter is unused. */
    private static double angleBetween(float x0, float y0, float x1, float y1, double offset) {
        double deltax = x1 - x0;
        double deltay = y1 - y0;
        // When deltax is 0 the quotient is ±infinity and atan gives ±π/2 for vertical directions;
        // only 0/0 yields NaN.
        double angle = Math.atan(deltay / deltax);
        if (Double.isNaN(angle)) {  // both deltas are 0
            angle = Math.PI / 2;
        }
        // atan alone covers only (−π/2, π/2), so adding π moves left-pointing directions into
        // (π/2, 3π/2).
        if (deltax < 0) {
            angle += Math.PI;
        }
        // Rightward directions with deltay <= 0 get 2π added, so (1,0) gives 2π rather than 0. The
        // 0/0 case also passes this test and ends as 5π/2.
        if ((deltax >= 0) & (deltay <= 0)) {
            angle += 2 * Math.PI;
        }
        return angle;
    }

    /** Find the next/previous point in a flat polyline differing from index i. */
    private static int findDistinctIndex(float[] points, int i, boolean forward) {
        // Points whose x and y both lie within 0.01 of the start count as the same point, so
        // repeated or near-repeated vertices are skipped.
        final double THRESHOLD = 0.01;
        int len = points.length;
        // i must be an even index into an array of x,y pairs; any index returned is also the even
        // x position of a pair.
        float initialX = points[i];
        float initialY = points[i + 1];
        int index = -1;
        if (forward) {
            for (int j = i + 2; j < len; j += 2) {
                if (!(Math.abs(points[j] - initialX) < THRESHOLD)
                        || !(Math.abs(points[j + 1] - initialY) < THRESHOLD)) {
                    index = j;
                    break;
                }
            }
            // The polyline is treated as closed: with nothing distinct after i, the search wraps
            // to index 0 and stops before i.
            if (index == -1) {
                for (int j = 0; j < i; j += 2) {
                    if (!(Math.abs(points[j] - initialX) < THRESHOLD)
                            || !(Math.abs(points[j + 1] - initialY) < THRESHOLD)) {
                        index = j;
                        break;
                    }
                }
            }
        } else {
            for (int j = i - 2; j >= 0; j -= 2) {
                if (!(Math.abs(points[j] - initialX) < THRESHOLD)
                        || !(Math.abs(points[j + 1] - initialY) < THRESHOLD)) {
                    index = j;
                    break;
                }
            }
            if (index == -1) {
                // Backward wrap searches from the last pair down to just after i; -1 is returned
                // only when every pair matches the one at i.
                for (int j = len - 2; j > i; j -= 2) {
                    if (!(Math.abs(points[j] - initialX) < THRESHOLD)
                            || !(Math.abs(points[j + 1] - initialY) < THRESHOLD)) {
                        index = j;
                        break;
                    }
                }
            }
        }
        return index;
    }

    /** Rotate a shape about (x, y) by angle radians. */
    public static Shape2 rotateShape(double x, double y, double angle, Shape2 shape) {
        // A zero angle returns the input shape itself; otherwise the transformed shape from the
        // transform is returned.
        if (angle != 0) {
            AffineTransform transform = GeometryUtil.getTransform();
            // setToRotation replaces whatever the transform held before with a pure rotation about
            // (x, y).
            transform.setToRotation(angle, x, y);
            shape = transform.createTransformedShape(shape);
        }
        return shape;
    }

    /** The area a stroke of the given width along the shape covers (a basic stroke: butt caps, miter joins). */
    public static Shape2 createStrokeShape(Shape2 shape, float width) {
        return new StrokeStyle(width).createStrokedShape(shape);
    }

    /** Stroke a shape's outline with the given width (at least 6) into a fillable shape. */
    public static Shape2 widenShape(Shape2 shape, double width) {
        // Widths under 6 are raised to 6, e.g. 2.5 strokes as 6, so the widened outline is never
        // thinner than 6 units.
        if (width < 6) {
            width = 6;
        }
        StrokeStyle s = new StrokeStyle((float) width);
        return s.createStrokedShape(shape);
    }

    /** Append a flat polyline (pts + typs) onto builder, then close it. */
    public static PathBuilder buildPathFromSegments(PathBuilder pathBuilder,
                                                    float[] pts, int[] typs) {
        // i steps through typs one entry per segment while j steps through pts by the coordinates
        // that segment uses (2, 4 or 6), so pts must hold exactly the coordinates
        // flattenToSegments writes for the same typs.
        for (int i = 0, j = 0; i < typs.length; ++i) {
            if (typs[i] == 0) {
                pathBuilder.moveTo(pts[j], pts[j + 1]);
                j += 2;
            } else if (typs[i] == 1) {
                pathBuilder.lineTo(pts[j], pts[j + 1]);
                j += 2;
            } else if (typs[i] == 2) {
                // Curve segments are not curved here: their control points become line vertices,
                // so a type-2 entry adds two straight lines ending at its end point.
                pathBuilder.lineTo(pts[j], pts[j + 1]);
                pathBuilder.lineTo(pts[j + 2], pts[j + 3]);
                j += 4;
            } else if (typs[i] == 3) {
                pathBuilder.lineTo(pts[j], pts[j + 1]);
                pathBuilder.lineTo(pts[j + 2], pts[j + 3]);
                pathBuilder.lineTo(pts[j + 4], pts[j + 5]);
                j += 6;
            }
        }
        // The path is closed in every case, even when typs is empty; codes other than 0 to 3 were
        // skipped without advancing j.
        pathBuilder.closePath();
        return pathBuilder;
    }

    /**
     * Rotate a point by shape's rotation angle; reversible (when `reversal` is
     * true, rotate by the negative angle to undo the original rotation).
     */
    public static Point2D rotatePoint(Point2D point, ShapeObject shapeObject,
                                      boolean reversal) {
        float angle = shapeObject.getRotationAngle();
        if (angle != 0f) {
            int m;
            // m flips the sign so that rotating with reversal false and then true about the same
            // pivot returns the original point.
            if (reversal) {
                m = -1;
            } else {
                m = 1;
            }
            Point2D orign = shapeObject.getGeometry()
                    .getCenter();
            // getRotationAngle is in degrees and is multiplied by π/180 here, e.g. 90 becomes
            // about 1.5708 rad.
            angle = (float) (angle * 0.017453292519943295);
            AffineTransform affineTransform = GeometryUtil.getTransform();
            // For type 20 whose geometry keeps no centre of its own, the pivot is the centre
            // shifted by the cell target's location (as ShapeObject.rotateClip turns it).
            if ((shapeObject.getShapeType() == 20)
                    && !shapeObject.getGeometry().isCenterOverridden()) {
                Point2D pc = ((ShapeObject) shapeObject.getCellTargetShape())
                        .computeCorner(1, 1, null);
                affineTransform.setToRotation(m * angle, orign.getX() + pc.getX(), orign.getY()
                        + pc.getY());
            } else {
                affineTransform.setToRotation(m * angle, orign.getX(), orign.getY());
            }
            // The result is written into point itself and returned, so the caller's object is
            // changed in place.
            point = affineTransform.transform(point, point);
        }
        return point;
    }

    /** A shape's flattened path vertices, in order, as unique points (or null). */
    public static Vector<Point2D.Point2> extractPoints(Shape2 shape) {
        if (shape == null) {
            return null;
        }
        Vector<Point2D.Point2> points = new Vector<Point2D.Point2>();
        Point2D.Point2 p = null;
        // The 0.1 flatness tolerance turns curves into line pieces, so only move, line and close
        // segments come back.
        ShapePathIterator itr = shape.getPathIterator(null, 0.1f);
        float[] pts = new float[6];
        Point2D.Point2 point;
        while (!itr.isDone()) {
            // For a close segment the iterator writes no coordinates, so pts[0..1] still hold the
            // previous segment's point and that point is tested again.
            int type = itr.currentSegment(pts);
            // move-to, line-to and close segments
            if ((type == 0)
                    || (type == 1)
                    || (type == 4)) {
                if (p == null) {
                    p = new Point2D.Point2();
                }
                // Each vertex gets its own clone, because one reused instance stored twice would
                // be changed by later setLocation calls.
                point = (Point2D.Point2) p.clone();
                point.setLocation(pts[0], pts[1]);
                // Vector.contains drops repeats, so a vertex visited again, such as the start
                // reached by closing, keeps only its first position.
                if (!points.contains(point)) {
                    points.add(point);
                }
            }
            itr.next();
        }
        return points;
    }

    /** Whether the shape passes EditHelper's check for flag and its shadow is on (-445). */
    public static boolean canApply(ShapeObject shapeObject, int flag) {
        return EditHelper.isAllowed(shapeObject,flag) &&
                ShadowAttr.isShadowVisible(
                        shapeObject.getDocument2(),shapeObject.getTypeCodeE(),shapeObject.getShadowIndex());
    }

    /**
     * Moves (x,y) along the bisector of its corner with the two neighbour points by distance
     * divided by sin(half the corner angle). The side is chosen from whether the first candidate
     * lies inside shape and from rightOpen, and the result is written into and returned in
     * tmpPoint.
     */
    private static float[] computeArcPoint(float x, float y, float hookpointx,
                                           float hookpointy, float hookpointx2, float hookpointy2,
                                           float[] tmpPoint, double distance, boolean rightOpen, Shape2 shape) {
        // A zero distance copies the vertex unchanged and skips the containment test.
        if (distance == 0) {
            tmpPoint[0] = x;
            tmpPoint[1] = y;
        } else {
            // A point on the bisector at d / sin(θ/2) lies at distance d from both edge lines,
            // e.g. a 90° corner turns 10 into 10 / sin(45°) ≈ 14.14.
            distance = distance / (Math.sin(cornerAngle(x, y, hookpointx, hookpointy,
                    hookpointx2, hookpointy2, 0) / 2));
            //找出两个与原始控制点的角度
            double angle1 = angleBetween(x, y, hookpointx, hookpointy, 0);
            double angle2 = angleBetween(x, y, hookpointx2, hookpointy2, 0);
            // The average of the two directions lies on the bisector, or on its opposite ray when
            // the angles straddle the 2π wrap; the inside test below picks the side either way.
            double angle = (angle1 + angle2) / 2;
            tmpPoint[0] = (float) (x + distance * Math.cos(angle));
            tmpPoint[1] = (float) (y + distance * Math.sin(angle));
            boolean flag = shape.contains(tmpPoint[0], tmpPoint[1]);
            // Mirroring through (x,y) is used when the candidate is inside and rightOpen is false,
            // or outside and rightOpen is true; the mirrored point is not tested again.
            if (((flag) && (!rightOpen)) || ((!flag) && (rightOpen))) {
                tmpPoint[0] = (float) (x - distance * Math.cos(angle));
                tmpPoint[1] = (float) (y - distance * Math.sin(angle));
            }

        }
        return tmpPoint;
    }

    /**
     * Fills {@code pattern} with dash lengths for codes 1 to 4 and {@code pen}
     * with the related values; returns null for other codes.
     */
    public static float[] dashPattern(int code, float width, float intervalDistance, float[] pattern, ArrayList pen) {
        // Codes outside 1 to 4 return null and leave pen untouched.
        if ((code < 1) || (code > 4)) {
            pattern = null;
        } else {
            // pen is cleared so it ends with only this code's values; pattern needs room for 2
            // entries, or 3 for code 4.
            if (pen != null) {
                pen.clear();
            }
            // Code 1 has equal dash and gap of width/3; e.g. width 6 gives pattern 2,2 and, with a
            // negative intervalDistance, pen 2,-2.
            if (code == 1) {
                pattern[0] = width / 3;
                pattern[1] = pattern[0];
                if (!(intervalDistance < 0)) {
                    pen.add(intervalDistance / 3);
                    pen.add(-intervalDistance / 3);
                } else {
                    pen.add(pattern[0]);
                    pen.add(-pattern[0]);
                }
            } else if (code == 3) {
                // Code 3 has a gap three times the dash: width 10 gives 2,6, and with a negative
                // intervalDistance pen gets 4 and -(int)(3 + 0.5) = -3.
                pattern[0] = width / 5;
                pattern[1] = 3 * pattern[0];
                if (!(intervalDistance < 0)) {
                    pen.add(2 * intervalDistance / 5);
                    pen.add(-intervalDistance / 5);
                } else {
                    pen.add(pattern[0] * 2);
                    pen.add((int) (pattern[1] / 2 + 0.5) * -1.0f);
                }
            } else if (code == 2) {
                // Code 2 reverses the ratio: width 10 gives 6,2, and with a negative
                // intervalDistance pen gets (int)(3 + 0.5) = 3 and -4.
                pattern[1] = width / 5;
                pattern[0] = 3 * pattern[1];
                if (!(intervalDistance < 0)) {
                    pen.add(intervalDistance / 5);
                    pen.add(-2 * intervalDistance / 5);
                } else {
                    pen.add((float) (int) (pattern[0] / 2 + 0.5));
                    pen.add(-2 * pattern[1]);
                }
            } else {
                // Code 4 fills three entries, dash, double gap and dash (width 12 gives 2,4,2),
                // and pen gets a triple symmetric about 0, e.g. 5, 0, -5 for width 12.
                pattern[0] = width / 6;
                pattern[1] = pattern[0] * 2;
                pattern[2] = pattern[0];
                if (!(intervalDistance < 0)) {
                    pen.add(2.5f * intervalDistance / 6);
                    pen.add(0f);
                    pen.add(-2.5f * intervalDistance / 6);
                } else {
                    pen.add(2.5f * width / 6);
                    pen.add(0f);
                    pen.add(-2.5f * width / 6);
                }

            }
        }
        return pattern;
    }

    /** Copies p's segment points, rounded to 2 decimals, into pts and their segment types into typs. */
    public static float[] flattenToSegments(Shape2 p, float[] pts, ArrayList typs) {
        if (p == null) {
            return null;
        }
        // typs is cleared and refilled with one Integer per segment; close segments and other
        // types add nothing to either list.
        if (typs != null) {
            typs.clear();
        }
        ArrayList tmppts = new ArrayList();
        // No flatness tolerance is passed here, so curves keep their control points: a quadratic
        // adds 4 coordinates and a cubic 6.
        ShapePathIterator itr = p.getPathIterator(null);
        float[] temppt = new float[6];
        while (!itr.isDone()) {
            switch (itr.currentSegment(temppt)) {
                case 0:
                    tmppts.add(temppt[0]);
                    tmppts.add(temppt[1]);
                    typs.add(0);
                    break;
                case 1:
                    tmppts.add(temppt[0]);
                    tmppts.add(temppt[1]);
                    typs.add(1);
                    break;
                case 2:
                    tmppts.add(temppt[0]);
                    tmppts.add(temppt[1]);
                    tmppts.add(temppt[2]);
                    tmppts.add(temppt[3]);
                    typs.add(2);
                    break;
                case 3:
                    tmppts.add(temppt[0]);
                    tmppts.add(temppt[1]);
                    tmppts.add(temppt[2]);
                    tmppts.add(temppt[3]);
                    tmppts.add(temppt[4]);
                    tmppts.add(temppt[5]);
                    typs.add(3);
                    break;
                default:
                    break;
            }
            itr.next();
        }
        int len = tmppts.size();
        // pts is reused only when its length already equals the coordinate count; otherwise a new
        // array is made, so callers must use the return value.
        if ((pts == null) || (pts.length != len)) {
            pts = new float[len];
        }
        for (int i = 0; i < len; ++i) {
            // Rounding to hundredths, e.g. 3.14159 becomes round(314.159) / 100 = 3.14.
            pts[i] = Math.round(((Float) tmppts.get(i)).floatValue() * 100) / 100.0f;
        }
        return pts;
    }

    /**
     * The point at `distance` from (x, y) along the ellipse normal, away from
     * the ellipse center.
     */
    public static float[] computeOffsetPoint(ArcShape shapeObject, float x, float y,
                                             float distance, float[] cg) {
        float cx = shapeObject.getCenterX();

        float cy = shapeObject.getCenterY3();
        float a = shapeObject.getRadiusX();
        float b = shapeObject.getRadiusY();
        // Exact axis points are handled apart because the slope formula divides by (y − cy) and
        // then by k, which is 0 when x equals cx; each of these moves straight outward along its
        // axis.
        if ((y == cy) && (x < cx)) {
            cg[0] = x - distance;
            cg[1] = y;
        } else if ((y == cy) && (x > cx)) {
            cg[0] = x + distance;
            cg[1] = y;
        } else if ((x == cx) && (y < cy)) {
            cg[0] = x;
            cg[1] = y - distance;
        } else if ((x == cx) && (y > cy)) {
            cg[0] = x;
            cg[1] = y + distance;
        } else {
            // −b²(x − cx) / (a²(y − cy)) is the slope of the ellipse tangent at (x,y), and −1/k
            // then gives the normal's slope.
            float k = (-b * ((x - cx) * b)) / (a * ((y - cy) * a));
            k = -1 / k;
            // The unit normal has components sqrt(1/(k²+1)) and sqrt(k²/(k²+1)), with signs from
            // the quadrant of (x,y). Example: circle a = b = 10 at the origin, point (6,−8),
            // distance 5: k = −4/3, steps 3 and 4, result (9,−12), which is 15 from the center.
            if (y < cy) {
                if (x > cx) {
                    cg[0] = (float) (distance * Math.sqrt((1f / (k * k + 1)))) + x;
                } else {
                    cg[0] = x - (float) (distance * Math.sqrt((1f / (k * k + 1))));
                }
                cg[1] = y - (float) (distance * Math.sqrt(k * k / (k * k + 1)));
            } else {
                if (x < cx) {
                    cg[0] = x - (float) (distance * Math.sqrt((1f / (k * k + 1))));
                } else {
                    cg[0] = (float) (distance * Math.sqrt((1f / (k * k + 1)))) + x;
                }
                cg[1] = (float) (distance * Math.sqrt(k * k / (k * k + 1))) + y;
            }
        }
        return cg;
    }

    /**
     * For each point, the point on its corner's bisector at a distance derived
     * from `degree`; the side depends on the sign of `degree` and on whether
     * the candidate lies inside shape. Results are written into cg.
     */
    public static float[] smoothPoints(float[] pts, float[] cg, float[] cr, float degree, Shape2 shape) {
        int len = pts.length;
        // cg is reused only when its length equals pts.length; otherwise a fresh array is
        // returned.
        if ((cg == null) || (cg.length != len)) {
            cg = new float[len];
        }

        // cr is the scratch pair computeArcPoint writes into; it needs at least 2 entries and is
        // overwritten for each point.
        float[] tcg = cr;
        for (int i = 0; i < len; i += 2) {
            int preindex = findDistinctIndex(pts, i, false);//取不等的前一点
            int index = findDistinctIndex(pts, i, true);//取不等的后一点
            // When every point equals this one there are no neighbours, so the vertex is copied as
            // is.
            if ((preindex < 0) || (index < 0)) {
                cg[i] = pts[i];
                cg[i + 1] = pts[i + 1];
                continue;
            }
            // Coordinates are rounded by adding 0.5 and truncating, so 3.6 becomes 4 and −3.6
            // becomes −3; degree is the offset distance, and a negative degree sets rightOpen.
            tcg = computeArcPoint((int) (pts[i] + 0.5), (int) (pts[i + 1] + 0.5),//当前点
                    (int) (pts[preindex] + 0.5), (int) (pts[preindex + 1] + 0.5),//前一点
                    (int) (pts[index] + 0.5), (int) (pts[index + 1] + 0.5),//后一点
                    tcg, degree, degree < 0, shape);
            cg[i] = tcg[0];
            cg[i + 1] = tcg[1];

        }
        return cg;
    }

    /** Primitive children of a ShapeObject: a group's children, else itself. */
    public static ShapeObject[] childrenOf(ShapeObject shapeObject) {
        // Only one level is expanded: children that are groups themselves are returned as they
        // are.
        if(shapeObject.isTypeTwentyTwo()){
            return ((RotatableGroup)shapeObject).getShapes();
        }else {
            return new ShapeObject[]{shapeObject};
        }
    }

    /** Convert a Shape2 path to an Android Path (segments + EVEN_ODD/WINDING fill). */
    public static Path toAndroidPath(Shape2 shape) {
        Path returnPath = new Path();
        // Only a PathBuilder supplies a winding rule here; 0 maps to EVEN_ODD and any other value
        // to WINDING, while other shapes keep the Path default.
        if (shape instanceof PathBuilder) {
            returnPath.setFillType(((((PathBuilder) shape).getWindingRule()) == 0) ? Path.FillType.EVEN_ODD : Path.FillType.WINDING);
        }

        ShapePathIterator pathIterator = shape.getPathIterator(null);
        float[] values = new float[6];

        while (!pathIterator.isDone()) {
            int pathSegmentType = pathIterator.currentSegment(values);

            // Segment codes 0 to 4 map to moveTo, lineTo, quadTo, cubicTo and close; any other
            // code adds nothing.
            switch (pathSegmentType) {
                case 0: {
                    returnPath.moveTo(values[0], values[1]);
                    break;
                }

                case 1: {
                    returnPath.lineTo(values[0], values[1]);
                    break;
                }

                case 2: {
                    returnPath.quadTo(values[0], values[1], values[2], values[3]);
                    break;
                }

                case 3: {
                    returnPath.cubicTo(values[0], values[1], values[2], values[3], values[4], values[5]);
                    break;
                }

                case 4: {
                    returnPath.close();
                    break;
                }
            }

            pathIterator.next();
        }

        return returnPath;
    }

    /**
     * Whether editing the shape edits its text (GeometryUtil.isInlineEditable), ShadowEffects allows the
     * shape's line settings, and the shape type is not 2.
     */
    public static boolean isEditable(ShapeObject tobe) {
        // All three checks must pass, and && stops at the first false one, so later lookups are
        // not made.
        return //文本是曲线
                GeometryUtil.isInlineEditable(tobe) //区域是基本图或无边框图的
                        && ShadowEffects.isShadowEnabled(tobe.getDocument2(),tobe.getTypeCodeD(), tobe.getThreeDAttrIndex()) //图形类型不是native type2
                        && (tobe.getShapeType() != 2);
    }

    /** Like canApply with the flag taken from ShadowAttr, and the shape type not 2. */
    public static boolean isMovable(ShapeObject tobe) {
        // The document is fetched once and shared by both ShadowAttr lookups, which read the same
        // type code and shadow index.
        SheetData2 sheetData2 = tobe.getDocument2();
        return //文本是曲线
                EditHelper.isAllowed(tobe, ShadowAttr.getShadowType(sheetData2,tobe.getTypeCodeE(),tobe.getShadowIndex()))//区域是基本图或无边框图的
                        && ShadowAttr.isShadowVisible(sheetData2,tobe.getTypeCodeE(),tobe.getShadowIndex()) //图形类型不是native type2
                        && (tobe.getShapeType() != 2);
    }
}
