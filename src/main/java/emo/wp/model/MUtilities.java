package emo.wp.model;

import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.style2.TextAttributes;

/**
 * Helpers of the text model. A document offset carries its edit area in its top four bits: 0 the
 * main text, 0x1000000000000000L and 0x2000000000000000L the headers and footers, up to
 * 0x5000000000000000L the text of shapes and text boxes (EditOps.getAreaTypeIndex gives the area's
 * number).
 */
public final class MUtilities {
	private static final long AREA_MASK = 0xF000000000000000L;

	private MUtilities() {
	}

	/**
	 * The area key of the offset: its top four bits, the rest 0 (the first offset of the area).
	 */
	public static long getEditArea(long offset) {
		return offset & AREA_MASK;
	}

	/**
	 * The number of the offset's edit area (0 to 5).
	 */
	public static int getEditAreaIndex(long offset) {
		return (int) (offset >> 60);
	}

	/**
	 * The column of the offset's edit area; callers compare it between two offsets to tell whether
	 * they lie in the same area.
	 */
	public static int getEditAreaCol(long offset) {
		return getEditAreaIndex(offset);
	}

	/**
	 * The entry of attrs in the document's attribute library under code (an empty set where
	 * attrs is null).
	 */
	private static int attrsId(DocumentModel doc, TextAttributes attrs, int code) {
		short[] a = attrs == null ? new short[0] : attrs.getAttributes(null);
		return doc.getAttributeStyleManager().addAttrToPool(a, code);
	}

	/**
	 * A new leaf (run of text) with the characters and the attributes.
	 */
	public static DocElement createLeafElement(DocumentModel doc, AttributeArraySet attrs, char[] chars) {
		return new Text(attrsId(doc, attrs, Text.ATTR_TYPE), chars, null, doc);
	}

	/**
	 * A new paragraph over [start, end) with the attributes.
	 */
	public static DocElement createParagraphElement(DocumentModel doc, AttributeArraySet attrs, long start, long end) {
		return new ParagraphElement(attrsId(doc, attrs, ParagraphElement.ATTR_TYPE), start, end, doc);
	}

	/**
	 * A new paragraph over [start, end) with the attributes and the other attributes others (the
	 * array DocElement.getOtherAttr gives back; none where null), as the file readers build it.
	 */
	public static DocElement createParagraphElement(DocumentModel doc, AttributeArraySet attrs, long start, long end,
			short[] others) {
		DocElement paragraph = createParagraphElement(doc, attrs, start, end);
		if (others != null) {
			paragraph.setOtherAttr(others);
		}
		return paragraph;
	}

	/**
	 * A new composite element (section, table, note area...) of the given type over the paragraph
	 * rows [startRow, endRow) of the document's storage sheet.
	 */
	public static ComposeElement createComposeElement(DocumentModel doc, AttributeArraySet attrs, int startRow,
			int endRow, short type) {
		return new ComposeElement(doc.getAuxSheet(), startRow, endRow,
				attrsId(doc, attrs, ComposeElement.ATTR_TYPE), type);
	}

	/**
	 * A new section (composite element of type 101, the kind WPDocument's area directors and model
	 * events take for a section) over the paragraph rows [startRow, endRow), with the attributes
	 * (none where attrs is null).
	 */
	public static ComposeElement createSectionElement(DocumentModel doc, TextAttributes attrs, int startRow,
			int endRow) {
		return new ComposeElement(doc.getAuxSheet(), startRow, endRow,
				attrsId(doc, attrs, ComposeElement.ATTR_TYPE), (short) 101);
	}

	/**
	 * A new header (type 102) over the paragraph rows [startRow, endRow).
	 */
	public static ComposeElement createHeaderElement(DocumentModel doc, int startRow, int endRow) {
		return new ComposeElement(doc.getAuxSheet(), startRow, endRow,
				attrsId(doc, null, ComposeElement.ATTR_TYPE), (short) 102);
	}

	/**
	 * A new footer (type 103) over the paragraph rows [startRow, endRow).
	 */
	public static ComposeElement createFooterElement(DocumentModel doc, int startRow, int endRow) {
		return new ComposeElement(doc.getAuxSheet(), startRow, endRow,
				attrsId(doc, null, ComposeElement.ATTR_TYPE), (short) 103);
	}

	/**
	 * A new footnote (type 104) over the paragraph rows [startRow, endRow), anchored at the
	 * position positionID of the main text.
	 */
	public static ComposeElement createFootNoteElement(DocumentModel doc, int startRow, int endRow, int positionID) {
		return new ComposeElement(doc.getAuxSheet(), startRow, endRow,
				attrsId(doc, null, ComposeElement.ATTR_TYPE), (short) 104, positionID);
	}

	/**
	 * A new endnote (type 105) over the paragraph rows [startRow, endRow), anchored at the
	 * position positionID of the main text.
	 */
	public static ComposeElement createEndNoteElement(DocumentModel doc, int startRow, int endRow, int positionID) {
		return new ComposeElement(doc.getAuxSheet(), startRow, endRow,
				attrsId(doc, null, ComposeElement.ATTR_TYPE), (short) 105, positionID);
	}

	/**
	 * The composite element (ComposeElement: the section of the main text, the header, footer or
	 * note of the other areas) that holds the offset: the document's range there.
	 */
	public static DocElement getCompositeElement(DocumentModel doc, long offset) {
		return doc.getRange(offset);
	}

	/**
	 * The section that holds the offset.
	 */
	public static DocElement getSection(DocumentModel doc, long offset) {
		return doc.getSection(offset);
	}

	/**
	 * The index of the paragraph that holds the offset (within its edit area).
	 */
	public static int getParagraphIndex(DocumentModel doc, long offset) {
		return doc.getParagraphIndex0(offset);
	}

	/**
	 * The start of the edit area that holds the offset.
	 */
	public static long getAreaStartOffset(DocumentModel model, long offset) {
		return model.getAreaStartOffset(getEditArea(offset));
	}

	/**
	 * The end of the edit area that holds the offset.
	 */
	public static long getAreaEndOffset(DocumentModel model, long offset) {
		return model.getAreaEndOffset(getEditArea(offset));
	}
}
