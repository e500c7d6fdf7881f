package emo.draw.util;

import com.android.java.awt.Color;
import com.android.java.awt.geom.AffineTransform;

import emo.draw.shape.ShapeObject;
import emo.i.effects.LineAttr;
import emo.i.effects.ShadowEffects;
import emo.i.effects.ShapeFillKit;
import emo.pg.layout2.ColorPalette;
import emo.pg.layout2.Table;
import emo.sheet.SheetData2;

import java.util.ArrayList;

import unnamed.Bounds;
import unnamed.Graphics2D;
import unnamed.Point2D;
import unnamed.RenderingHints;
import unnamed.Shape2;
import unnamed.Stroke;
import unnamed.StrokeStyle;

/**
 * The drawing cache of one shape (ShapeObject.getStyleCache): the shape's final outline, kept
 * until a change of the shape or of its 3-D settings marks it dirty. The custom renderer
 * (ShapeRenderer.drawWithTransform, for shapes DrawHelper.usesCustomRenderer picks) draws it as
 * an extrusion with its face and outline; the hit tests test points against it.
 */
public class ObjectHandler {
    /**
     * A scratch list for one walk at a time (ShapeObject collects its group chain in it); the
     * user clears it before and after use.
     */
    public static final ArrayList<ShapeObject> select = new ArrayList<ShapeObject>();

    private Shape2 outline;
    private ShapeObject shape;
    private boolean dirty = true;
    private boolean suspended;
    private boolean updateEnabled = true;
    // The colours of the next draw only (a selection or animation colour); the attributes' own
    // colours are used when they are null.
    private Color fillColor;
    private Color lineColor;

    public ObjectHandler() {
    }

    /** Whether the outline must be built again from the shape before it is used. */
    public boolean isDirty() {
        return dirty || outline == null;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    /** The 3-D tilt or direction changed (ArrangeActions); the cache is built again. */
    public void setPlacementChanged(boolean changed) {
        dirty |= changed;
    }

    /** The 3-D colour or surface changed; the cache is built again. */
    public void setAppearanceChanged(boolean changed) {
        dirty |= changed;
    }

    /** The 3-D depth changed; the cache is built again. */
    public void setScaleChanged(boolean changed) {
        dirty |= changed;
    }

    /** A 3-D preset was applied; the cache is built again. */
    public void setPresetChanged(boolean changed) {
        dirty |= changed;
    }

    /** The shape's geometry or its attached text changed; the cache is built again. */
    public void markChanged(boolean changed) {
        dirty |= changed;
    }

    public void setChanged(boolean changed) {
        dirty |= changed;
    }

    /** With force the outline is built again on its next use. */
    public void refresh(boolean force) {
        dirty |= force;
    }

    /** While suspended (ShapeStates flags the shape) the renderer keeps the cached outline. */
    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }

    public void setUpdateEnabled(boolean enabled) {
        this.updateEnabled = enabled;
    }

    /** Whether the renderer hands the shape's current outline to applyShape before drawing. */
    public boolean isEnabled() {
        return updateEnabled && !suspended;
    }

    /** Takes the shape's final outline (model coordinates) and clears the dirty state. */
    public void update(Shape2 outline, ShapeObject shape) {
        this.outline = outline;
        this.shape = shape;
        this.dirty = false;
    }

    public void applyShape(Shape2 outline, ShapeObject shape) {
        update(outline, shape);
    }

    /** Moves the cached outline with a pure move of the shape. */
    public void offset(float dx, float dy) {
        if (outline != null) {
            outline = AffineTransform.getTranslateInstance(dx, dy).createTransformedShape(outline);
        }
    }

    /** The bounds of the cached outline (model coordinates); null before the first update. */
    public Bounds getBounds() {
        return outline == null ? null : outline.getBounds2D();
    }

    /** Whether the model point lies in the cached outline. */
    public boolean isPointInside(Point2D point) {
        return outline != null && point != null && outline.contains(point.getX(), point.getY());
    }

    public void setFillColor(Color color) {
        this.fillColor = color;
    }

    public void setLineColor(Color color) {
        this.lineColor = color;
    }

    /**
     * Draws the cached outline in model coordinates (the caller has scaled the graphics by sx,
     * sy): first the extrusion, the outline repeated along the 3-D offset (ShadowEffects'
     * horizontal and vertical offsets, sin and cos of the angle times the depth) in the 3-D
     * colour, one copy per device pixel of depth; then the face in the fill colour and the
     * outline in the line colour. flat leaves the extrusion out; hideCal and pageMode (the
     * renderer's drawing flags) do not change what is drawn here. The one-shot colours are used
     * once.
     */
    public void draw(Graphics2D g2, boolean flat, boolean hideCal, int pageMode, double sx, double sy,
            Point2D offset, boolean antialias) {
        if (outline == null || shape == null) {
            return;
        }
        SheetData2 doc = shape.getDocument2();
        Table page = shape.getPathHolderA();
        ColorPalette palette = page != null ? page.getFormat() : null;
        Object oldHint = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        if (antialias) {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        }
        int typeD = shape.getTypeCodeD();
        int index3d = shape.getThreeDAttrIndex();
        if (!flat && ShadowEffects.isShadowEnabled(doc, typeD, index3d)) {
            float dx = ShadowEffects.getHorizontalOffset(doc, typeD, index3d);
            float dy = ShadowEffects.getVerticalOffset(doc, typeD, index3d);
            double scale = Math.max(Math.abs(sx), Math.abs(sy));
            int steps = (int) Math.ceil(Math.max(Math.abs(dx), Math.abs(dy)) * scale);
            if (steps > 0) {
                g2.setColor(ShadowEffects.getShadowColorOrDefault(doc, typeD, index3d));
                // The farthest copy first, so the nearer ones cover it.
                for (int i = steps; i > 0; i--) {
                    double tx = dx * i / steps;
                    double ty = dy * i / steps;
                    g2.translate(tx, ty);
                    g2.fill(outline);
                    g2.translate(-tx, -ty);
                }
            }
        }
        int typeB = shape.getTypeCodeB();
        Color face = fillColor;
        if (face == null && ShapeFillKit.isFillSolid(doc, typeB, shape.getFillAttrIndex())) {
            face = ShapeFillKit.getResolvedFillColorByMode(doc, typeB, shape.getFillAttrIndex(), palette, 0, 1);
        }
        if (face != null) {
            g2.setColor(face);
            g2.fill(outline);
        }
        Color line = lineColor;
        if (line == null && ShapeFillKit.isFillSolid(doc, typeB, shape.getThreeDIndex())) {
            line = ShapeFillKit.getResolvedFillColorByMode(doc, typeB, shape.getThreeDIndex(), palette, 0, 2);
        }
        if (line != null) {
            Stroke oldStroke = g2.getStroke();
            g2.setStroke(new StrokeStyle(LineAttr.getLineWidth(doc, shape.getTypeCodeC(), shape.getLineAttrIndex())));
            g2.setColor(line);
            g2.draw(outline);
            g2.setStroke(oldStroke);
        }
        fillColor = null;
        lineColor = null;
        if (antialias && oldHint != null) {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldHint);
        }
    }

    /** The cached outline (model coordinates) the renderer last handed over; null before the first. */
    public Shape2 getOutline() {
        return outline;
    }
}
