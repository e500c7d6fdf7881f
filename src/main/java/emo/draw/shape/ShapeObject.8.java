package emo.draw.shape;

import com.android.java.awt.Color;

import emo.hit.HandleFactory;
import emo.draw.attr.AttrCache;
import emo.i.effects.LineAttr;
import emo.i.effects.ShadowAttr;
import emo.i.effects.ShadowEffects;
import emo.i.effects.ShapeFillKit;
import emo.i.effects.SpacingAttr;
import emo.draw.model.BaseShape;
import emo.shape.ConnectorShape3;
import emo.shape.CurvePath;
import emo.shape.ElbowConnector;
import emo.draw.util.ConnectorUtils;
import emo.draw.util.ObjectHandler;
import app.text.warp.PathUtils;
import emo.draw.util.ShapeGeometry;
import app.text.warp.ShapeUtils;
import emo.animatic.AnimaticFactory;
import emo.pg.render.MediaElement;
import emo.sheet.AbstractAttr;
import emo.sheet.AuxSheet;
import emo.sheet.CellOps;
import emo.sheet.Copyable;
import emo.sheet.Disposable;
import emo.sheet.DoorsObject;
import emo.sheet.SheetData2;
import emo.text.layout.RangeInfo;
import emo.unit.UnitUtil;
import emo.wp.action.ShapeTextObject;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;
import unnamed.BaseImage;
import unnamed.BitmapCanvas;
import unnamed.Bounds;
import unnamed.Graphics2D;
import unnamed.Point2D;
import unnamed.RenderingHints;
import unnamed.Shape2;

public class ShapeObject extends AbstractAttr implements Disposable, Copyable, RangeInfo, Serializable, Enumeration {
    public transient int cachedWidthCount;
    public transient int cachedHeightCount;
    public transient int anchorIndex;
    public transient int cachedFlagsB;
    public transient int angleAttr;
    transient int depthIndex;
    protected transient Bounds.Insets2 bounds;
    protected transient Bounds frame;
    protected transient BitmapCanvas layout;
    protected transient Point2D anchor;
    protected transient ObjectHandler editHandler;
    transient double originX;
    transient double originY;
    protected transient float[] coordsX;
    protected transient float[] coordsY;
    transient Bounds childCopy;
    private transient Point2D.Point2[] gradientStops;
    private boolean dirty;
    private transient boolean dirty2;
    private transient Color strokeColor;
    private transient Color shadowColor;
    private transient boolean dirtyFlag;
    private transient double angle;
    private transient List<Integer> cellIds;
    private transient boolean hasPathIndex;
    public transient float ratio;
    transient double[] clipOffset;
    transient BitmapCanvas[] childObjects;
    protected transient ShapeObject[] children;
    protected transient ShapeObject[] children2;
    protected transient int groupIndex;
    protected transient ArrayList<Float> pointList;
    protected transient int[] cachedIndexes;
    protected transient AnimaticFactory animation;
    private transient int cachedZOrder;
    private transient int cachedWrapType;
    private transient int cachedAnchorType;
    private transient AttrCache attrCache;
    private transient AttrCache backupAttrCache;
    private transient Vector children3;
    private transient float anchorX;
    private transient float anchorY;
    private transient ObjectEditor owner2;
    private transient Point2D[] handles;
    protected float width;
    protected float height;
    protected float offsetX;
    protected float offsetY;
    public transient int zOrder;
    protected int colIndex;
    protected int shapeType;
    protected byte byteB;
    protected int flags2;
    private int mode;
    protected boolean stateFlag;
    transient double scaleFactor;
    private transient int cacheKey;
    transient int pageIndex;
    private transient long flagBits2;
    private transient byte byteState;
    transient int editCount;
    public transient int cachedCount;
    private boolean hidden;
    protected transient AuxSheet cellStore;
    protected transient SheetData2 attributes;

    @Override
    public void adjustAfterOpen(AuxSheet auxSheet, int i10, int i11) {
        this.cellStore = auxSheet;
        this.attributes = this.cellStore.getParent().getEditor();
        int value = getSmallValue();
        // These small-value codes always force a fixed layout.
        if (value == 1 || value == 2 || value == 3 || value == 10 || value == 5 || value == 4) {
            setFixedLayout(true);
        }
        this.zOrder = getAttrValue(19);
        this.cachedWidthCount = getAttrValue(23);
        this.cachedHeightCount = getAttrValue(20);
        this.anchorIndex = getAttrValue(21);
        this.cachedFlagsB = getAttrValue(60);
        this.angleAttr = getAttrValue(14);
        // Attribute 14 is the primary source; any value below 1 falls back to attribute 10.
        if (this.angleAttr < 1) {
            this.angleAttr = getAttrValue(10);
        }
        if (SpacingAttr.getSpacing(this.attributes, getTypeCodeF(), this.angleAttr) < 0.0f) {
            int nopKey = this.attributes.nopKey(isFlagOne2() ? 201326602 : 67108873, -1, -32767, 8);
            if (isFlagOne2()) {
                setAutoShapeKey(nopKey);
                this.attributes.releaseRefCell(isFlagOne2() ? 201326602 : 67108873, nopKey, 1);
            } else {
                int nopKey2 = this.attributes.nopKey(268435474, -1, isFlagOne2() ? -32765 : -32766, nopKey);
                setAutoShapeKey(nopKey2);
                this.attributes.releaseRefCell(268435474, nopKey2, 1);
            }
        }
        if (getMode() == 21) {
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
                    this.anchor = new Point2D.Point2DDouble(this.clipOffset[0], this.clipOffset[1]);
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
            setFormat(HandleFactory.createHandleDefault(1));
        }
        setFlagBitLow(true);
        if (getBind() != null) {
            setBit31(false);
        }
        // The layout is updated before the shape type is applied. Both run while the cell-store
        // flag is set, and the flag is cleared afterwards.
        updateLayout();
        getShape().applyType(this, this.shapeType);
        setCellStoreFlag(false);
        // Margins are copied into the frame in pixels only for byteB 2 with a valid left margin.
        // For text content, the double-line spacing check must also hold.
        if (CellOps.isValidFloat(getMarginLeft()) && this.byteB == 2 && (getContent() instanceof ShapeTextObject ? SpacingAttr.isDoubleLine(getDocument2(), getTypeCodeF(), getAutoShapeIndex()) : true)) {
            if (this.frame == null) {
                this.frame = new Bounds.Insets2();
            }
            float marginLeft = getMarginLeft() * UnitUtil.pixelScale;
            float marginTop = getMarginTop() * UnitUtil.pixelScale;
            float marginRight = getMarginRight() * UnitUtil.pixelScale;
            float marginBottom = getMarginBottom() * UnitUtil.pixelScale;
            this.frame.setFrame(marginLeft, marginTop, marginRight, marginBottom);
        }
        ObjectEditor content = getContent();
        if (content instanceof ShapeTextObject) {
            ((ShapeTextObject) content).setSolidObject(this);
        }
        if ((content instanceof MediaElement) && ((MediaElement) content).isPrepared()) {
            SheetData2 document2 = getDocument2();
            setFillEnabled(ShapeFillKit.resolveFill(document2, getTypeCodeB(), getThreeDIndex(), false));
            setTileFlag(ShapeFillKit.resolveTile(document2, getTypeCodeB(), getSolidIndex(), true));
            setShadowIndex(ShadowAttr.getShadowValue(document2, getTypeCodeE(), getShadowIndex(), 13, -2, -2));
        }
        // Every border style except 79 and 80 removes the page limit.
        if (!(getBorderStyle() == 79 || getBorderStyle() == 80)) {
            setPageLimit(Integer.MAX_VALUE);
        }
        // Files older than version 19 with byteB 0 and shared attribute 1 are given attribute A
        // value 2.
        if (auxSheet.getParent().getFileInfo().getVersion() < 19L && this.byteB == 0 && getSharedAttr() == 1) {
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
        setFlag(68719476736L, false);
    }

    /**
     * Runs before writing to the file and undoes the pixel scaling that adjustAfterOpen applied,
     * so offsets, size, frame margins and padding are written in file units. It also sets the flag
     * bit 1L << 36 (68719476736), which adjustAfterSave clears again.
     */
    @Override
    public void adjustBeforeSave(AuxSheet auxSheet, int i10, int i11) {
        setFlag(68719476736L, true);
        if (hasExternalLink() && isLinkUpdatePending() && auxSheet != null) {
            DoorsObject parent = auxSheet.getParent();
            if (parent != null && parent.getFormatVersion() < 268435456) {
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
        if (ShapeGeometry.isAnchoredShape(this) && getBrightness() != 0) {
            setAttrIntE(0);
        }
        // Frame margins are written in file units only when neither state two nor state four
        // applies and the shape has a size. In state two or four, -1 is written to all four. When
        // the shape has no size and neither state applies, the stored values are left as they
        // were.
        if (this.byteB == 2) {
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
        // reads back into zOrder, cachedWidthCount, cachedHeightCount, anchorIndex, cachedFlagsB
        // and angleAttr.
        int appendRow = getDocument2().appendRow(6);
        if (hasLineLayout(getSolidIndex())) {
            getDocument2().setRawValue(appendRow, 19, getSolidIndex());
        }
        if (hasLineLayout(getFillIndex())) {
            getDocument2().setRawValue(appendRow, 23, getFillIndex());
        }
        if (hasLineLayout(getLineIndex())) {
            getDocument2().setRawValue(appendRow, 20, getLineIndex());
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
        // Line-like shapes without a parent store the shape's A and B flags with the attributes.
        if (ShapeFillPainter.isSpaceTypeOpt(this.shapeType, true) && getParentObject() == null) {
            setAttrBoolB(getShape().getAttrB());
            setAttrBoolC(getShape().getAttrC());
        }
    }

    public Point2D getAnchor() {
        // Created on first access, so this never returns null.
        if (this.anchor == null) {
            this.anchor = new Point2D.Point2DDouble();
        }
        return this.anchor;
    }

    public ShapeObject getCellShape(int i10) {
        return (ShapeObject) this.cellStore.getCellObject(49, i10);
    }

    public void setFlagBit32(boolean z10) {
        setFlag(4294967296L, z10);
    }

    public Point2D copyAnchor() {
        // Returns a clone, or null if no anchor has been set yet.
        return this.anchor != null ? (Point2D) this.anchor.clone() : null;
    }

    public void setOther16021(int i10) {
        this.others = CellOps.setIntEntryNoFlags(this.others, 16021, i10, false);
    }

    /**
     * When z10 is true, the result is stored with setPoints so later calls can reuse it. When z10
     * is false, nothing is cached.
     */
    public Point2D.Point2[] getAnchorPoints(boolean z10) {
        // a cached or stored outline is reused when one is asked for
        if (!hasFlagSet() && z10) {
            // The cached outline is used only while bit 32 is clear. Otherwise the bound float
            // array, if present, is turned into polygon points.
            if (this.gradientStops != null && !isBit32()) {
                return this.gradientStops;
            }
            float[] fArr = (float[]) getBind();
            if (fArr != null) {
                return buildPolygonPoints(fArr);
            }
        }
        ArrayList arrayList = new ArrayList();
        SheetData2 document2 = getDocument2();
        int typeCodeB = getTypeCodeB();
        int solidIndex = getSolidIndex();
        int threeDIndex = getThreeDIndex();
        ShapeObject[] subShapes;
        int i10;
        // For mode 21 with neither fill solid, or for mode 22, the outline is merged from the
        // sub-shape outlines. An empty sub-shape array leaves i10 at 1, so the shape's own outline
        // is used instead.
        if ((getMode() == 21 && !ShapeFillKit.isFillSolid(document2, typeCodeB, threeDIndex) && !ShapeFillKit.isFillSolid(document2, typeCodeB, solidIndex) || isTypeTwentyTwo()) && (subShapes = getSubShapes()) != null) {
            i10 = 1;
            for (ShapeObject shapeObject : subShapes) {
                arrayList.add(shapeObject.getAnchorPoints(false));
                i10 = 0;
            }
        } else {
            i10 = 1;
        }
        if (i10 != 0) {
            SheetData2 document22 = getDocument2();
            int typeCodeE = getTypeCodeE();
            int shadowIndex = getShadowIndex();
            int typeCodeB2 = getTypeCodeB();
            int threeDIndex2 = getThreeDIndex();
            float strokeWidth = LineAttr.getStrokeWidth(document22, getTypeCodeC(), getFillIndex());
            // The stroke widens the outline only when the fill at the 3D index is solid.
            if (!ShapeFillKit.isFillSolid(document22, typeCodeB2, threeDIndex2)) {
                strokeWidth = 0.0f;
            }
            int shadowCount = ShadowAttr.getShadowCount(document22, typeCodeE, shadowIndex);
            if (PathUtils.canApply(this, shadowCount)) {
                // One outline is built per shadow copy plus the shape itself, so a count of 2
                // gives 3 outlines. Null entries are skipped before merging.
                Point2D.Point2[][] buildOutline = ShapeUtils.buildShadowOutlines(ShapeUtils.getPolylinePoints(toPolyline(getShape().buildFinalPath(this)), strokeWidth, false), shadowCount + 1, ShadowAttr.getShadowOffsetX(document22, typeCodeE, shadowIndex), ShadowAttr.getShadowOffsetY(document22, typeCodeE, shadowIndex), getBoundsRect(false));
                int length = buildOutline.length;
                for (int i11 = 0; i11 < length; i11++) {
                    if (buildOutline[i11] != null) {
                        arrayList.add(buildOutline[i11]);
                    }
                }
            } else if (ShadowEffects.isShadowEnabled(document22, getTypeCodeD(), getLineIndex())) {
                Point2D.Point2[][] pointRows = ShapeUtils.toPointRows(getStyleCache());
                for (Point2D.Point2[] add : pointRows) {
                    arrayList.add(add);
                }
            } else if (z10) {
                Point2D.Point2[] buildOutline2 = ShapeUtils.getPolylinePoints(toPolyline(getShape().buildFinalPath(this)), strokeWidth, true);
                setPoints(buildOutline2);
                return buildOutline2;
            } else {
                return ShapeUtils.getPolylinePoints(toPolyline(getShape().buildFinalPath(this)), strokeWidth, false);
            }
        }
        int size = arrayList.size();
        Point2D.Point2[][] point2Arr = new Point2D.Point2[size][];
        for (int i12 = 0; i12 < size; i12++) {
            point2Arr[i12] = (Point2D.Point2[]) arrayList.get(i12);
        }
        if (z10) {
            // The same tolerance, 10, is used for the merge whether or not the result is cached.
            Point2D.Point2[] buildOutline3 = ShapeUtils.mergeOutlines(point2Arr, 10, true);
            setPoints(buildOutline3);
            return buildOutline3;
        }
        return ShapeUtils.mergeOutlines(point2Arr, 10, false);
    }

    public void setOther16022(int i10) {
        this.others = CellOps.setIntEntryNoFlags(this.others, 16022, i10, false);
    }

    public final void setFlagBit28(boolean z10) {
        setFlag(268435456L, z10);
    }

    public boolean isGeometryChanged() {
        // True if the object's own bit 8 is set or the shape reports a change in its geometry.
        return hasFlag(8L) || getShape().isGeometryDirty();
    }

    public void setPageIndex(int i10) {
        this.pageIndex = i10;
    }

    public void setFlagBit34(boolean z10) {
        setFlag(17179869184L, z10);
    }

    public boolean isColIndexFourteen() {
        return this.colIndex == 14;
    }

    @Override
    public void setOther16311(int i10) {
        this.others = CellOps.setIntEntryNoFlags(this.others, 16311, i10, false);
    }

    public void setFlagBit35(boolean z10) {
        setFlag(34359738368L, z10);
    }

    public boolean isColIndexThree() {
        return this.colIndex == 3;
    }

    public void setOther16429(int i10) {
        this.others = CellOps.setIntEntryNoFlags(this.others, 16429, i10, false);
    }

    public void setFlagBit9(boolean z10) {
        setFlag(512L, z10);
    }

    public boolean isTypeTwentyTwo() {
        return getMode() == 22;
    }

    public void setOther16434(int i10) {
        int i11 = 0;
        // Values outside 1..3 are stored as 0.
        if (i10 >= 1 && i10 <= 3) {
            i11 = i10;
        }
        this.others = CellOps.setIntEntryNoFlags(this.others, 16434, i11, false);
    }

    public void setOther16438(boolean z10) {
        this.others = CellOps.setIntEntryNoFlags(this.others, 16438, z10 ? 1 : 0, false);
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

    public void setOther16435(int i10) {
        this.others = CellOps.setIntEntryNoFlags(this.others, 16435, i10, false);
    }

    public void setOther16440(boolean z10) {
        this.others = CellOps.setIntEntryNoFlags(this.others, 16440, z10 ? 1 : 0, false);
    }

    public void setOther16436(int i10) {
        this.others = CellOps.setIntEntryNoFlags(this.others, 16436, i10, false);
    }

    public final void setFlagBit37(boolean z10) {
        // Setting this bit drops the cached children array, so it is rebuilt on next use.
        setFlag(137438953472L, z10);
        if (z10) {
            this.children = null;
        }
    }

    public boolean hasOutline() {
        return getOutlineCount() != 0;
    }

    /**
     * Works on a clone, walked from the end, so changing connector handles does not disturb the
     * iteration. Every child's shape is cast to ElbowConnector, so a child with any other shape
     * type throws. Only handle ends that point at this object are cleared. The emptied clone then
     * becomes the children list.
     */
    public void detachConnectors() {
        Vector vector;
        Vector children2 = getChildren();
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
            setChildren(vector);
            RotatableGroup findConnector = ConnectorUtils.findConnector(this);
            if (findConnector != null) {
                findConnector.clearFlatList();
            }
        }
    }

    public void setOther16439(int i10) {
        this.others = CellOps.setIntEntryNoFlags(this.others, 16439, i10, false);
    }

    public final void setFlagBit38(boolean z10) {
        // Setting this bit drops the second cached children array.
        setFlag(274877906944L, z10);
        if (z10) {
            this.children2 = null;
        }
    }

    public Bounds.Insets2 getFullBoundsRect() {
        return getBoundsRect(true);
    }

    public void setGroupIndex(int i10) {
        this.groupIndex = i10;
    }

    public void setDirty2(boolean z10) {
        this.dirty2 = z10;
    }

    public void setOther16445(int i10) {
        this.others = CellOps.setIntEntryNoFlags(this.others, 16445, i10, false);
    }

    public void setHasPathIndex(boolean z10) {
        this.hasPathIndex = z10;
    }

    public Point2D[] getCornerHandles() {
        Bounds computeShapeBounds = ShapeGeometry.computeShapeBounds(this, 1.0d, 1.0d, null, false, true);
        double x10 = computeShapeBounds.getX();
        double y10 = computeShapeBounds.getY();
        Point2D[] computeCornerPoints = ShapeGeometry.computeCornerPoints(x10, y10, computeShapeBounds.getWidth() + x10, computeShapeBounds.getHeight() + y10, this, null);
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
                    this.handles[i10] = new Point2D.Point2DDouble();
                }
            }
            this.handles[0].setLocation(computeCornerPoints[0]);
            this.handles[1].setLocation(computeCornerPoints[1]);
            // The computed corner points are released after their coordinates are copied, so the
            // returned handles never refer to released points.
            for (int length = computeCornerPoints.length - 1; length >= 0; length--) {
                if (computeCornerPoints[length] != null) {
                    ShapeGeometry.releasePoint(computeCornerPoints[length]);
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
                this.handles[i11] = new Point2D.Point2DDouble();
            }
        }
        this.handles[0].setLocation(computeCornerPoints[0]);
        this.handles[1].setLocation(computeCornerPoints[1]);
        this.handles[2].setLocation(computeCornerPoints[2]);
        this.handles[3].setLocation(computeCornerPoints[3]);
        for (int length2 = computeCornerPoints.length - 1; length2 >= 0; length2--) {
            if (computeCornerPoints[length2] != null) {
                ShapeGeometry.releasePoint(computeCornerPoints[length2]);
            }
        }
        return this.handles;
    }

    public void setOther16437(int i10) {
        this.others = CellOps.setIntEntryNoFlags(this.others, 16437, i10, false);
    }

    public void setOther16583(boolean z10) {
        // The value is stored inverted: true writes 0 and false writes 1.
        this.others = CellOps.setIntEntryNoFlags(this.others, 16583, z10 ? 0 : 1, false);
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
        applyRotationBounds(frame2, false, getPaddingSum());
        if (SpacingAttr.hasSpacing(this.attributes, getTypeCodeF(), getAutoShapeIndex())) {
            int spacingKind = SpacingAttr.getSpacingKind(getDocument2(), getTypeCodeF(), getAutoShapeIndex());
            // Spacing kinds 1 and 3 swap width and height around the centre. For example, centre
            // (50,20) with size 100x40 becomes x 30, y -30, size 40x100.
            if (spacingKind == 1 || spacingKind == 3) {
                frame2.setFrame(frame2.getCenterX() - (frame2.getHeight() / 2.0d), frame2.getCenterY() - (frame2.getWidth() / 2.0d), frame2.getHeight(), frame2.getWidth());
            }
        }
        applyFrameTransform(frame2);
        return frame2;
    }

    public void setOther16578(int i10) {
        this.others = CellOps.setIntEntryNoFlags(this.others, 16578, i10, false);
    }

    public final void setFlagBit39(boolean z10) {
        setFlag(549755813888L, z10);
    }

    public void setOther16580(int i10) {
        this.others = CellOps.setIntEntryNoFlags(this.others, 16580, i10, false);
    }

    public void setNoDrag(boolean z10) {
        BaseShape shape = getShape();
        if (shape instanceof CurvePath) {
            ((CurvePath) shape).setNoDrag(z10);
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
            this.childCopy = new Bounds.BoundsDouble();
        }
        // The returned object is the shared childCopy, which the next call overwrites. Rotation
        // bounds are applied only when the padding sum is non-zero.
        int paddingSum = getPaddingSum();
        if (paddingSum == 0) {
            this.childCopy.setFrame(this.frame.getX() + getOriginX(), this.frame.getY() + getOriginY(), this.frame.getWidth(), this.frame.getHeight());
        } else {
            this.childCopy.setFrame(this.frame.getX(), this.frame.getY(), this.frame.getWidth(), this.frame.getHeight());
            this.childCopy.setFrame(this.childCopy.getX() + getOriginX(), this.childCopy.getY() + getOriginY(), this.childCopy.getWidth(), this.childCopy.getHeight());
            applyRotationBounds(this.childCopy, false, paddingSum);
        }
        return this.childCopy;
    }

    public void setOther16579(int i10) {
        this.others = CellOps.setIntEntryNoFlags(this.others, 16579, i10, false);
        // Also marks the shape as changed.
        this.dirtyFlag = true;
    }

    public void setFlagBit1(boolean z10) {
        setFlag(2L, z10);
    }

    public void setFlagBit7(boolean z10) {
        setFlag(128L, z10);
    }

    public boolean isFlagBit4Set() {
        return hasFlag(16L);
    }

    public Shape2 getRotatedShape() {
        return computeRotatedShape(true);
    }

    public void setFlagBit8(boolean z10) {
        setFlag(256L, z10);
    }

    public Bounds.Insets2 getRenderBounds() {
        return computeRenderBounds(1);
    }

    public final void setFlagBit26(boolean z10) {
        setFlag(67108864L, z10);
    }

    public double getScaleFactor() {
        return this.scaleFactor;
    }

    public void setHidden(boolean z10) {
        this.hidden = z10;
    }

    public int getDepthIndex() {
        return this.depthIndex;
    }

    public BaseImage getOutlineImage() {
        return getShapeOutline(true);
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

    public BaseImage renderToImage(boolean z10, boolean z11) {
        Bounds.Insets2 au = getRenderBounds();
        // Empty render bounds give null instead of a canvas.
        if (au.equals(ShapeFillPainter.EMPTY_BOUNDS)) {
            return null;
        }
        this.layout = createCanvas(au);
        Graphics2D graphics = (Graphics2D) this.layout.getGraphics();
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        graphics.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        // When z10 is false, the canvas is filled white first, so the image is opaque.
        if (!z10) {
            graphics.setColor(Color.white);
            graphics.fillRect(0, 0, this.layout.getWidth(), this.layout.getHeight());
        }
        // The origin is shifted by the negated bounds position, so the bounds' top-left corner
        // lands at pixel (0,0). z11 selects -1 instead of 1 for the draw call.
        drawShapeClipped(graphics, 1.0d, 1.0d, new Point2D.Point2((float) (-au.getX()), (float) (-au.getY())), false, false, z11 ? -1 : 1, 0, false);
        // Only the graphics are disposed. The canvas stays in layout and is returned.
        graphics.dispose();
        return this.layout;
    }

}
