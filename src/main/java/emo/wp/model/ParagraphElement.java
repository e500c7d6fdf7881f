package emo.wp.model;

import emo.sheet.AbstractAttr;
import emo.sheet.AuxSheet;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.style2.TextAttributes;

/**
 * A paragraph of the text model: column 0 of a paragraph row of the document's storage sheet (its
 * leaves follow in columns 1..). It keeps the document offsets it spans, [start, end), and its
 * paragraph attributes as an index into the paragraph table (268435469) of the sheet's SheetData2.
 */
public class ParagraphElement extends AbstractAttr implements DocElement, Cloneable {
    /** The attribute type of paragraphs in the shared attribute table. */
    public static final int ATTR_TYPE = 268435469;

    private long startOffs;
    private long endOffs;

    public ParagraphElement() {
    }

    public ParagraphElement(int attrsID, long start, long end, DocumentModel doc) {
        setAttrIndexDirectly(attrsID);
        this.startOffs = start;
        this.endOffs = end;
    }

    @Override
    public int getAttrType() {
        return ATTR_TYPE;
    }

    public long getStartOffset() {
        return startOffs;
    }

    @Override
    public long getStartOffset(DocumentModel doc) {
        return startOffs;
    }

    public long getEndOffset() {
        return endOffs;
    }

    @Override
    public long getEndOffset(DocumentModel doc) {
        return endOffs;
    }

    public void setStartOffs(long start) {
        this.startOffs = start;
    }

    public void setEndOffs(long end) {
        this.endOffs = end;
    }

    /**
     * Moves the paragraph to start at offset; its end moves by the same amount, so its length stays.
     */
    public void setOffset(long offset) {
        endOffs += offset - startOffs;
        startOffs = offset;
    }

    public void setOffset(DocumentModel doc, long offset) {
        setOffset(offset);
    }

    @Override
    public long getLength(DocumentModel doc) {
        return endOffs - startOffs;
    }

    @Override
    public TextAttributes getAttributes() {
        return this;
    }

    @Override
    public short[] getAttributes(DocumentModel doc) {
        return doc == null ? null : DocDoorsKit.getAttrLib(doc).cellArray(ATTR_TYPE, getSharedAttrIndex());
    }

    /**
     * Stores the attribute set in the paragraph table of the sheet and points the paragraph at it.
     */
    public void setAttributes(AttributeArraySet attrs, AuxSheet sheet) {
        if (sheet == null || sheet.getParent() == null) {
            return;
        }
        int id = sheet.getParent().getEditor().internCell(attrs.getAttributes((DocumentModel) null), ATTR_TYPE);
        setAttrsID(id, sheet);
    }

    @Override
    public int getAttrsID() {
        return getSharedAttrIndex();
    }

    public int getAttrsID(DocumentModel doc) {
        return getSharedAttrIndex();
    }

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

    /**
     * The leaf holding the offset (DocumentModel.getLeaf finds it through the storage sheet).
     */
    @Override
    public DocElement getChild(DocumentModel doc, long offset) {
        return doc.getLeaf(offset);
    }

    @Override
    public long getChildIndex(DocumentModel doc, long offset) {
        return doc instanceof WPDocument ? ((WPDocument) doc).getLeafIndex0(offset) : -1;
    }

    /**
     * The leaf at index of the paragraph (its column index + 1 in the paragraph's row).
     */
    @Override
    public DocElement getChildOfIndex(DocumentModel doc, long index) {
        if (!(doc instanceof WPDocument)) {
            return null;
        }
        return ((WPDocument) doc).getLeaf0(startOffs, doc.getParagraphIndex0(startOffs), (int) index);
    }

    @Override
    public short getElementType() {
        return 0;
    }

    @Override
    public long getStartIndex(DocumentModel doc) {
        return 0;
    }

    @Override
    public long getEndIndex(DocumentModel doc) {
        return doc.getLeafCount0(this) - 1;
    }

    @Override
    public byte getLevel(DocumentModel doc) {
        return 0;
    }

    @Override
    public long getNextIndex(DocumentModel doc, long index) {
        return index + 1;
    }

    @Override
    public long getPrevIndex(DocumentModel doc, long index) {
        return index - 1;
    }

    @Override
    public AuxSheet getSheet(DocumentModel doc) {
        return doc == null ? null : doc.getSheet(startOffs);
    }

    @Override
    public long getSize(DocumentModel doc) {
        return doc.getLeafCount0(this);
    }

    @Override
    public String getText() {
        return null;
    }

    /**
     * 3: a paragraph (2 a compose element, 4 a leaf). The element tree ends at the paragraphs: the
     * storage row's columns 1.. hold its leaves, so ElementCursor stops its descent at type 3 and
     * WPDocument.getRootEndOffs and AttrResolver.dumpTree take a type-3 child for a paragraph
     * ("3 为段落元素"); callers tell a table's paragraph by type 0 (WPDocument, ClipboardPaster).
     */
    @Override
    public byte getType(DocumentModel doc) {
        return 3;
    }

    /**
     * 4259840: the type PasteHelper tells a paragraph by.
     */
    @Override
    public int getDoorsObjectType() {
        return 4259840;
    }

    @Override
    public String toString() {
        return "[" + startOffs + "-" + endOffs + "]";
    }
}
