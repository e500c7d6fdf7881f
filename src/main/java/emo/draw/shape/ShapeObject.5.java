package emo.draw.shape;

import com.android.java.awt.Color;
import com.android.java.awt.geom.AffineTransform;

import emo.draw.attr.FillKit;
import emo.i.effects.LineAttr;
import emo.i.effects.ShadowEffects;
import emo.draw.form.FormShape;
import emo.shape.CurvePath;
import emo.draw.model.ShapeData;
import emo.draw.model.ShapeSegment;
import emo.draw.stroke.StrokeFactory;
import emo.draw.text.OutlineProvider;
import emo.draw.util.DrawHelper;
import emo.draw.util.ObjectEditor;
import emo.draw.util.ObjectHandler;
import emo.draw.util.ShapeGeometry;
import app.text.warp.ShapeRenderer;
import app.text.warp.ShapeUtils;
import emo.image.Picture;
import emo.main.MainApp;
import emo.animatic.AnimaticFactory;
import emo.pg.layout.LayoutUpdater;
import emo.pg.data.PresentationUtil;
import emo.sheet.AbstractAttr;
import emo.sheet.AuxSheet;
import emo.sheet.Copyable;
import emo.sheet.Disposable;
import emo.sheet.SheetData2;
import emo.ss.view.paint.DrawModes;
import emo.text.font.DecoratedGraphics;
import emo.text.layout.RangeInfo;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.wp.action.ShapeTextObject;
import emo.wp.model.DocDoorsKit;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;

import unnamed.BitmapCanvas;
import unnamed.Bounds;
import unnamed.CompositeFactory;
import unnamed.Graphics;
import unnamed.Graphics2D;
import unnamed.Paint2;
import unnamed.Point2D;
import unnamed.Shape2;
import unnamed.Stroke;
import unnamed.StrokeStyle;

/**
 * Drawable shape. fillColor and borderColor2 are one-shot colour overrides: the draw methods clear
 * them after they are used.
 */
public class ShapeObject extends AbstractAttr implements Disposable, Copyable, RangeInfo, Serializable, Enumeration {
    protected static transient ArrayList sharedList;
    public transient int transientState;
    protected transient Bounds.Insets2 bounds;
    protected transient BitmapCanvas canvas;
    protected transient ObjectHandler editHandler;
    transient Object owner;
    transient Bounds pictureFrame;
    transient double originX;
    transient double originY;
    protected transient float [] coordsX;
    protected transient float [] coordsY;
    protected transient Color fillColor;
    private transient int adjustCount;
    private boolean dirty;
    private transient Color strokeColor;
    private transient Color shadowColor;
    private transient boolean dirtyFlag;
    private transient double angle;
    protected transient Color borderColor2;
    protected transient ArrayList<Float> pointList;
    protected transient AnimaticFactory animation;
    protected int flags2;
    private int mode;
    protected boolean visible;
    private transient int cacheKey;
    private transient byte byteState;
    public transient int cachedCount;
    private boolean hidden;
    protected transient AuxSheet cellStore;
    protected transient SheetData2 attributes;

    public void draw(Graphics g, double sx, double sy, Point2D o, boolean plus, boolean entire,
                     int state, int flags, boolean isBW, boolean cutout) {
        // A mode-1001 shape is drawn only when (black-and-white, or neither sign view nor play)
        // holds, the document is not an image file, and ink is not hidden.
        if (getMode() == 1001 && !((isBW || !MainApp.getInstance().isSignView() && !MainApp.getInstance().isPlay())
                && !MainApp.getInstance().isImageFile() && !MainApp.getInstance().getHideInkFlag()))
            return;
        if (animation != null) {
            // The transition may replace the graphics. A null result means nothing is drawn for
            // this state.
            g = animation.createTransition(this, g, state, sx, sy);
            if (g == null) return;
        }
        if (this.getSharedAttr() != 0)
            return;

        // Runs once per shape with text content, since hidden is cleared at the end. A picture
        // autoshape found in the text is centred horizontally in the clip. For example, a picture
        // 100 wide at sx 2 is 200 pixels; with a clip 500 wide the offset is (500 - 200) / 2 =
        // 150. A picture wider than the clip gets offset 0.
        if (hidden) {
            ShapeStyle content = getContent();
            if (content instanceof ShapeTextObject) {
                DocumentModel doc = ((ShapeTextObject) content).openEditor();
                int pos = ((ShapeTextObject) content).getOrCreateElement().getStartOffset(doc);
                DocElement p = doc.getLeaf(pos);
                int index = doc.getAttributeStyleManager().getAutoshape(p.getAttributes());
                if (index >= 0) {
                    ShapeObject co = (ShapeObject) DocDoorsKit.getData(doc.getAuxSheet(), 49, index);
                    content = co.getContent();
                    if (content instanceof Picture) {
                        int width = (int) (((Picture) content).getWidth() * sx);
                        int map = ((DecoratedGraphics) g).getClipBounds().width;
                        width = width < map ? (map - width) / 2 : 0;
                        setBounds2(width, getOriginY(), ((Picture) content).getWidth(), getHeight());
                    }
                }
                hidden = false;
            }
        }

        // Simple shapes collapse flags 2 and the alternate mode to 1.
        if (ShapeUtils.isSimpleMode(this) && (flags == 2 || flags == DrawModes.ALTERNATE_MODE)) {
            flags = 1;
        }
        // These save flags are captured before layout and painting can change them. They are put
        // back at the end unless the content is a converted form shape.
        boolean mustSave = cellStore.isMustSave();
        boolean msMustSave = cellStore.isMSMustSave();

        // Text relayout runs only if bit 67108864 is already set. This method sets that bit
        // further down, so the relayout can only happen on a later draw.
        if (hasFlag(67108864L) && (isFixedSize() || adjustCount != 0) && getContent() instanceof ShapeTextObject) {
            if (!hasSize()) {
                if (!isFixedPosition()) {
                    setEnabled(true);
                }
                layout();
                setEnabled(false);
            } else if (isStateFour()) {
                // Layout runs with the low flag bit forced on, then the earlier fixed-size value
                // is restored.
                boolean fixed = isFixedSize();
                setFlagBitLow(true);
                layout();
                adjustCount = 0;
                setFlagBitLow(fixed);
            } else if (isStateTwo()) {
                if (getContent() instanceof ShapeTextObject) {
                    ObjectEditor mediator = MainApp.getActiveMediator();
                    if (mediator != null) {
                        LayoutUpdater.layoutObjectMode(this, mediator.getView(), 0);
                    }
                }
                adjustCount = 0;
            } else if (isStateOne()) {
                ((ShapeTextObject) getContent()).refreshEditor();
                adjustCount = 0;
            }
        }

        setFlagBitLow(false);
        setFlagBits(1048576L, false);
        setFlagBits(67108864L, true);
        // Paint and stroke are saved here and restored after every pass, so callers get the
        // graphics state back unchanged.
        Graphics2D g2d = (Graphics2D) g;
        Paint2 pp = g2d.getPaint();
        Stroke s = g2d.getStroke();
        // State 0 skips both the fill pass and the line pass.
        if (state != 0) {
            if (DrawHelper.needsEffectRendering(this)) {
                ShapeRenderer.getInstance().drawObject(g2d, this, sx, sy, o, flags, false);
            } else if (getContent() instanceof Picture) {
                ((Picture) getContent()).setImageColor(null);
            }

            Bounds.Insets2 box = computeBounds(1);
            ShapeStyle obj = getContent();
            // A pending fill override always forces a plain fill pass. Without one, the fill pass
            // depends on the picture, fill and 3-D settings.
            if (fillColor != null) {
                drawPlain(g, sx, sy, o, hasFlag(33554432L), entire, hasFlag(64L) ? 0 : flags, false);
            } else if ((!(obj instanceof Picture) || ((Picture) obj).getTransparencyColor() != null
                    || FillKit.isFilled(attributes, getTypeCodeB(), getSolidIndex()))
                    && (box != null && box.scaleX > 1.0F && box.scaleY > 1.0F
                    || !FillKit.isFilled(attributes, getTypeCodeB(), getThreeDIndex()))) {
                drawPlain(g, sx, sy, o, hasFlag(33554432L), entire, hasFlag(64L) ? 0 : flags, false);
            }
        }

        boolean isContentDrawed = false;
        // Picture and other content is painted before the outline. Shape text is painted after it,
        // so the text lies above the line.
        boolean isTextContent = (state != 1 && (getContent() instanceof Picture || hasContent())) ||
                (!PresentationUtil.isShowMode() && (PresentationUtil.isEmphasisState(getAnimationState())
                        || PresentationUtil.isExitState(getAnimationState())));
        if (isTextContent && !(getContent() instanceof ShapeTextObject)) {
            isContentDrawed = true;
            paintContent(g, sx, sy, o, plus, entire, flags, false);
        }

        if (!DrawHelper.usesCustomRenderer(this) && state != 0) {
            Point2D.Point2DDouble o3 = o == null ? null : new Point2D.Point2DDouble(o.getX(), o.getY());
            if (this.hasOutline() && getShapeData() instanceof CurvePath && ((CurvePath) getShapeData()).isNoDrag()) {
                // widened line pass without the line flags, then a pass with a white fill
                int t = getFillIndex();
                boolean hasShape = attributes.isSameTypeFlag(getTypeCodeC(), t);
                boolean isDef = attributes.isFlagSet(getTypeCodeC(), t);
                float width = LineAttr.getLineWidth(attributes, getTypeCodeC(), t);

                attributes.setFlagAt(getTypeCodeC(), t, false);
                attributes.setBoolFlag(getTypeCodeC(), t, false);
                setAlignment(LineAttr.withLineWidth(attributes, getTypeCodeC(), t, width + 2.0F));
                drawWithClip(g, sx, sy, o, hasFlag(33554432L), entire, hasFlag(64L) ? 0 : flags, null, false);
                attributes.setFlagAt(getTypeCodeC(), t, hasShape);
                attributes.setBoolFlag(getTypeCodeC(), t, isDef);
                setAlignment(t);

                t = getThreeDIndex();
                hasShape = attributes.isSameTypeFlag(getTypeCodeB(), t);
                isDef = attributes.isFlagSet(getTypeCodeB(), t);
                attributes.setFlagAt(getTypeCodeB(), t, false);
                attributes.setBoolFlag(getTypeCodeB(), t, false);
                int threeType = getCachedMode().resolveColor(attributes, getTypeCodeB(), t, Color.WHITE);
                setVerticalOffset(threeType);
                drawWithClip(g, sx, sy, o3, hasFlag(33554432L), entire, hasFlag(64L) ? 0 : flags, null, false);
                attributes.setFlagAt(getTypeCodeB(), t, hasShape);
                attributes.setBoolFlag(getTypeCodeB(), t, isDef);
                setVerticalOffset(t);
                // The cached mode is invalidated once the white colour index has been taken out
                // again.
                getCachedMode().invalidate();
            } else {
                drawWithClip(g, sx, sy, o3, hasFlag(33554432L), entire, hasFlag(64L) ? 0 : flags, null, false);
            }
        }

        if (isTextContent && !isContentDrawed) {
            paintContent(g, sx, sy, o, plus, entire, flags, false);
        }
        paintSelectionHighlight(g, sx, sy, o);

        g2d.setPaint(pp);
        g2d.setStroke(s);

        ShapeStyle obj = getContent();
        if (obj == null || !(obj instanceof FormShape) || !((FormShape) obj).isConverted()) {
            cellStore.mustSave(mustSave);
            cellStore.mSMustSave(msMustSave);
        }
    }

    public void drawWithClip(Graphics g, double sx, double sy, Point2D pt, boolean isAntiAlias, boolean isGrayMode,
                             int state, Shape2 clip, boolean forceLineRender) {

        // Custom-rendered and non-simple shapes do no line pass here.
        if (DrawHelper.usesCustomRenderer(this) || !ShapeUtils.isSimpleShape(this)) return;
        Graphics2D g2d = (Graphics2D) g;
        ShapeData shape = getShapeData();
        Shape2 rsp;
        // A supplied clip is used only when isAntiAlias is false. Bit 2097152 skips the local
        // transform.
        if (isAntiAlias || clip == null) {
            rsp = !hasFlag(2097152L)
                    ? ShapeGeometry.scaleShape(transformLocal(!isAntiAlias ? shape.getPath() : shape.getEndLinePath()), sx, sy, pt)
                    : ShapeGeometry.scaleShape(shape.getPath(), sx, sy, pt);
        } else {
            rsp = clip;
        }
        if (rsp == null) return;
        Stroke sss = g2d.getStroke();
        try {

            int typeCodeB = this.getTypeCodeB();
            int jt = this.getThreeDIndex();
            boolean isSolid = FillKit.isFilled(attributes, typeCodeB, jt);
            // A mode-2 shape with no fill but a visible shadow gets a fallback colour index.
            // setVerticalOffset writes that index back, so the change stays on the object.
            if (!isSolid && this.getMode() == 2 && ShadowEffects.isVisible(this.attributes, this.getTypeCodeD(), this.getLineIndex())) {
                int onwer = getCachedMode().resolveFallbackColor(this.attributes, typeCodeB, jt, true);
                jt = onwer;
                this.setVerticalOffset(onwer);
                isSolid = true;
            }

            // Nothing to draw when there is neither a fill nor a border override.
            if (!isSolid && borderColor2 == null) {
                return;
            } else {
                boolean fc = ShapeGeometry.usesTranslucentLine(this);
                // The compound type is 0 for an unfilled override colour and for translucent
                // lines, which turns the multi-line path off.
                int bitType = borderColor2 != null && !isSolid || fc ? 0 : LineAttr.getCompoundType(attributes,
                        getTypeCodeC(), getKindB());

                // Types 1 to 3 need two widths and type 4 needs three. sharedList is static and
                // shared by all instances. It gets a new list here and is cleared after use.
                if ((bitType >= 1 && bitType <= 4) && ShapeUtils.supportsCompoundLine(this)) {
                    if (bitType > 0 && bitType < 4) {
                        if (coordsX == null || coordsX.length != 2) {
                            coordsX = new float[2];
                            coordsY = new float[2];
                        }

                    } else if (bitType == 4) {

                        if (coordsX == null || coordsX.length != 3) {
                            coordsX = new float[3];
                            coordsY = new float[3];
                        }
                    }
                    sharedList = new ArrayList<>();
                }

                int transp = FillKit.getTransparency(this.attributes, typeCodeB, jt);
                Paint2 color = null;
                if (borderColor2 != null) {
                    color = borderColor2;
                } else {
                    int fillKind = FillKit.getFillKind(this.attributes, typeCodeB, jt);
                    if (fc && isSolid && fillKind == 2) {
                        Color onwer = getCachedMode().resolveLineColor(this.attributes,
                                typeCodeB, jt, getCellStore() == null ? null : getCellStore().getFormat(), 0, 2);
                        // Transparency is applied only when it is nonzero and a colour was found.
                        if (transp == 0 || onwer == null) {
                            color = onwer;
                        } else {
                            color = ShapeUtils.applyTransparency(onwer, transp);
                        }
                    } else {
                        color = getCachedMode().resolvePaint(this.attributes,
                                typeCodeB, jt, null, getCellStore() == null ? null : getCellStore().getFormat(),
                                0, false, fc || transp == 0 ? 2 : 3, -1, -1);
                    }

                }
                Paint2 p2d = g2d.getPaint();

                if (color == null) return;

                // Grey output is used only when the shape has no end segments.
                if ((isAntiAlias || state > 90) && shape.getEndSegments() == null) {
                    color = PresentationUtil.toGrayscale(color);
                }

                // States 1 to 89 always paint the line black.
                if (state != 0 && state < 90 && color != null) color = Color.black;
                // Translucent lines draw at half alpha. The composite is reset after the pass.
                if (fc && transp != 0) {
                    g2d.setComposite(CompositeFactory.getInstance(3, 0.5F));
                }
                g2d.setPaint(color);
                // Line width in points is turned into pixels (times 4/3) and scaled by sx. For
                // example, 1.5 pt at sx 1 gives 2.0 px. An unfilled override border is always 1.
                // Any result under 1.2 is raised to 1.2.
                float lineW = borderColor2 != null && !isSolid ? 1 : (float)
                        (LineAttr.getLineWidth(attributes, getTypeCodeC(), getKindB()) * 4.0F / 3.0F * sx);
                if (lineW < 1.2) lineW = 1.2f;
                if (getContent() instanceof Picture) {
                    if (pictureFrame == null) pictureFrame = new Bounds.Frame();
                    // The picture frame grows by the line width in unscaled units. For example,
                    // lineW 4 at sx 2 gives tw 2: the frame moves left and up by (int)(3 / 2) = 1
                    // and gets 2 wider and taller.
                    double tw = lineW / sx;
                    pictureFrame.setFrame(getOriginX() - (int) ((1.0 + tw) / 2.0), getOriginY() - (int) ((1.0 + tw) / 2.0),
                            getWidth4() + tw, tw + getHeight());
                    rsp = ShapeGeometry.scaleShape(!hasFlag(2097152L) ? transformLocal((Shape2) pictureFrame) : pictureFrame, sx, sy, pt);
                }

                int fillIndex = fc ? 0 : LineAttr.getDashStyle(attributes, getTypeCodeC(), getKindB());
                StrokeStyle st = StrokeFactory.createStroke(fillIndex, lineW, shape.getJoinStyle(),
                        LineAttr.getCapStyle(attributes, getTypeCodeC(), getKindB()));
                // When forceLineRender is set, only an opaque Color is drawn.
                if (!forceLineRender || color instanceof Color && ((Color) color).getAlpha() == 255) {
                    if ((bitType > 0 && bitType < 5) && ShapeUtils.supportsCompoundLine(this)) {
                        // coordsX receives the compound widths, and the values from sharedList are
                        // copied into coordsY. coordsY was sized above to 2 or 3 entries to match.
                        coordsX = DrawHelper.compoundLineWidths(bitType, lineW, -1.0F, coordsX, sharedList);
                        for (int i = 0; i < sharedList.size(); i++) {
                            coordsY[i] = (Float) sharedList.get(i);
                        }
                        sharedList.clear();
                        ShapeSegment[] as = shape.getSegments();
                        // A shape with several segments outlines each enabled segment on its own.
                        if (as != null && as.length > 1) {
                            for (int i = 0; i < as.length; i++) {
                                if (as[i].isEnabled()) {
                                    paintOutline(g2d, ShapeGeometry.scaleShape(!hasFlag(2097152L)
                                            ? transformLocal(as[i].getPath()) : as[i].getPath(), sx, sy, pt),
                                            st, fillIndex, shape, sx, sy, pt, false);
                                }
                            }
                        } else {
                            Shape2 h = shape.hasShadow() ? ShapeGeometry.scaleShape(!hasFlag(2097152L)
                                    ? transformLocal(shape.buildRenderedPath(this)) : shape.buildRenderedPath(this), sx, sy, pt) : rsp;
                            paintOutline(g2d, h, st, fillIndex, getShapeData(), sx, sy, pt, false);
                        }
                    } else {
                        if (st != null) LineAttr.applyStroke(fillIndex + 100, st, g2d);
                        if (ShapeFillPainter.hasBorder(getType())) {
                            g2d.draw(rsp);
                        }

                        Shape2 h = shape.hasShadow() ? ShapeGeometry.scaleShape(!hasFlag(2097152L)
                                ? transformLocal(shape.buildRenderedPath(this)) : shape.buildRenderedPath(this), sx, sy, pt) : rsp;
                        // Mode 2 draws its text outline in unscaled coordinates and returns early.
                        // It still clears the border override and restores the paint.
                        if (this.getMode() == 2) {
                            AffineTransform afine = g2d.getTransform();
                            if (pt != null) g2d.translate(pt.getX(), pt.getY());
                            g2d.scale(sx, sy);
                            ShapeFillPainter.drawTextOutline(((OutlineProvider) shape).buildOutline(), getAngleIndex(),
                                    rotateClip(1.0, 1.0, null), g2d, color);
                            g2d.setTransform(afine);
                            borderColor2 = null;
                            g2d.setPaint(p2d);
                            return;
                        }
                        if (st != null) {
                            LineAttr.applyStroke(fillIndex + 100, st, g2d);
                        }
                        g2d.draw(h);
                    }
                    if (shape.hasShadow()) {
                        g2d.fill(ShapeGeometry.scaleShape(!hasFlag(2097152L)
                                ? transformLocal(shape.getShadowPath()) : shape.getShadowPath(), sx, sy, pt));
                    }
                }
                // The border override applies to one draw only.
                borderColor2 = null;
                g2d.setPaint(p2d);
                if (fc && transp != 0) {
                    g2d.setComposite(CompositeFactory.getInstance(3));
                }
            }
        } catch (Exception e) {
            // a failed line paint leaves the shape without its outline
        } finally {
            // Runs on every exit, including the early returns, so the caller's stroke is always
            // put back.
            g2d.setStroke(sss);
        }
    }

    public void drawPlain(Graphics g, double sx, double sy, Point2D pt,
                          boolean isFlipVerticle, boolean isFlipHorizontal, int flag, boolean global) {
        Graphics2D g2d = (Graphics2D) g;
        // The custom renderer gets the one-shot colours, with fill taking precedence over line,
        // and both are cleared afterwards.
        if (DrawHelper.usesCustomRenderer(this)) {
            if (editHandler == null) editHandler = new ObjectHandler();
            if (fillColor != null) {
                editHandler.setFillColor(fillColor);
            } else if (this.borderColor2 != null) {
                editHandler.setLineColor(borderColor2);
            }
            ShapeRenderer.drawWithTransform(g, this, editHandler, sx, sy, pt, isFlipVerticle, isFlipHorizontal,
                    hasFlag(64L) ? 0 : flag, global);
            fillColor = null;
            borderColor2 = null;
        } else if (ShapeUtils.isFillable(this)) {

            // Outline view skips fill kinds 1 and 3.
            if (PresentationUtil.isOutlineView()) {
                int k = FillKit.getFillKind(this.attributes, getTypeCodeB(), getKindA());
                if (k == 1 || k == 3) {
                    return;
                }
            }

            fillShape(g2d, sx, sy, pt, isFlipVerticle, isFlipHorizontal, flag, global, null, null);
        }
    }

    /**
     * Any mode other than 10 draws normally. Mode 10 draws only when it is text-only, with the
     * outline first. The caller's state is passed as the draw flags and -1 as the state, so the
     * fill and line passes run.
     */
    public void drawOrType(Graphics g, double sx, double sy, Point2D pt, boolean isOriginalType, boolean isGrayMode, int state, boolean isThumb, boolean isOtherType) {
        if (getMode() != 10) {
            draw(g, sx, sy, pt, isOriginalType, isGrayMode, -1, state, isThumb, isOtherType);
        } else if (isTextOnly()) {
            drawOutline(g, sx, sy, pt, state);
            draw(g, sx, sy, pt, isOriginalType, isGrayMode, -1, state, isThumb, isOtherType);
        }
    }

    public void drawDefault(Graphics g, double sx, double sy, Point2D pt, boolean isOriginalType, boolean isGrayMode, boolean isThumb) {
        // Draws with flags 0.
        drawOrType(g, sx, sy, pt, isOriginalType, isGrayMode, 0, isThumb, false);
    }

}
