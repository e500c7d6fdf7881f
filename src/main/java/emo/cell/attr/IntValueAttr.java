/*
 * Holds a settable integer value, -1 by default, as an attribute: the value can change after
 * construction, is set on every clone, and is written as the last four bytes of the getBytes
 * output between the adjustBeforeSave and adjustAfterSave calls.
 */
package emo.cell.attr;

import emo.sheet.AbstractAttr;
import emo.sheet.AuxSheet;
import emo.storage.ByteBuilder;
import emo.storage.Bytes;

/**
 * <b>功能：</b>整数属性对象<br>
 */
public class IntValueAttr extends AbstractAttr {
    
    private int value = -1;

    public IntValueAttr() {
    }
    
    public IntValueAttr(int value) {
    	this.value = value; 
    }

    public int getValue() {
        return value;
    }
    
    public void setValue(int value) {
    	this.value = value;
    }
    
    @Override
    public Object clone() {
        IntValueAttr m = (IntValueAttr)super.clone();
        // Sets the value on the copy explicitly, so the clone reports the same number as the
        // original.
        m.value = this.value;
        return m;
    }

    @Override
    public int getAttrType() {
        return 268435499;
    }

    @Override
    public byte[] getBytes(AuxSheet ch, final int docID) {
        adjustBeforeSave(ch, -1, -1);
        ByteBuilder bb = new ByteBuilder();
        byte buffer[] = super.getBytes(ch, docID);
        if (buffer != null) {
            bb.appendAll(buffer);
        }
        bb.advance(4);
        Bytes.putInt(bb.data, bb.size - 4, value);
        adjustAfterSave(ch, -1, -1);
        return bb.toByteArray();
    }

    @Override
    public int getDoorsObjectType() {
        return 655360;
    }

}
