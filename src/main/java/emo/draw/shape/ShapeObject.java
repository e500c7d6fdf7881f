package emo.draw.shape;

import com.android.java.awt.Color;
import com.android.java.awt.Rectangle;
import com.android.java.awt.geom.AffineTransform;

import emo.hit.HandleFactory;
import emo.i.effects.LineAttr;
import emo.i.effects.RenderCache;
import emo.i.effects.ShapeFillKit;
import emo.i.effects.SpacingAttr;
import app.text.warp.GeometryUtil;
import emo.draw.core.Mediator;
import emo.draw.core.ObjectHandler;
import app.text.warp.PathUtils;
import emo.draw.geom.ShapeGeometry;
import emo.shape.ShapeStyle;
import emo.i.ole.EmbeddedPicture;
import emo.image.Picture;
import emo.main.MainApp;
import emo.animatic.AnimaticFactory;
import emo.pg.data.PresentationUtil;
import emo.pg.model.SlideHolder;
import emo.pg.render.MediaElement;
import emo.pg.render.PlaceholderImage;
import emo.pg.render.TextElement;
import emo.sheet.AbstractAttr;
import emo.sheet.AttrStore;
import emo.sheet.AuxSheet;
import emo.sheet.Copyable;
import emo.sheet.Disposable;
import emo.ss.model.ShareObject;
import emo.ss.model.data.CellAddress;
import emo.table.layout.CellMerge;
import emo.table.layout.CellRange;
import emo.table.paragraph.ParagraphNode;
import emo.table.paragraph.ParagraphUtil;
import emo.text.layout.RangeInfo;
import emo.text.style2.DocumentModel;
import emo.wp.action.ShapeTextObject;
import emo.wp.layout.TextLayout;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;
import unnamed.BitmapCanvas;
import unnamed.BitmapPaint;
import unnamed.Bounds;
import unnamed.Graphics;
import unnamed.Graphics2D;
import unnamed.Paint2;
import unnamed.PathBuilder;
import unnamed.Point2D;
import unnamed.Shape2;
import unnamed.StrokeStyle;

/**
 * A shape on a sheet. Only the non-transient fields (name, flags, position, size, type codes,
 * layer, page, visibility, lock and hidden state) are serialized. Every transient cache and
 * attribute index is rebuilt after loading. The static fields are shared by all instances.
 */
public class ShapeObject extends AbstractAttr implements Disposable, Copyable, RangeInfo, Serializable, Enumeration {
    protected static transient ArrayList sharedList;
    private static transient boolean drawingFlag;
    private static transient PathBuilder cachedPath;
    private static transient PathBuilder cachedClipPath;
    public transient int shadowAttrIndex;
    public transient int effectAttrIndex;
    public transient int textBoxAttrIndex;
    public transient int lineAttrIndex;
    public transient int extraAttrIndex;
    transient int layoutState;
    public transient PathBuilder outlinePath;
    protected transient Bounds.FloatBounds frameBounds;
    protected transient Bounds layoutBounds;
    protected transient BitmapCanvas canvas;
    protected transient Point2D offset;
    protected transient ObjectHandler objectHandler;
    transient SlideHolder slideHolder;
    transient Object attachedObject;
    transient Bounds clipBounds;
    transient double anchorX;
    transient double anchorY;
    protected transient float[] coordsX;
    protected transient float[] coordsY;
    transient Bounds cachedBounds;
    protected transient Color overrideColor;
    private transient int cachedZOrder;
    private transient Point2D.FloatPoint[] pathPoints;
    private transient int cachedWidth;
    private transient int cachedHeight;
    private transient ShapeObject parentShape;
    private boolean locked;
    private transient boolean editing;
    private transient Color strokeColor;
    private transient Color shadowColor;
    private transient Color borderColor;
    private transient boolean selected;
    private transient double angle;
    private transient List<Integer> cellIds;
    private transient boolean layoutDirty;
    private transient boolean dirty;
    private transient Bounds textBounds;
    protected transient Color lineColorOverride;
    public transient float scaleX;
    public transient float scaleY;
    transient double[] clipOffset;
    transient BitmapCanvas[] childCanvases;
    protected transient ShapeObject[] children;
    protected transient ShapeObject[] groupChildren;
    protected transient int childCount;
    protected transient ArrayList<Float> pointList;
    protected transient int[] attrIndexes;
    protected transient AnimaticFactory animation;
    private transient int cellX;
    private transient int cellY;
    private transient int cellWidth;
    private transient int cellHeight;
    private transient RenderCache fillCache;
    private transient RenderCache lineCache;
    private transient Vector attachedItems;
    private transient float baseScale;
    private transient float zoomScale;
    private transient ShapeContent content;
    private transient int[] savedIndexes;
    private transient Point2D[] controlPoints;
    private transient StrokeStyle outlineStroke;
    protected String name;
    protected byte shapeFlags;
    protected float width;
    protected float height;
    protected float left;
    protected float top;
    public transient int fillAttrIndex;
    protected int groupId;
    protected int contentType;
    protected int shapeType;
    protected byte wrapType;
    protected int anchorIndex;
    private int layerIndex;
    protected boolean visible;
    private int pageIndex;
    transient double scaleFactor;
    private transient int cachedRow;
    private transient int cachedColumn;
    private transient int cachedPage;
    private transient int cachedStart;
    private transient int cachedEnd;
    transient int linkIndex;
    private transient long cacheKey;
    private transient byte renderMode;
    transient int animationIndex;
    public transient int pendingIndex;
    private transient float cachedAngle;
    private long flagBits;
    private boolean hidden;
    protected transient AuxSheet sheet;
    protected transient AttrStore attrStore;

    /**
     * Every constructor repeats these defaults, so keep them in sync. -1 marks an unset index,
     * pendingIndex starts at -2, and cachedAngle starts at Float.MAX_VALUE, which no real angle
     * takes.
     */
    public ShapeObject() {
        groupId = -1;
        contentType = -1;
        shapeType = -1;
        wrapType = -1;
        anchorIndex = -1;
        layerIndex = -1;
        visible = true;
        pageIndex = -1;
        scaleFactor = 1.0;
        cachedRow = -1;
        cachedColumn = -1;
        cachedPage = -1;
        cachedStart = -1;
        cachedEnd = -1;
        linkIndex = -1;
        cacheKey = -1L;
        renderMode = 1;
        animationIndex = -1;
        pendingIndex = -2;
        cachedAngle = Float.MAX_VALUE;
        flagBits = 965370693656L;
        hidden = false;
    }

    public ShapeObject(AuxSheet as, int i) {
        // ikind is -1 when i is 2 and 1 otherwise.
        this(as, i, i != 2 ? 1 : -1);
    }

    public ShapeObject(AuxSheet as, int i, int ikind) {
        this(as, i, ikind, null, MainApp.getActiveMediator());
    }

    public ShapeObject(AuxSheet as, int i, int ikind, int[] kinds, Mediator mediator) {
        this(as, i, ikind, kinds, mediator, false);
    }

    public ShapeObject(AuxSheet auxSheet, int contentType, int shapeType, int[] kinds, Mediator mediator, boolean created) {
        groupId = -1;
        this.contentType = -1;
        this.shapeType = -1;
        wrapType = -1;
        anchorIndex = -1;
        layerIndex = -1;
        visible = true;
        pageIndex = -1;
        scaleFactor = 1.0;
        cachedRow = -1;
        cachedColumn = -1;
        cachedPage = -1;
        cachedStart = -1;
        cachedEnd = -1;
        linkIndex = -1;
        cacheKey = -1L;
        renderMode = 1;
        animationIndex = -1;
        pendingIndex = -2;
        cachedAngle = Float.MAX_VALUE;
        flagBits = 965370693656L;
        hidden = false;
        // The assert runs only with assertions enabled. Otherwise a null sheet fails on the next
        // dereference.
        assert auxSheet != null : "the sheet is none (new SolidObject)";

        sheet = auxSheet;
        attrStore = auxSheet.getParent().getSharedAttrStore();
        this.contentType = contentType;
        setCreated(created);
        // A default geometry is built only for a real shape type. With -1 no format is set, and
        // the flip checks below are skipped when no shape data exists.
        if (shapeType != -1) {
            ShapeGeometry geometry = HandleFactory.createHandleDefault(shapeType);
            if (needsInvalidate()) {
                geometry.invalidate();
            }
            setFormat(geometry);
        }
        // The shape type is stored only after setFormat, so during setFormat this field still
        // reads -1.
        this.shapeType = shapeType;
        // Attribute indexes must be set before the content is created, because initContent
        // resolves line and fill values through them.
        initAttrIndexes(kinds, mediator);
        initContent(mediator, contentType);
        applyMediator(mediator);

        ShapeGeometry geometry = getShapeData();
        if (geometry != null) {
            // A geometry whose right edge lies left of its left edge starts horizontally flipped.
            // Likewise, a bottom edge above the top starts vertically flipped.
            setFlipH(geometry.getRight() < geometry.getLeft());
            setFlipV(geometry.getBottom() < geometry.getTop());
        }
    }

    public ShapeObject(AuxSheet as, int i, ShapeGeometry shape, int[] kinds) {
        this(as, i, shape, kinds, MainApp.getActiveMediator());
    }

    public ShapeObject(AuxSheet auxSheet, int contentType, ShapeGeometry shape, int[] kinds, Mediator mediator) {
        groupId = -1;
        this.contentType = -1;
        shapeType = -1;
        wrapType = -1;
        anchorIndex = -1;
        layerIndex = -1;
        visible = true;
        pageIndex = -1;
        scaleFactor = 1.0;
        cachedRow = -1;
        cachedColumn = -1;
        cachedPage = -1;
        cachedStart = -1;
        cachedEnd = -1;
        linkIndex = -1;
        cacheKey = -1L;
        renderMode = 1;
        animationIndex = -1;
        pendingIndex = -2;
        cachedAngle = Float.MAX_VALUE;
        flagBits = 965370693656L;
        hidden = false;

        assert auxSheet != null : "the sheet is none (new SolidObject)";
        sheet = auxSheet;
        attrStore = auxSheet.getParent().getSharedAttrStore();
        this.contentType = contentType;
        // The shape is dereferenced here, so it must not be null despite the later check.
        shapeType = shape.getShapeType();
        setFormat(shape);
        initAttrIndexes(kinds, mediator);
        initContent(mediator, contentType);
        applyMediator(mediator);
        if (shape != null) {
            shape.setSheet(auxSheet);
            refreshState();
            setFlipH(shape.getRight() < shape.getLeft());
            setFlipV(shape.getBottom() < shape.getTop());
        }
    }

    public ShapeObject(AuxSheet as, ShapeContent content, int i, int[] kinds) {
        this(as, content, i, kinds, MainApp.getActiveMediator());
    }

    public ShapeObject(AuxSheet auxSheet, ShapeContent content, int shapeType, int[] iArr, Mediator mediator) {
        groupId = -1;
        contentType = -1;
        this.shapeType = -1;
        wrapType = -1;
        anchorIndex = -1;
        layerIndex = -1;
        visible = true;
        pageIndex = -1;
        scaleFactor = 1.0;
        cachedRow = -1;
        cachedColumn = -1;
        cachedPage = -1;
        cachedStart = -1;
        cachedEnd = -1;
        linkIndex = -1;
        cacheKey = -1L;
        renderMode = 1;
        animationIndex = -1;
        pendingIndex = -2;
        cachedAngle = Float.MAX_VALUE;
        flagBits = 965370693656L;
        hidden = false;

        assert auxSheet != null : "the sheet is none (new SolidObject)";

        sheet = auxSheet;
        attrStore = auxSheet.getParent().getSharedAttrStore();
        contentType = content.getContentType();
        this.shapeType = shapeType;
        if (shapeType != -1) {
            setFormat(HandleFactory.createHandleDefault(shapeType));
        }
        initAttrIndexes(iArr, mediator);
        setContent(content);
        // The content is linked back to this shape after it is set.
        content.setSolidObject(this);
        applyMediator(mediator);
        int contentType = content.getContentType();
        // For content types 3 and 17, line and fill are resolved with the fixed type code
        // 268435479 rather than getTypeCodeB.
        if (contentType == 3 || contentType == 17) {
            setLineValue(getLineCache().resolve(attrStore, 268435479, lineAttrIndex, false));
            setFillValue(getFillCache().resolve(attrStore, 268435479, fillAttrIndex, false));
        }
        if (contentType == 5 || contentType == 6) {
            setScaleMode(1);
        }
    }

    public ShapeObject(AuxSheet auxSheet, ShapeContent content, boolean z, Mediator mediator) {
        this(auxSheet, content, 1, null, mediator);
        // The created flag is applied after the delegated constructor, so z overrides whatever it
        // set.
        setCreated(z);
    }

    private final Shape2 rotateClip(ShapeObject shapeObject, Shape2 shape2) {
        float rotationAngle = shapeObject.getRotationAngle();
        if (rotationAngle != 0.0f) {
            ShapeGeometry shapeData = shapeObject.getShapeData();
            Point2D center = shapeData.getCenter();
            // Degrees are converted to radians (pi / 180).
            float radians = (float) (rotationAngle * 0.017453292519943295);
            // Kind 20 without an overridden centre rotates about the centre offset by the attached
            // object's coordinates. The attached object must then be a ShapeObject, or the cast
            // fails.
            if (shapeObject.getShapeKind() != 20 || shapeData.isCenterOverridden()) {
                return PathUtils.rotateShape(center.getX(), center.getY(), radians, shape2);
            }
            Point2D computeCoordsAt = ((ShapeObject) shapeObject.getAttachedObject()).computeCoordsAt(1.0d, 1.0d, null);
            return PathUtils.rotateShape(center.getX() + computeCoordsAt.getX(), computeCoordsAt.getY() + center.getY(), radians, shape2);
        }
        return shape2;
    }

    private Point2D clampToBounds(float f, float f2, float f3, float f4, float f5, float f6) {
        if (getType() != 1) {
            return getShapeData().getCenter();
        }
        // The box is half-open, minimum edges inclusive and maximum edges exclusive. A point
        // inside returns (-1, -1) rather than a position. Types other than 1 always return the
        // shape centre.
        return (f >= f3 && f2 >= f4 && f < f5 && f2 < f6)
                ? new Point2D.FloatPoint(-1.0f, -1.0f)
                : (f3 > f ? new Point2D.FloatPoint(f3, f4)
                : f6 > f2 ? new Point2D.FloatPoint(f5, f4)
                : new Point2D.FloatPoint(f5, f6));
    }

    private void flipIfNeeded(double d, double d2) {
        boolean changed = false;
        // Flips follow the extents only for reversed shapes that have no parent and are not text
        // shapes.
        if (isReversed() && getParentObject() == null && !isTextShape()) {
            boolean flipH = isFlipH();
            boolean isFlipped = isFlipped();
            // The flip is toggled only when the sign of the extent disagrees with the current
            // flip. A zero extent never changes it.
            if (d != 0.0d && (d < 0.0d) != flipH) {
                setFlipH(!flipH);
                changed = true;
            }
            if (d2 != 0.0d && (d2 < 0.0d) != isFlipped) {
                setFlipV(!isFlipped);
                changed = true;
            }
            // After a flip changes, only fills of kind 0 on shapes with a locked aspect have their
            // cached fill dropped. A group checks each child's own fill, not its own.
            if (changed) {
                if (isGroup()) {
                    ShapeObject[] childShapes = getChildShapes();
                    if (childShapes != null) {
                        for (int i = 0, length = childShapes.length; i < length; i++) {
                            int typeCodeB = childShapes[i].getTypeCodeB();
                            int solidIndex = childShapes[i].getSolidIndex();
                            if (ShapeFillKit.hasFill(attrStore, typeCodeB, solidIndex)
                                    && ShapeFillKit.getFillKind(attrStore, typeCodeB, solidIndex) == 0
                                    && childShapes[i].getShapeData().isLockedAspect()) {
                                childShapes[i].getFillCache().invalidate();
                            }
                        }
                    }
                } else {
                    int typeCodeB2 = getTypeCodeB();
                    int solidIndex2 = getSolidIndex();
                    if (ShapeFillKit.hasFill(attrStore, typeCodeB2, solidIndex2)
                            && ShapeFillKit.getFillKind(attrStore, typeCodeB2, solidIndex2) == 0
                            && getShapeData().isLockedAspect()) {
                        fillCache.invalidate();
                    }
                }
            }
        }
    }

    private void drawOutline(Graphics graphics, double d, double d2, Point2D point2D, int i) {
        Graphics2D graphics2D = (Graphics2D) graphics;
        Paint2 b = getLineCache().resolvePaint(attrStore, getTypeCodeB(), getLineAttrIndex(), null, null, 0, false, 2, -1, -1);
        if (b != null) {
            // When i is non-zero, the outline is always painted black. When no paint resolves, it
            // falls back to grey 51, 51, 51.
            graphics2D.setPaint(i != 0 ? Color.black : b);
        } else {
            graphics2D.setColor(ShareObject.getColor(51, 51, 51));
        }
        // The 0.5 stroke is created once and reused on later calls.
        if (outlineStroke == null) {
            outlineStroke = new StrokeStyle(0.5f);
        }
        LineAttr.applyStroke(0, outlineStroke, graphics2D);
        // The merged outline is both stroked and filled.
        Shape2 createMergedOutline = createMergedOutline(d, d2, point2D);
        graphics2D.draw(createMergedOutline);
        graphics2D.fill(createMergedOutline);
    }

    private void paintFills(Graphics2D graphics2D, int count, int attrType, int attrIndex, int styleIndex, ShapeStyle[] shapeStyleArr, boolean z, boolean z2, Shape2[] shape2Arr, boolean z3) {
        if (count != 0 && shapeStyleArr != null && shape2Arr != null) {
            Color baseColor;
            if (overrideColor == null) {
                Color b = getFillCache().resolveColor(attrStore, attrType, attrIndex, getSlideHolder() == null ? null : getSlideHolder().getFormat(), styleIndex, 1);
                int d = ShapeFillKit.getTransparency(attrStore, attrType, attrIndex);
                // Transparency is a percentage turned into alpha. For example, d = 25 gives (75 /
                // 100) * 255 = 191.25, truncated to 191. When d is 0 or no colour resolved, the
                // colour is used unchanged.
                baseColor = (d != 0 && b != null) ? ShareObject.getColor(b.getRed(), b.getGreen(), b.getBlue(), (int) (((100 - d) / 100.0f) * 255.0f)) : b;
            } else {
                // An override colour bypasses both the resolved colour and its transparency.
                baseColor = overrideColor;
            }
            for (int i3 = 0; i3 < count; i3++) {
                // Each style is paired with the shape at the same index, so count must not exceed
                // the length of either array.
                if (shapeStyleArr[i3].isVisible()) {
                    Paint2 shadeColor = shapeStyleArr[i3].shadeColor(baseColor);
                    // The colour is inverted only when z is true and z2 is false.
                    if (z && !z2) {
                        shadeColor = PresentationUtil.invertColor(shadeColor);
                    }
                    graphics2D.setPaint(shadeColor);
                    ShapeFillPainter.fillShapeDefault(graphics2D, -1, shadeColor, shape2Arr[i3], z3, false);
                }
            }
        }
    }

    private void paintBorder(Graphics2D graphics2D, int i, Paint2 paint, Shape2 shape2, boolean z, boolean z2, ShapeGeometry shape, boolean z3, boolean z4) {
        if (paint != null) {
            // The unflipped path is taken when z3 is false, when i is 2 or -1, or when i is 0 with
            // a locked aspect and a bitmap paint.
            if (!z3 || i == 2 || i == -1 || (i == 0 && shape.isLockedAspect() && (paint instanceof BitmapPaint))) {
                ShapeFillPainter.fillShapeInternal(graphics2D, i, paint, shape2, z, false, true, z4);
            } else {
                boolean flipX = shape.isFlipX();
                boolean flipY = shape.isFlipY();
                if (!flipX && !flipY) {
                    ShapeFillPainter.fillShapeInternal(graphics2D, i, paint, shape2, z, z2, true, z4);
                } else {
                    // When flipped, the shape is mirrored about its bounds centre and the graphics
                    // are mirrored the same way. The two mirrors cancel for the outline, which
                    // keeps its place, while the paint comes out mirrored. The transform is
                    // restored afterwards.
                    Rectangle bounds = shape2.getBounds();
                    double centerX = bounds.getCenterX();
                    double centerY = bounds.getCenterY();
                    AffineTransform transform = GeometryUtil.newTransform();
                    transform.setToTranslation(centerX, centerY);
                    transform.scale(flipX ? -1.0 : 1.0, flipY ? -1.0 : 1.0);
                    transform.translate(-centerX, -centerY);
                    PathBuilder createTransformedShape = (PathBuilder) transform.createTransformedShape(shape2);
                    AffineTransform transform2 = graphics2D.getTransform();
                    graphics2D.translate(centerX, centerY);
                    graphics2D.scale(flipX ? -1.0 : 1.0, flipY ? -1.0 : 1.0);
                    graphics2D.translate(-centerX, -centerY);
                    ShapeFillPainter.fillShapeInternal(graphics2D, i, paint, createTransformedShape, z, z2, true, z4);
                    graphics2D.setTransform(transform2);
                }
            }
        }
    }

    // Intentionally empty.
    private void paintShadow(Graphics2D graphics2D, StrokeStyle stroke, Shape2 shape, Paint2 paint) {}

    private void initContent(Mediator mediator, int i) {
        switch (i) {
            case 0:
                setContent(new Picture());
                setLineValue(getLineCache().resolve(attrStore, getTypeCodeB(), getLineAttrIndex(), false));
                setFillValue(getFillCache().resolve(attrStore, getTypeCodeB(), getSolidIndex(), false));
                setScaleMode(1);
                return;
            case 5:
                setContent(new MediaElement());
                setScaleMode(1);
                return;
            case 6:
                setContent(new MediaElement());
                setScaleMode(1);
                return;
            case 7:
            case 18:
            case 23:
            case 28:
                ShapeTextObject shapeTextObject;
                // With a mediator, the text content is bound to its view component. Without one,
                // the type is derived from the sheet and the shape kind.
                if (mediator != null) {
                    shapeTextObject = new ShapeTextObject(getSheet(), mediator.getView().getComponent());
                    setContent(shapeTextObject);
                } else {
                    int typeFor = ShapeTextObject.typeFor(getSheet(), getShapeKind());
                    shapeTextObject = new ShapeTextObject(getSheet(), typeFor);
                    setContent(shapeTextObject);
                }
                // Inset and editor refresh are skipped while suspended or when
                // MainApp.getShapeType()[2] is not 1. Type 23 skips only the inset and still
                // refreshes.
                if (isSuspended() || MainApp.getShapeType()[2] != 1) {
                    return;
                }
                if (i != 23) {
                    setTextInset(SpacingAttr.resolveBottomInset(getAttrStore(), getTypeCodeF(), getAutoShapeIndex(), 1));
                }
                shapeTextObject.refreshEditor();
                return;
            case 9:
                setContent(new CellAddress());
                return;
            case 10:
                if (mediator != null) {
                    setContent(new ShapeTextObject(getSheet(), mediator.getView().getComponent()));
                    return;
                } else {
                    int typeFor2 = ShapeTextObject.typeFor(getSheet(), getShapeKind());
                    setContent(new ShapeTextObject(getSheet(), typeFor2));
                    return;
                }
            case 11:
                setContent(new TextElement());
                return;
            case 12:
                setContent(new PlaceholderImage());
                setScaleMode(1);
                return;
            case 17:
                setContent(new EmbeddedPicture());
                setLineValue(getLineCache().resolve(attrStore, getTypeCodeB(), getLineAttrIndex(), false));
                setFillValue(getFillCache().resolve(attrStore, getTypeCodeB(), getSolidIndex(), false));
                setScaleMode(1);
                return;
            default:
                return;
        }
    }

    private void layoutText(ShapeTextObject textObject, Bounds bounds) {
        int typeCodeF = getTypeCodeF();
        int autoShapeIndex = getAutoShapeIndex();
        // Left plus right and top plus bottom insets are converted to pixels and subtracted from
        // the bounds. Insets larger than the bounds yield a negative size.
        float horizontalInsets = SpacingAttr.getLeftInset(attrStore, typeCodeF, autoShapeIndex)
                + SpacingAttr.getRightInset(attrStore, typeCodeF, autoShapeIndex);
        float topInset = SpacingAttr.getTopInset(attrStore, typeCodeF, autoShapeIndex);
        float verticalInsets = SpacingAttr.getBottomInset(attrStore, typeCodeF, autoShapeIndex) + topInset;
        DocumentModel document = textObject.getEditorView().getDocument();
        CellRange cell = CellMerge.locate(textObject.getElement().getStartOffset(document), document);
        ParagraphNode paragraphNode = ParagraphUtil.findParagraphNode(textObject.getTextModel(), cell.getStartPosition());
        // Without a paragraph node the cell is fitted without paragraph spacing. Otherwise the
        // spacing before and after is included.
        if (paragraphNode == null) {
            CellMerge.fitSize((float) (bounds.getWidth() - TextLayout.toPixels(horizontalInsets)),
                    (float) (bounds.getHeight() - TextLayout.toPixels(verticalInsets)), cell);
        } else {
            float[] sizesBefore = ParagraphUtil.getSizesBefore(null, paragraphNode);
            float[] sizesAfter = ParagraphUtil.getSizesAfter(paragraphNode, (float[]) null);
            CellMerge.fitSizeWithSpacing((float) (bounds.getWidth() - TextLayout.toPixels(horizontalInsets)),
                    (float) (bounds.getHeight() - TextLayout.toPixels(verticalInsets)), sizesBefore, sizesAfter,
                    cell);
        }
    }

    private void updateBounds(boolean z) {
        ShapeGeometry shapeData = getShapeData();
        float left = shapeData.getLeft();
        float top = shapeData.getTop();
        float right = shapeData.getRight();
        float bottom = shapeData.getBottom();
        float originX = getOriginX();
        float originY = getOriginY();
        float x = offset != null ? (float) offset.getX() : 0.0f;
        float y = offset != null ? (float) offset.getY() : 0.0f;
        // Left and top become the smaller edge minus the offset, and width and height become
        // absolute. For example, with left 50 and right 10, left is 10 and width is 40. A reversed
        // shape instead keeps left 50 with width -40.
        this.left = left < right ? left : right;
        this.top = top < bottom ? top : bottom;
        this.left -= x;
        this.top -= y;
        this.width = Math.abs(right - left);
        this.height = Math.abs(bottom - top);
        if (isReversed()) {
            if (left > right) {
                this.left += this.width;
                this.width = -this.width;
            }
            if (top > bottom) {
                this.top += this.height;
                this.height = -this.height;
            }
        }
        // The signed extents are passed here, so a negative extent can set the flip.
        flipIfNeeded((double) (right - left), (double) (bottom - top));
        if (z && getShapeKind() == 21) {
            ShapeObject[] subShapes = getSubShapes();
            if (subShapes != null) {
                // This is the shift of the origin caused by the new left and top, measured against
                // the values read before the update. Sub shapes are moved by it only when z is set
                // and the kind is 21.
                float originX2 = getOriginX() - originX;
                float originY2 = getOriginY() - originY;
                for (int length = subShapes.length - 1; length >= 0; length--) {
                    subShapes[length].applyBounds(originX2, originY2, originX2, originY2, 0);
                }
            }
        }
        // Layout mode 2 is set after every bounds update.
        setLayoutMode(2);
    }

    private void setPoints(Point2D.FloatPoint[] pointArr) {
        // The points are kept as given, and the converted values are stored as adjust values.
        this.pathPoints = pointArr;
        int length = pointArr.length;
        double d = (getTotalRotation() * Math.PI) / 180.0d;
        // Only points from index 2 onward are converted, two floats each, so the array holds
        // (length * 2) - 4 values. For example, 5 points give 6 floats taken from points 2, 3 and
        // 4. Fewer than 2 points gives a negative array size.
        float[] fArr = new float[(length * 2) - 4];
        Point2D computeCoordsAt = computeCoordsAt(1.0d, 1.0d, null);
        boolean isFlipH = isFlipH();
        boolean isFlipped = isFlipped();
        // Adjust values are stored on a 0 to 100 scale across the frame. For example, origin 10
        // and right edge 210 give a unit of 2, so a point at x 110 becomes 50. A zero-width or
        // zero-height frame divides by zero here.
        float unitX = (getRightEdge() - getOriginX()) / 100.0f;
        float unitY = (getBottomEdge() - getOriginY()) / 100.0f;
        float originX = getOriginX();
        float originY = getOriginY();
        int i = 2;
        for (int i2 = 0; i2 < (length * 2) - 4; i2 += 2) {
            double d2 = pointArr[i].x - computeCoordsAt.getX();
            double d3 = pointArr[i].y - computeCoordsAt.getY();
            i++;
            // This rotates the offset from the pivot by the negative of the total rotation,
            // undoing the shape's rotation. Flips are undone only after that, so the order of
            // these steps matters.
            fArr[i2] = (float) ((Math.cos(d) * d2) + (Math.sin(d) * d3));
            fArr[i2 + 1] = (float) ((d3 * Math.cos(d)) - (d2 * Math.sin(d)));
            if (isFlipH) {
                fArr[i2] = -fArr[i2];
            }
            if (isFlipped) {
                fArr[i2 + 1] = -fArr[i2 + 1];
            }
            fArr[i2] = (float) (fArr[i2] + computeCoordsAt.getX() - originX) / unitX;
            fArr[i2 + 1] = (float) (fArr[i2 + 1] + computeCoordsAt.getY() - originY) / unitY;
        }
        setAdjustValues((Object) fArr);
        setModified(false);
        setFlagBits(4294967296L, false);
    }
}
