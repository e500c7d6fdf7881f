package emo.wp.model;

import java.util.ArrayList;
import java.util.List;

import emo.table.layout.CellMerge;
import emo.table.layout.CellSpan;
import emo.table.layout.SheetView;
import emo.text.style2.CharSegment;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.style2.DocumentView;
import emo.text.style2.ElementCursor;
import emo.sheet.AuxSheet;

/**
 * Static queries over a word document's element tree that the model, the fields and the
 * clipboard share: the leaves of a range or a paragraph, and whether an offset stands in a table.
 */
public final class GUtilities {

	private GUtilities() {
	}

	/**
	 * The leaves (text runs of one format) that cover [start, end), in document order.
	 */
	public static DocElement[] getLeafs(DocumentModel doc, long start, long end) {
		List<DocElement> leaves = new ArrayList<DocElement>();
		long pos = start;
		while (pos < end) {
			DocElement leaf = doc.getLeaf(pos);
			if (leaf == null) {
				break;
			}
			leaves.add(leaf);
			long next = doc.getLeafEndOffset(pos);
			if (next <= pos) {
				break;
			}
			pos = next;
		}
		return leaves.toArray(new DocElement[leaves.size()]);
	}

	/**
	 * The leaves of a paragraph.
	 */
	public static DocElement[] getLeafs(DocumentModel doc, DocElement paragraph) {
		return getLeafs(doc, paragraph.getStartOffset(doc), paragraph.getEndOffset(doc));
	}

	/**
	 * The paragraph that holds the offset: column 0 of its storage row (null when none holds it).
	 */
	public static DocElement getPara(DocumentModel doc, long offset) {
		int row = MUtilities.getParagraphRow(doc, offset);
		if (row < 0) {
			return null;
		}
		Object element = doc.getIterator(offset).getParagraphSheet(offset).getElement(row, 0);
		return element instanceof DocElement ? (DocElement) element : null;
	}

	/**
	 * The leaf that holds the offset, its start and its column: the leaves of a paragraph stand in columns 1..
	 * of its row, one after the other from the paragraph's start. The paragraph's end (its mark)
	 * counts to its last leaf. Null when no paragraph holds the offset.
	 */
	static Object[] findRun(DocumentModel doc, long offset) {
		int row = MUtilities.getParagraphRow(doc, offset);
		if (row < 0) {
			return null;
		}
		AuxSheet sheet = doc.getIterator(offset).getParagraphSheet(offset);
		Object para = sheet.getElement(row, 0);
		if (!(para instanceof DocElement)) {
			return null;
		}
		long start = ((DocElement) para).getStartOffset(doc);
		DocElement last = null;
		long lastStart = start;
		int lastCol = 0;
		for (int col = 1; ; col++) {
			Object element = sheet.getElement(row, col);
			if (!(element instanceof DocElement)) {
				break;
			}
			DocElement leaf = (DocElement) element;
			long length = leaf.getLength(doc);
			if (offset < start + length) {
				return new Object[] {leaf, Long.valueOf(start), Integer.valueOf(col)};
			}
			last = leaf;
			lastStart = start;
			lastCol = col;
			start += length;
		}
		return last == null ? null : new Object[] {last, Long.valueOf(lastStart), Integer.valueOf(lastCol)};
	}

	/**
	 * The length of the paragraph stored in the row: the sum of its leaves (columns 1.. of the
	 * row), which its start and end offsets are set from.
	 */
	public static long getParaLength(DocumentModel doc, AuxSheet sheet, int row) {
		long length = 0L;
		for (int col = 1; ; col++) {
			Object element = sheet.getElement(row, col);
			if (!(element instanceof DocElement)) {
				return length;
			}
			length += ((DocElement) element).getLength(doc);
		}
	}

	/**
	 * The leaf (text of one format) that holds the offset.
	 */
	public static DocElement getRun(DocumentModel doc, long offset) {
		Object[] run = findRun(doc, offset);
		return run == null ? null : (DocElement) run[0];
	}

	/**
	 * The start of the leaf that holds the offset (-1 when none holds it).
	 */
	public static long getRunStart(DocumentModel doc, long offset) {
		Object[] run = findRun(doc, offset);
		return run == null ? -1L : ((Long) run[1]).longValue();
	}

	/**
	 * The end of the leaf that holds the offset (-1 when none holds it).
	 */
	public static long getRunEnd(DocumentModel doc, long offset) {
		Object[] run = findRun(doc, offset);
		return run == null ? -1L : ((Long) run[1]).longValue() + ((DocElement) run[0]).getLength(doc);
	}

	/**
	 * The character at the offset, read from the leaf that holds it ('\0' when none does).
	 */
	public static char getRunChar(DocumentModel doc, long offset) {
		Object[] run = findRun(doc, offset);
		if (run == null) {
			return '\0';
		}
		int index = (int) (offset - ((Long) run[1]).longValue());
		String text = ((DocElement) run[0]).getText();
		return text == null || index < 0 || index >= text.length() ? '\0' : text.charAt(index);
	}

	/**
	 * The text of [offset, offset + len) read from the leaves that hold it, as a segment bound to
	 * offset (shorter where the text ends first).
	 */
	public static CharSegment getTextSegment(DocumentModel doc, long offset, long len) {
		char[] chars = new char[(int) Math.max(0L, len)];
		int filled = 0;
		long pos = offset;
		while (filled < chars.length) {
			Object[] run = findRun(doc, pos);
			if (run == null) {
				break;
			}
			String text = ((DocElement) run[0]).getText();
			int from = (int) (pos - ((Long) run[1]).longValue());
			if (text == null || from < 0 || from >= text.length()) {
				break;
			}
			int count = Math.min(text.length() - from, chars.length - filled);
			text.getChars(from, from + count, chars, filled);
			filled += count;
			pos += count;
		}
		return CharSegment.obtain().setSegment(chars, offset, 0, filled);
	}

	/**
	 * The text of the innermost table cell that holds the offset (its ComposeElement, whose
	 * paragraphs are rows of the table's sheet, as CellMerge and the readers store them); null
	 * outside tables.
	 */
	public static ComposeElement getCellAt(DocumentModel doc, long offset) {
		SheetView table = CellMerge.findTableAt(offset, doc);
		CellSpan cell = table == null ? null : table.getCellAtPos(offset, doc);
		Object value = cell == null ? null : cell.getValue();
		return value instanceof ComposeElement ? (ComposeElement) value : null;
	}

	/**
	 * The range (ComposeElement: a section, header, footer or note) that holds the offset, as the
	 * element iterator of its area keeps it.
	 */
	public static DocElement getRange(DocumentModel doc, long offset) {
		DocumentView view = doc.getIterator(offset);
		return view.getRange(offset, view.getRangeIndex(offset));
	}

	/**
	 * The innermost composite that holds the whole of [start, start + len) and whose children are
	 * the paragraphs: the ComposeElement of the table cell (of the innermost table) that holds it
	 * all, else the range of the offset's area; null when the text runs past that range.
	 */
	public static DocElement getCommonRange(DocumentModel doc, long start, long len) {
		long last = len > 0 ? start + len - 1 : start;
		SheetView cellTable = null;
		CellSpan holder = null;
		for (SheetView table : CellMerge.getTableList2(doc)) {
			if (!table.containsPosition(start) || !table.containsPosition(last)) {
				continue;
			}
			CellSpan cell = table.getCellAtPos(start, doc);
			if (cell != null && cell.getValue() instanceof DocElement && cell.getStartPosition() <= start
					&& last < cell.getEndPosition() && (cellTable == null
					|| table.getEndPos() - table.getStartPos() < cellTable.getEndPos() - cellTable.getStartPos())) {
				cellTable = table;
				holder = cell;
			}
		}
		if (holder != null) {
			return (DocElement) holder.getValue();
		}
		DocElement range = getRange(doc, start);
		if (range == null || last >= range.getEndOffset(doc)) {
			return null;
		}
		return range;
	}

	/**
	 * Replaces elements of a range's storage. With rows != 0 they are whole paragraph rows: the
	 * oldElements.length rows from row go, newElements.length new rows take their place (each
	 * element in column col of its row) and the range ends as many rows later (earlier); with
	 * rows == 0 they are cells of the one row from column col (a paragraph's leaves): the
	 * oldElements.length cells there give way to newElements and the cells after them follow on.
	 */
	public static void replace(ComposeElement range, DocumentModel doc, int row, int col, int rows,
			DocElement[] oldElements, DocElement[] newElements) {
		AuxSheet sheet = range.getSheet(doc);
		int removed = oldElements == null ? 0 : oldElements.length;
		int added = newElements == null ? 0 : newElements.length;
		if (sheet == null) {
			return;
		}
		if (rows != 0) {
			if (removed > 0) {
				sheet.deleteSysRows(row, removed);
			}
			if (added > 0) {
				sheet.insertSysRows(row, added);
			}
			// stored in the sheet itself, where getElement reads the rows (as the cells below)
			for (int i = 0; i < added; i++) {
				sheet.setCellObjectForFC(row + i, col, newElements[i]);
			}
			range.setEndParaRow(range.getEndParaRow(doc) + added - removed);
			shiftRanges(doc, sheet, range, row + Math.min(removed, 1), added - removed);
			return;
		}
		List<Object> cells = new ArrayList<Object>();
		for (int c = col; sheet.getElement(row, c) != null; c++) {
			cells.add(sheet.getElement(row, c));
		}
		int oldCount = cells.size();
		for (int i = 0; i < removed && !cells.isEmpty(); i++) {
			cells.remove(0);
		}
		for (int i = added - 1; i >= 0; i--) {
			cells.add(0, newElements[i]);
		}
		for (int i = 0; i < Math.max(oldCount, cells.size()); i++) {
			sheet.setCellObjectForFC(row, col + i, i < cells.size() ? cells.get(i) : null);
		}
	}

	/**
	 * The rows of a sheet hold the paragraphs of all its ranges one area after the other (main
	 * text, headers, footers, notes, then the texts registered in row 23, as DocStructureUtil.
	 * shiftRows moves the later areas after a reader adds rows): after delta rows went in (out) at
	 * fromRow, every other range of the sheet (range rows 101..106 and the registered ones of row
	 * 23) that starts there or later moves by delta.
	 */
	private static void shiftRanges(DocumentModel doc, AuxSheet sheet, ComposeElement edited, int fromRow,
			int delta) {
		if (delta == 0) {
			return;
		}
		java.util.Set<ComposeElement> seen = new java.util.HashSet<ComposeElement>();
		seen.add(edited);
		List<Object> ranges = new ArrayList<Object>();
		int[] rangeRows = {101, 102, 103, 104, 105, 106, 23};
		for (int r : rangeRows) {
			for (int c = 0; c < sheet.getColumnCount(r); c++) {
				Object o = sheet.getElement(r, c);
				// a range kept in this sheet's range rows without a sheet of its own is this sheet's
				if (o instanceof ComposeElement && ((ComposeElement) o).getSheet() == null) {
					((ComposeElement) o).setSheet(sheet);
				}
				ranges.add(o);
			}
		}
		// the texts of table cells (a table's cells keep their rows one after the other in the
		// table's sheet, walked as TableRowsUndoEdit walks them)
		for (SheetView table : CellMerge.getTableList2(doc)) {
			for (int j = 0; j < table.getPageCount(); j++) {
				emo.table.layout.RowGroup cells = table.getRowAtIndex(j);
				for (int i = 0; cells != null && i < cells.getPageCount(); i++) {
					ranges.add(cells.getChild(i) == null ? null : cells.getChild(i).getValue());
				}
			}
		}
		for (Object o : ranges) {
			if (!(o instanceof ComposeElement) || !seen.add((ComposeElement) o)) {
				continue;
			}
			ComposeElement other = (ComposeElement) o;
			if (other.getSheet() != sheet) {
				continue;
			}
			int start = other.getStartRow();
			if (start >= fromRow && start >= 0) {
				int end = other.getEndRow() + 1;
				other.setStartParaRow(start + delta);
				other.setEndParaRow(end + delta);
			}
		}
	}

	/**
	 * Replaces oldCount paragraph rows of the range from row by whole rows (each a paragraph in
	 * [0] and its leaves after it), as a table's cells give their rows back: the new paragraphs
	 * follow each other from where the first old one started and the range's later paragraphs
	 * move by the change of length.
	 */
	public static void replaceRange(ComposeElement range, DocumentModel doc, int row, DocElement[][] rows,
			int oldCount) {
		Object first = range.getSheet(doc) == null ? null : range.getSheet(doc).getElement(row, 0);
		long start = first instanceof DocElement ? ((DocElement) first).getStartOffset(doc) : range.getStartOffset(doc);
		replaceRange(range, doc, row, rows, oldCount, start, null);
	}

	/**
	 * replaceRange from the offset where no old row gives a start (EditBuffer.replace); the change
	 * of rows is recorded in the event (a paragraph change, as WPDocument's last-paragraph edit).
	 */
	static void replaceRange(ComposeElement range, DocumentModel doc, int row, DocElement[][] rows, int oldCount,
			long offset, emo.text.style2.ElementInfo event) {
		AuxSheet sheet = range.getSheet(doc);
		if (sheet == null) {
			return;
		}
		int added = rows == null ? 0 : rows.length;
		DocElement[] oldParas = new DocElement[Math.max(0, oldCount)];
		long oldLength = 0L;
		long start = offset;
		for (int i = 0; i < oldParas.length; i++) {
			Object para = sheet.getElement(row + i, 0);
			oldParas[i] = para instanceof DocElement ? (DocElement) para : null;
			if (oldParas[i] != null) {
				if (i == 0) {
					start = oldParas[i].getStartOffset(doc);
				}
				oldLength += oldParas[i].getLength(doc);
			}
		}
		int lastOld = range.getEndRow();
		DocElement[] newParas = new DocElement[added];
		for (int i = 0; i < added; i++) {
			newParas[i] = rows[i] == null || rows[i].length == 0 ? null : rows[i][0];
		}
		replace(range, doc, row, 0, 1, oldParas, newParas);
		for (int i = 0; i < added; i++) {
			for (int c = 1; rows[i] != null && c < rows[i].length; c++) {
				sheet.setCellObjectForFC(row + i, c, rows[i][c]);
			}
		}
		long pos = start;
		for (int r = row; r < row + added; r++) {
			Object para = sheet.getElement(r, 0);
			if (para instanceof ParagraphElement) {
				// a table's own paragraph (16048: the table's slot) keeps its span: its leaf is
				// empty, its text stands in the table's cells
				long length = emo.table.layout.CellMerge.hasOtherAttr((ParagraphElement) para, doc)
						? ((ParagraphElement) para).getEndOffset() - ((ParagraphElement) para).getStartOffset()
						: getParaLength(doc, sheet, r);
				((ParagraphElement) para).setStartOffs(pos);
				((ParagraphElement) para).setEndOffs(pos + length);
				pos += length;
			}
		}
		long shift = (pos - start) - oldLength;
		if (shift != 0) {
			for (int r = row + added; r <= range.getEndRow(); r++) {
				Object para = sheet.getElement(r, 0);
				if (para instanceof ParagraphElement) {
					((ParagraphElement) para).setOffset(((ParagraphElement) para).getStartOffset() + shift);
				}
			}
		}
		if (event != null && lastOld != range.getEndRow()) {
			event.addElementChange(new emo.text.style2.ElementChange(doc, range, row, range.getEndRow() - lastOld,
					oldParas, newParas));
		}
	}

	/**
	 * The first offset of the text of the offset's edit area.
	 */
	public static long getAreaStartOffset(DocumentModel doc, long offset) {
		return doc.getIterator(offset).getAreaStartOffset(doc, offset);
	}

	/**
	 * The end of the text of the offset's edit area.
	 */
	public static long getAreaEndOffset(DocumentModel doc, long offset) {
		return doc.getIterator(offset).getAreaEndOffset(doc, offset);
	}

	/**
	 * The paragraphs of the offset's edit area, range by range (column 0 of each range's rows), then
	 * those of the area's table cells.
	 */
	private static List<ParagraphElement> areaParagraphs(DocumentModel doc, long offset) {
		List<ParagraphElement> list = new ArrayList<ParagraphElement>();
		DocumentView view = doc.getIterator(offset);
		int count = view == null ? 0 : view.getRangeCount(offset);
		for (int i = 0; i < count; i++) {
			ComposeElement range = view.getRange(offset, i);
			if (range == null) {
				continue;
			}
			for (int row = range.getStartRow(); row <= range.getEndRow(); row++) {
				DocElement para = DocDoorsKit.getElement(range.getSheet(), row, 0);
				if (para instanceof ParagraphElement) {
					list.add((ParagraphElement) para);
				}
			}
		}
		// the paragraphs of the area's table cells (their rows stand in the tables' sheets)
		java.util.Set<Object> seen = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<Object, Boolean>());
		seen.addAll(list);
		long area = MUtilities.getEditArea(offset);
		for (SheetView table : CellMerge.getTableList2(doc)) {
			if (MUtilities.getEditArea(table.getStartPos()) != area) {
				continue;
			}
			for (int j = 0; j < table.getPageCount(); j++) {
				emo.table.layout.RowGroup cells = table.getRowAtIndex(j);
				for (int i = 0; cells != null && i < cells.getPageCount(); i++) {
					Object value = cells.getChild(i) == null ? null : cells.getChild(i).getValue();
					if (!(value instanceof ComposeElement) || ((ComposeElement) value).getSheet() == null) {
						continue;
					}
					ComposeElement cell = (ComposeElement) value;
					for (int row = cell.getStartRow(); row <= cell.getEndRow(); row++) {
						DocElement para = DocDoorsKit.getElement(cell.getSheet(), row, 0);
						if (para instanceof ParagraphElement && seen.add(para)) {
							list.add((ParagraphElement) para);
						}
					}
				}
			}
		}
		return list;
	}

	/**
	 * The paragraphs' offsets after len characters went in at offset (WPDocument.insertOffset):
	 * the paragraph holding the offset grows (text at a paragraph's start belongs to it, the
	 * paragraph ending there keeps its end), the later ones move on. The paragraphs keep their
	 * offsets themselves (ParagraphElement); leaves are counted from them. root (the range at
	 * the offset) and updateMark change nothing here: every range of the area is walked.
	 */
	public static void insertOffset(WPDocument doc, DocElement root, long offset, long len, boolean updateMark) {
		if (len <= 0) {
			return;
		}
		for (ParagraphElement para : areaParagraphs(doc, offset)) {
			long s = para.getStartOffset();
			long e = para.getEndOffset();
			if (e > offset) {
				para.setEndOffs(e + len);
				if (s > offset) {
					para.setStartOffs(s + len);
				}
			}
		}
	}

	/**
	 * The paragraphs' offsets after the len characters before end went out (WPDocument.
	 * removeOffset): later paragraphs move back, the ones the removal cuts close up at its start.
	 * ownRight changes nothing here (what it was meant to keep is not shown).
	 */
	public static void removeOffset(WPDocument doc, DocElement root, long end, long len, boolean ownRight) {
		if (len <= 0) {
			return;
		}
		long start = end - len;
		for (ParagraphElement para : areaParagraphs(doc, start)) {
			long s = para.getStartOffset();
			long e = para.getEndOffset();
			para.setStartOffs(s >= end ? s - len : Math.min(s, start));
			para.setEndOffs(e >= end ? e - len : Math.min(e, start));
		}
	}

	/**
	 * Sets the paragraphs' offsets afresh from their leaves (documents whose stored offsets are
	 * not to be trusted: WPDocument on opening, the text shapes of a sheet): in each edit area
	 * (0 main text, 1..4 headers, footers, footnotes, endnotes: area n starts at n << 60) the
	 * paragraphs follow each other range by range, each as long as its leaves.
	 */
	public static void restoreParaOffset(AuxSheet sheet, WPDocument doc) {
		restoreParaOffsets(doc);
	}

	public static void restoreParaOffset(emo.ss.model.Sheet sheet, DocumentModel doc) {
		restoreParaOffsets(doc);
	}

	private static void restoreParaOffsets(DocumentModel doc) {
		if (doc == null) {
			return;
		}
		for (long area = 0; area <= 4; area++) {
			long base = area << 60;
			DocumentView view = doc.getIterator(base);
			int count = view == null ? 0 : view.getRangeCount(base);
			long pos = base;
			for (int i = 0; i < count; i++) {
				ComposeElement range = view.getRange(base, i);
				if (range != null) {
					pos = addParaOffset(doc, range, pos);
				}
			}
		}
	}

	/**
	 * Sets the offsets of a range's paragraphs one after the other from start, each as long as
	 * its leaves (a table cell's text gets its offsets so); the end of the last one.
	 */
	public static long addParaOffset(DocumentModel doc, ComposeElement range, long start) {
		long pos = start;
		for (int row = range.getStartRow(); row <= range.getEndRow(); row++) {
			DocElement para = DocDoorsKit.getElement(range.getSheet(), row, 0);
			if (para instanceof ParagraphElement) {
				// a table's paragraph (16048) spans its cells' text, laid out from here
				long length = emo.table.layout.CellMerge.isTableParagraph((ParagraphElement) para, doc)
						? emo.table.layout.CellMerge.layoutTableAt(doc, (ParagraphElement) para, pos) - pos
						: getParaLength(doc, range.getSheet(), row);
				((ParagraphElement) para).setStartOffs(pos);
				((ParagraphElement) para).setEndOffs(pos + length);
				pos += length;
			}
		}
		return pos;
	}

	/** Whether the element stands in a table of the document (isInFT at its start). */
	public static boolean isFT(DocumentModel doc, DocElement element) {
		return element != null && isInFT(doc, element.getStartOffset(doc));
	}

	/**
	 * The element path of an offset as a stack of cursors, innermost first: the cursor on the
	 * leaf's paragraph, then its parents up to the one on the root (the range: WPDocument takes
	 * the last entry's node as the section). Null where no leaf holds the offset.
	 */
	public static ElementCursor[] pushElemPath(DocumentModel doc, long offset) {
		ElementCursor cursor = ElementCursor.find(doc, offset);
		if (cursor == null) {
			return null;
		}
		List<ElementCursor> path = new ArrayList<ElementCursor>();
		for (ElementCursor c = cursor; c != null; c = c.parent) {
			path.add(c);
		}
		return path.toArray(new ElementCursor[path.size()]);
	}

	/**
	 * The first paragraph row of the range being edited (the section the event's path ends at);
	 * the area's first paragraph row where it is no range.
	 */
	public static int getEditingParaStartRow(WPDocument doc, long offset, DocElement section) {
		if (section instanceof ComposeElement) {
			return ((ComposeElement) section).getStartParaRow(doc);
		}
		return MUtilities.getStartParagraphRow(doc, offset);
	}

	/**
	 * The leaf of the paragraph at the index (0 its first); null past its last.
	 */
	public static DocElement getLeaf(DocumentModel doc, DocElement paragraph, int index) {
		DocElement[] leafs = getLeafs(doc, paragraph);
		return leafs == null || index < 0 || index >= leafs.length ? null : leafs[index];
	}

	/**
	 * What of a removal the document takes: the range cut at the end of the offset's edit area
	 * (0 for an offset outside it). mremove refuses a removal this trims. Nothing in the code
	 * shows other limits (table cell marks are guarded by the callers' own checks).
	 */
	public static long removeCheck(WPDocument doc, long offset, long len) {
		long start = getAreaStartOffset(doc, offset);
		long end = getAreaEndOffset(doc, offset);
		if (len <= 0 || offset < start || offset >= end) {
			return 0L;
		}
		return Math.min(len, end - offset);
	}

	/**
	 * Whether the removal brings two tables together: one of the document's tables ends at the
	 * removal's start and another starts at its end (the iterator's postRemove joins them then).
	 */
	public static boolean isMergeFts(WPDocument doc, long offset, long len) {
		if (len <= 0) {
			return false;
		}
		boolean endsAt = false;
		boolean startsAfter = false;
		for (SheetView table : CellMerge.getTableList2(doc)) {
			endsAt |= table.getEndPos() == offset;
			startsAfter |= table.getStartPos() == offset + len;
		}
		return endsAt && startsAfter;
	}

	/**
	 * Whether the offset stands in a table of the document (the document's table list).
	 */
	public static boolean isInFT(DocumentModel doc, long offset) {
		return CellMerge.isInTable(offset, doc);
	}

	/**
	 * Whether the table at the offset starts its edit area (no text position before it):
	 * TextViewUtils.isAtPosition's caption goes before a whole selected table at offset - 1,
	 * which does not exist there.
	 */
	public static boolean isTableBlindSpot(DocumentModel doc, long offset) {
		return offset <= getAreaStartOffset(doc, offset);
	}
}
