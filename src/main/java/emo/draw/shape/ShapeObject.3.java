package emo.draw.shape;

import com.android.java.awt.Color;
import com.android.java.awt.geom.AffineTransform;

import emo.sheet.AbstractAttr;
import emo.sheet.AuxSheet;
import emo.sheet.Copyable;
import emo.sheet.DoorsObject;
import emo.sheet.SheetData2;
import emo.config.SettingsAccessor;
import emo.i.effects.LineAttr;
import emo.i.effects.ShapeFillKit;
import emo.i.effects.SpacingAttr;
import emo.shape.CurvePath;
import emo.draw.geom.ShapeGeometry;
import app.text.warp.Alignment;
import app.text.warp.GeometryUtil;
import emo.draw.util.ObjectEditor;
import emo.draw.util.ObjectHandler;
import app.text.warp.PathUtils;
import emo.pg.layout2.Table;
import emo.text.layout.RangeInfo;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import unnamed.BitmapCanvas;
import unnamed.Bounds;
import unnamed.PathBuilder;
import unnamed.Point2D;
import unnamed.Shape2;

public class ShapeObject extends AbstractAttr implements Copyable, DoorsObject, RangeInfo, Serializable, Enumeration {

    protected static transient ArrayList sharedList;
    public transient int layoutLeft;
    public transient int layoutTop;
    public transient int layoutRight;
    public transient int layoutBottom;
    public transient int layoutState;
    transient int cachedIndex;
    protected byte flags;
    protected int anchorIndex;
    protected transient AuxSheet cellStore;
    protected transient SheetData2 attributes;
    protected float width;
    protected float height;
    protected float offsetX;
    protected float offsetY;
    protected int kindCode;
    protected int kindIndex;
    protected int contentKind;
    protected byte byteB;
    public transient PathBuilder cachedShape;
    protected transient Bounds.Insets2 bounds;
    private int mode;
    protected boolean visible;
    private int depth;
    protected transient Bounds frame;
    protected transient BitmapCanvas layout;
    protected transient Point2D anchor;
    protected transient ObjectEditor editHandler;
    transient Table contentRef;
    transient Object owner;
    transient Bounds renderBounds;
    transient double originX;
    transient double originY;
    protected transient float[] coordsX;
    protected transient float[] coordsY;
    transient Bounds clipBounds;
    protected transient Color fillColor;
    private transient int adjustCount;
    private boolean dirty;
    private transient boolean dirtyFlag;
    private transient boolean hasPathIndex;
    private transient Bounds cachedBounds;
    public transient float scaleFactor2;
    transient double[] clipOffset;
    protected transient ShapeObject[] children;
    protected transient ShapeObject[] children2;
    private transient int selectIndex;
    private transient CellAttrUtil owner2;
    private transient int[] attrIndexes;
    transient double scaleFactor;
    private transient int tempStart;
    private transient int tempEnd;
    transient int stateCode;
    transient int editCount;
    public transient int groupIndex;

    // Insets the frame by half the line width when a line is shown.
    private void adjustFrameForInsets(Bounds bounds1) {
        float f0 = 1.0F;
        double d0 = 0.0D;
        if (this.isLineEnabled() && ShapeFillKit.isLineVisible(this.attributes, this.getFillIndex(), this.getFillSubIndex())) {
            // Half the line width after scaling by 4/3. For example, a width of 3 gives 3 * 4 / 3
            // / 2 = 2, so a 100x50 frame at (10,10) becomes 96x46 at (12,12).
            float f1 = LineAttr.getLineWidth(this.attributes, this.getCellType(), this.getCellTypeB()) * 4.0F / 3.0F / 2.0F;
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
        return index >= 1 && emo.sheet.CellOps.isValid(index);
    }

    private void refreshBounds() {
        ShapeGeometry paths = this.getShape();
        if (!this.isUpdateSuspended() && paths != null) {
            paths.refresh();
            if (paths.isChanged()) {
                // The centre is taken before the cache is cleared and the object is refreshed, so
                // recenter can put the new geometry back around the old centre.
                float centerX = this.offsetX + this.width / 2.0F;
                float centerY = this.offsetY + this.height / 2.0F;
                // The changed flag is cleared before the refresh. If a nested call reaches this
                // method, it finds the flag clear and does nothing.
                paths.setChanged(false);
                this.clearCache();
                GeometryUtil.refreshObject(this);
                this.recenter(paths, centerX, centerY);
            }
        }
    }

    private void applyGuide(ObjectHandler editor) {
        if (editor != null) {
            editor.setDefaultOthers(this);
        }
    }

    // Quarter turns (0 to 3) of the rotation angle for content type 7.
    private final int getPaddingSum() {
        CellAttrUtil wrap = this.getOwnerAttr();
        // Only content type 7 whose text is not upright counts. Every other case gives 0.
        if (wrap != null && wrap.getContentType() == 7 && !SpacingAttr.isUprightText(this.attributes, this.getCategory(), this.isBorderVisibleCheck())) {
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

    public ShapeGeometry getShape() {
        return (ShapeGeometry) this.cellStore.getCellObject(26, this.anchorIndex);
    }

    public void setAttrIndexA(int newA) {
        this.setAttrIntB(newA, false);
    }

    public void setOthers16001Flag(boolean value) {
        int byte1 = emo.sheet.CellOps.getInt(others, 16001);
        int newValue;
        if (!emo.sheet.CellOps.isValid(byte1)) {
            // An unset value starts from 0, so only the value-2 bit is written.
            newValue = value ? 2 : 0;
        } else if (value) {
            newValue = byte1 | 2;
        } else {
            // This clears the value-2 bit.
            newValue = byte1 & 0xffd;
        }

        others = emo.sheet.CellOps.setValue(others, 16001, newValue, false);
    }

    public void setAttrIndexB(int newB) {
        this.setFlagBitLow(newB, false);
    }

    public void setAttrFlagB(boolean flag) {
        others = emo.sheet.CellOps.setValue(others, 16104, flag ? 1 : 0, false);
    }

    public Point2D[] getCorners() {
        Point2D[] ps = this.getShape().getPoints();
        // With a rotation of 0 the points come back untransformed, even when an ancestor is
        // rotated.
        if (this.getRotationAngle() != 0.0F && ps != null) {
            for (int i = 0; i < ps.length; ++i) {
                ps[i] = PathUtils.transformPoint(ps[i], this, false);

                // Each point goes through this object's transform first, then through each
                // ancestor outward.
                for (ScreenState p = this.getParentObject(); p != null; p = p.getParentObject()) {
                    ps[i] = PathUtils.transformPoint(ps[i], p, false);
                }
            }
        }

        return ps;
    }

    public void setOthers32721(int newB) {
        others = emo.sheet.CellOps.setValue(others, 32721, newB, false);
    }

    public void setOthers16357(boolean flag) {
        others = emo.sheet.CellOps.setValue(others, 16357, flag ? 1 : 0, false);
    }

    public void setOthers32722(int newB) {
        others = emo.sheet.CellOps.setValue(others, 32722, newB, false);
    }

    public void setOthers16358(boolean flag) {
        others = emo.sheet.CellOps.setValue(others, 16358, flag ? 1 : 0, false);
    }

    public void setOthers32726(int newB) {
        others = emo.sheet.CellOps.setValue(others, 32726, newB, false);
    }

    public void setOthers16360(boolean flag) {
        others = emo.sheet.CellOps.setValue(others, 16360, flag ? 1 : 0, false);
    }

    public int[] getAttrIndexes() {
        return this.attrIndexes;
    }

    public AuxSheet getCellStore() {
        return this.cellStore;
    }

    public void setOthers32727(int newB) {
        others = emo.sheet.CellOps.setValue(others, 32727, newB, false);
    }

    public void setFlag4096(boolean flag) {
        this.setFlagBits(4096L, flag);
    }

    public int getDepthValue() {
        return this.depth;
    }

    public void setOthers32728(int newB) {
        others = emo.sheet.CellOps.setValue(others, 32728, newB, false);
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
        others = emo.sheet.CellOps.setValue(others, 16002, newValue, false);
    }

    public void setAlignFlagHigh(boolean flag) {
        // This replaces only the value-2 bit of the byte state and writes the result to 16032.
        this.setOthers16032((flag ? 2 : 0) | this.getByteState() & -3);
    }

    public int getKindIndex() {
        return this.anchorIndex;
    }

    public void setOthers32729(int newB) {
        others = emo.sheet.CellOps.setValue(others, 32729, newB, false);
    }

    public void setAlignFlagMid(boolean flag) {
        // This replaces only the value-4 bit.
        this.setOthers16032((flag ? 4 : 0) | this.getByteState() & -5);
    }

    public int getModeValue() {
        return this.mode;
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
        others = emo.sheet.CellOps.setValue(others, 16025, flag ? 1 : 0, false);
    }

    public CellAttrUtil getOwnerAttr() {
        // A mode of -1 means no owner. owner2 takes precedence over the lookup in the store.
        return this.mode == -1 ? null : (this.owner2 != null ? this.owner2 : (CellAttrUtil) this.cellStore.getCellObject(48, this.mode));
    }

    public void setOthers16003(int newB) {
        others = emo.sheet.CellOps.setValue(others, 16003, newB, false);
        // This is the same flag setLayerMode uses for 2.
        this.setFlagBits(32768L, true);
    }

    public void setFlag1073741824(boolean flag) {
        this.setFlagBits(1073741824L, flag);
    }

    public CellAttrUtil getOwnerAttrField() {
        return this.owner2;
    }

    public void setOthers16004(int newB) {
        others = emo.sheet.CellOps.setValue(others, 16004, newB, false);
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
        others = emo.sheet.CellOps.setValue(others, 16007, newB, false);
    }

    public void setFlag8192(boolean flag) {
        this.setFlagBits(8192L, flag);
    }

    public void setOthers65536(int newB) {
        this.setFlagBits(65536L, true);
        others = emo.sheet.CellOps.setValue(others, 16008, newB, false);
    }

    public void setFlag2097152(boolean flag) {
        this.setFlagBits(2097152L, flag);
    }

    public boolean isWrapSet() {
        int byte1 = emo.sheet.CellOps.getInt(others, 16294);
        // An unset value counts as set.
        return !emo.sheet.CellOps.isValid(byte1) || byte1 == 1;
    }

    public byte getFlagsByte() {
        return this.flags;
    }

    public void setOthers16011(int newB) {
        // Outside layout mode 0 the value is silently not written.
        if (this.getLayoutMode() == 0) {
            others = emo.sheet.CellOps.setValue(others, 16011, newB, false);
        }

    }

    public void setFlag524288(boolean flag) {
        this.setFlagBits(524288L, flag);
    }

    public void setOthers16029(int value) {
        this.setFlag1073741824(true);
        others = emo.sheet.CellOps.setValue(others, 16029, value, false);
    }

    @Override
    public void setOthers16301(boolean value) {
        int newValue = value ? 1 : 0;
        others = emo.sheet.CellOps.setValue(others, 16301, newValue, false);
    }

    public boolean isVisibleValue() {
        return visible;
    }

    public float getWidthValue() {
        // The geometry is refreshed first, so the returned size is current.
        this.refreshBounds();
        return this.width;
    }

    public void setOthers16030(int value) {
        this.setFlag1073741824(true);
        others = emo.sheet.CellOps.setValue(others, 16030, value, false);
    }

    @Override
    public void setOthers16302(boolean value) {
        int newValue = value ? 1 : 0;
        others = emo.sheet.CellOps.setValue(others, 16302, newValue, false);
    }

    public float getHeightValue() {
        this.refreshBounds();
        return this.height;
    }

    public void setOthers16031(int value) {
        others = emo.sheet.CellOps.setValue(others, 16031, value, false);
    }

    @Override
    public void setOthers16303(boolean value) {
        int newValue = value ? 1 : 0;
        others = emo.sheet.CellOps.setValue(others, 16303, newValue, false);
    }

    public float getOffsetXValue() {
        // With flag 1024 the value comes from the shape's X1, otherwise from getPosX(false).
        return !this.hasFlag1024() ? this.getPosX(false) : this.getShape().getX1();
    }

    public void setOthers16032(int value) {
        others = emo.sheet.CellOps.setValue(others, 16032, value, false);
    }

    @Override
    public void setOthers16304(boolean value) {
        int newValue = value ? 1 : 0;
        others = emo.sheet.CellOps.setValue(others, 16304, newValue, false);
    }

    public float getOffsetYValue() {
        return !this.hasFlag1024() ? this.getPosY(false) : this.getShape().getY1();
    }

    public float getAttrFloatA(boolean flag) {
        float f = emo.sheet.CellOps.getFloat(others, 16307);
        // An unset value falls back to the default. When flag is true the default is stored, so
        // later reads find it.
        if (!emo.sheet.CellOps.isValid(f)) {
            f = SettingsAccessor.getDefaultAttrFloatA();
            if (flag) {
                this.setAttrFloatA(f);
            }
        }

        return f;
    }

    public void setOthers16014(int value) {
        others = emo.sheet.CellOps.setValue(others, 16014, value, false);
    }

    public float getAttrFloatB(boolean flag) {
        float f = emo.sheet.CellOps.getFloat(others, 16308);
        if (!emo.sheet.CellOps.isValid(f)) {
            f = SettingsAccessor.getDefaultAttrFloatB();
            if (flag) {
                this.setAttrFloatB(f);
            }
        }

        return f;
    }

    public void setOthers16015(int value) {
        others = emo.sheet.CellOps.setValue(others, 16015, value, false);
    }

    public boolean isSpecialGroup() {
        return this.getShape() instanceof CurvePath && ((CurvePath) this.getShape()).isFreeform();
    }

    public byte getByteB() {
        return this.byteB;
    }

    public float getAttrFloatC(boolean flag) {
        float f = emo.sheet.CellOps.getFloat(others, 16309);
        if (!emo.sheet.CellOps.isValid(f)) {
            f = SettingsAccessor.getDefaultAttrFloatC();
            if (flag) {
                this.setAttrFloatC(f);
            }
        }

        return f;
    }

    public void setOthers16016(int value) {
        others = emo.sheet.CellOps.setValue(others, 16016, value, false);
    }

    public float getAttrFloatD(boolean flag) {
        float f = emo.sheet.CellOps.getFloat(others, 16310);
        if (!emo.sheet.CellOps.isValid(f)) {
            f = SettingsAccessor.getDefaultAttrFloatD();
            if (flag) {
                this.setAttrFloatD(f);
            }
        }

        return f;
    }

    public void updatePosition() {
        ShapeGeometry paths = this.getShape();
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
        boolean flipX = this.isFlippedX();
        boolean flipY = this.isFlippedY();
        ScreenState parentObj = this.getParentObject();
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
            if (parent.isFlippedX()) {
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

            if (parent.isFlippedY()) {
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
        if (!ShapeKinds.isKind(this.contentKind, false, false)) {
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
        if (ShapeKinds.isLineShape(this.getType(), true)) {
            float x1 = paths.getX1();
            float y1 = paths.getY1();
            float x2 = paths.getX2();
            float y2 = paths.getY2();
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

            this.setBounds(temp_r, temp_b, temp_l, temp_t, 2);
        } else if (this.hasFlag4096() && this.isGroup()) {
            paths.moveBounds(off_l - paths.getX1(), off_t - paths.getY1(), off_b_val - paths.getX2(), off_r_val - paths.getY2(), 2);
        } else if (this.hasFlag4096() && paths instanceof CurvePath) {
            ((CurvePath) paths).setEndpoints(off_l, off_t, off_b_val, off_r_val);
        } else {
            this.setBounds(off_l - paths.getX1(), off_t - paths.getY1(), off_b_val - paths.getX2(), off_r_val - paths.getY2(), 2);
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
        others = emo.sheet.CellOps.setValue(others, 16293, value, false);
    }

    public void clearCache() {
        this.resetCache(false);
    }

    public void setOthers16023(int value) {
        others = emo.sheet.CellOps.setValue(others, 16023, value, false);
    }

    public void setOthers16430(boolean value) {
        int byte1 = emo.sheet.CellOps.getInt(others, 16430);
        if (!emo.sheet.CellOps.isValid(byte1)) {
            byte1 = 0;
        }

        // An unset value starts from 0.
        int newValue = value ? byte1 | 1 : byte1 & 0xfffe;
        others = emo.sheet.CellOps.setValue(others, 16430, newValue, false);
    }

    public void detachEditHandler() {
        this.attachHandler((ObjectHandler) null);
    }

    public void setOthers16024(int value) {
        others = emo.sheet.CellOps.setValue(others, 16024, value, false);
    }

    public void setFlag1(boolean flag) {
        this.setFlagBits(1L, flag);
    }

    public void setEditCount(int n) {
        this.editCount = n;
    }

    public void setOthers16356(boolean value) {
        others = emo.sheet.CellOps.setValue(others, 16356, value ? 1 : 0, false);
    }

    public boolean hasFlag1024() {
        return this.hasFlag(1024L);
    }

    public int getTypeValue() {
        CellAttrUtil wrap = this.getOwnerAttr();
        // The owner's content type is used unless there is no owner, the object is a group,
        // kindIndex is 1, 10, 18, 23 or 28, or type code B is 79. In those cases a content type
        // above 10000 still wins. Otherwise kindIndex is returned.
        return this.kindIndex != 1 && this.kindIndex != 18 && this.getTypeCodeB() != 79 && !this.isGroup() && this.kindIndex != 23 && this.kindIndex != 28 && wrap != null && this.kindIndex != 10
                ? wrap.getContentType() : wrap != null && wrap.getContentType() > 10000 ? wrap.getContentType() : this.kindIndex;
    }

    public Shape2 transformShape(Shape2 shape) {
        if (shape != null) {
            ScreenState parentObj = this.getParentObject();
            CellAttrUtil attrUtil = this.getOwnerAttr();
            // While the owner is editing (non-upright type 7 excepted), the shape is transformed
            // only under a parent whose angle differs from the alternate angle. Otherwise it is
            // returned unchanged.
            if (attrUtil != null && attrUtil.isEditing()
                    && (attrUtil.getContentType() == 7 && SpacingAttr.isUprightText(this.attributes, this.getCategory(), this.isBorderVisibleCheck()) || attrUtil.getContentType() != 7)) {
                if (parentObj != null && this.getRotationAngle() != this.getRotationAngleAlt()) {
                    Shape2 screenState = this.applyTransform(this, shape);

                    for (ScreenState parent = parentObj; parent != null; parent = parent.getParentObject()) {
                        screenState = this.applyTransform(parent, screenState);
                    }

                    double angle = this.getRotationAngle();
                    if (angle != 0.0D) {
                        Point2D point2D = this.computeCorner(1.0D, 1.0D, (Point2D) null);
                        AffineTransform transform = GeometryUtil.getSharedTransform();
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
                for (shape = this.applyTransform(this, shape); parentObj != null; parentObj = parentObj.getParentObject()) {
                    shape = this.applyTransform(parentObj, shape);
                }
            }
        }
        return shape;
    }

    public Point2D computeCorner(double d0, double d1, Point2D point) {
        Point2D new1 = this.getShape().getAnchorPoint();
        for (ScreenState pointParent = this.getParentObject(); pointParent != null; pointParent = pointParent.getParentObject()) {
            new1 = PathUtils.transformPoint(new1, pointParent, false);
        }

        // Scaling is skipped for the identity case: factors of 1 and a null or zero point.
        if (d0 != 1.0D || d1 != 1.0D || point != null && (point.getX() != 0.0D || point.getY() != 0.0D)) {
            new1 = GeometryUtil.scalePoint(new1, d0, d1, point, false);
        }

        // Type 20 is offset by the corner of the object returned by getCachedBounds.
        if (this.getTypeValue() == 20) {
            Point2D ownerCorner = ((ShapeObject) this.getCachedBounds()).computeCorner(d0, d1, (Point2D) null);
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
                this.boundsOf(index);
                this.bounds.add(this.getOutline(1.0D, 1.0D, GeometryUtil.defaultOffset).getBounds());
                ret = this.bounds;
            }
        } else {
            ret = this.boundsOf(index);
        }

        return ret;
    }
}
