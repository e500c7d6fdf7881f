package emo.draw.shape;

import android.graphics.Path;

import com.android.java.awt.Color;
import com.android.java.awt.Rectangle;
import com.android.java.awt.geom.AffineTransform;

import emo.i.effects.LineAttr;
import emo.i.effects.ShapeFillKit;
import emo.i.geom.TextArtShape;
import emo.shape.ArcShape;
import emo.draw.model.CurveOutline;
import emo.shape.CurvePath;
import emo.shape.FormulaEvaluator;
import emo.draw.model.ShapeGeometry;
import drawing.style.ArrowShapes;
import app.text.warp.GeometryUtil;
import emo.draw.util.ObjectEditor;
import app.text.warp.PathUtils;
import emo.file.storage.DocumentHandler;
import emo.image.Picture;
import emo.animatic.AnimaticFactory;
import emo.animatic.AnimaticPlayer;
import emo.pg.data.PresentationUtil;
import emo.sheet.AbstractAttr;
import emo.sheet.AuxSheet;
import emo.sheet.Copyable;
import emo.sheet.Disposable;
import emo.sheet.SheetData2;
import emo.ss.linkrange.LinkRangeDrawer;
import emo.text.layout.RangeInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

import unnamed.CompositeFactory;
import unnamed.GeomPoint;
import unnamed.GeomRect;
import unnamed.Graphics2D;
import unnamed.Paint2;
import unnamed.PathBuilder;
import unnamed.RenderHints;
import unnamed.Shape2;
import unnamed.StrokeStyle;

public class ShapeObject extends AbstractAttr implements Disposable, Copyable, RangeInfo, Serializable, Enumeration {

    protected static transient ArrayList sharedList;
    private static transient PathBuilder cachedPen;
    private static transient PathBuilder cachedBrush;

    public transient int cachedCount;
    public transient int cachedWidthCount;

    protected transient GeomRect.FloatRect bounds;
    protected transient GeomRect frame;

    protected transient GeomPoint anchor;

    transient Object owner;
    transient GeomRect renderFrame;
    transient double originX;
    transient double originY;
    protected transient float coordsX[];
    protected transient float coordsY[];
    protected transient Color fillColor;
    private transient boolean dirty2;
    private transient Color strokeColor;
    private transient Color shadowColor;
    private transient boolean dirtyFlag;

    public transient float scaleFactor2;



    protected transient AnimaticFactory animation;
    private transient Vector children3;



    protected float width;
    protected float height;
    protected float offsetX;
    protected float offsetY;
    public transient int zOrder;
    protected int contentKind;
    protected int flags2;

    private int mode;
    private transient int cacheKey;
    protected transient AuxSheet cellStore;
    protected transient SheetData2 attributes;

    public  void paintShape(Graphics2D g, double sx, double sy,
                                GeomPoint position, boolean flipH, boolean flipV,
                                int paintMode, boolean alpha, Shape2 clip, Color fillFallback) {

        Paint2 paintOverride = fillFallback;
        if (getShadowStyle().hasFill(attributes, getTypeCodeB(), getKindA()) || fillColor != null) {
            if (ShapeFillKit.usesDirectPaint(attributes, getTypeCodeB(), getKindA())) {
                paintShapeDirect(g, sx, sy, position, flipH, flipV, paintMode, false, clip, fillFallback);
            } else {
                int i = ShapeFillKit.getFillMode(attributes, getTypeCodeB(), getKindA());
                int _alpha1 = ShapeFillKit.getTransparency(attributes, getTypeCodeB(), getKindA());

                AnimaticPlayer animaticPlayer = AnimaticPlayer.current();
                boolean whiteFlash;
                if (animaticPlayer == null) {
                    whiteFlash = false;
                } else {
                    whiteFlash = animaticPlayer.whiteFlash;
                }


                // The alpha is the opaque share of the transparency percent: a transparency of 25
                // gives 0.75.
                if (_alpha1 != 0 && !whiteFlash && (i != 0 ||
                        paintMode == 2 ||
                        paintMode == LinkRangeDrawer.previewFlag)) {
                    g.setComposite(CompositeFactory.create(3,
                            (100f - (float) _alpha1) / 100f));
                }




                // Every translate, scale and rotate below is undone by restoring this saved
                // transform at the end of either branch.
                AffineTransform state = g.getTransform();
                if (position != null) {
                    g.translate(position.getX(), position.getY());
                }

                g.scale(sx, sy);

                Shape2 shape = clip != null ? clip : transformShape((Shape2) getBoundsRect(false));

                GeomPoint rotateOrigin = getRotateOrigin(1.0, 1.0, null);
                ShapeGeometry shapeObject1 = getShapeData();
                Shape2 shapeSkeleton = shapeObject1.getSkeleton();
                if (getContent() instanceof Picture && !ShapeFillKit.isFramed(attributes, getTypeCodeB(), getShapeType3())) {


                    renderFrame = (shapeSkeleton).getBounds2D();
                 
                    // Shrinks an unframed picture's fill by one unit on every side: a frame of 0,
                    // 0, 100, 50 becomes 1, 1, 98, 48.
                    renderFrame.setFrame(renderFrame.getX() + 1, renderFrame.getY() + 1, renderFrame.getWidth() - 2, renderFrame.getHeight() - 2);

                    shapeSkeleton = renderFrame;
                }

              
                // Bit 1 << 21. When it is set, the skeleton is used untransformed and the rotation
                // below is forced to 0. Otherwise a clip passed by the caller is kept.
                if (!hasFlag(2097152L)) {
                    if (clip == null) {
                        clip = transformShape(shapeSkeleton);
                    }
                } else {
                    clip = shapeSkeleton;
                }

               
                  
                float q;
                if (!hasFlag(2097152L)) {
                    // Degrees to radians: 90 becomes π/2.
                    q = (float) ((getTotalRotation()) * Math.PI / 180);
                 
       
                } else {
                    q = 0;
                }

                // fillColor is a one-shot override. Both branches clear it after painting.
                Paint2 _ph = fillColor != null ? fillColor : null;
                boolean bgr8;
                boolean bgr2_24_pixels;
                // whether the fill paint is built from the outline rather than the bounds shape
                boolean useOutline;
                Shape2 outline;


                // Pattern kind 5 always builds its paint from the outline. When rotated, the
                // shapes are turned back by -q while the graphics turn by q, so the paint is laid
                // out unrotated but appears rotated.
                if (ShapeFillKit.getPatternKind(attributes, getTypeCodeB(), getKindA()) == 5) {
                    if (q != 0) {
                        shape = PathUtils.rotateShape(rotateOrigin.getX(), rotateOrigin.getY(), -q, shape);
                        outline = PathUtils.rotateShape(rotateOrigin.getX(), rotateOrigin.getY(), -q, clip);
                      
                        g.rotate(q, rotateOrigin.getX(), rotateOrigin.getY());
                        bgr8 = false;
                        // Records that g carries an extra rotation of q that must be undone before
                        // the transform is restored.
                        bgr2_24_pixels = true;
                        useOutline = true;
                    } else {
                        bgr8 = false;
                        bgr2_24_pixels = false;
                        outline = clip;
                        useOutline = true;
                    }
                } else {
                    // Other fills are counter-rotated only when they rotate with the shape, the
                    // shape is not being edited, and the fill mode is neither 2 nor -1.
                    bgr8 = ShapeFillKit.rotatesWithShape(attributes, getTypeCodeB(), getKindA());
                    if (q != 0 && !isEditing() && i != 2 &&
                            i != -1 && bgr8) {
                        shape = PathUtils.rotateShape(rotateOrigin.getX(), rotateOrigin.getY(), -q, shape);
                        outline = PathUtils.rotateShape(rotateOrigin.getX(), rotateOrigin.getY(), -q, clip);
                        g.rotate(q, rotateOrigin.getX(), rotateOrigin.getY());
                        bgr2_24_pixels = true;
                        useOutline = false;
                    } else {
                        bgr2_24_pixels = false;
                        outline = clip;
                        useOutline = false;
                    }
                }
                
                Paint2 prevPaint;
                if (_ph == null) {
                    // Truncated pixel size of the fill: a width of 100.6 at sx 1.5 gives 150.
                    int width2 = (int) ((getWidth4() * sx));
                    int height2 = (int) ((getHeight4() * sy));
                    // A caller's fallback paint replaces the built paint, but fillColor takes
                    // precedence over both.
                    prevPaint = fillFallback == null ? getShadowStyle().createPaint(attributes, getTypeCodeB(),
                            getKindA(), useOutline ? outline : shape,
                            getPathHolderA() == null ? null : getPathHolderA().getFormat(), paintMode, false,
                            1, width2, height2) : paintOverride;
                } else {
                    prevPaint = _ph;
                }

                CurveOutline[] segments;

                if (!flipH) {
                    segments = shapeObject1.getStartSegments();
                } else {
                    segments = shapeObject1.getEndSegments();
                }

                boolean isGroup;
                // isGroup is true only when flipped and end segments exist. Otherwise a flipped
                // shape reuses the start segments with the paint's colours inverted.
                if (flipH && segments != null) {
                    isGroup = true;
                } else {
                    isGroup = false;
                }
                if (flipH && !isGroup) {
                    segments = shapeObject1.getStartSegments();
                    prevPaint = PresentationUtil.invertColor(prevPaint);
                }
                // With no segments, shapeCount is 0 and clipShapes stays null.
                int shapeCount = segments != null ? segments.length : 0;
                Shape2[] clipShapes = shapeCount != 0 ? new Shape2[shapeCount] : null;
                for (int m = 0; m < shapeCount; m++) {
                    clipShapes[m] = transformShape(segments[m].getShape());
                }

                g.setPaint(prevPaint);

               
                if (getKind() == 2) {
                    Path path = ((TextArtShape) shapeObject1).getTextPath();
                    // In fill mode 2 the path is scaled into device space. Position and scale are
                    // then undone in reverse order around the fill and reapplied afterwards.
                    if (i == 2) {
                        GeomPoint point2D1 = getRotateOrigin(sx, sy, position);
                        Path path2 = GeometryUtil.scalePath(path, sx, sy, position, getTotalRotation(), point2D1);
                        g.scale(1 / sx, 1 / sy);
                        if (position != null) {
                            g.translate(-position.getX(), -position.getY());
                        }

                        ShapeFillPainter.fillPath(path2, 0f, point2D1, g, prevPaint);

                        if (position != null) {
                            g.translate(position.getX(), position.getY());
                        }

                        g.scale(sx, sy);
                    } else {
                        // The counter-rotation is lifted while filling, because fillPath receives
                        // the total rotation itself. It is reapplied right after.
                        if (i != -1 && bgr2_24_pixels) {
                            g.rotate(-q, rotateOrigin.getX(), rotateOrigin.getY());
                        }

                        ShapeFillPainter.fillPath(path, getTotalRotation(), rotateOrigin, g, prevPaint);

                        if (i != -1 && bgr2_24_pixels) {
                            g.rotate(q, rotateOrigin.getX(), rotateOrigin.getY());
                        }
                    }

                    fillColor = null;

                    if (bgr2_24_pixels) {
                        g.rotate(-q, rotateOrigin.getX(), rotateOrigin.getY());
                    }

                    g.setTransform(state);

                    // This must test exactly the same condition as the block that set the
                    // composite, so the reset happens only when a transparent composite was
                    // installed.
                    if (_alpha1 != 0 && !whiteFlash && (i != 0 || paintMode == 2 || paintMode == LinkRangeDrawer.previewFlag)) {
                        g.setComposite(CompositeFactory.create(3));
                    }


                } else {

                    if (i != 2) {
                        paintBorder(g, i, prevPaint, outline, false, false, shapeObject1, bgr8, false);
                    } else {
                      
                        // Same device-space trick as for text paths: the outline is prescaled and
                        // the graphics scale and translation are undone around the paint.
                        Shape2 shape_ = GeometryUtil.scaleShape(outline, sx, sy, position);
                        g.scale(1 / sx, 1 / sy);
                        if (position != null) {
                            g.translate(-position.getX(), -position.getY());
                        }

                        paintBorder(g, i, prevPaint, shape_, false, false, shapeObject1, bgr8, false);

                        if (position != null) {
                            g.translate(position.getX(), position.getY());
                        }

                        g.scale(sx, sy);
                    }

                    if (bgr2_24_pixels) {
                        g.rotate(-q, rotateOrigin.getX(), rotateOrigin.getY());
                    }


                    // The composite is reset before paintFills, so the segment fills are not drawn
                    // with the fill's transparency. They still run under the saved translation and
                    // scale until setTransform.
                    if (_alpha1 != 0 && !whiteFlash && (i != 0 || paintMode == 2 || paintMode == LinkRangeDrawer.previewFlag)) {
                        g.setComposite(CompositeFactory.create(3));
                    }
                 
                    paintFills(g, shapeCount, getTypeCodeB(), getSolidIndex(), paintMode, segments, flipH, isGroup, clipShapes, false);

                    fillColor = null;
                    g.setTransform(state);
                }
            }
        }
    }

    protected void paintOutline(Graphics2D g, Shape2 shape, StrokeStyle stroke, int shapeType, ShapeGeometry shapeObj,
                                double sx, double sy, GeomPoint position, boolean fill) {
        boolean savedStrockHint = false;
        Object _strkh = g.getRenderingHint(RenderHints.KEY_STROKE_CONTROL);

        // && binds tighter than ||, so this branch takes a curve with exactly two vertices or any
        // line kind. The cast to CurvePath only runs once isCurveKind has held.
        if (ShapeFillPainter.isCurveKind(contentKind) &&
                ((CurvePath) getShapeData()).getVertices().length == 2 || ShapeFillPainter.isLineKind(contentKind)) {
           

            ShapeGeometry curvePath = getShapeData();


            // Only horizontal or vertical lines switch stroke control to pure. The saved hint is
            // put back at the end of the method.
            savedStrockHint = curvePath.getStartX() == curvePath.getEndX() || curvePath.getStartY() == curvePath.getEndY();

            if (savedStrockHint) {
                g.setRenderingHint(RenderHints.KEY_STROKE_CONTROL, RenderHints.VALUE_STROKE_PURE);
            }

            AffineTransform state = g.getTransform();

            int width = shape.getBounds().width;
            int height = shape.getBounds().height;
            double diagonal = Math.sqrt(width * width + height * height);

            isResized();
            float y1 = getOriginY() - getBottomEdge();
            float x1 = getOriginX() - getRightEdge();
            // A vertical line gives x1 = 0, so the slope is infinite and atan returns ±π/2. If
            // both differences are zero the slope is NaN.
            double slope = y1 / x1;
            updateLayout((ObjectEditor) null);

            double theta = Math.atan(slope);

            if (slope < 0) {
                theta += Math.PI;
            }

            double degAngle = theta * 180 / Math.PI;
            // Java's % keeps the sign of the dividend, so a negative sum stays negative here.
            degAngle = (degAngle + getRotationAngle()) % 360;


            int ascender = getShapeData().getLineStyle();


            // coordsX and coordsY are read as parallel arrays, one stroke per entry. coordsY must
            // be at least as long as coordsX.
            for (int i = 0; i < coordsX.length; i++) {
                StrokeStyle wds = ArrowShapes.createStroke(shapeType, coordsX[i], ascender, LineAttr.getDashStyle(attributes, getFillIndex(), getThreeDIndex()));
                LineAttr.applyStroke(shapeType + 100, wds, g);
                // The offset is split along the normal of the bounding-box diagonal. With width
                // 30, height 40 and offset 10, the diagonal is 50 and the stroke moves by (8, -6).
                double ptesx = Math.abs(coordsY[i] * height / diagonal);
                double ptesy = Math.abs(coordsY[i] * width / diagonal);
                // For angles in the second and fourth quadrants the horizontal part flips, so the
                // copy stays on the same side of the line.
                if ((degAngle >= 90 && degAngle < 180) || (degAngle >= 270 && degAngle < 360)) {
                    ptesx = -ptesx;
                }
                // A negative offset puts the copy on the other side of the line, so both
                // components flip.
                if (coordsY[i] < 0) {
                    ptesy = -ptesy;
                    ptesx = -ptesx;
                }
                g.translate(ptesx, -ptesy);
                if (!fill) {
                    g.draw(shape);
                } else {
                    paintShadow(g, wds, shape, g.getPaint());
                }
                g.setTransform(state);
            }
        } else if (contentKind != 3 && contentKind != 120) {
            // Each stroke is a closed four-point path, so points must hold at least 8 values. Only
            // the first and last strokes use offset ends. Middle strokes reuse the unoffset
            // points.
            if (contentKind == 125) {
                int equals = coordsX.length;
                shapeObj.points = PathUtils.flattenToSegments(shape, shapeObj.points,
                        sharedList);
                // sharedList is static and receives the segment types from each flatten call, so
                // it is cleared after every read.
                sharedList.clear();
                shapeObj.offsetPoints = PathUtils.smoothPoints(shapeObj.points, shapeObj.offsetPoints, ShapeGeometry.tempPoints, coordsY[0], shape);
                float beginP[] = PathUtils.smoothPoints(shapeObj.points, null,
                        ShapeGeometry.tempPoints, coordsY[equals - 1], shape);

                for (int i = 0; i < equals; i++) {
                    StrokeStyle wds = ArrowShapes.createStroke(shapeType, coordsX[i]);
                    LineAttr.applyStroke(shapeType + 100, wds, g);
                    // cachedPen and cachedBrush are static, shared by all instances, created
                    // lazily and reset before each use.
                    if (cachedPen == null) {
                        cachedPen = new PathBuilder();
                    } else {
                        cachedPen.reset();
                    }
                    if (i == 0) {
                        cachedPen.moveTo(shapeObj.offsetPoints[0], shapeObj.offsetPoints[1]);
                        cachedPen.lineTo(shapeObj.offsetPoints[2], shapeObj.offsetPoints[3]);
                        cachedPen.lineTo(beginP[4], beginP[5]);
                        cachedPen.lineTo(beginP[6], beginP[7]);
                    } else if (i == equals - 1) {
                        cachedPen.moveTo(beginP[0], beginP[1]);
                        cachedPen.lineTo(beginP[2], beginP[3]);
                        cachedPen.lineTo(shapeObj.offsetPoints[4], shapeObj.offsetPoints[5]);
                        cachedPen.lineTo(shapeObj.offsetPoints[6], shapeObj.offsetPoints[7]);
                    } else {
                        cachedPen.moveTo(shapeObj.points[0], shapeObj.points[1]);
                        cachedPen.lineTo(shapeObj.points[2], shapeObj.points[3]);
                        cachedPen.lineTo(shapeObj.points[4], shapeObj.points[5]);
                        cachedPen.lineTo(shapeObj.points[6], shapeObj.points[7]);
                    }
                    cachedPen.closePath();

                    if (!fill) {
                        g.draw(cachedPen);
                    } else {
                        paintShadow(g, wds, cachedPen, g.getPaint());
                    }
                }
            } else {
                // Pure stroke control is used only for kinds 1, 109 and 202 when rotated by a
                // multiple of 90 degrees.
                if ((getRotationAngle() % 90) == 0 &&
                        ((contentKind == 1)
                                || (contentKind == 109)
                                || (contentKind == 202))) {
                    savedStrockHint = true;
                    g.setRenderingHint(RenderHints.KEY_STROKE_CONTROL,
                            RenderHints.VALUE_STROKE_PURE);
                }

                shapeObj.points = PathUtils.flattenToSegments(shape, shapeObj.points,
                        sharedList);


                int size = sharedList.size();

                // The type array is reused and only reallocated when the segment count changes.
                if (shapeObj.segmentTypes == null || shapeObj.segmentTypes.length != size) {
                    shapeObj.segmentTypes = new int[size];
                }
                for (int i = 0; i < size; i++) {
                    shapeObj.segmentTypes[i] = (Integer) sharedList.get(i);
                }
                sharedList.clear();

                if (cachedBrush == null) {
                    cachedBrush = new PathBuilder();
                } else {
                    cachedBrush.reset();
                }

                cachedBrush = PathUtils.buildPathFromSegments(cachedBrush, shapeObj.points,
                        shapeObj.segmentTypes);

                for (int i = 0; i < coordsX.length; i++) {
                    shapeObj.offsetPoints = PathUtils.smoothPoints(shapeObj.points, shapeObj.offsetPoints, ShapeGeometry.tempPoints,
                            coordsY[i], cachedBrush);

                    // For kind 19 the first and last points of the offset path are recomputed from
                    // the arc and overwrite the smoothed values.
                    if (contentKind == 19) {
                        ArcShape ar = (ArcShape) shapeObj;
                        int len = shapeObj.points.length;
                        ShapeGeometry.tempPoints = PathUtils.computeOffsetPoint(ar, shapeObj.points[0], shapeObj.points[1], coordsY[i], ShapeGeometry.tempPoints);
                        shapeObj.offsetPoints[0] = ShapeGeometry.tempPoints[0];
                        shapeObj.offsetPoints[1] = ShapeGeometry.tempPoints[1];
                        ShapeGeometry.tempPoints = PathUtils.computeOffsetPoint(ar, shapeObj.points[len - 2], shapeObj.points[len - 1], coordsY[i], ShapeGeometry.tempPoints);
                        shapeObj.offsetPoints[len - 2] = ShapeGeometry.tempPoints[0];
                        shapeObj.offsetPoints[len - 1] = ShapeGeometry.tempPoints[1];
                    }

                    StrokeStyle wds = ArrowShapes.createStroke(shapeType, coordsX[i]);
                    LineAttr.applyStroke(shapeType + 100, wds, g);
                    if (cachedPen == null) {
                        cachedPen = new PathBuilder();
                    } else {
                        cachedPen.reset();
                    }

                    // segment types: 0 move, 1 line, 2 quadratic, 3 cubic
                    for (int idx = 0, index = 0; index < size; index++) {
                        if (shapeObj.segmentTypes[index] == 0) {
                            cachedPen.moveTo(shapeObj.offsetPoints[idx],
                                    shapeObj.offsetPoints[idx + 1]);
                            idx += 2;
                        } else if (shapeObj.segmentTypes[index] == 1) {
                            cachedPen.lineTo(shapeObj.offsetPoints[idx],
                                    shapeObj.offsetPoints[idx + 1]);
                            idx += 2;
                        } else if (shapeObj.segmentTypes[index] == 2) {
                            cachedPen.quadTo(shapeObj.offsetPoints[idx],
                                    shapeObj.offsetPoints[idx + 1],
                                    shapeObj.offsetPoints[idx + 2],
                                    shapeObj.offsetPoints[idx + 3]);
                            idx += 4;
                        } else if (shapeObj.segmentTypes[index] == 3) {
                            cachedPen.curveTo(shapeObj.offsetPoints[idx],
                                    shapeObj.offsetPoints[idx + 1],
                                    shapeObj.offsetPoints[idx + 2],
                                    shapeObj.offsetPoints[idx + 3],
                                    shapeObj.offsetPoints[idx + 4],
                                    shapeObj.offsetPoints[idx + 5]);
                            idx += 6;
                        }
                    }

                    // Kind 19 is left open and drawn in device space through transformShape and
                    // scaleShape. All other kinds are closed and drawn as built.
                    if (contentKind != 19) {
                        cachedPen.closePath();
                        if (!fill) {
                            g.draw(cachedPen);
                        } else {
                            paintShadow(g, wds, cachedPen, g.getPaint());
                        }
                    } else {
                      
                        Shape2 shape_ = GeometryUtil.scaleShape(transformShape(cachedPen), sx, sy, position);
                        
                        if (!fill) {

                            g.draw(shape_);
                        } else {
                         

                            paintShadow(g, wds, shape_,
                                    g.getPaint());
                        }
                    }


                }
            }
        } else {
            for (int i = 0; i < coordsX.length; i++) {
                StrokeStyle wds = ArrowShapes.createStroke(shapeType, coordsX[i]);
                LineAttr.applyStroke(shapeType + 100, wds, g);
                // The offset is divided by sx, and the same value grows both axes. An offset of 4
                // at sx 2 moves each edge by 2 and adds 4 to width and height. Only the first
                // generated outline is drawn.
                float offsetX2 = (float) ((coordsY[i] / sx));
                float _x = getOriginX() - offsetX2;
                float _y = getOriginY() - offsetX2;
                float _w = width + 2 * offsetX2;
                float _h = offsetX2 * 2 + height;
                Shape2 outline = GeometryUtil.scaleShape(transformShape(FormulaEvaluator.getInstance().createOutlines(shapeObj, shapeObj.getText(),
                        _x, _y, _w, _h, shapeObj.isClosedPath(), null)[0].getShape()), sx, sy, position);

                
                if (!fill) {

                    g.draw(outline);
                } else {
                  

                    paintShadow(g, wds, outline,
                            g.getPaint());
                }
            }
        }
        if (savedStrockHint) {
            g.setRenderingHint(RenderHints.KEY_STROKE_CONTROL, _strkh);
        }
    }

    
  
    /**
     * The call is ignored when the left inset is 1 and the size is not fixed, when either
     * coordinate equals Float.MAX_VALUE, or when a child is dirty. A null anchor is accepted.
     */
    public void setAnchor(GeomPoint newAnchor) {
        if ((this.getInsetLeft() == 1) && !isFixedSize())
            return;
        if ((newAnchor != null) && ((newAnchor.getX() == Float.MAX_VALUE) ||
                (newAnchor.getY() == Float.MAX_VALUE)))
            return;
        if (hasDirtyChild())  
            return;
        // The anchor and the bounds derived from it are updated under this object's lock.
        synchronized (this) {
          
            anchor = newAnchor;
            refreshBounds(true);
            setBoundsObject(newAnchor);
        }
    }

    /**
     * When flag is false this is a plain setAnchor. Otherwise mode bit 1 aligns x and bit 2 aligns
     * y, so mode 3 moves both. The anchor must be non-null whenever a bit is set.
     */
    public void alignTo(GeomPoint anchor, int mode, boolean flag) {
        if (this.getInsetLeft() == 1 || hasDirtyChild())  
            return;
      
        if (flag) {
           
            float angle = getRotationAngle();
            Rectangle rect;
            if (flag && angle != 0) {
                rect = transformShape((Shape2) (getBoundsRect(false)))
                        .getBounds();
            } else {
                rect = new Rectangle();
                rect.setFrame(getOriginX(), getOriginY(), getWidth4(),
                        getHeight4());
            }
            // The alignment box is the rotated or unrotated frame, widened by the render bounds.
            rect.add(this.getRenderBounds());

            float offsetx = 0, offsety = 0;
            if ((mode & 1) != 0) {
                offsetx = (float) (anchor.getX() + this.offsetX) - rect.x;
            }
            if ((mode & 2) != 0) {
                offsety = (float) (anchor.getY() + this.offsetY) - rect.y;
            }


            // Flag 1024 is set only for the duration of the move.
            setFlagBits(1024L, true);
            offsetBy(offsetx, offsety, offsetx, offsety, 0);
            setFlagBits(1024L, false);
            // The offsets are saved after the move and restored after setBoundsObject, so that
            // call cannot change them.
            float oldOffsetX = this.offsetX;
            float oldOffSetY = this.offsetY;
            GeomRect.FloatRect bounds = getFrameForRender();
            float x, y;
            // A negative width or height is normalised to the top-left corner: x 10 with width -30
            // gives -20.
            if (bounds.width >= 0) {
                x = bounds.x;
            } else {
                x = bounds.x + bounds.width;
            }
            if (bounds.height >= 0) {
                y = bounds.y;
            } else {
                y = bounds.y + bounds.height;
            }
            getAnchor().setLocation(x - oldOffsetX,
                    y - oldOffSetY);
            setBoundsObject(anchor);
            this.offsetX = oldOffsetX;
            this.offsetY = oldOffSetY;
        } else {
          
            setAnchor(anchor);
        }
    }

    public void setFrameRect(GeomRect frame) {
        // The values are copied into this object's own rectangle, so the caller's rectangle is not
        // kept. An equal frame leaves the group flag alone.
        if (frame != null && !frame.equals(this.frame)) {
            if (this.frame == null) {
                this.frame = new GeomRect.FloatRect();
            }
            this.frame.setRect(frame.getX(), frame.getY(),
                    frame.getWidth(), frame.getHeight());
            setGroupFlag2(true);
        } else if (frame == null) {
            this.frame = frame;
            setGroupFlag2(true);
        }

        // 注意需要转换frame.
        if (this.frame != null) {
            rotateBounds(this.frame, true, getQuarterTurns());
            this.frame.setFrame(this.frame.getX()
                            - getOriginX(), this.frame.getY()
                            - getOriginY(), this.frame.getWidth(),
                    this.frame.getHeight());

        }
    }

    
    /**
     * cnt counts quarter turns: 1 is 90 degrees, 2 is 180, and any other non-zero value is 270.
     * flag rotates backwards. Nothing changes for 0 or when needsRotation is false.
     */
    public final void rotateBounds(GeomRect rect, boolean flag,
                                   int cnt) {
        double rotation = 0;
        if (cnt != 0 && GeometryUtil.needsRotation(this)) {
            double x = rect.getCenterX();
            double y = rect.getCenterY();
            if (cnt == 1) {
                rotation = Math.PI / 2;
            } else if (cnt == 2) {
                rotation = Math.PI;
            } else {
                rotation = Math.PI / 2 * 3;
            }
            if (rotation != 0) {
                GeomPoint point = getShapeData().getRotationCenter();
                // The shared transform is overwritten by setToRotation, so no earlier state
                // carries over.
                AffineTransform tran = GeometryUtil.getSharedTransform();
                tran.setToRotation((flag ? -rotation : rotation),
                        point.getX(), point.getY());
                GeomPoint destPoint = tran.transform(
                        new GeomPoint.DoublePoint(x, y), null);
                x = destPoint.getX();
                y = destPoint.getY();
                rect.setFrame(rect.getX() + x
                                - rect.getCenterX(), rect.getY()
                                + y - rect.getCenterY(), rect.getWidth(),
                        rect.getHeight());

            }
            // The rectangle becomes the bounds of itself turned about its moved centre. At 90 or
            // 270 degrees a 100 by 40 box becomes 40 by 100.
            rect.setFrame(PathUtils.rotateShape(x, y,
                    (flag ? -rotation : rotation), rect).getBounds2D());
        }
    }

    public void setStyle(SheetData2 attr) {
        this.attributes = attr;
    }

    public final void setLayerOrder(SheetData2 source, SheetData2 dest,
                                    int dsttype, int sourcetype, int tableStyleIndex) {
        int prevType = this.getTypeCodeB();
        // zOrder is remapped only for positive type codes.
        if (prevType > 0) {
            this.zOrder = SheetData2.remapIndex(prevType, this.zOrder, sourcetype, source, prevType,
                    dsttype, tableStyleIndex, dest);
        }
    }

    public void attachToLayer(AuxSheet sheet) {
        this.cellStore = sheet;
        // The sheet must be non-null. Its parent supplies the attributes, replacing any set by
        // setStyle.
        this.attributes = sheet.getParent().getAttributes();
    }

   
   
    public void handleInput(DocumentHandler dh, AuxSheet sheet, int x, int y, boolean flag, int nMultiClick) {
       

    }

}
