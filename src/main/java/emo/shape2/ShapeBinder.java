/*
 * Builds Android drawing objects for ink strokes and maps ink bounds between float and integer
 * rectangles. Paints, the scale matrix and the identity transform are created lazily, cached in
 * static fields and shared by every caller; reset() drops them so the next getter builds them
 * again. buildScaledPath and buildPath turn a PathElement's points into a Path: either a plain
 * polyline, or a filled outline whose width varies per point. The outline is built through static
 * cursor fields, so startPath, setLast, addSegment and finishStroke must run in that order, and
 * two strokes must not be built at the same time. splitByDashes cuts a point list into dash
 * pieces, and the last methods place a shape's ink model in a caller's list.
 */
package emo.shape2;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;

import com.android.java.awt.Rectangle;
import com.android.java.awt.geom.AffineTransform;
import com.syrotro.office.base.R;

import emo.draw.shape.ShapeObject;
import emo.main.YozoApplication;

import java.util.ArrayList;
import java.util.List;

public class ShapeBinder {
    /**
     * Cursor state for the outline build: the previous, current and pending points, the left and
     * right edge points of the previous step, and the start and end points where the next outline
     * piece begins and ends.
     */
    private static float     startX, startY, endX, endY, prevRightX, prevRightY, prevLeftX, prevLeftY, prevX, prevY, offsetX, offsetY, curX, curY;
    private static float     midLeftX, midLeftY, midRightX, midRightY;
    private static double    prevLength, curLength;
    private static double    angle;
    private static float     width;
    private static float     leftX, leftY, rightX, rightY;
    private static int       side;
    /**
     * Dimension resources are returned in pixels and read once at class initialisation, so the
     * application context must exist before this class is first used.
     */
    protected static final float   eraserDistance  = YozoApplication
            .getContext().getResources()
            .getDimension(R.dimen.isf_eraser_dist);
    protected static final float   drawingDistance = YozoApplication.getContext()
            .getResources().getDimension(R.dimen.isf_drawing_dist);
    private static Paint fillPaint;
    private static Paint solidPaint;
    private static Paint dotPaint;
    private static Paint strokePaint;
    private static Paint dashPaint;
    private static Paint clearPaint;
    private static Matrix scaleMatrix;
    private static AffineTransform identityTransform;
    /**
     * SRC_OVER draws normally, DST_ATOP is used only by the dash paint, and CLEAR erases to
     * transparent wherever the clear paint covers.
     */
    private static Xfermode clearMode, srcOverMode, dstAtopMode;

    static {
        srcOverMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);
        dstAtopMode = new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP);
        clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    }

    /**
     * Only the cached objects are cleared; the Xfermodes and the stroke cursor fields keep their
     * values.
     */
    protected static void reset() {
        fillPaint = null;
        solidPaint = null;
        dotPaint = null;
        strokePaint = null;
        dashPaint = null;
        clearPaint = null;
        scaleMatrix = null;
        identityTransform = null;
    }

    /**
     * The same Paint instance is returned on every call, so a change a caller makes to it stays
     * for all later callers.
     */
    public static Paint getFillPaint() {
        if (fillPaint == null) {
            fillPaint = new Paint();
            fillPaint.setAntiAlias(true);
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setXfermode(srcOverMode);
        }
        return fillPaint;
    }

    /**
     * Shares one instance and only sets the colour, so a paint taken earlier changes colour when
     * this is called again with another colour.
     */
    protected static Paint getSolidPaint(int color) {
        if (solidPaint == null) {
            solidPaint = new Paint();
            solidPaint.setAntiAlias(true);
            solidPaint.setStyle(Paint.Style.FILL);
            solidPaint.setXfermode(srcOverMode);
        }
        solidPaint.setColor(color);
        return solidPaint;
    }

    public static Paint getDotPaint() {
        if (dotPaint == null) {
            dotPaint = new Paint();
            dotPaint.setAntiAlias(true);
            dotPaint.setStrokeCap(Paint.Cap.ROUND);
            dotPaint.setStyle(Paint.Style.FILL);
            // Half-transparent blue (alpha 128 of 255), set once when the paint is created.
            dotPaint.setColor(Color.argb(128, 0, 112, 226));
            dotPaint.setStrokeWidth(1);
        }
        return dotPaint;
    }

    /**
     * Sets no colour or Xfermode, so the paint keeps the Paint default or whatever a caller last
     * set on the shared instance.
     */
    public static Paint getStrokePaint(float width) {
        if (strokePaint == null) {
            strokePaint = new Paint();
            strokePaint.setAntiAlias(true);
            strokePaint.setStrokeCap(Paint.Cap.ROUND);
            strokePaint.setStyle(Paint.Style.STROKE);
        }

        strokePaint.setStrokeWidth(width);
        return strokePaint;
    }

    /**
     * A new DashPathEffect with phase 0 is installed on each call; the dash array needs at least
     * two entries or the Android constructor rejects it.
     */
    protected static Paint getDashPaint(float[] dases, float width, int color) {
        if (dashPaint == null) {
            dashPaint = new Paint();
            dashPaint.setAntiAlias(true);
            dashPaint.setStrokeCap(Paint.Cap.ROUND);
            dashPaint.setStyle(Paint.Style.STROKE);
            dashPaint.setXfermode(dstAtopMode);
        }

        dashPaint.setPathEffect(new DashPathEffect(dases, 0));
        dashPaint.setStrokeWidth(width);
        dashPaint.setColor(color);
        return dashPaint;
    }

    protected static Paint getClearPaint() {
        if (clearPaint == null) {
            clearPaint = new Paint();
            clearPaint.setXfermode(clearMode);
        }
        return clearPaint;
    }

    /**
     * Reuses one instance and resets it to identity, so changes a caller made to a previously
     * returned transform are undone.
     */
    protected static AffineTransform getIdentityTransform() {
        if (identityTransform == null) {
            identityTransform = new AffineTransform();
        } else {
            identityTransform.setToIdentity();
        }
        identityTransform.scale(1, 1);
        return identityTransform;
    }

    /**
     * Inverse of scaleOffset: mapRect calls ratio(x, slope, scale) = (x - slope) / scale, for
     * example (20 - 10) / 2 = 5.
     */
    protected static float ratio(float value, float center, float slope) {
        return (value - center) / slope;
    }

    private static float scaleOffset(float value, float slope, float center) {
        return value * center + slope;
    }

    /**
     * Maps x as x * scale + slope and y as y * factor + center, then truncates toward zero; for
     * example left 5 with scale 2 and slope 10 becomes 20, and 2.7 becomes 2 after the cast.
     */
    private static void mapRectToInt(RectF a, Rect b, float slope, float center,
                                    float scale, float factor) {
        b.set((int) scaleOffset(a.left, slope, scale),
                (int) scaleOffset(a.top, center, factor),
                (int) scaleOffset(a.right, slope, scale),
                (int) scaleOffset(a.bottom, center, factor));
    }

    protected static void mapRect(RectF a, Rect b, float slope, float center,
                                float scale, float factor) {
        a.set(ratio(b.left, slope, scale), ratio(b.top, center, factor),
                ratio(b.right, slope, scale), ratio(b.bottom, center, factor));
    }

    /**
     * Only left and top are raised to 0; right and bottom are left as they are, even when
     * negative.
     */
    private static void clampRectToOrigin(Rect rect) {
        if (rect.left < 0)
            rect.left = 0;
        if (rect.top < 0)
            rect.top = 0;
    }

    /**
     * Same clamp as clampRectToOrigin, but for an AWT Rectangle's x and y; width and height are
     * unchanged.
     */
    protected static void clampToOrigin(Rectangle inkBound) {
        if (inkBound.x < 0) {
            inkBound.x = 0;
        }
        if (inkBound.y < 0) {
            inkBound.y = 0;
        }
    }

    /**
     * Converts rectF into integer space in rect; with expand it first grows rectF by 10 units on
     * every side. Null arguments return without changing either rectangle.
     */
    protected static void mapRectWithInset(RectF rectF, Rect rect, float slope,
                                         float center, float scale, float factor, boolean expand) {

        if (rectF == null || rect == null)
            return;

        if (expand) {
            rectF.inset(-10f, -10f);
        }
        mapRectToInt(rectF, rect, slope, center, scale, factor);

        // Clamp to origin
        clampRectToOrigin(rect);

        // Copies the truncated and clamped integer rect back into rectF, so rectF matches rect
        // exactly; without expand rectF is left as given.
        if (expand)
            mapRect(rectF, rect, slope, center, scale, factor);
    }

    protected static double distance(float x1, float y1, float x2, float y2) {
        float xDiff = x2 - x1;
        float yDiff = y2 - y1;

        return Math.sqrt((xDiff * xDiff) + (yDiff * yDiff));
    }

    /**
     * Called as offsetX(curX, width, angle), which gives curX + width * cos(angle): the x of a
     * point at distance width from curX in direction angle; offsetY does the same with sin.
     */
    protected static float offsetX(float dist, float angle, double scale) {
        return dist + (float) (angle * Math.cos(scale));
    }

    protected static float offsetY(float dist, float angle, double scale) {
        return dist + (float) (angle * Math.sin(scale));
    }

    /**
     * Returns the direction from (x2, y2) to (x1, y1) in [0, 2π); for example from (0,0) to (1,-1)
     * atan2 gives -π/4, which is moved to 7π/4.
     */
    protected static double angleBetween(float x2, float y2, float x1, float y1) {
        double rad = 0;
        float xDiff = x1 - x2;
        float yDiff = y1 - y2;
        // Equal points reach this branch with yDiff 0 and return 3π/2.
        if (xDiff == 0) {
            if (yDiff > 0)
                rad = Math.PI / 2;
            else
                rad = (3 * Math.PI) / 2;
        } else if (yDiff == 0) {
            if (xDiff > 0)
                rad = 0;
            else
                rad = Math.PI;
        } else {
            rad = Math.atan2(yDiff, xDiff);
            if (rad < 0)
                rad = (2 * Math.PI) + rad;
        }
        return rad;
    }

    /**
     * Any width at or below 1, including 0 or a negative value, becomes 1.
     */
    protected static float atLeastOne(float value) {
        value *= 1f;
        return (value <= 1f) ? 1f : value;
    }

    /**
     * Example: width 10 with timestamp 0 gives 4.5, and with 1023 gives 3.5; width 2 with 1023
     * gives -0.1, which is raised to the floor of 0.5.
     */
    protected static float pressureToWidth(float slope, float constant) {
        float value = (9f * slope / 20f) - (constant / 1023f);
        return (value < 0.5f) ? 0.5f : value;
    }
    
    // Returns on which side of the line through (x1, y1) and (x2, y2) the point (x, y) lies.
    protected static int sideOfLine(float x1, float y1, float x2, float y2, float x, float y) {
        // Sign of the cross product; for the line (0,0)-(1,0) the point (0,1) gives -1, and a
        // point below the line gives 1.
        float lineVotes = (y2 - y1) * x + (x1 - x2) * y + (x2 * y1 - x1 * y2);
        if (lineVotes == 0){
            return 0;
        } else if (lineVotes < 0){
            return -1;
        } else {
            return 1;
        }
    }

    // Cuts the polyline into pieces by the dash pattern and keeps the pieces at even pattern positions.
    protected static List<List<TimedPoint>> splitByDashes(List<TimedPoint> points, float[] dases) {
        // Needs a non-empty point list and pattern. Example: points (0,0),(10,0) with pattern
        // {4,2} give (0,0)-(4,0) and (6,0)-(10,0), and the gap 4 to 6 is dropped. Pattern entries
        // should be positive; if all are zero, i never advances.
        List<List<TimedPoint>> result = new ArrayList<List<TimedPoint>>();

        int dStrokeWidth = 0;
        float dashWidth = dases[0];
        List<TimedPoint> part = new ArrayList<TimedPoint>();

        TimedPoint p0 = points.get(0);
        part.add(p0);
        for (int i = 1, size = points.size(); i < size; ) {
            TimedPoint p1 = points.get(i);
            float dist = (float) distance(p0.getX(), p0.getY(), p1.getX(), p1.getY());

            TimedPoint p = null;
            // The rest of the current pattern entry ends inside this segment, so a point is
            // interpolated at that distance and i is not advanced; the rest of the segment is
            // walked from p.
            if (dist >= dashWidth) {
                p = new TimedPoint();
                p.setPosition(p0.getX() + (p1.getX() - p0.getX())
                        * (dashWidth /dist), p0.getY() + (p1.getY() - p0.getY()) * (dashWidth / dist));

                // Interpolated points get timestamp 1023, which pressureToWidth later turns into
                // width 9w/20 - 1.
                p.setTimestamp(1023L);
                part.add(p);

                if (dStrokeWidth % 2 == 0) result.add(new ArrayList<TimedPoint>(part));
                part.clear();
                part.add(p);

                // The pattern index wraps around, and even indexes mark kept dashes.
                dStrokeWidth = ((dStrokeWidth + 1) % dases.length);
                dashWidth = dases[dStrokeWidth];

            } else {
                part.add(p1);
                dashWidth -= dist;
                i++;
                p = p1;
            }

            p0 = p;
        }

        // The unfinished last piece is kept only when the walk ended inside a dash.
        if (dStrokeWidth % 2 == 0) result.add(new ArrayList<TimedPoint>(part));
        return result;
    }

    /**
     * Returns null for a null element or when buildPath returns null. The width comes from the
     * stroke style's x, raised to at least 1, and is multiplied by the transform's x scale when
     * that scale is not 1.
     */
    protected static Path buildScaledPath(PathElement element, boolean clear) {
        if (element == null)
            return null;

        // Take the scale of the element's transform into account.
        float scale = 1;
        AffineTransform xform = element.getTransform();
        if (xform != null) {
            scale = (float) xform.getScaleX();
        }

        float pressure = atLeastOne(element.getStrokeStyle().x);
        if (scale != 1) {
            pressure *= scale;
        }

        Path path = buildPath(element, pressure, clear);
        if (path == null)
            return null;

        if (scale != 1) {
            if (scaleMatrix == null) {
                scaleMatrix = new Matrix();
            } else {
                scaleMatrix.reset();
            }

            // Only the x scale is read, so the path is scaled uniformly on both axes into a new
            // Path.
            scaleMatrix.setScale(scale, scale);

            Path newPath = new Path();
            path.transform(scaleMatrix, newPath);
            path = newPath;
        }
        return path;
    }

    /**
     * Returns null when there are fewer than two points. With clear it returns a plain polyline;
     * otherwise it returns the variable-width outline drawn through the shared cursor fields.
     */
    protected static Path buildPath(PathElement element, float width0, boolean clear) {
        int i = 0;
        List<TimedPoint> points = element.getItems();
        int numPoints = (points == null) ? 0 : points.size();
        if (numPoints < 2)
            return null;

        Path path = null;
        if (clear) {
            path = new Path();
            path.setFillType(Path.FillType.WINDING);
            for (i = 0; i < points.size(); i++) {
                if (i == 0){
                    path.moveTo(points.get(i).getX(), points.get(i).getY());
                }
                else{
                    path.lineTo(points.get(i).getX(), points.get(i).getY());
                }
            }
        } else {
            i = 0;
            path = startPath(points.get(i).getX(), points.get(i).getY());

            i = 1;
            // With exactly three points the second point uses width0 as given; otherwise its width
            // comes from its timestamp.
            setLast(points.get(i).getX(), points.get(i).getY(), numPoints == 3 ? width0 : pressureToWidth(width0, points.get(i).getTimestamp()));

            // Each later point adds one outline piece, and the width used for it is the one stored
            // by the step before.
            for (i = 2; i < numPoints; i++) {
                addSegment(path, points.get(i).getX(), points.get(i).getY(), pressureToWidth(width0, points.get(i).getTimestamp()));
            }

            {
                // Closes the outline with a tapered end that ends at the last point.
                i = numPoints - 1;
                curX = points.get(i).getX();
                curY = points.get(i).getY();
                finishStroke(path, curX, curY);
            }
        }
        return path;
    }

    /**
     * Every cursor point collapses onto the first point, so the first outline piece starts from a
     * single point.
     */
    private static Path startPath(float x, float y) {
        startY = endY = prevY = prevLeftY = prevRightY = y;
        startX = endX = prevX = prevLeftX = prevRightX = x;
        sideSign = -2;

        Path path = new Path();
        path.setFillType(Path.FillType.WINDING);

        return path;
    }

    /**
     * -2 means the edge side is not yet known; otherwise it holds the side of the path, -1, 0 or
     * 1, on which the left edge lies.
     */
    private static int sideSign = -2;

    /**
     * Draws two quadratic curves from the left edge through the final point back to the right
     * edge, which gives the stroke a pointed end.
     */
    private static void finishStroke(Path path, float x, float y) {
        if (path == null) {
            return;
        }

        path.moveTo(startX, startY);
        path.quadTo(prevLeftX, prevLeftY, x, y);
        path.quadTo(prevRightX, prevRightY, endX, endY);
    }

    /**
     * prevLength stores the direction from the current point back to the previous one, so
     * addSegment can average it with the forward direction.
     */
    private static void setLast(float x, float y, float width0) {
        curX = x;
        curY = y;
        width = width0;
        prevLength = angleBetween(curX, curY, prevX, prevY);
    }

    // Extends the stroke outline by one point, offsetting both edges along the averaged direction.
    private static void addSegment(Path path, float x, float y, float width0) {
        if (path == null)
            return;
        
        // Averaging the backward and forward directions gives the bisector; on a straight line
        // from (0,0) through (10,0) to (20,0) this is (π + 0) / 2 = π/2, and width 2 then puts an
        // edge point at (10,2).
        curLength = angleBetween(curX, curY, x, y);
        angle = (prevLength + curLength) / 2;

        offsetX = offsetX(curX, width, angle);
        offsetY = offsetY(curY, width, angle);
        side = sideOfLine(prevX, prevY, curX, curY, offsetX, offsetY);
        // On the first piece prevLeft still equals the first point, so this usually gives 0.
        if (sideSign == -2) {
            sideSign = sideOfLine(prevX, prevY, curX, curY, prevLeftX, prevLeftY);
        }
        // The averaged angle can point to either side of the path; when the new side is opposite
        // to the stored one, the offset point becomes the right edge, so the left edge stays on
        // one side.
        if (sideSign + side == 0){
            rightX = offsetX;
            rightY = offsetY;
            angle += Math.PI;
            leftX = offsetX(curX, width, angle);
            leftY = offsetY(curY, width, angle);
            sideSign = -side;
        }
        else{
            leftX = offsetX;
            leftY = offsetY;
            angle += Math.PI;
            rightX = offsetX(curX, width, angle);
            rightY = offsetY(curY, width, angle);
            sideSign = side;
        }
         
        // The piece ends at the midpoints between the previous and the new edge points, so the
        // next piece starts there and the curves join smoothly.
        midLeftX = (prevLeftX + leftX) / 2;
        midLeftY = (prevLeftY + leftY) / 2;
        midRightX = (prevRightX + rightX) / 2;
        midRightY = (prevRightY + rightY) / 2;

        // Each piece is drawn as its own subpath, and the WINDING fill type fills the overlapping
        // pieces as one shape.
        path.moveTo(startX, startY);
        path.quadTo(prevLeftX, prevLeftY, midLeftX, midLeftY);
        path.lineTo(midRightX, midRightY);
        path.quadTo(prevRightX, prevRightY, endX, endY);

        prevX = curX;
        prevY = curY;
        prevLeftX = leftX;
        prevLeftY = leftY;
        prevRightX = rightX;
        prevRightY = rightY;
        startX = midLeftX;
        startY = midLeftY;
        endX = midRightX;
        endY = midRightY;

        // Stores the direction from the new point back to the current one, then moves the cursor
        // on, with width0 kept for the next piece.
        prevLength = angleBetween(x, y, curX, curY);
        curX = x;
        curY = y;
        width = width0;
    }

    /**
     * The content must be an EmbeddedObject or the cast throws. Sets the model's frame to the
     * shape's origin and size with index 0, then adds the model itself to traces.
     */
    public static void addObjectItem(List traces, ShapeObject shape) {
        EmbeddedObject embObject = (EmbeddedObject) shape.getContent();
        ShapeGroup trace = embObject.getModel();
        ShapeBounds bounds = new ShapeBounds(shape, 0);
        bounds.setBounds(shape.getOriginX(), shape.getOriginY(),
                shape.getWidth(), shape.getHeight());
        trace.setFrame(bounds);
        traces.add(trace);
    }

    /**
     * Same as addObjectItem but with the given index and the frame moved down by gap; the model is
     * added wrapped in a one-element list.
     */
    public static void addItemWithOffset(List traces, ShapeObject shape, int index, float gap) {
        EmbeddedObject obj = (EmbeddedObject) shape.getContent();
        ShapeGroup trace = obj.getModel();
        ShapeBounds bounds = new ShapeBounds(shape, index);
        bounds.setBounds(shape.getOriginX(), shape.getOriginY() + gap, shape.getWidth(), shape.getHeight());
        trace.setFrame(bounds);
        List<ShapeGroup> list = new ArrayList<ShapeGroup>();
        list.add(trace);
        traces.add(list);
    }

    /**
     * True when the two segments' bounding boxes overlap or touch on both axes; for example x
     * ranges 0..2 and 1..3 span 3 ≤ 4, but 0..1 and 2..3 span 3 > 2.
     */
    public static boolean fitsBoundingBox(float x1, float y1, float x2, float y2,
                                float x3, float y3, float x4, float y4) {
        double xmin = Math.min(Math.min(Math.min(x1, x2), x3), x4);
        double ymin = Math.min(Math.min(Math.min(y1, y2), y3), y4);
        double xmax = Math.max(Math.max(Math.max(x1, x2), x3), x4);
        double ymax = Math.max(Math.max(Math.max(y1, y2), y3), y4);
        return (xmax - xmin <= Math.abs(x2 - x1) + Math.abs(x4 - x3) && ymax - ymin <= Math.abs(y2 - y1) + Math.abs(y4 - y3));
    }

    /**
     * Requires the mode value 1001 and non-null content.
     */
    public static boolean isValidInkObject(ShapeObject shape) {
        int type = shape.getModeValue();
        return (type == 1001 && shape.getContent() != null);
    }
}
