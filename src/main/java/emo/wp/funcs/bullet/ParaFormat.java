package emo.wp.funcs.bullet;

import emo.sheet.AbstractAttr;
import emo.sheet.AuxSheet;
import emo.sheet.CellOps;
import emo.sheet.DoorsObject;
import emo.storage.ByteBuilder;
import emo.storage.Bytes;
import emo.unit.numbering.NumberingUtil;

/**
 * Paragraph-level counterpart of CharFormat, holding cell shorts, two indexes, an object id and a
 * packed flags byte.
 */
public class ParaFormat implements DoorsObject {

    private short[] shorts;

    private boolean marked;

    private int indexA;

    private int indexB;

    /**
     * The low nibble is the style value and bit indices 5 to 7 are separate flags. The default of
     * 4 means getStyleNibble starts at 4 with all three flags clear.
     */
    private byte flags = 4;

    private int objectId = -1;

    public ParaFormat() {
        this.objectId = -1;
    }

    public int getObjectId() {
        return this.objectId;
    }

    protected AuxSheet auxSheetOf(AuxSheet sheet) {
        return sheet.getAuxSheet();
    }

    public void setStyleNibble(byte val) {
        // Only the low four bits of val are kept, and the high nibble is preserved. For example,
        // flags 0xA4 with val 0x13 gives 0xA3.
        this.flags = (byte) ((val & 0xf) + (this.flags & 0xf0));
    }

    public void setObjectId(int id) {
        this.objectId = id;
    }

    public void setFlagFive(boolean flag) {
        this.flags = (byte) NumberingUtil.setBitValue(this.flags, 5, flag);
    }

    public int getIndexA() {
        return this.indexA;
    }

    public void setFlagSix(boolean flag) {
        this.flags = (byte) NumberingUtil.setBitValue(this.flags, 6, flag);
    }

    public void setIndexA(int val) {
        this.indexA = val;
    }

    public int getIndexB() {
        return this.indexB;
    }

    public void setFlagSeven(boolean flag) {
        this.flags = (byte) NumberingUtil.setBitValue(this.flags, 7, flag);
    }

    public void setIndexB(int val) {
        this.indexB = val;
    }

    /**
     * Whether the list has one level (flag six: BulletUtils counts 1 level for it, 9 otherwise).
     */
    public boolean isSingleLevel() {
        return isFlagSix();
    }

    public void setSingleLevel(boolean singleLevel) {
        setFlagSix(singleLevel);
    }

    /**
     * Whether the list continues another one (flag five): set together with the object id of the
     * list it continues (BulletHandler), and cleared together with it on a copy (ListPaster), as
     * the importer sets it for a list that overrides another's start.
     */
    public boolean isContinued() {
        return isFlagFive();
    }

    public void setContinued(boolean continued) {
        setFlagFive(continued);
    }

    /**
     * Whether the numbering starts again in each section (flag seven, the one flag left beside
     * five and six): the sequence is then counted from the section's start.
     */
    public boolean isSectionRestart() {
        return isFlagSeven();
    }

    public void setSectionRestart(boolean restart) {
        setFlagSeven(restart);
    }

    /**
     * The list's key (index B; index A is the format's column): BulletListHandler.assignNewId gives
     * each list a random key no other list of the sheet has, 0 for none.
     */
    public int getListKey() {
        return getIndexB();
    }

    /**
     * Whether the list brings its own key (non-0), which BulletListHandler keeps instead of drawing
     * a new random one.
     */
    public boolean hasFixedKey() {
        return getListKey() != 0;
    }

    public void setListKey(int key) {
        setIndexB(key);
    }

    public void flushName(AuxSheet sheet, int colIdx, int rowIdx) {
    }

    public void restoreName(AuxSheet sheet, int colIdx, int rowIdx) {
    }

    public boolean isFlagFive() {
        return NumberingUtil.getBitValue(this.flags, 5);
    }

    public boolean isFlagSix() {
        return NumberingUtil.getBitValue(this.flags, 6);
    }

    public boolean isFlagSeven() {
        return NumberingUtil.getBitValue(this.flags, 7);
    }

    public byte getStyleNibble() {
        return (byte) (this.flags & 0xf);
    }

    @Override
    public void clear(AuxSheet sheet, int colIdx, int rowIdx) {
        this.shorts = null;
    }

    @Override
    public DoorsObject clone(AuxSheet prev, int colIdx, AuxSheet sheet, int rowIdx, int displayMode) {
        ParaFormat result = (ParaFormat) this.clone();
        if (AbstractAttr.getFlag(displayMode) != 3) {
            if (this.shorts != null) {
                result.shorts = (CellOps.moveEntriesBetweenSheets(this.shorts, this.auxSheetOf(prev), this.auxSheetOf(sheet), displayMode));
            }
            result = (ParaFormat) this.clone();
        }
        return result;
    }

    @Override
    public Object clone() {
        ParaFormat result;
        try {
            result = (ParaFormat) super.clone();
            if (this.shorts != null) {
                result.shorts = (short[]) this.shorts.clone();
            }
        } catch (CloneNotSupportedException e) {
            result = new ParaFormat();
        }
        return result;
    }

    @Override
    public byte[] getBytes(AuxSheet sheet, int colIdx) {
        this.flushName(sheet, -1, -1);
        ByteBuilder builder = new ByteBuilder();
        byte[] buf = CellOps.toCellBytes(this.shorts, sheet, colIdx);
        if (buf != null) {
            builder.appendAll(buf);
        }
        builder.advance(4);
        Bytes.putInt(builder.data, builder.size - 4, this.marked ? 1 : 0);
        builder.advance(1);
        builder.data[builder.size - 1] = this.flags;
        builder.advance(4);
        Bytes.putInt(builder.data, builder.size - 4, this.indexA);
        builder.advance(4);
        Bytes.putInt(builder.data, builder.size - 4, this.indexB);
        builder.advance(4);
        Bytes.putInt(builder.data, builder.size - 4, this.objectId);
        this.restoreName(sheet, -1, -1);
        return builder.toByteArray();
    }

    @Override
    public int getDoorsObjectType() {
        return 3932160;
    }

    @Override
    public void prepareMove(AuxSheet oldSheet, int oldIdx, AuxSheet newSheet, int newIdx, int size, int step) {
    }
}
