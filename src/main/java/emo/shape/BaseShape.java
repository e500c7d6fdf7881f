/*
 * Models a shape as a box (left, top, right, bottom, at times stored swapped on a flipped axis)
 * plus formula-driven geometry from which segment paths are built. Mutators only record changes
 * through markDirty and the bit flags. Readers such as getPath, getHandles and getPoints first
 * call applyPendingChanges, which re-evaluates formulas and rebuilds segments for state 2, or just
 * translates cached paths for state 1. Readers wrap their work in paired normalizeBounds calls,
 * the second undoing the first's edge swap. Record variants also store settings in the sheet under
 * others ids, which applyType reads back for type 100.
 */
package emo.shape;

import unnamed.Bounds;
import com.android.java.awt.Point;
import com.android.java.awt.geom.AffineTransform;

import emo.hit.HandleFactory;
import emo.i.effects.LineAttr;
import emo.i.effects.ShapeFillKit;
import emo.draw.shape.ShapeObject;
import emo.draw.shape.ShapeFillPainter;
import drawing.style.ArrowShapes;
import app.text.warp.GeometryUtil;
import app.text.warp.ShapeCutter;
import emo.sheet.AbstractAttr;
import emo.sheet.AuxSheet;
import emo.sheet.CellOps;
import emo.sheet.DoorsObject;
import emo.sheet.SheetData2;
import emo.storage.ByteBuilder;
import emo.storage.Bytes;
import emo.unit.UnitUtil;

import java.util.ArrayList;

import unnamed.Point2D;
import unnamed.PathBuilder;
import unnamed.Shape2;

/**
 * BaseShape - Shape data model with bounds, paths, and properties.
 */
public class BaseShape extends AbstractAttr implements Cloneable {
    
    public static transient float[] tmpCoords = new float[2];
    
    // Bounds
    protected transient float left, top, right, bottom;
    
    // Display object
    protected transient Bounds.Insets2 frame;
    /**
     * Four reusable points for the edge midpoints; getHandles allocates them once and overwrites
     * their locations on every call, and duplicate drops them so a copy gets its own.
     */
    protected transient Point2D[] handles;
    protected transient Bounds boundsRect;
    /**
     * Snapshot of handle positions taken by cachePoints; moveBounds in modes 1 and 3 writes each
     * one back through setPointFrom after a bordered shape is resized. Null means nothing is
     * replayed.
     */
    protected transient Point[] points;
    protected transient String linkAddress;
    
    // Style arrays
    public transient float[] dashes;
    public transient int[] colorIndexes;
    public transient float[] gradientOffsets;

    // The outline flattened for multi-line strokes (ShapeObject.paintOutline): its points, one
    // type a segment (0 move, 1 line, 2 quadratic, 3 cubic), and the points moved off the line.
    public transient float[] segmentPoints;
    public transient int[] segmentTypes;
    public transient float[] offsetPoints;
    
    // Path rendering cache
    transient Shape2 renderedPath;
    /**
     * Built by buildRenderedPath when getShadowX or getShadowBlur is positive, shifted with the
     * shape on pure moves, and appended by buildFinalPath; an empty path is used when the box has
     * no size.
     */
    transient PathBuilder shadowPath;
    /**
     * Reused by buildFinalPath, which resets and refills it on each call, so a caller holding the
     * returned object sees it change on the next build.
     */
    transient PathBuilder finalPath;
    /**
     * Minimum corner of the box as of the last applyPendingChanges; a pure move translates cached
     * paths by the distance from this corner to the current one.
     */
    transient float lastLeft, lastTop;
    
    // Properties
    private transient String tag;
    /**
     * Lazily created by getCenter or setCenterOverridden and returned by reference, so callers
     * share one point.
     */
    private transient Point2D.Point2 center;
    
    // Shape text
    protected transient String text;
    /**
     * Formulas evaluated in order by applyPendingChanges, each against this shape; the result for
     * entry i lands in angles[i].
     */
    protected transient ArrayList<Formula2> textParts;
    /**
     * Grown only when too short for textParts, so it can be longer than the list; entries beyond
     * the list size keep older results.
     */
    protected transient double[] angles;

    /**
     * Adjust values parsed from a comma list; computeTextBounds reads values[0] divided by the
     * radius, and getBytes writes each one as four bytes. Unlike most fields here it is not
     * transient.
     */
    protected int[] values;

    /**
     * Set from a two-number comma list by parseOffsets or setCellOffset.
     */
    protected transient int offsetX, offsetY;
    
    // Scale
    protected transient float scaleX, scaleY;
    
    // Segments
    protected transient ShapeStyle[] segments;
    
    // Path cache
    protected transient PathBuilder cachedPath;
    /**
     * Either the same object as the getPath result or, when some segment is hidden or disabled, a
     * separate path holding only the visible segments; see getCachedOutline.
     */
    protected transient PathBuilder cachedOutline;
    
    // Arrow heads
    protected transient HandleSet arrowHeads;
    
    // Fill attributes
    protected transient ShapeGeometry attributes;
    
    // Lines
    protected transient PathGroup startLine, endLine;
    
    // Type and dimensions
    protected transient int shapeType = -1;
    /**
     * Divisors for the adjust values and the scale: getScaleRatioX/Y and computeTextBounds divide
     * by them. parseRadius and setCellRadius replace the 21600 defaults.
     */
    protected transient int radiusX = 21600, radiusY = 21600;
    /**
     * Join style for the stroke built in buildFinalPath; setJoinStyle sets 0 for "miter" and 1 for
     * "round" and keeps the current value for any other string.
     */
    protected transient int joinStyle = 2;
    /**
     * Base size used by stretchFromPoint before its scale factors are applied.
     */
    protected transient float cornerRadius = UnitUtil.dpi;
    
    // Link
    protected transient int linkStart = -1;
    protected transient int linkEnd = -1;
    
    // Dirty flags: 0 clean, 1 only moved, 2 geometry changed
    protected transient int dirtyState = 2;
    
    // Flags
    private int flags = 0xFD;
    
    // Sheet reference
    protected transient AuxSheet sheet;

    // Constructors
    public BaseShape() {
    }

    public BaseShape(AuxSheet sheet) {
        this.sheet = sheet;
    }

    /**
     * For type 19 the arc's own half width is halved again; otherwise it is half the absolute box
     * width, so left 50 and right 10 give 20. computeHandleAngle scales handle offsets by it.
     */
    private float halfWidth() {
        return this.shapeType == 19 ? ((ArcShape) this).halfWidth() / 2.0f : Math.abs(this.right - this.left) / 2.0f;
    }

    private float halfHeight() {
        return this.shapeType == 19 ? ((ArcShape) this).halfHeight() / 2.0f : Math.abs(this.bottom - this.top) / 2.0f;
    }

    /**
     * Angle used when a handle sits on the centre. For an arc, delta is 360 minus the start-end
     * gap; a sweep under 90 that stays inside one quarter turn gives 90, otherwise the middle of
     * the sweep. Example: start 30, end 300 gives delta 90 and returns 30 + 45 = 75; start 10, end
     * 330 gives delta 40, and since 10 and 50 both fall in quarter 0 it returns 90.
     */
    private int computeRotation() {
        if (this.shapeType == 19) {
            double start = ((ArcShape) this).getStartAngle();
            double end = ((ArcShape) this).getEndAngle();

            int delta = (int) (360 - Math.abs(start - end));
            if (((delta < 90 && ((int) (start / 90.0)) == ((int) ((((double) delta) + start) / 90.0))))) {
                return 90;
            }
            return (int) ((((double) (delta / 2)) + start));
        }
        return 90;
    }

    public float getOffsetY() {
        return this.offsetY;
    }

    // Whether the geometry fills and strokes its path: the "hasfill" and "hasstroke"/"linedrawn"
    // values its formulas read (flags 8 and 16). A new shape's fill and line follow them.
    public boolean hasFill() {
        return this.hasFlag(8);
    }

    public boolean hasBorder() {
        return this.hasFlag(16);
    }

    /**
     * Brings derived geometry in line with the recorded changes. State 2 rescales from the box,
     * evaluates every text formula, rebuilds segments and marks line groups, handles and
     * attributes dirty; state 1 only shifts existing paths by the distance moved; state 0 does
     * nothing. Every geometry reader calls this first.
     */
    protected void applyPendingChanges() {
        if (this.dirtyState == 2) {
            // updateScale takes the signed width and height, so it also sets the flip flags from
            // their signs and calls markDirty(2), which sets the path and render flags while the
            // state stays 2.
            this.updateScale(this.right - this.left, this.bottom - this.top);
            // Swaps the edges of a flipped closed shape so segments are built from the swapped
            // box; the call at the end of the try block, or the one in the catch, swaps them back.
            this.normalizeBounds();

            int s = 0;
            try {
                if (this.textParts != null) {
                    s = this.textParts.size();
                }
                if (s > 0) {
                    if (this.angles == null || this.angles.length < s) {
                        this.angles = new double[s];
                    }

                    // A throw from any formula or from the segment builder below jumps to the
                    // catch, so later angles and the segments keep their old values.
                    for (int i = 0; i < s; i++) {
                        this.angles[i] = this.textParts.get(i).evaluate(this);
                    }
                }

                // Arcs (type 19) skip segment building; their geometry comes from ArcShape.
                if (this.shapeType != 19) {
                    // buildSegments receives the current segments so it can reuse them;
                    // setSegments then mirrors the result on flipped axes through
                    // transformSegments.
                    this.setSegments(FormulaEvaluator.getInstance().buildSegments(this, this.text, this.getLeft(), this.getTop(), this.scaleX, this.scaleY, this.isClosedPath(), this.segments));
                    if (this.startLine != null) {
                        this.startLine.dirty = true;
                    }

                    if (this.endLine != null) {
                        this.endLine.dirty = true;
                    }

                    // Any hidden segment sets 16384 and any disabled one sets 8192. This loop only
                    // sets them, and getCachedOutline checks them to decide whether it needs its
                    // own path of visible segments.
                    if (this.segments != null) {
                        s = this.segments.length - 1;

                        while (s >= 0) {
                            if (!this.segments[s].isVisible()) {
                                this.setFlag(16384, true);
                            }

                            if (!this.segments[s].isEnabled()) {
                                this.setFlag(8192, true);
                            }

                            --s;
                        }
                    }
                }

                if (this.arrowHeads != null) {
                    this.arrowHeads.setItemsDirty(true);
                }

                if (this.attributes != null) {
                    this.attributes.setDirty(true);
                }

                this.normalizeBounds();
                // Taking the smaller edge makes the stored corner independent of whether the edges
                // are currently swapped.
                this.lastLeft = this.left < this.right ? this.left : this.right;
                this.lastTop = this.top < this.bottom ? this.top : this.bottom;
            } catch (Exception e) {
                // Restores the edge order even when a formula or builder throws, so a failed
                // rebuild does not leave the box swapped.
                this.normalizeBounds();
            }

            // Cleared after an exception too, so a failing rebuild is not attempted again until
            // the next markDirty.
            this.dirtyState = 0;
        }
        else if (this.dirtyState == 1) {
            // Example: lastLeft 10 and a current minimum left of 25 give dx 15; segments and line
            // groups move by 15 without evaluating any formula.
            float dx = (this.left < this.right ? this.left : this.right) - this.lastLeft;
            float dy = (this.top < this.bottom ? this.top : this.bottom) - this.lastTop;

            AffineTransform trans = GeometryUtil.getTransform();
            trans.setToTranslation((double) dx, (double) dy);
            if (this.segments != null) {
                int i = this.segments.length - 1;

                while (i >= 0) {
                    this.segments[i].path.transform(trans);
                    --i;
                }
            }

            if (this.startLine != null) {
                this.startLine.transformSegments(trans);
            }

            if (this.endLine != null) {
                this.endLine.transformSegments(trans);
            }

            if (this.arrowHeads != null) {
                this.arrowHeads.setItemsDirty(true);
            }

            // Flag 1024 means buildRenderedPath will rebuild both paths on its next call, so they
            // are shifted only while still in use.
            if (!this.hasFlag(1024)) {
                if (this.renderedPath != null) {
                    ((PathBuilder) this.renderedPath).transform(trans);
                }

                if (this.shadowPath != null) {
                    this.shadowPath.transform(trans);
                }
            }

            // Records the new corner so the next move is measured from here.
            this.lastLeft = this.left < this.right ? this.left : this.right;
            this.lastTop = this.top < this.bottom ? this.top : this.bottom;
            this.dirtyState = 0;
        }
    }

    /**
     * Acts only on closed paths: each flipped axis has its edges swapped and its scale negated.
     * Applying it twice with the flags unchanged restores the box, which is why callers pair the
     * calls around work that needs the swapped form.
     */
    void normalizeBounds() {
        if (this.isClosedPath()) {
            if (this.isFlipX()) {
                float a = this.left;
                this.left = this.right;
                this.right = a;
                this.scaleX = -this.scaleX;
            }

            if (this.isFlipY()) {
                float b = this.top;
                this.top = this.bottom;
                this.bottom = b;
                this.scaleY = -this.scaleY;
            }
        }
    }

    /**
     * Returns null without a start line group; otherwise the group builds its segments against the
     * swapped box.
     */
    public ShapeStyle[] getStartSegments() {
        ShapeStyle[] result = null;
        if (this.startLine != null) {
            this.normalizeBounds();
            result = this.startLine.getSegments(this);
            this.normalizeBounds();
        }
        return result;
    }

    public ShapeStyle[] getEndSegments() {
        ShapeStyle[] result = null;
        if (this.endLine != null) {
            this.normalizeBounds();
            result = this.endLine.getSegments(this);
            this.normalizeBounds();
        }
        return result;
    }

    /**
     * Base shapes carry no text path and return null.
     */
    public PathBuilder getTextPath() {
        return null;
    }

    /**
     * Only shapes whose attributes have extrusionEnabled expose an outline; without it
     * buildRenderedPath gets null and caches that.
     */
    public PathBuilder getOutlinePath() {
        return this.hasAttributes() ? this.getPath() : null;
    }

    /**
     * With an end line group, the group's segments are refreshed against the swapped box and its
     * path returned; without one the whole shape path is returned.
     */
    public PathBuilder getEndLinePath() {
        PathBuilder path = null;
        if (this.endLine != null) {
            this.normalizeBounds();
            this.endLine.updateSegments(this);
            this.normalizeBounds();
            path = this.endLine.buildPath();
        }
        else {
            path = this.getPath();
        }
        return path;
    }

    /**
     * Creates the attributes when absent, then calls initDefaultGuides on every call, whether the
     * attributes are new or already present.
     */
    public void ensureAttributes() {
        if (this.attributes == null) {
            this.attributes = new ShapeGeometry();
        }

        this.attributes.initDefaultGuides();
    }

    public boolean hasAttributes() {
        return this.attributes != null ? this.attributes.extrusionEnabled : false;
    }

    /**
     * Needs enabled attributes and a positive shadow X or blur entry.
     */
    public boolean hasShadow() {
        return this.hasAttributes() && (this.getShadowX() > 0 || this.getShadowBlur() > 0);
    }

    /**
     * Example: a scale of 200 over the default radius 21600 gives about 0.00926; the ratio turns
     * negative when the scale is negative on a flipped axis.
     */
    double getScaleRatioX() {
        return this.getScaleX() / (double) this.radiusX;
    }

    double getScaleRatioY() {
        return this.getScaleY() / (double) this.radiusY;
    }

    public int getJoinStyle() {
        return this.joinStyle;
    }

    /**
     * With flag 32 set and the size not fixed, the scale is recomputed from the box, which also
     * re-derives the flips and marks state 2. A zero scale returns 1, or -1 when flipped, so the
     * result is never zero.
     */
    public float getScaleX() {
        if (this.hasFlag(32) && !this.isFixedSize()) {
            this.updateScale(this.right - this.left, this.bottom - this.top);
        }

        return this.scaleX != 0.0F ? this.scaleX : (this.isFlipX() ? -1 : 1);
    }

    public float getScaleY() {
        if (this.hasFlag(32) && !this.isFixedSize()) {
            this.updateScale(this.right - this.left, this.bottom - this.top);
        }

        return this.scaleY != 0.0F ? this.scaleY : (this.isFlipY() ? -1 : 1);
    }

    /**
     * The handle set decides when present (an item in mode 0, HandleSet.hasActiveItem). Otherwise
     * flag 4096 does.
     */
    public boolean isClosedPath() {
        return this.arrowHeads != null ? this.arrowHeads.hasActiveItem() : this.hasFlag(4096);
    }

    public float getCenterX() {
        return this.shapeType == 19 ? ((ArcShape) this).getCenterX() : (this.left + this.right) / 2.0f;
    }

    public float getCenterY() {
        return this.shapeType == 19 ? ((ArcShape) this).getCenterY3() : (this.top + this.bottom) / 2.0f;
    }

    public boolean isFlipX() {
        return this.hasFlag(32768);
    }

    public boolean isFlipY() {
        return this.hasFlag(2);
    }

    public Shape2 getShadowPath() {
        return this.shadowPath;
    }

    /**
     * Sets only flag 1024, so buildRenderedPath rebuilds its output next time while the segments
     * and getPath's cache stay as they are.
     */
    public void markGeometryDirty() {
        this.setFlag(1024, true);
    }

    /**
     * Takes the snapshot that moveBounds replays in modes 1 and 3; it has to be taken before the
     * resize.
     */
    public void cachePoints() {
        this.points = this.getPoints();
    }

    /**
     * Flag 512 (setModified) returns the cached path as is, even null, without applying pending
     * changes. Otherwise the path is rebuilt only when flag 128 is set, from the enabled segments
     * in order; flag 128 is cleared first, and clearing flag 4 lets getScaleX/Y recompute the
     * scale later.
     */
    public PathBuilder getPath() {
        if (this.isPathCached()) {
            return this.cachedPath;
        }
        this.applyPendingChanges();
        if (this.isDirtyPath()) {
            this.setDirtyPath(false);
            this.setFixedSize(false);
            if (this.cachedPath == null) {
                // Created with argument 0 for types 224 and 225 and 1 for every other type; later
                // rebuilds reset and reuse the same object.
                this.cachedPath = new PathBuilder(this.shapeType != 224 && this.shapeType != 225 ? 1 : 0);
            }
            else {
                this.cachedPath.reset();
            }

            if (this.segments != null) {
                int s = this.segments.length;

                for (int i = 0; i < s; i++) {
                    if (this.segments[i].isEnabled()) {
                        this.cachedPath.append(this.segments[i].path, false);
                    }
                }
            }
        }

        return this.cachedPath;
    }

    /**
     * Maps each edge e to (e - origin) / s, the inverse of scaling by s about origin. Example:
     * left 100, origin 50, sx 2 gives 25. setBounds then orders the edges and sets the scale to
     * the positive size. Geometry is marked dirty and interpolated even when the transform is the
     * identity.
     */
    public void transformBounds(double sx, double sy, double originX, double originY) {
        this.setFixedSize(false);
        if (sx != 1.0 || sy != 1.0 || originX != 0.0 || originY != 0.0) {
            this.left = (float) ((this.left - originX) / sx);
            this.top = (float) ((this.top - originY) / sy);
            this.right = (float) ((this.right - originX) / sx);
            this.bottom = (float) ((this.bottom - originY) / sy);
            this.setBounds(this.left, this.top, this.right, this.bottom, 1.0);
        }

        this.setGeometryDirty(true);
        this.setInterpolated(true);
    }

    public void scaleAround(double sx, double sy, Point2D origin) {
        // A null origin scales about 0,0.
        this.transformBounds(sx, sy, origin != null ? origin.getX() : 0.0, origin != null ? origin.getY() : 0.0);
    }

    /**
     * Only a real change marks state 2, so setting the same corner again leaves the caches valid.
     */
    public void setTopLeft(float x, float y) {
        if (this.left != x || this.top != y) {
            this.left = x;
            this.top = y;
            this.markDirty(2);
        }
    }

    /**
     * Builds a box at x, y of cornerRadius times each factor, then scales it back by the same
     * factors about origin. Example: x 0, sx 2, origin null: right becomes 2r, and transformBounds
     * divides it back to r, so the width ends as cornerRadius.
     */
    public void stretchFromPoint(float x, float y, double sx, double sy, Point2D origin) {
        this.setBounds(x, y, (float) ((double) x + (double) this.getCornerRadius() * sx), (float) ((double) y + (double) this.getCornerRadius() * sy), 1.0);
        this.scaleAround(sx, sy, origin);
    }

    /**
     * Orders the corners so left and top hold the smaller values, then sets the scale to the
     * positive width and height; the flip flags are left as they are.
     */
    public void setBounds(float x1, float y1, float x2, float y2, double factor) {
        float leftVal = x1 < x2 ? x1 : x2;
        float topVal = y1 < y2 ? y1 : y2;
        float rightVal = x1 < x2 ? x2 : x1;
        float bottomVal = y1 < y2 ? y2 : y1;

        this.setTopLeft(leftVal, topVal);
        this.setBottomRight(rightVal, bottomVal);
        this.scaleX = rightVal - leftVal;
        this.scaleY = bottomVal - topVal;
    }

    /**
     * Adds each delta to its edge; updateScale derives the flips from the signed size and marks
     * state 2. A call with all four deltas zero changes nothing.
     */
    public void moveBounds(float dLeft, float dTop, float dRight, float dBottom, int mode) {
        if (dLeft != 0.0f || dTop != 0.0f || dRight != 0.0f || dBottom != 0.0f) {
            this.left += dLeft;
            this.top += dTop;
            this.right += dRight;
            this.bottom += dBottom;
            this.updateScale((float) (this.right - this.left), (float) (this.bottom - this.top));

            if ((double) dLeft != 0.0 || (double) dTop != 0.0 || (double) dRight != 0.0 || dBottom != 0.0f) {
                // equal deltas on both sides mean a pure move
                this.markDirty(Math.abs((double) (dLeft - dRight)) < 0.001 && Math.abs((double) (dTop - dBottom)) < 0.001 ? 1 : 2);
            }

            // In modes 1 and 3 a bordered type replays the cachePoints snapshot: setPointFrom
            // turns point i into an offset from the new top-left corner and hands it to handle i.
            if ((mode == 1 || mode == 3) && ShapeFillPainter.isBorderedType(this.shapeType)) {
                if (this.points != null) {
                    int i = 0;
                    int s = this.points.length;

                    while (i < s) {
                        this.setPointFrom(this.points[i], i);
                        ++i;
                    }
                }
            }
        }
    }

    /**
     * Needs a handle set, since arrowHeads is used directly. Pending changes are applied first so
     * the handle moves against current geometry; the move runs with the box swapped, and the
     * attributes are marked dirty.
     */
    void adjustPoint(int index, double dx, double dy) {
        this.applyPendingChanges();
        this.normalizeBounds();
        this.arrowHeads.moveItem(this, index, dx, dy);
        if (this.attributes != null) {
            this.attributes.setDirty(true);
        }

        this.normalizeBounds();
    }

    /**
     * Ignores a null array, an index out of range or an unchanged value; only a real change marks
     * state 2.
     */
    public void setValueAt(int index, int value) {
        if (this.values != null && index >= 0 && index < this.values.length && value != this.values[index]) {
            this.values[index] = value;
            this.markDirty(2);
        }
    }

    /**
     * The attributes are created even for a kind the switch ignores, such as 0 or 1.
     */
    public void setAttribute(int kind, String value) {
        if (this.attributes == null) {
            this.attributes = new ShapeGeometry();
        }
        // The kinds are the v:path attributes ShapeLibrary reads: 2 arrowok, 3 textboxrect,
        // 4 o:connectlocs, 5 o:connectangles, 6 o:connecttype, 7 o:extrusionok, 8 gradientshapeok.
        switch (kind) {
            case 2:
                this.attributes.setStrokeEnabled(value);
                break;
            case 3:
                this.attributes.setPathDefinition(value);
                break;
            case 4:
                this.attributes.setVertices(value);
                break;
            case 5:
                this.attributes.setConnectionSites(value);
                break;
            case 6:
                this.attributes.setCustom(value);
                break;
            case 7:
                this.attributes.setExtrusionFlag(value);
                break;
            case 8:
                this.attributes.setFillEnabled(value);
                break;
            default:
                break;
        }
    }

    public void setPointFrom(Point2D point, int index) {
        int signY = -1;
        int signX;
        // flipped closed shapes measure the point from the mirrored side
        if (this.isClosedPath()) {
            signX = this.isFlipX() ? -1 : 1;
            if (!this.isFlipY()) {
                signY = 1;
            }
        }
        else {
            signY = 1;
            signX = 1;
        }
        // Example: left 100 and a point x of 130 on a closed shape flipped on X give dx -30; an
        // open shape always gets +30.
        this.adjustPoint(index, (point.getX() - this.left) * signX, (point.getY() - this.top) * signY);
    }

    public void setSheet(AuxSheet sheet) {
        this.sheet = sheet;
    }

    /**
     * Given the rectangle the text should occupy, works out the shape box whose text area matches
     * it and applies it with setBounds3. Each shape family grows the text rectangle by insets
     * proportional to values[0] over a radius, so those types need at least one value. Whether
     * width or height is larger decides which axis the inset ratio is solved on.
     */
    public void computeTextBounds(ShapeObject shape, float x, float y, float width, float height) {
        float newHeight;
        float newY;
        float newWidth;
        if (this.isClosedPath() && (this.shapeType == 84 || this.shapeType == 11 || this.shapeType >= 189 && this.shapeType <= 200)) {
            // Example: values[0] 5400 over radius 21600 gives ratio 0.25; a 200 by 100 text
            // rectangle gives newHeight 100 / (1 - 0.5) = 200 and inset 50, so x and y move back
            // by 50 and newWidth is 300.
            float ratio = this.values[0] / this.getRadiusX();
            // At a ratio of 0.5 the divisor 1 - 2 * ratio would be zero, so the current box size
            // is used instead.
            boolean isHalf = Math.abs(2.0f * ratio - 1.0f) < 0.001;

            if (width >= height) {
                if (!isHalf) {
                    newHeight = height / (1.0f - 2.0f * ratio);
                }
                else {
                    newHeight = Math.abs(this.bottom - this.top);
                }
                float inset = ratio * newHeight;
                x -= inset;
                newY = y - inset;
                newWidth = inset * 2.0f + width;
            }
            else {
                if (!isHalf) {
                    newWidth = width / (1.0f - 2.0f * ratio);
                }
                else {
                    newWidth = Math.abs(this.right - this.left);
                }
                float inset = ratio * newWidth;
                x -= inset;
                newY = y - inset;
                newHeight = inset * 2.0f + height;
            }
        }
        else if (this.shapeType == 10 || this.shapeType == 2 || this.shapeType == 185 || this.shapeType == 176 || this.shapeType == 21) {
            float ratio;
            switch (this.shapeType) {
                case 2:
                case 176:
                case 185:
                    // The fixed factors scale the ratio per type, and type 10 takes half of it.
                    // Example for type 10: 4320 / 21600 / 2 = 0.1, and a 100 by 200 text rectangle
                    // gives newWidth 125, inset 12.5 and newHeight 225.
                    ratio = this.values[0] / this.getRadiusX() * 2929.0f / 10000.0f;
                    break;
                case 21:
                    ratio = this.values[0] / this.getRadiusX() * 7070.0f / 10000.0f;
                    break;
                default:
                    ratio = this.values[0] / this.getRadiusX() / 2.0f;
                    break;
            }

            if (width >= height) {
                newHeight = height / (1.0f - 2.0f * ratio);
                float inset = ratio * newHeight;
                x -= inset;
                newY = y - inset;
                newWidth = inset * 2.0f + width;
            }
            else {
                newWidth = width / (1.0f - 2.0f * ratio);
                float inset = ratio * newWidth;
                x -= inset;
                newY = y - inset;
                newHeight = inset * 2.0f + height;
            }
        }
        else if (this.shapeType == 16) {
            // Type 16 insets one side only: y moves back and the size grows by one inset, while x
            // stays put. Example: ratio 0.2 and a 100 by 50 rectangle give newHeight 62.5, inset
            // 12.5 and newWidth 112.5.
            float ratio = this.values[0] / this.getRadiusX();
            if (width >= height) {
                newHeight = height / (1.0f - ratio);
                float inset = newHeight * ratio;
                newY = y - inset;
                newWidth = inset + width;
            }
            else {
                newWidth = width / (1.0f - ratio);
                float inset = newWidth * ratio;
                newY = y - inset;
                newHeight = inset + height;
            }
        }
        else if (this.shapeType == 186) {
            // Type 186 uses the Y radius; the vertical inset uses the scaled ratio, while the
            // horizontal one adds the unscaled ratio as well, so the width grows by more than the
            // height.
            float ratio = this.values[0] / this.getRadiusY() * 9598.0f / 32768.0f;
            newHeight = height / (1.0f - 2.0f * ratio);
            newY = y - ratio * newHeight;
            float inset = (ratio + this.values[0] / this.getRadiusY()) * newHeight;
            newWidth = 2.0f * inset + width;
            x -= inset;
        }
        else if (this.shapeType == 97) {
            // Types 97 and 98 use a three-halves inset on one axis: type 97 on the height,
            // dividing by 1 - 1.5 * ratio or adding 1.5 insets, and type 98 on the width in the
            // same way.
            float ratio = this.values[0] / this.getRadiusY();
            if (width >= height) {
                newHeight = height / (1.0f - 3.0f * ratio / 2.0f);
                float inset = ratio * newHeight;
                newY = y - inset;
                x -= inset;
                newWidth = inset * 2.0f + width;
            }
            else {
                newWidth = width / (1.0f - 2.0f * ratio);
                float inset = ratio * newWidth;
                x -= inset;
                newY = y - inset;
                newHeight = inset * 3.0f / 2.0f + height;
            }
        }
        else if (this.shapeType == 98) {
            float ratio = this.values[0] / this.getRadiusX();
            if (width >= height) {
                newHeight = height / (1.0f - 2.0f * ratio);
                float inset = ratio * newHeight;
                newY = y - inset;
                x -= inset;
                newWidth = inset * 3.0f / 2.0f + width;
            }
            else {
                newWidth = width / (1.0f - 3.0f * ratio / 2.0f);
                float inset = ratio * newWidth;
                x -= inset;
                newY = y - inset;
                newHeight = inset * 2.0f + height;
            }
        }
        else {
            // Other types scale the text rectangle by the shape's size over its text frame and
            // place it by the frame's offset from the minimum corner. Example: a frame 20 below
            // minY with sY 100 gives relY 0.2; text height 50 over frame height 25 gives newHeight
            // 200 and newY = y - 40. A zero frame size makes the new size equal the scale.
            Bounds textRect = this.getBoundingFrame();
            float minX = this.left < this.right ? this.left : this.right;
            float minY = this.top < this.bottom ? this.top : this.bottom;
            float sX = Math.abs(this.getScaleX());
            float sY = Math.abs(this.getScaleY());
            // A fixed-size drawing shape keeps its place (its own left/top, as setBounds3 takes them).
            boolean keepPosition = shape.isFixedSize();
            double relY = (textRect.getY() - minY) / sY;
            newHeight = (float) (height / (textRect.getHeight() != 0.0 ? textRect.getHeight() : height) * sY);
            newY = !keepPosition ? (float) (y - relY * newHeight) : shape.getTop();
            double relX = (textRect.getX() - minX) / sX;
            newWidth = (float) (width / (textRect.getWidth() != 0.0 ? textRect.getWidth() : width) * sX);
            x = !keepPosition ? (float) (x - newWidth * relX) : shape.getLeft();
        }

        // Handles and attributes are rescaled to the new size before the owning shape takes the
        // box.
        if (this.arrowHeads != null) {
            this.arrowHeads.scaleItems(newWidth, newHeight);
        }
        if (this.attributes != null) {
            this.attributes.setDirty(true);
        }

        shape.setBounds3(x, newY, newWidth, newHeight);
    }

    /**
     * Sets the type and, for types that are not bordered, edge or none types, loads the geometry:
     * type 100 rebuilds it from its own recorded entries, any other type copies the library
     * template while keeping its own type and values. Types 1 and 202 use a blank handle in place
     * of a template. The fixed-size flag is cleared in every case.
     */
    public void applyType(ShapeObject shape, int type) {
        this.shapeType = type;
        if (!ShapeFillPainter.isBorderedTypeOpt(this.shapeType, false) && !ShapeFillPainter.isEdgeTypeOpt(this.shapeType, false) && !ShapeFillPainter.isNoneType(this.shapeType)) {
            if (this.shapeType != 100) {
                this.copyFromKeepType(type != 1 && type != 202 ? HandleFactory.getShapeManager().getShape(type) : HandleFactory.createBlankHandle(type), true);
            }
            else {
                // Each id here matches one a recording setter writes: 16385 setCellText, 16388
                // setCellRadius, 16392 setCellOffset, 16389, 16390 and 16391 setTextAttribute
                // kinds 4, 5 and 3, 16393 setAttrFlags, 16387 setTextParts, 16386 setArrowTypes.
                // Kind 24 entries are strings and kind 45 entries string arrays; nothing is
                // recorded again here.
                int index = CellOps.getEncodedCellRef(this.others, 16385);
                String value;
                if (CellOps.isValidInt(index)) {
                    value = (String) this.sheet.getCellObject(24, index);
                    if (value != null) {
                        this.setText(value);
                    }
                }

                index = CellOps.getEncodedCellRef(this.others, 16388);
                if (CellOps.isValidInt(index)) {
                    value = (String) this.sheet.getCellObject(24, index);
                    if (value != null) {
                        this.parseRadius(value, -1, -1);
                    }
                }

                index = CellOps.getEncodedCellRef(this.others, 16392);
                if (CellOps.isValidInt(index)) {
                    value = (String) this.sheet.getCellObject(24, index);
                    if (value != null) {
                        this.parseOffsets(value, -1, -1);
                    }
                }

                index = CellOps.getEncodedCellRef(this.others, 16389);
                if (CellOps.isValidInt(index)) {
                    value = (String) this.sheet.getCellObject(24, index);
                    if (value != null) {
                        this.setAttribute(4, value);
                    }
                }

                index = CellOps.getEncodedCellRef(this.others, 16390);
                if (CellOps.isValidInt(index)) {
                    value = (String) this.sheet.getCellObject(24, index);
                    if (value != null) {
                        this.setAttribute(5, value);
                    }
                }

                index = CellOps.getEncodedCellRef(this.others, 16393);
                if (CellOps.isValidInt(index)) {
                    // Entry 16393 holds the flag value itself, 1 or 0, not a sheet index.
                    this.setAttrFlags(index == 1, false);
                }

                index = CellOps.getEncodedCellRef(this.others, 16391);
                if (CellOps.isValidInt(index)) {
                    value = (String) this.sheet.getCellObject(24, index);
                    if (value != null) {
                        this.setAttribute(3, value);
                    }
                }

                index = CellOps.getEncodedCellRef(this.others, 16387);
                String[] parts;
                if (CellOps.isValidInt(index)) {
                    parts = (String[]) this.sheet.getCellObject(45, index);
                    if (parts != null) {
                        // setTextParts appends to the existing list, so any parts already present
                        // stay ahead of the loaded ones.
                        this.setTextParts(parts, false);
                    }
                }

                index = CellOps.getEncodedCellRef(this.others, 16386);
                if (CellOps.isValidInt(index)) {
                    parts = (String[]) this.sheet.getCellObject(45, index);
                    if (parts != null) {
                        this.setArrowTypes(parts, false);
                    }
                }
            }
        }

        this.setFixedSize(false);
    }

    /**
     * Copies the box and sets the scale from its signed size without touching the flips, then
     * copies the other shape's flip flags. Shadow entries are copied only when both shapes have
     * enabled attributes.
     */
    public void copyFrom(BaseShape other) {
        this.left = other.left;
        this.top = other.top;
        this.right = other.right;
        this.bottom = other.bottom;
        this.scaleX = this.right - this.left;
        this.scaleY = this.bottom - this.top;
        this.updateScaleAndFlip(this.scaleX, this.scaleY, false);
        this.setFlipX(other.isFlipX());
        this.setFlipY(other.isFlipY());
        if (other instanceof ConnectorShape2) {
            // A connector source with a flipped axis and a positive size gets its edges swapped.
            // Example: left 10 and right 50 give scale 40, then left 50, right 10 and scale -40.
            if (this.isFlipX() && this.scaleX > 0.0f) {
                this.left += this.scaleX;
                this.right -= this.scaleX;
                this.scaleX = -this.scaleX;
            }

            if (this.isFlipY() && this.scaleY > 0.0f) {
                this.top += this.scaleY;
                this.bottom -= this.scaleY;
                this.scaleY = -this.scaleY;
            }

            // For types 61, 62, 63 and 106 the first handle point is carried over; the source
            // needs a handle set, since getPoints returns null without one.
            if (this.shapeType == 61 || this.shapeType == 62 || this.shapeType == 63 || this.shapeType == 106) {
                this.setPointFrom(other.getPoints()[0], 0);
            }
        }
        else if ((other.shapeType == 61 || other.shapeType == 62 || other.shapeType == 63 || other.shapeType == 106)
                && (this.shapeType == 61 || this.shapeType == 62 || this.shapeType == 63 || this.shapeType == 106)) {
            this.setPointFrom(other.getPoints()[0], 0);
        }

        if (other.hasAttributes() && this.hasAttributes()) {
            this.setShadowX(other.getShadowX());
            this.setShadowY(other.getShadowY());
            this.setShadowBlur(other.getShadowBlur());
            this.setShadowAlpha(other.getShadowAlpha());
        }
    }

    /**
     * Takes the other shape's text, formulas, angles, radius, handle set, attributes, line groups
     * and join style by reference, so both shapes share those objects; the fill and border flags
     * are copied as values. With keepType this shape keeps its own type and values, otherwise it
     * takes those too. Null or itself as the source does nothing.
     */
    protected void copyFromKeepType(BaseShape other, boolean keepType) {
        if (other != null && other != this) {
            this.text = other.text;
            this.textParts = other.textParts;
            this.angles = other.angles;
            this.radiusX = other.radiusX;
            this.radiusY = other.radiusY;
            this.arrowHeads = other.arrowHeads;
            this.attributes = other.attributes;
            this.startLine = other.startLine;
            this.endLine = other.endLine;
            this.joinStyle = other.joinStyle;
            this.setFlag(8, other.hasFill());
            this.setFlag(16, other.hasBorder());
            if (!keepType) {
                this.shapeType = other.shapeType;
                this.values = other.values;
                // A shape taking over another type with extrusion enabled starts with no arrow
                // heads (16033/16035: the start and end head types ShapeCutter.appendArrows reads).
                if (this.attributes != null && this.attributes.extrusionEnabled) {
                    this.setShadowX(0);
                    this.setShadowBlur(0);
                }
            }

            this.markDirty(2);
        }
    }

    /**
     * Splits a comma list (44 is ',') into ints, one slot per comma plus one. Example:
     * "5400,10800" gives two slots, the first parsed from 0 to 4 and the last from 5 to the end by
     * the tail step after the loop. A single number is parsed whole, and an empty field between
     * commas still gets a slot.
     */
    public void parseValues(String spec) {
        int start = 0;
        int pos = 0;
        int len = spec.length();
        int count = 1;

        int idx;
        for (idx = 0; idx < len; ++idx) {
            if (spec.charAt(idx) == 44) {
                ++count;
            }
        }

        this.values = new int[count];
        if (count == 1) {
            this.values[0] = FormulaEvaluator.parseInt(spec, 0, -1);
        }
        else {
            idx = 0;

            while (pos < len) {
                if (spec.charAt(pos) == 44) {
                    this.values[idx++] = FormulaEvaluator.parseInt(spec, start, pos);
                    start = pos + 1;
                }

                ++pos;
            }

            if (idx < count) {
                this.values[idx] = FormulaEvaluator.parseInt(spec, start, -1);
            }
        }
    }

    /**
     * Flag 8 is cleared only when the character at index is 'f' or 'F' (102 is 'f' after
     * lowering); any other character turns fill on.
     */
    void setHeadFromChar(String spec, int index) {
        this.setFlag(8, Character.toLowerCase(spec.charAt(index)) != 102);
    }

    /**
     * Parses "x,y" into radiusX and radiusY, reading from 0 when start is -1. Without a comma
     * indexOf yields -1, p becomes 0, and radiusY is parsed from the start of the string as well.
     */
    public void parseRadius(String spec, int start, int end) {
        int p = spec.indexOf(44, start);
        this.radiusX = FormulaEvaluator.parseInt(spec, start == -1 ? 0 : start, p);
        ++p;
        this.radiusY = FormulaEvaluator.parseInt(spec, p, end);
    }

    /**
     * Creates the requested line group on first use, then names it; setLineTo does the same but
     * parses colour modes instead.
     */
    void setLineFrom(String spec, boolean end) {
        if (end && this.endLine == null) {
            this.endLine = new PathGroup();
        }
        else if (!end && this.startLine == null) {
            this.startLine = new PathGroup();
        }

        (end ? this.endLine : this.startLine).setName(spec);
    }

    /**
     * Creating the attributes here also zeroes the shadow X and blur entries; existing attributes
     * only get the switch set.
     */
    protected void setAttributesEnabled(boolean attrEnabled) {
        if (this.attributes != null) {
            this.attributes.setExtrusionEnabled(attrEnabled);
        }
        else if (attrEnabled) {
            this.attributes = new ShapeGeometry();
            this.attributes.setExtrusionEnabled(true);
            this.setShadowX(0);
            this.setShadowBlur(0);
        }
    }

    /**
     * Toggles the requested flip flags, then mirrors the box. Most types swap the edges on each
     * toggled axis and negate the scale; bordered types keep their box. Arcs and none types go
     * through moveBounds: left 10, right 50 and centre 30 give deltas 40 and -40, hence left 50
     * and right 10, and moveBounds re-derives the flips from the negative width.
     */
    public void flip(boolean horizontal, boolean vertical) {
        if (horizontal || vertical) {
            if (horizontal) {
                this.setFlipX(!this.isFlipX());
            }

            if (vertical) {
                this.setFlipY(!this.isFlipY());
            }

            if (this.shapeType != 19 && !ShapeFillPainter.isNoneType(this.shapeType)) {
                if (!ShapeFillPainter.isBorderedTypeFlags(this.shapeType, false, false)) {
                    if (horizontal) {
                        float t = this.left;
                        this.left = this.right;
                        this.right = t;
                        this.scaleX = -this.scaleX;
                    }

                    if (vertical) {
                        float tb = this.top;
                        this.top = this.bottom;
                        this.bottom = tb;
                        this.scaleY = -this.scaleY;
                    }

                    this.updateScaleAndFlip(this.scaleX, this.scaleY, false);
                }
            }
            else {
                if (horizontal) {
                    double a = (double) (this.left + this.right) / 2.0f;
                    this.moveBounds((float) (2.0f * a - (double) (2.0f * this.left)), 0.0f, (float) (2.0f * a - (double) (2.0f * this.right)), 0.0f, 2);
                }

                if (vertical) {
                    double a2 = (double) (this.top + this.bottom) / 2.0f;
                    this.moveBounds(0.0f, (float) (2.0f * a2 - (double) (2.0f * this.top)), 0.0f, (float) (2.0f * a2 - (double) (2.0f * this.bottom)), 2);
                }
            }

            this.markDirty(2);
        }

    }

    /**
     * A null array leaves the handle set as it is; otherwise the set is created if needed and
     * given the items.
     */
    public void setArrowHeads(GuideSet[] items) {
        if (items != null) {
            if (this.arrowHeads == null) {
                this.arrowHeads = new HandleSet();
            }

            this.arrowHeads.setItems(items);
        }

    }

    void setSegments(ShapeStyle[] segments) {
        this.segments = segments;
        this.transformSegments(segments);
    }

    /**
     * Appends one formula per command to any existing list. With record, the array is stored as a
     * kind-45 sheet object and its index kept under 16387 for applyType to reload.
     */
    public void setTextParts(String[] cmds, boolean record) {
        if (this.textParts == null) {
            this.textParts = new ArrayList<>();
        }

        int cs = cmds.length;

        for (int i = 0; i < cs; ++i) {
            Formula2 f = new Formula2();
            f.setFormula(cmds[i]);
            this.textParts.add(f);
        }

        if (record) {
            int id = this.sheet.setCellObject(45, cmds);
            this.others = CellOps.setIntEntryNoFlags(this.others, 16387, id, false);
        }
    }

    public boolean isTopLeftAnchored(int index, boolean value) {
        return this.arrowHeads != null ? this.arrowHeads.isTopLeftAnchored(index, value) : false;
    }

    public boolean isLocked() {
        return this.hasFlag(1);
    }

    protected final boolean isFixedSize() {
        return this.hasFlag(4);
    }

    protected final boolean isDirtyPath() {
        return this.hasFlag(128);
    }

    public float getLeft() {
        return this.left;
    }

    public float getTop() {
        return this.top;
    }

    public float getRight() {
        return this.right;
    }

    public float getBottom() {
        return this.bottom;
    }

    /**
     * Rebinds the sheet before the inherited handling runs.
     */
    @Override
    public void adjustAfterOpen(AuxSheet sheet, int index, int mode) {
        this.sheet = sheet;
        super.adjustAfterOpen(sheet, index, mode);
    }

    public String getTag() {
        return this.tag;
    }

    public boolean isCenterOverridden() {
        return this.hasFlag(256);
    }

    /**
     * Returns the shared point: the box midpoint, refreshed on each call, unless the centre is
     * overridden, in which case the point stored by setCenterOverridden is kept.
     */
    public Point2D getCenter() {
        if (this.center == null) {
            this.center = new Point2D.Point2();
        }

        if (!this.isCenterOverridden()) {
            this.center.setLocation((this.left + this.right) / 2.0f, (this.top + this.bottom) / 2.0f);
        }

        return this.center;
    }

    /**
     * dirtyState is 0, 1 or 2, so the bit test is true only for state 2; flag 32 from
     * setGeometryDirty also counts.
     */
    public boolean isGeometryDirty() {
        return this.hasFlag(32) || (this.dirtyState & 2) != 0;
    }

    public boolean isVisible() {
        return this.attributes != null ? this.attributes.fillEnabled : true;
    }

    public boolean isLockedAspect() {
        return this.attributes != null ? this.attributes.strokeEnabled : false;
    }

    public int getLinkStart() {
        return this.linkStart;
    }

    public String getLinkAddress() {
        return this.linkAddress;
    }

    public int getLinkEnd() {
        return this.linkEnd;
    }

    public float getCornerRadius() {
        return this.cornerRadius;
    }

    /**
     * Flag 2048 counts only while the size is not fixed.
     */
    public boolean isInterpolated() {
        return this.hasFlag(2048) && !this.isFixedSize();
    }

    public String getFontName() {
        return this.attributes != null ? this.attributes.verticesSpec : null;
    }

    public String getFontColor() {
        return this.attributes != null ? this.attributes.connectionSpec : null;
    }

    public String getFontStyle() {
        return this.attributes != null ? this.attributes.viewBox : null;
    }

    public GuideSet[] getArrowHeads() {
        return this.arrowHeads != null ? this.arrowHeads.items : null;
    }

    /**
     * Only clears the fixed-size flag, so getScaleX/Y may recompute the scale; refresh does the
     * same.
     */
    public void invalidate() {
        this.setFixedSize(false);
    }

    public Point2D[] getControlHandles() {
        return null;
    }

    public void clearLink() {
        this.linkStart = -1;
        this.linkEnd = -1;
        this.linkAddress = null;
    }

    public void onCreated() {
    }

    public boolean isPathCached() {
        return this.hasFlag(512);
    }

    /**
     * Sets the outline (64), path (128) and rendered-path (1024) flags at once without changing
     * dirtyState.
     */
    protected void markAllDirty() {
        this.setFlag(64, true);
        this.setFlag(128, true);
        this.setFlag(1024, true);
    }

    /**
     * Reads the raw flag 4096, while isClosedPath asks the handle set first when there is one.
     */
    public final boolean isClosed() {
        return this.hasFlag(4096);
    }

    /**
     * Clones, then detaches the copy from this shape's caches: point arrays, frames and paths are
     * dropped so they are rebuilt lazily, angles and values are copied, and line groups, handle
     * set and attributes are cloned. The copy is marked dirty with no segments, so its first
     * getPath rebuilds. others is cloned only when extra is true; a failed clone returns null.
     */
    public BaseShape duplicate(boolean extra) {
        BaseShape dup = null;

        try {
            dup = (BaseShape) super.clone();
        } catch (Exception e) {
            return dup;
        }

        dup.handles = null;
        dup.points = null;
        dup.boundsRect = null;
        dup.frame = null;
        if (this.angles != null) {
            double[] copy = new double[this.angles.length];
            System.arraycopy(this.angles, 0, copy, 0, this.angles.length);
            dup.angles = copy;
        }

        dup.markDirty(2);
        dup.segments = null;
        if (this.startLine != null) {
            dup.startLine = (PathGroup) this.startLine.clone();
        }

        if (this.endLine != null) {
            dup.endLine = (PathGroup) this.endLine.clone();
        }

        dup.cachedPath = null;
        dup.cachedOutline = null;
        dup.setDirtyPath(true);
        if (this.values != null) {
            int[] copyValues = new int[this.values.length];
            System.arraycopy(this.values, 0, copyValues, 0, this.values.length);
            dup.values = copyValues;
        }

        if (this.arrowHeads != null) {
            dup.arrowHeads = (HandleSet) this.arrowHeads.clone();
        }

        if (this.attributes != null) {
            dup.attributes = (ShapeGeometry) this.attributes.clone();
        }

        dup.renderedPath = null;
        dup.shadowPath = null;
        // The copy starts with its centre following its own box.
        dup.setFlag(256, false);
        dup.center = null;
        if (extra && this.others != null) {
            dup.others = (short[]) this.others.clone();
        }

        return dup;
    }

    public void setBottomRight(float x, float y) {
        if (this.right != x || this.bottom != y) {
            this.right = x;
            this.bottom = y;
            this.markDirty(2);
        }
    }

    /**
     * Stores the edges as given, without ordering them, so a reversed box keeps a negative scale;
     * compare setBounds.
     */
    public void setBoundsRaw(float x1, float y1, float x2, float y2) {
        this.left = x1;
        this.top = y1;
        this.right = x2;
        this.bottom = y2;
        this.scaleX = x2 - x1;
        this.scaleY = y2 - y1;
        this.markDirty(2);
    }

    /**
     * Applies the attribute, and for kinds 3, 4 and 5 also stores the string as a kind-24 sheet
     * object under the id applyType reads back; kind 6 and any other kind are only applied.
     */
    public void setTextAttribute(int kind, String value) {
        this.setAttribute(kind, value);
        int id;
        switch (kind) {
            case 3:
                id = 16391;
                break;
            case 4:
                id = 16389;
                break;
            case 5:
                id = 16390;
                break;
            case 6:
                id = -1;
                break;
            default:
                id = -1;
                break;
        }

        if (id != -1) {
            int index = this.sheet.setCellObject(24, value);
            this.others = CellOps.setIntEntryNoFlags(this.others, id, index, false);
        }
    }

    /**
     * Moves each edge onto the other shape's edge in mode 2, so no handle snapshot is replayed.
     */
    public void applyDelta(BaseShape other) {
        this.moveBounds(other.left - this.left, other.top - this.top, other.right - this.right, other.bottom - this.bottom, 2);
    }

    public void setText(String value) {
        this.text = value;
    }

    /**
     * Same rule as setHeadFromChar, for the border flag 16.
     */
    void setTailFromChar(String spec, int index) {
        this.setFlag(16, Character.toLowerCase(spec.charAt(index)) != 102);
    }

    /**
     * Same parsing as parseRadius, into offsetX and offsetY.
     */
    public void parseOffsets(String spec, int start, int end) {
        int p = spec.indexOf(44, start);
        this.offsetX = FormulaEvaluator.parseInt(spec, start == -1 ? 0 : start, p);
        ++p;
        this.offsetY = FormulaEvaluator.parseInt(spec, p, end);
    }

    void setLineTo(String spec, boolean end) {
        if (end && this.endLine == null) {
            this.endLine = new PathGroup();
        }
        else if (!end && this.startLine == null) {
            this.startLine = new PathGroup();
        }

        (end ? this.endLine : this.startLine).parseColorModes(spec);
    }

    /**
     * With record the flag itself is stored as 1 or 0 under 16393.
     */
    public void setAttrFlags(boolean on, boolean record) {
        if (this.attributes == null) {
            this.attributes = new ShapeGeometry();
        }

        this.attributes.customFlag = on;
        if (record) {
            this.others = CellOps.setIntEntryNoFlags(this.others, 16393, on ? 1 : 0, false);
        }

    }

    /**
     * For a closed shape flipped on either axis, each segment is moved to the origin, mirrored on
     * the flipped axes and moved back to the far edge. Example with a flip on X, left 10, right
     * 50: x 20 goes to 10, then -10, then 40, its mirror inside the box. Swapped edges give the
     * same result, since only their sum matters.
     */
    void transformSegments(ShapeStyle[] segments) {
        if (segments != null && this.isClosedPath() && (this.isFlipX() || this.isFlipY())) {
            AffineTransform tmp = GeometryUtil.getTransform();

            for (int j = segments.length - 1; j >= 0; --j) {
                tmp.setToTranslation((double) (-this.left), (double) (-this.top));
                segments[j].path.transform(tmp);
                tmp.setToScale(this.isFlipX() ? -1.0 : 1.0, this.isFlipY() ? -1.0 : 1.0);
                segments[j].path.transform(tmp);
                tmp.setToTranslation(this.isFlipX() ? (double) this.right : (double) this.left, this.isFlipY() ? (double) this.bottom : (double) this.top);
                segments[j].path.transform(tmp);
            }
        }

    }

    /**
     * Parses each command into a handle item through the shape library and replaces the set's
     * items; record stores the commands under 16386 for applyType. A null array does nothing.
     */
    public void setArrowTypes(String[] cmds, boolean record) {
        if (cmds != null) {
            if (this.arrowHeads == null) {
                this.arrowHeads = new HandleSet();
            }

            int cs = cmds.length;
            GuideSet[] items = new GuideSet[cs];
            ShapeLibrary mg = HandleFactory.getShapeManager();

            for (int i = 0; i < cs; ++i) {
                items[i] = mg.parseHandle(cmds[i]);
            }

            this.arrowHeads.setItems(items);
            if (record) {
                int id = this.sheet.setCellObject(45, cmds);
                this.others = CellOps.setIntEntryNoFlags(this.others, 16386, id, false);
            }

        }
    }

    public boolean isBottomRightAnchored(int index, boolean value) {
        return this.arrowHeads != null ? this.arrowHeads.isBottomRightAnchored(index, value) : false;
    }

    protected void updateScale(float x, float y) {
        this.updateScaleAndFlip(x, y, true);
    }

    /**
     * Sets the signed scale, derives the flips from the signs when asked, rescales the handle
     * items and marks state 2. A size within 0.001 of zero keeps the current flip: x -30 sets flip
     * X, while x 0 leaves it.
     */
    protected void updateScaleAndFlip(float x, float y, boolean updateFlip) {
        this.scaleX = x;
        this.scaleY = y;
        if (updateFlip) {
            if (Math.abs(x) > 0.001) {
                this.setFlipX((double) x < 0.0);
            }
            if (Math.abs(y) > 0.001) {
                this.setFlipY((double) y < 0.0);
            }
        }

        if (this.arrowHeads != null) {
            this.arrowHeads.scaleItems(x, y);
        }

        if (this.attributes != null) {
            this.attributes.setDirty(true);
        }

        this.markDirty(2);
    }

    /**
     * The flags start at 0xFD, so a new shape has bits 1 (locked), 4 (fixed size), 8 (fill), 16
     * (border), 32 (geometry dirty), 64 (outline) and 128 (path) on, and bit 2 (flip Y) and every
     * bit above 128 off.
     */
    protected final void setFlag(int mask, boolean enable) {
        if (enable) {
            this.flags |= mask;
        }
        else {
            this.flags &= ~mask;
        }

    }

    public void copyFromFull(BaseShape other) {
        this.copyFromKeepType(other, false);
    }

    /**
     * Adds a single formula; unlike setTextParts, nothing is recorded in the sheet.
     */
    public void addText(String cmd) {
        if (this.textParts == null) {
            this.textParts = new ArrayList<>();
        }

        Formula2 f = new Formula2();
        f.setFormula(cmd);
        this.textParts.add(f);
    }

    public void setFlipX(boolean val) {
        this.setFlag(32768, val);
    }

    /**
     * The copy is bound to the destination sheet.
     */
    @Override
    public DoorsObject clone(AuxSheet src, int srcIndex, AuxSheet dest, int destIndex, int mode) {
        BaseShape copy = (BaseShape) super.clone(src, srcIndex, dest, destIndex, mode);
        copy.sheet = dest;
        return copy;
    }

    /**
     * Same as duplicate(false), which skips cloning others.
     */
    @Override
    public Object clone() {
        return this.duplicate(false);
    }

    public void setJoinStyle(String style) {
        if (style.equals("miter")) {
            this.joinStyle = 0;
        }
        else if (style.equals("round")) {
            this.joinStyle = 1;
        }

    }

    public void setFlipY(boolean val) {
        this.setFlag(2, val);
    }

    public void setTag(String val) {
        this.tag = val;
    }

    /**
     * Turning it on also sets the rendered-path, path and locked flags; turning it off clears flag
     * 32 alone.
     */
    public void setGeometryDirty(boolean val) {
        this.setFlag(32, val);
        if (val) {
            this.setFlag(1024, true);
            this.setDirtyPath(true);
            this.setLocked(true);
        }
    }

    /**
     * Rebuilds only while flag 1024 is set and clears it afterwards. With an outline and a
     * positive shadow X or blur, the outline is cut with 4/3 of the line width, never under 1, and
     * the shadow path is built from arrows, or left empty for a zero-size box; otherwise the
     * outline, possibly null, is used directly. Example: line width 3 gives 4, while 0.6 gives
     * 0.8, raised to 1.
     */
    public Shape2 buildRenderedPath(ShapeObject shape) {
        this.applyPendingChanges();
        if (this.hasFlag(1024)) {
            PathBuilder incoming = this.getOutlinePath();
            if (incoming != null && (this.getShadowX() > 0 || this.getShadowBlur() > 0)) {
                float swidth = 1.0f;
                if (shape != null) {
                    swidth = 4.0f * LineAttr.getLineWidth(shape.getSheetData(), shape.getTypeCodeC(), shape.getLineAttrIndex()) / 3.0f;
                }
                if (swidth <= 1.0f) {
                    swidth = 1.0f;
                }
                this.renderedPath = ShapeCutter.getInstance().cutPath(this, swidth, incoming);
                ShapeCutter.getInstance().recordEndsOfPair(incoming, this.renderedPath);
                if (this.left == this.right && this.top == this.bottom) {
                    this.shadowPath = new PathBuilder();
                }
                else {
                    this.shadowPath = ShapeCutter.getInstance().appendArrows(this, swidth, this.shadowPath);
                }
            }
            else {
                this.renderedPath = incoming;
            }
            this.setFlag(1024, false);
        }
        return this.renderedPath;
    }

    /**
     * Bordered types mark all three path flags, other types only the rendered path.
     */
    public void setShadowX(int x) {
        this.others = CellOps.setIntEntryNoFlags(this.others, 16033, x, false);
        if (ShapeFillPainter.isBorderedTypeFlags(this.shapeType, false, false)) {
            this.markAllDirty();
        }
        else {
            this.setFlag(1024, true);
        }
    }

    public void setLinkAddress(String val) {
        this.linkAddress = val;
    }

    /**
     * Turning the override on snapshots the current midpoint; turning it off leaves the point for
     * getCenter to refresh.
     */
    public void setCenterOverridden(boolean val) {
        if (this.isCenterOverridden() != val) {
            this.setFlag(256, val);
            if (val) {
                if (this.center == null) {
                    this.center = new Point2D.Point2();
                }

                this.center.setLocation((this.left + this.right) / 2.0f, (this.top + this.bottom) / 2.0f);

            }
        }

    }

    /**
     * Synchronized because finalPath is one reused object. The outline is the rendered path when
     * there is a shadow, else the shape path. With enabled attributes, shape must not be null: a
     * solid fill uses the cached outline, closed on a copy for none types with the shadow left
     * out, and any other fill uses a stroke of the outline. The shadow path is appended last when
     * allowed.
     */
    public synchronized Shape2 buildFinalPath(ShapeObject shape) {
        if (this.finalPath == null) {
            this.finalPath = new PathBuilder();
        }
        else {
            this.finalPath.reset();
        }
        Shape2 outline = this.hasShadow() ? this.buildRenderedPath(shape) : this.getPath();
        boolean paintShadow = true;
        if (this.hasAttributes()) {
            boolean fsolid = ShapeFillKit.isFillSolid(shape.getSheetData(), shape.getTypeCodeB(), shape.getSolidIndex());
            // A solid fill draws the outline itself. Any other case strokes the outline with the
            // line's style and 4/3 of its width.
            boolean isSolid = fsolid && !ShapeFillPainter.isEdgeTypeOpt(shape.getShapeType(), false) && (!ShapeFillPainter.isNoneType(shape.getShapeType()) || ((CurvePath) shape.getGeometry()).isClosed2() || fsolid);
            if (isSolid) {
                PathBuilder solidOutline = this.getCachedOutline();
                outline = solidOutline;
                paintShadow = true;
                if (fsolid && ShapeFillPainter.isNoneType(shape.getShapeType())) {
                    solidOutline = (PathBuilder) solidOutline.clone();
                    outline = solidOutline;
                    paintShadow = false;
                    solidOutline.closePath();
                }
            }
            else {
                SheetData2 data = shape.getSheetData();
                int side = shape.getLineAttrIndex();
                int brush = LineAttr.getLineStyle(data, shape.getTypeCodeC(), side);
                float swidth = 4.0f * LineAttr.getLineWidth(data, shape.getTypeCodeC(), side) / 3.0f;
                outline = ArrowShapes.getStroke(brush, swidth, this.getJoinStyle()).createStrokedShape(outline);
            }
        }
        this.finalPath.append(outline, false);
        if (paintShadow && (this.hasShadow() && this.shadowPath != null)) {
            this.finalPath.append(this.shadowPath, false);
        }
        return this.finalPath;
    }

    /**
     * Drops the cached and parsed parts, resetting paths, groups and the handle set first. Bounds,
     * flags, text and the rendered, shadow and final paths are left as they are.
     */
    public void release() {
        if (this.cachedPath != null) {
            this.cachedPath.reset();
            this.cachedPath = null;
        }
        handles = null;
        frame = null;
        boundsRect = null;
        points = null;
        center = null;
        dashes = null;
        gradientOffsets = null;
        textParts = null;
        angles = null;
        values = null;
        if (startLine != null) {
            startLine.reset();
            startLine = null;
        }
        if (endLine != null) {
            endLine.reset();
            endLine = null;
        }
        if (arrowHeads != null) {
            arrowHeads.clear();
            arrowHeads = null;
        }
        attributes = null;
        segments = null;
        if (cachedOutline != null) {
            cachedOutline.reset();
            cachedOutline = null;
        }
    }

    /**
     * Unlike shadow X and blur, this sets only flag 1024 for every type.
     */
    public void setShadowY(int y) {
        this.others = CellOps.setIntEntryNoFlags(this.others, 16034, y, false);
        this.setFlag(1024, true);
    }

    /**
     * Sets the text and records it as a kind-24 sheet object under 16385 for applyType.
     */
    public void setCellText(String value) {
        this.setText(value);
        int index = this.sheet.setCellObject(24, value);
        this.others = CellOps.setIntEntryNoFlags(this.others, 16385, index, false);
    }

    public void setInterpolated(boolean val) {
        this.setFlag(2048, val);
    }

    @Override
    public int getAttrType() {
        return 0;
    }

    /**
     * Puts each adjust value as four bytes in front of the inherited bytes, so two values give
     * eight bytes ahead of them. No count is written here, and without values the inherited bytes
     * are returned unchanged.
     */
    @Override
    public byte[] getBytes(AuxSheet sheet, int index) {
        byte[] data = super.getBytes(sheet, index);
        if (this.values != null) {
            ByteBuilder flex = new ByteBuilder();
            int lens = this.values.length;

            for (int i = 0; i < lens; ++i) {
                flex.advance(4);
                Bytes.putInt(flex.data, flex.size - 4, this.values[i]);
            }

            if (data != null) {
                flex.appendAll(data);
            }

            data = flex.toByteArray();
        }

        return data;
    }

    @Override
    public int getDoorsObjectType() {
        return 1835008;
    }

    public void setShadowBlur(int blur) {
        this.others = CellOps.setIntEntryNoFlags(this.others, 16035, blur, false);
        if (ShapeFillPainter.isBorderedTypeFlags(this.shapeType, false, false)) {
            this.markAllDirty();
        }
        else {
            this.setFlag(1024, true);
        }
    }

    /**
     * Parses like parseRadius and records the string under 16388.
     */
    public void setCellRadius(String value) {
        this.parseRadius(value, 0, -1);
        int index = this.sheet.setCellObject(24, value);
        this.others = CellOps.setIntEntryNoFlags(this.others, 16388, index, false);
    }

    /**
     * Flag 512 makes getPath return its cache without applying pending changes.
     */
    public void setModified(boolean val) {
        this.setFlag(512, val);
    }

    public ShapeStyle[] getSegments() {
        return this.segments;
    }

    /**
     * Reused object with signed width and height; a zero size becomes 1, or -1 when flipped, so
     * neither is ever zero.
     */
    public Bounds.Insets2 getFrame() {
        if (this.frame == null) {
            this.frame = new Bounds.Insets2();
        }
        this.frame.setFrame(this.left, this.top, this.right - this.left, this.bottom - this.top);
        if (this.frame.width == 0.0f) {
            this.frame.width = this.isFlipX() ? -1.0f : 1.0f;
        }
        if (this.frame.height == 0.0f) {
            this.frame.height = this.isFlipY() ? -1.0f : 1.0f;
        }
        return this.frame;
    }

    public void setShadowAlpha(int alpha) {
        this.others = CellOps.setIntEntryNoFlags(this.others, 16036, alpha, false);
        this.setFlag(1024, true);
    }

    /**
     * Records the string under 16392 after parsing it into the offsets.
     */
    public void setCellOffset(String value) {
        this.parseOffsets(value, -1, -1);
        int index = this.sheet.setCellObject(24, value);
        this.others = CellOps.setIntEntryNoFlags(this.others, 16392, index, false);
    }

    public final void setClosed(boolean val) {
        this.setFlag(4096, val);
    }

    /**
     * Null without a handle set; otherwise the points are computed with the box swapped.
     */
    public Point[] getPoints() {
        if (this.arrowHeads != null) {
            this.applyPendingChanges();
            this.normalizeBounds();
            Point[] result = this.arrowHeads.computePoints(this);
            this.normalizeBounds();
            return result;
        }
        return null;
    }

    public void setShapeType(int type) {
        this.shapeType = type;
    }

    public void setValues(String value) {
        this.parseValues(value);
    }

    public final void setLocked(boolean val) {
        this.setFlag(1, val);
    }

    public void refresh() {
        this.setFixedSize(false);
    }

    /**
     * Uses the vertex index from the attributes when one exists. Otherwise it derives an angle in
     * degrees from the handle's offset to the centre, scaled by the half extents. ElbowConnector
     * takes it as the direction a connector leaves connection site i (before the shape's rotation).
     */
    int computeHandleAngle(int i) {
        this.applyPendingChanges();
        int angle = -1;
        if (this.attributes != null) {
            angle = this.attributes.getVertexIndex(i);
        }

        if (angle < 0) {
            // Without custom attributes getHandles has four entries, so i must be 0 to 3 there.
            Point2D point = this.getHandles()[i];
            float rx = this.halfWidth();
            float ry = this.halfHeight();
            float x = (float) point.getX() - this.getCenterX();
            float y = (float) point.getY() - this.getCenterY();
            // A flat shape gives 0; a handle on the centre uses computeRotation, and one with x
            // near zero gives 90, which the step below turns into 270 when y is negative.
            if (Math.abs(ry) < 1.0E-7) {
                angle = 0;
            }
            else if (Math.abs(x) < 1.0E-7) {
                if (Math.abs(y) < 1.0E-7) {
                    angle = this.computeRotation();
                }
                else {
                    angle = 90;
                }
            }
            else {
                // The offset is scaled by rx / ry so the angle follows the box's proportions, and
                // 180 / 3.1416 converts radians to degrees. The cast truncates toward zero, so +
                // 0.5 rounds only positive angles. Example: rx 50, ry 25, x 10, y 10: atan(2) is
                // 63.4 degrees, giving 63. With x -10 the raw -63.4 becomes -62, then 118 below.
                angle = (int) (Math.atan(rx / ry * y / x) * 180.0 / 3.1416 + 0.5);
            }
            // atan only covers -90..90, so an offset left of the centre (or straight above it) is
            // moved by half a turn, and a negative angle right of it by a full turn.
            if (x < 0.0f || y < 0.0f && angle > 0) {
                angle += 180;
            }
            else if (angle < 0) {
                angle += 360;
            }
        }

        return angle;
    }

    protected final void setFixedSize(boolean val) {
        this.setFlag(4, val);
    }

    /**
     * Custom attributes supply their own points against the swapped box. Otherwise one array of
     * four points is reused: 0 top middle, 1 left middle, 2 bottom middle, 3 right middle,
     * overwritten on every call.
     */
    public Point2D[] getHandles() {
        this.applyPendingChanges();
        if (this.attributes != null && this.attributes.isCustom()) {
            this.normalizeBounds();
            Point2D[] p = this.attributes.getTransformedPoints(this);
            this.normalizeBounds();
            return p;
        }

        if (this.handles == null) {
            this.handles = new Point2D.Point2[4];

            for (int i = 0; i < 4; i++) {
                this.handles[i] = new Point2D.Point2();
            }
        }
        this.handles[1].setLocation(this.left, (this.top + this.bottom) / 2.0f);
        this.handles[0].setLocation((this.left + this.right) / 2.0f, this.top);
        this.handles[3].setLocation(this.right, (this.top + this.bottom) / 2.0f);
        this.handles[2].setLocation((this.left + this.right) / 2.0f, this.bottom);

        return this.handles;
    }

    /**
     * With no hidden or disabled segment the outline is simply the getPath result. Otherwise it is
     * rebuilt from the visible segments only while flag 64 is set, and the flag is then cleared,
     * so the same path is returned until the next markDirty.
     */
    public PathBuilder getCachedOutline() {
        this.applyPendingChanges();
        if (!this.hasFlag(8192) && !this.hasFlag(16384)) {
            this.cachedOutline = this.getPath();
        }
        else if (this.hasFlag(64)) {
            if (this.cachedOutline == null) {
                this.cachedOutline = new PathBuilder();
            }
            else {
                this.cachedOutline.reset();
            }
            if (this.segments != null) {
                int cnt = this.segments.length;
                for (int i = 0; i < cnt; ++i) {
                    if (this.segments[i].isVisible()) {
                        this.cachedOutline.append(this.segments[i].path, false);
                    }
                }
            }
            this.setFlag(64, false);
        }
        return this.cachedOutline;
    }

    public void setLinkStart(int id) {
        this.linkStart = id;
    }

    protected final void setDirtyPath(boolean val) {
        this.setFlag(128, val);
    }

    /**
     * With attributes the bounds come from them, and on flipped closed shapes they are reflected
     * across this.right, which after the swap holds the other edge: x becomes 2 * right - (x +
     * width), so right 50, x 20 and width 10 give 70. Without attributes, one reused rectangle
     * holds the ordered box.
     */
    public Bounds getBoundingFrame() {
        if (this.attributes != null) {
            this.applyPendingChanges();
            Bounds.Insets2 bounds = this.attributes.computeBounds(this);
            if (this.isClosedPath() && (this.isFlipX() || this.isFlipY())) {
                this.normalizeBounds();
                if (this.isFlipX()) {
                    float n = bounds.x;
                    bounds.x = 2.0f * this.right - (n + bounds.width);
                }
                if (this.isFlipY()) {
                    float m = bounds.y;
                    bounds.y = 2.0f * this.bottom - (m + bounds.height);
                }
                this.normalizeBounds();
            }
            return bounds;
        }
        if (this.boundsRect == null) {
            this.boundsRect = new Bounds.Insets2();
        }
        this.boundsRect.setFrame(Math.min(this.left, this.right), Math.min(this.top, this.bottom), Math.abs(this.left - this.right), Math.abs(this.top - this.bottom));
        return this.boundsRect;
    }

    public void setLinkEnd(int id) {
        this.linkEnd = id;
    }

    /**
     * True when idx is the last handle index of a bordered type.
     */
    boolean isLastHandle(int idx) {
        return ShapeFillPainter.isBorderedTypeFlags(this.shapeType, true, false) && this.getHandles().length == idx + 1;
    }

    /**
     * A request while in state 2 can only lower it to 0; 1 or 2 keep state 2 and set the locked,
     * render, path and outline flags. From state 0 or 1 the request is taken as given, and a pure
     * move (1) leaves flag 1024 alone, since applyPendingChanges shifts the rendered paths.
     * Example: from 0, a 1 gives 1, then a 2 gives 2, then a 1 stays 2.
     */
    public final void markDirty(int state) {
        if (this.dirtyState == 2) {
            if (state == 0) {
                this.dirtyState = state;
            }

            if (this.dirtyState != 0) {
                this.setLocked(true);
                this.setFlag(1024, true);
                this.setDirtyPath(true);
                this.setFlag(64, true);
            }
        }
        else {
            this.dirtyState = state;
            if (this.dirtyState != 0) {
                this.setLocked(true);
                this.setDirtyPath(true);
                this.setFlag(64, true);
                if (state == 2) {
                    this.setFlag(1024, true);
                }
            }
        }
    }

    /**
     * Returns the raw entry, while getShadowY and getShadowAlpha map an invalid one to -1.
     */
    public int getShadowX() {
        return CellOps.getEncodedCellRef(this.others, 16033);
    }

    protected final boolean hasFlag(int mask) {
        return (this.flags & mask) != 0;
    }

    @Override
    public void prepareMove(AuxSheet src, int srcIndex, AuxSheet dest, int destIndex, int mode, int pos) {
        super.prepareMove(src, srcIndex, dest, destIndex, mode, pos);
        this.sheet = dest;
    }

    public int getShadowY() {
        int y = CellOps.getEncodedCellRef(this.others, 16034);
        return !CellOps.isValidInt(y) ? -1 : y;
    }

    public int getShadowBlur() {
        return CellOps.getEncodedCellRef(this.others, 16035);
    }

    public int getShadowAlpha() {
        int y = CellOps.getEncodedCellRef(this.others, 16036);
        return !CellOps.isValidInt(y) ? -1 : y;
    }

    public int getShapeType() {
        return this.shapeType;
    }

    public int[] getValues() {
        return this.values;
    }

    public String getText() {
        return this.text;
    }

    public ArrayList<Formula2> getTextParts() {
        return this.textParts;
    }

    /**
     * Returns a float so that values[0] / getRadiusX() in computeTextBounds divides in floating
     * point: 5400 / 21600 is 0.25, not 0.
     */
    public float getRadiusX() {
        return this.radiusX;
    }

    public float getRadiusY() {
        return this.radiusY;
    }

    public float getOffsetX() {
        return this.offsetX;
    }

    /** Whether the geometry carries text of its own (setText: a text path's text), laid out along it. */
    public boolean hasAttachedText() {
        return this.text != null && this.text.length() > 0;
    }
}
