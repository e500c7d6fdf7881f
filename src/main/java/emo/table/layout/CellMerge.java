package emo.table.layout;

import com.android.java.awt.Color;

import java.util.ArrayList;
import java.util.List;

import emo.clipboard.ClipItem;
import emo.edit.undo.AttributeUndoEdit;
import emo.sheet.AuxSheet;
import emo.sheet.BasicRange;
import emo.ss.model.Cell;
import emo.ss.model.Sheet;
import emo.ss.model.WorkBook;
import emo.ss.model.data.Formula;
import emo.ss.model.format.DCellAttr;
import emo.ss.model.format.LibSet;
import emo.text.handler.WpEditView;
import emo.text.style2.AttrStyleHelper;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.style2.ElementInfo;
import emo.wp.model.ComposeElement;
import emo.wp.model.DocDoorsKit;
import emo.wp.model.ParagraphElement;
import emo.wp.model.WPDocument;

/**
 * Helpers of the tables of text documents: their cell formats, sizes and colours as the table
 * editors store them.
 */
public class CellMerge {
	/** Statics only; TableBorders extends it to use them unqualified. */
	protected CellMerge() {
	}

	/**
	 * The tables of a document (the list WPDocument keeps); an empty list for a document that
	 * keeps none.
	 */
	public static List<SheetView> getTableList2(DocumentModel doc) {
		if (doc instanceof WPDocument) {
			return ((WPDocument) doc).getTableList();
		}
		return new ArrayList<SheetView>();
	}

	/**
	 * A copy of the document's table list (Navigator2 walks the tables' starts in it: the list
	 * the caller sorts and steps through is its own).
	 */
	public static ArrayList<SheetView> deleteTableRecord(DocumentModel doc) {
		return new ArrayList<SheetView>(getTableList2(doc));
	}

	/**
	 * Rebuilds the table's rows and cells from its sheet (SheetView.getRows: each row builds its
	 * cells from the sheet's merged ranges), so its merged cells and the positions read from them
	 * follow the model after an edit or its undo.
	 */
	public static void rebuildMerges(DocumentModel doc, SheetView table) {
		if (table != null) {
			if (doc != null && table.getDocument() != doc) {
				table.setDocument(doc);
			}
			table.getRows();
		}
	}

	/**
	 * Drops what the table keeps of its attributes: the sheet it resolved from its document and the
	 * attribute editor (CellAttrEditor, which holds the table's attribute sheet from its
	 * construction), so both are read again from the model (after an undo restored them, or after
	 * the document's sheet was replaced).
	 */
	public static void clearAttrCache(SheetView table) {
		if (table == null || table.getDocument() == null) {
			return;
		}
		table.setDocument(table.getDocument());
		CellAttrEditor old = table.getSheetModel();
		table.setLayoutModel(new CellAttrEditor(table));
		if (old != null) {
			old.release();
		}
	}

	/**
	 * Brings the document's tables up to date after text holding tables was pasted: the table
	 * objects stored in its sheet are registered (restoreTables; the list keeps each once) and
	 * every table's rows are rebuilt, as the pasted text moved their positions.
	 */
	public static void refreshTables(DocumentModel doc) {
		restoreTables(doc);
		for (SheetView table : new ArrayList<SheetView>(getTableList2(doc))) {
			rebuildMerges(doc, table);
		}
	}

	/**
	 * Binds a table again to its element after its text was replaced (undo and redo of row and
	 * cell edits): the table's paragraph element is the one standing at pos, its anchor (the
	 * element the readers give it with setDocElement), and its rows are rebuilt from the sheet.
	 */
	public static void bottomElement(SheetView table, long pos) {
		DocumentModel doc = table == null ? null : table.getDocument();
		if (doc == null) {
			return;
		}
		DocElement element = pos >= 0 ? doc.getParagraph(pos) : null;
		if (element != null) {
			table.setDocElement(element);
		}
		table.getRows();
	}

	/**
	 * clearAttrCache for every table of the document.
	 */
	public static void clearAttrCache(DocumentModel doc) {
		for (SheetView table : new ArrayList<SheetView>(getTableList2(doc))) {
			clearAttrCache(table);
		}
	}

	/**
	 * The document's table with the id (SheetView.getTableId), null when none has it.
	 */
	public static SheetView getTableById(DocumentModel doc, long id) {
		for (SheetView table : getTableList2(doc)) {
			if (table.getTableId() == id) {
				return table;
			}
		}
		return null;
	}

	/**
	 * Registers a table read or made for the document (once).
	 */
	public static void addTable(DocumentModel doc, SheetView table) {
		List<SheetView> list = getTableList2(doc);
		if (table != null && !list.contains(table)) {
			list.add(table);
		}
	}

	/**
	 * Drops a table from its document's list.
	 */
	public static void removeTable(SheetView table) {
		if (table != null) {
			getTableList2(table.getDocument()).remove(table);
		}
	}

	/**
	 * Drops the tables standing in [start, start + length) from the document's list: a shape's
	 * text range goes away with the tables in it (ShapeTextObject, after the range's handler
	 * items went).
	 */
	public static void clearRange(DocumentModel doc, long start, long length) {
		if (doc != null && length > 0) {
			removeTables(doc, getRowsInRange(doc, start, start + length));
		}
	}

	public static void removeTables(DocumentModel doc, SheetView[] tables) {
		if (tables == null) {
			return;
		}
		List<SheetView> list = getTableList2(doc);
		for (SheetView table : tables) {
			list.remove(table);
		}
	}

	/**
	 * Whether a table meets the range [start, end] (end inclusive).
	 */
	public static boolean hasTable(DocumentModel doc, long start, long end) {
		return findMinStart(doc, start, end) != -1L;
	}

	/**
	 * Rebuilds a read document's table list from the table objects it stores (slot 89 of its
	 * sheet, one a column, as the readers and TableCellEdit put them there), each bound to the
	 * document.
	 */
	public static void restoreTables(DocumentModel doc) {
		AuxSheet aux = doc == null ? null : doc.getAuxSheet();
		if (aux == null) {
			return;
		}
		int count = DocDoorsKit.getColCount(aux, 89);
		for (int i = 0; i < count; i++) {
			Object table = DocDoorsKit.getData(aux, 89, i);
			if (table instanceof SheetView) {
				((SheetView) table).setDocument(doc);
				addTable(doc, (SheetView) table);
			}
		}
	}

	/**
	 * The innermost table that holds the position (a nested table's range lies inside its outer
	 * table's, so the shortest range holding it is the innermost); null outside tables.
	 */
	public static SheetView findTableAt(long pos, DocumentModel doc) {
		SheetView found = null;
		for (SheetView table : getTableList2(doc)) {
			if (table.containsPosition(pos) && (found == null
					|| table.getEndPos() - table.getStartPos() < found.getEndPos() - found.getStartPos())) {
				found = table;
			}
		}
		return found;
	}

	/**
	 * The innermost table that holds the whole selection (ranges: start/end pairs, the first start
	 * to the last end), the table the callers then set table and cell attributes on; null where
	 * the selection is not inside one table.
	 */
	public static SheetView deleteRanges(DocumentModel doc, long[] ranges) {
		if (ranges == null || ranges.length == 0) {
			return null;
		}
		long start = ranges[0];
		long end = ranges[ranges.length - 1];
		long last = start < end ? end - 1 : start;
		SheetView found = null;
		for (SheetView table : getTableList2(doc)) {
			if (table.containsPosition(start) && table.containsPosition(last) && (found == null
					|| table.getEndPos() - table.getStartPos() < found.getEndPos() - found.getStartPos())) {
				found = table;
			}
		}
		return found;
	}

	/**
	 * Whether a selection (count, unused, then start/end pairs, as the highlighter keeps it) is made
	 * of whole table cells: each pair starts where a cell of a table starts and ends where a cell of
	 * that table ends (a cell selection; ClipboardPaster pastes into cells then). An empty selection
	 * or a pair outside tables is not.
	 */
	public static boolean isSpanAligned(long[] selection, DocumentModel doc) {
		if (selection == null || selection.length < 4 || selection[0] <= 0) {
			return false;
		}
		int count = (int) Math.min(selection[0], (selection.length - 2) / 2);
		for (int i = 0; i < count; i++) {
			long start = selection[2 + 2 * i];
			long end = selection[3 + 2 * i];
			if (end <= start) {
				return false;
			}
			SheetView table = findTableAt(start, doc);
			CellSpan first = table == null ? null : table.getCellAtPos(start, doc);
			CellSpan last = table == null ? null : table.getCellAtPos(end - 1, doc);
			if (first == null || last == null || first.getStartPos() != start || last.getEndPos() != end) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Whether the position is a cell's end mark: the last character of the cell (of the innermost
	 * table holding it), the paragraph mark its ComposeElement ends with (CellSpan.getEndPosition
	 * is the end of its last paragraph, exclusive).
	 */
	public static boolean isCellEnd(long pos, DocumentModel doc) {
		SheetView table = findTableAt(pos, doc);
		CellSpan cell = table == null ? null : table.getCellAtPos(pos, doc);
		return cell != null && cell.getEndPosition() - 1 == pos;
	}

	/**
	 * As isCellEnd (the list code's name: a one-character paragraph at a cell end is the mark).
	 */
	public static boolean isCellEndMark(long pos, DocumentModel doc) {
		return isCellEnd(pos, doc);
	}

	/**
	 * Whether the cell of the table at the position is blank: its text is only its end mark.
	 */
	public static boolean isCellBlank(SheetView table, long pos, DocumentModel doc) {
		CellSpan cell = table == null ? null : table.getCellAtPos(pos, doc);
		return cell != null && cell.getEndPosition() - cell.getStartPosition() == 1;
	}

	/**
	 * Whether the position is where a cell of the table starts (a delete stops there, so it never
	 * joins two cells).
	 */
	public static boolean isStartOfElement(SheetView table, long pos, DocumentModel doc) {
		CellSpan cell = table == null ? null : table.getCellAtPos(pos, doc);
		return cell != null && cell.getStartPosition() == pos;
	}

	public static SheetView findTable(long pos, DocumentModel doc) {
		return findTableAt(pos, doc);
	}

	public static SheetView getTableAt(long pos, DocumentModel doc) {
		return findTableAt(pos, doc);
	}

	public static SheetView getTable(long pos, DocumentModel doc) {
		return findTableAt(pos, doc);
	}

	/**
	 * The table a paragraph stands in.
	 */
	public static SheetView getTable(DocElement paragraph, DocumentModel doc) {
		return paragraph == null ? null : findTableAt(paragraph.getStartOffset(doc), doc);
	}

	/**
	 * Whether the paragraph's other attributes refer to a nested table (attribute 16048, the id
	 * isTableParagraph reads): the readers then close the cell with a paragraph after the table,
	 * and the text counts and table copies treat it as the table.
	 */
	public static boolean hasOtherAttr(DocElement paragraph, DocumentModel doc) {
		return paragraph != null && AttrStyleHelper.findAttributeValue(paragraph.getOtherAttr(), 16048) >= 0;
	}

	/**
	 * Whether a paragraph of a table cell carries a nested table: its other attribute 16048 holds
	 * the nested table's id, the index of the table object in slot 89 of the document's sheet (as
	 * SheetTable.countTextLength and TableCellEdit read and write it).
	 */
	public static boolean isTableParagraph(ParagraphElement paragraph, DocumentModel doc) {
		return paragraph != null && AttrStyleHelper.findAttributeValue(paragraph.getOtherAttr(), 16048) >= 0;
	}

	/**
	 * The nested table a cell paragraph carries (see isTableParagraph), null when it carries none.
	 */
	public static SheetView getNestedTable(ParagraphElement paragraph, DocumentModel doc) {
		if (!isTableParagraph(paragraph, doc) || doc.getAuxSheet() == null) {
			return null;
		}
		Object table = doc.getAuxSheet().getCellObject(89, AttrStyleHelper.findAttributeValue(paragraph.getOtherAttr(), 16048));
		return table instanceof SheetView ? (SheetView) table : null;
	}

	/**
	 * The tables nested in the table's cells at every depth, the deepest of each before the table
	 * that holds them (so a caller working through the list goes from the innermost outwards).
	 */
	public static ArrayList<SheetView> getNestedTables(SheetView table, DocumentModel doc) {
		ArrayList<SheetView> nested = new ArrayList<SheetView>();
		List<RowGroup> rows = table == null ? null : table.getRows();
		if (rows == null) {
			return nested;
		}
		for (RowGroup row : rows) {
			if (row == null || row.getCells() == null) {
				continue;
			}
			for (CellSpan cell : row.getCells()) {
				List<SheetView> children = cell == null ? null : cell.getChildren();
				if (children == null) {
					continue;
				}
				for (SheetView child : children) {
					if (child != null) {
						nested.addAll(getNestedTables(child, doc));
						nested.add(child);
					}
				}
			}
		}
		return nested;
	}

	/**
	 * The tables lying wholly inside [start, end) (end exclusive, a table's getEndPos), the
	 * shortest first, so that the table spanning the whole range comes last after the tables
	 * nested in it (TableCellEdit keeps the nesting levels of all but the last).
	 */
	public static SheetView[] getRowsInRange(DocumentModel doc, long start, long end) {
		ArrayList<SheetView> inside = new ArrayList<SheetView>();
		for (SheetView table : getTableList2(doc)) {
			if (table.getStartPos() >= start && table.getEndPos() <= end) {
				inside.add(table);
			}
		}
		java.util.Collections.sort(inside, new java.util.Comparator<SheetView>() {
			@Override
			public int compare(SheetView a, SheetView b) {
				return Long.compare(a.getEndPos() - a.getStartPos(), b.getEndPos() - b.getStartPos());
			}
		});
		return inside.toArray(new SheetView[inside.size()]);
	}

	/**
	 * The outermost table that holds the position: the table object standing in the text there.
	 */
	public static SheetView findObjectAtPosition(long pos, DocumentModel doc) {
		SheetView found = null;
		for (SheetView table : getTableList2(doc)) {
			if (table.containsPosition(pos) && (found == null
					|| table.getEndPos() - table.getStartPos() > found.getEndPos() - found.getStartPos())) {
				found = table;
			}
		}
		return found;
	}

	public static boolean isInTable(long pos, DocumentModel doc) {
		return findTableAt(pos, doc) != null;
	}

	public static boolean containsTable(DocumentModel doc, long pos) {
		return findTableAt(pos, doc) != null;
	}

	public static boolean containsPosition(SheetView table, long pos, DocumentModel doc) {
		return table != null && table.containsPosition(pos);
	}

	/**
	 * Tells the document's views that a table changed as a whole (a changed-update event over
	 * [start, start + length) carrying TableChange type 65536, on which a table view rebuilds its
	 * layout), as the table move and the sort announce a changed table.
	 */
	private static void fireTableChanged(SheetView table, long start, long length) {
		DocumentModel doc = table == null ? null : table.getDocument();
		if (!(doc instanceof WPDocument) || start < 0) {
			return;
		}
		WPDocument document = (WPDocument) doc;
		ElementInfo event = document.createSpecialEvent(doc, start, length, 1, 0);
		event.addFTChanges(new TableChange(table, table, -1, null, null, 65536));
		document.fireChangedUpdate(event);
	}

	/**
	 * Tells the table's views that one cell changed (TableChange kind 4 over the cell, at its row
	 * and column, as FTChangeUndoEdit announces a changed cell), over the cell's text.
	 */
	public static void updateCell(SheetView table, CellSpan cell) {
		DocumentModel doc = table == null ? null : table.getDocument();
		if (!(doc instanceof WPDocument) || cell == null || !(cell.getParent2() instanceof RowGroup)) {
			return;
		}
		RowGroup row = (RowGroup) cell.getParent2();
		LayoutItem[] items = new LayoutItem[] { cell };
		long start = cell.getStartPosition();
		WPDocument document = (WPDocument) doc;
		ElementInfo event = document.createSpecialEvent(doc, start, Math.max(1L, cell.getEndPosition() - start), 1, 0);
		event.addFTChanges(new TableChange(table, row, row.getIndex(), cell.getIndex(), items, items, 4));
		document.fireChangedUpdate(event);
	}

	/**
	 * After the table's own attributes changed (margins, indent, column widths, undone or redone
	 * alike), has its views lay it out again.
	 */
	public static void createSheetId(SheetView table) {
		if (table != null) {
			fireTableChanged(table, table.getStartPos(), 1L);
		}
	}

	/**
	 * After the table's borders changed (CellAttrEditor.setBorders and its undo, the border
	 * settings of a selection), has its views lay it out again.
	 */
	public static void deleteTableRecord(SheetView table) {
		if (table != null) {
			fireTableChanged(table, table.getStartPos(), 1L);
		}
	}

	/**
	 * Empties the cells the ranges (start/end pairs, as TableCellUtils.getSelectionRanges gives
	 * them) take in: the text of each cell goes, its end mark stays, so the cells, rows and tables
	 * remain (DeleteAction's clear cells). The cells are emptied from the last one back, so the
	 * positions still to come stay valid.
	 */
	public static void clearRanges(DocumentModel doc, long[] ranges) {
		if (doc == null || ranges == null) {
			return;
		}
		List<long[]> spans = new ArrayList<long[]>();
		for (int i = 0; i + 1 < ranges.length; i += 2) {
			long pos = ranges[i];
			long end = Math.max(ranges[i + 1], pos + 1);
			while (pos < end) {
				SheetView table = findTableAt(pos, doc);
				CellSpan cell = table == null ? null : table.getCellAtPos(pos, doc);
				if (cell == null || cell.getEndPosition() <= pos) {
					pos++;
					continue;
				}
				long cellStart = cell.getStartPosition();
				long cellEnd = cell.getEndPosition();
				if (spans.isEmpty() || spans.get(spans.size() - 1)[0] != cellStart) {
					spans.add(new long[] {cellStart, cellEnd - 1});
				}
				pos = cellEnd;
			}
		}
		for (int i = spans.size() - 1; i >= 0; i--) {
			long[] span = spans.get(i);
			if (span[1] > span[0]) {
				doc.remove(span[0], span[1] - span[0]);
			}
		}
	}

	/**
	 * After the cells of the ranges (start/end pairs) of the table took new character or border
	 * styles, has the table's views lay that stretch out again (undo and redo run the same).
	 */
	public static void clearRanges(SheetView table, long[] ranges) {
		if (table == null || ranges == null || ranges.length == 0) {
			return;
		}
		long start = ranges[0];
		long end = ranges[ranges.length - 1];
		fireTableChanged(table, start, Math.max(1L, end - start));
	}

	/**
	 * Moves a dragged table so that it stands at the offset: its text (the cells' paragraphs with
	 * the table objects they carry) is cut into a clip item of its own and pasted there (the offset
	 * counted back by the table's length when it lies after the table), and the tables are brought
	 * up to date. Answers the table now at the offset (the given one when the offset lies in the
	 * table itself, or no table stands there after the paste).
	 */
	public static SheetView refreshTableAtOffset(WpEditView view, SheetView table, long offset) {
		DocumentModel doc = view == null ? null : view.getDocument();
		if (table == null || !(doc instanceof WPDocument)) {
			return table;
		}
		long start = table.getStartPos();
		long end = table.getEndPos();
		if (offset >= start && offset <= end) {
			return table;
		}
		WPDocument document = (WPDocument) doc;
		ClipItem item = new ClipItem();
		document.cut(start, end - start, item);
		long target = offset > end ? offset - (end - start) : offset;
		document.paste(target, item);
		refreshTables(doc);
		SheetView moved = findObjectAtPosition(target, doc);
		return moved != null ? moved : table;
	}

	/**
	 * Places a floating table at (dx, dy) from the content area's corner (its anchor offsets, the
	 * pair AttributeUndoEdit modes 100003/100004 record and restore).
	 */
	public static void resetParagraph(WpEditView view, SheetView table, float dx, float dy) {
		if (table == null) {
			return;
		}
		DocumentModel doc = view == null ? table.getDocument() : view.getDocument();
		if (doc != null && doc.getUndoFlag()) {
			doc.fireUndoableEditUpdate(new AttributeUndoEdit(table, Float.valueOf(table.getSpacingBefore()), 100003));
			doc.fireUndoableEditUpdate(new AttributeUndoEdit(table, Float.valueOf(table.getSpacingAfter()), 100004));
		}
		table.setAnchorX(dx);
		table.setAnchorY(dy);
	}

	/**
	 * Gives a dropped table its horizontal indent (its left indent, key 2 of its layout
	 * attributes, undo recorded by the setter): TextTouchHandler moves a table within its own
	 * place with getSheetModel().setLeftIndent and hands the indent of a table dropped elsewhere
	 * to this.
	 */
	public static void setLineSpacing(DocumentModel doc, SheetView table, float indent) {
		CellAttrEditor attrs = table == null ? null : table.getSheetModel();
		if (attrs != null) {
			attrs.setLeftIndent(indent);
		}
	}

	/**
	 * The smallest start of the tables that meet the range [start, end] (end inclusive), -1 when
	 * no table does.
	 */
	public static long findMinStart(DocumentModel doc, long start, long end) {
		long min = -1L;
		for (SheetView table : getTableList2(doc)) {
			long ts = table.getStartPos();
			long te = table.getEndPos();
			if (ts <= end && te > start && (min == -1L || ts < min)) {
				min = ts;
			}
		}
		return min;
	}

	/**
	 * The sheet that holds a table's cells: the sheet of that id in the document's workbook; null
	 * when the document has none.
	 */
	public static Sheet setLayoutMode(DocumentModel doc, int sheetIndex) {
		AuxSheet aux = doc == null ? null : doc.getAuxSheet();
		if (aux == null || aux.getParent() == null || aux.getParent().getWorkBook() == null) {
			return null;
		}
		return aux.getParent().getWorkBook().getSheet(sheetIndex);
	}

	public static Sheet getAuxSheetAt(DocumentModel doc, int sheetIndex) {
		return setLayoutMode(doc, sheetIndex);
	}

	/**
	 * Deletes a range of cells from a table's sheet: the cells right of it move left into its
	 * place (left), or the cells below it move up (RowGroupImpl drops an empty cell so). No undo.
	 */
	public static void deleteRangeShift(DocumentModel doc, int sheetIndex, BasicRange range, boolean left) {
		Sheet sheet = getAuxSheetAt(doc, sheetIndex);
		if (sheet == null || range == null) {
			return;
		}
		if (left) {
			sheet.deleteRangeShiftToLeft(range.getStartRow(), range.getStartColumn(), range.getRowCount(),
					range.getColumnCount());
		} else {
			sheet.deleteRangeShiftToUp(range.getStartRow(), range.getStartColumn(), range.getRowCount(),
					range.getColumnCount());
		}
	}

	/**
	 * The workbook that holds the document's table sheets, whose attribute library interns their
	 * formats (AttributeUndoEdit takes getLibSet().getDCAttrIndex of it); null when the document
	 * has none.
	 */
	public static WorkBook getLastVisibleRowIndex(DocumentModel doc) {
		AuxSheet aux = doc == null ? null : doc.getAuxSheet();
		return aux == null || aux.getParent() == null ? null : aux.getParent().getWorkBook();
	}

	/**
	 * The document-side sheet of a table (the AuxSheet of that id beside the document's own).
	 */
	public static AuxSheet getAuxSheetAt(int sheetIndex, DocumentModel doc) {
		AuxSheet aux = doc == null ? null : doc.getAuxSheet();
		return aux == null || aux.getParent() == null ? null : aux.getParent().getSheet(sheetIndex);
	}

	/**
	 * The format of a table cell as it applies (the cell's, else its row's, column's or the
	 * table's).
	 */
	public static DCellAttr getSheetCellAttr(Sheet sheet, int row, int column) {
		return sheet == null ? null : sheet.getCellAttr(row, column);
	}

	/**
	 * The format of a cell of the table whose sheet has the id.
	 */
	public static DCellAttr getRangeCellAttr(DocumentModel doc, int sheetIndex, int row, int column) {
		return getSheetCellAttr(setLayoutMode(doc, sheetIndex), row, column);
	}

	/**
	 * The format of the whole table (the sheet's own format).
	 */
	public static DCellAttr getSheetCellAttr(Sheet sheet) {
		LibSet lib = sheet == null || sheet.getBook() == null ? null : sheet.getBook().getLibSet();
		return lib == null ? null : lib.getDCellAttr(sheet.sheetAttrIndex);
	}

	/**
	 * The cell's own format, null when the cell has none (its row's, column's or the table's
	 * then apply).
	 */
	public static DCellAttr cellAttrAt(Sheet sheet, int row, int column) {
		if (sheet == null || sheet.getAttrIndex(row, column) == 0) {
			return null;
		}
		return sheet.getAttribute(row, column);
	}

	/**
	 * A copy of the whole table's format (the sheet's own), null when the sheet has none.
	 */
	public static DCellAttr getAttrCopy(Sheet sheet) {
		DCellAttr attr = getSheetCellAttr(sheet);
		return attr == null ? null : (DCellAttr) attr.clone();
	}

	/**
	 * The format a new cell of the table whose sheet has the id starts with: a copy of the whole
	 * table's format (what its cells fall back to).
	 */
	public static DCellAttr getDefaultCellAttr(DocumentModel doc, int sheetIndex) {
		return getAttrCopy(setLayoutMode(doc, sheetIndex));
	}

	/**
	 * Makes the format the whole table's (the sheet's own format).
	 */
	public static void setDefaultAttr(DocumentModel doc, Sheet sheet, DCellAttr attr) {
		if (sheet == null || attr == null || sheet.getBook() == null) {
			return;
		}
		int index = sheet.getBook().getLibSet().getDCAttrIndex(attr);
		if (index >= 0) {
			sheet.sheetAttrIndex = index;
		}
	}

	/**
	 * A copy of the cell's format to change and set back with setCellAttr; a fresh format for a
	 * cell without one.
	 */
	public static DCellAttr getCellAttrClone(Sheet sheet, int row, int column) {
		DCellAttr attr = getSheetCellAttr(sheet, row, column);
		return attr == null ? new DCellAttr() : (DCellAttr) attr.clone();
	}

	/**
	 * A copy of the whole format of the table whose sheet has the id (the sheet's own; null when
	 * it has none), as AttributeUndoEdit keeps it before it sets the sheet's format index.
	 */
	public static DCellAttr getAttrCopyAt(DocumentModel doc, int sheetIndex) {
		return getAttrCopy(setLayoutMode(doc, sheetIndex));
	}

	/**
	 * A copy of the format of a row of the table whose sheet has the id: the row's header cell
	 * (column -1), where AttributeUndoEdit writes the row's format back with
	 * setAttrIndex(row, -1, ...); a fresh format for a row without one.
	 */
	public static DCellAttr getCellAttrCopy(DocumentModel doc, int sheetIndex, int row) {
		return getCellAttrClone(setLayoutMode(doc, sheetIndex), row, -1);
	}

	/**
	 * Gives a row of the table whose sheet has the id the format (on its header cell, column -1,
	 * as getCellAttrCopy reads it).
	 */
	public static void setCellAttrAt(DocumentModel doc, int sheetIndex, int row, DCellAttr attr) {
		setCellAttr(doc, setLayoutMode(doc, sheetIndex), row, -1, attr);
	}

	/**
	 * Takes a row of the table whose sheet has the id back to the defaults: its header cell
	 * (column -1) keeps no format of its own, so the table's applies.
	 */
	public static void setDefaultAttrs(DocumentModel doc, int sheetIndex, int row) {
		Sheet sheet = setLayoutMode(doc, sheetIndex);
		if (sheet != null && sheet.getAttrIndex(row, -1) != 0) {
			sheet.setAttrIndex(row, -1, 0, 0);
		}
	}

	/**
	 * A fresh default format (the state AttributeUndoEdit holds after restoring a row, for the
	 * next redo to replace).
	 */
	public static DCellAttr defaultCellAttr() {
		return new DCellAttr();
	}

	/**
	 * Gives a table cell the format (interned in the workbook's attribute library).
	 */
	public static void setCellAttr(DocumentModel doc, Sheet sheet, int row, int column, DCellAttr attr) {
		if (sheet == null || attr == null || sheet.getBook() == null) {
			return;
		}
		int index = sheet.getBook().getLibSet().getDCAttrIndex(attr);
		if (index >= 0) {
			sheet.setAttrIndex(row, column, index, 0);
		}
	}

	/**
	 * A copy of the format of a cell of the table whose sheet has the id, to change and set back
	 * with setCellAttr (a fresh format for a cell without one).
	 */
	public static DCellAttr getEditableCellAttr(DocumentModel doc, int sheetIndex, int row, int column) {
		return getCellAttrClone(setLayoutMode(doc, sheetIndex), row, column);
	}

	/**
	 * Gives a cell of the table whose sheet has the id the format.
	 */
	public static void setCellAttr(DocumentModel doc, int sheetIndex, int row, int column, DCellAttr attr) {
		setCellAttr(doc, setLayoutMode(doc, sheetIndex), row, column, attr);
	}

	/**
	 * As setCellAttr, recording the cell's previous format for undo (AttributeUndoEdit mode 10000,
	 * which puts the format it holds back on the cell and keeps the one it replaces for redo).
	 */
	public static void setCellAttrUndoable(DocumentModel doc, int sheetIndex, int row, int column, DCellAttr attr) {
		if (doc != null && doc.getUndoFlag()) {
			doc.fireUndoableEditUpdate(new AttributeUndoEdit(doc, sheetIndex, row, column,
					getRangeCellAttr(doc, sheetIndex, row, column), 10000));
		}
		setCellAttr(doc, sheetIndex, row, column, attr);
	}

	/**
	 * Sets a row's extended attribute (16260 its height, 16265 ... in thousandths), kept on the
	 * row's header cell (column -1), where SheetTable.getRowSpacing reads it back.
	 */
	public static void applySheetAttr(Sheet sheet, int row, int attr, int value) {
		sheet.setExtAttrIndex(row, -1, attr, value);
	}

	/**
	 * Sets a table row's height (attribute 16260 of the row, in thousandths, as RowFormat writes
	 * it); the caller fires any undo.
	 */
	public static void setRowHeight(Sheet sheet, int row, float height) {
		applySheetAttr(sheet, row, 16260, (int) (roundToThousandth(height) * 1000));
	}

	/**
	 * As setRowHeight, for a table row of the document (SheetTable.setRowSpacing: the value its
	 * getRowSpacing reads back from the row's 16260).
	 */
	public static void setRowHeight2(DocumentModel doc, Sheet sheet, int row, float height) {
		setRowHeight(sheet, row, height);
	}

	/**
	 * What a table cell holds: its text content (the ComposeElement stored as the cell's value),
	 * or null for an empty cell.
	 */
	public static Object getCellComposeObject(Sheet sheet, int row, int column) {
		return sheet == null ? null : sheet.getCellValue(row, column);
	}

	/**
	 * Puts a cell's text content (its ComposeElement) into the table's sheet as the cell's value,
	 * where getCellComposeObject reads it back; the cell keeps its format.
	 */
	public static void setCellObject2(Sheet sheet, int row, int column, ComposeElement element) {
		sheet.setCellValue(row, column, element);
	}

	/**
	 * As setCellObject2 (the paste of a table into a deeper table).
	 */
	public static void setCellElement(Sheet sheet, int row, int column, ComposeElement element) {
		setCellObject2(sheet, row, column, element);
	}

	/**
	 * The formula a table cell holds (its value, where it is one), null otherwise.
	 */
	public static Formula getFormula(Sheet sheet, int row, int column) {
		Object value = getCellComposeObject(sheet, row, column);
		return value instanceof Formula ? (Formula) value : null;
	}

	/**
	 * The merged range that holds a cell of the table whose sheet has the id, null when the cell
	 * is not merged.
	 */
	public static BasicRange getMergeAt(DocumentModel doc, int sheetIndex, int row, int column) {
		Sheet sheet = setLayoutMode(doc, sheetIndex);
		return sheet == null ? null : sheet.getMergeCell(row, column);
	}

	/**
	 * The content of a cell of the table whose sheet has the id.
	 */
	public static Object getCellValueOf(DocumentModel doc, int sheetIndex, int row, int column) {
		return getCellComposeObject(setLayoutMode(doc, sheetIndex), row, column);
	}

	/**
	 * Puts a cell object into a cell of the table whose sheet has the id (where TableSelection's
	 * getCell2 reads it back).
	 */
	public static void setCell2(DocumentModel doc, int sheetIndex, int row, int column, Cell cell) {
		Sheet sheet = getAuxSheetAt(doc, sheetIndex);
		if (sheet != null) {
			sheet.setCell(row, column, cell);
		}
	}

	/**
	 * Puts a value into a cell of the table whose sheet has the id (getCellValueOf reads it back);
	 * the cell keeps its format.
	 */
	public static void setCellObject3(DocumentModel doc, int sheetIndex, int row, int column, Object value) {
		Sheet sheet = getAuxSheetAt(doc, sheetIndex);
		if (sheet != null) {
			setCellValue(sheet, row, column, value);
		}
	}

	/**
	 * The value rounded to three decimals; sizes are stored as thousandths (56.0 is kept as 56000).
	 */
	public static float roundToThousandth(float value) {
		return Math.round(value * 1000f) / 1000f;
	}

	/**
	 * The colour of a stored RGB value.
	 */
	public static Color toColor(Integer rgb) {
		return new Color(rgb.intValue());
	}

	/**
	 * Sets an extended attribute of a table cell (its sheet cell).
	 */
	public static void setExtAttr(Sheet sheet, int row, int column, int attr, int value) {
		sheet.setExtAttrIndex(row, column, attr, value);
	}

	/**
	 * An extended attribute of a table cell; Integer.MAX_VALUE (callers test it with isValidInt)
	 * when the cell does not hold it.
	 */
	public static int getExtAttrIndex2(Sheet sheet, int row, int column, int attr) {
		return sheet.getExtAttrIndex(row, column, attr);
	}

	/**
	 * An extended attribute of a table row (kept on column -1, see applySheetAttr).
	 */
	public static int extAttrIndexOf(Sheet sheet, int row, int attr) {
		return sheet.getExtAttrIndex(row, -1, attr);
	}

	/**
	 * An extended attribute of a table column, kept on the column's header cell (row -1, where the
	 * readers write the column widths: BodyImporter's setExtAttrIndex(-1, i, 16263, ...)).
	 */
	public static int getColumnAttr(Sheet sheet, int column, int attr) {
		return sheet.getExtAttrIndex(-1, column, attr);
	}

	/**
	 * A table column's width: attribute 16263 of the column's header cell (row -1), in thousandths,
	 * as the readers write it (BodyImporter's docx gridCol widths) and RangePaster pastes it ("列宽值",
	 * beside 16260 "行高值", a row's height on the row's header cell, column -1). In pixels; 0 where
	 * the column has none.
	 */
	public static float getColumnWidth(Sheet sheet, int column) {
		int index = getColumnAttr(sheet, column, 16263);
		return emo.sheet.CellOps.isValidInt(index) && index != 0 ? emo.unit.UnitUtil.toIntPixels(index) / 1000.0F : 0.0F;
	}

	/**
	 * After a table's columns or cells changed (rows or columns deleted, columns inserted, a paste
	 * that widened rows), fits it into the width of the paragraph that holds it (the callers pass
	 * ParagraphView.getBorderHeight/getContentWidth: its layout's width): when its columns together
	 * are wider, each is scaled down by the same factor; a narrower table keeps its widths. The
	 * columns are the table's getMaxRow() (as TableLayout reads the model), the last one the
	 * end-of-row mark, which keeps its width.
	 */
	public static void adjustWidth(SheetView table, float width) {
		if (table == null || width <= 0.0F) {
			return;
		}
		int count = table.getMaxRow() - 1;
		float total = 0.0F;
		for (int c = 0; c < count; c++) {
			total += Math.max(0.0F, table.getColumnWidth(c));
		}
		if (total <= width || total <= 0.0F) {
			return;
		}
		float factor = width / total;
		for (int c = 0; c < count; c++) {
			table.setColumnWidth(c, table.getColumnWidth(c) * factor);
		}
	}

	/**
	 * Sets a table column's width (see getColumnWidth); the caller fires any undo.
	 */
	public static void setColumnWidth(Sheet sheet, int column, float width) {
		sheet.setExtAttrIndex(-1, column, 16263, (int) (roundToThousandth(width) * 1000));
	}

	/**
	 * Whether a table can be joined to the table right before it (the test SelectionStyleHelper
	 * makes before mergeTables): the later one is not nested in the earlier, neither is being
	 * edited, and the later starts where the earlier ends.
	 */
	public static boolean canMerge(SheetView previous, SheetView next) {
		return previous != null && next != null && previous != next.getParent2()
				&& !previous.isEditable() && !next.isEditable() && next.getStartPos() == previous.getEndPos();
	}

	/**
	 * Puts a plain value (number or text) into a table cell, keeping its format.
	 */
	public static void setCellValue(Sheet sheet, int row, int column, Object value) {
		sheet.setCellValue(row, column, value);
	}

	/**
	 * Takes a table cell's formula away, with its value (CellBorderManager.setSpecialFlag(false):
	 * flag 16318 cleared with undo and the cell's value emptied), as a deletion in a formula cell
	 * does once its text is removed.
	 */
	public static void clearCellValue(DocumentModel doc, SheetView table, CellSpan cell) {
		if (cell != null && cell.getBorder() != null) {
			cell.getBorder().setSpecialFlag(false);
		}
	}

	/**
	 * As setCellValue, for a table cell of the document.
	 */
	public static void setCellValue(DocumentModel doc, Sheet sheet, int row, int column, Object value) {
		setCellValue(sheet, row, column, value);
	}

	/**
	 * A table's border settings read from its sheet, as CellAttrEditor.getBorders reads them for a
	 * table view (keep the defaults identical): the four sides and the diagonals from the sheet's
	 * own format, the inner grid lines from keys 18..20 (horizontal: extraType) and 21..23
	 * (vertical: extraType2) of the sheet's unit 203. A fresh object each call (the table pastes
	 * into cells read it without a view).
	 */
	public static emo.wp.border.TextStyle2 buildBorderSettings(Sheet sheet) {
		emo.wp.border.TextStyle2 borders = new emo.wp.border.TextStyle2();
		DCellAttr attr = getSheetCellAttr(sheet);
		AuxSheet attributes = sheet == null ? null : sheet.getAuxSheet();
		if (attr != null && attributes != null) {
			borders.leftType = attr.lbType;
			borders.leftColor = attr.lbColor;
			borders.leftWidth = attr.lbWidth;
			borders.rightType = attr.rbType;
			borders.rightColor = attr.rbColor;
			borders.rightWidth = attr.rbWidth;
			borders.topType = attr.tbType;
			borders.topColor = attr.tbColor;
			borders.topWidth = attr.tbWidth;
			borders.bottomType = attr.bbType;
			borders.bottomColor = attr.bbColor;
			borders.bottomWidth = attr.bbWidth;
			borders.leftTopType = attr.ltbType;
			borders.leftTopColor = attr.ltbColor;
			borders.leftTopWidth = attr.ltbWidth;
			borders.rightTopType = attr.rtbType;
			borders.rightTopColor = attr.rtbColor;
			borders.rightTopWidth = attr.rtbWidth;
			Object type = attributes.getDoorsUnit(203, 18);
			Object color = attributes.getDoorsUnit(203, 19);
			Object width = attributes.getDoorsUnit(203, 20);
			Object type2 = attributes.getDoorsUnit(203, 21);
			Object color2 = attributes.getDoorsUnit(203, 22);
			Object width2 = attributes.getDoorsUnit(203, 23);
			borders.extraType = type != null ? (Integer) type : -1;
			borders.extraColor = color != null ? toColor((Integer) color) : null;
			borders.extraWidth = width != null ? (Float) width : 0.5f;
			borders.extraType2 = type2 != null ? (Integer) type2 : -1;
			borders.extraColor2 = color2 != null ? toColor((Integer) color2) : null;
			borders.extraWidth2 = width2 != null ? (Float) width2 : 0.5f;
		} else {
			borders.leftType = 0;
			borders.leftWidth = 0.5f;
			borders.rightType = 0;
			borders.rightWidth = 0.5f;
			borders.topType = 0;
			borders.topWidth = 0.5f;
			borders.bottomType = 0;
			borders.bottomWidth = 0.5f;
			borders.leftTopType = -1;
			borders.rightTopType = -1;
			borders.extraType = 0;
			borders.extraWidth = 0.5f;
			borders.extraType2 = 0;
			borders.extraWidth2 = 0.5f;
		}
		return borders;
	}
}
