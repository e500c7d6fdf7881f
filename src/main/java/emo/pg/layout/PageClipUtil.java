/*
 * Copies a document range into a clipboard item, pastes it back, and refreshes slides. copyToClip
 * creates or reuses a WPClipItemInfo on the ClipItem and appends a copied child.
 * collectSectionRoots then clones each whole section's range-sheet data into the clip binder and
 * records where each copy lives. pasteClip reads child 0, inserts its roots through
 * EditBuffer.STRATEGY and updates bidi. When undo is on, it also applies features and calls
 * placeSections, which splices section elements into the range row. A RemoveTextEdit and
 * ParagraphRowEdits record the paste for undo.
 */
package emo.pg.layout;

import emo.clipboard.ClipItem;
import emo.pg.clipboard.ObjectEditUtils;
import emo.pg.data.PresentationModel;
import emo.pg.undo.ParagraphRowEdit;
import emo.pg.undo.RemoveTextEdit;
import emo.sheet.AuxSheet;
import emo.sheet.CellOps;
import emo.sheet.SheetContext;
import emo.table.layout.CellMerge;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.wp.funcs.WPEditUtil;
import emo.wp.model.ComposeElement;
import emo.wp.model.DocDoorsKit;
import emo.wp.model.EditBuffer;
import emo.wp.model.MUtilities;
import emo.wp.model.MUtilities2;
import emo.wp.model.WPClipItemInfo;
import emo.wp.model.WPDocument;

import java.util.ArrayList;
import java.util.Arrays;

public class PageClipUtil {

	/**
	 * Reads the value at row sheetID, column columnIDSource of the source sheet and clones it
	 * through CellOps with the binder and version. It writes the clone into the binder's sheet
	 * that has the same ID. The column it returns is where the clone now lives.
	 */
	private static int copyDataToColumn(AuxSheet source, int sheetID, int columnIDSource, SheetContext sourceBinder,
			int version) {
		Object data = DocDoorsKit.getData(source, sheetID, columnIDSource);

		data = CellOps.cloneValueByOwner(data, source, -1, sourceBinder, -1, version);

		AuxSheet targetSheet = sourceBinder.getSheet(source.getID());
		// The target column is whatever getMaxColumn gives for this row, and the caller records
		// that same value.
		final int columnIDTarget = targetSheet.getMaxColumn(sheetID, sheetID);
		DocDoorsKit.setData(null, targetSheet, sheetID, columnIDTarget, data);
		return columnIDTarget;
	}

	/**
	 * 将文档片段复制到剪切板。
	 */
	protected static void copyToClip(DocumentModel doc, final long offset, final long end,
			ClipItem copyPaste) {

		final SheetContext sourceBinder = copyPaste.getBinder();
		final int[][][] grid = new int[1][][];
		final ArrayList mvList = new ArrayList(1);

		WPClipItemInfo newClip, targetClip;
		// The data object is made on the first copy and reused afterwards, so each later call
		// appends another child to the same WPClipItemInfo.
		if (copyPaste.getData() == null) {
			newClip = new WPClipItemInfo();
			copyPaste.setData(newClip);
		} else {
			newClip = (WPClipItemInfo) copyPaste.getData();
		}
		long length = end - offset;
		// An empty or reversed range (end <= offset) copies nothing and leaves the grid unset, but
		// the clip's data object still exists.
		if (length > 0) {
			// 在剪切板中创建一个新的帮助对象，即拷贝节点。
			targetClip = doc.copy(offset, length, sourceBinder);
			newClip.appendChild(targetClip);
			// This runs on the child just appended, whose clip binder is the sheet the section
			// data is cloned into.
			collectSectionRoots(doc, offset, length, targetClip);
			ObjectEditUtils.clearStyleLists(targetClip);
			// grid is a one-slot wrapper around the child's normal roots.
			grid[0] = targetClip.getNormalRoots();
			mvList.add(MUtilities2.getViewString(doc, offset, length));
			copyPaste.setGrid(grid);
		}
	}

	/**
	 * This only does work in edit area 0 and with a binder. It finds the composite element indices
	 * at both ends, drops a partly copied first section, and clones each remaining section. Each
	 * copied section adds three ints: the constant 995328, the range row, and the column returned
	 * by copyDataToColumn.
	 */
	private static void collectSectionRoots(final DocumentModel doc, final long offset, final long length,
			final WPClipItemInfo targetClip) {
		final SheetContext sourceBinder = targetClip.getClipBinder();
		if (MUtilities.getEditArea(offset) == 0 && sourceBinder != null) {
			ArrayList<Integer> list = new ArrayList<Integer>();
			final AuxSheet sheet = doc.getIterator(offset).getParagraphSheet(offset);
			final int version = sheet.getID();
			long end = offset + length;
			int startParaIndex = MUtilities.getCompositeElementIndex(doc, offset);
			int endParaIndex = MUtilities.getCompositeElementIndex(doc, end);

			final AuxSheet range = doc.getIterator(offset).getRangeSheet(offset);
			final int startParaRow = doc.getIterator(offset).getRangeRow(offset);
			final int endParaIndexFinal = DocDoorsKit.getColCount(range, startParaRow);
			// sameDocument holds when the copy runs exactly to the area end and starts at or
			// before the start of the section that holds its last character.
			boolean sameDocument = false;
			if (doc.getAreaEndOffset(offset) == end) {
				DocElement last = doc.getSection(end - 1);
				sameDocument = (offset <= last.getStartOffset(doc));
			}
			final DocElement e = doc.getSection(offset);
			// If the copy starts inside section k and ends exactly at k's end (indices k and k+1),
			// it is only a section tail, so no section roots are recorded.
			if (endParaIndex - startParaIndex == 1 && offset != e.getStartOffset(doc) && end == e.getEndOffset(doc)) {
				return;
			}
			final DocElement l = doc.getSection(end);
			// The first section is skipped when the copy starts after its beginning. At the area
			// end that needs an index gap of at least 1 and end past the last section's end.
			// Otherwise it needs a gap of at least 2 and end at or past the start of the section
			// at end.
			if (sameDocument) {
				if (endParaIndex - startParaIndex >= 1 && offset > e.getStartOffset(doc) && end >= l.getEndOffset(doc)) {
					startParaIndex += 1;
				}
			} else {
				if (endParaIndex - startParaIndex >= 2 && offset > e.getStartOffset(doc)
						&& end >= l.getStartOffset(doc)) {
					startParaIndex += 1;
				}
			}
			// The loop copies indices from startParaIndex up to endParaIndex - 1; with start 2 and
			// end 4 it copies 2 and 3. With sameDocument it also copies the index equal to the
			// row's column count minus one.
			while (startParaIndex < endParaIndex || (sameDocument
					&& startParaIndex == endParaIndexFinal - 1)) {
				final int columnIDTarget = copyDataToColumn(range, startParaRow, startParaIndex, sourceBinder, version);
				list.add(995328);
				list.add(startParaRow);
				list.add(columnIDTarget);
				startParaIndex++;
			}

			// convertCliptoData is called even when the list is empty.
			targetClip.addSectionRoots(WPClipItemInfo.convertCliptoData(list, version, 0));
		}
	}

	/**
	 * 将剪贴项的数据插入到指定的索引处。
	 */
	public static void pasteClip(final DocumentModel doc, long offset, ClipItem clip) {
		WPClipItemInfo info = (WPClipItemInfo) clip.getData();
		// With nothing copied, the method returns before any undo record or model event is
		// created.
		if (info.getChildCount() == 0) {
			return;
		}
		RemoveTextEdit removeUndo = null;
		DocElement[] secRoots = null;
		// The undo record is registered with length 0 before insertion and gets its real end from
		// setEnd(copyLength) afterwards.
		if (doc.getUndoFlag()) {
			removeUndo = new RemoveTextEdit(doc, offset, 0, clip);
			doc.fireUndoableEditUpdate(removeUndo);
		}
		// atEnd is read before the insertion moves the area end; placeSections uses it to put the
		// pasted sections after the current one rather than before it.
		final boolean atEnd = offset == doc.getAreaEndOffset(offset);
		final int index = 0;
		long copyLength = 0;
		// Only child 0 is read here.
		WPClipItemInfo targetClip = info.getChildInfo(index);
		if (targetClip != null) {
			copyLength = targetClip.getCopyLength();
			DocElement[] roots = null;
			roots = targetClip.getRootElements(doc, targetClip.getTextRoots());
			final WPDocument wpDoc = (WPDocument) doc;
			final WPDocument.DefaultModelEvent event = wpDoc.createSpecialEvent(doc, offset, copyLength,
					1, 0);

			// 数据插入
			EditBuffer.STRATEGY.insert(offset, copyLength, roots, -2, event);

			// The bidi strategy is told about the same range right after the model insertion.
			doc.getBidiStrategy().insert(doc, offset, copyLength, true);

			// Paste features and section placement only run while the undo flag is set.
			if (doc.getUndoFlag()) {
				WPEditUtil.pasteFeatures(doc, offset, copyLength, targetClip);
				secRoots = targetClip.getRootElements(doc, targetClip.getSectionRoots());
				placeSections(secRoots, doc, offset, atEnd);
			}
			// The pasted text's tables registered and rebuilt (WPDocument.pastePH's twin step).
			CellMerge.refreshTables(doc);
			// The insert event fires after sections and tables are updated, so listeners see the
			// final structure.
			wpDoc.fireInsertUpdate(event);
			offset += copyLength;

			if (removeUndo != null) {
				removeUndo.setEnd(copyLength);
			}
			doc.getAttributeStyleManager().resetAttrMemory();
		}
	}

	/**
	 * Sorts the caller's array in place and refreshes each distinct slide once from the outline
	 * (SlideLayoutUtils.refreshSlide, as ViewRefreshEdit does for one row), at the last entry of a
	 * run of duplicates. For example, [5,2,5] becomes [2,5,5] and refreshes slides 2 and 5. The
	 * callers pass the slides around an outline change (OutlineEditListener's needRefresh).
	 */
	public static void deleteRows(int[] rows, PresentationModel page) {
		Arrays.sort(rows);
		for (int i = 0; i < rows.length; i++) {
			// 跳过重复的行
			if ((i < (rows.length - 1) && rows[i] != rows[i + 1]) || i == (rows.length - 1)) {
				SlideLayoutUtils.refreshSlide(rows[i], page);
			}
		}
	}

	/**
	 * 将段落元素插入到文档中的段落中。
	 */
	private static void placeSections(final DocElement[] sections, DocumentModel doc, final long offset,
			final boolean atEnd) {
		// A null or empty array changes nothing.
		if (sections == null || sections.length == 0) {
			return;
		}
		// Fill in the areas the new sections will be placed in.
		final ComposeElement e = (ComposeElement) doc.getSection(offset);
		final int startRange = MUtilities.getCompositeElementIndex(doc, offset);
		int startRow = e.getStartParaRow(doc);
		final int rangeRow = doc.getIterator(offset).getRangeRow(offset);
		final AuxSheet rangeSheet = doc.getIterator(offset).getRangeSheet(offset);
		final int paraRow = MUtilities.getParagraphRow(doc, offset);
		int endRow = paraRow;
		// index is the insertion column in the range row: just after e at the area end, otherwise
		// at e's own column so the new sections go before it.
		int index = atEnd ? (startRange + 1) : startRange;
		boolean firstSectionInPara = true;
		final int sectionCount = sections.length;
		for (int counter = 0; counter < sectionCount; counter++) {
			if (sections[counter] == null) {
				continue;
			}
			int preStartParaRow = e.getStartParaRow(doc);
			ComposeElement newSection = (ComposeElement) sections[counter];
			final int length = newSection.getEndParaRow(doc) - newSection.getStartParaRow(doc);
			boolean isUndoThanMove = true;
			if (atEnd) {
				// At the area end, the first pasted section cuts e off at paraRow and starts
				// there; later ones chain on from endRow. With paraRow 12 and lengths 3 and 2, the
				// rows are [12,15) and [15,17).
				if (firstSectionInPara) {
					preStartParaRow = e.getEndParaRow(doc);
					e.setEndParaRow(paraRow);
					newSection.setStartParaRow(paraRow);
					newSection.setEndParaRow(paraRow + length);

					// The section is rebuilt from its attributes and row span, and its otherAttr
					// array is carried over to the new element by hand.
					final AttributeArraySet attr = new AttributeArraySet(newSection.getAttributes(), doc);
					final short[] s = newSection.getOtherAttr();
					newSection = (ComposeElement) MUtilities.createSectionElement(doc, attr,
							newSection.getStartParaRow(doc), newSection.getEndParaRow(doc));
					newSection.setOtherAttr(s);
					isUndoThanMove = false;
					firstSectionInPara = false;
					endRow = paraRow + length;
				} else {
					newSection.setStartParaRow(endRow);
					newSection.setEndParaRow(endRow + length);
					endRow += length;

				}
			} else {
				// Before e, sections chain from startRow, and afterwards e's start is moved past
				// the last one.
				newSection.setStartParaRow(startRow);
				if (firstSectionInPara) {

					// If the paste point is inside e and the paragraph at paraRow has level 0,
					// rows startRow..paraRow split off into a new section su. The pasted section
					// then starts at paraRow. Example: startRow 5, paraRow 8, length 2 gives su
					// [5,8), new [8,10), and e starting at 10.
					if (paraRow != startRow) {
						final DocElement first = DocDoorsKit.getElement(rangeSheet, paraRow, 0);
						int level = doc.getAttributeStyleManager().getParaLevel(first);
						if (level == 0) {
							final ComposeElement su = (ComposeElement) MUtilities.createSectionElement(doc,
									e.getAttributes(), startRow, paraRow);
							DocDoorsKit.replace(doc, rangeSheet, rangeRow, index, 0, new Object[]{su});
							if (doc.getUndoFlag()) {
								doc
										.fireUndoableEditUpdate(new ParagraphRowEdit(SlideLayoutUtils.findPresentationModel(rangeSheet), su,
												preStartParaRow, index, true, true));
							}
							newSection.setStartParaRow(paraRow);
							index++;
						}
					}
					newSection.setEndParaRow(paraRow + length);
					final AttributeArraySet attr = new AttributeArraySet(newSection.getAttributes(), doc);
					final short[] s = newSection.getOtherAttr();
					newSection = (ComposeElement) MUtilities.createSectionElement(doc, attr,
							newSection.getStartParaRow(doc), newSection.getEndParaRow(doc));
					newSection.setOtherAttr(s);

					startRow = paraRow + length;
					firstSectionInPara = false;
				} else {
					newSection.setEndParaRow(startRow + length);
					startRow += length;
				}
				e.setStartParaRow(startRow);
				isUndoThanMove = true;
			}
			DocDoorsKit.replace(doc, rangeSheet, rangeRow, index, 0, new DocElement[]{newSection});
			if (atEnd) {
				if (counter == sectionCount - 1) {
					// After the last section at the area end, the scan walks down from the
					// offset's paragraph row while column 0 holds data. The last section's end is
					// stretched to the first empty row.
					int endParaRow = MUtilities.getParagraphRow(doc, offset);
					while (endParaRow < Integer.MAX_VALUE) {
						final Object obj = DocDoorsKit.getData(rangeSheet, endParaRow, 0);
						if (obj == null) {
							break;
						}
						endParaRow++;
					}
					if (newSection.getEndParaRow(doc) != endParaRow) {
						newSection.setEndParaRow(endParaRow);
					}
				}
			}
			if (doc.getUndoFlag()) {
				doc.fireUndoableEditUpdate(new ParagraphRowEdit(SlideLayoutUtils.getPresentationModel(doc),
						newSection, preStartParaRow, index, true, isUndoThanMove));
			}
			// The next section lands in the column right after this one.
			index++;
		}
	}
}
