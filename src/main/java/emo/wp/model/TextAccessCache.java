package emo.wp.model;

import emo.sheet.AuxSheet;
import emo.text.style2.CharSegment;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;

/**
 * The reads of one edit area (WPDocument keeps one per area) in front of GUtilities: the paragraph
 * and the leaf last found are kept with their storage row, column and offsets, so the next read
 * at or near the same offset does not search the paragraph rows again. An entry is used only
 * while the sheet still holds the same element at its place and the paragraph still spans the
 * same offsets (and the leaf its length: a leaf cut where a shape leaf comes in leaves the
 * paragraph's span as it was); shuffle (WPDocument, when its reads start and stop) drops everything.
 */
public class TextAccessCache {
	private AuxSheet sheet;
	private int paraRow = -1;
	private DocElement para;
	private long paraStart;
	private long paraEnd;

	private int runCol = -1;
	private DocElement run;
	private long runStart;
	private long runEnd;

	/** Drops the kept paragraph and leaf. */
	public void shuffle() {
		sheet = null;
		paraRow = -1;
		para = null;
		runCol = -1;
		run = null;
	}

	public void dispose() {
		shuffle();
	}

	/** Whether the kept paragraph still stands at its row with the same offsets and holds the offset. */
	private boolean holdsPara(DocumentModel doc, long offset) {
		if (para == null || sheet != doc.getIterator(offset).getParagraphSheet(offset)
				|| sheet.getElement(paraRow, 0) != para) {
			return false;
		}
		return para.getStartOffset(doc) == paraStart && para.getEndOffset(doc) == paraEnd
				&& offset >= paraStart && offset < paraEnd;
	}

	/** Keeps the paragraph that holds the offset; false when none does. */
	private boolean findPara(DocumentModel doc, long offset) {
		if (holdsPara(doc, offset)) {
			return true;
		}
		shuffle();
		int row = MUtilities.getParagraphRow(doc, offset);
		if (row < 0) {
			return false;
		}
		AuxSheet paraSheet = doc.getIterator(offset).getParagraphSheet(offset);
		Object element = paraSheet.getElement(row, 0);
		if (!(element instanceof DocElement)) {
			return false;
		}
		sheet = paraSheet;
		paraRow = row;
		para = (DocElement) element;
		paraStart = para.getStartOffset(doc);
		paraEnd = para.getEndOffset(doc);
		return true;
	}

	/**
	 * Keeps the leaf that holds the offset (the paragraph's last one for its end), as
	 * GUtilities.findRun finds it; false when none does.
	 */
	private boolean findRun(DocumentModel doc, long offset) {
		if (!findPara(doc, offset)) {
			return false;
		}
		if (run != null && sheet.getElement(paraRow, runCol) == run && run.getLength(doc) == runEnd - runStart
				&& offset >= runStart
				&& (offset < runEnd || !(sheet.getElement(paraRow, runCol + 1) instanceof DocElement))) {
			return true;
		}
		run = null;
		long start = paraStart;
		for (int col = 1; ; col++) {
			Object element = sheet.getElement(paraRow, col);
			if (!(element instanceof DocElement)) {
				break;
			}
			DocElement leaf = (DocElement) element;
			long length = leaf.getLength(doc);
			run = leaf;
			runCol = col;
			runStart = start;
			runEnd = start + length;
			if (offset < runEnd) {
				break;
			}
			start += length;
		}
		return run != null;
	}

	public DocElement getPara(DocumentModel doc, long offset) {
		return findPara(doc, offset) ? para : null;
	}

	public DocElement getRun(DocumentModel doc, long offset) {
		return findRun(doc, offset) ? run : null;
	}

	public long getRunStart(DocumentModel doc, long offset) {
		return findRun(doc, offset) ? runStart : -1L;
	}

	public long getRunEnd(DocumentModel doc, long offset) {
		return findRun(doc, offset) ? runEnd : -1L;
	}

	public char getRunChar(DocumentModel doc, long offset) {
		if (!findRun(doc, offset)) {
			return '\0';
		}
		int index = (int) (offset - runStart);
		String text = run.getText();
		return text == null || index < 0 || index >= text.length() ? '\0' : text.charAt(index);
	}

	/**
	 * The text of [offset, offset + len), as GUtilities.getTextSegment reads it, through the kept
	 * leaf where it holds the whole span.
	 */
	public CharSegment getTextSegment(DocumentModel doc, long offset, long len) {
		if (len > 0 && findRun(doc, offset) && offset + len <= runEnd) {
			String text = run.getText();
			int from = (int) (offset - runStart);
			if (text != null && from >= 0 && from + len <= text.length()) {
				char[] chars = new char[(int) len];
				text.getChars(from, from + (int) len, chars, 0);
				return CharSegment.obtain().setSegment(chars, offset, 0, chars.length);
			}
		}
		return GUtilities.getTextSegment(doc, offset, len);
	}

	public DocElement getRange(DocumentModel doc, long offset) {
		return GUtilities.getRange(doc, offset);
	}

	public long getAreaStartOffset(DocumentModel doc, long offset) {
		return GUtilities.getAreaStartOffset(doc, offset);
	}

	public long getAreaEndOffset(DocumentModel doc, long offset) {
		return GUtilities.getAreaEndOffset(doc, offset);
	}
}
