package emo.draw.shape;

import com.android.java.awt.Color;
import com.android.java.awt.Rectangle;
import com.android.java.awt.geom.AffineTransform;
import emo.hit.HandleFactory;
import emo.i.effects.LineAttr;
import emo.i.effects.RenderCache;
import emo.i.effects.ShapeFillKit;
import emo.i.effects.SpacingAttr;
import emo.shape2.ShapeBinder;
import app.text.warp.GeometryUtil;
import app.text.warp.PathUtils;
import emo.shape.BaseShape;
import emo.shape.ShapeStyle;
import emo.i.ole.EmbeddedPicture;
import emo.image.Picture;
import emo.main.MainApp;
import emo.animatic.AnimaticFactory;
import emo.pg.data.PresentationUtil;
import emo.pg.render.MediaElement;
import emo.pg.render.PlaceholderImage;
import emo.pg.render.SlideThumbnail;
import emo.sheet.AbstractAttr;
import emo.drawing.model.ShapeTypes;
import emo.shape.ConnectorShape2;
import emo.sheet.AuxSheet;
import emo.sheet.Copyable;
import emo.sheet.Disposable;
import emo.ss.model.ShareObject;
import emo.ss.model.data.LinkRangeValue;
import emo.table.layout.CellMerge;
import emo.table.layout.SheetView;
import app.text.layout.HitTester;
import app.text.layout.ParagraphView;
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
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Region;
import emo.sheet.CellOps;
import emo.sheet.SheetData2;
import emo.unit.UnitUtil;
import emo.hit.EditorView;
import app.text.warp.SelectionHandles;
import app.text.warp.ShapeUtils;
import emo.animatic.AnimaticPlayer;
import emo.pg.data.PresentationModel;
import emo.text.font.AndroidTextTarget;
import unnamed.GraphicsState;
import emo.sheet.DoorsObject;
import emo.config.SettingsAccessor;
import emo.shape.CurvePath;
import app.text.warp.Alignment;
import emo.draw.util.ObjectHandler;
import emo.pg.layout2.Table;
import emo.i.effects.ShadowEffects;
import emo.draw.common.ShapeRules;
import emo.i.geom.TextArtShape;
import emo.draw.util.DrawHelper;
import app.text.warp.ShapeRenderer;
import emo.pg.layout.LayoutUpdater;
import emo.text.font.DecoratedGraphics;
import emo.text.style2.DocElement;
import emo.wp.model.DocDoorsKit;
import unnamed.CompositeFactory;
import unnamed.Stroke;
import emo.shape.ArcShape;
import emo.shape.FormulaEvaluator;
import drawing.style.ArrowShapes;
import emo.file.storage.DocumentHandler;
import emo.ss.linkrange.LinkRangeDrawer;
import emo.draw.control.AttachedEditor;
import emo.hit.editor.ObjectEditor;
import emo.draw.control.ResizeNotifier;
import emo.shape.ConnectorShape;
import emo.image.ImageKit;
import emo.pg.render.CellAttribute;
import emo.pg.edit.EditContext;
import emo.text.style2.AttrCache;
import emo.i.effects.ShadowAttr;
import emo.shape.ConnectorShape3;
import emo.shape.ElbowConnector;
import unnamed.BaseImage;
import unnamed.RenderingHints;
import com.android.java.awt.Polygon;
import emo.cell.attr.ChartObject;
import app.text.warp.TreeLayout;
import emo.shape2.EmbeddedObject;
import emo.sheet.BasicRange;
import emo.sheet.DocumentManager;
import emo.sheet.SheetContext;
import emo.ss.layout.CellLayout;
import emo.ss.model.Sheet;
import unnamed.LineShape;
import unnamed.PixelRaster;
import emo.text.style2.AttrStyleHelper;
import emo.wp.action.ViewCache;
import emo.layout.FontFitter;
import emo.ebeans.base.EBeanBase;
import emo.storage.ByteBuilder;
import emo.storage.Bytes;
import android.content.Intent;
import android.net.Uri;
import app.text.warp.EdgeRenderer;
import emo.pg.render.ImageElement;
import emo.resource.text.draw.AltStringResources;
import emo.resource.text.draw.StringResources;
import java.io.File;

/**
 * A shape on a sheet. Only the non-transient fields (name, flags, position, size, type codes,
 * layer, page, visibility, lock and hidden state) are serialized. Every transient cache and
 * attribute index is rebuilt after loading. The static fields are shared by all instances.
 */
public class ShapeObject extends AbstractAttr implements Disposable, Copyable, DoorsObject, RangeInfo, Serializable, Enumeration {
    protected static transient ArrayList sharedList;
    private static transient boolean drawingFlag;
    private static transient PathBuilder cachedPath;
    private static transient PathBuilder cachedClipPath;
    public transient int shadowAttrIndex;
    public transient int effectAttrIndex;
    public transient int textBoxAttrIndex;
    public transient int lineAttrIndex;
    public transient int extraAttrIndex;
    public transient int layoutState;
    public transient PathBuilder outlinePath;
    protected transient Bounds.FloatBounds frameBounds;
    protected transient Bounds layoutBounds;
    protected transient BitmapCanvas canvas;
    protected transient Point2D offset;
    protected transient ObjectHandler objectHandler;
    transient Table slideHolder;
    transient Object attachedObject;
    transient Bounds clipBounds;
    transient double anchorX;
    transient double anchorY;
    protected transient float[] coordsX;
    protected transient float[] coordsY;
    transient Bounds cachedBounds;
    protected transient Color overrideColor;
    private transient int cachedZOrder;
    private transient Point2D.Float[] pathPoints;
    private transient int cachedWidth;
    private transient int cachedHeight;
    private transient ShapeObject parentShape;
    private boolean locked;
    private transient boolean editing;
    protected transient Color strokeColor;
    private transient Color shadowColor;
    private transient Color borderColor;
    protected transient boolean selected;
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
    private int layerIndex;
    protected boolean visible;
     int pageIndex;
    public transient double scaleFactor;
    private transient int cachedRow;
    private transient int cachedColumn;
    private transient int cachedPage;
    private transient int cachedStart;
    private transient int cachedEnd;
    transient int linkIndex;
    // Linked text boxes (NodeChain): the box the text comes from and the box it flows on to.
    private transient ShapeObject prevLink;
    private transient ShapeObject nextLink;
    private transient long cacheKey;
    private transient byte renderMode;
    // The fill mode the drawing readers give a picture fill (setFillMode: the fill type's index 0..3,
    // 2 when unknown); nothing in the knot reads it yet.
    private transient int fillMode;
    transient int animationIndex;
    public transient int pendingIndex;
    private transient double cachedAngle;
    private transient boolean updatesSuppressed;
    private long flagBits;
    private boolean hidden;
    // How the shape follows its cells (the xlsx editAs the sheet reader maps): 0 moves and sizes
    // with them (two-cell), 1 moves only (one-cell), 2 neither (absolute).
    private int anchorMode;
    // A comment's cell (the cell the note belongs to; the VML ClientData Row/Column, the BIFF note
    // record's row and column): -1 for shapes that are no comment.
    private int commentRow = -1;
    private int commentColumn = -1;
    // The placeholder position a slide shape takes (the VML "position" attribute); -1 for a shape
    // that fills no placeholder (PasteHelper detaches a pasted shape by setting -1).
    private int placeholderIndex = -1;
    // The author of a comment shape (the index the revision tracker shows or hides authors by);
    // -1 for shapes that are no comment.
    private int authorIndex = -1;
    private String authorInitials;
    // wp:anchor allowOverlap and layoutInCell; both default to on, as the readers take them.
    private boolean allowOverlap = true;
    private boolean allowInCell = true;
    private String watermark;
    private boolean table;
    private boolean textBox;
    private int relationKind = -1;
    private int relationTarget = -1;
    private int relationSource = -1;
    // False once the shape carries a name of its own (a reader's name for it), which the writers
    // then save; a generated name is not written.
    private boolean defaultName = true;
    // Set while adjustAfterOpen rebuilds the shape from a saved file: size changes then notify
    // nobody (isLoading).
    private transient boolean loading;
    // How the shape came to be: made by a user action (created), built from a file by an importer
    // (imported), its attributes and geometry complete (initialized).
    private transient boolean created;
    private transient boolean imported;
    private transient boolean initialized;
    private transient boolean batchUpdating;
    private transient int moveState;
    private transient boolean paintable = true;
    private boolean groupable = true;
    private boolean useMasterFill;
    private int linkedTargetId = -1;
    private int linkedSourceId = -1;
    private int linkTargetId = Integer.MAX_VALUE;
    protected transient AuxSheet sheet;
    protected transient SheetData2 attrStore;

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
        shadowAttrIndex = -1;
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

    public ShapeObject(AuxSheet as, int i, int ikind, int[] kinds, ObjectEditor mediator) {
        this(as, i, ikind, kinds, mediator, false);
    }

    public ShapeObject(AuxSheet auxSheet, int contentType, int shapeType, int[] kinds, ObjectEditor mediator, boolean created) {
        groupId = -1;
        this.contentType = -1;
        this.shapeType = -1;
        wrapType = -1;
        shadowAttrIndex = -1;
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

        bindSheet(auxSheet, auxSheet.getParent().getEditor());
        this.contentType = contentType;
        setCreated(created);
        // A default geometry is built only for a real shape type. With -1 no format is set, and
        // the flip checks below are skipped when no shape data exists.
        if (shapeType != -1) {
            BaseShape geometry = HandleFactory.createHandleDefault(shapeType);
            if (needsInvalidate()) {
                geometry.invalidate();
            }
            setGeometry(geometry);
        }
        // The shape type is stored only after setFormat, so during setFormat this field still
        // reads -1.
        this.shapeType = shapeType;
        // Attribute indexes must be set before the content is created, because initContent
        // resolves line and fill values through them.
        applyDefaultAttrs(kinds, mediator);
        initContent(mediator, contentType);
        applyMediator(mediator);

        BaseShape geometry = getGeometry();
        if (geometry != null) {
            // A geometry whose right edge lies left of its left edge starts horizontally flipped.
            // Likewise, a bottom edge above the top starts vertically flipped.
            setFlipH(geometry.getRight() < geometry.getLeft());
            setFlipY(geometry.getBottom() < geometry.getTop());
        }
    }

    public ShapeObject(AuxSheet as, int i, BaseShape shape, int[] kinds) {
        this(as, i, shape, kinds, MainApp.getActiveMediator());
    }

    public ShapeObject(AuxSheet auxSheet, int contentType, BaseShape shape, int[] kinds, ObjectEditor mediator) {
        groupId = -1;
        this.contentType = -1;
        shapeType = -1;
        wrapType = -1;
        shadowAttrIndex = -1;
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
        bindSheet(auxSheet, auxSheet.getParent().getEditor());
        this.contentType = contentType;
        // The shape is dereferenced here, so it must not be null despite the later check.
        shapeType = shape.getShapeType();
        setGeometry(shape);
        applyDefaultAttrs(kinds, mediator);
        initContent(mediator, contentType);
        applyMediator(mediator);
        if (shape != null) {
            shape.setSheet(auxSheet);
            refreshState();
            setFlipH(shape.getRight() < shape.getLeft());
            setFlipY(shape.getBottom() < shape.getTop());
        }
    }

    public ShapeObject(AuxSheet as, emo.draw.shape.ObjectEditor content, int i, int[] kinds) {
        this(as, content, i, kinds, MainApp.getActiveMediator());
    }

    public ShapeObject(AuxSheet auxSheet, emo.draw.shape.ObjectEditor content, int shapeType, int[] iArr, ObjectEditor mediator) {
        groupId = -1;
        contentType = -1;
        this.shapeType = -1;
        wrapType = -1;
        shadowAttrIndex = -1;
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

        bindSheet(auxSheet, auxSheet.getParent().getEditor());
        contentType = content.getContentType();
        this.shapeType = shapeType;
        if (shapeType != -1) {
            setGeometry(HandleFactory.createHandleDefault(shapeType));
        }
        applyDefaultAttrs(iArr, mediator);
        setContent(content);
        // The content is linked back to this shape after it is set.
        content.setSolidObject(this);
        applyMediator(mediator);
        int contentType = content.getContentType();
        // For content types 3 and 17, line and fill are switched off (as ObjectEditUtils does for
        // pasted pictures) with the fixed type code 268435479 rather than getTypeCodeB.
        if (contentType == 3 || contentType == 17) {
            setVerticalOffset(getLineCache().setFillEnabled(attrStore, 268435479, lineFillAttrIndex, false));
            setFlagRange(getFillCache().setFillEnabled(attrStore, 268435479, fillAttrIndex, false));
        }
        if (contentType == 5 || contentType == 6) {
            setAspectLock(1);
        }
    }

    public ShapeObject(AuxSheet auxSheet, emo.draw.shape.ObjectEditor content, boolean z, ObjectEditor mediator) {
        this(auxSheet, content, 1, null, mediator);
        // The created flag is applied after the delegated constructor, so z overrides whatever it
        // set.
        setCreated(z);
    }

    private final Shape2 rotateClip(ShapeObject shapeObject, Shape2 shape2) {
        float rotationAngle = shapeObject.getRotationAngle();
        if (rotationAngle != 0.0f) {
            BaseShape shapeData = shapeObject.getGeometry();
            Point2D center = shapeData.getCenter();
            // Degrees are converted to radians (pi / 180).
            float radians = (float) (rotationAngle * 0.017453292519943295);
            // Kind 20 without an overridden centre rotates about the centre offset by the attached
            // object's coordinates. The attached object must then be a ShapeObject, or the cast
            // fails.
            if (shapeObject.getModeValue() != 20 || shapeData.isCenterOverridden()) {
                return PathUtils.rotateShape(center.getX(), center.getY(), radians, shape2);
            }
            Point2D computeCoordsAt = ((ShapeObject) shapeObject.getAttachedObject()).computeCorner(1.0d, 1.0d, null);
            return PathUtils.rotateShape(center.getX() + computeCoordsAt.getX(), computeCoordsAt.getY() + center.getY(), radians, shape2);
        }
        return shape2;
    }

    private Point2D clampToBounds(float x, float y, float minX, float minY, float maxX, float maxY) {
        if (getType() != 1) {
            return getGeometry().getCenter();
        }
        // The box is half-open, minimum edges inclusive and maximum edges exclusive. A point
        // inside returns (-1, -1) rather than a position. Types other than 1 always return the
        // shape centre.
        return (x >= minX && y >= minY && x < maxX && y < maxY)
                ? new Point2D.FloatPoint(-1.0f, -1.0f)
                : (minX > x ? new Point2D.FloatPoint(minX, minY)
                : maxY > y ? new Point2D.FloatPoint(maxX, minY)
                : new Point2D.FloatPoint(maxX, maxY));
    }

    private void flipIfNeeded(double d, double d2) {
        boolean changed = false;
        // Flips follow the extents only for reversed shapes (connectors, whose flips are their
        // endpoint order: isEdgeTypeOpt(type, true), as updatePosition tests them) that have no
        // parent and are not text shapes.
        if (ShapeFillPainter.isEdgeTypeOpt(this.getType(), true) && getParentObject() == null && !isTextShape()) {
            boolean flipH = isFlipH();
            boolean isFlipped = isFlipVertical();
            // The flip is toggled only when the sign of the extent disagrees with the current
            // flip. A zero extent never changes it.
            if (d != 0.0d && (d < 0.0d) != flipH) {
                setFlipH(!flipH);
                changed = true;
            }
            if (d2 != 0.0d && (d2 < 0.0d) != isFlipped) {
                setFlipY(!isFlipped);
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
                            if (ShapeFillKit.isFillSolid(attrStore, typeCodeB, solidIndex)
                                    && ShapeFillKit.getFillKind(attrStore, typeCodeB, solidIndex) == 0
                                    && childShapes[i].getGeometry().isLockedAspect()) {
                                childShapes[i].getFillCache().invalidate();
                            }
                        }
                    }
                } else {
                    int typeCodeB2 = getTypeCodeB();
                    int solidIndex2 = getSolidIndex();
                    if (ShapeFillKit.isFillSolid(attrStore, typeCodeB2, solidIndex2)
                            && ShapeFillKit.getFillKind(attrStore, typeCodeB2, solidIndex2) == 0
                            && getGeometry().isLockedAspect()) {
                        fillCache.invalidate();
                    }
                }
            }
        }
    }

    private void drawOutline(Graphics graphics, double d, double d2, Point2D point2D, int i) {
        Graphics2D graphics2D = (Graphics2D) graphics;
        Paint2 b = getLineCache().getCachedPaintFull(attrStore, getTypeCodeB(), getLineFillAttrIndex(), null, null, 0, false, 2, -1, -1);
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
                Color b = getFillCache().resolveFontColor(attrStore, attrType, attrIndex, getPathHolderA() == null ? null : getPathHolderA().getFormat(), styleIndex, 1);
                int d = ShapeFillKit.getTransparencyPercent(attrStore, attrType, attrIndex);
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

    private void paintBorder(Graphics2D graphics2D, int i, Paint2 paint, Shape2 shape2, boolean z, boolean z2, BaseShape shape, boolean z3, boolean z4) {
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

    private void initContent(ObjectEditor mediator, int i) {
        switch (i) {
            case 0:
                setContent(new Picture());
                setVerticalOffset(getLineCache().setFillEnabled(attrStore, getTypeCodeB(), getLineFillAttrIndex(), false));
                setFlagRange(getFillCache().setFillEnabled(attrStore, getTypeCodeB(), getSolidIndex(), false));
                setAspectLock(1);
                return;
            case 5:
                setContent(new MediaElement());
                setAspectLock(1);
                return;
            case 6:
                setContent(new MediaElement());
                setAspectLock(1);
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
                    int typeFor = ShapeTextObject.typeFor(getSheet(), getModeValue());
                    shapeTextObject = new ShapeTextObject(getSheet(), typeFor);
                    setContent(shapeTextObject);
                }
                // Inset and editor refresh are skipped while suspended or when
                // MainApp.getShapeType()[2] is not 1. Type 23 skips only the inset and still
                // refreshes.
                if (isSuspended() || MainApp.getShapeType()[2] != 1) {
                    return;
                }
                // Variant 1 of the text box being inserted (the MainApp.getShapeType triple; the
                // geometry ignores variants of types 1/202) is the vertical one: its text frame
                // takes text flow 1 (vertical ideographic, -362); setSpacing swaps the F record
                // (references kept, as the text-frame setters elsewhere store it).
                if (i != 23) {
                    setSpacing(SpacingAttr.setTextFlow(getAttrStore(), getTypeCodeF(), getAutoShapeIndex(), 1));
                }
                shapeTextObject.refreshAlignment();
                return;
            case 9:
                setContent(new LinkRangeValue());
                return;
            case 10:
                if (mediator != null) {
                    setContent(new ShapeTextObject(getSheet(), mediator.getView().getComponent()));
                    return;
                } else {
                    int typeFor2 = ShapeTextObject.typeFor(getSheet(), getModeValue());
                    setContent(new ShapeTextObject(getSheet(), typeFor2));
                    return;
                }
            case 11:
                setContent(new SlideThumbnail());
                return;
            case 12:
                setContent(new PlaceholderImage());
                setAspectLock(1);
                return;
            case 17:
                setContent(new EmbeddedPicture());
                setVerticalOffset(getLineCache().setFillEnabled(attrStore, getTypeCodeB(), getLineFillAttrIndex(), false));
                setFlagRange(getFillCache().setFillEnabled(attrStore, getTypeCodeB(), getSolidIndex(), false));
                setAspectLock(1);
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
        float horizontalInsets = SpacingAttr.getMarginLeft(attrStore, typeCodeF, autoShapeIndex)
                + SpacingAttr.getMarginRight(attrStore, typeCodeF, autoShapeIndex);
        float topInset = SpacingAttr.getMarginTop(attrStore, typeCodeF, autoShapeIndex);
        float verticalInsets = SpacingAttr.getMarginBottom(attrStore, typeCodeF, autoShapeIndex) + topInset;
        DocumentModel document = textObject.getEditorView().getDocument();
        SheetView cell = CellMerge.findTableAt(textObject.getElement().getStartOffset(document), document);
        ParagraphView paragraphNode = (ParagraphView) HitTester.findParagraphNode(textObject.getEditorView(), cell.getStartPos());
        // Without a paragraph node the cell is fitted without paragraph spacing. Otherwise the
        // spacing before and after is included.
        if (paragraphNode == null) {
            CellMerge.fitSize((float) (bounds.getWidth() - TextLayout.toPixels(horizontalInsets)),
                    (float) (bounds.getHeight() - TextLayout.toPixels(verticalInsets)), cell);
        } else {
            float[] sizesBefore = HitTester.getSpacingArray(null, paragraphNode);
            float[] sizesAfter = HitTester.getParagraphHeights(paragraphNode, (float[]) null);
            CellMerge.fitSizeWithSpacing((float) (bounds.getWidth() - TextLayout.toPixels(horizontalInsets)),
                    (float) (bounds.getHeight() - TextLayout.toPixels(verticalInsets)), sizesBefore, sizesAfter,
                    cell);
        }
    }

    /**
     * Takes the shape's left, top, width and height from its geometry again (a pasted shape after
     * its cached bounds were dropped); a kind-21 shape moves its members by the origin's shift, as
     * the one internal caller does.
     */
    public void updateBounds() {
        updateBounds(true);
    }

    private void updateBounds(boolean z) {
        BaseShape shapeData = getGeometry();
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
        // Reversed = a connector (isEdgeTypeOpt(type, true)): its extents keep the endpoint order.
        if (ShapeFillPainter.isEdgeTypeOpt(this.getType(), true)) {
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
        if (z && getModeValue() == 21) {
            ShapeObject[] subShapes = getSubShapes();
            if (subShapes != null) {
                // This is the shift of the origin caused by the new left and top, measured against
                // the values read before the update. Sub shapes are moved by it only when z is set
                // and the kind is 21.
                float originX2 = getOriginX() - originX;
                float originY2 = getOriginY() - originY;
                for (int length = subShapes.length - 1; length >= 0; length--) {
                    subShapes[length].adjustBounds(originX2, originY2, originX2, originY2, 0);
                }
            }
        }
        // Layout mode 2 is set after every bounds update.
        setLayoutMode(2);
    }

    private void setPoints(Point2D.Float[] pointArr) {
        // The points are kept as given, and the converted values are stored as adjust values.
        this.pathPoints = pointArr;
        int length = pointArr.length;
        double d = (getTotalRotation() * Math.PI) / 180.0d;
        // Only points from index 2 onward are converted, two floats each, so the array holds
        // (length * 2) - 4 values. For example, 5 points give 6 floats taken from points 2, 3 and
        // 4. Fewer than 2 points gives a negative array size.
        float[] fArr = new float[(length * 2) - 4];
        Point2D computeCoordsAt = computeCorner(1.0d, 1.0d, null);
        boolean isFlipH = isFlipH();
        boolean isFlipped = isFlipVertical();
        // Adjust values are stored on a 0 to 100 scale across the frame. For example, origin 10
        // and right edge 210 give a unit of 2, so a point at x 110 becomes 50. A zero-width or
        // zero-height frame divides by zero here.
        float unitX = (getRight() - getOriginX()) / 100.0f;
        float unitY = (getBottom() - getOriginY()) / 100.0f;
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
        setAdjustValues(fArr);
        setModified(false);
        setFlagBits(4294967296L, false);
    }



    protected float offsetX;
    protected float offsetY;
    protected transient Point2D anchor;
    protected int flags2;
    protected transient Color fillColor;
    private transient Point2D.Float[] gradientStops;
    /**
     * The wrap polygon as read: x,y pairs in percent of the shape box (the files' values / 216);
     * buildPolygonPoints keeps it, the writers write it back, getAnchorPoints rebuilds the points
     * from it.
     */
    private float[] wrapPolygon;
    // The content's cell in column 48; -1 (none) until content is stored (getOwnerAttr, setContent).
    private int mode = -1;
    public transient int cachedCount;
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
        PresentationModel ps = pe.getDocument();
        if (ps == null) {
            return;
        }
        emo.pg.view.PageObjectController pc = ps.getListenerHost();
        emo.pg.view.PresentationView pv = ps.getViewPane();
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

        BaseShape so = getGeometry();

        Shape2 shapeRect = (rectS != null ? rectS : transformShape(so.getPath()));
        Shape2 rect = GeometryUtil.transform(shapeRect, xscale, yscale, start);

        int theme = pe.getAttrValue();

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
            Shape2 shape = transformShape(ss.getPath());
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
                            PresentationUtil.getSharedRenderer().getFrameRect()
                    ) :
                            (ev != null ? ((emo.pg.view.AbstractSlideView) ev)
                                    .getViewArea().getViewRect() :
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
                if (g instanceof DecoratedGraphics) {
                    canvas = ((DecoratedGraphics) g)
                            .getCanvas();
                } else if (g instanceof AndroidTextTarget) {
                    canvas = ((AndroidTextTarget) g).getAndroidCanvas();
                }
            }
            if (canvas != null) {
                canvas.save();
                Path path = ((emo.i.geom.TextArtShape) so).buildOutline();
                if (fillMode == 2) {
                    path = GeometryUtil.transform(path,
                            xscale, yscale, start, getTotalRotation(),
                            computeCorner(xscale, yscale, start));
                } else {
                    path = GeometryUtil.transform(path,
                            1.0, 1.0, null, getTotalRotation(),
                            computeCorner(1.0, 1.0, null));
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
                Point2D aim = computeCorner(xscale, yscale, start);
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
     * Only type 21 keeps an offset. It is the anchor divided by UnitUtil.pixelScale (file units;
     * adjustAfterOpen multiplies the same array back), stored in cell object kind 46 under
     * attribute 32695.
     */
    private void setBoundsObject(Point2D anchorPoint) {
        if (getType() == 21 ) {
            if (clipOffset == null) {
                clipOffset = new double[2];
            }
            int idx = CellOps.getEncodedCellRef(this.others, 32695);
            if (anchorPoint != null) {
                clipOffset[0] = anchorPoint.getX() / UnitUtil.pixelScale;
                clipOffset[1] = anchorPoint.getY() / UnitUtil.pixelScale;
            } else {
                clipOffset[0] = clipOffset[1] = 0;
            }

            // A zero offset deletes any stored entry and resets the attribute to -1. An existing
            // entry is updated in place; otherwise a new id is stored.
            if (clipOffset[0] == 0 && clipOffset[1] == 0) {
                if (CellOps.isValidInt(idx) && idx != -1) {
                    cellStore.modifyCellObject(46,idx,null);
                }
                others = CellOps.setIntEntryNoFlags(others, 32695, -1, false);
            } else if (CellOps.isValidInt(idx) && idx != -1) {
                cellStore.modifyCellObject(46,idx,clipOffset);
            } else {
                int id = cellStore.setCellObject(46,clipOffset);
                others = CellOps.setIntEntryNoFlags(others, 32695, id, false);
            }
        }
    }

    /**
     * Recomputes the bounds from the anchor and offsets now (refreshBounds(true)), for callers
     * outside the class (WPShapeUtil.getRealRect). The private method keeps its name: making it
     * public would let GroupShape's final refreshBounds(boolean), which only sets a lock flag,
     * take its place for every group.
     */
    public void refreshAnchorBounds() {
        refreshBounds(true);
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

        BaseShape shape = getGeometry();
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
                    && cellStore.getParent().getCommandManager() != null) {
                String version = cellStore.getParent().getCommandManager().getLabel();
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
                shape.moveBounds(originX - minX, originY - minY, originX - minX,
                        originY - minY, 2);
            } else {
                adjustBounds(originX - minX, originY - minY, originX - minX,
                        originY - minY, 2);
            }
            this.setLayoutMode(0);
            setFlagBits(1048576L, false);
        } else {
            setFlagBits(1048576L, false);
            adjustBounds(originX - minX, originY - minY, originX - minX,
                    originY - minY, 2);
            // After this object's own bounds change, text-art layout is updated (state 2: the
            // glyph path is rebuilt, a pending re-preparation is kept).
            if (getGeometry() instanceof emo.i.geom.TextArtShape) {
                (
                        (emo.i.geom.TextArtShape) getGeometry()
                ).getLayout().setStateFlags(2);
            }
        }
        setFlagBits(1024L, old);

        SelectionHandles.applyFlagRecursive(this, true);
    }

    /**
     * text holds x,y pairs in percent of the shape box. For example, width 200 gives wscale 2, so
     * x = 50 lands 100 units right of the left edge.
     */
    public Point2D.Float[] buildPolygonPoints(float[] text) {
        this.wrapPolygon = text;
        float startx = getLeft();
        float starty = getTop();
        float width = this.getRight() - getLeft();
        float height = this.getBottom() - getTop();
        float wscale = width / 100.0F;
        float hscale = height / 100.0F;

        int len = text.length;
        // The field is rebuilt on every call and is itself the returned array: len / 2 points plus
        // two bounding-box slots.
        gradientStops = new Point2D.Float[len / 2 + 2];

        Point2D pf = computeCorner(1.0, 1.0, null);
        boolean flip = isFlipH();
        boolean vflip = isFlipVertical();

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




    public transient int layoutLeft;
    public transient int layoutTop;
    public transient int layoutRight;
    public transient int layoutBottom;
    transient int cachedIndex;
    protected byte flags;
    protected int kindCode;
    protected int contentKind;
    public transient PathBuilder cachedShape;
    protected transient Bounds.Insets2 bounds;
    private int depth;
    protected transient Bounds frame;
    protected transient BitmapCanvas layout;
    protected transient ObjectHandler editHandler;
    transient Table contentRef;
    transient Object owner;
    transient Bounds renderBounds;
    private transient int adjustCount;
    private transient boolean dirtyFlag;
    private transient boolean hasPathIndex;
    public transient float scaleFactor2;
    // The x position (getPosX(true)) the word editor saves before it switches view modes and puts
    // back afterwards; scaleFactor2 keeps the y.
    public transient float savedOriginX;
    private transient int selectIndex;
    protected transient emo.draw.shape.ObjectEditor owner2;
    private transient int tempStart;
    private transient int tempEnd;
    transient int stateCode;
    transient int editCount;

    // Insets the frame by half the line width when a line is shown.
    private void adjustFrameForInsets(Bounds bounds1) {
        float f0 = 1.0F;
        double d0 = 0.0D;
        if (this.isLineEnabled() && ShapeFillKit.isFillSolid(this.attributes, this.getTypeCodeB(), this.getThreeDIndex())) {
            // Half the line width after scaling by 4/3. For example, a width of 3 gives 3 * 4 / 3
            // / 2 = 2, so a 100x50 frame at (10,10) becomes 96x46 at (12,12).
            float f1 = LineAttr.getLineWidth(this.attributes, this.getTypeCodeC(), this.getFillIndex()) * 4.0F / 3.0F / 2.0F;
            double d1;
            double d2;
            // An inset below 1 still moves the origin by 1, because f0 stays 1, but takes only 1
            // off the width and height in total. A width of 0.75 gives 0.5, so 100x50 at (10,10)
            // becomes 99x49 at (11,11).
            if ((double) f1 < 1.0D) {
                d2 = bounds1.getWidth() - 1.0D;
                d1 = bounds1.getHeight() - 1.0D;
            } else {
                d2 = bounds1.getWidth() - (double) (2.0F * f1);
                d1 = bounds1.getHeight() - (double) (2.0F * f1);
                f0 = f1;
            }

            double d3 = bounds1.getX() + (double) f0;
            // A frame narrower than twice the inset collapses to zero width at its horizontal
            // centre, so the size is never negative.
            if (d2 < 0.0D) {
                d3 = bounds1.getCenterX();
                d2 = 0.0D;
            }

            double d4 = bounds1.getY() + (double) f0;
            // Likewise for height. d0 stays 0 and the top moves to the vertical centre.
            if (d1 < 0.0D) {
                d4 = bounds1.getCenterY();
            } else {
                d0 = d1;
            }

            bounds1.setFrame(d3, d4, d2, d0);
        }
    }

    private boolean hasLineLayout(int index) {
        // The index must be at least 1 and also valid.
        return index >= 1 && emo.sheet.CellOps.isValidInt(index);
    }

    /**
     * While set (a canvas moving as a whole, ShapeGroup.setPosition3), the shape's own follow-up
     * updates wait: its geometry is not refreshed and a move does not re-anchor it.
     */
    public void setSuppressUpdates(boolean suppress) {
        this.updatesSuppressed = suppress;
    }

    public boolean isSuspended() {
        return this.updatesSuppressed;
    }

    /** Turns the shape's change notifications (resize, connector refresh) off and on again. */
    public void setNotifyEnabled(boolean enabled) {
        this.setSuppressUpdates(!enabled);
    }

    /**
     * Takes a changed geometry's new box into the shape (kept around its old centre); nothing
     * when the geometry reports no change. Public for ElbowConnector.applyFlip, which changes the
     * geometry behind its shape's back. (GroupShape's refreshBounds() is another job: ungrouping.)
     */
    public void refreshFromGeometry() {
        BaseShape paths = this.getShape();
        if (!this.isSuspended() && paths != null) {
            paths.refresh();
            if (paths.isGeometryDirty()) {
                // The centre is taken before the cache is cleared and the object is refreshed, so
                // moveLinkedShapes can move the linked (motion path) shapes by how far it moved.
                float centerX = this.offsetX + this.width / 2.0F;
                float centerY = this.offsetY + this.height / 2.0F;
                // The changed flag is cleared before the refresh. If a nested call reaches this
                // method, it finds the flag clear and does nothing.
                paths.setGeometryDirty(false);
                this.clearCache();
                GeometryUtil.refreshObject(this);
                this.moveLinkedShapes(paths, centerX, centerY);
            }
        }
    }

    // The editor the shape is made in gives it its id in the model and its defaults.
    private void applyMediator(ObjectEditor editor) {
        if (editor != null) {
            editor.setDefaultOthers(this);
        }
    }

    // Quarter turns (0 to 3) of the rotation angle for content type 7.
    private final int getQuarterTurns() {
        emo.draw.shape.ObjectEditor wrap = this.getOwnerAttr();
        // Only content type 7 whose text is not upright counts. Every other case gives 0.
        if (wrap != null && wrap.getContentType() == 7 && !SpacingAttr.isTextRotated(this.attributes, this.getTypeCodeF(), this.getAutoShapeIndex())) {
            double a = this.getRotationAngle();
            // A negative angle is wrapped by a single 360 only. An angle of -80 becomes 280, which
            // gives 3. Angles of -360 or below stay negative and give 0.
            if (a < 0.0D) {
                a += 360.0D;
            }

            // The ranges are centred on 90, 180 and 270. Angles from 315 up, and below 45, give 0.
            if (a >= 45.0D && a < 135.0D) {
                return 1;
            }

            if (a >= 135.0D && a < 225.0D) {
                return 2;
            }

            if (a >= 225.0D && a < 315.0D) {
                return 3;
            }
        }

        return 0;
    }

    public BaseShape getShape() {
        return getGeometry();
    }

    /**
     * Whether the geometry strokes its outline (BaseShape.hasBorder: the "hasstroke" flag its
     * formulas read); false without a geometry. The line record decides how it is drawn.
     */
    public boolean isLineEnabled() {
        BaseShape shape = getGeometry();
        return shape != null && shape.hasBorder();
    }

    public void setAttrIndexA(int newA) {
        this.setSharedAttr(newA);
    }

    public void setOthers16001Flag(boolean value) {
        int byte1 = emo.sheet.CellOps.getEncodedCellRef(others, 16001);
        int newValue;
        if (!emo.sheet.CellOps.isValidInt(byte1)) {
            // An unset value starts from 0, so only the value-2 bit is written.
            newValue = value ? 2 : 0;
        } else if (value) {
            newValue = byte1 | 2;
        } else {
            // This clears the value-2 bit.
            newValue = byte1 & 0xffd;
        }

        others = emo.sheet.CellOps.setIntEntryNoFlags(others, 16001, newValue, false);
    }

    public void setAttrIndexB(int newB) {
        this.setStyleIndex(newB, false);
    }

    public void setAttrFlagB(boolean flag) {
        others = emo.sheet.CellOps.setIntEntryNoFlags(others, 16104, flag ? 1 : 0, false);
    }

    public Point2D[] getCorners() {
        Point2D[] ps = this.getShape().getPoints();
        // With a rotation of 0 the points come back untransformed, even when an ancestor is
        // rotated.
        if (this.getRotationAngle() != 0.0F && ps != null) {
            for (int i = 0; i < ps.length; ++i) {
                ps[i] = PathUtils.rotatePoint(ps[i], this, false);

                // Each point goes through this object's transform first, then through each
                // ancestor outward.
                for (RotatableGroup p = this.getParentObject(); p != null; p = p.getParentObject()) {
                    ps[i] = PathUtils.rotatePoint(ps[i], p, false);
                }
            }
        }

        return ps;
    }

    public void setOthers32721(int newB) {
        others = emo.sheet.CellOps.setIntEntryNoFlags(others, 32721, newB, false);
    }

    public void setOthers16357(boolean flag) {
        others = emo.sheet.CellOps.setIntEntryNoFlags(others, 16357, flag ? 1 : 0, false);
    }

    public void setOthers32722(int newB) {
        others = emo.sheet.CellOps.setIntEntryNoFlags(others, 32722, newB, false);
    }

    public void setOthers16358(boolean flag) {
        others = emo.sheet.CellOps.setIntEntryNoFlags(others, 16358, flag ? 1 : 0, false);
    }

    public void setOthers32726(int newB) {
        others = emo.sheet.CellOps.setIntEntryNoFlags(others, 32726, newB, false);
    }

    public void setOthers16360(boolean flag) {
        others = emo.sheet.CellOps.setIntEntryNoFlags(others, 16360, flag ? 1 : 0, false);
    }

    public int[] getAttrIndexes() {
        return this.attrIndexes;
    }

    public AuxSheet getCellStore() {
        return this.cellStore;
    }

    public void setOthers32727(int newB) {
        others = emo.sheet.CellOps.setIntEntryNoFlags(others, 32727, newB, false);
    }

    public void setFlag4096(boolean flag) {
        this.setFlagBits(4096L, flag);
    }

    public int getDepthValue() {
        return this.depth;
    }

    public void setOthers32728(int newB) {
        others = emo.sheet.CellOps.setIntEntryNoFlags(others, 32728, newB, false);
    }

    public void setFlag4194304(boolean flag) {
        this.setFlagBits(4194304L, flag);
    }

    public SheetData2 getAttributes() {
        return this.attributes;
    }

    public void setOthers16002(int newB) {
        // -1 is stored as 0.
        int newValue = newB == -1 ? 0 : newB;
        others = emo.sheet.CellOps.setIntEntryNoFlags(others, 16002, newValue, false);
    }

    public void setAlignFlagHigh(boolean flag) {
        // This replaces only the value-2 bit of the byte state and writes the result to 16032.
        this.setOthers16032((flag ? 2 : 0) | this.getNormalizedKind() & -3);
    }

    /** The geometry's cell in column 26 (setGeometry writes it there, getGeometry reads it). */
    public int getColumnRef() {
        return this.geometryIndex;
    }

    /** The content's cell in column 48 (getOwnerAttr reads it there, setTypeCode writes it). */
    public int getRowRef() {
        return this.mode;
    }

    public void setOthers32729(int newB) {
        others = emo.sheet.CellOps.setIntEntryNoFlags(others, 32729, newB, false);
    }

    public void setAlignFlagMid(boolean flag) {
        // This replaces only the value-4 bit.
        this.setOthers16032((flag ? 4 : 0) | this.getNormalizedKind() & -5);
    }

    /**
     * The object's kind as the constructors store it (21 a group, 22 a rotatable group, 20, 23,
     * ...); the field mode is the content's cell in column 48 (getOwnerAttr, setTypeCode).
     */
    public int getModeValue() {
        return this.contentType;
    }

    /**
     * Lays the shape's text out again through the active editor's view (flag 0: no state event),
     * as draw's state-two branch does; draw calls it where TextLayoutUtils calls setRenderer.
     */
    public void layout() {
        ObjectEditor mediator = MainApp.getActiveMediator();
        if (mediator != null) {
            LayoutUpdater.layoutObjectMode(this, mediator.getView(), 0);
        }
    }

    /**
     * Lays the shape's text out again in the view of the given document: TextLayoutUtils' twin of
     * layout(), called in the branches where the other uses LayoutUpdater.layoutObjectMode. The
     * text document keeps no view: it is the slide view of the presentation the shape's page
     * belongs to (as SlideLayoutUtils reaches it through the listener host).
     */
    public void setRenderer(DocumentModel doc) {
        Table page = this.getPathHolderA();
        PresentationModel model = page != null ? page.getDocument4() : null;
        if (doc != null && model != null && model.getListenerHost() != null) {
            LayoutUpdater.layoutObjectMode(this, model.getListenerHost().getView(), 0);
        }
    }

    public void setLayerMode(int newB) {
        // Only 1 to 4 set a flag, and flags set earlier are never cleared. Any other value changes
        // nothing.
        switch (newB) {
            case 1:
                this.setFlagBits(16384L, true);
                break;
            case 2:
                this.setFlagBits(32768L, true);
                break;
            case 3:
                this.setFlagBits(65536L, true);
                break;
            case 4:
                this.setFlagBits(131072L, true);
        }

    }

    public void setOthers16025(boolean flag) {
        others = emo.sheet.CellOps.setIntEntryNoFlags(others, 16025, flag ? 1 : 0, false);
    }

    public emo.draw.shape.ObjectEditor getOwnerAttr() {
        // A mode of -1 means no owner. owner2 takes precedence over the lookup in the store.
        return this.mode == -1 ? null : (this.owner2 != null ? this.owner2 : (emo.draw.shape.ObjectEditor) this.cellStore.getCellObject(48, this.mode));
    }

    public void setOthers16003(int newB) {
        others = emo.sheet.CellOps.setIntEntryNoFlags(others, 16003, newB, false);
        // This is the same flag setLayerMode uses for 2.
        this.setFlagBits(32768L, true);
    }

    public void setFlag1073741824(boolean flag) {
        this.setFlagBits(1073741824L, flag);
    }

    public emo.draw.shape.ObjectEditor getOwnerAttrField() {
        return this.owner2;
    }

    public void setOthers16004(int newB) {
        others = emo.sheet.CellOps.setIntEntryNoFlags(others, 16004, newB, false);
        // This is the same flag setLayerMode uses for 1.
        this.setFlagBits(16384L, true);
    }

    public void setDirtyFlagTrue(boolean flag) {
        // This always sets dirty. The argument is not read.
        this.dirty = true;
    }

    public void clearFlags() {
        this.setFlagBits(4L, false);
        this.kindCode = -1;
    }

    public void setOthers131072(int newB) {
        this.setFlagBits(131072L, true);
        others = emo.sheet.CellOps.setIntEntryNoFlags(others, 16007, newB, false);
    }

    public void setFlag8192(boolean flag) {
        this.setFlagBits(8192L, flag);
    }

    public void setOthers65536(int newB) {
        this.setFlagBits(65536L, true);
        others = emo.sheet.CellOps.setIntEntryNoFlags(others, 16008, newB, false);
    }

    public void setFlag2097152(boolean flag) {
        this.setFlagBits(2097152L, flag);
    }

    public boolean isWrapSet() {
        int byte1 = emo.sheet.CellOps.getEncodedCellRef(others, 16294);
        // An unset value counts as set.
        return !emo.sheet.CellOps.isValidInt(byte1) || byte1 == 1;
    }

    public byte getFlagsByte() {
        return this.flags;
    }

    public void setOthers16011(int newB) {
        // Outside layout mode 0 the value is silently not written.
        if (this.getLayoutMode() == 0) {
            others = emo.sheet.CellOps.setIntEntryNoFlags(others, 16011, newB, false);
        }

    }

    public void setFlag524288(boolean flag) {
        this.setFlagBits(524288L, flag);
    }

    public void setOthers16029(int value) {
        this.setFlag1073741824(true);
        others = emo.sheet.CellOps.setIntEntryNoFlags(others, 16029, value, false);
    }

    @Override
    public void setOthers16301(boolean value) {
        int newValue = value ? 1 : 0;
        others = emo.sheet.CellOps.setIntEntryNoFlags(others, 16301, newValue, false);
    }

    public boolean isVisibleValue() {
        return visible;
    }

    public float getWidthValue() {
        // The geometry is refreshed first, so the returned size is current.
        this.refreshFromGeometry();
        return this.width;
    }

    public void setOthers16030(int value) {
        this.setFlag1073741824(true);
        others = emo.sheet.CellOps.setIntEntryNoFlags(others, 16030, value, false);
    }

    @Override
    public void setOthers16302(boolean value) {
        int newValue = value ? 1 : 0;
        others = emo.sheet.CellOps.setIntEntryNoFlags(others, 16302, newValue, false);
    }

    public float getHeightValue() {
        this.refreshFromGeometry();
        return this.height;
    }

    public void setOthers16031(int value) {
        others = emo.sheet.CellOps.setIntEntryNoFlags(others, 16031, value, false);
    }

    @Override
    public void setOthers16303(boolean value) {
        int newValue = value ? 1 : 0;
        others = emo.sheet.CellOps.setIntEntryNoFlags(others, 16303, newValue, false);
    }

    public float getOffsetXValue() {
        // With flag 1024 the value comes from the shape's X1, otherwise from getPosX(false).
        return !this.hasFlag1024() ? this.getPosX(false) : this.getShape().getLeft();
    }

    public void setOthers16032(int value) {
        others = emo.sheet.CellOps.setIntEntryNoFlags(others, 16032, value, false);
    }

    @Override
    public void setOthers16304(boolean value) {
        int newValue = value ? 1 : 0;
        others = emo.sheet.CellOps.setIntEntryNoFlags(others, 16304, newValue, false);
    }

    public float getOffsetYValue() {
        return !this.hasFlag1024() ? this.getPosY(false) : this.getShape().getTop();
    }

    public float getAttrFloatA(boolean flag) {
        float f = emo.sheet.CellOps.getFloatEntry(others, 16307);
        // An unset value falls back to the default. When flag is true the default is stored, so
        // later reads find it.
        if (!emo.sheet.CellOps.isValidFloat(f)) {
            f = SettingsAccessor.getDefaultAttrFloatA();
            if (flag) {
                this.setAttrFloatA(f);
            }
        }

        return f;
    }

    public void setOthers16014(int value) {
        others = emo.sheet.CellOps.setIntEntryNoFlags(others, 16014, value, false);
    }

    public float getAttrFloatB(boolean flag) {
        float f = emo.sheet.CellOps.getFloatEntry(others, 16308);
        if (!emo.sheet.CellOps.isValidFloat(f)) {
            f = SettingsAccessor.getDefaultAttrFloatB();
            if (flag) {
                this.setAttrFloatB(f);
            }
        }

        return f;
    }

    public void setOthers16015(int value) {
        others = emo.sheet.CellOps.setIntEntryNoFlags(others, 16015, value, false);
    }

    public boolean isSpecialGroup() {
        return this.getShape() instanceof CurvePath && ((CurvePath) this.getShape()).isFreeform();
    }

    /**
     * The application the shape belongs to, the mode setWrapMode stores (the word model sets 1,
     * the slide tables 2, the sheet lists 3).
     */
    public byte getByteB() {
        return this.wrapMode;
    }

    public float getAttrFloatC(boolean flag) {
        float f = emo.sheet.CellOps.getFloatEntry(others, 16309);
        if (!emo.sheet.CellOps.isValidFloat(f)) {
            f = SettingsAccessor.getDefaultAttrFloatC();
            if (flag) {
                this.setAttrFloatC(f);
            }
        }

        return f;
    }

    public void setOthers16016(int value) {
        others = emo.sheet.CellOps.setIntEntryNoFlags(others, 16016, value, false);
    }

    public float getAttrFloatD(boolean flag) {
        float f = emo.sheet.CellOps.getFloatEntry(others, 16310);
        if (!emo.sheet.CellOps.isValidFloat(f)) {
            f = SettingsAccessor.getDefaultAttrFloatD();
            if (flag) {
                this.setAttrFloatD(f);
            }
        }

        return f;
    }

    public void updatePosition() {
        BaseShape paths = this.getShape();
        float off_x = this.offsetX;
        float off_y = this.offsetY;
        float obj_w = this.width;
        float obj_h = this.height;
        float off_r;
        if (this.anchor != null) {
            off_r = (float) this.anchor.getX();
        } else {
            off_r = 0.0F;
        }

        float off_b;
        if (this.anchor != null) {
            off_b = (float) this.anchor.getY();
        } else {
            off_b = 0.0F;
        }

        float off_l = this.offsetX;
        float off_t = this.offsetY;
        // off_b_val holds the right x and off_r_val holds the bottom y.
        float off_b_val = this.offsetX + this.width;
        float off_r_val = this.offsetY + this.height;
        boolean flipX = this.isFlipX();
        boolean flipY = this.isFlipY();
        RotatableGroup parentObj = this.getParentObject();
        // This borrows the shared ObjectHandler.select list and clears it before and after use, so
        // no caller can keep entries in it across this call.
        ArrayList<ShapeObject> temp = ObjectHandler.select;
        temp.clear();
        temp.add(this);

        while (parentObj != null) {
            temp.add(parentObj);
            parentObj = parentObj.getParentObject();
        }

        int n = temp.size();

        // Index 0 is this object, so the loop visits only its ancestors, innermost first.
        for (int i = 1; i < n; ++i) {
            ShapeObject parent = temp.get(i);
            if (parent.isFlipX()) {
                // An ancestor's horizontal flip toggles flipX. When this object sits sideways
                // relative to that ancestor, it toggles flipY instead.
                if (!Alignment.isSidewaysAngle(this.getRelativeRotation(parent))) {
                    flipX = !flipX;
                } else if (!flipY) {
                    flipY = true;
                } else {
                    flipY = false;
                }
            }

            if (parent.isFlipY()) {
                // An ancestor's vertical flip toggles flipY. When sideways, it toggles flipX
                // instead.
                if (!Alignment.isSidewaysAngle(this.getRelativeRotation(parent))) {
                    flipY = !flipY;
                } else {
                    flipX = !flipX;
                }
            }
        }

        temp.clear();
        paths.setFlipX(flipX);
        paths.setFlipY(flipY);
        // For these kinds a flip swaps the edges. With offsetX 10 and width 30, a horizontal flip
        // gives off_l 40 and off_b_val 10.
        if (!ShapeFillPainter.isBorderedTypeFlags(this.contentKind, false, false)) {
            if (flipX) {
                off_l += this.width;
                off_b_val -= this.width;
            }

            if (flipY) {
                off_t += this.height;
                off_r_val -= this.height;
            }
        }

        // The anchor translation is added to every edge. A null anchor adds nothing.
        off_l += off_r;
        off_t += off_b;
        off_b_val += off_r;
        off_r_val += off_b;
        if (ShapeFillPainter.isEdgeTypeOpt(this.getType(), true)) {
            float x1 = paths.getLeft();
            float y1 = paths.getTop();
            float x2 = paths.getRight();
            float y2 = paths.getBottom();
            float temp_r;
            float temp_l;
            // The first and second arguments always move x1 and y1, and the third and fourth move
            // x2 and y2. Each endpoint goes to the frame edge it already lies nearer to in order,
            // so a line drawn right to left keeps its direction. The flip adjustments above are
            // not used here.
            if (x1 > x2) {
                temp_l = this.offsetX + off_r - x2;
                temp_r = off_r + (this.offsetX + this.width) - x1;
            } else {
                temp_r = this.offsetX + off_r - x1;
                temp_l = off_r + (this.offsetX + this.width) - x2;
            }

            float temp_b;
            float temp_t;
            if (y1 > y2) {
                temp_t = this.offsetY + off_b - y2;
                temp_b = this.offsetY + this.height + off_b - y1;
            } else {
                temp_b = this.offsetY + off_b - y1;
                temp_t = off_b + (this.offsetY + this.height) - y2;
            }

            this.adjustBounds(temp_r, temp_b, temp_l, temp_t, 2);
        } else if (this.hasFlag4096() && this.isGroup()) {
            paths.moveBounds(off_l - paths.getLeft(), off_t - paths.getTop(), off_b_val - paths.getRight(), off_r_val - paths.getBottom(), 2);
        } else if (this.hasFlag4096() && paths instanceof CurvePath) {
            ((CurvePath) paths).setEndpoints(off_l, off_t, off_b_val, off_r_val);
        } else {
            this.adjustBounds(off_l - paths.getLeft(), off_t - paths.getTop(), off_b_val - paths.getRight(), off_r_val - paths.getBottom(), 2);
        }

        // Attached text depends on the new bounds, so its handler is marked changed.
        if (paths.hasAttachedText() && this.editHandler != null) {
            this.editHandler.markChanged(true);
        }

        // The saved frame is restored, so the stored offset and size are the same after this call
        // whatever the bounds calls did.
        this.offsetX = off_x;
        this.offsetY = off_y;
        this.width = obj_w;
        this.height = obj_h;
    }

    public void setOthers16293(int value) {
        others = emo.sheet.CellOps.setIntEntryNoFlags(others, 16293, value, false);
    }

    /**
     * Drops what is derived from the geometry, the frame and the cached bounds (both rebuilt on
     * their next use, as syncBounds and computeFrameBounds do), and marks the drawing cache dirty.
     */
    public void clearCache() {
        this.frame = null;
        this.cachedBounds = null;
        if (this.editHandler != null) {
            this.editHandler.setDirty(true);
        }
    }

    public void setOthers16023(int value) {
        others = emo.sheet.CellOps.setIntEntryNoFlags(others, 16023, value, false);
    }

    public void setOthers16430(boolean value) {
        int byte1 = emo.sheet.CellOps.getEncodedCellRef(others, 16430);
        if (!emo.sheet.CellOps.isValidInt(byte1)) {
            byte1 = 0;
        }

        // An unset value starts from 0.
        int newValue = value ? byte1 | 1 : byte1 & 0xfffe;
        others = emo.sheet.CellOps.setIntEntryNoFlags(others, 16430, newValue, false);
    }

    public void detachEditHandler() {
        this.attachHandler((ObjectHandler) null);
    }

    public void setOthers16024(int value) {
        others = emo.sheet.CellOps.setIntEntryNoFlags(others, 16024, value, false);
    }

    public void setFlag1(boolean flag) {
        this.setFlagBits(1L, flag);
    }

    public void setEditCount(int n) {
        this.editCount = n;
    }

    public void setOthers16356(boolean value) {
        others = emo.sheet.CellOps.setIntEntryNoFlags(others, 16356, value ? 1 : 0, false);
    }

    public boolean hasFlag1024() {
        return this.hasFlag(1024L);
    }

    public int getTypeValue() {
        emo.draw.shape.ObjectEditor wrap = this.getOwnerAttr();
        // The owner's content type is used unless there is no owner, the object is a group,
        // contentType is 1, 10, 18, 23 or 28, or type code B is 79. In those cases a content type
        // above 10000 still wins. Otherwise contentType is returned.
        return this.contentType != 1 && this.contentType != 18 && this.getTypeCodeB() != 79 && !this.isGroup() && this.contentType != 23 && this.contentType != 28 && wrap != null && this.contentType != 10
                ? wrap.getContentType() : wrap != null && wrap.getContentType() > 10000 ? wrap.getContentType() : this.contentType;
    }

    public Shape2 transformShape(Shape2 shape) {
        if (shape != null) {
            RotatableGroup parentObj = this.getParentObject();
            emo.draw.shape.ObjectEditor attrUtil = this.getOwnerAttr();
            // While the owner is editing (non-upright type 7 excepted), the shape is transformed
            // only under a parent whose angle differs from the alternate angle. Otherwise it is
            // returned unchanged.
            if (attrUtil != null && attrUtil.isEditing()
                    && (attrUtil.getContentType() == 7 && SpacingAttr.isTextRotated(this.attributes, this.getTypeCodeF(), this.getAutoShapeIndex()) || attrUtil.getContentType() != 7)) {
                if (parentObj != null && this.getRotationAngle() != this.getRotationAngleAlt()) {
                    Shape2 screenState = this.rotateClip(this, shape);

                    for (RotatableGroup parent = parentObj; parent != null; parent = parent.getParentObject()) {
                        screenState = this.rotateClip(parent, screenState);
                    }

                    double angle = this.getRotationAngle();
                    if (angle != 0.0D) {
                        Point2D point2D = this.computeCorner(1.0D, 1.0D, (Point2D) null);
                        AffineTransform transform = GeometryUtil.getTransform();
                        // This undoes this object's own rotation about its corner. The angle is in
                        // degrees, so -30 becomes about -0.5236 radians.
                        transform.setToRotation(-angle * 3.141592653589793D / 180.0D, point2D.getX(), point2D.getY());
                        screenState = transform.createTransformedShape(screenState);
                    }

                    shape = screenState;
                }
            } else {
                // Otherwise the shape goes through this object's transform, then through each
                // ancestor outward.
                for (shape = this.rotateClip(this, shape); parentObj != null; parentObj = parentObj.getParentObject()) {
                    shape = this.rotateClip(parentObj, shape);
                }
            }
        }
        return shape;
    }

    public Point2D computeCorner(double d0, double d1, Point2D point) {
        Point2D new1 = this.getShape().getCenter();
        for (RotatableGroup pointParent = this.getParentObject(); pointParent != null; pointParent = pointParent.getParentObject()) {
            new1 = PathUtils.rotatePoint(new1, pointParent, false);
        }

        // Scaling is skipped for the identity case: factors of 1 and a null or zero point.
        if (d0 != 1.0D || d1 != 1.0D || point != null && (point.getX() != 0.0D || point.getY() != 0.0D)) {
            new1 = GeometryUtil.scalePoint(new1, d0, d1, point, false);
        }

        // Type 20 is offset by the corner of its content, the shape it stands for.
        if (this.getTypeValue() == 20) {
            Point2D ownerCorner = ((ShapeObject) this.getContent()).computeCorner(d0, d1, (Point2D) null);
            new1.setLocation(new1.getX() + ownerCorner.getX(), new1.getY() + ownerCorner.getY());
        }

        return new1;
    }

    public Bounds.Insets2 getBoundsAt(int index) {
        Bounds.Insets2 ret;
        if (this.getTypeValue() == 10) {
            // For type 10 one Insets2 is created lazily and then reused, so every caller gets the
            // same instance.
            if (this.bounds == null) {
                this.bounds = new Bounds.Insets2();
            }

            // It is recomputed only for index 3 or text-only objects, with the outline added. Any
            // other index returns the cached bounds as they stand.
            if (!this.isTextOnly() && index != 3) {
                ret = this.bounds;
            } else {
                this.setFlagBits(16L, true);
                this.computeBounds2(index);
                this.bounds.add(GeometryUtil.getOutline(this, 1.0D, 1.0D, GeometryUtil.defaultOffset, true).getBounds());
                ret = this.bounds;
            }
        } else {
            ret = this.computeBounds2(index);
        }

        return ret;
    }

    /**
     * A drawable shape that holds its offset and size as floats plus many transient caches; copyShape
     * rebuilds or clears those caches rather than sharing them between copies.
     */

    protected int colIndex;
    protected byte wrapMode;
    private transient int stateIndex;
    private transient StrokeStyle pathRef;
    private transient Point2D[] handles;
    private transient boolean dirty2;
    protected transient Color borderColor2;
    private transient Vector children3;
    transient BitmapCanvas[] childObjects;
    protected transient int[] cachedIndexes;
    private transient int cachedAnchorType;
    private transient RenderCache leftHandle;
    private transient RenderCache fillBrushCache;
    transient int depthIndex;
    private transient long flagBits2;

    /**
     * The text mode setWrapMode stores (0, 1, 2: the text body's app type 12, 13, 14).
     */
    public byte getWrapMode() {
        return this.wrapMode;
    }

    /**
     * Nothing happens unless the mode actually changes. The app type of a text body follows the
     * mode (0, 1, 2 map to 12, 13, 14), and any non-zero mode detaches the geometry link.
     */
    public void setWrapMode(byte value) {
        if (this.wrapMode != value) {
            if (!isHidden()) {
                emo.draw.shape.ObjectEditor obj = this.getContent();
                if (obj instanceof ShapeTextObject) {
                    ShapeTextObject handler = (ShapeTextObject)obj;
                    // Mode 2 leaves the app type unchanged when PresentationUtil reports a special
                    // type.
                    if (value == 0) {
                        handler.setComponentType(12);
                    } else if (value == 1) {
                        handler.setComponentType(13);
                    } else if (value == 2 && !PresentationUtil.isSpecialType(this.getSmallValue())) {
                        handler.setComponentType(14);
                    }
                }
            }
            this.wrapMode = value;
            if (value != 0) {
                BaseShape so = this.getGeometry();
                if (so != null) {
                    so.clearLink();
                }
            }
        }
    }

    public void setRotationAngle(double angle) {
        this.angle = angle;
    }

    /**
     * Grouped or non-rotatable shapes ignore the call entirely.
     */
    public void setRotation(float angle) {
        if (!this.isRotatable() || this.isGrouped()) {
            return;
        }
        if (angle != this.getRotation()) {
            // A real angle change marks the shape through bit 31 when shadows are enabled, or
            // through flag bit 32 otherwise.
            if (ShadowEffects.isShadowEnabled(this.getDocument2(), this.getTypeCodeD(), this.getThreeDAttrIndex())) {
                this.setBit31(true);
            } else {
                this.setFlagBits(0x100000000L, true);
            }
        }
        // The angle is written to the shared attributes under key -457 even when it equals the
        // current rotation, and the layout is then put into mode 2.
        int iAttrs = this.attributes.setNumberAt(this.getTypeCodeA(), this.getSharedAttrIndex(), -457, angle);
        this.setSharedAttr(iAttrs);
        this.setLayoutMode(2);
    }

    public void setPosition3(float w, float h) {
        // Changes below 0.01 in both width and height are ignored, so float noise does not trigger
        // a relayout.
        if (!(Math.abs(w - this.width) >= 0.01 || Math.abs(this.height - h) >= 0.01)) {
            return;
        }
        this.setBoundsRect(this.getOriginX(), this.getOriginY(), w, h);
    }

    /**
     * The two corners may come in any order. The offset is the smaller corner minus the anchor,
     * and the size is the absolute span. For example, sx=10 and ex=4 with anchor x=1 give
     * offsetX=3 and width=6.
     */
    public void setBounds(float sx, float sy, float ex, float ey) {
        this.offsetX = sx < ex ? sx : ex;
        this.offsetY = sy < ey ? sy : ey;
        float rx = 0.0f;
        float ry = 0.0f;
        if (this.anchor != null) {
            rx = (float)this.anchor.getX();
            ry = (float)this.anchor.getY();
        }
        this.offsetX -= rx;
        this.offsetY -= ry;
        this.width = Math.abs(ex - sx);
        this.height = Math.abs(ey - sy);
        BaseShape so = this.getGeometry();
        // A connector (edge type, as updatePosition's twin branch tests it) moves its ends: when
        // the geometry's left edge lies right of its right edge, the per-edge deltas are swapped,
        // so each geometry edge moves to the matching new edge.
        if (ShapeFillPainter.isEdgeTypeOpt(this.getType(), true)) {
            float x1 = so.getLeft();
            float y1 = so.getTop();
            float x2 = so.getRight();
            float y2 = so.getBottom();
            float dLeft;
            float dRight;
            if (x1 > x2) {
                dRight = this.offsetX + rx - x2;
                dLeft = rx + (this.offsetX + this.width) - x1;
            } else {
                dLeft = this.offsetX + rx - x1;
                dRight = rx + (this.offsetX + this.width) - x2;
            }
            float dTop;
            float dBottom;
            if (y1 > y2) {
                dBottom = this.offsetY + ry - y2;
                dTop = ry + (this.offsetY + this.height) - y1;
            } else {
                dTop = this.offsetY + ry - y1;
                dBottom = ry + (this.offsetY + this.height) - y2;
            }
            so.moveBounds(dLeft, dTop, dRight, dBottom, 2);
        } else {
            // Readiness is captured before isResized, so the layout is rebuilt only when the
            // transform was actually cleared here.
            boolean boundsReady = this.isAdjusted();
            if (!this.isAdjusted()) {
                this.isResized();
            }
            this.adjustBounds(sx - so.getLeft(), sy - so.getTop(), ex - so.getRight(), ey - so.getBottom(), 2);
            if (!boundsReady) {
                this.syncBounds((ObjectEditor) null);
            }
        }
        // The signed extents carry the drag direction, so a drag from right to left can mirror the
        // shape.
        this.flipIfNeeded(ex - sx, ey - sy);
    }

    public void setBoundsWithGuide(float ox, float oy, float ow, float oh, ObjectEditor common) {
        // This returns early only when offset and size are each within 0.01 and, with offset
        // checking on, the anchor is at the origin. A non-zero anchor always forces a full pass.
        if (!(Math.abs(this.offsetX - ox) >= 0.01 || Math.abs(this.offsetY - oy) >= 0.01 || Math.abs(ow - this.width) >= 0.01 || Math.abs(this.height - oh) >= 0.01 || ShapeRules.offsetCheckEnabled && this.anchor != null && (this.anchor.getX() != 0.0 || this.anchor.getY() != 0.0))) {
            return;
        }
        // A size-locked shape keeps its current size unless flag 4096 is set.
        if (this.isFixedSize() && !this.hasFlag4096()) {
            ow = this.width;
            oh = this.height;
        }
        // Visible shapes of type 22 or column index 21 never get a zero dimension; it is raised to
        // 1.
        if (!this.isHidden() && (this.isTypeTwentyTwo() || this.colIndex == 21)) {
            if (ow == 0.0f) {
                ow = 1.0f;
            }
            if (oh == 0.0f) {
                oh = 1.0f;
            }
        }
        BaseShape so = this.getGeometry();
        // The centre is read before the bounds change, so moveLinkedShapes can shift the linked
        // shapes by how far that old centre moved.
        Point2D center = so.getCenter();
        float cx = (float)center.getX();
        float cy = (float)center.getY();
        float rx = this.anchor != null ? (float)this.anchor.getX() : 0.0f;
        float ry = this.anchor != null ? (float)this.anchor.getY() : 0.0f;
        float sx = ox - rx;
        float sy = oy - ry;
        boolean resized = this.isResized();
        // a negative size means the shape is mirrored, so the start moves to the other edge
        if (this.width < 0.0f) {
            sx += ow;
            ow = -ow;
        }
        if (this.height < 0.0f) {
            sy += oh;
            oh = -oh;
        }
        // The four arguments are the deltas of the left, top, right and bottom edges between the
        // new and the current box.
        this.adjustBounds(sx - this.offsetX, sy - this.offsetY, sx + ow - (this.offsetX + this.width), sy + oh - (this.offsetY + this.height), 2);
        if (resized) {
            this.syncBounds(common);
        }
        // Edits are enabled again only when applying the bounds left the geometry dirty.
        if (so.isGeometryDirty() && this.editHandler != null) {
            this.editHandler.setUpdateEnabled(true);
        }
        this.moveLinkedShapes(so, cx, cy);
        this.setGroupFlag2(true);
        this.setFlag2(true);
    }

    public void setBoundsAnimated(float ox, float oy, float ew, float eh, boolean common) {
        // Without the flag, the arguments are treated as two corners. With it, ew and eh are end
        // coordinates. For example, ox=10 and ew=30 give width 20.
        if (!common) {
            this.setBounds(ox, oy, ew, eh);
            return;
        }
        this.offsetX = ox;
        this.offsetY = oy;
        this.width = ew - ox;
        this.height = eh - oy;
        if (!this.isHidden() && this.isTypeTwentyTwo()) {
            // The end coordinate grows together with the size, so later edge deltas stay
            // consistent with the 1-unit minimum.
            if (this.width == 0.0f) {
                this.width = 1.0f;
                ew += 1.0f;
            }
            if (this.height == 0.0f) {
                this.height = 1.0f;
                eh += 1.0f;
            }
        }
        BaseShape so = this.getGeometry();
        boolean flipX = this.hasSharedAttrFlag();
        boolean flipY = this.isFlipVertical();
        // every flipped parent toggles the effective flip
        RotatableGroup parent = this.getParentObject();
        while (parent != null) {
            flipX = parent.hasSharedAttrFlag() ? (flipX ? !flipX : true) : flipX;
            flipY = parent.isFlipVertical() ? (flipY ? !flipY : true) : flipY;
            parent = parent.getParentObject();
        }
        // An unflipped axis swaps start and end. After the swap, ew holds the left target and ox
        // the right one. A flipped axis keeps them crossed, so the geometry stays mirrored.
        if (!flipX) {
            float tmp = ew;
            ew = ox;
            ox = tmp;
        }
        if (!flipY) {
            float tmp = eh;
            eh = oy;
            oy = tmp;
        }
        // Hidden default or non-path shapes, and type 21, get their corners set directly and go to
        // layout mode 0 without applyBounds.
        if (this.isHidden() && (!ShapeFillPainter.isBorderedTypeFlags(this.contentKind, false, false) && !ShapeFillPainter.isEdgeType(this.getType()) || this.getType() == 21)) {
            so.setTopLeft(ew, eh);
            so.setBottomRight(ox, oy);
            this.setLayoutMode(0);
        } else {
            boolean flag = this.isAdjusted();
            if (!this.isAdjusted()) {
                this.isResized();
            }
            // For a group, child updating is switched on only for the duration of applyBounds
            // (updateBounds(true): ShapeGroup's flag 1L << 43, which lets its adjustBounds resize the
            // members instead of keeping its edges outside them).
            if (this.isGroup()) {
                ((GroupShape) this).updateBounds(true);
            }
            this.adjustBounds(ew - so.getLeft(), eh - so.getTop(), ox - so.getRight(), oy - so.getBottom(), 2);
            if (!flag) {
                this.syncBounds((ObjectEditor) null);
            }
            if (this.isGroup()) {
                ((GroupShape) this).updateBounds(false);
            }
            if (this.isHidden()) {
                so.onCreated();
            }
        }
        so.refresh();
    }

    public void setOriginPosition(float x, float y, boolean raw) {
        // Moves are refused while a child is dirty or the move state is 1.
        if (this.hasDirtyChild() || this.getMoveState() == 1) {
            return;
        }
        float oldX = this.offsetX;
        float oldY = this.offsetY;
        // With raw set, or with no anchor, the values are stored as given. Otherwise they are made
        // relative to the anchor.
        if (!raw && this.anchor != null) {
            this.offsetX = (float)((double)x - this.anchor.getX());
            this.offsetY = (float)((double)y - this.anchor.getY());
        } else {
            this.offsetX = x;
            this.offsetY = y;
        }
        // Bounds are refreshed only when the offset really changed.
        if (oldX != this.offsetX || oldY != this.offsetY) {
            this.refreshBounds(false);
            this.setGroupFlag2(true);
        }
    }

    public void setRotationWithSync(float ang, boolean keepText) {
        // IEEEremainder yields a value in [-180, 180], and the next step maps it into [0, 360).
        // For example, 450 becomes 90 and -90 becomes 270.
        ang = (float)Math.IEEEremainder(ang, 360.0);
        if (ang < 0.0f) {
            ang += 360.0f;
        }
        if (ang != 0.0f) {
            boolean flipX = this.hasSharedAttrFlag();
            boolean flipY = this.isFlipVertical();
            RotatableGroup parent = this.getParentObject();
            if (parent != null) {
                for (; parent != null; parent = parent.getParentObject()) {
                    flipX = parent.hasSharedAttrFlag() ? (flipX ? !flipX : true) : flipX;
                    flipY = parent.isFlipVertical() ? (flipY ? !flipY : true) : flipY;
                }
            }
            // Each effective flip mirrors the angle to 360 minus the angle. A flip on both axes
            // restores the original value. Because ang is non-zero here, the result never reaches
            // 360.
            if (flipX) {
                ang = 360.0f - ang;
            }
            this.setRotation(flipY ? 360.0f - ang : ang);
        } else {
            this.setRotation(ang);
        }
        // At a sideways angle, text content of type 7 that does not turn with the shape gets word
        // wrap on (-429) and resize-to-fit off (-430), the pair a resize across the text flow sets
        // (updateContentSize), and the frame is dropped so it is rebuilt.
        if (keepText) {
            float angle = this.getTotalRotation();
            if (Alignment.isSidewaysAngle(angle < 0.0f ? angle + 360.0f : angle)) {
                emo.draw.shape.ObjectEditor data = this.getContent();
                if (data != null && data.getContentType() == 7 && !SpacingAttr.isTextRotated(this.attributes, this.getTypeCodeF(), this.getAutoShapeIndex())) {
                    this.setSpacing(SpacingAttr.setDoubleLine(this.attributes, this.getTypeCodeF(), this.getAutoShapeIndex(), true));
                    this.setSpacing(SpacingAttr.setKeepTogether(this.attributes, this.getTypeCodeF(), this.getAutoShapeIndex(), false));
                    this.frame = null;
                    this.setGroupFlag2(true);
                    ((ShapeTextObject)data).refreshAlignment();
                }
            }
        }
    }

    public void removeCellPair(int key1, int key2, boolean update) {
        // The outline is a flat list of x,y pairs. Only the first matching pair is removed.
        this.cachedIndexes = this.getOutlinePoints();
        if (this.cachedIndexes == null) {
            return;
        }
        for (int i = 0; i < this.cachedIndexes.length; i += 2) {
            if (this.cachedIndexes[i] != key1 || this.cachedIndexes[i + 1] != key2) continue;
            // Removing twice at the same index deletes the pair, because the list shifts after the
            // first removal. pointList has to stay aligned with the outline pairs.
            this.pointList.remove(i);
            this.pointList.remove(i);
            this.setFlag2(true);
            if (update) {
                this.syncScales();
            }
            return;
        }
    }

    public void setVerticalAlign(int index, boolean fixed) {
        // A fixed index only triggers a refresh. Otherwise the content kind changes only when
        // GeometryUtil.canChangeShapeType allows it (changeShapeType's gate).
        if (fixed) {
            this.refreshAfterChange(index);
        } else if (GeometryUtil.canChangeShapeType(this, index)) {
            this.contentKind = index;
        }
    }

    public void setCellObjectValue(long data) {
        // The value goes into cell store slot 88, and its index is recorded in others under key
        // 32719.
        int index = this.cellStore.setCellObject(88, data);
        this.others = CellOps.setIntEntryNoFlags(this.others, 32719, index, false);
    }

    protected final void setFlagBits(long flag, boolean set) {
        if (set) {
            this.flagBits |= flag;
        } else {
            // XOR with all ones equals the bitwise complement, so only the given bits are cleared.
            this.flagBits &= 0xFFFFFFFFFFFFFFFFL ^ flag;
        }
    }

    public void setFillColor(Color color) {
        this.fillColor = color;
    }

    public void setColorScheme(Color border, Color stroke, Color shadow) {
        this.borderColor = border;
        this.strokeColor = stroke;
        this.shadowColor = shadow;
    }

    public void drawShape(Graphics g, double sf, double sa, Point2D so) {
        this.drawShapeFlags(g, sf, sa, so, false, false);
    }

    public void drawShapeFlags(Graphics g, double zoom, double angle, Point2D origin, boolean clip, boolean thumb) {
        this.drawDefault(g, zoom, angle, origin, clip, false, thumb);
    }

    public void drawShapeIndexed(Graphics g, double zoom, double angle, Point2D origin, boolean clip, boolean thumb, int rotationIndex, int sizeIndex) {
        this.drawShapeClipped(g, zoom, angle, origin, clip, thumb, rotationIndex, sizeIndex, false);
    }

    public void drawShapeClipped(Graphics g, double zoom, double angle, Point2D origin, boolean clip, boolean thumb, int rotationIndex, int sizeIndex, boolean partial) {
        this.draw(g, zoom, angle, origin, clip, thumb, rotationIndex, sizeIndex, partial, false);
    }

    public DoorsObject copyShape(AuxSheet a0, AuxSheet a1, int flag, boolean flag2) {
        ShapeObject copy;
        emo.draw.shape.ObjectEditor content = this.getContent();
        // OLE-typed content, and shapes that are not auto-sized when flag2 is false, are not
        // copied; null is returned.
        boolean isOleObject = content != null && content instanceof DoorsObject && ((DoorsObject)content).getDoorsObjectType() == 1712128;
        if (isOleObject || !this.isAutoSize() && !flag2) {
            copy = null;
        } else if (flag2) {
            // This is a shallow clone. The arrays, geometry, child vector and point list are
            // replaced below so the copy does not share them with the source.
            copy = (ShapeObject)super.clone();
            copy.setColIndex(this.getType());
            copy.setTypeCode(-1);
            if (this.others != null) {
                copy.others = (short[])this.others.clone();
            }
            copy.setDepthIndex(-1);
            copy.attachToLayer(a1);
            copy.setGeometry((BaseShape)this.getGeometry().clone(a0, 26, a1, 26, flag));
            if (copy.getGeometry() instanceof TextArtShape) {
                TextArtShape shape = (TextArtShape)copy.getGeometry();
                TextArtShape tas2 = (TextArtShape)this.getGeometry();
                shape.setFontSize(tas2.halfWidth());
                shape.setFontSize(tas2.getRotationValue());
                shape.setVertical(tas2.computeRotation());
                shape.setFontSizeValue(tas2.halfHeight());
                shape.setFlipX2(tas2.isFlipX3());
                int[] indices = tas2.getValues();
                if (indices != null) {
                    // The adjust values (BaseShape.getValues/setValueAt) are copied from last to first.
                    for (int i = indices.length - 1; i >= 0; --i) {
                        shape.setValueAt(i, indices[i]);
                    }
                }
                // The copy's layout (cloned with the source's prepared glyphs and path) is marked
                // up to date: state 0, PathTextLayout's only int setter.
                shape.getLayout().setStateFlags(0);
            }
            copy.editHandler = null;
            copy.children3 = null;
            // Rotation and flips are set again through the setters. setRotation does nothing for
            // grouped or non-rotatable copies.
            copy.setRotation(this.getRotation());
            copy.setAttrIntB(this.getLayoutStyle());
            copy.setAttrBoolB(this.hasSharedAttrFlag());
            copy.setAttrBoolC(this.isFlipVertical());
            Vector children = this.getConnectedShapes();
            if (children != null) {
                copy.setConnectedShapes((Vector)children.clone());
            }
            copy.bounds = null;
            if (this.pointList != null) {
                copy.pointList = (ArrayList)this.pointList.clone();
            }
            copy.cachedIndexes = null;
        } else {
            copy = (ShapeObject)this.clone();
            // All cached flag bits are invalidated on the copy.
            copy.flagBits2 = -1L;
            // attribute indexes are remapped from the source sheet's tables to the target's
            int t = this.getAttrType();
            if (t > 0) {
                copy.setSharedAttrIndex(a0.getParent().getEditor(), a1.getParent().getEditor(),
                        SheetData2.transferCellOpt(a0.getParent().getEditor(), a1.getParent().getEditor(), t, this.getSharedAttrIndex(), flag), flag, flag);
            }
            SheetData2 sArr_in = a0.getParent().getEditor();
            SheetData2 sArr_out = a1.getParent().getEditor();
            int iAttr = this.getTypeCodeB();
            iAttr = SheetData2.transferCellOpt(sArr_in, sArr_out, iAttr, this.fillAttrIndex, flag);
            copy.setLayerOrder(sArr_in, sArr_out, iAttr, flag, flag);
            iAttr = this.getTypeCodeC();
            iAttr = SheetData2.transferCellOpt(sArr_in, sArr_out, iAttr, this.lineAttrIndex, flag);
            copy.updateCellFormat(sArr_in, sArr_out, iAttr, flag, flag);
            iAttr = this.getTypeCodeB();
            iAttr = SheetData2.transferCellOpt(sArr_in, sArr_out, iAttr, this.lineFillAttrIndex, flag);
            copy.applyCellStyle(sArr_in, sArr_out, iAttr, flag, flag);
            iAttr = this.getTypeCodeE();
            iAttr = SheetData2.transferCellOpt(sArr_in, sArr_out, iAttr, this.threeDAttrIndex, flag);
            copy.updateWidthCell(sArr_in, sArr_out, iAttr, flag, flag);
            iAttr = this.getTypeCodeD();
            iAttr = SheetData2.transferCellOpt(sArr_in, sArr_out, iAttr, this.cachedCount, flag);
            copy.updateHeightCell(sArr_in, sArr_out, iAttr, flag, flag);
            iAttr = this.getTypeCodeF();
            iAttr = SheetData2.transferCellOpt(sArr_in, sArr_out, iAttr, this.autoShapeAttrIndex, flag);
            copy.updateDepthCell(sArr_in, sArr_out, iAttr, flag, flag);
            // Render caches, handles, editors and parent links are cleared so the copy rebuilds
            // them for its own layer. Only frame and anchor are cloned.
            copy.attachToLayer(a1);
            copy.cachedShape = null;
            copy.setFlagBits(16L, true);
            copy.bounds = null;
            copy.frame = this.frame != null ? (Bounds)this.frame.clone() : null;
            copy.layout = null;
            copy.anchor = this.anchor != null ? (Point2D)this.anchor.clone() : null;
            copy.editHandler = null;
            copy.attrIndexes = null;
            copy.contentRef = null;
            copy.setFlagBits(4L, false);
            copy.owner = null;
            copy.renderBounds = null;
            copy.handles = null;
            copy.coordsX = null;
            copy.coordsY = null;
            copy.clipBounds = null;
            copy.pathRef = null;
            copy.children3 = null;
            copy.leftHandle = null;
            copy.fillBrushCache = null;
            copy.fillCache = null;
            copy.lineCache = null;
            copy.fillColor = null;
            copy.borderColor2 = null;
            copy.setDirtyFlagTrue(true);
            copy.clipOffset = null;
            copy.childObjects = null;
            copy.parentShape = null;
            if (this.others != null) {
                copy.others = (short[])this.others.clone();
            }
            // For flag value 3, geometry, content, entries and links are not copied.
            if (this.getFlag(flag) != 3) {
                // The clone still names the source's geometry (26) and content (48) cells; as in
                // the duplicate branch, it gets cells of its own before its copies are stored, or
                // setGeometry/setContent would overwrite the source's.
                copy.setTypeCode(-1);
                copy.setDepthIndex(-1);
                if (this.getGeometry() != null) {
                    copy.setGeometry((BaseShape)this.getGeometry().clone(a0, 26, a1, 26, flag));
                }
                // owner2 is set to null while the content is read and cloned, then restored, so
                // the source keeps its editor.
                emo.draw.shape.ObjectEditor savedObj = this.owner2;
                this.owner2 = null;
                emo.draw.shape.ObjectEditor current = this.getContent();
                if (current != null) {
                    if (current instanceof DoorsObject) {
                        emo.draw.shape.ObjectEditor obj = (emo.draw.shape.ObjectEditor)((DoorsObject)current).clone(a0, 48, a1, 48, flag);
                        copy.setContent(obj);
                        obj.setSolidObject(copy);
                    } else if (current instanceof EBeanBase) {
                        Object value = ((EBeanBase)current).getValue();
                        copy.setContent((emo.draw.shape.ObjectEditor)(value == null || !(value instanceof EBeanBase) ? new CrossMarker() : value));
                    }
                } else {
                    copy.setContent((emo.draw.shape.ObjectEditor)null);
                }
                this.owner2 = savedObj;
                copy.others = CellOps.moveEntriesBetweenSheets(this.others, this.getOtherSheet(a0), this.getOtherSheet(a1), flag);
                int[] indices = this.getLinkedIndices();
                // Linked shapes are copied one by one into slot 49 of the target and pointed at
                // the new copy, but only when the target's app type is 2. Other targets drop the
                // links.
                if (indices != null) {
                    if (a1.getAppType() == 2) {
                        int length = indices.length;
                        int[] tmps = copy.getLinkedIndices();
                        if (tmps == null) {
                            tmps = new int[length];
                        }
                        for (int i = 0; i < length; ++i) {
                            ShapeObject shape = (ShapeObject)a0.getCellObject(49, indices[i]);
                            shape = (ShapeObject)shape.copyShape(a0, a1, flag, false);
                            tmps[i] = a1.setCellObject(49, shape);
                            shape.setCellTarget((Object)copy);
                            shape.setGroupIndex(tmps[i]);
                            shape.handleInput(a1.getParent().getCommandManager(), a1, 49, tmps[i], false, 0);
                        }
                        copy.setChildIds(tmps);
                    } else {
                        copy.setChildIds((int[])null);
                    }
                }
                // The child index is reset only when no nesting is in progress: a top-level copy
                // has no cell yet (-1 makes insertObjects/setChildren store it and give it one);
                // nested copies get theirs from the copying group (setGroupIndex above).
                if (GroupShape.nestingFlags.size() == 0) {
                    copy.setGroupIndex(-1);
                }
            }
        }
        return copy;
    }

    /**
     * Drawable shape. fillColor and borderColor2 are one-shot colour overrides: the draw methods clear
     * them after they are used.
     */

    public transient int transientState;
    transient Bounds pictureFrame;
    private transient byte byteState;

    public void draw(Graphics g, double sx, double sy, Point2D o, boolean plus, boolean entire,
                     int state, int flags, boolean isBW, boolean cutout) {
        // An original hidden while its copies are dragged (setPaintable(false)) is not drawn.
        if (!paintable) return;
        // A mode-1001 shape is drawn only when (black-and-white, or neither sign view nor play)
        // holds, the document is not an image file, and ink is not hidden.
        if (getModeValue() == 1001 && !((isBW || !MainApp.getInstance().isSignView() && !MainApp.getInstance().isPlay())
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
            emo.draw.shape.ObjectEditor content = getContent();
            if (content instanceof ShapeTextObject) {
                DocumentModel doc = ((ShapeTextObject) content).attachDocument();
                long pos = ((ShapeTextObject) content).getOrCreateElement().getStartOffset(doc);
                DocElement p = doc.getLeaf(pos);
                int index = doc.getAttributeStyleManager().getAutoshape(p.getAttributes());
                if (index >= 0) {
                    ShapeObject co = (ShapeObject) DocDoorsKit.getData(doc.getAuxSheet(), 49, index);
                    content = co.getContent();
                    if (content instanceof Picture) {
                        int width = (int) (((Picture) content).getWidth() * sx);
                        int map = ((DecoratedGraphics) g).getClipBounds().width;
                        width = width < map ? (map - width) / 2 : 0;
                        setBounds3(width, getOriginY(), ((Picture) content).getWidth(), getHeight());
                    }
                }
                hidden = false;
            }
        }

        // Simple shapes collapse flags 2 and the alternate mode to 1.
        if (GeometryUtil.isSimpleMode(this) && (flags == 2 || flags == LinkRangeDrawer.previewFlag)) {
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
                ((ShapeTextObject) getContent()).refreshAlignment();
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

            Bounds.Insets2 box = computeBounds2(1);
            emo.draw.shape.ObjectEditor obj = getContent();
            // A pending fill override always forces a plain fill pass. Without one, the fill pass
            // depends on the picture, fill and 3-D settings.
            if (fillColor != null) {
                drawPlain(g, sx, sy, o, hasFlag(33554432L), entire, hasFlag(64L) ? 0 : flags, false);
            } else if ((!(obj instanceof Picture) || ((Picture) obj).getTransparencyColor() != null
                    || ShapeFillKit.isFillSolid(attributes, getTypeCodeB(), getSolidIndex()))
                    && (box != null && box.width > 1.0F && box.height > 1.0F
                    || !ShapeFillKit.isFillSolid(attributes, getTypeCodeB(), getThreeDIndex()))) {
                drawPlain(g, sx, sy, o, hasFlag(33554432L), entire, hasFlag(64L) ? 0 : flags, false);
            }
        }

        boolean isContentDrawed = false;
        // Picture and other content is painted before the outline. Shape text is painted after it,
        // so the text lies above the line.
        boolean isTextContent = (state != 1 && (getContent() instanceof Picture || hasContent())) ||
                (!MainApp.getInstance().isPlay() && (PresentationUtil.isEmphasisState(getAnimationState())
                        || PresentationUtil.isExitState(getAnimationState())));
        if (isTextContent && !(getContent() instanceof ShapeTextObject)) {
            isContentDrawed = true;
            paintContent(g, sx, sy, o, plus, entire, flags, false);
        }

        if (!DrawHelper.usesCustomRenderer(this) && state != 0) {
            Point2D.Point2 o3 = o == null ? null : new Point2D.Point2((float) o.getX(), (float) o.getY());
            if (this.hasOutline() && getGeometry() instanceof CurvePath && ((CurvePath) getGeometry()).isNoDrag()) {
                // widened line pass without the line flags, then a pass with a white fill
                int t = getFillIndex();
                boolean hasShape = attributes.isSameTypeFlag(getTypeCodeC(), t);
                boolean isDef = attributes.isFlagSet(getTypeCodeC(), t);
                float width = LineAttr.getLineWidth(attributes, getTypeCodeC(), t);

                attributes.setFlagAt(getTypeCodeC(), t, false);
                attributes.setBoolFlag(getTypeCodeC(), t, false);
                setAlignment(LineAttr.setLineWidth(attributes, getTypeCodeC(), t, width + 2.0F));
                drawWithClip(g, sx, sy, o, hasFlag(33554432L), entire, hasFlag(64L) ? 0 : flags, null, false);
                attributes.setFlagAt(getTypeCodeC(), t, hasShape);
                attributes.setBoolFlag(getTypeCodeC(), t, isDef);
                setAlignment(t);

                t = getThreeDIndex();
                hasShape = attributes.isSameTypeFlag(getTypeCodeB(), t);
                isDef = attributes.isFlagSet(getTypeCodeB(), t);
                attributes.setFlagAt(getTypeCodeB(), t, false);
                attributes.setBoolFlag(getTypeCodeB(), t, false);
                int threeType = getLineCache().setSolidColor(attributes, getTypeCodeB(), t, Color.WHITE);
                setVerticalOffset(threeType);
                drawWithClip(g, sx, sy, o3, hasFlag(33554432L), entire, hasFlag(64L) ? 0 : flags, null, false);
                attributes.setFlagAt(getTypeCodeB(), t, hasShape);
                attributes.setBoolFlag(getTypeCodeB(), t, isDef);
                setVerticalOffset(t);
                // The cached mode is invalidated once the white colour index has been taken out
                // again.
                getLineCache().invalidate();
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

        emo.draw.shape.ObjectEditor obj = getContent();
        // An OLE picture converted while drawing leaves the save marks as the conversion set them.
        if (obj == null || !(obj instanceof EmbeddedPicture) || !((EmbeddedPicture) obj).isConverted()) {
            cellStore.mustSave(mustSave);
            cellStore.mSMustSave(msMustSave);
        }
    }

    public void drawWithClip(Graphics g, double sx, double sy, Point2D pt, boolean isAntiAlias, boolean isGrayMode,
                             int state, Shape2 clip, boolean forceLineRender) {

        // Custom-rendered and non-simple shapes do no line pass here.
        if (DrawHelper.usesCustomRenderer(this) || !GeometryUtil.isSimpleShape(this)) return;
        Graphics2D g2d = (Graphics2D) g;
        BaseShape shape = getGeometry();
        Shape2 rsp;
        // A supplied clip is used only when isAntiAlias is false. Bit 2097152 skips the local
        // transform.
        if (isAntiAlias || clip == null) {
            rsp = !hasFlag(2097152L)
                    ? GeometryUtil.transform(transformShape(!isAntiAlias ? shape.getPath() : shape.getEndLinePath()), sx, sy, pt)
                    : GeometryUtil.transform(shape.getPath(), sx, sy, pt);
        } else {
            rsp = clip;
        }
        if (rsp == null) return;
        Stroke sss = g2d.getStroke();
        try {

            int typeCodeB = this.getTypeCodeB();
            int jt = this.getThreeDIndex();
            boolean isSolid = ShapeFillKit.isFillSolid(attributes, typeCodeB, jt);
            // A mode-2 shape with no fill but a visible shadow gets a fallback colour index.
            // setVerticalOffset writes that index back, so the change stays on the object.
            if (!isSolid && this.getModeValue() == 2 && ShadowEffects.isShadowEnabled(this.attributes, this.getTypeCodeD(), this.getThreeDAttrIndex())) {
                int onwer = getLineCache().setFillEnabled(this.attributes, typeCodeB, jt, true);
                jt = onwer;
                this.setVerticalOffset(onwer);
                isSolid = true;
            }

            // Nothing to draw when there is neither a fill nor a border override.
            if (!isSolid && borderColor2 == null) {
                return;
            } else {
                boolean fc = GeometryUtil.usesTranslucentLine(this);
                // The compound type is 0 for an unfilled override colour and for translucent
                // lines, which turns the multi-line path off.
                int bitType = borderColor2 != null && !isSolid || fc ? 0 : LineAttr.getLineStyle(attributes,
                        getTypeCodeC(), getKindB());

                // Types 1 to 3 need two widths and type 4 needs three. sharedList is static and
                // shared by all instances. It gets a new list here and is cleared after use.
                if ((bitType >= 1 && bitType <= 4) && GeometryUtil.supportsCompoundLine(this)) {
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

                int transp = ShapeFillKit.getTransparencyPercent(this.attributes, typeCodeB, jt);
                Paint2 color = null;
                if (borderColor2 != null) {
                    color = borderColor2;
                } else {
                    int fillKind = ShapeFillKit.getFillKind(this.attributes, typeCodeB, jt);
                    if (fc && isSolid && fillKind == 2) {
                        Color onwer = getLineCache().resolveFontColor(this.attributes,
                                typeCodeB, jt, getPathHolderA() == null ? null : getPathHolderA().getFormat(), 0, 2);
                        // Transparency is applied only when it is nonzero and a colour was found.
                        if (transp == 0 || onwer == null) {
                            color = onwer;
                        } else {
                            color = ShapeUtils.applyTransparency(onwer, transp);
                        }
                    } else {
                        color = getLineCache().getCachedPaintFull(this.attributes,
                                typeCodeB, jt, null, getPathHolderA() == null ? null : getPathHolderA().getFormat(),
                                0, false, fc || transp == 0 ? 2 : 3, -1, -1);
                    }

                }
                Paint2 p2d = g2d.getPaint();

                if (color == null) return;

                // Grey output is used only when the shape has no end segments.
                if ((isAntiAlias || state > 90) && shape.getEndSegments() == null && color instanceof Color) {
                    color = PresentationUtil.toGrayscale((Color) color);
                }

                // States 1 to 89 always paint the line black.
                if (state != 0 && state < 90 && color != null) color = Color.black;
                // Translucent lines draw at half alpha. The composite is reset after the pass.
                if (fc && transp != 0) {
                    g2d.setComposite(CompositeFactory.createComposite(3, 0.5F));
                }
                g2d.setPaint(color);
                // Line width in points is turned into pixels (times 4/3) and scaled by sx. For
                // example, 1.5 pt at sx 1 gives 2.0 px. An unfilled override border is always 1.
                // Any result under 1.2 is raised to 1.2.
                float lineW = borderColor2 != null && !isSolid ? 1 : (float)
                        (LineAttr.getLineWidth(attributes, getTypeCodeC(), getKindB()) * 4.0F / 3.0F * sx);
                if (lineW < 1.2) lineW = 1.2f;
                if (getContent() instanceof Picture) {
                    if (pictureFrame == null) pictureFrame = new Bounds.Insets2();
                    // The picture frame grows by the line width in unscaled units. For example,
                    // lineW 4 at sx 2 gives tw 2: the frame moves left and up by (int)(3 / 2) = 1
                    // and gets 2 wider and taller.
                    double tw = lineW / sx;
                    pictureFrame.setFrame(getOriginX() - (int) ((1.0 + tw) / 2.0), getOriginY() - (int) ((1.0 + tw) / 2.0),
                            getWidth() + tw, tw + getHeight());
                    rsp = GeometryUtil.transform(!hasFlag(2097152L) ? transformShape((Shape2) pictureFrame) : pictureFrame, sx, sy, pt);
                }

                int fillIndex = fc ? 0 : LineAttr.getDashStyle(attributes, getTypeCodeC(), getKindB());
                StrokeStyle st = ArrowShapes.getStroke(fillIndex, lineW, shape.getJoinStyle(),
                        LineAttr.getCapStyle(attributes, getTypeCodeC(), getKindB()));
                // When forceLineRender is set, only an opaque Color is drawn.
                if (!forceLineRender || color instanceof Color && ((Color) color).getAlpha() == 255) {
                    if ((bitType > 0 && bitType < 5) && GeometryUtil.supportsCompoundLine(this)) {
                        // coordsX receives the compound widths, and the values from sharedList are
                        // copied into coordsY. coordsY was sized above to 2 or 3 entries to match.
                        coordsX = PathUtils.dashPattern(bitType, lineW, -1.0F, coordsX, sharedList);
                        for (int i = 0; i < sharedList.size(); i++) {
                            coordsY[i] = (Float) sharedList.get(i);
                        }
                        sharedList.clear();
                        ShapeStyle[] as = shape.getSegments();
                        // A shape with several segments outlines each enabled segment on its own.
                        if (as != null && as.length > 1) {
                            for (int i = 0; i < as.length; i++) {
                                if (as[i].isEnabled()) {
                                    paintOutline(g2d, GeometryUtil.transform(!hasFlag(2097152L)
                                            ? transformShape(as[i].getPath()) : as[i].getPath(), sx, sy, pt),
                                            st, fillIndex, shape, sx, sy, pt, false);
                                }
                            }
                        } else {
                            Shape2 h = shape.hasShadow() ? GeometryUtil.transform(!hasFlag(2097152L)
                                    ? transformShape(shape.buildRenderedPath(this)) : shape.buildRenderedPath(this), sx, sy, pt) : rsp;
                            paintOutline(g2d, h, st, fillIndex, getGeometry(), sx, sy, pt, false);
                        }
                    } else {
                        if (st != null) LineAttr.applyStroke(fillIndex + 100, st, g2d);
                        if (shape.hasBorder()) {
                            g2d.draw(rsp);
                        }

                        Shape2 h = shape.hasShadow() ? GeometryUtil.transform(!hasFlag(2097152L)
                                ? transformShape(shape.buildRenderedPath(this)) : shape.buildRenderedPath(this), sx, sy, pt) : rsp;
                        // Mode 2 draws its text outline in unscaled coordinates and returns early.
                        // It still clears the border override and restores the paint.
                        if (this.getModeValue() == 2) {
                            AffineTransform afine = g2d.getTransform();
                            if (pt != null) g2d.translate(pt.getX(), pt.getY());
                            g2d.scale(sx, sy);
                            // The stroke twin of the text-art fill's fillRotatedPath: the outline turned by
                            // the shape's rotation around its centre.
                            Point2D outlineCentre = computeCorner(1.0, 1.0, null);
                            ShapeFillPainter.strokeRotatedPath(((TextArtShape) shape).buildOutline(), getTotalRotation(),
                                    new Point2D.Point2((float) outlineCentre.getX(), (float) outlineCentre.getY()), g2d, color);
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
                        g2d.fill(GeometryUtil.transform(!hasFlag(2097152L)
                                ? transformShape(shape.getShadowPath()) : shape.getShadowPath(), sx, sy, pt));
                    }
                }
                // The border override applies to one draw only.
                borderColor2 = null;
                g2d.setPaint(p2d);
                if (fc && transp != 0) {
                    g2d.setComposite(CompositeFactory.createComposite(3));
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
        } else if (!ShapeFillPainter.isTransparentShape(this)) {

            // Outline view skips fill kinds 1 and 3.
            if (PresentationUtil.isOutlineView()) {
                int k = ShapeFillKit.getFillKind(this.attributes, getTypeCodeB(), getKindA());
                if (k == 1 || k == 3) {
                    return;
                }
            }

            paintShape(g2d, sx, sy, pt, isFlipVerticle, isFlipHorizontal, flag, global, null, null);
        }
    }

    /**
     * Any mode other than 10 draws normally. Mode 10 draws only when it is text-only, with the
     * outline first. The caller's state is passed as the draw flags and -1 as the state, so the
     * fill and line passes run.
     */
    public void drawOrType(Graphics g, double sx, double sy, Point2D pt, boolean isOriginalType, boolean isGrayMode, int state, boolean isThumb, boolean isOtherType) {
        if (getModeValue() != 10) {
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




    private static transient PathBuilder cachedPen;
    private static transient PathBuilder cachedBrush;




    transient Bounds renderFrame;









    public  void paintShape(Graphics2D g, double sx, double sy,
                                Point2D position, boolean flipH, boolean flipV,
                                int paintMode, boolean alpha, Shape2 clip, Color fillFallback) {

        Paint2 paintOverride = fillFallback;
        if (getShadowStyle().isSolidFill(attributes, getTypeCodeB(), getKindA()) || fillColor != null) {
            // A fill of the slide background (the OOXML useBgFill / VML fill type "background"
            // the importers store with setFillInverted) shows the slide behind the shape.
            if (ShapeFillKit.isFillInverted(attributes, getTypeCodeB(), getKindA())) {
                drawTiled(g, sx, sy, position, flipH, flipV, paintMode, false, clip, fillFallback);
            } else {
                int i = ShapeFillKit.getFillMode(attributes, getTypeCodeB(), getKindA());
                int _alpha1 = ShapeFillKit.getTransparencyPercent(attributes, getTypeCodeB(), getKindA());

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

                Point2D rotateOrigin = computeCorner(1.0, 1.0, null);
                BaseShape shapeObject1 = getGeometry();
                Shape2 shapeSkeleton = shapeObject1.getPath();
                if (getContent() instanceof Picture && !ShapeFillKit.isFillSolid(attributes, getTypeCodeB(), getSolidIndex())) {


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


                // Pattern kind 5 (the fill's tile mode 5, whose paint ShapeFillKit draws inward
                // from every edge of the shape) always builds its paint from the outline. When rotated, the
                // shapes are turned back by -q while the graphics turn by q, so the paint is laid
                // out unrotated but appears rotated.
                if (ShapeFillKit.getFillTileMode(attributes, getTypeCodeB(), getKindA()) == 5) {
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
                    // Whether the fill turns with the shape: the flag VmlShapeWriter writes as the fill's
                    // rotate="t" (ShapeFillKit.isFillRotated).
                    bgr8 = ShapeFillKit.isFillRotated(attributes, getTypeCodeB(), getKindA());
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
                    int width2 = (int) ((getWidth() * sx));
                    int height2 = (int) ((getHeight() * sy));
                    // A caller's fallback paint replaces the built paint, but fillColor takes
                    // precedence over both.
                    prevPaint = fillFallback == null ? getShadowStyle().getCachedPaintFull(attributes, getTypeCodeB(),
                            getKindA(), useOutline ? outline : shape,
                            getPathHolderA() == null ? null : getPathHolderA().getFormat(), paintMode, false,
                            1, width2, height2) : paintOverride;
                } else {
                    prevPaint = _ph;
                }

                ShapeStyle[] segments;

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
                    clipShapes[m] = transformShape(segments[m].getPath());
                }

                g.setPaint(prevPaint);

               
                if (getKind() == 2) {
                    Path path = ((TextArtShape) shapeObject1).buildOutline();
                    // In fill mode 2 the path is scaled into device space. Position and scale are
                    // then undone in reverse order around the fill and reapplied afterwards.
                    if (i == 2) {
                        Point2D point2D1 = computeCorner(sx, sy, position);
                        Path path2 = GeometryUtil.transform(path, sx, sy, position, getTotalRotation(), point2D1);
                        g.scale(1 / sx, 1 / sy);
                        if (position != null) {
                            g.translate(-position.getX(), -position.getY());
                        }

                        ShapeFillPainter.fillRotatedPath(path2, 0f, point2D1, g, prevPaint);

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

                        ShapeFillPainter.fillRotatedPath(path, getTotalRotation(), rotateOrigin, g, prevPaint);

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
                        g.setComposite(CompositeFactory.createComposite(3));
                    }


                } else {

                    if (i != 2) {
                        paintBorder(g, i, prevPaint, outline, false, false, shapeObject1, bgr8, false);
                    } else {
                      
                        // Same device-space trick as for text paths: the outline is prescaled and
                        // the graphics scale and translation are undone around the paint.
                        Shape2 shape_ = GeometryUtil.transform(outline, sx, sy, position);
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
                        g.setComposite(CompositeFactory.createComposite(3));
                    }
                 
                    paintFills(g, shapeCount, getTypeCodeB(), getSolidIndex(), paintMode, segments, flipH, isGroup, clipShapes, false);

                    fillColor = null;
                    g.setTransform(state);
                }
            }
        }
    }

    protected void paintOutline(Graphics2D g, Shape2 shape, StrokeStyle stroke, int shapeType, BaseShape shapeObj,
                                double sx, double sy, Point2D position, boolean fill) {
        boolean savedStrockHint = false;
        Object _strkh = g.getRenderingHint(RenderingHints.KEY_STROKE_CONTROL);

        // && binds tighter than ||, so this branch takes a freeform (kind 0, a CurvePath) with
        // exactly two nodes or a line (kind 20). The cast only runs once the kind is 0, as
        // ShapeRenderer casts kind-0 geometry.
        if (ShapeFillPainter.isSpaceTypeOpt(contentKind, false) &&
                ((CurvePath) getGeometry()).getNodeCount() == 2 || ShapeFillPainter.isSpaceTypeOpt(contentKind, true)) {
           

            BaseShape curvePath = getGeometry();


            // Only horizontal or vertical lines switch stroke control to pure. The saved hint is
            // put back at the end of the method.
            savedStrockHint = curvePath.getLeft() == curvePath.getRight() || curvePath.getTop() == curvePath.getBottom();

            if (savedStrockHint) {
                g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
            }

            AffineTransform state = g.getTransform();

            int width = shape.getBounds().width;
            int height = shape.getBounds().height;
            double diagonal = Math.sqrt(width * width + height * height);

            isResized();
            float y1 = getOriginY() - getBottom();
            float x1 = getOriginX() - getRight();
            // A vertical line gives x1 = 0, so the slope is infinite and atan returns ±π/2. If
            // both differences are zero the slope is NaN.
            double slope = y1 / x1;
            syncBounds((ObjectEditor) null);

            double theta = Math.atan(slope);

            if (slope < 0) {
                theta += Math.PI;
            }

            double degAngle = theta * 180 / Math.PI;
            // Java's % keeps the sign of the dividend, so a negative sum stays negative here.
            degAngle = (degAngle + getRotationAngle()) % 360;


            int ascender = getGeometry().getJoinStyle();


            // coordsX and coordsY are read as parallel arrays, one stroke per entry. coordsY must
            // be at least as long as coordsX.
            for (int i = 0; i < coordsX.length; i++) {
                StrokeStyle wds = ArrowShapes.getStroke(shapeType, coordsX[i], ascender, LineAttr.getCapStyle(attributes, getTypeCodeC(), getKindB()));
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
                shapeObj.segmentPoints = PathUtils.flattenToSegments(shape, shapeObj.segmentPoints,
                        sharedList);
                // sharedList is static and receives the segment types from each flatten call, so
                // it is cleared after every read.
                sharedList.clear();
                shapeObj.offsetPoints = PathUtils.smoothPoints(shapeObj.segmentPoints, shapeObj.offsetPoints, GeometryUtil.tempPoints, coordsY[0], shape);
                float beginP[] = PathUtils.smoothPoints(shapeObj.segmentPoints, null,
                        GeometryUtil.tempPoints, coordsY[equals - 1], shape);

                for (int i = 0; i < equals; i++) {
                    StrokeStyle wds = ArrowShapes.getStroke(shapeType, coordsX[i]);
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
                        cachedPen.moveTo(shapeObj.segmentPoints[0], shapeObj.segmentPoints[1]);
                        cachedPen.lineTo(shapeObj.segmentPoints[2], shapeObj.segmentPoints[3]);
                        cachedPen.lineTo(shapeObj.segmentPoints[4], shapeObj.segmentPoints[5]);
                        cachedPen.lineTo(shapeObj.segmentPoints[6], shapeObj.segmentPoints[7]);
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
                    g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL,
                            RenderingHints.VALUE_STROKE_PURE);
                }

                shapeObj.segmentPoints = PathUtils.flattenToSegments(shape, shapeObj.segmentPoints,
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

                cachedBrush = PathUtils.buildPathFromSegments(cachedBrush, shapeObj.segmentPoints,
                        shapeObj.segmentTypes);

                for (int i = 0; i < coordsX.length; i++) {
                    shapeObj.offsetPoints = PathUtils.smoothPoints(shapeObj.segmentPoints, shapeObj.offsetPoints, GeometryUtil.tempPoints,
                            coordsY[i], cachedBrush);

                    // For kind 19 the first and last points of the offset path are recomputed from
                    // the arc and overwrite the smoothed values.
                    if (contentKind == 19) {
                        ArcShape ar = (ArcShape) shapeObj;
                        int len = shapeObj.segmentPoints.length;
                        GeometryUtil.tempPoints = PathUtils.computeOffsetPoint(ar, shapeObj.segmentPoints[0], shapeObj.segmentPoints[1], coordsY[i], GeometryUtil.tempPoints);
                        shapeObj.offsetPoints[0] = GeometryUtil.tempPoints[0];
                        shapeObj.offsetPoints[1] = GeometryUtil.tempPoints[1];
                        GeometryUtil.tempPoints = PathUtils.computeOffsetPoint(ar, shapeObj.segmentPoints[len - 2], shapeObj.segmentPoints[len - 1], coordsY[i], GeometryUtil.tempPoints);
                        shapeObj.offsetPoints[len - 2] = GeometryUtil.tempPoints[0];
                        shapeObj.offsetPoints[len - 1] = GeometryUtil.tempPoints[1];
                    }

                    StrokeStyle wds = ArrowShapes.getStroke(shapeType, coordsX[i]);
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
                      
                        Shape2 shape_ = GeometryUtil.transform(transformShape(cachedPen), sx, sy, position);
                        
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
                StrokeStyle wds = ArrowShapes.getStroke(shapeType, coordsX[i]);
                LineAttr.applyStroke(shapeType + 100, wds, g);
                // The offset is divided by sx, and the same value grows both axes. An offset of 4
                // at sx 2 moves each edge by 2 and adds 4 to width and height. Only the first
                // generated outline is drawn.
                float offsetX2 = (float) ((coordsY[i] / sx));
                float _x = getOriginX() - offsetX2;
                float _y = getOriginY() - offsetX2;
                float _w = width + 2 * offsetX2;
                float _h = offsetX2 * 2 + height;
                // The template path laid into the widened box, as BaseShape builds its segments.
                Shape2 outline = GeometryUtil.transform(transformShape(FormulaEvaluator.getInstance().buildSegments(shapeObj, shapeObj.getText(),
                        _x, _y, _w, _h, shapeObj.isClosedPath(), null)[0].getPath()), sx, sy, position);

                
                if (!fill) {

                    g.draw(outline);
                } else {
                  

                    paintShadow(g, wds, outline,
                            g.getPaint());
                }
            }
        }
        if (savedStrockHint) {
            g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, _strkh);
        }
    }

    
  
    /**
     * The call is ignored when the move state is 1 and the size is not fixed, when either
     * coordinate equals Float.MAX_VALUE, or when a child is dirty. A null anchor is accepted.
     */
    public void setAnchor(Point2D newAnchor) {
        if ((this.getMoveState() == 1) && !isFixedSize())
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
    public void alignTo(Point2D anchor, int mode, boolean flag) {
        if (this.getMoveState() == 1 || hasDirtyChild())  
            return;
      
        if (flag) {
           
            float angle = getRotationAngle();
            Rectangle rect;
            if (flag && angle != 0) {
                rect = transformShape((Shape2) (getBoundsRect(false)))
                        .getBounds();
            } else {
                rect = new Rectangle();
                rect.setFrame(getOriginX(), getOriginY(), getWidth(),
                        getHeight());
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
            adjustBounds(offsetx, offsety, offsetx, offsety, 0);
            setFlagBits(1024L, false);
            // The offsets are saved after the move and restored after setBoundsObject, so that
            // call cannot change them.
            float oldOffsetX = this.offsetX;
            float oldOffSetY = this.offsetY;
            Bounds.Insets2 bounds = getBoundsRect(true);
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

    public void setFrameRect(Bounds frame) {
        // The values are copied into this object's own rectangle, so the caller's rectangle is not
        // kept. An equal frame leaves the group flag alone.
        if (frame != null && !frame.equals(this.frame)) {
            if (this.frame == null) {
                this.frame = new Bounds.FloatBounds();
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
    public final void rotateBounds(Bounds rect, boolean flag,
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
                Point2D point = getGeometry().getCenter();
                // The shared transform is overwritten by setToRotation, so no earlier state
                // carries over.
                AffineTransform tran = GeometryUtil.getTransform();
                tran.setToRotation((flag ? -rotation : rotation),
                        point.getX(), point.getY());
                Point2D destPoint = tran.transform(
                        new Point2D.Double(x, y), null);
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
        bindSheet(this.cellStore, attr);
    }

    /**
     * The shape's sheet and its attribute store stand under several field names here (sheet,
     * cellStore and auxSheet; attrStore, attributes and sheetData); they are set together so that
     * every reader sees the same ones.
     */
    private void bindSheet(AuxSheet auxSheet, SheetData2 store) {
        setAuxSheet(auxSheet);
        setAttrData(store);
    }

    /** Puts the shape on a sheet: its cells (geometry, content, id lists) are kept there. */
    public void setAuxSheet(AuxSheet auxSheet) {
        this.sheet = auxSheet;
        this.cellStore = auxSheet;
        this.auxSheet = auxSheet;
    }

    /** The attribute pool the shape's attribute records are read from and written to. */
    public void setAttrData(SheetData2 store) {
        this.attrStore = store;
        this.attributes = store;
        this.sheetData = store;
    }

    public final void setLayerOrder(SheetData2 source, SheetData2 dest,
                                    int dsttype, int sourcetype, int tableStyleIndex) {
        int prevType = this.getTypeCodeB();
        // The fill index is remapped only for positive type codes.
        if (prevType > 0) {
            this.fillAttrIndex = SheetData2.replaceCellRef(prevType, this.fillAttrIndex, sourcetype, source, prevType,
                    dsttype, tableStyleIndex, dest);
        }
    }

    public void attachToLayer(AuxSheet sheet) {
        // The sheet must be non-null. Its parent supplies the attributes, replacing any set by
        // setStyle.
        bindSheet(sheet, sheet.getParent().getEditor());
    }

   
   
    public void handleInput(DocumentHandler dh, AuxSheet sheet, int x, int y, boolean flag, int nMultiClick) {
       

    }




	public transient int threeDAttrIndex;
	public transient int lineFillAttrIndex;
	public transient int autoShapeAttrIndex;
	protected transient Bounds.FloatBounds frameRect;
	protected transient Point2D origin;
	protected transient AttachedEditor attachedEditor;
	transient EditContext editContext;
	transient Object cellTarget;
	transient double lastWidth;
	transient double lastHeight;
	private transient int cellId;
	private transient int cacheId;
	private transient ShapeObject cloneData;
	private boolean savedFlag;
	private transient boolean pathCached;
	private transient boolean colorsCached;
	private transient boolean needsRepaint;
	private transient boolean painted;
	private transient Bounds originalRect;
	protected transient int[] adjustPoints;
	private transient int repaintCount;
	private transient Vector connectedShapes;
	protected String description;
	protected int geometryKind;
	protected int geometryIndex = -1;
	transient double rotationCache;
	private transient int xIndex;
	private transient int yIndex;
	private transient float dashPhase;
	private long versionStamp;
	private boolean extraFlag;
	protected transient SheetData2 sheetData;

	/**
	 * Reads position and size back from the geometry, normalizing negative extents.
	 */
	public void syncBounds(ObjectEditor editor) {
		// flipIfNeeded sees the raw extents, which may still be negative (as in updateBounds); the
		// sign is normalized only after it returns.
		if (isAdjusted()) {
			setFlagBits(1024L, false);
			BaseShape geometry = getGeometry();
			// The resize ends: the centre isResized pinned (setCenterOverridden(true)) follows the
			// box again.
			geometry.setCenterOverridden(false);
			offsetX = geometry.getLeft();
			offsetY = geometry.getTop();
			float x2 = geometry.getRight();
			float y2 = geometry.getBottom();
			this.width = x2 - offsetX;
			this.height = y2 - offsetY;
			flipIfNeeded((double) this.width, (double) this.height);
			// A geometry dragged past its start corner has x2 < x1. Example: x1 = 100, x2 = 40
			// gives width -60, so offsetX becomes 40 and width 60.
			if (this.width < 0.0F) {
				offsetX += this.width;
				this.width = -this.width;
			}
			if (this.height < 0.0F) {
				offsetY += this.height;
				this.height = -this.height;
			}
			float originX = origin != null ? (float) origin.getX() : 0.0F;
			float originY = origin != null ? (float) origin.getY() : 0.0F;
			// Offsets are stored relative to origin, which counts as (0, 0) when unset.
			offsetX -= originX;
			offsetY -= originY;
			// For type 20, the offsets become relative to the cell target's unscaled location. The
			// geometry is shifted by the same amount so both stay in one frame.
			if (getShapeType() == 20) {
				ShapeObject target = (ShapeObject) getCellTarget();
				if (target != null) {
					Point2D location = target.computeCorner(1.0, 1.0, null);
					offsetX = (float) (offsetX - location.getX());
					offsetY = (float) (offsetY - location.getY());
					getGeometry().moveBounds(-(float) location.getX(), -(float) location.getY(), -(float) location.getX(),
							-(float) location.getY(), 0);
				}
			}
			if (!SpacingAttr.isKeepTogether(sheetData, getTypeCodeF(), getAutoShapeAttrIndex())) {
				setCachedBounds((Bounds) null);
			}
			// lastWidth and lastHeight hold the size from before this sync. Sizes are divided by
			// UnitUtil.pixelScale before notifying, and connectors never notify.
			if ((hasFlag(2048L) || isEmbedded()) && !isSuspended() && !isLoading() && getAnchorMode() != 0
					&& !ShapeTypes.isConnector(getKind()) && (lastWidth != this.width || lastHeight != this.height)) {
				ResizeNotifier.notifyResize(this, (float) (lastWidth / UnitUtil.pixelScale), (float) (lastHeight / UnitUtil.pixelScale),
						this.width / UnitUtil.pixelScale, this.height / UnitUtil.pixelScale);
			}
			// updateContentSize can change the size again (a shape resized to fit its text), so a
			// second notification compares the sizes just before and after that call.
			if (!isSuspended()) {
				float oldWidth = this.width;
				float oldHeight = this.height;
				updateContentSize(editor);
				if ((hasFlag(2048L) || isEmbedded()) && !isSuspended() && !isLoading() && getAnchorMode() != 0
						&& !ShapeTypes.isConnector(getKind()) && (oldWidth != this.width || oldHeight != this.height)) {
					ResizeNotifier.notifyResize(this, oldWidth / UnitUtil.pixelScale, oldHeight / UnitUtil.pixelScale,
							this.width / UnitUtil.pixelScale, this.height / UnitUtil.pixelScale);
				}
			}
			if (hasFlag(8388608L) && !isLoading()) {
				refreshConnections();
			}
		}
	}

	public void setContainer(Table container) {
		setCellTarget((Object) container);
		setPage(container);
	}

	/**
	 * The cell (column 48 of the sheet) that holds the shape's content, as setSolidContent and
	 * setContent store it (getRowRef); -1 for none.
	 */
	public int getEditorIndex() {
		return mode;
	}

	/** Points the shape at another content cell of column 48; -1 leaves it without content. */
	public void setEditorIndex(int index) {
		mode = index;
	}

	public void setSolidContent(emo.draw.shape.ObjectEditor content) {
		// Groups and null content store index -1. Only text, picture, embedded or custom (type >
		// 10000) content gets a back reference to this shape.
		if (!isGroup() && content != null) {
			mode = cellStore.setCellObject(48, content);
			if (content instanceof ShapeTextObject || content instanceof Picture || content instanceof EmbeddedPicture
					|| content.getContentType() > 10000) {
				content.setSolidObject(this);
				// Embedded content turns an untyped shape (type 0) into type 14.
				if (content instanceof EmbeddedPicture && getShapeType() == 0) {
					setShapeType(14);
				}
			}
		} else {
			mode = -1;
		}
	}

	/**
	 * Only connectors are recorded. The vector is copied and replaced, not changed in place, so
	 * anyone holding the old vector keeps its old contents.
	 */
	public void addConnectedShape(ShapeObject shape) {
		if (ShapeTypes.isConnector(shape.getKind())) {
			Vector current = getConnectedShapes();
			Vector shapes;
			if (current != null) {
				shapes = (Vector) current.clone();
			} else {
				shapes = new Vector<>();
			}
			for (int i = 0; i < shapes.size(); i++) {
				// Duplicates are matched by identity; on a duplicate the method returns before the
				// container layout is refreshed.
				if (shapes.get(i) == shape) {
					return;
				}
			}
			shapes.add(shape);
			setConnectedShapes(shapes);
			// The canvas holding the shape lays its tree out again (TreeLayout.layoutTree leaves
			// canvases that are no tree as they are).
			ShapeGroup container = Alignment.getOwningCanvas(this);
			if (container != null) {
				TreeLayout.layoutTree(container);
			}
		}
	}

	/**
	 * Resizes to the other shape's bounds and moves linked shapes along.
	 */
	public void resizeTo(ShapeObject shape, int mode) {
		resizeToShape(shape, mode, true, false);
	}

	public void resizeToShape(ShapeObject shape, int mode, boolean resize, boolean keepLinked) {
		// The old size and center are captured before any move. The size feeds the change checks
		// below, and the center feeds moveLinkedShapes.
		float oldWidth = Math.abs(width);
		float oldHeight = Math.abs(height);
		BaseShape geometry = getGeometry();
		Point2D center = geometry.getCenter();
		float centerX = (float) center.getX();
		float centerY = (float) center.getY();
		if (mode == 0 && attachedEditor != null) {
			attachedEditor.moveBy(shape.getLeft() - getLeft(), shape.getTop() - getTop());
		}
		// Without resize, both corners move by the same delta, so the size is kept.
		if (!resize) {
			float dx = shape.getLeft() - getLeft();
			float dy = shape.getTop() - getTop();
			adjustBounds(dx, dy, dx, dy, mode);
		} else {
			adjustBounds(shape.getLeft() - getLeft(), shape.getTop() - getTop(), shape.getRight() - getRight(),
					shape.getBottom() - getBottom(), mode);
		}
		if (ShapeFillPainter.isBorderedTypeFlags(getKind(), false, false)) {
			geometry.copyFrom(shape.getGeometry());
			if (attachedEditor != null) {
				attachedEditor.setModified(true);
			}
			setNeedsLayout(true);
		}
		if (mode == 3) {
			setFlagBits(4294967296L, true);
		}
		boolean wasFlippedH = isFlipH();
		boolean wasFlippedV = isFlipVertical();
		// The box and its flips are taken from the geometry again (flipIfNeeded on the signed extents).
		updateBounds(false);
		float angle = getRotationAngle();
		// a flip mirrors the rotation angle (not for a free-form path: setCustomGeometry, VML polyline/curve)
		if (!isCustomGeometry() && angle != 0.0F) {
			float newAngle;
			if (wasFlippedH != isFlipH()) {
				newAngle = 360.0F - angle;
			} else {
				newAngle = angle;
			}
			if (wasFlippedV != isFlipVertical()) {
				newAngle = 360.0F - newAngle;
			}
			if (newAngle != angle) {
				setRotationAngle(newAngle);
			}
		}
		geometryKind = geometry.getShapeType();
		if (resize) {
			// Changes of 0.01 or less are treated as no change.
			boolean widthChanged = Math.abs(oldWidth - Math.abs(shape.getRight() - shape.getLeft())) > 0.01;
			boolean heightChanged = Math.abs(oldHeight - Math.abs(shape.getBottom() - shape.getTop())) > 0.01;
			if (!isGroup()) {
				updateAutoFit(widthChanged, heightChanged);
			} else if (contentType != 21 || !((GroupShape) this).isFixed()) {
				ShapeObject[] shapes = getChildren();
				if (shapes != null) {
					for (int i = shapes.length - 1; i >= 0; i--) {
						shapes[i].updateAutoFit(widthChanged, heightChanged);
					}
				}
			}
		}
		if (getShapeType() == 28) {
			// For type 28 the last resize direction is stored (16351: 1 height, 2 width); a height
			// change takes precedence over a width change when both happened.
			if (Math.abs(oldHeight - Math.abs(height)) > 0.01) {
				setAttrByteB((byte) 1);
			} else if (Math.abs(oldWidth - Math.abs(width)) > 0.01) {
				setAttrByteB((byte) 2);
			}
		}
		if (mode == 0 || mode == 1) {
			refreshConnections();
		}
		if (!keepLinked) {
			moveLinkedShapes(geometry, centerX, centerY);
		}
		// Flip flags are copied back from the geometry last, after the angle has been mirrored
		// using the old flags: a connector geometry (32..40, 502/503) sets them from its endpoint
		// order (ElbowConnector's layout step).
		if (ShapeFillPainter.isEdgeTypeOpt(geometryKind, true)) {
			setFlipX(geometry.isFlipX());
			setFlipY(geometry.isFlipY());
		}
		GeometryUtil.refreshObject(this);
	}

	/**
	 * The geometry is kept in slot 26 of the cell store at geometryIndex. A null geometry is
	 * ignored; the first one is stored, later ones replace it in place.
	 */
	public void setGeometry(BaseShape geometry) {
		if (geometry != null) {
			if (geometryIndex < 0) {
				geometryIndex = cellStore.setCellObject(26, geometry);
			} else {
				cellStore.modifyCellObject(26, geometryIndex, geometry);
			}
			geometryKind = geometry.getShapeType();
			contentKind = geometry.getShapeType();
		}
	}

	/**
	 * Moves the linked shapes by the offset between the old center and the geometry's new center.
	 */
	public void moveLinkedShapes(BaseShape geometry, float oldCenterX, float oldCenterY) {
		int[] ids = getLinkedIndices();
		if (ids != null) {
			int length = ids.length;
			float centerX = (geometry.getLeft() + geometry.getRight()) / 2.0F;
			float centerY = (geometry.getTop() + geometry.getBottom()) / 2.0F;
			float dx = oldCenterX - centerX;
			float dy = oldCenterY - centerY;
			for (int i = 0; i < length; i++) {
				// Ids that resolve to nothing are skipped. The linked shapes are motion paths,
				// kept relative to this shape's centre: a locked path (pathEditMode "fixed",
				// isPathLocked) is moved back by the centre's move so it stays on the page; an
				// unlocked one follows by itself and is only marked for layout.
				ShapeObject shape = getChildShape(ids[i]);
				if (shape != null) {
					if (shape.isPathLocked()) {
						shape.adjustBounds(dx, dy, dx, dy, 0);
					} else {
						shape.setNeedsLayout(true);
					}
				}
			}
		}
	}

	public void setAnimation(AnimaticFactory animation) {
		this.animation = animation;
	}

	/** The click action (column 29, its index in 32726); null removes the entry (CellPairEdit's undo). */
	public void setActionSetting(CellAttribute setting) {
		if (setting == null) {
			others = CellOps.removeEntry(others, 32726);
			return;
		}
		int index = cellStore.setCellObject(29, setting);
		others = CellOps.setIntEntryNoFlags(others, 32726, index, false);
	}

	/**
	 * The hover action (a CellAttribute of kind 1 in the sheet's column 29, its index in 32727),
	 * stored as setActionSetting stores the click action; the caller deletes the old one.
	 */
	public void setExtraActionSetting(CellAttribute setting) {
		if (setting == null) {
			others = CellOps.removeEntry(others, 32727);
			return;
		}
		int index = cellStore.setCellObject(29, setting);
		others = CellOps.setIntEntryNoFlags(others, 32727, index, false);
	}

	/** The slide the shape lies on (getPathHolderA reads it); importers set it for group members. */
	public void setPage(Table page) {
		contentRef = page;
	}

	public void setEditContext(EditContext context) {
		editContext = context;
	}

	public void setCellTarget(Object target) {
		cellTarget = target;
		// A type 20 shape records the target's id so getCellTarget can resolve it again when the
		// field is null.
		if (target instanceof ShapeObject && getShapeType() == 20) {
			setLinkedTargetId(((ShapeObject) target).getKind());
		}
		// In anchor mode 1 the target is cast to ShapeObject, so it must be one.
		if (cellTarget != null && getAnchorMode() == 1) {
			((ShapeObject) cellTarget).setLinkedSourceId(getKind());
		}
	}

	/** The id (getKind) of the shape a type-20 shape follows, kept so getCellTarget can find it again after loading. */
	public void setLinkedTargetId(int id) {
		this.linkedTargetId = id;
	}

	public int getLinkedTargetId() {
		return this.linkedTargetId;
	}

	/** The id of the shape that follows this one in anchor mode 1 (setCellTarget records it on its target). */
	public void setLinkedSourceId(int id) {
		this.linkedSourceId = id;
	}

	public int getLinkedSourceId() {
		return this.linkedSourceId;
	}

	/** The id of the next box of a linked text box chain (linkShape); Integer.MAX_VALUE for none. */
	public void setLinkTargetId(int id) {
		this.linkTargetId = id;
	}

	public int getLinkTargetId() {
		return this.linkTargetId;
	}

	public void putCellObject(Object value, int type, int key) {
		int index = cellStore.setCellObject(type, value);
		others = CellOps.setIntEntryNoFlags(others, key, index, false);
	}

	public void setDataObject(Object value, boolean modify) {
		// modify replaces the object at the existing index; otherwise a new slot is stored and its
		// index recorded.
		if (modify) {
			cellStore.modifyCellObject(24, CellOps.getEncodedCellRef(others, 32710), value);
		} else {
			int index = cellStore.setCellObject(24, value);
			others = CellOps.setIntEntryNoFlags(others, 32710, index, false);
		}
	}

	public void setDescription(String value) {
		description = value;
	}

	public void setCellIds(List<Integer> cellIds) {
		this.cellIds = cellIds;
	}

	public void setConnectedShapes(Vector connectedShapes) {
		this.connectedShapes = connectedShapes;
	}

	/**
	 * Adjusts the text auto-fit setting after a resize, depending on the text direction.
	 */
	public void updateAutoFit(boolean widthChanged, boolean heightChanged) {
		emo.draw.shape.ObjectEditor content = getContent();
		// Only type 7 content is handled, and it is cast to ShapeTextObject on relayout. Text
		// direction 0 or 4 counts as horizontal.
		if (content != null && content.getContentType() == 7) {
			int direction = SpacingAttr.getFirstLineIndent(getSheetData(), getTypeCodeF(), getAutoShapeAttrIndex());
			boolean horizontal = direction == 0 || direction == 4;
			boolean changed = false;
			// A resize along the text flow fixes the size. A resize across it turns auto-fit off,
			// unless fit mode is 2.
			if (!isFixedSize() && (widthChanged && horizontal || heightChanged && !horizontal)
					&& !SpacingAttr.isDoubleLine(sheetData, getTypeCodeF(), getAutoShapeAttrIndex())) {
				setAutoShapeAttrIndex(SpacingAttr.setDoubleLine(sheetData, getTypeCodeF(), getAutoShapeAttrIndex(), true));
				changed = true;
			}
			if (getFitMode() != 2 && (heightChanged && horizontal || widthChanged && !horizontal)
					&& SpacingAttr.isKeepTogether(sheetData, getTypeCodeF(), getAutoShapeAttrIndex())) {
				setAutoShapeAttrIndex(SpacingAttr.setKeepTogether(sheetData, getTypeCodeF(), getAutoShapeAttrIndex(), false));
				changed = true;
			}
			if (changed) {
				((ShapeTextObject) content).relayout();
			}
		}
	}

	public void setRelativePoints(float[] points) {
		int count;
		if (points == null) {
			count = 0;
		} else {
			count = points.length;
		}
		// Null or empty input clears the list to null without marking the adjust state dirty.
		if (count == 0) {
			pointList = null;
		} else {
			if (pointList == null) {
				pointList = new ArrayList<>();
			} else {
				pointList.clear();
			}
			for (int i = 0; i < count; i++) {
				pointList.add(Float.valueOf(points[i]));
			}
			setFlagBit1(true);
			syncScales();
		}
	}

	public void setAttrIndexes(int[] attrIndexes) {
		// Only arrays of exactly 7 are applied, in the order fill, line, shadow, 3D, shared,
		// auto-shape, line fill. Other lengths are ignored.
		if (attrIndexes != null && attrIndexes.length == 7) {
			this.attrIndexes = attrIndexes;
			setFillAttrIndex(attrIndexes[0]);
			setLineAttrIndex(attrIndexes[1]);
			setShadowAttrIndex(attrIndexes[2]);
			setThreeDAttrIndex(attrIndexes[3]);
			setSharedAttr(attrIndexes[4]);
			setAutoShapeAttrIndex(attrIndexes[5]);
			setLineFillAttrIndex(attrIndexes[6]);
		}
	}

	public void applyDefaultAttrs(int[] indexes, ObjectEditor editor) {
		// With null indexes and no editor, nothing is set.
		if (indexes == null) {
			if (editor != null) {
				int type = getShapeType();
				// Ordinary shapes take the editor's custom style libraries. Excluded types take
				// the sheet defaults instead. Line fill uses the line library in both branches.
				// A placeholder (16002 set) keeps to the defaults: pasted as a plain shape it takes
				// the custom libraries and leaves the placeholder kind (PasteHelper's
				// ObjectEditUtils.applyCustomLibs + setOthers16002(0)).
				if (type != 10 && getAnchorMode() == 0 && !isPlaceholder() && type != 21 && type != 14
						&& type != 24 && type != 23 && !ShapeFillPainter.isSpecialShape(this) && type != 1001) {
					setFillAttrIndex(sheetData.nopKey(268435479, -1, -32766, editor.getCustomFillLib()));
					setLineAttrIndex(sheetData.nopKey(268435483, -1, -32766, editor.getCustomLineLib()));
					setLineFillAttrIndex(sheetData.nopKey(268435479, -1, -32766, editor.getCustomLineLib()));
					setShadowAttrIndex(sheetData.nopKey(268435481, -1, -32766, editor.getCustomShadowLib()));
					setThreeDAttrIndex(sheetData.nopKey(268435480, -1, -32766, editor.getCustomThreeDLib()));
					setSharedAttr(sheetData.nopKey(268435471, -1, -32766, editor.getCustomSolidObjectLib()));
					setAutoShapeAttrIndex(sheetData.nopKey(268435474, -1, -32766, editor.getCustomAutoShapeLib()));
				} else {
					// The sheet's default library entries (-32767 row ids), taken as ObjectCache.initMetrics does.
					int[] defaults = ShapeFillPainter.getFillPatternIds(sheetData);
					int fill = sheetData.nopKey(268435479, -1, -32766, defaults[0]);
					int line = sheetData.nopKey(268435483, -1, -32766, defaults[1]);
					int lineFill = sheetData.nopKey(268435479, -1, -32766, defaults[1]);
					int shadow = sheetData.nopKey(268435481, -1, -32766, defaults[2]);
					int threeD = sheetData.nopKey(268435480, -1, -32766, defaults[3]);
					int autoShape = sheetData.nopKey(268435474, -1, -32766, defaults[5]);
					int shared = sheetData.nopKey(268435471, -1, -32766, defaults[4]);
					setFillAttrIndex(fill);
					setLineAttrIndex(line);
					setLineFillAttrIndex(lineFill);
					setShadowAttrIndex(shadow);
					setThreeDAttrIndex(threeD);
					setSharedAttr(shared);
					setAutoShapeAttrIndex(autoShape);
				}
				// A fill with no valid -104 value gets 1, so a fill value always exists after
				// defaults.
				if (!CellOps.isValidInt(sheetData.findOrderedRef(268435479, getFillAttrIndex(), -104))) {
					setFillAttrIndex(sheetData.nopKey(268435479, getFillAttrIndex(), -104, 1));
				}
				if (!CellOps.isValidInt(sheetData.findOrderedRef(268435479, getLineFillAttrIndex(), -104))) {
					setLineFillAttrIndex(sheetData.nopKey(268435479, getLineFillAttrIndex(), -104, 1));
				}
			}
		} else if (indexes.length == 7) {
			setFillAttrIndex(sheetData.nopKey(268435479, getFillAttrIndex(), -32765, indexes[0]));
			setLineAttrIndex(sheetData.nopKey(268435483, getLineAttrIndex(), -32765, indexes[1]));
			setShadowAttrIndex(sheetData.nopKey(268435481, getShadowAttrIndex(), -32765, indexes[2]));
			setThreeDAttrIndex(sheetData.nopKey(268435480, getThreeDAttrIndex(), -32765, indexes[3]));
			setSharedAttr(sheetData.nopKey(268435471, getSharedAttrIndex(), -32765, indexes[4]));
			setAutoShapeAttrIndex(sheetData.nopKey(268435474, getAutoShapeAttrIndex(), -32765, indexes[5]));
			setLineFillAttrIndex(sheetData.nopKey(268435479, getLineFillAttrIndex(), -32765, indexes[6]));
		}
	}

	public void setPointTable(int[] table, boolean modify) {
		// The in-place replace needs an existing table. A null table then also clears the index to
		// -1.
		if (modify && getPointTable() != null) {
			cellStore.modifyCellObject(38, getPointTableIndex(), table);
			if (table == null) {
				others = CellOps.setIntEntryNoFlags(others, 32722, -1, false);
			}
		} else {
			int index = cellStore.setCellObject(38, table);
			// A null table is stored but recorded as index -1.
			others = CellOps.setIntEntryNoFlags(others, 32722, table != null ? index : -1, false);
		}
	}

	/**
	 * Computes the absolute adjust handle positions from the relative point list.
	 */
	public int[] getAdjustPoints(boolean refresh, double scaleX, double scaleY, Point2D anchor, boolean transformed) {
		// Done only once per shape. Stored adjust values are appended to pointList as value / 100,
		// so 25 becomes 0.25, and a refresh is forced.
		if (!hasFlag(8589934592L)) {
			float[] values = getAdjustValues();
			if (values != null) {
				int length = values.length;
				if (length > 0) {
					if (pointList == null) {
						pointList = new ArrayList<>();
					}
					for (int i = 0; i < length; i++) {
						pointList.add(Float.valueOf(values[i] / 100.0F));
					}
				}
			}
			refresh = true;
			setFlagBits(8589934592L, true);
		}
		int size;
		if (pointList != null) {
			size = pointList.size();
		} else {
			size = 0;
		}
		int[] result;
		if (size != 0) {
			// The cached positions are rebuilt when absent, when flag 2 is set, or on refresh.
			if (this.adjustPoints == null || hasFlag(2L) || refresh) {
				this.adjustPoints = new int[size];
				float radians = (float) (getTotalRotation() * 3.141592653589793 / 180.0);
				if (radians == 0.0F) {
					Bounds bounds;
					if (transformed) {
						bounds = GeometryUtil.transform(transformShape((Shape2) getBoundsRect(false)), scaleX, scaleY, anchor)
								.getBounds2D();
					} else {
						bounds = getBoundsRect(false);
					}
					BaseShape geometry = getGeometry();
					// A flip moves the start to the far edge with a negative size, so fractions
					// count from that edge. Example: x 100, width 200, fraction 0.25 gives 150, or
					// 250 when flipped.
					if (geometry.isFlipX()) {
						bounds.setRect(bounds.getMaxX(), bounds.getMinY(), -bounds.getWidth(), bounds.getHeight());
					}
					if (geometry.isFlipY()) {
						bounds.setRect(bounds.getMinX(), bounds.getMaxY(), bounds.getWidth(), -bounds.getHeight());
					}
					// pointList holds x,y fraction pairs, so its size must be even. Adding 0.5
					// before the int cast rounds non-negative values.
					for (int i = 0; i < size; i += 2) {
						this.adjustPoints[i] = (int) (bounds.getX() + bounds.getWidth() * pointList.get(i).floatValue()
								+ 0.5);
						this.adjustPoints[i + 1] = (int) (bounds.getY()
								+ bounds.getHeight() * pointList.get(i + 1).floatValue() + 0.5);
					}
				} else {
					Shape2 shape;
					if (transformed) {
						shape = GeometryUtil.transform(buildOutline(), scaleX, scaleY, anchor);
					} else {
						shape = transformShape((Shape2) getBoundsRect(false));
					}
					Bounds bounds = shape.getBounds2D();
					BaseShape geometry = getGeometry();
					Point2D center;
					if (transformed) {
						center = new Point2D.Double(bounds.getCenterX(), bounds.getCenterY());
					} else {
						center = geometry.getCenter();
					}
					// undo the rotation, place the points, then rotate them back
					Bounds unrotated = PathUtils.rotateShape(center.getX(), center.getY(), -radians, shape).getBounds2D();
					if (geometry.isFlipX()) {
						unrotated.setRect(unrotated.getMaxX(), unrotated.getMinY(), -unrotated.getWidth(),
								unrotated.getHeight());
					}
					if (geometry.isFlipY()) {
						unrotated.setRect(unrotated.getMinX(), unrotated.getMaxY(), unrotated.getWidth(),
								-unrotated.getHeight());
					}
					// The shared temp point and transform are overwritten by each call.
					Point2D point = GeometryUtil.obtainPoint();
					AffineTransform transform = GeometryUtil.getTransform();
					transform.setToRotation(radians, center.getX(), center.getY());
					for (int i = 0; i < size; i += 2) {
						point.setLocation(unrotated.getX() + unrotated.getWidth() * pointList.get(i).floatValue(),
								unrotated.getY() + unrotated.getHeight() * pointList.get(i + 1).floatValue());
						transform.transform(point, point);
						this.adjustPoints[i] = (int) (point.getX() + 0.5);
						this.adjustPoints[i + 1] = (int) (point.getY() + 0.5);
					}
				}
			}
			setFlagBit1(false);
			result = this.adjustPoints;
		} else {
			// With no points, the cached positions are dropped too.
			result = null;
			this.adjustPoints = null;
		}
		return result;
	}

	public BitmapCanvas[] shadowImage(BitmapCanvas firstImage, Color color, Color shadowColor) {
		// The cached images are stale when absent or a different size from firstImage.
		if ((childObjects == null) || (childObjects[0] != null
				&& (childObjects[0].getWidth() != firstImage.getWidth()
						|| childObjects[0].getHeight() != firstImage.getHeight()))) {
			setGroupFlag2(true);
		}
		// Regeneration happens only when this flag is set. The old images are handed to ImageKit
		// along with the new ones.
		if (hasFlag(34359738368L)) {
			setGroupFlag2(false);
			childObjects = (childObjects != null)
					? ImageKit.getShadowImage(firstImage, childObjects[0], color, childObjects[1], shadowColor)
					: ImageKit.getShadowImage(firstImage, null, color, null, shadowColor);
		}
		return childObjects;

	}

	public boolean isFlipVertical() {
		return sheetData.findOrderedRef(getTypeCodeA(), getSharedAttrIndex(), -416) == 1;
	}

	public float getRotationAngle() {
		float angle = sheetData.numberValue(getTypeCodeA(), getSharedAttrIndex(), -457);
		// An invalid stored angle reads as 0. Invalid scale styles below read as 1, and the other
		// styles read as 0.
		return !CellOps.isValidFloat(angle) ? 0.0F : angle;
	}

	public int getLayoutStyle() {
		int value = sheetData.findOrderedRef(getTypeCodeA(), getSharedAttrIndex(), -417);
		return !CellOps.isValidInt(value) ? 0 : value;
	}

	/**
	 * The aspect lock (-417 of the shared attributes, the entry getLayoutStyle reads and
	 * setAttrIntB writes): 1 keeps the width-to-height ratio. The OOXML readers set it from
	 * noChangeAspect, VML from aspectratio; ShapeWriter2 writes it back as lockAspectRatio.
	 */
	public int getAspectLock() {
		return getLayoutStyle();
	}

	public void setAspectLock(int lock) {
		setAttrIntB(lock);
	}

	public void setAspectLocked(boolean locked) {
		setAttrIntB(locked ? 1 : 0);
	}

	public int getHorizontalScaleStyle() {
		int value = sheetData.findOrderedRef(getTypeCodeA(), getSharedAttrIndex(), -418);
		return !CellOps.isValidInt(value) ? 1 : value;
	}

	public int getVerticalScaleStyle() {
		int value = sheetData.findOrderedRef(getTypeCodeA(), getSharedAttrIndex(), -419);
		return !CellOps.isValidInt(value) ? 1 : value;
	}

	/**
	 * Shared attribute -420 (setAttrIntE writes it); unset reads 1. The callers read 0 as a lock:
	 * such a shape is not selected (with a special rotation or bit 8), blocks text edits over it
	 * (EditPermission) and is written select-locked when it is ink (ShapeWriter2); an anchored
	 * shape gets 0 when it is opened.
	 */
	public int getLineScaleStyle() {
		int value = sheetData.findOrderedRef(getTypeCodeA(), getSharedAttrIndex(), -420);
		return !CellOps.isValidInt(value) ? 1 : value;
	}

	public int getTextWrapStyle() {
		int value = sheetData.findOrderedRef(getTypeCodeA(), getSharedAttrIndex(), -421);
		return !CellOps.isValidInt(value) ? 0 : value;
	}

	public int getAnchorStyle() {
		int value = sheetData.findOrderedRef(getTypeCodeA(), getSharedAttrIndex(), -422);
		return !CellOps.isValidInt(value) ? 0 : value;
	}

    /**
     * The shape's bounding box as computeBounds2 last left it in the bounds field (a group's: the
     * union of its members'); computed now when it was never computed.
     */
    public Bounds getBounds() {
        return this.bounds != null ? this.bounds : computeBounds2(1);
    }

    /**
     * Recomputes the shape's bounds into the reused bounds field and returns that same instance,
     * so callers share one object across calls. Bit 16 marks the bounds for a full rebuild and is
     * cleared once one has run.
     */
    public Bounds.Insets2 computeBounds2(int flag) {
        try {
            if (bounds == null) {
                bounds = new Bounds.Insets2();
            }
            if (hasFlag(16777216L) && isFixedPosition()) {
                attachToActiveMediator();
            }
            if (hasFlag(16L)) {
                if (PathUtils.isEditable(this)) {
                    bounds.setRect(getStyleCache().getBounds());
                } else {
                    BaseShape obj = getShape();
                    boolean isZ = ShapeFillPainter.isBorderedTypeFlags(contentKind, false, true);
                    PathBuilder path = null;
                    Shape2 outline = null;
                    Shape2 outlinePath = null;
                    // The shadow outlines exist only when the shape has a shadow. Otherwise they
                    // stay null and the widening steps below skip them.
                    if (obj.hasShadow()) {
                        outline = transformShape(obj.buildRenderedPath(this));
                        outlinePath = transformShape(obj.getShadowPath());
                    }
                    Shape2 shape;
                    if (!isZ) {
                        shape = buildOutline();
                    } else {
                        shape = transformShape(obj.getPath());
                        // Only connectors collect extra geometry here. A callout whose box frame is
                        // not drawn (its path then holds the leader only, ConnectorShape2.getPath)
                        // starts from its own bounding rectangle, and any shadow paths are appended
                        // to it.
                        if (obj instanceof ConnectorShape2) {
                            if (!((ConnectorShape2) obj).isShowFrame()) {
                                path = new PathBuilder();
                                path.append(transformShape((Shape2) getBoundsRect(false)), false);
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
                        Bounds rect = shape.getBounds2D();
                        if (rect.getX() == 0 && rect.getY() == 0 && rect.getWidth() == 0
                                && rect.getHeight() == 0) {
                            isEmpty = true;
                            // With all-zero shape bounds and isZ false, the bounding rectangle is
                            // used and the method returns early. The text-frame, child and padding
                            // steps are skipped on this path.
                            if (!isZ) {
                                bounds.setRect(transformShape((Shape2) getBoundsRect(false)).getBounds2D());
                                setFlagBits(16L, false);
                                return bounds;
                            }
                            bounds.setRect(path != null ? path.getBounds2D()
                                    : transformShape((Shape2) getBoundsRect(false)).getBounds2D());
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
                        bounds.add(transformShape((Shape2) getBoundsRect(false)).getBounds2D());
                    }

                    // The line width is scaled by 4/3. A width of 3 gives 4, and a picture then
                    // adds 4 + 1 for 9.
                    double tempGap = LineAttr.getLineWidth(attributes, getTypeCodeC(),
                            lineAttrIndex)
                            * 4.0F / 3.0F;// 线宽

                    if (getContent() instanceof Picture) {
                        tempGap += tempGap + 1;
                    }
                    // Unless the fill is solid, tempGap becomes 0, so no stroke widening happens
                    // below.
                    if (!ShapeFillKit.isFillSolid(attributes, getTypeCodeE(), lineFillAttrIndex)) {
                        tempGap = 0;
                    }
                    // The outline stroke applies only when the gap exceeds 2. A width of 1.5 gives
                    // exactly 2, so there is no stroke.
                    StrokeStyle stroke_line = tempGap > 2 ? new StrokeStyle(
                            (float) tempGap)
                            : null;
                    if (!isZ) {
                        if (outline != null) {
                            bounds.add((stroke_line != null ? stroke_line.createStrokedShape(outline) : outline)
                                    .getBounds2D());
                        }
                        // A shadow path whose integer bounds equal the empty bounds adds nothing.
                        if (outlinePath != null
                                && !outlinePath.getBounds().equals(ShapeFillPainter.EMPTY_BOUNDS)) {
                            bounds.add((stroke_line != null ? stroke_line.createStrokedShape(outlinePath) : outlinePath)
                                    .getBounds2D());
                        }
                    } else if (path != null) {
                        bounds.add((stroke_line != null ? stroke_line.createStrokedShape(path) : path)
                                .getBounds2D());
                    }

                    // Rendered paths widen the bounds only when the shadow's type may be
                    // applied (the test computePaths makes). They are never computed for an
                    // all-zero shape.
                    if (PathUtils.canApply(this, ShadowAttr.getShadowType(attributes,
                            getTypeCodeE(), shadowAttrIndex))) {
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
                                    bounds.add(stroke_line.createStrokedShape(rs[i]).getBounds2D());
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
                                        bounds.add(stroke_line.createStrokedShape(rs[i]).getBounds2D());
                                    }
                                }
                            }
                        }
                    }

                    if (stroke_line != null && shape != null && !isEmpty) {
                        Shape2 stroked = stroke_line.createStrokedShape(shape);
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
                        if (flag != 2 && this.isTextShape()
                                && (getContent() != null)) {
                            Shape2 shape = getRotatedShape();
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
                                bounds.add(shapeObejct.computeBounds2(flag));
                            }
                        }
                    }
                }// 加上组的子图形区域
                // mode 30 widens the bounds by the padding on each side
                if (this.getModeValue() == 30) {
                    float left = this.getPaddingLeft2() * UnitUtil.pixelScale;
                    float right = this.getPaddingRight2() * UnitUtil.pixelScale;
                    float top = this.getPaddingTop2() * UnitUtil.pixelScale;
                    float bottom = this.getPaddingBottom2() * UnitUtil.pixelScale;
                    this.bounds.x -= left;
                    this.bounds.y -= top;
                    this.bounds.width += left + right;
                    this.bounds.height += top + bottom;
                }
            } else if (flag != 5 && (this.isTextShape())
                    && (getContent() != null)) {
                Bounds frame = getRenderFrame();
                if (isOnActiveSlide()) {
                    // The frame is added only if the current bounds do not already contain it.
                    if (!bounds.contains(frame)) {
                        bounds.add(frame);
                    }
                } else {
                    if (flag != 2) {
                        if (!(getBoundsRect(false)).contains(frame)) {
                            bounds.add(getRotatedShape().getBounds2D());
                        }
                    } else {
                        if (!(getBoundsRect(false)).contains(frame)) {
                            setFlagBits(16L, true);
                            // Setting bit 16 forces this call into the rebuild branch, which
                            // clears the bit again before returning, so it recurses at most once.
                            return computeBounds2(flag);
                        }
                    }
                }
            }
            // If nothing produced bounds but the shape has a size, the origin and stored width and
            // height are used.
            if (bounds.equals(ShapeFillPainter.EMPTY_BOUNDS)
                    && (width != 0 || height != 0)) {
                bounds.setRect(getOriginX(), getOriginY(), width, height);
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
        if (getModeValue() == 0) {
            if (!isBit7() && !(hasOutline())) {
                return;
            }
            Graphics2D g2 = (Graphics2D) g;
            // The stroke width grows with scale, but w = width / scale stays 8/3 (about 2.67) for
            // any scale. The frame is then shifted by (int)((1 + 2.67) / 2) = 1 and enlarged by
            // about 2.67.
            float width = (float) (8.0f / 3 * scale);
            if (renderFrame == null) {
                renderFrame = new Bounds.Rect();
            }
            double w = width / scale;
            renderFrame.setFrame(getOriginX()
                    - (int) ((1 + w) / 2), getOriginY()
                    - (int) ((1 + w) / 2), getWidth()
                    + w, w + getHeight());
            Shape2 shape = GeometryUtil.transform(transformShape((Shape2) renderFrame), scale,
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

	/**
	 * The sites a connector attaches to: the geometry's handles (its custom connection sites, or
	 * the midpoints of the top, left, bottom and right edges); null without a geometry.
	 */
	public Point2D[] getConnectionPoints() {
		BaseShape geometry = getGeometry();
		return geometry != null ? geometry.getHandles() : null;
	}

	/**
	 * The connection sites as they stand on the page: copies of getConnectionPoints turned by the
	 * shape's rotation (the hit test then moves each copy to view coordinates in place); empty
	 * without a geometry.
	 */
	public Point2D[] computeHandles() {
		Point2D[] sites = getConnectionPoints();
		if (sites == null) {
			return new Point2D[0];
		}
		Point2D[] result = new Point2D[sites.length];
		for (int i = 0; i < sites.length; i++) {
			result[i] = PathUtils.rotatePoint((Point2D) sites[i].clone(), this, false);
		}
		return result;
	}

	/**
	 * True for a group of shapes; GroupShape (groups and canvases) answers true.
	 */
	public boolean isGroup() {
		return false;
	}

	public ShapeObject getPrevLink() {
		return prevLink;
	}

	public void setPrevLink(ShapeObject prev) {
		prevLink = prev;
	}

	/** Whether the box takes its text from another box of a linked chain. */
	public boolean hasPrevLink() {
		return prevLink != null;
	}

	/** Whether the box's text flows on to another box. */
	public boolean hasNextLink() {
		return nextLink != null;
	}

	public ShapeObject getNextLink() {
		return nextLink;
	}

	public void setNextLink(ShapeObject next) {
		nextLink = next;
	}

	/*
	 * The seven attribute indexes, in the order setAttrIndexes/applyDefaultAttrs take them: fill
	 * (fillAttrIndex, type code B; also read as getSolidIndex), line (lineAttrIndex, type code C;
	 * also getFillIndex), shadow (shadowAttrIndex, E; also getShadowIndex), 3-D (threeDAttrIndex,
	 * D), shared (AbstractAttr's, A; set through setSharedAttr), auto shape (autoShapeAttrIndex,
	 * F; also getAutoShapeIndex) and line fill (lineFillAttrIndex, B; also getThreeDIndex).
	 */
	public int getFillAttrIndex() {
		return fillAttrIndex;
	}

	public int getLineAttrIndex() {
		return lineAttrIndex;
	}

	public int getLineFillAttrIndex() {
		return lineFillAttrIndex;
	}

	public int getThreeDAttrIndex() {
		return threeDAttrIndex;
	}

	public int getShadowAttrIndex() {
		return shadowAttrIndex;
	}

	public int getAutoShapeAttrIndex() {
		return autoShapeAttrIndex;
	}

	public int getCoordTableIndex() {
		return CellOps.getEncodedCellRef(others, 32721);
	}

	public int[] getCoordTable() {
		return (int[]) cellStore.getCellObject(27, getCoordTableIndex());
	}

	/**
	 * The group, canvas or table the shape was put in (GroupShape.insertChild sets it), or null.
	 */
	public ShapeObject getCellTargetShape() {
		Object target = getCellTarget();
		return target instanceof ShapeObject ? (ShapeObject) target : null;
	}

	/** A shape that follows no other shape (no cell target, as a motion path follows its shape). */
	public boolean isStandalone() {
		return getCellTargetShape() == null;
	}

	public Object getCellTarget() {
		if (cellTarget == null && getShapeType() == 20) {
			// Resolved lazily from the store by the linked target id, only for type 20.
			cellTarget = getLinkedTargetId() < 0 ? null : (ShapeObject) cellStore.getCellObject(49, getLinkedTargetId());
		}
		return cellTarget;
	}

	public int getPointTableIndex() {
		return CellOps.getEncodedCellRef(others, 32722);
	}

	public int[] getPointTable() {
		int index = getPointTableIndex();
		return (int[]) cellStore.getCellObject(38, index);
	}

	public int getExtraObjectIndex() {
		return CellOps.getEncodedCellRef(others, 32723);
	}

	public Object getExtraObject() {
		int index = getExtraObjectIndex();
		return cellStore.getCellObject(34, index);
	}

	public Vector getConnectedShapes() {
		return connectedShapes;
	}

	/**
	 * Routes the connectors glued to this shape (getConnectedShapes, as addConnectedShape records
	 * them) again to its current frame, as TreeLayout reroutes a diagram's edges.
	 */
	public void refreshConnections() {
		Vector connectors = getConnectedShapes();
		if (connectors == null) {
			return;
		}
		Object[] shapes = connectors.toArray();
		for (int i = 0; i < shapes.length; i++) {
			if (shapes[i] instanceof ShapeObject) {
				ShapeObject connector = (ShapeObject) shapes[i];
				if (connector.getGeometry() instanceof ConnectorShape) {
					((ConnectorShape) connector.getGeometry()).reconnect(connector);
				}
			}
		}
	}

	public int getActionSettingIndex() {
		return CellOps.getEncodedCellRef(others, 32726);
	}

	public CellAttribute getActionSetting() {
		int index = getActionSettingIndex();
		return (CellAttribute) cellStore.getCellObject(29, index);
	}

	public int getExtraActionSettingIndex() {
		return CellOps.getEncodedCellRef(others, 32727);
	}

	public CellAttribute getExtraActionSetting() {
		int index = getExtraActionSettingIndex();
		return (CellAttribute) cellStore.getCellObject(29, index);
	}

	/**
	 * The shape's anchor position in the wp text (WPDocument sets it when it moves the shape's
	 * leaf); getFlagBits reads it back, a copy starts at -1 (WPShapeModel then takes the stored
	 * anchor position).
	 */
	@Override
	public void setUpdateTime(long t) {
		flagBits2 = t;
	}

	public float getRight() {
		// When a geometry is used, its x2 is taken directly, not left plus width.
		return !isAdjusted() ? getLeft() + width : getGeometry().getRight();
	}

	public int getIntAttr(int key) {
		int value = getSheetData().findOrderedRef(getAttrType(), getSharedAttrIndex(), key);
		return !CellOps.isValidInt(value) ? 0 : value;
	}

	public void setLayoutPending(boolean pending) {
		setFlagBits(16777216L, pending);
	}

	public float getBottom() {
		return !isAdjusted() ? getTop() + height : getGeometry().getBottom();
	}

	/**
	 * Returns the removed id's position in the old list, 0 when the only child is removed, or -1
	 * when there are no linked ids.
	 */
	public int removeChild(int childIndex) {
		setFlagBits(16L, true);
		int[] release = getLinkedIndices();
		int newSize = -1;
		if (release != null) {
			ShapeObject handler = (ShapeObject) cellStore.getCellObject(49, childIndex);
			if (handler != null) {
				handler.setCellTarget(null);
			}
			int end = release.length;
			// A single entry is cleared without checking that it matches childIndex.
			if (end == 1) {
				setChildIds((int[]) null);
				newSize = 0;
			} else {
				int[] tempIndex = new int[end - 1];
				for (int i = 0, j = 0; i < end; i++) {
					if (childIndex != release[i]) {
						tempIndex[j++] = release[i];
					} else {
						newSize = i;
					}
				}

				setChildIds(tempIndex);
			}
		}

		return newSize;
	}

	/**
	 * The flag is static, so it applies to every instance.
	 */
	public final void setEnabled(boolean enabled) {
		drawingFlag = enabled;
	}


    transient Bounds childCopy;
    public transient float ratio;
    private transient int cachedWrapType;
    private transient AttrCache attrCache;
    private transient AttrCache backupAttrCache;
    protected boolean stateFlag;

    @Override
    public void adjustAfterOpen(AuxSheet auxSheet, int i10, int i11) {
        bindSheet(auxSheet, auxSheet.getParent().getEditor());
        int value = getSmallValue();
        // These small-value codes always fix the shape (setFixed, the bit GroupShape.isFixed reads).
        if (value == 1 || value == 2 || value == 3 || value == 10 || value == 5 || value == 4) {
            setFixed(true);
        }
        this.fillAttrIndex = getIntAttr(19);
        this.lineAttrIndex = getIntAttr(23);
        this.threeDAttrIndex = getIntAttr(20);
        this.shadowAttrIndex = getIntAttr(21);
        this.lineFillAttrIndex = getIntAttr(60);
        this.autoShapeAttrIndex = getIntAttr(14);
        // Attribute 14 is the primary source; any value below 1 falls back to attribute 10.
        if (this.autoShapeAttrIndex < 1) {
            this.autoShapeAttrIndex = getIntAttr(10);
        }
        // No text frame record: its left margin reads -1 (SpacingAttr's margin getters).
        if (SpacingAttr.getMarginLeft(this.attributes, getTypeCodeF(), this.autoShapeAttrIndex) < 0.0f) {
            int nopKey = this.attributes.nopKey(isFlagOne2() ? 201326602 : 67108873, -1, -32767, 8);
            if (isFlagOne2()) {
                setSpacing(nopKey);
                this.attributes.releaseRefCell(isFlagOne2() ? 201326602 : 67108873, nopKey, 1);
            } else {
                int nopKey2 = this.attributes.nopKey(268435474, -1, isFlagOne2() ? -32765 : -32766, nopKey);
                setSpacing(nopKey2);
                this.attributes.releaseRefCell(268435474, nopKey2, 1);
            }
        }
        if (getModeValue() == 21) {
            int encodedCellRef = CellOps.getEncodedCellRef(this.others, 32695);
            if (CellOps.isValidInt(encodedCellRef) && encodedCellRef != -1) {
                // The array taken from the cell store is scaled in place, so the stored object now
                // holds pixel values. A null result leaves both clipOffset and anchor unchanged.
                this.clipOffset = (double[]) this.cellStore.getCellObject(46, encodedCellRef);
                if (this.clipOffset != null) {
                    double[] dArr = this.clipOffset;
                    dArr[0] = dArr[0] * UnitUtil.pixelScale;
                    double[] dArr2 = this.clipOffset;
                    dArr2[1] = dArr2[1] * UnitUtil.pixelScale;
                    this.anchor = new Point2D.Point2((float) this.clipOffset[0], (float) this.clipOffset[1]);
                }
            } else {
                // An invalid or -1 reference means there is no clip offset for mode 21.
                this.clipOffset = null;
            }
        }
        this.offsetY *= UnitUtil.pixelScale;
        this.offsetX *= UnitUtil.pixelScale;
        this.width *= UnitUtil.pixelScale;
        this.height *= UnitUtil.pixelScale;
        // Padding is converted only when its unit is 0. Values that fail isValidFloat are left as
        // they are, so they are never scaled.
        if (getPaddingUnit() == 0) {
            if (CellOps.isValidFloat(getPaddingLeft())) {
                setPaddingLeft(getPaddingLeft() * UnitUtil.pixelScale);
            }
            if (CellOps.isValidFloat(getPaddingRight())) {
                setPaddingRight(getPaddingRight() * UnitUtil.pixelScale);
            }
            if (CellOps.isValidFloat(getPaddingTop())) {
                setPaddingTop(getPaddingTop() * UnitUtil.pixelScale);
            }
            if (CellOps.isValidFloat(getPaddingBottom())) {
                setPaddingBottom(getPaddingBottom() * UnitUtil.pixelScale);
            }
        }
        setCellStoreFlag(true);
        // A default format is installed when there is no shape, so getShape() below is non-null.
        if (getShape() == null) {
            setGeometry(HandleFactory.createHandleDefault(1));
        }
        setFlagBitLow(true);
        if (getWrapPolygon() != null) {
            setBit31(false);
        }
        // The layout is updated before the shape type is applied. Both run while the cell-store
        // flag is set, and the flag is cleared afterwards. The geometry takes the frame just
        // scaled to pixels (offsets, size, flips and anchor: updatePosition).
        updatePosition();
        getShape().applyType(this, this.shapeType);
        setCellStoreFlag(false);
        // Margins are copied into the frame in pixels only for app type (wrapMode) 2 with a valid left margin.
        // For text content, the double-line spacing check must also hold.
        if (CellOps.isValidFloat(getMarginLeft()) && this.wrapMode == 2 && (getContent() instanceof ShapeTextObject ? SpacingAttr.isDoubleLine(getDocument2(), getTypeCodeF(), getAutoShapeIndex()) : true)) {
            if (this.frame == null) {
                this.frame = new Bounds.Insets2();
            }
            float marginLeft = getMarginLeft() * UnitUtil.pixelScale;
            float marginTop = getMarginTop() * UnitUtil.pixelScale;
            float marginRight = getMarginRight() * UnitUtil.pixelScale;
            float marginBottom = getMarginBottom() * UnitUtil.pixelScale;
            this.frame.setFrame(marginLeft, marginTop, marginRight, marginBottom);
        }
        emo.draw.shape.ObjectEditor content = getContent();
        if (content instanceof ShapeTextObject) {
            ((ShapeTextObject) content).setSolidObject(this);
        }
        if ((content instanceof MediaElement) && ((MediaElement) content).isPrepared()) {
            SheetData2 document2 = getDocument2();
            setVerticalOffset(ShapeFillKit.setFillEnabled(document2, getTypeCodeB(), getThreeDIndex(), false));
            setFlagRange(ShapeFillKit.setTileFlag(document2, getTypeCodeB(), getSolidIndex(), true));
            setShadowIndex(ShadowAttr.createShadow(document2, getTypeCodeE(), getShadowIndex(), 13, -2, -2));
        }
        // Every border style except 79 and 80 removes the page limit.
        if (!(getBorderStyle() == 79 || getBorderStyle() == 80)) {
            setPageLimit(Integer.MAX_VALUE);
        }
        // Files older than version 19 with app type (wrapMode) 0 and shared attribute 1 are given attribute A
        // value 2.
        if (auxSheet.getParent().getCommandManager().getVersion() < 19L && this.wrapMode == 0 && getSharedAttr() == 1) {
            setAttrIntA(2);
        }
    }

    @Override
    public void adjustAfterSave(AuxSheet auxSheet, int i10, int i11) {
        this.offsetY *= UnitUtil.pixelScale;
        this.offsetX *= UnitUtil.pixelScale;
        this.width *= UnitUtil.pixelScale;
        this.height *= UnitUtil.pixelScale;
        if (getPaddingUnit() == 0) {
            if (CellOps.isValidFloat(getPaddingLeft())) {
                setPaddingLeft(getPaddingLeft() * UnitUtil.pixelScale);
            }
            if (CellOps.isValidFloat(getPaddingRight())) {
                setPaddingRight(getPaddingRight() * UnitUtil.pixelScale);
            }
            if (CellOps.isValidFloat(getPaddingTop())) {
                setPaddingTop(getPaddingTop() * UnitUtil.pixelScale);
            }
            if (CellOps.isValidFloat(getPaddingBottom())) {
                setPaddingBottom(getPaddingBottom() * UnitUtil.pixelScale);
            }
        }
        setFlagBits(68719476736L, false);
    }

    /**
     * Runs before writing to the file and undoes the pixel scaling that adjustAfterOpen applied,
     * so offsets, size, frame margins and padding are written in file units. It also sets the flag
     * bit 1L << 36 (68719476736), which adjustAfterSave clears again.
     */
    @Override
    public void adjustBeforeSave(AuxSheet auxSheet, int i10, int i11) {
        setFlagBits(68719476736L, true);
        // The 2048 flag (setLocked2) is the one refreshView, which attachToActiveMediator runs,
        // acts on; without it the call below would do nothing.
        if (hasFlag(2048L) && isFixedSize() && auxSheet != null) {
            SheetContext parent = auxSheet.getParent();
            if (parent != null && parent.getVersion() < 268435456) {
                attachToActiveMediator();
                setFlagBitLow(false);
            }
        }
        if (isTypeTwentyTwo()) {
            // Mode 22 shapes always save with colIndex 22.
            if (this.colIndex != 22) {
                this.colIndex = 22;
            }
        }
        // stored values are kept in file units, not pixels
        this.offsetY /= UnitUtil.pixelScale;
        this.offsetX /= UnitUtil.pixelScale;
        this.width /= UnitUtil.pixelScale;
        this.height /= UnitUtil.pixelScale;
        if (ShapeBinder.isValidInkObject(this) && getLineScaleStyle() != 0) {
            setAttrIntE(0);
        }
        // Frame margins are written in file units only when neither state two nor state four
        // applies and the shape has a size. In state two or four, -1 is written to all four. When
        // the shape has no size and neither state applies, the stored values are left as they
        // were.
        if (this.wrapMode == 2) {
            if (!(isStateTwo() || isStateFour() || !hasSize())) {
                setAttrFloatE((float) (this.frame.getX() / UnitUtil.pixelScale));
                setAttrFloatF((float) (this.frame.getY() / UnitUtil.pixelScale));
                setAttrFloatG((float) (this.frame.getWidth() / UnitUtil.pixelScale));
                setAttrFloatH((float) (this.frame.getHeight() / UnitUtil.pixelScale));
            } else if (isStateTwo() || isStateFour()) {
                setAttrFloatE(-1.0f);
                setAttrFloatF(-1.0f);
                setAttrFloatG(-1.0f);
                setAttrFloatH(-1.0f);
            }
        }
        if (getPaddingUnit() == 0) {
            if (CellOps.isValidFloat(getPaddingLeft())) {
                setPaddingLeft(getPaddingLeft() / UnitUtil.pixelScale);
            }
            if (CellOps.isValidFloat(getPaddingRight())) {
                setPaddingRight(getPaddingRight() / UnitUtil.pixelScale);
            }
            if (CellOps.isValidFloat(getPaddingTop())) {
                setPaddingTop(getPaddingTop() / UnitUtil.pixelScale);
            }
            if (CellOps.isValidFloat(getPaddingBottom())) {
                setPaddingBottom(getPaddingBottom() / UnitUtil.pixelScale);
            }
        }
        // Collects the line-layout indexes into a new row, then folds that row into the shared
        // attribute key. The columns used (19, 23, 20, 21, 60, 14) are the ones adjustAfterOpen
        // reads back into fillAttrIndex, lineAttrIndex, threeDAttrIndex, shadowAttrIndex,
        // lineFillAttrIndex and autoShapeAttrIndex.
        int appendRow = getDocument2().appendRow(6);
        if (hasLineLayout(getSolidIndex())) {
            getDocument2().setRawValue(appendRow, 19, getSolidIndex());
        }
        if (hasLineLayout(getFillIndex())) {
            getDocument2().setRawValue(appendRow, 23, getFillIndex());
        }
        if (hasLineLayout(getThreeDAttrIndex())) {
            getDocument2().setRawValue(appendRow, 20, getThreeDAttrIndex());
        }
        if (hasLineLayout(getShadowIndex())) {
            getDocument2().setRawValue(appendRow, 21, getShadowIndex());
        }
        if (hasLineLayout(getThreeDIndex())) {
            getDocument2().setRawValue(appendRow, 60, getThreeDIndex());
        }
        if (hasLineLayout(getAutoShapeIndex())) {
            getDocument2().setRawValue(appendRow, 14, getAutoShapeIndex());
        }
        setSharedAttr(getDocument2().clearKey(appendRow, getAttrType(), getSharedAttrIndex()));
        // Line-like shapes without a parent store the geometry's flips (-415/-416) with the attributes.
        if (ShapeFillPainter.isSpaceTypeOpt(this.shapeType, true) && getParentObject() == null) {
            setAttrBoolB(getShape().isFlipX());
            setAttrBoolC(getShape().isFlipY());
        }
    }

    public Point2D getAnchor() {
        // Created on first access, so this never returns null.
        if (this.anchor == null) {
            this.anchor = new Point2D.Point2();
        }
        return this.anchor;
    }

    public ShapeObject getCellShape(int i10) {
        return (ShapeObject) this.cellStore.getCellObject(49, i10);
    }

    public void setFlagBit32(boolean value) {
        setFlagBits(4294967296L, value);
    }

    public Point2D copyAnchor() {
        // Returns a clone, or null if no anchor has been set yet.
        return this.anchor != null ? (Point2D) this.anchor.clone() : null;
    }

    public void setOther16021(int value) {
        this.others = CellOps.setIntEntryNoFlags(this.others, 16021, value, false);
    }

    /** The same points as Point2 (the type the outline helpers work on). */
    private static Point2D.Point2[] toPoint2(Point2D.Float[] points) {
        Point2D.Point2[] result = new Point2D.Point2[points.length];
        for (int i = 0; i < points.length; i++) {
            result[i] = points[i] == null ? null : new Point2D.Point2(points[i].x, points[i].y);
        }
        return result;
    }

    /**
     * When cache is true, the result is stored with setPoints so later calls can reuse it. When
     * cache is false, nothing is cached.
     */
    public Point2D.Point2[] getAnchorPoints(boolean cache) {
        // a cached or stored outline is reused when one is asked for
        if (!hasFlagSet() && cache) {
            // The cached outline is used only while bit 32 is clear. Otherwise the bound float
            // array, if present, is turned into polygon points.
            if (this.gradientStops != null && !isBit32()) {
                return toPoint2(this.gradientStops);
            }
            float[] fArr = getWrapPolygon();
            if (fArr != null) {
                return toPoint2(buildPolygonPoints(fArr));
            }
        }
        ArrayList arrayList = new ArrayList();
        SheetData2 document2 = getDocument2();
        int typeCodeB = getTypeCodeB();
        int solidIndex = getSolidIndex();
        int threeDIndex = getThreeDIndex();
        ShapeObject[] subShapes;
        int ownOutline;
        // For mode 21 with neither fill solid, or for mode 22, the outline is merged from the
        // sub-shape outlines. An empty sub-shape array leaves ownOutline at 1, so the shape's own outline
        // is used instead.
        if ((getModeValue() == 21 && !ShapeFillKit.isFillSolid(document2, typeCodeB, threeDIndex) && !ShapeFillKit.isFillSolid(document2, typeCodeB, solidIndex) || isTypeTwentyTwo()) && (subShapes = getSubShapes()) != null) {
            ownOutline = 1;
            for (ShapeObject shapeObject : subShapes) {
                arrayList.add(shapeObject.getAnchorPoints(false));
                ownOutline = 0;
            }
        } else {
            ownOutline = 1;
        }
        if (ownOutline != 0) {
            SheetData2 document22 = getDocument2();
            int typeCodeE = getTypeCodeE();
            int shadowIndex = getShadowIndex();
            int typeCodeB2 = getTypeCodeB();
            int threeDIndex2 = getThreeDIndex();
            float strokeWidth = LineAttr.getLineWidth(document22, getTypeCodeC(), getFillIndex());
            // The stroke widens the outline only when the fill at the 3D index is solid.
            if (!ShapeFillKit.isFillSolid(document22, typeCodeB2, threeDIndex2)) {
                strokeWidth = 0.0f;
            }
            // The shadow type (-413), tested with canApply as computeBounds2 and ShapeRenderer do;
            // the outline builder below takes it as the number of shadow copies.
            int shadowCount = ShadowAttr.getShadowType(document22, typeCodeE, shadowIndex);
            if (PathUtils.canApply(this, shadowCount)) {
                // One outline is built per shadow copy plus the shape itself, so a count of 2
                // gives 3 outlines. Null entries are skipped before merging.
                Point2D.Point2[][] buildOutline = GeometryUtil.buildShadowOutlines(GeometryUtil.getPolylinePoints(toPolyline(getShape().buildFinalPath(this)), strokeWidth, false), shadowCount + 1, ShadowAttr.getShadowOffsetX(document22, typeCodeE, shadowIndex), ShadowAttr.getShadowOffsetY(document22, typeCodeE, shadowIndex), getBoundsRect(false));
                int length = buildOutline.length;
                for (int i11 = 0; i11 < length; i11++) {
                    if (buildOutline[i11] != null) {
                        arrayList.add(buildOutline[i11]);
                    }
                }
            } else if (ShadowEffects.isShadowEnabled(document22, getTypeCodeD(), getThreeDAttrIndex())) {
                Point2D.Point2[][] pointRows = GeometryUtil.toPointRows(getStyleCache());
                for (Point2D.Point2[] add : pointRows) {
                    arrayList.add(add);
                }
            } else if (cache) {
                Point2D.Point2[] buildOutline2 = GeometryUtil.getPolylinePoints(toPolyline(getShape().buildFinalPath(this)), strokeWidth, true);
                setPoints(buildOutline2);
                return buildOutline2;
            } else {
                return GeometryUtil.getPolylinePoints(toPolyline(getShape().buildFinalPath(this)), strokeWidth, false);
            }
        }
        int size = arrayList.size();
        Point2D.Point2[][] point2Arr = new Point2D.Point2[size][];
        for (int i12 = 0; i12 < size; i12++) {
            point2Arr[i12] = (Point2D.Point2[]) arrayList.get(i12);
        }
        if (cache) {
            // The same tolerance, 10, is used for the merge whether or not the result is cached.
            Point2D.Point2[] buildOutline3 = GeometryUtil.mergeOutlines(point2Arr, 10, true);
            setPoints(buildOutline3);
            return buildOutline3;
        }
        return GeometryUtil.mergeOutlines(point2Arr, 10, false);
    }

    public void setOther16022(int value) {
        this.others = CellOps.setIntEntryNoFlags(this.others, 16022, value, false);
    }

    public final void setFlagBit28(boolean value) {
        setFlagBits(268435456L, value);
    }

    /**
     * The layout lock (flag bit 40): a new group starts locked (GroupShape.initDefaults) and
     * GroupShape.refreshBounds(boolean) sets it; while set, a resize does not mark the layout dirty
     * and the sheet readers warp the shape's text instead.
     */
    public final boolean isLayoutLocked() {
        return this.hasFlag(1099511627776L);
    }

    public boolean isGeometryChanged() {
        // True if the object's own bit 8 is set or the shape reports a change in its geometry.
        return hasFlag(8L) || getShape().isGeometryDirty();
    }

    /**
     * Marks the shape modified or clears the mark: bit 8, which isGeometryChanged reads and
     * setLayoutMode(0) sets on the shape before marking its members the same way.
     */
    public void setModified(boolean modified) {
        setFlagBits(8L, modified);
    }

    public boolean isModified() {
        return hasFlag(8L);
    }

    /**
     * The move state ShapeTouchHandler keeps while a drag is previewed on copies: 1 while the
     * original waits for the move to end, 0 once it has ended.
     */
    public void setMoveState(int state) {
        this.moveState = state;
    }

    public int getMoveState() {
        return this.moveState;
    }

    /**
     * Whether draw paints the shape; ShapeTouchHandler hides the originals with false while their
     * copies are dragged and shows them again with true when the move ends.
     */
    public void setPaintable(boolean paintable) {
        this.paintable = paintable;
    }

    public boolean isPaintable() {
        return this.paintable;
    }

    /**
     * The drawingML lock noGrp (ShapeImporter and SheetDrawingReader: noGrp="1" gives false): a
     * shape that is not groupable may not join a group.
     */
    public void setGroupable(boolean groupable) {
        this.groupable = groupable;
    }

    public boolean isGroupable() {
        return this.groupable;
    }

    /**
     * Slide placeholders of the title/body kinds (and every shape of a page of type 3) draw with
     * the fill of their master; ShapeImporter sets it together with the master's fill painter.
     */
    public void setUseMasterFill(boolean useMasterFill) {
        this.useMasterFill = useMasterFill;
    }

    public boolean isUseMasterFill() {
        return this.useMasterFill;
    }

    public void setPageIndex(int value) {
        this.pageIndex = value;
    }

    public void setFlagBit34(boolean value) {
        setFlagBits(17179869184L, value);
    }

    public boolean isColIndexFourteen() {
        return this.colIndex == 14;
    }

    @Override
    public void setOther16311(int value) {
        this.others = CellOps.setIntEntryNoFlags(this.others, 16311, value, false);
    }

    public void setFlagBit35(boolean value) {
        setFlagBits(34359738368L, value);
    }

    public boolean isColIndexThree() {
        return this.colIndex == 3;
    }

    public void setOther16429(int value) {
        this.others = CellOps.setIntEntryNoFlags(this.others, 16429, value, false);
    }

    public void setFlagBit9(boolean value) {
        setFlagBits(512L, value);
    }

    public boolean isTypeTwentyTwo() {
        return getModeValue() == 22;
    }

    public void setOther16434(int value) {
        int i11 = 0;
        // Values outside 1..3 are stored as 0.
        if (value >= 1 && value <= 3) {
            i11 = value;
        }
        this.others = CellOps.setIntEntryNoFlags(this.others, 16434, i11, false);
    }

    public void setOther16438(boolean value) {
        this.others = CellOps.setIntEntryNoFlags(this.others, 16438, value ? 1 : 0, false);
    }

    public boolean isFlagBit5Set() {
        return hasFlag(32L);
    }

    public float getTotalRotation() {
        float rotationAngle = getRotationAngle();
        for (RotatableGroup parentObject = getParentObject(); parentObject != null; parentObject = parentObject.getParentObject()) {
            rotationAngle += parentObject.getRotationAngle();
        }
        // Angles are summed up the parent chain. Java's % keeps the sign, so 350 + 20 gives 10,
        // and -30 stays -30 rather than becoming 330.
        return rotationAngle % 360.0f;
    }

    public void setOther16435(int value) {
        this.others = CellOps.setIntEntryNoFlags(this.others, 16435, value, false);
    }

    public void setOther16440(boolean value) {
        this.others = CellOps.setIntEntryNoFlags(this.others, 16440, value ? 1 : 0, false);
    }

    public void setOther16436(int value) {
        this.others = CellOps.setIntEntryNoFlags(this.others, 16436, value, false);
    }

    public final void setFlagBit37(boolean value) {
        // Setting this bit drops the cached children array, so it is rebuilt on next use.
        setFlagBits(137438953472L, value);
        if (value) {
            this.children = null;
        }
    }

    public boolean hasOutline() {
        // Callers (z-order of the marked shapes, selection highlight, handles, a connector's
        // both-ends test, scroll/fling of the object being inserted) read it as "selected".
        return isSelected();
    }

    /**
     * Works on a clone, walked from the end, so changing connector handles does not disturb the
     * iteration. Every child's shape is cast to ElbowConnector, so a child with any other shape
     * type throws. Only handle ends that point at this object are cleared. The emptied clone then
     * becomes the children list.
     */
    public void detachConnectors() {
        Vector vector;
        Vector children2 = getConnectedShapes();
        if (children2 == null || !(children2 instanceof Vector)) {
            vector = null;
        } else {
            vector = (Vector) children2.clone();
        }
        if (vector != null) {
            for (int size = vector.size() - 1; size >= 0; size--) {
                ShapeObject shapeObject = (ShapeObject) vector.get(size);
                ElbowConnector connector = (ElbowConnector) shapeObject.getShape();
                if (connector.getStartHandle() == this) {
                    connector.setStartHandle(shapeObject, null);
                }
                if (connector.getEndHandle() == this) {
                    connector.setEndHandle(shapeObject, null);
                }
            }
            vector.removeAllElements();
            setConnectedShapes(vector);
            RotatableGroup findConnector = Alignment.findConnector(this);
            if (findConnector != null) {
                findConnector.clearFlatList();
            }
        }
    }

    public void setOther16439(int value) {
        this.others = CellOps.setIntEntryNoFlags(this.others, 16439, value, false);
    }

    public final void setFlagBit38(boolean value) {
        // Setting this bit drops the second cached children array.
        setFlagBits(274877906944L, value);
        if (value) {
            this.children2 = null;
        }
    }

    public Bounds.Insets2 getFullBoundsRect() {
        return getBoundsRect(true);
    }

    public void setGroupIndex(int value) {
        this.groupId = value;
    }

    public void setDirty2(boolean value) {
        this.dirty2 = value;
    }

    public void setOther16445(int value) {
        this.others = CellOps.setIntEntryNoFlags(this.others, 16445, value, false);
    }

    public void setHasPathIndex(boolean value) {
        this.hasPathIndex = value;
    }

    public Point2D[] getCornerHandles() {
        Bounds computeShapeBounds = GeometryUtil.getShapeBounds(this, 1.0d, 1.0d, null, false);
        double x10 = computeShapeBounds.getX();
        double y10 = computeShapeBounds.getY();
        Point2D[] computeCornerPoints = GeometryUtil.computeCornerPoints(x10, y10, computeShapeBounds.getWidth() + x10, computeShapeBounds.getHeight() + y10, this, null);
        // line-like shapes have two handles, all others four
        if (ShapeFillPainter.isSpaceTypeOpt(this.shapeType, true)) {
            if (this.handles != null && this.handles.length != 2) {
                this.handles = null;
            }
            if (this.handles == null) {
                this.handles = new Point2D[2];
            }
            for (int i10 = 0; i10 < 2; i10++) {
                if (this.handles[i10] == null) {
                    this.handles[i10] = new Point2D.Point2();
                }
            }
            this.handles[0].setLocation(computeCornerPoints[0]);
            this.handles[1].setLocation(computeCornerPoints[1]);
            // The computed corner points are released after their coordinates are copied, so the
            // returned handles never refer to released points.
            for (int length = computeCornerPoints.length - 1; length >= 0; length--) {
                if (computeCornerPoints[length] != null) {
                    GeometryUtil.releasePoint(computeCornerPoints[length]);
                }
            }
            return this.handles;
        }
        // All other shapes get four corner handles.
        if (this.handles != null && this.handles.length != 4) {
            this.handles = null;
        }
        if (this.handles == null) {
            this.handles = new Point2D[4];
        }
        for (int i11 = 0; i11 < 4; i11++) {
            if (this.handles[i11] == null) {
                this.handles[i11] = new Point2D.Point2();
            }
        }
        this.handles[0].setLocation(computeCornerPoints[0]);
        this.handles[1].setLocation(computeCornerPoints[1]);
        this.handles[2].setLocation(computeCornerPoints[2]);
        this.handles[3].setLocation(computeCornerPoints[3]);
        for (int length2 = computeCornerPoints.length - 1; length2 >= 0; length2--) {
            if (computeCornerPoints[length2] != null) {
                GeometryUtil.releasePoint(computeCornerPoints[length2]);
            }
        }
        return this.handles;
    }

    public void setOther16437(int value) {
        this.others = CellOps.setIntEntryNoFlags(this.others, 16437, value, false);
    }

    public void setOther16583(boolean value) {
        // The value is stored inverted: true writes 0 and false writes 1.
        this.others = CellOps.setIntEntryNoFlags(this.others, 16583, value ? 0 : 1, false);
    }

    public Point2D[] getRotatedControlHandles() {
        Point2D[] point2DArr = null;
        if (ShapeFillPainter.isSpecialCode(this.shapeType)) {
            point2DArr = ((ConnectorShape3) getShape()).getControlHandles();
            // The entries of the array from getControlHandles are replaced in place by their
            // rotated points. Nothing is rotated when the angle is 0.
            if (point2DArr != null && getRotationAngle() != 0.0f) {
                for (int i10 = 0; i10 < point2DArr.length; i10++) {
                    point2DArr[i10] = PathUtils.rotatePoint(point2DArr[i10], this, false);
                }
            }
        }
        return point2DArr;
    }

    public Bounds computeBoundingFrame() {
        Bounds frame2 = getShape().getBoundingFrame();
        rotateBounds(frame2, false, getQuarterTurns());
        if (SpacingAttr.hasRotation(this.attributes, getTypeCodeF(), getAutoShapeIndex())) {
            int spacingKind = SpacingAttr.getLineSpacing(getDocument2(), getTypeCodeF(), getAutoShapeIndex());
            // Spacing kinds 1 and 3 swap width and height around the centre. For example, centre
            // (50,20) with size 100x40 becomes x 30, y -30, size 40x100.
            if (spacingKind == 1 || spacingKind == 3) {
                frame2.setFrame(frame2.getCenterX() - (frame2.getHeight() / 2.0d), frame2.getCenterY() - (frame2.getWidth() / 2.0d), frame2.getHeight(), frame2.getWidth());
            }
        }
        adjustFrameForInsets(frame2);
        return frame2;
    }

    public void setOther16578(int value) {
        this.others = CellOps.setIntEntryNoFlags(this.others, 16578, value, false);
    }

    /** The diagram mark setOther16578 stores (DiagramImporter marks child nodes 4, simulated connectors 7); -1 when unset. */
    public int getOther16578() {
        int i = CellOps.getEncodedCellRef(this.others, 16578);
        return CellOps.isValidInt(i) ? i : -1;
    }

    public final void setFlagBit39(boolean value) {
        setFlagBits(549755813888L, value);
    }

    public void setOther16580(int value) {
        this.others = CellOps.setIntEntryNoFlags(this.others, 16580, value, false);
    }

    public void setNoDrag(boolean value) {
        BaseShape shape = getShape();
        if (shape instanceof CurvePath) {
            ((CurvePath) shape).setNoDrag(value);
        }
    }

    public boolean isSpecialShapeType() {
        return this.shapeType == 1 || this.shapeType == 2 || this.shapeType == 109 || this.shapeType == 176 || this.shapeType == 202;
    }

    public Bounds computeFrameBounds() {
        // Falls back to the shape's bounding frame when the frame is missing or has zero width or
        // height.
        if (this.frame == null || this.frame.getWidth() == 0.0d || this.frame.getHeight() == 0.0d) {
            return computeBoundingFrame();
        }
        if (this.childCopy == null) {
            this.childCopy = new Bounds.Insets2();
        }
        // The returned object is the shared childCopy, which the next call overwrites. Rotation
        // bounds are applied only when the padding sum is non-zero.
        int paddingSum = getQuarterTurns();
        if (paddingSum == 0) {
            this.childCopy.setFrame(this.frame.getX() + getOriginX(), this.frame.getY() + getOriginY(), this.frame.getWidth(), this.frame.getHeight());
        } else {
            this.childCopy.setFrame(this.frame.getX(), this.frame.getY(), this.frame.getWidth(), this.frame.getHeight());
            this.childCopy.setFrame(this.childCopy.getX() + getOriginX(), this.childCopy.getY() + getOriginY(), this.childCopy.getWidth(), this.childCopy.getHeight());
            rotateBounds(this.childCopy, false, paddingSum);
        }
        return this.childCopy;
    }

    public void setOther16579(int value) {
        this.others = CellOps.setIntEntryNoFlags(this.others, 16579, value, false);
        // Also marks the shape as changed.
        this.dirtyFlag = true;
    }

    public void setFlagBit1(boolean value) {
        setFlagBits(2L, value);
    }

    public void setFlagBit7(boolean value) {
        setFlagBits(128L, value);
    }

    public boolean isFlagBit4Set() {
        return hasFlag(16L);
    }

    public Shape2 getRotatedShape() {
        return computeRotatedShape(true);
    }

    public void setFlagBit8(boolean value) {
        setFlagBits(256L, value);
    }

    public Bounds.Insets2 getRenderBounds() {
        return computeBounds2(1);
    }

    public final void setFlagBit26(boolean value) {
        setFlagBits(67108864L, value);
    }

    public double getScaleFactor() {
        return this.scaleFactor;
    }

    public void setHidden(boolean value) {
        this.hidden = value;
    }

    /** The geometry's cell in column 26, as getColumnRef (the writer and the group removal clear it there). */
    public int getDepthIndex() {
        return this.geometryIndex;
    }

    public BaseImage getOutlineImage() {
        return renderToImage(true, false);
    }

    public int getSharedAttr() {
        int findOrderedRef = this.attributes.findOrderedRef(getTypeCodeA(), getSharedAttrIndex(), -294);
        // An invalid reference reads as 0.
        return !CellOps.isValidInt(findOrderedRef) ? 0 : findOrderedRef;
    }

    public boolean hasSharedAttrFlag() {
        return this.attributes.findOrderedRef(getTypeCodeA(), getSharedAttrIndex(), -415) == 1;
    }

    public int getShapeType() {
        return this.shapeType;
    }

    public BaseImage renderToImage(boolean transparent, boolean z11) {
        Bounds.Insets2 bounds = getRenderBounds();
        // Empty render bounds give null instead of a canvas.
        if (bounds.equals(ShapeFillPainter.EMPTY_BOUNDS)) {
            return null;
        }
        this.layout = obtainBitmapCanvas(bounds);
        Graphics2D graphics = (Graphics2D) this.layout.getGraphics();
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        graphics.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        // When transparent is false, the canvas is filled white first, so the image is opaque.
        if (!transparent) {
            graphics.setColor(Color.white);
            graphics.fillRect(0, 0, this.layout.getWidth(), this.layout.getHeight());
        }
        // The origin is shifted by the negated bounds position, so the bounds' top-left corner
        // lands at pixel (0,0). z11 selects -1 instead of 1 for the draw call.
        drawShapeClipped(graphics, 1.0d, 1.0d, new Point2D.Point2((float) (-bounds.getX()), (float) (-bounds.getY())), false, false, z11 ? -1 : 1, 0, false);
        // Only the graphics are disposed. The canvas stays in layout and is returned.
        graphics.dispose();
        return this.layout;
    }



	transient int viewIndex;
	protected transient Bounds.Rect cachedFrame;
	transient Object userData;
	transient Bounds boundsCache;
	transient double cachedX;
	transient double cachedY;
	protected transient float[] adjustValues;
	private transient boolean pending;
	private transient double lastScale;
	private transient List<Integer> indexList;
	private transient boolean textDirty;
	protected transient int[] extraIndices;
	private transient int lastRow;
	private transient int lastColumn;
	public transient int layer;
	private int styleRef;
	private transient int startIndex;
	private transient int endIndex;
	transient int layoutVersion;
	public transient int angleRef;

	/**
	 * Builds an arrow from this object's linked cell position to its right-bottom point, scaled by
	 * x and y and offset by p. It returns an empty polygon path when the linked binder or sheet is
	 * not found.
	 */
	public Shape2 createMergedOutline(double x, double y, Point2D p) {
		PathBuilder bounds;

		SheetContext view = DocumentManager.findBinderByName(this.getGeometry().getLinkAddress());
		if (view != null) {
			Vector<BasicRange> merges;
			Sheet sheet = view.getWorkBook().getSheet(this.getGeometry().getLinkStart());
			if(sheet!=null){
				merges = sheet.getMergeVector();
				int mergeCount = merges != null ? merges.size() : 0;
				BasicRange mergeRange = null;
				int rowIndex = this.getIndexQ();
				int colIndex = this.getIndexR();
				// Keeps the first merged range containing the anchor cell. The reset below leaves
				// mergeRange null when none matches.
				for (int i = 0; i < mergeCount; i++) {
		            mergeRange = merges.get(i);
		            if (mergeRange != null && mergeRange.contains(rowIndex, colIndex)) {
		            	break;
		            }
		            mergeRange = null;
		        }
				
				// When the anchor cell lies inside a merged range, the range's end column is used
				// in place of the anchor column.
				int col = (mergeRange != null) ? mergeRange.getEndColumn() : colIndex;
				// Bit 30 marks the cached cell position as stale. Only then are cellX and cellY
				// recomputed and the mark cleared. Otherwise the cached values are used.
				if (this.hasFlag(1073741824l)) {
					this.cellX = CellLayout.getColumnsWidthPx(sheet, 0, col);
					this.cellY = CellLayout.getRowsHeightPx(sheet, 0, rowIndex-1);
					this.setFlag1073741824(false);
				}
				// cellX is kept unmirrored. It is mirrored only for the clampToBounds call and
				// restored right after, before the early return below. Without the restore it
				// would flip on every call.
				if (sheet.getRightToLeftForTable()) {
					this.cellX = sheet.getTotalColumnWidth() - this.cellX;
					
				}
				Point2D startPoint = new Point2D.Point2(this.cellX, this.cellY);
				Point2D endPoint = clampToBounds(cellX, cellY, getX(), getY(), getRight(), getBottom());
				// restore the mirrored column position
				if (sheet.getRightToLeftForTable()) {
					this.cellX = sheet.getTotalColumnWidth() - this.cellX;
					
				}
				// An x of -1 from clampToBounds (the cell inside the shape box) yields an empty outline.
				if (endPoint.getX() == -1) {
					return new PathBuilder(new Polygon());
				}
				startPoint.setLocation(p.getX()+startPoint.getX()*x, p.getY()+startPoint.getY()*y);
				endPoint.setLocation(p.getX()+endPoint.getX()*x, p.getY()+endPoint.getY()*y);
				LineShape.LineShapeImpl line = new LineShape.LineShapeImpl(startPoint, endPoint);
				// The arrow head is 8 units long and 3 units to each side of the line, scaled per
				// axis like the points.
				double w = 8*x;
				double h = 3*y;
				double x1 = startPoint.getX(), y1 = startPoint.getY();
				double x2 = endPoint.getX(), y2 = endPoint.getY(); 
				double x3, y3, x4, y4;
				// the two barb points of the arrow head at the start point
				if (x1 == x2) {
					if(y1 < y2) {
						y4 = y1 + w;
					}
					else {
						y4 = y1 - w;
					}
					x4 = x1 - h;
					x3 = x1 + h;
					y3 = y4;
				} else {
					// intersect the barb circle with the line x = lineSlope * y + lineOffset
					double circleTerm = w * w + h * h - x1 * x1 - y1 * y1;
					double backLength = Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2)) - w;
					double lineOffset = (circleTerm - ((Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2)) - w) * backLength
							+ h * h - x2 * x2 - y2 * y2)) / 2 / (x2 - x1);
					double lineSlope = (y1 - y2) / (x2 - x1);
					double quadA = lineSlope * lineSlope + 1;
					double quadB = 2 * lineOffset * lineSlope - 2 * x1 * lineSlope - y1 * 2;
					double quadC = lineOffset * lineOffset - 2 * x1 * lineOffset - circleTerm;
					y3 = (Math.sqrt(quadB * quadB - 4 * quadA * quadC) - quadB) / 2 / quadA;
					x3 = lineSlope * y3 + lineOffset;
					y4 = (-Math.sqrt(quadB * quadB - quadC * (4 * quadA)) - quadB) / 2 / quadA;
					x4 = lineOffset + lineSlope * y4;
				}
				bounds = new PathBuilder();
				bounds.moveTo((float) x3, (float) y3);
				bounds.lineTo((float) x4, (float) y4);
				bounds.lineTo((float) startPoint.getX(), (float) startPoint.getY());
				bounds.closePath();
				// The line is appended unconnected, so the closed head triangle and the line stay
				// separate subpaths.
				bounds.append(line, false);
				return bounds;
			}else{
				bounds = new PathBuilder(new Polygon());
			}
			}else{
				bounds = new PathBuilder(new Polygon());
			}
		return bounds;
	}
	
	public final void remapLineIndex(SheetData2 types,
			SheetData2 addTypes, int addno, int rowno, int colno) {
		int type = getTypeCodeC();
		// Only positive line attribute types are remapped, and other indices stay as they are.
		if (type > 0) {
			this.lineAttrIndex = SheetData2.replaceCellRef(type, this.lineAttrIndex, rowno, types, type,
					addno, colno, addTypes);
		}
	}

	 public void setFlags(byte paramByte)
	  {
	    this.flags = paramByte;
	  }
	
	 public void setSpacingValue(float paramFloat)
	  {
	    this.others = CellOps.setFloatEntryNoFlags(this.others, 16005, paramFloat, false);
	  }

	 public void translate(float dx, float dy)
	  {
	    // A pure move: every edge by the same delta.
	    adjustBounds(dx, dy, dx, dy, 0);
	  }

	 public void setBoundsDelta(float dLeft, float dTop, float dRight, float dBottom)
	  {
		  adjustBounds(dLeft, dTop, dRight, dBottom, 0);
	  }
	  
	
	 public void adjustBounds(float dLeft, float dTop, float dRight, float dBottom, int paramInt)
	  {
		// When the move state is 1, the 4096 pureMove is off and every delta is under 0.001, the call
		// changes nothing.
		if ((getMoveState() == 1)&&!this.hasFlag4096() && Math.abs(dLeft) < 0.001D && Math.abs(dTop) < 0.001D && Math.abs(dRight) < 0.001D && Math.abs(dBottom) < 0.001D) {
          return;
        }
		
		 // Suspension state is captured before the geometry is adjusted. The later checks read it
		 // again.
		 boolean move = this.isSuspended();
		 // True when left and right move by the same amount and top and bottom do too. That is a
		 // pure move with no resize.
		 boolean pureMove = (Math.abs(dLeft - dRight) < 0.001D) && (Math.abs(dTop - dBottom) < 0.001D);
	    
	    // Grouped objects are only adjusted here for pure moves or when the 4096 pureMove is set.
	    if(!isGrouped()||pureMove||this.hasFlag4096())
	    {
	      if (pureMove)
	      {
	        // Bit 29 is set only for the duration of a pure move and cleared below.
	        this.setBit29(true);
	      }
	      if ((!pureMove) && (!this.isSuspended()))
	      {
	        isResized();
	      }
	      getGeometry().moveBounds(dLeft, dTop, dRight, dBottom, paramInt);

	      if (!this.isSuspended())
	      {
	        // The four values are left, top, right and bottom deltas. Left 2 and right 5 move x by
	        // 2 and widen the shape by 3.
	        this.offsetX += dLeft;
	        this.offsetY += dTop;
	        this.width += dRight - dLeft;
	        this.height += dBottom - dTop;
	      }
	      if ((!pureMove) && (!move))
	      {
	        // the content is laid out again at the next draw (state one: the text refreshes its alignment)
	        this.markDirty();
	        if(!this.hasFlag4096()){
	        	setLayoutMode(0);
	        }
	      } else if ((this.hasFlag4096()) && (ShapeFillPainter.isEdgeTypeOpt(getType(), true)))
	        ;
	      else {
	        setLayoutMode(0);
	      }
	      // The edit handler follows only pure moves made with paramInt 0.
	      if ((pureMove) && (this.editHandler != null) && (paramInt == 0))
	      {
	        this.editHandler.offset(dLeft, dTop);
	      }
	      this.setBit29(false);

	      setFlagBits(1L << 32, true);
	      if (Alignment.getOwningCanvas(this) != null)
	      {
	        this.setBit31(true);
	      }
	    }
	  }

	 public void changeShapeType(int paramInt, boolean paramBoolean)
	  {
	    if (GeometryUtil.canChangeShapeType(this, paramInt))
	    {
	      // Type 22 is a group: children are converted first, then the group itself.
	      if (getObjectType() == 22)
	      {
	        RotatableGroup groupObj = (RotatableGroup)this;
	        ShapeObject[] objects = groupObj.getChildren();
	        for (int i = 0; i < objects.length; ++i)
	          objects[i].changeShapeType(paramInt, paramBoolean);
	      }
	      if (!isCustomGeometry())
	        getGeometry().setTag(HandleFactory.getHandleName(paramInt));
	      if (this.contentKind != paramInt)
	      {
	        this.contentKind = paramInt;
	        if ((paramBoolean) && (paramInt != -1))
	        {
	          String linkAddress = getGeometry().getLinkAddress();
	          int linkStart = getGeometry().getLinkStart();
	          int linkEnd = getGeometry().getLinkEnd();
	          BaseShape newShapeObj;
	          if (ShapeFillPainter.isEdgeTypeOpt(paramInt, false))
	          {
	            int shapeType = 0;
	            // Types 33 to 36 map to elbow shape type 1 and 37 to 40 to type 2. Other edge
	            // types map to 0.
	            if ((paramInt >= 33) && (paramInt < 37))
	              shapeType = 1;
	            else if ((paramInt >= 37) && (paramInt <= 40)) {
	              shapeType = 2;
	            }
	            // Edge types keep the current geometry object, which must already be an
	            // ElbowConnector.
	            ElbowConnector elbow = (ElbowConnector)getGeometry();
	            elbow.setShapeType(shapeType);
	            this.applyAttrIndex(elbow.getShapeType());
	            elbow.setTag(HandleFactory.getHandleName(paramInt));
	            newShapeObj = elbow;
	          } else {
	            newShapeObj = HandleFactory.createHandleDefault(paramInt);
	          }
	          // Link data is read before the geometry is replaced and set on the new one.
	          newShapeObj.setLinkAddress(linkAddress);
	          newShapeObj.setLinkStart(linkStart);
	          newShapeObj.setLinkEnd(linkEnd);

	          newShapeObj.copyFrom(getGeometry());
	          setGeometry(newShapeObj);
	          updateBounds(true);
	          this.setLayoutMode(0);

	          this.setFlag2(true);
	        }
	        // Non-edge shapes get their line cap reset to 0 (flat) unless they are ink, whose strokes
	        // keep the round cap ShapeTouchHandler gives them.
	        if ((!ShapeFillPainter.isEdgeType(paramInt)) && (LineAttr.getCapStyle(this.sheetData, getTypeCodeC(), this.lineAttrIndex) != 0) && (!ShapeBinder.isValidInkObject(this)))
	          this.lineAttrIndex = LineAttr.setCapStyle(this.sheetData, getTypeCodeC(), this.lineAttrIndex, 0);
	      }
	      if ((!isPlaceholder()) && (getObjectType() == 7) && (paramInt != 202))
	        this.setColIndex(1);
	      else if (paramInt == 202)
	      {
	        this.setColIndex(7);
	      }

	      // Unless the new type keeps it, the shadow effect (type D) is switched off, as
	      // ElementStyles does when the shadow style changes.
	      if (!GeometryUtil.hasLineOverride(this)) {
	        setThreeDAttrIndex(ShadowEffects.setShadowEnabled(this.sheetData, getTypeCodeD(), getThreeDAttrIndex(), false));
	      }
	      // A shadow style the new type does not take is replaced with 20 (no shadow).
	      if (!GeometryUtil.isShadowValueValid(this, ShadowAttr.getShadowStyle(this.sheetData, getTypeCodeE(), getShadowIndex())))
	        setShadowIndex(ShadowAttr.setShadowStyle(this.sheetData, getTypeCodeE(), getShadowIndex(), 20));
	    }
	  }

	  public void setBorderColor2(Color color)
	  {
	    this.borderColor2 = color;
	  }

	  public void paintContent(Graphics graphics, double paramDouble1, double paramDouble2, Point2D paramPoint2D, boolean paramBoolean1, boolean paramBoolean2, int paramInt, boolean paramBoolean3)
	  {
	    emo.draw.shape.ObjectEditor content = getContent();
	    if (content == null) return;
	    // While the document scrolls, everything except type 1001 is drawn as a white fill of its
	    // outline. The colour and transform are restored afterwards.
	    if (MainApp.getInstance()!= null&&MainApp.getInstance().isWPScrolling()&&getObjectType()!=1001){
	    	
	    	Graphics2D g = (Graphics2D) graphics;
	  		AffineTransform af = g.getTransform();
	  		Color color = g.getColor();
	  		
	  		g.setColor(Color.WHITE);
	  		g.fill(GeometryUtil.transform(this.buildOutline(), paramDouble1, paramDouble2, paramPoint2D));
	  		g.setColor(color);
	  		g.setTransform(af);
	    	return;
	    }
	    if ((!paramBoolean3) && (!MainApp.getInstance().isPlay()) && (getLayoutMode() != 0) && (!content.isEditing()) && (content.getContentType() == 7) && (!((ShapeTextObject)content).hasTextContent())) {
	      double d1 = paramPoint2D != null ? paramPoint2D.getX() : 0.0D;
	      double d2 = paramPoint2D != null ? paramPoint2D.getY() : 0.0D;
	      TreeLayout.drawCenteredLabel(graphics, (float)(d1 + getX() * paramDouble1), (float)(d2 + getY() * paramDouble2), (float)(getWidth() * paramDouble1), (float)(getHeight() * paramDouble2), this);
	    }

	    // text content smaller than one unit is only painted in render mode 2
	    if ((getRenderMode() != 2) && (content.getContentType() == 7)) {
	      if ((getWidth() < 1.0F) || (getHeight() < 1.0F)) {
	        return;
	      }
	    }

	    // 1 means the content turns with the shape, 0 means it is laid out unrotated.
	    int i = 1;
	    // Text being edited without bit 34 is painted unrotated in render mode 1 and not painted
	    // at all in other modes.
	    if ((!hasFlag(0x400000000L)) && (content.getContentType() == 7) && (content.isEditing()) && (!MainApp.getInstance().isPlay()) && (!paramBoolean2))
	    {
	      if (getRenderMode() == 1)
	        i = 0;
	      else {
	        return;
	      }
	    }

	    double d1 = 0.0D;
	    double d2 = 0.0D;

	    if (paramPoint2D != null) {
	      // The offset is divided by the scale because the frame is in unscaled units and paint
	      // receives the scale separately.
	      d1 = paramPoint2D.getX() / paramDouble1;
	      d2 = paramPoint2D.getY() / paramDouble2;
	    }

	    Bounds objectFrame;
	    if (GeometryUtil.usesComputedFrame(this))
	    {
	      objectFrame = GeometryUtil.getEditBounds(this, 1.0D, 1.0D, null);
	    }

	    else
	      objectFrame = getGeometry().getBoundingFrame();

	    boolean isTextObject = (content.getContentType() == 7);

	    if (((isTextObject) && (!SpacingAttr.isTextRotated(this.sheetData, getTypeCodeF(), getAutoShapeIndex()))) || ((!isTextObject) && (isEditing()))) {
	      i = 0;
	    }

	    float rotation = getTotalRotation();
	    int flipState = getFlipState();
	    int flipAngle = 0;

	    if ((i != 0) && (content.getContentType() == 7))
	    {
	      // The text frame's own rotation in quarter turns (-255; -1 when unset).
	      flipAngle = SpacingAttr.getLineSpacing(getDocument2(), getTypeCodeF(), getAutoShapeIndex());
	    }

	    boolean hasRotation = ((isTextObject) && (rotation != 0.0F)) || ((!isTextObject) && (isEditing()));

	    if (hasRotation) {
	      // Rotating the frame about the shape centre, then rotating it back about its rotated
	      // bounds centre, keeps the frame size. It only moves the frame's centre to where the
	      // first rotation carries it.
	      if (i != 0) {
	        Point2D centerPoint = computeCorner(1.0D, 1.0D, null);

	        AffineTransform rotTransform = GeometryUtil.getTransform();
	        double angle = rotation * 3.141592653589793D / 180.0D;
	        rotTransform.setToRotation(angle, centerPoint.getX(), centerPoint.getY());

	        Shape2 rotatedShape = rotTransform.createTransformedShape(objectFrame);
	        Bounds bounds = rotatedShape.getBounds2D();
	        rotTransform.setToRotation(-angle, bounds.getCenterX(), bounds.getCenterY());
	        objectFrame = rotTransform.createTransformedShape(rotatedShape).getBounds2D();
	      }
	      else {
	        rotation = 0.0F;
	        if (!isTextObject) {
	          Point2D centerPoint = computeCorner(1.0D, 1.0D, null);
	          objectFrame.setFrame(objectFrame.getX() + centerPoint.getX() - objectFrame.getCenterX(), objectFrame.getY() + centerPoint.getY() - objectFrame.getCenterY(), objectFrame.getWidth(), objectFrame.getHeight());
	        }
	      }

	    }
	    else if ((rotation != 0.0F) || ((i != 0) && (!isTextObject))) {
	      Point2D centerPoint = computeCorner(1.0D, 1.0D, null);
	      objectFrame.setFrame(objectFrame.getX() + centerPoint.getX() - objectFrame.getCenterX(), objectFrame.getY() + centerPoint.getY() - objectFrame.getCenterY(), objectFrame.getWidth(), objectFrame.getHeight());
	    }

	    // flipAngle 1, 2 and 3 turn the frame by 90, 180 and 270 degrees about the shape centre. A
	    // flip adds another 180. The same degrees are added to rotation so the content matches.
	    if ((flipAngle >= 1) && (flipAngle <= 3))
	    {
	      Point2D centerPoint = computeCorner(1.0D, 1.0D, null);

	      AffineTransform rotTransform = GeometryUtil.getTransform();
	      double angle = 4.71238898038469D;
	      if (flipAngle == 1) {
	        angle = 1.5707963267948966D;
	      }
	      else if (flipAngle == 2) {
	        angle = 3.141592653589793D;
	      }

	      if (flipState >= 1) {
	        angle += 3.141592653589793D;
	      }
	      rotTransform.setToRotation(angle, centerPoint.getX(), centerPoint.getY());

	      double[] pt = { objectFrame.getCenterX(), objectFrame.getCenterY() };
	      rotTransform.transform(pt, 0, pt, 0, 1);

	      double width = objectFrame.getWidth();
	      double height = objectFrame.getHeight();
	      objectFrame.setFrame(pt[0] - width / 2.0D, pt[1] - height / 2.0D, width, height);

	      if (flipAngle == 1)
	        rotation += 90.0F;
	      else if (flipAngle == 2)
	        rotation += 180.0F;
	      else if (flipAngle == 3) {
	        rotation += 270.0F;
	      }
	    }

	    if ((isTextObject) && (i != 0) && (flipState >= 1)) {
	      rotation += 180.0F;
	    }
	    // Java's % keeps the sign, so -30 stays -30 and 400 becomes 40.
	    rotation %= 360.0F;

	    // The previous rendering hint is saved so it can be put back after painting.
	    Object obj = ((Graphics2D)graphics).getRenderingHint(RenderingHints.KEY_ANTIALIASING);
	    if ((content instanceof EmbeddedObject)) {
	      ((Graphics2D)graphics).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

	      // In render mode 2 with paramBoolean2 the mode gains bit 4, plus 3 when bit 6 is set;
	      // paramInt 1 becomes 7. Otherwise bit 25 adds 100 to paramInt.
	      content.paint(graphics, (float)(objectFrame.getX() + d1), (float)(objectFrame.getY() + d2), (float)objectFrame.getWidth(), (float)objectFrame.getHeight(), rotation, flipState, (float)paramDouble1, (float)paramDouble2, paramBoolean1, (getRenderMode() == 2) && (paramBoolean2) ? paramInt | 0x4 | (hasFlag(64L) ? 3 : 0) : hasFlag(33554432L) ? paramInt + 100 : paramInt, paramBoolean3);

	      ((Graphics2D)graphics).setRenderingHint(RenderingHints.KEY_ANTIALIASING, obj);
	    } else {
	      if (!paramBoolean1) {
	        ((Graphics2D)graphics).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
	      }
	      if ((content instanceof ChartObject)) {
	        ((ChartObject)content).setSolidObject(this);
	      }

	      content.paint(graphics, (float)(objectFrame.getX() + d1), (float)(objectFrame.getY() + d2), (float)objectFrame.getWidth(), (float)objectFrame.getHeight(), rotation, flipState, (float)paramDouble1, (float)paramDouble2, paramBoolean1, (getRenderMode() == 2) && (paramBoolean2) ? paramInt | 0x4 | (hasFlag(64L) ? 3 : 0) : hasFlag(33554432L) ? paramInt + 100 : paramInt, paramBoolean3);

	      // Restored only when it was replaced above and a previous hint existed.
	      if ((!paramBoolean1) && (obj != null))
	        ((Graphics2D)graphics).setRenderingHint(RenderingHints.KEY_ANTIALIASING, obj);
	    }
	  }

	  public BitmapCanvas obtainBitmapCanvas(Bounds paramRectangle1D)
	  {
	    // The cached canvas is reused only when its integer size matches. Sizes are truncated, so
	    // widths 10.2 and 10.9 both reuse a 10-pixel canvas.
	    if ((this.layout == null) || ((int)paramRectangle1D.getWidth() != this.layout.getWidth()) || ((int)paramRectangle1D.getHeight() != this.layout.getHeight()))
	    {
	      // A size change always allocates a new canvas.
	      this.layout = null;
	      this.layout = new BitmapCanvas((int)paramRectangle1D.getWidth(), (int)paramRectangle1D.getHeight(), 2);
	    }
	    else {
	      // reuse the cached canvas, cleared to transparent
	      PixelRaster localIntegerRaster = this.layout.getRaster();
	      int i = localIntegerRaster.getWidth();
	      int j = localIntegerRaster.getHeight();
	      int[] arrayOfInt = { 0, 0, 0, 0 };
	      for (int k = 0; k < i; ++k) {
	        for (int m = 0; m < j; ++m) {
	          localIntegerRaster.setPixel(k, m, arrayOfInt);
	        }
	      }
	    }
	    return this.layout;
	  }

	 public void updateContentSize(ObjectEditor objectBase)
	  {
	    // Hidden objects are never resized. Only objects with flag 2048 are processed.
	    if (isHidden()) {
	      return;
	    }
	    
	    try
	    {
	      if (hasFlag(2048L)) {
	        emo.draw.shape.ObjectEditor localObjectBase = getContent();
	        if ((localObjectBase == null) || (localObjectBase.getContentType() != 7))
	        {
	          if (localObjectBase != null)
	          {
	            // Non-text content gets the shape size rounded to whole units.
	            localObjectBase.resetSize(Math.round(getWidth()), Math.round(getHeight()));
	          }

	        }
	        else
	        {
	          ShapeTextObject localShapeTextObject = (ShapeTextObject)localObjectBase;

	          // Failures while sizing the text are ignored, and the fitting below still runs.
	          try
	          {
	            Bounds localRectangle2D = computeFrameBounds();

	            double d1 = (objectBase != null) && (objectBase.getView() != null) ? objectBase.getView().getViewScale() : 1.0D;
	            if (isFlagged()) {
	              layoutText(localShapeTextObject, localRectangle2D);
	            }
	            if ((isAutoFit()) && (isResizeShapeToFit()))
	            {
	              localShapeTextObject.resize(-1.0F, -1.0F, (float)(localRectangle2D.getWidth() * d1), (float)(localRectangle2D.getHeight() * d1), d1);
	            }
	            else
	            {
	              localShapeTextObject.resetSize(-1.0F, -1.0F, (float)(localRectangle2D.getWidth() * d1), (float)(localRectangle2D.getHeight() * d1), d1);
	            }

	          }
	          catch (Exception localException) {
	          }
	          // -1 goes to layoutObjectMode unless text was fitted, which sets 0 (no state-change event).
	          int i = -1;

	          if (isAutoFit()) {
	            if (isResizeShapeToFit()) {
	              // As refreshView's twin step (fixed size and position): the text's alignment.
	              localShapeTextObject.updateAlignment(false);

	              setLayoutPending(false);
	              i = 0;
	            } else {
	              localShapeTextObject.updateParagraphAlignment(false);

	              i = 0;
	            }
	          }

	          if ((isResizeShapeToFit()) && (hasFlag(1 << 24)))
	          {
	            setLayoutPending(false);
	            i = 0;
	          }
	          setLocked(false);
	          LayoutUpdater.layoutObjectMode(this, objectBase != null ? objectBase.getView() : null, i);
	        }

	      }

	      setLocked(false);
	    }
	    catch (Exception localException1)
	    {
	    }
	  }

	 public void setExtraObject(Object paramObject)
	 {
	    int i = this.cellStore.setCellObject(34, paramObject);

	    this.others = CellOps.setIntEntryNoFlags(this.others, 32723, i, false);
	 }
	 
	  public void setText2(String paramString)
	  {
	    int i = this.cellStore.setCellObject(24, paramString);
	    this.others = CellOps.setIntEntryNoFlags(this.others, 32674, i, false);
	  }
	  
	  public void setLinkedIndices(int[] indices)
	  {
	    // The slot is the one attribute 32721 records (getCoordTableIndex, read by getCoordTable).
	    int i = getCoordTableIndex();
	    // With no stored array, a null argument changes nothing. With one stored, it is replaced,
	    // and a null argument also resets the reference to -1.
	    if ((!CellOps.isValidInt(i))||i==-1) {
	      if (indices != null) {
	        int j = this.cellStore.setCellObject(27, indices);
	        this.others = CellOps.setIntEntryNoFlags(this.others, 32721, j, false);
	      }
	    } else {
	      this.cellStore.modifyCellObject(27, i, indices);
	      if (indices == null)
	        this.others = CellOps.setIntEntryNoFlags(this.others, 32721, -1, false);
	    }
	  }

	  public boolean removeChild(ShapeObject shapeObject)
	  {
	    boolean flag = false;
	    // The connectors attached to this shape (addConnectedShape); a connector that lets go of
	    // this shape takes itself out of them.
	    Vector localVector = getConnectedShapes();
	    if ((localVector != null) && ((localVector instanceof Vector)))
	    {
	      // A copy is edited and set back, so holders of the old vector keep it unchanged. Returns
	      // false when there is no list or the object is not in it.
	      Vector localObject = (Vector)((Vector)localVector).clone();
	      flag = localObject.remove(shapeObject);
	      setConnectedShapes(localObject);
	      // The parent group's bounds are recalculated after the removal.
	      RotatableGroup localGroupObject = Alignment.getParentGroup(this);
	      if (localGroupObject != null)
	        localGroupObject.updateBounds();
	    }
	    return flag;
	  }

	  public long getCellStamp()
	  {
	    // The slot setCellObjectValue stores the value in (column 88), recorded under 32719.
	    int i = CellOps.getEncodedCellRef(this.others, 32719);
	    return ((Long)this.cellStore.getCellObject(88, i)).longValue();
	  }

	  public int getSpacingMode()
	  {
	    return CellOps.getEncodedCellRef(this.others, 16293);
	  }

	  public int getAlignFlag() {
	    return CellOps.getEncodedCellRef(this.others, 32731);
	  }

	  public RangeInfo asTextSource() {
	    return this;
	  }

	  public int getBorderStyle() {
	    return CellOps.getEncodedCellRef(this.others, 16023);
	  }

	  public int getFillStyle() {
	    return CellOps.getEncodedCellRef(this.others, 16024);
	  }

	  public int getObjectRef() {
	    return CellOps.getEncodedCellRef(this.others, 16027);
	  }

	  public Object getCellValue()
	  {
	    int i = getObjectRef();
	    return this.cellStore.getCellObject(24, i);
	  }

	  public int getSequence() {
	    return this.editCount;
	  }

	  public float getLeftMargin() {
	    return CellOps.getFloatEntry(this.others, 16017);
	  }

	  public float getTopMargin() {
	    return CellOps.getFloatEntry(this.others, 16350);
	  }

	  /**
	   * A missing entry counts as true here, as in isShown, isPrintable and isSelectable.
	   */
	  public boolean isLocked2() {
	    int i = CellOps.getEncodedCellRef(this.others, 16104);
	    return (!CellOps.isValidInt(i)) || (i == 1);
	  }

	  public boolean isShown() {
	    int i = CellOps.getEncodedCellRef(this.others, 16105);
	    return (!CellOps.isValidInt(i)) || (i == 1);
	  }

	  public boolean isAutoSize() {
	    return (!CellOps.isValidInt(CellOps.getEncodedCellRef(this.others, 16248))) || (CellOps.getEncodedCellRef(this.others, 16248) == 1);
	  }

	  /**
	   * Unlike the getters above, a missing entry counts as false here.
	   */
	  public boolean isGrouped() {
	    int i = CellOps.getEncodedCellRef(this.others, 16357);
	    return (!CellOps.isValidInt(i)) ? false : (i == 1);
	  }

	  /**
	   * 16358 is 1 where the shape turns (the readers set 0 for a locked rotation, noRot="1"); a
	   * missing entry, as on a new shape, counts as true, as in isPrintable.
	   */
	  public boolean isRotatable() {
	    int i = CellOps.getEncodedCellRef(this.others, 16358);
	    return (!CellOps.isValidInt(i)) || (i == 1);
	  }

	  public boolean isPrintable() {
	    int i = CellOps.getEncodedCellRef(this.others, 16359);
	    return (!CellOps.isValidInt(i)) || (i == 1);
	  }

	  /** Whether the shape prints with its sheet: 1 printed, 0 not (entry 16359, read by isPrintable). */
	  public void setPrintMode(int mode) {
	    this.others = CellOps.setIntEntryNoFlags(this.others, 16359, mode, false);
	  }

	  public void setPrintable(boolean printable) {
	    setPrintMode(printable ? 1 : 0);
	  }

	  /** The print mode setPrintMode stores (16359): 1 printed, 0 not; an unset entry prints (1). */
	  public int getPrintMode() {
	    return isPrintable() ? 1 : 0;
	  }

	  // ---- what the file readers (VmlShapeParser, ShapeImporter, SheetDrawingReader,
	  // PictureRecordParser) mark on a shape; written by ofile2 with odraw's leave (asks 18:09) ----

	  /** A drawing canvas (VML editas="canvas" and its kin), or a chart placed the way one is. */
	  private transient boolean drawingCanvas;
	  /** The shape sits on a master or layout page (a slide page whose type code is 0 to 3). */
	  private transient boolean masterObject;
	  /** A canvas' size code: the type of its background shape, 75 when it has none. */
	  private transient int sizeCode = -1;
	  /** The members are laid out automatically (VML o:diagram autolayout, drawing groups). */
	  private transient boolean autoLayout;
	  /**
	   * How a sheet shape is anchored: 3 to the cells of its x:ClientData Anchor, 0 a comment at
	   * its own cell (ShapeTextObject.isAnchoredInSheet and the line layout test for 3).
	   */
	  private transient int anchorType;
	  /** The picture's data is a metafile (EMF/WMF), not a bitmap. */
	  private transient boolean metafile;
	  /** A sound or movie shape (VML sound element, a media element as content). */
	  private transient boolean mediaShape;
	  /** The geometry is the shape's own path (VML path), not a preset's. */
	  private transient boolean customGeometry;

	  public void setCanvas(boolean canvas) {
	    this.drawingCanvas = canvas;
	  }

	  public boolean isCanvas() {
	    return this.drawingCanvas;
	  }

	  public void setMasterObject(boolean masterObject) {
	    this.masterObject = masterObject;
	  }

	  public boolean isMasterObject() {
	    return this.masterObject;
	  }

	  public void setSizeCode(int sizeCode) {
	    this.sizeCode = sizeCode;
	  }

	  public int getSizeCode() {
	    return this.sizeCode;
	  }

	  public void setAutoLayout(boolean autoLayout) {
	    this.autoLayout = autoLayout;
	  }

	  public boolean isAutoLayout() {
	    return this.autoLayout;
	  }

	  public void setAnchorType(int anchorType) {
	    this.anchorType = anchorType;
	  }

	  public int getAnchorType() {
	    return this.anchorType;
	  }

	  /** The shape's hyperlink: its row in the sheet's column 30 (getLinkIndex reads it back). */
	  public void setLinkIndex(int linkIndex) {
	    this.linkIndex = linkIndex;
	  }

	  public void setMetafile(boolean metafile) {
	    this.metafile = metafile;
	  }

	  public boolean isMetafile() {
	    return this.metafile;
	  }

	  public void setMediaShape(boolean mediaShape) {
	    this.mediaShape = mediaShape;
	  }

	  public boolean isMediaShape() {
	    return this.mediaShape;
	  }

	  public void setCustomGeometry(boolean customGeometry) {
	    this.customGeometry = customGeometry;
	  }

	  public boolean isCustomGeometry() {
	    return this.customGeometry;
	  }

	  /**
	   * The outline is switched off: the line-fill record (type B, the index setLineVisible
	   * writes) is disabled (-233 = 0); an unset record keeps the line.
	   */
	  public boolean hasNoLine() {
	    return ShapeFillKit.getFillKind(getAttrStore(), getTypeCodeB(), getLineFillAttrIndex()) == 0;
	  }

	  /**
	   * Text does not wrap in the frame: a slide placeholder that holds an object (chart, table,
	   * diagram, media, clip art, picture: the reader's placeholder types 11 to 18). A text frame
	   * so marked is an image frame, which the binary writer gives picture properties.
	   */
	  private transient boolean noTextWrap;
	  /** The motion path shape of an animation that moves this shape (p:animMotion's path). */
	  private transient ShapeObject motionPathShape;
	  /** A motion path that keeps its place when the moved shape moves (pathEditMode fixed). */
	  private transient boolean pathLocked;
	  /**
	   * The VML diagram relation target's sources, by relation kind 2 and 3 (the o:r entries
	   * whose destination is this shape; ids of the sheet's column 49).
	   */
	  private transient int[] kindTwoSources;
	  private transient int[] kindThreeSources;

	  public void setTextWrap(boolean wrap) {
	    this.noTextWrap = !wrap;
	  }

	  public boolean isTextWrap() {
	    return !this.noTextWrap;
	  }

	  /** A text frame standing for an object placeholder (setTextWrap(false)). */
	  public boolean isImageFrame() {
	    return this.noTextWrap;
	  }

	  public void setMotionPathShape(ShapeObject pathShape) {
	    this.motionPathShape = pathShape;
	  }

	  public ShapeObject getMotionPathShape() {
	    return this.motionPathShape;
	  }

	  public void setPathLocked(boolean locked) {
	    this.pathLocked = locked;
	  }

	  public boolean isPathLocked() {
	    return this.pathLocked;
	  }

	  public void setKindTwoSources(int[] sources) {
	    this.kindTwoSources = sources;
	  }

	  public int[] getKindTwoSources() {
	    return this.kindTwoSources;
	  }

	  public void setKindThreeSources(int[] sources) {
	    this.kindThreeSources = sources;
	  }

	  public int[] getKindThreeSources() {
	    return this.kindThreeSources;
	  }
	  // ---- end of the readers' marks ----

	  public boolean isSelectable() {
	    int i = CellOps.getEncodedCellRef(this.others, 16360);
	    return (!CellOps.isValidInt(i)) || (i == 1);
	  }

	  public String getText2() {
	    int i = CellOps.getEncodedCellRef(this.others, 32674);
	    return (String)this.cellStore.getCellObject(24, i);
	  }

	  // stores the point list as integers scaled by 100
	  public void syncScales()
	  {
	    // Values are rounded after scaling, so 1.234 is stored as 123. An empty or null list
	    // stores nothing, or clears an existing entry to null with reference -1.
	    int[] arrayOfInt = null;
	    int i = this.pointList != null ? this.pointList.size() : 0;
	    if (i > 0) {
	      arrayOfInt = new int[i];
	      for (int j = 0; j < i; ++j) {
	        arrayOfInt[j] = Math.round(this.pointList.get(j).floatValue() * 100.0F);
	      }
	    }
	    int j = CellOps.getEncodedCellRef(this.others, 32673);
	    if ((!CellOps.isValidInt(j)) || (j == -1)) {
	      if (arrayOfInt != null) {
	        int k = this.cellStore.setCellObject(77, arrayOfInt);
	        this.others = CellOps.setIntEntryNoFlags(this.others, 32673, k, false);
	      }
	    } else {
	      this.cellStore.modifyCellObject(77, j, arrayOfInt);
	      if (arrayOfInt == null)
	        this.others = CellOps.setIntEntryNoFlags(this.others, 32673, -1, false);
	    }
	  }

    /**
     * A drawing shape whose persistent settings live in the "others" attribute table, keyed by number,
     * while linked objects sit in cellStore slots picked by a type number and an index. The transient
     * fields hold caches and view state that are not serialized.
     */

    private transient int cachedLayerIndex;

    public int[] getLinkedCells() {
        // Returns null when no index has been stored, so the cell store is never asked with an
        // unset index.
        int index = CellOps.getEncodedCellRef(this.others, 32673);
        if (!CellOps.isValidInt(index)) {
            return null;
        }
        int[] cells = (int[]) this.cellStore.getCellObject(77, index);
        return cells;
    }

    public RotatableGroup getParentObject() {
        // An object with colIndex 20 never reports a parent group, whatever its content is.
        if (this.colIndex != 20) {
            Object obj = this.getContent();
            if (obj != null && obj instanceof RotatableGroup) {
                return (RotatableGroup) obj;
            }
            return null;
        }
        return null;
    }

    public boolean hasContent() {
        emo.draw.shape.ObjectEditor editor = this.getContent();
        return editor != null && editor.hasContent();
    }

    /** A shape whose content is text (a ShapeTextObject): text boxes and shapes with text. */
    public boolean isTextShape() {
        return this.getContent() instanceof ShapeTextObject;
    }

    /** The width the shape's text takes (its ShapeTextObject's); 0 for a shape without text. */
    public float getTextWidth() {
        emo.draw.shape.ObjectEditor content = this.getContent();
        return content instanceof ShapeTextObject ? ((ShapeTextObject) content).getTextWidth() : 0.0F;
    }

    /** The height the shape's text takes (its ShapeTextObject's); 0 for a shape without text. */
    public float getTextHeight() {
        emo.draw.shape.ObjectEditor content = this.getContent();
        return content instanceof ShapeTextObject ? ((ShapeTextObject) content).getTextHeight() : 0.0F;
    }

    public int getFlipState() {
        BaseShape geometry = this.getGeometry();
        boolean flag = geometry.isFlipX();
        boolean flag2 = geometry.isFlipY();
        // Encodes the flips as 2 for both axes, 0 for X only, 1 for Y only and -1 for none.
        return flag && flag2 ? 2 : (flag ? 0 : (flag2 ? 1 : -1));
    }

    public ObjectHandler getStyleCache() {
        // The handler is created lazily and takes the outline (buildOutline) again only while it reports
        // itself dirty, so repeated calls reuse the same outline.
        if (this.editHandler == null) {
            this.editHandler = new ObjectHandler();
        }
        if (!this.editHandler.isDirty()) {
            return this.editHandler;
        }
        PathBuilder shape2 = this.buildOutline();
        this.editHandler.update(shape2, this);
        return this.editHandler;
    }

    public boolean hasFlag4096() {
        return this.hasFlag(4096L);
    }

    public int getCellIndexA() {
        return CellOps.getEncodedCellRef(this.others, 32728);
    }

    public Object getCellObjectA() {
        int i = this.getCellIndexA();
        return this.cellStore.getCellObject(30, i);
    }

    public boolean isFlagOne() {
        int i = CellOps.getEncodedCellRef(this.others, 16001);
        if (!CellOps.isValidInt(i)) {
            return false;
        }
        return (i & 1) != 0;
    }

    public boolean isFlagTwo() {
        int i = CellOps.getEncodedCellRef(this.others, 16001);
        if (!CellOps.isValidInt(i)) {
            return false;
        }
        return (i & 2) != 0;
    }

    /** A slide placeholder: its placeholder kind (getSmallValue, others 16002) is set. */
    public boolean isPlaceholder() {
        return getSmallValue() != 0;
    }

    /** The shape shows a picture (its content is one). */
    public boolean isPicture() {
        return getContent() instanceof Picture;
    }

    public int getSmallValue() {
        int i = CellOps.getEncodedCellRef(this.others, 16002);
        // Values of 104 and above, like an unset value, read as 0; smaller values, negatives
        // included, pass through unchanged.
        if (!CellOps.isValidInt(i) || i >= 104) {
            return 0;
        }
        return i;
    }

    public int getCellIndexB() {
        return CellOps.getEncodedCellRef(this.others, 32729);
    }

    public int[] getLinkedIndices() {
        // Only objects whose app type (wrapMode) is 2 (slides) have linked indices; for all others this returns null
        // without touching the cell store.
        if (this.wrapMode != 2) {
            return null;
        }
        int index = this.getCellIndexB();
        int[] indices = (int[]) this.cellStore.getCellObject(40, index);
        return indices;
    }

    public int getCachedZOrder() {
        // The flag bit marks the cached value as stale. It is cleared and the value reloaded from
        // the attribute table once, and later calls reuse the cache until the bit is set again. An
        // unset value reads as -1.
        if (this.hasFlag(32768L)) {
            this.setFlagBits(32768L, false);
            this.cachedZOrder = CellOps.getEncodedCellRef(this.others, 16003);
        }
        return !CellOps.isValidInt(this.cachedZOrder) ? -1 : this.cachedZOrder;
    }

    public int getCachedLayerIndex() {
        if (this.hasFlag(16384L)) {
            this.setFlagBits(16384L, false);
            this.cachedLayerIndex = CellOps.getEncodedCellRef(this.others, 16004);
        }
        return !CellOps.isValidInt(this.cachedLayerIndex) ? -1 : this.cachedLayerIndex;
    }

    public float getPaddingLeft() {
        float f = CellOps.getFloatEntry(this.others, 16005);
        return !CellOps.isValidFloat(f) ? 0.0f : f;
    }

    public float getPaddingRight() {
        float f = CellOps.getFloatEntry(this.others, 16006);
        return !CellOps.isValidFloat(f) ? 0.0f : f;
    }

    public int getCachedAnchorType() {
        if (this.hasFlag(131072L)) {
            this.cachedAnchorType = CellOps.getEncodedCellRef(this.others, 16007);
            this.setFlagBits(131072L, false);
        }
        return !CellOps.isValidInt(this.cachedAnchorType) ? -1 : this.cachedAnchorType;
    }

    public int getCachedWrapType() {
        if (this.hasFlag(65536L)) {
            this.setFlagBits(65536L, false);
            this.cachedWrapType = CellOps.getEncodedCellRef(this.others, 16008);
        }
        return !CellOps.isValidInt(this.cachedWrapType) ? -1 : this.cachedWrapType;
    }

    public float getPaddingTop() {
        float f = CellOps.getFloatEntry(this.others, 16009);
        return !CellOps.isValidFloat(f) ? 0.0f : f;
    }

    public float getPaddingBottom() {
        float f = CellOps.getFloatEntry(this.others, 16010);
        return !CellOps.isValidFloat(f) ? 0.0f : f;
    }

    public int getClampedMode() {
        int i = CellOps.getEncodedCellRef(this.others, 16011);
        // Anything outside 0..2, or unset, falls back to 0.
        return !CellOps.isValidInt(i) || i < 0 || i > 2 ? 0 : i;
    }

    public int getPrimaryIndex() {
        int i = CellOps.getEncodedCellRef(this.others, 16029);
        return !CellOps.isValidInt(i) ? -1 : i;
    }

    public int getSecondaryIndex() {
        int i = CellOps.getEncodedCellRef(this.others, 16030);
        return !CellOps.isValidInt(i) ? -1 : i;
    }

    public int getCellIndexC() {
        return CellOps.getEncodedCellRef(this.others, 16031);
    }

    public int getNormalizedKind() {
        int i = CellOps.getEncodedCellRef(this.others, 16032);
        // Integer.MAX_VALUE is the unset marker here, and the default is 9.
        return i != Integer.MAX_VALUE ? i : 9;
    }

    public int getCellIndexD() {
        return CellOps.getEncodedCellRef(this.others, 16014);
    }

    public int getCellIndexE() {
        return CellOps.getEncodedCellRef(this.others, 16015);
    }

    public int getCellIndexF() {
        return CellOps.getEncodedCellRef(this.others, 16016);
    }

    public int getCellIndexG() {
        return CellOps.getEncodedCellRef(this.others, 32710);
    }

    public Object getCellObjectB() {
        int i = this.getCellIndexG();
        return this.cellStore.getCellObject(24, i);
    }

    public int getCellIndexH() {
        return CellOps.getEncodedCellRef(this.others, 32719);
    }

    /**
     * Rotation of this shape as seen relative to the given ancestor, taking the flips of the
     * groups in between into account.
     */
    public float getRelativeRotation(ShapeObject ancestor) {
        float f = this.getRotation();
        // A zero rotation is returned at once, since no flip in the chain can change it.
        if (f == 0.0f) {
            return f;
        }
        boolean relativeH = this.hasSharedAttrFlag();
        boolean relativeV = this.isFlipVertical();
        // The walk stops at the given ancestor. With null it climbs until getParentObject returns
        // null, covering the whole chain.
        for (RotatableGroup parent = this.getParentObject(); parent != ancestor; parent = parent.getParentObject()) {
            // For endpoint-based shapes (connectors, as updatePosition tests them), the topmost
            // group's flip is read from its endpoint order (x1 > x2, y1 > y2) instead of its flip
            // flags.
            if (ShapeFillPainter.isEdgeTypeOpt(this.getType(), true) && parent.getParentObject() == null) {
                final BaseShape obj = parent.getGeometry();
                if (obj.getLeft() > obj.getRight()) {
                    relativeH = (!relativeH);
                }
                if (obj.getTop() > obj.getBottom()) {
                    relativeV = (!relativeV);
                }
            }
            else {
                if (parent.hasSharedAttrFlag()) {
                    relativeH = (!relativeH);
                }
                if (parent.isFlipVertical()) {
                    relativeV = (!relativeV);
                }
            }
        }
        // Each mirrored axis turns f into 360 - f, so two mirrors cancel. For example, 30 becomes
        // 330 with one flip and 30 again with both.
        if (relativeH) {
            f = 360.0f - f;
        }
        if (relativeV) {
            f = 360.0f - f;
        }
        // For sideways angles, or when exactly one axis is mirrored and the mirrored angle is
        // sideways, the flips are replayed with the axes swapped under sideways parents. This is
        // because a quarter-turned group flips the child's other axis.
        if (Alignment.isSidewaysAngle(f) || (((relativeH && !relativeV) || (!relativeH && relativeV)) && Alignment.isSidewaysAngle(360.0f - f))) {
            final BaseShape shapeGeometry = this.getGeometry();
            boolean relativeV2 = shapeGeometry.isFlipY();
            boolean relativeH2 = shapeGeometry.isFlipX();
            RotatableGroup parent = this.getParentObject();
            while (parent != ancestor) {
                final boolean sideways = Alignment.isSidewaysAngle(parent.getRotationAngle());
                boolean flag;
                boolean flag2;
                if (ShapeFillPainter.isEdgeTypeOpt(this.getType(), true) && parent.getParentObject() == null) {
                    final BaseShape obj = parent.getGeometry();
                    flag = (obj.getLeft() > obj.getRight());
                    flag2 = (obj.getTop() > obj.getBottom());
                }
                else {
                    flag = parent.hasSharedAttrFlag();
                    flag2 = parent.isFlipVertical();
                }
                if (flag) {
                    if (!sideways) {
                        relativeV2 = (!relativeV2);
                    }
                    else {
                        relativeH2 = (!relativeH2);
                    }
                }
                if (flag2) {
                    if (!sideways) {
                        relativeH2 = (!relativeH2);
                    }
                    else {
                        relativeV2 = (!relativeV2);
                    }
                }
                parent = parent.getParentObject();
            }
            // Each axis whose effective flip differs from the shape's own flip adds half a turn.
            // For example, 330 + 180 = 510 reduces to 150 below.
            if (shapeGeometry.isFlipX() != relativeH2) {
                f += 180.0f;
            }
            if (shapeGeometry.isFlipY() != relativeV2) {
                f += 180.0f;
            }
        }
        // Float remainder keeps the sign of f.
        f = f % 360.0f;
        return f;
    }

    public int getKind() {
        return this.kindCode;
    }

    public Shape2 getShapeOutline(final boolean value) {
        // The outline in model units (scale 1, no location): as drawn and turned with value, else
        // the geometry's path unturned.
        return GeometryUtil.getOutline(this, 1.0, 1.0, null, value);
    }

    public PathBuilder findShapeAt(final double x, final double y, final Point2D point2D) {
        final PathBuilder result = GeometryUtil.findAt(this.createPath(this.getGeometry().getPath()), x, y, point2D);
        return result;
    }

    @Override
    public void setAlignByte(final byte value) {
        this.others = CellOps.setIntEntryNoFlags(this.others, 16297, value, false);
    }

    // The text paddings are the float entries their getters read: left 16005, right 16006, top
    // 16009, bottom 16010.
    public void setPaddingLeft(final float value) {
        this.others = CellOps.setFloatEntryNoFlags(this.others, 16005, value, false);
    }

    public void setPaddingRight(final float value) {
        this.others = CellOps.setFloatEntryNoFlags(this.others, 16006, value, false);
    }

    public void setPaddingTop(final float value) {
        this.others = CellOps.setFloatEntryNoFlags(this.others, 16009, value, false);
    }

    public void setPaddingBottom(final float value) {
        this.others = CellOps.setFloatEntryNoFlags(this.others, 16010, value, false);
    }

    /** Places the shape at the offsets x, y (as given, not made relative to the anchor). */
    public void setLocation(float x, float y) {
        this.setOriginPosition(x, y, true);
    }

    public void moveTo(final float dx, final float dy) {
        // The offsets are applied through each child's own moveTo, so nested groups and the second
        // child list move recursively and are all marked changed.
        this.adjustBounds(dx, dy, dx, dy, 0);
        this.setChanged(true);
        for (int childCount = this.getChildCount(), i = 0; i < childCount; ++i) {
            this.children[i].moveTo(dx, dy);
            this.children[i].setChanged(true);
        }
        for (int subChildCount = this.getSubChildCount(), j = 0; j < subChildCount; ++j) {
            this.children2[j].moveTo(dx, dy);
            this.children2[j].setChanged(true);
        }
    }

    /**
     * Fits the geometry into the given rectangle; width and height are swapped for shapes turned
     * by a quarter, and the rectangle grows by the line width where the outline is drawn.
     */
    public void setBoundsRect(float x, float y, float w, float h) {
        // This returns before notifications are switched off, so nothing is left disabled on these
        // paths.
        if (this.isHidden() || ShapeObject.drawingFlag) {
            return;
        }
        final float oldOffsetX = this.offsetX;
        final float oldOffsetY = this.offsetY;
        final float width = this.width;
        final float height = this.height;
        this.setNotifyEnabled(false);
        final float centerX = w / 2.0f + x;
        final float centerY = y + h / 2.0f;
        final int turns = this.getQuarterTurns();
        float left;
        float top;
        // A shape turned by one or three quarters keeps the centre and swaps the sides. For
        // example, x=10, y=20, w=100, h=40 gives a centre of (60, 40), left 40, top -10, w 40 and
        // h 100.
        if (turns == 1 || turns == 3) {
            left = centerX - h / 2.0f;
            top = centerY - w / 2.0f;
            final float swap = w;
            w = h;
            h = swap;
        }
        else if (SpacingAttr.hasRotation(this.attributes, this.getTypeCodeF(), this.getAutoShapeIndex())) {
            final int quadrant = SpacingAttr.getLineSpacing(this.getDocument2(), this.getTypeCodeF(), this.getAutoShapeIndex());
            if (quadrant == 1 || quadrant == 3) {
                left = centerX - h / 2.0f;
                top = centerY - w / 2.0f;
                final float swap = w;
                w = h;
                h = swap;
            }
            else {
                top = y;
                left = x;
            }
        }
        else {
            top = y;
            left = x;
        }
        if (this.isLineEnabled() && ShapeFillKit.isFillSolid(this.attributes, this.getTypeCodeB(), this.getLineFillAttrIndex())) {
            // This is half the line width scaled by 4/3. For example, a width of 3 gives 2, so w
            // and h grow by 4 and left and top shift by 2.
            float halfLine = LineAttr.getLineWidth(this.attributes, this.getTypeCodeC(), this.getKindB()) * 4.0f / 3.0f / 2.0f;
            // A half width below 1 is raised to 1 for the shift, but the size grows by only 1 on
            // each axis.
            if (halfLine < 1.0f) {
                halfLine = 1.0f;
                w += 1.0f;
                h += 1.0f;
            }
            else {
                w += 2.0f * halfLine;
                h = 2.0f * halfLine + h;
            }
            left -= halfLine;
            top -= halfLine;
        }
        // Anchor mode 1 keeps the requested corner but still uses the swapped and grown size.
        if (this.getAnchorMode() == 1) {
            top = y;
            left = x;
        }
        this.getGeometry().computeTextBounds(this, left, top, w, h);
        final Bounds boundsFrame = this.computeFrameBounds();
        final float dx = (float)(x - boundsFrame.getX());
        final float dy = (float)(y - boundsFrame.getY());
        // The geometry is moved to the requested corner only when it drifted by at least one unit
        // on some axis.
        if (Math.abs(dx) >= 1.0f || Math.abs(dy) >= 1.0f) {
            this.adjustBounds(dx, dy, dx, dy, 0);
        }
        this.setNotifyEnabled(true);
        // Changes below 0.01 in offset or size are treated as no change. Any larger change flags
        // the root group.
        if (Math.abs(oldOffsetX - this.offsetX) > 0.01 || Math.abs(oldOffsetY - this.offsetY) > 0.01 || Math.abs(width - this.width) > 0.01 || Math.abs(height - this.height) > 0.01) {
            final RotatableGroup group = Alignment.findConnector(this);
            if (group != null) {
                group.setNoOp(true);
            }
        }
    }

    public void setStyleIndex(final int index, final boolean reset) {
        // Skips the update when the index is unchanged, unless a reset is asked for.
        if (reset || this.fillAttrIndex != index) {
            if (reset) {
                // With reset, the old type, index and sheet are passed as -1. Otherwise the
                // current reference is handed over together with the new one.
                this.fillAttrIndex = this.attributes.replaceRefs(-1, -1, -1, this.getTypeCodeB(), index, this.cellStore.getID());
            }
            else {
                this.fillAttrIndex = this.attributes.replaceRefs(this.getTypeCodeB(), this.fillAttrIndex, this.cellStore.getID(), this.getTypeCodeB(), index, this.cellStore.getID());
            }
        }
    }

    protected void setFillColor2(Color fillColor) {
        // Only fully opaque colours take the stored transparency percentage. For example, 25 gives
        // an alpha of 0.75 * 255 = 191. Colours that already carry alpha, and null, are stored as
        // given.
        if (fillColor != null && fillColor.getAlpha() == 255) {
            final int transparency = ShapeFillKit.getTransparencyPercent(this.attributes, this.getTypeCodeB(), this.getSolidIndex());
            if (transparency != 0) {
                fillColor = new Color(fillColor.getRed(), fillColor.getGreen(), fillColor.getBlue(), (int)((100 - transparency) / 100.0f * 255.0f));
            }
        }
        this.fillColor = fillColor;
    }

    /** The line record (type C) moved to another sheet's pool, as applyCellStyle moves the line fill. */
    public final void updateCellFormat(final SheetData2 sheetData2, final SheetData2 sheetData3, final int first, final int second, final int third) {
        final int typeC;
        if ((typeC = this.getTypeCodeC()) > 0) {
            this.lineAttrIndex = SheetData2.replaceCellRef(typeC, this.lineAttrIndex, second, sheetData2, typeC, first, third, sheetData3);
        }
    }

    public final void applyCellStyle(final SheetData2 sheetData2, final SheetData2 sheetData3, final int first, final int second, final int third) {
        final int typeB;
        if ((typeB = this.getTypeCodeB()) > 0) {
            this.lineFillAttrIndex = SheetData2.replaceCellRef(typeB, this.lineFillAttrIndex, second, sheetData2, typeB, first, third, sheetData3);
        }
    }

    /** Re-lays out the text content of the shape for the given view; errors leave the shape as it is. */
    /** The text of a 2048-flagged shape is fitted to its frame at the mediator's view scale (GroupShape overrides it for its members). */
    public void refreshView(final ObjectEditor context) {
        // Stays 0 when the shape is hidden, has no 2048 flag, or the editor is not of content type
        // 7.
        int result = 0;
        if (!this.isHidden()) {
            // Any exception leaves the shape partly updated and is not reported to the caller.
            try {
                if (this.hasFlag(2048L)) {
                    final emo.draw.shape.ObjectEditor editor = this.getContent();
                    if (editor != null && editor.getContentType() == 7) {
                        final ShapeTextObject shapeTextObject = (ShapeTextObject)editor;
                        boolean needsRelayout = false;
                        try {
                            final Bounds boundsFrame = this.computeFrameBounds();
                            double viewScale;
                            // Without a context or view the sizes are taken at scale 1.0.
                            if (context != null && context.getView() != null) {
                                viewScale = context.getView().getViewScale();
                            }
                            else {
                                viewScale = 1.0;
                            }
                            // As updateContentSize's twin step: flagged shapes (16356) lay their text out first.
                            if (this.isFlagged()) {
                                this.layoutText(shapeTextObject, boundsFrame);
                            }
                            // Fixed size with fixed position resizes in place. Every other case
                            // resets the size and needs the relayout further down.
                            if (this.isFixedSize() && this.isFixedPosition()) {
                                shapeTextObject.resize(-1.0f, -1.0f, (float)(boundsFrame.getWidth() * viewScale), (float)(boundsFrame.getHeight() * viewScale), viewScale);
                            }
                            else {
                                needsRelayout = true;
                                try {
                                    shapeTextObject.resetSize(-1.0f, -1.0f, (float)(boundsFrame.getWidth() * viewScale), (float)(boundsFrame.getHeight() * viewScale), viewScale);
                                }
                                catch (Exception ex) {}
                            }
                        }
                        catch (Exception ex) {}
                        // Stays -1 when the size is not fixed.
                        int state = -1;
                        if (this.isFixedSize()) {
                            if (this.isFixedPosition()) {
                                shapeTextObject.updateAlignment(false);
                                this.setLayoutPending(false);
                                state = 0;
                            }
                            else {
                                shapeTextObject.updateParagraphAlignment(false);
                                state = 0;
                            }
                        }
                        // Fixed position with bit 24 only clears the pending flag and leaves the
                        // result at 0.
                        if (this.isFixedPosition() && this.isBit24()) {
                            this.setLayoutPending(false);
                        }
                        else {
                            result = state;
                        }
                        this.setLocked(false);
                        if (needsRelayout) {
                            LayoutUpdater.layoutObjectMode(this, (context != null) ? context.getView() : null, result);
                        }
                        this.cachedCount = result;
                    }
                    else if (editor != null) {
                        // Other editors get the content size rounded to whole units.
                        editor.resetSize(Math.round(this.getWidth()), Math.round(this.getHeight()));
                    }
                }
                this.setLocked(false);
            }
            catch (Exception ex2) {}
        }
    }

    public void setCellObject(final Object o) {
        // A null object removes the attribute instead of storing an empty slot.
        if (o != null) {
            final int cellObject = this.cellStore.setCellObject(30, o);
            this.others = CellOps.setIntEntryNoFlags(this.others, 32728, cellObject, false);
        }
        else {
            this.others = CellOps.removeEntry(this.others, 32728);
        }
    }

    public void setLinks(final int[] array) {
        this.setMemberIds(array);
    }

    protected final boolean hasFlag(final long mask) {
        return (this.flagBits & mask) != 0x0L;
    }

    public RenderCache getFillBrushCache() {
        if (this.fillBrushCache == null) {
            this.fillBrushCache = new RenderCache();
        }
        return this.fillBrushCache;
    }

    @Override
    public byte getModeByte() {
        // When unset, the configured default is written back, so a first read also changes the
        // attribute table.
        final int a = CellOps.getEncodedCellRef(this.others, 16297);
        byte byteValue;
        if (!CellOps.isValidInt(a)) {
            byteValue = SettingsAccessor.getLineStyle();
            this.setAlignByte(byteValue);
        }
        else {
            byteValue = (byte)a;
        }
        return byteValue;
    }

    @Override
    public byte getModeByteB() {
        final int a = CellOps.getEncodedCellRef(this.others, 16298);
        byte byteValue;
        if (!CellOps.isValidInt(a)) {
            byteValue = SettingsAccessor.getFillPattern();
            this.setAttrByteD(byteValue);
        }
        else {
            byteValue = (byte)a;
        }
        return byteValue;
    }

    @Override
    public byte getModeByteC() {
        final int a = CellOps.getEncodedCellRef(this.others, 16299);
        byte byteValue;
        if (!CellOps.isValidInt(a)) {
            byteValue = SettingsAccessor.getBorderStyle();
            this.setAttrByteE(byteValue);
        }
        else {
            byteValue = (byte)a;
        }
        return byteValue;
    }

    @Override
    public byte getModeByteD() {
        final int a = CellOps.getEncodedCellRef(this.others, 16300);
        byte byteValue;
        if (!CellOps.isValidInt(a)) {
            byteValue = SettingsAccessor.getAlignment();
            this.setAttrByteF(byteValue);
        }
        else {
            byteValue = (byte)a;
        }
        return byteValue;
    }

    @Override
    public boolean isFlagPrimary() {
        final int a = CellOps.getEncodedCellRef(this.others, 16301);
        boolean flag;
        if (!CellOps.isValidInt(a)) {
            // Stores the default and then reads again, so this returns whatever the stored value
            // now says.
            this.setOthers16301(SettingsAccessor.isBoldDefault());
            flag = this.isFlagPrimary();
        }
        else {
            flag = (a == 1);
        }
        return flag;
    }

    @Override
    public boolean isFlagSecondary() {
        final int a = CellOps.getEncodedCellRef(this.others, 16302);
        boolean flag;
        if (!CellOps.isValidInt(a)) {
            this.setOthers16302(SettingsAccessor.isItalicDefault());
            flag = this.isFlagSecondary();
        }
        else {
            flag = (a == 1);
        }
        return flag;
    }

    @Override
    public boolean isFlagTertiary() {
        final int a = CellOps.getEncodedCellRef(this.others, 16303);
        boolean flag;
        if (!CellOps.isValidInt(a)) {
            this.setOthers16303(SettingsAccessor.isUnderlineDefault());
            flag = this.isFlagTertiary();
        }
        else {
            flag = (a == 1);
        }
        return flag;
    }

    @Override
    public boolean isFlagQuaternary() {
        final int a = CellOps.getEncodedCellRef(this.others, 16304);
        boolean flag;
        if (!CellOps.isValidInt(a)) {
            this.setOthers16304(SettingsAccessor.isStrikeDefault());
            flag = this.isFlagQuaternary();
        }
        else {
            flag = (a == 1);
        }
        return flag;
    }

    @Override
    public byte getModeByteE() {
        // Frame type 1 with the document attribute at 2 always reports 6, without reading or
        // storing the shape's own value.
        if (this.getByteB() == 1) {
            final DocumentModel obtainDocument = ViewCache.obtainDocument(this.cellStore.getMainSheet());
            if (obtainDocument != null && AttrStyleHelper.findAttributeValue(obtainDocument.getSharedAttrLib().cellArray(268435467, obtainDocument.getAttrsID()), -387) == 2) {
                return 6;
            }
        }
        final int a = CellOps.getEncodedCellRef(this.others, 16305);
        byte byteValue;
        if (!CellOps.isValidInt(a)) {
            byteValue = SettingsAccessor.getSubscriptMode();
            this.setAttrByteA(byteValue);
        }
        else {
            byteValue = (byte)a;
        }
        return byteValue;
    }

    @Override
    public byte getModeByteF() {
        final int a = CellOps.getEncodedCellRef(this.others, 16306);
        byte byteValue;
        if (!CellOps.isValidInt(a)) {
            byteValue = SettingsAccessor.getSuperscriptMode();
            this.setAttrByteC(byteValue);
        }
        else {
            byteValue = (byte)a;
        }
        return byteValue;
    }

    @Override
    public float getLeftMargin2() {
        return this.getAttrFloatA(true);
    }

    @Override
    public float getRightMargin() {
        return this.getAttrFloatB(true);
    }

    @Override
    public float getTopMargin2() {
        return this.getAttrFloatC(true);
    }

    @Override
    public float getBottomMargin() {
        return this.getAttrFloatD(true);
    }

    @Override
    public int getCountP() {
        final int a = CellOps.getEncodedCellRef(this.others, 16311);
        // Integer.MAX_VALUE is the unset marker, read as a count of 0.
        return a != Integer.MAX_VALUE ? a : 0;
    }

    public boolean isFlagQ() {
        final int a = CellOps.getEncodedCellRef(this.others, 16430);
        if (CellOps.isValidInt(a)) {
            return (a & 0x1) == 0x1;
        }
        return false;
    }

    public boolean isFlagR() {
        final int a = CellOps.getEncodedCellRef(this.others, 16430);
        return CellOps.isValidInt(a) && (a & 0x2) != 0x0;
    }

    public int getRefIndex() {
        final int a = CellOps.getEncodedCellRef(this.others, 16429);
        // -1 means no reference, and getRefObject then returns null without asking the cell store.
        return (a == Integer.MAX_VALUE) ? -1 : a;
    }

    public ShapeObject getRefObject() {
        final int refIndex = this.getRefIndex();
        return (refIndex == -1) ? null : ((ShapeObject)this.cellStore.getCellObject(49, refIndex));
    }

    public ShapeObject getParentShape() {
        return this.parentShape;
    }

    @Override
    public float getSpacingBefore() {
        return (float) this.anchorX;
    }

    @Override
    public float getSpacingAfter() {
        return (float) this.anchorY;
    }

    @Override
    public byte getCachedByteValue() {
        return this.byteState;
    }

    @Override
    public long getFlagBits() {
        return this.flagBits2;
    }

    public byte getSmallByte() {
        final int a = CellOps.getEncodedCellRef(this.others, 16364);
        return (byte)(CellOps.isValidInt(a) ? a : 0);
    }

    public int getKindA() {
        return this.getSolidIndex();
    }

    public int getKindB() {
        return this.getFillIndex();
    }

    public boolean hasFlag4194304() {
        return this.hasFlag(4194304L);
    }

    public int getTypeCodeA() {
        // When isFlagOne2 is true, all of these type codes collapse to the same value.
        return this.isFlagOne2() ? 201326602 : 268435471;
    }

    public int getTypeCodeB() {
        return this.isFlagOne2() ? 201326602 : 268435479;
    }

    public int getTypeCodeC() {
        return this.isFlagOne2() ? 201326602 : 268435483;
    }

    public int getTypeCodeD() {
        return this.isFlagOne2() ? 201326602 : 268435480;
    }

    public int getTypeCodeE() {
        return this.isFlagOne2() ? 201326602 : 268435481;
    }

    public int getTypeCodeF() {
        return this.isFlagOne2() ? 201326602 : 268435474;
    }

    /**
     * The rotation measured against the root of the group chain (getRotationAngle is the shape's
     * own stored angle).
     */
    public float getRotationAngleAlt() {
        // A null ancestor measures the rotation against the root of the group chain.
        return this.getRelativeRotation(null);
    }

    /**
     * Lays the shape out against the active editor (refreshView: the text of a 2048-flagged shape
     * fitted at its view's scale, clearing the pending layout mark computeBounds2 tests).
     */
    public void attachToActiveMediator() {
        this.refreshView(MainApp.getActiveMediator());
    }

    public boolean isEditing() {
        final emo.draw.shape.ObjectEditor editor = this.getContent();
        return editor != null && editor.isEditing();
    }

    @Override
    public void clear(final AuxSheet auxSheet, final int type, final int option) {
        // Linked shapes are cleared first and their slots emptied before this shape's own
        // attributes are cleared.
        final int[] linkedIndices = this.getLinkedIndices();
        if (linkedIndices != null) {
            for (int i = 0; i < linkedIndices.length; ++i) {
                final ShapeObject shapeObject = (ShapeObject)auxSheet.getCellObject(49, linkedIndices[i]);
                if (shapeObject != null) {
                    shapeObject.clear(auxSheet, 49, option);
                    auxSheet.modifyCellObject(49, shapeObject.getGroupIndex(), null);
                }
            }
        }
        super.clear(auxSheet, type, option);
        final BaseShape geometry = this.getGeometry();
        if (geometry != null) {
            geometry.clear(auxSheet, type, option);
            // The geometry and editor slots (26 and 48) are emptied after their objects are
            // cleared.
            auxSheet.modifyCellObject(26, this.geometryIndex, null);
        }
        final emo.draw.shape.ObjectEditor editor = this.getContent();
        if (editor != null) {
            if (editor instanceof DoorsObject) {
                ((DoorsObject)editor).clear(auxSheet, type, option);
            }
            auxSheet.modifyCellObject(48, this.getEditorIndex(), null);
        }
        // Style indices are reset to 0 only when they hold a positive index.
        if (this.getSolidIndex() > 0) {
            this.setSolidIndex(0);
        }
        if (this.getFillIndex() > 0) {
            this.setLineAttrIndex(0);
        }
        if (this.getLineFillAttrIndex() > 0) {
            this.setLineFillAttrIndex(0);
        }
        if (this.getThreeDAttrIndex() > 0) {
            this.setThreeDAttrIndex(0);
        }
        if (this.getShadowIndex() > 0) {
            this.setShadowIndex(0);
        }
        if (this.getAutoShapeIndex() > 0) {
            this.setAutoShapeIndex(0);
        }
    }

    @Override
    public DoorsObject clone(final AuxSheet auxSheet, final int sourceType, final AuxSheet auxSheet2, final int targetType, final int option) {
        final emo.draw.shape.ObjectEditor editor = this.getContent();
        // Editors of DoorsObject type 1712128 are not copied, and callers get null.
        if (editor != null && editor instanceof DoorsObject && ((DoorsObject)editor).getDoorsObjectType() == 1712128) {
            return null;
        }
        return this.copyShape(auxSheet, auxSheet2, option, false);
    }

    @Override
    public Object clone() {
        // Selection handles are reset even when the copy is refused below.
        SelectionHandles.setEditState(false, null, null, false);
        final emo.draw.shape.ObjectEditor editor = this.getContent();
        if (editor != null && editor instanceof DoorsObject && ((DoorsObject)editor).getDoorsObjectType() == 1712128) {
            return null;
        }
        final ShapeObject shapeObject = (ShapeObject)super.clone();
        // The copy starts with cleared reference fields and caches, so it does not point at the
        // original's style entries or brushes.
        shapeObject.fillAttrIndex = 0;
        shapeObject.lineAttrIndex = 0;
        shapeObject.lineFillAttrIndex = 0;
        shapeObject.shadowAttrIndex = 0;
        shapeObject.threeDAttrIndex = 0;
        shapeObject.autoShapeAttrIndex = 0;
        shapeObject.leftHandle = null;
        shapeObject.fillBrushCache = null;
        shapeObject.fillCache = null;
        shapeObject.lineCache = null;
        if (this.pointList != null) {
            // The point list gets its own list, so adding or removing points on one shape does not
            // affect the other.
            shapeObject.pointList = (ArrayList)this.pointList.clone();
        }
        shapeObject.cachedIndexes = null;
        return shapeObject;
    }

    public Table getPathHolderA() {
        if (this.getObjectType() == 20) {
            // For object type 20, the content is cast to ShapeObject and its table is used.
            return ((ShapeObject)this.getContent()).contentRef;
        }
        if (this.owner != null) {
            final ShapeObject ownerShape = Alignment.getOwnerShape(this);
            if (ownerShape != null) {
                return ownerShape.contentRef;
            }
        }
        return this.contentRef;
    }

    public boolean hasSpecialFlag() {
        // Tests bit value 2. The default kind 9 (binary 1001) leaves it clear.
        return (this.getNormalizedKind() & 0x2) == 0x2;
    }

    /**
     * Most state lives in the attribute list and in the cell store under kinds such as 40, 49 and 77.
     * Only fields without transient go through Java serialization. As an Enumeration it reports no
     * elements.
     */

    private int stateValue;
    protected boolean persistentFlag;
    private transient int pendingState;
    transient int rowIndex;
    private transient float cachedRotation;
    
    public boolean isBorderless() {
        return (this.getStyleBits() & 0x4) == 0x4;
    }

    /**
     * The shape's style bits. 0x4 (isBorderless) marks a motion path shape that runs from its end
     * (AnimatedShape passes it to AnimationHelper.flattenShapeToPoints, which then gives the
     * points back to front).
     */
    private int styleBits;

    public int getStyleBits() {
        return this.styleBits;
    }

    /** The motion path runs reversed (pptx animMotion's behaviour at speed -100000): style bit 0x4. */
    public void setReversePath(boolean reversed) {
        this.styleBits = reversed ? this.styleBits | 0x4 : this.styleBits & ~0x4;
    }
    
    public int getSpanIndex() {
        final int n = CellOps.getEncodedCellRef(others, 16021);
        return CellOps.isValidInt(n) ? n : -1;
    }
    
    public Color getFillColor() {
        return this.fillColor;
    }
    
    public boolean hasFlagOn() {
        final int n = CellOps.getEncodedCellRef(others, 16025);
        return CellOps.isValidInt(n) && n != 0;
    }
    
    /**
     * Invalid values and values above 2 map to -1.
     */
    public int getAlignMode() {
        final int n = CellOps.getEncodedCellRef(others, 16022);
        return (!CellOps.isValidInt(n) || n > 2) ? -1 : n;
    }
    
    /**
     * For kind 10 the result is true with subkind 1 and no content, or for a connector, or when
     * the shape has text content. Every other kind is true only when the content count is 0.
     */
    public boolean isTextOnly() {
        boolean b = false;
        boolean b2 = true;
        if (this.getModeValue() == 10) {
            if (this.getSubKind() == 1 && this.getContentCount() == 0 || this.isConnectorShape() || this.hasTextContent()) {
                b = true;
            }
        }
        else {
            b = this.getContentCount() != 0 ? false : b2;
        }
        return b;
    }
    
    public boolean isVisible() {
        return this.visible;
    }
    
    public boolean isHidden() {
        return this.hasFlag(8192L);
    }
    
    /**
     * Re-reads each cached index from the attribute tables. Fill and line fill both use type
     * code B. The state is set to 1 only after all the reads, and attributes must be non-null.
     */
    public void resetAttrs() {
        this.setSharedAttr(this.attributes.internCell(this.attributes.rowArray(this.getAttrType(), this.getSharedAttrIndex()), this.getAttrType()));
        this.setStyleIndex(this.attributes.internCell(this.attributes.rowArray(this.getTypeCodeB(), this.fillAttrIndex), this.getTypeCodeB()), false);
        this.setXAttr(this.attributes.internCell(this.attributes.rowArray(this.getTypeCodeC(), this.lineAttrIndex), this.getTypeCodeC()), false);
        this.setYAttr(this.attributes.internCell(this.attributes.rowArray(this.getTypeCodeB(), this.lineFillAttrIndex), this.getTypeCodeB()), false);
        this.setHeightAttr(this.attributes.internCell(this.attributes.rowArray(this.getTypeCodeD(), this.threeDAttrIndex), this.getTypeCodeD()), false);
        this.setAngleAttr(this.attributes.internCell(this.attributes.rowArray(this.getTypeCodeE(), this.shadowAttrIndex), this.getTypeCodeE()), false);
        this.setShadowAttr(this.attributes.internCell(this.attributes.rowArray(this.getTypeCodeF(), this.autoShapeAttrIndex), this.getTypeCodeF()), false);
        this.markDirty();
    }
    
    public boolean isFixedSize() {
        return this.hasFlag(262144L);
    }
    
    public boolean isFixedPosition() {
        return this.hasFlag(524288L);
    }
    
    /**
     * One RenderCache is reused across calls and its type is refreshed on every call, so all
     * callers share the same instance. The shape type is its bitmap-cache key (RenderCache's
     * widthHint, buildFillBitmap's last key part, which rectangles set to -1).
     */
    public RenderCache getShadowStyle() {
        if (this.leftHandle == null) {
            this.leftHandle = new RenderCache();
        }
        this.leftHandle.setWidthHint(this.getShapeType());
        return this.leftHandle;
    }
    
    @Override
    public void setAttrByteD(final byte b) {
        others = CellOps.setIntEntryNoFlags(others, 16298, b, false);
    }
    
    public void setTransparency(final float n) {
        others = CellOps.setFloatEntryNoFlags(others, 16009, n, false);
    }
    
    /**
     * The arguments are x, y, width and height, but the geometry takes two corners. Example: (10,
     * 20, 30, 40) gives corners (10, 20) and (40, 60).
     */
    public void setBounds3(final float v1, final float v2, final float v3, final float v4) {
        this.offsetX = v1;
        this.offsetY = v2;
        this.width = v3;
        this.height = v4;
        final BaseShape a = this.getGeometry();
        a.setBounds(v1, v2, v1 + v3, v2 + v4, 0.0);
    }
    
    /** The depth of nesting in groups the shape was read at (CharRun: the reader's group depth - 1). */
    public void setDepthValue(final int depth) {
        this.depth = depth;
    }
    
    /**
     * Does nothing when the value is unchanged, unless b forces it. With b true, -1 is passed for
     * the current type, index and sheet, so the current value is not handed over as the one being
     * replaced.
     */
    public void setXAttr(final int cachedWidthCount, final boolean b) {
        if (!b && this.lineAttrIndex == cachedWidthCount) {
            return;
        }
        if (b) {
            this.lineAttrIndex = this.attributes.replaceRefs(-1, -1, -1, this.getTypeCodeC(), cachedWidthCount, this.cellStore.getID());
        }
        else {
            this.lineAttrIndex = this.attributes.replaceRefs(this.getTypeCodeC(), this.lineAttrIndex, this.cellStore.getID(), this.getTypeCodeC(), cachedWidthCount, this.cellStore.getID());
        }
    }
    
    /**
     * Skipped when type code E is not positive. The anchor index is remapped between the two
     * sheets.
     */
    public final void updateWidthCell(final SheetData2 sheetData, final SheetData2 sheetData3, final int n, final int n2, final int n3) {
        final int typeCodeE = this.getTypeCodeE();
        if (typeCodeE > 0) {
            this.shadowAttrIndex = SheetData2.replaceCellRef(typeCodeE, this.shadowAttrIndex, n2, sheetData, typeCodeE, n, n3, sheetData3);
        }
    }
    
    /**
     * A shape whose id is -1 is stored in the cell store first, and the new index is kept through
     * setGroupIndex. The id is then appended at the end of a freshly copied member array.
     * Duplicates are not checked.
     */
    public void addChildShape(final ShapeObject shapeObject) {
        int cellObject = shapeObject.getId();
        if (cellObject == -1) {
            cellObject = this.cellStore.setCellObject(49, shapeObject);
            shapeObject.setGroupIndex(cellObject);
        }
        final int[] array2;
        final int[] array = array2 = this.getMemberIds();
        int[] array3 = null;
        if (array2 == null) {
            array3 = new int[1];
        }
        else {
            final int length = array.length;
            array3 = new int[length + 1];
            System.arraycopy(array, 0, array3, 0, length);
        }
        shapeObject.setCellTarget((Object)this);
        array3[array3.length - 1] = cellObject;
        this.setMemberIds(array3);
        this.setModified(true);
    }
    
    public void setCellData(final Object o) {
        this.setDataObject(o, false);
    }
    
    public void setLocked2(final boolean b) {
        this.setFlagBits(2048L, b);
    }
    
    /**
     * Reuses the stored slot when attribute 32729 already holds a valid index. Passing null then
     * empties the slot and sets the attribute to -1. With no slot, null does nothing and a
     * non-null array gets a new slot whose index is recorded.
     */
    public int getAnchorMode() {
        return anchorMode;
    }

    public void setAnchorMode(int mode) {
        this.anchorMode = mode;
    }

    // The cell anchor lives in the shape's others entries (MoveCommentEdit pairs each getter with
    // its setter): start row 16003 and column 16004 (getCachedZOrder/getCachedLayerIndex), end row
    // 16007 and column 16008 (getCachedAnchorType/getCachedWrapType), the offsets inside the start
    // cell 16005 (x) and 16006 (y) and inside the end cell 16009 (x) and 16010 (y), as
    // CellLayout.getCellRect(sheet, row, column, dx, dy) reads them.
    /** The text frame resizes the shape to fit its text (SpacingAttr -430). */
    public boolean isResizeShapeToFit() {
        return SpacingAttr.isKeepTogether(getAttrStore(), getTypeCodeF(), getAutoShapeIndex());
    }

    /**
     * Text and frame are fitted to each other: the shape to the text (isResizeShapeToFit) or the
     * text to the shape (SpacingAttr -424, shrink the text).
     */
    public boolean isAutoFit() {
        return isResizeShapeToFit() || SpacingAttr.isAutoSpacing(getAttrStore(), getTypeCodeF(), getAutoShapeIndex());
    }

    /** True when the fill is on (entry -233 of the fill attributes). */
    public boolean hasFill() {
        return ShapeFillKit.isFillSolid(getAttrStore(), getTypeCodeB(), getFillAttrIndex());
    }

    /** Turns the fill on or off, keeping its other fill attributes. */
    public void setFilled(boolean filled) {
        setFlagRange(ShapeFillKit.setFillEnabled(getAttrStore(), getTypeCodeB(), getFillAttrIndex(), filled));
    }

    /** Shows or hides the outline: the line fill (type B, the cell setVerticalOffset keeps) on or off. */
    public void setLineVisible(boolean visible) {
        setVerticalOffset(ShapeFillKit.setFillEnabled(getAttrStore(), getTypeCodeB(), getLineFillAttrIndex(), visible));
    }

    public boolean isDefaultName() {
        return this.defaultName;
    }

    public void setDefaultName(boolean generated) {
        this.defaultName = generated;
    }

    public int getAuthorIndex() {
        return this.authorIndex;
    }

    public void setAuthorIndex(int author) {
        this.authorIndex = author;
    }

    // The author's initials of a comment shape (the comment reader's initials; the revision
    // layout shows them beside the comment); null for shapes that are no comment.
    public String getAuthorInitials() {
        return this.authorInitials;
    }

    public void setInitials(String initials) {
        this.authorInitials = initials;
    }

    // Word's anchoring switches the readers take from wp:anchor (allowOverlap, layoutInCell) and
    // VML (o:allowoverlap, o:allowincell), and the VML writer writes back when they are off.
    public boolean isAllowOverlap() {
        return this.allowOverlap;
    }

    public void setAllowOverlap(boolean allow) {
        this.allowOverlap = allow;
    }

    public boolean isAllowInCell() {
        return this.allowInCell;
    }

    public void setAllowInCell(boolean allow) {
        this.allowInCell = allow;
    }

    /**
     * The watermark kind of a Word watermark shape ("picture" for WordPictureWatermark,
     * "wordArt" for PowerPlusWaterMarkObject, as the VML reader names them); null for a shape
     * that is no watermark. The writers mark the shape as a watermark when it is set.
     */
    public String getWatermark() {
        return this.watermark;
    }

    public void setWatermarkType(String type) {
        this.watermark = type;
    }

    // A text frame that holds a table (the OOXML graphic frame's table); ShapeWriter counts them.
    public boolean isTable() {
        return this.table;
    }

    public void setTable(boolean table) {
        this.table = table;
    }

    // A shape made as a text box (comments, pasted text); the shape writer tells text boxes from
    // other kind-13 shapes by it.
    public boolean isTextBox() {
        return this.textBox;
    }

    public void setTextBox(boolean textBox) {
        this.textBox = textBox;
    }

    // The VML diagram relation of a shape (o:rel: the shape it links from, the one it links to
    // and the relation kind; the reader copies the kind to the centre shape).
    public int getRelationKind() {
        return this.relationKind;
    }

    public void setRelationKind(int kind) {
        this.relationKind = kind;
    }

    public int getRelationTarget() {
        return this.relationTarget;
    }

    public void setRelationTarget(int target) {
        this.relationTarget = target;
    }

    public int getRelationSource() {
        return this.relationSource;
    }

    public void setRelationSource(int source) {
        this.relationSource = source;
    }

    public int getPlaceholderIndex() {
        return this.placeholderIndex;
    }

    public void setPlaceholderIndex(int index) {
        this.placeholderIndex = index;
    }

    /** Brackets adjustAfterOpen's rebuild of a loaded shape (isLoading). */
    public void setCellStoreFlag(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoading() {
        return this.loading;
    }

    public void setCreated(boolean created) {
        this.created = created;
    }

    public boolean isCreated() {
        return this.created;
    }

    public void setImported(boolean imported) {
        this.imported = imported;
    }

    public boolean isImported() {
        return this.imported;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public boolean isInitialized() {
        return this.initialized;
    }

    public void setBatchUpdating(boolean batch) {
        this.batchUpdating = batch;
    }

    public boolean isBatchUpdating() {
        return this.batchUpdating;
    }

    /** The row of the cell a comment belongs to (-1 for other shapes). */
    public int getIndexQ() {
        return this.commentRow;
    }

    public void setIndexQ(int row) {
        this.commentRow = row;
    }

    /** The column of the cell a comment belongs to (-1 for other shapes). */
    public int getIndexR() {
        return this.commentColumn;
    }

    public void setIndexR(int column) {
        this.commentColumn = column;
    }

    public int getStartRow() {
        return this.getCachedZOrder();
    }

    public void setStartRow(int row) {
        this.setOthers16003(row);
    }

    public int getStartColumn() {
        return this.getCachedLayerIndex();
    }

    public void setStartColumn(int column) {
        this.setOthers16004(column);
    }

    public float getStartRowOffset() {
        return this.getPaddingRight();
    }

    public void setStartRowOffset(float offset) {
        this.others = CellOps.setFloatEntryNoFlags(this.others, 16006, offset, false);
    }

    public float getStartColumnOffset() {
        return this.getPaddingLeft();
    }

    public void setStartColumnOffset(float offset) {
        this.others = CellOps.setFloatEntryNoFlags(this.others, 16005, offset, false);
    }

    public int getEndRow() {
        return this.getCachedAnchorType();
    }

    public void setEndRow(int row) {
        this.setOthers131072(row);
    }

    public int getEndColumn() {
        return this.getCachedWrapType();
    }

    public void setEndColumn(int column) {
        this.setOthers65536(column);
    }

    public float getEndRowOffset() {
        return this.getPaddingBottom();
    }

    public void setEndRowOffset(float offset) {
        this.setOpacity(offset);
    }

    public float getEndColumnOffset() {
        return this.getPaddingTop();
    }

    public void setEndColumnOffset(float offset) {
        this.setTransparency(offset);
    }

    /**
     * The ids (cell indexes) of the group's members, kept in the cell store (40) under attribute
     * 32729; null when none are stored.
     */
    public int[] getMemberIds() {
        final int index = this.getCellIndexB();
        return CellOps.isValidInt(index) && index != -1 ? (int[]) this.cellStore.getCellObject(40, index) : null;
    }

    public void setMemberIds(final int[] n) {
        int cellObject = this.getCellIndexB();
        int n2;
        if (!CellOps.isValidInt(cellObject) || cellObject == -1) {
            n2 = 0;
        }
        else {
            n2 = 1;
        }
        if (n2 != 0) {
            this.cellStore.modifyCellObject(40, cellObject, n);
            if (n == null) {
                others = CellOps.setIntEntryNoFlags(others, 32729, -1, false);
            }
        }
        else if (n != null) {
            cellObject = this.cellStore.setCellObject(40, n);
            others = CellOps.setIntEntryNoFlags(others, 32729, cellObject, false);
        }
    }
    
    /**
     * Values outside 1..3 map to 0, which clearLayout treats as having no layout.
     */
    public int getLayoutMode() {
        final int n = CellOps.getEncodedCellRef(others, 16434);
        return (n < 1 || n > 3) ? 0 : n;
    }
    
    public int getParentId() {
        final int n = CellOps.getEncodedCellRef(others, 16435);
        return CellOps.isValidInt(n) ? n : -1;
    }
    
    public ShapeObject getParentShape2() {
        final int n = CellOps.getEncodedCellRef(others, 16435);
        return (ShapeObject)(CellOps.isValidInt(n) ? this.cellStore.getCellObject(49, n) : null);
    }
    
    /**
     * The shape whose id (its cell in the sheet's shape column, 49) is given: a member, child or
     * linked shape named in one of this shape's id lists; null when the cell is empty or the id
     * is -1.
     */
    public ShapeObject getChildShape(int id) {
        return id < 0 ? null : (ShapeObject) this.cellStore.getCellObject(49, id);
    }

    public int[] getChildIds() {
        final int n = CellOps.getEncodedCellRef(others, 32680);
        return (int[])(CellOps.isValidInt(n) ? ((int[])this.cellStore.getCellObject(77, n)) : null);
    }
    
    /** Marks the child id list (32680) changed: getChildren2 resolves the children again. */
    public void setChildrenChanged(boolean changed) {
        this.setFlagBits(137438953472L, changed);
    }

    /** Marks the sub-child id list (32681) changed: getSubChildren resolves them again. */
    public void setSubChildrenChanged(boolean changed) {
        this.setFlagBits(274877906944L, changed);
    }

    public ShapeObject[] getChildren2() {
        // the children are resolved from their ids only while the cache flag is set
        if (this.hasFlag(137438953472L)) {
            final int[] ids = this.getChildIds();
            if (ids != null) {
                final int n = ids.length;
                this.children = new ShapeObject[n];
                for (int i = 0; i < n; ++i) {
                    this.children[i] = (ShapeObject)this.cellStore.getCellObject(49, ids[i]);
                }
            }
            // The flag is cleared even when no ids are stored, so the previously resolved array is
            // what is returned then.
            this.setFlagBits(137438953472L, false);
        }
        return this.children;
    }
    
    public int[] getSubChildIds() {
        final int n = CellOps.getEncodedCellRef(others, 32681);
        return (int[])(CellOps.isValidInt(n) ? ((int[])this.cellStore.getCellObject(77, n)) : null);
    }
    
    public ShapeObject[] getSubChildren() {
        if (this.hasFlag(274877906944L)) {
            final int[] ids = this.getSubChildIds();
            if (ids != null) {
                final int n = ids.length;
                this.children2 = new ShapeObject[n];
                for (int i = 0; i < n; ++i) {
                    this.children2[i] = (ShapeObject)this.cellStore.getCellObject(49, ids[i]);
                }
            }
            this.setFlagBits(274877906944L, false);
        }
        return this.children2;
    }
    
    /**
     * The node's row in a diagram tree, as TreeLayout.layoutFrom last numbered it (the root's row
     * first, children one row below their parent); -1 before any layout.
     */
    public int getSharedIndex() {
        return this.cachedRow;
    }

    public void setSharedIndex(int row) {
        this.cachedRow = row;
    }

    public int getZOrder() {
        final int n = CellOps.getEncodedCellRef(others, 16436);
        return CellOps.isValidInt(n) ? n : 0;
    }
    
    /**
     * A missing attribute counts as grouped.
     */
    public boolean isGrouped2() {
        final int n = CellOps.getEncodedCellRef(others, 16438);
        return !CellOps.isValidInt(n) || n == 1;
    }
    
    public ShapeObject getGroupParent() {
        final int n = CellOps.getEncodedCellRef(others, 16439);
        return (ShapeObject)(CellOps.isValidInt(n) ? this.cellStore.getCellObject(49, n) : null);
    }
    
    public boolean isAnchored() {
        final int n = CellOps.getEncodedCellRef(others, 16440);
        return CellOps.isValidInt(n) && n == 1;
    }
    
    public int getGroupIndex2() {
        return this.groupId;
    }
    
    /**
     * getChildCount and getSubChildCount fill the child arrays before they are indexed. The result
     * is this shape's bounds plus those of every descendant, gathered recursively.
     */
    /**
     * The box around this shape and every shape below it (children and sub-children, each with
     * its own subtree): the union of their frames, top-left based (getBoundsRect(false)). A new
     * rect, so the frames themselves stay as they are.
     */
    public Bounds.Insets2 collectAllShapes() {
        final Bounds.Insets2 frame = this.getBoundsRect(false);
        final Bounds.Insets2 list = new Bounds.Insets2(frame.x, frame.y, frame.width, frame.height);
        for (int childCount = this.getChildCount(), i = 0; i < childCount; ++i) {
            list.add(this.children[i].collectAllShapes());
        }
        for (int subChildCount = this.getSubChildCount(), j = 0; j < subChildCount; ++j) {
            list.add(this.children2[j].collectAllShapes());
        }
        return list;
    }
    
    public int getSubChildCount() {
        if (this.hasFlag(274877906944L)) {
            this.getSubChildren();
        }
        return (this.children2 != null) ? this.children2.length : 0;
    }
    
    /**
     * Resolves the ids first while the cache flag is set, so the count matches the current id
     * list. Null children count as 0.
     */
    public int getChildCount() {
        if (this.hasFlag(137438953472L)) {
            this.getChildren2();
        }
        return (this.children != null) ? this.children.length : 0;
    }
    
    public int getNextId() {
        final int n = CellOps.getEncodedCellRef(others, 16445);
        return CellOps.isValidInt(n) ? n : -1;
    }
    
    public ShapeObject getNextShape() {
        final int n = CellOps.getEncodedCellRef(others, 16445);
        return (ShapeObject)(CellOps.isValidInt(n) ? this.cellStore.getCellObject(49, n) : null);
    }
    
    /**
     * Acts only when a layout mode is set. It then resets the kind and drops the parent, next and
     * both child id lists together.
     */
    public void clearLayout() {
        if (this.getLayoutMode() != 0) {
            this.setOther16434(0);
            this.setOther16435(-1);
            this.setOther16445(-1);
            this.setChildIds((int[])null);
            this.setSubChildIds((int[])null);
        }
    }
    
    public int getOther16437() {
        final int n = CellOps.getEncodedCellRef(others, 16437);
        return CellOps.isValidInt(n) ? n : -1;
    }
    
    public int getMasterId() {
        final int n = CellOps.getEncodedCellRef(others, 16578);
        return CellOps.isValidInt(n) ? n : -1;
    }
    
    public boolean isSelectedFlag() {
        return this.dirty2;
    }
    
    public Color getBorderColor() {
        return this.borderColor;
    }
    
    public Color getShadowColor() {
        return this.strokeColor;
    }
    
    public Color getTextColor() {
        return this.shadowColor;
    }
    
    public double getRotation2() {
        return this.angle;
    }
    
    public boolean isLockedFlag() {
        return this.dirtyFlag;
    }

    /** Sets the changed mark that isLockedFlag reads (setOther16579 sets it too). */
    public void setFlagDirty(boolean dirty) {
        this.dirtyFlag = dirty;
    }
    
    public float getMarginLeft() {
        return CellOps.getFloatEntry(others, 16312);
    }
    
    public float getMarginTop() {
        return CellOps.getFloatEntry(others, 16313);
    }
    
    public float getMarginRight() {
        return CellOps.getFloatEntry(others, 16314);
    }
    
    public float getMarginBottom() {
        return CellOps.getFloatEntry(others, 16315);
    }
    
    /**
     * A null frame counts as no size. One positive dimension is enough.
     */
    public boolean hasSize() {
        return this.frame != null && (this.frame.getWidth() > 0.0 || this.frame.getHeight() > 0.0);
    }
    
    public boolean isFlagOne2() {
        return this.hasFlag(1L);
    }
    
    public boolean isFlagged() {
        return CellOps.getEncodedCellRef(others, 16356) == 1;
    }
    
    public boolean isBit24() {
        return this.hasFlag(16777216L);
    }
    
    /**
     * Bit 1 is not set while bit 2 is on. adjustCount holds bits 1, 2 and 4, and clearState drops
     * all three.
     */
    public void markDirty() {
        if (!this.isStateTwo()) {
            this.adjustCount |= 0x1;
        }
    }
    
    @Override
    public void dispose() {
        this.setInUse(false);
    }
    
    public void markStateTwo() {
        this.adjustCount |= 0x2;
    }
    
    public void markStateFour() {
        this.adjustCount |= 0x4;
    }
    
    public boolean isStateFour() {
        return (this.adjustCount & 0x4) != 0x0;
    }
    
    public boolean isStateOne() {
        return (this.adjustCount & 0x1) != 0x0;
    }
    
    public boolean isStateTwo() {
        return (this.adjustCount & 0x2) != 0x0;
    }
    
    public void clearState() {
        this.adjustCount = 0;
    }
    
    public final boolean isNever() {
        return false;
    }
    
    public final boolean isBit29() {
        return this.hasFlag(536870912L);
    }
    
    public boolean isBit32() {
        return this.hasFlag(4294967296L);
    }
    
    /** The wrap polygon in percent pairs (see wrapPolygon); null when the shape has none. */
    public float[] getWrapPolygon() {
        return this.wrapPolygon;
    }

    /**
     * Leaving wrap style 1/2 (16305) drops the polygon points built from the wrap polygon and the
     * stored wrap polygon itself (getAnchorPoints' "bound float array"); bit 31 then sends
     * getAnchorPoints back to the outline.
     */
    public void resetStyles() {
        this.gradientStops = null;
        this.wrapPolygon = null;
        this.setBit31(true);
    }
    
    public final boolean isBit28() {
        return this.hasFlag(268435456L);
    }
    
    /**
     * Reports whether this shape or any sub-shape carries bit 36 (68719476736). When the shape's
     * own bit is set, children are not visited. getSubShapes returns null here, so in this class
     * only the shape's own bit counts.
     */
    boolean hasDirtyChild() {
        if (!this.hasFlag(68719476736L)) {
            final ShapeObject[] f = this.getSubShapes();
            if (f != null) {
                for (int i = f.length - 1; i >= 0; --i) {
                    if (f[i] != null && f[i].hasDirtyChild()) {
                        return true;
                    }
                }
            }
        }
        return this.hasFlag(68719476736L);
    }
    
    public boolean isBit9() {
        return this.hasFlag(512L);
    }
    
    public float getPaddingLeft2() {
        final float float1 = CellOps.getFloatEntry(others, 16413);
        return CellOps.isValidFloat(float1) ? float1 : 0.0f;
    }
    
    public float getPaddingTop2() {
        final float float1 = CellOps.getFloatEntry(others, 16414);
        return CellOps.isValidFloat(float1) ? float1 : 0.0f;
    }
    
    public float getPaddingRight2() {
        final float float1 = CellOps.getFloatEntry(others, 16415);
        return CellOps.isValidFloat(float1) ? float1 : 0.0f;
    }
    
    public float getPaddingBottom2() {
        final float float1 = CellOps.getFloatEntry(others, 16416);
        return CellOps.isValidFloat(float1) ? float1 : 0.0f;
    }
    
    /**
     * Removes the shape's id from the member list and returns the index it had; bit 16 is set
     * first, even when there is no member list. A single-entry list is cleared without checking
     * the id, and 0 is returned. No member list returns -1, and the shape's cell target is left as
     * it was.
     */
    public int removeChildShape(final ShapeObject shapeObject) {
        int n = 0;
        this.setFlagBits(16L, true);
        final int[] childIds = this.getMemberIds();
        if (childIds != null) {
            shapeObject.setCellTarget((Object)null);
            final int length = childIds.length;
            if (length == 1) {
                this.setMemberIds((int[])null);
            }
            else {
                final int[] arrayPart = new int[length - 1];
                final int id = shapeObject.getId();
                int n2 = 0;
                n = -1;
                // The id must appear exactly once in a list of two or more. If it is absent, all
                // length entries are copied into length-1 slots and the copy throws. If it is
                // repeated, the trailing slot keeps its default 0 and the last match decides the
                // returned index.
                for (int i = 0; i < length; ++i) {
                    if (id != childIds[i]) {
                        arrayPart[n2++] = childIds[i];
                    }
                    else {
                        n = i;
                    }
                }
                this.setMemberIds(arrayPart);
            }
        }
        else {
            n = -1;
        }
        return n;
    }
    
    @Override
    public void setAttrByteE(final byte b) {
        others = CellOps.setIntEntryNoFlags(others, 16299, b, false);
    }
    
    public void setOpacity(final float n) {
        others = CellOps.setFloatEntryNoFlags(others, 16010, n, false);
    }
    
    /**
     * Shrinks the frame by the four amounts: left, top, right, bottom. Example: frame (10, 20,
     * 100, 50) with amounts 5, 2, 5, 3 becomes (15, 22, 90, 45). Negative amounts grow it.
     */
    public void adjustBounds(float n, final float n2, float n3, final float n4) {
        final ShapeObject findFrame = FontFitter.findFrame(this);
        // Text insets are taken off only inside a type-50 frame with a ShapeTextObject editor, and
        // only from a positive left or right amount.
        if (findFrame != null && findFrame.getShapeType() == 50 && this.getEditor() instanceof ShapeTextObject) {
            final ShapeTextObject shapeTextObject = (ShapeTextObject)this.getEditor();
            if (n > 0.0f) {
                n -= shapeTextObject.getLeftInset();
            }
            if (n3 > 0.0f) {
                n3 -= shapeTextObject.getRightInset();
            }
        }
        final Bounds boundsFrame = this.computeFrameBounds();
        final double n5 = boundsFrame.getX() + n;
        final double n6 = boundsFrame.getY() + n2;
        final double n7 = boundsFrame.getWidth() - n - n3;
        final double n8 = boundsFrame.getHeight() - n2 - n4;
        boundsFrame.setFrame(n5, n6, n7, n8);
        // cachedBounds is created on first use and mirrors the new frame. Once it exists,
        // getCachedFrame returns it instead of the render frame.
        this.layoutDirty = true;
        if (this.cachedBounds == null) {
            this.cachedBounds = new Rectangle();
        }
        this.cachedBounds.setFrame(n5, n6, n7, n8);
        this.setFrameRect(boundsFrame);
    }
    
    /**
     * A hidden shape is left untouched, and it is not marked modified either. Mode 1 has the
     * geometry rebuild its rendered path (markGeometryDirty, flag 1024). Mode 0 sets bit 8, marks
     * every resolvable member modified and, unless the shape is inline or has bit 29, invalidates
     * the layout of its connector. Other modes only mark the shape modified and refresh the
     * handler.
     */
    public void setLayoutMode(final int mode) {
        if (!this.isHidden()) {
            final BaseShape a = this.getGeometry();
            if (a != null) {
                if (mode == 1) {
                    a.markGeometryDirty();
                    this.setBit31(true);
                }
                else if (mode == 0) {
                    this.setFlagBits(8L, true);
                    final int[] childIds = this.getMemberIds();
                    if (childIds != null) {
                        for (int i = childIds.length - 1; i >= 0; --i) {
                            final ShapeObject ac = this.getChildShape(childIds[i]);
                            if (ac != null) {
                                ac.setModified(true);
                            }
                        }
                    }
                    if (!this.isInline() && !this.isBit29()) {
                        final RotatableGroup connector = Alignment.findConnector(this);
                        if (connector != null) {
                            // The outer group recomputes its bounds from its members at the next read.
                            connector.setNoOp(true);
                        }
                    }
                }
            }
            this.setModified(true);
            if (this.editHandler != null) {
                this.editHandler.refresh(true);
            }
        }
    }
    
    public void setYAttr(final int cachedFlagsB, final boolean b) {
        if (!b && this.lineFillAttrIndex == cachedFlagsB) {
            return;
        }
        if (b) {
            this.lineFillAttrIndex = this.attributes.replaceRefs(-1, -1, -1, this.getTypeCodeB(), cachedFlagsB, this.cellStore.getID());
        }
        else {
            this.lineFillAttrIndex = this.attributes.replaceRefs(this.getTypeCodeB(), this.lineFillAttrIndex, this.cellStore.getID(), this.getTypeCodeB(), cachedFlagsB, this.cellStore.getID());
        }
    }
    
    /**
     * Skipped when type code D is not positive.
     */
    public final void updateHeightCell(final SheetData2 sheetData, final SheetData2 sheetData3, final int n, final int n2, final int n3) {
        final int typeCodeD = this.getTypeCodeD();
        if (typeCodeD > 0) {
            this.threeDAttrIndex = SheetData2.replaceCellRef(typeCodeD, this.threeDAttrIndex, n2, sheetData, typeCodeD, n, n3, sheetData3);
        }
    }
    
    /**
     * Every call stores a new cell object and points attribute 16027 at it.
     */
    public void setCellDataRef(final Object o) {
        final int cellObject = this.cellStore.setCellObject(24, o);
        others = CellOps.setIntEntryNoFlags(others, 16027, cellObject, false);
    }
    
    public void setBit29(final boolean b) {
        this.setFlagBits(536870912L, b);
    }
    
    /**
     * Same slot rule as setMemberIds, under attribute 32680. The changed flag is always set, even
     * when nothing was stored.
     */
    public void setChildIds(final int[] n) {
        final int n2 = CellOps.getEncodedCellRef(others, 32680);
        int n3;
        if (!CellOps.isValidInt(n2) || n2 == -1) {
            n3 = 0;
        }
        else {
            n3 = 1;
        }
        if (n3 != 0) {
            this.cellStore.modifyCellObject(77, n2, n);
            if (n == null) {
                others = CellOps.setIntEntryNoFlags(others, 32680, -1, false);
            }
        }
        else if (n != null) {
            final int cellObject = this.cellStore.setCellObject(77, n);
            others = CellOps.setIntEntryNoFlags(others, 32680, cellObject, false);
        }
        this.setChildrenChanged(true);
    }
    
    public int getLineStyle() {
        final int n = CellOps.getEncodedCellRef(others, 16580);
        return CellOps.isValidInt(n) ? n : -1;
    }
    
    public int getLineWidthId() {
        final int n = CellOps.getEncodedCellRef(others, 16579);
        return CellOps.isValidInt(n) ? n : -1;
    }
    
    public List<Integer> getPointIds() {
        return this.cellIds;
    }
    
    public boolean hasPoints() {
        return this.hasPathIndex;
    }
    
    /**
     * A missing attribute counts as the default style.
     */
    public boolean isDefaultStyle() {
        final int n = CellOps.getEncodedCellRef(others, 16583);
        return !CellOps.isValidInt(n) || n == 0;
    }
    
    public void setDefaultStyle() {
        others = CellOps.setIntEntryNoFlags(others, 16582, 1, false);
    }
    
    public boolean isStyleOne() {
        final int n = CellOps.getEncodedCellRef(others, 16582);
        return CellOps.isValidInt(n) && n == 1;
    }
    
    public float getFloatState() {
        return this.cachedRotation;
    }
    
    public boolean hasSpecialType() {
        return this.getMasterId() > -1 || this.getOther16437() > -1 || this.getOther16437() == -2;
    }
    
    public Bounds getCachedFrame() {
        return (this.cachedBounds == null) ? this.getRenderFrame() : this.cachedBounds;
    }
    
    public boolean isLayoutDirty() {
        return this.layoutDirty;
    }

    /** Marks the shape's layout as pending (isLayoutDirty), as after its position values change. */
    public void setNeedsLayout(boolean pending) {
        this.layoutDirty = pending;
    }
    
    public final boolean isBit39() {
        return this.hasFlag(549755813888L);
    }
    
    public final boolean isBit27() {
        return this.hasFlag(134217728L);
    }
    
    public int getPointCount() {
        return CellOps.getEncodedCellRef(others, 16446);
    }
    
    /**
     * Returns null for a missing or empty list, otherwise an unboxed copy.
     */
    public float[] getPointsAsFloats() {
        if (this.pointList != null) {
            final int size = this.pointList.size();
            if (size != 0) {
                final float[] array = new float[size];
                for (int i = 0; i < size; ++i) {
                    array[i] = this.pointList.get(i);
                }
                return array;
            }
        }
        return null;
    }
    
    /** The point list's points (pairs, model coordinates), as getAdjustPoints computes them. */
    public int[] getOutlinePoints() {
        return this.getAdjustPoints(false, 1.0, 1.0, null, false);
    }
    
    /**
     * Bit 33 (8589934592) marks the stored values as read, so later calls do not append them
     * twice. It is set even when there were none. Example: a stored 1250 becomes 12.5f. Returns
     * false when the list is null or empty.
     */
    public boolean loadPointList() {
        boolean b = true;
        if (!this.hasFlag(8589934592L)) {
            // stored values are hundredths (the int[] syncScales keeps at 32673, column 77)
            final int[] bu = this.getLinkedCells();
            if (bu != null) {
                final int length = bu.length;
                if (length > 0) {
                    if (this.pointList == null) {
                        this.pointList = new ArrayList<Float>();
                    }
                    for (int i = 0; i < length; ++i) {
                        this.pointList.add(bu[i] / 100.0f);
                    }
                }
            }
            this.setFlagBits(8589934592L, true);
        }
        if (this.pointList == null || this.pointList.size() == 0) {
            b = false;
        }
        return b;
    }
    
    public boolean isBit7() {
        return this.hasFlag(128L);
    }
    
    public boolean isBit8() {
        return this.hasFlag(256L);
    }
    
    @Override
    public void setAttrByteF(final byte b) {
        others = CellOps.setIntEntryNoFlags(others, 16300, b, false);
    }
    
    public void setFloatA(final float n) {
        others = CellOps.setFloatEntryNoFlags(others, 16017, n, false);
    }
    
    /**
     * Builds a new array one longer and writes n last. Duplicates are kept.
     */
    public void appendIdToArray(final int n) {
        // The grouping path (column 27 under 32721): ShapeEditor.setShapeIndexOrNew reads it with
        // getCoordTable, cuts it back to the shape's depth and appends the new group's id here.
        final int[] array = this.getCoordTable();
        int[] array3 = null;
        if (array == null) {
            array3 = new int[1];
        }
        else {
            final int length = array.length;
            array3 = new int[length + 1];
            System.arraycopy(array, 0, array3, 0, length);
        }
        array3[array3.length - 1] = n;
        this.setLinkedIndices(array3);
    }
    
    public void setHeightAttr(final int n, final boolean b) {
        if (!b && this.threeDAttrIndex == n) {
            return;
        }
        if (b) {
            this.threeDAttrIndex = this.attributes.replaceRefs(-1, -1, -1, this.getTypeCodeD(), n, this.cellStore.getID());
        }
        else {
            this.threeDAttrIndex = this.attributes.replaceRefs(this.getTypeCodeD(), this.threeDAttrIndex, this.cellStore.getID(), this.getTypeCodeD(), n, this.cellStore.getID());
        }
    }
    
    /**
     * Skipped when type code F is not positive.
     */
    public final void updateDepthCell(final SheetData2 sheetData2, final SheetData2 sheetData3, final int n, final int n2, final int n3) {
        final int typeCodeF = this.getTypeCodeF();
        if (typeCodeF > 0) {
            this.autoShapeAttrIndex = SheetData2.replaceCellRef(typeCodeF, this.autoShapeAttrIndex, n2, sheetData2, typeCodeF, n, n3, sheetData3);
        }
    }
    
    /**
     * A null shape stores Integer.MAX_VALUE as the link target id.
     */
    public void linkShape(final ShapeObject shapeObject) {
        this.setLinkTargetId((shapeObject == null) ? Integer.MAX_VALUE : shapeObject.getId());
    }
    
    public void setBit31(final boolean b) {
        this.setFlagBits(2147483648L, b);
    }
    
    /**
     * Same slot rule under attribute 32681. The sub-children changed flag is always set.
     */
    public void setSubChildIds(final int[] n) {
        final int n2 = CellOps.getEncodedCellRef(others, 32681);
        int n3;
        if (!CellOps.isValidInt(n2) || n2 == -1) {
            n3 = 0;
        }
        else {
            n3 = 1;
        }
        if (n3 != 0) {
            this.cellStore.modifyCellObject(77, n2, n);
            if (n == null) {
                others = CellOps.setIntEntryNoFlags(others, 32681, -1, false);
            }
        }
        else if (n != null) {
            final int cellObject = this.cellStore.setCellObject(77, n);
            others = CellOps.setIntEntryNoFlags(others, 32681, cellObject, false);
        }
        this.setSubChildrenChanged(true);
    }
    
    public ShapeObject[] getSubShapes() {
        return null;
    }
    
    /**
     * Moving from a stored 1 or 2 to a valid value outside 1..2 drops gradient stops and render
     * data through resetStyles. The new value is stored either way.
     */
    @Override
    public void setAttrByteA(final byte b) {
        final int attr = CellOps.getEncodedCellRef(others, 16305);
        if (CellOps.isValidInt(b) && (attr == 1 || attr == 2) && b != 1 && b != 2) {
            this.resetStyles();
        }
        others = CellOps.setIntEntryNoFlags(others, 16305, b, false);
    }
    
    public void setFloatB(final float n) {
        others = CellOps.setFloatEntryNoFlags(others, 16350, n, false);
    }
    
    public void setSharedAttr(final int n) {
        this.setSharedAttrIndex(this.attributes, n, this.cellStore.getID(), this.cellStore.getID());
    }
    
    public void setAngleAttr(final int anchorIndex, final boolean b) {
        if (!b && this.shadowAttrIndex == anchorIndex) {
            return;
        }
        if (b) {
            this.shadowAttrIndex = this.attributes.replaceRefs(-1, -1, -1, this.getTypeCodeE(), anchorIndex, this.cellStore.getID());
        }
        else {
            this.shadowAttrIndex = this.attributes.replaceRefs(this.getTypeCodeE(), this.shadowAttrIndex, this.cellStore.getID(), this.getTypeCodeE(), anchorIndex, this.cellStore.getID());
        }
    }
    
    public void setParentShape(final ShapeObject parentShape) {
        this.parentShape = parentShape;
    }
    
    public void setBit27(final boolean b) {
        this.setFlagBits(134217728L, b);
    }
    
    /**
     * The attribute type follows flag bit 0.
     */
    @Override
    public int getAttrType() {
        return this.isFlagOne2() ? 201326602 : 268435471;
    }
    
    @Override
    public byte[] getBytes(final AuxSheet auxSheet, final int n) {
        // adjustBeforeSave and adjustAfterSave bracket the whole write, so the bytes reflect the
        // adjusted state and the object is restored after it.
        this.adjustBeforeSave(auxSheet, -1, -1);
        ByteBuilder appendAll = new ByteBuilder();
        byte[] bytes = super.getBytes(auxSheet, n);
        if (bytes != null) {
            appendAll.appendAll(bytes);
        }
        // Field order after the superclass bytes is: kindCode (4), name, flags (1), width, height,
        // offsetX, offsetY (4 each, as float bits), colIndex (4), contentKind (4), wrapMode (1),
        // geometry, editor, persistentFlag (4). A reader must take them in this order. When name
        // is null no bytes are written for it.
        appendAll.advance(4);
        Bytes.putInt(appendAll.data, appendAll.size - 4, this.kindCode);
        if (this.name != null) {
            appendAll.appendAll(Bytes.stringToBytes(this.name));
        }
        appendAll.advance(1);
        appendAll.data[appendAll.size - 1] = this.flags;
        appendAll.advance(4);
        Bytes.putInt(appendAll.data, appendAll.size - 4, Float.floatToIntBits(this.width));
        appendAll.advance(4);
        Bytes.putInt(appendAll.data, appendAll.size - 4, Float.floatToIntBits(this.height));
        appendAll.advance(4);
        Bytes.putInt(appendAll.data, appendAll.size - 4, Float.floatToIntBits(this.offsetX));
        appendAll.advance(4);
        Bytes.putInt(appendAll.data, appendAll.size - 4, Float.floatToIntBits(this.offsetY));
        appendAll.advance(4);
        Bytes.putInt(appendAll.data, appendAll.size - 4, this.colIndex);
        appendAll.advance(4);
        Bytes.putInt(appendAll.data, appendAll.size - 4, this.contentKind);
        appendAll.advance(1);
        appendAll.data[appendAll.size - 1] = this.wrapMode;

        final BaseShape a = this.getGeometry();
        if (a != null) {
            appendAll.appendAll(a.getBytes(auxSheet, n));
        }
        // DoorsObject is tested first, so an editor that is both kinds is written the DoorsObject
        // way. An EBeanBase editor is skipped only when bit 0x2 of n is set and the content is
        // linked.
        final emo.draw.shape.ObjectEditor k = this.getEditor();
        if (k != null && k instanceof DoorsObject) {
            appendAll.appendAll(((DoorsObject)k).getBytes(auxSheet, n));
        }
        else if (k != null && k instanceof EBeanBase && ((n & 0x2) != 0x2 || !this.isLinkedContent())) {
            appendAll.appendAll(((EBeanBase)k).getData());
        }
        appendAll.advance(4);
        Bytes.putInt(appendAll.data, appendAll.size - 4, (this.persistentFlag ? 1 : 0));
        this.adjustAfterSave(auxSheet, -1, -1);
        return appendAll.toByteArray();
    }
    
    @Override
    public int getDoorsObjectType() {
        return 1769472;
    }
    
    public PathBuilder getTextBody() {
        return null;
    }
    
    @Override
    public void setAttrByteC(final byte b) {
        others = CellOps.setIntEntryNoFlags(others, 16306, b, false);
    }
    
    public void setRotationValue(final float n) {
        this.setRotationWithSync(n, false);
    }
    
    /** Sets the geometry's cell in column 26 (the index a move between sheets returns). */
    public void setXOrder(final int x) {
        this.geometryIndex = x;
    }
    
    /**
     * Same rule as setXAttr. The editor is notified with fireAttrChange(1) only when a replacement
     * actually ran.
     */
    public void setShadowAttr(final int n, final boolean b) {
        if (b || this.autoShapeAttrIndex != n) {
            if (b) {
                this.autoShapeAttrIndex = this.attributes.replaceRefs(-1, -1, -1, this.getTypeCodeF(), n, this.cellStore.getID());
            }
            else {
                this.autoShapeAttrIndex = this.attributes.replaceRefs(this.getTypeCodeF(), this.autoShapeAttrIndex, this.cellStore.getID(), this.getTypeCodeF(), n, this.cellStore.getID());
            }
            final emo.draw.shape.ObjectEditor k = this.getEditor();
            if (k != null) {
                k.fireAttrChange(1);
            }
        }
    }
    
    public void setBit6(final boolean b) {
        this.setFlagBits(64L, b);
    }

    @Override
    public boolean hasMoreElements() {
        return false;
    }

    /**
     * Only the non-transient fields are serialized: name, the size and offsets, the codes and indexes,
     * mode, visible and dirtyFlag. Every transient field is null or zero after deserialization.
     */


    /**
     * Each setter below stores its value under one of these keys and replaces others with the
     * store that CellOps returns.
     */
    private static final int MI_BOOL_A = 16294;
    private static final int MI_BYTE_B = 16351;
    private static final int MI_BYTE_C = 16352;
    private static final int MI_BYTE_D = 16364;

    private static final int MI_CELL_REF_A = 16001;

    private static final int MI_FLOAT_A = 16307;
    private static final int MI_FLOAT_B = 16308;
    private static final int MI_FLOAT_C = 16309;
    private static final int MI_FLOAT_D = 16310;
    private static final int MI_FLOAT_E = 16312;
    private static final int MI_FLOAT_F = 16313;
    private static final int MI_FLOAT_G = 16314;
    private static final int MI_FLOAT_H = 16315;

    private transient int cachedValue;
    private transient boolean pendingFlag;
    protected transient AnimaticFactory animatic;
    private transient int[] linkedIndices;
    private transient Point2D[] pointCache;
    protected int nameIndex;
    transient int extraState;
    public transient int extraIndex;
    protected transient AuxSheet auxSheet;

    /**
     * 返回对象的轮廓路径（含旋转）
     */
    public PathBuilder buildOutline() {
        PathBuilder shape = null;
        // Mode 20 takes its outline from the target shape, and none of the caching or rotation
        // below applies.
        if (getModeValue() == 20) {
            shape = EdgeRenderer.getTransformedShape((ShapeObject) getCellTargetShape(), this);
        } else {
            BaseShape t = this.getGeometry();

            // The path is rebuilt while the shape or its geometry is marked changed (flag 8, the
            // geometry's dirty mark: isGeometryChanged), or when none is cached yet. Rebuilding
            // sets flag 16, clears flag 8 and marks the geometry clean.
            if (isGeometryChanged() || cachedShape == null) {
                cachedShape = (PathBuilder) t.getPath();
                setFlagBits(16L, true);
                t.setGeometryDirty(false);
                setFlagBits(8L, false);
            }
            shape = cachedShape;
            // With a solid fill, the geometry's cached outline is used instead, but cachedShape
            // keeps the built path.
            if (ShapeFillKit.isFillSolid(attributes, getTypeCodeB(), fillAttrIndex)) {
                shape = t.getCachedOutline();
            }
            RotatableGroup parent = getParentObject();
            emo.draw.shape.ObjectEditor th = getContent();
            // Content counts as being edited here only if it is editing and either is not type 7
            // or its text turns with the shape.
            if (th != null && th.isEditing()
                    && (th.getContentType() == 7 && SpacingAttr.isTextRotated(attributes, this.getTypeCodeF(), getAutoShapeIndex())
                    || th.getContentType() != 7)) {
                // While editing, rotation is applied only under a parent whose total rotation
                // differs from the own angle. Otherwise the shape is returned unrotated.
                if (parent != null && getTotalRotation() != getRotationAngle()) {
                    shape = (PathBuilder) this.rotateClip(this, shape);

                    // Rotation is applied innermost first: this object, then each ancestor up to
                    // the root.
                    while (parent != null) {
                        shape = (PathBuilder) rotateClip(parent, shape);
                        parent = parent.getParentObject();
                    }
                    // The total rotation is then undone about this object's anchor point; for r =
                    // 90 the angle passed is -π/2. A zero total skips this step.
                    double r = this.getTotalRotation();
                    if (r != 0) {
                        Point2D center = this.computeCorner(1.0, 1.0, null);
                        AffineTransform num = GeometryUtil.createTransform();
                        num.setToRotation(-r * Math.PI / 180, center.getX(), center.getY());
                        shape = (PathBuilder) num.createTransformedShape(shape);
                    }
                }
            } else {
                //旋转
                shape = (PathBuilder) this.rotateClip(this, shape);
                while (parent != null) {
                    shape = (PathBuilder) rotateClip(parent, shape);
                    parent = parent.getParentObject();
                }
            }
        }
        return shape;
    }

    public Bounds.Insets2 getBoundsRect(boolean originalOrder) {
        this.refreshFromGeometry();
        Bounds.Insets2 rect = this.getGeometry().getFrame();
        // Unless originalOrder is set, a negative extent is flipped so the rect starts at its
        // top-left corner; x = 100 with width = -30 becomes x = 70 with width = 30. The rect
        // returned by getFrame is changed in place.
        if (!originalOrder) {
            if (rect.width < 0 || rect.height < 0) {
                if (rect.width < 0) {
                    rect.x += rect.width;
                    rect.width = -rect.width;
                }
                if (rect.height < 0) {
                    rect.y += rect.height;
                    rect.height = -rect.height;
                }
            }
        }
        return rect;
    }

    /**
     * 设隐藏状态
     *
     * @param value byte值
     */
    @Override
    public void setHideState(byte value) {
        byteState = value;
    }

    /**
     * 设置AttrFloatA
     *
     * @param value float值
     */
    @Override
    public void setAttrFloatA(float value) {
        others = CellOps.setFloatEntryNoFlags(others, MI_FLOAT_A, value, false);
    }

    public void setTypeCode(int value) {
        mode = value;
    }

    public Bounds.Insets2 getCellBounds() {
        return this.computeBounds2(5);
    }

    /**
     * 设置AttrByteB
     *
     * @param value byte值
     */
    public void setAttrByteB(byte value) {
        others = CellOps.setIntEntryNoFlags(others, MI_BYTE_B, value, false);
    }

    @Override
    public void setAttrFloatB(float value) {
        others = CellOps.setFloatEntryNoFlags(others, MI_FLOAT_B, value, false);
    }

    public void setLevel(int layerLevel) {
        // Only the first call stores the level, because flag 4 blocks later ones.
        if (!hasFlag(4L)) {
            setFlagBits(4L, true);
            kindCode = layerLevel;
        }
    }

    public void setNoOp(boolean flag) {
    }

    /**
     * 根据绘制框重新计算宽高比和翻转状态。
     */
    public void refreshState() {
        scaleFactor = 1;
        depthIndex = 0;
        // scaleFactor is height divided by width, or 0 for a zero width. Width 40 with height -20
        // gives -0.5.
        Bounds f = this.getBoundsRect(true);
        if (f.getWidth() != 0) {
            scaleFactor = f.getHeight() / f.getWidth();
        } else {
            scaleFactor = 0;
        }
        // depthIndex encodes the flip: +1 for a negative width and +2 for a negative height, so it
        // ranges from 0 to 3. Width -40 with height -20 gives 3.
        if (f.getWidth() < 0) {
            depthIndex++;
        }
        if (f.getHeight() < 0) {
            depthIndex += 2;
        }
    }

    @Override
    public void setAttrFloatC(float value) {
        others = CellOps.setFloatEntryNoFlags(others, MI_FLOAT_C, value, false);
    }

    public void setColIndex(int idx) {
        colIndex = idx;
    }

    /** The column index setColIndex stores (22 for groups, as getBytes writes it). */
    public int getColumnIndex() {
        return colIndex;
    }

    public void setFlagBitLow(boolean val) {
        // 262144 is 1 << 18.
        setFlagBits(262144L, val);
    }

    public void setVerticalAlign(byte value) {
        byte p = getSmallByte();
        // Values 1 and 2 combine with the current byte like bit flags. Asking for 1 while 2 or 3
        // is set stores 3, and likewise for 2 while 1 or 3 is set. Any value outside 0 to 3 stores
        // 0.
        switch (value) {
            case 0:
                setSmallByte((byte) 0);
                break;
            case 1:
                if (p == 2 || p == 3) {
                    setSmallByte((byte) 3);
                } else {
                    setSmallByte((byte) 1);
                }
                break;
            case 2:
                if (p == 1 || p == 3) {
                    setSmallByte((byte) 3);
                } else {
                    setSmallByte((byte) 2);
                }
                break;
            case 3:
                setSmallByte((byte) 3);
                break;
            default:
                setSmallByte((byte) 0);
                break;
        }
    }

    @Override
    public void setAttrFloatD(float value) {
        others = CellOps.setFloatEntryNoFlags(others, MI_FLOAT_D, value, false);
    }

    /**
     * Records the shape type the geometry now has (changeShapeType after swapping in a connector,
     * CurvePath after an edit, the diagram importer, ShapeAttributeUndo restoring what getType
     * gave).
     */
    public void applyAttrIndex(int index) {
        setShapeType(index);
    }

    /**
     * 设置AttrBoolA
     *
     * @param value boolean值
     */
    public void setAttrBoolA(boolean value) {
        others = CellOps.setIntEntryNoFlags(others, MI_BOOL_A, value ? 1 : 0, false);
    }

    /**
     * Flag 1024: isResized has turned the frame into signed extents and syncBounds has not read
     * it back from the geometry yet.
     */
    public boolean isAdjusted() {
        return hasFlag(1024L);
    }

    public boolean isResized() {
        // This runs once: flag 1024 latches, and only the call that does the work returns true.
        if (!isAdjusted()) {
            setFlagBits(1024L, true);
            // The unflipped size is kept here before width and height may be negated.
            originX = width;
            originY = height;
            BaseShape sp = this.getGeometry();
            // A left edge more than 1e-3 past the right edge counts as flipped, which ignores
            // rounding noise. For example, offsetX 10 with width 50 becomes offsetX 60 with width
            // -50.
            if (sp.getLeft() - sp.getRight() > 1e-3) {
                offsetX += width;
                width = -width;
            }
            if (sp.getTop() - sp.getBottom() > 1e-3) {
                offsetY += height;
                height = -height;
            }
            // For mode 20, the offsets are shifted by the host's anchor point and the geometry
            // collapses to that point. With no host, nothing moves.
            if (this.getModeValue() == 20) {
                ShapeObject host = (ShapeObject) this.getCellTargetShape();
                if (host != null) {
                    Point2D pt = host.computeCorner(1.0, 1.0, null);
                    offsetX += pt.getX();
                    offsetY += pt.getY();
                    this.getGeometry().setBounds((float) pt.getX(), (float) pt.getY(), (float) pt.getX(), (float) pt.getY(), 0);
                }
            }
            // Shapes without a target, and mode 20 shapes, get their center marked as overridden.
            if (this.getCellTargetShape() == null || this.getModeValue() == 20) {
                sp.setCenterOverridden(true);
            }
            return true;
        }
        return false;
    }

    /**
     * 设置AttrByteD
     *
     * @param value byte值
     */
    public void setSmallByte(byte value) {
        others = CellOps.setIntEntryNoFlags(others, MI_BYTE_D, value, false);
    }

    @Override
    public void setAnchorX(float x) {
        anchorX = x;
    }

    /**
     * 刷新对象
     */
    public void refreshAfterChange(int prep) {
        setBit6(prep, true);
        setBit31(true);

        // The edit handler is suspended only when this object is flagged and a handler
        // exists.
        if (this.isFlagged()) {
            if (editHandler != null) {
                editHandler.setSuspended(true);
            }
        }
    }

    public void setLocked3(boolean isLocked) {
        // The argument is stored in visible.
        this.visible = isLocked;
    }

    /** The value setLocked3 stores (ShapeGroup's frame change rescales members only while it is false). */
    public boolean isLocked3() {
        return this.visible;
    }

    @Override
    public void setAnchorY(float y) {
        anchorY = y;
    }

    @Override
    public Object nextElement() {
        return null;
    }

    /** The x offset of the shape from its anchor (getOriginX adds the anchor). */
    public float getOffsetX() {
        return this.offsetX;
    }

    /** The y offset of the shape from its anchor (getOriginY adds the anchor). */
    public float getOffsetY() {
        return this.offsetY;
    }

    public float getOffsetX(boolean shape) {
        this.refreshFromGeometry();
        // With shape true, the geometry's X scale is returned instead of width.
        if (shape) {
            BaseShape t = this.getGeometry();
            return t.getScaleX();
        }
        return width;
    }

    public Bounds.Insets2 getCellBoundsAt(int index) {
        // Unlike getCellBounds, this sets flag 16 before computing.
        setFlagBits(16L, true);
        return this.computeBounds2(index);
    }

    public float getOffsetY(boolean shape) {
        this.refreshFromGeometry();
        if (shape) {
            BaseShape t = this.getGeometry();
            return t.getScaleY();
        }
        return height;
    }

    public void setAttrFloatE(float value) {
        others = CellOps.setFloatEntryNoFlags(others, MI_FLOAT_E, value, false);
    }

    /**
     * 设置AttrIntA
     *
     * @param value int值
     */
    public void setAttrIntA(int value) {
        // Each setAttrInt setter replaces the shared attribute with a key derived from the current
        // one. These setters need attributes to be non-null, so they throw NullPointerException
        // after resetState.
        this.setSharedAttr(attributes.nopKey(this.getTypeCodeA(), this.getSharedAttrIndex(), -294, value));
    }

    public boolean isGrouped3() {
        return false;
    }

    public float getPosX(boolean removePaused) {
        this.refreshFromGeometry();
        // With removePaused true, the offset is returned without the anchor.
        if (!removePaused && anchor != null) {
            return (float) (offsetX + anchor.getX());
        }
        return offsetX;
    }

    public void setAttrFloatF(float value) {
        others = CellOps.setFloatEntryNoFlags(others, MI_FLOAT_F, value, false);
    }

    public void setAttrIntB(int value) {
        this.setSharedAttr(attributes.nopKey(this.getTypeCodeA(), this.getSharedAttrIndex(), -417, value));
    }

    public ShapeObject[] getChildShapes() {
        return null;
    }

    /** Whether the shape holds member shapes (getChildShapes, which groups answer). */
    public boolean hasChildShapes() {
        ShapeObject[] children = getChildShapes();
        return children != null && children.length > 0;
    }

    /**
     * 将自己及其属性从原表移动到目标表。
     */
    @Override
    public void prepareMove(AuxSheet srcMapping, int fromRow, AuxSheet dstMapping, int fromColumn, int toRow, int toColumn) {
        // Every stored attribute index refers to the source sheet's tables. Each one is therefore
        // mapped to the destination before it is set again.
        SheetData2 own = srcMapping.getParent().getEditor();
        SheetData2 to = dstMapping.getParent().getEditor();
        // 处理自己的样式
        int t = this.getAttrType();
        if (t > 0) {
            this.setSharedAttrIndex(own, to, SheetData2.transferCell(own, to, t, this.getSharedAttrIndex()), toRow, toColumn);
        }
        others = CellOps.moveEntryRange(others, this.getOtherSheet(srcMapping), this.getOtherSheet(dstMapping), toRow, toColumn);
        // Each record is moved with its own type code and handed to the setter of the same record:
        // fill (B), line (C), line fill (B), 3-D (D), text frame (F), shadow (E).
        int index = SheetData2.transferCell(own, to, this.getTypeCodeB(), this.fillAttrIndex);
        this.setLayerOrder(own, to, index, toRow, toColumn);
        index = SheetData2.transferCell(own, to, this.getTypeCodeC(), this.lineAttrIndex);
        this.updateCellFormat(own, to, index, toRow, toColumn);
        index = SheetData2.transferCell(own, to, this.getTypeCodeB(), this.lineFillAttrIndex);
        this.applyCellStyle(own, to, index, toRow, toColumn);
        index = SheetData2.transferCell(own, to, this.getTypeCodeD(), this.threeDAttrIndex);
        this.updateHeightCell(own, to, index, toRow, toColumn);
        index = SheetData2.transferCell(own, to, this.getTypeCodeF(), this.autoShapeAttrIndex);
        this.updateDepthCell(own, to, index, toRow, toColumn);
        index = SheetData2.transferCell(own, to, this.getTypeCodeE(), this.shadowAttrIndex);
        this.updateWidthCell(own, to, index, toRow, toColumn);

        // -1 means there is no shared entry, and nothing is moved.
        if (this.getColumnRef() != -1) {
            this.setXOrder(CellOps.moveCellBetweenSheets(srcMapping, 26, this.getColumnRef(), dstMapping, 26, -1, toRow, toColumn));
        }
        if (this.mode != -1) {
            this.setTypeCode(CellOps.moveCellBetweenSheets(srcMapping, 48, this.mode, dstMapping, 48, -1, toRow, toColumn));
        }
        // Attaching to the destination layer comes last, after every index refers to the
        // destination sheet.
        this.attachToLayer(dstMapping);
    }

    public float getPosY(boolean removePaused) {
        this.refreshFromGeometry();
        if (!removePaused && anchor != null) {
            return (float) (offsetY + anchor.getY());
        }
        return offsetY;
    }

    public Enumeration getChildEnumeration() {
        Vector ve = this.getConnectedShapes();
        // Enumerates the attached connectors (addConnectedShape). Without a connector vector, this
        // object serves as the enumeration, and its nextElement always returns null.
        return (ve == null || !(ve instanceof Vector)) ? this : ((Vector) ve).elements();
    }

    public void setAttrFloatG(float value) {
        others = CellOps.setFloatEntryNoFlags(others, MI_FLOAT_G, value, false);
    }

    public void setAttrIntC(int value) {
        this.setSharedAttr(attributes.nopKey(this.getTypeCodeA(), this.getSharedAttrIndex(), -418, value));
    }

    /**
     * 重新关联链接的子对象，找不到的则移除链接。
     */
    public void relinkChildren() {
        int[] indexes = getLinkedIndices();
        if (indexes != null) {
            for (int i = indexes.length - 1; i >= 0; i--) {
                // Linked ids that resolve get this object as their target, and ids with no child
                // are removed.
                ShapeObject hid = this.getChildShape(indexes[i]);
                if (hid != null) {
                    hid.setCellTarget((Object) this);
                } else {
                    this.removeChild(indexes[i]);
                }
            }
        }
    }

    public void setAttrFloatH(float value) {
        others = CellOps.setFloatEntryNoFlags(others, MI_FLOAT_H, value, false);
    }

    public void setAttrIntD(int value) {
        this.setSharedAttr(attributes.nopKey(this.getTypeCodeA(), this.getSharedAttrIndex(), -419, value));
    }

    public void setFlagBitHigh(boolean val) {
        // 8388608 is 1 << 23.
        setFlagBits(8388608L, val);
    }

    public void setAttrFloatE2(float value) {
        this.cachedRotation = value;
    }

    public void setAttrIntE(int value) {
        this.setSharedAttr(attributes.nopKey(this.getTypeCodeA(), this.getSharedAttrIndex(), -420, value));
    }

    public void setVisibleFlag(boolean val) {
        setFlagBits(32L, val);
    }

    public void setAttrIntF(int value) {
        this.setSharedAttr(attributes.nopKey(this.getTypeCodeA(), this.getSharedAttrIndex(), -421, value));
    }

    /**
     * 释放对象。
     */
    public void resetState(boolean isLocked) {
        attributes = null;
        others = null;
        cachedShape = null;
        bounds = null;
        frame = null;
        layout = null;
        anchor = null;
        editHandler = null;
        linkedIndices = null;
        contentRef = null;
        owner = null;
        cachedFrame = null;
        pointCache = null;
        // cachedPen, cachedBrush and sharedList are static, so clearing them here affects every
        // instance.
        cachedPen = null;
        cachedBrush = null;
        sharedList = null;
        coordsX = null;
        coordsY = null;
        clipBounds = null;
        pathRef = null;
        // With isLocked true, the effect caches are dropped without calling release().
        if (leftHandle != null) {
            if (!isLocked) {
                leftHandle.release();
            }
            leftHandle = null;
        }
        if (fillBrushCache != null) {
            if (!isLocked) {
                fillBrushCache.release();
            }
            fillBrushCache = null;
        }
        children3 = null;
        owner2 = null;
        clipOffset = null;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("sheet:" + getCellStore().hashCode() + ";id=").append(getKind())
                .append(";appType=" + (int) getWrapMode())
                .append(";column=" + getColumnIndex())
                .append(";hide=" + getSharedAttr())
                .append(";" + getAnchor())
                .append(";att " + getSharedAttrIndex() + "," + getSolidIndex() + "," + getFillIndex() + "," + getThreeDIndex() + "," + getShadowIndex() + "," + getThreeDAttrIndex() + ", " + getAutoShapeIndex())
                .append(";" + getOriginX() + "," + getOriginY() + "," + getWidth() + "," + getHeight() + ",[" + getCachedLayerIndex() + "," + getCachedZOrder() + "," + getCachedWrapType() + "," + getCachedAnchorType() + "]")
                .append(";" + getPaddingLeft() + "," + getPaddingRight() + "," + getPaddingTop() + "," + getPaddingBottom())
                .append(";" + this.getGeometry().hasFill() + "," + this.getGeometry().hasBorder())
                .append(";" + super.toString())
                .append(";" + this.getTypeName() + "," + getGeometry())
                .append(";" + getContent());
        return sb.toString();
    }

    /**
     * 设置AttrIntG
     *
     * @param value int 值
     */
    public void setAttrIntG(int value) {
        this.setSharedAttr(attributes.nopKey(this.getTypeCodeA(), this.getSharedAttrIndex(), -414, value));
    }

    public void setSelectable(boolean value) {
        // Selecting is refused for mode 1001, and for a special rotation or bit 8 when brightness
        // is 0. Deselecting is never refused.
        if (value && (getModeValue() == 1001
                || (ShapeBinder.isValidInkObject(this) || isBit8()) && getLineScaleStyle() == 0)) {
            return;
        }
        setFlags((byte) (value ? 1 : 0));
        // Selecting also selects the connector found for this object, or its root if there is
        // none. Mode 20 objects skip this step.
        if (value && getModeValue() != 20) {
            ShapeObject spRoot = Alignment.findConnector(this);
            if (spRoot != null) {
                spRoot.setSelectable(true);
            } else {
                spRoot = Alignment.getRootObject(this);
                if (spRoot != null) {
                    spRoot.setSelectable(true);
                }
            }
        } else if (!value) {
            // Deselecting stops editing across the whole tree.
            Alignment.stopEditingTree(this);
            setAttrFloatA2(true);
        }
        if (value) {
            emo.draw.shape.ObjectEditor content = this.getContent();
            if (content != null && (content instanceof MediaElement)) {
                ImageElement pt = ((ImageElement) content);
                int type = pt.getContentKind();
                String path = pt.getPath();
                File file = new File(path);
                // Only media content of kind 2 whose file exists opens an external viewer with an
                // audio MIME type. A missing file does nothing.
                if (file.exists() && type == 2) {

                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(file), "audio/*");
                    MainApp.getActivity().startActivity(intent);
                }
            }
        }
    }

    /**
     * 将锚点偏移并入对象位置。
     */
    public void snapToOffset() {
        if (anchor != null) {
            // Folding the anchor into the offsets keeps getPosX and getPosY unchanged; offsetX 10
            // with anchor x 5 becomes offsetX 15 with no anchor.
            offsetX += anchor.getX();
            offsetY += anchor.getY();
            anchor = null;
            // anchor is already null here, so null is what gets passed.
            this.setBoundsObject(anchor);
            this.setAnchorX(offsetX);
            this.setAnchorY(offsetY);
            this.setHideState((byte) 0);
        }
    }

    /**
     * 设置是否对组内对象特殊化
     */
    public void setGroupFlag2(boolean b) {
        setFlagBits(16L, b);
        // 特殊化任意子对象,则上层组也都要特殊化
        if (b) {
            // The recursion climbs target by target and stops where there is none. Passing false
            // touches only this object.
            ShapeObject so = (ShapeObject) this.getCellTargetShape();
            if (so != null) {
                so.setGroupFlag2(true);
            }
        }
    }

    /**
     * 设置AttrIntH
     *
     * @param value int值
     */
    public void setAttrIntH(int value) {
        this.setSharedAttr(attributes.nopKey(this.getTypeCodeA(), this.getSharedAttrIndex(), -422, value));
    }

    /**
     * 计算对象旋转后的边界外形。
     *
     * @return 旋转后的外形，没有内容时为null
     */
    public Shape2 computeRotatedShape(boolean edit) {
        emo.draw.shape.ObjectEditor th = getContent();
        Shape2 shape = null;
        if (th != null) {
            Bounds rect;
            if (getTotalRotation() != 0.0f) {
                rect = GeometryUtil.getRotatedBounds(this, 1.0, 1.0, null);
                shape = rect;
            } else {
                rect = this.getGeometry().getBoundingFrame();
                shape = rect;
            }
            // rect and shape are the same object at this point, so recentering rect below also
            // moves shape.
            boolean editing = th.isEditing();
            //不旋转
            boolean no = false;
            boolean T = th.getContentType() == 7;
            // no means the content is shown unrotated. For content type 7 that is while editing or
            // when its text does not turn with the shape; for any other type it is only while
            // editing.
            no = (T && (editing || (!SpacingAttr.isTextRotated(attributes, this.getTypeCodeF(), getAutoShapeIndex()))))
                    || (!T && editing);

            float r = this.getTotalRotation();
            // Non-7 content being edited always enters here, but since no is then true it only
            // gets recentered. Type 7 content with no set is left as the plain frame.
            if ((T && r != 0) || (!T && editing)) {
                if (!no) {
                    Point2D center = this.computeCorner(1.0, 1.0, null);
                    {
                        AffineTransform num = GeometryUtil.createTransform();
                        double aRad = r * Math.PI / 180;
                        if (edit && !no && th.getContentType() == 7) {
                            int orientation = SpacingAttr.getLineSpacing(getDocument2(), this.getTypeCodeF(), getAutoShapeIndex());
                            if (orientation >= 1 && orientation <= 3) {
                                // Rotating about the anchor point and then back about the new
                                // bounds' center is a pure translation. Size and axis alignment
                                // stay the same, and only the center moves to where the rotation
                                // about the anchor placed it.
                                num.setToRotation(aRad, center.getX(), center.getY());
                                shape = (Shape2) num.createTransformedShape(shape);
                                Bounds bounds = shape.getBounds2D();
                                num.setToRotation(-aRad, bounds.getCenterX(), bounds.getCenterY());
                                shape = (Shape2) num.createTransformedShape(shape);
                                bounds = shape.getBounds2D();
                                // Orientations 1, 2 and 3 stand for quarter turns of 90, 180 and
                                // 270 degrees. Any other orientation skips this block and falls
                                // through to the plain rotation below.
                                double a;
                                if (orientation == 1) {
                                    a = Math.PI / 2;
                                } else if (orientation == 2) {
                                    a = Math.PI;
                                } else {
                                    a = Math.PI * 3 / 2;
                                }
                                // A vertical flip (flip state 1 or 2) adds another half turn, as
                                // the text of a flipped shape turns by 180 degrees; orientation 1
                                // then turns the center by 270 degrees.
                                num.setToRotation(getFlipState() >= 1 ? a + Math.PI : a, center.getX(), center.getY());
                                double p[] = new double[]{bounds.getCenterX(), bounds.getCenterY()};
                                num.transform(p, 0, p, 0, 1);
                                double w = bounds.getWidth(), h = bounds.getHeight();
                                bounds.setFrame(p[0] - w / 2, p[1] - h / 2, w, h);

                                // 边界框绕自身中心按文字方向再旋转
                                switch (orientation) {
                                    case 1:
                                        r += 90;
                                        break;
                                    case 2:
                                        r += 180;
                                        break;
                                    case 3:
                                        r += 270;
                                        break;
                                }
                                // The box is turned by the object rotation plus the same quarter
                                // turns; for example, r = 30 with orientation 2 has become 210
                                // degrees here. The result is returned at once and bypasses the
                                // rest of the method.
                                num.setToRotation(r * Math.PI / 180, bounds.getCenterX(), bounds.getCenterY());
                                return num.createTransformedShape(bounds);
                            }
                        }
                        num.setToRotation(aRad, center.getX(), center.getY());
                        shape = (Shape2) num.createTransformedShape(shape);
                        // Without edit, the same rotate-and-back step leaves an unrotated frame
                        // moved to the rotated center. With edit, the rotated outline itself is
                        // returned.
                        if (!edit) {
                            Bounds bounds = shape.getBounds2D();
                            num.setToRotation(-aRad, bounds.getCenterX(), bounds.getCenterY());
                            shape = (Shape2) num.createTransformedShape(shape);
                        }
                    }
                } else if (!T) {
                    Point2D center = this.computeCorner(1.0, 1.0, null);
                    {
                        // 把框的中心移到锚点
                        rect.setFrame(rect.getX() + center.getX() - rect.getCenterX(), rect.getY() + center.getY() - rect.getCenterY(), rect.getWidth(), rect.getHeight());
                    }
                }
            } else if (r != 0) {
                // Reached only for non-7 content that is not being edited and has a rotation. The
                // frame is centered on the anchor point and then rotated about its own center.
                Point2D center = this.computeCorner(1.0, 1.0, null);
                {
                    // 把框的中心移到锚点
                    rect.setFrame(rect.getX() + center.getX() - rect.getCenterX(), rect.getY() + center.getY() - rect.getCenterY(), rect.getWidth(), rect.getHeight());
                }
                AffineTransform num = GeometryUtil.createTransform();
                num.setToRotation(r * Math.PI / 180, rect.getCenterX(), rect.getCenterY());
                shape = (Shape2) num.createTransformedShape(shape);
            }
        }
        return shape;
    }

    public void setFlagRange(int num) {
        this.setStyleIndex(num, false);
    }

    public void setAlignment(int index) {
        setXAttr(index, false);
    }

    /**
     * 设置AttrBoolB
     *
     * @param value boolean值
     */
    public void setAttrBoolB(boolean value) {
        // Only printable objects whose rotation is not locked accept the change. A real change also sets flag 8
        // and flag 4294967296L, which is 1L << 32 and needs a long flag word.
        if (this.isPrintable() && this.isRotatable()) {
            if (this.isFlipH() != value) {
                setFlagBits(4294967296L, true);
                setFlagBits(8L, true);
            }
            this.setSharedAttr(attributes.nopKey(this.getTypeCodeA(), this.getSharedAttrIndex(), -415, (value ? 1 : 0)));
        }
    }

    public void setVerticalOffset(int index) {
        this.setYAttr(index, false);
    }

    /** The text frame cell (type F), replacing the old one as setShadowAttr(index, false) does. */
    public void setSpacing(int index) {
        this.setShadowAttr(index, false);
    }


    /**
     * 设置AttrBoolC
     *
     * @param value boolean值
     */
    public void setAttrBoolC(boolean value) {
        if (this.isPrintable() && this.isRotatable()) {
            if (this.isFlipVertical() != value) {
                setFlagBits(4294967296L, true);
                setFlagBits(8L, true);
            }
            this.setSharedAttr(attributes.nopKey(this.getTypeCodeA(), this.getSharedAttrIndex(), -416, (value ? 1 : 0)));
        }
    }

    public boolean hasFlagSet() {
        // 2147483648L is 1L << 31; as an int literal it would not compile, since it exceeds
        // Integer.MAX_VALUE.
        return hasFlag(2147483648L);
    }

    /**
     * 得到Type名称
     */
    public String getTypeName() {
        // The name is cached and recomputed only when null or flag 8192 (isHidden) is set, as in
        // RotatableGroup's override. Mode 1 prefers the geometry's tag and stores the handle name
        // there when the tag is missing.
        if (name == null || isHidden()) {
            switch (getModeValue()) {
                case 0:
                    name = StringResources.typeName0;
                    break;
                case 1:
                    name = this.getGeometry().getTag();
                    if (name == null) {
                        name = HandleFactory.getHandleName(nameIndex);
                        this.getGeometry().setTag(name);
                    }
                    break;
                case 2:
                    name = StringResources.typeName2;
                    break;
                case 3:
                    name = StringResources.typeName3;
                    break;
                case 5:
                case 6:
                case 12:
                    name = StringResources.typeName5;
                    break;
                case 7:
                    if (isFlagged()) {
                        name = AltStringResources.typeName7;
                    } else {
                        name = StringResources.typeName7;
                    }
                    break;
                case 10:
                    name = StringResources.typeName10;
                    break;
                case 18:
                    name = StringResources.typeName18;
                    break;
                default:
                    name = StringResources.defaultTypeName;
                    break;
            }
        }
        return name;
    }

    public void setFlagValue(int num) {
        setHeightAttr(num, false);
    }

    /**
     * 设置AttrBoolD
     *
     * @param value boolean值
     */
    public void setAttrBoolD(boolean value) {
        int p = CellOps.getEncodedCellRef(others, MI_CELL_REF_A);
        // An invalid stored reference starts fresh at 0 or 1; otherwise only bit 0 is changed.
        // Clearing masks with 0xfffe, which also zeroes every bit above bit 15, so 0x10003 becomes
        // 0x2.
        if (!CellOps.isValidInt(p)) {
            p = value ? 1 : 0;
        } else {
            p = value ? p | 0x1 : p & 0xfffe;
        }
        others = CellOps.setIntEntryNoFlags(others, MI_CELL_REF_A, p, false);
    }

	public float[] getAdjustValues() {
		return adjustValues;
	}

	public double getAngle() {
		return angle;
	}

	public Object getAttachedObject() {
		return attachedObject;
	}

	public SheetData2 getAttrStore() {
		return attrStore;
	}

	public int getAutoShapeIndex() {
		return autoShapeAttrIndex;
	}

	public AuxSheet getAuxSheet() {
		return auxSheet;
	}


	public PathBuilder getCachedShape() {
		return cachedShape;
	}

	public int getCellId() {
		return cellId;
	}

	public BitmapCanvas[] getChildObjects() {
		return childObjects;
	}

	public ShapeObject[] getChildren() {
		return children;
	}

	/** The slide (Table) setContainer stored as the cell target; null when the target is none. */
	public Table getContainer() {
		return cellTarget instanceof Table ? (Table) cellTarget : null;
	}

	/** The content lives in the cell store's column 48 at mode (getOwnerAttr; owner2 stands in while set). */
	public emo.draw.shape.ObjectEditor getContent() {
		return getOwnerAttr();
	}

	public void setContent(emo.draw.shape.ObjectEditor content) {
		// Chart content gets a back-reference to this object before it is stored.
		if (content instanceof ChartObject) {
			content.setSolidObject(this);
		}
		if (mode < 0) {
			if (content != null) {
				mode = cellStore.setCellObject(48, content);
			}
		} else {
			cellStore.modifyCellObject(48, mode, content);
		}
	}

	/**
	 * Puts media content (a sound or movie, content types 5 and 6, as initContent creates it) into
	 * the shape in place of its current content; the media gets this shape as its owner, which
	 * getSolidObject hands back.
	 */
	public void setMediaElement(MediaElement media) {
		if (media != null) {
			media.setSolidObject(this);
		}
		setContent(media);
	}

	public float[] getCoordsX() {
		return coordsX;
	}

	public emo.draw.shape.ObjectEditor getData() {
		return getContent();
	}

	public String getDescription() {
		return description;
	}

	public SheetData2 getDocument2() {
		return attributes;
	}

	public emo.draw.shape.ObjectEditor getEditor() {
		return getContent();
	}

	/** The render cache of the fill attributes; made on first use like getFillBrushCache's. */
	public RenderCache getFillCache() {
		if (fillCache == null) {
			fillCache = new RenderCache();
		}
		return fillCache;
	}

	public int getFillIndex() {
		return lineAttrIndex;
	}

	public byte getFlags() {
		return flags;
	}

	public boolean getFlipH() {
		return hasSharedAttrFlag();
	}

	public Bounds getFrame() {
		return frame;
	}

	public BaseShape getGeometry() {
		return geometryIndex < 0 ? null : (BaseShape) cellStore.getCellObject(26, geometryIndex);
	}

	public int getGroupIndex() {
		return groupId;
	}

	public float getHeight() {
		return height;
	}

	/** The shape's id: its cell in the sheet's shape column (49); -1 while it has none. */
	public int getId() {
		return groupId;
	}

	/**
	 * The shape's cell in row 49 of its sheet: the group index (PasteHelper stores the pasted
	 * shape's setCellObject(49, ...) slot here; ShapeGroup.addObjects reads a member's slot from
	 * getGroupIndex).
	 */
	public int getIndex() {
		return getGroupIndex();
	}

	public int[] getIndices() {
		return getMemberIds();
	}

	/**
	 * The object's type (getObjectType), as the callers compare it: 10 a sheet comment
	 * (SheetCommentMediator), 20 a connector (EdgeRenderer), 23 a comment in a text document; not
	 * kindCode, the level setLevel stores (an object id: getLevel).
	 */
	public int getKindCode() {
		return contentType;
	}

	/** The level setLevel stores (SheetObjectList gives each new object its id there; -1 before). */
	public int getLevel() {
		return kindCode;
	}

	public int getLayer() {
		return layer;
	}

	public int getLayerIndex() {
		return layerIndex;
	}

	public float getLeft() {
		return left;
	}

	/** The render cache of the border (line fill) attributes; made on first use like the others. */
	public RenderCache getLineCache() {
		if (lineCache == null) {
			lineCache = new RenderCache();
		}
		return lineCache;
	}

	public int getLinkIndex() {
		return linkIndex;
	}

	/** The object kind: the same value as getModeValue (the readers set it through setObjectType). */
	public int getObjectType() {
		return contentType;
	}

	/**
	 * The shape's position: the anchor plus the offset, as refreshBounds places it. (The fields
	 * originX/originY hold the unflipped size isResized saves, not a position.)
	 */
	public float getOriginX() {
		return (float) ((anchor != null ? anchor.getX() : 0.0) + offsetX);
	}

	public float getOriginY() {
		return (float) ((anchor != null ? anchor.getY() : 0.0) + offsetY);
	}

	public Object getOwner() {
		return owner;
	}


	public Point2D.Float[] getPathPoints() {
		return pathPoints;
	}

	/**
	 * The text frame in slide coordinates (computeFrameBounds: the frame setFrameRect keeps), as
	 * its callers read it: LayoutUpdater compares it with the text frame it sets next, the hit test
	 * and the clickable regions place themselves in it.
	 */
	public Bounds getRenderFrame() {
		return computeFrameBounds();
	}

	public byte getRenderMode() {
		return renderMode;
	}

	public float getRotation() {
		return getRotationAngle();
	}

	public int getShadowIndex() {
		return shadowAttrIndex;
	}

	public AuxSheet getSheet() {
		return sheet;
	}

	public SheetData2 getSheetData() {
		return sheetData;
	}

	public Table getSlideHolder() {
		return slideHolder;
	}

	public int getSolidIndex() {
		return fillAttrIndex;
	}

	/** The shape's state code (its edit and undo steps set and read it: 0, 3, 7, 13, 14 ...). */
	public int getState() {
		return stateCode;
	}

	public int getThreeDIndex() {
		return lineFillAttrIndex;
	}

	public float getTop() {
		return top;
	}

	public int getType() {
		return shapeType;
	}

	public float getWidth() {
		return width;
	}

	public byte getWrapType() {
		return wrapType;
	}

	/**
	 * Whether the shape stands in line with the text: wrap type 6, the one WPShapeMediator's
	 * layout choice 0 (inline, caret after it) sets; 0..5 wrap round it or lie behind/in front.
	 */
	public boolean isInline() {
		return wrapType == 6;
	}

	/**
	 * Whether the shape holds an embedded object (its content an EmbeddedPicture, the content
	 * setSolidContent gives type 14); such shapes report their resizes and copy as a whole.
	 */
	public boolean isEmbedded() {
		return getContent() instanceof EmbeddedPicture;
	}

	public float getX() {
		return offsetX;
	}

	public float getY() {
		return offsetY;
	}

	/*
	 * The flips live in the shared attributes: horizontal -415 (hasSharedAttrFlag, setAttrBoolB),
	 * vertical -416 (isFlipVertical, setAttrBoolC).
	 */
	public boolean isFlipH() {
		return hasSharedAttrFlag();
	}

	public boolean isFlipX() {
		return hasSharedAttrFlag();
	}

	public boolean isFlipY() {
		return isFlipVertical();
	}

	public boolean isLocked() {
		return locked;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setAdjustValues(float[] adjustValues) {
		this.adjustValues = adjustValues;
	}

	public void setAnchorIndex(int anchorIndex) {
		this.shadowAttrIndex = anchorIndex;
	}

	public void setAngle(double angle) {
		this.angle = angle;
	}

	public void setAutoShapeAttrIndex(int autoShapeAttrIndex) {
		this.autoShapeAttrIndex = autoShapeAttrIndex;
	}

	public void setAutoShapeIndex(int autoShapeIndex) {
		this.autoShapeAttrIndex = autoShapeIndex;
	}

	public void setBorderColor(Color borderColor) {
		this.borderColor = borderColor;
	}

	/** Stored in the shape's attributes, which getCachedAnchorType reads back. */
	public void setCachedAnchorType(int cachedAnchorType) {
		setOthers131072(cachedAnchorType);
	}

	public void setCachedBounds(Bounds cachedBounds) {
		this.cachedBounds = cachedBounds;
	}

	/** Stored in the shape's attributes, which getCachedLayerIndex reads back. */
	public void setCachedLayerIndex(int cachedLayerIndex) {
		setOthers16004(cachedLayerIndex);
	}

	/** The shadow index (column 21 of the shared attribute row, as Picture's copy reads it). */
	public void setCachedWidthCount(int cachedWidthCount) {
		this.shadowAttrIndex = cachedWidthCount;
	}

	/** Stored in the shape's attributes, which getCachedWrapType reads back. */
	public void setCachedWrapType(int cachedWrapType) {
		setOthers65536(cachedWrapType);
	}

	/** Stored in the shape's attributes, which getCachedZOrder reads back. */
	public void setCachedZOrder(int cachedZOrder) {
		setOthers16003(cachedZOrder);
	}

	/** Marks the shape changed (moved, resized): the modified bit 8 that isGeometryChanged reads. */
	public void setChanged(boolean changed) {
		setModified(changed);
	}

	public void setChildren(ShapeObject[] children) {
		this.children = children;
	}

	/** Sets the geometry's cell in column 26 (copy resets it to -1 before storing its cloned geometry). */
	public void setDepthIndex(int geometryCell) {
		this.geometryIndex = geometryCell;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	/** Gives the shape its drawing cache (getStyleCache makes one on first use); null drops it. */
	public void attachHandler(ObjectHandler handler) {
		this.editHandler = handler;
	}

	public void setEditor(emo.draw.shape.ObjectEditor editor) {
		setContent(editor);
	}

	public void setFillAttrIndex(int fillAttrIndex) {
		this.fillAttrIndex = fillAttrIndex;
	}

	public void setFillMode(int fillMode) {
		this.fillMode = fillMode;
	}

	/**
	 * Marks the shape's position fixed or free: the flag bit GroupShape.isFixed reads
	 * (4398046511104L, in the shape's flag word).
	 */
	public void setFixed(boolean fixed) {
		this.setFlagBits(4398046511104L, fixed);
	}

	/**
	 * Marks the geometry changed after a path or node edit (bit 8, as setModified; the editors set
	 * it after changing the geometry behind the shape, isGeometryChanged reads it).
	 */
	public void setFlag2(boolean flag2) {
		setModified(flag2);
	}

	public void setFlipH(boolean flipH) {
		setAttrBoolB(flipH);
	}

	public void setFlipX(boolean flipX) {
		setAttrBoolB(flipX);
	}

	public void setFlipY(boolean flipY) {
		setAttrBoolC(flipY);
	}

	/** Sets the shape's row-49 cell (see getIndex): setGroupIndex. */
	public void setIndex(int index) {
		setGroupIndex(index);
	}

	public void setIndices(int[] indices) {
		setMemberIds(indices);
	}

	public void setLastColumn(int lastColumn) {
		this.lastColumn = lastColumn;
	}

	public void setLastRow(int lastRow) {
		this.lastRow = lastRow;
	}

	public void setLayer(int layer) {
		this.layer = layer;
	}

	public void setLayerIndex(int layerIndex) {
		this.layerIndex = layerIndex;
	}

	public void setLineAttrIndex(int lineAttrIndex) {
		this.lineAttrIndex = lineAttrIndex;
	}

	public void setLineFillAttrIndex(int lineFillAttrIndex) {
		this.lineFillAttrIndex = lineFillAttrIndex;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** The name stored for the shape (setName's); getTypeName falls back to the kind's name. */
	public String getName() {
		return name;
	}

	public void setObjectType(int objectType) {
		this.contentType = objectType;
	}

	public void setOffset(Point2D offset) {
		this.offset = offset;
	}

	public void setOrigin(Point2D origin) {
		this.origin = origin;
	}

	/** The group the shape is put in: its cell target (getCellTargetShape reads it). */
	public void setParent(ShapeObject parent) {
		setCellTarget((Object) parent);
	}

	public void setPendingFlag(boolean pendingFlag) {
		this.pendingFlag = pendingFlag;
	}

	public void setRenderMode(byte renderMode) {
		this.renderMode = renderMode;
	}

	public void setScaleFactor(double scaleFactor) {
		this.scaleFactor = scaleFactor;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setShadowAttrIndex(int shadowAttrIndex) {
		this.shadowAttrIndex = shadowAttrIndex;
	}

	public void setShadowIndex(int shadowIndex) {
		this.shadowAttrIndex = shadowIndex;
	}

	public void setShapeType(int shapeType) {
		this.shapeType = shapeType;
	}

	public void setSolidIndex(int solidIndex) {
		this.fillAttrIndex = solidIndex;
	}

	public void setState(int state) {
		this.stateCode = state;
	}

	public void setThreeDAttrIndex(int threeDAttrIndex) {
		this.threeDAttrIndex = threeDAttrIndex;
	}

	public void setType(int type) {
		this.shapeType = type;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	/** The height field getHeight reads, as setWidth sets the width. */
	public void setHeight(float height) {
		this.height = height;
	}

	/** The wrap type, also into others key 16305, which getModeByteE gives the layout. */
	public void setWrapType(byte wrapType) {
		this.wrapType = wrapType;
		setAttrByteA(wrapType);
	}

	/** The z-order in others key 16436, as getZOrder reads it. */
	public void setZOrder(int zOrder) {
		this.others = CellOps.setIntEntryNoFlags(this.others, 16436, zOrder, false);
	}

	/**
	 * Whether a new shape's default geometry is made resizable (BaseShape.invalidate clears its
	 * fixed size): when the shape itself is not of fixed size.
	 */
	protected boolean needsInvalidate() {
		return !isFixedSize();
	}

	/**
	 * The kind of the show's effect on this shape as AnimatedShape.getType numbers it (0 entrance,
	 * 1 emphasis, 2 exit); -1, as the constructors set it, for none.
	 */
	public int getAnimationState() {
		return animationIndex;
	}

	/** Whether the shape lies on the slide its presentation shows now. */
	public boolean isOnActiveSlide() {
		Table page = getPathHolderA();
		PresentationModel model = page != null ? page.getDocument4() : null;
		return model != null && model.getCurrentPage() == page;
	}

	/** The text fit mode updateAutoFit keeps auto-fit on for (2). */
	private transient int fitMode;

	public int getFitMode() {
		return fitMode;
	}

	/** Sets the text fit mode (WPShapeMediator: 1 for a shape text edited in a component of type 12). */
	public void setTextFitState(int mode) {
		fitMode = mode;
	}

	/** The unit of the padding values: 0 when they are kept in file units (converted on open and save). */
	private transient int paddingUnit;

	public int getPaddingUnit() {
		return paddingUnit;
	}

	/** The page limit adjustAfterOpen lifts (Integer.MAX_VALUE) for every border style but 79 and 80. */
	private transient int pageLimit;

	public void setPageLimit(int limit) {
		this.pageLimit = limit;
	}

	/** Sub-kind of a kind-10 shape (isTextOnly): the shape's kind code. */
	public int getSubKind() {
		return getKind();
	}

	/** The number of member shapes (isTextOnly: a shape with members is not text only). */
	public int getContentCount() {
		return getChildCount();
	}

	public boolean isConnectorShape() {
		return ShapeTypes.isConnector(getKind());
	}

	/** The shape's content is text and holds some. */
	public boolean hasTextContent() {
		return isTextShape() && hasContent();
	}

	/** Cleared by dispose. */
	private transient boolean inUse = true;

	public void setInUse(boolean inUse) {
		this.inUse = inUse;
	}

	/** The content is linked rather than held (a box of a linked text chain). */
	public boolean isLinkedContent() {
		return NodeChain.isLinked(this);
	}

	/** Set when a selection of the shape ends (setSelectable(false)). */
	private transient boolean attrFloatA2;

	public void setAttrFloatA2(boolean value) {
		this.attrFloatA2 = value;
	}

	/** 1 for a group (ShapeTouchHandler keeps the frames of a selection holding one), 0 otherwise. */
	public int getGroupType() {
		return isGroup() ? 1 : 0;
	}

	/** The lock kind a connector drag tests (6 keeps its ends from attaching); set by nothing yet. */
	private transient int lockType;

	public int getLockType() {
		return lockType;
	}

	/** Set on a dragged connector's copy when one of its ends is attached to a selected shape. */
	private transient boolean linked;

	public void setLinked(boolean linked) {
		this.linked = linked;
	}

	/** Leaves the canvas or group the shape was put in (its cell target), before it is put elsewhere. */
	public void resetCanvasState() {
		setCellTarget(null);
	}

	/**
	 * Keeps an object in the cell store's column with its slot under others key (the slot rule of
	 * setChildIds: a valid slot is rewritten, else a new one is taken and recorded); the ink pen
	 * passes its stroke settings.
	 */
	public void applyStroke(Object data, int column, int key) {
		int slot = CellOps.getEncodedCellRef(others, key);
		if (CellOps.isValidInt(slot) && slot != -1) {
			this.cellStore.modifyCellObject(column, slot, data);
		} else if (data != null) {
			others = CellOps.setIntEntryNoFlags(others, key, this.cellStore.setCellObject(column, data), false);
		}
	}

	/**
	 * The lock entry -67 of the shared attributes, as TextArtShape.setLocked4 writes it for a text
	 * art's own attributes (PenManager copies a flag into it for a new ink shape).
	 */
	public void setLocked4(boolean value) {
		this.setSharedAttr(attributes.nopKey(this.getTypeCodeA(), this.getSharedAttrIndex(), -67, value ? 1 : 0));
	}

	/** The path as placed on the page: turned with the shape (transformShape), for its outline points. */
	public Shape2 toPolyline(Shape2 path) {
		return transformShape(path);
	}

	/** The path as placed on the page (turned with the shape, transformShape), as a path of its own. */
	public PathBuilder createPath(PathBuilder path) {
		Shape2 placed = path != null ? transformShape(path) : null;
		return placed == null ? null : new PathBuilder(placed);
	}

    /**
     * The state of the shape's own attributes: ClipboardPaster sets 1 once it turned a pasted
     * picture's line and fill off. Read by nobody yet.
     */
    private transient int attrState;

    public void setAttrState(int state) {
        this.attrState = state;
    }

	/** Fit-to-text (VML fit "t"): the text content's width, the value getTextWidth reads. */
	public void setAutoWidth(float width) {
		if (getContent() instanceof ShapeTextObject) {
			((ShapeTextObject) getContent()).setTextWidth(width);
		}
	}

	/** Fit-to-text: the text content's height, the value getTextHeight reads. */
	public void setAutoHeight(float height) {
		if (getContent() instanceof ShapeTextObject) {
			((ShapeTextObject) getContent()).setTextHeight(height);
		}
	}

	/** The slide placeholder's size (VML p:ph size: half, quarter). */
	private transient int sizeMode;

	public int getSizeMode() {
		return sizeMode;
	}

	public void setSizeMode(int mode) {
		this.sizeMode = mode;
	}

	/** A hidden cell comment that is shown all the same (the VML reader forces it once). */
	private transient boolean showForced;

	public int getShowState() {
		return showForced ? 1 : 0;
	}

	public void setShowForced(boolean forced) {
		this.showForced = forced;
	}

	/** The placement of a cell comment that has no row and column of its own. */
	private transient int placement;

	public void setPlacement(int placement) {
		this.placement = placement;
	}

	/** A diagram shape drawn from one of the layout's own geometries (DiagramImporter). */
	private transient boolean nFlag;

	public void setNFlag(boolean flag) {
		this.nFlag = flag;
	}

	/** A diagram drawing whose node holds more than one text child (SmartArtDiagram). */
	private transient boolean gFlag;

	public void setGFlag(boolean flag) {
		this.gFlag = flag;
	}

	/** A shape taken out of the group tree: group readers give it no edit set of its own. */
	private transient boolean detached;

	public boolean isDetached() {
		return detached;
	}

	/** The lock flag of the .xls object record: 1 where the lock (16104, isLocked2) is on. */
	public int getLockFlag() {
		return isLocked2() ? 1 : 0;
	}

	/** The checked state of a check box form control (the .xls object record's checkbox data). */
	private transient boolean checked;

	public boolean isChecked() {
		return checked;
	}

	/**
	 * Set while a group measures or draws this member (GroupShape's passes over its children, and
	 * ShapeGroup.adjustBounds on the group itself).
	 */
	private transient boolean rotateFlag;

	public void setRotateFlag(boolean flag) {
		this.rotateFlag = flag;
	}

	/**
	 * The code of the last refresh (refreshAfterChange: a sheet text box's direction and wrap, 0 to
	 * 3, as SheetFormatUtils gives them, or the shape type setVerticalAlign passes).
	 */
	private transient int refreshCode;

	public void setBit6(int code, boolean set) {
		if (set) {
			this.refreshCode = code;
		}
	}
	// Settings the file readers give a shape that no drawing code reads yet (ofile): the frame
	// shape of a text style may be edited (SheetFormatUtils.buildFrameShape), its size is fixed by
	// the style (setSFlag), its text direction (the style's direction); the solid shape of a text
	// object (SheetFormatHelper); a note of a BIFF sheet (WorkbookFileReader); a UOF shape the
	// group references (ShapeLoader); the action's fill pattern (LayoutStateUpdater).
	private boolean editEnabled;
	private boolean sFlag;
	private byte widthMode;
	private boolean solid;
	private boolean comment;
	private boolean editableFlag;
	private int fillPattern;

	public void setEditEnabled(boolean editEnabled) {
		this.editEnabled = editEnabled;
	}

	public void setSFlag(boolean sFlag) {
		this.sFlag = sFlag;
	}

	public void setWidthMode(byte widthMode) {
		this.widthMode = widthMode;
	}

	public void setSolid(boolean solid) {
		this.solid = solid;
	}

	public void setComment(boolean comment) {
		this.comment = comment;
	}

	public void setEditableFlag(boolean editableFlag) {
		this.editableFlag = editableFlag;
	}

	public void setFillPattern(int fillPattern) {
		this.fillPattern = fillPattern;
	}

	/**
	 * The holder shape a chart shape was marked with (PageObjectController.insertChartFromTemplate:
	 * the chart's solid object, sized to it with no fill and no line).
	 */
	private transient ShapeObject markObject;

	public void setMarkObject(ShapeObject markObject) {
		this.markObject = markObject;
	}

	/**
	 * The shape leaves the chain of linked text boxes it is in (NodeChain): the boxes before and
	 * after it no longer point at it, and it at them. SlideLayout does it to the placeholders it
	 * takes up again for a new layout.
	 */
	public void removeAllLinks() {
		if (prevLink != null && prevLink.getNextLink() == this) {
			prevLink.setNextLink(null);
		}
		if (nextLink != null && nextLink.getPrevLink() == this) {
			nextLink.setPrevLink(null);
		}
		prevLink = null;
		nextLink = null;
	}

	/** The document the shape's sheet belongs to (its sheet's parent); null without a sheet. */
	public emo.sheet.SheetContext getDocument() {
		return sheet != null ? sheet.getParent() : null;
	}

    /** The cells a UOF picture is linked to (ImageShapeReader), null when none. */
    private int[] linkedCells;

    /** The identifiers of the elements a UOF picture is linked to (ImageShapeReader), null when none. */
    private String[] linkedIds;

    public void setLinkedCells(int[] cells) {
        this.linkedCells = cells;
    }

    public void setLinkedIds(String[] ids) {
        this.linkedIds = ids;
    }

    /**
     * Whether the shape is left out when a sheet chart's shapes are copied (CellRefObject.clone
     * drops its reference, and a group's with it); nothing excludes a shape so far.
     */
    private boolean cloneExcluded;

    public boolean isCloneExcluded() {
        return cloneExcluded;
    }

	/**
	 * Whether the shape carries an effect of its group (set on a group: the effect is the whole
	 * group's; GeometryUtil.expandGroupEffect hands it to the members when a slide group is pasted
	 * into a document).
	 */
	private transient boolean groupEffect;

	public boolean hasGroupEffect() {
		return groupEffect;
	}

	public void setGroupEffect(boolean groupEffect) {
		this.groupEffect = groupEffect;
	}

	/**
	 * The point a pasted shape is placed at again and its location mode (1: it keeps its place;
	 * WPShapeMediator does not anchor such a shape anew at the text under it when no point is
	 * given): set by nobody yet, so none and 0.
	 */
	private transient Point2D refreshPoint;
	private transient byte locationMode;

	public Point2D getRefreshPoint() {
		return refreshPoint;
	}

	public byte getLocationMode() {
		return locationMode;
	}

	/**
	 * Readies a shape copied into a document by a paste: the placement state of the copy's source
	 * (refresh point, location mode) does not go with it.
	 */
	public void initAfterPaste() {
		this.refreshPoint = null;
		this.locationMode = 0;
	}

	/**
	 * Whether the shape's extent is its frame alone (WPShapeUtil.getRealRect then adds no render
	 * bounds): set by nobody yet, so false.
	 */
	private transient boolean fixedBounds;

	public boolean hasFixedBounds() {
		return fixedBounds;
	}

    /** The shape is shown: not hidden (isHidden). */
    public boolean isDisplayed() {
        return !isHidden();
    }
}
