/*
 * Holds an attribute record whose extra values live in the inherited short array from getOthers,
 * plus two arrays of nested Region2 and FloatFrame objects. Each typed getter looks up one numeric
 * key through AttrStyleHelper.findAttributeValue and treats Integer.MIN_VALUE as "not set". It
 * then narrows the int, reinterprets its bits as a float, or returns a fixed default. clone,
 * getBytes, getDoorsObjectSize and dispose all handle zSubs before ySubs, so nested objects keep
 * the same order in copies, in saved bytes and in the size count.
 */
package emo.text.layout;

import emo.sheet.AbstractAttr;
import emo.sheet.AuxSheet;
import emo.sheet.DoorsObject;
import emo.storage.ByteBuilder;
import emo.text.style2.AttrStyleHelper;

public class ObjectElement extends AbstractAttr {
    /**
     * Nested regions, null when there are none. clone copies each one, dispose resets each, and
     * getBytes appends the bytes of every non-null entry after the base record.
     */
    protected Region2[] zSubs;
    /**
     * Nested frames, handled after zSubs everywhere. dispose calls clearCrop on each, and getBytes
     * writes each non-null entry after all regions.
     */
    protected FloatFrame[] ySubs;

    /**
     * Returns the live array, so changes made through it affect this object and what getBytes
     * writes.
     */
    public Region2[] getZSubs() {
        return this.zSubs;
    }

    public FloatFrame[] getYSubs() {
        return this.ySubs;
    }

    public float getFloatAttr16336() {
        // The stored int holds the float's raw bits, so Float.intBitsToFloat restores the exact
        // value; an absent key gives 0.
        int attr16336 = AttrStyleHelper.findAttributeValue(getOthers(), 16336);
        return attr16336 != Integer.MIN_VALUE ? Float.intBitsToFloat(attr16336) : 0.0F;
    }

    public float getFloatAttr16398() {
        // Unlike the other float getters, an absent key gives -1 rather than 0.
        int attr16398 = AttrStyleHelper.findAttributeValue(getOthers(), 16398);
        if (attr16398 != Integer.MIN_VALUE) {
            return Float.intBitsToFloat(attr16398);
        }
        return -1.0F;
    }

    public float getFloatAttr16335() {
        int attr16335 = AttrStyleHelper.findAttributeValue(getOthers(), 16335);
        return attr16335 != Integer.MIN_VALUE ? Float.intBitsToFloat(attr16335) : 0.0F;
    }

    public float getFloatAttr16322() {
        int attr16322 = AttrStyleHelper.findAttributeValue(getOthers(), 16322);
        return attr16322 != Integer.MIN_VALUE ? Float.intBitsToFloat(attr16322) : 0.0F;
    }

    public float getFloatAttr16321() {
        int attr16321 = AttrStyleHelper.findAttributeValue(getOthers(), 16321);
        return attr16321 != Integer.MIN_VALUE ? Float.intBitsToFloat(attr16321) : 0.0F;
    }

    public float getFloatAttr16323() {
        int attr16323 = AttrStyleHelper.findAttributeValue(getOthers(), 16323);
        return attr16323 != Integer.MIN_VALUE ? Float.intBitsToFloat(attr16323) : 0.0F;
    }

    public float getFloatAttr16324() {
        int attr16324 = AttrStyleHelper.findAttributeValue(getOthers(), 16324);
        return attr16324 != Integer.MIN_VALUE ? Float.intBitsToFloat(attr16324) : 0.0F;
    }

    public short getShortAttr16320() {
        // Only the low 16 bits survive the cast; an absent key gives 2.
        int intAttr16320 = AttrStyleHelper.findAttributeValue(getOthers(), 16320);
        if (intAttr16320 != Integer.MIN_VALUE) {
            return (short) intAttr16320;
        }
        return (short) 2;
    }

    public int getIntAttr16325() {
        int attr16325 = AttrStyleHelper.findAttributeValue(getOthers(), 16325);
        return attr16325 != Integer.MIN_VALUE ? attr16325 : 0;
    }

    public byte getByteAttr16326() {
        // Narrowed to the low byte, so a stored 300 comes back as 44; an absent key gives -1.
        int attr16326 = AttrStyleHelper.findAttributeValue(getOthers(), 16326);
        if (attr16326 != Integer.MIN_VALUE) {
            return (byte) attr16326;
        }
        return (byte) -1;
    }

    public int getIntAttr16327() {
        // An absent key gives -1, the same as 16328, 16329, 16331 and 16333, while 16325, 16330
        // and 16332 default to 0.
        int attr16327 = AttrStyleHelper.findAttributeValue(getOthers(), 16327);
        if (attr16327 != Integer.MIN_VALUE) {
            return attr16327;
        }
        return -1;
    }

    public int getIntAttr16328() {
        int attr16328 = AttrStyleHelper.findAttributeValue(getOthers(), 16328);
        if (attr16328 != Integer.MIN_VALUE) {
            return attr16328;
        }
        return -1;
    }

    public int getIntAttr16329() {
        int attr16329 = AttrStyleHelper.findAttributeValue(getOthers(), 16329);
        if (attr16329 != Integer.MIN_VALUE) {
            return attr16329;
        }
        return -1;
    }

    public int getIntAttr16330() {
        int attr16330 = AttrStyleHelper.findAttributeValue(getOthers(), 16330);
        return attr16330 != Integer.MIN_VALUE ? attr16330 : 0;
    }

    public int getIntAttr16331() {
        int attr16331 = AttrStyleHelper.findAttributeValue(getOthers(), 16331);
        if (attr16331 != Integer.MIN_VALUE) {
            return attr16331;
        }
        return -1;
    }

    public int getIntAttr16332() {
        int attr16332 = AttrStyleHelper.findAttributeValue(getOthers(), 16332);
        return attr16332 != Integer.MIN_VALUE ? attr16332 : 0;
    }

    public int getIntAttr16333() {
        int attr16333 = AttrStyleHelper.findAttributeValue(getOthers(), 16333);
        if (attr16333 != Integer.MIN_VALUE) {
            return attr16333;
        }
        return -1;
    }

    public boolean getBoolAttr16334() {
        // True only when the stored value is exactly 1; any other stored value, or none, gives
        // false.
        int attr16334 = AttrStyleHelper.findAttributeValue(getOthers(), 16334);
        if (attr16334 != Integer.MIN_VALUE) {
            if (attr16334 != 1) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public DoorsObject clone(AuxSheet sourceSheet, int sourceIndex, AuxSheet targetSheet, int targetIndex, int flags) {
        // The parent clone is made first. Then each nested array is replaced by a new array
        // holding the clone of every element, with the same sheet, index and flag arguments. A
        // null element in either array makes the clone call throw NullPointerException.
        ObjectElement objectElement = (ObjectElement) super.clone(sourceSheet, sourceIndex, targetSheet, targetIndex, flags);
        if (this.zSubs != null) {
            int length = this.zSubs.length;
            objectElement.zSubs = new Region2[length];
            for (int i = 0; i < length; i++) {
                objectElement.zSubs[i] = (Region2) this.zSubs[i].clone(sourceSheet, sourceIndex, targetSheet, targetIndex, flags);
            }
        }
        if (this.ySubs != null) {
            int length = this.ySubs.length;
            objectElement.ySubs = new FloatFrame[length];
            for (int i = 0; i < length; i++) {
                objectElement.ySubs[i] = (FloatFrame) this.ySubs[i].clone(sourceSheet, sourceIndex, targetSheet, targetIndex, flags);
            }
        }
        if (AbstractAttr.getFlag(flags) == 3) {
        }
        return objectElement;
    }

    public void dispose() {
        // Each nested object is reset or cleared and its slot nulled before the arrays and the
        // others array are dropped. A second call finds null arrays and only clears others again.
        int zLength;
        int yLength;
        if (this.zSubs != null) {
            zLength = this.zSubs.length;
        } else {
            zLength = 0;
        }
        for (int i = 0; i < zLength; i++) {
            this.zSubs[i].reset();
            this.zSubs[i] = null;
        }
        this.zSubs = null;
        if (this.ySubs != null) {
            yLength = this.ySubs.length;
        } else {
            yLength = 0;
        }
        for (int i = 0; i < yLength; i++) {
            this.ySubs[i].clearCrop();
            this.ySubs[i] = null;
        }
        this.ySubs = null;
        setOthers(null);
    }

    @Override
    public int getAttrType() {
        return 268435473;
    }

    @Override
    public byte[] getBytes(AuxSheet auxSheet, int i) {
        // adjustBeforeSave and adjustAfterSave bracket all the writing with the same -1, -1
        // arguments, so super.getBytes and every nested getBytes run between them. Null nested
        // entries are skipped.
        adjustBeforeSave(auxSheet, -1, -1);
        ByteBuilder byteBuilder = new ByteBuilder();
        byte[] bytes = super.getBytes(auxSheet, i);
        if (bytes != null) {
            byteBuilder.appendAll(bytes);
        }
        if (this.zSubs != null) {
            int zLength = this.zSubs.length;
            for (int k = 0; k < zLength; k++) {
                if (this.zSubs[k] != null) {
                    byteBuilder.appendAll(this.zSubs[k].getBytes(auxSheet, i));
                }
            }
        }
        if (this.ySubs != null) {
            int yLength = this.ySubs.length;
            for (int k = 0; k < yLength; k++) {
                if (this.ySubs[k] != null) {
                    byteBuilder.appendAll(this.ySubs[k].getBytes(auxSheet, i));
                }
            }
        }
        adjustAfterSave(auxSheet, -1, -1);
        return byteBuilder.toByteArray();
    }

    @Override
    public long getDoorsObjectSize(int i) {
        int othersLength;
        int zLength;
        short[] others = getOthers();
        if (others != null) {
            othersLength = others.length;
        } else {
            othersLength = 0;
        }
        // Two 4-byte words plus 2 bytes per short in others; three shorts give 4 + 4 + 6 = 14.
        int size = 4 + 4 + (othersLength * 2);
        if (this.zSubs != null) {
            zLength = this.zSubs.length;
        } else {
            zLength = 0;
        }
        // Each nested array adds a 4-byte count even when it is null or empty, so with no nested
        // objects the example above totals 14 + 4 + 4 = 22.
        size += 4;
        for (int k = 0; k < zLength; k++) {
            // Each element's long length is added and the sum is cast back to int at every step.
            size = (int) (size + this.zSubs[k].getBytesLength(i));
        }
        int yLength = this.ySubs != null ? this.ySubs.length : 0;
        size += 4;
        for (int k = 0; k < yLength; k++) {
            size = (int) (size + this.ySubs[k].getDoorsObjectSize(i));
        }
        return size;
    }

    @Override
    public int getDoorsObjectType() {
        return 3342336;
    }

    /** The index of the spec's own data (the range it lays out) in the system sheet; -1 none, as FloatFrame's auxIndex. */
    protected int dataIndex = -1;

    public int getDataIndex() {
        return dataIndex;
    }
}
