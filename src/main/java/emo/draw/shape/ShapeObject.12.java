package emo.draw.shape;

import android.content.Intent;
import android.net.Uri;

import com.android.java.awt.Color;
import com.android.java.awt.geom.AffineTransform;

import emo.hit.HandleFactory;
import emo.draw.attr.EffectCache;
import emo.i.effects.ShapeFillKit;
import emo.i.effects.SpacingAttr;
import emo.draw.geom.ShapeGeometry;
import app.text.warp.Alignment;
import app.text.warp.EdgeRenderer;
import app.text.warp.GeometryUtil;
import emo.draw.util.ObjectEditor;
import emo.draw.util.ShapeStates;
import emo.main.MainApp;
import emo.animatic.AnimaticFactory;
import emo.pg.layout2.Table;
import emo.pg.render.ImageElement;
import emo.pg.render.MediaElement;
import emo.resource.text.draw.AltStringResources;
import emo.resource.text.draw.StringResources;
import emo.sheet.AbstractAttr;
import emo.sheet.AuxSheet;
import emo.sheet.CellOps;
import emo.sheet.Copyable;
import emo.sheet.Disposable;
import emo.sheet.SheetData2;
import emo.text.layout.RangeInfo;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;
import unnamed.BitmapCanvas;
import unnamed.Path2;
import unnamed.Point2D;
import unnamed.Rectangle2D;
import unnamed.Shape2;
import unnamed.StrokeStyle;

/**
 * Only the non-transient fields are serialized: name, the size and offsets, the codes and indexes,
 * mode, visible and dirtyFlag. Every transient field is null or zero after deserialization.
 */
public class ShapeObject extends AbstractAttr implements Disposable, Copyable, RangeInfo, Serializable, Enumeration {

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

    protected static transient ArrayList sharedList;
    private static transient Path2 cachedPen;
    private static transient Path2 cachedBrush;
    public transient int cachedWidthCount;
    public transient int angleAttr;
    public transient int cachedFlagsB;
    public transient int cachedHeightCount;
    public transient int anchorIndex;
    transient int depthIndex;
    public transient Path2 cachedShape;
    protected transient Rectangle2D.Bounds bounds;
    protected transient Rectangle2D frame;
    protected transient BitmapCanvas layout;
    protected transient Point2D anchor;
    protected transient ObjectEditor editHandler;
    transient Table contentRef;
    transient Object owner;
    transient Rectangle2D cachedFrame;
    transient double originX;
    transient double originY;
    protected transient float[] coordsX;
    protected transient float[] coordsY;
    transient Rectangle2D clipBounds;
    protected transient Color strokeColor;
    private transient int cachedValue;
    private boolean dirtyFlag;
    private transient Color fillColor;
    private transient Color shadowColor;
    private transient boolean hasPathIndex;
    private transient double angle;
    private transient List<Integer> cellIds;
    private transient boolean pendingFlag;
    private transient Rectangle2D cachedBounds;
    public transient float scaleFactor2;
    transient double[] clipOffset;
    protected transient AnimaticFactory animatic;
    private transient int adjustCount;
    private transient EffectCache leftHandle;
    private transient EffectCache fillBrushCache;
    private transient Vector children3;
    private transient float anchorX;
    private transient float anchorY;
    private transient ObjectHandler owner2;
    private transient int[] linkedIndices;
    private transient Point2D[] pointCache;
    private transient StrokeStyle pathRef;
    protected String name;
    protected float width;
    protected float height;
    protected float offsetX;
    protected float offsetY;
    public transient int zOrder;
    protected int kindCode;
    protected int colIndex;
    protected int nameIndex;
    protected int flags2;
    private int mode;
    protected boolean visible;
    transient double scaleFactor;
    private transient int editCount;
    private transient int cacheKey;
    private transient byte byteState;
    transient int extraState;
    public transient int extraIndex;
    private transient float cachedRotation;
    protected transient AuxSheet auxSheet;
    protected transient SheetData2 attributes;

    /**
     * 返回对象的轮廓路径（含旋转）
     */
    public Path2 buildOutline() {
        Path2 shape = null;
        // Mode 20 takes its outline from the target shape, and none of the caching or rotation
        // below applies.
        if (getMode() == 20) {
            shape = EdgeRenderer.getTransformedShape((ShapeObject) getCellTargetShape(), this);
        } else {
            ShapeGeometry t = this.getGeometry();

            // While locked, the path is rebuilt on every call; otherwise it is rebuilt only once.
            // Rebuilding sets flag 16, clears flag 8 and marks the geometry clean.
            if (isLocked() || cachedShape == null) {
                cachedShape = (Path2) t.getPath();
                setFlagBits(16L, true);
                t.setGeometryDirty(false);
                setFlagBits(8L, false);
            }
            shape = cachedShape;
            // With a solid fill, the geometry's cached outline is used instead, but cachedShape
            // keeps the built path.
            if (ShapeFillKit.isFillSolid(attributes, getLayerAttrType(), zOrder)) {
                shape = t.getCachedOutline();
            }
            ScreenState parent = getParentObject();
            ObjectHandler th = getContent();
            // Content counts as being edited here only if it is editing and either is not type 7
            // or has spacing on the anchor attribute.
            if (th != null && th.isEditing()
                    && (th.getContentType() == 7 && SpacingAttr.hasSpacing(attributes, this.getAnchorAttrType(), getAutoShapeIndex())
                    || th.getContentType() != 7)) {
                // While editing, rotation is applied only under a parent whose total rotation
                // differs from the own angle. Otherwise the shape is returned unrotated.
                if (parent != null && getTotalRotation() != getRotationAngle()) {
                    shape = (Path2) this.rotateClip(this, shape);

                    // Rotation is applied innermost first: this object, then each ancestor up to
                    // the root.
                    while (parent != null) {
                        shape = (Path2) rotateClip(parent, shape);
                        parent = parent.getParentObject();
                    }
                    // The total rotation is then undone about this object's anchor point; for r =
                    // 90 the angle passed is -π/2. A zero total skips this step.
                    double r = this.getTotalRotation();
                    if (r != 0) {
                        Point2D center = this.resolveAnchorPoint(1.0, 1.0, null);
                        AffineTransform num = GeometryUtil.createTransform();
                        num.setToRotation(-r * Math.PI / 180, center.getX(), center.getY());
                        shape = (Path2) num.createTransformedShape(shape);
                    }
                }
            } else {
                //旋转
                shape = (Path2) this.rotateClip(this, shape);
                while (parent != null) {
                    shape = (Path2) rotateClip(parent, shape);
                    parent = parent.getParentObject();
                }
            }
        }
        return shape;
    }

    public Rectangle2D.Bounds getBoundsRect(boolean originalOrder) {
        this.refreshBounds();
        Rectangle2D.Bounds rect = this.getGeometry().getFrame();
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

    public Rectangle2D.Bounds getCellBounds() {
        return this.computeBounds(5);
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
    public void clearCache() {
        scaleFactor = 1;
        depthIndex = 0;
        // scaleFactor is height divided by width, or 0 for a zero width. Width 40 with height -20
        // gives -0.5.
        Rectangle2D f = this.getFrameForRender();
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

    public void setAttrByteC(byte value) {
        others = CellOps.setIntEntryNoFlags(others, MI_BYTE_C, value, false);
    }

    @Override
    public void setAttrFloatC(float value) {
        others = CellOps.setFloatEntryNoFlags(others, MI_FLOAT_C, value, false);
    }

    public void setColIndex(int idx) {
        colIndex = idx;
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
                setAttrByteD((byte) 0);
                break;
            case 1:
                if (p == 2 || p == 3) {
                    setAttrByteD((byte) 3);
                } else {
                    setAttrByteD((byte) 1);
                }
                break;
            case 2:
                if (p == 1 || p == 3) {
                    setAttrByteD((byte) 3);
                } else {
                    setAttrByteD((byte) 2);
                }
                break;
            case 3:
                setAttrByteD((byte) 3);
                break;
            default:
                setAttrByteD((byte) 0);
                break;
        }
    }

    @Override
    public void setAttrFloatD(float value) {
        others = CellOps.setFloatEntryNoFlags(others, MI_FLOAT_D, value, false);
    }

    public void applyAttrIndex(int index) {
        setAttrIndex(index, false);
    }

    /**
     * 设置AttrBoolA
     *
     * @param value boolean值
     */
    public void setAttrBoolA(boolean value) {
        others = CellOps.setIntEntryNoFlags(others, MI_BOOL_A, value ? 1 : 0, false);
    }

    public boolean isResized() {
        // This runs once: flag 1024 latches, and only the call that does the work returns true.
        if (!isAdjusted()) {
            setFlagBits(1024L, true);
            // The unflipped size is kept here before width and height may be negated.
            originX = width;
            originY = height;
            ShapeGeometry sp = this.getGeometry();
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
            if (this.getMode() == 20) {
                ShapeObject host = (ShapeObject) this.getCellTargetShape();
                if (host != null) {
                    Point2D pt = host.resolveAnchorPoint(1.0, 1.0, null);
                    offsetX += pt.getX();
                    offsetY += pt.getY();
                    this.getGeometry().setBounds((float) pt.getX(), (float) pt.getY(), (float) pt.getX(), (float) pt.getY(), 0);
                }
            }
            // Shapes without a target, and mode 20 shapes, get their center marked as overridden.
            if (this.getCellTargetShape() == null || this.getMode() == 20) {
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
    public void setAttrByteD(byte value) {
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

        // The edit handler is suspended only when ShapeStates flags this object and a handler
        // exists.
        if (ShapeStates.isFlagged(this)) {
            if (editHandler != null) {
                editHandler.setSuspended(true);
            }
        }
    }

    public void setLocked3(boolean isLocked) {
        // The argument is stored in visible.
        this.visible = isLocked;
    }

    @Override
    public void setAnchorY(float y) {
        anchorY = y;
    }

    @Override
    public Object nextElement() {
        return null;
    }

    public float getOffsetX(boolean shape) {
        this.refreshBounds();
        // With shape true, the geometry's X scale is returned instead of width.
        if (shape) {
            ShapeGeometry t = this.getGeometry();
            return t.getScaleX();
        }
        return width;
    }

    public Rectangle2D.Bounds getCellBoundsAt(int index) {
        // Unlike getCellBounds, this sets flag 16 before computing.
        setFlagBits(16L, true);
        return this.computeBounds(index);
    }

    public float getOffsetY(boolean shape) {
        this.refreshBounds();
        if (shape) {
            ShapeGeometry t = this.getGeometry();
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
        this.setSharedAttr(attributes.nopKey(this.getSharedAttrType(), this.getSharedAttrIndex(), -294, value));
    }

    public boolean isGrouped3() {
        return false;
    }

    public float getPosX(boolean removePaused) {
        this.refreshBounds();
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
        this.setSharedAttr(attributes.nopKey(this.getSharedAttrType(), this.getSharedAttrIndex(), -417, value));
    }

    public ShapeObject[] getChildShapes() {
        return null;
    }

    /**
     * 将自己及其属性从原表移动到目标表。
     */
    @Override
    public void prepareMove(AuxSheet srcMapping, int fromRow, AuxSheet dstMapping, int fromColumn, int toRow, int toColumn) {
        // Every stored attribute index refers to the source sheet's tables. Each one is therefore
        // mapped to the destination before it is set again.
        SheetData2 own = srcMapping.getParent().getSheetData();
        SheetData2 to = dstMapping.getParent().getSheetData();
        // 处理自己的样式
        int t = this.getAttrType();
        if (t > 0) {
            this.setSharedAttrIndex(own, to, SheetData2.mapAttrIndex(own, to, t, this.getSharedAttrIndex()), toRow, toColumn);
        }
        others = CellOps.moveEntryRange(others, this.getOtherSheet(srcMapping), dstMapping, toRow, toColumn);
        int index = SheetData2.mapAttrIndex(own, to, this.getLayerAttrType(), this.zOrder);
        this.setLayerOrder(own, to, index, toRow, toColumn);
        index = SheetData2.mapAttrIndex(own, to, this.getWidthAttrType(), this.cachedWidthCount);
        this.updateCellFormat(own, to, index, toRow, toColumn);
        index = SheetData2.mapAttrIndex(own, to, this.getLayerAttrType(), this.cachedHeightCount);
        this.applyCellStyle(own, to, index, toRow, toColumn);
        index = SheetData2.mapAttrIndex(own, to, this.getFlagsAttrType(), this.cachedFlagsB);
        this.updateDepthCell(own, to, index, toRow, toColumn);
        index = SheetData2.mapAttrIndex(own, to, this.getAngleAttrType(), this.angleAttr);
        this.updateHeightCell(own, to, index, toRow, toColumn);
        index = SheetData2.mapAttrIndex(own, to, this.getAnchorAttrType(), this.anchorIndex);
        this.updateWidthCell(own, to, index, toRow, toColumn);

        // -1 means there is no shared entry, and nothing is moved.
        if (this.getSharedIndexA() != -1) {
            this.setSharedIndexA(CellOps.moveCellBetweenSheets(srcMapping, 26, this.getSharedIndexA(), dstMapping, 26, -1, toRow, toColumn));
        }
        if (this.getSharedIndexB() != -1) {
            this.setTypeCode(CellOps.moveCellBetweenSheets(srcMapping, 48, getSharedIndexB(), dstMapping, 48, -1, toRow, toColumn));
        }
        // Attaching to the destination layer comes last, after every index refers to the
        // destination sheet.
        this.attachToLayer(dstMapping);
    }

    public float getPosY(boolean removePaused) {
        this.refreshBounds();
        if (!removePaused && anchor != null) {
            return (float) (offsetY + anchor.getY());
        }
        return offsetY;
    }

    public Enumeration getChildEnumeration() {
        Vector ve = this.getChildren();
        // Without a child vector, this object serves as the enumeration, and its nextElement
        // always returns null.
        return (ve == null || !(ve instanceof Vector)) ? this : ((Vector) ve).elements();
    }

    public void setAttrFloatG(float value) {
        others = CellOps.setFloatEntryNoFlags(others, MI_FLOAT_G, value, false);
    }

    public void setAttrIntC(int value) {
        this.setSharedAttr(attributes.nopKey(this.getSharedAttrType(), this.getSharedAttrIndex(), -418, value));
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
        this.setSharedAttr(attributes.nopKey(this.getSharedAttrType(), this.getSharedAttrIndex(), -419, value));
    }

    public void setFlagBitHigh(boolean val) {
        // 8388608 is 1 << 23.
        setFlagBits(8388608L, val);
    }

    public void setAttrFloatE2(float value) {
        this.cachedRotation = value;
    }

    public void setAttrIntE(int value) {
        this.setSharedAttr(attributes.nopKey(this.getSharedAttrType(), this.getSharedAttrIndex(), -420, value));
    }

    public void setVisibleFlag(boolean val) {
        setFlagBits(32L, val);
    }

    public void setAttrIntF(int value) {
        this.setSharedAttr(attributes.nopKey(this.getSharedAttrType(), this.getSharedAttrIndex(), -421, value));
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
                .append(";appType=" + (int) getAppTypeValue())
                .append(";column=" + getColumnIndex())
                .append(";hide=" + getSharedAttr())
                .append(";" + getAnchor())
                .append(";att " + getSharedAttrIndex() + "," + getSolidIndex() + "," + getFillIndex() + "," + getThreeDIndex() + "," + getShadowIndex() + "," + getLineIndex() + ", " + getAutoShapeIndex())
                .append(";" + getOriginX() + "," + getOriginY() + "," + getWidth4() + "," + getHeight4() + ",[" + getCachedLayerIndex() + "," + getCachedZOrder() + "," + getCachedWrapType() + "," + getCachedAnchorType() + "]")
                .append(";" + getPaddingLeft() + "," + getPaddingRight() + "," + getPaddingTop() + "," + getPaddingBottom())
                .append(";" + this.getGeometry().removeAllLinks() + "," + this.getGeometry().hasOutline())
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
        this.setSharedAttr(attributes.nopKey(this.getSharedAttrType(), this.getSharedAttrIndex(), -414, value));
    }

    public void setSelectable(boolean value) {
        // Selecting is refused for mode 1001, and for a special rotation or bit 8 when brightness
        // is 0. Deselecting is never refused.
        if (value && (getMode() == 1001
                || (GeometryUtil.isSpecialRotation(this) || isBit8()) && getBrightness() == 0)) {
            return;
        }
        setFlags((byte) (value ? 1 : 0));
        // Selecting also selects the connector found for this object, or its root if there is
        // none. Mode 20 objects skip this step.
        if (value && getMode() != 20) {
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
            ObjectHandler content = this.getContent();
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
        this.setSharedAttr(attributes.nopKey(this.getSharedAttrType(), this.getSharedAttrIndex(), -422, value));
    }

    /**
     * 计算对象旋转后的边界外形。
     *
     * @return 旋转后的外形，没有内容时为null
     */
    public Shape2 computeRotatedShape(boolean edit) {
        ObjectHandler th = getContent();
        Shape2 shape = null;
        if (th != null) {
            Rectangle2D rect;
            if (GeometryUtil.isRotatedShape(this)) {
                rect = GeometryUtil.computeRotatedBounds(this, 1.0, 1.0, null);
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
            // when the anchor attribute has no spacing; for any other type it is only while
            // editing.
            no = (T && (editing || (!SpacingAttr.hasSpacing(attributes, this.getAnchorAttrType(), getAutoShapeIndex()))))
                    || (!T && editing);

            float r = this.getTotalRotation();
            // Non-7 content being edited always enters here, but since no is then true it only
            // gets recentered. Type 7 content with no set is left as the plain frame.
            if ((T && r != 0) || (!T && editing)) {
                if (!no) {
                    Point2D center = this.resolveAnchorPoint(1.0, 1.0, null);
                    {
                        AffineTransform num = GeometryUtil.createTransform();
                        double aRad = r * Math.PI / 180;
                        if (edit && !no && th.getContentType() == 7) {
                            int orientation = SpacingAttr.getSpacingMode(getSheetRef(), this.getAnchorAttrType(), getAutoShapeIndex());
                            if (orientation >= 1 && orientation <= 3) {
                                // Rotating about the anchor point and then back about the new
                                // bounds' center is a pure translation. Size and axis alignment
                                // stay the same, and only the center moves to where the rotation
                                // about the anchor placed it.
                                num.setToRotation(aRad, center.getX(), center.getY());
                                shape = (Shape2) num.createTransformedShape(shape);
                                Rectangle2D bounds = shape.getBounds2D();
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
                                // A bounds-rect index of 1 or more adds another half turn, so
                                // orientation 1 then turns the center by 270 degrees.
                                num.setToRotation(getBoundsRectIndex() >= 1 ? a + Math.PI : a, center.getX(), center.getY());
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
                            Rectangle2D bounds = shape.getBounds2D();
                            num.setToRotation(-aRad, bounds.getCenterX(), bounds.getCenterY());
                            shape = (Shape2) num.createTransformedShape(shape);
                        }
                    }
                } else if (!T) {
                    Point2D center = this.resolveAnchorPoint(1.0, 1.0, null);
                    {
                        // 把框的中心移到锚点
                        rect.setFrame(rect.getX() + center.getX() - rect.getCenterX(), rect.getY() + center.getY() - rect.getCenterY(), rect.getWidth(), rect.getHeight());
                    }
                }
            } else if (r != 0) {
                // Reached only for non-7 content that is not being edited and has a rotation. The
                // frame is centered on the anchor point and then rotated about its own center.
                Point2D center = this.resolveAnchorPoint(1.0, 1.0, null);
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
        // Only printable, non-rotatable objects accept the change. A real change also sets flag 8
        // and flag 4294967296L, which is 1L << 32 and needs a long flag word.
        if (this.isPrintable() && !this.isRotatable()) {
            if (this.getTypeName2() != value) {
                setFlagBits(4294967296L, true);
                setFlagBits(8L, true);
            }
            this.setSharedAttr(attributes.nopKey(this.getSharedAttrType(), this.getSharedAttrIndex(), -415, (value ? 1 : 0)));
        }
    }

    public void setVerticalOffset(int index) {
        this.setYAttr(index, false);
    }


    /**
     * 设置AttrBoolC
     *
     * @param value boolean值
     */
    public void setAttrBoolC(boolean value) {
        if (this.isPrintable() && !this.isRotatable()) {
            if (this.getBrightness2() != value) {
                setFlagBits(4294967296L, true);
                setFlagBits(8L, true);
            }
            this.setSharedAttr(attributes.nopKey(this.getSharedAttrType(), this.getSharedAttrIndex(), -416, (value ? 1 : 0)));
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
        // The name is cached and recomputed only when null or marked dirty. Mode 1 prefers the
        // geometry's tag and stores the handle name there when the tag is missing.
        if (name == null || isNameDirty()) {
            switch (getMode()) {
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
        setAttrFlagsAt(num, false);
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

}
