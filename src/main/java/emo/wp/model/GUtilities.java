package emo.wp.model;

import java.util.ArrayList;
import java.util.List;

import emo.table.layout.CellMerge;
import emo.text.style2.CharSegment;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.style2.DocumentView;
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
	 * The range (ComposeElement: a section, header, footer or note) that holds the offset, as the
	 * element iterator of its area keeps it.
	 */
	public static DocElement getRange(DocumentModel doc, long offset) {
		DocumentView view = doc.getIterator(offset);
		return view.getRange(offset, view.getRangeIndex(offset));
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
	 * Whether the offset stands in a table of the document (the document's table list).
	 */
	public static boolean isInFT(DocumentModel doc, long offset) {
		return CellMerge.isInTable(offset, doc);
	}
}
