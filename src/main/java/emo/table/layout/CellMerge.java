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
	 * Deletes a table (DeleteAction's delete table, ClipCopier's cut of a whole table): its text
	 * (the row standing for it in its parent range) goes with undo, and it leaves its document's
	 * list (editTable with every row taken out); a table whose row is not found only leaves the
	 * list.
	 */
	public static void removeTable(SheetView table) {
		if (table == null) {
			return;
		}
		boolean removed = editTable(table.getDocument(), table, new StructureEdit() {
			@Override
			public boolean apply(DocumentModel doc, SheetTable t, Sheet sheet) {
				t.setEndRow(t.getColumnCount() - 1);
				return true;
			}
		});
		if (!removed) {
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
	 * Whether the position is a row's end mark (of the innermost table holding it): the one-mark
	 * cell after a row's cells, which takes no text (WPShapeUtil.adjustOffset moves an insert there
	 * on to the next row; a cell's own last mark takes the text typed before it).
	 */
	public static boolean isCellEnd(long pos, DocumentModel doc) {
		SheetView table = findTableAt(pos, doc);
		CellSpan cell = table == null ? null : table.getCellAtPos(pos, doc);
		return cell != null && cell.isRowEnd() && cell.getEndPosition() - 1 == pos;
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
	 * A table's box dragged to a new size (DeleteAction.resizeTableColumns, after TextTouchHandler
	 * measured the dragged box against the table: scaleX and scaleY are the two ratios). The
	 * columns, whose widths as laid out come in columnWidths (HitTester.getSpacingArray), take
	 * scaleX, but together at most maxWidth (the room the table has: its frame, or for a nested
	 * table the cell holding it) when that is positive; the rows, whose heights come in rowHeights
	 * (index = row; 0 for a hidden row, which stays as it is), take scaleY as their height
	 * (RowFormat.setHeight: at least that under the "at least" rule). The old column widths go
	 * into one undo step first (ColumnWidthUndoEdit, as a border move keeps them); each row height
	 * records its own. Reading to review: the cap read as a limit on the scaled total width.
	 */
	public static void resizeColumns(float scaleX, float scaleY, float[] columnWidths, float[] rowHeights,
			SheetView table, float maxWidth) {
		if (table == null) {
			return;
		}
		DocumentModel doc = table.getDocument();
		if (columnWidths != null && columnWidths.length > 0 && scaleX > 0f) {
			float total = 0f;
			for (float width : columnWidths) {
				total += width;
			}
			float factor = scaleX;
			if (maxWidth > 0f && total > 0f && total * factor > maxWidth) {
				factor = maxWidth / total;
			}
			if (doc != null && doc.getUndoFlag()) {
				doc.fireUndoableEditUpdate(new emo.edit.undo.ColumnWidthUndoEdit(table));
			}
			int count = Math.min(columnWidths.length, table.getColumnCount());
			for (int i = 0; i < count; i++) {
				if (columnWidths[i] > 0f) {
					table.setColumnWidth(i, roundToThousandth(columnWidths[i] * factor));
				}
			}
		}
		if (rowHeights != null && scaleY > 0f) {
			int count = Math.min(rowHeights.length, table.getRowCount());
			for (int i = 0; i < count; i++) {
				RowGroup row = table.getRowAtIndex(i);
				if (row != null && rowHeights[i] > 0f && row.getFormat() != null) {
					row.getFormat().setHeight(rowHeights[i] * scaleY);
				}
			}
		}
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
	 * Gives the cells of the table's row that lie wholly within the columns startCol..endCol the
	 * bottom border (type -2: none), each at its own start row and column: the row above a
	 * selection whose top border was set while the table's cells touch
	 * (SelectionStyleHelper.applyBackgroundToRange), as CellBorderManager.applyTopBorder gives the
	 * row above matching bottom borders. No undo (as there).
	 */
	public static void setCellBorder(DocumentModel doc, SheetView table, Sheet sheet, int row, int startCol,
			int endCol, int type, float width, Color color) {
		if (table == null || sheet == null || row < 0) {
			return;
		}
		for (int c = startCol; c <= endCol; c++) {
			CellSpan cell = table.getCellAt(row, c);
			if (cell == null) {
				continue;
			}
			BasicRange range = cell.getRange();
			if (range.getStartColumn() >= startCol && range.getEndColumn() <= endCol) {
				DCellAttr attr = getCellAttrClone(sheet, range.getStartRow(), range.getStartColumn());
				attr.hasBottomB = true;
				attr.bbType = type;
				attr.bbColor = color;
				attr.bbWidth = width;
				setCellAttr(doc, sheet, range.getStartRow(), range.getStartColumn(), attr);
			}
		}
	}

	/**
	 * Gives the cells of the table's row that lie wholly within the columns startCol..endCol the
	 * top border (type -2: none), written at the row and the loop column: the row below a
	 * selection whose bottom border was set while the table's cells touch
	 * (SelectionStyleHelper), as CellBorderManager.applyBottomBorder gives the row below matching
	 * top borders. No undo (as there).
	 */
	public static void setCellBorderBelow(DocumentModel doc, SheetView table, Sheet sheet, int row, int startCol,
			int endCol, int type, float width, Color color) {
		if (table == null || sheet == null || row < 0) {
			return;
		}
		for (int c = startCol; c <= endCol; c++) {
			CellSpan cell = table.getCellAt(row, c);
			if (cell == null) {
				continue;
			}
			BasicRange range = cell.getRange();
			if (range.getStartColumn() >= startCol && range.getEndColumn() <= endCol) {
				DCellAttr attr = getCellAttrClone(sheet, row, c);
				attr.hasTopB = true;
				attr.tbType = type;
				attr.tbColor = color;
				attr.tbWidth = width;
				setCellAttr(doc, sheet, row, c, attr);
			}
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
	 * A table row's height: attribute 16260 of the row's header cell (column -1), in thousandths,
	 * as setRowHeight writes it and SheetTable.getRowSpacing reads it; 0 where the row has none.
	 */
	public static float getRowHeight(Sheet sheet, int row) {
		int index = sheet == null ? 0 : extAttrIndexOf(sheet, row, 16260);
		return emo.sheet.CellOps.isValidInt(index) && index != 0 ? emo.unit.UnitUtil.toIntPixels(index) / 1000.0F : 0.0F;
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

	// ---- the table structure edits (rows and columns in or out) ----

	/**
	 * One structural edit of a table, made on the table's own sheet (rows or columns shifted,
	 * new cells given their text by newCellText); answers whether it changed anything.
	 */
	interface StructureEdit {
		boolean apply(DocumentModel doc, SheetTable table, Sheet sheet);
	}

	/**
	 * The range whose paragraph rows hold the table's own paragraph (the one row standing for the
	 * whole table, its other attribute 16048 the table's slot): the cell of the enclosing table
	 * for a nested table, else the range of the position's edit area.
	 */
	private static ComposeElement parentRangeOf(DocumentModel doc, SheetView table, long start) {
		SheetView outer = null;
		for (SheetView t : getTableList2(doc)) {
			if (t != table && t.containsPosition(start) && t.getEndPos() - t.getStartPos() > table.getEndPos() - start
					&& (outer == null || t.getEndPos() - t.getStartPos() < outer.getEndPos() - outer.getStartPos())) {
				outer = t;
			}
		}
		CellSpan cell = outer == null ? null : outer.getCellAtPos(start, doc);
		if (cell != null && cell.getValue() instanceof ComposeElement) {
			return (ComposeElement) cell.getValue();
		}
		emo.text.style2.DocumentView view = doc.getIterator(start);
		return view == null ? null : view.getRange(start, view.getRangeIndex(start));
	}

	/** The row of the range whose paragraph is the table's (starts at start, carries 16048), -1 if none. */
	private static int tableRowOf(DocumentModel doc, ComposeElement range, long start) {
		AuxSheet sheet = range == null ? null : range.getSheet(doc);
		for (int row = range == null ? 0 : range.getStartRow(); sheet != null && row <= range.getEndRow(); row++) {
			Object para = sheet.getElement(row, 0);
			if (para instanceof DocElement && ((DocElement) para).getStartOffset(doc) == start
					&& hasOtherAttr((DocElement) para, doc)) {
				return row;
			}
		}
		return -1;
	}

	/**
	 * A copy of the table as it stands (the state an undo brings back): its sheet copied
	 * (SheetTable.computeSelection: merges, formats, cells), each cell's text copied with its
	 * paragraph rows into the copy's sheet, bound to the document; its rows built. The tables
	 * nested in it are copied too, each into a new slot of 89 that its copied paragraph (and the
	 * leaf beside it) names by 16048 (the copies added to nested, innermost first; none is listed).
	 */
	private static SheetTable copyTable(DocumentModel doc, SheetTable table) {
		return copyTable(doc, table, new ArrayList<SheetView>());
	}

	private static SheetTable copyTable(DocumentModel doc, SheetTable table, List<SheetView> nested) {
		AuxSheet aux = doc.getAuxSheet();
		Sheet from = table.getSheet2();
		SheetTable copy = (SheetTable) table.computeSelection(aux, 0, aux, 0, 0);
		if (copy == null || from == null) {
			return null;
		}
		copy.setDocument(doc);
		Sheet to = copy.getSheet2();
		// the cells with their formats and extended attributes (row -1: the columns' widths,
		// column -1: the rows' formats and heights), then each cell's text copied
		for (int r = table.getColumnCount() - 1; to != null && r <= table.getVisibleColumns(); r++) {
			for (int c = table.getVisibleRows() - 1; c <= table.getMaxColumn(); c++) {
				emo.ss.model.Cell cell = from.getCell(r, c);
				if (cell != null) {
					to.setCell(r, c, (emo.ss.model.Cell) cell.clone());
				}
				Object value = getCellComposeObject(from, r, c);
				if (value instanceof ComposeElement && to != null) {
					ComposeElement text = (ComposeElement) value;
					ComposeElement copied = copyText(doc, text, to.getAuxSheet());
					setCellObject2(to, r, c, copied);
					copyNested(doc, copied, nested);
				}
			}
		}
		copy.setLayoutModel(new CellAttrEditor(copy));
		copy.setDocElement(table.getSectionField());
		copy.getRows();
		return copy;
	}

	/**
	 * A copy of a cell's text for the table sheet dest: its paragraph rows copied (each paragraph
	 * and leaf cloned, flag 3 of AbstractAttr.getFlag: their other attributes copied as they are,
	 * the copy staying in the same document) into new rows of dest from row 251 on, where the
	 * readers put a table's paragraphs (the rows below hold the table's own attributes, 203...).
	 */
	private static ComposeElement copyText(DocumentModel doc, ComposeElement text, AuxSheet dest) {
		AuxSheet from = text.getSheet(doc);
		int start = Math.max(dest.getRowCount(), 251);
		int count = 0;
		for (int row = text.getStartRow(); from != null && row <= text.getEndRow(); row++, count++) {
			Object[] values = from.getRowObject(row);
			Object[] moved = null;
			if (values != null) {
				moved = new Object[values.length];
				for (int col = 0; col < values.length; col++) {
					moved[col] = values[col] instanceof emo.sheet.DoorsObject
							? ((emo.sheet.DoorsObject) values[col]).clone(from, row, dest, start + count, 0x30000000)
							: values[col];
				}
			}
			dest.setSingleRowObjectForFC(start + count, moved);
		}
		ComposeElement copy = text.clone(from, text.getStartRow(), dest, start, 0x30000000, false);
		copy.setStartParaRow(start);
		copy.setEndParaRow(start + count);
		return copy;
	}

	/**
	 * The tables nested in the table's cells at every depth, read from its sheet (each cell
	 * paragraph naming a table by 16048), the innermost first.
	 */
	private static List<SheetView> nestedOf(DocumentModel doc, SheetTable table, List<SheetView> out) {
		Sheet sheet = table.getSheet2();
		for (int r = table.getColumnCount(); sheet != null && r <= table.getVisibleColumns(); r++) {
			for (int c = table.getVisibleRows(); c <= table.getMaxColumn(); c++) {
				Object value = getCellComposeObject(sheet, r, c);
				AuxSheet aux = value instanceof ComposeElement ? ((ComposeElement) value).getSheet(doc) : null;
				for (int line = aux == null ? 0 : ((ComposeElement) value).getStartRow();
						aux != null && line <= ((ComposeElement) value).getEndRow(); line++) {
					Object para = aux.getElement(line, 0);
					SheetView inner = para instanceof ParagraphElement ? getNestedTable((ParagraphElement) para, doc) : null;
					if (inner instanceof SheetTable && !out.contains(inner)) {
						nestedOf(doc, (SheetTable) inner, out);
						out.add(inner);
					}
				}
			}
		}
		return out;
	}

	/** The nested tables a copied cell text names are copied and named anew (see copyTable). */
	private static void copyNested(DocumentModel doc, ComposeElement text, List<SheetView> nested) {
		AuxSheet aux = text.getSheet(doc);
		for (int line = text.getStartRow(); aux != null && line <= text.getEndRow(); line++) {
			Object para = aux.getElement(line, 0);
			SheetView inner = para instanceof ParagraphElement ? getNestedTable((ParagraphElement) para, doc) : null;
			if (!(inner instanceof SheetTable)) {
				continue;
			}
			SheetTable innerCopy = copyTable(doc, (SheetTable) inner, nested);
			if (innerCopy == null) {
				continue;
			}
			int slot = DocDoorsKit.getColCount(doc.getAuxSheet(), 89);
			DocDoorsKit.setData(doc, doc.getAuxSheet(), 89, slot, innerCopy);
			for (int c = 0; aux.getElement(line, c) instanceof DocElement; c++) {
				DocElement element = (DocElement) aux.getElement(line, c);
				if (c == 0 || hasOtherAttr(element, doc)) {
					short[] others = element.getOtherAttr();
					element.setOtherAttr(AttrStyleHelper.putAttribute(others == null ? null : others.clone(), 16048, slot));
				}
			}
			innerCopy.setDocElement((DocElement) para);
			nested.add(innerCopy);
		}
	}

	/**
	 * The text of a new cell: one empty paragraph (its mark '\r') in a new row of the table's
	 * sheet, with the paragraph and character attributes of the first paragraph of the model cell
	 * (the cell the new one is added beside; defaults where there is none).
	 */
	static ComposeElement newCellText(DocumentModel doc, Sheet sheet, Object model) {
		AuxSheet aux = sheet.getAuxSheet();
		int paraAttrs = 0;
		int leafAttrs = 0;
		int textAttrs = 0;
		if (model instanceof ComposeElement) {
			ComposeElement text = (ComposeElement) model;
			Object para = text.getSheet() == null ? null : text.getSheet().getElement(text.getStartRow(), 0);
			Object leaf = text.getSheet() == null ? null : text.getSheet().getElement(text.getStartRow(), 1);
			paraAttrs = para instanceof ParagraphElement ? ((ParagraphElement) para).getAttrsID() : 0;
			leafAttrs = leaf instanceof emo.wp.model.Text ? ((emo.wp.model.Text) leaf).getAttrsID() : 0;
			textAttrs = text.getAttrsID();
		}
		int row = Math.max(aux.getRowCount(), 251);
		ParagraphElement para = new ParagraphElement(paraAttrs, 0L, 1L, doc);
		emo.wp.model.Text mark = new emo.wp.model.Text(leafAttrs, new char[] {'\r'}, null, doc);
		aux.setSingleRowObjectForFC(row, new Object[] {para, mark});
		return new ComposeElement(aux, row, row + 1, textAttrs, (short) 10000);
	}

	/**
	 * Sets the offsets of the table's cells one after the other from start, row by row and cell
	 * by cell (the row end marks too), each paragraph as long as its leaves; a paragraph standing
	 * for a nested table spans that table's cells, laid out the same way from there. The end.
	 */
	private static long layoutCells(DocumentModel doc, SheetTable table, long start) {
		Sheet sheet = table.getSheet2();
		long pos = start;
		for (int r = table.getColumnCount(); sheet != null && r <= table.getVisibleColumns(); r++) {
			for (int c = table.getVisibleRows(); c <= table.getMaxColumn(); c++) {
				Object value = getCellComposeObject(sheet, r, c);
				if (value instanceof ComposeElement) {
					pos = layoutText(doc, (ComposeElement) value, pos);
				}
			}
		}
		return pos;
	}

	/**
	 * The offsets of the cells of the table a paragraph carries (16048), laid out one after the
	 * other from start as layoutCells does; the end (start where the paragraph carries no table):
	 * GUtilities.addParaOffset gives a table's paragraph the span of its cells so.
	 */
	public static long layoutTableAt(DocumentModel doc, ParagraphElement paragraph, long start) {
		SheetView table = getNestedTable(paragraph, doc);
		if (!(table instanceof SheetTable)) {
			return start;
		}
		if (((SheetTable) table).getDocument() == null) {
			((SheetTable) table).setDocument(doc);
		}
		return layoutCells(doc, (SheetTable) table, start);
	}

	private static long layoutText(DocumentModel doc, ComposeElement text, long pos) {
		AuxSheet aux = text.getSheet(doc);
		for (int row = text.getStartRow(); aux != null && row <= text.getEndRow(); row++) {
			Object para = aux.getElement(row, 0);
			if (!(para instanceof ParagraphElement)) {
				continue;
			}
			ParagraphElement p = (ParagraphElement) para;
			SheetView nested = getNestedTable(p, doc);
			long length;
			if (nested instanceof SheetTable) {
				// the nested table's cells laid out from here; its paragraph spans them
				if (((SheetTable) nested).getDocument() == null) {
					((SheetTable) nested).setDocument(doc);
				}
				length = layoutCells(doc, (SheetTable) nested, pos) - pos;
				if (((SheetTable) nested).getSheetModel() != null) {
					((SheetTable) nested).getRows();
				}
			} else {
				length = emo.wp.model.GUtilities.getParaLength(doc, aux, row);
			}
			p.setStartOffs(pos);
			p.setEndOffs(pos + length);
			pos += length;
		}
		return pos;
	}

	/**
	 * The paragraph row standing for the table in its parent range, over [start, end): a copy of
	 * the old row's paragraph and leaf whose other attribute 16048 is a new slot of 89, where the
	 * table is stored; the paragraph becomes the table's element.
	 */
	private static DocElement[] tableRow(DocumentModel doc, SheetTable table, ParagraphElement oldPara, Object oldLeaf,
			long start, long end) {
		int slot = DocDoorsKit.getColCount(doc.getAuxSheet(), 89);
		short[] others = AttrStyleHelper.putAttribute(
				oldPara.getOtherAttr() == null ? null : oldPara.getOtherAttr().clone(), 16048, slot);
		ParagraphElement para = new ParagraphElement(oldPara.getAttrsID(), start, end, doc);
		para.setOtherAttr(others);
		DocElement leaf = oldLeaf instanceof emo.wp.model.Text
				? (DocElement) ((emo.wp.model.Text) oldLeaf).clone()
				: emo.wp.model.MUtilities.createLeafElement(doc, null, emo.common.constants.tables.ConstTables.EMPTY_LEAF);
		leaf.setOtherAttr(others == null ? null : others.clone());
		DocDoorsKit.setData(doc, doc.getAuxSheet(), 89, slot, table);
		table.setDocElement(para);
		return new DocElement[] {para, leaf};
	}

	/**
	 * Splits the table before its row holding pos by a blank paragraph (a break is then put in it:
	 * DeleteAction's break with table rows selected, TextAttrHelper's section break before a row):
	 * the rows before stay the table's, the rows from pos on become a table of their own (a copy of
	 * the table's sheet without the rows before), the blank paragraph between them; at the first
	 * row the blank paragraph goes before the table. Undo as editTable. Answers the blank
	 * paragraph's offset, -1 where nothing was split.
	 */
	public static long insertParagraphBreakInSegment(DocumentModel doc, SheetView view, long pos, boolean flag) {
		if (!(view instanceof SheetTable) || !(doc instanceof WPDocument) || doc.getAuxSheet() == null) {
			return -1L;
		}
		SheetTable table = (SheetTable) view;
		RowGroup at = table.getRowAt(pos, doc);
		long start = table.getStartPos();
		long oldEnd = table.getEndPos();
		ComposeElement range = parentRangeOf(doc, table, start);
		int row = tableRowOf(doc, range, start);
		if (at == null || row < 0 || table.getSheet2() == null) {
			return -1L;
		}
		int k = at.getIndex();
		int n = table.getRowCount();
		AuxSheet rangeSheet = range.getSheet(doc);
		ParagraphElement oldPara = (ParagraphElement) rangeSheet.getElement(row, 0);
		Object oldLeaf = rangeSheet.getElement(row, 1);
		int oldSlot = AttrStyleHelper.findAttributeValue(oldPara.getOtherAttr(), 16048);
		List<SheetView> copies = new ArrayList<SheetView>();
		SheetTable copy = copyTable(doc, table, copies);
		SheetTable rest = k > 0 ? copyTable(doc, table) : null;
		if (copy == null || (k > 0 && rest == null)) {
			return -1L;
		}
		copies.add(0, copy);
		copies.add(null);
		SheetView[] inside = getRowsInRange(doc, start, oldEnd);
		removeTables(doc, inside);
		long blank;
		long end;
		if (k > 0) {
			table.getSheet2().deleteRows(k, n - k);
			table.setEndRow(table.getColumnCount() + k - 1);
			rest.getSheet2().deleteRows(0, k);
			rest.setEndRow(rest.getColumnCount() + n - k - 1);
			blank = layoutCells(doc, table, start);
			end = layoutCells(doc, rest, blank + 1);
			// a table's id is the position it is anchored at (setObjectId)
			rest.setObjectId(blank + 1);
		} else {
			blank = start;
			end = layoutCells(doc, table, start + 1);
			table.setObjectId(start + 1);
		}
		moveTextAfter(doc, start, oldEnd, 1L);
		DocElement[] blankRow = new DocElement[] {
				emo.wp.model.MUtilities.createParagraphElement(doc, null, blank, blank + 1),
				emo.wp.model.MUtilities.createLeafElement(doc, null, new char[] {'\r'})};
		DocElement[][] newRows = k > 0
				? new DocElement[][] {tableRow(doc, table, oldPara, oldLeaf, start, blank), blankRow,
						tableRow(doc, rest, oldPara, oldLeaf, blank + 1, end)}
				: new DocElement[][] {blankRow, tableRow(doc, table, oldPara, oldLeaf, start + 1, end)};
		if (oldSlot >= 0) {
			DocDoorsKit.setData(doc, doc.getAuxSheet(), 89, oldSlot, copy);
		}
		copy.setDocElement(oldPara);
		WPDocument document = (WPDocument) doc;
		WPDocument.DefaultModelEvent event = document.new DefaultModelEvent(doc, start, 1L, 1, 0);
		DocElement[][] oldRows = new DocElement[][] {{oldPara, (DocElement) oldLeaf}};
		emo.wp.model.EditBuffer.STRATEGY.replace(start, range, row, newRows, 1, event);
		oldPara.setStartOffs(start);
		oldPara.setEndOffs(oldEnd);
		table.getRows();
		addTable(doc, table);
		for (SheetView t : nestedOf(doc, table, new ArrayList<SheetView>())) {
			addTable(doc, t);
		}
		if (rest != null) {
			rest.getRows();
			addTable(doc, rest);
			// the rows from pos on name copies of their nested tables (copyTable), listed now
			for (SheetView t : nestedOf(doc, rest, new ArrayList<SheetView>())) {
				((SheetTable) t).getRows();
				addTable(doc, t);
			}
		}
		if (doc.getUndoFlag()) {
			doc.fireUndoableEditUpdate(new emo.edit.undo.TableCellEdit(doc, table, table, rest != null ? rest : table,
					start, range, row, oldRows, newRows, copies.toArray(new SheetView[copies.size()]),
					new SheetView[] {null}));
		}
		document.fireInsertUpdate(event);
		return blank;
	}

	/**
	 * insertParagraphBreakInSegment for the innermost table holding pos (TableEditor: the blank
	 * paragraph a pasted table goes in before the row at pos, whose mark it then removes); -1
	 * outside tables.
	 */
	public static long insertParagraphBreak(DocumentModel doc, long pos, boolean flag) {
		SheetView table = findTableAt(pos, doc);
		return table == null ? -1L : insertParagraphBreakInSegment(doc, table, pos, flag);
	}

	/**
	 * As insertParagraphBreakInSegment (TextAttrHelper's name: the blank paragraph a section break
	 * goes in before the table's row at pos); the flags are read nowhere.
	 */
	public static long insertBlankSegment(WPDocument doc, SheetView view, long pos, boolean flag, boolean flag2) {
		return insertParagraphBreakInSegment(doc, view, pos, flag);
	}

	/**
	 * Moves the text after the stretch [start, end) of table rows by delta (the stretch is
	 * replaced by rows delta longer; its tables are out of the list meanwhile, so their cells
	 * stay): everything from end on moves, the paragraphs holding the stretch grow or shrink with
	 * it (the stretch's own last paragraph too, so that EditBuffer.STRATEGY.replace then finds
	 * the old rows as long as the new ones and moves nothing twice). An empty stretch (rows put in
	 * before the row at start, which the replace takes out and in again behind them: a table
	 * inserted or put back) grows that row instead (insertOffset at start), for the same end.
	 */
	public static void moveTextAfter(DocumentModel doc, long start, long end, long delta) {
		if (doc == null || end < start) {
			return;
		}
		if (delta > 0) {
			doc.insertOffset(end > start ? end - 1 : start, delta, true);
		} else if (delta < 0 && end > start) {
			doc.removeOffset(end + delta, -delta, true);
		}
	}

	/** The row's cells (its paragraph and leaves) of the range's sheet, null where the row is none. */
	private static DocElement[] rowOf(AuxSheet sheet, ComposeElement range, int row) {
		if (sheet == null || row > range.getEndRow() || !(sheet.getElement(row, 0) instanceof DocElement)) {
			return null;
		}
		List<DocElement> cells = new ArrayList<DocElement>();
		for (int c = 0; sheet.getElement(row, c) instanceof DocElement; c++) {
			cells.add((DocElement) sheet.getElement(row, c));
		}
		return cells.toArray(new DocElement[cells.size()]);
	}

	/**
	 * Inserts a new table of def's rows and columns at the offset (DeleteAction's insert table
	 * through WPDocument.insertFreeTable): an offset inside a paragraph first closes the paragraph
	 * there (a paragraph mark, so the table stands between the two parts); the table gets a sheet
	 * of its own in the document's workbook (as the readers make one), each cell one empty
	 * paragraph with def's paragraph (content) and character (border) styles, each row its end
	 * mark, the columns width / columns wide (def's column width where it is fixed), the base
	 * width the width; it is stored in a new slot of 89 and stands in its range as one paragraph
	 * row before the paragraph at its start, the text after it moving by its length; undo as
	 * editTable (TableCellEdit). Answers the table (null where it cannot stand there). bounds
	 * (a floating table's place) and nested are read nowhere here.
	 */
	public static SheetView insertTable(WPDocument doc, long offset, emo.text.style2.TextAttributes attrs,
			app.format.selection.TableDefault def, emo.text.layout.FloatRectangle bounds, float width, boolean nested) {
		return insertMergedTable(doc, offset, attrs, def, bounds, width, nested, null);
	}

	/**
	 * As insertTable, the table's cells merged by the ranges (rows and columns of the new table;
	 * RangePaster's paste of a sheet range with merged cells): a merged area keeps the text of its
	 * first cell only, as the readers store it.
	 */
	public static SheetView insertMergedTable(DocumentModel document, long offset, emo.text.style2.TextAttributes attrs,
			app.format.selection.TableDefault def, emo.text.layout.FloatRectangle bounds, float width, boolean nested,
			java.util.Vector<BasicRange> merges) {
		if (!(document instanceof WPDocument)) {
			return null;
		}
		WPDocument doc = (WPDocument) document;
		WorkBook book = getLastVisibleRowIndex(doc);
		if (book == null && doc.getAuxSheet() != null && doc.getAuxSheet().getParent() != null) {
			// the document's first table: the workbook of its table sheets made as the readers
			// make it for a document's first table (BodyImporter, DocumentXmlReader)
			book = new WorkBook(doc.getAuxSheet().getParent());
			doc.getAuxSheet().getParent().setWorkBook(book);
		}
		int rows = def == null ? 0 : def.getRows();
		int columns = def == null ? 0 : def.getColumns();
		if (book == null || rows <= 0 || columns <= 0 || doc.getAuxSheet() == null) {
			return null;
		}
		DocElement at = doc.getParagraph(offset);
		if (at != null && at.getStartOffset(doc) != offset) {
			// the model's own insert: WPDocument.insertFreeTable holds the access lock already
			doc.minsertString(offset, "\n", attrs);
			offset++;
		}
		long pos = offset;
		ComposeElement range = rangeAt(doc, pos);
		int row = paragraphRow(doc, range, pos);
		if (row < 0) {
			return null;
		}
		Sheet sheet = book.addFTSheet(-1, -1);
		AuxSheet aux = sheet.getAuxSheet();
		emo.text.style2.AttributeArraySet paraStyle = def.getContentStyle() instanceof emo.text.style2.AttributeArraySet
				? (emo.text.style2.AttributeArraySet) def.getContentStyle() : null;
		emo.text.style2.AttributeArraySet charStyle = def.getBorderStyle() instanceof emo.text.style2.AttributeArraySet
				? (emo.text.style2.AttributeArraySet) def.getBorderStyle() : null;
		float columnWidth = def.getAutoFit() == 0 && def.getColumnWidth() > 0 ? def.getColumnWidth() : width / columns;
		java.util.Vector<BasicRange> areas = new java.util.Vector<BasicRange>();
		for (int i = 0; merges != null && i < merges.size(); i++) {
			areas.add((BasicRange) merges.get(i).clone());
		}
		sheet.setMergeVector(areas);
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c <= columns; c++) {
				BasicRange area = c < columns ? sheet.getMergeCell(r, c) : null;
				if (area != null && (area.getStartRow() != r || area.getStartColumn() != c)) {
					continue;
				}
				int line = Math.max(aux.getRowCount(), 251);
				DocElement para = emo.wp.model.MUtilities.createParagraphElement(doc, paraStyle, 0L, 1L);
				DocElement mark = emo.wp.model.MUtilities.createLeafElement(doc, charStyle, new char[] {'\r'});
				aux.setSingleRowObjectForFC(line, new Object[] {para, mark});
				setCellObject2(sheet, r, c, new ComposeElement(aux, line, line + 1, 0, (short) 10000));
			}
		}
		for (int c = 0; c < columns; c++) {
			setColumnWidth(sheet, c, columnWidth);
		}
		if (width > 0) {
			aux.setDoorsUnit(203, 0, (int) (1000 * roundToThousandth(width)));
		}
		SheetTable table = new SheetTable(pos, sheet.getID(), 0, 0, rows - 1, columns);
		table.setDocument(doc);
		table.setLayoutModel(new CellAttrEditor(table));
		WPDocument.DefaultModelEvent event = standTable(doc, table, pos, range, row);
		doc.fireInsertUpdate(event);
		return table;
	}

	/**
	 * The paragraph rows of the table's cells, row by row and cell by cell (the row end marks
	 * too), each as its paragraph and leaves; deep: a nested table's row gives the rows of its
	 * cells in its place (the nested tables so taken apart are added to apart).
	 */
	private static void collectCellRows(DocumentModel doc, SheetTable table, boolean deep, List<DocElement[]> rows,
			List<SheetView> apart) {
		Sheet sheet = table.getSheet2();
		for (int r = table.getColumnCount(); sheet != null && r <= table.getVisibleColumns(); r++) {
			for (int c = table.getVisibleRows(); c <= table.getMaxColumn(); c++) {
				Object value = getCellComposeObject(sheet, r, c);
				if (!(value instanceof ComposeElement)) {
					continue;
				}
				ComposeElement text = (ComposeElement) value;
				AuxSheet aux = text.getSheet(doc);
				for (int line = text.getStartRow(); line <= text.getEndRow(); line++) {
					DocElement[] row = rowOf(aux, text, line);
					if (row == null) {
						continue;
					}
					SheetView nested = deep && row[0] instanceof ParagraphElement
							? getNestedTable((ParagraphElement) row[0], doc) : null;
					if (nested instanceof SheetTable) {
						apart.add(nested);
						collectCellRows(doc, (SheetTable) nested, true, rows, apart);
					} else {
						rows.add(row);
					}
				}
			}
		}
	}

	/**
	 * Takes the table apart into its cells' paragraphs (IndentFormatter's table to text, whose
	 * caller then writes its separator over the cell end marks; TableCellUtils' release of pasted
	 * tables): the table's row in its parent range is replaced by the rows of its cells'
	 * paragraphs, which already follow each other over the table's span, so no text moves; the
	 * table leaves the list (deep: the tables nested in it are taken apart too, else they stay as
	 * tables); TableCellEdit swaps the rows back on undo (the tables listed again).
	 */
	public static void replaceRowElements(SheetView view, boolean deep) {
		DocumentModel doc = view == null ? null : view.getDocument();
		if (!(view instanceof SheetTable) || !(doc instanceof WPDocument) || doc.getAuxSheet() == null) {
			return;
		}
		SheetTable table = (SheetTable) view;
		long start = table.getStartPos();
		ComposeElement range = parentRangeOf(doc, table, start);
		int row = tableRowOf(doc, range, start);
		if (row < 0) {
			return;
		}
		AuxSheet rangeSheet = range.getSheet(doc);
		DocElement[][] oldRows = new DocElement[][] {rowOf(rangeSheet, range, row)};
		List<DocElement[]> rows = new ArrayList<DocElement[]>();
		List<SheetView> apart = new ArrayList<SheetView>();
		apart.add(table);
		collectCellRows(doc, table, deep, rows, apart);
		if (rows.isEmpty()) {
			return;
		}
		DocElement[][] newRows = rows.toArray(new DocElement[rows.size()][]);
		// the tables nested in the table and left whole leave the list with it and come back on undo
		List<SheetView> listed = new ArrayList<SheetView>(apart);
		for (SheetView nested : nestedOf(doc, table, new ArrayList<SheetView>())) {
			if (!listed.contains(nested)) {
				listed.add(nested);
			}
		}
		SheetView[] models = listed.toArray(new SheetView[listed.size() + 1]);
		WPDocument document = (WPDocument) doc;
		WPDocument.DefaultModelEvent event = document.new DefaultModelEvent(doc, start, 1L, 1, 0);
		emo.wp.model.EditBuffer.STRATEGY.replace(start, range, row, newRows, 1, event);
		removeTables(doc, apart.toArray(new SheetView[apart.size()]));
		if (doc.getUndoFlag()) {
			doc.fireUndoableEditUpdate(new emo.edit.undo.TableCellEdit(doc, table, table, table, start, range, row,
					oldRows, newRows, models, new SheetView[] {null}));
		}
		document.fireInsertUpdate(event);
	}

	/**
	 * The shared step of the table structure edits: a copy keeps the table as it stands, the edit
	 * changes the table itself (its callers read the new rows from it right after), the cells are
	 * laid out anew from the table's start and the text after the table moves by the change of
	 * length; the table's paragraph row in its parent range is replaced (EditBuffer.STRATEGY.
	 * replace) by one for the edited table in a new slot of 89, the old row's slot now holding the
	 * copy, recorded as a TableCellEdit (undo: the old row and the copy come back). A table left
	 * without rows leaves the text and the list. Answers whether the table changed.
	 */
	static boolean editTable(DocumentModel doc, SheetView view, StructureEdit edit) {
		if (!(view instanceof SheetTable) || !(doc instanceof WPDocument) || doc.getAuxSheet() == null) {
			return false;
		}
		SheetTable table = (SheetTable) view;
		WPDocument document = (WPDocument) doc;
		long start = table.getStartPos();
		long oldEnd = table.getEndPos();
		ComposeElement range = parentRangeOf(doc, table, start);
		int row = tableRowOf(doc, range, start);
		if (row < 0 || table.getSheet2() == null) {
			return false;
		}
		AuxSheet rangeSheet = range.getSheet(doc);
		ParagraphElement oldPara = (ParagraphElement) rangeSheet.getElement(row, 0);
		Object oldLeaf = rangeSheet.getElement(row, 1);
		int oldSlot = AttrStyleHelper.findAttributeValue(oldPara.getOtherAttr(), 16048);
		List<SheetView> copies = new ArrayList<SheetView>();
		SheetTable copy = copyTable(doc, table, copies);
		if (copy == null) {
			return false;
		}
		copies.add(0, copy);
		copies.add(null);
		SheetView[] inside = getRowsInRange(doc, start, oldEnd);
		if (!edit.apply(doc, table, table.getSheet2())) {
			return false;
		}
		removeTables(doc, inside);
		boolean empty = table.getRowCount() <= 0;
		long newEnd = empty ? start : layoutCells(doc, table, start);
		moveTextAfter(doc, start, oldEnd, newEnd - oldEnd);
		// a table taken out whole: the row after it goes out and in again (as insertTable puts one
		// in before it), so that undo grows that row back by the table as the deletion shrank it
		DocElement[] next = empty ? rowOf(rangeSheet, range, row + 1) : null;
		DocElement[][] newRows = empty ? (next != null ? new DocElement[][] {next} : new DocElement[0][])
				: new DocElement[][] {tableRow(doc, table, oldPara, oldLeaf, start, newEnd)};
		if (oldSlot >= 0) {
			DocDoorsKit.setData(doc, doc.getAuxSheet(), 89, oldSlot, copy);
		}
		copy.setDocElement(oldPara);
		WPDocument.DefaultModelEvent event = document.new DefaultModelEvent(doc, start, 1L, 1, 0);
		DocElement[][] oldRows = next != null ? new DocElement[][] {{oldPara, (DocElement) oldLeaf}, next}
				: new DocElement[][] {{oldPara, (DocElement) oldLeaf}};
		emo.wp.model.EditBuffer.STRATEGY.replace(start, range, row, newRows, oldRows.length, event);
		oldPara.setStartOffs(start);
		oldPara.setEndOffs(oldEnd);
		table.getRows();
		if (!empty) {
			addTable(doc, table);
			for (SheetView t : nestedOf(doc, table, new ArrayList<SheetView>())) {
				addTable(doc, t);
			}
		}
		if (doc.getUndoFlag()) {
			doc.fireUndoableEditUpdate(new emo.edit.undo.TableCellEdit(doc, table, table, table, start,
					range, row, oldRows, newRows, copies.toArray(new SheetView[copies.size()]), new SheetView[] {null}));
		}
		document.fireInsertUpdate(event);
		return true;
	}

	/**
	 * Gives the cell (row, column) of the table's sheet a new empty text modelled on the cell
	 * (modelRow, modelColumn) (or the merged cell covering it): its format and its first
	 * paragraph's attributes. A position inside a merged area is left alone.
	 */
	private static void addCellLike(DocumentModel doc, Sheet sheet, int row, int column, int modelRow, int modelColumn) {
		if (sheet.getMergeCell(row, column) != null) {
			return;
		}
		BasicRange owner = sheet.getMergeCell(modelRow, modelColumn);
		int r = owner == null ? modelRow : owner.getStartRow();
		int c = owner == null ? modelColumn : owner.getStartColumn();
		setCellObject2(sheet, row, column, newCellText(doc, sheet, getCellComposeObject(sheet, r, c)));
		int attr = sheet.getAttrIndex(r, c);
		if (attr != 0) {
			sheet.setAttrIndex(row, column, attr, 0);
		}
	}

	/**
	 * Inserts count rows into the table above (below) its row: the sheet's rows move (with their
	 * merged areas), each new row takes a cell for each cell of the row it is inserted beside (its
	 * formats, a one-row merge where that row's cell spans columns, the row end mark), and the row's
	 * own format. The table's text and undo as editTable.
	 */
	public static void insertRows(SheetView table, final int row, final int count, final boolean above) {
		if (table == null || count <= 0) {
			return;
		}
		editTable(table.getDocument(), table, new StructureEdit() {
			@Override
			public boolean apply(DocumentModel doc, SheetTable t, Sheet sheet) {
				int at = above ? row : row + 1;
				sheet.insertRows(at, count);
				for (int i = at; i < at + count; i++) {
					int model = above ? at + count : row;
					int rowAttr = sheet.getAttrIndex(model, -1);
					if (rowAttr != 0) {
						sheet.setAttrIndex(i, -1, rowAttr, 0);
					}
					for (int c = t.getVisibleRows(); c <= t.getMaxColumn(); c++) {
						BasicRange merge = sheet.getMergeCell(model, c);
						boolean owner = merge == null ? getCellComposeObject(sheet, model, c) != null
								: merge.getStartColumn() == c;
						if (!owner && merge == null) {
							continue;
						}
						int start = merge == null ? c : merge.getStartColumn();
						addCellLike(doc, sheet, i, start, model, start);
						if (merge != null && merge.getColumnCount() > 1 && sheet.getMergeCell(i, start) == null) {
							sheet.getMergeVector().add(new BasicRange(i, start, i, merge.getEndColumn()));
						}
						if (merge != null) {
							c = merge.getEndColumn();
						}
					}
				}
				t.setEndRow(t.getVisibleColumns() + count);
				return true;
			}
		});
	}

	/**
	 * Inserts rows above (below) the rows the selection ranges (start/end pairs) take in, as many
	 * as they are (allRows: every row of the table), in the innermost table holding the selection
	 * (DeleteAction's insert rows above/below, which then selects the new rows).
	 */
	public static void insertRows(DocumentModel doc, long[] ranges, boolean above, boolean allRows) {
		SheetView table = deleteRanges(doc, ranges);
		if (table == null) {
			return;
		}
		long first = ranges[0];
		long last = ranges[ranges.length - 1] > first ? ranges[ranges.length - 1] - 1 : first;
		RowGroup firstRow = table.getRowAt(first, doc);
		RowGroup lastRow = table.getRowAt(last, doc);
		int from = allRows || firstRow == null ? 0 : firstRow.getIndex();
		int to = allRows || lastRow == null ? table.getRowCount() - 1 : lastRow.getIndex();
		insertRows(table, above ? from : to, to - from + 1, above);
	}

	/**
	 * As insertRows(table, row, count, above) (TableEditor's name for it: the rows a pasted table
	 * needs, read from the table right after).
	 */
	public static void computeSpanCounts(SheetView table, int row, int count, boolean above) {
		insertRows(table, row, count, above);
	}

	/**
	 * The sheet column where the row's cell of the index (its place among the row's cells) starts;
	 * one past the last cell's end for an index past it, -1 where the row is not there.
	 */
	private static int columnOfCell(SheetView table, int row, int index) {
		RowGroup group = table.getRowAtIndex(row);
		int count = group == null ? 0 : group.getPageCount();
		if (count == 0) {
			return -1;
		}
		if (index >= count) {
			return group.getChild(count - 1).getRange().getEndColumn() + 1 + index - count;
		}
		return group.getChild(Math.max(0, index)).getRange().getStartColumn();
	}

	/**
	 * Inserts count cells into a row of the table before its cell of the index (the row end mark
	 * when the index is the row's last: a row too short for pasted cells is widened so): the
	 * row's cells from there move right (Sheet.insertRangeShiftToRight), each new cell modelled on
	 * the cell before it (the first cell of the row where none is before). The table's text and
	 * undo as editTable. The flag is read nowhere.
	 */
	public static void insertCells(DocumentModel doc, SheetView table, final int row, int index, final int count,
			boolean flag) {
		final int column = table == null || count <= 0 ? -1 : columnOfCell(table, row, index);
		if (column < 0) {
			return;
		}
		editTable(doc, table, new StructureEdit() {
			@Override
			public boolean apply(DocumentModel d, SheetTable t, Sheet sheet) {
				sheet.insertRangeShiftToRight(row, column, 1, count);
				shiftRowMerges(sheet, row, column, column, count);
				int model = column > t.getVisibleRows() ? column - 1 : column + count;
				for (int c = column; c < column + count; c++) {
					addCellLike(d, sheet, row, c, row, model);
				}
				int last = t.getMaxColumn();
				for (int c = last + 1; c <= last + count; c++) {
					if (getCellComposeObject(sheet, row, c) != null) {
						t.setEndColumn(c);
					}
				}
				return true;
			}
		});
	}

	/**
	 * The merged areas of one row that start at or after from move with the row's cells by delta
	 * (Sheet's range shifts move the cells alone); a removal (delta < 0) drops the areas meeting
	 * the removed columns [column, from).
	 */
	private static void shiftRowMerges(Sheet sheet, int row, int column, int from, int delta) {
		java.util.Vector<BasicRange> moved = new java.util.Vector<BasicRange>();
		for (BasicRange m : sheet.getMergeVector()) {
			if (m.getStartRow() != row || m.getEndRow() != row) {
				moved.add(m);
			} else if (delta < 0 && m.getEndColumn() >= column && m.getStartColumn() < from) {
				continue;
			} else if (m.getStartColumn() >= from) {
				moved.add(new BasicRange(row, m.getStartColumn() + delta, row, m.getEndColumn() + delta));
			} else {
				moved.add(m);
			}
		}
		sheet.setMergeVector(moved);
	}

	/**
	 * As insertCells (TableEditor's name: a row widened to the cell count of a pasted row).
	 */
	public static void shiftCellRange(DocumentModel doc, SheetView table, int row, int index, int count, boolean flag) {
		insertCells(doc, table, row, index, count, flag);
	}

	/**
	 * Deletes cells from rows of the table: each entry {row, first, last} takes the row's cells of
	 * the indexes first to last (their places among the row's cells) out, the row's cells after
	 * them moving left (Sheet.deleteRangeShiftToLeft); a row narrowed to the cell count of a
	 * pasted row. The table's text and undo as editTable.
	 */
	public static void removeRangeElements(DocumentModel doc, SheetView table, int[][] ranges) {
		if (table == null || ranges == null || ranges.length == 0) {
			return;
		}
		final List<int[]> spans = new ArrayList<int[]>();
		for (int[] range : ranges) {
			RowGroup group = range == null || range.length < 3 ? null : table.getRowAtIndex(range[0]);
			if (group == null || range[1] < 0 || range[2] < range[1] || range[2] >= group.getPageCount()) {
				continue;
			}
			int first = group.getChild(range[1]).getRange().getStartColumn();
			int last = group.getChild(range[2]).getRange().getEndColumn();
			spans.add(new int[] {range[0], first, last - first + 1});
		}
		if (spans.isEmpty()) {
			return;
		}
		editTable(doc, table, new StructureEdit() {
			@Override
			public boolean apply(DocumentModel d, SheetTable t, Sheet sheet) {
				for (int[] span : spans) {
					sheet.deleteRangeShiftToLeft(span[0], span[1], 1, span[2]);
					shiftRowMerges(sheet, span[0], span[1], span[1] + span[2], -span[2]);
				}
				return true;
			}
		});
	}

	/**
	 * Merges the cells of the table's area rows r0..r1, columns c0..c1 into one (TableEditor's
	 * pasted spans): the merged areas inside it give way to it; the first cell keeps its text and
	 * the other cells' texts that hold more than their end mark follow it as paragraphs of their
	 * own (their paragraph rows copied after the first cell's into a new stretch of the table's
	 * sheet, as a cell's rows must follow each other); the other cells are left without text, as
	 * the readers store a merged area. The table's text and undo as editTable. The flags are read
	 * nowhere.
	 */
	public static void mergeArea(DocumentModel doc, SheetView table, final int r0, final int c0, final int r1,
			final int c1, boolean flag, boolean flag2) {
		if (table == null || r1 < r0 || c1 < c0 || (r0 == r1 && c0 == c1)) {
			return;
		}
		editTable(doc, table, new StructureEdit() {
			@Override
			public boolean apply(DocumentModel d, SheetTable t, Sheet sheet) {
				BasicRange area = new BasicRange(r0, c0, r1, c1);
				List<ComposeElement> texts = new ArrayList<ComposeElement>();
				for (int r = r0; r <= r1; r++) {
					for (int c = c0; c <= c1; c++) {
						Object value = getCellComposeObject(sheet, r, c);
						if (value instanceof ComposeElement && (texts.isEmpty()
								|| ((ComposeElement) value).getLength(d) > 1 || ((ComposeElement) value).getRowCount() > 1)) {
							texts.add((ComposeElement) value);
						}
						if (r != r0 || c != c0) {
							setCellValue(sheet, r, c, null);
						}
					}
				}
				java.util.Vector<BasicRange> kept = new java.util.Vector<BasicRange>();
				for (BasicRange m : sheet.getMergeVector()) {
					if (!m.intersects(area)) {
						kept.add(m);
					}
				}
				kept.add(area);
				sheet.setMergeVector(kept);
				if (texts.size() > 1) {
					AuxSheet aux = sheet.getAuxSheet();
					int first = Math.max(aux.getRowCount(), 251);
					int next = first;
					for (ComposeElement text : texts) {
						AuxSheet from = text.getSheet(d);
						for (int row = text.getStartRow(); from != null && row <= text.getEndRow(); row++) {
							aux.setSingleRowObjectForFC(next++, from.getRowObject(row));
						}
					}
					setCellObject2(sheet, r0, c0, new ComposeElement(aux, first, next, texts.get(0).getAttrsID(),
							texts.get(0).getElementType()));
				}
				return true;
			}
		});
	}

	/**
	 * Splits the cell area rows r0..r1, columns c0..c1 of the table (one cell, merged or not) into
	 * rows x columns cells of equal share (DeleteAction's split cells). Where the area's grid rows
	 * (columns) do not divide into the parts, each of its grid rows (columns) is cut into that many
	 * (new sheet rows/columns after it sharing its height/width; the cells of the other rows
	 * (columns) there widened over the new lines by their merged areas; a new row takes the row's
	 * format and its own row end mark). The area's merged areas give way to one per part; the
	 * first part keeps the text, the others get an empty one modelled on it (newCellText, the
	 * cell's format). The table's text and undo as editTable. Answers the parts' texts as
	 * start/end pairs, row by row; null where nothing was split.
	 */
	public static long[] splitArea(DocumentModel doc, SheetView table, final int r0, final int c0, final int r1,
			final int c1, final int rows, final int columns) {
		if (table == null || r1 < r0 || c1 < c0 || rows < 1 || columns < 1 || rows * columns == 1) {
			return null;
		}
		final int[] parts = new int[4];
		boolean done = editTable(doc, table, new StructureEdit() {
			@Override
			public boolean apply(DocumentModel d, SheetTable t, Sheet sheet) {
				int gridRows = r1 - r0 + 1;
				int gridColumns = c1 - c0 + 1;
				if (columns > 1 && gridColumns % columns != 0) {
					for (int c = c1; c >= c0; c--) {
						// the stored width (16263 of row -1, in thousandths) shared
						int width = getColumnAttr(sheet, c, 16263);
						sheet.insertColumns(c + 1, columns - 1);
						for (int k = 0; width != 0 && emo.sheet.CellOps.isValidInt(width) && k < columns; k++) {
							sheet.setExtAttrIndex(-1, c + k, 16263, width / columns);
						}
						for (int r = t.getColumnCount(); r <= t.getVisibleColumns(); r++) {
							if (r < r0 || r > r1) {
								widenMerge(sheet, r, c, r, c + columns - 1);
							}
						}
						t.setEndColumn(t.getMaxColumn() + columns - 1);
					}
					gridColumns *= columns;
				}
				int lastRow = r1;
				if (rows > 1 && gridRows % rows != 0) {
					int endMark = t.getMaxColumn();
					for (int r = r1; r >= r0; r--) {
						// the stored height (16260 of column -1, in thousandths) shared
						int height = extAttrIndexOf(sheet, r, 16260);
						int rowAttr = sheet.getAttrIndex(r, -1);
						sheet.insertRows(r + 1, rows - 1);
						for (int k = 0; k < rows; k++) {
							if (height != 0 && emo.sheet.CellOps.isValidInt(height)) {
								applySheetAttr(sheet, r + k, 16260, height / rows);
							}
							if (k > 0) {
								if (rowAttr != 0) {
									sheet.setAttrIndex(r + k, -1, rowAttr, 0);
								}
								addCellLike(d, sheet, r + k, endMark, r, endMark);
							}
						}
						for (int c = t.getVisibleRows(); c < endMark; c++) {
							if (c < c0 || c > c0 + gridColumns - 1) {
								widenMerge(sheet, r, c, r + rows - 1, c);
							}
						}
						t.setEndRow(t.getVisibleColumns() + rows - 1);
					}
					gridRows *= rows;
				}
				BasicRange area = new BasicRange(r0, c0, r0 + gridRows - 1, c0 + gridColumns - 1);
				java.util.Vector<BasicRange> kept = new java.util.Vector<BasicRange>();
				for (BasicRange m : sheet.getMergeVector()) {
					if (!m.intersects(area)) {
						kept.add(m);
					}
				}
				int rowStep = gridRows / rows;
				int columnStep = gridColumns / columns;
				Object model = getCellComposeObject(sheet, r0, c0);
				int attr = sheet.getAttrIndex(r0, c0);
				for (int i = 0; i < rows; i++) {
					for (int j = 0; j < columns; j++) {
						int pr = r0 + i * rowStep;
						int pc = c0 + j * columnStep;
						if (rowStep > 1 || columnStep > 1) {
							kept.add(new BasicRange(pr, pc, pr + rowStep - 1, pc + columnStep - 1));
						}
						if (i == 0 && j == 0) {
							continue;
						}
						setCellObject2(sheet, pr, pc, newCellText(d, sheet, model));
						if (attr != 0) {
							sheet.setAttrIndex(pr, pc, attr, 0);
						}
					}
				}
				sheet.setMergeVector(kept);
				parts[0] = rowStep;
				parts[1] = columnStep;
				return true;
			}
		});
		if (!done || table.getSheet2() == null) {
			return null;
		}
		long[] pairs = new long[rows * columns * 2];
		int n = 0;
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < columns; j++) {
				Object text = getCellComposeObject(table.getSheet2(), r0 + i * parts[0], c0 + j * parts[1]);
				if (text instanceof ComposeElement) {
					pairs[n++] = ((ComposeElement) text).getStartOffset(doc);
					pairs[n++] = ((ComposeElement) text).getEndOffset(doc);
				}
			}
		}
		return n == 0 ? null : java.util.Arrays.copyOf(pairs, n);
	}

	/**
	 * The cell at (row, column) made to reach to (toRow, toColumn) (a line of a split cell cut
	 * into several): its merged area ending there is widened, a plain cell given one; a position
	 * inside an area reaching further, or covered and not its owner's line, stays.
	 */
	private static void widenMerge(Sheet sheet, int row, int column, int toRow, int toColumn) {
		BasicRange m = sheet.getMergeCell(row, column);
		if (m == null) {
			if (getCellComposeObject(sheet, row, column) != null) {
				sheet.getMergeVector().add(new BasicRange(row, column, toRow, toColumn));
			}
			return;
		}
		boolean alongRows = toRow > row;
		if (alongRows ? m.getEndRow() == row : m.getEndColumn() == column) {
			sheet.getMergeVector().remove(m);
			sheet.getMergeVector().add(new BasicRange(m.getStartRow(), m.getStartColumn(),
					alongRows ? toRow : m.getEndRow(), alongRows ? m.getEndColumn() : toColumn));
		}
	}

	/**
	 * Deletes the rows the selection ranges (start/end pairs) take in from the innermost table
	 * holding the selection: the sheet's rows go (merged areas shrink with them), and the tables
	 * nested in them leave the list; a table left without rows leaves the text (editTable).
	 */
	public static void applyRangeList(DocumentModel doc, long[] ranges) {
		SheetView table = deleteRanges(doc, ranges);
		if (table == null) {
			return;
		}
		long first = ranges[0];
		long last = ranges[ranges.length - 1] > first ? ranges[ranges.length - 1] - 1 : first;
		RowGroup firstRow = table.getRowAt(first, doc);
		RowGroup lastRow = table.getRowAt(last, doc);
		if (firstRow == null || lastRow == null) {
			return;
		}
		final int from = firstRow.getIndex();
		final int count = lastRow.getIndex() - from + 1;
		editTable(doc, table, new StructureEdit() {
			@Override
			public boolean apply(DocumentModel d, SheetTable t, Sheet sheet) {
				if (count <= 0) {
					return false;
				}
				sheet.deleteRows(from, count);
				t.setEndRow(t.getVisibleColumns() - count);
				return true;
			}
		});
	}

	/**
	 * As removeRanges (ClipCopier's cut of columns names it so, after finding the table with
	 * deleteRanges): the columns the selection ranges take in go. The flag is read nowhere.
	 */
	public static void changeRowSpan(DocumentModel doc, long[] ranges, boolean flag) {
		removeRanges(doc, ranges);
	}

	/**
	 * Inserts count columns into the table left (right) of its column: the sheet's columns move
	 * (with their merged areas), each row takes a new cell in each new column modelled on its cell
	 * beside (a position inside a merged area stays covered), and the new columns the width of the
	 * column beside. Answers the new cells as start/end pairs, one a row (empty when nothing was
	 * inserted).
	 */
	public static long[] insertColumns(DocumentModel doc, SheetView table, final int column, final int count,
			final boolean left) {
		if (table == null || count <= 0) {
			return new long[0];
		}
		final int at = left ? column : column + 1;
		boolean done = editTable(doc, table, new StructureEdit() {
			@Override
			public boolean apply(DocumentModel d, SheetTable t, Sheet sheet) {
				float width = getColumnWidth(sheet, column);
				sheet.insertColumns(at, count);
				int model = left ? at + count : column;
				for (int r = t.getColumnCount(); r <= t.getVisibleColumns(); r++) {
					// a row ending before the new columns (its end mark left of them) takes none
					boolean reaches = false;
					for (int c = at + count; c <= t.getMaxColumn() + count && !reaches; c++) {
						reaches = getCellComposeObject(sheet, r, c) != null || sheet.getMergeCell(r, c) != null;
					}
					for (int c = at; reaches && c < at + count; c++) {
						addCellLike(d, sheet, r, c, r, model);
					}
				}
				for (int c = at; c < at + count; c++) {
					setColumnWidth(sheet, c, width);
				}
				t.setEndColumn(t.getMaxColumn() + count);
				return true;
			}
		});
		if (!done) {
			return new long[0];
		}
		List<Long> pairs = new ArrayList<Long>();
		for (int r = 0; r < table.getRowCount(); r++) {
			CellSpan first = null;
			CellSpan last = null;
			for (int c = at; c < at + count; c++) {
				CellSpan cell = table.getCellAt(r, c);
				if (cell != null && cell.getRange().getStartColumn() == c) {
					first = first == null ? cell : first;
					last = cell;
				}
			}
			if (first != null) {
				pairs.add(first.getStartPos());
				pairs.add(last.getEndPos());
			}
		}
		long[] out = new long[pairs.size()];
		for (int i = 0; i < out.length; i++) {
			out[i] = pairs.get(i);
		}
		return out;
	}

	/**
	 * Inserts columns left (right) of the columns the selection ranges (start/end pairs) take in,
	 * as many as they are, in the innermost table holding the selection (DeleteAction's insert
	 * columns left/right); the new cells as insertColumns(doc, table, ...) gives them.
	 */
	public static long[] insertColumns(DocumentModel doc, long[] ranges, boolean left) {
		SheetView table = deleteRanges(doc, ranges);
		if (table == null) {
			return new long[0];
		}
		int from = Integer.MAX_VALUE;
		int to = -1;
		for (int i = 0; i + 1 < ranges.length; i += 2) {
			long end = ranges[i + 1] > ranges[i] ? ranges[i + 1] - 1 : ranges[i];
			for (long pos = ranges[i]; pos <= end; ) {
				CellSpan cell = table.getCellAtPos(pos, doc);
				if (cell == null || cell.isRowEnd()) {
					break;
				}
				from = Math.min(from, cell.getRange().getStartColumn());
				to = Math.max(to, cell.getRange().getEndColumn());
				pos = Math.max(pos + 1, cell.getEndPos());
			}
		}
		if (to < 0) {
			return new long[0];
		}
		return insertColumns(doc, table, left ? from : to, to - from + 1, left);
	}

	/**
	 * The first and last sheet column of the cells the selection ranges (start/end pairs) take in
	 * (the row end marks not counted); null where they take in none.
	 */
	private static int[] columnsOf(DocumentModel doc, SheetView table, long[] ranges) {
		int from = Integer.MAX_VALUE;
		int to = -1;
		for (int i = 0; i + 1 < ranges.length; i += 2) {
			long end = ranges[i + 1] > ranges[i] ? ranges[i + 1] - 1 : ranges[i];
			for (long pos = ranges[i]; pos <= end; ) {
				CellSpan cell = table.getCellAtPos(pos, doc);
				if (cell == null) {
					break;
				}
				if (!cell.isRowEnd()) {
					from = Math.min(from, cell.getRange().getStartColumn());
					to = Math.max(to, cell.getRange().getEndColumn());
				}
				pos = Math.max(pos + 1, cell.getEndPos());
			}
		}
		return to < 0 ? null : new int[] {from, to};
	}

	/**
	 * Whether the selection ranges (start/end pairs) take in the whole table: every row (mode 2,
	 * DeleteAction's delete rows) or every column (mode 1, delete columns). A presentation's table
	 * (component 14) is then deleted as a whole as its delete table does (ContentTypes.reset)
	 * rather than left without rows or columns; nothing changes here.
	 */
	public static boolean applyByMode(DocumentModel doc, SheetView table, long[] ranges, int mode) {
		if (table == null || ranges == null || ranges.length < 2 || table.getRowCount() <= 0) {
			return false;
		}
		if (mode == 2) {
			long last = ranges[ranges.length - 1] > ranges[0] ? ranges[ranges.length - 1] - 1 : ranges[0];
			RowGroup first = table.getRowAt(ranges[0], doc);
			RowGroup end = table.getRowAt(last, doc);
			return first != null && end != null && first.getIndex() == 0 && end.getIndex() == table.getRowCount() - 1;
		}
		if (mode == 1 && table instanceof SheetTable) {
			int[] columns = columnsOf(doc, table, ranges);
			SheetTable t = (SheetTable) table;
			// the last column holds the row end marks
			return columns != null && columns[0] <= t.getVisibleRows() && columns[1] >= t.getMaxColumn() - 1;
		}
		return false;
	}

	/**
	 * Deletes the columns the selection ranges (start/end pairs) take in from the innermost table
	 * holding the selection (DeleteAction's delete columns): the sheet's columns go (merged areas
	 * shrink with them); a table left without columns (only its row end marks) leaves the text
	 * and the list (editTable). Answers the table (null where the selection is in none).
	 */
	public static SheetView removeRanges(DocumentModel doc, long[] ranges) {
		SheetView table = deleteRanges(doc, ranges);
		if (table == null) {
			return null;
		}
		int[] columns = columnsOf(doc, table, ranges);
		if (columns == null) {
			return table;
		}
		final int first = columns[0];
		final int count = columns[1] - columns[0] + 1;
		editTable(doc, table, new StructureEdit() {
			@Override
			public boolean apply(DocumentModel d, SheetTable t, Sheet sheet) {
				// the last column holds the row end marks
				boolean all = count >= t.getMaxColumn() - t.getVisibleRows();
				if (all) {
					t.setEndRow(t.getColumnCount() - 1);
					return true;
				}
				sheet.deleteColumns(first, count);
				t.setEndColumn(t.getMaxColumn() - count);
				return true;
			}
		});
		return table;
	}

	/**
	 * Joins the table previous to the table next that follows it (a table inserted or pasted right
	 * after another, canMerge having allowed it) into next, the object its callers keep and read
	 * (WpTablePasteOp and RangePaster put the caret at next's end, DeleteAction and
	 * SelectionStyleHelper go on with the answer): previous's rows (their cells' texts copied into
	 * next's sheet with their formats, the rows' formats and merged areas, nested tables copied)
	 * go before next's own, and the joined table takes the place of both (its paragraph row
	 * replaces the two tables' rows in their range; the stretch keeps its length, nothing after it
	 * moves). previous itself is left as it stood, out of the list: its rows are now the joined
	 * table's first ones, at the same offsets, so its end is where next's own rows begin
	 * (DeleteAction's caret after an insert joined to the table before). Undo as editTable: the
	 * two rows, next's copy and previous come back. Answers the joined table, next (next unchanged
	 * where the two cannot be joined).
	 */
	public static SheetView mergeTables(DocumentModel doc, SheetView previous, SheetView next) {
		if (!(previous instanceof SheetTable) || !(next instanceof SheetTable) || previous == next
				|| ((SheetTable) next).getSheet2() == null || ((SheetTable) previous).getSheet2() == null
				|| !(doc instanceof WPDocument) || doc.getAuxSheet() == null) {
			return next;
		}
		final SheetTable head = (SheetTable) previous;
		final SheetTable table = (SheetTable) next;
		WPDocument document = (WPDocument) doc;
		long start = head.getStartPos();
		long join = head.getEndPos();
		long oldEnd = table.getEndPos();
		ComposeElement range = parentRangeOf(doc, head, start);
		int row = tableRowOf(doc, range, start);
		if (table.getStartPos() != join || row < 0 || tableRowOf(doc, range, join) != row + 1) {
			return next;
		}
		AuxSheet rangeSheet = range.getSheet(doc);
		ParagraphElement headPara = (ParagraphElement) rangeSheet.getElement(row, 0);
		Object headLeaf = rangeSheet.getElement(row, 1);
		DocElement[] tableOld = rowOf(rangeSheet, range, row + 1);
		ParagraphElement oldPara = (ParagraphElement) tableOld[0];
		Object oldLeaf = tableOld.length > 1 ? tableOld[1] : null;
		int oldSlot = AttrStyleHelper.findAttributeValue(oldPara.getOtherAttr(), 16048);
		List<SheetView> copies = new ArrayList<SheetView>();
		SheetTable copy = copyTable(doc, table, copies);
		if (copy == null) {
			return next;
		}
		copies.add(0, copy);
		// previous and its nested tables are put back as they are on undo
		copies.addAll(nestedOf(doc, head, new ArrayList<SheetView>()));
		copies.add(head);
		copies.add(null);
		SheetView[] inside = getRowsInRange(doc, start, oldEnd);

		Sheet from = head.getSheet2();
		Sheet sheet = table.getSheet2();
		int firstRow = head.getColumnCount();
		int lastRow = head.getVisibleColumns();
		int firstColumn = head.getVisibleRows();
		int lastColumn = head.getMaxColumn();
		int count = lastRow - firstRow + 1;
		int at = table.getColumnCount();
		int base = at - firstRow;
		List<SheetView> nestedCopies = new ArrayList<SheetView>();
		sheet.insertRows(at, count);
		// row -1 (the columns' widths): previous's only for columns next has none of
		for (int c = firstColumn; c <= lastColumn; c++) {
			emo.ss.model.Cell width = from.getCell(-1, c);
			if (width != null && sheet.getCell(-1, c) == null) {
				sheet.setCell(-1, c, (emo.ss.model.Cell) width.clone());
			}
		}
		for (int r = firstRow; r <= lastRow; r++) {
			// column -1: the row's format and height
			for (int c = firstColumn - 1; c <= lastColumn; c++) {
				emo.ss.model.Cell cell = from.getCell(r, c);
				if (cell != null) {
					sheet.setCell(base + r, c, (emo.ss.model.Cell) cell.clone());
				}
				Object value = getCellComposeObject(from, r, c);
				if (value instanceof ComposeElement) {
					ComposeElement copied = copyText(doc, (ComposeElement) value, sheet.getAuxSheet());
					setCellObject2(sheet, base + r, c, copied);
					copyNested(doc, copied, nestedCopies);
				}
			}
		}
		if (from.getMergeVector() != null) {
			for (BasicRange m : from.getMergeVector()) {
				sheet.getMergeVector().add(new BasicRange(base + m.getStartRow(), m.getStartColumn(),
						base + m.getEndRow(), m.getEndColumn()));
			}
		}
		table.setEndRow(table.getVisibleColumns() + count);
		table.setEndColumn(Math.max(table.getMaxColumn(), lastColumn));
		table.getRows();

		removeTables(doc, inside);
		long newEnd = layoutCells(doc, table, start);
		// the copies are as long as previous's rows: the joined stretch ends where next ended
		moveTextAfter(doc, start, oldEnd, newEnd - oldEnd);
		DocElement[][] newRows = new DocElement[][] {tableRow(doc, table, oldPara, oldLeaf, start, newEnd)};
		if (oldSlot >= 0) {
			DocDoorsKit.setData(doc, doc.getAuxSheet(), 89, oldSlot, copy);
		}
		copy.setDocElement(oldPara);
		WPDocument.DefaultModelEvent event = document.new DefaultModelEvent(doc, start, 1L, 1, 0);
		DocElement[][] oldRows = new DocElement[][] {{headPara, (DocElement) headLeaf}, tableOld};
		emo.wp.model.EditBuffer.STRATEGY.replace(start, range, row, newRows, oldRows.length, event);
		headPara.setStartOffs(start);
		headPara.setEndOffs(join);
		oldPara.setStartOffs(join);
		oldPara.setEndOffs(oldEnd);
		table.getRows();
		addTable(doc, table);
		for (SheetView t : nestedOf(doc, table, new ArrayList<SheetView>())) {
			addTable(doc, t);
		}
		if (doc.getUndoFlag()) {
			doc.fireUndoableEditUpdate(new emo.edit.undo.TableCellEdit(doc, table, table, table, start,
					range, row, oldRows, newRows, copies.toArray(new SheetView[copies.size()]), new SheetView[] {null}));
		}
		document.fireInsertUpdate(event);
		return table;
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
	 * A table's border settings read from its sheet by the reader CellAttrEditor.getBorders uses for a
	 * table view: the four sides and the diagonals from the sheet's
	 * own format, the inner grid lines from keys 18..20 (horizontal: extraType) and 21..23
	 * (vertical: extraType2) of the sheet's unit 203. A fresh object each call (the table pastes
	 * into cells read it without a view).
	 */
	public static emo.wp.border.TextStyle2 buildBorderSettings(Sheet sheet) {
		return CellAttrEditor.readBorders(new emo.wp.border.TextStyle2(), sheet,
				sheet == null ? null : sheet.getAuxSheet());
	}

    /**
     * A length in layout pixels in the unit of that index (SettingsAccessor.getThreadCount's,
     * UnitUtil.fromPixels), rounded to thousandths (DeleteAction.insertTable reads the new table's
     * width so).
     */
    public static float scaleToThousandth(float value, int unit) {
        return Math.round(emo.unit.UnitUtil.fromPixels(value, unit) * 1000f) / 1000f;
    }

	/**
	 * After rows row0 to row1 of the table changed (ModelOpEdit op 2, undone and redone alike), has
	 * the table's views lay those rows out again: the stretch from the first row's start to the
	 * last row's end, as clearRanges(table, ranges) announces a stretch of cells.
	 */
	public static void addRowRangeChange(SheetView table, int row0, int row1) {
		RowGroup first = table == null ? null : table.getRowAtIndex(Math.min(row0, row1));
		RowGroup last = table == null ? null : table.getRowAtIndex(Math.max(row0, row1));
		if (first != null && last != null) {
			fireTableChanged(table, first.getStartPos(), Math.max(1L, last.getEndPos() - first.getStartPos()));
		}
	}

	/**
	 * Inserts a table over a sheet already built (WpTablePasteOp's paste of a table: the clipboard
	 * cells copied into a new sheet of the document's workbook, each row ended by its mark cell in
	 * column columns): split (the offset lies inside a paragraph) first closes the paragraph there,
	 * as insertTable does; the table takes the sheet's rows 0 to lastRow and columns 0 to columns,
	 * its cells laid out from the offset, and stands in its range as insertMergedTable puts a new
	 * table (slot of 89, one paragraph row before the paragraph at its start, the text after it
	 * moved by its length, undo as TableCellEdit). The caller fires the insertion once the pasted
	 * cells are done. Answers the table (null where it cannot stand there). The index and the flag
	 * are read nowhere.
	 */
	public static SheetView insertTable(int index, long offset, emo.text.style2.TextAttributes attrs, boolean split,
			DocumentModel document, int sheetId, int lastRow, int columns, boolean flag) {
		Sheet sheet = getAuxSheetAt(document, sheetId);
		if (!(document instanceof WPDocument) || sheet == null || document.getAuxSheet() == null) {
			return null;
		}
		WPDocument doc = (WPDocument) document;
		if (split) {
			doc.insertString(offset, "\n", attrs);
			offset++;
		}
		long pos = offset;
		ComposeElement range = rangeAt(doc, pos);
		int row = paragraphRow(doc, range, pos);
		if (row < 0) {
			return null;
		}
		SheetTable table = new SheetTable(pos, sheetId, 0, 0, lastRow, columns);
		table.setDocument(doc);
		table.setLayoutModel(new CellAttrEditor(table));
		standTable(doc, table, pos, range, row);
		return table;
	}

	/**
	 * Lays the texts of the table's rows r0 to r1 out again (their cells' paragraphs take their
	 * offsets one after another from the start of row r0, as layoutCells lays a whole table out):
	 * WpTablePasteOp after the pasted table's cells took their heights and attributes.
	 */
	public static void layoutRows(DocumentModel doc, SheetView table, int r0, int r1) {
		RowGroup first = table == null ? null : table.getRowAtIndex(r0);
		Sheet sheet = table instanceof SheetTable ? ((SheetTable) table).getSheet2() : null;
		if (first == null || sheet == null) {
			return;
		}
		SheetTable t = (SheetTable) table;
		long pos = first.getStartPos();
		for (int r = t.getColumnCount() + r0; r <= Math.min(t.getColumnCount() + r1, t.getVisibleColumns()); r++) {
			for (int c = t.getVisibleRows(); c <= t.getMaxColumn(); c++) {
				Object value = getCellComposeObject(sheet, r, c);
				if (value instanceof ComposeElement) {
					pos = layoutText(doc, (ComposeElement) value, pos);
				}
			}
		}
	}

	/**
	 * Puts a value and its extended attribute 32708 (RangeSorter keeps both of each cell it moves)
	 * back into the sheet cell of a table cell, the cell's previous content recorded on the edit
	 * when the document keeps undo (UndoEdit.RangeContentEdit, as RangeSorter's row moves record).
	 */
	public static void setObjectAtCellWithEdit(DocumentModel doc, int sheetIndex, CellSpan cell, int extAttr,
			Object value, emo.sheet.undo.UndoableEdit edit) {
		Sheet sheet = getAuxSheetAt(doc, sheetIndex);
		BasicRange range = cell == null ? null : cell.getRange();
		if (sheet == null || range == null) {
			return;
		}
		int row = range.getStartRow();
		int column = range.getStartColumn();
		emo.ss.model.UndoEdit.RangeContentEdit undo = doc.getUndoFlag()
				? new emo.ss.model.UndoEdit.RangeContentEdit(sheet, row, column, row, column, 1) : null;
		setCellValue(sheet, row, column, value);
		sheet.setExtAttrIndex(row, column, 32708, extAttr);
		if (undo != null && edit != null) {
			edit.addEdit(undo);
		}
	}

	/**
	 * A table that fills a text shape, fitted to the shape's text frame (ShapeObject.layoutText:
	 * width and height are the frame less its insets, in layout pixels) while the table is not
	 * laid out: the sizes fitted are the table's own column widths and row heights.
	 */
	public static void fitSize(float width, float height, SheetView table) {
		float[] widths = new float[table.getColumnCount()];
		for (int i = 0; i < widths.length; i++) {
			widths[i] = table.getColumnWidth(i);
		}
		float[] heights = new float[table.getRowCount()];
		for (int i = 0; i < heights.length; i++) {
			heights[i] = table.getRowSpacing(i);
		}
		fitSizeWithSpacing(width, height, widths, heights, table);
	}

	/**
	 * As fitSize, with the sizes as laid out (columnWidths: HitTester.getSpacingArray, rowHeights:
	 * HitTester.getParagraphHeights): the columns share the width and the rows the height, each
	 * in proportion to its present size (a hidden row, 0, stays as it is). No undo is recorded.
	 */
	public static void fitSizeWithSpacing(float width, float height, float[] columnWidths, float[] rowHeights,
			SheetView table) {
		float total = 0f;
		for (float w : columnWidths) {
			total += w;
		}
		if (width > 0f && total > 0f) {
			int count = Math.min(columnWidths.length, table.getColumnCount());
			for (int i = 0; i < count; i++) {
				table.setColumnWidth(i, roundToThousandth(columnWidths[i] * width / total));
			}
		}
		total = 0f;
		for (float h : rowHeights) {
			total += h;
		}
		if (height > 0f && total > 0f) {
			int count = Math.min(rowHeights.length, table.getRowCount());
			for (int i = 0; i < count; i++) {
				if (rowHeights[i] > 0f) {
					table.setRowHeight(i, rowHeights[i] * height / total);
				}
			}
		}
	}

	/**
	 * Ties a pasted cell's text element to the auxiliary sheet its table keeps its texts in
	 * (RangePaster's and WpTablePasteOp's fillCell, after the cell's content is pasted and its
	 * attributes are kept): the element is registered there, as ComposeElement.setDataByPointer
	 * registers a range on its sheet.
	 */
	public static void attachCellElement(AuxSheet auxSheet, ComposeElement element, CellSpan cell, DocumentModel doc) {
		if (element != null && auxSheet != null) {
			element.setDataByPointer(doc, auxSheet);
		}
	}

	/**
	 * Tells the table's views that the cells at the positions went (ModelOpEdit op 12, which then
	 * announces the ranges' stretch, as its other ops announce rather than make their change):
	 * each cell still found at a position is announced as updateCell does.
	 */
	public static void deleteCellsAt(SheetView table, long[] positions) {
		DocumentModel doc = table == null ? null : table.getDocument();
		if (doc == null || positions == null) {
			return;
		}
		for (long pos : positions) {
			CellSpan cell = table.getCellAtPos(pos, doc);
			if (cell != null) {
				updateCell(table, cell);
			}
		}
	}

	/**
	 * After RangePaster wrote the pasted table's row heights and column widths into its sheet: the
	 * cells' paragraphs take the new widths as the table's views lay it out again (createSheetId).
	 */
	public static void adjustParagraphIndents(SheetView table) {
		createSheetId(table);
	}

	/**
	 * Takes the rows first to last (RowGroups of the table) out of the table, as applyRangeList
	 * deletes rows: RangePaster leaves the source's hidden rows out of a pasted table, walking them
	 * from the bottom up (so the rows still to come keep their indexes) and counting them off the
	 * rows it keeps.
	 */
	public static void markColumnRange(DocumentModel doc, SheetView table, RowGroup first, RowGroup last) {
		if (first == null || last == null) {
			return;
		}
		int from = Math.min(first.getIndex(), last.getIndex());
		deleteTableRows(doc, table, from, Math.max(first.getIndex(), last.getIndex()) - from + 1);
	}

	/**
	 * Trims the table to its rows first to last (RangePaster, after the paste: the rows the paste
	 * grew the table by go): the rows after last and before first are deleted.
	 */
	public static void deleteRows(DocumentModel doc, SheetView table, int first, int last) {
		if (table == null || first < 0 || last < first) {
			return;
		}
		int rows = table.getPageCount();
		if (last < rows - 1) {
			deleteTableRows(doc, table, last + 1, rows - 1 - last);
		}
		if (first > 0) {
			deleteTableRows(doc, table, 0, first);
		}
	}

	/** The count rows from the row index from go, as applyRangeList deletes them. */
	private static void deleteTableRows(DocumentModel doc, SheetView table, final int from, final int count) {
		if (table == null || from < 0 || count <= 0) {
			return;
		}
		editTable(doc, table, new StructureEdit() {
			@Override
			public boolean apply(DocumentModel d, SheetTable t, Sheet sheet) {
				sheet.deleteRows(from, count);
				t.setEndRow(t.getVisibleColumns() - count);
				return true;
			}
		});
	}

	/**
	 * Trims the table to its own columns (RangePaster, after the paste, beside deleteRows for the
	 * rows: "the surplus rows and columns go"): the sheet's columns past the table's last one (the
	 * row end marks, getMaxColumn) are deleted, as editTable deletes rows.
	 */
	public static void deleteBlock(DocumentModel doc, SheetView table) {
		if (table == null || table.getSheet2() == null) {
			return;
		}
		final int from = table.getMaxColumn() + 1;
		final int count = table.getSheet2().getMaxDataColumn() - from;
		if (count <= 0) {
			return;
		}
		editTable(doc, table, new StructureEdit() {
			@Override
			public boolean apply(DocumentModel d, SheetTable t, Sheet sheet) {
				sheet.deleteColumns(from, count);
				return true;
			}
		});
	}

	/**
	 * After a paste grew the table (columns inserted, merges rebuilt, width fitted) and before its
	 * cells are filled (WpTablePasteOp.noopEdit): the table takes the document and reads its
	 * attribute model afresh (clearAttrCache: a new CellAttrEditor over the changed sheet).
	 */
	public static void resetCellMode(DocumentModel doc, SheetView table) {
		if (table != null && doc != null && table.getDocument() != doc) {
			table.setDocument(doc);
		}
		clearAttrCache(table);
	}

	/** The range holding the paragraph at pos: the cell's when pos lies in a table, else the document's. */
	private static ComposeElement rangeAt(WPDocument doc, long pos) {
		SheetView outer = findTableAt(pos, doc);
		CellSpan outerCell = outer == null ? null : outer.getCellAtPos(pos, doc);
		if (outerCell != null && outerCell.getValue() instanceof ComposeElement) {
			return (ComposeElement) outerCell.getValue();
		}
		emo.text.style2.DocumentView view = doc.getIterator(pos);
		return view == null ? null : view.getRange(pos, view.getRangeIndex(pos));
	}

	/** The row of the range's sheet whose paragraph starts at pos; -1 where none does. */
	private static int paragraphRow(WPDocument doc, ComposeElement range, long pos) {
		AuxSheet rangeSheet = range == null ? null : range.getSheet(doc);
		for (int r = range == null ? 0 : range.getStartRow(); rangeSheet != null && r <= range.getEndRow(); r++) {
			Object para = rangeSheet.getElement(r, 0);
			if (para instanceof DocElement && ((DocElement) para).getStartOffset(doc) == pos) {
				return r;
			}
		}
		return -1;
	}

	/**
	 * Stands a new table in its range at pos (insertMergedTable, insertTable): its cells laid out
	 * from pos, a slot of 89, one paragraph row before the paragraph at pos (whose row goes out and
	 * in again behind the table's), the text after it moved by its length, undo as TableCellEdit.
	 * Answers the insertion event, which the caller fires.
	 */
	private static WPDocument.DefaultModelEvent standTable(WPDocument doc, SheetTable table, long pos, ComposeElement range,
			int row) {
		long end = layoutCells(doc, table, pos);
		int slot = DocDoorsKit.getColCount(doc.getAuxSheet(), 89);
		short[] others = AttrStyleHelper.putAttribute(null, 16048, slot);
		DocElement leaf = emo.wp.model.MUtilities.createLeafElement(doc, null, emo.common.constants.tables.ConstTables.EMPTY_LEAF);
		leaf.setOtherAttr(others == null ? null : others.clone());
		DocElement para = emo.wp.model.MUtilities.createParagraphElement(doc, new emo.text.style2.AttributeArraySet(),
				pos, end, others);
		DocDoorsKit.setData(doc, doc.getAuxSheet(), 89, slot, table);
		table.setDocElement(para);
		DocElement[] after = rowOf(range.getSheet(doc), range, row);
		moveTextAfter(doc, pos, pos, end - pos);
		WPDocument.DefaultModelEvent event = doc.new DefaultModelEvent(doc, pos, end - pos, 1, 0);
		DocElement[][] oldRows = new DocElement[][] {after};
		DocElement[][] newRows = new DocElement[][] {{para, leaf}, after};
		emo.wp.model.EditBuffer.STRATEGY.replace(pos, range, row, newRows, 1, event);
		table.getRows();
		addTable(doc, table);
		if (doc.getUndoFlag()) {
			doc.fireUndoableEditUpdate(new emo.edit.undo.TableCellEdit(doc, table, table, table, pos, range, row,
					oldRows, newRows, new SheetView[] {null}, new SheetView[] {null}));
		}
		return event;
	}
}
