/*
 * Turns touch events into ink strokes. onTouch maps screen coordinates into drawing space and,
 * depending on the tool, either drags a selection rectangle, records a PathElement point by point
 * while extending currentPath for live display, or erases strokes the pointer crosses. commitCurve
 * packs a finished curve into a serialized ShapeGroup and stores it either directly in
 * strokeGroups or in pendingStrokes, which flushPendingStrokes later appends to strokeGroups as
 * one list. Optional hit regions confine strokes and split them when the pen moves into another
 * region. dirtyRect and dirtyIntRect are shared with StrokeView and the surface view to limit
 * redraws.
 */
package emo.shape2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import com.android.java.awt.Rectangle;

import emo.main.MainApp;

import java.util.ArrayList;
import java.util.List;

import unnamed.Point2D;

public class StrokeController {


    /**
     * Largest speed the tracker can report: computeCurrentVelocity caps each component at 500, so
     * hypot(500, 500), about 707.1, normalizes speed to 0..1.
     */
    private static final float DIAGONAL = (float) Math.hypot(500,
            500);

    /**
     * True from the start of a stroke until it ends; finishStroke does nothing while it is false.
     */
    private boolean drawing = false;
    /**
     * Set when committed or erased strokes need a redraw; startStrokeAt skips its surface draw
     * while it is set and then clears it.
     */
    private boolean redrawNeeded = false;

    /**
     * Bounds that touch points are clamped to once setClipBounds has set clipEnabled.
     */
    private float clipLeft, clipTop, clipRight, clipBottom;
    private boolean clipEnabled = false;
    /**
     * Subtracted from raw event coordinates before they are mapped with the origin and scale.
     */
    private float touchOffsetX, touchOffsetY;

    /**
     * Set while an eraser-type pointer is in use; it makes effectiveTool report 1 and routes
     * touches to erasing.
     */
    private boolean stylusActive;
    /**
     * Event time of the last stroke end; outside selection mode, a stroke starting at least 1000
     * ms later finishes with autoClose.
     */
    private long lastTapTime;

    /**
     * When true, committed strokes collect in pendingStrokes instead of going straight into
     * strokeGroups.
     */
    private boolean pendingMode;
    /**
     * Start time of the current stroke, possibly pushed forward 1000 ms by a region change,
     * compared with lastTapTime on release.
     */
    private long strokeStartTime;

    private int lastSegmentIndex;

    /**
     * Reused across events and recycled by release.
     */
    private VelocityTracker velocityTracker;
    /**
     * Previous raw speed, weighted 0.6 against the new speed when deriving a point's stored value.
     */
    private float lastSpeed;

    /**
     * Mapping from drawing space to view pixels, applied as pixel = value * scale + origin by
     * drawStrokes and StrokeView.
     */
    protected float originX, originY;
    protected float scaleX, scaleY;

    /**
     * In selection mode touches first drag selectionRect, erasing works on pendingStrokes only,
     * and strokeGroups are drawn with the fill flag off.
     */
    protected boolean selectionMode;
    /**
     * True from the selection drag's ACTION_DOWN to its ACTION_UP; it also stops startStrokeAt
     * from checking hit regions.
     */
    protected boolean selecting;
    /**
     * Drawing-space selection rectangle, grown by each move; null until the first move of a drag
     * and again after fitSelection or clearSelection.
     */
    protected RectF selectionRect;

    /**
     * Live path of the stroke in progress, in drawing space, which StrokeView strokes with
     * strokePaint; null once the curve is committed or dropped.
     */
    public Path currentPath;

    /**
     * Drawing-space area changed by the last event; StrokeView invalidates only when it has
     * nonzero width and height.
     */
    public RectF dirtyRect;
    /**
     * dirtyRect mapped to view pixels; the area StrokeView invalidates.
     */
    public Rect dirtyIntRect;

    /**
     * Holds either ShapeGroup elements directly or lists of ShapeGroup added by
     * flushPendingStrokes; draw and eraseAt pick the layout from the type of element 0.
     */
    protected List<Object> strokeGroups;
    /**
     * Strokes committed in pending mode, kept as one group until flushPendingStrokes moves the
     * whole list into strokeGroups.
     */
    protected List<ShapeGroup> pendingStrokes;

    /**
     * Offscreen surface view redrawn after erasing and bounds changes; every use checks it for
     * null.
     */
    private DrawingSurfaceView view;
    private StrokeView strokeView;

    /**
     * Dash pattern for styles 5 and 6, null for solid strokes; when set, paths use straight lineTo
     * segments and committed curves are split into dash segments.
     */
    private float[] dashIntervals;

    private int strokeColor;

    private float strokeWidth;

    /**
     * 0 draws and 1 erases; any other value makes onTouch return null outside a selection drag.
     * setStrokeStyle resets it to 0.
     */
    private int toolMode;

    public Paint strokePaint;

    /**
     * Curve being recorded; commitCurve turns its points into a stored ShapeGroup.
     */
    private PathElement activeCurve;

    /**
     * Points in activeCurve; a stroke with two or fewer whose last move is under 1 unit is dropped
     * by finishStroke.
     */
    private int pointCount;

    private TimedPoint lastPoint;

    /**
     * Last recorded point, used for the distance and angle thresholds and as the start of the
     * eraser's hit segment.
     */
    private float prevX;

    private float prevY;

    /**
     * Heading of the last accepted segment; -1 until the first point after the start is accepted.
     */
    private double lastAngle;

    /**
     * Scratch references set by the loops that draw, erase and fit strokes.
     */
    private ShapeGroup currentStroke;
    private ShapeBounds currentBounds;

    /**
     * Optional areas a stroke must start in when present; they are inset by about half the stroke
     * width.
     */
    private HitRegion[] hitRegions;
    /**
     * Region of the current stroke; its index becomes the tag of the committed stroke's
     * ShapeBounds.
     */
    private HitRegion activeRegion;

    /**
     * Set when any stroke is committed; only the constructor clears it.
     */
    private boolean modified;

    /**
     * pending decides where commitCurve stores strokes; the dirty rectangles are allocated here so
     * updateBounds can write into them.
     */
    protected StrokeController(boolean pending) {
        this.pendingMode = pending;
        this.hitRegions = null;
        this.activeRegion = null;
        resetDirtyRects();
        this.modified = false;
    }

    /**
     * Marks drawing and commits any curve still left from an earlier stroke. It then starts a new
     * PathElement with the current color, width and identity transform, whose first point carries
     * the given time.
     */
    private void beginStroke(float x, float y, float time) {
        drawing = true;

        lastPoint = new TimedPoint(new Point2D.Point2(x, y), (long) time);

        // A curve still active gets its path rebuilt by ShapeBinder and is committed without
        // autoClose before a new curve replaces it.
        if (activeCurve != null) {
            currentPath = ShapeBinder.buildScaledPath(activeCurve, dashIntervals == null);
            commitCurve(false, true);
        }

        activeCurve = new PathElement();
        activeCurve.addItem(lastPoint);
        pointCount++;

        activeCurve.setColor(strokeColor);
        activeCurve.setStrokeStyle(new Vector2(strokeWidth, strokeWidth));
        activeCurve.updateFlags(1, true);
        activeCurve.setTransform(ShapeBinder.getIdentityTransform());
    }

    /**
     * Starts a stroke at a touch-down or first move. With checkRegions, a point outside every hit
     * region starts nothing, and moving to a region with another index pushes the start time
     * forward.
     */
    private void startStrokeAt(float x, float y, long time,
                              boolean checkRegions) {
        if (checkRegions) {
            if (hitRegions != null && hitRegions.length > 0 && !selecting) {
                HitRegion region = findRegionAt(x, y);

                if (region == null) {
                    return;
                }

                // Adding 1000 ms makes strokeStartTime minus lastTapTime at least 1000 when
                // lastTapTime is set and not later than the touch, so outside selection mode the
                // release uses autoClose. Example: release at 5000 and down at 5800 in a new
                // region give 6800, a gap of 1800.
                if (activeRegion != null && activeRegion.index != region.index) {
                    time += 1000L;
                }

                activeRegion = region;
            }
        }

        prevX = x;
        prevY = y;

        strokeStartTime = time;
        // -1 means no heading yet, which disables the 45 degree turn test until a point is
        // accepted.
        lastAngle = -1;

        // The first point gets time 0; later points carry a speed value instead.
        beginStroke(x, y, 0f);

        if (currentPath == null) {
            currentPath = new Path();
        } else {
            currentPath.reset();
        }

        currentPath.setFillType(Path.FillType.WINDING);

        // Dashed strokes use plain line segments; solid ones start a CurveSmoother run that later
        // points and the end call feed into currentPath.
        if (dashIntervals != null) {
            currentPath.moveTo(x, y);
        } else {
            CurveSmoother.begin(x, y);
        }

        // Draws to the surface only when no redraw is pending, then clears the flag either way.
        if (!redrawNeeded && view != null) {
            view.drawToSurface();
        }

        redrawNeeded = false;
        lastSpeed = 0f;
    }

    /**
     * Ends the stroke at (x, y). If the final point is closer than 1 unit to the last one, it is
     * not added, and the stroke is dropped when it has two or fewer points or else committed with
     * its own bounds update. Otherwise the point is added, the dirty area comes from the finished
     * path, and the curve is committed without a second bounds update.
     */
    private void finishStroke(float x, float y, boolean autoClose) {
        if (!drawing) {
            return;
        }

        if (ShapeBinder.distance(prevX, prevY, x, y) < 1.0D) {
            drawing = false;

            // Too few points to keep: every per-stroke field is cleared and nothing is committed.
            if (pointCount <= 2) {
                activeCurve = null;
                pointCount = 0;
                redrawNeeded = false;
                currentPath = null;
                lastSegmentIndex = 0;
            } else {
                if (dashIntervals != null) {
                    currentPath.lineTo(x, y);
                } else {
                    CurveSmoother.end(currentPath, x, y);
                }

                commitCurve(autoClose, true);
            }
        } else {
            addLastPoint(x, y);
            if (dashIntervals != null) {
                currentPath.lineTo(x, y);
            } else {
                CurveSmoother.end(currentPath, x, y);
            }

            // The final path's bounds become the dirty area, which is why commitCurve is told not
            // to replace them.
            updateBounds((ShapeBounds) null);
            commitCurve(autoClose, false);
        }
    }

    /**
     * Draws each group translated to its frame position in view pixels and then scaled, so
     * frame-relative points land in place. Groups outside clipRect are skipped only with tool 0
     * and no full invalidation pending on StrokeView.
     */
    private void drawStrokes(Canvas canvas, List<ShapeGroup> strokes,
                            RectF clipRect, boolean fillShapes) {
        int count = strokes != null ? strokes.size() : 0;

        for (int i = 0; i < count; ++i) {
            currentStroke = strokes.get(i);
            currentBounds = currentStroke.getFrame();

            if (effectiveTool() == 0
                    && (strokeView == null || !strokeView.invalidated)
                    && !currentStroke.intersects(clipRect)) {
                continue;
            }

            canvas.save();
            canvas.translate(currentBounds.getX() * scaleX + originX,
                    currentBounds.getY() * scaleY + originY);
            canvas.scale(scaleX, scaleY);

            // Complex groups are stroked with a paint sized from the first shape's stroke width;
            // others use the fill paint and the fillShapes flag.
            if (currentStroke.isComplex(-1)) {
                Paint strokePaint = ShapeBinder.getStrokePaint(currentStroke.shapes
                        .get(0).getStrokeStyle().x);
                currentStroke.draw(canvas, strokePaint);
            } else {
                Paint fillPaint = ShapeBinder.getFillPaint();
                currentStroke.drawShapes(canvas, fillPaint, fillShapes);
            }

            canvas.restore();
        }
    }

    /**
     * Sets dirtyRect from the given bounds, or from currentPath when bounds is null, maps it to
     * pixels and asks the surface view for an offscreen draw. With neither, both rectangles are
     * emptied.
     */
    private void updateBounds(ShapeBounds bounds) {
        if (bounds != null || currentPath != null) {
            if (bounds != null) {
                dirtyRect.set(bounds.getX(), bounds.getY(), bounds.getX() + bounds.getWidth(),
                        bounds.getY() + bounds.getHeight());
            } else {
                currentPath.computeBounds(dirtyRect, false);

                // A path with no extent, such as a lone moveTo, leaves an empty pixel rectangle
                // and no redraw.
                if (dirtyRect.width() == 0.0F && dirtyRect.height() == 0.0F) {
                    dirtyIntRect.setEmpty();
                    return;
                }
            }

            ShapeBinder.mapRectWithInset(dirtyRect, dirtyIntRect, originX, originY, scaleX, scaleY,
                    true);

            if (view != null) {
                view.drawOffscreen();
            }
        } else {
            dirtyRect.setEmpty();
            dirtyIntRect.setEmpty();
        }
    }

    /**
     * Multiplies each point's coordinates by factor; fitSelection uses it to resize strokes.
     */
    private void scaleCurvePoints(PathElement curve, float factor) {
        List<TimedPoint> points = curve.getItems();
        int count = points != null ? points.size() : 0;

        for (int i = 0; i < count; ++i) {
            lastPoint = points.get(i);
            lastPoint.scaleBy(factor);
        }
    }

    /**
     * Moves each point by (-dx, -dy), clamping each coordinate at 0. Example: point (105, 40) with
     * frame origin (100, 50) becomes (5, 0).
     */
    private void offsetCurvePoints(PathElement curve, float dx, float dy) {
        List<TimedPoint> points = curve.getItems();
        int count = points != null ? points.size() : 0;

        for (int i = 0; i < count; ++i) {
            lastPoint = points.get(i);
            lastPoint.subtractClamped(dx, dy);
        }
    }

    /**
     * Removes at most one stroke: the topmost one whose hit test matches the segment from (prevX,
     * prevY) to (x1, y1). Its frame becomes the dirty area and the surface is redrawn.
     */
    private void eraseStrokeAt(List<ShapeGroup> strokes, float x1, float y1) {
        int count = strokes != null ? strokes.size() : 0;

        if (count > 0) {
            // Walking from the end erases the most recently added stroke first.
            for (int i = count - 1; i >= 0; --i) {
                currentStroke = strokes.get(i);

                if (currentStroke != null && currentStroke.hitTest(prevX, prevY, x1, y1)) {
                    currentBounds = currentStroke.getFrame();

                    // When the frame has an owner, PenManager removes that owner as well.
                    if (currentBounds.getOwner() != null) {
                        PenManager.getInstance().removeShape(currentBounds.getOwner());
                    }

                    updateBounds(currentBounds);
                    currentBounds = null;
                    strokes.remove(i);
                    redrawNeeded = true;
                    if (view != null) {
                        view.drawToSurface();
                    }
                    return;
                }
            }

            // No stroke was hit: the live path and scratch bounds are cleared.
            currentPath = null;
            currentBounds = null;
        }
    }

    /**
     * Turns activeCurve and currentPath into a ShapeGroup. It builds a frame from the path bounds
     * tagged with the active region's index, makes the points frame-relative, and splits the curve
     * into dash segments when a pattern is set. It then serializes the group into the frame,
     * stores it and resets the per-stroke state.
     */
    private void commitCurve(boolean autoClose, boolean updateBounds) {
        if (activeCurve != null && currentPath != null) {
            RectF rect = new RectF();
            currentPath.computeBounds(rect, false);

            // A path with zero width or zero height is not committed, and the active curve and
            // path are left as they are.
            if (rect.width() != 0.0F && rect.height() != 0.0F) {
                ShapeBounds bounds = new ShapeBounds(null,
                        activeRegion != null ? activeRegion.index : 0);
                bounds.setBounds(rect.left, rect.top, rect.width(), rect.height());

                // Image files keep absolute point coordinates.
                if (!MainApp.getInstance().isImageFile()) {
                    // Make the points relative to the stroke's bounds
                    offsetCurvePoints(activeCurve, bounds.getX(), bounds.getY());
                }

                activeCurve.computeBounds();

                ShapeGroup stroke = new ShapeGroup();
                stroke.setFrame(bounds);
                stroke.addShape(activeCurve);

                // Dashed strokes replace the single curve with one PathElement per segment from
                // splitByDashes, each with the stroke's color and width; pointCount becomes the
                // total of segment points.
                if (dashIntervals != null) {
                    pointCount = 0;
                    stroke.remove(activeCurve);

                    List<List<TimedPoint>> segments = ShapeBinder.splitByDashes(activeCurve.getItems(),
                            dashIntervals);

                    for (int i = 0; i < segments.size(); ++i) {
                        List<TimedPoint> segmentPoints = segments.get(i);

                        PathElement segCurve = new PathElement();
                        segCurve.setItems(segmentPoints);
                        segCurve.setColor(strokeColor);
                        segCurve.setStrokeStyle(new Vector2(strokeWidth, strokeWidth));
                        segCurve.updateFlags(16, true);
                        segCurve.computeBounds();
                        stroke.addShape(segCurve);
                        pointCount += segmentPoints.size();
                    }
                }

                stroke.dirtyBounds.setFrame(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
                // Serialization runs after the shapes and dirty bounds are final.
                bounds.setData(stroke.serialize());

                // In pending mode, autoClose first flushes the previous group, so this stroke
                // opens a new one.
                if (pendingMode) {
                    if (autoClose) {
                        flushPendingStrokes();
                    }

                    if (pendingStrokes == null) {
                        pendingStrokes = new ArrayList();
                    }

                    pendingStrokes.add(stroke);
                } else if (strokeGroups != null) {
                    strokeGroups.add(stroke);
                }

                // Clears per-stroke state; redrawNeeded asks for the new stroke to be drawn.
                activeCurve = null;
                pointCount = 0;
                redrawNeeded = true;
                currentPath = null;
                lastSegmentIndex = 0;

                if (updateBounds) {
                    this.updateBounds(bounds);
                }

                modified = true;
            }
        }
    }

    /**
     * Returns the first region in array order whose bounds contain the point, or null.
     */
    private HitRegion findRegionAt(float x, float y) {
        int count = hitRegions != null ? hitRegions.length : 0;

        for (int i = 0; i < count; ++i) {
            if (hitRegions[i].bounds.contains(x, y)) {
                return hitRegions[i];
            }
        }

        return null;
    }

    /**
     * Adds a point whose time field carries the speed value.
     */
    private void appendPoint(float x, float y, float time) {
        lastPoint = new TimedPoint(new Point2D.Point2(x, y), (long) time);
        activeCurve.addItem(lastPoint);
        ++pointCount;
    }

    /**
     * Adds the closing point with time 0 and marks drawing finished.
     */
    private void addLastPoint(float x, float y) {
        drawing = false;
        lastPoint = new TimedPoint(new Point2D.Point2(x, y), 0L);
        activeCurve.addItem(lastPoint);
        ++pointCount;
    }

    /**
     * Outside selection mode, pending strokes are flushed first and erasing works on strokeGroups
     * in either layout; in selection mode only pending strokes can be erased.
     */
    private void eraseAt(float x1, float y1) {
        int count;
        if (!selectionMode) {
            flushPendingStrokes();

            count = strokeGroups != null ? strokeGroups.size() : 0;

            if (count > 0) {
                // A ShapeGroup at index 0 means a flat list; otherwise each element is a list
                // erased on its own.
                if (strokeGroups.get(0) instanceof ShapeGroup) {
                    eraseStrokeAt((List) strokeGroups, x1, y1);
                } else {
                    for (int i = 0; i < count; ++i) {
                        eraseStrokeAt((ArrayList) strokeGroups.get(i), x1, y1);
                        // Empty sublists are removed and the index stepped back so the next one is
                        // not skipped.
                        if (((ArrayList) strokeGroups.get(i)).size() == 0) {
                            strokeGroups.remove(i);
                            --count;
                            --i;
                        }
                    }
                }
            }
        } else {
            count = pendingStrokes != null ? pendingStrokes.size() : 0;
            if (count > 0) {
                eraseStrokeAt(pendingStrokes, x1, y1);
            }
        }
    }

    /**
     * Marks the selection rectangle dirty in pixels and asks for an offscreen draw.
     */
    private void updateSelectionBounds() {
        if (selectionRect != null) {
            dirtyRect.set(selectionRect);
            ShapeBinder.mapRectWithInset(dirtyRect, dirtyIntRect, originX, originY, scaleX,
                    scaleY, false);

            if (view != null) {
                view.drawOffscreen();
            }
        }

    }

    /**
     * Allocates once; later calls empty and return the same rectangle.
     */
    private RectF obtainDirtyRect() {
        if (dirtyRect == null) {
            dirtyRect = new RectF();
        } else {
            dirtyRect.setEmpty();
        }

        return dirtyRect;
    }

    private Rect obtainIntRect() {
        if (dirtyIntRect == null) {
            dirtyIntRect = new Rect();
        } else {
            dirtyIntRect.setEmpty();
        }

        return dirtyIntRect;
    }

    /**
     * Handles one touch event and returns the path to draw, a copy at a region hand-off, or null.
     * In split control, finger touches are ignored. An eraser-type pointer switches to erasing
     * until a pointer of another type arrives, which resets toolMode to 0.
     */
    public Path onTouch(MotionEvent event) {
        if(MainApp.getInstance().is_split_control){
            if(event.getToolType(0) == 1){
                return null;
            }
        }
        // Tool type 4 is MotionEvent.TOOL_TYPE_ERASER and 1 is TOOL_TYPE_FINGER; the eraser's
        // first arrival empties the dirty rectangles.
        if (event.getToolType(0) == 4 && toolMode != 1) {
            if (!stylusActive) {
                resetDirtyRects();
                stylusActive = true;
            }
        } else if (event.getToolType(0) != 4 && stylusActive) {
            toolMode = 0;
            stylusActive = false;
        }

        boolean autoClose = false;
        // Only pointer 0 is used, shifted by the touch offset and mapped into drawing space by
        // ShapeBinder.ratio.
        float x1 = ShapeBinder.ratio(event.getX(0) - touchOffsetX, originX, scaleX);
        float y1 = ShapeBinder.ratio(event.getY(0) - touchOffsetY, originY, scaleY);

        if (toolMode != 1 && !stylusActive) {
            // The drag runs while no rectangle exists or a drag is in progress; once a rectangle
            // exists and the drag has ended, touches draw instead.
            if (selectionMode && (selectionRect == null || selecting)) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        prevX = x1;
                        prevY = y1;
                        selecting = true;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (selectionRect == null) {
                            selectionRect = new RectF();
                            // The first move spans the down point and the current one, and sort
                            // orders the corners for any drag direction; later moves only grow it.
                            selectionRect.set(prevX, prevY, x1, y1);
                            selectionRect.sort();
                        } else {
                            selectionRect.union(x1, y1);
                        }

                        updateSelectionBounds();
                        break;
                    case MotionEvent.ACTION_UP:
                        // A tap without movement leaves no selection rectangle
                        if (selectionRect != null) {
                            selectionRect.union(x1, y1);
                        }
                        updateSelectionBounds();
                        selecting = false;
                }
            } else if (toolMode == 0) {
                // Outside the clip, the point is clamped to the clip edges, an active stroke ends
                // there, and the event does nothing else. Example: a clip spanning 0 to 600 and x1
                // = 650 end the stroke at x = 600.
                if (clipEnabled
                        && (x1 < clipLeft || y1 < clipTop || x1 > clipRight || y1 > clipBottom)) {
                    if (x1 < clipLeft) {
                        x1 = clipLeft;
                    }

                    if (x1 > clipRight) {
                        x1 = clipRight;
                    }

                    if (y1 < clipTop) {
                        y1 = clipTop;
                    }

                    if (y1 > clipBottom) {
                        y1 = clipBottom;
                    }

                    if (activeCurve != null) {
                        finishStroke(x1, y1, false);
                    }

                    redrawNeeded = true;
                    return currentPath;
                } else {
                    // RectF.contains excludes the right and bottom edges,
                    // so a point exactly on them reaches the final else and is not added.
                    if (drawing && hitRegions != null && activeRegion != null
                            && event.getActionMasked() != MotionEvent.ACTION_DOWN
                            && activeCurve != null
                            && !activeRegion.bounds.contains(x1, y1)) {
                        // The pen left the active region sideways: the stroke ends on that edge
                        // with autoClose.
                        if (x1 < activeRegion.bounds.left) {
                            finishStroke(activeRegion.bounds.left, y1, true);
                            return currentPath;
                        } else if (x1 > activeRegion.bounds.right) {
                            finishStroke(activeRegion.bounds.right, y1, true);
                            return currentPath;
                        } else if (y1 < activeRegion.bounds.top
                                || y1 > activeRegion.bounds.bottom) {
                            // Leaving through the top or bottom with no region under the pen ends
                            // the stroke at the clamped y. With another region there, it ends on
                            // this region's edge and a new stroke starts on the facing edge of the
                            // other region.
                            HitRegion otherRegion = findRegionAt(x1, y1);

                            if (otherRegion == null) {
                                float clampedY = y1 < activeRegion.bounds.top
                                        ? activeRegion.bounds.top : y1;

                                finishStroke(x1, y1 > activeRegion.bounds.bottom
                                        ? activeRegion.bounds.bottom : clampedY, true);
                                // Setting lastTapTime 1000 ms back makes the next stroke, outside
                                // selection mode, finish with autoClose and so start a new pending
                                // group.
                                lastTapTime = event.getEventTime() - 1000L;
                                return currentPath;
                            } else {
                                float fromY;
                                float toY;
                                // Moving up ends at this region's top and restarts at the other
                                // region's bottom; moving down ends at this bottom and restarts at
                                // the other's top.
                                if (y1 < activeRegion.bounds.top) {
                                    fromY = activeRegion.bounds.top;
                                    toY = otherRegion.bounds.bottom;
                                } else {
                                    toY = y1;
                                    fromY = y1;
                                }

                                if (y1 > activeRegion.bounds.bottom) {
                                    fromY = activeRegion.bounds.bottom;
                                    toY = otherRegion.bounds.top;
                                }

                                finishStroke(x1, fromY, true);
                                // The path is copied before startStrokeAt resets or replaces
                                // currentPath, so the caller gets it as it stood after the first
                                // stroke ended.
                                Path savedPath = currentPath != null ? new Path(
                                        currentPath) : null;
                                lastTapTime = event.getEventTime() - 1000L;
                                activeRegion = otherRegion;
                                startStrokeAt(x1, toY, event.getEventTime(), false);
                                return savedPath;
                            }
                        } else {
                            return currentPath;
                        }
                    } else {
                        // The tracker is cleared on every event, so velocity comes from this event
                        // alone, including its batched history.
                        if (velocityTracker == null) {
                            velocityTracker = VelocityTracker.obtain();
                        } else {
                            velocityTracker.clear();
                        }

                        velocityTracker.addMovement(event);
                        // Units of 2000 give pixels per 2 seconds, with each component capped at
                        // 500.
                        velocityTracker.computeCurrentVelocity(2000, 500.0F);

                        // Action codes: 0 down, 1 up, 2 move, 3 cancel, 6 pointer up.
                        switch (event.getActionMasked()) {
                            case 0:
                                startStrokeAt(x1, y1, event.getEventTime(), true);
                                return currentPath;
                            case 1:
                            case 3:
                            case 6:
                                if (activeCurve != null) {
                                    // autoClose is set outside selection mode when an earlier
                                    // release exists and this stroke started at least 1000 ms
                                    // after it. Example: release at 4000, down at 4500 keeps the
                                    // same group; down at 5200 starts a new one.
                                    if (!selectionMode
                                            && !(lastTapTime == 0L || strokeStartTime
                                            - lastTapTime < 1000L)) {
                                        autoClose = true;
                                    } else {
                                        autoClose = false;
                                    }

                                    finishStroke(x1, y1, autoClose);
                                    // This release time is the reference for the next stroke's
                                    // gap.
                                    lastTapTime = event.getEventTime();
                                    return currentPath;
                                }
                                break;
                            case 2:
                                // A move with no stroke in progress, such as after a clipped or
                                // region-bounded end, starts one here.
                                if (!drawing) {
                                    startStrokeAt(x1, y1, event.getEventTime(), true);
                                } else {
                                    if (activeCurve == null) {
                                        break;
                                    }

                                    double distance = ShapeBinder.distance(x1, y1, prevX, prevY);
                                    double angle = ShapeBinder.angleBetween(prevX, prevY, x1, y1);

                                    // A point is recorded when it is at least drawingDistance from
                                    // the last one, or, once a heading exists, when the heading
                                    // turns by pi/4 (45 degrees) or more. Other moves fall through
                                    // and return the path unchanged.
                                    if (!(distance < ShapeBinder.drawingDistance)
                                            || !(lastAngle == -1.0D || Math.abs(angle
                                            - lastAngle) < 0.7853981633974483D)) {
                                        lastAngle = angle;

                                        float speed = (float) Math.hypot(velocityTracker.getXVelocity(),
                                                velocityTracker.getYVelocity());
                                        // The stored value blends 60% of the previous speed with
                                        // 40% of this one, divided by DIAGONAL and capped at 1.
                                        // Example: previous 0 and current 353.55 give 141.42 /
                                        // 707.11 = 0.2.
                                        float velocityNorm = (0.6F * lastSpeed + 0.39999998F * speed)
                                                / DIAGONAL;
                                        if (velocityNorm > 1.0F) {
                                            velocityNorm = 1.0F;
                                        }

                                        // 0.2 becomes 204.6, stored as 204 after the long cast in
                                        // appendPoint.
                                        float timestamp = velocityNorm * 1023.0F;
                                        appendPoint(x1, y1, timestamp);

                                        if (dashIntervals != null) {
                                            currentPath.lineTo(x1, y1);
                                            updateBounds((ShapeBounds) null);
                                        } else if (activeCurve != null) {
                                            // Solid strokes pass CurveSmoother a width derived
                                            // from the stroke width (at least 1) and the speed
                                            // value, with grow set below speed 500. The dirty area
                                            // updates only when addPoint returns true.
                                            float strokeW = ShapeBinder.atLeastOne(strokeWidth);
                                            float width = ShapeBinder.pressureToWidth(strokeW,
                                                    (long) timestamp);
                                            boolean grow = speed < 500.0F;

                                            if (CurveSmoother.addPoint(currentPath, x1, y1, width, grow)) {
                                                updateBounds((ShapeBounds) null);
                                            }
                                        }

                                        // The accepted point becomes the reference for the next
                                        // distance and angle checks.
                                        prevX = x1;
                                        prevY = y1;
                                        lastSpeed = speed;
                                        return currentPath;
                                    }
                                }
                            // Also reached by moves that record no point.
                            default:
                                return currentPath;
                        }
                        return currentPath;
                    }
                }
            }
        } else {
            // Erasing: down sets the segment start, each move erases once the pen has travelled
            // eraserDistance, and up erases along the last segment.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    prevX = x1;
                    prevY = y1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (ShapeBinder.distance(prevX, prevY, x1, y1) >= ShapeBinder.eraserDistance) {
                        eraseAt(x1, y1);
                        prevX = x1;
                        prevY = y1;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    eraseAt(x1, y1);
            }

            return currentPath;
        }

        // Reached after selection drag events and for tool modes other than 0 and 1.
        return null;
    }

    /**
     * Enters selection mode, flushes pending strokes into strokeGroups, tints the surface
     * background and forces a full redraw.
     */
    protected void activateSelection() {
        selectionMode = true;
        flushPendingStrokes();

        if (view != null) {
            view.setBackgroundColor(Color.argb(200, 225, 225, 195));
            view.dirty = true;
            view.dispatchDraw(null);
        }

    }

    protected void setOffset(float x, float y) {
            touchOffsetX = x;
            touchOffsetY = y;
    }

    protected void setViewport(float offsetX, float offsetY, float scX, float scY) {
        originX = offsetX;
        originY = offsetY;
        scaleX = scX;
        scaleY = scY;
    }

    /**
     * Sets one scale for both axes. Unless clipW or clipH is -1, it also sets clip edges that
     * start at the origin floored at 0 and span the scaled size. Example: offsetX -20, scale 2 and
     * clipW 300 give clipLeft 0 and clipRight 600.
     */
    public void setClipBounds(float offsetX, float offsetY, float scale,
            float clipW, float clipH) {
        setViewport(offsetX, offsetY, scale, scale);

        if(clipW != -1 && clipH != -1){
            clipLeft = offsetX < 0.0F ? 0.0F : offsetX;
            clipRight = clipLeft + scaleX * clipW;
            clipTop = offsetY < 0.0F ? 0.0F : offsetY;
            clipBottom = clipTop + scaleY * clipH;
            clipEnabled = true;
        }
    }

    /**
     * Leaves stylus erasing, sets the tool and empties the dirty rectangles.
     */
    protected void setToolMode(int mode) {
        stylusActive = false;

        if (toolMode != mode) {
            toolMode = mode;
        }

        resetDirtyRects();
    }

    /**
     * Regions are inset by half the width change before strokeWidth is updated, which keeps their
     * horizontal inset at half the current width. Example: going from 2 to 6 moves each side in by
     * a further 2, for a total of 3.
     */
    public void setStrokeStyle(int styleId, int color, float width) {
        int regionCount = hitRegions != null ? hitRegions.length : 0;

        for (int i = 0; i < regionCount; ++i) {
            hitRegions[i].inset((width - strokeWidth) / 2.0F);
        }

        // Style 4 keeps the color but sets its alpha to 128.
        if (styleId == 4) {
            color = Color.argb(128, Color.red(color), Color.green(color), Color.blue(color));
        }

        strokeColor = color;

        strokeWidth = width;
        toolMode = 0;
        // Dash patterns scale with width. Example: width 4 gives {4, 12} for style 5 and {1, 8,
        // 12, 8} for style 6.
        if (styleId == 5) {
            dashIntervals = new float[] { width, width * 3.0F };
        } else if (styleId == 6) {
            dashIntervals = new float[] { 1.0F, width * 2.0F, width * 3.0F,
                    width * 2.0F };
        } else {
            dashIntervals = null;
        }

        if (dashIntervals == null) {
            strokePaint = ShapeBinder.getSolidPaint(strokeColor);
        } else {
            strokePaint = ShapeBinder.getDashPaint(dashIntervals, width,
                    strokeColor);
        }
    }

    /**
     * Draws committed groups in either strokeGroups layout, then pending strokes with the fill
     * flag on, and finally clears StrokeView's full-invalidation flag.
     */
    protected void draw(Canvas canvas, RectF clipRect) {
        int count = strokeGroups != null ? strokeGroups.size() : 0;

        if (count > 0) {
            if (strokeGroups.get(0) instanceof ShapeGroup) {
                drawStrokes(canvas, (List) strokeGroups, clipRect, !selectionMode);
            } else {
                for (int i = 0; i < count; ++i) {
                    drawStrokes(canvas, (ArrayList) strokeGroups.get(i), clipRect,
                            !selectionMode);
                }
            }
        }

        drawStrokes(canvas, pendingStrokes, clipRect, true);

        if (strokeView != null) {
            strokeView.invalidated = false;
        }

    }

    protected void attachViews(DrawingSurfaceView offscreenView, StrokeView onscreenView) {
        this.view = offscreenView;
        strokeView = onscreenView;
    }

    /**
     * Insets each region horizontally by half of strokeWidth and vertically by half of strokeWidth
     * raised to at least 1.
     */
    public void setHitRegions(HitRegion[] regions) {
        this.hitRegions = regions;
        int count = hitRegions != null ? hitRegions.length : 0;

        for (int i = 0; i < count; ++i) {
            hitRegions[i].bounds.inset(strokeWidth / 2.0F,
                    ShapeBinder.atLeastOne(strokeWidth) / 2.0F);
        }

    }

    /**
     * Replaces the stroke list and requests a full redraw. The surface view is marked dirty, and
     * StrokeView gets a dirty area spanning its size plus the flag that turns off clip culling in
     * drawStrokes.
     */
    public void setStrokeGroups(List<Object> groups) {
        strokeGroups = groups;

        if (view != null) {
            view.dirty = true;
            view.postInvalidate();
        }

        if (strokeView != null) {
            // Left and top start at -origin when the origin is negative, otherwise at 0.
            dirtyIntRect.set((int) (originX >= 0.0F ? 0.0F : -originX),
                    (int) (originY >= 0.0F ? 0.0F : -originY),
                    strokeView.viewWidth, strokeView.viewHeight);
            ShapeBinder.mapRect(dirtyRect, dirtyIntRect, 0.0F, 0.0F, scaleX,
                    scaleY);
            strokeView.invalidated = true;
            strokeView.invalidate();
        }

    }

    /**
     * Leaves selection mode. When a rectangle was dragged and pending strokes exist, it scales and
     * moves them to fill the rectangle with their aspect kept, then flushes them. Per-stroke state
     * is cleared whenever a view is attached.
     */
    public void fitSelection() {
        if (view != null) {
            selectionMode = false;
            view.setBackgroundColor(0);
            if (selectionRect != null) {
                int count = pendingStrokes != null ? pendingStrokes.size() : 0;
                if (count > 0) {
                    Rectangle bBox = null;

                    float scale;
                    // Union of all pending frames, in drawing space.
                    for (int i = 0; i < count; ++i) {
                        currentStroke = pendingStrokes.get(i);
                        currentBounds = currentStroke.getFrame();
                        if (bBox == null) {
                            bBox = new Rectangle();
                            bBox.setRect(currentBounds.getX(), currentBounds.getY(), currentBounds.getWidth(),
                                    currentBounds.getHeight());
                        } else {
                            bBox.add(currentBounds.getX(), currentBounds.getY());
                            bBox.add(currentBounds.getX() + currentBounds.getWidth(), currentBounds.getY() + currentBounds.getHeight());
                        }
                    }

                    // When the two axis scales differ by more than 0.1, the smaller wins and the
                    // rectangle is inset on the other axis to center the strokes; within 0.1, the
                    // horizontal scale is used for both. Example: a 200x100 rectangle over a
                    // 100x100 box gives 2 and 1, the spare 100 of width is split 50 per side, and
                    // scale becomes 1.
                    scale = selectionRect.width() / (float) bBox.getWidth();
                    float yScale = selectionRect.height()
                            / (float) bBox.getHeight();
                    if (!(Math.abs(scale - yScale) <= 0.1F)) {
                        if (scale > yScale) {
                            scale = selectionRect.width()
                                    - (float) bBox.getWidth() * yScale;
                            selectionRect.inset(scale / 2.0F, 0.0F);
                            scale = yScale;
                        } else {
                            yScale = selectionRect.height()
                                    - (float) bBox.getHeight() * scale;
                            selectionRect.inset(0.0F, yScale / 2.0F);
                        }
                    }

                    // Only the first shape of each non-empty group has its points scaled.
                    for (int i = 0; i < count; ++i) {
                        currentStroke = pendingStrokes.get(i);
                        if (!currentStroke.isEmpty()) {
                            activeCurve = currentStroke.shapes.get(0);
                            scaleCurvePoints(activeCurve, scale);
                            currentBounds = currentStroke.getFrame();
                            // Each frame keeps its offset from the box corner, scaled. Example:
                            // box x 50, frame x 70, scale 2 and rectangle left 10 give 10 + 20 * 2
                            // = 50.
                            currentBounds.setBounds(selectionRect.left
                                            + (currentBounds.getX() - (float) bBox.getX()) * scale,
                                    selectionRect.top + (currentBounds.getY() - (float) bBox.getY()) * scale,
                                    currentBounds.getWidth() * scale, currentBounds.getHeight() * scale);
                            activeCurve.computeBounds();
                            currentStroke.dirtyBounds.setFrame(currentBounds.getX(), currentBounds.getY(),
                                    currentBounds.getWidth(), currentBounds.getHeight());
                            activeCurve.invalidatePath();
                        }
                    }

                    // The fitted strokes join strokeGroups as one group.
                    flushPendingStrokes();
                }

                selectionRect = null;
                view.dirty = true;
                view.dispatchDraw(null);
            }

            activeCurve = null;
            pointCount = 0;
            redrawNeeded = true;
            currentPath = null;
            lastSegmentIndex = 0;
        }

    }

    /**
     * Leaves selection mode and discards pending strokes without adding them to strokeGroups.
     */
    public void clearSelection() {
        if (view != null) {
            selectionMode = false;
            view.setBackgroundColor(0);
            selectionRect = null;

            if (pendingStrokes != null) {
                pendingStrokes.clear();
                pendingStrokes = null;
            }

            view.dirty = true;
            view.dispatchDraw(null);
            activeCurve = null;
            pointCount = 0;
            currentPath = null;
            lastSegmentIndex = 0;
        }

    }

    /**
     * Stylus erasing overrides the stored tool mode.
     */
    public int effectiveTool() {
        return stylusActive ? 1 : toolMode;
    }

    /**
     * Adds the pending list itself as one element of strokeGroups, which is how strokeGroups comes
     * to hold lists.
     */
    protected void flushPendingStrokes() {
        if (pendingStrokes != null && pendingStrokes.size() > 0) {
            strokeGroups.add(pendingStrokes);
            pendingStrokes = null;
        }

    }

    /**
     * Reuses existing rectangles, emptied, or allocates them when release has cleared them.
     */
    protected void resetDirtyRects() {
        dirtyRect = obtainDirtyRect();
        dirtyIntRect = obtainIntRect();
    }

    public void clearRedrawFlag() {
        redrawNeeded = false;
    }

    public boolean needsRedraw() {
        return redrawNeeded;
    }

    public boolean isModified() {
        return modified;
    }

    /**
     * Drops references and recycles the velocity tracker; the dirty rectangles stay null until
     * resetDirtyRects runs again.
     */
    public void release() {
        strokePaint = null;
        dashIntervals = null;
        if (activeCurve != null) {
            activeCurve.reset();
            activeCurve = null;
        }
        lastPoint = null;
        currentStroke = null;
        currentBounds = null;
        currentPath = null;
        dirtyRect = null;
        dirtyIntRect = null;
        hitRegions = null;
        activeRegion = null;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

}
