package emo.i.e;

import unnamed.Bounds;
import com.android.java.awt.Color;

import emo.sheet.AbstractAttr;
import emo.sheet.Copyable;
import emo.sheet.Disposable;
import emo.sheet.SheetData2;
import emo.i.effects.LineAttr;
import emo.i.effects.RenderCache;
import emo.i.effects.ShadowAttr;
import emo.i.effects.ShapeFillKit;
import app.text.warp.GeometryUtil;
import app.text.warp.PathUtils;
import app.text.warp.ShapeRenderer;
import emo.shape.ConnectorShape2;
import emo.shape.BaseShape;
import drawing.style.ArrowShapes;
import emo.image.Picture;
import emo.ss.model.ShareObject;
import emo.text.layout.RangeInfo;
import emo.unit.UnitUtil;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import unnamed.BitmapCanvas;
import unnamed.Graphics;
import unnamed.Graphics2D;
import unnamed.Paint2;
import unnamed.PathBuilder;
import unnamed.Point2D;
import unnamed.Rectangle2D;
import unnamed.Shape2;
import unnamed.Stroke;
import unnamed.StrokeStyle;

public class ShapeObject extends AbstractAttr
        implements Disposable, Copyable, RangeInfo, Serializable, Enumeration {
    public transient int zOrder;

    public transient int anchorIndex;

    protected transient SheetData2 attributes;

    public transient int cachedFlagsB;

    public transient int cachedWidthCount;

    transient double originX;

    transient double originY;

    protected float width;

    protected float height;

    private int mode;

    private int depth;

    protected transient ArrayList<Float> pointList;

    protected transient Bounds bounds;

    public transient float scaleFactor2;

    protected int contentKind;
    protected transient BitmapCanvas layout;

    protected int flags2;

    transient Object owner;

    private transient int cachedAnchorType;

    private transient Color strokeColor;
    transient Rectangle2D renderFrame;

    private transient RenderCache fillBrushCache;

    transient Rectangle2D clipBounds;

    /**
     * Recomputes the shape's bounds into the reused bounds field and returns that same instance,
     * so callers share one object across calls. Bit 16 marks the bounds for a full rebuild and is
     * cleared once one has run.
     */
    private Bounds computeBounds(int flag) {
        try {
            if (bounds == null) {
                bounds = new Bounds.Insets2();
            }
            if (hasFlag(16777216L) && isFixedPosition()) {
                attachToActiveMediator();
            }
            if (hasFlag(16L)) {
                if (PathUtils.isEditable(this)) {
                    bounds.setRect(getEditState().getBounds());
                } else {
                    BaseShape obj = getShape();
                    boolean isZ = ObjectHandler.resolveFlag(contentKind, false, true);
                    PathBuilder path = null;
                    Shape2 outline = null;
                    Shape2 outlinePath = null;
                    // The shadow outlines exist only when the shape has a shadow. Otherwise they
                    // stay null and the widening steps below skip them.
                    if (obj.hasShadow()) {
                        outline = toShape(obj.buildRenderedPath(this));
                        outlinePath = toShape(obj.getShadowPath());
                    }
                    Shape2 shape;
                    if (!isZ) {
                        shape = buildOutline();
                    } else {
                        shape = toShape(obj.getPath());
                        // Only connectors collect extra geometry here. A non-isZ connector starts
                        // from its own bounding rectangle, and any shadow paths are appended to
                        // it.
                        if (obj instanceof ConnectorShape2) {
                            if (!((ConnectorShape2) obj).isZ()) {
                                path = new PathBuilder();
                                path.append(toShape((Shape2) getBoundsRect(false)), false);
                            } else {
                                path = null;
                            }
                            if (outline != null) {
                                if (path == null) {
                                    path = new PathBuilder();
                                }
                                path.append(outline, false);
                            }
                            if (outlinePath != null) {
                                if (path == null) {
                                    path = new PathBuilder();
                                }
                                path.append(outlinePath, false);
                            }
                        }
                    }
                    // true when the shape's own bounds are entirely zero
                    boolean isEmpty;
                    if (shape != null) {
                        Rectangle2D rect = shape.getBounds2D();
                        if (rect.getX() == 0 && rect.getY() == 0 && rect.getWidth() == 0
                                && rect.getHeight() == 0) {
                            isEmpty = true;
                            // With all-zero shape bounds and isZ false, the bounding rectangle is
                            // used and the method returns early. The text-frame, child and padding
                            // steps are skipped on this path.
                            if (!isZ) {
                                bounds.setRect(toShape((Shape2) getBoundsRect(false)).getBounds2D());
                                setFlagBits(16L, false);
                                return bounds;
                            }
                            bounds.setRect(path != null ? path.getBounds2D()
                                    : toShape((Shape2) getBoundsRect(false)).getBounds2D());
                        } else {
                            double wid = rect.getWidth();
                            double hei = rect.getHeight();
                            // A zero side becomes 1 so that straight lines still have an area. A
                            // 100 by 0 line gives 100 by 1.
                            if (wid == 0d || hei == 0d) {
                                if (wid == 0d) {
                                    wid = 1;
                                }
                                if (hei == 0d) {
                                    hei = 1;
                                }
                                rect.setFrame(rect.getX(), rect.getY(), wid, hei);
                            }
                            bounds.setRect(rect);
                            isEmpty = false;
                        }
                        if (path != null && !isEmpty) {
                            bounds.add(path.getBounds2D());
                        }
                    } else {
                        isEmpty = false;
                    }
                    if (getType() == 19 || obj.getOffsetX() != 0
                            || obj.getOffsetY() != 0) {
                        bounds.add(toShape((Shape2) getBoundsRect(false)).getBounds2D());
                    }

                    // The line width is scaled by 4/3. A width of 3 gives 4, and a picture then
                    // adds 4 + 1 for 9.
                    double tempGap = LineAttr.getWidthAttr(attributes, getTypeCodeC(),
                            cachedWidthCount)
                            * 4.0F / 3.0F;// 线宽

                    if (getContent() instanceof Picture) {
                        tempGap += tempGap + 1;
                    }
                    // Unless the fill is solid, tempGap becomes 0, so no stroke widening happens
                    // below.
                    if (!ShapeFillKit.isFillSolid(attributes, getTypeCodeE(), cachedFlagsB)) {
                        tempGap = 0;
                    }
                    // The outline stroke applies only when the gap exceeds 2. A width of 1.5 gives
                    // exactly 2, so there is no stroke.
                    StrokeStyle stroke_line = tempGap > 2 ? new StrokeStyle(
                            (float) tempGap)
                            : null;
                    if (!isZ) {
                        if (outline != null) {
                            bounds.add((stroke_line != null ? stroke_line.outline(outline) : outline)
                                    .getBounds2D());
                        }
                        // A shadow path whose integer bounds equal the empty bounds adds nothing.
                        if (outlinePath != null
                                && !outlinePath.getBounds().equals(ObjectHandler.EMPTY_BOUNDS)) {
                            bounds.add((stroke_line != null ? stroke_line.outline(outlinePath) : outlinePath)
                                    .getBounds2D());
                        }
                    } else if (path != null) {
                        bounds.add((stroke_line != null ? stroke_line.outline(path) : path)
                                .getBounds2D());
                    }

                    // Rendered paths widen the bounds only when the shadow distance allows it.
                    // They are never computed for an all-zero shape.
                    if (PathUtils.canApply(this, ShadowAttr.getShadowDistance(attributes,
                            getTypeCodeB(), anchorIndex))) {
                        Shape2[] rs;
                        if (!isEmpty) {
                            rs = ShapeRenderer.getInstance().computePaths(this, shape);
                        } else {
                            rs = null;
                        }
                        if (rs != null) {
                            for (int i = 0; i < rs.length; i++) {
                                bounds.add(rs[i].getBounds2D());
                                if (stroke_line != null) {
                                    bounds.add(stroke_line.outline(rs[i]).getBounds2D());
                                }
                            }
                        }
                        if (path != null) {
                            rs = ShapeRenderer.getInstance().computePaths(this,
                                    !(path instanceof PathBuilder) ? new PathBuilder(path) : path);
                            if (rs != null) {
                                for (int i = 0; i < rs.length; i++) {
                                    bounds.add(rs[i].getBounds2D());
                                    if (stroke_line != null) {
                                        bounds.add(stroke_line.outline(rs[i]).getBounds2D());
                                    }
                                }
                            }
                        }
                    }

                    if (stroke_line != null && shape != null && !isEmpty) {
                        Shape2 stroked = stroke_line.outline(shape);
                        bounds.add(stroked.getBounds2D());
                    }
                }
                setFlagBits(16L, false);
                // Flag 5 skips every text-frame addition. Flag 2 also skips the text point shape
                // when the slide is not active.
                if (!(flag == 5)) {
                    if (isOnActiveSlide()) {
                        bounds.add(getRenderFrame());
                    } else {
                        if (flag != 2 && GeometryUtil.isTextBoxed(this)
                                && (getContent() != null)) {
                            Shape2 shape = getPointFlag();
                            if (shape != null) {
                                bounds.add(shape.getBounds2D());
                            }
                        }
                    }
                }

                // Only top-level shapes, and only for flags below 4, add their children's display
                // bounds, walking the indices from last to first.
                if (flag < 4 && getContainer() == null) {
                    int[] indices = getLinkedIndices();
                    if (indices != null) {
                        for (int i = indices.length - 1; i >= 0; i--) {
                            ShapeObject shapeObejct = getChildShape(indices[i]);
                            if (shapeObejct != null) {
                                bounds.add(shapeObejct.getDisplayBounds(flag));
                            }
                        }
                    }
                }// 加上组的子图形区域
                // mode 30 widens the bounds by the padding on each side
                if (this.getMode() == 30) {
                    float left = this.getPaddingLeft2() * UnitUtil.pixelScale;
                    float right = this.getPaddingRight2() * UnitUtil.pixelScale;
                    float top = this.getPaddingTop2() * UnitUtil.pixelScale;
                    float bottom = this.getPaddingBottom2() * UnitUtil.pixelScale;
                    this.bounds.left -= left;
                    this.bounds.top -= top;
                    this.bounds.width += left + right;
                    this.bounds.height += top + bottom;
                }
            } else if (flag != 5 && (GeometryUtil.isTextBoxed(this))
                    && (getContent() != null)) {
                Rectangle2D frame = getRenderFrame();
                if (isOnActiveSlide()) {
                    // The frame is added only if the current bounds do not already contain it.
                    if (!bounds.contains(frame)) {
                        bounds.add(frame);
                    }
                } else {
                    if (flag != 2) {
                        if (!(getBoundsRect(false)).contains(frame)) {
                            bounds.add(getPointFlag().getBounds2D());
                        }
                    } else {
                        if (!(getBoundsRect(false)).contains(frame)) {
                            setFlagBits(16L, true);
                            // Setting bit 16 forces this call into the rebuild branch, which
                            // clears the bit again before returning, so it recurses at most once.
                            return computeBounds(flag);
                        }
                    }
                }
            }
            // If nothing produced bounds but the shape has a size, the origin and stored width and
            // height are used.
            if (bounds.equals(ObjectHandler.EMPTY_BOUNDS)
                    && (width != 0 || height != 0)) {
                bounds.setRectFloat(getOriginX(), getOriginY(), width, height);
            }
        } catch (Exception e) {
        }
        return bounds;
    }

    /**
     * Draws a rotated highlight rectangle around the shape, only in mode 0 and only when it is
     * highlighted or outlined.
     */
    private void paintSelectionHighlight(Graphics g, double scale,
                                         double angle, Point2D point) {
        if (getMode() == 0) {
            if (!isHighlighted() && !(hasOutline())) {
                return;
            }
            Graphics2D g2 = (Graphics2D) g;
            // The stroke width grows with scale, but w = width / scale stays 8/3 (about 2.67) for
            // any scale. The frame is then shifted by (int)((1 + 2.67) / 2) = 1 and enlarged by
            // about 2.67.
            float width = (float) (8.0f / 3 * scale);
            if (renderFrame == null) {
                renderFrame = new Rectangle2D.Frame();
            }
            double w = width / scale;
            renderFrame.setFrame(getOriginX()
                    - (int) ((1 + w) / 2), getOriginY()
                    - (int) ((1 + w) / 2), getWidth4()
                    + w, w + getHeight4());
            Shape2 shape = GeometryUtil.computeRotatedPath(toShape((Shape2) renderFrame), scale,
                    angle, point);

            if (shape != null) {
                // The previous stroke and paint are saved and restored so that later drawing on g2
                // is unaffected.
                Stroke ss = g2.getStroke();
                Paint2 ps = g2.getPaint();
                g2.setPaint(ShareObject.getColor(147, 192, 227));
                LineAttr.applyStroke(100, ArrowShapes.getStroke(0, width), g2);
                g2.draw(shape);
                g2.setPaint(ps);
                g2.setStroke(ss);
            }
        }
    }

}
