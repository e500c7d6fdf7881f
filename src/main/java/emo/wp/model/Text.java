package emo.wp.model;

import emo.sheet.AbstractAttr;
import emo.sheet.AuxSheet;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.style2.TextAttributes;
import emo.text.style2.TextElement;

/**
 * A run of characters with one set of character attributes: the leaf of the text model. It is
 * kept in columns 1.. of a paragraph row of the document's storage sheet (column 0 holds the
 * ParagraphElement), or alone as the rich value of a cell, a chart label or a shape's text. Its
 * attributes are an index (attrsID) into the leaf table (268435470) of the sheet's SheetData2; the
 * attributes kept beside them are the "others".
 */
public class Text extends AbstractAttr implements TextElement, Cloneable {
    /** The attribute type of leaves in the shared attribute table. */
    public static final int ATTR_TYPE = 268435470;

    private char[] chars;

    public Text() {
        this.chars = new char[0];
    }

    public Text(int attrsID, char[] chars, AuxSheet sheet) {
        this.chars = chars == null ? new char[0] : chars;
        setAttrsID(attrsID, sheet);
    }

    public Text(int attrsID, String text, DocumentModel doc) {
        this(attrsID, text, null, doc);
    }

    public Text(int attrsID, String text, short[] others, DocumentModel doc) {
        this(attrsID, text == null ? new char[0] : text.toCharArray(), others, doc);
    }

    public Text(int attrsID, char[] chars, short[] others, DocumentModel doc) {
        this.chars = chars == null ? new char[0] : chars;
        this.others = others;
        setAttrIndexDirectly(attrsID);
    }

    @Override
    public int getAttrType() {
        return ATTR_TYPE;
    }

    @Override
    public char[] getChars() {
        return chars;
    }

    /**
     * The stored characters: ComposeHelper changes the paragraph mark of a merged row through it.
     */
    @Override
    public char[] copyChars() {
        return chars;
    }

    public char getChar(int index) {
        return chars[index];
    }

    public void setText(char[] chars) {
        this.chars = chars == null ? new char[0] : chars;
    }

    @Override
    public String getText() {
        return new String(chars);
    }

    public int length() {
        return chars.length;
    }

    /**
     * Inserts str at index: "ab" with "x" at 1 gives "axb".
     */
    public void insertString(int index, char[] str) {
        replace(index, 0, str, 0, str.length);
    }

    /**
     * Removes len characters from index.
     */
    public void remove(int index, int len) {
        replace(index, len, null, 0, 0);
    }

    /**
     * Replaces len characters at index by srcLen characters of src from srcStart.
     */
    public void replace(int index, int len, char[] src, int srcStart, int srcLen) {
        char[] n = new char[chars.length - len + srcLen];
        System.arraycopy(chars, 0, n, 0, index);
        if (srcLen > 0) {
            System.arraycopy(src, srcStart, n, index, srcLen);
        }
        System.arraycopy(chars, index + len, n, index + srcLen, chars.length - index - len);
        chars = n;
    }

    /**
     * The leaf as the attribute set of its run (its getAttributes(doc) reads the leaf table).
     */
    @Override
    public TextAttributes getAttributes() {
        return this;
    }

    @Override
    public short[] getAttributes(DocumentModel doc) {
        return doc == null ? null : DocDoorsKit.getAttrLib(doc).cellArray(ATTR_TYPE, getSharedAttrIndex());
    }

    @Override
    public int getAttrsID() {
        return getSharedAttrIndex();
    }

    public int getAttrsID(DocumentModel doc) {
        return getSharedAttrIndex();
    }

    /**
     * Points the leaf at entry id of the sheet's table (its reference moves from the old entry).
     */
    public void setAttrsID(int id, AuxSheet sheet) {
        if (sheet != null && sheet.getParent() != null) {
            setSharedAttrIndex(sheet.getParent().getEditor(), id, sheet.getID(), sheet.getID());
        } else {
            setAttrIndexDirectly(id);
        }
    }

    @Override
    public void setAttrsID(int id, DocumentModel doc) {
        setAttrsID(id, doc == null ? null : doc.getAuxSheet());
    }

    @Override
    public short[] getOtherAttr() {
        return others;
    }

    @Override
    public void setOtherAttr(short[] otherAttr) {
        this.others = otherAttr;
    }

    @Override
    public byte getBidiDirection(DocumentModel doc) {
        return 0;
    }

    @Override
    public DocElement getChild(DocumentModel doc, long offset) {
        return null;
    }

    @Override
    public long getChildIndex(DocumentModel doc, long offset) {
        return -1;
    }

    @Override
    public DocElement getChildOfIndex(DocumentModel doc, long index) {
        return null;
    }

    /**
     * 1: a text leaf (ComposeHelper.getElementText tells leaves by it).
     */
    @Override
    public short getElementType() {
        return 1;
    }

    @Override
    public long getEndIndex(DocumentModel doc) {
        return -1;
    }

    /**
     * A text standing alone (a cell's or a shape's text) starts at 0 of its own text.
     */
    @Override
    public long getStartOffset(DocumentModel doc) {
        return 0;
    }

    @Override
    public long getEndOffset(DocumentModel doc) {
        return getStartOffset(doc) + chars.length;
    }

    @Override
    public long getLength(DocumentModel doc) {
        return chars.length;
    }

    @Override
    public byte getLevel(DocumentModel doc) {
        return 0;
    }

    @Override
    public long getNextIndex(DocumentModel doc, long index) {
        return -1;
    }

    @Override
    public long getPrevIndex(DocumentModel doc, long index) {
        return -1;
    }

    @Override
    public AuxSheet getSheet(DocumentModel doc) {
        return doc == null ? null : doc.getAuxSheet();
    }

    @Override
    public long getSize(DocumentModel doc) {
        return 0;
    }

    @Override
    public long getStartIndex(DocumentModel doc) {
        return -1;
    }

    /**
     * 4: a leaf, a text of one format in a paragraph's row (ClipboardPaster copies the cell objects
     * of type 4 of a row as texts); 3 is the paragraph, where ElementCursor's descent stops.
     */
    @Override
    public byte getType(DocumentModel doc) {
        return 4;
    }

    /**
     * 4325376: the type ChartInserter and PasteHelper tell a text object by.
     */
    @Override
    public int getDoorsObjectType() {
        return 4325376;
    }

    @Override
    public Object clone() {
        Text t = (Text) super.clone();
        if (t != null) {
            t.chars = chars.clone();
        }
        return t;
    }

    @Override
    public String toString() {
        return getText();
    }

    /**
     * The copy of the run for a sheet's cells (a document's text pasted into cells): the run moved
     * from the source sheet's auxiliary sheet to the target's as clone(AuxSheet, int, AuxSheet,
     * int, int) moves it, its format entered in the target's store under attrType (the type the
     * sheet keeps cell fonts under: the paste then makes that record the cell's font, and it is
     * the runs' own ATTR_TYPE, ClipboardKit.SS_FONT_ATTR_INDEX). Columns and flags as clone's.
     */
    public Object cloneForSS(emo.ss.model.Sheet src, int srcColumn, emo.ss.model.Sheet dst, int dstColumn,
            int flags, int attrType) {
        AuxSheet from = src.getAuxSheet();
        AuxSheet to = dst.getAuxSheet();
        if (attrType == getAttrType()) {
            return clone(from, srcColumn, to, dstColumn, flags);
        }
        Text copy = (Text) clone();
        copy.setAttrIndexDirectly(emo.sheet.SheetData2.transferCellOpt(from.getParent().getEditor(),
                to.getParent().getEditor(), attrType, getSharedAttrIndex(), flags));
        copy.others = getFlag(flags) == 3 ? (others == null ? null : (short[]) others.clone())
                : emo.sheet.CellOps.moveEntriesBetweenSheets(others, getOtherSheet(from), getOtherSheet(to), flags);
        return copy;
    }
}
