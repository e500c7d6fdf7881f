/*
 * Keeps an integer link value as a cell attribute and, through applyLinks, clears linked cell
 * objects. applyLinks first runs the base clear, then walks the inherited others array as triples
 * of type code, row and column. For the four accepted codes it packs row and column into a cell
 * reference and clears that object in the item found for pos. Serialization appends the value
 * after the base bytes, and clone copies it.
 */
package emo.cell.attr;

import emo.sheet.AbstractAttr;
import emo.sheet.AuxSheet;
import emo.sheet.CellOps;
import emo.storage.ByteBuilder;
import emo.storage.Bytes;

/**
 *<p>
 * <b>功能：</b>链接属性对象，存储一个整数值<br>
 */
public class ObjectLinkAttr extends AbstractAttr {

    private int value;

    public ObjectLinkAttr() {
    }

    public ObjectLinkAttr(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    /**
     * 清除属性，并按others中每三项记录的类型与行列清除对应的单元格对象
     */
    public void applyLinks(AuxSheet ch, final int pos, final int docID, final int mask) {
        // The base clear runs before the others check, so the attribute is cleared even when there
        // are no triples.
        super.clear(ch, docID, mask);
        if (others == null) {
            return;
        }
        int len = others.length;
        for(int i = 0; i < len; i += 3) {
            short s = others[i];
            // The lookup depends only on pos, not on the triple; Integer.MAX_VALUE means no item
            // was found, and then every code is skipped.
            int it = CellAttrUtil.lookupAttrNoCreate(ch, pos, 196608, 16210);
            // Only codes 16236 through 16239 act; for example the triple (16237, 4, 2) clears the
            // object at the reference packed from row 4 and column 2.
            if (it != Integer.MAX_VALUE && s == 16236) {
                CellOps.clearCellObject(ch, it, CellOps.packCellRef(others[(i + 1)], others[(i + 2)]), mask);
                continue;
            }
            else if (it != Integer.MAX_VALUE && s == 16237) {
                CellOps.clearCellObject(ch, it, CellOps.packCellRef(others[(i + 1)], others[(i + 2)]), mask);
                continue;
            }
            else if (it != Integer.MAX_VALUE && s == 16238) {
                CellOps.clearCellObject(ch, it, CellOps.packCellRef(others[(i + 1)], others[(i + 2)]), mask);
                continue;
            }
            else if (it != Integer.MAX_VALUE && s == 16239) {
                CellOps.clearCellObject(ch, it, CellOps.packCellRef(others[(i + 1)], others[(i + 2)]), mask);
                continue;
            }
        }
    }

    @Override
    public Object clone() {
        ObjectLinkAttr m = (ObjectLinkAttr)super.clone();
        m.value = this.value;
        return m;
    }

    @Override
    public int getAttrType() {
        return 268435500;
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
        Bytes.putInt(bb.data, bb.size - 4, this.value);
        adjustAfterSave(ch, -1, -1);
        return bb.toByteArray();
    }

    @Override
    public int getDoorsObjectType() {
        return 720896;
    }
}
