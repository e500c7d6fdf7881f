package emo.wp.model;

import emo.sheet.AuxSheet;
import emo.sheet.BasicRange;
import emo.sheet.DoorsObject;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.style2.TextAttributes;

/**
 * A run of paragraphs of the text model: a section, a header or footer, a note, the text of a
 * shape or of a table cell (the element type tells which: 350 a shape's or section's text, 10000
 * a table cell, 102 a header or footer). It is a range of rows of the storage sheet: each row is one
 * paragraph, column 0 the ParagraphElement, columns 1.. its leaves. The range's rows are inclusive
 * (getStartIndex/getEndIndex, as BasicRange); the paragraph rows end one past the last row
 * (getEndParaRow), so two neighbouring elements meet at the same row number. Its attributes are an
 * index into the compose table (268435468) of the sheet's SheetData2. An element that is not kept
 * in the paragraph rows of the main text is registered in row 23 of its sheet, at getOffsetCol.
 */
public class ComposeElement extends BasicRange implements DocElement {
    /** The attribute type of compose elements in the shared attribute table. */
    public static final int ATTR_TYPE = 268435468;
    /** The storage row of the elements registered by pointer. */
    private static final int POINTER_ROW = 23;

    private AuxSheet sheet;
    private int attrsID;
    private short elementType;
    private int positionID = -1;
    private short[] otherAttr;
    private int offsetCol = -1;
    private Object[] tempData;

    public ComposeElement() {
    }

    public ComposeElement(AuxSheet sheet, int startParaRow, int endParaRow, int attrsID, short elementType) {
        this(sheet, startParaRow, endParaRow, attrsID, elementType, -1);
    }

    /**
     * positionID: the position (DocumentModel.getPosition) of the anchor of a note in the main
     * text, -1 for none.
     */
    public ComposeElement(AuxSheet sheet, int startParaRow, int endParaRow, int attrsID, short elementType,
            int positionID) {
        super(startParaRow, -1, endParaRow - 1, -1);
        this.sheet = sheet;
        this.attrsID = attrsID;
        this.elementType = elementType;
        this.positionID = positionID;
    }

    public int getStartParaRow(DocumentModel doc) {
        return getStartRow();
    }

    public void setStartParaRow(int row) {
        setStartRow(row);
    }

    /**
     * One past the last paragraph row.
     */
    public int getEndParaRow(DocumentModel doc) {
        return getEndRow() + 1;
    }

    public void setEndParaRow(int row) {
        setEndRow(row - 1);
    }

    @Override
    public long getStartIndex(DocumentModel doc) {
        return getStartRow();
    }

    @Override
    public long getEndIndex(DocumentModel doc) {
        return getEndRow();
    }

    /**
     * The paragraph of row index.
     */
    @Override
    public DocElement getChildOfIndex(DocumentModel doc, long index) {
        return DocDoorsKit.getElement(sheet, (int) index, 0);
    }

    /**
     * The row of the paragraph that holds the offset (the last row for an offset past the end),
     * -1 when the element has no paragraph.
     */
    @Override
    public long getChildIndex(DocumentModel doc, long offset) {
        int end = getEndRow();
        for (int row = getStartRow(); row <= end; row++) {
            DocElement para = DocDoorsKit.getElement(sheet, row, 0);
            if (para != null && offset < para.getEndOffset(doc)) {
                return row;
            }
        }
        return end >= getStartRow() ? end : -1;
    }

    @Override
    public DocElement getChild(DocumentModel doc, long offset) {
        long row = getChildIndex(doc, offset);
        return row < 0 ? null : getChildOfIndex(doc, row);
    }

    @Override
    public long getNextIndex(DocumentModel doc, long index) {
        // The next row; past the end row it reads as past getEndIndex, where ElementCursor's
        // nextSibling and AttrResolver's row walk stop.
        return index + 1;
    }

    @Override
    public long getPrevIndex(DocumentModel doc, long index) {
        return index > getStartRow() ? index - 1 : -1;
    }

    /**
     * The number of paragraphs.
     */
    @Override
    public long getSize(DocumentModel doc) {
        return getRowCount();
    }

    /**
     * Where the first paragraph starts.
     */
    @Override
    public long getStartOffset(DocumentModel doc) {
        DocElement para = DocDoorsKit.getElement(sheet, getStartRow(), 0);
        return para == null ? 0 : para.getStartOffset(doc);
    }

    /**
     * Where the last paragraph ends.
     */
    @Override
    public long getEndOffset(DocumentModel doc) {
        DocElement para = DocDoorsKit.getElement(sheet, getEndRow(), 0);
        return para == null ? getStartOffset(doc) : para.getEndOffset(doc);
    }

    @Override
    public long getLength(DocumentModel doc) {
        return getEndOffset(doc) - getStartOffset(doc);
    }

    public AuxSheet getSheet() {
        return sheet;
    }

    @Override
    public AuxSheet getSheet(DocumentModel doc) {
        return sheet;
    }

    public void setSheet(AuxSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public TextAttributes getAttributes() {
        return this;
    }

    @Override
    public short[] getAttributes(DocumentModel doc) {
        return doc == null ? null : DocDoorsKit.getAttrLib(doc).cellArray(ATTR_TYPE, attrsID);
    }

    /**
     * Stores the attribute set in the compose table of the sheet and points the element at it.
     */
    public void setAttributes(AttributeArraySet attrs, AuxSheet sheet) {
        if (sheet != null && sheet.getParent() != null) {
            attrsID = sheet.getParent().getEditor().internCell(attrs.getAttributes((DocumentModel) null), ATTR_TYPE);
        }
    }

    @Override
    public int getAttrsID() {
        return attrsID;
    }

    @Override
    public void setAttrsID(int id, DocumentModel doc) {
        this.attrsID = id;
    }

    @Override
    public int getSharedAttrIndex() {
        return attrsID;
    }

    @Override
    public int getAttrType() {
        return ATTR_TYPE;
    }

    @Override
    public short[] getOtherAttr() {
        return otherAttr;
    }

    @Override
    public void setOtherAttr(short[] otherAttr) {
        this.otherAttr = otherAttr;
    }

    @Override
    public short getElementType() {
        return elementType;
    }

    public void setElementType(short type) {
        this.elementType = type;
    }

    public int getPositionID() {
        return positionID;
    }

    /**
     * Where a note is anchored in the main text (the position the element names), -1 for none.
     */
    public long getLocation(DocumentModel doc) {
        return positionID < 0 ? -1 : doc.getPosition(positionID);
    }

    /**
     * The column of row 23 that holds the element (setDataByPointer), -1 when it is not registered.
     */
    public int getOffsetCol() {
        return offsetCol;
    }

    /**
     * The first row of the element's range.
     */
    public int getRangeRow() {
        return getStartRow();
    }

    /**
     * Registers the element in row 23 of the sheet (a free column the first time) and keeps the
     * sheet as its own.
     */
    public void setDataByPointer(DocumentModel doc, AuxSheet sheet) {
        if (sheet == null) {
            sheet = this.sheet;
        }
        // a slide text box's or note's range: its rows went (DocDoorsKit.setData) to the document's
        // storage sheet (getSysSheet, where its iterators read), to which a presentation's
        // auxiliary sheet hands them; the range is kept and read there
        boolean shapeText = doc instanceof WPDocument && MUtilities.isShapeTextType(doc.getContentType());
        AuxSheet pointers = sheet;
        if (shapeText && doc.getSysSheet() != null) {
            pointers = doc.getSysSheet();
            // rows a file's reader wrote into the auxiliary sheet itself (RtfBodyReader) are read
            // there; the range is registered in the storage sheet all the same
            if (sheet == null || sheet.getElement(getStartRow(), 0) == null) {
                sheet = pointers;
            }
        }
        this.sheet = sheet;
        if (pointers == null) {
            return;
        }
        if (offsetCol < 0) {
            offsetCol = pointers.getMaxColumn(POINTER_ROW, POINTER_ROW);
        }
        pointers.setCellObjectForFC(POINTER_ROW, offsetCol, this);
        // a slide text box's or note's range: its text from its column's offset (ShapeTextIterator
        // finds it there), not from 0, where the presentation's own text is
        if (shapeText) {
            GUtilities.addParaOffset(doc, this, MUtilities.getShapeTextOffset(offsetCol));
        }
    }

    public void setDataByPointer(DocumentModel doc) {
        setDataByPointer(doc, sheet);
    }

    /**
     * The text of the leaves of all paragraphs, without the last paragraph mark.
     */
    @Override
    public String getText() {
        StringBuilder sb = new StringBuilder();
        if (sheet != null) {
            int end = getEndRow();
            for (int row = getStartRow(); row <= end && row >= 0; row++) {
                int cols = sheet.getColumnCount(row);
                for (int col = 1; col < cols; col++) {
                    Object leaf = sheet.getElement(row, col);
                    if (leaf instanceof Text) {
                        sb.append(((Text) leaf).getChars());
                    }
                }
            }
        }
        int n = sb.length();
        if (n > 0 && (sb.charAt(n - 1) == '\r' || sb.charAt(n - 1) == '\n')) {
            n--;
        }
        return sb.substring(0, n);
    }

    /**
     * Whether the element is one paragraph holding one leaf.
     */
    public boolean isOnlyOneText() {
        return sheet != null && getRowCount() == 1 && sheet.getColumnCount(getStartRow()) == 2;
    }

    /**
     * Layout data the line layout keeps on the element between two passes, by slot.
     */
    public Object getTempData(int index) {
        return tempData == null || index >= tempData.length ? null : tempData[index];
    }

    public void setTempData(int index, Object data) {
        if (tempData == null || index >= tempData.length) {
            Object[] n = new Object[index + 1];
            if (tempData != null) {
                System.arraycopy(tempData, 0, n, 0, tempData.length);
            }
            tempData = n;
        }
        tempData[index] = data;
    }

    /**
     * A copy of the element for the target sheet. A deep copy copies the paragraph rows too,
     * after the rows the target sheet holds (into the same sheet as well: the copy's own rows).
     */
    public ComposeElement clone(AuxSheet srcSheet, int srcIndex, AuxSheet destSheet, int destIndex, int mode,
            boolean deep) {
        ComposeElement copy = (ComposeElement) clone();
        copy.sheet = destSheet;
        copy.offsetCol = -1;
        copy.tempData = null;
        if (otherAttr != null) {
            copy.otherAttr = otherAttr.clone();
        }
        AuxSheet from = sheet != null ? sheet : srcSheet;
        if (deep && from != null && destSheet != null && getStartRow() >= 0) {
            int newStart = destSheet.getRowCount();
            int end = getEndRow();
            for (int row = getStartRow(); row <= end; row++) {
                Object[] values = from.getRowObject(row);
                Object[] moved = null;
                if (values != null) {
                    moved = new Object[values.length];
                    for (int col = 0; col < values.length; col++) {
                        moved[col] = values[col] instanceof DoorsObject
                                ? ((DoorsObject) values[col]).clone(from, row, destSheet, newStart + row - getStartRow(), mode)
                                : values[col];
                    }
                }
                destSheet.setSingleRowObjectForFC(newStart + row - getStartRow(), moved);
            }
            copy.set(newStart, getStartColumn(), newStart + end - getStartRow(), getEndColumn());
        }
        return copy;
    }

    @Override
    public DoorsObject clone(AuxSheet srcSheet, int srcIndex, AuxSheet destSheet, int destIndex, int mode) {
        return clone(srcSheet, srcIndex, destSheet, destIndex, mode, false);
    }

    /**
     * 995328: the type LibSet tells a compose element by.
     */
    @Override
    public int getDoorsObjectType() {
        return 995328;
    }

    @Override
    public byte getBidiDirection(DocumentModel doc) {
        return 0;
    }

    @Override
    public byte getLevel(DocumentModel doc) {
        return 0;
    }

    /**
     * 2: a compose element (0 a paragraph, 3 a leaf).
     */
    @Override
    public byte getType(DocumentModel doc) {
        return 2;
    }

    public void dispose() {
        sheet = null;
        tempData = null;
        otherAttr = null;
    }

    @Override
    public String toString() {
        return "[" + getStartRow() + "-" + getEndRow() + " " + elementType + "]";
    }
}
