/*
 * Base for cell attributes that keep two kinds of per-cell data. The first is an int index into a
 * shared store held by the sheet's SheetData2 editor, used only when getAttrType() is above 0. The
 * second is a short array that CellOps handles against the sheet returned by getOtherSheet.
 * Clearing, copying, moving and serializing each update the shared index first and then the array.
 * The int length argument doubles as a flag word: getFlag reads its top four bits.
 */
package emo.sheet;

import emo.storage.ByteBuilder;
import java.io.Serializable;

public abstract class AbstractAttr implements DoorsObject, Serializable {
    private int sharedAttrIndex = 0;

    protected short[] others = null;

    public void adjustAfterOpen(AuxSheet editHelper, int index, int length) {
    }

    public void adjustBeforeSave(AuxSheet editHelper, int index, int length) {
    }
    public void adjustAfterSave(AuxSheet editHelper, int index, int length)
    {
    }

    @Override
    public void clear(AuxSheet sheet, int index, int length) {
        // The shared entry is replaced with index 0, passing length as both length and tag; a
        // sheet without a parent skips this and only the array is cleared.
        if (getAttrType() > 0 && sheet != null && sheet.getParent() != null) {
            setSharedAttrIndex(sheet.getParent().getEditor(), 0, length, length);
        }

        CellOps.clearEntryCells(this.others, getOtherSheet(sheet), length);
    }

    public AuxSheet getOtherSheet(AuxSheet sheet) {
        return sheet.getAuxSheet();
    }

    @Override
    public DoorsObject clone(AuxSheet srcSheet, int srcColumn, AuxSheet targetSheet, int targetColumn, int length) {
        AbstractAttr attr = (AbstractAttr) clone();

        if (attr == null) {
            return null;
        }

        int attrType = getAttrType();
        if (attrType > 0) {
            SheetData2 data2 = srcSheet.getParent().getEditor();
            SheetData2 data1 = targetSheet.getParent().getEditor();
            // The entry is copied from the source editor to the target editor, and the returned
            // index is stored on the copy, which still holds 0, so replaceCellRef sees 0 as the
            // old index.
            int targetIndex = SheetData2.transferCellOpt(data2, data1, attrType, this.sharedAttrIndex, length);
            attr.setSharedAttrIndex(data2, data1, targetIndex, length, length);
        }

        // Flag 3 keeps the array as a plain copy, and any other flag moves its entries from the
        // source's other sheet to the target's; e.g. length 0x30000004 gives 0x30000004 >> 28 = 3.
        if (getFlag(length) == 3) {
            if (this.others != null)
                attr.others = (short[]) this.others.clone();
        } else {
            attr.others = CellOps.moveEntriesBetweenSheets(this.others, getOtherSheet(srcSheet), getOtherSheet(targetSheet), length);
        }
        return attr;
    }

    public long getDoorsObjectSize(int paramInt) {
        return -1L;
    }

    public final void setOthers(short[] others) {
        this.others = others;
    }

    public final short[] getOthers() {
        return this.others;
    }

    public final void setSharedAttrIndex(SheetData2 editor, int index, int length, int tag) {
        setSharedAttrIndex(editor, editor, index, length, tag);
    }

    /**
     * The index becomes whatever replaceCellRef returns, so callers must read getSharedAttrIndex
     * afterwards rather than keep the index they passed in.
     */
    public final void setSharedAttrIndex(SheetData2 oldEditor, SheetData2 newEditor, int index, int length, int tag) {
        int attrType = getAttrType();
        if (attrType > 0)
            this.sharedAttrIndex = SheetData2.replaceCellRef(
                    attrType, this.sharedAttrIndex, length, oldEditor, attrType,
                    index, tag, newEditor);
    }

    /**
     * 0 means no shared entry, so clear, clone, prepareMove and setSharedAttrIndex skip the
     * editor.
     */
    public int getAttrType() {
        return 0;
    }

    @Override
    public Object clone() {
        AbstractAttr attr;
        try {
            attr = (AbstractAttr) super.clone();

            // A copy starts with no shared index; clone(AuxSheet, ...) assigns one through
            // setSharedAttrIndex when the type is above 0.
            attr.sharedAttrIndex = 0;
        } catch (CloneNotSupportedException ex) {
            attr = null;
        }
        return attr;
    }

    public final int getSharedAttrIndex() {
        return this.sharedAttrIndex;
    }

    public void setAttrIndexDirectly(int newIndex) {
        this.sharedAttrIndex = newIndex;
    }

    /**
     * Shifting left by 5 moves bit 26 into the sign bit, so 1 << 26 gives true; the next three
     * helpers test bits 27, 24 and 25 the same way.
     */
    public static final boolean isRealtimeSave(int flag) {
        return flag << 5 < 0;
    }

    public static final boolean isChartClone(int flag) {
        return flag << 4 < 0;
    }

    public static final boolean isSheetChartAutoshapeClone(int flag) {
        return flag << 7 < 0;
    }

    public static final boolean isChartShapeClone(int flag) {
        return flag << 6 < 0;
    }

    /**
     * The arithmetic shift keeps the sign, so results run from -8 to 7; 0x30000000 gives 3 and
     * 0xF0000000 gives -1.
     */
    public static final int getFlag(int data) {
        return data >> 28;
    }

    @Override
    public void prepareMove(AuxSheet srcSheet, int srcColumn, AuxSheet targetSheet, int targetColumn, int length, int flag)
    {
        int attrType = getAttrType();
        if (attrType > 0) {
            SheetData2 data2 = srcSheet.getParent().getEditor();
            SheetData2 data1 = targetSheet.getParent().getEditor();
            int index = SheetData2.transferCellIdx(data2, data1, attrType, this.sharedAttrIndex, length, flag);
            setSharedAttrIndex(data2, data1, index, length, flag);
        }
        AuxSheet otherSheet = getOtherSheet(srcSheet);
        this.others = CellOps.moveEntryRange(this.others, otherSheet, getOtherSheet(targetSheet), length, flag);
    }

    @Override
    public byte[] getBytes(AuxSheet sheet, int length) {
        ByteBuilder builder = new ByteBuilder();

        SheetData2 data = sheet.getParent().getEditor();

        // Types 1 to 7 write no shared bytes; a null from either part is skipped, so the result
        // can be empty.
        if (getAttrType() >= 8) {
            byte[] bits = data.cellBytes(getAttrType(), this.sharedAttrIndex, true, length);
            if (bits != null) {
                builder.appendAll(bits);
            }
        }
        byte[] cells = CellOps.toCellBytes(this.others, sheet, length);
        if (cells != null) {
            builder.appendAll(cells);
        }
        return builder.toByteArray();
    }
}
