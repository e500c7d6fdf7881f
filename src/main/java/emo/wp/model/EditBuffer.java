package emo.wp.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import emo.sheet.AuxSheet;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.style2.DocumentView;
import emo.text.style2.ElementChange;
import emo.text.style2.ElementInfo;
import emo.text.style2.TextAttributes;

/**
 * The edit strategy of the element tree (WPDocument's insertUpdate/removeUpdate, the leaf
 * attribute changes, the table row undo edits): it splits and merges the leaves of the paragraph
 * rows of a range's storage sheet (column 0 the ParagraphElement, columns 1.. its leaves), adds
 * and drops paragraph rows through GUtilities.replace, and keeps the paragraphs' offsets (through
 * the document's insertOffset/removeOffset, which move the positions too). A paragraph row's
 * ParagraphElement goes with the paragraph mark that ends it: text inserted with marks closes new
 * paragraphs before the old mark, a removal across marks keeps the last paragraph's element.
 */
public final class EditBuffer {

	/** The one strategy the model uses. */
	public static final EditBuffer STRATEGY = new EditBuffer();

	private EditBuffer() {
	}

	/**
	 * A leaf that ends its paragraph: its last character is a paragraph mark, or a page, column or
	 * section break ('\f', '\u000e', '\u000f': a break stands alone in its paragraph, as
	 * ParaLayout.updateBreakType reads it and MUtilities.insertSection starts the next one after it).
	 */
	private static boolean endsParagraph(DocElement leaf) {
		if (!(leaf instanceof Text)) {
			return false;
		}
		char[] chars = ((Text) leaf).getChars();
		char last = chars.length > 0 ? chars[chars.length - 1] : 0;
		return last == '\n' || last == '\r' || last == '\f' || last == '\u000e' || last == '\u000f';
	}

	/**
	 * The range whose paragraph rows hold the offset: the text of the table cell (of the innermost
	 * table) that holds it, whose rows stand in the table's own sheet, else the range of the
	 * offset's area.
	 */
	private static ComposeElement rangeAt(DocumentModel doc, long offset) {
		emo.table.layout.SheetView table = emo.table.layout.CellMerge.findTableAt(offset, doc);
		emo.table.layout.CellSpan cell = table == null ? null : table.getCellAtPos(offset, doc);
		if (cell != null && cell.getValue() instanceof ComposeElement) {
			return (ComposeElement) cell.getValue();
		}
		DocumentView view = doc.getIterator(offset);
		if (view == null) {
			return null;
		}
		ComposeElement range = view.getRange(offset, view.getRangeIndex(offset));
		return range != null ? range : view.getRange(offset, view.getRangeIndex(offset) - 1);
	}

	private static AuxSheet sheetAt(DocumentModel doc, long offset, ComposeElement range) {
		AuxSheet sheet = range == null ? null : range.getSheet(doc);
		if (sheet == null && doc.getIterator(offset) != null) {
			sheet = doc.getIterator(offset).getParagraphSheet(offset);
		}
		return sheet;
	}

	/** The storage row of the paragraph holding the offset; the range's last row for its end. */
	private static int rowAt(DocumentModel doc, long offset, ComposeElement range) {
		if (range == null || range.getSheet(doc) == null) {
			return MUtilities.getParagraphRow(doc, offset);
		}
		AuxSheet sheet = range.getSheet(doc);
		for (int row = range.getStartRow(); row <= range.getEndRow(); row++) {
			Object para = sheet.getElement(row, 0);
			if (para instanceof DocElement && offset >= ((DocElement) para).getStartOffset(doc)
					&& offset < ((DocElement) para).getEndOffset(doc)) {
				return row;
			}
		}
		if (offset == range.getEndOffset(doc) && range.getEndRow() >= range.getStartRow()) {
			return range.getEndRow();
		}
		// past the range, in a later range of the same area's rows
		DocumentView view = doc.getIterator(offset);
		return view != null && view.getParagraphSheet(offset) == sheet ? MUtilities.getParagraphRow(doc, offset) : -1;
	}

	/**
	 * Makes pos a leaf boundary of the row (splits the leaf it falls in) and gives the column of the
	 * leaf starting at pos (one past the last leaf when pos is the row's end).
	 */
	private static int splitAt(DocumentModel doc, AuxSheet sheet, int row, long pos) {
		Object para = sheet.getElement(row, 0);
		long start = para instanceof DocElement ? ((DocElement) para).getStartOffset(doc) : 0L;
		int col = 1;
		for (; ; col++) {
			Object cell = sheet.getElement(row, col);
			if (!(cell instanceof DocElement)) {
				return col;
			}
			long length = ((DocElement) cell).getLength(doc);
			if (pos <= start) {
				return col;
			}
			if (pos < start + length) {
				if (!(cell instanceof Text)) {
					return col + 1;
				}
				Text leaf = (Text) cell;
				int cut = (int) (pos - start);
				char[] chars = leaf.getChars();
				Text right = (Text) leaf.clone();
				// a clone starts without the shared attribute index: the right half keeps the leaf's
				right.setAttrIndexDirectly(leaf.getAttrsID());
				right.setText(Arrays.copyOfRange(chars, cut, chars.length));
				leaf.setText(Arrays.copyOfRange(chars, 0, cut));
				insertCells(sheet, row, col + 1, new Object[] {right});
				return col + 1;
			}
			start += length;
		}
	}

	/** The cells of the row from col on. */
	private static List<Object> cellsFrom(AuxSheet sheet, int row, int col) {
		List<Object> cells = new ArrayList<Object>();
		for (int c = col; sheet.getElement(row, c) != null; c++) {
			cells.add(sheet.getElement(row, c));
		}
		return cells;
	}

	/** Writes the row's cells from col on anew (clearing the columns it no longer fills). */
	private static void setCells(AuxSheet sheet, int row, int col, List<Object> cells) {
		int old = cellsFrom(sheet, row, col).size();
		for (int i = 0; i < Math.max(old, cells.size()); i++) {
			sheet.setCellObjectForFC(row, col + i, i < cells.size() ? cells.get(i) : null);
		}
	}

	private static void insertCells(AuxSheet sheet, int row, int col, Object[] added) {
		List<Object> cells = cellsFrom(sheet, row, col);
		cells.addAll(0, Arrays.asList(added));
		setCells(sheet, row, col, cells);
	}

	/** Sets the offsets of rows [first, last] one after the other from start, each as long as its leaves. */
	private static long setRowOffsets(DocumentModel doc, AuxSheet sheet, int first, int last, long start) {
		long pos = start;
		for (int row = first; row <= last; row++) {
			Object para = sheet.getElement(row, 0);
			if (para instanceof ParagraphElement) {
				long length = GUtilities.getParaLength(doc, sheet, row);
				((ParagraphElement) para).setStartOffs(pos);
				((ParagraphElement) para).setEndOffs(pos + length);
				pos += length;
			}
		}
		return pos;
	}

	private static void recordRows(ElementInfo event, DocumentModel doc, ComposeElement range, int row, int count,
			DocElement[] oldElements, DocElement[] newElements) {
		if (event == null || range == null || count == 0) {
			return;
		}
		event.addElementChange(new ElementChange(doc, range, row, count, oldElements, newElements));
		if (event instanceof WPDocument.DefaultModelEvent) {
			((WPDocument.DefaultModelEvent) event).setElementPath(new DocElement[] {range});
		}
	}

	/**
	 * Puts the elements (leaves, each ending at most at a paragraph mark, as MUtilities.
	 * generateElements cuts them; a pasted text may give a paragraph before its leaves) in at the
	 * offset: the leaf there is split, the leaves go in after the text before the offset, each
	 * paragraph mark closes a new paragraph row (a paragraph given before the leaves stands in its
	 * column 0, else a new one with the attributes of the paragraph inserted into), and the text
	 * after the offset follows the last leaf with the old paragraph (its mark). len is the
	 * inserted text's length. addFlag (-2 text, -1 a lone paragraph mark, 1 a section break:
	 * WPDocument's minsertBreak makes the section itself afterwards) changes nothing here.
	 */
	public void insert(long offset, long len, DocElement[] elements, int addFlag, ElementInfo event) {
		DocumentModel doc = event == null ? null : event.getDocument();
		if (doc == null || elements == null || elements.length == 0 || len <= 0) {
			return;
		}
		ComposeElement range = rangeAt(doc, offset);
		AuxSheet sheet = sheetAt(doc, offset, range);
		int row = rowAt(doc, offset, range);
		if (range == null || sheet == null || row < 0 || !(sheet.getElement(row, 0) instanceof ParagraphElement)) {
			return;
		}
		ParagraphElement para = (ParagraphElement) sheet.getElement(row, 0);
		long paraStart = para.getStartOffset(doc);
		int col = splitAt(doc, sheet, row, offset);
		List<Object> tail = cellsFrom(sheet, row, col);
		setCells(sheet, row, col, new ArrayList<Object>());
		doc.insertOffset(offset, len, true);

		int curRow = row;
		int curCol = col;
		List<DocElement> newParas = new ArrayList<DocElement>();
		ParagraphElement given = null;
		for (int i = 0; i < elements.length; i++) {
			DocElement element = elements[i];
			if (element == null) {
				continue;
			}
			if (element instanceof ParagraphElement) {
				given = (ParagraphElement) element;
				continue;
			}
			sheet.setCellObjectForFC(curRow, curCol++, element);
			if (endsParagraph(element)) {
				// The mark closes the row: the paragraph given for it stands there, the rest
				// (and the text after the offset) moves to a new row after it.
				// The old paragraph goes on with the text after the offset.
				DocElement closing = given != null ? given
						: new ParagraphElement(para.getAttrsID(), 0L, 0L, doc);
				sheet.setCellObjectForFC(curRow, 0, closing);
				given = null;
				GUtilities.replace(range, doc, curRow + 1, 0, 1, new DocElement[0], new DocElement[] {para});
				newParas.add(closing);
				curRow++;
				curCol = 1;
			}
		}
		for (Object cell : tail) {
			sheet.setCellObjectForFC(curRow, curCol++, cell);
		}
		setRowOffsets(doc, sheet, row, curRow, paraStart);
		if (curRow > row) {
			recordRows(event, doc, range, row, curRow - row, new DocElement[] {para},
					newParas.toArray(new DocElement[newParas.size()]));
		}
		mergeLeafs(doc, offset, len);
	}

	/**
	 * Takes [offset, offset + len) out: the leaves at both ends are split, the leaves between go;
	 * a removal across paragraph marks joins the first paragraph's text before the offset to the
	 * last one's text after the end in one row, which keeps the last paragraph (its mark), and the
	 * rows between go. The paragraphs after close up (the document's removeOffset).
	 */
	public void remove(long offset, long len, ElementInfo event) {
		DocumentModel doc = event == null ? null : event.getDocument();
		if (doc == null || len <= 0) {
			return;
		}
		long end = offset + len;
		ComposeElement range = rangeAt(doc, offset);
		AuxSheet sheet = sheetAt(doc, offset, range);
		int first = rowAt(doc, offset, range);
		// the row of the text after the end: a removal of a paragraph's mark joins the next paragraph
		int last = Math.max(rowAt(doc, end, range), rowAt(doc, end - 1, range));
		if (range == null || sheet == null || first < 0 || last < first
				|| !(sheet.getElement(first, 0) instanceof DocElement)) {
			return;
		}
		long paraStart = ((DocElement) sheet.getElement(first, 0)).getStartOffset(doc);
		int endCol = splitAt(doc, sheet, last, end);
		List<Object> tail = cellsFrom(sheet, last, endCol);
		int startCol = splitAt(doc, sheet, first, offset);
		List<DocElement> gone = new ArrayList<DocElement>();
		if (last > first) {
			Object lastPara = sheet.getElement(last, 0);
			for (int row = first + 1; row <= last; row++) {
				Object p = sheet.getElement(row, 0);
				if (p instanceof DocElement) {
					gone.add((DocElement) p);
				}
			}
			GUtilities.replace(range, doc, first + 1, 0, 1, gone.toArray(new DocElement[gone.size()]),
					new DocElement[0]);
			if (lastPara != null) {
				DocElement firstPara = (DocElement) sheet.getElement(first, 0);
				sheet.setCellObjectForFC(first, 0, lastPara);
				if (gone.remove(lastPara)) {
					gone.add(0, firstPara);
				}
			}
		} else {
			tail = cellsFrom(sheet, first, splitAt(doc, sheet, first, end));
		}
		setCells(sheet, first, startCol, tail);
		doc.removeOffset(offset, len, true);
		setRowOffsets(doc, sheet, first, first, paraStart);
		if (!gone.isEmpty()) {
			recordRows(event, doc, range, first, -gone.size(), gone.toArray(new DocElement[gone.size()]),
					new DocElement[0]);
		}
		mergeLeafs(doc, offset, 0L);
	}

	/**
	 * Splits the leaves at offset and offset + len, so that [offset, offset + len) is made of whole
	 * leaves the caller then gives new attributes (mergeLeafs joins them again afterwards).
	 */
	public void change(long offset, long len, ElementInfo event) {
		DocumentModel doc = event == null ? null : event.getDocument();
		if (doc == null || len <= 0) {
			return;
		}
		ComposeElement range = rangeAt(doc, offset);
		AuxSheet sheet = sheetAt(doc, offset, range);
		int first = rowAt(doc, offset, range);
		int last = rowAt(doc, offset + len, range);
		if (sheet == null || first < 0) {
			return;
		}
		if (last >= 0) {
			splitAt(doc, sheet, last, offset + len);
		}
		splitAt(doc, sheet, first, offset);
	}

	/**
	 * change(offset, len, event): the attributes to be set are the caller's to apply (the split
	 * does not depend on them).
	 */
	public void change(long offset, long len, ElementInfo event, TextAttributes attrs) {
		change(offset, len, event);
	}

	/**
	 * Joins neighbouring text leaves of the same attributes (MUtilities.isAttrEqual) in the rows
	 * of [offset, offset + len], the leaves on both sides included; a leaf ending its paragraph
	 * takes no leaf after it.
	 */
	public void mergeLeafs(DocumentModel doc, long offset, long len) {
		if (doc == null) {
			return;
		}
		ComposeElement range = rangeAt(doc, offset);
		AuxSheet sheet = sheetAt(doc, offset, range);
		int first = rowAt(doc, offset, range);
		int last = rowAt(doc, offset + len, range);
		if (sheet == null || first < 0) {
			return;
		}
		if (last < first) {
			last = first;
		}
		for (int row = first; row <= last; row++) {
			List<Object> cells = cellsFrom(sheet, row, 1);
			boolean changed = false;
			for (int i = cells.size() - 1; i > 0; i--) {
				Object a = cells.get(i - 1);
				Object b = cells.get(i);
				if (a instanceof Text && b instanceof Text && a.getClass() == Text.class && b.getClass() == Text.class
						&& !endsParagraph((Text) a) && MUtilities.isAttrEqual((Text) a, (Text) b)) {
					Text left = (Text) a;
					char[] l = left.getChars();
					char[] r = ((Text) b).getChars();
					char[] joined = Arrays.copyOf(l, l.length + r.length);
					System.arraycopy(r, 0, joined, l.length, r.length);
					left.setText(joined);
					cells.remove(i);
					changed = true;
				} else if (b instanceof Text && ((Text) b).length() == 0 && cells.size() > 1) {
					cells.remove(i);
					changed = true;
				}
			}
			if (changed) {
				setCells(sheet, row, 1, cells);
			}
		}
	}

	/**
	 * Replaces oldCount paragraph rows of the range from row by the given rows (each a paragraph in
	 * [0] and its leaves): the table row edits swap a table's row for its cells' paragraphs and
	 * back. The new rows' paragraphs follow each other from where the first old one started (the
	 * offset where none was), and the range's later paragraphs move by the change of length.
	 */
	public void replace(long offset, DocElement range, int row, DocElement[][] rows, int oldCount,
			ElementInfo event) {
		DocumentModel doc = event == null ? null : event.getDocument();
		if (doc == null || !(range instanceof ComposeElement)) {
			return;
		}
		GUtilities.replaceRange((ComposeElement) range, doc, row, rows, oldCount, offset, event);
	}
}
