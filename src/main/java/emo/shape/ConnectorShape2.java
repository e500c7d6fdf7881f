/*
 * Models a box with a polyline leader whose end point is held at a set distance from the box:
 * arrowSize away from the box, and margin in from one of its edges. Each point is stored in values
 * as an x, y pair relative to the box, and getPoints turns the pairs back into absolute points for
 * buildPath, getOutlinePath and getHandles. A drag runs in a fixed order: cachePoints snapshots
 * the points into handles2 and zeroes the drag offsets, then adjustPoint or moveBounds moves one
 * handle, re-places the box and rewrites the affected pairs, branching on type 1 to 4. setBounds,
 * scaleAround, copyFrom and applyDelta rebuild the layout from outside data, and getBytes writes
 * the leader settings after the inherited bytes.
 */
package emo.shape;

import com.android.java.awt.Point;
import com.android.java.awt.geom.AffineTransform;

import emo.sheet.AuxSheet;
import emo.storage.ByteBuilder;
import emo.storage.Bytes;
import app.text.warp.GeometryUtil;
import emo.draw.shape.ShapeObject;
import emo.unit.UnitUtil;

import unnamed.Bounds;
import unnamed.PathBuilder;
import unnamed.Point2D;
import unnamed.Shape2;

public class ConnectorShape2 extends BaseShape {
    /**
     * When true, types 3 and 4 keep the end exactly fixedOffset from the neighbouring vertical
     * segment. When false, type 3 lets the two meet (gap 0), and type 4 enforces a 40-unit minimum
     * in copyFrom and when its end is dragged.
     */
    boolean fixedOffsetEnabled;
    /**
     * A length in the same units as arrowSize and margin. Like them, adjustBeforeSave divides it
     * by pixelScale before a write, and adjustAfterSave and adjustAfterOpen multiply it back.
     */
    float fixedOffset;
    /**
     * Which side of the end point the leader comes from horizontally. It is stored relative to
     * isFlipX, so each comparison that sets it is reversed when the shape is flipped. Most layout
     * code uses it to decide whether the box sits left or right of the end.
     */
    boolean flippedX;
    boolean sizeLocked;
    /**
     * For types 2 to 4, buildPath adds a vertical stroke at the last point's x that spans the box
     * height. halfWidth reports this flag, and setShapeType turns it on for some shape codes.
     */
    boolean extendEnd;
    /**
     * The polyline through the points, built alongside cachedPath but never given the frame
     * rectangle. getTextPath returns it, applyPendingChanges translates it in place, and clone
     * gives each copy its own instance.
     */
    transient PathBuilder outlinePath;
    /**
     * Scratch path reused by every getOutlinePath call. clone drops it so that a copy never writes
     * into the original's instance.
     */
    transient PathBuilder cachedPath2;
    transient boolean transformed;
    /**
     * Snapshot of the points taken by cachePoints. The drag and resize methods read the untouched
     * handles from it as fixed anchors, so it must be filled before adjustPoint, setPointFrom or
     * moveBounds run, or they dereference null. It is allocated once, with the point count of the
     * first call.
     */
    transient Point2D[] handles2;
    /**
     * Type 1 only: true when the leader is vertical, meaning the first two snapshot points share
     * an x. adjustHandle toggles it when a drag changes the dominant axis. resizeBounds reads it
     * to decide which axis moves the end point.
     */
    transient boolean straight;
    /**
     * Movement accumulated since cachePoints. moveBounds and the resize methods receive per-step
     * deltas, so the running total is added to the snapshot to find where the dragged handle
     * belongs now. After a clamp it is rewritten to the clamped distance, so later deltas start
     * from the clamped position.
     */
    transient double dragOffsetX;
    transient double dragOffsetY;
    /**
     * Where the middle handle sits between start and end, as a fraction: along x for type 3,
     * ((middle - start) / (end - start)), and along y for type 4. setType defaults it to 0.78 and
     * 0.5. For example, a type 3 with start x 0 and end x 200 places the middle at x 156.
     */
    private double ratio;
    /**
     * Vertical counterpart of flippedX, also stored relative to the shape's own flip. For type 1
     * it decides whether the box sits above or below the leader. Every type preset in
     * initHandleDefaults sets it.
     */
    boolean flippedY;
    /**
     * Leader layout, 1 to 4. Type 1 is a two-point leader kept horizontal or vertical, and type 2
     * a two-point leader at any angle. Type 3 adds a middle point level with the end, and type 4
     * adds two points that share an elbow x. adjustAfterOpen resets any other value to 1.
     */
    int type;
    /**
     * Index looked up by getAngleDegrees; 0 or an unknown index leaves the angle free.
     * computeRotation returns it unchanged, and getBytes saves it.
     */
    int angleIndex;
    int variant;
    /**
     * Gap between the end point and the box. For types 2 to 4 it is horizontal. For type 1 it is
     * measured across the leader: beside a vertical leader, or above or below a horizontal one.
     */
    float arrowSize;
    /**
     * Offset of the end point from a box edge along the leader's side. For types 2 to 4, top =
     * endY - margin. For type 1 it is taken along whichever axis the leader runs.
     */
    float margin;
    /**
     * When true, buildPath appends the box rectangle to cachedPath. setShapeType clears it for
     * some shape codes.
     */
    boolean showFrame;
    /**
     * Size setType gives a fixed-size shape. The width equals UnitUtil.dpi, and setType overwrites
     * defaultHeight with the height it chooses.
     */
    transient float defaultWidth;
    transient float defaultHeight;

    public ConnectorShape2() {
        // When UnitUtil.dpi is 96 these come to about 7.94 for arrowSize and 12.09 for margin. The
        // default width set below is UnitUtil.dpi itself, so all three defaults grow with dpi.
        // Shadow offset and blur start at 0.
        this.arrowSize = (float)(UnitUtil.dpi * 0.21 / 2.54);
        this.margin = (float)(UnitUtil.dpi * 0.32 / 2.54);
        this.showFrame = true;
        this.defaultWidth = UnitUtil.dpi;
        this.defaultHeight = this.defaultWidth;
        this.setShadowX(0);
        this.setShadowBlur(0);
        this.joinStyle = 0;
    }

    /**
     * Moves handle index of a type 2 or type 3 leader to (px, py) and re-places the box so the end
     * stays arrowSize beside it. Index 0 is the start, index 1 of type 3 is the middle, and the
     * last index is the end. Other handles come from the handles2 snapshot, so each step is
     * computed from the state cachePoints captured, not from the previous step. A fixed angle
     * pulls the dragged coordinate or a neighbour onto that line. The last two statements store
     * the dragged handle's final position in every case.
     */
    private final void adjustFirstHandle(double px, double py, final int index) {
        int angle = this.getAngleDegrees();
        if (index == 0) {
            // The end handle is handles2[1] for type 2 and handles2[2] for type 3.
            int anchor;
            if (this.type == 2) {
                anchor = 1;
            }
            else {
                anchor = 2;
            }
            double x = this.handles2[anchor].getX();
            double y = this.handles2[anchor].getY();
            // For type 3 this is the middle handle. For type 2 it is the end itself.
            double x1 = this.handles2[1].getX();
            double y1 = this.handles2[1].getY();
            // towardRight means the new start lies right of the end, so the box is placed on the
            // end's left.
            boolean towardRight = px > x;
            // Both flags are recorded relative to isFlipX and isFlipY: when the shape is flipped,
            // the comparison is reversed.
            this.flippedX = !this.isFlipX() ? px > x : px < x;
            this.flippedY = !this.isFlipY() ? py > y : py < y;
            if (angle != -1) {
                // The fixed angle is negated when the start is at or above handles2[1] and right
                // of the end, or below it and left of the end. This makes the line slope toward
                // the side the leader comes from.
                if (py <= y1 && towardRight || py > y1 && !towardRight) {
                    angle = -angle;
                }
                if (this.type == 3) {
                    // Type 3 with a fixed angle: the middle keeps its y and slides along x onto
                    // the line from the start. For example, angle 45, start (0, 100) and middle y
                    // 0 give x1 = (0 - 100) / 1 + 0 = -100.
                    x1 = (y1 - py) / Math.tan(angle * 3.141592653589793 / 180.0) + px;
                }
                else {
                    // Type 2 with a fixed angle: the end keeps its x, and its y moves onto the
                    // line from the start. The box then shifts vertically so the end stays margin
                    // below its top.
                    final double lineY = Math.tan(angle * 3.141592653589793 / 180.0) * (x1 - px) + py;
                    top = (float)(lineY - margin);
                    bottom = top + scaleY;
                    this.setValueAt(anchor * 2 + 1, (int)((lineY - top) / scaleY * radiusY));
                }
            }
            else {
                // Free angle: the middle keeps the fraction ratio of the start-to-end span,
                // measured from the start. Only type 3 reads x1 after this.
                x1 = (x - px) * ratio + px;
            }
            // Type 3 keeps the end at least gap beyond the middle, on the side away from the
            // start, and pushes the end out when the middle passes that limit. For example, with
            // the start left of the end, middle 150, gap 0 and end 120, the end moves to 150.
            if (this.type == 3) {
                double gap;
                if (this.fixedOffsetEnabled) {
                    gap = this.fixedOffset;
                }
                else {
                    gap = 0.0;
                }
                if (!towardRight && x1 > x - gap) {
                    x = gap + x1;
                }
                else if (towardRight && x1 < x + gap) {
                    x = x1 - gap;
                }
            }
            // The box is rebuilt around the end x at its old width. It goes arrowSize to the end's
            // left when the start is on the right, and arrowSize to its right otherwise.
            left = towardRight ? (float)(x - arrowSize - scaleX) : (float)(arrowSize + x);
            right = left + scaleX;
            if (this.type == 3) {
                this.setValueAt(2, (int)((x1 - left) / scaleX * radiusX));
            }
            // The end's x is rewritten because left just changed. Its y changes only when the type
            // 2 fixed-angle branch above moved the box.
            this.setValueAt(anchor * 2, (int)((x - left) / scaleX * radiusX));
        }
        else if (this.type != 2 && index != 2) {
            // Type 3 middle handle (index 1). Start and end come from the snapshot. The end's x
            // may move to stay beyond the middle, and the box top follows the middle's y so the
            // middle and end stay level.
            final double x = this.handles2[0].getX();
            final double y = this.handles2[0].getY();
            double x1 = this.handles2[2].getX();
            final double y1 = this.handles2[2].getY();
            final boolean towardLeft = x > px;
            // wasLeft is the side recorded before this drag step, in the same flip-relative form
            // as flippedX.
            final boolean wasLeft = !this.isFlipX() ? this.flippedX : !this.flippedX;
            this.flippedX = !this.isFlipX() ? x > px : x < px;
            if (angle != -1) {
                // With a fixed angle, the middle's x is recomputed from its y so that it lies on
                // the line from the start.
                px = x - (y - py) / Math.tan((y <= py && towardLeft || y > py && !towardLeft ? -angle : angle) * 3.141592653589793 / 180.0);
            }
            // In fixedOffset mode the end is placed exactly fixedOffset past the middle, on the
            // far side from the start.
            if (this.fixedOffsetEnabled) {
                if (towardLeft) {
                    x1 = (float)(px - this.fixedOffset);
                }
                else {
                    x1 = (float)(this.fixedOffset + px);
                }
            }
            else if (wasLeft == towardLeft) {
                if (towardLeft && px < x1 || !towardLeft && px > x1) {
                    x1 = px;
                }
            }
            else {
                x1 = 2.0 * x - x1;
                this.handles2[2].setLocation(x1, y1);
            }
            left = towardLeft ? (float)(x1 - arrowSize - scaleX) : (float)(arrowSize + x1);
            right = left + scaleX;
            this.setValueAt(0, (int)((x - left) / scaleX * radiusX));
            this.setValueAt(4, (int)((x1 - left) / scaleX * radiusX));
            this.flippedY = !this.isFlipY() ? y > py : y < py;
            // Moving the box top to py - margin brings the end level with the middle, keeping the
            // middle-to-end segment horizontal. The start and end values are then recomputed
            // against the new left and top.
            top = (float)(py - margin);
            bottom = top + scaleY;
            this.setValueAt(1, (int)((y - top) / scaleY * radiusY));
            this.setValueAt(5, (int)((py - top) / scaleY * radiusY));
            // ratio is refreshed from the final positions, so free-angle drags of the other
            // handles keep this proportion. For example, start 0, middle 60 and end 100 give 0.6.
            ratio = (px - x) / (x1 - x);
        }
        else {
            // Remaining cases: the type 2 end (index 1) and the type 3 end (index 2). The start
            // stays put, and x1 begins as handles2[1], which for type 3 is the middle.
            final double x = this.handles2[0].getX();
            final double y = this.handles2[0].getY();
            double x1 = this.handles2[1].getX();
            final boolean towardLeft = x > px;
            this.flippedX = !this.isFlipX() ? x > px : x < px;
            this.flippedY = !this.isFlipY() ? y > py : y < py;
            if (angle != -1) {
                if (y <= py && towardLeft || y > py && !towardLeft) {
                    angle = -angle;
                }
                // With a fixed angle, x1 is where the line from the start reaches the dragged y.
                // For type 2 the end is snapped to that x, so only the end's y follows the
                // pointer.
                x1 = x - (y - py) / Math.tan(angle * 3.141592653589793 / 180.0);
                if (this.type == 2) {
                    px = x1;
                }
            }
            if (this.type == 3) {
                if (angle == -1) {
                    // Free angle: the middle keeps the fraction ratio of the new start-to-end
                    // span. For example, start 0, end 200 and ratio 0.78 put the middle at 156.
                    x1 = (px - x) * ratio + x;
                }
                double gap;
                if (this.fixedOffsetEnabled) {
                    gap = this.fixedOffset;
                }
                else {
                    gap = 0.0;
                }
                // The end must stay at least gap past the middle on its own side; otherwise it is
                // pulled back to the middle plus or minus gap.
                if (!towardLeft && px - gap < x1) {
                    px = x1 + gap;
                }
                else if (towardLeft && px + gap > x1) {
                    px = x1 - gap;
                }
            }
            left = towardLeft ? (float)(px - arrowSize - scaleX) : (float)(arrowSize + px);
            right = left + scaleX;
            if (this.type == 3) {
                this.setValueAt(2, (int)((x1 - left) / scaleX * radiusX));
            }
            // The box follows the end: top becomes py - margin and left is derived from the end's
            // x. The start's pair is then recomputed because the box moved under it.
            top = (float)(py - margin);
            bottom = top + scaleY;
            this.setValueAt(0, (int)((x - left) / scaleX * radiusX));
            this.setValueAt(1, (int)((y - top) / scaleY * radiusY));
        }
        this.setValueAt(index * 2, (int)((px - left) / scaleX * radiusX));
        this.setValueAt(index * 2 + 1, (int)((py - top) / scaleY * radiusY));
        // For type 3, the middle's y is copied from the end's y after every drag except the
        // middle's own, which already set both.
        if (this.type == 3 && index != 1) {
            this.setValueAt(3, this.values[5]);
        }
    }

    /**
     * Maps the first and last points and the box's left and top through (v - origin) / factor,
     * where a null origin means (0, 0). For example, origin (10, 10) and factor 2 turn x 50 into
     * 20. The box keeps its current scaleX and scaleY as its size. layoutHandles then runs with b
     * true, so the type 4 elbow offsets are divided by n5 as well.
     */
    private final void layoutEndpointsScaled(final float n, final float n2, final float n3, final float n4, final double n5, final double n6, final Point2D point2D) {
        double originX;
        if (point2D != null) {
            originX = point2D.getX();
        }
        else {
            originX = 0.0;
        }
        double originY;
        if (point2D != null) {
            originY = point2D.getY();
        }
        else {
            originY = 0.0;
        }
        float startX = (float)((n - originX) / n5);
        float startY = (float)((n2 - originY) / n6);
        float endX = (float)((n3 - originX) / n5);
        float endY = (float)((n4 - originY) / n6);
        left = (float)((left - originX) / n5);
        top = (float)((top - originY) / n6);
        this.setFixedSize(false);
        if (this.type == 1) {
            // Type 1 with flippedX and a leader that is not horizontal: both ends move to left -
            // arrowSize, making the leader vertical on the box's left, and flippedX is cleared.
            // Because this makes the x values equal, the vertical counterpart below runs only when
            // this block did not.
            if (this.flippedX && startY != endY) {
                endX = left - arrowSize;
                left = arrowSize + endX;
                this.flippedX = false;
                startX = endX;
            }
            if (this.flippedY && startX != endX) {
                endY = top - arrowSize;
                top = arrowSize + endY;
                this.flippedY = false;
                startY = endY;
            }
        }
        right = left + scaleX;
        bottom = top + scaleY;
        this.layoutHandles(startX, startY, endX, endY, true, n5);
    }

    /**
     * Writes the handle pairs from a start (n, n2) and an end (n3, n4) against a box the caller
     * has already placed. Types 1 and 2 store just the two ends. Type 3 adds the middle at ratio
     * along x, level with the end, and type 4 derives an elbow. b is true on the scaleAround path.
     * It finishes with setLocked(true), the flag getPoints checks before rebuilding points from
     * values.
     */
    private final void layoutHandles(final float n, final float n2, final float n3, final float n4, final boolean b, final double n5) {
        this.setValueAt(0, (int)((n - left) / scaleX * radiusX));
        this.setValueAt(1, (int)((n2 - top) / scaleY * radiusY));
        if (this.type != 1 && this.type != 2) {
            if (this.type == 3) {
                this.setValueAt(2, (int)((n + (n3 - n) * ratio - left) / scaleX * radiusX));
                this.setValueAt(4, (int)((n3 - left) / scaleX * radiusY));
                this.setValueAt(5, (int)((n4 - top) / scaleY * radiusY));
                this.setValueAt(3, this.values[5]);
            }
            else if (this.type == 4) {
                this.setValueAt(6, (int)((n3 - left) / scaleX * radiusX));
                this.setValueAt(7, (int)((n4 - top) / scaleY * radiusY));
                // Type 4 elbow x: 3 right of the end when the end is not left of the start,
                // otherwise 10 right of the start (3 / n5 and 10 / n5 when b is true). For
                // example, start 0, end 50 and b false give an elbow at 53.
                this.setValueAt(2, (int)(((n3 >= n ? (!b ? 3.0 : 3.0 / n5) + n3 : (!b ? 10.0 : 10.0 / n5) + n) - left) / scaleX * radiusX));
                // Point 1's y lies at the fraction ratio from start y to end y; for example, start
                // 0, end 100 and ratio 0.5 give 50. Values 4 and 5 then copy the elbow x and the
                // end y, so point 2 shares the elbow's x and the end's y.
                this.setValueAt(3, (int)((n2 + (n4 - n2) * ratio - top) / scaleY * radiusY));
                this.setValueAt(4, this.values[2]);
                this.setValueAt(5, this.values[7]);
            }
        }
        else {
            this.setValueAt(2, (int)((n3 - left) / scaleX * radiusX));
            this.setValueAt(3, (int)((n4 - top) / scaleY * radiusY));
        }
        this.setLocked(true);
    }

    /**
     * Type 1 layout from a start (n, n2) and an end (n3, n4); with b true it defers to
     * layoutEndpointsScaled. Otherwise the larger of |dx| and |dy| picks the leader's axis (ties
     * go horizontal), and the end is snapped onto that axis through the start. The box is sized by
     * the factors: for a horizontal leader its edge lies margin past the end, and it sits
     * arrowSize above or below the start. For example, start (0, 0) and end (100, 30) become a
     * horizontal leader ending at (100, 0).
     */
    private final void layoutAngled(final float n, final float n2, float n3, float n4, final boolean b, final double n5, final double n6, final Point2D point2D) {
        this.setDirtyPath(true);
        if (b) {
            this.layoutEndpointsScaled(n, n2, n3, n4, n5, n6, point2D);
        }
        else {
            final int n7 = (int)Math.abs(n3 - n);
            final int n8 = (int)Math.abs(n4 - n2);
            final float n9 = (float)(margin * n6);
            final float n10 = (float)(scaleX * n5);
            final float n11 = (float)(arrowSize * n5);
            final float n12 = (float)(scaleY * n6);
            if (n7 >= n8) {
                if (n3 > n) {
                    // The box goes arrowSize below the start unless the end is above the start; in
                    // that case its bottom sits arrowSize above the start.
                    this.flippedY = (n4 < n2);
                    left = n9 - n10 + n3;
                    if (n4 >= n2) {
                        top = n2 + n11;
                    }
                    else {
                        top = n2 - n11 - n12;
                    }
                }
                else {
                    // End left of the start: the box's left edge is margin left of the end, and
                    // flippedX records the reversed direction.
                    this.flippedX = true;
                    this.flippedY = (n4 < n2);
                    left = n3 - n9;
                    if (n4 >= n2) {
                        top = n2 + n11;
                    }
                    else {
                        top = n2 - n11 - n12;
                    }
                }
                n4 = n2;
            }
            else {
                // Vertical leader. With the end below the start, the box's bottom lands margin
                // below the end. With the end at or above the start, its top lands margin above
                // the end and flippedY is set. In both cases the box sits arrowSize to one side of
                // the start's x.
                top = n4 + n9;
                if (n4 > n2) {
                    this.flippedX = (n > n3);
                    top = n4 + n9 - n12;
                    if (n3 >= n) {
                        left = n + n11;
                    }
                    else {
                        left = n - n11 - n10;
                    }
                }
                else {
                    this.flippedX = (n > n3);
                    this.flippedY = true;
                    top = n4 - n9;
                    if (n3 >= n) {
                        left = n + n11;
                    }
                    else {
                        left = n - n11 - n10;
                    }
                }
                n3 = n;
            }
            right = left + n10;
            bottom = top + n12;
            this.layoutHandles(n, n2, n3, n4, false, n5);
        }
    }

    /**
     * Type 1 drag of the start (index 0) or end (index 1) to integer (px, py), keeping the leader
     * axis-aligned; straight means the leader was vertical. If the drag keeps the current axis
     * dominant (vertical needs |dy| > |dx|; horizontal keeps ties), the other end follows along
     * the shared coordinate. The box then shifts only when the dragged end crosses to the other
     * side. Otherwise straight is toggled and the box is re-placed for the new axis.
     */
    private final void adjustHandle(int px, int py, final int index) {
        boolean side = true;
        boolean otherSide = false;
        if (index == 0) {
            final int ax = (int)handles2[1].getX();
            final int ay = (int)handles2[1].getY();
            final int dy = Math.abs(py - ay);
            final int dx = Math.abs(px - ax);
            if (straight) {
                // Stays vertical: the box moves arrowSize beside the start, to its left when the
                // start is right of the end. When px equals the end's x, the recorded side is
                // kept.
                if (dy > dx) {
                    boolean leftward;
                    if (px != ax) {
                        this.flippedX = !this.isFlipX() ? px > ax : px < ax;
                        leftward = px > ax;
                    }
                    else {
                        leftward = !this.isFlipX() ? this.flippedX : !this.flippedX;
                    }
                    left = leftward ? px - this.arrowSize - this.scaleX : px + this.arrowSize;
                    right = left + this.scaleX;
                    final boolean wasDown = !this.isFlipY() ? this.flippedY : !this.flippedY;
                    // If the start crossed the end's y against the previous direction, the box
                    // moves so the end sits margin inside its top or bottom edge again. Value 3
                    // stores the end's new y.
                    if (py != ay) {
                        this.flippedY = !this.isFlipY() ? py > ay : py < ay;
                        if (py <= ay) {
                            side = false;
                        }
                        if (side != wasDown) {
                            top = !side ? ay + this.margin - this.scaleY : ay - this.margin;
                            bottom = top + this.scaleY;
                            this.setValueAt(3, (int)((ay - top) / this.scaleY * this.radiusY));
                        }
                    }
                    // The end's x follows the start, so both share an x and the leader stays
                    // vertical.
                    this.setValueAt(2, (int)((px - left) / this.scaleX * this.radiusX));
                }
                else {
                    // Became horizontal: the end keeps its x, and the box's left or right edge is
                    // placed margin from it. The box sits arrowSize above or below the start's
                    // row, and value 3 moves the end to the start's y.
                    this.straight = !this.straight;
                    final boolean leftward = !this.isFlipX() ? this.flippedX : !this.flippedX;
                    if (!this.isFlipY()) {
                        side = this.flippedY;
                    }
                    else if (this.flippedY) {
                        side = false;
                    }
                    left = leftward ? ax - this.margin : ax + this.margin - this.scaleX;
                    top = side ? py - this.arrowSize - this.scaleY : py + this.arrowSize;
                    this.setValueAt(2, (int)((ax - left) / this.scaleX * this.radiusX));
                    this.setValueAt(3, (int)((py - top) / this.scaleY * this.radiusY));
                    right = left + this.scaleX;
                    bottom = top + this.scaleY;
                }
            }
            else if (dy <= dx) {
                // Stays horizontal: the box sits arrowSize above or below the start's y. If the
                // start crossed the end's x, the box also moves so the end is margin inside its
                // left or right edge.
                boolean upward;
                if (py != ay) {
                    this.flippedY = !this.isFlipY() ? py > ay : py < ay;
                    upward = py > ay;
                }
                else {
                    upward = !this.isFlipY() ? this.flippedY : !this.flippedY;
                }
                top = !upward ? py + this.arrowSize : py - this.arrowSize - this.scaleY;
                bottom = top + this.scaleY;
                if (px != ax) {
                    final boolean wasLeft = !this.isFlipX() ? this.flippedX : !this.flippedX;
                    this.flippedX = !this.isFlipX() ? px > ax : px < ax;
                    if (px <= ax) {
                        side = false;
                    }
                    if (side != wasLeft) {
                        left = !side ? ax + this.margin - this.scaleX : ax - this.margin;
                        right = left + this.scaleX;
                        this.setValueAt(2, (int)((ax - left) / this.scaleX * this.radiusX));
                    }
                }
                // The end's y follows the start, keeping the leader horizontal.
                this.setValueAt(3, (int)((py - top) / this.scaleY * this.radiusY));
            }
            else {
                // Became vertical: the end keeps its y, and the box moves arrowSize beside the
                // start's x and margin around the end's y. Value 2 moves the end to the start's x.
                this.straight = !this.straight;
                final boolean leftward = !this.isFlipX() ? this.flippedX : !this.flippedX;
                if (!this.isFlipY()) {
                    side = this.flippedY;
                }
                else if (this.flippedY) {
                    side = false;
                }
                left = leftward ? px - this.arrowSize - this.scaleX : px + this.arrowSize;
                top = side ? ay - this.margin : ay + this.margin - this.scaleY;
                right = left + this.scaleX;
                bottom = top + this.scaleY;
                this.setValueAt(2, (int)((px - left) / this.scaleX * this.radiusX));
                this.setValueAt(3, (int)((ay - top) / this.scaleY * this.radiusY));
            }
        }
        else {
            // Dragging the end, with the start (handles2[0]) as the anchor. The same four cases
            // apply, but the dragged end is snapped onto the start's shared coordinate (px = ax or
            // py = ay) before the final store.
            final int ax = (int)handles2[0].getX();
            final int ay = (int)handles2[0].getY();
            final int dy = Math.abs(py - ay);
            final int dx = Math.abs(px - ax);
            if (straight) {
                if (dy > dx) {
                    boolean wasLeft;
                    if (!this.isFlipX()) {
                        wasLeft = this.flippedX;
                    }
                    else if (!this.flippedX) {
                        wasLeft = true;
                    }
                    else {
                        wasLeft = false;
                    }
                    boolean leftward;
                    if (ax != px) {
                        // flippedX is compared start against end here, the reverse operand order
                        // of the start-drag branch, so it describes the same geometric side.
                        this.flippedX = !this.isFlipX() ? ax > px : ax < px;
                        if (ax > px) {
                            leftward = true;
                        }
                        else {
                            leftward = false;
                        }
                    }
                    else {
                        leftward = wasLeft;
                    }
                    // The box moves horizontally only when the leader's side flips; otherwise its
                    // x and value 0 are left as they are.
                    if (leftward != wasLeft) {
                        left = !leftward ? ax + this.arrowSize : ax - this.arrowSize - this.scaleX;
                        right = left + this.scaleX;
                        this.setValueAt(0, (int)((ax - left) / this.scaleX * this.radiusX));
                    }
                    if (py != ay) {
                        this.flippedY = !this.isFlipY() ? ay > py : ay < py;
                        if (ay > py) {
                            otherSide = true;
                        }
                    }
                    else if (!this.isFlipY()) {
                        otherSide = this.flippedY;
                    }
                    else if (!this.flippedY) {
                        otherSide = true;
                    }
                    // The box top is placed so that the dragged end, kept at the start's x, is
                    // margin inside the top or bottom edge.
                    top = !otherSide ? py + this.margin - this.scaleY : py - this.margin;
                    bottom = top + this.scaleY;
                    this.setValueAt(1, (int)((ay - top) / this.scaleY * this.radiusY));
                    // Snapping the end to the start's x keeps the leader vertical.
                    px = ax;
                }
                else {
                    // Axis change to horizontal: the box's side edge goes margin from the end's x,
                    // and the box sits arrowSize off the start's row. The end then takes the
                    // start's y.
                    this.straight = !this.straight;
                    final boolean leftward = !this.isFlipX() ? this.flippedX : !this.flippedX;
                    final boolean upward = !this.isFlipY() ? this.flippedY : !this.flippedY;
                    left = leftward ? px - this.margin : px + this.margin - this.scaleX;
                    top = upward ? ay - this.arrowSize - this.scaleY : ay + this.arrowSize;
                    this.setValueAt(0, (int)((px - left) / this.scaleX * this.radiusX));
                    this.setValueAt(1, (int)((ay - top) / this.scaleY * this.radiusY));
                    right = left + this.scaleX;
                    bottom = top + this.scaleY;
                    py = ay;
                }
            }
            else if (dy <= dx) {
                // Stays horizontal: the box moves vertically only when the start-to-end direction
                // flips. Its left or right edge is then placed margin from the dragged end, which
                // takes the start's y.
                boolean wasUp;
                if (!this.isFlipY()) {
                    wasUp = this.flippedY;
                }
                else if (!this.flippedY) {
                    wasUp = true;
                }
                else {
                    wasUp = false;
                }
                boolean upward;
                if (ay != py) {
                    this.flippedY = !this.isFlipY() ? ay > py : ay < py;
                    if (ay > py) {
                        upward = true;
                    }
                    else {
                        upward = false;
                    }
                }
                else {
                    upward = wasUp;
                }
                if (upward != wasUp) {
                    top = !upward ? ay + this.arrowSize : ay - this.arrowSize - this.scaleY;
                    bottom = top + this.scaleY;
                    this.setValueAt(1, (int)((ay - top) / this.scaleY * this.radiusY));
                }
                if (px != ax) {
                    this.flippedX = !this.isFlipX() ? ax > px : ax < px;
                    if (ax <= px) {
                        side = false;
                    }
                }
                else if (!this.isFlipX()) {
                    side = this.flippedX;
                }
                else if (this.flippedX) {
                    side = false;
                }
                left = !side ? px + this.margin - this.scaleX : px - this.margin;
                right = left + this.scaleX;
                this.setValueAt(0, (int)((ax - left) / this.scaleX * this.radiusX));
                py = ay;
            }
            else {
                // Axis change to vertical: the box sits arrowSize beside the start and margin
                // around the end's y, and the end takes the start's x.
                this.straight = !this.straight;
                final boolean leftward = !this.isFlipX() ? this.flippedX : !this.flippedX;
                final boolean upward = !this.isFlipY() ? this.flippedY : !this.flippedY;
                left = leftward ? ax - this.arrowSize - this.scaleX : ax + this.arrowSize;
                top = upward ? py - this.margin : py + this.margin - this.scaleY;
                right = left + this.scaleX;
                bottom = top + this.scaleY;
                this.setValueAt(0, (int)((ax - left) / this.scaleX * this.radiusX));
                this.setValueAt(1, (int)((ay - top) / this.scaleY * this.radiusY));
                px = ax;
            }
        }
        // Final store of the dragged handle after any snapping above; adjustPoint has already
        // truncated the pointer position to int.
        this.setValueAt(index * 2, (int)((px - left) / this.scaleX * this.radiusX));
        this.setValueAt(index * 2 + 1, (int)((py - top) / this.scaleY * this.radiusY));
    }

    /**
     * Preset handle pairs for each type. Negative entries place a point left of or above the box's
     * near edge before flipping. Each preset keeps the type's rules: type 1's two x values match,
     * type 3's middle y equals its end y, and type 4's points 1 and 2 share an x while points 2
     * and 3 share a y. Any other type leaves values untouched. values must already hold
     * getHandleCount() * 2 entries, as setType allocates.
     */
    private void initHandleDefaults() {
        switch (this.type) {
            case 1: {
                this.values[0] = -1800;
                this.values[1] = 24300;
                this.values[2] = -1800;
                this.values[3] = 4050;
                this.flippedY = true;
                break;
            }
            case 2: {
                this.values[0] = -8280;
                this.values[1] = 24300;
                this.values[2] = -1800;
                this.values[3] = 4050;
                this.flippedY = true;
                break;
            }
            case 3: {
                this.values[0] = -10080;
                this.values[1] = 24300;
                this.values[2] = -3600;
                this.values[3] = 4050;
                this.values[4] = -1800;
                this.values[5] = 4050;
                this.flippedY = true;
                break;
            }
            case 4: {
                this.values[0] = 23400;
                this.values[1] = 24400;
                this.values[2] = 25200;
                this.values[3] = 21600;
                this.values[4] = 25200;
                this.values[5] = 4050;
                this.values[6] = 23400;
                this.values[7] = 4050;
                this.flippedY = true;
                break;
            }
        }
    }

    /**
     * Points per type: 3 for type 3, 4 for type 4, and 2 for any other value. setType sizes values
     * to twice this, and the resize methods use count - 1 as the end's index.
     */
    private int getHandleCount() {
        return (this.type == 3) ? 3 : ((this.type == 4) ? 4 : 2);
    }

    // -1 means the leader angle is free.
    private final int getAngleDegrees() {
        // angleIndex 1 to 4 maps to 30, 45, 60 and 90 degrees; 0 and any other index give -1.
        int degrees = -1;
        if (angleIndex != 0) {
            switch (angleIndex) {
                case 1: {
                    degrees = 30;
                    break;
                }
                case 2: {
                    degrees = 45;
                    break;
                }
                case 3: {
                    degrees = 60;
                    break;
                }
                case 4: {
                    degrees = 90;
                    break;
                }
                default: {
                    break;
                }
            }
        }
        return degrees;
    }

    /**
     * Type 4 drag. The points are the start (values 0-1), point 1 (2-3), point 2 (4-5) and the end
     * (6-7); points 1 and 2 share the elbow x, and point 2 shares the end's y. Each branch keeps
     * those ties, re-places the box arrowSize beside the end with its top margin above the end,
     * and rewrites any pair the move shifted. ratio is point 1's fraction of the start-to-end
     * height. Unmoved positions come from handles2 or are read back from values as left + v *
     * scaleX / radiusX.
     */
    private final void adjustSecondHandle(final double px, double py, final int index) {
        int angle = this.getAngleDegrees();
        // Start dragged; x is the elbow's x. When the start crosses to the other side of the
        // elbow, the end is mirrored around the elbow (2 * elbow - end) and the box moves with it,
        // so the leader turns back on the far side.
        if (index == 0) {
            final double x = this.handles2[1].getX();
            boolean towardRight;
            if (!this.isFlipX()) {
                towardRight = px > x;
            }
            else {
                towardRight = px < x;
            }
            if (towardRight != this.flippedX) {
                this.flippedX = towardRight;
                final double mirroredX = 2.0 * x - (!this.isFlipX() ? (double)(left + this.values[6] * this.scaleX / this.radiusX) : right - this.values[6] * this.scaleX / this.radiusX);
                if (!this.isFlipX()) {
                    left = !this.flippedX ? (float)(mirroredX - this.arrowSize - this.scaleX) : (float)(this.arrowSize + mirroredX);
                }
                else {
                    left = !this.flippedX ? (float)(this.arrowSize + mirroredX) : (float)(mirroredX - this.arrowSize - this.scaleX);
                }
                right = left + this.scaleX;
                this.setValueAt(6, (int)((mirroredX - left) / this.scaleX * this.radiusX));
                this.setValueAt(2, (int)((this.handles2[1].getX() - left) / this.scaleX * this.radiusX));
                this.setValueAt(4, (int)((this.handles2[2].getX() - left) / this.scaleX * this.radiusX));
            }
            // y is the end's y from the snapshot, and flippedY records whether the start lies
            // below it, relative to isFlipY.
            final double y = this.handles2[3].getY();
            this.flippedY = !this.isFlipY() ? py > y : py < y;
            if (angle != -1) {
                if (py < y && this.flippedX || py > y && !this.flippedX) {
                    angle = -angle;
                }
                final int signedAngle = this.isFlipX() ? -angle : angle;
                final double dx = x - px;
                // Fixed angle: point 1's y is placed on the line through the start at that angle,
                // measured at the elbow's x. If the line passes beyond the end's y, the box and
                // the end (values 5 and 7) move to lineY, so point 1 never overshoots the end.
                final double lineY = Math.tan(signedAngle * 3.141592653589793 / 180.0) * dx + py;
                if (!this.isFlipY() && (this.flippedY && lineY < y || !this.flippedY && lineY > y) || this.isFlipY() && (this.flippedY && lineY > y || !this.flippedY && lineY < y)) {
                    top = (float)(lineY - margin);
                    bottom = top + scaleY;
                    this.setValueAt(5, (int)((lineY - top) / scaleY * radiusY));
                    this.setValueAt(7, this.values[5]);
                }
                this.setValueAt(3, (int)((lineY - top) / scaleY * radiusY));
            }
            else {
                // Free angle: point 1 keeps the fraction ratio of the start-to-end height,
                // measured from the start. For example, start y 0, end y 100 and ratio 0.5 give
                // 50.
                this.setValueAt(3, (int)(((y - py) * this.ratio + py - top) / scaleY * radiusY));
            }
        }
        else if (index == 1) {
            // Point 1 dragged; points 1 and 2 take px as the shared elbow x. elbowX here holds the
            // end's x. In fixedOffset mode it is exactly fixedOffset past px. A side change
            // mirrors the start across px, and otherwise the end is pushed to px only if the elbow
            // overtakes it.
            final double x = this.handles2[0].getX();
            boolean towardLeft;
            if (!this.isFlipX()) {
                towardLeft = x > px;
            }
            else {
                towardLeft = x < px;
            }
            double elbowX;
            boolean moved;
            if (this.fixedOffsetEnabled) {
                if (towardLeft != this.flippedX) {
                    this.flippedX = towardLeft;
                }
                if (!this.isFlipX()) {
                    elbowX = !this.flippedX ? (double)(float)(px - this.fixedOffset) : (float)(this.fixedOffset + px);
                    moved = true;
                }
                else {
                    elbowX = !this.flippedX ? (double)(float)(this.fixedOffset + px) : (float)(px - this.fixedOffset);
                    moved = true;
                }
            }
            else if (towardLeft != this.flippedX) {
                this.flippedX = towardLeft;
                elbowX = 2.0 * px - x;
                moved = true;
            }
            else {
                elbowX = this.handles2[3].getX();
                if (!this.isFlipX() && (this.flippedX && elbowX < px || !this.flippedX && elbowX > px) || this.isFlipX() && (this.flippedX && px < elbowX || !this.flippedX && px > elbowX)) {
                    moved = true;
                    elbowX = px;
                }
                else {
                    moved = false;
                }
            }
            // If the end moved, the box is re-placed beside it. The start's x is read back from
            // values before left changes, so it can be rewritten in the new frame.
            if (moved) {
                final double startX = !this.isFlipX() ? (double)(left + this.values[0] * this.scaleX / this.radiusX) : right - this.values[0] * this.scaleX / this.radiusX;
                if (!this.isFlipX()) {
                    left = !this.flippedX ? (float)(elbowX - this.arrowSize - this.scaleX) : (float)(this.arrowSize + elbowX);
                }
                else {
                    left = !this.flippedX ? (float)(this.arrowSize + elbowX) : (float)(elbowX - this.arrowSize - this.scaleX);
                }
                right = left + this.scaleX;
                this.setValueAt(6, (int)((elbowX - left) / this.scaleX * this.radiusX));
                this.setValueAt(0, (int)((startX - left) / this.scaleX * this.radiusX));
            }
            this.setValueAt(4, (int)((px - left) / this.scaleX * this.radiusX));
            // y is the start's y. With a fixed angle, py is pulled onto the line through the start
            // at the elbow's horizontal distance.
            final double y = this.handles2[0].getY();
            boolean above;
            if (!this.isFlipY()) {
                above = y > py;
            }
            else {
                above = y < py;
            }
            if (angle != -1) {
                if (y <= py && this.flippedX || y > py && !this.flippedX) {
                    angle = -angle;
                }
                final int signedAngle = this.isFlipX() ? -angle : angle;
                final double dx = px - x;
                py = Math.tan(signedAngle * 3.141592653589793 / 180.0) * dx + y;
            }
            // elbowY here holds the end's y. It is mirrored around the start when point 1 crosses
            // it, or when the snapshot's start-to-point-1 relation disagrees with flippedY. It is
            // pushed to py if point 1 moves past it.
            double elbowY;
            boolean movedY;
            if (above != this.flippedY) {
                this.flippedY = above;
                elbowY = 2.0 * y - (!this.isFlipY() ? (double)(top + this.values[7] * this.scaleY / this.radiusY) : bottom - this.values[7] * this.scaleY / this.radiusY);
                movedY = true;
            }
            else {
                final boolean startAbove = !this.isFlipY() ? this.handles2[0].getY() > this.handles2[1].getY() : this.handles2[0].getY() < this.handles2[1].getY();
                elbowY = this.handles2[3].getY();
                if (startAbove != this.flippedY) {
                    elbowY = 2.0 * y - elbowY;
                    movedY = true;
                }
                else {
                    movedY = false;
                }
                if (!this.isFlipY() && (this.flippedY && elbowY > py || !this.flippedY && elbowY < py) || this.isFlipY() && (this.flippedY && elbowY < py || !this.flippedY && elbowY > py)) {
                    movedY = true;
                    elbowY = py;
                }
            }
            // ratio is refreshed to point 1's fraction of the start-to-end height; for example,
            // start 0, point 1 at 30 and end 100 give 0.3.
            ratio = (py - y) / (elbowY - y);
            // When the end's y moved, the box top follows it, margin above, and point 2 and the
            // end share that y. The start's y is read before top changes and rewritten after.
            if (movedY) {
                final double startY = !this.isFlipY() ? (double)(top + this.values[1] * this.scaleY / this.radiusY) : bottom - this.values[1] * this.scaleY / this.radiusY;
                top = (float)(elbowY - margin);
                bottom = top + scaleY;
                this.setValueAt(5, (int)((elbowY - top) / scaleY * radiusY));
                this.setValueAt(7, (int)((elbowY - top) / scaleY * radiusY));
                this.setValueAt(1, (int)((startY - top) / scaleY * radiusY));
            }
        }
        else if (index == 2) {
            // Point 2 dragged. Its x is handled like point 1's and shared with point 1. Its y
            // becomes the end's y and the box moves to keep the end margin below the top. Point 1
            // is kept on the angle line or at ratio of the height.
            final double x = this.handles2[0].getX();
            boolean towardLeft;
            if (!this.isFlipX()) {
                towardLeft = x > px;
            }
            else {
                towardLeft = x < px;
            }
            double elbowX;
            boolean moved;
            if (this.fixedOffsetEnabled) {
                if (towardLeft != this.flippedX) {
                    this.flippedX = towardLeft;
                }
                if (!this.isFlipX()) {
                    elbowX = !this.flippedX ? (double)(float)(px - this.fixedOffset) : (float)(this.fixedOffset + px);
                    moved = true;
                }
                else {
                    elbowX = !this.flippedX ? (double)(float)(this.fixedOffset + px) : (float)(px - this.fixedOffset);
                    moved = true;
                }
            }
            else if (towardLeft != this.flippedX) {
                this.flippedX = towardLeft;
                elbowX = 2.0 * px - x;
                moved = true;
            }
            else {
                elbowX = this.handles2[3].getX();
                if (!this.isFlipX() && (this.flippedX && elbowX < px || !this.flippedX && elbowX > px) || this.isFlipX() && (this.flippedX && px < elbowX || !this.flippedX && px > elbowX)) {
                    moved = true;
                    elbowX = px;
                }
                else {
                    double limitX;
                    // limitX is the end's x, mirrored around the start when the snapshot's
                    // start-to-end side no longer matches flippedX. Dragging point 2 past it moves
                    // the end to px.
                    if ((!this.isFlipX() ? this.handles2[0].getX() > this.handles2[2].getX() : this.handles2[0].getX() < this.handles2[2].getX()) != this.flippedX) {
                        limitX = 2.0 * x - elbowX;
                    }
                    else {
                        limitX = elbowX;
                    }
                    if (!this.isFlipX() && (this.flippedX && px > limitX || !this.flippedX && px < limitX) || this.isFlipX() && (this.flippedX && px < limitX || !this.flippedX && px > limitX)) {
                        moved = true;
                        elbowX = px;
                    }
                    else {
                        moved = false;
                    }
                }
            }
            if (moved) {
                final double startX = !this.isFlipX() ? (double)(left + this.values[0] * this.scaleX / this.radiusX) : right - this.values[0] * this.scaleX / this.radiusX;
                if (!this.isFlipX()) {
                    left = !this.flippedX ? (float)(elbowX - this.arrowSize - this.scaleX) : (float)(this.arrowSize + elbowX);
                }
                else {
                    left = !this.flippedX ? (float)(this.arrowSize + elbowX) : (float)(elbowX - this.arrowSize - this.scaleX);
                }
                right = left + this.scaleX;
                this.setValueAt(6, (int)((elbowX - left) / this.scaleX * this.radiusX));
                this.setValueAt(0, (int)((startX - left) / this.scaleX * this.radiusX));
            }
            this.setValueAt(2, (int)((px - left) / this.scaleX * this.radiusX));
            final double y = this.handles2[0].getY();
            boolean above;
            if (!this.isFlipY()) {
                above = py < y;
            }
            else {
                above = py > y;
            }
            // previousY is the end's current y, read back from values[7]. If point 2 crosses the
            // start's y, py is mirrored from it around the start.
            final double previousY = top + values[7] * scaleY / radiusY;
            if (above != this.flippedY) {
                this.flippedY = above;
                py = 2.0 * y - previousY;
            }
            double midY;
            // Fixed angle: midY is point 1 on the angle line at px. If py lies past midY it is
            // clamped there, and ratio becomes midY's fraction of the resulting height.
            if (angle != -1) {
                this.handles2[1].getY();
                if (py > y && this.flippedX || py < y && !this.flippedX) {
                    angle = -angle;
                }
                final int signedAngle = this.isFlipX() ? -angle : angle;
                final double dx = px - x;
                midY = Math.tan(signedAngle * 3.141592653589793 / 180.0) * dx + y;
                if (!this.isFlipY() && (this.flippedY && py > midY || !this.flippedY && py < midY) || this.isFlipY() && (this.flippedY && py < midY || !this.flippedY && py > midY)) {
                    py = midY;
                }
                ratio = (midY - y) / (py - y);
            }
            else {
                // Free angle: point 1 keeps the fraction ratio of the new start-to-point-2 height.
                midY = (py - y) * ratio + y;
            }
            final double startY = !this.isFlipY() ? (double)(top + this.values[1] * this.scaleY / this.radiusY) : bottom - this.values[1] * this.scaleY / this.radiusY;
            // The box top moves to py - margin, so the end follows point 2's y. Values 1, 3 and 7
            // are then written against the new top.
            top = (float)(py - margin);
            bottom = top + scaleY;
            this.setValueAt(1, (int)((startY - top) / scaleY * radiusY));
            this.setValueAt(3, (int)((midY - top) / scaleY * radiusY));
            this.setValueAt(7, (int)((py - top) / scaleY * radiusY));
        }
        else {
            // End dragged: the box is re-placed beside the new end. In fixedOffset mode the elbow
            // x of points 1 and 2 sits exactly fixedOffset past the end. Otherwise the elbow is
            // pushed 40 past the end on the side away from the box when it lies within 40 of the
            // end or beyond it. For example, unflipped with flippedX false, elbow 100 and end 80
            // leave a gap of 20, so the elbow moves to 120.
            final double x = this.handles2[0].getX();
            double elbowX;
            if (this.fixedOffsetEnabled) {
                this.flippedX = !this.isFlipX() ? x > px : x < px;
                if (!this.isFlipX()) {
                    if (this.flippedX) {
                        elbowX = (float)(px - this.fixedOffset);
                    }
                    else {
                        elbowX = (float)(this.fixedOffset + px);
                    }
                }
                else if (this.flippedX) {
                    elbowX = (float)(this.fixedOffset + px);
                }
                else {
                    elbowX = (float)(px - this.fixedOffset);
                }
            }
            else {
                final double x1 = this.handles2[1].getX();
                boolean tooClose = false;
                if (!this.isFlipX() ? this.flippedX : !this.flippedX) {
                    if (px > x1 && px - x1 < 40.0 || px < x1) {
                        tooClose = true;
                    }
                }
                else if (px < x1 && x1 - px < 40.0 || px > x1) {
                    tooClose = true;
                }
                elbowX = this.handles2[1].getX();
                if (tooClose) {
                    if (!this.isFlipX()) {
                        if (this.flippedX) {
                            elbowX = px - 40.0;
                        }
                        else {
                            elbowX = 40.0 + px;
                        }
                    }
                    else if (this.flippedX) {
                        elbowX = 40.0 + px;
                    }
                    else {
                        elbowX = px - 40.0;
                    }
                }
            }
            if (!this.isFlipX()) {
                left = (float)(this.flippedX ? this.arrowSize + px : px - this.arrowSize - this.scaleX);
            }
            else {
                left = (float)(this.flippedX ? px - this.arrowSize - this.scaleX : this.arrowSize + px);
            }
            right = left + this.scaleX;
            this.setValueAt(0, (int)((this.handles2[0].getX() - left) / this.scaleX * this.radiusX));
            this.setValueAt(2, (int)((elbowX - left) / this.scaleX * this.radiusX));
            this.setValueAt(4, this.values[2]);
            final double y = this.handles2[0].getY();
            if (py != y) {
                this.flippedY = !this.isFlipY() ? py < y : py > y;
            }
            double midY;
            if (angle != -1) {
                this.handles2[1].getY();
                if (py > y && this.flippedX || py < y && !this.flippedX) {
                    angle = -angle;
                }
                final int signedAngle = this.isFlipX() ? -angle : angle;
                // Fixed angle: midY is where the angle line through the start meets the elbow x.
                // py is clamped so the end cannot pass it, and ratio is refreshed from the result.
                midY = (elbowX - this.handles2[0].getX()) * Math.tan(signedAngle * 3.141592653589793 / 180.0) + y;
                if (!this.isFlipY() && (this.flippedY && py > midY || !this.flippedY && py < midY) || this.isFlipY() && (this.flippedY && py < midY || !this.flippedY && py > midY)) {
                    py = midY;
                }
                ratio = (midY - y) / (py - y);
            }
            else {
                midY = (py - y) * ratio + y;
            }
            // The box top follows the end, margin above it. The start, point 1 and point 2 y
            // values are rewritten against it, and point 2 takes the end's y through value 5.
            top = (float)(py - margin);
            bottom = top + scaleY;
            this.setValueAt(1, (int)((this.handles2[0].getY() - top) / scaleY * radiusY));
            this.setValueAt(3, (int)((midY - top) / scaleY * radiusY));
            this.setValueAt(5, (int)((py - top) / scaleY * radiusY));
        }
        // Final store of the dragged handle's pair, after any clamping above.
        this.setValueAt(index * 2, (int)((px - left) / scaleX * radiusX));
        this.setValueAt(index * 2 + 1, (int)((py - top) / scaleY * radiusY));
    }

    /**
     * Type 2 and 3 layout from a start (n, n2) and an end (n3, n4); with b true it goes through
     * layoutEndpointsScaled. Otherwise the box is sized by the factors and placed arrowSize beyond
     * the end, on the side away from the start, with its top margin above the end. flippedY is set
     * when the end is above the start.
     */
    private final void layoutEndpointsScaledB(final float n, final float n2, final float n3, final float n4, final boolean b, final double n5, final double n6, final Point2D point2D) {
        this.setDirtyPath(true);
        if (b) {
            this.layoutEndpointsScaled(n, n2, n3, n4, n5, n6, point2D);
        }
        else {
            final float n7 = (float)(margin * n6);
            final float n8 = (float)(scaleX * n5);
            final float n9 = (float)(arrowSize * n5);
            final float n10 = (float)(scaleY * n6);
            this.flippedY = (n4 < n2);
            if (n3 >= n) {
                left = n3 + n9;
                top = n4 - n7;
            }
            else {
                this.flippedX = true;
                left = n3 - n9 - n8;
                top = n4 - n7;
            }
            right = left + n8;
            bottom = top + n10;
            this.layoutHandles(n, n2, n3, n4, false, n5);
        }
    }

    // Stores a handle coordinate, mirrored along a flipped axis.
    @Override
    public void setValueAt(final int n, int value) {
        // A null values array or an out-of-range index is ignored. Even indexes hold x values and
        // odd indexes y values, so with radiusX 1000, a flipped x of 250 is stored as 750.
        // getPoints reads flipped pairs back from right or bottom, so the two mirrorings cancel
        // when getScaleRatioX is scaleX / radiusX.
        if (this.values != null && n >= 0 && n < this.values.length) {
            if (this.isFlipX() && n % 2 == 0) {
                value = this.radiusX - value;
            }
            else if (this.isFlipY() && n % 2 == 1) {
                value = this.radiusY - value;
            }
            // markDirty(2) fires only on a real change, so rewriting an equal value does not dirty
            // the shape.
            if (value != this.values[n]) {
                this.values[n] = value;
                this.markDirty(2);
            }
        }
    }

    /**
     * Type 1 resize: the box edges move by the deltas, then the end is kept tied to the box. For a
     * vertical leader, width changes slide both ends to arrowSize outside the left or right edge.
     * Height changes move the end along y by the drag on its side, held back from crossing the
     * start. A horizontal leader does the same with the axes swapped, and a dragged edge never
     * leaves the box narrower than 3 units.
     */
    private final void resizeBounds(final float dLeft, final float dTop, final float dRight, final float dBottom) {
        this.left += dLeft;
        this.top += dTop;
        this.right += dRight;
        this.bottom += dBottom;
        if (this.straight) {
            if (dLeft != 0.0f || dRight != 0.0f) {
                if (dLeft != 0.0f && this.left > this.right - 3.0f) {
                    this.left = this.right - 3.0f;
                }
                if (dRight != 0.0f && this.right < this.left + 3.0f) {
                    this.right = this.left + 3.0f;
                }
                // tipX is arrowSize outside the left edge when flippedX matches isFlipX, and
                // arrowSize outside the right edge otherwise. Both end x values take it, so the
                // leader stays vertical.
                final double tipX = !this.isFlipX() && !this.flippedX || this.isFlipX() && this.flippedX ? (double)(this.left - this.arrowSize) : this.right + this.arrowSize;
                this.scaleX = this.right - this.left;
                this.setValueAt(0, (int)((tipX - this.left) / this.scaleX * this.radiusX));
                this.setValueAt(2, this.values[0]);
            }
            if (dTop != 0.0f || dBottom != 0.0f) {
                final double x = this.handles2[1].getX();
                // Only the edge on the end's side feeds dragOffsetY: the bottom edge when flippedY
                // matches isFlipY, the top edge otherwise.
                if (!this.isFlipY()) {
                    this.dragOffsetY = (!this.flippedY ? (double)dBottom : dTop) + this.dragOffsetY;
                }
                else {
                    this.dragOffsetY = (!this.flippedY ? (double)dTop : dBottom) + this.dragOffsetY;
                }
                double newY = this.handles2[1].getY() + this.dragOffsetY;
                final double y = this.handles2[0].getY();
                if (!this.isFlipY()) {
                    // If the end would cross the start's y, it is held 1 unit past the start, and
                    // the edge on its side is set margin beyond it.
                    if (!this.flippedY && newY < y || this.flippedY && newY > y) {
                        if (!this.flippedY) {
                            newY = 1.0 + y;
                        }
                        else {
                            newY = y - 1.0;
                        }
                        if (!this.flippedY) {
                            this.bottom = (float)(this.margin + newY);
                        }
                        else {
                            this.top = (float)(newY - this.margin);
                        }
                    }
                }
                else if (!this.flippedY && newY > y || this.flippedY && newY < y) {
                    if (!this.flippedY) {
                        newY = y - 1.0;
                    }
                    else {
                        newY = 1.0 + y;
                    }
                    if (!this.flippedY) {
                        this.top = (float)(this.margin + newY);
                    }
                    else {
                        this.bottom = (float)(this.margin + newY);
                    }
                }
                // The 3-unit minimum height is applied to whichever edge moved. When the clamped
                // edge is on the end's side, newY follows it so the end stays margin inside.
                if (!this.flippedY && !this.isFlipY() || this.flippedY && this.isFlipY()) {
                    if (dBottom != 0.0f && this.bottom < this.top + 3.0f) {
                        this.bottom = this.top + 3.0f;
                        newY = this.bottom - this.margin;
                    }
                    if (dTop != 0.0f && this.top > this.bottom - 3.0f) {
                        this.top = this.bottom - 3.0f;
                    }
                }
                else {
                    if (dBottom != 0.0f && this.bottom < this.top + 3.0f) {
                        this.bottom = this.top + 3.0f;
                    }
                    if (dTop != 0.0f && this.top > this.bottom - 3.0f) {
                        this.top = this.bottom - 3.0f;
                        newY = this.top + this.margin;
                    }
                }
                // dragOffsetY is reset to the clamped offset so the next delta builds on where the
                // end actually is. adjustPoint then re-lays out the shape from the snapshot.
                this.dragOffsetY = (float)(newY - this.handles2[1].getY());
                this.scaleY = this.bottom - this.top;
                this.adjustPoint(1, x, newY);
            }
        }
        else {
            // Horizontal leader: the same scheme with x and y swapped. Vertical deltas here move
            // both ends' y to arrowSize outside the top or bottom.
            if (dLeft != 0.0f || dRight != 0.0f) {
                if (!this.isFlipX()) {
                    this.dragOffsetX = (!this.flippedX ? (double)dRight : dLeft) + this.dragOffsetX;
                }
                else {
                    this.dragOffsetX = (!this.flippedX ? (double)dLeft : dRight) + this.dragOffsetX;
                }
                double newX = this.handles2[1].getX() + this.dragOffsetX;
                final double y = this.handles2[1].getY();
                final double x = this.handles2[0].getX();
                if (!this.isFlipX()) {
                    if (!this.flippedX && newX < x || this.flippedX && newX > x) {
                        if (!this.flippedX) {
                            newX = 1.0 + x;
                        }
                        else {
                            newX = x - 1.0;
                        }
                        if (!this.flippedX) {
                            this.right = (float)(this.margin + newX);
                        }
                        else {
                            this.left = (float)(newX - this.margin);
                        }
                    }
                }
                else if (!this.flippedX && newX > x || this.flippedX && newX < x) {
                    if (!this.flippedX) {
                        newX = x - 1.0;
                    }
                    else {
                        newX = 1.0 + x;
                    }
                    if (!this.flippedX) {
                        this.left = (float)(this.margin + newX);
                    }
                    else {
                        this.right = (float)(this.margin + newX);
                    }
                }
                if (!this.flippedX && !this.isFlipX() || this.flippedX && this.isFlipX()) {
                    if (dRight != 0.0f && this.right < this.left + 3.0f) {
                        this.right = this.left + 3.0f;
                        newX = this.right - this.margin;
                    }
                    if (dLeft != 0.0f && this.left > this.right - 3.0f) {
                        this.left = this.right - 3.0f;
                    }
                }
                else {
                    if (dRight != 0.0f && this.right < this.left + 3.0f) {
                        this.right = this.left + 3.0f;
                    }
                    if (dLeft != 0.0f && this.left > this.right - 3.0f) {
                        this.left = this.right - 3.0f;
                        newX = this.left + this.margin;
                    }
                }
                this.dragOffsetX = newX - this.handles2[1].getX();
                this.scaleX = this.right - this.left;
                this.adjustPoint(1, newX, y);
            }
            if (dTop != 0.0f || dBottom != 0.0f) {
                if (dTop != 0.0f && this.top > this.bottom - 3.0f) {
                    this.top = this.bottom - 3.0f;
                }
                if (dBottom != 0.0f && this.bottom < this.top + 3.0f) {
                    this.bottom = this.top + 3.0f;
                }
                final double tipY = !this.isFlipY() && !this.flippedY || this.isFlipY() && this.flippedY ? (double)(this.top - this.arrowSize) : this.bottom + this.arrowSize;
                this.scaleY = this.bottom - this.top;
                this.setValueAt(1, (int)((tipY - this.top) / this.scaleY * this.radiusY));
                this.setValueAt(3, this.values[1]);
            }
        }
    }

    /**
     * Type 4 layout: the box sits arrowSize left of the end with its top margin above it, sized by
     * the factors. flippedY records whether the end is above the start.
     */
    private final void layoutFromEnd(final float n, final float n2, final float n3, final float n4, final boolean b, final double n5, final double n6, final Point2D point2D) {
        this.setDirtyPath(true);
        if (b) {
            this.layoutEndpointsScaled(n, n2, n3, n4, n5, n6, point2D);
        }
        else {
            final float n7 = (float)(margin * n6);
            final float n8 = (float)(scaleX * n5);
            final float n9 = (float)(arrowSize * n5);
            final float n10 = (float)(scaleY * n6);
            this.flippedY = (n4 < n2);
            left = n3 - n9 - n8;
            top = n4 - n7;
            right = left + n8;
            bottom = top + n10;
            this.layoutHandles(n, n2, n3, n4, false, n5);
        }
    }

    /**
     * Type 2 and 3 resize. Edge deltas build up in dragOffsetX, taken from the edge chosen by
     * flippedX and isFlipX, and in dragOffsetY, taken from the top edge only. The end moves to its
     * snapshot plus those offsets, but is held 1 unit short of crossing the start's x or y, with
     * the box re-placed arrowSize or margin from it. The box keeps at least 3 units on each axis.
     * adjustPoint then re-lays out the handles around the new end through adjustFirstHandle.
     */
    private final void resizeFromCorner(final float dLeft, final float dTop, final float dRight, final float dBottom) {
        this.left += dLeft;
        this.top += dTop;
        this.right += dRight;
        this.bottom += dBottom;
        // Index of the end point: 1 for type 2, 2 for type 3.
        final int last = this.getHandleCount() - 1;
        if (!this.isFlipX()) {
            this.dragOffsetX = (!this.flippedX ? (double)dLeft : dRight) + this.dragOffsetX;
        }
        else {
            this.dragOffsetX = (!this.flippedX ? (double)dRight : dLeft) + this.dragOffsetX;
        }
        this.dragOffsetY += (double)dTop;
        double newX = this.handles2[last].getX() + this.dragOffsetX;
        double newY = this.handles2[last].getY() + this.dragOffsetY;
        if (dLeft != 0.0f || dRight != 0.0f) {
            final double x = this.handles2[0].getX();
            if (!this.flippedX) {
                if ((!this.isFlipX() && newX < x) || (this.isFlipX() && newX > x)) {
                    if (!this.isFlipX()) {
                        newX = 1.0 + x;
                    }
                    else {
                        newX = x - 1.0;
                    }
                    if (!this.isFlipX()) {
                        this.left = (float)(this.arrowSize + newX);
                    }
                    else {
                        this.right = (float)(newX - this.arrowSize);
                    }
                }
                if (dLeft != 0.0f && this.left > this.right - 3.0f) {
                    this.left = this.right - 3.0f;
                    if (!this.isFlipX()) {
                        newX = this.left - this.arrowSize;
                    }
                }
                if (dRight != 0.0f && this.right < this.left + 3.0f) {
                    this.right = this.left + 3.0f;
                    if (this.isFlipX()) {
                        newX = this.right + this.arrowSize;
                    }
                }
                // dragOffsetX is recomputed from the clamped position so later deltas accumulate
                // from there.
                this.dragOffsetX = newX - this.handles2[last].getX();
            }
            else {
                if ((!this.isFlipX() && newX > x) || (this.isFlipX() && newX < x)) {
                    if (!this.isFlipX()) {
                        newX = x - 1.0;
                    }
                    else {
                        newX = 1.0 + x;
                    }
                    if (!this.isFlipX()) {
                        this.right = (float)(newX - this.arrowSize);
                    }
                    else {
                        this.left = (float)(this.arrowSize + newX);
                    }
                }
                if (dLeft != 0.0f && this.left > this.right - 3.0f) {
                    this.left = this.right - 3.0f;
                    if (this.isFlipX()) {
                        newX = this.left - this.arrowSize;
                    }
                }
                if (dRight != 0.0f && this.right < this.left + 3.0f) {
                    this.right = this.left + 3.0f;
                    if (!this.isFlipX()) {
                        newX = this.right + this.arrowSize;
                    }
                }
                this.dragOffsetX = newX - this.handles2[last].getX();
            }
            this.scaleX = this.right - this.left;
        }
        if (dTop != 0.0f || dBottom != 0.0f) {
            final double y = this.handles2[0].getY();
            if (!this.flippedY) {
                if ((!this.isFlipY() && newY < y) || (this.isFlipY() && newY > y)) {
                    if (!this.isFlipY()) {
                        newY = 1.0 + y;
                    }
                    else {
                        newY = y - 1.0;
                    }
                    this.top = (float)(newY - this.margin);
                }
            }
            else if ((!this.isFlipY() && newY > y) || (this.isFlipY() && newY < y)) {
                if (!this.isFlipY()) {
                    newY = y - 1.0;
                }
                else {
                    newY = 1.0 + y;
                }
                this.top = (float)(newY - this.margin);
            }
            if (dTop != 0.0f && this.top > this.bottom - 3.0f) {
                this.top = this.bottom - 3.0f;
                newY = this.top + this.margin;
            }
            if (dBottom != 0.0f && this.bottom < this.top + 3.0f) {
                this.bottom = this.top + 3.0f;
            }
            this.dragOffsetY = (float)(newY - this.handles2[last].getY());
            this.scaleY = this.bottom - this.top;
        }
        this.adjustPoint(last, newX, newY);
    }

    /**
     * Type 4 resize. dragOffsetX comes from the edge next to the end and dragOffsetY from the top
     * edge, or the bottom one when flipped vertically. Width clamps keep at least 3 units and, on
     * the edge facing the end, put the end arrowSize outside it. Vertically the end is tied to top
     * + margin.
     */
    private final void resizeFromEnd(final float dLeft, final float dTop, final float dRight, final float dBottom) {
        boolean inverted = false;
        this.left += dLeft;
        this.top += dTop;
        this.right += dRight;
        this.bottom += dBottom;
        final int last = this.getHandleCount() - 1;
        this.dragOffsetX = (!this.flippedX && !this.isFlipX() || this.flippedX && this.isFlipX() ? (double)dRight : dLeft) + this.dragOffsetX;
        this.dragOffsetY = (!this.isFlipY() ? (double)dTop : dBottom) + this.dragOffsetY;
        double newX = this.handles2[last].getX() + this.dragOffsetX;
        double newY = this.handles2[last].getY() + this.dragOffsetY;
        if (dLeft != 0.0f || dRight != 0.0f) {
            if (dLeft != 0.0f && this.left > this.right - 3.0f) {
                this.left = this.right - 3.0f;
                if ((this.flippedX && !this.isFlipX()) || (!this.flippedX && this.isFlipX())) {
                    newX = this.left - this.arrowSize;
                    this.dragOffsetX = newX - this.handles2[last].getX();
                }
            }
            if (dRight != 0.0f && this.right < this.left + 3.0f) {
                this.right = this.left + 3.0f;
                if ((!this.flippedX && !this.isFlipX()) || (this.flippedX && this.isFlipX())) {
                    newX = this.right + this.arrowSize;
                    this.dragOffsetX = newX - this.handles2[last].getX();
                }
            }
            this.scaleX = this.right - this.left;
        }
        if (dTop != 0.0f || dBottom != 0.0f) {
            final double y = this.handles2[0].getY();
            if (this.flippedY && !this.isFlipY() || !this.flippedY && this.isFlipY()) {
                inverted = true;
            }
            if (!inverted && newY < y || inverted && newY > y) {
                // If the end would cross the start's y, the box top goes margin above the start,
                // so the end meets the start's height.
                this.top = (float)(y - this.margin);
                this.dragOffsetY = y - this.handles2[last].getY();
            }
            if (dTop != 0.0f && this.top > this.bottom - 3.0f) {
                this.top = this.bottom - 3.0f;
            }
            // The end's y is always derived from the top here, so a change made only to the bottom
            // edge leaves the end in place.
            newY = this.top + this.margin;
            this.dragOffsetY = newY - this.handles2[last].getY();
            if (dBottom != 0.0f && this.bottom < this.top + 3.0f) {
                this.bottom = this.top + 3.0f;
            }
            this.scaleY = this.bottom - this.top;
        }
        this.adjustPoint(last, newX, newY);
    }

    /**
     * Rebuilds cachedPath and outlinePath from the points when the path is dirty or b forces it;
     * otherwise returns cachedPath as it is. applyPendingChanges runs first so that any pending
     * translation is settled before the dirty state is read. With a shadow and b false, the
     * polyline goes only into outlinePath, and cachedPath then holds just the end stroke and
     * frame. buildPath sets flag 64, which getCachedOutline checks.
     */
    private PathBuilder buildPath(final boolean b) {
        this.applyPendingChanges();
        if (this.isDirtyPath() || b) {
            this.setFixedSize(false);
            // boundsRect is normalised with min and abs, so swapped edges still give a frame with
            // positive size.
            if (boundsRect == null) {
                boundsRect = new Bounds.Insets2();
            }
            boundsRect.setFrame(Math.min(left, right), Math.min(top, bottom), Math.abs(right - left), Math.abs(bottom - top));
            this.setFlag(64, true);
            if (cachedPath == null) {
                cachedPath = new PathBuilder();
                this.outlinePath = new PathBuilder();
            }
            else {
                cachedPath.reset();
                this.outlinePath.reset();
            }
            points = this.getPoints();
            final int length = points.length;
            if (this.hasShadow() && !b) {
                for (int i = 0; i < length; ++i) {
                    if (i == 0) {
                        this.outlinePath.moveTo((float)points[i].getX(), (float)points[i].getY());
                    }
                    else {
                        this.outlinePath.lineTo((float)points[i].getX(), (float)points[i].getY());
                    }
                }
            }
            else {
                for (int j = 0; j < length; ++j) {
                    if (j == 0) {
                        cachedPath.moveTo((float)points[j].getX(), (float)points[j].getY());
                        this.outlinePath.moveTo((float)points[j].getX(), (float)points[j].getY());
                    }
                    else {
                        cachedPath.lineTo((float)points[j].getX(), (float)points[j].getY());
                        this.outlinePath.lineTo((float)points[j].getX(), (float)points[j].getY());
                    }
                }
            }
            // For types 2 to 4 with extendEnd, a vertical stroke at the last point's x spans from
            // top to bottom in both paths.
            if (this.type != 1 && this.extendEnd) {
                cachedPath.moveTo((float)points[length - 1].getX(), top);
                cachedPath.lineTo((float)points[length - 1].getX(), bottom);
                this.outlinePath.moveTo((float)points[length - 1].getX(), top);
                this.outlinePath.lineTo((float)points[length - 1].getX(), bottom);
            }
            // The frame rectangle goes into cachedPath only, so outlinePath stays the bare leader.
            if (this.showFrame) {
                cachedPath.append(boundsRect, false);
            }
            this.setDirtyPath(false);
        }
        return cachedPath;
    }

    @Override
    protected void applyPendingChanges() {
        // State 2 only records the box's top-left corner as the baseline. State 1 shifts the
        // rendered path and the pointer outline (outlinePath) by how far that corner moved since the baseline, unless flag
        // 1024 is set, and then rebaselines. The smaller edge is used so a box with swapped edges
        // measures the same corner. For example, baseline left 10 and left now 25 give a shift of
        // 15.
        if (this.dirtyState == 2) {
            lastLeft = ((left < right) ? left : right);
            lastTop = ((top < bottom) ? top : bottom);
            this.setFlag(32, false);
            this.dirtyState = 0;
        }
        else if (this.dirtyState == 1) {
            if (!this.hasFlag(1024)) {
                final float tx = ((left < right) ? left : right) - lastLeft;
                final float ty = ((top < bottom) ? top : bottom) - lastTop;
                final AffineTransform transform = GeometryUtil.getTransform();
                transform.setToTranslation(tx, ty);
                if (this.renderedPath != null) {
                    ((PathBuilder)this.renderedPath).transform(transform);
                }
                if (this.outlinePath != null) {
                    this.outlinePath.transform(transform);
                }
            }
            lastLeft = ((left < right) ? left : right);
            lastTop = ((top < bottom) ? top : bottom);
            this.setFlag(32, false);
            this.dirtyState = 0;
        }
    }

    @Override
    public PathBuilder getTextPath() {
        // Returns outlinePath as buildPath last left it; it is null before the first build.
        return this.outlinePath;
    }

    @Override
    public PathBuilder getOutlinePath() {
        // Rebuilds the bare polyline on every call, without the frame or the end stroke, into one
        // reused object. A path returned earlier is therefore reset by the next call.
        if (this.cachedPath2 == null) {
            this.cachedPath2 = new PathBuilder();
        }
        else {
            this.cachedPath2.reset();
        }
        points = this.getPoints();
        final int length = points.length;
        for (int i = 0; i < length; ++i) {
            if (i == 0) {
                this.cachedPath2.moveTo((float)points[i].getX(), (float)points[i].getY());
            }
            else {
                this.cachedPath2.lineTo((float)points[i].getX(), (float)points[i].getY());
            }
        }
        return this.cachedPath2;
    }

    @Override
    public boolean hasAttributes() {
        // Always true, so copyFrom copies shadow settings whenever the source also reports
        // attributes.
        return true;
    }

    @Override
    public float getScaleX() {
        // While transformed is set (by the float setBounds, cleared by scaleAround), the local
        // scale is returned instead of the inherited value.
        return (!this.transformed) ? super.getScaleX() : this.scaleX;
    }

    @Override
    public float getScaleY() {
        return (!this.transformed) ? super.getScaleY() : this.scaleY;
    }

    @Override
    public void cachePoints() {
        // Takes the drag snapshot: copies each current point into handles2 and zeroes both drag
        // offsets. It also marks a type 1 leader straight when the first two x values match. Call
        // it at the start of each drag, because the adjust and resize methods measure every step
        // from this snapshot.
        points = this.getPoints();
        final int length = points.length;
        if (this.handles2 == null) {
            this.handles2 = new Point2D[length];
            for (int i = 0; i < length; ++i) {
                this.handles2[i] = new Point2D.Point2();
            }
        }
        for (int j = 0; j < length; ++j) {
            this.handles2[j].setLocation(points[j].getX(), points[j].getY());
        }
        this.straight = (this.handles2[0].getX() == this.handles2[1].getX());
        this.dragOffsetX = 0.0;
        this.dragOffsetY = 0.0;
    }

    @Override
    public PathBuilder getPath() {
        return this.buildPath(false);
    }

    /**
     * Re-lays out the shape from its first and last points through the per-type layout with b
     * true, using the scale factors and origin. It then refreshes boundsRect from the edges as
     * stored and clears transformed.
     */
    @Override
    public void scaleAround(final double n, final double n2, final Point2D point2D) {
        points = this.getPoints();
        final int n3 = points.length - 1;
        final float n4 = (float)points[0].getX();
        final float n5 = (float)points[0].getY();
        final float n6 = (float)points[n3].getX();
        final float n7 = (float)points[n3].getY();
        if (this.type == 1) {
            this.layoutAngled(n4, n5, n6, n7, true, n, n2, point2D);
        }
        else if (this.type != 2 && this.type != 3) {
            this.layoutFromEnd(n4, n5, n6, n7, true, n, n2, point2D);
        }
        else {
            this.layoutEndpointsScaledB(n4, n5, n6, n7, true, n, n2, point2D);
        }
        if (boundsRect == null) {
            boundsRect = new Bounds.Insets2();
        }
        boundsRect.setFrame(this.left, this.top, this.right - this.left, this.bottom - this.top);
        this.transformed = false;
    }

    public void setMargin(final float margin) {
        this.margin = margin;
    }

    @Override
    public void stretchFromPoint(final float n, final float n2, final double n3, final double n4, final Point2D point2D) {
        // Resets the handles to the type's preset, including flippedY. It then places the box's
        // top-left at (n, n2) mapped through (v - origin) / factor, keeping scaleX and scaleY as
        // the size.
        this.initHandleDefaults();
        final double n5 = (point2D != null) ? point2D.getX() : 0.0;
        final double n6 = (point2D != null) ? point2D.getY() : 0.0;
        left = (float)((n - n5) / n3);
        top = (float)((n2 - n6) / n4);
        right = this.left + this.scaleX;
        bottom = this.top + this.scaleY;
        this.setDirtyPath(true);
        this.setLocked(true);
        this.setFixedSize(false);
    }

    /**
     * Moves the edges by the deltas and takes the size from the new edges. Handle values are
     * relative to the box, so the points move with it without any value being rewritten.
     */
    public void translateBounds(final float n, final float n2, final float n3, final float n4) {
        this.left += n;
        this.top += n2;
        this.right += n3;
        this.bottom += n4;
        this.scaleX = this.right - this.left;
        this.scaleY = this.bottom - this.top;
        this.markDirty(1);
    }

    @Override
    public void setBounds(final float n, final float n2, final float n3, final float n4, final double n5) {
        // Sets transformed so that getScaleX and getScaleY return the local sizes. It then lays
        // out from the start (n, n2) to the end (n3, n4), with the single factor n5 for both axes
        // and no origin.
        this.transformed = true;
        if (this.type == 1) {
            this.layoutAngled(n, n2, n3, n4, false, n5, n5, null);
        }
        else if (this.type != 2 && this.type != 3) {
            this.layoutFromEnd(n, n2, n3, n4, false, n5, n5, null);
        }
        else {
            this.layoutEndpointsScaledB(n, n2, n3, n4, false, n5, n5, null);
        }
    }

    @Override
    public void moveBounds(final float n, final float n2, final float n3, final float n4, final int n5) {
        // Modes 0 and 2 only translate the box. Otherwise, equal deltas for left and right and for
        // top and bottom mean the whole box is being dragged, so the end handle follows by the
        // accumulated offset. Unequal deltas are a resize, routed by type and followed by
        // markDirty(2).
        if (n5 != 0 && n5 != 2) {
            if (n == n3 && n2 == n4) {
                final int n6 = this.getHandleCount() - 1;
                this.dragOffsetX += n;
                this.dragOffsetY += n2;
                this.adjustPoint(n6, this.handles2[n6].getX() + this.dragOffsetX, this.handles2[n6].getY() + this.dragOffsetY);
            }
            else {
                if (this.type == 1) {
                    this.resizeBounds(n, n2, n3, n4);
                }
                else if (this.type != 2 && this.type != 3) {
                    this.resizeFromEnd(n, n2, n3, n4);
                }
                else {
                    this.resizeFromCorner(n, n2, n3, n4);
                }
                this.markDirty(2);
            }
        }
        else {
            this.translateBounds(n, n2, n3, n4);
        }
    }

    public void setAngleIndex(final int angleIndex) {
        this.angleIndex = angleIndex;
    }

    @Override
    public void adjustPoint(final int n, final double n2, final double n3) {
        // Dispatches by type: type 1 goes to adjustHandle with coordinates truncated to int, types
        // 2 and 3 to adjustFirstHandle, and type 4 or any other value to adjustSecondHandle. All
        // three read handles2, so cachePoints must have run first.
        if (this.type == 1) {
            this.adjustHandle((int)n2, (int)n3, n);
        }
        else if (this.type != 2 && this.type != 3) {
            this.adjustSecondHandle(n2, n3, n);
        }
        else {
            this.adjustFirstHandle(n2, n3, n);
        }
        this.setInterpolated(true);
        this.setLocked(true);
    }

    @Override
    public void setPointFrom(final Point2D point2D, final int n) {
        this.adjustPoint(n, point2D.getX(), point2D.getY());
    }

    @Override
    public void copyFrom(final BaseShape shapeObject) {
        if (shapeObject instanceof ConnectorShape2) {
            final ConnectorShape2 connectorShape2 = (ConnectorShape2)shapeObject;
            this.scaleX = connectorShape2.scaleX;
            this.scaleY = connectorShape2.scaleY;
            this.setFixedSize(false);
            this.flippedX = connectorShape2.flippedX;
            this.flippedY = connectorShape2.flippedY;
            this.setFlipX(connectorShape2.isFlipX());
            this.setFlipY(connectorShape2.isFlipY());
            this.angleIndex = connectorShape2.angleIndex;
            this.variant = connectorShape2.variant;
            this.margin = connectorShape2.margin;
            this.arrowSize = connectorShape2.arrowSize;
            this.fixedOffsetEnabled = connectorShape2.fixedOffsetEnabled;
            this.fixedOffset = connectorShape2.fixedOffset;
            this.sizeLocked = connectorShape2.sizeLocked;
            if (connectorShape2.type == this.type) {
                this.ratio = connectorShape2.ratio;
            }
            final Point[] otherPoints = connectorShape2.getPoints();
            final int n = otherPoints.length - 1;
            final double x = otherPoints[0].getX();
            final double y = otherPoints[0].getY();
            double x2 = otherPoints[n].getX();
            double y2 = otherPoints[n].getY();
            switch (this.type) {
                case 1: {
                    // The dominant axis picks the leader direction, with ties going horizontal.
                    // The end is snapped onto that axis, and the box is placed arrowSize off the
                    // start and margin past the end.
                    if (Math.abs(x2 - x) >= Math.abs(y2 - y)) {
                        top = y <= y2 ? (float)(this.arrowSize + y) : (float)(y - this.arrowSize - scaleY);
                        left = x <= x2 ? (float)(margin + x2 - scaleX) : (float)(x2 - margin);
                        y2 = y;
                    }
                    else {
                        // For a vertical leader, the box's side is chosen by comparing the start's
                        // x with the source box's left edge.
                        left = x < connectorShape2.left ? (float)(this.arrowSize + x) : (float)(x - this.arrowSize - scaleX);
                        top = y < y2 ? (float)(margin + y2 - scaleY) : (float)(y2 - margin);
                        x2 = x;
                    }
                    right = left + scaleX;
                    bottom = top + scaleY;
                    this.setValueAt(0, (int)((x - left) / scaleX * radiusX));
                    this.setValueAt(1, (int)((y - top) / scaleY * radiusY));
                    this.setValueAt(2, (int)((x2 - left) / scaleX * radiusX));
                    this.setValueAt(3, (int)((y2 - top) / scaleY * radiusY));
                    break;
                }
                // The box sits beside the end, on the side away from the start. With a fixed angle
                // the end's y moves onto the line from the start; for example, 45 degrees and dx
                // 100 move it 100 from the start's y, with the sign set by the quadrant.
                case 2: {
                    left = x <= x2 ? (float)(this.arrowSize + x2) : (float)(x2 - this.arrowSize - scaleX);
                    final double angleDegrees = this.getAngleDegrees();
                    if (angleDegrees != -1.0) {
                        final boolean towardLeft = x > x2;
                        final double dx = x2 - x;
                        y2 = Math.tan((y <= y2 && towardLeft || y > y2 && !towardLeft ? -angleDegrees : angleDegrees) * 3.141592653589793 / 180.0) * dx + y;
                    }
                    top = (float)(y2 - margin);
                    right = left + scaleX;
                    bottom = top + scaleY;
                    this.setValueAt(0, (int)((x - left) / scaleX * radiusX));
                    this.setValueAt(1, (int)((y - top) / scaleY * radiusY));
                    this.setValueAt(2, (int)((x2 - left) / scaleX * radiusX));
                    this.setValueAt(3, (int)((y2 - top) / scaleY * radiusY));
                    break;
                }
                // The middle comes from the angle or from ratio. The end is pushed at least gap
                // past it, and the box follows the end.
                case 3: {
                    top = (float)(y2 - margin);
                    bottom = top + scaleY;
                    final double angleDegrees2 = this.getAngleDegrees();
                    final boolean towardLeft = x > x2;
                    double midX;
                    if (angleDegrees2 != -1.0) {
                        midX = (y2 - y) / Math.tan((y <= y2 && towardLeft || y > y2 && !towardLeft ? -angleDegrees2 : angleDegrees2) * 3.141592653589793 / 180.0) + x;
                    }
                    else {
                        midX = (x2 - x) * ratio + x;
                    }
                    double gap;
                    if (this.fixedOffsetEnabled) {
                        gap = this.fixedOffset;
                    }
                    else {
                        gap = 0.0;
                    }
                    if (!towardLeft && midX > x2 - gap) {
                        x2 = midX + gap;
                    }
                    else if (towardLeft && midX < x2 + gap) {
                        x2 = midX - gap;
                    }
                    left = x <= x2 ? (float)(this.arrowSize + x2) : (float)(x2 - this.arrowSize - scaleX);
                    right = left + scaleX;
                    this.setValueAt(0, (int)((x - left) / scaleX * radiusX));
                    this.setValueAt(1, (int)((y - top) / scaleY * radiusY));
                    this.setValueAt(2, (int)((midX - left) / scaleX * radiusX));
                    this.setValueAt(4, (int)((x2 - left) / scaleX * radiusX));
                    this.setValueAt(5, (int)((y2 - top) / scaleY * radiusY));
                    this.setValueAt(3, this.values[5]);
                    break;
                }
                // Point 1's y comes from the angle line, which also clamps the end's y when the
                // end lies beyond it, or from ratio. The elbow x sits gap past the end, 40 when
                // fixedOffset is off, and the box goes beside the end on the start's side.
                case 4: {
                    final double angleDegrees3 = this.getAngleDegrees();
                    double midY;
                    if (angleDegrees3 != -1.0) {
                        final double dx = x2 - x;
                        midY = Math.tan((y < y2 && x > x2 || y > y2 && x < x2 ? -angleDegrees3 : angleDegrees3) * 3.141592653589793 / 180.0) * dx + y;
                        if (y > y2 && y2 > midY || y < y2 && y2 < midY) {
                            y2 = midY;
                        }
                    }
                    else {
                        midY = (y2 - y) * ratio + y;
                    }
                    double gap;
                    if (this.fixedOffsetEnabled) {
                        gap = this.fixedOffset;
                    }
                    else {
                        gap = 40.0;
                    }
                    final double elbowX = (x < x2) ? (gap + x2) : (x2 - gap);
                    left = x < x2 ? (float)(x2 - this.arrowSize - scaleX) : (float)(this.arrowSize + x2);
                    top = (float)(y2 - margin);
                    right = left + scaleX;
                    bottom = top + scaleY;
                    this.setValueAt(0, (int)((x - left) / scaleX * radiusX));
                    this.setValueAt(1, (int)((y - top) / scaleY * radiusY));
                    this.setValueAt(2, (int)((elbowX - left) / scaleX * radiusX));
                    this.setValueAt(3, (int)((midY - top) / scaleY * radiusY));
                    this.setValueAt(6, (int)((x2 - left) / scaleX * radiusX));
                    this.setValueAt(7, (int)((y2 - top) / scaleY * radiusY));
                    this.setValueAt(4, this.values[2]);
                    this.setValueAt(5, this.values[7]);
                    break;
                }
                default: {
                    break;
                }
            }
        }
        else {
            left = shapeObject.getLeft();
            top = shapeObject.getTop();
            right = shapeObject.getRight();
            bottom = shapeObject.getBottom();
            this.scaleX = right - left;
            this.scaleY = bottom - top;
            this.setFlipX(shapeObject.isFlipX());
            this.setFlipY(shapeObject.isFlipY());
            // Negative source sizes are made positive by swapping the edges. For example, left 100
            // and right 50 give scaleX -50, then left 50 and right 100.
            if (this.scaleX < 0.0f) {
                left += this.scaleX;
                right -= this.scaleX;
                this.scaleX = -this.scaleX;
            }
            if (this.scaleY < 0.0f) {
                top += this.scaleY;
                bottom -= this.scaleY;
                this.scaleY = -this.scaleY;
            }
            // For most source shapes the current leader is kept and moved to the new box. Its end
            // is placed arrowSize outside the box's left edge (right when flipped; reversed for
            // type 4) and margin inside its top (bottom when flipped). The other points are
            // shifted by the same amount. Type 1 keeps only the start's y offset, so the leader
            // becomes vertical.
            if (shapeObject.shapeType != 61 && shapeObject.shapeType != 62 && shapeObject.shapeType != 63 && shapeObject.shapeType != 106) {
                switch (this.type) {
                    case 1: {
                        this.points = this.getPoints();
                        double endX;
                        if (!this.isFlipX()) {
                            endX = left - this.arrowSize;
                        }
                        else {
                            endX = right + this.arrowSize;
                        }
                        double endY;
                        if (!this.isFlipY()) {
                            endY = top + this.margin;
                        }
                        else {
                            endY = bottom - this.margin;
                        }
                        final double startY = this.points[0].getY() - this.points[1].getY() + endY;
                        this.setValueAt(0, (int)((endX - left) / this.getScaleX() * this.radiusX));
                        this.setValueAt(1, (int)((startY - top) / this.getScaleY() * this.radiusY));
                        this.setValueAt(2, (int)((endX - left) / this.getScaleX() * this.radiusX));
                        this.setValueAt(3, (int)((endY - top) / this.getScaleY() * this.radiusY));
                        break;
                    }
                    case 2: {
                        this.points = this.getPoints();
                        double endX;
                        if (!this.isFlipX()) {
                            endX = left - this.arrowSize;
                        }
                        else {
                            endX = right + this.arrowSize;
                        }
                        double endY;
                        if (!this.isFlipY()) {
                            endY = top + this.margin;
                        }
                        else {
                            endY = bottom - this.margin;
                        }
                        final double startX = this.points[0].getX() - this.points[1].getX() + endX;
                        final double startY = this.points[0].getY() - this.points[1].getY() + endY;
                        this.setValueAt(0, (int)((startX - left) / this.getScaleX() * this.radiusX));
                        this.setValueAt(1, (int)((startY - top) / this.getScaleY() * this.radiusY));
                        this.setValueAt(2, (int)((endX - left) / this.getScaleX() * this.radiusX));
                        this.setValueAt(3, (int)((endY - top) / this.getScaleY() * this.radiusY));
                        break;
                    }
                    case 3: {
                        this.points = this.getPoints();
                        double endX;
                        if (!this.isFlipX()) {
                            endX = left - this.arrowSize;
                        }
                        else {
                            endX = right + this.arrowSize;
                        }
                        double endY;
                        if (!this.isFlipY()) {
                            endY = top + this.margin;
                        }
                        else {
                            endY = bottom - this.margin;
                        }
                        final double shiftX = endX - this.points[2].getX();
                        final double shiftY = endY - this.points[2].getY();
                        this.setValueAt(0, (int)((this.points[0].getX() + shiftX - left) / this.getScaleX() * this.radiusX));
                        this.setValueAt(1, (int)((this.points[0].getY() + shiftY - top) / this.getScaleY() * this.radiusY));
                        this.setValueAt(2, (int)((shiftX + this.points[1].getX() - left) / this.getScaleX() * this.radiusX));
                        this.setValueAt(3, (int)((shiftY + this.points[1].getY() - top) / this.getScaleY() * this.radiusY));
                        this.setValueAt(4, (int)((endX - left) / this.getScaleX() * this.radiusX));
                        this.setValueAt(5, (int)((endY - top) / this.getScaleY() * this.radiusY));
                        break;
                    }
                    case 4: {
                        this.points = this.getPoints();
                        double endX;
                        if (this.isFlipX()) {
                            endX = left - this.arrowSize;
                        }
                        else {
                            endX = right + this.arrowSize;
                        }
                        double endY;
                        if (!this.isFlipY()) {
                            endY = top + this.margin;
                        }
                        else {
                            endY = bottom - this.margin;
                        }
                        final double shiftX = endX - this.points[3].getX();
                        final double shiftY = endY - this.points[3].getY();
                        this.setValueAt(0, (int)((this.points[0].getX() + shiftX - left) / this.getScaleX() * this.radiusX));
                        this.setValueAt(1, (int)((this.points[0].getY() + shiftY - top) / this.getScaleY() * this.radiusY));
                        this.setValueAt(2, (int)((this.points[1].getX() + shiftX - left) / this.getScaleX() * this.radiusX));
                        this.setValueAt(3, (int)((this.points[1].getY() + shiftY - top) / this.getScaleY() * this.radiusY));
                        this.setValueAt(4, (int)((shiftX + this.points[2].getX() - left) / this.getScaleX() * this.radiusX));
                        this.setValueAt(5, (int)((shiftY + this.points[2].getY() - top) / this.getScaleY() * this.radiusY));
                        this.setValueAt(6, (int)((endX - left) / this.getScaleX() * this.radiusX));
                        this.setValueAt(7, (int)((endY - top) / this.getScaleY() * this.radiusY));
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
            else {
                // For source shape types 61, 62, 63 and 106, the leader runs from the source's
                // first point to the box centre (n25, n26). flippedX and flippedY come from where
                // that point lies relative to the centre.
                float n25 = (left + right) / 2.0f;
                float n26 = (top + bottom) / 2.0f;
                final Point2D point2D = shapeObject.getPoints()[0];
                switch (this.type) {
                    case 1: {
                        final double n27 = n25 - point2D.getX();
                        final double n28 = n26 - point2D.getY();
                        this.flippedX = (point2D.getX() > n25);
                        if (this.isFlipX()) {
                            this.flippedX = !this.flippedX;
                        }
                        this.flippedY = (point2D.getY() > n26);
                        if (this.isFlipY()) {
                            this.flippedY = !this.flippedY;
                        }
                        if (Math.abs(n27) >= Math.abs(n28)) {
                            n26 = (float)point2D.getY();
                            top = this.flippedY && this.isFlipY() || !this.flippedY && !this.isFlipY() ? this.arrowSize + n26 : n26 - this.arrowSize - scaleY;
                            left = this.flippedX && this.isFlipX() || !this.flippedX && !this.isFlipX() ? this.margin + n25 - scaleX : n25 - this.margin;
                        }
                        else {
                            n25 = (float)point2D.getX();
                            left = this.flippedX && this.isFlipX() || !this.flippedX && !this.isFlipX() ? this.arrowSize + n25 : n25 - this.arrowSize - scaleX;
                            top = this.flippedY && this.isFlipY() || !this.flippedY && !this.isFlipY() ? this.margin + n26 - scaleY : n26 - this.margin;
                        }
                        right = left + scaleX;
                        bottom = top + scaleY;
                        this.setValueAt(0, (int)((point2D.getX() - left) / this.getScaleX() * this.radiusX));
                        this.setValueAt(1, (int)((point2D.getY() - top) / this.getScaleY() * this.radiusY));
                        this.setValueAt(2, (int)((n25 - left) / this.getScaleX() * this.radiusX));
                        this.setValueAt(3, (int)((n26 - top) / this.getScaleY() * this.radiusY));
                        break;
                    }
                    case 2: {
                        this.flippedX = (point2D.getX() > n25);
                        if (this.isFlipX()) {
                            this.flippedX = !this.flippedX;
                        }
                        this.flippedY = (point2D.getY() > n26);
                        if (this.isFlipY()) {
                            this.flippedY = !this.flippedY;
                        }
                        left = this.flippedX && this.isFlipX() || !this.flippedX && !this.isFlipX() ? this.arrowSize + n25 : n25 - scaleX - this.arrowSize;
                        top = this.flippedY && this.isFlipY() || !this.flippedY && !this.isFlipY() ? this.margin + n26 - scaleY : n26 - this.margin;
                        right = left + scaleX;
                        bottom = top + scaleY;
                        this.setValueAt(0, (int)((point2D.getX() - left) / this.getScaleX() * this.radiusX));
                        this.setValueAt(1, (int)((point2D.getY() - top) / this.getScaleY() * this.radiusY));
                        this.setValueAt(2, (int)((n25 - left) / this.getScaleX() * this.radiusX));
                        this.setValueAt(3, (int)((n26 - top) / this.getScaleY() * this.radiusY));
                        break;
                    }
                    case 3: {
                        this.flippedX = (point2D.getX() > n25);
                        if (this.isFlipX()) {
                            this.flippedX = !this.flippedX;
                        }
                        this.flippedY = (point2D.getY() > n26);
                        if (this.isFlipY()) {
                            this.flippedY = !this.flippedY;
                        }
                        top = n26 - margin;
                        left = this.flippedX && this.isFlipX() || !this.flippedX && !this.isFlipX() ? this.arrowSize + n25 : n25 - this.arrowSize - scaleX;
                        right = left + scaleX;
                        bottom = top + scaleY;
                        this.setValueAt(0, (int)((point2D.getX() - left) / this.getScaleX() * this.radiusX));
                        this.setValueAt(1, (int)((point2D.getY() - top) / this.getScaleY() * this.radiusY));
                        this.setValueAt(2, (int)(((n25 + point2D.getX()) / 2.0 - left) / this.getScaleX() * this.radiusX));
                        this.setValueAt(3, (int)((n26 - top) / this.getScaleY() * this.radiusY));
                        this.setValueAt(4, (int)((n25 - left) / this.getScaleX() * this.radiusX));
                        this.setValueAt(5, (int)((n26 - top) / this.getScaleY() * this.radiusY));
                        break;
                    }
                    case 4: {
                        this.flippedX = false;
                        this.flippedY = (point2D.getY() > n26);
                        if (this.isFlipY()) {
                            this.flippedY = !this.flippedY;
                        }
                        final double x3 = point2D.getX();
                        final double y4 = point2D.getY();
                        final double n32 = (n26 + y4) / 2.0;
                        // Point 1 sits halfway between the start and centre heights (n32). The
                        // elbow x n33 comes from atan2 of the start-to-centre direction: half that
                        // angle when the start is left of the centre, the full angle otherwise.
                        // Points 1 and 2 share n33, and point 2 is level with the centre.
                        final double atan2 = Math.atan2(n26 - y4, n25 - x3);
                        double n33;
                        if (x3 < n25) {
                            n33 = (n32 - y4) / Math.tan(atan2 / 2.0) + x3;
                        }
                        else {
                            n33 = (y4 - n32) / Math.tan(atan2) + x3;
                        }
                        left = n25 - this.arrowSize - scaleX;
                        top = n26 - margin;
                        right = left + scaleX;
                        bottom = top + scaleY;
                        this.setValueAt(0, (int)((x3 - left) / this.getScaleX() * this.radiusX));
                        this.setValueAt(1, (int)((y4 - top) / this.getScaleY() * this.radiusY));
                        this.setValueAt(2, (int)((n33 - left) / this.getScaleX() * this.radiusX));
                        this.setValueAt(3, (int)((n32 - top) / this.getScaleY() * this.radiusY));
                        this.setValueAt(4, (int)((n33 - left) / this.getScaleX() * this.radiusX));
                        this.setValueAt(5, (int)((n26 - top) / this.getScaleY() * this.radiusY));
                        this.setValueAt(6, (int)((n25 - left) / this.getScaleX() * this.radiusX));
                        this.setValueAt(7, (int)((n26 - top) / this.getScaleY() * this.radiusY));
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
            this.setLocked(true);
            this.setFixedSize(false);
        }
        if (shapeObject.hasAttributes() && this.hasAttributes()) {
            this.setShadowX(shapeObject.getShadowX());
            this.setShadowY(shapeObject.getShadowY());
            this.setShadowBlur(shapeObject.getShadowBlur());
            this.setShadowAlpha(shapeObject.getShadowAlpha());
        }
    }

    public float getArrowSize() {
        return this.arrowSize;
    }

    public float getFixedOffset() {
        return this.fixedOffset;
    }

    public boolean isFixedOffsetEnabled() {
        return this.fixedOffsetEnabled;
    }

    public boolean isFlippedX() {
        return this.flippedX;
    }

    public boolean isFlippedY() {
        return this.flippedY;
    }

    public boolean isShowFrame() {
        return this.showFrame;
    }

    @Override
    public void adjustAfterOpen(final AuxSheet auxSheet, final int n, final int n2) {
        super.adjustAfterOpen(auxSheet, n, n2);
        // Saved lengths were divided by pixelScale, so opening multiplies them back. Any type
        // outside 1 to 4 falls back to 1, so getHandleCount and the dispatchers see a known
        // layout.
        this.arrowSize *= UnitUtil.pixelScale;
        this.margin *= UnitUtil.pixelScale;
        this.fixedOffset *= UnitUtil.pixelScale;
        if (this.type < 1 || this.type > 4) {
            this.type = 1;
        }
    }

    @Override
    public void adjustAfterSave(final AuxSheet auxSheet, final int n, final int n2) {
        // Undoes adjustBeforeSave. getBytes brackets the write with the pair, so the fields end
        // where they started; with pixelScale 2, an arrowSize of 8 is written as 4 and restored to
        // 8.
        this.arrowSize *= UnitUtil.pixelScale;
        this.margin *= UnitUtil.pixelScale;
        this.fixedOffset *= UnitUtil.pixelScale;
    }

    @Override
    public void adjustBeforeSave(final AuxSheet auxSheet, final int n, final int n2) {
        this.arrowSize /= UnitUtil.pixelScale;
        this.margin /= UnitUtil.pixelScale;
        this.fixedOffset /= UnitUtil.pixelScale;
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public void onCreated() {
        // A negative creation size becomes a flip flag plus a positive size, with the edges spread
        // by the size. For example, left 100, right 50 and scaleX -50 end as left 50, right 100
        // and scaleX 50.
        this.setFlipX(this.scaleX < 0.0f);
        this.setFlipY(this.scaleY < 0.0f);
        if (this.scaleX < 0.0f) {
            this.scaleX = -this.scaleX;
            this.left -= this.scaleX;
            this.right += this.scaleX;
        }
        if (this.scaleY < 0.0f) {
            this.scaleY = -this.scaleY;
            this.top -= this.scaleY;
            this.bottom += this.scaleY;
        }
    }

    public void setArrowSize(final float arrowSize) {
        this.arrowSize = arrowSize;
    }

    /**
     * Only a fixed-size shape gets fresh values (getHandleCount() * 2 entries), a default size and
     * preset handles; otherwise only the type changes. Type 1 uses defaultHeight, and the other
     * types use two thirds of the width, for example 96 by 64 when UnitUtil.dpi is 96.
     * defaultHeight then keeps that height for later calls. ratio defaults to 0.78 for type 3 and
     * 0.5 for type 4.
     */
    public void setType(final int type) {
        this.type = type;
        if (this.isFixedSize()) {
            this.values = new int[this.getHandleCount() * 2];
            this.scaleX = this.defaultWidth;
            this.scaleY = ((type == 1) ? this.defaultHeight : (this.scaleX * 2.0f / 3.0f));
            this.defaultHeight = this.scaleY;
            if (type == 3) {
                this.ratio = 0.78;
            }
            else if (type == 4) {
                this.ratio = 0.5;
            }
            this.initHandleDefaults();
        }
    }

    @Override
    public void applyDelta(final BaseShape shapeObject) {
        // Adopts another leader's box, flips, fixedOffset and ratio. values is assigned by
        // reference, so both shapes share one array afterwards. setLocked(true) is the flag
        // getPoints checks before rebuilding points, and markDirty(2) marks the change.
        if (shapeObject instanceof ConnectorShape2) {
            final ConnectorShape2 connectorShape2 = (ConnectorShape2)shapeObject;
            this.left = connectorShape2.left;
            this.top = connectorShape2.top;
            this.right = connectorShape2.right;
            this.bottom = connectorShape2.bottom;
            this.scaleX = this.right - this.left;
            this.scaleY = this.bottom - this.top;
            this.setLocked(true);
            this.values = connectorShape2.values;
            this.flippedX = connectorShape2.flippedX;
            this.flippedY = connectorShape2.flippedY;
            this.fixedOffset = connectorShape2.fixedOffset;
            this.ratio = connectorShape2.ratio;
            this.setFlipX(connectorShape2.isFlipX());
            this.setFlipY(connectorShape2.isFlipY());
            this.markDirty(2);
        }
    }

    public boolean halfWidth() {
        return this.extendEnd;
    }

    public void setFixedOffset(final float fixedOffset) {
        this.fixedOffset = fixedOffset;
    }

    public void setVariant(final int variant) {
        this.variant = variant;
    }

    public boolean halfHeight() {
        return this.sizeLocked;
    }

    @Override
    public Object clone() {
        // outlinePath is replaced by its own clone so the in-place transform in
        // applyPendingChanges cannot reach the original. cachedPath2 is dropped so getOutlinePath
        // allocates a fresh one.
        final ConnectorShape2 connectorShape2 = (ConnectorShape2)super.clone();
        connectorShape2.outlinePath = ((this.outlinePath != null) ? ((PathBuilder)this.outlinePath.clone()) : null);
        connectorShape2.cachedPath2 = null;
        return connectorShape2;
    }

    public int computeRotation() {
        // Returns the angle index, not degrees; getAngleDegrees does the mapping.
        return this.angleIndex;
    }

    public int getType() {
        return this.type;
    }

    public float getMargin() {
        return this.margin;
    }

    /**
     * Without a shadow the result is the frame rectangle plus the outline path; with one it is the
     * inherited result. It reads boundsRect, which buildPath or scaleAround create.
     */
    @Override
    public Shape2 buildFinalPath(final ShapeObject context) {
        Shape2 result;
        if (!this.hasShadow()) {
            if (this.finalPath == null) {
                this.finalPath = new PathBuilder();
            }
            else {
                this.finalPath.reset();
            }
            boundsRect.setFrame(Math.min(this.left, this.right), Math.min(this.top, this.bottom), Math.abs(this.right - this.left), Math.abs(this.bottom - this.top));
            this.finalPath.append(boundsRect, false);
            this.finalPath.append(this.getTextPath(), false);
            result = this.finalPath;
        }
        else {
            result = super.buildFinalPath(context);
        }
        return result;
    }

    @Override
    public byte[] getBytes(final AuxSheet sheet, final int n) {
        // Appends the leader fields after the inherited bytes in a fixed order. flippedX,
        // flippedY, type, angleIndex, arrowSize, variant, margin, fixedOffsetEnabled, fixedOffset,
        // showFrame, sizeLocked and extendEnd go as 4-byte ints, with booleans as 1 or 0 and
        // floats through floatToIntBits. ratio follows as 8 bytes, 56 bytes in all, and a reader
        // must use the same order. Lengths are scaled by adjustBeforeSave for the write and
        // restored afterwards.
        this.adjustBeforeSave(sheet, -1, -1);
        final byte[] bytes = super.getBytes(sheet, n);
        final ByteBuilder byteBuilder = new ByteBuilder();
        if (bytes != null) {
            byteBuilder.appendAll(bytes);
        }
        // Each advance reserves a slot, and the value is written at size - 4, the start of the
        // slot just reserved.
        byteBuilder.advance(4);
        Bytes.putInt(byteBuilder.data, byteBuilder.size - 4, this.flippedX ? 1 : 0);
        byteBuilder.advance(4);
        Bytes.putInt(byteBuilder.data, byteBuilder.size - 4, this.flippedY ? 1 : 0);
        byteBuilder.advance(4);
        Bytes.putInt(byteBuilder.data, byteBuilder.size - 4, this.type);
        byteBuilder.advance(4);
        Bytes.putInt(byteBuilder.data, byteBuilder.size - 4, this.angleIndex);
        byteBuilder.advance(4);
        Bytes.putInt(byteBuilder.data, byteBuilder.size - 4, Float.floatToIntBits(this.arrowSize));
        byteBuilder.advance(4);
        Bytes.putInt(byteBuilder.data, byteBuilder.size - 4, this.variant);
        byteBuilder.advance(4);
        Bytes.putInt(byteBuilder.data, byteBuilder.size - 4, Float.floatToIntBits(this.margin));
        byteBuilder.advance(4);
        Bytes.putInt(byteBuilder.data, byteBuilder.size - 4, this.fixedOffsetEnabled ? 1 : 0);
        byteBuilder.advance(4);
        Bytes.putInt(byteBuilder.data, byteBuilder.size - 4, Float.floatToIntBits(this.fixedOffset));
        byteBuilder.advance(4);
        Bytes.putInt(byteBuilder.data, byteBuilder.size - 4, this.showFrame ? 1 : 0);
        byteBuilder.advance(4);
        Bytes.putInt(byteBuilder.data, byteBuilder.size - 4, this.sizeLocked ? 1 : 0);
        byteBuilder.advance(4);
        Bytes.putInt(byteBuilder.data, byteBuilder.size - 4, this.extendEnd ? 1 : 0);
        byteBuilder.advance(8);
        Bytes.putLong(byteBuilder.data, byteBuilder.size - 8, Double.doubleToLongBits(this.ratio));
        this.adjustAfterSave(sheet, -1, -1);
        return byteBuilder.toByteArray();
    }

    @Override
    public int getDoorsObjectType() {
        return 1843200;
    }

    public int getVariant() {
        return this.variant;
    }

    @Override
    public Point[] getPoints() {
        // Settles any pending translation, then allocates one point per pair on first use. Points
        // are recomputed from values only while isLocked() is true, and setLocked(false) then
        // makes later calls return the same cached array. Flipped axes are read from right or
        // bottom, matching the mirroring in setValueAt.
        this.applyPendingChanges();
        final int length = this.values.length;
        if (this.points == null) {
            this.points = new Point[length / 2];
            for (int i = 0; i < length / 2; ++i) {
                this.points[i] = new Point();
            }
            this.setLocked(true);
        }
        if (this.isLocked()) {
            final double scaleRatioX = this.getScaleRatioX();
            final double scaleRatioY = this.getScaleRatioY();
            for (int j = 0; j < length; j += 2) {
                final double n = this.isFlipX() ? (right - this.values[j] * scaleRatioX) : ((double)(left + this.values[j] * scaleRatioX));
                final double n2 = this.isFlipY() ? (bottom - this.values[j + 1] * scaleRatioY) : ((double)(top + this.values[j + 1] * scaleRatioY));
                this.points[j / 2].setLocation(n, n2);
            }
            this.setLocked(false);
        }
        return this.points;
    }

    @Override
    public void setShapeType(final int h) {
        this.shapeType = h;
        // Shape codes 178 to 181 map to type 1, codes 41, 44, 47 and 50 to type 2, codes 42, 45,
        // 48 and 51 to type 3, and every other code to type 4. Afterwards, 178, 41, 42 and 43 hide
        // the frame; 179, 44, 45 and 46 hide it and turn on extendEnd; 181, 50, 51 and 52 only
        // turn on extendEnd.
        this.setType(h >= 178 && h <= 181 ? 1
                : h != 41 && h != 44 && h != 47 && h != 50 ? h != 42 && h != 45 && h != 48 && h != 51 ? 4 : 3 : 2);
        if (h != 178 && h != 41 && h != 42 && h != 43) {
            if (h != 179 && h != 44 && h != 45 && h != 46) {
                if (h == 181 || h == 50 || h == 51 || h == 52) {
                    this.setExtendEnd(true);
                }
            }
            else {
                this.setShowFrame(false);
                this.setExtendEnd(true);
            }
        }
        else {
            this.setShowFrame(false);
        }
    }

    @Override
    public Point2D[] getHandles() {
        // Returns five reused handles: the midpoints of the top, left, bottom and right edges,
        // then the first point. The array is allocated once and overwritten on every call.
        if (this.handles == null) {
            this.handles = new Point2D.Point2[5];
            for (int i = 0; i < 5; ++i) {
                this.handles[i] = new Point2D.Point2();
            }
        }
        this.handles[0].setLocation((left + right) / 2.0f, top);
        this.handles[1].setLocation(left, (top + bottom) / 2.0f);
        this.handles[2].setLocation((left + right) / 2.0f, bottom);
        this.handles[3].setLocation(right, (top + bottom) / 2.0f);
        this.handles[4].setLocation(this.getPoints()[0]);
        return this.handles;
    }

    @Override
    public PathBuilder getCachedOutline() {
        // Rebuilds the frame-only outline while flag 64 is set, which buildPath sets; otherwise it
        // returns whatever was built last.
        if (this.hasFlag(64)) {
            if (this.cachedOutline == null) {
                this.cachedOutline = new PathBuilder();
            }
            else {
                this.cachedOutline.reset();
            }
            if (boundsRect == null) {
                boundsRect = new Bounds.Insets2();
            }
            boundsRect.setFrame(Math.min(this.left, this.right), Math.min(this.top, this.bottom), Math.abs(this.right - this.left), Math.abs(this.bottom - this.top));
            this.cachedOutline.append(boundsRect, false);
        }
        return this.cachedOutline;
    }

    public void setExtendEnd(final boolean extendEnd) {
        this.extendEnd = extendEnd;
    }

    public void setSizeLocked(final boolean sizeLocked) {
        this.sizeLocked = sizeLocked;
    }

    public void setFixedOffsetEnabled(final boolean fixedOffsetEnabled) {
        this.fixedOffsetEnabled = fixedOffsetEnabled;
    }

    public void setFlippedX(final boolean flippedX) {
        this.flippedX = flippedX;
    }

    public void setFlippedY(final boolean flippedY) {
        this.flippedY = flippedY;
    }

    public void setShowFrame(final boolean showFrame) {
        this.showFrame = showFrame;
    }
}
