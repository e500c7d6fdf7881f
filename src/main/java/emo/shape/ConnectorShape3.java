/*
 * A connector shape that builds its outline from enabled segments and takes its two control
 * handles from the arrowHeads handle set. It keeps those handles on connection points of the
 * shapes attached at its start and end. computePath, connectHandles and reconnect re-place the
 * handles from the attached shapes' connection points through setPointFrom, which turns absolute
 * points into offsets from left and top for adjustPoint. halfHeight and computeRotation choose the
 * nearest connection point for one end each, and moveHandleAndSnap may call them after a handle
 * drag. Transient fields carry per-call state: computePath applies the drag offset and saved
 * bounds, rebuilds the path, then undoes them.
 */
package emo.shape;

import com.android.java.awt.Point;

import emo.draw.shape.ShapeObject;
import app.text.warp.Alignment;
import app.text.warp.GeometryUtil;

import unnamed.PathBuilder;
import unnamed.Point2D;

public class ConnectorShape3 extends ElbowConnector {
    /**
     * Per-end offsets. computePath may copy one of them into the drag offset, then zeroes all four
     * on every call that passes its parent check.
     */
    private transient float startOffsetX;
    private transient float startOffsetY;
    private transient float endOffsetX;
    private transient float endOffsetY;
    /**
     * Added to both end coordinates in computePath and connectHandles, and set back to zero by
     * resetShift.
     */
    private transient float dragOffsetX;
    private transient float dragOffsetY;
    /**
     * When true, computePath moves the bounds by the saved values in mode 3 and later by their
     * negatives. connectHandles applies them once and then zeroes the four values.
     */
    private transient boolean hasSavedBounds;
    private transient float savedBoundsX;
    private transient float savedBoundsY;
    private transient float savedBoundsWidth;
    private transient float savedBoundsHeight;
    /**
     * Reused builder returned by getTextPath. clone sets it to null so a copy builds its own.
     */
    transient PathBuilder hitPath;

    /** The handle points getControlHandles hands out, overwritten by every call. */
    private transient Point2D.Point2[] pointBuffer;

    @Override
    public int getDoorsObjectType() {
        return 1847552;
    }

    /**
     * Skips hidden segments as well as disabled ones. The returned builder is reset on the next
     * call, so callers must not keep it across calls.
     */
    @Override
    public PathBuilder getTextPath() {
        applyPendingChanges();
        // Reuses one builder across calls instead of allocating a new one each time.
        if (hitPath == null) {
            hitPath = new PathBuilder();
        } else {
            hitPath.reset();
        }
        if (segments != null) {
            int i = segments.length;
            for (int index = 0; index < i; ++index) {
                if (!segments[index].isVisible() || !segments[index].isEnabled()) continue;
                hitPath.append(segments[index].getPath(), false);
            }
        }
        return hitPath;
    }

    /**
     * Rebuilds only while the dirty flag is set and clears the flag first. Otherwise it returns
     * the cachedPath built earlier, unchanged.
     */
    @Override
    public PathBuilder getPath() {
        applyPendingChanges();
        if (isDirtyPath()) {
            setDirtyPath(false);
            if (cachedPath == null) {
                cachedPath = new PathBuilder();
            } else {
                cachedPath.reset();
            }
            if (this.segments != null) {
                int count = segments.length;
                for (int index = 0; index < count; ++index) {
                    // Hidden segments still count here, unlike in getTextPath.
                    if (!segments[index].isEnabled()) continue;
                    cachedPath.append(segments[index].getPath(), false);
                }
            }
        }
        return cachedPath;
    }

    /**
     * Modes 0 and 2 only move the bounds. Other modes keep the handles at their absolute positions
     * by re-expressing them against the new left, top and size. Example: handle x 150, new left
     * 100, width 200 and a coordinate width (radiusX) of 1000 give value 250.
     */
    @Override
    public void moveBounds(float x, float y, float width, float height, int func) {
        if (func == 0 || func == 2) {
            super.moveBounds(x, y, width, height, func);
        } else {
            Point2D point2Dd;
            // Read before super.moveBounds so the handles still hold their positions under the old
            // bounds.
            Point2D[] ptsBuf = this.getControlHandles();
            super.moveBounds(x, y, width, height, func);
            point2Dd = ptsBuf[0];
            this.setValueAt(0, (int)((point2Dd.getX() - (double)left) / (double)(right - left) * radiusX));
            this.setValueAt(1, (int)((point2Dd.getY() - (double)top) / (double)(bottom - top) * radiusY));
            // The second handle is re-expressed only when the handle set yields more than one
            // point.
            if (ptsBuf.length > 1) {
                point2Dd = ptsBuf[1];
                this.setValueAt(2, (int)((point2Dd.getX() - (double)left) / (double)(right - left) * radiusX));
                this.setValueAt(3, (int)((point2Dd.getY() - (double)top) / (double)(bottom - top) * radiusY));
            }
        }
    }

    /**
     * Converts an absolute point to an offset from left and top. Example: point (150, 80) with
     * left 100 and top 50 gives adjustPoint(index, 50, 30).
     */
    @Override
    public void setPointFrom(Point2D pt, int index) {
        this.adjustPoint(index, pt.getX() - (double)left, pt.getY() - (double)top);
    }

    /**
     * After moving handle 0, flag snaps the start to the nearest connection point through
     * halfHeight; handle 1 uses computeRotation. Any other index is moved but not marked
     * geometry-dirty.
     */
    public void moveHandleAndSnap(Point2D pt, int index, boolean flag) {
        this.adjustPoint(index, pt.getX() - (double)left, pt.getY() - (double)top);
        if (index == 0) {
            if (flag) {
                this.halfHeight();
            }
            this.setGeometryDirty(true);
        } else if (index == 1) {
            if (flag) {
                this.computeRotation();
            }
            this.setGeometryDirty(true);
        }
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    /**
     * Returns null when arrowHeads is null. Otherwise returns the shared pointBuffer filled from
     * computePoints.
     */
    @Override
    public Point2D[] getControlHandles() {
        Point2D[] ptArray = null;
        if (arrowHeads != null) {
            applyPendingChanges();
            int index;
            Point[] ptData = arrowHeads.computePoints(this);
            int maxIndex = ptData.length;
            // Allocated once, sized from the first call's point count, and refilled in place
            // afterwards.
            if (pointBuffer == null) {
                pointBuffer = new Point2D.Point2[maxIndex];
                for (index = 0; index < maxIndex; ++index) {
                    pointBuffer[index] = new Point2D.Point2();
                }
            }
            for (index = 0; index < maxIndex; ++index) {
                pointBuffer[index].setLocation(ptData[index]);
            }
            ptArray = pointBuffer;
        }
        return ptArray;
    }

    /**
     * Snaps only when the inherited needsRecompute flag is set.
     */
    public void moveHandleAuto(Point2D pt, int index) {
        this.moveHandleAndSnap(pt, index, this.needsRecompute);
    }

    @Override
    public void updateHandleOffsets(ShapeObject obj) {
    }

    @Override
    public PathBuilder computePath(ShapeObject obj) {
        PathBuilder path;
        // When obj has a parent object, returns null and leaves every field, the per-end offsets
        // included, as it was.
        if (obj != null && obj.getParentObject() != null) {
            path = null;
        } else {
            boolean flipped;
            ShapeObject startObj;
            startObj = this.getStartHandle();
            ShapeObject endObj = this.getEndHandle();
            boolean startFlipped = false;
            if (startObj != null) {
                // An end counts as attached if its shape has an outline. If the shape has a
                // parent, the shape Alignment.findConnector returns is checked instead.
                flipped = startObj.hasOutline();
                if (!flipped) {
                    ShapeObject ref = startObj.getParentObject() != null ? Alignment.findConnector(startObj) : startObj;
                    flipped = ref.hasOutline();
                }
                // When obj also has an outline, the drag offset takes this end's offsets. If both
                // ends qualify, the end offsets overwrite the start offsets.
                if (flipped && obj.hasOutline()) {
                    this.dragOffsetX = this.startOffsetX;
                    this.dragOffsetY = this.startOffsetY;
                }
                startFlipped = flipped;
            }
            boolean endFlipped = false;
            if (endObj != null) {
                flipped = endObj.hasOutline();
                if (!flipped) {
                    ShapeObject ref = endObj.getParentObject() != null ? Alignment.findConnector(endObj) : endObj;
                    flipped = ref.hasOutline();
                }
                if (flipped && obj.hasOutline()) {
                    this.dragOffsetX = this.endOffsetX;
                    this.dragOffsetY = this.endOffsetY;
                }
                endFlipped = flipped;
            }
            // Taken before any move so each attached end can later be put back where it was.
            Point2D[] savedPts = this.getControlHandles();
            // Copied now, since later calls refill the shared buffer.
            double savedStartX = startFlipped ? savedPts[0].getX() : 0.0;
            double savedStartY = startFlipped ? savedPts[0].getY() : 0.0;
            double savedEndX = endFlipped ? savedPts[1].getX() : 0.0;
            double savedEndY = endFlipped ? savedPts[1].getY() : 0.0;
            boolean movedFlag = false;
            // Apply the pending offsets, rebuild the path with the attached ends, then undo the offsets.
            if (obj.hasOutline()) {
                movedFlag = true;
                this.setX(this.getX3() + this.dragOffsetX);
                this.setY(this.getY3() + this.dragOffsetY);
                this.setX2(this.getX2() + this.dragOffsetX);
                this.setY2(this.getY2() + this.dragOffsetY);
                this.setGeometryDirty(true);
            }
            if (this.hasSavedBounds) {
                this.moveBounds(this.savedBoundsX, this.savedBoundsY, this.savedBoundsWidth, this.savedBoundsHeight, 3);
            }
            // startPointIndex must index into the start shape's connection points here;
            // endPointIndex likewise for the end shape.
            if (startFlipped) {
                this.setPointFrom(startObj.getConnectionPoints()[this.startPointIndex], 0);
            }
            if (endFlipped) {
                this.setPointFrom(endObj.getConnectionPoints()[this.endPointIndex], 1);
            }
            if (startFlipped || endFlipped) {
                // Called to rebuild cachedPath while the ends sit on the connection points. The
                // moves that follow then restore the earlier state.
                this.getPath();
                if (movedFlag) {
                    this.setX(this.getX3() - this.dragOffsetX);
                    this.setY(this.getY3() - this.dragOffsetY);
                    this.setX2(this.getX2() - this.dragOffsetX);
                    this.setY2(this.getY2() - this.dragOffsetY);
                }
                if (this.hasSavedBounds) {
                    this.moveBounds(-this.savedBoundsX, -this.savedBoundsY, -this.savedBoundsWidth, -this.savedBoundsHeight, 3);
                }
                if (startFlipped) {
                    // Puts the handle back at its saved absolute position, re-expressed against
                    // the current left and top.
                    this.adjustPoint(0, savedStartX - (double)left, savedStartY - (double)top);
                }
                if (endFlipped) {
                    this.adjustPoint(1, savedEndX - (double)left, savedEndY - (double)top);
                }
            }
            this.startOffsetY = 0.0f;
            this.startOffsetX = 0.0f;
            this.endOffsetY = 0.0f;
            this.endOffsetX = 0.0f;
            // When neither end is attached, the path is not rebuilt here and cachedPath is
            // returned as it stands.
            path = this.cachedPath;
        }
        return path;
    }

    /**
     * Snaps handle 0 to the start shape's connection point nearest it, passing the current index
     * to nearestPointIndex. A negative result leaves the handle in place. With no start shape, the
     * index becomes -1.
     */
    @Override
    public void halfHeight() {
        ShapeObject refObj = this.getStartHandle();
        if (refObj != null) {
            Point2D pt = this.getControlHandles()[0];
            this.startPointIndex = ElbowConnector.nearestPointIndex(pt.getX(), pt.getY(), refObj.getConnectionPoints(), this.startPointIndex);
            if (this.startPointIndex >= 0) {
                this.setPointFrom(refObj.getConnectionPoints()[this.startPointIndex], 0);
            }
        } else {
            this.startPointIndex = -1;
        }
    }

    /**
     * Acts only when obj has no parent. When obj is other, the drag offset is applied to the
     * coordinates permanently and then cleared. Saved bounds are applied once and zeroed. Both
     * ends are then placed on their connection points, and obj is refreshed with flags that record
     * whether left > right and top > bottom.
     */
    @Override
    public void connectHandles(ShapeObject obj, ShapeObject other) {
        boolean flag = false;
        if (obj.getParentObject() == null) {
            ShapeObject startObj = this.getStartHandle();
            ShapeObject endObj = this.getEndHandle();
            if (obj == other) {
                this.setX(this.getX3() + this.dragOffsetX);
                this.setY(this.getY3() + this.dragOffsetY);
                this.setX2(this.getX2() + this.dragOffsetX);
                this.setY2(this.getY2() + this.dragOffsetY);
                this.resetShift();
            }
            if (this.hasSavedBounds) {
                this.moveBounds(this.savedBoundsX, this.savedBoundsY, this.savedBoundsWidth, this.savedBoundsHeight, 3);
                this.savedBoundsHeight = 0.0f;
                this.savedBoundsWidth = 0.0f;
                this.savedBoundsX = 0.0f;
                this.savedBoundsY = 0.0f;
            }
            if (startObj != null) {
                if (startObj.getParentObject() != null) {
                    Alignment.findConnector(startObj);
                }
                this.setPointFrom(startObj.getConnectionPoints()[this.startPointIndex], 0);
            }
            if (endObj != null) {
                if (endObj.getParentObject() != null) {
                    Alignment.findConnector(endObj);
                }
                this.setPointFrom(endObj.getConnectionPoints()[this.endPointIndex], 1);
            }
            obj.clearCache();
            if (obj.getParentObject() == null) {
                obj.setAttrBoolB(this.left > this.right);
                // flag stays false, so this passes top > bottom.
                obj.setAttrBoolC(this.top > this.bottom ? true : flag);
            }
            obj.setBit31(true);
            GeometryUtil.refreshObject(obj);
        }
    }

    /**
     * Drops hitPath so the copy does not reuse this instance's text-path builder.
     */
    @Override
    public Object clone() {
        ConnectorShape3 copy = (ConnectorShape3)super.clone();
        copy.hitPath = null;
        return copy;
    }

    /**
     * Mirror of halfHeight for the end handle: it snaps handle 1 to the nearest connection point
     * of the end shape, or sets endPointIndex to -1 when there is none.
     */
    @Override
    public void computeRotation() {
        ShapeObject refObj = this.getEndHandle();
        if (refObj != null) {
            Point2D pt = this.getControlHandles()[1];
            this.endPointIndex = ElbowConnector.nearestPointIndex(pt.getX(), pt.getY(), refObj.getConnectionPoints(), this.endPointIndex);
            if (this.endPointIndex >= 0) {
                this.setPointFrom(refObj.getConnectionPoints()[this.endPointIndex], 1);
            }
        } else {
            this.endPointIndex = -1;
        }
    }

    @Override
    public void setPointCount(int n) {
    }

    @Override
    public int getShapeType() {
        return this.shapeType;
    }

    /**
     * Same end placement and refresh of obj as connectHandles, but without the parent check, drag
     * offset or saved bounds. Both point indexes must be valid for the attached shapes.
     */
    @Override
    public void reconnect(ShapeObject obj) {
        boolean flag = false;
        ShapeObject end1Obj = this.getStartHandle();
        ShapeObject end2Obj = this.getEndHandle();
        if (end1Obj != null) {
            this.setPointFrom(end1Obj.getConnectionPoints()[this.startPointIndex], 0);
        }
        if (end2Obj != null) {
            this.setPointFrom(end2Obj.getConnectionPoints()[this.endPointIndex], 1);
        }
        obj.clearCache();
        if (obj.getParentObject() == null) {
            obj.setAttrBoolB(this.left > this.right);
            obj.setAttrBoolC(this.top > this.bottom ? true : flag);
        }
        obj.setBit31(true);
        GeometryUtil.refreshObject(obj);
    }

    @Override
    public Point[] getPoints() {
        return null;
    }

    /**
     * Clears the drag offset that computePath and connectHandles add to the coordinates.
     */
    @Override
    public void resetShift() {
        this.dragOffsetX = 0.0f;
        this.dragOffsetY = 0.0f;
    }
}
