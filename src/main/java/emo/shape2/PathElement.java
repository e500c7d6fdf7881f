package emo.shape2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import app.text.warp.PathUtils;
import com.android.java.awt.Rectangle;
import com.android.java.awt.geom.AffineTransform;

import java.util.ArrayList;
import java.util.List;

import unnamed.LineShape;
import unnamed.PathBuilder;
import unnamed.Point2D;
import unnamed.Shape2;

/**
 * Represents a path element in a stroke, including its geometry, styling,
 * transforms, and hit-testing capabilities.
 */
public class PathElement {

    /** Array of segments making up this element's path */
    protected Segment[] segments;

    /** Cached Path (maybe scaled) */
    private Path path;

    /** Indicates whether the cached path is valid */
    private boolean pathValid;

    /** Bounding rectangle of this element */
    private Rectangle bounds;

    /** Stroke color */
    private int color;

    /** Bit flags for the element state */
    private int flags;

    /** Optional decoration table */
    private AxisRangeTable decoration = null;

    /** Affine transform applied to this element */
    private AffineTransform transform;

    /** Whether segments and bounds are up to date */
    private boolean autoBounds = true;
    /** True once any point has a non-zero timestamp */
    private boolean hasExtent;

    private Vector2 strokeStyle;

    /** Timed 2D points that define the path */
    private List<TimedPoint> items;

    /** Optional label */
    private String label;

    /**
     * Constructor initializes transform and point list.
     */
    public PathElement() {
        transform = new AffineTransform();
        items = new ArrayList<>();
    }

    /**
     * The path is built once and then cached. isStroke only counts on the first call after
     * invalidatePath; later calls return the cached path whatever they pass.
     */
    public Path buildPath(boolean isStroke) {
        if (!pathValid) {
            path = ShapeBinder.buildScaledPath(this, isStroke);
            pathValid = true;
        }
        return path;
    }

    /**
     * Resets this element's state (clears points and shape).
     */
    protected void reset() {
        // pathValid is left unchanged here. If a path was already cached, buildPath returns null
        // until invalidatePath is called, and draw then draws nothing. addItem throws until
        // setItems supplies a new list.
        if (items != null) {
            items.clear();
            items = null;
        }
        path = null;
        segments = null;
    }

    /**
     * Sets the stroke color for this element.
     */
    protected void setColor(int c) {
        color = c;
    }

    /**
     * Sets or clears the given flag bits.
     */
    protected void updateFlags(int flag, boolean selected) {
        if (selected)
            this.flags |= flag;
        else
            this.flags &= ~flag;
    }

    /**
     * Draws this element to the canvas using the given paint and enable state.
     */
    public void draw(Canvas canvas, Paint paint, boolean een) {
        if (paint == null)
            return;
        Path p = buildPath((paint.getStyle() == Paint.Style.STROKE));
        if (p == null) return;

        // A disabled element keeps its own alpha but is drawn in mid grey. For example, 0x80FF0000
        // is drawn as alpha 0x80 with RGB 128,128,128.
        paint.setColor(een ? this.color :
                Color.argb(Color.alpha(this.color), 128, 128, 128));
        canvas.drawPath(p, paint);
    }

    /**
     * Sets a new affine transform for this path.
     */
    protected void setTransform(AffineTransform transform) {
        this.transform = transform;
    }

    /**
     * Sets the stroke style of this path.
     */
    protected void setStrokeStyle(Vector2 v) {
        this.strokeStyle = v;
        // A new stroke width changes both the hit shapes and the bounds padding, so computeBounds
        // must run again.
        autoBounds = false;
    }

    /**
     * Associates a decoration table with this element.
     */
    protected void setDecoration(AxisRangeTable handle) {
        decoration = handle;
    }

    /**
     * Adds a point to the path's list of timed points.
     */
    protected void addItem(TimedPoint pair) {
        items.add(pair);
        // hasExtent only ever goes from false to true. Replacing or resetting the items does not
        // clear it.
        if (!hasExtent && pair.getTimestamp() != 0L) {
            hasExtent = true;
        }
    }

    /**
     * Assigns a label to this element.
     */
    protected void setLabel(String label) {
        this.label = label;
    }

    /**
     * Replaces the full item list with a new one.
     */
    protected void setItems(List<TimedPoint> items) {
        // The list is kept by reference, so changes the caller makes later show up here. The scan
        // stops at the first non-zero timestamp.
        this.items = items;
        if (!hasExtent) {
            for (int i = 0; i < items.size(); i++) {
                TimedPoint pair = items.get(i);
                if (pair.getTimestamp() != 0L) {
                    hasExtent = true;
                    break;
                }
            }
        }
        autoBounds = false;
    }

    /**
     * Checks whether the line from (x1, y1) to (x2, y2), offset by (tx, ty), hits any segment.
     */
    protected boolean hitTest(float x1, float y1, float x2, float y2, float tx, float ty) {
        if (segments != null) {
            for (int i = 0, length = segments.length; i < length; i++) {
                Segment segment = segments[i];
                // The probe line is shifted by (-tx, -ty) into the element's own space; the
                // segments themselves are not moved.
                if (segment.intersects(x1 - tx, y1 - ty, x2 - tx, y2 - ty)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the list of TimedPoints.
     */
    protected List<TimedPoint> getItems() {
        return items;
    }

    /**
     * Sets the flag state of this element.
     */
    protected void setFlags(int flag) {
        flags = flag;
    }

    protected boolean hasExtent() {
        return hasExtent;
    }

    /**
     * Computes the path's segments and bounding rectangle in canvas coordinates.
     */
    protected void computeBounds() {
        // Nothing is done while bounds are current or the list is null. An empty list leaves
        // autoBounds false and the old bounds in place.
        if (autoBounds || this.items == null) return;
        int c = this.items == null ? 0 : this.items.size();
        if (c != 0) {
            // Only the X scale is used, for both axes. Translation, rotation and the Y scale are
            // ignored.
            float scale = this.transform == null ? 1f : (float) this.transform.getScaleX();
            PathBuilder p = new PathBuilder();

            Point2D.Point2 current = this.items.get(0).getPoint();
            float startX = current.x * scale;
            float startY = current.y * scale;
            p.moveTo(startX, startY);

            // n points give n - 1 segments. A single point gives an empty array, and its bounds
            // are that point padded by the stroke width.
            segments = new Segment[c - 1];
            PathBuilder b = null;
            for (int i = 1; i < c; i++) {
                segments[i - 1] = new Segment();
                segments[i - 1].setStart(startX, startY);

                // Each segment's hit shape is built from a path holding only that one line. The
                // builder is reused between segments.
                if (b == null)
                    b = new PathBuilder();
                else
                    b.reset();
                b.moveTo(startX, startY);

                Point2D.Point2 next = this.items.get(i).getPoint();
                float endX = next.x * scale;
                float endY = next.y * scale;

                segments[i - 1].setEnd(endX, endY);

                b.lineTo(endX, endY);
                segments[i - 1].buildShape(b);

                // The end of this line becomes the start of the next.
                p.lineTo(startX = endX, startY = endY);
            }
            // strokeStyle is read directly here, not through getStrokeStyle, so it must already be
            // set. Example: width 4 gives radius 2, and bounds (10,10,20x30) grow to (8,8,24x34).
            float radius = this.strokeStyle.x / 2f;
            bounds = p.getBounds();
            bounds.setRect(bounds.getX() - radius, bounds.getY() - radius,
                    bounds.getWidth() + strokeStyle.x, bounds.getHeight() + strokeStyle.x);
            ShapeBinder.clampToOrigin(bounds);
            autoBounds = true;
        }
    }

    /**
     * Returns the path's bounding rectangle in canvas coordinates.
     */
    protected Rectangle getBounds() {
        return bounds;
    }

    /**
     * Returns the current stroke color.
     */
    protected int getColor() {
        return color;
    }

    /**
     * Returns the current flag bitmask.
     */
    protected int getFlags() {
        return flags;
    }

    /**
     * Returns the attached decoration.
     */
    protected AxisRangeTable getDecoration() {
        return decoration;
    }

    public Vector2 getStrokeStyle() {
        // The style is created on first access, so callers never get null from this getter.
        if (this.strokeStyle == null) {
            this.strokeStyle = new Vector2();
        }
        return this.strokeStyle;
    }

    /**
     * Returns the current affine transform.
     */
    protected AffineTransform getTransform() {
        return transform;
    }

    /**
     * Returns the label of this element.
     */
    protected String getLabel() {
        return label;
    }

    /**
     * Forces the cached path to be rebuilt on the next buildPath call.
     */
    public void invalidatePath() {
        pathValid = false;
    }

    /**
     * Inner class representing one line segment of the path.
     */
    class Segment {
        private float startX;
        private float startY;
        private float endX;
        private float endY;

        private Shape2 shape;

        private Segment() {
        }

        private void setStart(float x, float y) {
            startX = x;
            startY = y;
        }

        private void buildShape(PathBuilder p) {
            shape = PathUtils.createStrokeShape(p, ShapeBinder.atLeastOne(strokeStyle.x));
        }

        private boolean intersects(float x1, float y1, float x2, float y2) {
            if (shape == null) return false;
            // A hit is either end of the probe lying inside the stroked shape, or the probe
            // crossing the segment's centre line.
            if (shape.contains(x1, y1)) return true;
            if (shape.contains(x2, y2)) return true;

            return LineShape.segmentsIntersect(startX, startY, endX, endY, x1, y1, x2, y2);
        }

        private void setEnd(float x, float y) {
            endX = x;
            endY = y;
        }
    }
}
