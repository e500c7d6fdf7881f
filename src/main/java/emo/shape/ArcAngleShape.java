/*
 * Draws a thick bent line: type 500 is one arm with a single rounded corner through three points,
 * and type 501 is a four-point form drawn as two such arms. Vertex positions live in the inherited
 * values array as x/y pairs scaled into the radiusX/radiusY range relative to the current bounds.
 * getPoints decodes them when the locked flag is set. moveVertexAndRotate edits a point, then
 * calls updateBounds before encodePoints, because encoding reads the new bounds. getPath rebuilds
 * cachedPath through drawCorner only when the path is dirty. scale is the stroke width; it is
 * divided by the pixel scale around saving and multiplied back afterwards.
 */
package emo.shape;

import com.android.java.awt.Point;

import emo.draw.shape.ShapeObject;
import app.text.warp.ShapeUtils;
import emo.sheet.AuxSheet;
import emo.sheet.DoorsObject;
import emo.storage.ByteBuilder;
import emo.storage.Bytes;
import emo.unit.UnitUtil;
import unnamed.PathBuilder;
import unnamed.Point2D;

public class ArcAngleShape extends BaseShape {
    /**
     * Reused buffer that computeIntersection returns each time, so each result is overwritten by
     * the next call; drawCorner copies iout into floats before making the second call.
     */
    private transient Point2D scratchPoint;
    /**
     * Pivot for rotatePoint; moveVertexAndRotate sets it to the middle of the bounds just before
     * rotatePoints.
     */
    protected transient double centerX;
    protected transient double centerY;
    /**
     * Full stroke width; getPath passes half of it to drawCorner, which offsets each edge that far
     * to either side of the centre line.
     */
    protected float scale = 3f;
    /**
     * Number of vertices in use: 3 for type 500, 4 for type 501, otherwise 0. It bounds the loops
     * in updateBounds, encodePoints and getPoints.
     */
    private transient int pointCount;

    public ArcAngleShape() {
        scratchPoint = new Point2D.Point2();
    }

    public ArcAngleShape(int shapeType) {
        scratchPoint = new Point2D.Point2();
        this.shapeType = shapeType;
        // The default vertices are (0,0), (21600,0) and (21600,21600), stored as x/y pairs.
        if (shapeType == 500) {
            values = new int[6];
            values[0] = 0;
            values[1] = 0;
            values[2] = 21600;
            values[3] = 0;
            values[4] = 21600;
            values[5] = 21600;
            pointCount = 3;
            return;
        } else if (shapeType == 501) {
            // The four default vertices are (0,21600), (21600,21600), (0,0) and (21600,0).
            values = new int[8];
            values[0] = 0;
            values[1] = 21600;
            values[2] = 21600;
            values[3] = 21600;
            values[4] = 0;
            values[5] = 0;
            values[6] = 21600;
            values[7] = 0;
            pointCount = 4;
            return;
        }
        return;
    }

    /**
     * Converts the angle to radians (90 gives about 1.5708) and rotates every entry of points. It
     * then refreshes the bounds and values so the stored form matches the rotated geometry.
     */
    private void rotatePoints(float degree) {
        float degree1 = (float) ((degree * 3.141592653589793d) / 180.0d);
        for (int i = 0; i < points.length; i++) {
            rotatePoint(points[i], (double) degree1);
        }
        updateBounds(points);
        encodePoints(points);
        setInterpolated(true);
    }

    /**
     * Works in polar form around the centre: it keeps the point's distance and adds d to the angle
     * that ShapeUtils.angle reports.
     */
    private void rotatePoint(Point2D p2D, double d) {
        float distance = (float) Math
                .sqrt((this.centerX - p2D.getX()) * (this.centerX - p2D.getX()) + (this.centerY - p2D.getY()) * (this.centerY - p2D.getY()));
        double angle = ShapeUtils.angle((float) this.centerX, (float) this.centerY, (float) p2D.getX(), (float) p2D.getY()) + d;
        p2D.setLocation(this.centerX + (((double) distance) * Math.cos(angle)), this.centerY + (((double) distance) * Math.sin(angle)));
    }

    // Builds the outline of a thick two-segment line with a curved corner at p1.
    private void drawCorner(Point2D p0, Point2D p1, Point2D p2, float scale) {
        // Both directions point away from the corner p1, toward the two far ends.
        double ang01 = angleBetween(p1, p0);
        double ang12 = angleBetween(p1, p2);
        // Each straight edge stops 2*scale short of the corner, which leaves room for the curve.
        // With |p0p1| = 100 and scale 1.5, the edge runs 97 units from p0.
        double dist01 = p0.distance(p1) - ((double) (2.0f * scale));
        double dist12 = p2.distance(p1) - ((double) (2.0f * scale));
        // Turning a direction by a quarter turn gives its perpendicular. Adding or subtracting
        // scale along it puts the two edge points of each end cap scale units either side of p0
        // and p2.
        float outer0x = (float) (p0.getX() + (Math.cos(1.5707963267948966d + ang01) * ((double) scale)));
        float outer0y = (float) (p0.getY() + (Math.sin(1.5707963267948966d + ang01) * ((double) scale)));
        float inner0x = (float) (p0.getX() - (Math.cos(1.5707963267948966d + ang01) * ((double) scale)));
        float inner0y = (float) (p0.getY() - (Math.sin(1.5707963267948966d + ang01) * ((double) scale)));
        float outer2x = (float) (p2.getX() + (Math.cos(1.5707963267948966d + ang12) * ((double) scale)));
        float outer2y = (float) (p2.getY() + (Math.sin(1.5707963267948966d + ang12) * ((double) scale)));
        float inner2x = (float) (p2.getX() - (Math.cos(1.5707963267948966d + ang12) * ((double) scale)));
        float inner2y = (float) (p2.getY() - (Math.sin(1.5707963267948966d + ang12) * ((double) scale)));
        float out1_0x = (float) (outer0x - (Math.cos(ang01) * dist01));
        float out1_0y = (float) (outer0y - (Math.sin(ang01) * dist01));
        float in1_0x = (float) (inner0x - (Math.cos(ang01) * dist01));
        float in1_0y = (float) (inner0y - (Math.sin(ang01) * dist01));
        float out1_2x = (float) (outer2x - (Math.cos(ang12) * dist12));
        float out1_2y = (float) (outer2y - (Math.sin(ang12) * dist12));
        float in1_2x = (float) (inner2x - (Math.cos(ang12) * dist12));
        float in1_2y = (float) (inner2y - (Math.sin(ang12) * dist12));
        // The Bézier control points come from computeIntersection. Each one pairs an edge point at
        // one end with the edge point on the other side at the far end, then steps back from the
        // second along ang12.
        Point2D iout = computeIntersection(angleDiff(angleBetween(p0, p1),
                directionAngle((double) outer0x, (double) outer0y, (double) inner2x, (double) inner2y)), cornerAngle(p1, p0,
                p2), ang12, (float) outer0x, (float) outer0y, (float) inner2x, (float) inner2y);
        float iout1x = (float) iout.getX();
        float iout1y = (float) iout.getY();
        Point2D iin = computeIntersection(angleDiff(angleBetween(p0, p1),
                directionAngle((double) inner0x, (double) inner0y, (double) outer2x, (double) outer2y)), cornerAngle(p1, p0,
                p2), ang12, (float) inner0x, (float) inner0y, (float) outer2x, (float) outer2y);
        float iin1x = (float) iin.getX();
        float iin1y = (float) iin.getY();
        // Type 500 closes one loop: end cap at p0, the edge to the curve, end cap at p2, the other
        // edge, and a curve back. Other types leave an open outline that starts at inner0 and ends
        // at outer0.
        if (this.shapeType == 500) {
            this.cachedPath.moveTo(out1_0x, out1_0y);
            this.cachedPath.lineTo(outer0x, outer0y);
            this.cachedPath.lineTo(inner0x, inner0y);
            this.cachedPath.lineTo(in1_0x, in1_0y);
            this.cachedPath.curveTo(in1_0x, in1_0y, iin1x, iin1y, out1_2x, out1_2y);
            this.cachedPath.lineTo(outer2x, outer2y);
            this.cachedPath.lineTo(inner2x, inner2y);
            this.cachedPath.lineTo(in1_2x, in1_2y);
            this.cachedPath.curveTo(in1_2x, in1_2y, iout1x, iout1y, out1_0x, out1_0y);
            this.cachedPath.closePath();
            return;
        }
        this.cachedPath.moveTo(inner0x, inner0y);
        this.cachedPath.lineTo(in1_0x, in1_0y);
        this.cachedPath.curveTo(in1_0x, in1_0y, iin1x, iin1y, out1_2x, out1_2y);
        this.cachedPath.lineTo(outer2x, outer2y);
        this.cachedPath.lineTo(inner2x, inner2y);
        this.cachedPath.lineTo(in1_2x, in1_2y);
        this.cachedPath.curveTo(in1_2x, in1_2y, iout1x, iout1y, out1_0x, out1_0y);
        this.cachedPath.lineTo(out1_0x, out1_0y);
        this.cachedPath.lineTo(outer0x, outer0y);
    }

    /**
     * If scaleX or scaleY was negative before the call, left/right or top/bottom are swapped, so
     * the sign carries over into the new extent. For example, x values 10..50 with a negative
     * scaleX give left 50, right 10 and scaleX -40.
     */
    private void updateBounds(Point2D[] points) {
        float minx = Float.MAX_VALUE;
        float maxx = -3.4028235E38f;
        float miny = Float.MAX_VALUE;
        float maxy = -3.4028235E38f;
        for (int i = 0; i < this.pointCount; i++) {
            minx = (float) Math.min((double) minx, points[i].getX());
            maxx = (float) Math.max((double) maxx, points[i].getX());
            miny = (float) Math.min((double) miny, points[i].getY());
            maxy = (float) Math.max((double) maxy, points[i].getY());
        }
        this.left = this.scaleX >= 0.0f ? minx : maxx;
        this.right = this.scaleX >= 0.0f ? maxx : minx;
        this.top = this.scaleY >= 0.0f ? miny : maxy;
        this.bottom = this.scaleY >= 0.0f ? maxy : miny;
        this.scaleX = this.right - this.left;
        this.scaleY = this.bottom - this.top;
    }

    // Stores the points relative to the current bounds in the value array.
    private void encodePoints(Point2D[] points) {
        for (int i = 0; i < this.pointCount * 2; i++) {
            if (i % 2 == 0) {
                this.values[i] = (int) ((double) (((points[i / 2].getX() - ((double) this.left)) / ((double) this.scaleX)) * ((double) this.radiusX)));
            } else {
                this.values[i] = (int) ((double) (((points[i / 2].getY() - ((double) this.top)) / ((double) this.scaleY)) * ((double) this.radiusY)));
            }
        }
    }

    /**
     * Returns the smaller angle between two directions, in [0, π]. For example, 0.1 and 6.2 differ
     * by 6.1, which folds to about 0.183.
     */
    protected double angleDiff(double ang1, double ang2) {
        double ang3 = Math.abs(ang1 - ang2);
        return ang3 > 3.141592653589793d ? 6.283185307179586d - ang3 : ang3;
    }

    protected double angleBetween(Point2D o1, Point2D o2) {
        return directionAngle(o1.getX(), o1.getY(), o2.getX(), o2.getY());
    }

    /**
     * Returns the angle at p0 between the rays to c and p1, folded into [0, π] and floored at 5
     * degrees. This keeps the sine that computeIntersection divides by away from zero when the
     * arms are nearly parallel.
     */
    protected double cornerAngle(Point2D p0, Point2D c, Point2D p1) {
        double minDelta = 0.08726646259971647d;
        double angle = Math.abs(angleBetween(p0, p1) - angleBetween(p0, c));
        if (angle > 3.141592653589793d) {
            angle = 6.283185307179586d - angle;
        }
        return angle <= 0.08726646259971647d ? minDelta : angle;
    }

    @Override
    public unnamed.PathBuilder getPath() {
        // Flag 32 forces one rebuild with the values re-decoded, then is cleared so the rebuild
        // happens only once.
        if (hasFlag(32)) {
            setDirtyPath(true);
            setLocked(true);
            setFlag(32, false);
        }
        if (isDirtyPath()) {
            if (this.cachedPath == null) {
                this.cachedPath = new unnamed.PathBuilder();
            } else {
                this.cachedPath.reset();
            }
            this.points = getPoints();
            if (this.shapeType == 500) {
                drawCorner(this.points[0], this.points[1], this.points[2], this.scale / 2.0f);
            } else if (this.shapeType == 501) {
                // The midpoint of points 2 and 3 is the shared start of both arms. One arm bends
                // at point 2 toward point 0, the other bends at point 3 toward point 1.
                Point2D inner = new Point2D.Double((this.points[2].getX() + this.points[3].getX()) / 2.0d,
                        (this.points[2].getY() + this.points[3].getY()) / 2.0d);
                drawCorner(inner, this.points[2], this.points[0], this.scale / 2.0f);
                drawCorner(inner, this.points[3], this.points[1], this.scale / 2.0f);
            }
        }
        return this.cachedPath;
    }

    /**
     * Uses the law of sines, dist = sin(a0)·|(x0,y0)-(x2,y2)| / sin(a1), then steps dist back from
     * (x2,y2) along direction a2. When sin(a1) is zero, a2 itself is used as dist.
     */
    protected Point2D computeIntersection(double a0, double a1, double a2, float x0, float y0, float x2, float y2) {
        double dist;
        if (Math.sin(a1) != 0.0d) {
            dist = (Math.sin(a0) * Math.sqrt((x0 - x2) * (x0 - x2) + (y0 - y2) * (y0 - y2))) / Math.sin(a1);
        } else {
            dist = a2;
        }
        this.scratchPoint.setLocation(((double) x2) - (Math.cos(a2) * dist), ((double) y2) - (Math.sin(a2) * dist));
        return this.scratchPoint;
    }

    public void moveVertex(Point2D p, int vIndex, ShapeObject rotateSource) {
        moveVertexAndRotate(p, vIndex, rotateSource, false);
    }

    /**
     * A nonzero rotation on rotateSource is first baked into the points around the bounds centre.
     * A single flip reverses its sign and two flips cancel. The source's rotation is then reset to
     * 0, and unless cancelRotate is set, p is turned by the same angle.
     */
    public void moveVertexAndRotate(Point2D p, int vIndex, ShapeObject rotateSource, boolean cancelRotate) {
        if (rotateSource != null) {
            float rotation = rotateSource.getRotation();
            if (rotation != 0.0f) {
                if (isLocked()) {
                    this.points = getPoints();
                    updateBounds(this.points);
                    encodePoints(this.points);
                }
                this.centerX = ((double) (this.left + this.right)) / 2.0d;
                this.centerY = ((double) (this.top + this.bottom)) / 2.0d;
                float degree = (isFlipY() ? -1.0f : 1.0f) * rotation * (isFlipX() ? -1.0f : 1.0f);
                rotatePoints(degree);
                rotateSource.setRotation(0.0f);
                if (!cancelRotate) {
                    rotatePoint(p, (double) (float) ((degree * 3.141592653589793d) / 180.0d));
                }
            }
        }
        // getPoints clears the locked flag, so it is set again here to make the next getPoints
        // decode the freshly encoded values. vIndex must be below points.length.
        this.points = getPoints();
        setLocked(true);
        this.points[vIndex].setLocation(p.getX(), p.getY());
        updateBounds(this.points);
        encodePoints(this.points);
        setInterpolated(true);
    }

    @Override
    public void applyType(ShapeObject srcShape, int opFlags) {
        super.applyType(srcShape, opFlags);
        if (this.shapeType == 500) {
            // pointCount is re-derived from shapeType after the superclass call. Any other type
            // keeps its previous count.
            this.pointCount = 3;
        } else if (this.shapeType == 501) {
            this.pointCount = 4;
        }
    }

    @Override
    public void adjustAfterOpen(AuxSheet model, int version, int net) {
        // Converts the stored width into pixel units; adjustBeforeSave divides it back out and
        // adjustAfterSave multiplies it in again.
        this.scale *= UnitUtil.pixelScale;
    }

    @Override
    public void adjustAfterSave(AuxSheet model, int version, int net) {
        this.scale *= UnitUtil.pixelScale;
    }

    @Override
    public void adjustBeforeSave(AuxSheet model, int version, int net) {
        this.scale /= UnitUtil.pixelScale;
    }

    // Direction of the vector from (x0, y0) to (x1, y1), in radians.
    protected double directionAngle(double x0, double y0, double x1, double y1) {
        double tang = 1.5707963267948966d;
        double dx = x1 - x0;
        double dy = y1 - y0;
        if (dx != 0.0d) {
            tang = Math.atan(dy / dx);
        }
        if (dx == 0.0d) {
            tang = dy > 0.0d ? 1.5707963267948966d : 4.71238898038469d;
        } else {
            if (dx < 0.0d) {
                tang += 3.141592653589793d;
            }
            if ((dy <= 0.0d) & (dx >= 0.0d)) {
                tang += 6.283185307179586d;
            }
        }
        return tang;
    }

    /**
     * Returns scale itself, the width that getPath halves before drawing.
     */
    public float halfWidth() {
        return this.scale;
    }

    @Override
    public DoorsObject clone(AuxSheet thisModel, int thisNet, AuxSheet targetModel, int targetNet, int opFlags) {
        ArcAngleShape newObj = (ArcAngleShape) super.clone(thisModel, thisNet, targetModel, targetNet, opFlags);
        // Each copy gets its own buffer, so the original and the clone do not overwrite each
        // other's intersection results.
        newObj.scratchPoint = (Point2D) this.scratchPoint.clone();
        if (getFlag(opFlags) == (byte) 3) {
        }
        return newObj;
    }

    @Override
    public byte[] getBytes(AuxSheet model, int recalc) {
        // Writes the superclass bytes and then scale as four bytes of float bits, both while scale
        // is in saved units. The final call restores the in-memory value.
        adjustBeforeSave(model, -1, -1);
        byte[] bs = super.getBytes(model, recalc);
        ByteBuilder buf = new ByteBuilder();
        if (bs != null) {
            buf.appendAll(bs);
        }
        buf.advance(4);
        // advance adds four bytes and the putInt call fills exactly those last four.
        Bytes.putInt(buf.data, buf.size - 4, Float.floatToIntBits(this.scale));
        adjustAfterSave(model, -1, -1);
        return buf.toByteArray();
    }

    @Override
    public int getDoorsObjectType() {
        return 1859584;
    }

    @Override
    public Point[] getPoints() {
        // The points array is allocated only once, on first use; later calls reuse it even if
        // pointCount changes.
        if (getShapeType() == 501) {
            this.pointCount = 4;
        }
        if (this.points == null || this.points.length == 0) {
            this.points = new Point[this.pointCount];
            for (int i = 0; i < this.pointCount; i++) {
                this.points[i] = new Point();
            }
        }
        if (isLocked()) {
            double sx = getScaleRatioX();
            double sy = getScaleRatioY();
            double tx = ((double) getLeft());
            double ty = ((double) getTop());
            // Decodes each x/y pair from values by multiplying by the scale ratio and adding
            // getLeft/getTop. Clearing the flag afterwards makes later calls return the same
            // points without decoding again.
            for (int i2 = 0; i2 < this.pointCount; i2++) {
                int x = this.values[i2 * 2];
                this.points[i2].setLocation((((double) x) * sx) + tx, ((double) this.values[(i2 * 2) + 1]) * sy + ty);
            }
            setLocked(false);
        }
        return this.points;
    }

    @Override
    public Point2D[] getHandles() {
        // The handles are the same array of vertex points.
        return getPoints();
    }
}
