package emo.wp.model;

import emo.clipboard.ClipItem;
import emo.sheet.AuxSheet;
import emo.text.layout.TextRun;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.style2.DocumentView;
import emo.text.style2.ElementChange;
import emo.text.style2.ElementInfo;
import emo.text.style2.TextAttributes;

/**
 * The element iterator of a text document (the DocumentView WPDocument.getIterator hands out).
 * The storage sheet keeps the ranges (sections, headers, footers, notes: ComposeElements) of each
 * edit area in one row, the range row (the first range row plus the area's number: 101 the main
 * text, 102..105 headers, footers, footnotes, endnotes, as DocStructureUtil.shiftRows reads them),
 * one range a column; each range covers paragraph rows [start, end), column 0 of a paragraph row
 * its ParagraphElement, columns 1.. its leaves. Subclasses (the presentation outline's iterators)
 * move the rows.
 */
public class WPElemIterator implements DocumentView {
	/** The document whose storage this iterator reads. */
	protected DocumentModel doc;
	/** The storage sheet of the ranges and paragraphs. */
	protected AuxSheet sheet;
	/** The range row of edit area 0. */
	private int rangeStartRow = 101;

	public WPElemIterator(DocumentModel doc) {
		this.doc = doc;
		this.sheet = doc == null ? null : doc.getSysSheet();
	}

	/**
	 * Moves the range rows: edit area n keeps its ranges at row startRow + n.
	 */
	protected void resetRangeStartRow(int startRow) {
		this.rangeStartRow = startRow;
	}

	@Override
	public void dispose() {
		doc = null;
		sheet = null;
	}

	@Override
	public int getRangeRow(long offset) {
		return rangeStartRow + MUtilities.getEditAreaIndex(offset);
	}

	@Override
	public AuxSheet getRangeSheet(long offset) {
		return sheet;
	}

	@Override
	public AuxSheet getParagraphSheet(long offset) {
		// an offset in a table cell: the rows of the cell's paragraphs in the table's sheet
		ComposeElement cell = doc == null ? null : GUtilities.getCellAt(doc, offset);
		return cell != null ? cell.getSheet(doc) : sheet;
	}

	/**
	 * The number of ranges of the offset's edit area (the ComposeElements of its range row).
	 */
	@Override
	public int getRangeCount(long offset) {
		if (sheet == null) {
			return 0;
		}
		int row = getRangeRow(offset);
		int count = 0;
		while (sheet.getElement(row, count) instanceof ComposeElement) {
			count++;
		}
		return count;
	}

	/**
	 * The range at the index of the offset's edit area, null outside [0, getRangeCount).
	 */
	@Override
	public ComposeElement getRange(long offset, int index) {
		if (sheet == null || index < 0) {
			return null;
		}
		Object range = sheet.getElement(getRangeRow(offset), index);
		return range instanceof ComposeElement ? (ComposeElement) range : null;
	}

	/**
	 * The index of the range that holds the offset: the number of ranges of its area that end at or
	 * before it; an offset at or past the area's end is in its last range (WPDocument's section
	 * calls take the element at the index they get, as the last section holds the end of the text).
	 */
	@Override
	public int getRangeIndex(long offset) {
		int count = getRangeCount(offset);
		int index = 0;
		while (index < count - 1 && getRange(offset, index).getEndOffset(doc) <= offset) {
			index++;
		}
		return index;
	}

	@Override
	public int getStartRangeCol(long offset) {
		return 0;
	}

	@Override
	public int getEndRangeCol(long offset) {
		return getRangeCount(offset);
	}

	/** The range that holds the offset, or the area's last one for an offset past its end. */
	private ComposeElement getRangeAt(long offset) {
		int index = getRangeIndex(offset);
		ComposeElement range = getRange(offset, index);
		return range != null ? range : getRange(offset, index - 1);
	}

	/**
	 * The first paragraph row of the offset's edit area (its first range's), -1 without ranges.
	 */
	@Override
	public int getDocParaStartRow(long offset) {
		ComposeElement first = getRange(offset, 0);
		return first == null ? -1 : first.getStartParaRow(doc);
	}

	/**
	 * One past the last paragraph row of the offset's edit area (its last range's), -1 without
	 * ranges.
	 */
	@Override
	public int getDocParaEndRow(long offset) {
		ComposeElement last = getRange(offset, getRangeCount(offset) - 1);
		return last == null ? -1 : last.getEndParaRow(doc);
	}

	/**
	 * The row paragraph indexes of the offset's area count from (WPDocument.getParagraph0 adds the
	 * index to it, MUtilities.getParagraphIndex subtracts it).
	 */
	@Override
	public int getStartParagraphRow(long offset) {
		return getDocParaStartRow(offset);
	}

	@Override
	public int getEndParagraphRow(long offset) {
		return getDocParaEndRow(offset);
	}

	/**
	 * The number of paragraphs of the offset's edit area.
	 */
	@Override
	public int getParagraphCount(long offset) {
		int start = getDocParaStartRow(offset);
		return start < 0 ? 0 : getDocParaEndRow(offset) - start;
	}

	/**
	 * The index (within the area) of the first paragraph of the range that holds the offset.
	 */
	@Override
	public int getStartParaIndex(long offset) {
		ComposeElement range = getRangeAt(offset);
		return range == null ? 0 : range.getStartParaRow(doc) - getStartParagraphRow(offset);
	}

	/**
	 * The range that holds the offset (the last one past the area's end).
	 */
	@Override
	public DocElement getRootElement(long offset) {
		return getRangeAt(offset);
	}

	@Override
	public long getAreaStartOffset(DocumentModel documentModel, long offset) {
		ComposeElement first = getRange(offset, 0);
		return first == null ? MUtilities.getEditArea(offset) : first.getStartOffset(documentModel);
	}

	@Override
	public long getAreaEndOffset(DocumentModel documentModel, long offset) {
		ComposeElement last = getRange(offset, getRangeCount(offset) - 1);
		return last == null ? MUtilities.getEditArea(offset) : last.getEndOffset(documentModel);
	}

	/**
	 * An empty area gets its first section, one paragraph and the paragraph's end mark, at the
	 * first free row of the sheet.
	 */
	@Override
	public void initDocument() {
		if (sheet == null || getRange(0L, 0) != null) {
			return;
		}
		// after the range rows (101..106, which GUtilities.shiftRanges keeps in place as paragraph
		// rows come and go)
		int row = Math.max(sheet.getMaxRow(), getRangeRow(0L) + 6);
		DocElement para = MUtilities.createParagraphElement(doc, new emo.text.style2.AttributeArraySet(), 0, 1);
		// stored in the sheet itself, where getRange and the elements read them (getElement) and
		// the readers store theirs (setCellObjectForFC)
		sheet.setCellObjectForFC(row, 0, para);
		DocElement leaf = MUtilities.createLeafElement(doc, null, new char[]{'\r'});
		sheet.setCellObjectForFC(row, 1, leaf);
		DocElement section = MUtilities.createSectionElement(doc, null, row, row + 1);
		sheet.setCellObjectForFC(getRangeRow(0L), 0, section);
	}

	/**
	 * Whether copying [start, end) takes section breaks with it: the span crosses from one range
	 * into another.
	 */
	public boolean isCopySection(long start, long end) {
		return getRangeIndex(start) != getRangeIndex(end - 1);
	}

	@Override
	public boolean isRemoveJoinPre(long offset, long length, ElementInfo elementInfo, short type) {
		return true;
	}

	@Override
	public void prevPaste(long offset, ClipItem clipItem) {
	}

	@Override
	public void postPaste(long offset, ClipItem clipItem) {
	}

	@Override
	public void postRemove(long offset, long length) {
	}

	@Override
	public String preInsertString(long offset, String text, TextAttributes textAttributes) {
		return text;
	}

	@Override
	public void removeSection(long offset, long length) {
	}

	@Override
	public void replace(long offset, long length, String text, TextAttributes textAttributes) {
		doc.remove(offset, length);
		doc.insertString(offset, text, textAttributes);
	}

	/**
	 * After paragraphs were added or removed (the change's end path longer or shorter than its
	 * start path), the range that holds them (composeElement, or the one at the change's offset)
	 * ends that many rows later and the ranges after it of the same area move by as many rows.
	 */
	@Override
	public void updateComposeElement(ElementInfo elementInfo, ComposeElement composeElement) {
		ElementChange change = elementInfo.getParagraphChange();
		if (change == null || change.getStartPath() == null || change.getEndPath() == null) {
			return;
		}
		int shift = change.getEndPath().length - change.getStartPath().length;
		if (shift == 0) {
			return;
		}
		long offset = elementInfo.getOffset();
		int count = getRangeCount(offset);
		int index = 0;
		if (composeElement != null) {
			while (index < count && getRange(offset, index) != composeElement) {
				index++;
			}
		} else {
			int row = change.getStartOffset();
			while (index < count && getRange(offset, index).getEndParaRow(doc) <= row) {
				index++;
			}
		}
		if (index >= count) {
			return;
		}
		ComposeElement range = getRange(offset, index);
		range.setEndParaRow(range.getEndParaRow(doc) + shift);
		for (int i = index + 1; i < count; i++) {
			ComposeElement next = getRange(offset, i);
			next.setStartParaRow(next.getStartParaRow(doc) + shift);
			next.setEndParaRow(next.getEndParaRow(doc) + shift);
		}
	}

	/**
	 * The text frames that show the element (the presentation outline's); a text document has none
	 * apart from its own view, the content (the body) the OffsetView asks with.
	 */
	@Override
	public TextRun[] getView(ElementInfo elementInfo, TextRun textRun) {
		return textRun == null ? null : new TextRun[] {textRun};
	}
}
