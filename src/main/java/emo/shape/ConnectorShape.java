/*
 * Keeps a connector's two ends attached to the connection points of the shapes it joins, and
 * rebuilds its route when those shapes move. updateHandleOffsets records how far each end sits
 * from its connection point. computePath uses those offsets to build a path with the ends on the
 * points, then puts the geometry back. connectHandles or reconnect then moves the ends for good,
 * updates the linked drawing object and zeroes the shared offsets. Subclasses supply the end
 * coordinates, the rotation and the geometry rebuild; the two handle ids are appended to the
 * serialized bytes.
 */
package emo.shape;

import com.android.java.awt.Point;
import emo.draw.shape.ShapeObject;
import emo.draw.shape.RotatableGroup;
import emo.draw.shape.ShapeGroup;
import app.text.warp.Alignment;
import app.text.warp.GeometryUtil;
import emo.sheet.AuxSheet;
import emo.sheet.DoorsObject;
import emo.storage.ByteBuilder;
import emo.storage.Bytes;
import unnamed.Point2D;
import unnamed.PathBuilder;

public abstract class ConnectorShape extends BaseShape
{

    /**
     * Ids of the start and end handle shapes, taken from getId, or -1 when that end is free;
     * getBytes writes these, not the references.
     */
    protected int startIndex;
    protected int endIndex;
    /**
     * Live references to the joined shapes; clone and release set them to null, so a copy keeps no
     * link to the original's shapes.
     */
    private transient ShapeObject startHandle;
    private transient ShapeObject endHandle;
    /**
     * Offset from each end to its connection point, set by updateHandleOffsets; computePath and
     * connectHandles read these and reset them to zero.
     */
    private transient float startDeltaX;
    private transient float startDeltaY;
    private transient float endDeltaX;
    private transient float endDeltaY;
    protected int startPointIndex;
    protected int endPointIndex;
    /**
     * Whole-unit shift added to every intermediate route point; computePath sets it but leaves it
     * in place, and connectHandles applies it and clears it.
     */
    private transient int startShiftX;
    private transient int startShiftY;
    /**
     * Cleared by updateHandleOffsets; when set, computePath and connectHandles need exactly one
     * outlined end instead of either.
     */
    private transient boolean reversed;
    private transient int anchorX;
    private transient int anchorY;
    private transient float angle;
    /**
     * Set by connectHandles and reconnect to tell callers whether the route must be laid out
     * again.
     */
    protected transient boolean needsUpdate;

    /**
     * Returns -1 for a null or empty array. Otherwise it returns the first point within 1e-7 of
     * (x, y), or else the closest point. Ties keep the earlier index, so points (0,0),(3,4),(1,1)
     * queried at (1,0) give 0, not 2.
     */
    public static int nearestPointIndex(double x, double y, Point2D apoint2d[], int hint)
    {
        int count;
        if (apoint2d == null)
            count = 0;
        else
            count = apoint2d.length;
        if (count == 0)
            return -1;
        // A valid hint within tolerance returns at once; an out-of-range or negative hint is
        // ignored and the full scan runs.
        if (hint >= 0 && hint < count && apoint2d[hint].distance(x, y) < 1E-7D)
            return hint;
        double nearest = apoint2d[0].distance(x, y);
        if (nearest < 1E-7D)
            return 0;
        // From here hint holds the index of the best point found so far, starting with point 0.
        hint = 0;
        for (int k = 1; k < count; k++)
        {
            double dist = apoint2d[k].distance(x, y);
            if (dist < 1E-7D)
                return k;
            if (dist < nearest)
            {
                nearest = dist;
                hint = k;
            }
        }

        return hint;
    }

    public ConnectorShape()
    {
        // All four indexes start at -1, meaning no handle and no chosen connection point.
        startIndex = -1;
        endIndex = -1;
        startPointIndex = -1;
        endPointIndex = -1;
        angle = -1F;
    }

    public static boolean isNearZero(float value)
    {
        return Math.abs(value) < 0.001F;
    }

    @Override
    public void setTopLeft(float x, float y)
    {
        setPosition(x, y, true);
    }

    public void setPosition(float x, float y, boolean flag)
    {
        // The start corner moves only when x or y differs by at least 0.001; left 10 and x 10.0005
        // with an equal top leaves the shape unchanged and not marked dirty.
        if (!isNearZero(left - x) || !isNearZero(top - y))
        {
            left = x;
            top = y;
            setGeometryDirty(true);
        }
    }

    public void setStartPointIndex(int i)
    {
        startPointIndex = i;
    }

    public void detachHandle(ShapeObject shapeobject)
    {
        // If one shape is both handles, both branches run, so both point indexes are reset and
        // both recomputations happen; the handle references themselves stay set.
        if (getStartHandle() == shapeobject)
        {
            startPointIndex = -1;
            halfHeight();
        }
        if (getEndHandle() == shapeobject)
        {
            endPointIndex = -1;
            computeRotation();
        }
    }

    public void setStartHandle(ShapeObject shapeobject, ShapeObject shapeobject1)
    {
        setStartHandle(shapeobject, shapeobject1, true);
    }

    public void setStartHandle(ShapeObject shapeobject, ShapeObject shapeobject1, boolean flag)
    {
        // Replacing the start handle unlinks this connector from the old shape unless that shape
        // is also the end handle. It links to the new shape when the old link was dropped or when
        // the new shape is not the end handle, so a shape serving both ends gets one link.
        if (startHandle != shapeobject1)
        {
            boolean flag1 = false;
            if (shapeobject != null && (startHandle != null) & (startHandle != endHandle))
            {
                flag1 = true;
                startHandle.removeChild(shapeobject);
            }
            // The id is stored with the reference so serialization can find the handle again; a
            // null handle stores -1.
            startIndex = shapeobject1 != null ? shapeobject1.getId() : -1;
            startHandle = shapeobject1;
            if (shapeobject != null && startHandle != null && (flag1 || startHandle != endHandle))
                startHandle.addConnectedShape(shapeobject);
        } else if (shapeobject1 == null)
            startIndex = -1;
        // With flag false the caller must call halfHeight later to bring the geometry up to date.
        if (flag)
            halfHeight();
    }

    @Override
    public void applyType(ShapeObject shapeobject, int i)
    {
        super.applyType(shapeobject, i);
    }

    public void setEndPointIndex(int i)
    {
        endPointIndex = i;
    }

    public ShapeObject getEndHandle()
    {
        return endHandle;
    }

    protected abstract void setX(float f);

    @Override
    public void setBottomRight(float x, float y)
    {
        setPosition2(x, y, true);
    }

    public void setPosition2(float x, float y, boolean flag)
    {
        // Same 0.001 rule as setPosition, applied to the right and bottom corner.
        if (!isNearZero(right - x) || !isNearZero(bottom - y))
        {
            right = x;
            bottom = y;
            setGeometryDirty(true);
        }
    }

    public void setEndHandle(ShapeObject shapeobject, ShapeObject shapeobject1)
    {
        setEndHandle(shapeobject, shapeobject1, true);
    }

    public void setEndHandle(ShapeObject shapeobject, ShapeObject shapeobject1, boolean flag)
    {
        // Mirror of the start-handle case; an end shape that is also the start handle keeps its
        // single link.
        if (endHandle != shapeobject1)
        {
            boolean flag1 = false;
            if (shapeobject != null && (endHandle != null) & (startHandle != endHandle))
            {
                flag1 = true;
                endHandle.removeChild(shapeobject);
            }
            endIndex = shapeobject1 != null ? shapeobject1.getId() : -1;
            endHandle = shapeobject1;
            if (shapeobject != null && endHandle != null && (flag1 || startHandle != endHandle))
                endHandle.addConnectedShape(shapeobject);
        } else if (shapeobject1 == null)
            endIndex = -1;
        // The end version triggers computeRotation where the start version triggers halfHeight.
        if (flag)
            computeRotation();
    }

    /**
     * Acts only on the ends whose handle, or the group that Alignment.findConnector gives for a
     * grouped handle, is the shape passed in.
     */
    public void updateHandleOffsets(ShapeObject shapeobject)
    {
        ShapeObject shapeobject1 = getStartHandle();
        ShapeObject shapeobject2 = getEndHandle();
        Point2D apoint2d[];
        if (shapeobject1 != null)
        {
            ShapeObject shapeobject3 = shapeobject1.getParentObject() != null ? Alignment.findConnector(shapeobject1) : shapeobject1;
            if (shapeobject == shapeobject1 || shapeobject3 == shapeobject)
            {
                apoint2d = shapeobject1.getConnectionPoints();
                // An out-of-range index is reset to 0, so later reads of the connection point
                // array at this index stay in bounds as long as the array keeps its length.
                if (startPointIndex < 0 || startPointIndex >= apoint2d.length)
                    startPointIndex = 0;
                Point2D point2d = apoint2d[startPointIndex];
                // The delta is connection point minus current end; a point at (50,20) and a start
                // at (40,20) gives (10,0).
                startDeltaX = (float)(point2d.getX() - (double)getX3());
                startDeltaY = (float)(point2d.getY() - (double)getY3());
            }
        }
        if (shapeobject2 != null)
        {
            ShapeObject shapeobject4 = shapeobject2.getParentObject() != null ? Alignment.findConnector(shapeobject2) : shapeobject2;
            if (shapeobject == shapeobject2 || shapeobject4 == shapeobject)
            {
                apoint2d = shapeobject2.getConnectionPoints();
                if (endPointIndex < 0 || endPointIndex >= apoint2d.length)
                    endPointIndex = 0;
                Point2D point2d1 = apoint2d[endPointIndex];
                endDeltaX = (float)(point2d1.getX() - (double)getX2());
                endDeltaY = (float)(point2d1.getY() - (double)getY2());
            }
        }
        // Clearing reversed means the following path build uses the either-end-outlined rule.
        reversed = false;
    }

    // Shifts the geometry by the handle offsets and recomputes it, then restores the original points and values.
    public PathBuilder computePath(ShapeObject shapeobject)
    {
        // A connector whose drawing object lies in a group gets no path here; the caller receives
        // null.
        if (shapeobject != null && shapeobject.getParentObject() != null)
            return null;
        ShapeObject shapeobject1 = getStartHandle();
        ShapeObject shapeobject2 = getEndHandle();
        // A free end takes the other end's offset, so the whole connector moves as one; the point
        // shift then follows that same offset, truncated to whole units.
        if (shapeobject1 == null)
        {
            startDeltaX = endDeltaX;
            startDeltaY = endDeltaY;
            startShiftX = (int)startDeltaX;
            startShiftY = (int)startDeltaY;
        }
        if (shapeobject2 == null)
        {
            endDeltaX = startDeltaX;
            endDeltaY = startDeltaY;
            startShiftX = (int)startDeltaX;
            startShiftY = (int)startDeltaY;
        } else
        if (shapeobject1 != null)
        {
            boolean flag = shapeobject1.hasOutline();
            if (!flag)
            {
                RotatableGroup shapegroup = Alignment.findConnector(shapeobject1);
                if (shapegroup != null)
                    flag = shapegroup.hasOutline();
            }
            boolean flag1 = shapeobject2.hasOutline();
            if (!flag1)
            {
                RotatableGroup shapegroup1 = Alignment.findConnector(shapeobject2);
                if (shapegroup1 != null)
                    flag1 = shapegroup1.hasOutline();
            }
            if (flag && flag1)
            {
                startShiftX = (int)startDeltaX;
                startShiftY = (int)startDeltaY;
            }
        }
        // The ends are moved onto their connection points only for the path build; the same deltas
        // are subtracted again below.
        setX(getX3() + startDeltaX);
        setY(getY3() + startDeltaY);
        setX2(getX2() + endDeltaX);
        setY2(getY2() + endDeltaY);
        int i;
        if (points == null)
            i = 0;
        else
            i = points.length;
        Point apoint[] = null;
        int ai[] = null;
        // Intermediate points and their values are copied first, because setPointCount below
        // replaces both arrays.
        if (i != 0)
        {
            apoint = new Point[i];
            ai = new int[i];
            System.arraycopy(values, 0, ai, 0, i);
        }
        for (int j = 0; j < i; j++)
        {
            apoint[j] = new Point();
            apoint[j].setLocation(points[j]);
            // Each route point is moved by the shift while the path is built and put back from the
            // copies afterward.
            points[j].setLocation(points[j].getX() + startShiftX, points[j].getY() + startShiftY);
        }

        boolean flag2 = false;
        if (shapeobject1 != null && shapeobject2 != null)
        {
            boolean flag3 = shapeobject1.hasOutline();
            if (!flag3)
            {
                RotatableGroup shapegroup2 = Alignment.findConnector(shapeobject1);
                if (shapegroup2 != null)
                    flag3 = shapegroup2.hasOutline();
            }
            boolean flag4 = shapeobject2.hasOutline();
            if (!flag4)
            {
                RotatableGroup shapegroup3 = Alignment.findConnector(shapeobject2);
                if (shapegroup3 != null)
                    flag4 = shapegroup3.hasOutline();
            }
            // Either handle, or its group, having an outline triggers onLayoutChanged, which does
            // nothing in this class; when reversed exactly one must be outlined.
            flag2 = reversed ? flag3 ^ flag4 : flag3 || flag4;
        }
        if (flag2)
            onLayoutChanged();
        updateGeometry();
        // The path is taken while the ends still sit on their shifted points, as
        // ConnectorShape3.computePath takes it before undoing its offsets.
        PathBuilder pathBuilder = getPath();
        // Undoing the offsets in reverse returns both ends to where they were before the call.
        setX(getX3() - startDeltaX);
        setY(getY3() - startDeltaY);
        setX2(getX2() - endDeltaX);
        setY2(getY2() - endDeltaY);
        if (i != 0)
        {
            // setPointCount makes fresh arrays of the same length, into which the saved values and
            // point locations are copied back.
            setPointCount(i);
            System.arraycopy(ai, 0, values, 0, i);
        }
        for (int k = 0; k < i; k++)
            points[k].setLocation(apoint[k]);

        // The deltas are zeroed but the shift is kept for connectHandles.
        startDeltaX = 0.0F;
        startDeltaY = 0.0F;
        endDeltaX = 0.0F;
        endDeltaY = 0.0F;
        setGeometryDirty(true);
        return pathBuilder;
    }

    public abstract void halfHeight();

    protected abstract void setY(float f);

    public void setAnchorX(int i)
    {
        anchorX = i;
    }

    public void connectHandles(ShapeObject shapeobject, ShapeObject movedShape)
    {
        // Grouped drawing objects are left as they are; nothing is moved or refreshed.
        if (shapeobject.getParentObject() != null)
            return;
        float startX = getX3();
        float startY = getY3();
        float endX = getX2();
        float endY = getY2();
        ShapeObject startShape = getStartHandle();
        ShapeObject endShape = getEndHandle();
        boolean startIsEdge = false;
        boolean shiftApplied = false;
        if (startShape != null)
        {
            RotatableGroup shapegroup = Alignment.findConnector(startShape);
            // The stored point index must be valid for the handle's current connection points;
            // updateHandleOffsets clamps it to 0 when it is not.
            Point2D point2d = startShape.getConnectionPoints()[startPointIndex];
            startX = (float)point2d.getX();
            startY = (float)point2d.getY();
            // The shift goes to the opposite end of whichever handle was moved. shiftApplied keeps the
            // end-handle branch from applying it a second time.
            if (movedShape == startShape || shapegroup == movedShape)
            {
                endX += startShiftX;
                endY += startShiftY;
                shiftApplied = true;
            }
        }
        if (endShape != null)
        {
            RotatableGroup shapegroup1 = Alignment.findConnector(endShape);
            Point2D point2d1 = endShape.getConnectionPoints()[endPointIndex];
            endX = (float)point2d1.getX();
            endY = (float)point2d1.getY();
            if ((movedShape == endShape || shapegroup1 == movedShape) && !shiftApplied)
            {
                startX += startShiftX;
                startY += startShiftY;
            }
        }
        setX(startX);
        setY(startY);
        setX2(endX);
        setY2(endY);
        // needsUpdate stays false when either end is free.
        needsUpdate = false;
        if (startShape != null && endShape != null)
        {
            boolean endIsEdge;
            if (startShape.hasOutline())
            {
                // An outlined handle counts as an edge only when its connection point is not
                // the last handle of a callout (BaseShape.isLastHandle: the pointer tip). Otherwise its group's outline is used, or the owning canvas's outline
                // when that canvas is the moved object.
                startIsEdge = !startShape.getGeometry().isLastHandle(startPointIndex);
            } else
            {
                boolean flag3 = false;
                ShapeObject shapeobject4 = startShape;
                if (startShape.getParentObject() != null)
                {
                    shapeobject4 = Alignment.findConnector(startShape);
                    flag3 = true;
                }
                startIsEdge = shapeobject4.hasOutline();
                if (!flag3)
                {
                    ShapeGroup shapecanvas = Alignment.getOwningCanvas(startShape);
                    if (shapecanvas != null && shapecanvas == movedShape)
                        startIsEdge = shapecanvas.hasOutline();
                }
            }
            if (endShape.hasOutline())
            {
                endIsEdge = !endShape.getGeometry().isLastHandle(endPointIndex);
            } else
            {
                boolean flag4 = false;
                ShapeObject shapeobject5 = endShape;
                if (endShape.getParentObject() != null)
                {
                    shapeobject5 = Alignment.findConnector(endShape);
                    flag4 = true;
                }
                endIsEdge = shapeobject5.hasOutline();
                if (!flag4)
                {
                    ShapeGroup shapecanvas1 = Alignment.getOwningCanvas(endShape);
                    if (shapecanvas1 != null && shapecanvas1 == movedShape)
                        endIsEdge = shapecanvas1.hasOutline();
                }
            }
            // Not reversed: false only when both ends count as edges, even if a layout mode is
            // set. Reversed: true when exactly one end is an edge or either handle has a non-zero
            // layout mode.
            if (reversed)
                needsUpdate = !startIsEdge ^ !endIsEdge;
            else
                needsUpdate = true;
            if (startShape.getLayoutMode() != 0 || endShape.getLayoutMode() != 0)
                needsUpdate = true;
            if (!reversed && startIsEdge && endIsEdge)
                needsUpdate = false;
        }
        int pointCount = 0;
        if (points == null)
            pointCount = 0;
        else
            pointCount = points.length;
        // Route points get the same shift computePath used for its temporary path, now kept for
        // good.
        for (int j = 0; j < pointCount; j++)
            points[j].setLocation(points[j].getX() + startShiftX, points[j].getY() + startShiftY);

        setGeometryDirty(true);
        getPath();
        // All offsets and shifts are cleared, so a later computePath starts from zero.
        startShiftX = 0;
        startShiftY = 0;
        startDeltaX = 0.0F;
        startDeltaY = 0.0F;
        endDeltaX = 0.0F;
        endDeltaY = 0.0F;
        // The linked object's cache is cleared and its flip flags, type and bit 31 are set before
        // refreshObject redraws it.
        shapeobject.clearCache();
        if (shapeobject.getParentObject() == null)
            applyFlip(shapeobject);
        shapeobject.setShapeType(getShapeType());
        shapeobject.setBit31(true);
        GeometryUtil.refreshObject(shapeobject);
    }

    public ShapeObject getStartHandle()
    {
        return startHandle;
    }

    @Override
    public DoorsObject clone(AuxSheet auxsheet, int i, AuxSheet auxsheet1, int j, int k)
    {
        // Only the handle references are cleared; the copy must be relinked to its own shapes
        // before it can follow them.
        ConnectorShape connectorshape = (ConnectorShape)super.clone(auxsheet, i, auxsheet1, j, k);
        connectorshape.startHandle = null;
        connectorshape.endHandle = null;
        return connectorshape;
    }

    public abstract void computeRotation();

    protected abstract void setX2(float f);

    public void setAnchorY(int i)
    {
        anchorY = i;
    }

    public void applyFlip(ShapeObject shapeobject)
    {
        // Flags a horizontal flip when left lies past right, e.g. left 100 and right 20, and a
        // vertical one when top lies below bottom.
        shapeobject.setAttrBoolB(left > right);
        shapeobject.setAttrBoolC(top > bottom);
    }

    protected abstract float getY3();

    public int getStartPointIndex()
    {
        return startPointIndex;
    }

    protected abstract void setY2(float f);

    public void setPointCount(int i)
    {
        // Replaces both arrays; the old points and values are dropped, and each value starts at 0.
        points = new Point[i];
        values = new int[i];
        for (int j = 0; j < i; j++)
            points[j] = new Point();

    }

    public void reconnect(ShapeObject shapeobject)
    {
        ShapeObject startShape = getStartHandle();
        ShapeObject endShape = getEndHandle();
        float startX = getX3();
        float startY = getY3();
        float endX = getX2();
        float endY = getY2();
        RotatableGroup shapegroup = null;
        ShapeObject shapeobject3 = null;
        ShapeObject shapeobject4 = null;
        // Both handles are unlinked from their common group while the end points are read.
        if (shapeobject.getParentObject() != null && startShape != null && endShape != null)
        {
            RotatableGroup shapegroup1 = shapeobject.getParentObject();
            RotatableGroup shapegroup2;
            // Walks up from the start handle to the connector's parent group, then from the end
            // handle to that same group; shapegroup stays non-null only when both handles lie
            // under it.
            for (shapegroup2 = startShape.getParentObject(); shapegroup2 != null && shapegroup2 != shapegroup1; shapegroup2 = shapegroup2.getParentObject());
            for (shapegroup = endShape.getParentObject(); shapegroup != null && shapegroup != shapegroup2; shapegroup = shapegroup.getParentObject());
            if (shapegroup != null)
            {
                // Each handle's cell-target chain is followed to the link that points at the
                // shared group, and that link is cut.
                for (shapeobject3 = startShape; shapeobject3 != null && shapeobject3.getCellTargetShape() != shapegroup; shapeobject3 = (ShapeObject)shapeobject3.getCellTargetShape());
                shapeobject3.setCellTarget(null);
                if (startShape != endShape)
                {
                    for (shapeobject4 = endShape; shapeobject4 != null && shapeobject4.getCellTargetShape() != shapegroup; shapeobject4 = (ShapeObject)shapeobject4.getCellTargetShape());
                    if (shapeobject4 != null)
                        shapeobject4.setCellTarget(null);
                } else
                {
                    shapeobject4 = endShape;
                }
            }
        }
        boolean changed = false;
        if (startShape != null && startShape.getConnectionPoints() != null)
        {
            Point2D point2d = startShape.getConnectionPoints()[startPointIndex];
            if (endShape != null)
            {
                // A tolerance of one unit applies: a connection point at (50.4,20) with the start
                // at (50,20) counts as attached.
                if (Math.abs(point2d.getX() - (double)startX) < 1.0D && Math.abs(point2d.getY() - (double)startY) < 1.0D)
                {
                    Point2D point2d2 = endShape.getConnectionPoints()[endPointIndex];
                    if (Math.abs(point2d2.getX() - (double)endX) < 1.0D && Math.abs(point2d2.getY() - (double)endY) < 1.0D)
                    {
                        // Every return after the links were cut restores them; the two early
                        // returns in the one-handle branches run only when no links were cut.
                        if (shapegroup != null)
                        {
                            shapeobject3.setCellTarget(shapegroup);
                            if (shapeobject4 != null)
                                shapeobject4.setCellTarget(shapegroup);
                        }
                        return;
                    }
                }
                // With both ends bound, each end jumps to its own point and the intermediate
                // points stay where they are, so the route needs a new layout.
                Point2D point2d1 = startShape.getConnectionPoints()[startPointIndex];
                setX((float)point2d1.getX());
                setY((float)point2d1.getY());
                Point2D point2d3 = endShape.getConnectionPoints()[endPointIndex];
                setX2((float)point2d3.getX());
                setY2((float)point2d3.getY());
                needsUpdate = true;
                changed = true;
            } else
            {
                if (Math.abs(point2d.getX() - (double)startX) < 1.0D && Math.abs(point2d.getY() - (double)startY) < 1.0D)
                    return;
                // A single bound end drags the whole connector: point (60,25) with the start at
                // (50,20) gives dx 10, dy 5, so an end at (100,40) moves to (110,45) and every
                // route point moves too.
                float dx = (float)(point2d.getX() - (double)startX);
                float dy = (float)(point2d.getY() - (double)startY);
                setX((float)point2d.getX());
                setY((float)point2d.getY());
                setX2(getX2() + dx);
                setY2(getY2() + dy);
                needsUpdate = false;
                changed = true;
                for (int i = 0; i < points.length; i++)
                {
                    Point point2d4 = points[i];
                    point2d4.setLocation(point2d4.getX() + (double)dx, point2d4.getY() + (double)dy);
                }

                // With layout mode 0 on the handle, any pending point shift is dropped, since the
                // route was already translated.
                if (startShape.getLayoutMode() == 0)
                {
                    startShiftX = 0;
                    startShiftY = 0;
                }
            }
        } else
        if (endShape != null && endShape.getConnectionPoints() != null)
        {
            // Same whole-connector translation as the start case, measured from the end handle's
            // point.
            Point2D point2d1 = endShape.getConnectionPoints()[endPointIndex];
            if (Math.abs(point2d1.getX() - (double)endX) < 1.0D && Math.abs(point2d1.getY() - (double)endY) < 1.0D)
                return;
            setX2((float)point2d1.getX());
            setY2((float)point2d1.getY());
            float dx = (float)(point2d1.getX() - (double)endX);
            float dy = (float)(point2d1.getY() - (double)endY);
            setX(getX3() + dx);
            setY(getY3() + dy);
            needsUpdate = false;
            changed = true;
            for (int j = 0; j < points.length; j++)
            {
                Point point2d5 = points[j];
                point2d5.setLocation(point2d5.getX() + (double)dx, point2d5.getY() + (double)dy);
            }

            if (endShape.getLayoutMode() == 0)
            {
                startShiftX = 0;
                startShiftY = 0;
            }
        }
        // The linked object is refreshed only when an end actually moved.
        if (changed)
        {
            setGeometryDirty(true);
            getPath();
            shapeobject.clearCache();
            if (shapeobject.getParentObject() == null)
            {
                shapeobject.setAttrBoolB(left > right);
                shapeobject.setAttrBoolC(top > bottom);
            }
            shapeobject.setShapeType(getShapeType());
            shapeobject.setBit31(true);
            GeometryUtil.refreshObject(shapeobject);
        }
        if (shapegroup != null)
        {
            shapeobject3.setCellTarget(shapegroup);
            if (shapeobject4 != null)
                shapeobject4.setCellTarget(shapegroup);
        }
    }

    protected abstract float getY2();

    public int getEndPointIndex()
    {
        return endPointIndex;
    }

    public void setAngle(float f)
    {
        angle = f;
    }

    public void onLayoutChanged()
    {
    }

    @Override
    public void release()
    {
        super.release();
        startHandle = null;
        endHandle = null;
    }

    public abstract void updateGeometry();

    @Override
    public byte[] getBytes(AuxSheet auxsheet, int i)
    {
        ByteBuilder bytearraybuffer = new ByteBuilder();
        byte abyte0[] = super.getBytes(auxsheet, i);
        if (abyte0 != null)
            bytearraybuffer.appendAll(abyte0);
        // Eight bytes follow the superclass data: startIndex, then endIndex, each a 4-byte int
        // written into the space advance just reserved; a reader must use the same order.
        bytearraybuffer.advance(4);
        Bytes.putInt(bytearraybuffer.data, bytearraybuffer.size - 4, startIndex);
        bytearraybuffer.advance(4);
        Bytes.putInt(bytearraybuffer.data, bytearraybuffer.size - 4, endIndex);
        return bytearraybuffer.toByteArray();
    }

    protected abstract float getX3();

    protected abstract float getX2();

    public void resetShift()
    {
        startShiftX = 0;
        startShiftY = 0;
    }

    public float getAngle()
    {
        return angle;
    }
}
