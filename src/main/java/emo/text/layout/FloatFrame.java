/*
 * Holds a floating frame's position, size and an index into the aux sheet's cell objects; its
 * type, layer and four crop edges are not fields but key/value entries in the inherited short
 * array read through getOthers and written back through setOthers. getBytes writes the superclass
 * bytes followed by five 4-byte values, and the cross-sheet clone also copies the shape object
 * that auxIndex points at.
 */
package emo.text.layout;

import emo.draw.shape.ShapeObject;
import emo.sheet.AbstractAttr;
import emo.sheet.AuxSheet;
import emo.sheet.CellOps;
import emo.sheet.DoorsObject;
import emo.storage.ByteBuilder;
import emo.storage.Bytes;
import emo.text.style2.ClipSupport;

public class FloatFrame extends AbstractAttr {

    protected float x;
    protected float y;
    protected float width;
    protected float height;
    /**
     * -1 until setAuxIndex or clone stores a cell index in aux table 49.
     */
    protected int auxIndex = -1;

    /**
     * 获得浮动框对象的X坐标
     *
     * @return x
     */
    public float getX() {
        return x;
    }

    /**
     * 设置浮动框对象的X坐标
     *
     * @param x float
     */
    public void setX(float x) {
        this.x = x;
    }

    public void setXY(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * 设置浮动框对象的左上角坐标和宽、高
     *
     * @param x float
     * @param y float
     * @param w float
     * @param h float
     */
    public void setBounds(float x, float y, float w, float h) {
        this.x = x;
        this.y = y;
        this.width = w;
        this.height = h;
    }

    /**
     * 设置附加数据索引
     *
     * @param auxIndex
     */
    public void setAuxIndex(int auxIndex) {
        this.auxIndex = auxIndex;
    }

    /**
     * 设置类型；新旧类型都为 2 时不写入
     *
     * @param type short
     */
    public void setType(short type) {
        // getType answers 2 when no entry is stored, so writing 2 over an absent or stored 2 is
        // skipped and the others array gains no entry for the default.
        if (type != 2 || getType() != 2) {
            short[] other = getOthers();
            other = ClipSupport.putAttribute(other, 16337, type);
            setOthers(other);
        }
    }

    /**
     * 获得浮动框对象的Y坐标
     *
     * @return y
     */
    public float getY() {
        return y;
    }

    /**
     * 设置浮动框对象的Y坐标
     *
     * @param y float
     */
    public void setY(float y) {
        this.y = y;
    }

    /**
     * 设置浮动框对象的大小
     *
     * @param w float
     * @param h float
     */
    public void setSize(float w, float h) {
        this.width = w;
        this.height = h;
    }

    /**
     * Each crop setter is called in turn, and each stores its edge only when it differs from a
     * zero default.
     */
    public void setCropRect(float left, float top, float right, float bottom) {
        setCropLeft(left);
        setCropTop(top);
        setCropRight(right);
        setCropBottom(bottom);
    }

    public float getWidth() {
        return this.width;
    }

    public void setWidth(float w) {
        this.width = w;
    }

    public boolean containsPoint(float px, float py) {
        // All four edges are inclusive: with x=10 and width=5, px=15 is inside. A negative width
        // or height gives false for every point.
        return (x <= px) && (px <= x + width) && (y <= py) && (py <= y + height);

    }

    public float getHeight() {
        return this.height;
    }

    public void setHeight(float h) {
        this.height = h;
    }

    /**
     * 将框按照比例缩放
     *
     * @param scaled float
     * @param scale  float
     */
    public void scale(float scaled, float scale) {
        // Each value is divided by the old factor and multiplied by the new one, e.g. x=100,
        // scaled=2, scale=3 gives 150; scaled must not be 0.
        this.x = this.x / scaled * scale;
        this.y = this.y / scaled * scale;
        this.width = this.width / scaled * scale;
        this.height = this.height / scaled * scale;
        float crop = this.getCropLeft();
        // A zero crop stays zero when scaled, so the setter is not called and no zero entry is
        // added.
        if (crop != 0) {
            setCropLeft(crop / scaled * scale);
        }
        crop = this.getCropTop();
        if (crop != 0) {
            setCropTop(crop / scaled * scale);
        }
        crop = this.getCropRight();
        if (crop != 0) {
            setCropRight(crop / scaled * scale);
        }
        crop = this.getCropBottom();
        if (crop != 0) {
            setCropBottom(crop / scaled * scale);
        }
    }

    public int getAuxIndex() {
        return auxIndex;
    }

    public void setCropTop(float crop) {
        // Skipped only when both the new and stored crop are 0 (an absent entry reads as 0); a
        // non-zero crop set to 0 is written as an explicit 0 rather than removed.
        if (crop != 0 || getCropTop() != 0) {
            short[] other = getOthers();
            // The float is kept as its int bit pattern; getCropTop turns it back with
            // Float.intBitsToFloat.
            other = ClipSupport.putAttribute(other, 16339, Float.floatToIntBits(crop));
            setOthers(other);
        }
    }

    public short getLayer() {
        int layer = ClipSupport.findAttributeValue(getOthers(), 16290);
        // findAttributeValue answers Integer.MIN_VALUE for a missing key, so a stored layer of
        // that value cannot be told from no layer.
        if (layer != Integer.MIN_VALUE) {
            return (short) layer;
        }
        return -1;
    }

    public void setCropLeft(float crop) {
        if (crop != 0 || getCropLeft() != 0) {
            short[] other = getOthers();
            other = ClipSupport.putAttribute(other, 16338, Float.floatToIntBits(crop));
            setOthers(other);
        }
    }

    public float getCropTop() {
        int crop = ClipSupport.findAttributeValue(getOthers(), 16339);
        if (crop != Integer.MIN_VALUE) {
            return Float.intBitsToFloat(crop);
        }
        return 0;
    }

    public void setCropRight(float crop) {
        if (crop != 0 || getCropRight() != 0) {
            short[] other = getOthers();
            other = ClipSupport.putAttribute(other, 16340, Float.floatToIntBits(crop));
            setOthers(other);
        }
    }

    public float getCropLeft() {
        int crop = ClipSupport.findAttributeValue(getOthers(), 16338);
        if (crop != Integer.MIN_VALUE) {
            return Float.intBitsToFloat(crop);
        }
        return 0;
    }

    public void setCropBottom(float crop) {
        if (crop != 0 || getCropBottom() != 0) {
            short[] other = getOthers();
            other = ClipSupport.putAttribute(other, 16341, Float.floatToIntBits(crop));
            setOthers(other);
        }
    }

    public float getCropRight() {
        int crop = ClipSupport.findAttributeValue(getOthers(), 16340);
        if (crop != Integer.MIN_VALUE) {
            return Float.intBitsToFloat(crop);
        }
        return 0;
    }

    public float getCropBottom() {
        int crop = ClipSupport.findAttributeValue(getOthers(), 16341);
        if (crop != Integer.MIN_VALUE) {
            return Float.intBitsToFloat(crop);
        }
        return 0;
    }

    public short getType() {
        int type = ClipSupport.findAttributeValue(getOthers(), 16337);
        if (type != Integer.MIN_VALUE) {
            return (short) type;
        }
        return 2;
    }

    /**
     * 清除全部附加属性（类型、层级、裁剪）
     */
    public void clearCrop() {
        // Drops the whole others array, not only the crops: afterwards getType answers 2, getLayer
        // -1 and every crop 0.
        setOthers(null);
    }

    @Override
    public int getAttrType() {
        return -1;
    }

    @Override
    public byte[] getBytes(AuxSheet auxSheet, int index) {
        // adjustBeforeSave and adjustAfterSave bracket the serialization and must stay paired
        // around it.
        adjustBeforeSave(auxSheet, -1, -1);
        ByteBuilder builder = new ByteBuilder();
        byte[] data = super.getBytes(auxSheet, index);
        if (data != null) {
            builder.appendAll(data);
        }
        // Each advance(4) reserves a slot that putInt fills at size - 4, so 20 bytes follow the
        // superclass data in the order x, y, width, height, auxIndex.
        builder.advance(4);
        Bytes.putInt(builder.data, builder.size - 4, Float.floatToIntBits(x));
        builder.advance(4);
        Bytes.putInt(builder.data, builder.size - 4, Float.floatToIntBits(y));
        builder.advance(4);
        Bytes.putInt(builder.data, builder.size - 4, Float.floatToIntBits(width));
        builder.advance(4);
        Bytes.putInt(builder.data, builder.size - 4, Float.floatToIntBits(height));
        builder.advance(4);
        Bytes.putInt(builder.data, builder.size - 4, auxIndex);
        adjustAfterSave(auxSheet, -1, -1);
        data = builder.toByteArray();
        return data;
    }

    @Override
    public long getDoorsObjectSize(int sheetIndex) {
        short[] others = getOthers();
        int othersLength = (others != null) ? others.length : 0;
        // Two bytes per short in others plus a fixed 28, e.g. 6 shorts give 40.
        return othersLength * 2 + 4 + 24;
    }

    @Override
    public int getDoorsObjectType() {
        return 3407872;
    }

    @Override
    public DoorsObject clone(AuxSheet srcAuxSheet, int srcAuxIndex, AuxSheet destAuxSheet, int destAuxIndex, int index) {
        FloatFrame obj = (FloatFrame) super.clone(srcAuxSheet, srcAuxIndex, destAuxSheet, destAuxIndex, index);
        // Unless the flag for index is 3 and the source cell in table 49 holds a ShapeObject, the
        // clone keeps the auxIndex that super.clone gave it.
        if (this.getFlag(index) != 3) {
            Object object = srcAuxSheet.getCellObject(49, this.auxIndex);
            if (object != null && object instanceof ShapeObject) {
                // The shape is copied into the destination's aux sheet, its group index set to the
                // new cell index, and the clone pointed at that cell.
                int newIndex = CellOps.copyCellAcrossSheets(srcAuxSheet, 49, this.auxIndex, destAuxSheet.getAuxSheet(), 49, -1, index);
                ShapeObject object1 = (ShapeObject) destAuxSheet.getAuxSheet().getCellObject(49, newIndex);
                object1.setGroupIndex(newIndex);
                obj.auxIndex = newIndex;
            }
        }
        return obj;
    }
}
