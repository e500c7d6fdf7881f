/*
 * One cell of a table layout, joining its row group, the range of sheet cells it covers, and a
 * value that holds a ComposeElement when the cell has content; the paragraph rows of that element
 * live in an auxiliary sheet. A cell with a null value is editable, and it counts as covered
 * unless it is the row group's last child, which marks the row end. A cell with a value counts as
 * selected. Text positions come from the first and last paragraphs of the content, while a cell
 * without content borrows positions from the next or previous cell, so position queries can walk
 * along the table. Value changes are recorded as undo edits when the document's undo flag is on.
 */
package emo.table.layout;

import emo.sheet.AuxSheet;
import emo.sheet.BasicRange;
import emo.sheet.undo.UndoableEdit;
import emo.ss.model.Cell;
import emo.edit.undo.ObjectValueUndoEdit;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.style2.ElementInfo;
import emo.wp.model.ComposeElement;
import emo.wp.model.DocDoorsKit;
import emo.wp.model.GUtilities;
import emo.wp.model.ParagraphElement;
import emo.wp.model.WPDocument;

import java.text.NumberFormat;
import java.util.ArrayList;

public class TableSelection implements CellSpan {

    /**
     * Null means the cell has no content of its own: isEditable is true and the position methods
     * fall back to neighbouring cells.
     */
    private Object value;
    private RowGroup group;
    private BasicRange range;
    private DocumentModel document;
    private int sheetIndex;
    private int indent;
    /**
     * Created for each cell with a reference to this cell and released in dispose. Its rotation
     * and special flags decide how reset and getExtra behave.
     */
    private CellBorderManager borderManager;

	public TableSelection(RowGroup group, BasicRange range) {
		this.group = group;
		this.range = range;
		this.document = group.getDocument();
		this.sheetIndex = group.getSheetIndex();
		indent = -1;
		borderManager = new CellBorderManager(this);
	}

	public TableSelection(RowGroup group, BasicRange range, int indent) {
		this(group, range);
		this.indent = indent;
	}

	public TableSelection(RowGroup group, BasicRange range, Object value) {
		this(group, range);
		this.value = value;
		indent = -1;
	}

	public TableSelection(RowGroup group, BasicRange range, Object value, int indent) {
		this(group, range, value);
		this.indent = indent;
	}

	/**
	 * A linear search of the group's cell list, giving -1 when this cell is not in that list.
	 */
	@Override
	public int getIndex() {
        return group.getCellList().indexOf(this);
	}

	/**
	 * Sums the widths from the range's start column to its end column inclusive. In percent mode
	 * the sum becomes a share of the total width: columns of 100 and 50 in a 600-wide table give
	 * 150 * 100 / 600 = 25. A total width of 0 makes the float division give infinity or NaN.
	 */
	@Override
	public float getPadding() {
    	int start = range.getStartColumn();
        int end = range.getEndColumn();
        SheetView table = (SheetView)group.getParent2();
        float full = 0;
        for (int i = start; i <= end; i++) {
            full += table.getColumnWidth(i);
        }
        return table.getSheetModel().isPercentWidth() ?
    			full*100f / table.getTotalWidth() : full;
	}

	@Override
	public float getZoom() {
    	int start = range.getStartColumn();
        int end = range.getEndColumn();
        SheetView table = (SheetView)group.getParent2();
        float full = 0;
        for (int i = start; i <= end; i++) {
            full += table.getColumnWidth(i);
        }
        return full;
	}

	@Override
	public int indexAt(DocumentModel document, long offset) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getColumn() {
		return range.getStartColumn();
	}

	@Override
	public BasicRange getRange() {
		return range;
	}

	@Override
	public void setIndent(int i) {
		indent = i;
	}

	/**
	 * Gives offsets to the paragraphs of this cell's content, starting at offset, and only for
	 * ComposeElement values. A plain paragraph starts at offset and ends after its length, so
	 * offset 10 and length 5 give 10..15, and the next paragraph starts at 15. A paragraph that
	 * holds a table first attaches that table to this document if it has none, and then lays out
	 * the table's cells recursively.
	 */
	public void layoutOffsets(long offset) {
		if (value != null && value instanceof ComposeElement) {
			ComposeElement comp = (ComposeElement) value;
			int p = comp.getStartParaRow(document);
			int ec = comp.getEndParaRow(document);
			AuxSheet sheet = CellMerge.getAuxSheetAt(sheetIndex, document);
			for (; p < ec; p++) {
                ParagraphElement pe = (ParagraphElement) DocDoorsKit.getData(sheet, p, 0);
                if (pe == null)
                    continue;
                SheetView table = CellMerge.getTable(pe, document);
                if (table != null) {
                    if (table.getDocument() == null) {
                        table.setDocument(document);
                        table.setDocElement(pe);
                        table.setLayoutModel(new CellAttrEditor(table));
                        table.getRows();
                        ((WPDocument)document).getTableList().add(table);
                    }
                    AuxSheet auxSheet = CellMerge.getAuxSheetAt(table.getSheetIndex(), document);
                    auxSheet.getParentDoorsData().setMarker(document.getAuxSheet().getID());
                    // Walks row indexes below getFrozenColumns(). Each recursive call gets its own
                    // copy of offset, so this loop advances offset itself by each cell's end minus
                    // start.
                    int frozen = table.getFrozenColumns();
                    for (int i = 0; i < frozen; i++) {
                        RowGroup rowGroup = table.getRowAtIndex(i);
                        int count = rowGroup.getPageCount();
                        for (int j = 0; j < count; j++) {
                            CellSpan child = rowGroup.getChild(j);
                            TableSelection sel = (TableSelection) child;
                            sel.layoutOffsets(offset);
                            offset += child.getEndPos() - child.getStartPos();
                        }
                     }
                }
				else {
    				pe.setOffset(offset);
                    offset += GUtilities.getParaLength(document, sheet, p);
                    pe.setEndOffs(offset);
				}
			}
		}
	}
	
	@Override
	public void setRange(BasicRange range) {
		this.range = range;
	}

	@Override
	public void setParent(LayoutItem parent) {
		group = (RowGroup) parent;
	}

	/**
	 * Only the top-left cell of the range is written, however many cells the range covers.
	 */
	@Override
	public void setCell(Cell cell) {
    	CellMerge.setCell2(document, sheetIndex, range.getStartRow(), range.getStartColumn(), cell);
	}

	@Override
	public void replaceChildren(DocumentModel document, int index, int length, LayoutItem[] items, ElementInfo ei, ElementInfo ei1) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setValue(Object value) {
    	// setExtra records the undo edit and stores the value before the value is written to the
    	// top-left sheet cell.
    	setExtra(value);
    	CellMerge.setCellObject3(document, sheetIndex, range.getStartRow(), range.getStartColumn(), value);
	}

    /**
     * The edit goes into the caller's compound edit instead of being fired. It is built before the
     * assignment, so it keeps the old value.
     */
    public void setDataUndoable(Object data, UndoableEdit undoEdit) {
    	if (document.getUndoFlag()) 
    		undoEdit.addEdit(new ObjectValueUndoEdit(this, value, data));
    	value = data;
    }

    @Override
	public void setExtra(Object extra) {
    	if (document.getUndoFlag()) {
    		// Built before the assignment so that it holds the old value. With undo off, the
    		// change leaves no record.
    		ObjectValueUndoEdit undoEdit = new ObjectValueUndoEdit(this, value, extra);
    		document.fireUndoableEditUpdate(undoEdit);
    	}
		value = extra;
	}

	/**
	 * The same test as isRowEnd: true only for the last child of the row group.
	 */
	@Override
	public boolean isMerged() {
    	return group.getChild(group.getPageCount() - 1) == this;
	}

	/**
	 * An inclusive column test: for a range over columns 2..4, index 4 gives true and index 5
	 * gives false.
	 */
	@Override
	public boolean hasFlag(int index) {
		return index >= range.getStartColumn() && index <= range.getEndColumn();
	}

	/**
	 * A half-open test: the end position belongs to the next cell. When both positions are -1, no
	 * position matches.
	 */
	@Override
	public boolean containsPosition(long position) {
		return position >= getStartPos() && position < getEndPos();
	}

	/**
	 * False only when the cell has a value and its range is a single cell.
	 */
	@Override
	public boolean isVisible() {
    	return value == null || range.getRowCount() > 1 ||
        		range.getColumnCount() > 1;
	}

	@Override
	public boolean isSelected() {
		return !isEditable();
	}

	/**
	 * The border manager is disposed before its reference is dropped. After dispose, any method
	 * that reads the group, the range or the document throws a NullPointerException.
	 */
	@Override
	public void dispose() {
		group = null;
		range = null;
		borderManager.dispose();
		borderManager = null;
		document = null;
		value = null;
	}

	@Override
	public boolean isEditable() {
		return value == null;
	}

	/**
	 * A covered cell is one a merged cell spans: its value is null (as isEditable reads it).
	 */
	@Override
	public boolean isCovered() {
		return isEditable() && !isRowEnd();
	}

	/**
	 * The end-of-row mark is the last child of its row group (toString prints it "E").
	 */
	@Override
	public boolean isRowEnd() {
		return group.getChild(group.getPageCount() - 1) == this;
	}

	/**
	 * Searches up and to the left for the cell holding a value whose range spans this cell's row
	 * and column. A cell that is not covered is its own owner; null when none is found.
	 */
	@Override
	public CellSpan getMergeOwner() {
		if (!isCovered()) {
			return this;
		}
		// Scans rows from this row up to 0 and, in each row, columns from this column down to 0. A
		// covered cell at (3,2) checks (3,1), (3,0) and (2,2), then finds an owner at (2,1) whose
		// range covers rows 2..3 and columns 1..2.
		SheetView table = (SheetView) group.getParent2();
		int row = group.getIndex();
		int col = range.getStartColumn();
		for (int r = row; r >= 0; r--) {
			for (int c = col; c >= 0; c--) {
				CellSpan cell = table.getCellAt(r, c);
				if (cell != null && cell != this && !cell.isCovered() && !cell.isRowEnd()
						&& cell.getRange() != null && cell.getRange().contains(row, col)) {
					return cell;
				}
			}
		}
		return null;
	}

	/**
	 * For a cell that is not covered, the owner is the cell itself, so the result is true when its
	 * own range spans more than one row. A null owner gives false.
	 */
	@Override
	public boolean isVerticalMerge() {
		CellSpan owner = getMergeOwner();
		return owner != null && owner.getRange() != null && owner.getRange().getRowCount() > 1;
	}

	/**
	 * A cell with a value returns itself. Otherwise the walk goes up the same column: index-- - 1
	 * reads the row above and then steps index, so from row 3 it reads (2,col) and index becomes
	 * 2. It stops at the first cell with a value, at row 0, or at a null cell, and returns that
	 * cell.
	 */
	@Override
	public CellSpan getPrevious() {
		CellSpan ret = this;
        if (!isSelected()) {
            SheetView table = (SheetView)group.getParent2();
            int index = group.getIndex();
            int col = range.getStartColumn();
            while (ret != null && ret.isEditable() && index > 0) {
                ret = table.getCellAt(index-- - 1, col);
            }
        }
        return ret;
	}

	@Override
	public DocumentModel getDocument() {
		return document;
	}

	/**
	 * Content starts at its first paragraph. Without ComposeElement content, the start of the
	 * getNext cell is used, which repeats along the following cells until one has content, or
	 * gives -1 when there is no next cell.
	 */
	@Override
	public long getStartPos() {
		long offset = -1;
		if (value != null && value instanceof ComposeElement) {
			ComposeElement comp = (ComposeElement) value;
			offset = startOffsetOf(comp);
		}
		else {
    		CellSpan previous = getNext();
    		offset = previous != null ? previous.getStartPos() : offset;
		}
		return offset;
	}

	/**
	 * Like getStartPos, but the fallback reads the start of the getPrevious cell in the same
	 * column.
	 */
	@Override
	public long getStartPosition() {
		long offset = -1;
		if (value != null && value instanceof ComposeElement) {
			ComposeElement comp = (ComposeElement) value;
			offset = startOffsetOf(comp);
		}
		else {
    		CellSpan previous = getPrevious();
    		offset = previous != null ? previous.getStartPos() : offset;
		}
		return offset;
	}

	/**
	 * Content ends at the end offset of its last paragraph row.
	 */
	@Override
	public long getEndPos() {
		long offset = -1;
		if (value != null && value instanceof ComposeElement) {
			ComposeElement comp = (ComposeElement) value;
			offset = endOffsetOf(comp);
		}
		else {
    		// without content the cell ends where the next one starts
    		CellSpan next = getNext();
    		offset = next != null ? next.getStartPos() : offset;
		}
		return offset;
	}

	/**
	 * The fallback reads the end of the getPrevious cell.
	 */
	@Override
	public long getEndPosition() {
		long offset = -1;
		if (value != null && value instanceof ComposeElement) {
			ComposeElement comp = (ComposeElement) value;
			offset = endOffsetOf(comp);
		}
		else {
    		CellSpan previous = getPrevious();
    		offset = previous != null ? previous.getEndPos() : offset;
		}
		return offset;
	}

	/**
	 * The row's last child gets the first child of the next row, or null on the last row. Any
	 * other cell gets the following child in its own group.
	 */
	@Override
	public CellSpan getNext() {
		return isMerged() ? (!group.isLast() ?
                ((SheetView)group.getParent2()).getRowAtIndex(group.getIndex() + 1).getChild(0) : null) :
                    group.getChild(getIndex() + 1);
	}

	/**
	 * Returns the child before this one; index 0 or -1 gives null.
	 */
	@Override
	public CellSpan getNextSibling() {
		int i = getIndex();
		return i >= 1 ? group.getChild(i - 1) : null;
	}

	@Override
	public int getSpan() {
		return 2;
	}

	/**
	 * The buffer belongs to the table and is not cleared here, so this cell's paragraphs are
	 * appended after whatever it already holds. A non-null value must be a ComposeElement, or the
	 * cast throws.
	 */
	@Override
	public ArrayList<ParagraphElement> getParagraphs() {
    	ArrayList<ParagraphElement> list = ((SheetTable)group.getParent2()).getParagraphBuffer();
    	if (value != null) {
    		ComposeElement comp = (ComposeElement) value;
    		int p = comp.getStartParaRow(document);
    		int ec = comp.getEndParaRow(document);
    		AuxSheet sheet = CellMerge.getAuxSheetAt(getSheetIndex(), document);
    		while (p < ec) {
    			list.add((ParagraphElement) DocDoorsKit.getData(sheet, p++, 0));
    		}
    	}
        return list;
	}

	// true when one of the cell's paragraphs holds a table
	@Override
	public boolean isEmpty() {
    	if (value != null) {
    		ComposeElement comp = (ComposeElement) value;
    		int p = comp.getStartParaRow(document);
    		int ec = comp.getEndParaRow(document);
    		AuxSheet sheet = CellMerge.getAuxSheetAt(sheetIndex, document);
    		while (p < ec) {
    			ParagraphElement elem = (ParagraphElement) DocDoorsKit.getData(sheet, p++, 0);
				// Returns at the first table paragraph without reading the rest.
				if (CellMerge.isTableParagraph(elem, document))
    				return true;
    		}
    	}
        return false;
	}

	@Override
	public CellBorderManager getBorder() {
		return borderManager;
	}

	@Override
	public Object getValue() {
		return value;
	}

	@Override
	public int getSheetIndex() {
		return sheetIndex;
	}

	@Override
	public Cell getCell2() {
		return CellMerge.getAuxSheetAt(document, sheetIndex).getCell(range.getStartRow(), range.getStartColumn());
	}

	@Override
	public LayoutItem getParent2() {
		return group;
	}

	@Override
	public RowGroup getRow() {
		return group;
	}

	// tables nested in the cell, or null when there are none
	@Override
	public java.util.ArrayList<SheetView> getChildren() {
    	// A list is created only when isEmpty found a table paragraph. It is then filled, in row
    	// order, with the nested table of each such paragraph.
    	ArrayList<SheetView> list = isEmpty() ? new ArrayList<SheetView>() : null;
       	if (list != null && value != null) {
    		ComposeElement comp = (ComposeElement) value;
    		int p = comp.getStartParaRow(document);
    		int ec = comp.getEndParaRow(document);
    		AuxSheet sheet = CellMerge.getAuxSheetAt(sheetIndex, document);
    		while (p < ec) {
    			ParagraphElement pe = (ParagraphElement) DocDoorsKit.getData(sheet, p++, 0);
    			if (CellMerge.isTableParagraph(pe, document))
    				list.add(CellMerge.getNestedTable(pe, document));
    		}
    	}
        return list;
	}

	/**
	 * Counts the shared buffer after this cell's paragraphs are appended.
	 */
	@Override
	public int getPageCount() {
    	return getParagraphs().size();
	}

	/**
	 * Only a cell with a value is cleared. With rotation, the shared buffer is first copied to an
	 * array, and each paragraph loses all but its last character, with its offset read just before
	 * its own removal. Otherwise one removal runs from the start to the end minus one character,
	 * so positions 100..110 remove 9 characters at 100. The special flag also clears the sheet's
	 * cell value.
	 */
	@Override
	public void reset() {
		if (isSelected()) {
			if (borderManager.hasRotation()) {
				ArrayList<ParagraphElement> list = getParagraphs();
				int count = list.size();
				ParagraphElement[] array = new ParagraphElement[count];
				list.toArray(array);
				for (int i = 0; i < count; i++) {
					ParagraphElement elem = array[i];
					long offs = elem.getStartOffset(document);
					long len  = elem.getLength(document);
					document.remove(offs, len - 1);
				}
				if (borderManager.isSpecialFlag())
					CellMerge.clearCellValue(document, ((SheetView)group.getParent2()), this);
			}
			else {
				long offset = getStartPos();
				document.remove(offset, getEndPos() - offset - 1L);
				if (borderManager.isSpecialFlag()) {
					SheetView table = (SheetView)group.getParent2();
					CellMerge.clearCellValue(document, table, this);
				}
			}
		}
	}

	/**
	 * With the special flag, the sheet's stored value is returned. Otherwise the cell text without
	 * its last character is returned, or a Double when that text parses as a number after a
	 * leading isCurrencySymbol character is dropped. NumberFormat uses the default locale and may
	 * stop before the end of the text, so "12abc" gives 12.0. Empty text makes charAt throw, and
	 * the caught exception leaves the string as the result.
	 */
	@Override
	public Object getExtra() {
		Object ret = null;
    	if (borderManager.isSpecialFlag())
    		ret = CellMerge.getCellValueOf(document, sheetIndex, range.getStartRow(), range.getStartColumn());
    	else {
        	long offs = getStartPos();
        	String srcText = document.getTextString(offs, getEndPos() - offs - 1L);
        	ret = srcText;

    		Number number = null;
			try {
	    		char firstSymbol = srcText.charAt(0);
				String contentText = isCurrencySymbol(firstSymbol) ? srcText.substring(1) : srcText;
	    		number = NumberFormat.getInstance().parse(contentText);
			} catch (Exception e) {}
			if (number != null)
				ret = number.doubleValue();
    	}
		return ret;
	}

    /**
     * Start offset of the element at the content's first paragraph row, column 0. Gives -1 when
     * that element is null or the lookup throws.
     */
    private long startOffsetOf(ComposeElement comp) {
        long offset = -1;
        try {
            DocElement de = (DocElement) comp.getSheet().getElement(comp.getStartParaRow(document), 0);
            offset = de == null ? -1 : de.getStartOffset(document);
        } catch (Exception e) {
        }
        return offset;
    }

    /**
     * True only for the eight code points in the switch; any other character, digits included,
     * gives false.
     */
    private boolean isCurrencySymbol(char c) {
    	boolean ret = false;
    	switch (c) {
    	case 65509:
    	case 8355:
    	case 8364:
    	case 8363:
    	case 8356:
    	case 8359:
    	case 65505:
    	case 8362:
    		ret = true;
    		break;
    	}
    	return ret;
    }

    /**
     * Reads the end offset of the last paragraph row, one below the end row, with the same -1
     * fallback as startOffsetOf.
     */
    private long endOffsetOf(ComposeElement comp) {
        long offset = -1;
        try {
            DocElement de = (DocElement) comp.getSheet().getElement(comp.getEndParaRow(document) - 1, 0);
            offset = de == null ? -1 : de.getEndOffset(document);
        } catch (Exception e) {
        }
        return offset;
    }

    /**
     * False only for ComposeElement content that spans more than one paragraph row, or that is a
     * single paragraph longer than one character. For example, one paragraph of length 1 gives
     * true and one of length 4 gives false. Cells without a value give true.
     */
    @Override
    public boolean isLastSpan() {
    	boolean ret = true;
    	if (!isEditable() && value != null && value instanceof ComposeElement) {
    		ComposeElement comp = (ComposeElement) value;
    		int p  = comp.getStartParaRow(document);
    		int ep = comp.getEndParaRow(document) - 1;
    		if (ep > p)
    			ret = false;
    		else {
        		long offset = GUtilities.getParaLength(document, comp.getSheet(), p);
        		if (offset > 1) 
        			ret = false;
    		}
    	}
    	return ret;
    }

    /**
     * Prints "F" for a cell without a value. A cell with a value prints "E(start,end)" when it is
     * the row's last child and "M(start,end)" otherwise.
     */
    @Override
	public String toString() {
    	return isEditable() ? "F" : isSelected()
                ? (isMerged() ? "E("+getStartPos() + "," + getEndPos()+")" : "M("+getStartPos()+","+getEndPos()+")") : "";
	}
	
}
