/*
 * Models an elliptical arc: an ellipse given by its center and full width and height, a start
 * angle and a signed sweep in degrees, plus the inherited left/top/right/bottom frame whose
 * direction sets the horizontal and vertical flip flags. Frame edits arrive through setBounds,
 * setTopLeft, setBottomRight and moveBounds, which place or rescale the ellipse. Endpoint drags
 * arrive through setAngle and setPointFrom, which rewrite the angles and the two fixed-point
 * adjust values. These edits mark state through boundsDirty, the locked flag or the dirty-path
 * flag, and getFrame, getPoints and getPath then rebuild the frame, the two endpoints and the path
 * lazily. The path, outline, endpoints and frame are all computed after mapping the stored angles
 * through the flips, so stored and on-screen angles differ whenever a flip is set.
 */
package emo.shape;

import com.android.java.awt.Point;

import emo.draw.shape.ShapeObject;
import emo.draw.shape.RotatableGroup;
import emo.i.geom.GeometryUtils;
import emo.sheet.AuxSheet;
import emo.storage.ByteBuilder;
import emo.storage.Bytes;
import emo.unit.UnitUtil;

import unnamed.PathBuilder;
import unnamed.Point2D;
import unnamed.Point2D.Point2;
import unnamed.Bounds;

public class ArcShape extends BaseShape
{
    /**
     * Center of the ellipse the arc lies on, kept in the same units as the frame edges except
     * while getBytes has it divided by UnitUtil.pixelScale.
     */
    float centerX;
    float centerY;
    /**
     * Full diameters of the ellipse, not radii: endpoint and path math use half of each. setRadii,
     * moveBounds and the frame setters store them as magnitudes, and the frame setters use 5 in
     * place of zero.
     */
    private float width;
    private float height;
    /**
     * Start angle and signed sweep in degrees, stored in unflipped form. The arc ends at
     * startAngle + sweepAngle, which is not wrapped and may fall outside 0 to 360.
     */
    float startAngle;
    float sweepAngle;
    /**
     * Path arc reused across builds: getPath creates it once and afterwards only calls setArc on
     * it.
     */
    transient unnamed.ArcShape arcShape;
    /**
     * Outline arc for getCachedOutline, replaced by a new instance on each outline build.
     */
    transient unnamed.ArcShape hitArcShape;
    /**
     * Set by the angle edits when endpoints and frame must be derived again from the angles;
     * getFrame clears it after recomputing.
     */
    transient boolean boundsDirty;
    
    public ArcShape() {
        super();
        // Starting dirty makes the first getFrame outside fixed-size mode derive the frame from
        // the arc instead of the raw edges.
        this.boundsDirty = true;
    }
    
    /**
     * Buckets a degree angle into 0 to 3, with each upper bound inclusive: 90 gives 0, 135 gives 1
     * and 270 gives 2. Values above 270, negatives and values past 360 all give 3, so callers wrap
     * the angle first.
     */
    private final int quadrant(final double angle) {
        int result;
        if (angle >= 0.0 && angle <= 90.0) {
            result = 0;
        }
        else if (angle > 90.0 && angle <= 180.0) {
            result = 1;
        }
        else if (angle > 180.0 && angle <= 270.0) {
            result = 2;
        }
        else {
            result = 3;
        }
        return result;
    }
    
    /**
     * Places the arc's start and end on the ellipse and stores them in points[0] and points[1],
     * creating the two-point array on first use.
     */
    private void updateControlPoints() {
        if (this.points == null) {
            this.points = new Point[] { new Point(), new Point() };
        }
        double start = this.startAngle;
        double sweep = this.sweepAngle;
        // Converts stored angles to screen angles. A horizontal flip mirrors across the vertical
        // axis (start becomes 180 - start, wrapped to non-negative) and a vertical flip across the
        // horizontal axis (360 - start); each flip reverses the sweep. Example: start 200, sweep
        // -60 under flipX becomes start 340, sweep 60.
        if (this.isFlipX()) {
            start = 180.0 - start;
            if (start < 0.0) {
                start += 360.0;
            }
            sweep = -sweep;
        }
        if (this.isFlipY()) {
            start = 360.0 - start;
            sweep = -sweep;
        }
        double startRadians = 3.141592653589793 * start / 180.0;
        double endRadians = 3.141592653589793 * (sweep + start) / 180.0;
        // The sine term is negated because screen y grows downward. Example: center (0, 0), width
        // 100, height 50 and start 90 give about (0, -25), the top of the ellipse.
        this.points[0].setLocation(this.width / 2.0f * Math.cos(startRadians) + this.centerX, -this.height / 2.0f * Math.sin(startRadians) + this.centerY);
        this.points[1].setLocation(this.width / 2.0f * Math.cos(endRadians) + this.centerX, -this.height / 2.0f * Math.sin(endRadians) + this.centerY);
        // The endpoints are current again: getPoints rebuilds them only while flag 1 (isLocked) is set,
        // which the angle setters set.
        this.setLocked(false);
    }
    
    /**
     * Computes the arc's frame. It starts from the box of the two endpoints, widens it to the
     * center or to the ellipse edges the arc crosses, then writes the edges and frame. It reads
     * points, so updateControlPoints must run first, as getFrame does.
     */
    private void updateBounds() {
        final double x = this.points[0].getX();
        final double y = this.points[0].getY();
        final double x2 = this.points[1].getX();
        final double y2 = this.points[1].getY();
        double minX = (double)((x > x2) ? x2 : x);
        double maxX = (double)((x > x2) ? x : x2);
        double minY = (double)((y > y2) ? y2 : y);
        double maxY = (double)((y > y2) ? y : y2);
        double start = this.startAngle;
        double sweep = this.sweepAngle;
        if (this.isFlipX()) {
            start = 180.0 - start;
            if (start < 0.0) {
                start += 360.0;
            }
            sweep = -sweep;
        }
        if (this.isFlipY()) {
            start = 360.0 - start;
            sweep = -sweep;
        }
        // Start and end are wrapped by one turn each for quadrant; example: start 300 with sweep
        // 90 gives end 390, wrapped to 30.
        double end = start + sweep;
        if (start < 0.0) {
            start += 360.0;
        }
        if (end < 0.0) {
            end += 360.0;
        }
        else if (end > 360.0) {
            end -= 360.0;
        }
        // Tests whether the endpoint box touches or straddles the center on each axis, using the
        // sign of a product of int-truncated offsets, where zero counts as spanning. Example: minX
        // -35 and maxX 35 around centerX 0 give -1225, so it spans.
        final boolean spansCenterX = ((int)minX - (int)this.centerX) * ((int)maxX - (int)this.centerX) <= 0;
        final boolean spansCenterY = ((int)minY - (int)this.centerY) * ((int)maxY - (int)this.centerY) <= 0;
        int startQuadrant = this.quadrant(start);
        int endQuadrant = this.quadrant(end);
        // Ends in different quadrants whose box crosses neither center line are handled by the
        // same-quadrant rules below.
        if (startQuadrant != endQuadrant && !spansCenterX && !spansCenterY) {
            endQuadrant = startQuadrant;
        }
        if (startQuadrant == endQuadrant) {
            // Within one quadrant, a sweep under 90 degrees pulls the box to the center on both
            // axes, and a sweep over 90 wraps around, so it takes the whole ellipse box. Exactly
            // 90 keeps the endpoint box: start 0, sweep 90, center (0, 0), size 100 by 100 gives
            // endpoints (50, 0) and (0, -50), a box from (0, -50) to (50, 0).
            if (Math.abs(sweep) < 90.0) {
                // The one-unit margin keeps an endpoint lying on the center line from counting as
                // left of it; the same margin is used for y.
                if (minX <= this.centerX - 1.0f) {
                    maxX = this.centerX;
                }
                else {
                    minX = this.centerX;
                }
                if (minY <= this.centerY - 1.0f) {
                    maxY = this.centerY;
                }
                else {
                    minY = this.centerY;
                }
            }
            else if (Math.abs(sweep) != 90.0) {
                minX = this.centerX - this.width / 2.0f;
                minY = this.centerY - this.height / 2.0f;
                maxX = this.centerX + this.width / 2.0f;
                maxY = this.centerY + this.height / 2.0f;
            }
        }
        else {
            // Across quadrants with a sweep under 180 degrees, the one axis the endpoints do not
            // straddle is pulled to the center, as in the same-quadrant case.
            if (Math.abs(sweep) < 180.0) {
                if (spansCenterX && !spansCenterY) {
                    if (minY <= this.centerY - 1.0f) {
                        maxY = this.centerY;
                    }
                    else {
                        minY = this.centerY;
                    }
                }
                else if (!spansCenterX && spansCenterY) {
                    if (minX <= this.centerX - 1.0f) {
                        maxX = this.centerX;
                    }
                    else {
                        minX = this.centerX;
                    }
                }
            }
            // Extend the bounds to the ellipse edges the arc passes through
            switch (startQuadrant) {
                // From quadrant 0, a positive sweep crosses the top at 90. It then crosses the
                // left at 180 unless it ends in quadrant 1, and the bottom at 270 if it ends in
                // quadrant 3. A negative sweep crosses the right, then the bottom unless it ends
                // in quadrant 3, then the left if it ends in quadrant 0 or 1. Example: start 45,
                // sweep 90, size 100 by 100 gives box (-35.4, -50) to (35.4, 0).
                case 0: {
                    if (sweep > 0.0) {
                        minY = this.centerY - this.height / 2.0f;
                        if (endQuadrant != 1) {
                            minX = this.centerX - this.width / 2.0f;
                        }
                        if (endQuadrant == 3) {
                            maxY = this.centerY + this.height / 2.0f;
                            break;
                        }
                        break;
                    }
                    else {
                        maxX = this.centerX + this.width / 2.0f;
                        if (endQuadrant != 3) {
                            maxY = this.centerY + this.height / 2.0f;
                        }
                        if (endQuadrant <= 1) {
                            minX = this.centerX - this.width / 2.0f;
                            break;
                        }
                        break;
                    }
                }
                // From quadrant 1, a positive sweep crosses the left edge first and a negative one
                // the top, then each continues around in its own direction.
                case 1: {
                    if (sweep > 0.0) {
                        minX = this.centerX - this.width / 2.0f;
                        if (endQuadrant != 2) {
                            maxY = this.centerY + this.height / 2.0f;
                        }
                        if (endQuadrant == 0) {
                            maxX = this.centerX + this.width / 2.0f;
                            break;
                        }
                        break;
                    }
                    else {
                        minY = this.centerY - this.height / 2.0f;
                        if (endQuadrant != 0) {
                            maxX = this.centerX + this.width / 2.0f;
                        }
                        if (endQuadrant == 2) {
                            maxY = this.centerY + this.height / 2.0f;
                            break;
                        }
                        break;
                    }
                }
                // From quadrant 2, a positive sweep crosses the bottom first and a negative one
                // the left edge.
                case 2: {
                    if (sweep > 0.0) {
                        maxY = this.centerY + this.height / 2.0f;
                        if (endQuadrant != 3) {
                            maxX = this.centerX + this.width / 2.0f;
                        }
                        if (endQuadrant == 1) {
                            minY = this.centerY - this.height / 2.0f;
                            break;
                        }
                        break;
                    }
                    else {
                        minX = this.centerX - this.width / 2.0f;
                        if (endQuadrant != 1) {
                            minY = this.centerY - this.height / 2.0f;
                        }
                        if (endQuadrant == 3) {
                            maxX = this.centerX + this.width / 2.0f;
                            break;
                        }
                        break;
                    }
                }
                // From quadrant 3, a positive sweep crosses the right edge first and a negative
                // one the bottom.
                case 3: {
                    if (sweep > 0.0) {
                        maxX = this.centerX + this.width / 2.0f;
                        if (endQuadrant != 0) {
                            minY = this.centerY - this.height / 2.0f;
                        }
                        if (endQuadrant == 2) {
                            minX = this.centerX - this.width / 2.0f;
                            break;
                        }
                        break;
                    }
                    else {
                        maxY = this.centerY + this.height / 2.0f;
                        if (endQuadrant != 2) {
                            minX = this.centerX - this.width / 2.0f;
                        }
                        if (endQuadrant == 0) {
                            minY = this.centerY - this.height / 2.0f;
                            break;
                        }
                        break;
                    }
                }
            }
        }
        // The box was built in screen space. Under a flip, left/right or top/bottom are swapped
        // back so the edges keep the reversed direction, the same direction setBounds reads when
        // it sets the flags.
        this.left = (float)minX;
        this.top = (float)minY;
        this.right = (float)maxX;
        this.bottom = (float)maxY;
        if (this.isFlipX()) {
            final float left = this.left;
            this.left = this.right;
            this.right = left;
        }
        if (this.isFlipY()) {
            final float top = this.top;
            this.top = this.bottom;
            this.bottom = top;
        }
        if (this.frame == null) {
            this.frame = new Bounds.Insets2();
        }
        // Width and height here are right - left and bottom - top, which are negative under a
        // flip; getBoundingFrame gives the normalized box.
        this.frame.setFrame(this.left, this.top, this.right - this.left, this.bottom - this.top);
    }
    
    @Override
    public PathBuilder getPath() {
        // The path is rebuilt only when marked dirty, and the path and arc objects are reused
        // between builds.
        if (this.isDirtyPath()) {
            this.setDirtyPath(false);
            if (this.cachedPath == null) {
                this.cachedPath = new PathBuilder();
            }
            else {
                this.cachedPath.reset();
            }
            // Maps stored angles to screen angles exactly as updateControlPoints does, so the
            // drawn arc and the handle endpoints agree.
            double start = this.startAngle;
            double sweep = this.sweepAngle;
            if (this.isFlipX()) {
                start = 180.0 - start;
                if (start < 0.0) {
                    start += 360.0;
                }
                sweep = -sweep;
            }
            if (this.isFlipY()) {
                start = 360.0 - start;
                sweep = -sweep;
            }
            if (this.arcShape == null) {
                // The arc's rectangle is the full ellipse, its top-left corner half a width and
                // half a height from the center. The closing argument is 0 here and 2 in
                // getCachedOutline.
                this.arcShape = new unnamed.ArcShape.ArcShapeImpl(this.centerX - this.width / 2.0f, this.centerY - this.height / 2.0f, this.width, this.height, start, sweep, 0);
            }
            else {
                this.arcShape.setArc(this.centerX - this.width / 2.0f, this.centerY - this.height / 2.0f, this.width, this.height, start, sweep, 0);
            }
            this.cachedPath.append(this.arcShape, false);
        }
        return this.cachedPath;
    }
    
    // Handle 0 moves the start angle, any other handle the end angle
    public void setAngle(final double angle, final int handle) {
        // One added turn takes a negative angle into positive range, so -30 becomes 330.
        double degrees = angle;
        // Outside fixed-size mode the given angle is a screen angle. It is converted back through
        // the flips, and the sweep is rebuilt so the undragged endpoint stays where it was on
        // screen.
        if (!this.isFixedSize()) {
            if (degrees < 0.0) {
                degrees += 360.0;
            }
            float start;
            float end;
            if (handle == 0) {
                float previousStart = this.startAngle;
                start = (float)degrees;
                float oldStart = this.startAngle;
                float oldSweep = this.sweepAngle;
                float newStart;
                if (this.isFlipX()) {
                    oldStart = 180.0f - oldStart;
                    newStart = 180.0f - start;
                    if (oldStart < 0.0f) {
                        oldStart += 360.0f;
                    }
                    if (newStart < 0.0f) {
                        newStart += 360.0f;
                    }
                    oldSweep = -oldSweep;
                }
                else {
                    newStart = start;
                }
                if (this.isFlipY()) {
                    oldStart = 360.0f - oldStart;
                    newStart = 360.0f - newStart;
                    oldSweep = -oldSweep;
                }
                // Current screen end angle, wrapped once into 0 to 360; example: unflipped start
                // 90 and sweep -90 give 0.
                end = oldSweep + oldStart;
                if (end < 0.0f) {
                    end += 360.0f;
                }
                else if (end > 360.0f) {
                    end -= 360.0f;
                }
                // Stores the dragged start in unflipped form; with flipX alone, a screen angle of
                // 30 is stored as 150.
                this.startAngle = newStart;
            }
            else {
                end = (float)degrees;
                start = this.startAngle;
                if (this.isFlipX()) {
                    start = 180.0f - start;
                    if (start < 0.0f) {
                        start += 360.0f;
                    }
                }
                if (this.isFlipY()) {
                    start = 360.0f - start;
                }
            }
            // The sweep is computed in screen space, and its sign is set by the frame's
            // orientation. When both axes run the same way, a turn is subtracted if the end lies
            // after the start; otherwise a turn is added if the end lies before it. Example: start
            // 90, end 180 in an upright frame gives 90, turned into -270.
            this.sweepAngle = end - start;
            if ((this.right > this.left && this.bottom > this.top) || (this.right < this.left && this.bottom < this.top)) {
                if (end > start) {
                    this.sweepAngle += -360.0f;
                }
            }
            else if (end < start) {
                this.sweepAngle += 360.0f;
            }
            // Negating once per flip turns the screen sweep back into the stored sweep, mirroring
            // the mapping in updateControlPoints.
            if (this.isFlipX()) {
                this.sweepAngle = -this.sweepAngle;
            }
            if (this.isFlipY()) {
                this.sweepAngle = -this.sweepAngle;
            }
            this.boundsDirty = true;
        }
        else {
            // In fixed-size mode the angle is applied directly: handle 0 overwrites startAngle as
            // given. An end drag computes the sweep against the stored start using the same
            // orientation rule, marks the bounds dirty, and then mirrors start and sweep through
            // the flips.
            if (degrees < 0.0) {
                degrees += 360.0;
            }
            if (handle == 0) {
                this.startAngle = (float)degrees;
            }
            else {
                if ((this.right > this.left && this.bottom > this.top) || (this.right < this.left && this.bottom < this.top)) {
                    this.sweepAngle = (float)(degrees - this.startAngle);
                    if (degrees > this.startAngle) {
                        this.sweepAngle += -360.0f;
                    }
                }
                else {
                    this.sweepAngle = (float)(degrees - this.startAngle);
                    if (degrees < this.startAngle) {
                        this.sweepAngle += 360.0f;
                    }
                }
                this.boundsDirty = true;
                if (this.isFlipX()) {
                    this.startAngle = 180.0f - this.startAngle;
                    if (this.startAngle < 0.0f) {
                        this.startAngle += 360.0f;
                    }
                    this.sweepAngle = -this.sweepAngle;
                }
                if (this.isFlipY()) {
                    this.startAngle = 360.0f - this.startAngle;
                    this.sweepAngle = -this.sweepAngle;
                }
            }
        }
        // Angles are stored as 16.16 fixed-point adjust values
        this.setValueAt(0, (int)(-this.startAngle * 65536.0f));
        // The end adjust value is the negated end angle; example: startAngle 90 is written as
        // -5898240, and start 90 with sweep -90 gives an end value of 0. The int cast truncates
        // toward zero.
        this.setValueAt(1, (int)(-(this.startAngle + this.sweepAngle) * 65536.0f));
        this.setLocked(true);
    }
    
    @Override
    public void setTopLeft(final float x, final float y) {
        // Moving to the current corner does nothing. In fixed-size mode only the corner fields
        // change and the path is marked dirty, leaving center and size alone; otherwise moveBounds
        // resizes with the bottom-right delta zero, which rescales the ellipse.
        if (this.left != x || this.top != y) {
            if (this.isFixedSize()) {
                this.left = x;
                this.top = y;
                this.setDirtyPath(true);
            }
            else {
                this.moveBounds(x - this.left, y - this.top, 0.0f, 0.0f, 2);
            }
        }
    }
    
    /**
     * Takes the ellipse's full width and height, stored as magnitudes, and its center. It sets no
     * dirty or locked flag, so the cached path, endpoints and frame keep their old values until
     * another edit marks them.
     */
    public void setRadii(final float arcWidth, final float arcHeight, final float x, final float y) {
        this.width = Math.abs(arcWidth);
        this.height = Math.abs(arcHeight);
        this.centerX = x;
        this.centerY = y;
    }
    
    @Override
    public void setBounds(final float left, final float top, final float right, final float bottom, final double angle) {
        this.left = left;
        this.top = top;
        this.width = Math.abs(right - left) * 2.0f;
        // A zero extent becomes 5 so the ellipse keeps a size.
        if (this.width == 0.0f) {
            this.width = 5.0f;
        }
        this.height = Math.abs(bottom - top) * 2.0f;
        if (this.height == 0.0f) {
            this.height = 5.0f;
        }
        this.centerX = left;
        this.centerY = bottom;
        this.right = right;
        this.bottom = bottom;
        this.setDirtyPath(true);
        // Flip flags follow the frame's direction, so a frame whose right edge lies left of its
        // left edge, or whose bottom lies above its top, mirrors the arc.
        if (left > right) {
            this.setFlipX(true);
        }
        else {
            this.setFlipX(false);
        }
        if (top > bottom) {
            this.setFlipY(true);
        }
        else {
            this.setFlipY(false);
        }
        this.startAngle = 90.0f;
        this.sweepAngle = -90.0f;
    }
    
    @Override
    public void moveBounds(final float dx, final float dy, final float dx2, final float dy2, final int mode) {
        // Does nothing in fixed-size mode. Equal deltas for both corners are a pure translation:
        // the center moves with the frame and the size is unchanged.
        if (!this.isFixedSize()) {
            if (dx == dx2 && dy == dy2) {
                this.centerX += dx;
                this.centerY += dy;
                super.moveBounds(dx, dy, dx2, dy2, mode);
            }
            else {
                // A resize keeps the center at the same fraction of the frame and the ellipse at
                // the same multiple of the frame size. Example: frame 0 to 100 with centerX 0 and
                // width 200 gives fraction 0 and ratio 2; moving the right edge to 150 leaves
                // centerX 0 and makes width 300.
                double oldWidth = this.right - this.left;
                // A zero extent is replaced by 5 so the fractions and ratios below never divide by
                // zero.
                if (oldWidth == 0.0) {
                    oldWidth = 5.0;
                }
                double oldHeight = this.bottom - this.top;
                if (oldHeight == 0.0) {
                    oldHeight = 5.0;
                }
                final double relativeX = (this.centerX - this.left) / oldWidth;
                final double relativeY = (this.centerY - this.top) / oldHeight;
                final double widthRatio = this.width / oldWidth;
                final double heightRatio = this.height / oldHeight;
                // Fractions and ratios are taken from the old edges before super moves them.
                super.moveBounds(dx, dy, dx2, dy2, mode);
                double newWidth = this.right - this.left;
                double newHeight = this.bottom - this.top;
                double newCenterX = relativeX * newWidth + this.left;
                double newCenterY = relativeY * newHeight + this.top;
                double scaledWidth = widthRatio * newWidth;
                double scaledHeight = heightRatio * newHeight;
                // A frame width that changed sign was dragged past its opposite edge: flipX
                // becomes true if the old width was positive and false otherwise. Height and flipY
                // work the same way.
                if ((this.right - this.left) * oldWidth < 0.0) {
                    if (oldWidth > 0.0) {
                        this.setFlipX(true);
                    }
                    else {
                        this.setFlipX(false);
                    }
                }
                if ((this.bottom - this.top) * oldHeight < 0.0) {
                    if (oldHeight > 0.0) {
                        this.setFlipY(true);
                    }
                    else {
                        this.setFlipY(false);
                    }
                }
                this.centerX = (float)newCenterX;
                this.centerY = (float)newCenterY;
                // Scaled sizes carry the frame's sign, so they are stored as magnitudes.
                this.width = Math.abs((float)scaledWidth);
                this.height = Math.abs((float)scaledHeight);
            }
            // Both resize paths lock the endpoints so the next getPoints places them on the moved
            // ellipse.
            this.setLocked(true);
        }
    }
    
    @Override
    public void setPointFrom(final Point2D point, final int handle) {
        if (!this.isFixedSize()) {
            // The pointer's angle around the center is negated because screen y grows downward,
            // then passed with the ellipse size through GeometryUtils.ellipseAngle. From there the
            // start or end update matches the non-fixed-size branch of setAngle.
            final double pointerAngle = -Math.atan2(point.getY() - this.centerY, point.getX() - this.centerX);
            double angle = GeometryUtils.ellipseAngle(this.width, this.height, pointerAngle * 180.0 / 3.141592653589793);
            if (angle < 0.0) {
                angle += 360.0;
            }
            float start;
            float end;
            if (handle == 0) {
                float previousStart = this.startAngle;
                start = (float)angle;
                float oldStart = this.startAngle;
                float oldSweep = this.sweepAngle;
                float newStart;
                if (this.isFlipX()) {
                    oldStart = 180.0f - oldStart;
                    newStart = 180.0f - start;
                    if (oldStart < 0.0f) {
                        oldStart += 360.0f;
                    }
                    if (newStart < 0.0f) {
                        newStart += 360.0f;
                    }
                    oldSweep = -oldSweep;
                }
                else {
                    newStart = start;
                }
                if (this.isFlipY()) {
                    oldStart = 360.0f - oldStart;
                    newStart = 360.0f - newStart;
                    oldSweep = -oldSweep;
                }
                end = oldSweep + oldStart;
                if (end < 0.0f) {
                    end += 360.0f;
                }
                else if (end > 360.0f) {
                    end -= 360.0f;
                }
                this.startAngle = newStart;
            }
            else {
                end = (float)angle;
                start = this.startAngle;
                if (this.isFlipX()) {
                    start = 180.0f - start;
                    if (start < 0.0f) {
                        start += 360.0f;
                    }
                }
                if (this.isFlipY()) {
                    start = 360.0f - start;
                }
            }
            this.sweepAngle = end - start;
            if ((this.right > this.left && this.bottom > this.top) || (this.right < this.left && this.bottom < this.top)) {
                if (end > start) {
                    this.sweepAngle += -360.0f;
                }
            }
            else if (end < start) {
                this.sweepAngle += 360.0f;
            }
            if (this.isFlipX()) {
                this.sweepAngle = -this.sweepAngle;
            }
            if (this.isFlipY()) {
                this.sweepAngle = -this.sweepAngle;
            }
            this.boundsDirty = true;
        }
        else {
            // In fixed-size mode the offsets are cross-scaled by width and height, giving the
            // ellipse's parametric angle. Example: width 200, height 100 and a point 100 right of
            // and 50 above the center give atan2(-10000, 10000), which becomes 45 degrees. The
            // rest matches the fixed-size branch of setAngle.
            double angle = -Math.atan2((point.getY() - this.centerY) * this.width, (point.getX() - this.centerX) * this.height) * 180.0 / 3.141592653589793;
            if (angle < 0.0) {
                angle += 360.0;
            }
            if (handle == 0) {
                this.startAngle = (float)angle;
            }
            else {
                if ((this.right > this.left && this.bottom > this.top) || (this.right < this.left && this.bottom < this.top)) {
                    this.sweepAngle = (float)(angle - this.startAngle);
                    if (angle > this.startAngle) {
                        this.sweepAngle += -360.0f;
                    }
                }
                else {
                    this.sweepAngle = (float)(angle - this.startAngle);
                    if (angle < this.startAngle) {
                        this.sweepAngle += 360.0f;
                    }
                }
                this.boundsDirty = true;
                if (this.isFlipX()) {
                    this.startAngle = 180.0f - this.startAngle;
                    if (this.startAngle < 0.0f) {
                        this.startAngle += 360.0f;
                    }
                    this.sweepAngle = -this.sweepAngle;
                }
                if (this.isFlipY()) {
                    this.startAngle = 360.0f - this.startAngle;
                    this.sweepAngle = -this.sweepAngle;
                }
            }
        }
        this.setValueAt(0, (int)(-this.startAngle * 65536.0f));
        this.setValueAt(1, (int)(-(this.startAngle + this.sweepAngle) * 65536.0f));
        this.setLocked(true);
    }
    
    @Override
    void setSegments(final ShapeStyle[] array) {
    }
    
    @Override
    public void applyType(final ShapeObject shapeObject, final int type) {
        super.applyType(shapeObject, type);
        // With flag 4096 the frame is captured before the edges change, so the center can later
        // shift by how far the frame's minimum corner moved.
        Bounds bounds = null;
        if (shapeObject.hasFlag4096()) {
            bounds = (Bounds)this.getFrame().clone();
        }
        // Fixed-size mode is held while the fields are rewritten and cleared at the end; while it
        // is on, getFrame reads the new edges directly instead of recomputing them from the arc.
        this.setFixedSize(true);
        this.left = shapeObject.getOriginX();
        this.top = shapeObject.getOriginY();
        this.scaleX = shapeObject.getWidth();
        this.scaleY = shapeObject.getHeight();
        this.right = this.left + this.scaleX;
        this.bottom = this.top + this.scaleY;
        // Flips build up along the parent group chain: each group carrying a flag toggles the
        // state, so two flipped ancestors cancel out.
        boolean sharedAttrOne = shapeObject.hasSharedAttrFlag();
        boolean flipped = shapeObject.isFlipVertical();
        for (RotatableGroup rotatableGroup = shapeObject.getParentObject(); rotatableGroup != null; rotatableGroup = rotatableGroup.getParentObject()) {
            if (rotatableGroup.hasSharedAttrFlag()) {
                if (!sharedAttrOne) {
                    sharedAttrOne = true;
                }
                else {
                    sharedAttrOne = false;
                }
            }
            if (rotatableGroup.isFlipVertical()) {
                if (!flipped) {
                    flipped = true;
                }
                else {
                    flipped = false;
                }
            }
        }
        // A flip swaps the edges and negates the scale; example: left 10 with scaleX 40 becomes
        // left 50, right 10, scaleX -40.
        if (sharedAttrOne) {
            this.left += this.scaleX;
            this.right -= this.scaleX;
            this.scaleX = -this.scaleX;
        }
        if (flipped) {
            this.top += this.scaleY;
            this.bottom -= this.scaleY;
            this.scaleY = -this.scaleY;
        }
        this.setFlipX(sharedAttrOne);
        this.setFlipY(flipped);
        if (shapeObject.hasFlag4096()) {
            final Bounds frame = this.getFrame();
            // Shifts the center by the change in the frame's minimum x and y, so it keeps its
            // offset from that corner.
            this.centerX = (float)(this.centerX + (frame.getMinX() - bounds.getMinX()));
            final double previousCenterY = this.centerY;
            this.centerY = (float)(frame.getMinY() - bounds.getMinY() + previousCenterY);
        }
        this.setFixedSize(false);
    }
    
    @Override
    public void copyFrom(final BaseShape shapeObject) {
        // Copies the other shape's frame through setTopLeft and setBottomRight, whose effect
        // depends on this shape's fixed-size state at the time, then leaves fixed-size mode.
        // Shadow settings are copied only when both shapes have attributes.
        this.setTopLeft(shapeObject.left, shapeObject.top);
        this.setBottomRight(shapeObject.right, shapeObject.bottom);
        this.setFixedSize(false);
        if (shapeObject.hasAttributes() && this.hasAttributes()) {
            this.setShadowX(shapeObject.getShadowX());
            this.setShadowY(shapeObject.getShadowY());
            this.setShadowBlur(shapeObject.getShadowBlur());
            this.setShadowAlpha(shapeObject.getShadowAlpha());
        }
    }
    
    @Override
    public void adjustAfterOpen(final AuxSheet auxSheet, final int from, final int to) {
        super.adjustAfterOpen(auxSheet, from, to);
        // After super adjusts the inherited fields, the arc geometry is scaled by
        // UnitUtil.pixelScale; the angles are unit-free and left alone.
        this.centerX *= UnitUtil.pixelScale;
        this.centerY *= UnitUtil.pixelScale;
        this.width *= UnitUtil.pixelScale;
        this.height *= UnitUtil.pixelScale;
    }
    
    @Override
    public void adjustAfterSave(final AuxSheet auxSheet, final int from, final int to) {
        // Undoes adjustBeforeSave by multiplying back, so the two must run as a pair around
        // writing, as getBytes does.
        this.centerX *= UnitUtil.pixelScale;
        this.centerY *= UnitUtil.pixelScale;
        this.width *= UnitUtil.pixelScale;
        this.height *= UnitUtil.pixelScale;
    }
    
    @Override
    public void adjustBeforeSave(final AuxSheet auxSheet, final int from, final int to) {
        // Divides the arc geometry by pixelScale for writing; the angles are left alone.
        this.centerX /= UnitUtil.pixelScale;
        this.centerY /= UnitUtil.pixelScale;
        this.width /= UnitUtil.pixelScale;
        this.height /= UnitUtil.pixelScale;
    }
    
    public float halfWidth() {
        // Returns the full width field, the same value updateControlPoints halves.
        return this.width;
    }
    
    @Override
    public void setBottomRight(final float x, final float y) {
        // Moves under half a unit on both axes are ignored.
        if (Math.abs(this.right - x) < 0.5 && Math.abs(this.bottom - y) < 0.5) {
            return;
        }
        // In fixed-size mode the new corner defines a fresh quarter arc exactly as setBounds does,
        // centered at (left, y); otherwise moveBounds resizes with the top-left delta zero.
        if (this.isFixedSize()) {
            this.width = Math.abs(x - this.left) * 2.0f;
            if (this.width == 0.0f) {
                this.width = 5.0f;
            }
            this.height = Math.abs(y - this.top) * 2.0f;
            if (this.height == 0.0f) {
                this.height = 5.0f;
            }
            this.centerX = this.left;
            this.centerY = y;
            this.right = x;
            this.bottom = y;
            this.setDirtyPath(true);
            if (this.left > x) {
                this.setFlipX(true);
            }
            else {
                this.setFlipX(false);
            }
            if (this.top > y) {
                this.setFlipY(true);
            }
            else {
                this.setFlipY(false);
            }
            this.startAngle = 90.0f;
            this.sweepAngle = -90.0f;
        }
        else {
            this.moveBounds(0.0f, 0.0f, x - this.right, y - this.bottom, 2);
        }
    }
    
    @Override
    public void setBoundsRaw(final float x, final float y, final float boundsWidth, final float boundsHeight) {
        super.setBoundsRaw(x, y, boundsWidth, boundsHeight);
        // Flip flags are re-derived from the signs of scaleX and scaleY after super runs.
        this.setFlipX(this.scaleX < 0.0f);
        this.setFlipY(this.scaleY < 0.0f);
    }
    
    public float halfHeight() {
        return this.height;
    }
    
    public float getCenterX() {
        return this.centerX;
    }
    
    public float getCenterY3() {
        return this.centerY;
    }
    
    public double getStartAngle() {
        return this.startAngle;
    }
    
    @Override
    public byte[] getBytes(final AuxSheet auxSheet, final int mode) {
        // Appends six floats after the inherited bytes, each as its IEEE 754 bit pattern in 4
        // bytes: centerX, centerY, width, height, startAngle, sweepAngle, adding 24 bytes in all.
        // Geometry is scaled down before and restored after; angles are written as stored.
        this.adjustBeforeSave(auxSheet, -1, -1);
        final byte[] bytes = super.getBytes(auxSheet, mode);
        final ByteBuilder byteBuilder = new ByteBuilder();
        if (bytes != null) {
            byteBuilder.appendAll(bytes);
        }
        // Each value is written at size - 4, the slot that advance has just reserved.
        byteBuilder.advance(4);
        Bytes.putInt(byteBuilder.data, byteBuilder.size - 4, Float.floatToIntBits(this.centerX));
        byteBuilder.advance(4);
        Bytes.putInt(byteBuilder.data, byteBuilder.size - 4, Float.floatToIntBits(this.centerY));
        byteBuilder.advance(4);
        Bytes.putInt(byteBuilder.data, byteBuilder.size - 4, Float.floatToIntBits(this.width));
        byteBuilder.advance(4);
        Bytes.putInt(byteBuilder.data, byteBuilder.size - 4, Float.floatToIntBits(this.height));
        byteBuilder.advance(4);
        Bytes.putInt(byteBuilder.data, byteBuilder.size - 4, Float.floatToIntBits(this.startAngle));
        byteBuilder.advance(4);
        Bytes.putInt(byteBuilder.data, byteBuilder.size - 4, Float.floatToIntBits(this.sweepAngle));
        this.adjustAfterSave(auxSheet, -1, -1);
        return byteBuilder.toByteArray();
    }
    
    @Override
    public int getDoorsObjectType() {
        return 1839104;
    }
    
    public double getEndAngle() {
        // Not wrapped; example: start 90 with sweep -270 gives -180.
        return this.startAngle + this.sweepAngle;
    }
    
    @Override
    public ShapeStyle[] getSegments() {
        // Exposes the arc as a single segment created once. Its path is reassigned on every call,
        // while getPath rebuilds only when the path is dirty.
        if (this.segments == null) {
            this.segments = new ShapeStyle[1];
            this.segments[0] = new ShapeStyle();
        }
        this.segments[0].path = this.getPath();
        return this.segments;
    }
    
    @Override
    public Bounds.Insets2 getFrame() {
        // Recomputes endpoints and frame only when boundsDirty is set outside fixed-size mode,
        // with endpoints first because updateBounds reads them. Otherwise the frame copies the
        // current edges, so width or height is negative when flipped.
        if (this.boundsDirty && !this.isFixedSize()) {
            this.updateControlPoints();
            this.updateBounds();
            this.boundsDirty = false;
            this.setInterpolated(true);
        }
        else {
            if (this.frame == null) {
                this.frame = new Bounds.Insets2();
            }
            this.frame.setFrame(this.left, this.top, this.right - this.left, this.bottom - this.top);
        }
        return this.frame;
    }
    
    @Override
    public Point[] getPoints() {
        // Rebuilds the endpoints on first use or while the locked flag is set.
        if (this.points == null || this.isLocked()) {
            this.updateControlPoints();
        }
        return this.points;
    }
    
    @Override
    public void refresh() {
    }
    
    @Override
    public Point2D[] getHandles() {
        // Three handles, the start point, the end point and the center, refreshed on every call
        // into arrays reused across calls.
        this.points = this.getPoints();
        if (this.handles == null) {
            this.handles = new Point2D.Point2[3];
            for (int i = 0; i < 3; ++i) {
                this.handles[i] = new Point2D.Point2();
            }
        }
        this.handles[0].setLocation((double)this.points[0].getX(), (double)this.points[0].getY());
        this.handles[1].setLocation((double)this.points[1].getX(), (double)this.points[1].getY());
        this.handles[2].setLocation((double)this.centerX, (double)this.centerY);
        return this.handles;
    }
    
    @Override
    public PathBuilder getCachedOutline() {
        // Rebuilt only while flag 64 is set; otherwise the earlier outline, null before any build,
        // is returned unchanged. Each build creates a new arc with closing argument 2.
        if (this.hasFlag(64)) {
            if (this.cachedOutline == null) {
                this.cachedOutline = new PathBuilder();
            }
            else {
                this.cachedOutline.reset();
            }
            double start = this.startAngle;
            double sweep = this.sweepAngle;
            if (this.isFlipX()) {
                start = 180.0 - start;
                if (start < 0.0) {
                    start += 360.0;
                }
                sweep = -sweep;
            }
            if (this.isFlipY()) {
                start = 360.0 - start;
                sweep = -sweep;
            }
            this.hitArcShape = new unnamed.ArcShape.ArcShapeImpl(this.centerX - this.width / 2.0f, this.centerY - this.height / 2.0f, this.width, this.height, start, sweep, 2);
            this.cachedOutline.append(this.hitArcShape, false);
        }
        return this.cachedOutline;
    }
    
    @Override
    public Bounds getBoundingFrame() {
        // Normalizes flipped edges into a box of non-negative size; example: left 50, right 10
        // give x 10 and width 40.
        return new Bounds.Insets2(Math.min(this.left, this.right), Math.min(this.top, this.bottom), Math.abs(this.left - this.right), Math.abs(this.top - this.bottom));
    }
}
