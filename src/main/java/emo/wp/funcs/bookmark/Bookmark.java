/*
 * Holds a named range with a type and a short[] attribute list, and stores it as a sheet
 * DoorsObject. start and end are position handles. The long-based constructor and setters go
 * through DocumentModel createPosition, getPosition and setPosition, while the int getters and
 * setters touch the handles themselves. Hide, print, read-only, id and field type live as
 * key/value entries in others, read and written through AttrStyleHelper. clone(AuxSheet, ...)
 * copies the bookmark between sheets and remaps cell references in others, and getBytes writes the
 * fields in a fixed order.
 */
package emo.wp.funcs.bookmark;

import emo.file.storage.DataStream;
import emo.sheet.AuxSheet;
import emo.sheet.CellOps;
import emo.sheet.DoorsObject;
import emo.sheet.SheetContext;
import emo.sheet.SheetData2;
import emo.storage.ByteBuilder;
import emo.storage.Bytes;
import emo.text.style2.AttrStyleHelper;
import emo.text.style2.DocumentModel;
import emo.unit.font.CellFont;

public class Bookmark implements DoorsObject {

    /**
     * Transient, so it is left out of Java serialization; here it is only set and read through its
     * accessors.
     */
    private transient CellFont   fontAttr;

    /**
     * Attribute entries read by AttrStyleHelper and CellOps; clone walks it in groups of three
     * shorts, and null means no attributes.
     */
    private short[]              others;

    /**
     * Index into the shared attribute data of a SheetData2. clone() resets it to 0, and
     * setSharedAttrIndex changes it only when getAttrType is above 0.
     */
    private int                  sharedAttrIndex;

    /**
     * A position handle, not a document offset; getStart(DocumentModel) resolves it, and end works
     * the same way.
     */
    private int                  start;

    private int                  end;

    private String               name;

    private int                  type;

    public Bookmark() {

    }

    /**
     * The attr argument is not stored, and start and end are kept as handles exactly as given.
     */
    public Bookmark(int start, int end, String name, int type, long attr) {
        this.start = start;
        this.end = end;
        this.name = name;
        this.type = type;
    }

    public Bookmark(int pos, String name, long attr) {
        // Builds a collapsed range at pos with type 0.
        this(pos, pos, name, 0, attr);
    }

    /**
     * Creates a fresh position handle in doc for each offset, passing false to createPosition both
     * times.
     */
    public Bookmark(long start, long end, String name, int type, DocumentModel doc) {
        this.start = doc.createPosition(start, false);
        this.end = doc.createPosition(end, false);
        this.name = name;
        this.type = type;
    }

	public void adjustAfterOpen(AuxSheet sheet, int row, int col) {

    }

	public void adjustAfterSave(AuxSheet sheet, int row, int col) {

    }

	public void adjustBeforeSave(AuxSheet sheet, int row, int col) {

    }

	public long adjustDOORSAddress(int fromRow, int fromCol, int toRow, int toCol, long value) {
        return -1L;
    }

    @Override
	public void clear(AuxSheet sheet, int x, int y) {

    }

    @Override
	public DoorsObject clone(AuxSheet oldSheet, int oldBase, AuxSheet newSheet, int newBase, int flags) {
        // The source others is copied first, so the remapping below edits only the clone's array.
        int attrIndex = getSharedAttrIndex();
        short[] others = this.others == null ? null : this.others.clone();
        // clone() already zeroes the copy's shared index, so the index computed below is set on a
        // clean copy.
        Bookmark bookmark = (Bookmark) this.clone();
        int attrType = getAttrType();
        SheetData2 oldData = oldSheet.getParent().getEditor();
        SheetData2 newData = newSheet.getParent().getEditor();
        // With getAttrType returning 0, as it does in this class, no transfer happens. A positive
        // type moves the shared attribute into newData and records the new index on the copy.
        if (attrType > 0) {
            attrIndex = SheetData2.transferCellOpt(oldData, newData, attrType, attrIndex, flags);
            bookmark.setSharedAttrIndex(oldData, newData, attrIndex, flags, flags);
        }
        // Each triple is a code followed by a row/column pair. For special codes the pair is read
        // from the source array, packed, copied from the old auxiliary sheet to the new one, and
        // written back as one int starting at i + 1. For example, a length-6 array is visited at i
        // = 0 and i = 3.
        if (others != null) {
            // References resolve against the auxiliary sheets returned by getOtherSheet, not
            // against the sheets passed in.
            oldSheet = this.getOtherSheet(oldSheet);
            newSheet = this.getOtherSheet(newSheet);
            int i = 0, length = others.length;
            while (i < length) {
                if (CellOps.isSpecialCode(others[i])) {
                    int adr1 = CellOps.packCellRef(this.others[i + 1], this.others[i + 2]);
                    adr1 = CellOps.copyRowToSheet(oldSheet, adr1, newSheet, -1, flags);
                    CellOps.setIntEntry(others, i + 1, adr1);
                }
                i += 3;
            }
            bookmark.others = others;
        }
        return bookmark;
    }

    @Override
	public Object clone() {
        try {
            // super.clone copies fields shallowly, so others gets its own array here, and every
            // copy starts with shared index 0.
            Bookmark bookmark = (Bookmark) super.clone();
            if (others != null) bookmark.others = others.clone();
            bookmark.setAttrIndexDirectly(0);
            return bookmark;
        } catch (CloneNotSupportedException e) {
        }
        // Reached only if super.clone throws CloneNotSupportedException, in which case callers
        // receive null.
        return null;
    }

	public int getAttrType() {
        return 0;
    }

    @Override
	public byte[] getBytes(AuxSheet sheet, int flags) {
        // adjustBeforeSave and adjustAfterSave bracket the write; both are empty here, so only
        // overriding classes change the output through them.
        adjustBeforeSave(sheet, -1, -1);
        ByteBuilder bytes = new ByteBuilder();
        byte[] bt = CellOps.toCellBytes(others, sheet, flags);
        if (bt != null) bytes.appendAll(bt);
        // Layout: encoded others, then start and end as 4-byte ints, then the name bytes, then
        // type, then the shared attribute bytes when present. advance reserves 4 bytes and putInt
        // fills them at size - 4.
        bytes.advance(4);
        Bytes.putInt(bytes.data, bytes.size - 4, start);
        bytes.advance(4);
        Bytes.putInt(bytes.data, bytes.size - 4, end);
        bt = Bytes.stringToBytes(name);
        if (bt != null) bytes.appendAll(bt);
        bytes.advance(4);
        Bytes.putInt(bytes.data, bytes.size - 4, type);
        SheetData2 sheetData = sheet.getParent().getEditor();
        // Attribute bytes are appended only when getAttrType reports 8 or more, and this class
        // returns 0.
        if (getAttrType() >= 8) {
            bt = sheetData.cellBytes(getAttrType(), getSharedAttrIndex(), true, flags);
            if (bt != null) bytes.appendAll(bt);
        }
        adjustAfterSave(sheet, -1, -1);
        return bytes.toByteArray();
    }

	public long getCompatibleIndex() {
        return -10000L;
    }

	public long getDoorsObjectSize(int op) {
        // Size estimate of 16 bytes, plus 4 per name character, plus 2 per others entry. For
        // example, name "ab" with 6 shorts gives 16 + 8 + 12 = 36.
        long size = 16;
        if (name != null) size += name.length() * 4;
        if (others != null) size += others.length * 2;
        return size;
    }

    @Override
	public int getDoorsObjectType() {
        return 0x390000;
    }

    public int getEnd() {
        return end;
    }

    public long getEnd(DocumentModel doc) {
        return doc.getPosition(end);
    }

    public long getEndPosition(DocumentModel doc) {
        return getEnd(doc);
    }

    public int getFieldType() {
        // Integer.MIN_VALUE marks a missing key, which is reported as -1.
        int value = AttrStyleHelper.findAttributeValue(getOthers(), 16561);
        if (value == Integer.MIN_VALUE) return -1;
        return value;
    }

    public CellFont getFontAttr() {
        return fontAttr;
    }

    public boolean getHide() {
        // True only when the entry is present and exactly 1; an absent entry or any other value
        // gives false. getPrint and getReadonly follow the same rule with their own keys.
        boolean hide = true;
        int value = AttrStyleHelper.findAttributeValue(getOthers(), 16451);
        if (value == Integer.MIN_VALUE) hide = false;
        else if (value != 1) hide = false;
        return hide;
    }

    public int getId() {
        int value = AttrStyleHelper.findAttributeValue(getOthers(), 16560);
        if (value == Integer.MIN_VALUE) return -1;
        return value;
    }

	public int getInternalType() {
        return 0x390000;
    }

    public String getName() {
        return name;
    }

    /**
     * Overridable hook that clone uses to pick the sheet the cell references in others point into.
     */
    protected AuxSheet getOtherSheet(AuxSheet sheet) {
        return sheet.getAuxSheet();
    }

    public final short[] getOthers() {
        return others;
    }

    public boolean getPrint() {
        boolean hide = true;
        int value = AttrStyleHelper.findAttributeValue(getOthers(), 16452);
        if (value == Integer.MIN_VALUE) hide = false;
        else if (value != 1) hide = false;
        return hide;
    }

    public boolean getReadonly() {
        boolean hide = true;
        int value = AttrStyleHelper.findAttributeValue(getOthers(), 16453);
        if (value == Integer.MIN_VALUE) hide = false;
        else if (value != 1) hide = false;
        return hide;
    }

	public int getSharedAttrIndex() {
        return sharedAttrIndex;
    }

    public int getStart() {
        return start;
    }

    public long getStart(DocumentModel doc) {
        return doc.getPosition(start);
    }

    public long getStartPosition(DocumentModel doc) {
        return getStart(doc);
    }

    public int getType() {
        // Types 0 and 10 both report as 0; getTypeForObject returns the stored value unchanged.
        return type != 0 && type != 10 ? type : 0;
    }

	public int getTypeForObject() {
        return type;
    }

    @Override
	public void prepareMove(AuxSheet oldSheet, int oldX, AuxSheet newSheet, int newX, int offset, int px) {

    }

	public long readContent(DataStream dataStream, long param, AuxSheet sheet, int flags, int type) {
        return -1L;
    }

	public void refClone(AuxSheet sheet, int x, SheetContext ref, int flags) {

    }

	public void setAttrIndexDirectly(int index) {
        sharedAttrIndex = index;
    }

	public void setCompatibleIndex(long compatibleIndex) {

    }

    public void setEnd(int end) {
        this.end = end;
    }

    public void setEnd(long end, DocumentModel doc) {
        // Moves the position the handle refers to while the handle itself stays the same, unlike
        // setEnd(int), which replaces the handle.
        doc.setPosition(this.end, end);
    }

    public void setFieldType(int type) {
        // The array returned by putAttribute replaces others.
        setOthers(AttrStyleHelper.putAttribute(getOthers(), 16561, type));
    }

    public void setFontAttr(CellFont fontAttr) {
        this.fontAttr = fontAttr;
    }

    public void setHide(boolean hide) {
        setOthers(AttrStyleHelper.putAttribute(getOthers(), 16451, hide ? 1 : 0));
    }

    public void setId(int id) {
        setOthers(AttrStyleHelper.putAttribute(getOthers(), 16560, id));
    }

    public void setName(String name) {
        this.name = name;
    }

    public final void setOthers(short[] values) {
        others = values;
    }

    public void setPrint(boolean print) {
        setOthers(AttrStyleHelper.putAttribute(getOthers(), 16452, print ? 1 : 0));
    }

    public void setReadonly(boolean visible) {
        // true stores 1 under the read-only key, so getReadonly then returns true.
        setOthers(AttrStyleHelper.putAttribute(getOthers(), 16453, visible ? 1 : 0));
    }

    public final void setSharedAttrIndex(SheetData2 newSheetData, int index, int firstIdx, int lastIdx) {
        // Single-sheet form, which passes the same SheetData2 as both source and target.
        setSharedAttrIndex(newSheetData, newSheetData, index, firstIdx, lastIdx);
    }

    public final void setSharedAttrIndex(SheetData2 oldSheetData, SheetData2 newSheetData, int index, int firstIdx,
            int lastIdx) {
        // Goes through SheetData2.replaceCellRef only when getAttrType is positive; otherwise the
        // stored index is left as it is. The index argument is handed to replaceCellRef, not
        // stored directly.
        int type = getAttrType();
        if (type > 0) {
            sharedAttrIndex = SheetData2.replaceCellRef(type, sharedAttrIndex, firstIdx, oldSheetData,
                    type, index, lastIdx, newSheetData);
        }
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setStart(long start, DocumentModel doc) {
        doc.setPosition(this.start, start);
    }

    public void setType(int type) {
        this.type = type;
    }

	public long writeContent(DataStream dataStream, AuxSheet sheet, int flags, int type) {
        return -1L;
    }
}
