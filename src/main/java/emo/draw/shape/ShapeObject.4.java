package emo.draw.shape;

import com.android.java.awt.Color;

import emo.i.effects.RenderCache;
import emo.i.effects.ShadowEffects;
import emo.i.effects.SpacingAttr;
import app.text.warp.Alignment;
import emo.draw.common.DrawContext;
import emo.draw.common.EditHandler;
import emo.draw.common.ShapeRules;
import emo.draw.geometry.ShapeGeometry;
import emo.i.geom.TextArtShape;
import emo.ebeans.bean.EBeanBase;
import emo.pg.data.PresentationUtil;
import emo.pg.layout2.Table;
import emo.sheet.AbstractAttr;
import emo.sheet.AuxSheet;
import emo.sheet.CellOps;
import emo.sheet.Copyable;
import emo.sheet.Disposable;
import emo.sheet.DoorsObject;
import emo.sheet.SheetData2;
import emo.text.layout.RangeInfo;
import emo.wp.action.ShapeTextObject;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;
import unnamed.BitmapCanvas;
import unnamed.Bounds;
import unnamed.Graphics;
import unnamed.PathBuilder;
import unnamed.Point2D;
import unnamed.StrokeStyle;

/**
 * A drawable shape that holds its offset and size as floats plus many transient caches; copyShape
 * rebuilds or clears those caches rather than sharing them between copies.
 */
public class ShapeObject extends AbstractAttr implements Disposable, Copyable, RangeInfo, Serializable, Enumeration {
    private long flagBits;
    protected float width;
    protected float height;
    protected float offsetX;
    protected float offsetY;
    public transient int zOrder;
    public transient int cachedWidthCount;
    public transient int cachedHeightCount;
    protected int colIndex;
    protected int contentKind;
    protected byte wrapMode;
    protected int flags2;
    private int mode;
    protected boolean visible;
    private transient ObjectEditor owner2;
    protected transient AuxSheet cellStore;
    private transient int stateIndex;
    private transient ShapeObject parentShape;
    protected transient SheetData2 attributes;
    protected transient Bounds.Insets2 bounds;
    protected transient Bounds frame;
    protected transient BitmapCanvas layout;
    protected transient Point2D anchor;
    private transient int[] attrIndexes;
    protected transient EditHandler editHandler;
    private transient StrokeStyle pathRef;
    transient Table contentRef;
    transient Object owner;
    private transient Point2D[] handles;
    transient Bounds renderBounds;
    transient double originX;
    transient double originY;
    protected transient float[] coordsX;
    protected transient float[] coordsY;
    transient Bounds clipBounds;
    protected transient Color fillColor;
    private transient int adjustCount;
    private transient Point2D.Point2[] gradientStops;
    public transient PathBuilder cachedShape;
    private transient boolean dirty2;
    private transient Color borderColor;
    private transient Color strokeColor;
    private transient Color shadowColor;
    private transient double angle;
    private transient boolean hasPathIndex;
    public transient int cachedFlagsB;
    protected transient Color borderColor2;
    public transient int cachedCount;
    private transient Vector children3;
    public transient float scaleFactor2;
    transient double[] clipOffset;
    transient BitmapCanvas[] childObjects;
    protected transient ShapeObject[] children2;
    protected transient ArrayList<Float> pointList;
    public transient int anchorIndex;
    protected transient int[] cachedIndexes;
    private transient int cachedAnchorType;
    private transient RenderCache leftHandle;
    private transient RenderCache fillBrushCache;
    transient int depthIndex;
    public transient int angleAttr;
    private transient long flagBits2;
    transient double scaleFactor;
    transient int pageIndex;
    private transient int cacheKey;

    /**
     * Nothing happens unless the mode actually changes. The app type of a text body follows the
     * mode (0, 1, 2 map to 12, 13, 14), and any non-zero mode detaches the geometry link.
     */
    public void setWrapMode(byte value) {
        if (this.wrapMode != value) {
            if (!isHidden()) {
                ObjectEditor obj = this.getContent();
                if (obj instanceof ShapeTextObject) {
                    ShapeTextObject handler = (ShapeTextObject)obj;
                    // Mode 2 leaves the app type unchanged when PresentationUtil reports a special
                    // type.
                    if (value == 0) {
                        handler.setAppType(12);
                    } else if (value == 1) {
                        handler.setAppType(13);
                    } else if (value == 2 && !PresentationUtil.isSpecialType(this.getSmallValue())) {
                        handler.setAppType(14);
                    }
                }
            }
            this.wrapMode = value;
            if (value != 0) {
                ShapeGeometry so = this.getGeometry();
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
            if (ShadowEffects.isShadowEnabled(this.getDocument2(), this.getTypeCodeD(), this.getLineIndex())) {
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
        this.setBounds2(this.getOriginX(), this.getOriginY(), w, h);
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
        ShapeGeometry so = this.getGeometry();
        // When the geometry's left edge lies right of its right edge (a mirrored shape), the
        // per-edge deltas are swapped, so each geometry edge moves to the matching new edge.
        if (GeometryUtil.isGeometryDirtyCheck(this.getFlagsView(), true)) {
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
            // Readiness is captured before clearTransform, so the layout is rebuilt only when the
            // transform was actually cleared here.
            boolean boundsReady = this.isBoundsReady();
            if (!this.isBoundsReady()) {
                this.clearTransform();
            }
            this.applyBounds(sx - so.getLeft(), sy - so.getTop(), ex - so.getRight(), ey - so.getBottom(), 2);
            if (!boundsReady) {
                this.updateLayout((DrawContext) null);
            }
        }
        // The signed extents carry the drag direction, so a drag from right to left can mirror the
        // shape.
        this.flipIfNeeded(ex - sx, ey - sy);
    }

    public void setBoundsWithGuide(float ox, float oy, float ow, float oh, DrawContext common) {
        // This returns early only when offset and size are each within 0.01 and, with offset
        // checking on, the anchor is at the origin. A non-zero anchor always forces a full pass.
        if (!(Math.abs(this.offsetX - ox) >= 0.01 || Math.abs(this.offsetY - oy) >= 0.01 || Math.abs(ow - this.width) >= 0.01 || Math.abs(this.height - oh) >= 0.01 || ShapeRules.offsetCheckEnabled && this.anchor != null && (this.anchor.getX() != 0.0 || this.anchor.getY() != 0.0))) {
            return;
        }
        // A size-locked shape keeps its current size unless flag 4096 is set.
        if (this.isSizeLocked() && !this.hasFlag4096()) {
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
        ShapeGeometry so = this.getGeometry();
        // The centre is read before the bounds change, so moveChildren can shift the children by
        // how far that old centre moved.
        Point2D center = so.getCenter();
        float cx = (float)center.getX();
        float cy = (float)center.getY();
        float rx = this.anchor != null ? (float)this.anchor.getX() : 0.0f;
        float ry = this.anchor != null ? (float)this.anchor.getY() : 0.0f;
        float sx = ox - rx;
        float sy = oy - ry;
        boolean resized = this.clearTransform();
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
        this.applyBounds(sx - this.offsetX, sy - this.offsetY, sx + ow - (this.offsetX + this.width), sy + oh - (this.offsetY + this.height), 2);
        if (resized) {
            this.updateLayout(common);
        }
        // Edits are enabled again only when applying the bounds left the geometry dirty.
        if (so.isGeometryDirty() && this.editHandler != null) {
            this.editHandler.setUpdateEnabled(true);
        }
        this.moveChildren(so, cx, cy);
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
        ShapeGeometry so = this.getGeometry();
        boolean flipX = this.isSharedAttrOne();
        boolean flipY = this.isFlipped();
        // every flipped parent toggles the effective flip
        RotatableGroup parent = this.getParentObject();
        while (parent != null) {
            flipX = parent.isSharedAttrOne() ? (flipX ? !flipX : true) : flipX;
            flipY = parent.isFlipped() ? (flipY ? !flipY : true) : flipY;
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
        if (this.isHidden() && (!GeometryUtil.isNotDefault(this.contentKind, false, false) && !GeometryUtil.isPathShape(this.getFlagsView()) || this.getType() == 21)) {
            so.setTopLeft(ew, eh);
            so.setBottomRight(ox, oy);
            this.setLayoutMode(0);
        } else {
            boolean flag = this.isBoundsReady();
            if (!this.isBoundsReady()) {
                this.clearTransform();
            }
            // For a group, child updating is switched on only for the duration of applyBounds.
            if (this.isGroup()) {
                ((GroupShape) this).setChildUpdate(true);
            }
            this.applyBounds(ew - so.getLeft(), eh - so.getTop(), ox - so.getRight(), oy - so.getBottom(), 2);
            if (!flag) {
                this.restoreTransform();
            }
            if (this.isGroup()) {
                ((GroupShape) this).setChildUpdate(false);
            }
            if (this.isHidden()) {
                so.onCreated();
            }
        }
        so.refresh();
    }

    public void setOriginPosition(float x, float y, boolean raw) {
        // Moves are refused while a child is dirty or the dirty state is 1.
        if (this.hasDirtyChild() || this.getDirtyState() == 1) {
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
            boolean flipX = this.isSharedAttrOne();
            boolean flipY = this.isFlipped();
            RotatableGroup parent = this.getParentObject();
            if (parent != null) {
                for (; parent != null; parent = parent.getParentObject()) {
                    flipX = parent.isSharedAttrOne() ? (flipX ? !flipX : true) : flipX;
                    flipY = parent.isFlipped() ? (flipY ? !flipY : true) : flipY;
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
        // At a sideways angle, text content of type 7 with no spacing yet gets computed spacing,
        // and the frame is dropped so it is rebuilt.
        if (keepText) {
            float angle = this.getTotalRotation();
            if (Alignment.isSidewaysAngle(angle < 0.0f ? angle + 360.0f : angle)) {
                ObjectEditor data = this.getContent();
                if (data != null && data.getContentType() == 7 && !SpacingAttr.hasSpacing(this.attributes, this.getTypeCodeF(), this.getAutoShapeIndex())) {
                    this.setSpacing(SpacingAttr.computeSpacing(this.attributes, this.getTypeCodeF(), this.getAutoShapeIndex(), true));
                    this.setSpacing(SpacingAttr.computeSpacingAlt(this.attributes, this.getTypeCodeF(), this.getAutoShapeIndex(), false));
                    this.frame = null;
                    this.setGroupFlag2(true);
                    ((ShapeTextObject)data).refreshEditor();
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
        // ShapeRules allows it.
        if (fixed) {
            this.refreshAfterChange(index);
        } else if (ShapeRules.canSetAttr(this, index)) {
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
        ObjectEditor content = this.getContent();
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
            copy.setGeometry((ShapeGeometry)this.getGeometry().clone(a0, 26, a1, 26, flag));
            if (copy.getGeometry() instanceof TextArtShape) {
                TextArtShape shape = (TextArtShape)copy.getGeometry();
                TextArtShape tas2 = (TextArtShape)this.getGeometry();
                shape.setFontSize(tas2.halfWidth());
                shape.setFontSize(tas2.getRotationValue());
                shape.setVertical(tas2.computeRotation());
                shape.setFontSizeValue(tas2.halfHeight());
                shape.setFlipX2(tas2.isFlipX3());
                int[] indices = tas2.getIndices();
                if (indices != null) {
                    // The indices are copied from last to first.
                    for (int i = indices.length - 1; i >= 0; --i) {
                        shape.setIndexAt(i, indices[i]);
                    }
                }
                shape.getLayout().setStartIndex(0);
            }
            copy.editHandler = null;
            copy.children3 = null;
            // Rotation and flips are set again through the setters. setRotation does nothing for
            // grouped or non-rotatable copies.
            copy.setRotation(this.getRotation());
            copy.setAttrIntB(this.getStrokeWidth());
            copy.setAttrBoolB(this.isSharedAttrOne());
            copy.setAttrBoolC(this.isFlipped());
            Vector children = this.getChildren();
            if (children != null) {
                copy.setChildren((Vector)children.clone());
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
                copy.setSharedAttrIndex(a0.getParent().getSheetData(), a1.getParent().getSheetData(),
                        SheetData2.remapAttrIndex(a0.getParent().getSheetData(), a1.getParent().getSheetData(), t, this.getSharedAttrIndex(), flag), flag, flag);
            }
            SheetData2 sArr_in = a0.getParent().getSheetData();
            SheetData2 sArr_out = a1.getParent().getSheetData();
            int iAttr = this.getTypeCodeB();
            iAttr = SheetData2.remapAttrIndex(sArr_in, sArr_out, iAttr, this.zOrder, flag);
            copy.setLayerOrder(sArr_in, sArr_out, iAttr, flag, flag);
            iAttr = this.getTypeCodeC();
            iAttr = SheetData2.remapAttrIndex(sArr_in, sArr_out, iAttr, this.cachedWidthCount, flag);
            copy.updateCellFormat(sArr_in, sArr_out, iAttr, flag, flag);
            iAttr = this.getTypeCodeB();
            iAttr = SheetData2.remapAttrIndex(sArr_in, sArr_out, iAttr, this.cachedFlagsB, flag);
            copy.applyCellStyle(sArr_in, sArr_out, iAttr, flag, flag);
            iAttr = this.getTypeCodeE();
            iAttr = SheetData2.remapAttrIndex(sArr_in, sArr_out, iAttr, this.cachedHeightCount, flag);
            copy.updateWidthCell(sArr_in, sArr_out, iAttr, flag, flag);
            iAttr = this.getTypeCodeD();
            iAttr = SheetData2.remapAttrIndex(sArr_in, sArr_out, iAttr, this.cachedCount, flag);
            copy.updateHeightCell(sArr_in, sArr_out, iAttr, flag, flag);
            iAttr = this.getTypeCodeF();
            iAttr = SheetData2.remapAttrIndex(sArr_in, sArr_out, iAttr, this.angleAttr, flag);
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
            copy.fillColor = null;
            copy.borderColor2 = null;
            copy.setContentFlag(true);
            copy.clipOffset = null;
            copy.childObjects = null;
            copy.parentShape = null;
            if (this.others != null) {
                copy.others = (short[])this.others.clone();
            }
            // For flag value 3, geometry, content, entries and links are not copied.
            if (this.getFlag(flag) != 3) {
                if (this.getGeometry() != null) {
                    copy.setGeometry((ShapeGeometry)this.getGeometry().clone(a0, 26, a1, 26, flag));
                }
                // owner2 is set to null while the content is read and cloned, then restored, so
                // the source keeps its editor.
                ObjectEditor savedObj = this.owner2;
                this.owner2 = null;
                ObjectEditor current = this.getContent();
                if (current != null) {
                    if (current instanceof DoorsObject) {
                        ObjectEditor obj = (ObjectEditor)((DoorsObject)current).clone(a0, 48, a1, 48, flag);
                        copy.setDataObject(obj);
                        obj.setSolidObject(copy);
                    } else if (current instanceof EBeanBase) {
                        Object value = ((EBeanBase)content).getValue();
                        copy.setDataObject((ObjectEditor)(value == null || !(value instanceof EBeanBase) ? new CrossMarker() : value));
                    }
                } else {
                    copy.setDataObject((ObjectEditor)null);
                }
                this.owner2 = savedObj;
                copy.others = CellOps.moveEntriesBetweenSheets(this.others, this.getOtherSheet(a0), a1, flag);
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
                            shape.attachToSheet(a1.getParent().getSheetInfo(), a1, 49, tmps[i], false, 0);
                        }
                        copy.setChildIds(tmps);
                    } else {
                        copy.setChildIds((int[])null);
                    }
                }
                // The child index is reset only when no nesting is in progress.
                if (GroupShape.nestingFlags.size() == 0) {
                    copy.setChildIndex(-1);
                }
            }
        }
        return copy;
    }
}
