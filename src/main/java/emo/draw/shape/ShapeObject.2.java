package emo.draw.shape;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Region;

import com.android.java.awt.Color;
import com.android.java.awt.Rectangle;
import com.android.java.awt.geom.AffineTransform;

import emo.sheet.AbstractAttr;
import emo.sheet.AuxSheet;
import emo.sheet.CellOps;
import emo.sheet.Copyable;
import emo.sheet.Disposable;
import emo.sheet.SheetData2;
import emo.unit.UnitUtil;
import emo.hit.EditorView;
import emo.i.effects.ShapeFillKit;
import emo.shape.ShapeStyle;
import app.text.warp.GeometryUtil;
import app.text.warp.SelectionHandles;
import app.text.warp.ShapeUtils;
import emo.animatic.AnimaticPlayer;
import emo.pg.data.PresentationModel;
import emo.pg.data.PresentationUtil;
import emo.text.font.AndroidGraphics;
import emo.text.font.CanvasGraphics;
import emo.text.layout.RangeInfo;
import java.io.Serializable;
import java.util.Enumeration;
import unnamed.BitmapPaint;
import unnamed.GraphicsState;
import unnamed.Graphics2D;
import unnamed.Paint2;
import unnamed.Shape2;
import unnamed.Point2D;

public class ShapeObject extends AbstractAttr implements Disposable, Copyable, RangeInfo, Serializable, Enumeration {

    protected float offsetX;
    protected float offsetY;
    protected transient Point2D anchor;
    protected int flags2;
    protected transient Color fillColor;
    private transient Point2D.Float[] gradientStops;
    transient double[] clipOffset;
    private int mode;
    public transient int cachedCount;
    public transient int cachedWidthCount;
    transient double originX;
    transient double originY;
    protected transient AuxSheet cellStore;
    protected transient SheetData2 attributes;
    protected transient ShapeObject[] children2;

    private void drawTiled(Graphics2D g, double xscale, double yscale,
                           Point2D start, boolean drawEnd, boolean is, int push,
                           boolean needPush, Shape2 rectS, Color fillObj) {
        // Saved so translate/scale on the tiled branch can be undone before the segment fills.
        AffineTransform transform = g.getTransform();

        emo.pg.layout2.Table pe = getPathHolderA();
        if (pe == null) {
            return;
        }
        PresentationModel ps = pe.getPresentationModel();
        if (ps == null) {
            return;
        }
        emo.pg.view.PageObjectController pc = ps.getPageController();
        emo.pg.view.PresentationView pv = ps.getPresentationView();
        if (pc == null || pv == null) {
            return;
        }

        EditorView ev = pc.getView();
        AnimaticPlayer ap = pv.getProjector();
        // A non-slide editor view draws nothing unless a projector is present.
        if (ev != null && !(ev instanceof emo.pg.view.AbstractSlideView)
                && ap == null) {
            return;
        }

        emo.draw.model.ShapeObject so = getShapeModel();

        Shape2 shapeRect = (rectS != null ? rectS : createShape(so.getOutline()));
        Shape2 rect = GeometryUtil.transform(shapeRect, xscale, yscale, start);

        int theme = pe.getThemeIndex();

        // Only solid fills are drawn here.
        if (!ShapeFillKit.isFillSolid(this.attributes, 268435479, theme)) {
            return;
        }

        ShapeStyle[] styles;
        if (!drawEnd) {
            styles = so.getStartSegments();
        } else {
            styles = so.getEndSegments();
        }

        // If end segments are requested but absent, start segments are drawn and the paint is
        // inverted later to mark them.
        boolean endSegs = (drawEnd && styles != null);
        if (drawEnd && !endSegs) {
            styles = so.getStartSegments();
        }

        int sslen = (styles != null ? styles.length : 0);
        Shape2[] extraSegmentsShapes = (sslen != 0 ? new Shape2[sslen] : null);
        for (int i = 0; i < sslen; i++) {
            ShapeStyle ss = styles[i];
            Shape2 shape = createShape(ss.getPath());
            shape = GeometryUtil.transform(shape, xscale, yscale, start);
            extraSegmentsShapes[i] = shape;
        }

        int fillMode = ShapeFillKit.getFillMode(this.attributes, 268435479, theme);
        // Tiling applies only with a known fill mode, no push and no override colour. Otherwise
        // the shape is filled once.
        if (fillMode != -1 && push == 0 && fillColor == null) {

            boolean movement = (PresentationUtil.isWpMode()
                    && ap != null && ap.getHitBounds() != null);
            Rectangle outRect = (movement ? new Rectangle(ap.getHitBounds()) :
                    (is ? new Rectangle(
                            PresentationUtil.getSharedRenderer().getBounds()
                    ) :
                            (ev != null ? ((emo.pg.view.AbstractSlideView) ev)
                                    .getViewArea().getVisibleShape().getBounds() :
                                    null)));
            if (start != null) {
                outRect.x = (int) start.getX();
                outRect.y = (int) start.getY();
            }

            Rectangle boundsRect = rect.getBounds();
            // If the visible area already holds the shape, one tile is enough. On partial overlap
            // boundsRect becomes the union so the tile count covers both.
            boolean needPaint4Display = outRect.contains(boundsRect);
            if (!needPaint4Display && outRect.intersects(boundsRect)) {
                boundsRect.add(outRect);
            }

            Rectangle imgRect = null;
            int tileMode = -1;
            int repeat = -1;
            boolean dir = false;
            Rectangle inerRect;

            // Mode 2 stays in device space: no translate or scale is applied, and clipping uses
            // the transformed rect and path. The other modes draw in scaled user space and clip
            // with the untransformed outline.
            if (fillMode == 2) {
                inerRect = new Rectangle(outRect);
            } else {
                double translateX = 0.0D;
                double translateY = 0.0D;
                if (start != null) {
                    translateX = start.getX();
                    translateY = start.getY();
                }
                if (translateX != 0.0D || translateY != 0.0D) {
                    g.translate(translateX, translateY);
                }
                g.scale(xscale, yscale);

                // Merge, nested and cell types tile at page size; all others at slide size.
                if (pe.isMergeType() || pe.isNestedTable() || pe.isCellType()) {
                    inerRect = new Rectangle(0, 0, ps.getPageWidth(),
                            ps.getPageHeight());
                } else {
                    inerRect = new Rectangle(0, 0, ps.getSlideWidth(),
                            ps.getSlideHeight());
                }
                if (fillMode == 0) {
                    imgRect = new Rectangle(inerRect);
                    tileMode = ShapeFillKit.getFillTileMode(attributes, 268435479, theme);
                    repeat = ShapeFillKit.getFillRepeat(attributes, 268435479, theme);
                    dir = ShapeFillKit.getFillPattern(attributes, 268435479, theme) == 2
                            && ShapeUtils.isSymmetricColors(
                            ShapeFillKit.getGradientColors(attributes, 268435479, theme));
                }

                // While a projector supplies hit bounds, the tile size follows the visible area in
                // unscaled units. For example, an 800-wide area at xscale 2 gives 400.
                if (movement) {
                    inerRect.width = (int) ((double) outRect.width / xscale);
                    inerRect.height = (int) ((double) outRect.height / yscale);
                }

                // Mirrored tiling needs a tile twice as large in both directions
                if (!dir && (tileMode == 2 || tileMode == 3)
                        && (repeat == 0 || repeat == 1)) {
                    // Mode 3 also extends one width to the left, so the doubled area spans x - w
                    // .. x + w (x = 0, w = 100 gives -100..100).
                    if (tileMode == 3) {
                        outRect.x -= outRect.width;
                        inerRect.x -= inerRect.width;
                    }

                    outRect.width += outRect.width;
                    outRect.height += outRect.height;
                    inerRect.width += inerRect.width;
                    inerRect.height += inerRect.height;
                    // Containment must be rechecked because the tile just grew.
                    needPaint4Display = outRect.contains(boundsRect);
                    if (!needPaint4Display && outRect.intersects(boundsRect)) {
                        boundsRect.add(outRect);
                    }
                }
            }

            Paint2 paint;
            if (this.fillColor != null) {
                paint = this.fillColor;
            } else {
                paint = pe.createRender(inerRect, push);
            }
            if (drawEnd && !endSegs) {
                paint = PresentationUtil.invertColor(paint);
            }

            int sx = 0;
            int sy = 0;
            int ex = outRect.width;
            int ey = outRect.height;

            int cellNumX = 1;
            int cellNumY = 1;

            // Number of tiles needed to cover the shape's bounds
            if (!needPaint4Display) {
                if (boundsRect.x < outRect.x) {
                    // Moves the first tile left or up by whole tile sizes until it reaches the
                    // shape. For example, outRect.x = 0, ex = 100 and boundsRect.x = -250 give
                    // floor(-2.5) = -3, so tiling starts at -300.
                    sx = (int) Math.floor((double) (boundsRect.getX() - outRect.getX()) / ex);
                }
                if (boundsRect.x > outRect.x + outRect.width) {
                    // When the shape starts beyond the tile, jump forward. For example, a tile at
                    // 0..100 and a shape at x = 350 give ceil(250 / 100) = 3, so the tile moves to
                    // 300..400.
                    sx = (int) Math.ceil((double) (boundsRect.getX() - outRect.getX() - outRect.getWidth()) / ex);
                }

                if (boundsRect.y < outRect.y) {
                    sy = (int) Math.floor((double) (boundsRect.getY() - outRect.getY()) / ey);
                }
                if (boundsRect.y > outRect.y + outRect.height) {
                    sy = (int) Math.ceil((double) (boundsRect.getY() - outRect.getY() - outRect.getHeight()) / ey);
                }

                if (sx != 0) {
                    outRect.x += sx * ex;
                }
                if (sy != 0) {
                    outRect.y += sy * ey;
                }

                // Extra tiles needed past the shifted tile. For example, a tile ending at 100 and
                // a shape ending at 250 give ceil(1.5) + 1 = 3 tiles.
                double value = boundsRect.getMaxX() - outRect.getMaxX();
                if (value > 0) {
                    cellNumX = (int) (Math.ceil(value / ex)) + 1;
                }
                value = boundsRect.getMaxY() - outRect.getMaxY();
                if (value > 0) {
                    cellNumY = (int) (Math.ceil(value / ey)) + 1;
                }
            }

            Shape2 oldClip = g.getClip();
            Canvas canvas = null;
            // Type 2 on a canvas-backed Graphics2D clips with the Android path. The canvas.save()
            // here must pair with the restore below instead of the clip reset.
            if (this.getType() == 2) {
                if (g instanceof CanvasGraphics) {
                    canvas = ((CanvasGraphics) g)
                            .getCanvas();
                } else if (g instanceof AndroidGraphics) {
                    canvas = ((AndroidGraphics) g).getAndroidCanvas();
                }
            }
            if (canvas != null) {
                canvas.save();
                Path path = ((emo.i.geom.TextArtShape) so).buildOutline();
                if (fillMode == 2) {
                    path = GeometryUtil.transform(path,
                            xscale, yscale, start, getTotalRotation(),
                            getRotationCenter(xscale, yscale, start));
                } else {
                    path = GeometryUtil.transform(path,
                            1.0, 1.0, null, getTotalRotation(),
                            getRotationCenter(1.0, 1.0, null));
                }
                canvas.clipPath(path, Region.Op.INTERSECT);
            } else {
                g.clip(fillMode == 2 ? rect : shapeRect);
            }

            // Effectively fillMode 0 with a non-bitmap paint. Only those fills are tiled cell by
            // cell; everything else is painted once, stretched over all cells.
            if (fillMode == 0
                    && (fillMode != 0 || !(paint instanceof BitmapPaint))) {
                if (paint instanceof emo.chart.palette.GradientPaint) {
                    emo.chart.palette.GradientPaint gp = (emo.chart.palette.GradientPaint) paint;
                    // repeat must be 0 to 3, because every cycle-mode mapping below assumes that
                    // range.
                    if (gp == null || repeat < 0 || repeat > 3) {
                        return;
                    }

                    if (!needPaint4Display) {
                        int bx = 0;
                        int by = 0;
                        if (xscale < 1) {
                            // Below scale 1 each later tile is pulled back by ceil(1 / scale)
                            // units per index, so neighbours overlap by about one device pixel.
                            // For example, xscale 0.25 gives bx = 4, and 4 * 0.25 = 1 pixel.
                            bx = (int) Math.ceil((1 / xscale));
                        }
                        if (yscale < 1) {
                            by = (int) Math.ceil((1 / yscale));
                        }

                        if (tileMode == 0) {
                            for (int i = sx; i < cellNumX + sx; i++) {
                                for (int j = sy; j < cellNumY + sy; j++) {
                                    inerRect.x = (i) * inerRect.width
                                            - (i > 0 ? i * bx : 0 );
                                    inerRect.y = (j) * inerRect.height
                                            - (j > 0 ? j * by : 0 );

                                    // Math.abs is needed because in Java -1 % 2 is -1, so tiles
                                    // left of or above the origin would never count as odd.
                                    // (repeat + 1) % 2 swaps 0 and 1 on odd rows.
                                    gp.setCycleMethod((((Math.abs(j) % 2 == 1)
                                            && (repeat == 0 || repeat == 1)) ? (repeat + 1)
                                            % 2
                                            : repeat));
                                    gp.setBounds(inerRect);

                                    g.setPaint(gp);

                                    ShapeFillPainter.fillShapeWithOptions(g, fillMode, gp,
                                            inerRect, needPush, false, false);
                                }
                            }
                        } else if (tileMode == 1) {

                            for (int i = sx; i < cellNumX + sx; i++) {
                                for (int j = sy; j < cellNumY + sy; j++) {
                                    inerRect.x = (i) * inerRect.width
                                            - (i > 0 ? i * bx : 0 );
                                    inerRect.y = (j) * inerRect.height
                                            - (j > 0 ? j * by : 0 );

                                    // Same as the row case, but the cycle method alternates by
                                    // column index i.
                                    gp.setCycleMethod((((Math.abs(i) % 2 == 1)
                                            && (repeat == 0 || repeat == 1)) ? (repeat + 1)
                                            % 2
                                            : repeat));
                                    gp.setBounds(inerRect);

                                    g.setPaint(gp);

                                    ShapeFillPainter.fillShapeWithOptions(g, fillMode, gp,
                                            inerRect, needPush, false, false);

                                }
                            }
                        } else if (tileMode == 2) {

                            for (int i = sx; i < cellNumX + sx; i++) {
                                for (int j = sy; j < cellNumY + sy; j++) {
                                    inerRect.x = (i) * inerRect.width
                                            - (i > 0 ? i * bx : 0 );
                                    inerRect.y = (j) * inerRect.height
                                            - (j > 0 ? j * by : 0 );
                                    int cycleMode;
                                    // Checkerboard: cells where exactly one of i and j is odd
                                    // always get 2 or 3 with bit 0 inverted (0 becomes 3, 1
                                    // becomes 2). The other cells keep bit 0 (0 becomes 2, 3 stays
                                    // 3).
                                    if ((Math.abs(i) % 2 == 1 && Math.abs(j) % 2 == 0)
                                            || (Math.abs(i) % 2 == 0 && Math
                                            .abs(j) % 2 == 1)) {
                                        cycleMode = (((repeat == 0) || (repeat == 2 )) ? 3 : 2);
                                    } else {
                                        cycleMode = (repeat < 2 ? (repeat + 2)
                                                : repeat);
                                    }
                                    gp.setCycleMethod(cycleMode);
                                    gp.setBounds(inerRect);
                                    g.setPaint(gp);

                                    ShapeFillPainter.fillShapeWithOptions(g, fillMode, gp,
                                            inerRect, needPush, false, false);
                                }
                            }
                        } else if (tileMode == 3) {

                            for (int i = sx; i < cellNumX + sx; i++) {
                                for (int j = sy; j < cellNumY + sy; j++) {
                                    // For repeat 0 or 1 every tile in this mode is also shifted
                                    // left by half its width, which matches the extra width-sized
                                    // shift applied to the doubled tile earlier.
                                    inerRect.x = (i) * inerRect.width - (i > 0 ? (i * bx) : 0 );
                                    if (repeat == 0 || repeat == 1) {
                                        inerRect.x -= inerRect.width / 2;
                                    }

                                    inerRect.y = (j) * inerRect.height - (j > 0 ? (j * by) : 0 );

                                    int cycleMode;
                                    if ((Math.abs(i) % 2 == 1 && Math.abs(j) % 2 == 0)
                                            || (Math.abs(i) % 2 == 0 && Math.abs(j) % 2 == 1)) {
                                        cycleMode = (((repeat == 0) || (repeat == 2)) ? 3 : 2);
                                    } else {
                                        cycleMode = (repeat < 2 ? (repeat + 2) : repeat);
                                    }
                                    gp.setCycleMethod(cycleMode);
                                    gp.setBounds(inerRect);
                                    g.setPaint(gp);
                                    ShapeFillPainter.fillShapeWithOptions(g, fillMode, gp,
                                            inerRect, needPush, false, false);
                                }
                            }
                        } else if (tileMode == 4) {

                            for (int i = sx; i < cellNumX + sx; i++) {
                                for (int j = sy; j < cellNumY + sy; j++) {
                                    inerRect.x = (i) * inerRect.width - (i > 0 ? (i * bx) : 0 );
                                    inerRect.y = (j) * inerRect.height - (j > 0 ? (j * by) : 0 );

                                    int cycleMode;
                                    // Four-way tiling treats repeat as two bits: an odd column
                                    // flips bit 0 and an odd row flips bit 1, so an odd/odd cell
                                    // gets 3 - repeat (0 becomes 3, 2 becomes 1) and an even/even
                                    // cell keeps repeat.
                                    if (Math.abs(i) % 2 == 1 && Math.abs(j) % 2 == 1) {
                                        cycleMode = (repeat == 0 ? 3 : (repeat == 1 ? 2 : (repeat == 2 ? 1 : 0)));
                                    } else if (Math.abs(i) % 2 == 0 && Math.abs(j) % 2 == 1) {
                                        cycleMode = (repeat == 2 || repeat == 3 ? repeat - 2 : repeat + 2);
                                    } else if (Math.abs(i) % 2 == 1 && Math.abs(j) % 2 == 0) {
                                        cycleMode = ((repeat == 0 || repeat == 1) ? ((repeat + 1) % 2) : (repeat == 2 ? 3 : 2));
                                    } else {
                                        cycleMode = repeat;
                                    }

                                    gp.setCycleMethod(cycleMode);
                                    gp.setBounds(inerRect);
                                    g.setPaint(gp);
                                    ShapeFillPainter.fillShapeWithOptions(g, fillMode, gp,
                                            inerRect, needPush, false, false);
                                }
                            }
                        } else if (tileMode == 5) {

                            for (int i = sx; i < cellNumX + sx; i++) {
                                for (int j = sy; j < cellNumY + sy; j++) {
                                    inerRect.x = (i) * inerRect.width - (i > 0 ? (i * bx) : 0 );
                                    inerRect.y = (j) * inerRect.height - (j > 0 ? (j * by) : 0 );

                                    gp.setBounds(inerRect);
                                    g.setPaint(gp);
                                    ShapeFillPainter.fillShapeWithOptions(g, fillMode, gp,
                                            inerRect, needPush, false, false);
                                }
                            }
                        }
                    } else {

                        // A single tile covers the shape, so only the doubled mirrored tile needs
                        // repeat + 2.
                        if (!dir && (tileMode == 2 || tileMode == 3) && (repeat == 0 || repeat == 1)) {
                            gp.setCycleMethod((repeat + 2));
                        }
                        gp.setBounds(inerRect);
                        g.setPaint(gp);

                        ShapeFillPainter.fillShapeWithOptions(g, fillMode, gp,
                                inerRect, needPush, false, false);
                    }
                    // The paint was reconfigured for each tile. This puts back the configured
                    // cycle method and the page-sized bounds before leaving.
                    gp.setCycleMethod(repeat);
                    if (imgRect != null) {
                        gp.setBounds(imgRect);
                    }
                }
            } else {
                g.setPaint(paint);

                // Non-tiled fills stretch one rectangle over every needed cell. For example, sx =
                // -1 and cellNumX = 3 at width 100 give x = -100 and width 300.
                inerRect.x += (inerRect.width * sx);
                inerRect.y += (inerRect.height * sy);
                inerRect.width *= cellNumX;
                inerRect.height *= cellNumY;

                // The fifth flag is true only when needPush is set, fillMode is 3 and the fill
                // type is 2.
                ShapeFillPainter.fillShapeWithOptions(g, fillMode, paint,
                        inerRect, needPush, (needPush
                                && fillMode == 3
                                && ShapeFillKit.getFillType(attributes, 268435479, theme) == 2),
                        false);
            }

            if (canvas != null) {
                canvas.restore();
            } else {
                GraphicsState.restoreClip(g, oldClip);
            }
            g.setTransform(transform);
            paintFills(g, sslen, 268435479, theme, push,
                    styles, drawEnd, endSegs, extraSegmentsShapes, needPush);
            // fillColor is a one-shot override, cleared after every draw.
            this.fillColor = null;

        } else {
            Paint2 paint;
            if (this.fillColor != null) {
                paint = this.fillColor;
            } else if (push != 0) {
                // With push set and no override, white is used.
                paint = Color.white;
            } else {
                paint = fillObj == null ? pe.createRender((Shape2) null, push) : fillObj;
            }
            if (drawEnd && !endSegs) {
                paint = PresentationUtil.invertColor(paint);
            }
            g.setPaint(paint);
            if (this.getType() == 2) {
                Point2D aim = getRotationCenter(xscale, yscale, start);
                emo.i.geom.TextArtShape shape = (emo.i.geom.TextArtShape) so;
                Path p = shape.buildOutline();
                p = GeometryUtil.transform(p, xscale, yscale, start,
                        getTotalRotation(), aim);
                ShapeFillPainter.fillRotatedPath(p, 0.0F, aim, g, paint);
                this.fillColor = null;
            } else {
                ShapeFillPainter.fillShapeWithOptions(g, -1, paint, rect, needPush, false,
                        false);
                paintFills(g, sslen, 268435479, theme, push,
                        styles, drawEnd, endSegs, extraSegmentsShapes, needPush);
                this.fillColor = null;
            }
        }
    }

    /**
     * Only type 21 keeps an offset. It is the anchor divided by UnitUtil.MM_SCALE, stored in cell
     * object kind 46 under attribute 32695.
     */
    private void setBoundsObject(Point2D anchorPoint) {
        if (getType() == 21 ) {
            if (clipOffset == null) {
                clipOffset = new double[2];
            }
            int idx = CellOps.getAttribute(this.others, 32695);
            if (anchorPoint != null) {
                clipOffset[0] = anchorPoint.getX() / UnitUtil.MM_SCALE;
                clipOffset[1] = anchorPoint.getY() / UnitUtil.MM_SCALE;
            } else {
                clipOffset[0] = clipOffset[1] = 0;
            }

            // A zero offset deletes any stored entry and resets the attribute to -1. An existing
            // entry is updated in place; otherwise a new id is stored.
            if (clipOffset[0] == 0 && clipOffset[1] == 0) {
                if (CellOps.isValid(idx) && idx != -1) {
                    cellStore.modifyCellObject(46,idx,null);
                }
                others = CellOps.setAttribute(others, 32695, -1, false);
            } else if (CellOps.isValid(idx) && idx != -1) {
                cellStore.modifyCellObject(46,idx,clipOffset);
            } else {
                int id = cellStore.setCellObject(46,clipOffset);
                others = CellOps.setAttribute(others, 32695, id, false);
            }
        }
    }

    /**
     * Recomputes bounds from anchor plus offset relative to the shape's minimum corner, then
     * propagates the flag to children.
     */
    synchronized private void refreshBounds(boolean isBounds) {
        // These locals shadow the originX/originY fields, which are left untouched here. A null
        // anchor leaves only the offsets.
        float originX = (float) ((anchor != null ? anchor.getX() : 0.0) + offsetX);
        float originY = (float) ((anchor != null ? anchor.getY() : 0.0) + offsetY);

        emo.draw.model.ShapeObject shape = getShapeModel();
        float minX = shape.getLeft();
        float maxX = shape.getRight();
        float top = shape.getTop();
        float minY = shape.getBottom();

        // Normalizes reversed extents: minX becomes min(left, right) and minY becomes min(top,
        // bottom), so the origin shift below never uses the larger edge.
        if (!(minX < maxX)) {
            minX = maxX;
        }
        if (top < minY) {
            minY = top;
        }

        // Bit 1024 is forced on while bounds are applied, then restored to the state isLocked()
        // reported on entry.
        boolean old = isLocked();
        setFlagBits(1024L, true);
        // Bit 1048576 marks a pending bounds refresh. It is cleared on both branches, so the
        // shape-model route runs at most once per setting.
        if (hasFlag(1048576L) && isBounds) {
            // Documents whose version starts with 4.1.18
            boolean isOpen418 = false;
            if (cellStore != null && cellStore.getParent() != null
                    && cellStore.getParent().getFileInfo() != null) {
                String version = cellStore.getParent().getFileInfo().getVersion();
                if (version != null && version.startsWith("4.1.18")) {
                    isOpen418 = true;
                }
            }
            // && binds tighter than ||. The shape model takes the bounds only when the object is
            // not fixed, and in addition one of these holds: it is neither type 22 nor type 21
            // with a clip offset; it has no clip offset and its anchor lies within 0.001 of the
            // origin; or the document is 4.1.18.
            if (!isFixedPosition()
                    && (!isTypeTwentyTwo() && (getType() != 21 || clipOffset == null)
                    || clipOffset == null && anchor != null && anchor.getX() <= 0.001 && anchor.getY() <= 0.001
                    || isOpen418)) {
                shape.applyBounds(originX - minX, originY - minY, originX - minX,
                        originY - minY, 2);
            } else {
                applyBounds(originX - minX, originY - minY, originX - minX,
                        originY - minY, 2);
            }
            this.setLayoutMode(0);
            setFlagBits(1048576L, false);
        } else {
            setFlagBits(1048576L, false);
            applyBounds(originX - minX, originY - minY, originX - minX,
                    originY - minY, 2);
            // After this object's own bounds change, text-art layout is updated.
            if (getShapeModel() instanceof emo.i.geom.TextArtShape) {
                (
                        (emo.i.geom.TextArtShape) getShapeModel()
                ).getLayout().update(2);
            }
        }
        setFlagBits(1024L, old);

        SelectionHandles.applyFlagRecursive(this, true);
    }

    /**
     * text holds x,y pairs in percent of the shape box. For example, width 200 gives wscale 2, so
     * x = 50 lands 100 units right of the left edge.
     */
    private Point2D.Float[] buildPolygonPoints(float[] text) {
        float startx = getLeftEdge();
        float starty = getTopEdge();
        float width = this.getRightEdge() - getLeftEdge();
        float height = this.getBottomEdge() - getTopEdge();
        float wscale = width / 100.0F;
        float hscale = height / 100.0F;

        int len = text.length;
        // The field is rebuilt on every call and is itself the returned array: len / 2 points plus
        // two bounding-box slots.
        gradientStops = new Point2D.Float[len / 2 + 2];

        Point2D pf = getRotationCenter(1.0, 1.0, null);
        boolean flip = isFlipH();
        boolean vflip = isFlipV();

        int minx = Integer.MAX_VALUE;
        int miny = Integer.MAX_VALUE;
        int maxx = Integer.MIN_VALUE;
        int maxy = Integer.MIN_VALUE;

        // Degrees to radians. Points are flipped, then rotated about the rotation center relative
        // to the left/top edge.
        double dra = this.getTotalRotation() * Math.PI / 180;
        float nx = (float) pf.getX() - startx;
        float ny = (float) pf.getY() - starty;
        int index = 2;
        // Slots 0 and 1 hold the bounding box, the rest the rotated points
        for (int i = 0; i < len; i += 2) {
            float x = text[i] * wscale - nx;
            float y = text[i + 1] * hscale - ny;
            x = flip ? -x : x;
            y = vflip ? -y : y;

            // Rotation by dra. For example, at 90 degrees (1, 0) maps to (0, 1).
            float rx = (float) (Math.cos(dra) * x - Math.sin(dra) * y);
            float ry = (float) (Math.cos(dra) * y + Math.sin(dra) * x);
            x = (float) (rx + pf.getX());
            y = (float) (ry + pf.getY());
            // The (int) casts truncate toward zero, so the box is in whole units, and -0.5 counts
            // as 0.
            minx = minx >= (int) x ? (int) x : minx;
            miny = miny >= (int) y ? (int) y : miny;
            maxx = maxx <= (int) x ? (int) x : maxx;
            maxy = maxy <= (int) y ? (int) y : maxy;

            gradientStops[index] = new Point2D.Float(x, y);
            index++;
        }
        // With an empty array these two slots keep Integer.MAX_VALUE and Integer.MIN_VALUE.
        gradientStops[0] = new Point2D.Float(minx, miny);
        gradientStops[1] = new Point2D.Float(maxx, maxy);

        // Bit 4294967296 is cleared once the points are rebuilt.
        this.setFlagBits(4294967296L, false);
        return gradientStops;
    }

}
