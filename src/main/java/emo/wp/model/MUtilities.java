package emo.wp.model;

import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocElement;
import emo.text.style2.ElementInfo;
import emo.text.style2.DocTracker;
import emo.text.style2.DocumentModel;
import emo.text.style2.DocumentView;
import emo.sheet.AuxSheet;
import emo.sheet.SheetData2;
import emo.ss.formula2.FormatSymbols;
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
	 * A document sheet moved into another binder (DocumentManager.mergeBinder, after the sheet's
	 * units were cloned): its document attribute - the index in unit (1, 0) of an attribute of kind
	 * 268435467 in the binder's attribute store, which WPDocument.initDocAttr reads - points into
	 * the source binder's store; it is copied into the target binder's store and the target's unit
	 * takes the new index. Nothing happens when the source keeps no such index.
	 */
	public static void moveDocAttr(AuxSheet source, AuxSheet target) {
		if (source == null || target == null || source.getParent() == null || target.getParent() == null) {
			return;
		}
		Object index = source.getDoorsUnit(1, 0);
		SheetData2 from = source.getParent().getEditor();
		SheetData2 to = target.getParent().getEditor();
		if (!(index instanceof Integer) || from == null || to == null) {
			return;
		}
		int moved = SheetData2.transferCellOpt(from, to, 268435467, ((Integer) index).intValue(), target.getID());
		target.setDoorsUnit(1, 0, Integer.valueOf(moved));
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
		// the area and, under it, the row-23 column of a text box's or note's range (getShapeTextOffset)
		return (int) (offset >>> 32);
	}

	/**
	 * The first offset of the text of the range registered in column col of row 23 (a slide's text
	 * box or a note, ComposeElement.setDataByPointer): in the text-box area 5 (getEditArea ==
	 * 5764607523034234880L, as LayoutUpdater and WPDocument read it), the column under the area bits,
	 * where getEditAreaCol and ShapeTextIterator read it back.
	 */
	public static long getShapeTextOffset(int col) {
		return 5764607523034234880L | ((long) col << 32);
	}

	/**
	 * Whether two elements carry the same attributes: the same entry of the attribute library and
	 * the same other attributes.
	 */
	public static boolean isAttrEqual(DocElement a, DocElement b) {
		if (a == null || b == null) {
			return a == b;
		}
		return a.getAttrsID() == b.getAttrsID() && java.util.Arrays.equals(a.getOtherAttr(), b.getOtherAttr());
	}

	/**
	 * Whether the leaf is (part of) a field: its attributes carry the field flag.
	 */
	public static boolean isField(DocElement leaf, DocumentModel doc) {
		if (leaf == null) {
			return false;
		}
		short[] attrs = leaf.getAttributes(doc);
		return attrs != null && AttrStyleManager.isField(new AttributeArraySet(attrs));
	}

	/**
	 * Whether the leaf is a footnote or endnote mark: its attributes carry a note type (1 foot, 2
	 * end), as WPDocument sets them on the mark it inserts.
	 */
	public static boolean isNoteNumber(DocElement leaf, DocumentModel doc) {
		short[] attrs = leaf == null ? null : leaf.getAttributes(doc);
		return attrs != null && AttrStyleManager.getNoteType(new AttributeArraySet(attrs)) > 0;
	}

	/**
	 * Inserts characters into the document's model (WPDocument.minsertString: the text readers
	 * fill a new document so, a block of lines at a time); other documents take them through
	 * insertString.
	 */
	public static void minsertString(DocumentModel doc, long offset, char[] chars, TextAttributes attrs) {
		if (doc == null || chars == null || chars.length == 0) {
			return;
		}
		if (doc instanceof WPDocument) {
			((WPDocument) doc).minsertString(offset, new String(chars), attrs);
		} else {
			doc.insertString(offset, new String(chars), attrs);
		}
	}

	/**
	 * Whether the leaf carries one of the Chinese layout features that lay its characters out as
	 * one unit (the menu's enclosed characters, combined characters and two lines in one: a circled
	 * character style, united characters, a double line); the phonetic guide is told apart by
	 * isPinyin.
	 */
	public static boolean isChineseVersionLeaf(DocElement leaf, DocumentModel doc) {
		short[] attrs = leaf == null ? null : leaf.getAttributes(doc);
		if (attrs == null) {
			return false;
		}
		AttributeArraySet set = new AttributeArraySet(attrs);
		return AttrStyleManager.getCircledCharStyle(set) > 0 || AttrStyleManager.isUnitedChar(set)
				|| AttrStyleManager.getDoubleline(set) != 0;
	}

	/** Whether the leaf carries a phonetic guide (pin yin). */
	public static boolean isPinyin(DocElement leaf, DocumentModel doc) {
		short[] attrs = leaf == null ? null : leaf.getAttributes(doc);
		return attrs != null && AttrStyleManager.getPinYin(new AttributeArraySet(attrs)) != null;
	}

	/**
	 * The length of the note mark from the offset on: a mark (its own leaf, with the note
	 * attributes WPDocument gives it) runs to the end of its leaf.
	 */
	public static long getNoteMarkLen(DocumentModel doc, long offset) {
		return doc.getLeafEndOffset(offset) - offset;
	}

	/**
	 * Whether the element still stands in the document: the paragraph, range (section, header,
	 * footer, note) or leaf the document finds at the element's start is the element itself (a
	 * removed element is no longer found there).
	 */
	public static boolean isContained(DocumentModel doc, DocElement element) {
		if (element == null) {
			return false;
		}
		long start = element.getStartOffset(doc);
		if (start < 0 || start >= doc.getAreaEndOffset(start)) {
			return false;
		}
		return doc.getParagraph(start) == element || doc.getRange(start) == element
				|| doc.getSection(start) == element || doc.getLeaf(start) == element;
	}

	/**
	 * The character a break of the given kind is stored as (WPDocument.minsertBreak): 3 a section
	 * break '\u000f' (minsertBreak then splits the section), 1 a column break '\u000e', 0 a page
	 * break '\f' (ParaLayout.updateBreakType reads the three back so); any other kind a line break
	 * '\u000b'.
	 */
	public static char getBreakChar(int breakType) {
		switch (breakType) {
		case 0:
			return '\f';
		case 1:
			return '\u000e';
		case 3:
			return '\u000f';
		default:
			return '\u000b';
		}
	}

	/**
	 * After a section break was inserted at the offset (WPDocument.minsertBreak, type 3): the
	 * section that holds it ends with the break's paragraph and a new section, with the same
	 * attributes, takes the paragraphs after it; it goes into the range row right after the old one,
	 * and the header and footer columns of the sections after it (three of each a section, rows 102
	 * and 103, see getHFElement) move on by one section, so the new section starts without its own.
	 */
	public static void insertSection(WPDocument doc, long offset) {
		DocumentView view = doc.getIterator(offset);
		AuxSheet sheet = view == null ? null : view.getRangeSheet(offset);
		if (sheet == null) {
			return;
		}
		int index = view.getRangeIndex(offset);
		ComposeElement range = view.getRange(offset, index);
		if (range == null) {
			return;
		}
		int splitRow = getParagraphRow(doc, offset + 1L);
		int endRow = range.getEndParaRow(doc);
		if (splitRow <= range.getStartParaRow(doc) || splitRow >= endRow) {
			return;
		}
		range.setEndParaRow(splitRow);
		ComposeElement section = createSectionElement(doc, range.getAttributes(), splitRow, endRow);
		sheet.insertCellObject(view.getRangeRow(offset), index + 1, section);
		for (int row = 102; row <= 103; row++) {
			if ((index + 1) * 3 < sheet.getColumnCount(row)) {
				sheet._insertRowObjectValues(row, (index + 1) * 3, new Object[3]);
			}
		}
	}

	/**
	 * The sections (ranges of the offset's edit area) that meet [start, start + len), in order.
	 */
	public static DocElement[] getSections(DocumentModel doc, long start, long len) {
		DocumentView view = doc.getIterator(start);
		int count = view == null ? 0 : view.getRangeCount(start);
		java.util.ArrayList<DocElement> list = new java.util.ArrayList<DocElement>();
		long end = start + Math.max(len, 1L);
		for (int i = 0; i < count; i++) {
			ComposeElement range = view.getRange(start, i);
			if (range != null && range.getStartOffset(doc) < end && range.getEndOffset(doc) > start) {
				list.add(range);
			}
		}
		return list.toArray(new DocElement[list.size()]);
	}

	/** The footnote (its range in the footnote area) that holds the offset; null outside it. */
	public static DocElement getFootNote(DocumentModel doc, long offset) {
		return getEditArea(offset) == 3458764513820540928L ? doc.getRange(offset) : null;
	}

	/** The endnote (its range in the endnote area) that holds the offset; null outside it. */
	public static DocElement getEndNote(DocumentModel doc, long offset) {
		return getEditArea(offset) == 4611686018427387904L ? doc.getRange(offset) : null;
	}

	/**
	 * Whether [offset, offset + length) of the footnote area may be removed (EditPermission asks
	 * before an edit there): see canRemoveInNote.
	 */
	public static boolean canRemoveForFootNote(DocumentModel doc, long offset, long length) {
		return canRemoveInNote(doc, getFootNote(doc, offset), offset, length);
	}

	/**
	 * Whether [offset, offset + length) of the endnote area may be removed: see canRemoveInNote.
	 */
	public static boolean canRemoveForEndNote(DocumentModel doc, long offset, long length) {
		return canRemoveInNote(doc, getEndNote(doc, offset), offset, length);
	}

	/**
	 * Before the main-text range [offset, offset + length) goes (WPDocument.preRemoveUpdate): the
	 * footnotes (104) and endnotes (105) anchored in it go with it, by their area directors' remove.
	 */
	public static void removeNotes(WPDocument doc, long offset, long length) {
		removeInAreas(doc, offset, length, false, (short) 104, (short) 105);
	}

	/** The headers (102) and footers (103) of the sections that end in the range, as removeNotes. */
	public static void removeHFs(WPDocument doc, long offset, long length) {
		removeInAreas(doc, offset, length, false, (short) 102, (short) 103);
	}

	/** The sections (101) whose breaks are in the range, as removeNotes. */
	public static void removeSections(WPDocument doc, long offset, long length) {
		removeInAreas(doc, offset, length, false, (short) 101);
	}

	/**
	 * The functions part of the removal of the notes anchored in the range (WPDocument's
	 * preRemoveFucUpdate): their area directors' removeFunc.
	 */
	public static void removesNoteFunction(WPDocument doc, long offset, long length) {
		removeInAreas(doc, offset, length, true, (short) 104, (short) 105);
	}

	/** As removesNoteFunction, for the headers and footers. */
	public static void removeHFsFunction(WPDocument doc, long offset, long length) {
		removeInAreas(doc, offset, length, true, (short) 102, (short) 103);
	}

	/**
	 * Hands the range [offset, offset + length) to the area director of each type
	 * (WPDocument.getAreaDirector): its removeFunc when func, else its remove.
	 */
	private static void removeInAreas(WPDocument doc, long offset, long length, boolean func, short... areaTypes) {
		if (doc == null || length <= 0L) {
			return;
		}
		long end = offset + length;
		for (short type : areaTypes) {
			IAreaDirector director = doc.getAreaDirector(type);
			if (director == null) {
				continue;
			}
			if (func) {
				director.removeFunc(offset, end);
			} else {
				director.remove(offset, end);
			}
		}
	}

	/**
	 * A note's text may be removed only inside the note that holds the range's start: not past
	 * its last paragraph mark (the note keeps one paragraph), and not its mark (the leaf with the
	 * note attributes it starts with, which only goes with the note's anchor in the main text).
	 */
	private static boolean canRemoveInNote(DocumentModel doc, DocElement note, long offset, long length) {
		if (doc == null || note == null) {
			return false;
		}
		long start = note.getStartOffset(doc);
		long end = note.getEndOffset(doc);
		if (offset < start || offset + length > end - 1) {
			return false;
		}
		if (isNoteNumber(doc.getLeaf(start), doc)) {
			long markEnd = start + getNoteMarkLen(doc, start);
			if (offset < markEnd) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Whether a header or footer is the default one: none, or one empty paragraph (its mark
	 * alone), which differs from no header at all in nothing shown.
	 */
	public static boolean isDefaultHF(DocumentModel doc, DocElement hf) {
		return hf == null || hf.getLength(doc) <= 1L;
	}

	/** isDefaultHF for the header or footer stored at (row, column) of the document's sheet. */
	public static boolean isDefaultHF(WPDocument doc, int row, int column) {
		AuxSheet sheet = doc.getSysSheet();
		Object hf = sheet == null ? null : sheet.getElement(row, column);
		return !(hf instanceof DocElement) || isDefaultHF(doc, (DocElement) hf);
	}

	/**
	 * Gives a new document its first section with one empty paragraph (its mark), through the
	 * main text's iterator (WPElemIterator.initDocument); a document that has a range keeps it.
	 * The type (the document kind WPDocument is made for) changes nothing here.
	 */
	public static void initDocument(WPDocument doc, int type) {
		DocumentView view = doc.getIterator(0L);
		if (view != null) {
			view.initDocument();
		}
	}

	/**
	 * Whether the section at the offset holds nothing but its last paragraph mark.
	 */
	public static boolean isBlankSection(WPDocument doc, long offset) {
		DocElement section = doc.getSection(offset);
		return section == null || section.getLength(doc) <= 1L;
	}

	/**
	 * Gives the document its element iterators (WPDocument.getIterator): one for the edit areas 0-4
	 * (main text, headers, footers, notes) and one for the areas from 5 on, both reading the
	 * ranges and paragraphs of the document's sheet as it stands (changeSheet makes them anew).
	 * The presentation's outline (content type 8, SheetFormatHelper.createDocument) keeps its
	 * sections in row 200 and its paragraphs from row 210 of the presentation's sheet (DocComposer):
	 * the rows of opg's RowIterator (the page model's gap and base row); the presentation's other
	 * texts (ContentTypes.isPresentation: the shape texts ShapeTextObject.getDocumentFor makes in the
	 * presentation's sheet) take its PageElemIterator, whose ranges start at the same gap; from area
	 * 5 on, the slide text boxes' and notes' documents read their own ranges (ShapeTextIterator).
	 */
	public static void createElemIterator(int contentType, WPDocument doc) {
		doc.setIterator(0L, newElemIterator(contentType, doc));
		// the slide text boxes' and notes' own ranges (row 23, setDataByPointer) from area 5 on
		doc.setIterator(5764607523034234880L, isShapeTextType(contentType) ? new ShapeTextIterator(doc)
				: newElemIterator(contentType, doc));
	}

	private static WPElemIterator newElemIterator(int contentType, WPDocument doc) {
		if (contentType == 8) {
			return new emo.pg.layout.RowIterator(doc);
		}
		return emo.pg.layout.ContentTypes.isPresentation(contentType) ? new emo.pg.layout.PageElemIterator(doc)
				: new WPElemIterator(doc);
	}

	/**
	 * Whether a document of the content type keeps its texts in ranges of their own, registered in
	 * row 23 and offset from their column (the slide text boxes 14, the notes 11, the chart labels
	 * 19; Table keeps a slide's note there, ShapeTextObject a text box's or label's element).
	 */
	public static boolean isShapeTextType(int contentType) {
		return contentType == 14 || contentType == 11 || contentType == 19;
	}

	/**
	 * The tracker that makes a text document's edits in its model (key 0 of its trackers); the
	 * same for every content type: the kinds of document differ in the trackers above it.
	 */
	public static DocTracker createEditorFilter(int contentType, DocumentModel doc) {
		return new EditorFilter((WPDocument) doc);
	}

	/**
	 * The pieces one after the other: the whole text an insertString of several pieces, each with
	 * its own attributes, inserts (a null piece adds nothing).
	 */
	public static String mergeStrings(String[] pieces) {
		StringBuilder text = new StringBuilder();
		if (pieces != null) {
			for (String piece : pieces) {
				if (piece != null) {
					text.append(piece);
				}
			}
		}
		return text.toString();
	}

	/**
	 * The entry of attrs in the document's attribute library under code (an empty set where
	 * attrs is null).
	 */
	private static int attrsId(DocumentModel doc, TextAttributes attrs, int code) {
		short[] a = attrs == null ? new short[0] : attrs.getAttributes(doc);
		return doc.getAttributeStyleManager().addAttrToPool(a, code);
	}

	/**
	 * The leaves (runs of text) that carry the inserted string of the event with the attributes:
	 * the text is cut after each paragraph mark '\n', so a leaf never runs past the end of its
	 * paragraph (the edit strategy then splits and merges them into the paragraph rows).
	 */
	public static DocElement[] generateElements(ElementInfo event, String string, TextAttributes attrs) {
		return leavesOf(event.getDocument(), string, attrs, new java.util.ArrayList<DocElement>())
				.toArray(new DocElement[0]);
	}

	/**
	 * The leaves of several strings, each with its own attributes (texts[i] with attrs[i]), in order,
	 * each cut after its paragraph marks as generateElements(event, string, attrs); the document
	 * gives the attribute library. offset is where they go (the attributes do not depend on it).
	 */
	public static DocElement[] generateElements(DocumentModel doc, long offset, String[] texts, TextAttributes[] attrs) {
		java.util.List<DocElement> leaves = new java.util.ArrayList<DocElement>();
		for (int i = 0; i < texts.length; i++) {
			leavesOf(doc, texts[i], attrs[i], leaves);
		}
		return leaves.toArray(new DocElement[0]);
	}

	private static java.util.List<DocElement> leavesOf(DocumentModel doc, String string, TextAttributes attrs,
			java.util.List<DocElement> out) {
		if (string == null || string.length() == 0) {
			return out;
		}
		int id = attrsId(doc, attrs, Text.ATTR_TYPE);
		int start = 0;
		int n = string.length();
		for (int i = 0; i < n; i++) {
			if (string.charAt(i) == '\n' || i == n - 1) {
				out.add(new Text(id, string.substring(start, i + 1).toCharArray(), null, doc));
				start = i + 1;
			}
		}
		return out;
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
		return new ComposeElement(doc.getSysSheet(), startRow, endRow,
				attrsId(doc, attrs, ComposeElement.ATTR_TYPE), type);
	}

	/**
	 * A new section (composite element of type 101, the kind WPDocument's area directors and model
	 * events take for a section) over the paragraph rows [startRow, endRow), with the attributes
	 * (none where attrs is null).
	 */
	public static ComposeElement createSectionElement(DocumentModel doc, TextAttributes attrs, int startRow,
			int endRow) {
		return new ComposeElement(doc.getSysSheet(), startRow, endRow,
				attrsId(doc, attrs, ComposeElement.ATTR_TYPE), (short) 101);
	}

	/**
	 * A new header (type 102) over the paragraph rows [startRow, endRow).
	 */
	public static ComposeElement createHeaderElement(DocumentModel doc, int startRow, int endRow) {
		return new ComposeElement(doc.getSysSheet(), startRow, endRow,
				attrsId(doc, null, ComposeElement.ATTR_TYPE), (short) 102);
	}

	/**
	 * A new footer (type 103) over the paragraph rows [startRow, endRow).
	 */
	public static ComposeElement createFooterElement(DocumentModel doc, int startRow, int endRow) {
		return new ComposeElement(doc.getSysSheet(), startRow, endRow,
				attrsId(doc, null, ComposeElement.ATTR_TYPE), (short) 103);
	}

	/**
	 * The header or footer of a section: the readers keep three of each per section in the range
	 * rows of the document's sheet (headers row 102, footers row 103), at column section * 3 +
	 * kind, kind 0 even pages, 1 odd pages (the main one), 2 the first page (WordXmlLoader,
	 * HeaderFooterComposer); null where the section has none.
	 */
	private static DocElement getHFElement(DocumentModel doc, DocElement section, int row, int kind) {
		AuxSheet sheet = doc == null ? null : doc.getSysSheet();
		if (sheet == null || section == null) {
			return null;
		}
		int index = -1;
		for (int col = 0; sheet.getElement(101, col) != null; col++) {
			if (sheet.getElement(101, col) == section) {
				index = col;
				break;
			}
		}
		if (index < 0) {
			index = doc.getSectionIndex(section.getStartOffset(doc));
		}
		Object element = index < 0 ? null : sheet.getElement(row, index * 3 + kind);
		return element instanceof DocElement ? (DocElement) element : null;
	}

	public static DocElement getEvenHeader(DocumentModel doc, DocElement section) {
		return getHFElement(doc, section, 102, 0);
	}

	public static DocElement getOddHeader(DocumentModel doc, DocElement section) {
		return getHFElement(doc, section, 102, 1);
	}

	public static DocElement getFirstHeader(DocumentModel doc, DocElement section) {
		return getHFElement(doc, section, 102, 2);
	}

	public static DocElement getEvenFooter(DocumentModel doc, DocElement section) {
		return getHFElement(doc, section, 103, 0);
	}

	public static DocElement getOddFooter(DocumentModel doc, DocElement section) {
		return getHFElement(doc, section, 103, 1);
	}

	public static DocElement getFirstFooter(DocumentModel doc, DocElement section) {
		return getHFElement(doc, section, 103, 2);
	}

	/**
	 * Whether the section holding the main-text offset has a header or footer (any of its six, see
	 * getHFElement): the copy and paste of a document then carry the header and footer areas too.
	 */
	public static boolean hasHF(DocumentModel doc, long offset) {
		DocElement section = getSection(doc, offset);
		return section != null
				&& (getEvenHeader(doc, section) != null || getOddHeader(doc, section) != null
						|| getFirstHeader(doc, section) != null || getEvenFooter(doc, section) != null
						|| getOddFooter(doc, section) != null || getFirstFooter(doc, section) != null);
	}

	/**
	 * The type of the field holding the offset (FieldParser.getFieldType: 55 PAGE, 58 SECTIONPAGES,
	 * ...), as the field handler (handler 4) finds it; 0 where no field holds it.
	 */
	public static int getPageFieldID(long offset, DocumentModel doc) {
		Object handler = doc == null ? null : doc.getHandler(4);
		if (!(handler instanceof emo.wp.funcs.field2.FieldHandler)) {
			return 0;
		}
		emo.wp.funcs.field2.FieldNode field = ((emo.wp.funcs.field2.FieldHandler) handler).findFieldAt(offset);
		return field == null ? 0 : field.getFieldType();
	}

	/**
	 * Which header or footer of its section holds the offset (in the header or footer area): 0 the
	 * even-page one, 1 the odd-page one, 2 the first-page one (the three ranges of a section stand
	 * side by side, see getHFElement).
	 */
	public static int getHFType(DocumentModel doc, long offset) {
		return doc.getIterator(offset).getRangeIndex(offset) % 3;
	}

	/**
	 * The text with its full-width letters, digits, symbols and ideographic spaces made half width
	 * (a field's case option 4), as FormatSymbols converts them.
	 */
	public static String toHalfWidth(String text) {
		return FormatSymbols.toHalfWidth(text);
	}

	/**
	 * The text made full width (a field's case option 5): each character FormatSymbols.toFullWidth
	 * maps.
	 */
	public static String toFallWidth(String text) {
		if (text == null) {
			return null;
		}
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = FormatSymbols.toFullWidth(chars[i]);
		}
		return new String(chars);
	}

	/**
	 * The notes (footnotes when foot, else endnotes) anchored in the main text range
	 * [start, start + len): each note's location (ComposeElement.getLocation) lies in it.
	 */
	private static DocElement[] getNotesAnchoredIn(DocumentModel doc, long start, long len, boolean foot) {
		java.util.ArrayList<DocElement> notes = new java.util.ArrayList<DocElement>();
		int count = foot ? doc.getFootNoteCount() : doc.getEndNoteCount();
		for (int i = 0; i < count; i++) {
			DocElement note = foot ? doc.getFootNoteElement(i) : doc.getEndNoteElement(i);
			if (note instanceof ComposeElement) {
				long location = ((ComposeElement) note).getLocation(doc);
				if (location >= start && location < start + len) {
					notes.add(note);
				}
			}
		}
		return notes.toArray(new DocElement[notes.size()]);
	}

	/** The footnotes anchored in [start, start + len) of the main text. */
	public static DocElement[] getFootNotes(DocumentModel doc, long start, long len) {
		return getNotesAnchoredIn(doc, start, len, true);
	}

	/** The endnotes anchored in [start, start + len) of the main text. */
	public static DocElement[] getEndNotes(DocumentModel doc, long start, long len) {
		return getNotesAnchoredIn(doc, start, len, false);
	}

	/** Whether a footnote is anchored in [start, start + len) of the main text. */
	public static boolean hasFootNote(DocumentModel doc, long start, long len) {
		return getFootNotes(doc, start, len).length > 0;
	}

	/** Whether an endnote is anchored in [start, start + len) of the main text. */
	public static boolean hasEndNote(DocumentModel doc, long start, long len) {
		return getEndNotes(doc, start, len).length > 0;
	}

	/**
	 * A new footnote (type 104) over the paragraph rows [startRow, endRow), anchored at the
	 * position positionID of the main text.
	 */
	public static ComposeElement createFootNoteElement(DocumentModel doc, int startRow, int endRow, int positionID) {
		return new ComposeElement(doc.getSysSheet(), startRow, endRow,
				attrsId(doc, null, ComposeElement.ATTR_TYPE), (short) 104, positionID);
	}

	/**
	 * A new endnote (type 105) over the paragraph rows [startRow, endRow), anchored at the
	 * position positionID of the main text.
	 */
	public static ComposeElement createEndNoteElement(DocumentModel doc, int startRow, int endRow, int positionID) {
		return new ComposeElement(doc.getSysSheet(), startRow, endRow,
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
	 * The index of the leaf that holds the offset among its paragraph's leaves (-1 when none).
	 */
	public static int getLeafIndex(DocumentModel doc, long offset) {
		Object[] run = GUtilities.findRun(doc, offset);
		return run == null ? -1 : ((Integer) run[2]).intValue() - 1;
	}

	/**
	 * The number of leaves of a paragraph (the elements after column 0 of its row).
	 */
	public static int getLeafCount(DocumentModel doc, DocElement paragraph) {
		long start = paragraph.getStartOffset(doc);
		int row = getParagraphRow(doc, start);
		if (row < 0) {
			return 0;
		}
		AuxSheet sheet = doc.getIterator(start).getParagraphSheet(start);
		int count = 0;
		while (sheet.getElement(row, count + 1) instanceof DocElement) {
			count++;
		}
		return count;
	}

	/**
	 * The paragraphs of a composite element: column 0 of its paragraph rows.
	 */
	public static DocElement[] getParagraphElements(DocumentModel doc, ComposeElement composite) {
		AuxSheet sheet = composite.getSheet(doc);
		int first = composite.getStartParaRow(doc);
		int end = composite.getEndParaRow(doc);
		java.util.List<DocElement> paragraphs = new java.util.ArrayList<DocElement>();
		for (int row = first; sheet != null && row < end; row++) {
			Object element = sheet.getElement(row, 0);
			if (element instanceof DocElement) {
				paragraphs.add((DocElement) element);
			}
		}
		return paragraphs.toArray(new DocElement[paragraphs.size()]);
	}

	/**
	 * The index of the composite element that holds the offset among those of its edit area (the
	 * range index the document's element iterator gives).
	 */
	public static int getCompositeElementIndex(DocumentModel doc, long offset) {
		return doc.getIterator(offset).getRangeIndex(offset);
	}

	/**
	 * The first paragraph row of the range that holds the offset, as the element iterator keeps it.
	 */
	public static int getStartParagraphRow(DocumentModel doc, long offset) {
		return doc.getIterator(offset).getStartParagraphRow(offset);
	}

	/**
	 * The section that holds the offset.
	 */
	public static DocElement getSection(DocumentModel doc, long offset) {
		return doc.getSection(offset);
	}

	/**
	 * The index of the paragraph that holds the offset (within its edit area): its storage row
	 * counted from the area's first paragraph row. (WPDocument.getParagraphIndex0 asks this.)
	 */
	public static int getParagraphIndex(DocumentModel doc, long offset) {
		int row = getParagraphRow(doc, offset);
		return row < 0 ? -1 : row - doc.getIterator(offset).getDocParaStartRow(offset);
	}

	/**
	 * The storage row of the paragraph that holds the offset (column 0 of each paragraph row holds
	 * its ParagraphElement, whose offsets grow with the rows), searched within the rows of the
	 * range that holds the offset; -1 when none holds it.
	 */
	public static int getParagraphRow(DocumentModel doc, long offset) {
		DocumentView view = doc.getIterator(offset);
		AuxSheet sheet = view.getParagraphSheet(offset);
		if (sheet == null) {
			return -1;
		}
		// an offset in a table cell: the cell's paragraph rows (getParagraphSheet gives its sheet)
		ComposeElement cell = GUtilities.getCellAt(doc, offset);
		int low = cell != null ? cell.getStartParaRow(doc) : view.getStartParagraphRow(offset);
		int high = (cell != null ? cell.getEndParaRow(doc) : view.getEndParagraphRow(offset)) - 1;
		while (low <= high) {
			int mid = (low + high) >>> 1;
			Object element = sheet.getElement(mid, 0);
			if (!(element instanceof DocElement)) {
				return -1;
			}
			DocElement paragraph = (DocElement) element;
			if (offset < paragraph.getStartOffset(doc)) {
				high = mid - 1;
			} else if (offset >= paragraph.getEndOffset(doc)) {
				low = mid + 1;
			} else {
				return mid;
			}
		}
		return -1;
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

	/** The element type of a shape's (a text box's, a comment's, a cell's) own text: ShapeTextObject tests it. */
	private static final short SHAPE_TEXT = 350;

	/**
	 * A new range (compose element of a shape's text, type 350) over count new paragraph rows after
	 * those the sheet holds; the caller fills the rows (column 0 the paragraph, 1.. the leaves) and
	 * registers the element where it keeps it.
	 */
	public static DocElement createRangeElement(DocumentModel doc, AuxSheet sheet, int count) {
		ComposeElement element = new ComposeElement(sheet, -1, -1, attrsId(doc, null, ComposeElement.ATTR_TYPE),
				SHAPE_TEXT);
		DocDoorsKit.allocateRange(sheet, element, count, 2);
		return element;
	}

	/** createRangeElement over one row. */
	public static DocElement createRangeElement(DocumentModel doc, AuxSheet sheet) {
		return createRangeElement(doc, sheet, 1);
	}

	/**
	 * A new range of a shape's text (type 350) in the sheet, holding the given rows (each a paragraph
	 * in [0] and its leaves; a row of leaves alone gets a new paragraph), their offsets one after the
	 * other from 0 (a shape's text starts at 0 of its own), registered in row 23 of the sheet
	 * (ComposeElement.setDataByPointer: the document finds it there, getOffsetCol tells where). The
	 * content type (7 cell text, 11 outline, 12 comment or drawing, 14 slide text box, 19 shape text)
	 * changes nothing in the range.
	 */
	public static ComposeElement allocateRange(int type, DocumentModel doc, AuxSheet sheet, DocElement[][] rows) {
		if (sheet == null) {
			sheet = doc.getAuxSheet();
		}
		int count = rows == null ? 0 : rows.length;
		ComposeElement element = (ComposeElement) createRangeElement(doc, sheet, count);
		int row = element.getStartParaRow(doc);
		for (int i = 0; i < count; i++) {
			DocElement[] cells = rows[i] == null ? new DocElement[0] : rows[i];
			int col = 0;
			if (cells.length == 0 || !(cells[0] instanceof ParagraphElement)) {
				DocDoorsKit.setData(doc, sheet, row + i, col++, createParagraphElement(doc, null, 0L, 0L));
			}
			for (DocElement cell : cells) {
				DocDoorsKit.setData(doc, sheet, row + i, col++, cell);
			}
		}
		GUtilities.addParaOffset(doc, element, 0L);
		element.setDataByPointer(doc, sheet);
		return element;
	}

	/**
	 * A new range of a shape's text holding one empty paragraph (its mark '\r', as a new document's
	 * first paragraph), in the document's sheet.
	 */
	public static DocElement allocateRange(int type, DocumentModel doc) {
		return allocateRange(type, doc, doc.getAuxSheet(), new DocElement[][] {
				{createLeafElement(doc, null, new char[] {'\r'})}});
	}

	/** allocateRange(type, doc); the flag (true at its caller) changes nothing here. */
	public static DocElement allocateRange(int type, DocumentModel doc, boolean flag) {
		return allocateRange(type, doc);
	}

	/**
	 * A new range of a shape's text around the shape's existing text leaf (one paragraph holding
	 * it); the flag (true at its caller) changes nothing here.
	 */
	public static DocElement allocateRange(int type, DocumentModel doc, Text text, boolean flag) {
		return allocateRange(type, doc, doc.getAuxSheet(), new DocElement[][] {{text}});
	}

	/**
	 * Takes the enclosed-character style off the text from offset for length (SlideLayoutUtils'
	 * reset of a placeholder's text to plain runs): its leaves lay out as plain text again
	 * (AttrStyleManager.getLeafType's kind 18 goes).
	 */
	public static void clearCircleAttrs(DocumentModel doc, long offset, long length) {
		AttributeArraySet attrs = new AttributeArraySet();
		AttrStyleManager.setCircledCharStyle(attrs, 0);
		doc.setLeafAttributes(offset, length, attrs);
	}

	/**
	 * Before a paste into a range of its own (WPDocument.paste(info, element): PasteHelper's slide
	 * notes, cloned into another sheet): the element gets new rows in its sheet holding one empty
	 * paragraph (its mark '\r', as allocateRange gives a new range), offsets from 0, registered in
	 * the sheet, so that the pasted text goes in before that mark (a range of length 1 is left empty).
	 */
	public static void alloDefaultPara(WPDocument doc, ComposeElement element) {
		AuxSheet sheet = element.getSheet() != null ? element.getSheet() : doc.getAuxSheet();
		DocDoorsKit.allocateRange(sheet, element, 1, 2);
		int row = element.getStartParaRow(doc);
		DocDoorsKit.setData(doc, sheet, row, 0, createParagraphElement(doc, null, 0L, 0L));
		DocDoorsKit.setData(doc, sheet, row, 1, createLeafElement(doc, null, new char[] {'\r'}));
		GUtilities.addParaOffset(doc, element, 0L);
		element.setDataByPointer(doc, sheet);
	}

	/**
	 * After a note reference was inserted at offset of the main text (WPDocument.minsertNote): the
	 * note itself in its area (noteArea: 3 << 60 footnotes, 4 << 60 endnotes), a new range of one
	 * paragraph holding the reference mark text and the paragraph mark, in the note attributes the
	 * caller set, anchored at the position positionID. It goes among the area's notes in the order
	 * of their anchors (getLocation), in the area's range row as insertSection places a section;
	 * the paragraph offsets are then set afresh (GUtilities.restoreParaOffset).
	 */
	public static void createDefaultNotes(WPDocument doc, long offset, long noteArea, String text,
			AttributeArraySet set, int positionID) {
		DocumentView view = doc.getIterator(noteArea);
		AuxSheet sheet = view == null ? null : view.getRangeSheet(noteArea);
		if (sheet == null) {
			return;
		}
		int count = view.getRangeCount(noteArea);
		int index = 0;
		while (index < count) {
			ComposeElement other = view.getRange(noteArea, index);
			if (other != null && other.getLocation(doc) > offset) {
				break;
			}
			index++;
		}
		AuxSheet rows = view.getParagraphSheet(noteArea);
		ComposeElement note = noteArea == 0x3000000000000000L ? createFootNoteElement(doc, -1, -1, positionID)
				: createEndNoteElement(doc, -1, -1, positionID);
		DocDoorsKit.allocateRange(rows, note, 1, 2);
		int row = note.getStartParaRow(doc);
		DocDoorsKit.setData(doc, rows, row, 0, createParagraphElement(doc, null, 0L, 0L));
		DocDoorsKit.setData(doc, rows, row, 1, createLeafElement(doc, set, (text + '\r').toCharArray()));
		sheet.insertCellObject(view.getRangeRow(noteArea), index, note);
		GUtilities.restoreParaOffset(sheet, doc);
	}

	/**
	 * Pastes a placeholder's text as a section of its own (WPDocument.pastePH: PasteHelper's pasted
	 * slide title and body texts, cell the placeholder's range): at the end of the section holding
	 * startRow when firstRow, else at startRow itself, the copy's text roots (len long) go in as
	 * PageClipUtil.pasteClip inserts them (EditBuffer, then the bidi strategy); the pasted paragraph
	 * rows become cell's, which goes into the range row beside the section holding them - after it
	 * at the area's end (that section is cut where the paste starts), else before it (its rows then
	 * start after the pasted ones), as PageClipUtil.placeSections places pasted sections. The insert
	 * is announced as pasteClip announces it.
	 */
	public static void pastePH(WPDocument doc, long startRow, boolean firstRow, long len, DocElement[] roots,
			ComposeElement cell) {
		if (roots == null || len <= 0L || cell == null) {
			return;
		}
		long offset = firstRow ? getCompositeElement(doc, startRow).getEndOffset(doc) : startRow;
		boolean atEnd = offset == doc.getAreaEndOffset(offset);
		WPDocument.DefaultModelEvent event = doc.createSpecialEvent(doc, offset, len, 1, 0);
		EditBuffer.STRATEGY.insert(offset, len, roots, -2, event);
		doc.getBidiStrategy().insert(doc, offset, len, true);
		DocumentView view = doc.getIterator(offset);
		AuxSheet sheet = view == null ? null : view.getRangeSheet(offset);
		ComposeElement range = (ComposeElement) doc.getSection(offset);
		if (sheet != null && range != null) {
			int index = view.getRangeIndex(offset);
			int first = getParagraphRow(doc, offset);
			int end = atEnd ? range.getEndParaRow(doc) : getParagraphRow(doc, offset + len);
			if (atEnd) {
				range.setEndParaRow(first);
				index++;
			} else {
				range.setStartParaRow(end);
			}
			cell.setStartParaRow(first);
			cell.setEndParaRow(end);
			sheet.insertCellObject(view.getRangeRow(offset), index, cell);
		}
		doc.fireInsertUpdate(event);
	}

	/**
	 * Takes a placeholder's section out of the document (WPDocument.removePH, after the handlers let
	 * go of its range): its text [startOff, endOff) goes as RemoveElementCommand takes a pasted
	 * placeholder out again - in an outline (content type 8) the sections the range spans are merged
	 * first (SlideLayoutUtils.mergeSections), then the buffer and the bidi strategy remove it, the
	 * change recorded in event, which the caller announces.
	 */
	public static void removePH(WPDocument doc, long startOff, long endOff, ComposeElement section,
			ElementInfo event) {
		long length = endOff - startOff;
		if (length <= 0L) {
			return;
		}
		if (doc.getContentType() == 8) {
			emo.pg.layout.SlideLayoutUtils.mergeSections(doc, startOff, length);
		}
		EditBuffer.STRATEGY.remove(startOff, length, event);
		doc.getBidiStrategy().remove(doc, startOff, length, true);
	}
}
