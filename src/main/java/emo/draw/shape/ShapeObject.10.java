package emo.draw.shape;

import com.android.java.awt.Color;

import app.text.warp.Alignment;
import emo.draw.control.DrawContext;
import app.text.warp.GeometryUtil;
import app.text.warp.ObjectHandler;
import app.text.warp.SelectionHandles;
import emo.i.effects.LineAttr;
import emo.i.effects.RenderCache;
import emo.i.effects.ShapeFillKit;
import emo.i.effects.SpacingAttr;
import emo.draw.geometry.ShapeGeometry;
import emo.main.MainApp;
import emo.sheet.AbstractAttr;
import emo.model.AttrTable;
import emo.sheet.AuxSheet;
import emo.sheet.Copyable;
import emo.sheet.Disposable;
import emo.sheet.DoorsObject;
import emo.sheet.SheetData2;
import emo.config.SettingsAccessor;
import emo.pg.layout2.Table;
import emo.text.layout.RangeInfo;
import emo.text.style2.AttrStyleHelper;
import emo.text.style2.DocumentModel;
import emo.wp.action.ShapeTextObject;
import emo.wp.action.ViewCache;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import unnamed.Bounds;
import unnamed.OutlinePath;
import unnamed.PathBuilder;
import unnamed.Point2D;
import unnamed.Shape2;

/**
 * A drawing shape whose persistent settings live in the "others" attribute table, keyed by number,
 * while linked objects sit in cellStore slots picked by a type number and an index. The transient
 * fields hold caches and view state that are not serialized.
 */
public class ShapeObject extends AbstractAttr implements Disposable, Copyable, RangeInfo, Serializable, Enumeration {
    protected static transient ArrayList sharedList;
    private static transient boolean drawingFlag;
    public transient int cachedWidthCount;
    public transient int cachedHeightCount;
    public transient int anchorIndex;
    public transient int cachedFlagsB;
    public transient int angleAttr;
    transient int depthIndex;
    public transient PathBuilder cachedShape;
    protected transient Bounds.Insets2 bounds;
    protected transient ObjectHandler editHandler;
    transient Table contentRef;
    transient Object owner;
    transient Bounds frameBounds;
    transient double originX;
    transient double originY;
    protected transient float[] coordsX;
    protected transient float[] coordsY;
    protected transient Color fillColor;
    private transient int adjustCount;
    private transient ShapeObject parentShape;
    private transient boolean dirty2;
    private transient Color strokeColor;
    private transient Color shadowColor;
    private transient boolean dirtyFlag;
    private transient double angle;
    private transient List<Integer> cellIds;
    private transient boolean hasPathIndex;
    private transient Bounds cachedBounds;
    public transient float scaleFactor2;
    transient double[] clipOffset;
    protected transient ShapeObject[] children;
    protected transient ShapeObject[] children2;
    protected transient ArrayList<Float> pointList;
    protected transient int[] cachedIndexes;
    private transient int cachedLayerIndex;
    private transient int cachedZOrder;
    private transient int cachedWrapType;
    private transient int cachedAnchorType;
    private transient RenderCache leftHandle;
    private transient RenderCache fillBrushCache;
    private transient float anchorX;
    private transient float anchorY;
    private transient ObjectEditor owner2;
    protected float width;
    protected float height;
    protected float offsetX;
    protected float offsetY;
    public transient int zOrder;
    protected int kindCode;
    protected int colIndex;
    protected byte byteB;
    protected int flags2;
    private int mode;
    protected boolean visible;
    transient double scaleFactor;
    private transient long flagBits2;
    private transient byte byteState;
    public transient int cachedCount;
    private long flagBits;
    protected transient AuxSheet cellStore;
    protected transient SheetData2 attributes;

    public int[] getLinkedCells() {
        // Returns null when no index has been stored, so the cell store is never asked with an
        // unset index.
        int index = AttrTable.getInt(this.others, 32673);
        if (!AttrTable.isSet(index)) {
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
        ObjectEditor editor = this.getObjectEditor();
        return editor != null && editor.hasContent();
    }

    public int getFlipState() {
        ShapeGeometry geometry = this.getGeometry();
        boolean flag = geometry.isFlipX();
        boolean flag2 = geometry.isFlipY();
        // Encodes the flips as 2 for both axes, 0 for X only, 1 for Y only and -1 for none.
        return flag && flag2 ? 2 : (flag ? 0 : (flag2 ? 1 : -1));
    }

    public ObjectHandler getStyleCache() {
        // The handler is created lazily and rebuilt from the geometry path only while it reports
        // itself dirty, so repeated calls reuse the same outline.
        if (this.editHandler == null) {
            this.editHandler = new ObjectHandler();
        }
        if (!this.editHandler.isDirty()) {
            return this.editHandler;
        }
        OutlinePath shape2 = this.createPath(this.getGeometry().getPath(this));
        this.editHandler.update(shape2, this);
        return this.editHandler;
    }

    public boolean hasFlag4096() {
        return this.hasFlag(4096L);
    }

    public int getCellIndexA() {
        return AttrTable.getInt(this.others, 32728);
    }

    public Object getCellObjectA() {
        int i = this.getCellIndexA();
        return this.cellStore.getCellObject(30, i);
    }

    public boolean isFlagOne() {
        int i = AttrTable.getInt(this.others, 16001);
        if (!AttrTable.isSet(i)) {
            return false;
        }
        return (i & 1) != 0;
    }

    public boolean isFlagTwo() {
        int i = AttrTable.getInt(this.others, 16001);
        if (!AttrTable.isSet(i)) {
            return false;
        }
        return (i & 2) != 0;
    }

    public int getSmallValue() {
        int i = AttrTable.getInt(this.others, 16002);
        // Values of 104 and above, like an unset value, read as 0; smaller values, negatives
        // included, pass through unchanged.
        if (!AttrTable.isSet(i) || i >= 104) {
            return 0;
        }
        return i;
    }

    public int getCellIndexB() {
        return AttrTable.getInt(this.others, 32729);
    }

    public int[] getLinkedIndices() {
        // Only objects whose byteB is 2 have linked indices; for all others this returns null
        // without touching the cell store.
        if (this.byteB != 2) {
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
            this.cachedZOrder = AttrTable.getInt(this.others, 16003);
        }
        return !AttrTable.isSet(this.cachedZOrder) ? -1 : this.cachedZOrder;
    }

    public int getCachedLayerIndex() {
        if (this.hasFlag(16384L)) {
            this.setFlagBits(16384L, false);
            this.cachedLayerIndex = AttrTable.getInt(this.others, 16004);
        }
        return !AttrTable.isSet(this.cachedLayerIndex) ? -1 : this.cachedLayerIndex;
    }

    public float getPaddingLeft() {
        float f = AttrTable.getFloat(this.others, 16005);
        return !AttrTable.isSet(f) ? 0.0f : f;
    }

    public float getPaddingRight() {
        float f = AttrTable.getFloat(this.others, 16006);
        return !AttrTable.isSet(f) ? 0.0f : f;
    }

    public int getCachedAnchorType() {
        if (this.hasFlag(131072L)) {
            this.cachedAnchorType = AttrTable.getInt(this.others, 16007);
            this.setFlagBits(131072L, false);
        }
        return !AttrTable.isSet(this.cachedAnchorType) ? -1 : this.cachedAnchorType;
    }

    public int getCachedWrapType() {
        if (this.hasFlag(65536L)) {
            this.setFlagBits(65536L, false);
            this.cachedWrapType = AttrTable.getInt(this.others, 16008);
        }
        return !AttrTable.isSet(this.cachedWrapType) ? -1 : this.cachedWrapType;
    }

    public float getPaddingTop() {
        float f = AttrTable.getFloat(this.others, 16009);
        return !AttrTable.isSet(f) ? 0.0f : f;
    }

    public float getPaddingBottom() {
        float f = AttrTable.getFloat(this.others, 16010);
        return !AttrTable.isSet(f) ? 0.0f : f;
    }

    public int getClampedMode() {
        int i = AttrTable.getInt(this.others, 16011);
        // Anything outside 0..2, or unset, falls back to 0.
        return !AttrTable.isSet(i) || i < 0 || i > 2 ? 0 : i;
    }

    public int getPrimaryIndex() {
        int i = AttrTable.getInt(this.others, 16029);
        return !AttrTable.isSet(i) ? -1 : i;
    }

    public int getSecondaryIndex() {
        int i = AttrTable.getInt(this.others, 16030);
        return !AttrTable.isSet(i) ? -1 : i;
    }

    public int getCellIndexC() {
        return AttrTable.getInt(this.others, 16031);
    }

    public int getNormalizedKind() {
        int i = AttrTable.getInt(this.others, 16032);
        // Integer.MAX_VALUE is the unset marker here, and the default is 9.
        return i != Integer.MAX_VALUE ? i : 9;
    }

    public int getCellIndexD() {
        return AttrTable.getInt(this.others, 16014);
    }

    public int getCellIndexE() {
        return AttrTable.getInt(this.others, 16015);
    }

    public int getCellIndexF() {
        return AttrTable.getInt(this.others, 16016);
    }

    public int getCellIndexG() {
        return AttrTable.getInt(this.others, 32710);
    }

    public Object getCellObjectB() {
        int i = this.getCellIndexG();
        return this.cellStore.getCellObject(24, i);
    }

    public int getCellIndexH() {
        return AttrTable.getInt(this.others, 32719);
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
        boolean relativeH = this.isSharedAttrOne();
        boolean relativeV = this.isFlipped();
        // The walk stops at the given ancestor. With null it climbs until getParentObject returns
        // null, covering the whole chain.
        for (RotatableGroup parent = this.getParentObject(); parent != ancestor; parent = parent.getParentObject()) {
            // For endpoint-based shapes, the topmost group's flip is read from its endpoint order
            // (x1 > x2, y1 > y2) instead of its flip flags.
            if (this.usesEndpoints() && parent.getParentObject() == null) {
                final ShapeGeometry obj = parent.getGeometry();
                if (obj.getX1() > obj.getX2()) {
                    relativeH = (!relativeH);
                }
                if (obj.getY1() > obj.getY2()) {
                    relativeV = (!relativeV);
                }
            }
            else {
                if (parent.isSharedAttrOne()) {
                    relativeH = (!relativeH);
                }
                if (parent.isFlipped()) {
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
        if (Alignment.isSideways(f) || (((relativeH && !relativeV) || (!relativeH && relativeV)) && Alignment.isSideways(360.0f - f))) {
            final ShapeGeometry shapeGeometry = this.getGeometry();
            boolean relativeV2 = shapeGeometry.isFlipY();
            boolean relativeH2 = shapeGeometry.isFlipX();
            RotatableGroup parent = this.getParentObject();
            while (parent != ancestor) {
                final boolean sideways = Alignment.isSideways(parent.getRotationAngle());
                boolean flag;
                boolean flag2;
                if (this.usesEndpoints() && parent.getParentObject() == null) {
                    final ShapeGeometry obj = parent.getGeometry();
                    flag = (obj.getX1() > obj.getX2());
                    flag2 = (obj.getY1() > obj.getY2());
                }
                else {
                    flag = parent.isSharedAttrOne();
                    flag2 = parent.isFlipped();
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
        return this.getOutline(value, true);
    }

    public OutlinePath findShapeAt(final double x, final double y, final Point2D point2D) {
        final OutlinePath result = GeometryUtil.findAt(this.createPath(this.getGeometry().getBasePath()), x, y, point2D);
        return result;
    }

    @Override
    public void setAlignByte(final byte value) {
        this.others = AttrTable.put(this.others, 16297, value, false);
    }

    public void setPaddingRight(final float value) {
        this.others = AttrTable.put(this.others, 16006, value, false);
    }

    public void moveTo(final float dx, final float dy) {
        // The offsets are applied through each child's own moveTo, so nested groups and the second
        // child list move recursively and are all marked changed.
        this.moveBy(dx, dy, dx, dy, 0);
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
            final int quadrant = SpacingAttr.getRotationQuadrant(this.getDocument2(), this.getTypeCodeF(), this.getAutoShapeIndex());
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
        if (this.isSpecialType() && ShapeFillKit.hasStroke(this.attributes, this.getTypeCodeB(), this.getOutlineIndex())) {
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
        final Bounds boundsFrame = this.getBoundsFrame();
        final float dx = (float)(x - boundsFrame.getX());
        final float dy = (float)(y - boundsFrame.getY());
        // The geometry is moved to the requested corner only when it drifted by at least one unit
        // on some axis.
        if (Math.abs(dx) >= 1.0f || Math.abs(dy) >= 1.0f) {
            this.moveBy(dx, dy, dx, dy, 0);
        }
        this.setNotifyEnabled(true);
        // Changes below 0.01 in offset or size are treated as no change. Any larger change flags
        // the root group.
        if (Math.abs(oldOffsetX - this.offsetX) > 0.01 || Math.abs(oldOffsetY - this.offsetY) > 0.01 || Math.abs(width - this.width) > 0.01 || Math.abs(height - this.height) > 0.01) {
            final RotatableGroup group = Alignment.getRootGroup(this);
            if (group != null) {
                group.setNoOp(true);
            }
        }
    }

    public void setStyleIndex(final int index, final boolean reset) {
        // Skips the update when the index is unchanged, unless a reset is asked for.
        if (reset || this.zOrder != index) {
            if (reset) {
                // With reset, the old type, index and sheet are passed as -1. Otherwise the
                // current reference is handed over together with the new one.
                this.zOrder = this.attributes.updateReference(-1, -1, -1, this.getTypeCodeB(), index, this.cellStore.getID());
            }
            else {
                this.zOrder = this.attributes.updateReference(this.getTypeCodeB(), this.zOrder, this.cellStore.getID(), this.getTypeCodeB(), index, this.cellStore.getID());
            }
        }
    }

    protected void setFillColor2(Color fillColor) {
        // Only fully opaque colours take the stored transparency percentage. For example, 25 gives
        // an alpha of 0.75 * 255 = 191. Colours that already carry alpha, and null, are stored as
        // given.
        if (fillColor != null && fillColor.getAlpha() == 255) {
            final int transparency = ShapeFillKit.getTransparency(this.attributes, this.getTypeCodeB(), this.getSolidIndex());
            if (transparency != 0) {
                fillColor = new Color(fillColor.getRed(), fillColor.getGreen(), fillColor.getBlue(), (int)((100 - transparency) / 100.0f * 255.0f));
            }
        }
        this.fillColor = fillColor;
    }

    public final void applyCellStyle(final SheetData2 sheetData2, final SheetData2 sheetData3, final int first, final int second, final int third) {
        final int typeB;
        if ((typeB = this.getTypeCodeB()) > 0) {
            this.cachedFlagsB = SheetData2.transfer(typeB, this.cachedFlagsB, second, sheetData2, typeB, first, third, sheetData3);
        }
    }

    /** Re-lays out the text content of the shape for the given view; errors leave the shape as it is. */
    public void updateFromView(final DrawContext context) {
        // Stays 0 when the shape is hidden, has no 2048 flag, or the editor is not of content type
        // 7.
        int result = 0;
        if (!this.isHidden()) {
            // Any exception leaves the shape partly updated and is not reported to the caller.
            try {
                if (this.hasFlag(2048L)) {
                    final ObjectEditor editor = this.getObjectEditor();
                    if (editor != null && editor.getContentType() == 7) {
                        final ShapeTextObject shapeTextObject = (ShapeTextObject)editor;
                        boolean needsRelayout = false;
                        try {
                            final Bounds boundsFrame = this.getBoundsFrame();
                            double viewScale;
                            // Without a context or view the sizes are taken at scale 1.0.
                            if (context != null && context.getView() != null) {
                                viewScale = context.getView().getViewScale();
                            }
                            else {
                                viewScale = 1.0;
                            }
                            if (this.needsTextLayout()) {
                                this.layoutText(shapeTextObject, boundsFrame);
                            }
                            // Fixed size with fixed position resizes in place. Every other case
                            // resets the size and needs the relayout further down.
                            if (this.isFixedSize() && this.isFixedPosition()) {
                                shapeTextObject.resize2(-1.0f, -1.0f, (float)(boundsFrame.getWidth() * viewScale), (float)(boundsFrame.getHeight() * viewScale), viewScale);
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
                                shapeTextObject.applyAlignTypes(false);
                                this.setLayoutPending(false);
                                state = 0;
                            }
                            else {
                                shapeTextObject.refreshLayout(false);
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
                            GeometryUtil.relayout(this, (context != null) ? context.getView() : null, result);
                        }
                        this.cachedCount = result;
                    }
                    else if (editor != null) {
                        // Other editors get the content size rounded to whole units.
                        editor.resetSize(Math.round(this.getContentWidth()), Math.round(this.getContentHeight()));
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
            this.others = AttrTable.put(this.others, 32728, cellObject, false);
        }
        else {
            this.others = AttrTable.remove(this.others, 32728);
        }
    }

    public void setLinks(final int[] array) {
        this.setOtherIndices(array, true);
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
        final int a = AttrTable.getInt(this.others, 16297);
        byte byteValue;
        if (!AttrTable.isSet(a)) {
            byteValue = SettingsAccessor.getDefaultModeByte();
            this.setAlignByte(byteValue);
        }
        else {
            byteValue = (byte)a;
        }
        return byteValue;
    }

    @Override
    public byte getModeByteB() {
        final int a = AttrTable.getInt(this.others, 16298);
        byte byteValue;
        if (!AttrTable.isSet(a)) {
            byteValue = SettingsAccessor.getDefaultModeByteB();
            this.setModeByteB(byteValue);
        }
        else {
            byteValue = (byte)a;
        }
        return byteValue;
    }

    @Override
    public byte getModeByteC() {
        final int a = AttrTable.getInt(this.others, 16299);
        byte byteValue;
        if (!AttrTable.isSet(a)) {
            byteValue = SettingsAccessor.getDefaultModeByteC();
            this.setModeByteC(byteValue);
        }
        else {
            byteValue = (byte)a;
        }
        return byteValue;
    }

    @Override
    public byte getModeByteD() {
        final int a = AttrTable.getInt(this.others, 16300);
        byte byteValue;
        if (!AttrTable.isSet(a)) {
            byteValue = SettingsAccessor.getDefaultModeByteD();
            this.setModeByteD(byteValue);
        }
        else {
            byteValue = (byte)a;
        }
        return byteValue;
    }

    @Override
    public boolean isFlagPrimary() {
        final int a = AttrTable.getInt(this.others, 16301);
        boolean flag;
        if (!AttrTable.isSet(a)) {
            // Stores the default and then reads again, so this returns whatever the stored value
            // now says.
            this.setFlagPrimary(SettingsAccessor.getDefaultFlagPrimary());
            flag = this.isFlagPrimary();
        }
        else {
            flag = (a == 1);
        }
        return flag;
    }

    @Override
    public boolean isFlagSecondary() {
        final int a = AttrTable.getInt(this.others, 16302);
        boolean flag;
        if (!AttrTable.isSet(a)) {
            this.setFlagSecondary(SettingsAccessor.getDefaultFlagSecondary());
            flag = this.isFlagSecondary();
        }
        else {
            flag = (a == 1);
        }
        return flag;
    }

    @Override
    public boolean isFlagTertiary() {
        final int a = AttrTable.getInt(this.others, 16303);
        boolean flag;
        if (!AttrTable.isSet(a)) {
            this.setFlagTertiary(SettingsAccessor.getDefaultFlagTertiary());
            flag = this.isFlagTertiary();
        }
        else {
            flag = (a == 1);
        }
        return flag;
    }

    @Override
    public boolean isFlagQuaternary() {
        final int a = AttrTable.getInt(this.others, 16304);
        boolean flag;
        if (!AttrTable.isSet(a)) {
            this.setFlagQuaternary(SettingsAccessor.getDefaultFlagQuaternary());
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
        if (this.getFrameType() == 1) {
            final DocumentModel obtainDocument = ViewCache.obtainDocument(this.cellStore.getMainSheet());
            if (obtainDocument != null && AttrStyleHelper.getIntValue(obtainDocument.getSharedAttrLib().getAttributes(268435467, obtainDocument.getAttrsID()), -387) == 2) {
                return 6;
            }
        }
        final int a = AttrTable.getInt(this.others, 16305);
        byte byteValue;
        if (!AttrTable.isSet(a)) {
            byteValue = SettingsAccessor.getDefaultModeByteE();
            this.setModeByteE(byteValue);
        }
        else {
            byteValue = (byte)a;
        }
        return byteValue;
    }

    @Override
    public byte getModeByteF() {
        final int a = AttrTable.getInt(this.others, 16306);
        byte byteValue;
        if (!AttrTable.isSet(a)) {
            byteValue = SettingsAccessor.getDefaultModeByteF();
            this.setModeByteF(byteValue);
        }
        else {
            byteValue = (byte)a;
        }
        return byteValue;
    }

    @Override
    public float getLeftMargin2() {
        return this.computeLeftMargin(true);
    }

    @Override
    public float getRightMargin() {
        return this.computeRightMargin(true);
    }

    @Override
    public float getTopMargin2() {
        return this.computeTopMargin(true);
    }

    @Override
    public float getBottomMargin() {
        return this.computeBottomMargin(true);
    }

    @Override
    public int getCountP() {
        final int a = AttrTable.getInt(this.others, 16311);
        // Integer.MAX_VALUE is the unset marker, read as a count of 0.
        return a != Integer.MAX_VALUE ? a : 0;
    }

    public boolean isFlagQ() {
        final int a = AttrTable.getInt(this.others, 16430);
        if (AttrTable.isSet(a)) {
            return (a & 0x1) == 0x1;
        }
        return false;
    }

    public boolean isFlagR() {
        final int a = AttrTable.getInt(this.others, 16430);
        return AttrTable.isSet(a) && (a & 0x2) != 0x0;
    }

    public int getRefIndex() {
        final int a = AttrTable.getInt(this.others, 16429);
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
        return this.anchorX;
    }

    @Override
    public float getSpacingAfter() {
        return this.anchorY;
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
        final int a = AttrTable.getInt(this.others, 16364);
        return (byte)(AttrTable.isSet(a) ? a : 0);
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

    public float getRotationAngle() {
        // A null ancestor measures the rotation against the root of the group chain.
        return this.getRelativeRotation(null);
    }

    public void attachToActiveMediator() {
        this.attach(MainApp.getActiveMediator());
    }

    public boolean isEditing() {
        final ObjectEditor editor = this.getObjectEditor();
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
                    auxSheet.modifyCellObject(49, shapeObject.getCellIndex(), null);
                }
            }
        }
        super.clear(auxSheet, type, option);
        final ShapeGeometry geometry = this.getGeometry();
        if (geometry != null) {
            geometry.clear(auxSheet, type, option);
            // The geometry and editor slots (26 and 48) are emptied after their objects are
            // cleared.
            auxSheet.modifyCellObject(26, this.getGeometryIndex(), null);
        }
        final ObjectEditor editor = this.getObjectEditor();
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
            this.setFillIndex(0);
        }
        if (this.getOutlineIndex() > 0) {
            this.setOutlineIndex(0);
        }
        if (this.getLineIndex() > 0) {
            this.setLineIndex(0);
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
        final ObjectEditor editor = this.getObjectEditor();
        // Editors of DoorsObject type 1712128 are not copied, and callers get null.
        if (editor != null && editor instanceof DoorsObject && ((DoorsObject)editor).getDoorsObjectType() == 1712128) {
            return null;
        }
        return this.copyShape(auxSheet, auxSheet2, option, false);
    }

    @Override
    public Object clone() {
        // Selection handles are reset even when the copy is refused below.
        SelectionHandles.reset(false, null, null, false);
        final ObjectEditor editor = this.getObjectEditor();
        if (editor != null && editor instanceof DoorsObject && ((DoorsObject)editor).getDoorsObjectType() == 1712128) {
            return null;
        }
        final ShapeObject shapeObject = (ShapeObject)super.clone();
        // The copy starts with cleared reference fields and caches, so it does not point at the
        // original's style entries or brushes.
        shapeObject.zOrder = 0;
        shapeObject.cachedWidthCount = 0;
        shapeObject.cachedFlagsB = 0;
        shapeObject.anchorIndex = 0;
        shapeObject.cachedHeightCount = 0;
        shapeObject.angleAttr = 0;
        shapeObject.leftHandle = null;
        shapeObject.fillBrushCache = null;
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
}
