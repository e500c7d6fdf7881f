package emo.shape;

import com.android.java.awt.Point;

import emo.draw.shape.ShapeFillPainter;
import emo.sheet.AuxSheet;
import emo.storage.ByteBuilder;

import unnamed.Shape2;
import unnamed.PathBuilder;
import unnamed.Point2D;
import unnamed.Bounds;

/**
 * Connector drawn as a straight line, an elbow line or a curve.
 */
public class ElbowConnector extends ConnectorShape {

    /**
     * Set by setPointFrom when a bend is placed directly, so the next locked getPath runs
     * snapBendPoints once before rebuilding. onLayoutChanged, refreshRoute and applyFlip clear it
     * because they leave both coordinates of the bends set themselves.
     */
    private transient boolean needsPointUpdate;

    /**
     * Set through setAdjusting. While true, setPointFrom(Point2D, int) maps mouse points back
     * through the flips and quarter turns, and applyFlip does its work; applyFlip resets it to
     * false when done.
     */
    private transient boolean adjusting;

    /**
     * Angle in degrees that decides direction: updateDirections gives 1 when its whole part lies
     * in [45, 135) or [225, 315) and 0 otherwise. onLayoutChanged, updateStartPoint and
     * updateEndPoint derive it from connection-site angles, and rotateEndpoints cuts it down to
     * whole quarter turns.
     */
    private transient double rotation;

    /**
     * The preset code of the connector's style and bend count (32 straight, 33 + bends elbow,
     * 37 + bends curved), as updateStyle and the type getter compute it.
     */
    private transient int typeCode;

    /** The size setBounds records (the connector's box; its ends come from the handles). */
    private transient float width;
    private transient float height;

    /**
     * Mirror flag for the drawn form: computeEndpoints derives it from the sign of the box width
     * and the start's quarter angle, applyFlip reads it to swap left and right, and
     * setPointFrom(Point2D, int) uses it to undo the mirror on mouse points.
     */
    private transient boolean flipX;

    /**
     * Vertical counterpart of flipX, swapping top and bottom where flipX swaps left and right.
     */
    private transient boolean flipY;

    /**
     * Filled only by computeEndpoints: the view's rotation in whole degrees, plus the start's
     * quarter angle (0, 90, 180 or 270) for elbow and curved styles.
     */
    private transient int segmentIndex;

    /**
     * startPoint, endPoint and bendPoints are outputs of computeEndpoints only, and stay null
     * until it has run with a non-null view.
     */
    private transient Point2D.Point2 startPoint;

    private transient Point2D.Point2 endPoint;

    /**
     * Copies of the bends turned and mirrored together with the endpoints in computeEndpoints;
     * clone clears them.
     */
    private transient Point2D.Point2[] bendPoints;

    /**
     * The path updateGeometry last built (and reuses); null until it first runs.
     */
    private transient PathBuilder path;

    /**
     * 0 when the first segment out of the start point is horizontal, 1 when it is vertical. The
     * segments then alternate, so bend i carries its x when direction + i is even and its y when
     * odd. It is not transient and getBytes writes it.
     */
    private int direction;

    /**
     * The direction updateDirections last recorded for the start, or -1 when there was no start
     * handle; onLayoutChanged compares a freshly derived direction with it to decide whether
     * needsRecompute must be raised.
     */
    private transient int startDirection = -1;

    /**
     * End counterpart of startDirection; updateDirections stores the start-derived direction here
     * as well, and -1 when there is no end handle.
     */
    private transient int endDirection = -1;

    /**
     * When true, the next updateDirections derives direction from rotation. It starts true so the
     * first build does this; setDirection clears it so an explicitly set direction is kept.
     */
    protected transient boolean needsRecompute = true;

    /**
     * getPath re-runs layout, snapping and path building only while isLocked() returns this as
     * true; otherwise it hands back the last path built.
     */
    private transient boolean locked = false;

    /**
     * 0 straight line, 1 elbow, 2 curved. applyType derives it from a type code, and updateStyle
     * and getShapeType go the other way.
     */
    private transient int style;

    public ElbowConnector() {
        // Style 0: a straight connector with no bends.
        this(0);
    }

    public ElbowConnector(int style) {
        this.style = style;
        // typeCode is computed from whatever bend count exists at construction, so an elbow with
        // no bends starts at 33 and a curve at 37.
        updateStyle(style);
        setGeometryDirty(true);
    }

    /**
     * Places bends for a connector with at least one attached shape; with neither shape it changes
     * nothing. type is the start direction and dir the end direction (0 horizontal, 1 vertical);
     * iw and ih are right - left and bottom - top. Equal directions need an odd bend count (1 or
     * 3) and different ones an even count (0 or 2), because each bend switches the segment
     * orientation. Bends keep 25 units outside a shape's bounds or sit halfway across a gap, and
     * go to points and, scaled, to values. Above and below mean smaller and larger y.
     */
    private void computeRoute(int type, int dir, float iw, float ih, Shape2 startShape, Shape2 endShape) {
        if (startShape != null || endShape != null) {
            Bounds ssb = startShape == null ? null : startShape.getBounds2D();
            Bounds esb = endShape == null ? null : endShape.getBounds2D();
            // A side under 1E-3 long would blow up the fractions below, so along that axis the
            // value is the raw distance from the start times the scale instead of a fraction of
            // the side.
            boolean isZeroX = Math.abs(iw) < 1E-3F;
            boolean isZeroY = Math.abs(ih) < 1E-3F;
            emo.draw.shape.ShapeObject startHandle = getStartHandle();
            emo.draw.shape.ShapeObject endHandle = getEndHandle();
            // Only the end is attached: every detour is measured against the end shape's bounds.
            if (ssb == null) {
                float minX = (float) esb.getMinX();
                float minY = (float) esb.getMinY();
                float maxX = (float) esb.getMaxX();
                float maxY = (float) esb.getMaxY();
                // The attached shape's centre: isPathBlockedX/Y compare the connection point with it.
                float aX = endHandle.getGeometry().getCenterX();
                float aY = endHandle.getGeometry().getCenterY();
                // endLeft is true when the end shape is judged to lie on the -x side of the end
                // point, so the route arrives from its right past maxX + 25; endTop likewise means
                // the shape lies above and the route arrives from below past maxY + 25.
                boolean endLeft = !isPathBlockedX(right, aX, right, bottom, endShape);
                boolean endTop = !isPathBlockedY(bottom, aY, right, bottom, endShape);
                int count;
                float point1, point2, point3;
                // Start horizontal, end horizontal: 1 or 3 bends. For three, point1 is the first
                // vertical run's x, point3 the crossing row's y and point2 the last vertical run's
                // x; for one, point2 is the only vertical run.
                if (type == 0) {
                    if (dir == 0) {
                        if (endLeft) {
                            // The route heads left (iw <= 0) while the start is not right of the
                            // shape's right edge: out 25 left of the start, across a row halfway
                            // between the start and the shape's bottom or top, and down the
                            // shape's right side 25 units out.
                            if (iw <= 0 && left <= maxX) {
                                count = 3;
                                point2 = maxX + 25;
                                point3 = (ih <= 0)
                                        ? ((top + maxY) / 2) : ((top + minY) / 2);
                                point1 = left - 25;
                            } else {
                                // Three bends when the start row crosses the shape's height while
                                // heading right, since a single vertical run would pass through
                                // it; otherwise one, halfway to the shape when heading left.
                                if (iw >= 0 && top >= minY && top <= maxY) {
                                    count = 3;
                                } else {
                                    count = 1;
                                }
                                point2 = (iw < 0) ? ((left + maxX) / 2)
                                        : (25 + maxX);
                                point3 = 25 + maxY;
                                point1 = (left + minX) / 2;
                            }
                        } else {
                            if (iw >= 0 && left >= minX) {
                                count = 3;
                                point2 = minX - 25;
                                point3 = (ih >= 0)
                                        ? ((top + maxY) / 2) : ((top + minY) / 2);
                                point1 = left + 25;
                            } else {
                                if (iw <= 0 && top >= minY && top <= maxY) {
                                    count = 3;
                                } else {
                                    count = 1;
                                }
                                point2 = (iw > 0) ? ((left + minX) / 2)
                                        : (minX - 25);
                                point3 = minY - 25;
                                point1 = (left + maxX) / 2;
                            }
                        }
                        setPointCount(count);
                        // Single-bend placement first; the three-bend case below overwrites
                        // points[0] and values[0].
                        points[0].setLocation(point2, (top + bottom) / 2);

                        values[0] = (isZeroX)
                                ? (int) ((point2 - left) * scaleX)
                                : (int) ((point2 - left) / iw * scaleX);

                        if (count == 3) {
                            points[0].setLocation(point1, (top + point3) / 2);
                            points[1].setLocation((point1 + point2) / 2, point3);
                            points[2].setLocation(point2, (bottom + point3) / 2);

                            //直接修改offsets
                            values[0] = isZeroX ? (int) ((point1 - left) * scaleX)
                                    : (int) ((point1 - left) / iw * scaleX);
                            values[1] = isZeroY
                                    ? (int) ((point3 - top) * scaleY)
                                    : (int) ((point3 - top) / ih * scaleY);
                            values[2] = isZeroX ? (int) ((point2 - left) * scaleX)
                                    : (int) ((point2 - left) / iw * scaleX);
                        }
                    } else {
                        // Start horizontal, end vertical: no bends when the start row already lies
                        // on the side the end is entered from (above the shape when it is entered
                        // from above), otherwise two bends around it.
                        if (!endTop && top < minY || endTop && top > maxY) {
                            count = 0;
                        } else {
                            count = 2;
                        }
                        setPointCount(count);

                        if (count == 2) {
                            // When the start x lies within the shape's width, the vertical run
                            // passes 25 outside its left edge if the start is right of the centre,
                            // else outside its right edge; otherwise it runs halfway between the
                            // start and the shape's far edge.
                            if (left >= minX & left <= maxX) {
                                point2 = (left >= aX) ? (minX - 25) : (25 + maxX);
                            } else {
                                point2 = (left >= aX) ? ((left + maxX) / 2)
                                        : ((left + minX) / 2);
                            }
                            // The crossing row lies 25 below the shape when it is entered from
                            // below, else 25 above it.
                            point3 = (endTop) ? (25 + maxY) : (minY - 25);

                            points[0].setLocation(point2, (top + point3) / 2);
                            points[1].setLocation((right + point2) / 2, point3);

                            values[0] = isZeroX
                                    ? (int) ((point2 - left) * scaleX)
                                    : (int) ((point2 - left) / iw * scaleX);
                            values[1] = isZeroY
                                    ? (int) ((point3 - top) * scaleY)
                                    : (int) ((point3 - top) / ih * scaleY);
                        }
                    }
                } else {
                    // Start vertical, end horizontal: the case above with x and y exchanged;
                    // point3 is the horizontal run's y and point2 the vertical run's x beside the
                    // shape.
                    if (dir == 0) {
                        if (!endLeft && left < minX || endLeft && left > maxX) {
                            count = 0;
                        } else {
                            count = 2;
                        }

                        setPointCount(count);
                        if (count == 2) {
                            if (top >= minY && top <= maxY) {
                                point3 = (top >= aY) ? (minY - 25) : (25 + maxY);
                            } else {
                                point3 = (top >= aY) ? ((top + maxY) / 2)
                                        : ((top + minY) / 2);
                            }
                            point2 = (endLeft) ? (25 + maxX) : (minX - 25);

                            points[0].setLocation((left + point2) / 2, point3);
                            points[1].setLocation(point2, (bottom + point3) / 2);

                            //避免除数为0
                            values[0] = isZeroY
                                    ? (int) ((point3 - top) * scaleY)
                                    : (int) ((point3 - top) / ih * scaleY);
                            values[1] = isZeroX
                                    ? (int) ((point2 - left) * scaleX)
                                    : (int) ((point2 - left) / iw * scaleX);
                        }
                    } else {
                        // Both vertical, end entered from below. Heading up with the start not
                        // below the shape's bottom takes three bends: up 25 past the start, across
                        // halfway to the shape's near side, and back under it 25 below its bottom.
                        // Otherwise three bends when the start x lies within the shape's width,
                        // else one.
                        if (endTop) {
                            if (ih <= 0 && top <= maxY) {
                                count = 3;
                                point3 = maxY + 25;
                                point2 = (iw <= 0) ? ((left + maxX) / 2)
                                        : ((left + minX) / 2);
                                point1 = top - 25;
                            } else {
                                if (ih >= 0 && left >= minX && left <= maxX) {
                                    count = 3;
                                } else {
                                    count = 1;
                                }
                                point3 = (ih < 0) ? ((top + maxY) / 2)
                                        : (25 + maxY);
                                point2 = (minX) - 25;
                                point1 = (top + minY) / 2;
                            }
                        } else {
                            // End entered from above: the mirror of the branch above, passing 25
                            // above the shape's top.
                            if (ih >= 0 && top >= minY) {
                                count = 3;
                                point3 = (minY) - 25;
                                point2 = (iw <= 0) ? ((left + maxX) / 2)
                                        : ((left + minX) / 2);
                                point1 = top + 25;
                            } else {
                                if (ih <= 0 && left >= minX && left <= maxX) {
                                    count = 3;
                                } else {
                                    count = 1;
                                }
                                point3 = (ih > 0) ? ((top + minY) / 2)
                                        : ((minY) - 25);
                                point2 = 25 + maxX;
                                point1 = (top + maxY) / 2;
                            }
                        }
                        setPointCount(count);
                        // Single-bend placement first; three bends overwrite it with point1 as the
                        // first horizontal run's y, point2 the vertical run's x and point3 the
                        // last horizontal run's y.
                        points[0].setLocation((left + right) / 2, point3);
                        values[0] = (isZeroY)
                                ? (int) ((point3 - top) * scaleY)
                                : (int) ((point3 - top) / ih * scaleY);
                        if (count == 3) {
                            points[0].setLocation((left + point2) / 2, point1);
                            points[1].setLocation(point2, (point1 + point3) / 2);
                            points[2].setLocation((right + point2) / 2, point3);

                            values[0] = (isZeroY)
                                    ? (int) ((point1 - top) * scaleY)
                                    : (int) ((point1 - top) / ih * scaleY);
                            values[1] = (isZeroX)
                                    ? (int) ((point2 - left) * scaleX)
                                    : (int) ((point2 - left) / iw * scaleX);

                            values[2] = (isZeroY)
                                    ? (int) ((point3 - top) * scaleY)
                                    : (int) ((point3 - top) / ih * scaleY);
                        }
                    }
                }
            } else if (esb == null) {
                // Only the start is attached: the same case split, with every detour measured
                // against the start shape's bounds.
                float minX = (float) ssb.getMinX();
                float minY = (float) ssb.getMinY();
                float maxX = (float) ssb.getMaxX();
                float maxY = (float) ssb.getMaxY();
                // The attached shape's centre: isPathBlockedX/Y compare the connection point with it.
                float aX = startHandle.getGeometry().getCenterX();
                float aY = startHandle.getGeometry().getCenterY();
                // startLeft is true when the start shape lies on the +x side of the start point,
                // so the route leaves leftwards past minX - 25; startTop likewise sends it upwards
                // past minY - 25.
                boolean startLeft = isPathBlockedX(left, aX, left, top, startShape);
                boolean startTop = isPathBlockedY(top, aY, left, top, startShape);
                int count;
                float point1, point2, point3;
                if (type == 0) {
                    if (dir == 0) {
                        if (startLeft) {
                            // Leaving left while the end is not left of the shape's left edge
                            // takes three bends: past the shape's left side, across a row halfway
                            // between the end and the shape, and in 25 right of the end.
                            if (iw <= 0 && right >= minX) {
                                count = 3;
                                point1 = minX - 25;
                                point3 = (ih >= 0) ? ((bottom + maxY) / 2)
                                        : ((bottom + minY) / 2);
                                point2 = right + 25;
                            } else {
                                if (iw >= 0 && bottom >= minY && bottom <= maxY) {
                                    count = 3;
                                } else {
                                    count = 1;
                                }
                                point1 = (iw < 0) ? ((right + minX) / 2) : minX - 25;
                                point3 = minY - 25;
                                point2 = (right + maxX) / 2;
                            }
                        } else {
                            if (iw >= 0 && right <= maxX) {

                                count = 3;
                                point1 = maxX + 25;
                                point3 = (ih >= 0) ? ((bottom + maxY) / 2)
                                        : ((bottom + minY) / 2);
                                point2 = right - 25;
                            } else {
                                if (iw <= 0 && bottom >= minY && bottom <= maxY) {
                                    count = 3;
                                } else {
                                    count = 1;
                                }
                                point1 = (iw > 0) ? ((right + maxX) / 2) : 25 + maxX;
                                point3 = maxY + 25;
                                point2 = (right + minX) / 2;
                            }
                        }
                        setPointCount(count);
                        points[0].setLocation(point1, (top + bottom) / 2);
                        values[0] = (isZeroX)
                                ? (int) ((point1 - left) * scaleX)
                                : (int) ((point1 - left) / iw * scaleX);
                        if (count == 3) {
                            points[0].setLocation(point1, (top + point3) / 2);
                            points[1].setLocation((point1 + point2) / 2, point3);
                            points[2].setLocation(point2, (bottom + point3) / 2);

                            values[0] = (isZeroX)
                                    ? (int) ((point1 - left) * scaleX)
                                    : (int) ((point1 - left) / iw * scaleX);
                            values[1] = (isZeroY)
                                    ? (int) ((point3 - top) * scaleY)
                                    : (int) ((point3 - top) / ih * scaleY);
                            values[2] = (isZeroX)
                                    ? (int) ((point2 - left) * scaleX)
                                    : (int) ((point2 - left) / iw * scaleX);
                        }
                    } else {
                        // startLeft ^ flipSide reduces to ih < 0, which picks maxY + 25, or the
                        // midpoint of bottom and minY, for the horizontal run; ih >= 0 picks the
                        // top side instead.
                        boolean flipSide = (ih >= 0) ? startLeft : !startLeft;
                        // No bends when the end point already lies beyond the shape on the exit
                        // side, so one corner reaches it.
                        if (startLeft && right < minX || !startLeft && right > maxX) {
                            count = 0;
                        } else {
                            count = 2;
                        }
                        setPointCount(count);

                        if (count == 2) {
                            if (bottom >= minY && bottom <= maxY) {
                                point2 = (startLeft ^ flipSide) ? (25 + maxY) : (minY - 25);
                            } else {
                                point2 = (startLeft ^ flipSide) ? ((bottom + minY) / 2)
                                        : ((bottom + maxY) / 2);
                            }
                            point1 = (startLeft) ? (minX - 25) : (25 + maxX);
                            points[0].setLocation(point1, (top + point2) / 2);
                            points[1].setLocation((right + point1) / 2, point2);

                            values[0] = (isZeroX)
                                    ? (int) ((point1 - left) * scaleX)
                                    : (int) ((point1 - left) / iw * scaleX);
                            values[1] = (isZeroY)
                                    ? (int) ((point2 - top) * scaleY)
                                    : (int) ((point2 - top) / ih * scaleY);
                        }
                    }
                } else {
                    if (dir == 0) {
                        // startTop ^ flipSide reduces to iw >= 0, which picks minX - 25, or the
                        // midpoint of right and maxX, for the vertical run.
                        boolean flipSide = (iw >= 0) ? !startTop : startTop;
                        if (startTop && bottom < minY || !startTop && bottom > maxY) {
                            count = 0;
                        } else {
                            count = 2;
                        }
                        setPointCount(count);
                        if (count == 2) {
                            if (right >= minX && right <= maxX) {
                                point1 = (startTop ^ flipSide) ? (minX - 25) : (25 + maxX);
                            } else {
                                point1 = (startTop ^ flipSide) ? ((right + maxX) / 2)
                                        : ((right + minX) / 2);
                            }
                            point2 = (startTop) ? (minY - 25) : (25 + maxY);

                            points[0].setLocation((left + point1) / 2, point2);
                            points[1].setLocation(point1, (bottom + point2) / 2);
                            //避免除数为0
                            values[0] = (isZeroY)
                                    ? (int) ((point2 - top) * scaleY)
                                    : (int) ((point2 - top) / ih * scaleY);
                            values[1] = (isZeroX)
                                    ? (int) ((point1 - left) * scaleX)
                                    : (int) ((point1 - left) / iw * scaleX);
                        }
                    } else {
                        if (startTop) {
                            // Leaving upwards while the end is not above the shape's top takes
                            // three bends: up past the shape, across beside it, and in 25 below
                            // the end row.
                            if (ih <= 0 && bottom >= minY) {
                                count = 3;
                                point2 = minY - 25;
                                point1 = (iw >= 0)
                                        ? ((right + maxX) / 2) : ((right + minX) / 2);
                                point3 = bottom + 25;
                            } else {
                                if (ih >= 0 && right >= minX && right <= maxX) {
                                    count = 3;
                                } else {
                                    count = 1;
                                }
                                point2 = (ih < 0) ? ((bottom + minY) / 2) : (minY - 25);
                                point1 = maxX + 25;
                                point3 = (bottom + maxY) / 2;
                            }
                        } else {
                            if (ih >= 0 && bottom <= maxY) {
                                count = 3;
                                point2 = maxY + 25;
                                point1 = (iw >= 0)
                                        ? ((right + maxX) / 2) : ((right + minX) / 2);
                                point3 = bottom - 25;
                            } else {
                                if (ih <= 0 && right >= minX && right <= maxX) {
                                    count = 3;
                                } else {
                                    count = 1;
                                }
                                point2 = (ih > 0) ? ((bottom + maxY) / 2) : (25 + maxY);
                                point1 = minX - 25;
                                point3 = (bottom + minY) / 2;
                            }
                        }
                        setPointCount(count);
                        points[0].setLocation((left + right) / 2, point2);
                        values[0] = (isZeroY)
                                ? (int) ((point2 - top) * scaleY)
                                : (int) ((point2 - top) / ih * scaleY);
                        if (count == 3) {
                            points[0].setLocation((left + point1) / 2, point2);
                            points[1].setLocation(point1, (point2 + point3) / 2);
                            points[2].setLocation((right + point1) / 2, point3);

                            values[0] = (isZeroY)
                                    ? (int) ((point2 - top) * scaleY)
                                    : (int) ((point2 - top) / ih * scaleY);
                            values[1] = (isZeroX)
                                    ? (int) ((point1 - left) * scaleX)
                                    : (int) ((point1 - left) / iw * scaleX);

                            values[2] = (isZeroY)
                                    ? (int) ((point3 - top) * scaleY)
                                    : (int) ((point3 - top) / ih * scaleY);
                        }
                    }
                }
            } else { //two closed shapes
                // The attached shape's centre: isPathBlockedX/Y compare the connection point with it.
                float aX = startHandle.getGeometry().getCenterX();
                float aY = startHandle.getGeometry().getCenterY();

                boolean startLeft = isPathBlockedX(left, aX, left, top, startShape);
                boolean startTop = isPathBlockedY(top, aY, left, top, startShape);
                float bX = endHandle.getGeometry().getCenterX();
                float bY = endHandle.getGeometry().getCenterY();

                // Same side tests as the one-shape cases: the start flags judge the start shape
                // from the start point, the end flags the end shape from the end point.
                boolean endLeft = !isPathBlockedX(right, bX, right, bottom, endShape);
                boolean endTop = !isPathBlockedY(bottom, bY, right, bottom, endShape);
                int count;
                float point1, point2, point3;
                // Bounds that only touch count as overlapping because every comparison is
                // inclusive.
                if (esb.getMaxX() >= ssb.getX() && esb.getMaxY() >= ssb.getY()
                        && ssb.getMaxX() >= esb.getX()
                        && ssb.getMaxY() >= esb.getY()) { //重叠
                    // Detours 25 outside the union clear both shapes at once.
                    Bounds union = ssb.createUnion(esb);
                    float uMinX = (float) union.getMinX();
                    float uMinY = (float) union.getMinY();
                    float uMaxX = (float) union.getMaxX();
                    float uMaxY = (float) union.getMaxY();
                    if (type == 0) {
                        if (dir == 0) {
                            // Exits on opposite x sides: one vertical run 25 outside the union on
                            // the start's side joins them. Same side: three bends, out on the
                            // start side, across the union's top or bottom, and back down beside
                            // the end shape.
                            if (startLeft ^ endLeft) {
                                point1 = (startLeft) ? (uMinX - 25) : (25 + uMaxX);
                                setPointCount(1);
                                points[0].setLocation(point1, (top + bottom) / 2);
                                values[0] = (isZeroX) ? (int) ((point1 - left) * scaleX)
                                        : (int) ((point1 - left) / iw * scaleX);
                            } else {
                                float midY = (aY + bY) / 2;
                                // below is true when the end point is at or under the midpoint of
                                // the two centres (a gap of 1 or less counts), sending the
                                // crossing row 25 under the union.
                                boolean below = Math.abs(bottom - midY) <= 1 || bottom - midY >= 0;
                                point1 = (startLeft) ? (uMinX - 25) : (25 + uMaxX);
                                point2 = (below) ? (25 + uMaxY) : (uMinY - 25);
                                point3 = (endLeft) ? ((float) esb.getMaxX() + 25)
                                        : ((float) esb.getMinX() - 25);
                                setPointCount(3);
                                points[0].setLocation(point1, (top + point2) / 2);
                                points[1].setLocation((point1 + point3) / 2, point2);
                                points[2].setLocation(point3, (bottom + point2) / 2);

                                values[0] = (isZeroX) ? (int) ((point1 - left) * scaleX)
                                        : (int) ((point1 - left) / iw * scaleX);
                                values[1] = (isZeroY) ? (int) ((point2 - top) * scaleY)
                                        : (int) ((point2 - top) / ih * scaleY);
                                values[2] = (isZeroX) ? (int) ((point3 - left) * scaleX)
                                        : (int) ((point3 - left) / iw * scaleX);
                            }
                        } else {
                            // No bends when the start's exit side faces the end along x ((iw >= 0)
                            // ^ startLeft) and the end's entry side faces the start along y ((ih
                            // >= 0) ^ endTop).
                            if ((iw >= 0) ^ startLeft && (ih >= 0) ^ endTop) {
                                count = 0;
                            } else {
                                count = 2;
                            }
                            setPointCount(count);
                            if (count == 2) {
                                point1 = (startLeft) ? (uMinX - 25) : (25 + uMaxX);
                                point2 = (endTop) ? (25 + uMaxY) : (uMinY - 25);
                                points[0].setLocation(point1, (top + point2) / 2);
                                points[1].setLocation((right + point1) / 2, point2);

                                values[0] = (isZeroX) ? (int) ((point1 - left) * scaleX)
                                        : (int) ((point1 - left) / iw * scaleX);
                                values[1] = (isZeroY) ? (int) ((point2 - top) * scaleY)
                                        : (int) ((point2 - top) / ih * scaleY);
                            }
                        }
                    } else if (dir == 0) {
                        if ((ih >= 0) ^ startTop && (iw >= 0) ^ endLeft) {
                            count = 0;
                        } else {
                            count = 2;
                        }
                        setPointCount(count);
                        if (count == 2) {
                            point1 = (startTop) ? (uMinY - 25) : (25 + uMaxY);
                            point2 = (endLeft) ? (25 + uMaxX) : (uMinX - 25);
                            points[0].setLocation((left + point2) / 2, point1);
                            points[1].setLocation(point2, (bottom + point1) / 2);

                            values[0] = (isZeroY) ? (int) ((point1 - top) * scaleY)
                                    : (int) ((point1 - top) / ih * scaleY);
                            values[1] = (isZeroX) ? (int) ((point2 - left) * scaleX)
                                    : (int) ((point2 - left) / iw * scaleX);
                        }
                    } else if (startTop ^ endTop) {
                        // Vertical exits on opposite y sides: one horizontal run 25 outside the
                        // union on the start's side.
                        point1 = (startTop) ? (uMinY - 25) : (25 + uMaxY);
                        setPointCount(1);
                        points[0].setLocation((left + right) / 2, point1);
                        values[0] = (isZeroY) ? (int) ((point1 - top) * scaleY)
                                : (int) ((point1 - top) / ih * scaleY);
                    } else {
                        float midX = (aX + bX) / 2;
                        // rightSide is true when the end point is at or right of the midpoint of
                        // the two centres, sending the vertical run 25 right of the union.
                        boolean rightSide = Math.abs(right - midX) <= 1 || right - midX >= 0;
                        point1 = (startTop) ? (uMinY - 25) : (25 + uMaxY);
                        point2 = (rightSide) ? (25 + uMaxX) : (uMinX - 25);
                        point3 = (endTop) ? ((float) esb.getMaxY() + 25)
                                : ((float) esb.getMinY() - 25);
                        setPointCount(3);
                        points[0].setLocation((left + point2) / 2, point1);
                        points[1].setLocation(point2, (point1 + point3) / 2);
                        points[2].setLocation((right + point2) / 2, point3);

                        values[0] = (isZeroY) ? (int) ((point1 - top) * scaleY)
                                : (int) ((point1 - top) / ih * scaleY);
                        values[1] = (isZeroX) ? (int) ((point2 - left) * scaleX)
                                : (int) ((point2 - left) / iw * scaleX);
                        values[2] = (isZeroY) ? (int) ((point3 - top) * scaleY)
                                : (int) ((point3 - top) / ih * scaleY);
                    }
                } else { //分开
                    float eMinX = (float) ssb.getMinX();
                    float eMinY = (float) ssb.getMinY();
                    float eMaxX = (float) ssb.getMaxX();
                    float eMaxY = (float) ssb.getMaxY();
                    float sMinX = (float) esb.getMinX();
                    float sMinY = (float) esb.getMinY();
                    float sMaxX = (float) esb.getMaxX();
                    float sMaxY = (float) esb.getMaxY();
                    if (type == 0) {
                        if (dir == 0) {
                            if (startLeft ^ endLeft) {
                                // (sMinX >= eMinX) ^ startLeft is true when the end shape begins
                                // right of the start shape and the start exits rightwards, or
                                // begins left and it exits leftwards. Three bends are used when
                                // the start row crosses the end shape's height, or in the other
                                // branch when the end row crosses the start shape's height;
                                // otherwise one.
                                if (sMinX >= eMinX ^ startLeft) {
                                    if (top >= sMinY && top <= sMaxY) {
                                        count = 3;
                                    } else {
                                        count = 1;
                                    }
                                    point1 = (startLeft)
                                            ? ((eMinX + sMaxX) / 2) : ((eMaxX + sMinX) / 2);
                                    point2 = (startLeft) ? sMinY - 25 : sMaxY + 25;
                                    point3 = (startLeft) ? (sMinX - 25) : Math.max(eMaxX, sMaxX) + 25;
                                    setPointCount(count);
                                    points[0].setLocation(point3, (top + bottom) / 2);
                                    values[0] = (isZeroX) ? (int) ((point3 - left) * scaleX)
                                            : (int) ((point3 - left) / iw * scaleX);
                                } else {
                                    if (bottom >= eMinY && bottom <= eMaxY) {
                                        count = 3;
                                    } else {
                                        count = 1;
                                    }
                                    point1 = (startLeft) ? (eMinX - 25) : Math.max(eMaxX, sMaxX) + 25;
                                    point2 = (startLeft) ? eMinY - 25 : (eMaxY + 25);
                                    point3 = (startLeft)
                                            ? ((sMinX + eMaxX) / 2) : ((sMaxX + eMinX) / 2);
                                    setPointCount(count);
                                    points[0].setLocation(point1, (top + bottom) / 2);
                                    values[0] = (isZeroX) ? (int) ((point1 - left) * scaleX)
                                            : (int) ((point1 - left) / iw * scaleX);
                                }

                                if (count == 3) {
                                    points[0].setLocation(point1, (top + point2) / 2);
                                    points[1].setLocation((point1 + point3) / 2, point2);
                                    points[2].setLocation(point3, (bottom + point2) / 2);

                                    values[0] = (isZeroX) ? (int) ((point1 - left) * scaleX)
                                            : (int) ((point1 - left) / iw * scaleX);
                                    values[1] = (isZeroY) ? (int) ((point2 - top) * scaleY)
                                            : (int) ((point2 - top) / ih * scaleY);
                                    values[2] = (isZeroX) ? (int) ((point3 - left) * scaleX)
                                            : (int) ((point3 - left) / iw * scaleX);
                                }
                            } else if (startLeft && sMaxX < eMinX || !startLeft && sMinX > eMaxX) {
                                setPointCount(1);
                                point1 = (startLeft)
                                        ? ((eMinX + sMaxX) / 2)
                                        : ((eMaxX + sMinX) / 2);
                                points[0].setLocation(point1, (top + bottom) / 2);
                                values[0] = (isZeroX)
                                        ? (int) ((point1 - left) * scaleX)
                                        : (int) ((point1 - left) / iw * scaleX);
                            } else {
                                // Same side otherwise: out 25 past the start shape, across a row,
                                // and back to 25 outside the end shape on its entry side. Where
                                // the heights overlap the row clears both shapes by 25, above when
                                // the end is higher, else below; otherwise it runs halfway through
                                // the vertical gap.
                                setPointCount(3);
                                point1 = (startLeft) ? (eMinX - 25) : (25 + eMaxX);
                                if (Math.min(eMaxY, sMaxY) - Math.max(eMinY, sMinY) > 0) {
                                    point2 = (ih < 0) ? Math.min(eMinY, sMinY) - 25
                                            : Math.max(eMaxY, sMaxY) + 25;
                                } else {
                                    point2 = (ih >= 0) ? ((sMinY + eMaxY) / 2)
                                            : ((eMinY + sMaxY) / 2);
                                }
                                point3 = (endLeft) ? (25 + sMaxX) : (sMinX - 25);

                                points[0].setLocation(point1, (top + point2) / 2);
                                points[1].setLocation((point1 + point3) / 2, point2);
                                points[2].setLocation(point3, (bottom + point2) / 2);

                                values[0] = (isZeroX)
                                        ? (int) ((point1 - left) * scaleX)
                                        : (int) ((point1 - left) / iw * scaleX);
                                values[1] = (isZeroY)
                                        ? (int) ((point2 - top) * scaleY)
                                        : (int) ((point2 - top) / ih * scaleY);
                                values[2] = (isZeroX) ? (int) ((point3 - left) * scaleX)
                                        : (int) ((point3 - left) / iw * scaleX);
                            }
                        } else {
                            // No bends when the end point lies past the start shape on the exit
                            // side and the end shape lies wholly beyond the start row on its entry
                            // side; otherwise two bends, each halfway through a gap between the
                            // shapes or 25 outside them.
                            if ((startLeft && right < eMinX || !startLeft && right > eMaxX)
                                    && (endTop && sMaxY < top || !endTop && sMinY > top)) {
                                count = 0;
                            } else {
                                count = 2;
                            }
                            setPointCount(count);
                            if (count == 2) {
                                if (startLeft) {
                                    point2 = (eMinX > sMaxX) ? ((eMinX + sMaxX) / 2)
                                            : ((endTop && sMaxY < eMinY
                                            || (!endTop && sMinY > eMaxY))
                                            ? (eMinX - 25) : Math.min(eMinX, sMinX) - 25);
                                } else {
                                    point2 = (sMinX > eMaxX) ? ((sMinX + eMaxX) / 2)
                                            : ((endTop && sMaxY < eMinY
                                            || (!endTop && sMinY > eMaxY))
                                            ? (25 + eMaxX) : Math.max(eMaxX, sMaxX) + 25);
                                }

                                if (endTop) {
                                    point1 = (eMinY > sMaxY) ? ((eMinY + sMaxY) / 2)
                                            : ((iw >= 0) ^ startLeft
                                            ? (25 + sMaxY) : (Math.max(eMaxY, sMaxY) + 25));
                                } else {
                                    point1 = (sMinY > eMaxY) ? ((sMinY + eMaxY) / 2)
                                            : ((iw >= 0) ^ startLeft
                                            ? (sMinY - 25) : (Math.min(eMinY, sMinY) - 25));
                                }

                                points[0].setLocation(point2, (top + point1) / 2);
                                points[1].setLocation((right + point2) / 2, point1);

                                //避免除数为0
                                values[0] = (isZeroX) ? (int) ((point2 - left) * scaleX)
                                        : (int) ((point2 - left) / iw * scaleX);
                                values[1] = (isZeroY) ? (int) ((point1 - top) * scaleY)
                                        : (int) ((point1 - top) / ih * scaleY);
                            }
                        }
                    } else {
                        if (dir == 0) {
                            // Vertical-then-horizontal counterpart of the test above, with rows
                            // and columns exchanged.
                            if ((startTop && bottom < eMinY || !startTop && bottom > eMaxY)
                                    && (endLeft && sMaxX < left || !endLeft && sMinX > left)) {
                                count = 0;
                            } else {
                                count = 2;
                            }
                            setPointCount(count);
                            if (count == 2) {
                                if (startTop) {
                                    point2 = (eMinY > sMaxY) ? ((eMinY + sMaxY) / 2) :
                                            ((endLeft && sMaxX < left || (!endLeft && sMinX > left))
                                                    ? eMinY - 25 : Math.min(eMinY, sMinY) - 25);
                                } else {
                                    point2 = (sMinY > eMaxY) ? ((sMinY + eMaxY) / 2) :
                                            ((endLeft && sMaxX < left || (!endLeft && sMinX > left))
                                                    ? 25 + eMaxY : Math.max(eMaxY, sMaxY) + 25);
                                }

                                if (endLeft) {
                                    point3 = (eMinX > sMaxX) ? ((eMinX + sMaxX) / 2) :
                                            ((ih >= 0) ^ startTop ? 25 + sMaxX : Math.max(eMaxX, sMaxX) + 25);
                                } else {
                                    point3 = (sMinX > eMaxX) ? ((sMinX + eMaxX) / 2) :
                                            ((ih >= 0) ^ startTop ? sMinX - 25 : Math.min(eMinX, sMinX) - 25);
                                }

                                points[0].setLocation((left + point3) / 2, point2);
                                points[1].setLocation(point3, (bottom + point2) / 2);

                                //避免除数为0
                                values[0] = (isZeroY) ? (int) ((point2 - top) * scaleY)
                                        : (int) ((point2 - top) / ih * scaleY);
                                values[1] = (isZeroX) ? (int) ((point3 - left) * scaleX)
                                        : (int) ((point3 - left) / iw * scaleX);
                            }
                        } else {
                            if (startTop ^ endTop) {
                                // Horizontal-run counterpart of the opposite-side case above:
                                // three bends when the start x lies within the end shape's width,
                                // or the end x within the start shape's width in the other branch,
                                // otherwise one.
                                if (sMinY >= eMinY ^ startTop) {
                                    if (left >= sMinX && left <= sMaxX) {
                                        count = 3;
                                    } else {
                                        count = 1;
                                    }
                                    point1 = (startTop)
                                            ? ((eMinY + sMaxY) / 2) : ((eMaxY + sMinY) / 2);
                                    point2 = (startTop) ? (sMaxX + 25) : (sMinX - 25);
                                    point3 = (startTop) ? sMinY - 25
                                            : Math.max(sMaxY, eMaxY) + 25;
                                    setPointCount(count);
                                    points[0].setLocation((left + right) / 2, point3);
                                    values[0] = (isZeroY) ? (int) ((point3 - top) * scaleY)
                                            : (int) ((point3 - top) / ih * scaleY);
                                } else {
                                    if (right >= eMinX && right <= eMaxX) {
                                        count = 3;
                                    } else {
                                        count = 1;
                                    }
                                    point1 = (startTop) ? eMinY - 25 : (Math.max(eMaxY, sMaxY) + 25);
                                    point2 = (startTop) ? (eMaxX + 25) : eMinX - 25;
                                    point3 = (startTop)
                                            ? ((sMinY + eMaxY) / 2) : ((sMaxY + eMinY) / 2);
                                    setPointCount(count);
                                    points[0].setLocation((left + right) / 2, point1);
                                    values[0] = (isZeroY) ? (int) ((point1 - top) * scaleY)
                                            : (int) ((point1 - top) / ih * scaleY);
                                }
                                if (count == 3) {
                                    points[0].setLocation((left + point2) / 2, point1);
                                    points[1].setLocation(point2, (point1 + point3) / 2);
                                    points[2].setLocation((right + point2) / 2, point3);

                                    values[0] = (isZeroY) ? (int) ((point1 - top) * scaleY)
                                            : (int) ((point1 - top) / ih * scaleY);
                                    values[1] = (isZeroX) ? (int) ((point2 - left) * scaleX)
                                            : (int) ((point2 - left) / iw * scaleX);
                                    values[2] = (isZeroY) ? (int) ((point3 - top) * scaleY)
                                            : (int) ((point3 - top) / ih * scaleY);
                                }

                            } else if (startTop && sMaxY < eMinY || !startTop && sMinY > eMaxY) {
                                setPointCount(1);
                                if (getEndOffset() < 0) {
                                    point1 = (startTop) ? ((eMinY + sMaxY) / 2) :
                                            ((eMaxY + sMinY) / 2);
                                    points[0].setLocation((left + right) / 2, point1);
                                    values[0] = (isZeroY)
                                            ? (int) ((point1 - top + getEndOffset()) * scaleY)
                                            : (int) ((point1 - top + getEndOffset()) / ih * scaleY);
                                } else {
                                    point1 = bottom - getEndOffset();
                                    points[0].setLocation((left + right) / 2, point1);
                                    values[0] = (isZeroY) ? (int) ((point1 - top) * scaleY)
                                            : (int) ((point1 - top) / ih * scaleY);
                                }
                            } else {
                                // Three bends: past the start shape, a vertical run clearing both
                                // shapes by 25 where their widths overlap (left when the end is
                                // further left) or halfway through the horizontal gap, and in 25
                                // outside the end shape.
                                setPointCount(3);
                                point1 = (startTop) ? (eMinY - 25) : (25 + eMaxY);
                                if (Math.min(eMaxX, sMaxX) - Math.max(eMinX, sMinX) > 0) {
                                    point2 = (iw < 0) ? Math.min(eMinX, sMinX) - 25 :
                                            Math.max(eMaxX, sMaxX) + 25;
                                } else {
                                    point2 = (iw >= 0) ? ((sMinX + eMaxX) / 2)
                                            : ((eMinX + sMaxX) / 2);
                                }
                                point3 = (endTop) ? (25 + sMaxY) : (sMinY - 25);
                                points[0].setLocation((left + point2) / 2, point1);
                                points[1].setLocation(point2, (point1 + point3) / 2);
                                points[2].setLocation((right + point2) / 2, point3);
                                values[0] = (isZeroY) ? (int) ((point1 - top) * scaleY)
                                        : (int) ((point1 - top) / ih * scaleY);
                                values[1] = (isZeroX) ? (int) ((point2 - left) * scaleX)
                                        : (int) ((point2 - left) / iw * scaleX);
                                values[2] = (isZeroY) ? (int) ((point3 - top) * scaleY)
                                        : (int) ((point3 - top) / ih * scaleY);
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Returns true when s2 is judged to lie below (x, y) and false when above; yHandle is the
     * point's y and yOffset the shape's centre y. Within 1 unit of the centre row, strips above
     * and below decide, and a hit on both or neither gives true. Otherwise the point's side of the
     * centre gives the first answer, re-tested one unit above and below against the bounds and,
     * when both are inside, against the outline in strips 3 units away; if exactly one side is
     * hit, the answer is whether it is the lower one.
     */
    private boolean isPathBlockedY(float yHandle, float yOffset, float x, float y, Shape2 s2) {
        boolean b;
        if (Math.abs(yHandle - yOffset) < 1) {
            Bounds b2 = s2.getBounds2D();
            double h = y - b2.getMinY();
            // Strip heights under 1 are raised to 1 so each probe rectangle keeps a positive
            // height.
            boolean upper = s2.intersects(x, b2.getMinY() - 1, 1, h < 1 ? 1 : h);
            h = b2.getMaxY() - y;
            b = s2.intersects(x, y + 1, 1, h < 1 ? 1 : h);
            if (!(upper ^ b)) b = true;
        } else {
            b = (yHandle < yOffset) ? true : false;
            Bounds b2 = s2.getBounds2D();
            boolean upper = b2.contains(x, y - 1);
            boolean lower = b2.contains(x, y + 1);
            if (upper && lower) {
                upper = s2.intersects(x, b2.getMinY() - 3, 1, y - b2.getMinY());
                lower = s2.intersects(x, y + 3, 1, b2.getMaxY() - y);
            }
            if (upper ^ lower) {
                b = lower;
            }
        }
        return b;
    }

    /**
     * The attached shape's outline as placed (ShapeObject.transformShape: turned with it and its
     * groups): its bounds for bordered types, else its geometry's path; null without a handle.
     */
    private Shape2 getStartShape() {
        emo.draw.shape.ShapeObject obj = getStartHandle();
        return obj == null ? null : ShapeFillPainter.isBorderedType(obj.getType())
                ? obj.transformShape((Shape2) obj.getBoundsRect(false))
                : obj.transformShape(obj.getGeometry().buildFinalPath(obj));
    }

    private Shape2 getEndShape() {
        // Same outline as getStartShape, for the end handle.
        emo.draw.shape.ShapeObject obj = getEndHandle();
        return obj == null ? null : ShapeFillPainter.isBorderedType(obj.getType())
                ? obj.transformShape((Shape2) obj.getBoundsRect(false))
                : obj.transformShape(obj.getGeometry().buildFinalPath(obj));
    }

    /**
     * Keeps each bend's meaningful coordinate and sets the other to the midpoint between the
     * previous bend (the start point for the first) and the next bend (the end point for the
     * last), working forward so each step sees the already-moved previous bend. Example, direction
     * 0, start (0, 0), one bend at (60, 999), end (100, 40): the bend keeps x 60 and gets y (0 +
     * 40) / 2 = 20.
     */
    private void snapBendPoints() {
        int count = (points == null) ? 0 : points.length;
        if (count > 0) {
            int style = direction % 2;
            double pX = left;
            double pY = top;
            double nX, nY;
            for (int i = 0; i < count; i++) {
                boolean isEnd = (i + 1) >= count;
                nX = (isEnd) ? (right) : points[i + 1].getX();
                nY = (isEnd) ? (bottom) : points[i + 1].getY();
                boolean isHorizontal = style % 2 == 0;
                double x = isHorizontal ? points[i].getX() : ((pX + nX) / 2);
                double y = isHorizontal ? ((nY + pY) / 2) : points[i].getY();
                points[i].setLocation(x, y);
                pX = points[i].getX();
                pY = points[i].getY();
                style++;
            }
        }
    }

    /**
     * Appends the elbow segments after updateGeometry's moveTo(left, top): a first run along the
     * start direction to the first bend, then alternately a vertical run at a bend's x or a
     * horizontal run at its y up to the next bend, and a last run into (right, bottom). Example,
     * direction 0, start (100, 50), one bend at x 150, end (300, 250): (150, 50), (150, 250),
     * (300, 250). With no bends the one corner is (right, top) for direction 0 and (left, bottom)
     * for direction 1.
     */
    private void buildOrthogonalPath() {
        int count = (points == null) ? 0 : points.length;
        Point2D.Point2[] pts = new Point2D.Point2[count];
        for (int i = 0; i < pts.length; i++) {
            pts[i] = new Point2D.Point2();
            Point2D p = points[i];
            pts[i].setLocation(p);
        }
        if (count > 0 && pts[0] != null) {
            boolean isHorizontal = direction % 2 == 0;
            if (isHorizontal) {
                path.lineTo(pts[0].x, top);
            } else {
                path.lineTo(left, pts[0].y);
            }

            for (int i = 0; i < count; i++) {
                if ((direction + i) % 2 == 0) {
                    path.lineTo(pts[i].x, (i == (count - 1))
                            ? (bottom) : pts[i + 1].y);
                } else {
                    path.lineTo((i == (count - 1)) ? (right)
                            : pts[i + 1].x, pts[i].y);
                }
            }
        } else {
            boolean isHorizontal = direction % 2 == 0;
            if (isHorizontal) {
                path.lineTo(right, top);
            } else {
                path.lineTo(left, bottom);
            }
        }
        path.lineTo(right, bottom);
    }

    /**
     * Curved counterpart: one cubic from the start to the first bend, one between each pair of
     * bends and one from the last bend to (right, bottom). Control points sit halfway along each
     * span so a curve leaves along one axis and arrives along the other, and each curve leaves a
     * bend along the same axis the previous one arrived on, so tangents line up. With no bends,
     * direction 0 uses controls (left + half width, top) and (right, bottom - half height).
     */
    private void buildCurvedPath() {
        int count = (points == null) ? 0 : points.length;
        Point2D.Point2[] pts = new Point2D.Point2[count];
        for (int i = 0; i < pts.length; i++) {
            pts[i] = new Point2D.Point2();
            Point2D p = points[i];
            pts[i].setLocation(p);
        }

        if (count > 0 && pts[0] != null) {
            float pX = (float) pts[0].getX();
            float pY = (float) pts[0].getY();
            float tw = (pX - left) / 2;
            float th = (pY - top) / 2;
            if (direction % 2 == 0) {
                path.curveTo(left + tw, top,
                        pX, pY - th, pX, pY);
            } else {
                path.curveTo(left, top + th,
                        pX - tw, pY,
                        pX, pY);
            }

            float nX, nY;
            for (int i = 0; i < count; i++) {
                boolean isEnd = (i == count - 1);
                nX = (isEnd) ? right : (float) pts[i + 1].getX();
                nY = (isEnd) ? bottom : (float) pts[i + 1].getY();

                tw = (nX - pX) / 2;
                th = (nY - pY) / 2;
                boolean isHorizontal = (direction + i) % 2 == 0;
                if (isHorizontal) {
                    path.curveTo(pX, pY + th,
                            nX - tw, nY, nX, nY);
                } else {
                    path.curveTo(pX + tw, pY,
                            nX, nY - th, nX, nY);
                }
                pX = nX;
                pY = nY;
            }
        } else {
            float tw = (right - left) / 2;
            float th = (bottom - top) / 2;
            if (direction % 2 == 0) {
                path.curveTo(left + tw, top,
                        right, bottom - th, right, bottom);
            } else {
                path.curveTo(left, top + th,
                        right - tw, bottom,
                        right, bottom);
            }
        }
    }

    /**
     * Horizontal counterpart of isPathBlockedY: true when s2 is judged to lie on the +x side of
     * (x, y), false on the -x side, with xHandle the point's x and xOffset the shape's centre x.
     * Example: x 200, centre 250, bounds 200..300: the point is left of centre so the first answer
     * is true; one unit left is outside the bounds and one unit right inside, so true stands.
     */
    private boolean isPathBlockedX(float xHandle, float xOffset, float x, float y, Shape2 s2) {
        boolean b;
        if (Math.abs(xHandle - xOffset) < 1) {
            Bounds b2 = s2.getBounds2D();
            double h = x - b2.getMinX();
            boolean leftSide = s2.intersects(b2.getMinX() - 1, y, h < 1 ? 1 : h, 1);
            h = b2.getMaxX() - x;
            b = s2.intersects(x + 1, y, h < 1 ? 1 : h, 1);
            if (!(leftSide ^ b)) b = true;
        } else {
            b = (xHandle < xOffset) ? true : false;
            Bounds b2 = s2.getBounds2D();
            boolean leftSide = b2.contains(x - 1, y);
            boolean rightSide = b2.contains(x + 1, y);
            if (leftSide && rightSide) {
                leftSide = s2.intersects(b2.getMinX() - 3, y, x - b2.getMinX(), 1);
                rightSide = s2.intersects(x + 3, y, b2.getMaxX() - x, 1);
            }
            if (leftSide ^ rightSide) {
                b = rightSide;
            }
        }
        return b;
    }

    /**
     * Bakes rotation into the endpoints: whole quarter turns rotate (left, top) and (right,
     * bottom) about the box centre, the remainder under 90 degrees goes to the handle's rotation
     * angle, and rotation keeps only the quarter turns. With exactly one flip the angle is first
     * mirrored to 360 - rotation. Example: rotation 135, ends (0, 0) and (100, 0): quadrant 1, the
     * handle gets 45, rotation becomes 90 and the ends move to (50, -50) and (50, 50). Below 1E-3
     * nothing changes.
     */
    private void rotateEndpoints(emo.draw.shape.ShapeObject startHandle) {
        if (!(rotation < 1E-3F)) {
            if (isFlipX() ^ isFlipY()) {
                rotation = 360 - rotation;
            }
            int quadrant = (int) rotation / 90;
            startHandle.setRotationAngle((float) (((int) rotation) % 90));
            rotation = quadrant * 90;
            if (quadrant != 0) {
                double radian = rotation * Math.PI / 180;
                float encx = (left + right) / 2;
                float ency = (top + bottom) / 2;
                float x1 = left - encx;
                float y1 = top - ency;
                double cx = Math.cos(radian);
                double sx = Math.sin(radian);
                left = (float) ((x1 * cx) - (y1 * sx) + encx);
                top = (float) ((x1 * sx) + (y1 * cx) + ency);

                x1 = right - encx;
                y1 = bottom - ency;
                right = (float) ((x1 * cx) - (y1 * sx) + encx);
                bottom = (float) ((x1 * sx) + (y1 * cx) + ency);
            }
        }
    }

    private emo.draw.shape.ShapeObject getStartOwner(emo.draw.shape.ShapeObject me) {
        // The object the owning shape's cell store returns for the key 49 and startIndex, or null
        // when startIndex is negative; reconnect compares it with the current handle.
        return (startIndex >= 0) ? ((emo.draw.shape.ShapeObject) me.getCellStore().getCellObject(49, startIndex)) : null;
    }

    private emo.draw.shape.ShapeObject getEndOwner(emo.draw.shape.ShapeObject me) {
        // End counterpart of getStartOwner, looked up with endIndex.
        return (endIndex >= 0) ? ((emo.draw.shape.ShapeObject) me.getCellStore().getCellObject(49, endIndex)) : null;
    }

    /**
     * Recomputes typeCode from style and the current bend count: 32 straight, 33 plus the count
     * for elbow, 37 plus the count for curved; any other style leaves typeCode as it was.
     */
    private void updateStyle(int style) {
        int code = (points == null) ? 0 : points.length;
        if (style == 0) {
            typeCode = 0x20; //32
        } else if (style == 1) {
            typeCode = (0x21 + code); //33
        } else if (style == 2) {
            typeCode = (0x25 + code); //37
        }
    }

    /**
     * Point-to-value step that moveBounds, flip and applyType reverse: bend index stores its x as
     * a fraction of the width when direction + index is even, else its y as a fraction of the
     * height, scaled by scaleX or scaleY and truncated to int. Example: left 0, right 200, bend x
     * 50 gives (50 / 200) * scaleX. Along a side shorter than 1E-3 the raw distance times the
     * scale is stored.
     */
    private void recomputeOffset(int index) {
        float iw = right - left, ih = bottom - top;
        values[index] = ((direction + index) % 2) == 0
                ? ((int) ((Math.abs(iw) < 1E-3F)
                ? ((points[index].x - left) * scaleX)
                : ((points[index].x - left) / iw * scaleX)))
                : ((int) (Math.abs(ih) < 1E-3F
                ? ((points[index].y - top) * scaleY)
                : ((points[index].y - top) / ih * scaleY)));
    }

    @Override
    public boolean isClosedPath() {
        // Connectors are drawn as open lines, not closed back to the start.
        return false;
    }

    public int getCurveType() {
        // 1 for curved connectors, 0 for straight and elbow ones.
        return (style == 2) ? 1 : 0;
    }

    @Override
    public PathBuilder getPath() {
        // While locked, pending layout runs before pending snapping because layout may replace the
        // bend array, and the path is then rebuilt. Unlocked, the path is returned as last built,
        // null if updateGeometry has never run. The same PathBuilder instance comes back each
        // time, reset and refilled in place.
        if (isLocked()) {
            if (needsUpdate) {
                onLayoutChanged();
                needsUpdate = false;
            }
            if (needsPointUpdate) {
                snapBendPoints();
                needsPointUpdate = false;
            }
            updateGeometry();
        }
        return path;
    }


    public void setRotationAngle(double rotation) {
        // Same effect as setRotation: stores the angle updateDirections and rotateEndpoints read.
        this.rotation = rotation;
    }

    @Override
    public void scaleAround(double sx, double sy, Point2D pt) {
    }

    @Override
    public void setBounds(float x1, float y1, float x2, float y2, double rot) {
        // Only the absolute size is kept, so reversed corners still give a positive width and
        // height; the ends and bends do not move.
        width = Math.abs(x2 - x1);
        height = Math.abs(y2 - y1);
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    @Override
    public void moveBounds(float dx, float dy, float dx1, float dy1, int flag) {
        // Negative flags and moves where all four deltas are under 1E-3 change nothing. After the
        // superclass moves the ends, the bends follow in one of two ways, each ending in
        // snapBendPoints.
        if (flag < 0 || (Math.abs(dx) < 1E-3F
                && Math.abs(dy) < 1E-3F
                && Math.abs(dx1) < 1E-3F
                && Math.abs(dy1) < 1E-3F)) {
            return;
        }
        super.moveBounds(dx, dy, dx1, dy1, flag);
        setGeometryDirty(true);
        if (points != null) {
            boolean translate = Math.abs(dx - dx1) < 1E-3
                    && Math.abs(dy - dy1) < 1E-3
                    && flag == 2;

            // Flag 0, or both ends moved by the same delta with flag 2, shifts every bend by (dx,
            // dy). Other moves rebuild each bend's meaningful coordinate from values so it keeps
            // its fraction of the new box: a value of scaleX / 4 in a box now 200 wide from left 0
            // lands at x 50.
            if (flag != 0 && (!translate)) {
                int count = points.length;
                float iw = right - left, ih = bottom - top;
                int direction = this.direction;
                for (int i = 0; i < count; i++) {
                    if (direction % 2 == 0) {
                        points[i].x = (int) (Math.abs(iw) < 1E-3F
                                ? (left + (1.0F / scaleX * values[i])) : (left + (iw / scaleX * values[i])));
                    } else {
                        points[i].y = (int) (Math.abs(ih) < 1E-3F
                                ? (top + (1.0F / scaleY * values[i])) : (top + (ih / scaleY * values[i])));
                    }
                    direction++;
                }
                snapBendPoints();
            } else {
                int count = points.length;
                for (int i = 0; i < count; i++) {
                    Point2D p = points[i];
                    double x = p.getX() + dx;
                    p.setLocation(x, p.getY());
                    double y = p.getY() + dy;
                    p.setLocation(p.getX(), y);
                }
                snapBendPoints();
            }
        }
    }

    @Override
    public void setPosition(float x1, float y1, boolean bl) {
        // Moves the start only when it changes by more than isNearZero allows, then flags
        // needsUpdate and needsRecompute so the next locked getPath lays the route out and
        // re-derives direction. With bl true the start snaps to the nearest connection site of its
        // shape through halfHeight, which calls back here with bl false, so it does not recurse.
        if (!isNearZero(left - x1) || !isNearZero(top - y1)) {
            left = x1;
            top = y1;

            needsUpdate = true;
            needsRecompute = true;
            if (bl) {
                halfHeight();
            }
            setGeometryDirty(true);
        }
    }

    /**
     * Places bend index and refreshes its value. A null point removes every bend; an index at or
     * past the bend count is ignored; with no bends yet, setPointCount(index + 1) is asked for
     * first. needsPointUpdate makes the next locked getPath snap the other coordinates around the
     * new bend.
     */
    public void setPointFrom(Point2D.Point2 point, int index) {
        if (point == null) {
            setPointCount(0);
        } else if (index >= 0) {
            if (points == null) {
                setPointCount(index + 1);
            }
            if (points.length > index) {
                if (points[index] == null) {
                    points[index] = new Point();
                }
                points[index].setLocation(point);
                recomputeOffset(index);
                needsPointUpdate = true;
            }
        }
    }

    @Override
    public void setPointFrom(Point2D point/* mouse points */, int index/*index of pointlist*/) {
        // Maps a mouse point into the unflipped, unrotated frame before storing it. While
        // adjusting, flips are undone by mirroring across the box centre and the quarter turns of
        // rotation are applied about the centre, using 360 - rotation when exactly one flip is
        // set. Example: left 0, right 200, flipX set, x 50 becomes 150. Outside adjusting the
        // point is stored as given.
        if (point == null) {
            setPointCount(0);
        } else {
            double x = point.getX(), y = point.getY();
            if (adjusting) {
                if (isFlipX()) {
                    x = left + right - x;
                }

                if (isFlipY()) {
                    y = top + bottom - y;
                }

                double rotation = this.rotation;
                // Rotation 100 with no flips gives index0 1, a 90-degree turn; any rotation under
                // 90 gives 0 and leaves the point in place.
                int index0 = (int) ((isFlipX() ^ isFlipY()) ? ((360 - this.rotation) % 360) : rotation) / 90;
                if (index0 != 0) {
                    double angle = Math.PI * (index0) / 2;
                    double encx = (left + right) / 2;
                    double ency = (top + bottom) / 2;
                    double x1 = x - encx;
                    double y1 = y - ency;
                    double cx = Math.cos(angle);
                    double sx = Math.sin(angle);
                    x = (x1 * cx) - (y1 * sx) + encx;
                    y = (x1 * sx) + (y1 * cx) + ency;
                }
            }
            setPointFrom(new Point2D.Point2((float) x, (float) y), index);
            setGeometryDirty(true);
        }
    }

    @Override
    public void applyType(emo.draw.shape.ShapeObject startHandle, int typeCode) {
        // After the superclass applies the type, the ends swap per the start handle's flips and
        // the code maps to style: 32 straight, 33 to 36 elbow, 37 to 40 curved, any other keeps
        // the style.
        super.applyType(startHandle, typeCode);

        if (startHandle.isFlipX()) {
            float tmp = left;
            left = right;
            right = tmp;
        }

        if (startHandle.isFlipY()) {
            float tmp = top;
            top = bottom;
            bottom = tmp;
        }

        if (typeCode == 32) {
            style = 0;
        } else if (typeCode >= 33 && typeCode < 37) {
            style = 1;
        } else if (typeCode >= 37 && typeCode <= 40) {
            style = 2;
        }

        // One bend per stored value: the meaningful coordinate comes from its own value, the other
        // is the midpoint between the previous point and the next bend's coordinate read from
        // values[i + 1], or the end point for the last. Sides under 1E-3 count as 1, so the value
        // then reads as a raw distance times 1 / scale.
        int count = (values == null) ? 0 : values.length;
        points = new Point[count];

        int style = direction % 2;
        double pX = left, pY = top;
        double nX, nY;
        float iw = right - left, ih = bottom - top;
        iw = Math.abs(iw) < 1E-3F ? 1 : iw;
        ih = Math.abs(ih) < 1E-3F ? 1 : ih;
        for (int i = 0; i < count; i++) {
            boolean isEnd = (i + 1) >= count;
            nX = isEnd ? right : left + ((iw / scaleX) * values[i + 1]);
            nY = isEnd ? bottom : top + ((ih / scaleY) * values[i + 1]);
            boolean isHorizontal = style % 2 == 0;
            nX = isHorizontal ? left + ((iw / scaleX) * values[i]) : ((pX + nX) / 2);
            nY = isHorizontal ? ((pY + nY) / 2) : top + ((ih / scaleY) * values[i]);
            points[i] = new Point();
            points[i].setLocation(nX, nY);
            style++;
            pX = points[i].getX();
            pY = points[i].getY();
        }

        // Bends are already consistent, so refreshRoute rebuilds the path without a new layout.
        refreshRoute();
    }

    @Override
    public void flip(boolean horizontal, boolean vertical) {
        // Swaps the ends for each requested axis, then re-places each bend from its value in the
        // new box, keeping its fraction of the width or height measured from the new left or top.
        if (horizontal) {
            float tmp = left;
            left = right;
            right = tmp;
        }

        if (vertical) {
            float tmp = top;
            top = bottom;
            bottom = tmp;
        }

        float iw = right - left, ih = bottom - top;
        updateScale(iw, ih);
        int direction = this.direction;
        int count = (points == null) ? 0 : points.length;
        for (int i = 0; i < count; i++) {
            if (direction % 2 == 0) {
                // Along a side under 1E-3 values hold raw distances, which a mirror must negate: a
                // bend stored 40 units right of left then lands 40 units left of it.
                if (Math.abs(iw) < 1E-3F && horizontal) {
                    values[i] = -values[i];
                }
                points[i].x = (int) (Math.abs(iw) < 1E-3F
                        ? left + (1.0F / scaleX * values[i]) : left + (iw / scaleX * values[i]));
            } else {
                if (Math.abs(ih) < 1E-3F && vertical) {
                    values[i] = -values[i];
                }
                points[i].y = (int) (Math.abs(ih) < 1E-3F
                        ? top + (1.0F / scaleY * values[i]) : top + (ih / scaleY * values[i]));
            }
            direction++;
        }
        snapBendPoints();
    }

    public int getDirection() {
        return direction;
    }

    protected void updateDirections() {
        // Runs only when needsRecompute is set, and clears it. direction becomes 1 for a rotation
        // whose whole part is in [45, 135) or [225, 315), else 0, so 100 gives 1 and 200 gives 0;
        // each end with a handle records that direction, -1 without one, for onLayoutChanged to
        // compare against.
        if (needsRecompute) {
            needsRecompute = false;

            int angle = (int) rotation;
            direction = (angle >= 45 && angle < 135) || (angle >= 225 && angle < 315) ? 1 : 0;

            emo.draw.shape.ShapeObject startHandle = getStartHandle();
            emo.draw.shape.ShapeObject endHandle = getEndHandle();

            startDirection = startHandle != null ? direction : -1;
            endDirection = endHandle != null ? direction : -1;
        }
    }

    /**
     * Gives both ends the current direction and clears every pending flag before updateGeometry rebuilds the path, so
     * later getPath calls do not lay the route out again over the current bends.
     */
    public void refreshRoute() {
        emo.draw.shape.ShapeObject startHandle = getStartHandle();
        emo.draw.shape.ShapeObject endHandle = getEndHandle();


        startDirection = (startHandle != null) ? direction : -1;
        endDirection = (endHandle != null) ? direction : -1;
        needsUpdate = false;
        needsPointUpdate = false;
        needsRecompute = false;
        updateGeometry();
    }

    /**
     * Returns the same flag as isFlipX.
     */
    public boolean isFlipX2() {
        return flipX;
    }

    public boolean isFlipY2() {
        return flipY;
    }

    /**
     * The value computeEndpoints last stored in segmentIndex.
     */
    public int getSegmentIndex() {
        return segmentIndex;
    }

    public Point2D.Point2 getStartPoint() {
        return startPoint;
    }

    public Point2D.Point2 getEndPoint() {
        return endPoint;
    }

    public Point2D.Point2[] getBendPoints() {
        return bendPoints;
    }

    @Override
    protected void setX(float x) {
        left = x;
    }

    @Override
    public void setPosition2(float x2, float y2, boolean sync) {
        // End counterpart of setPosition: flags only needsUpdate, and with sync re-snaps the end
        // and its rotation through computeRotation, which calls back here with sync false.
        if (!isNearZero(right - x2) || !isNearZero(bottom - y2)) {
            right = x2;
            bottom = y2;

            needsUpdate = true;

            if (sync) {
                computeRotation();
            }
            setGeometryDirty(true);
        }
    }

    /** Places the start point (left, top), as setPosition does, without moving the bends. */
    public void setStartPoint(float x, float y) {
        setPosition(x, y, false);
    }

    /** Places the end point (right, bottom), as setPosition2 does, without recomputing the rotation. */
    public void setEndPoint(float x, float y) {
        setPosition2(x, y, false);
    }

    @Override
    public void halfHeight() {
        updateStartPoint(true);
    }

    @Override
    protected void setY(float y) {
        top = y;
    }

    /**
     * Bends are copied into new Point objects, so moving the clone's bends leaves this connector's
     * bends where they are. bendPoints is cleared and filled again by computeEndpoints. The path
     * is copied too, so rebuilding the clone's path leaves this connector's path as drawn.
     */
    @Override
    public Object clone() {
        ElbowConnector shape = (ElbowConnector) super.clone();
        shape.style = style;
        shape.direction = direction;
        shape.setFlipX(isFlipX());
        shape.setFlipY(isFlipY());
        shape.rotation = rotation;
        shape.bendPoints = null;
        shape.path = path != null ? (PathBuilder) path.clone() : null;
        Point[] points2 = null;
        if (points != null) {
            points2 = new Point[points.length];
            for (int i = 0; i < points2.length; i++) {
                points2[i] = new Point(points[i].x, points[i].y);
            }
        }
        shape.points = points2;
        shape.setGeometryDirty(true);
        return shape;
    }

    @Override
    public void computeRotation() {
        updateEndPoint(true);
    }

    @Override
    protected void setX2(float x2) {
        right = x2;
    }

    /**
     * Takes the bend count a connector shape type names, getShapeType's inverse: 33 to 36 (elbow)
     * and 37 to 40 (curved) have 0 to 3 bends, 32 (straight) none. setStyle sets the kind.
     */
    public void setConnectorType(int type, boolean needsUpdate) {
        // Example: 38 gives 1 bend, 35 gives 2, and 32 or anything under 33 gives none. With
        // needsUpdate true the next locked getPath lays the route out again, which may change this
        // count.
        int bends = type >= 37 ? type - 37 : (type >= 33 ? type - 33 : 0);
        setPointCount(bends);
        this.needsUpdate = needsUpdate;
    }

    public void setStyle(int style, boolean needsUpdate) {
        // Does nothing when the style is unchanged; otherwise refreshes typeCode for the new style
        // and current bend count and flags needsUpdate as asked.
        if (this.style != style) {
            this.style = style;
            updateStyle(style);

            this.needsUpdate = needsUpdate;
            setGeometryDirty(true);
        }
    }

    @Override
    protected float getY3() {
        return top;
    }

    @Override
    protected void setY2(float y2) {
        bottom = y2;
    }

    @Override
    protected float getY2() {
        return bottom;
    }

    @Override
    public void onLayoutChanged() {
        // Lays the route out from scratch. Straight connectors lose all bends. Otherwise the start
        // direction comes from the start site's angle plus the shape's rotation, or without a
        // start shape from the box; the end direction comes the same way from the end site.
        // needsRecompute is raised when either differs from what updateDirections last recorded,
        // so the next updateGeometry re-derives the stored direction from rotation.
        if (style == 0) {
            setPointCount(0);
        } else {
            int endDirection, direction;
            float iw = right - left;
            float ih = bottom - top;

            emo.draw.shape.ShapeObject startHandle = getStartHandle();
            emo.draw.shape.ShapeObject endHandle = getEndHandle();
            if (startHandle == null) {
                // Example: iw -150, ih 40 gives rotation 180 and direction 0; iw 10, ih -90 gives
                // 270 and direction 1.
                if (Math.abs(iw) >= Math.abs(ih)) {
                    int angle = (iw >= 0) ? 0 : 180;
                    if (angle != (int) rotation) {
                        rotation = angle;
                        needsRecompute = true;
                    }
                    direction = 0;
                } else {
                    int angle = (ih >= 0) ? 90 : 270;
                    if (angle != (int) rotation) {
                        rotation = angle;
                        needsRecompute = true;
                    }
                    direction = 1;
                }
            } else {
                // % 360f keeps the shape's total rotation under a full turn before it is added,
                // and the sum is pulled toward [0, 360) by one 360 step either way.
                rotation = (startHandle.getGeometry().computeHandleAngle(startPointIndex) + (startHandle.getTotalRotation() % 360f));
                if (rotation < 0) {
                    rotation += 360;
                } else if (rotation >= 360) {
                    rotation -= 360;
                }
                int angle = (int) rotation;
                direction = ((angle >= 45) && (angle < 135)) || ((angle >= 225) && (angle < 315)) ? 1 : 0;
                if (direction != this.startDirection) {
                    needsRecompute = true;
                }
            }

            if (endHandle == null) {
                endDirection = (Math.abs(iw) >= Math.abs(ih)) ? 0 : 1;
            } else {
                int angle = (int) (endHandle.getGeometry().computeHandleAngle(endPointIndex) + (endHandle.getTotalRotation() % 360f));
                if (angle < 0) {
                    angle += 360;
                } else if (angle >= 360) {
                    angle -= 360;
                }
                endDirection = (angle >= 45) && (angle < 135) || (angle >= 225) && (angle < 315) ? 1 : 0;
            }
            if (endDirection != this.endDirection) {
                needsRecompute = true;
            }

            // No attached shape at either end: one bend at the box centre with the fixed value
            // 10800.
            if (startHandle == null && endHandle == null) {
                if ((points == null) || (points.length != 1)) {
                    points = new Point[1];
                    values = new int[1];
                }
                points[0] = new Point((int) ((left + right) / 2),
                        (int) ((top + bottom) / 2));
                values[0] = 10800;
            } else {
                // computeRoute receives the start direction as type and the end direction as dir.
                computeRoute(direction,
                        endDirection,
                        iw, ih, getStartShape(),
                        getEndShape());
            }
            // computeRoute sets both coordinates of each bend itself, so a pending snap is
            // dropped.
            needsPointUpdate = false;
        }
    }

    @Override
    public synchronized void updateGeometry() {
        // Directions are settled first because both path builders read direction; then the path
        // restarts at the start point and gets elbow, curve or one straight line to the end.
        // synchronized keeps two rebuilds on this connector from interleaving their reset and
        // append calls.
        updateDirections();
        if (path == null) {
            path = new PathBuilder();
        } else {
            path.reset();
        }

        path.moveTo(left, top);

        if (style == 1) {
            buildOrthogonalPath();
        } else if (style == 2) {
            buildCurvedPath();
        } else {
            path.lineTo(right, bottom);
        }
    }

    /*--------------------------------Serialization--------------------------------*/

    @Override
    public byte[] getBytes(AuxSheet sheet, int version) {
        // Layout: the superclass's bytes unchanged, then four bytes holding direction; advance(4)
        // grows the buffer first so putInt can write at size - 4.
        ByteBuilder os = new ByteBuilder();
        byte[] bs = super.getBytes(sheet, version);
        if (bs != null) os.appendAll(bs);

        os.advance(4);
        int val = direction;
        emo.storage.Bytes.putInt(os.data, os.size - 4, val);
        return os.toByteArray();
    }

    @Override
    public int getDoorsObjectType() {
        return 1847296;
    }

    @Override
    protected float getX3() {
        return left;
    }

    /**
     * Acts only while adjusting and with a source. It bakes pending flips into the endpoints and
     * into the source's cell anchor (start and end cells). It then applies quarter turns, directions and
     * offsets in that order, since offsets depend on both the final endpoints and direction.
     */
    public void applyFlip(emo.draw.shape.ShapeObject source) {
        if (source != null && adjusting) {
            if (isFlipX()) {
                float tmp = left;
                left = right;
                right = tmp;

                // The start and end cells trade columns and the offsets inside them.
                int startColumn = source.getStartColumn();
                source.setStartColumn(source.getEndColumn());
                source.setEndColumn(startColumn);

                float startOffset = source.getStartColumnOffset();
                source.setStartColumnOffset(source.getEndColumnOffset());
                source.setEndColumnOffset(startOffset);
            }

            if (isFlipY()) {
                float tmp = top;
                top = bottom;
                bottom = tmp;

                // The start and end cells trade rows and the offsets inside them.
                int startRow = source.getStartRow();
                source.setStartRow(source.getEndRow());
                source.setEndRow(startRow);

                float startOffset = source.getStartRowOffset();
                source.setStartRowOffset(source.getEndRowOffset());
                source.setEndRowOffset(startOffset);
            }

            // Quarter turns are baked in after the flips but before the flags clear, because
            // rotateEndpoints mirrors the angle when exactly one flip flag is still set.
            rotateEndpoints(source);
            // updateDirections acts only if needsRecompute is set; recomputeOffset then rewrites
            // each value under the final direction and endpoints.
            updateDirections();
            int index = 0;
            int count = (points == null) ? 0 : points.length;
            while (index < count) {
                recomputeOffset(index);
                index++;
            }
            // Writes the type code for the current style and bend count, e.g. 34 for an elbow with
            // one bend.
            source.setShapeType(getShapeType());

            needsUpdate = false;
            needsPointUpdate = false;

            // The flips now live in the endpoint order, so the connector's own flags clear and the
            // source's are set from it: left > right means mirrored in x.
            setFlipX(false);
            setFlipY(false);

            source.setFlipX(left > right);
            source.setFlipY(top > bottom);
            // Cleared so a second call does nothing until setAdjusting(true).
            adjusting = false;
            source.refreshFromGeometry();
            // As the other connector geometries end their layout step (ConnectorShape,
            // ConnectorShape3): the group holding the source recomputes its bounds.
            app.text.warp.GeometryUtil.refreshObject(source);
        }
    }

    /**
     * Acts only where the owner stored at startIndex or endIndex differs from the current handle:
     * that end is attached to the stored owner again.
     */
    public void reconnect(emo.draw.shape.ShapeObject me) {
        emo.draw.shape.ShapeObject startOwner = getStartOwner(me);
        if (startOwner != getStartHandle()) {
            setStartHandle(me, startOwner, false);
        }

        emo.draw.shape.ShapeObject endOwner = getEndOwner(me);
        if (endOwner != getEndHandle()) {
            setEndHandle(me, endOwner, false);
        }
    }

    @Override
    public Point[] getPoints() {
        return points;
    }

    @Override
    protected float getX2() {
        return right;
    }

    public void setStyle(int style) {
        setStyle(style, true);
    }

    public void computeEndpoints(emo.draw.shape.ShapeObject view) {
        // Derives drawing data for view without moving the connector: flipX, flipY, segmentIndex,
        // startPoint, endPoint and, for bent styles, bendPoints. A null view changes nothing.
        if (view != null) {
            int degrees = (int) view.getRotation();
            float iw = right - left, ih = bottom - top;
            float x1, y1, x2, y2;
            x1 = left;
            y1 = top;
            x2 = right;
            y2 = bottom;

            // A straight connector only sorts its ends: startPoint gets the smaller x and y,
            // endPoint the larger, and the flags mark reversed sides. Example: left 300, right 100
            // gives flipX true, start x 100, end x 300.
            if (style == 0) {
                this.flipX = iw < 0;
                this.flipY = ih < 0;
                this.segmentIndex = degrees;
                float endX;
                if (flipX) {
                    endX = x1;
                } else {
                    endX = x2;
                    x2 = x1;
                }

                float endY;
                if (flipY) {
                    endY = y1;
                } else {
                    endY = y2;
                    y2 = y1;
                }
                this.startPoint = new Point2D.Point2(x2, y2);
                this.endPoint = new Point2D.Point2(endX, endY);
            } else {
                // Bent styles: endIndex becomes a quarter angle for the start, from the box signs
                // without a start shape, else from the connection site's angle plus the shape's
                // rotation snapped to quarters. The flip flags then record whether the box runs
                // against that angle.
                int direction = this.direction;
                emo.draw.shape.ShapeObject startHandle = getStartHandle();
                int endIndex;
                if (startHandle == null) { //无锁定对象的情况
                    if (direction == 0) {
                        this.flipX = false;
                        this.flipY = (ih > 0) ^ (iw > 0);
                        endIndex = (iw >= 0) ? 0 : 180;
                    } else {
                        this.flipX = (ih < 0) ^ (iw > 0);
                        this.flipY = false;
                        endIndex = (ih >= 0) ? 90 : 270;
                    }
                } else {
                    int startIndex = (int) startHandle.getRotation();
                    // Snapping: [45, 135) to 90, [135, 225) to 180, [225, 315) to 270, anything
                    // else to 0, so 330 and 20 both become 0.
                    if (startIndex != 0) {
                        if (startIndex >= 45 && startIndex < 135) {
                            startIndex = 90;
                        } else if (startIndex >= 135 && startIndex < 225) {
                            startIndex = 180;
                        } else if (startIndex >= 225 && startIndex < 315) {
                            startIndex = 270;
                        } else {
                            startIndex = 0;
                        }
                    }
                    endIndex = (int) startHandle.getGeometry().computeHandleAngle(startPointIndex) + startIndex;
                    // A sum of exactly 360 is not reduced here but falls into the final else of
                    // the snapping below and becomes 0; a sum such as 400 reduces to 40 and also
                    // snaps to 0.
                    if (endIndex > 360) {
                        endIndex = endIndex % 360;
                    } else if (endIndex < 0) {
                        while (endIndex < 0) {
                            endIndex += 360;
                        }
                    }

                    if (endIndex != 0) {
                        if (endIndex >= 45 && endIndex < 135) {
                            endIndex = 90;
                        } else if (endIndex >= 135 && endIndex < 225) {
                            endIndex = 180;
                        } else if (endIndex >= 225 && endIndex < 315) {
                            endIndex = 270;
                        } else {
                            endIndex = 0;
                        }
                    }

                    if (direction == 0) {
                        this.flipX = (iw < 0 && endIndex == 0)
                                || ((iw > 0) && endIndex == 180);
                        this.flipY = (ih < 0 && endIndex == 0)
                                || ((ih > 0) && (endIndex == 180));
                    } else {
                        this.flipX = (iw > 0 && endIndex == 90)
                                || ((iw < 0) && (endIndex == 270));
                        this.flipY = (ih < 0 && endIndex == 90)
                                || ((ih > 0) && (endIndex == 270));
                    }
                }

                int length = (points == null) ? 0 : points.length;
                this.bendPoints = new Point2D.Point2[length];
                for (int i = 0; i < length; i++) {
                    bendPoints[i] = new Point2D.Point2(points[i].x, points[i].y);
                }

                this.segmentIndex = degrees + endIndex;

                // The endpoints and bends turn about the box centre by endIndex, or by 360 -
                // endIndex when flipX and flipY agree.
                if (endIndex != 0) {
                    // top here is the turning angle in degrees; it shadows the field inside this
                    // block only.
                    double top = endIndex;
                    if (!(flipX ^ flipY)) {
                        top = (360 - endIndex) % 360;
                    }

                    double angle = top * Math.PI / 180;
                    float encx = (x1 + x2) / 2;
                    float ency = (y1 + y2) / 2;
                    float x3 = x1 - encx;
                    float y3 = y1 - ency;
                    double cx = Math.cos(angle);
                    double sx = Math.sin(angle);
                    x1 = (float) ((x3 * cx) - (y3 * sx) + encx);
                    y1 = (float) ((x3 * sx) + (y3 * cx) + ency);

                    x3 = x2 - encx;
                    y3 = y2 - ency;
                    x2 = (float) ((x3 * cx) - (y3 * sx) + encx);
                    y2 = (float) ((x3 * sx) + (y3 * cx) + ency);

                    for (int i = 0; i < length; i++) {
                        x3 = points[i].x - encx;
                        y3 = points[i].y - ency;
                        bendPoints[i] = new Point2D.Point2((float) ((x3 * cx) - (y3 * sx) + encx),
                                (float) ((x3 * sx) + (y3 * cx) + ency));
                    }
                }

                // A mirrored axis reflects the bends across the ends (x becomes x1 + x2 - x) and
                // keeps the ends; an unmirrored one swaps the ends, so startPoint takes the
                // start's coordinate when unmirrored and the end's when mirrored.
                if (flipX) {
                    for (int i = 0; i < length; i++) {
                        bendPoints[i].setLocation((x1 + x2) - bendPoints[i].getX(), bendPoints[i].getY());
                    }
                } else {
                    float tmp = x1;
                    x1 = x2;
                    x2 = tmp;
                }

                if (flipY) {
                    for (int i = 0; i < length; i++) {
                        bendPoints[i].setLocation(bendPoints[i].getX(), (y1 + y2) - bendPoints[i].getY());
                    }
                } else {
                    float tmp = y1;
                    y1 = y2;
                    y2 = tmp;
                }

                this.startPoint = new Point2D.Point2(x2, y2);
                this.endPoint = new Point2D.Point2(x1, y1);
            }
        }
    }

    /**
     * Moves the start of the connector to the connection site of its start shape.
     *
     * @param moved whether the nearest connection site is looked up again
     */
    public void updateStartPoint(boolean moved) {
        emo.draw.shape.ShapeObject start = getStartHandle();
        if (start != null) {
            if (moved) {
                // A negative index, found or kept, leaves the start where it is.
                startPointIndex = ConnectorShape.nearestPointIndex(left, top, start.getPathPoints(), startPointIndex);
            }
            if (startPointIndex >= 0) {
                Point2D p = start.getPathPoints()[startPointIndex];
                // bl false: calling back through halfHeight would repeat this lookup.
                setPosition((float) p.getX(), (float) p.getY(), false);
                if (style != 0) {
                    // Bent connectors take rotation from the site's angle plus the shape's total
                    // rotation, without reducing it, and flag needsRecompute so direction follows
                    // at the next updateGeometry.
                    rotation = (start.getGeometry().computeHandleAngle(startPointIndex) + start.getTotalRotation());
                    needsRecompute = true;
                }
            }
        } else {
            startPointIndex = -1;
        }
    }

    /**
     * Moves the end of the connector to the connection site of its end shape.
     *
     * @param moved whether the nearest connection site is looked up again
     */
    public void updateEndPoint(boolean moved) {
        emo.draw.shape.ShapeObject end = getEndHandle();
        if (end != null) {
            if (moved) {
                endPointIndex = ConnectorShape.nearestPointIndex(right, bottom, end.getPathPoints(), endPointIndex);
            }
            if (endPointIndex >= 0) {
                Point2D p = end.getPathPoints()[endPointIndex];
                setPosition2((float) p.getX(), (float) p.getY(), false);
                if (style != 0) {
                    float iw = Math.abs(right - left),
                            ih = Math.abs(bottom - top);
                    rotation = (end.getGeometry().computeHandleAngle(endPointIndex)
                            + end.getTotalRotation());
                    // The end site's angle becomes the connector's rotation: a site angle in [45,
                    // 135) or [225, 315) gains 90 when the box is at least as wide as tall, any
                    // other gains 90 when it is taller than wide. Example: site angle 0 on a box
                    // 50 wide and 200 tall gives 90, so updateDirections picks direction 1.
                    if (((rotation >= 45)
                            && (rotation < 135)) ||
                            ((rotation >= 225)
                                    && (rotation < 315))) {
                        rotation += (iw >= ih) ? 90 : 0;
                    } else {
                        rotation += (iw >= ih) ? 0 : 90;
                    }
                    needsRecompute = true;
                }
            }
        } else {
            endPointIndex = -1;
        }
    }

    public void syncPoints(boolean adjusting) {
        // Pulls the ends straight onto their stored connection sites, writing the fields directly
        // so none of setPosition's flags or snapping run; only with adjusting is the route laid
        // out again at once. needsUpdate clears either way, so a later locked getPath does not
        // redo the layout. Nothing happens without at least one attached shape.
        emo.draw.shape.ShapeObject start = getStartHandle();
        emo.draw.shape.ShapeObject end = getEndHandle();
        if (start != null || end != null) {
            if (start != null && startPointIndex >= 0) {
                Point2D p = start.getPathPoints()[startPointIndex];
                left = (float) p.getX();
                top = (float) p.getY();
            }

            if (end != null && endPointIndex >= 0) {
                Point2D p = end.getPathPoints()[endPointIndex];
                right = (float) p.getX();
                bottom = (float) p.getY();
            }

            if (adjusting) {
                onLayoutChanged();
            }
            needsUpdate = false;
            setGeometryDirty(true);
        }
    }

    public void setAdjusting(boolean adjusting) {
        this.adjusting = adjusting;
    }

    public void setDirection(int direction) {
        // Negative input becomes 0. Clearing needsRecompute keeps updateDirections from replacing
        // this direction from rotation until setPosition, onLayoutChanged, updateStartPoint or
        // updateEndPoint raises the flag again.
        this.direction = direction < 0 ? 0 : direction;
        needsRecompute = false;
    }

    @Override
    public int getShapeType() {
        // Same codes as updateStyle but computed fresh: 32 straight, 33 plus the bend count for
        // elbow, 37 plus the count otherwise, so any style other than 0 and 1 reads as curved.
        // Example: a curve with 2 bends gives 39.
        int typeCode;
        if (style == 0) {
            typeCode = 0x20;
        } else {
            int code = (points == null) ? 0 : points.length;
            if (style == 1) {
                typeCode = (0x21 + code); //33
            } else {
                typeCode = (0x25 + code); //37
            }
        }
        return typeCode;
    }

	/** The start point's x (left); ShapeEditor records it and restores it through setPosition. */
	public float getX() {
		return left;
	}

	/** The start point's y (top). */
	public float getY() {
		return top;
	}

	public boolean isFlipX() {
		return flipX;
	}

	public boolean isFlipY() {
		return flipY;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setFlipX(boolean flipX) {
		this.flipX = flipX;
	}

	public void setFlipY(boolean flipY) {
		this.flipY = flipY;
	}

	public void setRotation(double rotation) {
		// Stored as given; direction follows only when updateDirections next runs with
		// needsRecompute set.
		this.rotation = rotation;
	}

	/** The connector's rotation (setRotation/setRotationAngle) in whole degrees, truncated. */
	public int getRotationDegrees() {
		return (int) this.rotation;
	}

    /**
     * How far before the bottom edge the single bend of a connector between shapes above one
     * another sits; -1 (none set, as the directions' -1) puts it in the middle of the gap, as the
     * side-by-side case always does.
     */
    private transient int endOffset = -1;

    public int getEndOffset() {
        return endOffset;
    }
}
