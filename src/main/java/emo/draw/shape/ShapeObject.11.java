package emo.draw.shape;

import com.android.java.awt.Color;
import com.android.java.awt.Rectangle;

import app.text.warp.Alignment;
import emo.draw.control.ObjectHandler;
import emo.i.effects.RenderCache;
import emo.draw.geometry.ShapeGeometry;
import emo.layout.FontFitter;
import emo.ebeans.base.EBeanBase;
import emo.sheet.AbstractAttr;
import emo.sheet.Attrs;
import emo.sheet.AuxSheet;
import emo.sheet.Copyable;
import emo.sheet.Disposable;
import emo.sheet.DoorsObject;
import emo.sheet.SheetData2;
import emo.storage.ByteBuilder;
import emo.storage.Bytes;
import emo.text.layout.RangeInfo;
import emo.wp.action.ShapeTextObject;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import unnamed.Path2;
import unnamed.Point2;
import unnamed.Rect2D;

/**
 * Most state lives in the attribute list and in the cell store under kinds such as 40, 49 and 77.
 * Only fields without transient go through Java serialization. As an Enumeration it reports no
 * elements.
 */
public class ShapeObject extends AbstractAttr implements Disposable, Copyable, RangeInfo, Serializable, Enumeration
{
    public transient int cachedWidthCount;
    public transient int cachedHeightCount;
    public transient int anchorIndex;
    public transient int cachedFlagsB;
    public transient int angleAttr;
    protected transient Rect2D.Bounds bounds;
    protected transient Rect2D frame;
    protected transient ObjectHandler editHandler;
    protected transient Color fillColor;
    private transient int adjustCount;
    private transient Point2.Entry[] gradientStops;
    private transient ShapeObject parentShape;
    private boolean visible;
    private transient boolean dirty2;
    private transient Color borderColor;
    private transient Color strokeColor;
    private transient Color shadowColor;
    private transient boolean dirtyFlag;
    private transient double angle;
    private transient List<Integer> cellIds;
    private transient boolean hasPathIndex;
    private transient boolean layoutDirty;
    private transient Rect2D cachedBounds;
    public transient float scaleFactor2;
    protected transient ShapeObject[] children;
    protected transient ShapeObject[] children2;
    protected transient int groupIndex;
    protected transient ArrayList<Float> pointList;
    protected transient int[] cachedIndexes;
    private transient int cachedZOrder;
    private transient int cachedAnchorType;
    private transient RenderCache leftHandle;
    protected String name;
    protected byte flags;
    protected float width;
    protected float height;
    protected float offsetX;
    protected float offsetY;
    public transient int zOrder;
    protected int kindCode;
    protected int colIndex;
    protected int contentKind;
    protected byte byteB;
    protected int xOrder;
    private int stateValue;
    protected boolean persistentFlag;
    private int depth;
    private transient int pendingState;
    transient int rowIndex;
    private transient byte byteState;
    public transient int cachedCount;
    private transient float cachedRotation;
    protected transient AuxSheet cellStore;
    protected transient SheetData2 attributes;
    
    public boolean isBorderless() {
        return (this.getStyleBits() & 0x4) == 0x4;
    }
    
    public int getSpanIndex() {
        final int n = Attrs.findAttr(others, 16021);
        return Attrs.isValid(n) ? n : -1;
    }
    
    public Color getFillColor() {
        return this.fillColor;
    }
    
    public boolean hasFlagOn() {
        final int n = Attrs.findAttr(others, 16025);
        return Attrs.isValid(n) && n != 0;
    }
    
    /**
     * Invalid values and values above 2 map to -1.
     */
    public int getAlignMode() {
        final int n = Attrs.findAttr(others, 16022);
        return (!Attrs.isValid(n) || n > 2) ? -1 : n;
    }
    
    /**
     * For kind 10 the result is true with subkind 1 and no content, or for a connector, or when
     * the shape has text content. Every other kind is true only when the content count is 0.
     */
    public boolean isTextOnly() {
        boolean b = false;
        boolean b2 = true;
        if (this.getShapeKind() == 10) {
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
     * Re-reads each cached index from the attribute tables. zOrder and cachedFlagsB both use type
     * code B. The state is set to 1 only after all the reads, and attributes must be non-null.
     */
    public void resetAttrs() {
        this.setSharedAttr(this.attributes.cellValue(this.attributes.rowArray(this.getAttrType(), this.getSharedAttrIndex()), this.getAttrType()));
        this.setZOrderAttr(this.attributes.cellValue(this.attributes.rowArray(this.getTypeCodeB(), this.zOrder), this.getTypeCodeB()));
        this.setWidthCountAttr(this.attributes.cellValue(this.attributes.rowArray(this.getTypeCodeC(), this.cachedWidthCount), this.getTypeCodeC()));
        this.setFlagsBAttr(this.attributes.cellValue(this.attributes.rowArray(this.getTypeCodeB(), this.cachedFlagsB), this.getTypeCodeB()));
        this.setHeightCountAttr(this.attributes.cellValue(this.attributes.rowArray(this.getTypeCodeD(), this.cachedHeightCount), this.getTypeCodeD()));
        this.setAnchorAttr(this.attributes.cellValue(this.attributes.rowArray(this.getTypeCodeE(), this.anchorIndex), this.getTypeCodeE()));
        this.setAngleAttrValue(this.attributes.cellValue(this.attributes.rowArray(this.getTypeCodeF(), this.angleAttr), this.getTypeCodeF()));
        this.setAttrsState(1);
    }
    
    public boolean isFixedSize() {
        return this.hasFlag(262144L);
    }
    
    public boolean isFixedPosition() {
        return this.hasFlag(524288L);
    }
    
    /**
     * One RenderCache is reused across calls and its type is refreshed on every call, so all
     * callers share the same instance.
     */
    public RenderCache getShadowStyle() {
        if (this.leftHandle == null) {
            this.leftHandle = new RenderCache();
        }
        this.leftHandle.setType(this.getRenderType());
        return this.leftHandle;
    }
    
    @Override
    public void setAttrByteD(final byte b) {
        others = Attrs.setAttr(others, 16298, b, false);
    }
    
    public void setTransparency(final float n) {
        others = Attrs.setFloatAttr(others, 16009, n, false);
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
        final ShapeGeometry a = this.getGeometry();
        a.setBounds(v1, v2, v1 + v3, v2 + v4);
    }
    
    public void setGroupIndex(final int depth) {
        this.depth = depth;
    }
    
    /**
     * Does nothing when the value is unchanged, unless b forces it. With b true, -1 is passed for
     * the current type, index and sheet, so the current value is not handed over as the one being
     * replaced.
     */
    public void setXAttr(final int cachedWidthCount, final boolean b) {
        if (!b && this.cachedWidthCount == cachedWidthCount) {
            return;
        }
        if (b) {
            this.cachedWidthCount = this.attributes.replaceRefs(-1, -1, -1, this.getTypeCodeC(), cachedWidthCount, this.cellStore.getID());
        }
        else {
            this.cachedWidthCount = this.attributes.replaceRefs(this.getTypeCodeC(), this.cachedWidthCount, this.cellStore.getID(), this.getTypeCodeC(), cachedWidthCount, this.cellStore.getID());
        }
    }
    
    /**
     * Skipped when type code E is not positive. The anchor index is remapped between the two
     * sheets.
     */
    public final void updateWidthCell(final SheetData2 sheetData, final SheetData2 sheetData3, final int n, final int n2, final int n3) {
        final int typeCodeE = this.getTypeCodeE();
        if (typeCodeE > 0) {
            this.anchorIndex = SheetData2.updateCellRef(typeCodeE, this.anchorIndex, n2, sheetData, typeCodeE, n, n3, sheetData3);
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
        this.setData(o, false);
    }
    
    public void setLocked2(final boolean b) {
        this.setFlag(2048L, b);
    }
    
    /**
     * Reuses the stored slot when attribute 32729 already holds a valid index. Passing null then
     * empties the slot and sets the attribute to -1. With no slot, null does nothing and a
     * non-null array gets a new slot whose index is recorded.
     */
    public void setMemberIds(final int[] n) {
        int cellObject = this.getMemberIdsIndex();
        int n2;
        if (!Attrs.isValid(cellObject) || cellObject == -1) {
            n2 = 0;
        }
        else {
            n2 = 1;
        }
        if (n2 != 0) {
            this.cellStore.modifyCellObject(40, cellObject, n);
            if (n == null) {
                others = Attrs.setAttr(others, 32729, -1, false);
            }
        }
        else if (n != null) {
            cellObject = this.cellStore.setCellObject(40, n);
            others = Attrs.setAttr(others, 32729, cellObject, false);
        }
    }
    
    /**
     * Values outside 1..3 map to 0, which clearLayout treats as having no layout.
     */
    public int getLayoutMode() {
        final int n = Attrs.findAttr(others, 16434);
        return (n < 1 || n > 3) ? 0 : n;
    }
    
    public int getParentId() {
        final int n = Attrs.findAttr(others, 16435);
        return Attrs.isValid(n) ? n : -1;
    }
    
    public ShapeObject getParentShape2() {
        final int n = Attrs.findAttr(others, 16435);
        return (ShapeObject)(Attrs.isValid(n) ? this.cellStore.getCellObject(49, n) : null);
    }
    
    public int[] getChildIds() {
        final int n = Attrs.findAttr(others, 32680);
        return (int[])(Attrs.isValid(n) ? ((int[])this.cellStore.getCellObject(77, n)) : null);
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
            this.setFlag(137438953472L, false);
        }
        return this.children;
    }
    
    public int[] getSubChildIds() {
        final int n = Attrs.findAttr(others, 32681);
        return (int[])(Attrs.isValid(n) ? ((int[])this.cellStore.getCellObject(77, n)) : null);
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
            this.setFlag(274877906944L, false);
        }
        return this.children2;
    }
    
    public int getZOrder() {
        final int n = Attrs.findAttr(others, 16436);
        return Attrs.isValid(n) ? n : 0;
    }
    
    /**
     * A missing attribute counts as grouped.
     */
    public boolean isGrouped2() {
        final int n = Attrs.findAttr(others, 16438);
        return !Attrs.isValid(n) || n == 1;
    }
    
    public ShapeObject getGroupParent() {
        final int n = Attrs.findAttr(others, 16439);
        return (ShapeObject)(Attrs.isValid(n) ? this.cellStore.getCellObject(49, n) : null);
    }
    
    public boolean isAnchored() {
        final int n = Attrs.findAttr(others, 16440);
        return Attrs.isValid(n) && n == 1;
    }
    
    public int getGroupIndex2() {
        return this.groupIndex;
    }
    
    /**
     * getChildCount and getSubChildCount fill the child arrays before they are indexed. The result
     * is this shape's bounds plus those of every descendant, gathered recursively.
     */
    public Rect2D.Bounds collectAllShapes() {
        final Rect2D.Bounds list = this.computeBounds(false);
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
        final int n = Attrs.findAttr(others, 16445);
        return Attrs.isValid(n) ? n : -1;
    }
    
    public ShapeObject getNextShape() {
        final int n = Attrs.findAttr(others, 16445);
        return (ShapeObject)(Attrs.isValid(n) ? this.cellStore.getCellObject(49, n) : null);
    }
    
    /**
     * Acts only when a layout mode is set. It then resets the kind and drops the parent, next and
     * both child id lists together.
     */
    public void clearLayout() {
        if (this.getLayoutMode() != 0) {
            this.setLayoutKind(0);
            this.setLayoutParentId(-1);
            this.setLayoutNextId(-1);
            this.setChildIds((int[])null);
            this.setSubChildIds((int[])null);
        }
    }
    
    public int getShapeType() {
        final int n = Attrs.findAttr(others, 16437);
        return Attrs.isValid(n) ? n : -1;
    }
    
    public int getMasterId() {
        final int n = Attrs.findAttr(others, 16578);
        return Attrs.isValid(n) ? n : -1;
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
    
    public float getMarginLeft() {
        return Attrs.findFloatAttr(others, 16312);
    }
    
    public float getMarginTop() {
        return Attrs.findFloatAttr(others, 16313);
    }
    
    public float getMarginRight() {
        return Attrs.findFloatAttr(others, 16314);
    }
    
    public float getMarginBottom() {
        return Attrs.findFloatAttr(others, 16315);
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
        return Attrs.findAttr(others, 16356) == 1;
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
    
    public void resetStyles() {
        this.gradientStops = null;
        this.setRenderData((Object)null);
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
        final float float1 = Attrs.findFloatAttr(others, 16413);
        return Attrs.isValidFloat(float1) ? float1 : 0.0f;
    }
    
    public float getPaddingTop2() {
        final float float1 = Attrs.findFloatAttr(others, 16414);
        return Attrs.isValidFloat(float1) ? float1 : 0.0f;
    }
    
    public float getPaddingRight2() {
        final float float1 = Attrs.findFloatAttr(others, 16415);
        return Attrs.isValidFloat(float1) ? float1 : 0.0f;
    }
    
    public float getPaddingBottom2() {
        final float float1 = Attrs.findFloatAttr(others, 16416);
        return Attrs.isValidFloat(float1) ? float1 : 0.0f;
    }
    
    /**
     * Removes the shape's id from the member list and returns the index it had; bit 16 is set
     * first, even when there is no member list. A single-entry list is cleared without checking
     * the id, and 0 is returned. No member list returns -1, and the shape's cell target is left as
     * it was.
     */
    public int removeChildShape(final ShapeObject shapeObject) {
        int n = 0;
        this.setFlag(16L, true);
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
        others = Attrs.setAttr(others, 16299, b, false);
    }
    
    public void setOpacity(final float n) {
        others = Attrs.setFloatAttr(others, 16010, n, false);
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
        final Rect2D boundsFrame = this.getBoundsFrame();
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
        this.setBoundsFrame(boundsFrame);
    }
    
    /**
     * A hidden shape is left untouched, and it is not marked modified either. Mode 1 resets the
     * geometry. Mode 0 sets bit 8, marks every resolvable member modified and, unless the shape is
     * inline or has bit 29, invalidates the layout of its connector. Other modes only mark the
     * shape modified and refresh the handler.
     */
    public void setLayoutMode(final int mode) {
        if (!this.isHidden()) {
            final ShapeGeometry a = this.getGeometry();
            if (a != null) {
                if (mode == 1) {
                    a.reset();
                    this.setBit31(true);
                }
                else if (mode == 0) {
                    this.setFlag(8L, true);
                    final int[] childIds = this.getMemberIds();
                    if (childIds != null) {
                        for (int i = childIds.length - 1; i >= 0; --i) {
                            final ShapeObject ac = this.getShapeById(childIds[i]);
                            if (ac != null) {
                                ac.setModified(true);
                            }
                        }
                    }
                    if (!this.isInline() && !this.isBit29()) {
                        final RotatableGroup connector = Alignment.findConnector(this);
                        if (connector != null) {
                            connector.setLayoutInvalid(true);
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
        if (!b && this.cachedFlagsB == cachedFlagsB) {
            return;
        }
        if (b) {
            this.cachedFlagsB = this.attributes.replaceRefs(-1, -1, -1, this.getTypeCodeB(), cachedFlagsB, this.cellStore.getID());
        }
        else {
            this.cachedFlagsB = this.attributes.replaceRefs(this.getTypeCodeB(), this.cachedFlagsB, this.cellStore.getID(), this.getTypeCodeB(), cachedFlagsB, this.cellStore.getID());
        }
    }
    
    /**
     * Skipped when type code D is not positive.
     */
    public final void updateHeightCell(final SheetData2 sheetData, final SheetData2 sheetData3, final int n, final int n2, final int n3) {
        final int typeCodeD = this.getTypeCodeD();
        if (typeCodeD > 0) {
            this.cachedHeightCount = SheetData2.updateCellRef(typeCodeD, this.cachedHeightCount, n2, sheetData, typeCodeD, n, n3, sheetData3);
        }
    }
    
    /**
     * Every call stores a new cell object and points attribute 16027 at it.
     */
    public void setCellDataRef(final Object o) {
        final int cellObject = this.cellStore.setCellObject(24, o);
        others = Attrs.setAttr(others, 16027, cellObject, false);
    }
    
    public void setBit29(final boolean b) {
        this.setFlag(536870912L, b);
    }
    
    /**
     * Same slot rule as setMemberIds, under attribute 32680. The changed flag is always set, even
     * when nothing was stored.
     */
    public void setChildIds(final int[] n) {
        final int n2 = Attrs.findAttr(others, 32680);
        int n3;
        if (!Attrs.isValid(n2) || n2 == -1) {
            n3 = 0;
        }
        else {
            n3 = 1;
        }
        if (n3 != 0) {
            this.cellStore.modifyCellObject(77, n2, n);
            if (n == null) {
                others = Attrs.setAttr(others, 32680, -1, false);
            }
        }
        else if (n != null) {
            final int cellObject = this.cellStore.setCellObject(77, n);
            others = Attrs.setAttr(others, 32680, cellObject, false);
        }
        this.setChildrenChanged(true);
    }
    
    public int getLineStyle() {
        final int n = Attrs.findAttr(others, 16580);
        return Attrs.isValid(n) ? n : -1;
    }
    
    public int getLineWidthId() {
        final int n = Attrs.findAttr(others, 16579);
        return Attrs.isValid(n) ? n : -1;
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
        final int n = Attrs.findAttr(others, 16583);
        return !Attrs.isValid(n) || n == 0;
    }
    
    public void setDefaultStyle() {
        others = Attrs.setAttr(others, 16582, 1, false);
    }
    
    public boolean isStyleOne() {
        final int n = Attrs.findAttr(others, 16582);
        return Attrs.isValid(n) && n == 1;
    }
    
    public float getFloatState() {
        return this.cachedRotation;
    }
    
    public boolean hasSpecialType() {
        return this.getMasterId() > -1 || this.getShapeType() > -1 || this.getShapeType() == -2;
    }
    
    public Rect2D getCachedFrame() {
        return (this.cachedBounds == null) ? this.getRenderFrame() : this.cachedBounds;
    }
    
    public boolean isLayoutDirty() {
        return this.layoutDirty;
    }
    
    public final boolean isBit39() {
        return this.hasFlag(549755813888L);
    }
    
    public final boolean isBit27() {
        return this.hasFlag(134217728L);
    }
    
    public int getPointCount() {
        return Attrs.findAttr(others, 16446);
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
    
    public int[] getOutlinePoints() {
        return this.computePoints(false, 1.0, 1.0, null, false);
    }
    
    /**
     * Bit 33 (8589934592) marks the stored values as read, so later calls do not append them
     * twice. It is set even when there were none. Example: a stored 1250 becomes 12.5f. Returns
     * false when the list is null or empty.
     */
    public boolean loadPointList() {
        boolean b = true;
        if (!this.hasFlag(8589934592L)) {
            // stored values are hundredths
            final int[] bu = this.getPointValues();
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
            this.setFlag(8589934592L, true);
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
        others = Attrs.setAttr(others, 16300, b, false);
    }
    
    public void setFloatA(final float n) {
        others = Attrs.setFloatAttr(others, 16017, n, false);
    }
    
    /**
     * Builds a new array one longer and writes n last. Duplicates are kept.
     */
    public void appendIdToArray(final int n) {
        final int[] array = this.getLinkIds();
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
        this.setLinkIds(array3);
    }
    
    public void setHeightAttr(final int n, final boolean b) {
        if (!b && this.cachedHeightCount == n) {
            return;
        }
        if (b) {
            this.cachedHeightCount = this.attributes.replaceRefs(-1, -1, -1, this.getTypeCodeD(), n, this.cellStore.getID());
        }
        else {
            this.cachedHeightCount = this.attributes.replaceRefs(this.getTypeCodeD(), this.cachedHeightCount, this.cellStore.getID(), this.getTypeCodeD(), n, this.cellStore.getID());
        }
    }
    
    /**
     * Skipped when type code F is not positive.
     */
    public final void updateDepthCell(final SheetData2 sheetData2, final SheetData2 sheetData3, final int n, final int n2, final int n3) {
        final int typeCodeF = this.getTypeCodeF();
        if (typeCodeF > 0) {
            this.angleAttr = SheetData2.updateCellRef(typeCodeF, this.angleAttr, n2, sheetData2, typeCodeF, n, n3, sheetData3);
        }
    }
    
    /**
     * A null shape stores Integer.MAX_VALUE as the link target id.
     */
    public void linkShape(final ShapeObject shapeObject) {
        this.setLinkTargetId((shapeObject == null) ? Integer.MAX_VALUE : shapeObject.getId());
    }
    
    public void setBit31(final boolean b) {
        this.setFlag(2147483648L, b);
    }
    
    /**
     * Same slot rule under attribute 32681. The sub-children changed flag is always set.
     */
    public void setSubChildIds(final int[] n) {
        final int n2 = Attrs.findAttr(others, 32681);
        int n3;
        if (!Attrs.isValid(n2) || n2 == -1) {
            n3 = 0;
        }
        else {
            n3 = 1;
        }
        if (n3 != 0) {
            this.cellStore.modifyCellObject(77, n2, n);
            if (n == null) {
                others = Attrs.setAttr(others, 32681, -1, false);
            }
        }
        else if (n != null) {
            final int cellObject = this.cellStore.setCellObject(77, n);
            others = Attrs.setAttr(others, 32681, cellObject, false);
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
        final int attr = Attrs.findAttr(others, 16305);
        if (Attrs.isValid(b) && (attr == 1 || attr == 2) && b != 1 && b != 2) {
            this.resetStyles();
        }
        others = Attrs.setAttr(others, 16305, b, false);
    }
    
    public void setFloatB(final float n) {
        others = Attrs.setFloatAttr(others, 16350, n, false);
    }
    
    public void setSharedAttr(final int n) {
        this.setSharedAttrIndex(this.attributes, n, this.cellStore.getID(), this.cellStore.getID());
    }
    
    public void setAngleAttr(final int anchorIndex, final boolean b) {
        if (!b && this.anchorIndex == anchorIndex) {
            return;
        }
        if (b) {
            this.anchorIndex = this.attributes.replaceRefs(-1, -1, -1, this.getTypeCodeE(), anchorIndex, this.cellStore.getID());
        }
        else {
            this.anchorIndex = this.attributes.replaceRefs(this.getTypeCodeE(), this.anchorIndex, this.cellStore.getID(), this.getTypeCodeE(), anchorIndex, this.cellStore.getID());
        }
    }
    
    public void setParentShape(final ShapeObject parentShape) {
        this.parentShape = parentShape;
    }
    
    public void setBit27(final boolean b) {
        this.setFlag(134217728L, b);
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
        // offsetX, offsetY (4 each, as float bits), colIndex (4), contentKind (4), byteB (1),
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
        appendAll.data[appendAll.size - 1] = this.byteB;

        final ShapeGeometry a = this.getGeometry();
        if (a != null) {
            appendAll.appendAll(a.getBytes(auxSheet, n));
        }
        // DoorsObject is tested first, so an editor that is both kinds is written the DoorsObject
        // way. An EBeanBase editor is skipped only when bit 0x2 of n is set and the content is
        // linked.
        final ObjectEditor k = this.getEditor();
        if (k != null && k instanceof DoorsObject) {
            appendAll.appendAll(((DoorsObject)k).getBytes(auxSheet, n));
        }
        else if (k != null && k instanceof EBeanBase && ((n & 0x2) != 0x2 || !this.isLinkedContent())) {
            appendAll.appendAll(((EBeanBase)k).toBytes());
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
    
    public Path2 getTextBody() {
        return null;
    }
    
    @Override
    public void setAttrByteC(final byte b) {
        others = Attrs.setAttr(others, 16306, b, false);
    }
    
    public void setRotationValue(final float n) {
        this.setRotation(n, false);
    }
    
    public void setXOrder(final int x) {
        this.xOrder = x;
    }
    
    /**
     * Same rule as setXAttr. The editor is notified with fireAttrChange(1) only when a replacement
     * actually ran.
     */
    public void setShadowAttr(final int n, final boolean b) {
        if (b || this.angleAttr != n) {
            if (b) {
                this.angleAttr = this.attributes.replaceRefs(-1, -1, -1, this.getTypeCodeF(), n, this.cellStore.getID());
            }
            else {
                this.angleAttr = this.attributes.replaceRefs(this.getTypeCodeF(), this.angleAttr, this.cellStore.getID(), this.getTypeCodeF(), n, this.cellStore.getID());
            }
            final ObjectEditor k = this.getEditor();
            if (k != null) {
                k.fireAttrChange(1);
            }
        }
    }
    
    public void setBit6(final boolean b) {
        this.setFlag(64L, b);
    }

    @Override
    public boolean hasMoreElements() {
        return false;
    }
}
