package emo.wp.model;

import emo.sheet.AuxSheet;
import emo.text.style2.DocumentModel;

/**
 * The element iterator of the text-box area (offsets from 5764607523034234880L) of a document
 * whose texts keep ranges of their own (MUtilities.isShapeTextType: a presentation's slide text
 * boxes and notes): each range is registered in row 23 of the document's sheet
 * (ComposeElement.setDataByPointer) and its text starts at its column's offset
 * (MUtilities.getShapeTextOffset), so the range of an offset is the one in the column the offset
 * carries (getEditAreaCol), and it is the offset's whole edit area (WPDocument.initParaStructure
 * reads the row-23 ranges each as a root of its own).
 */
public class ShapeTextIterator extends WPElemIterator {
	/** The row that holds the ranges (ComposeElement's pointer row). */
	private static final int RANGE_ROW = 23;

	public ShapeTextIterator(DocumentModel doc) {
		super(doc);
	}

	/** The row-23 column the offset carries (under its area bits). */
	private static int columnOf(long offset) {
		return MUtilities.getEditAreaCol(offset) & 0x0FFFFFFF;
	}

	@Override
	public int getRangeRow(long offset) {
		return RANGE_ROW;
	}

	@Override
	public int getRangeCount(long offset) {
		return sheet == null ? 0 : sheet.getColumnCount(RANGE_ROW);
	}

	@Override
	public int getRangeIndex(long offset) {
		return columnOf(offset);
	}

	/** The range registered in the offset's column. */
	private ComposeElement rangeOf(long offset) {
		return getRange(offset, columnOf(offset));
	}

	@Override
	public AuxSheet getParagraphSheet(long offset) {
		ComposeElement range = rangeOf(offset);
		return range != null && range.getSheet() != null ? range.getSheet() : sheet;
	}

	@Override
	public int getDocParaStartRow(long offset) {
		ComposeElement range = rangeOf(offset);
		return range == null ? -1 : range.getStartParaRow(doc);
	}

	@Override
	public int getDocParaEndRow(long offset) {
		ComposeElement range = rangeOf(offset);
		return range == null ? -1 : range.getEndParaRow(doc);
	}

	@Override
	public int getStartParaIndex(long offset) {
		return 0;
	}

	@Override
	public emo.text.style2.DocElement getRootElement(long offset) {
		return rangeOf(offset);
	}

	@Override
	public long getAreaStartOffset(DocumentModel documentModel, long offset) {
		ComposeElement range = rangeOf(offset);
		return range == null ? MUtilities.getEditArea(offset) : range.getStartOffset(documentModel);
	}

	@Override
	public long getAreaEndOffset(DocumentModel documentModel, long offset) {
		ComposeElement range = rangeOf(offset);
		return range == null ? MUtilities.getEditArea(offset) : range.getEndOffset(documentModel);
	}

	/** The ranges are made one by one (MUtilities.allocateRange), none for an empty document. */
	@Override
	public void initDocument() {
	}
}
