/*
 * Stores one integer index as a cell attribute, -1 until a value is given to the constructor;
 * getBytes appends it after the base attribute bytes, and clone carries it over to the copy.
 */
package emo.cell.attr;

import emo.sheet.AbstractAttr;
import emo.sheet.AuxSheet;
import emo.storage.ByteBuilder;
import emo.storage.Bytes;

/**
 * 存储一个整数索引的属性
 */
public class IndexAttr extends AbstractAttr {

    private int value = -1;

    public IndexAttr() {
    }

    public IndexAttr(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    @Override
    public Object clone() {
        IndexAttr p = (IndexAttr)super.clone();
        p.value = value;
        return p;
    }

    @Override
    public int getAttrType() {
        return 268435496;
    }

    @Override
    public byte[] getBytes(AuxSheet ch, final int docID) {
        adjustBeforeSave(ch, -1, -1);
        ByteBuilder bb = new ByteBuilder();
        byte buffer[] = super.getBytes(ch, docID);
        if (buffer != null) {
            bb.appendAll(buffer);
        }
        // Grows the buffer by four bytes so the index lands at the very end; with 10 base bytes,
        // size becomes 14 and the int is written at offset 10.
        bb.advance(4);
        Bytes.putInt(bb.data, bb.size - 4, value);
        adjustAfterSave(ch, -1, -1);
        return bb.toByteArray();
    }

    @Override
    public int getDoorsObjectType() {
        return 786432;
    }
}
