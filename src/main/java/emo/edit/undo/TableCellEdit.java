package emo.edit.undo;

import emo.table.layout.CellMerge;
import emo.table.layout.SheetView;
import emo.text.style2.AttrStyleHelper;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.wp.model.DocDoorsKit;
import emo.wp.model.EditBuffer;
import emo.wp.model.WPDocument;
import emo.wp.model.undo.WPAbstractUndoableEdit;

/**
 * Replaces a span of table rows in one step. Undo swaps newRanges for oldRanges and restores the
 * models captured at construction. Redo does the reverse and restores the models captured at the
 * first undo.
 */
public class TableCellEdit extends WPAbstractUndoableEdit {
	private DocumentModel document;
	private SheetView firstModel, beginModel, endModel;
	private long startPos;
	private DocElement range;
	private DocElement[][] newRanges;
	private DocElement[][] oldRanges;
	private int[] undoLevels, extraLevels, redoLevels;
	private int offsetShift;
	private SheetView[] undoModels, redoModels, extraModels;
	private short[][] undoAttrs, extraAttrs, redoAttrs; 

	public TableCellEdit(DocumentModel document, SheetView firstModel, SheetView beginModel, SheetView endModel,
			long startPos, DocElement range, int offset, DocElement[][] oldRanges, DocElement[][] newRanges,
			SheetView[] changeModels, SheetView[] extraChanges) {
		this.document = document;
		this.firstModel = firstModel;
		this.beginModel = beginModel;
		this.endModel = endModel;
		this.startPos = startPos;
		this.range = range;
		// Stored relative to range so replay follows the range if it moves. Offset 12 with range
		// at 10 gives 2, and a later range start of 15 replaces at 17.
		offsetShift = offset - (int) range.getStartIndex(document);
		this.oldRanges = oldRanges;
		this.newRanges = newRanges;
		redoModels = changeModels;
		// The last entry of each model array is skipped, so these arrays are one shorter; an empty
		// array throws NegativeArraySizeException here.
		redoLevels = new int[changeModels.length - 1];
		redoAttrs = new short[changeModels.length - 1][];
		int i = 0;
		while (i < changeModels.length - 1) {
			// Level and raw attributes are saved now because restoreModels writes them back after
			// reinserting each model.
			redoLevels[i] = AttrStyleHelper.findAttributeValue(changeModels[i].getLayout().getOtherAttr(), 16048);
			redoAttrs[i] = changeModels[i].getLayout().getOtherAttr();
			i++;
		}
		extraModels = extraChanges;
		extraLevels = new int[extraChanges.length - 1];
		extraAttrs = new short[extraChanges.length - 1][];
		i = 0;
		while (i < extraChanges.length - 1) {
			extraLevels[i] = AttrStyleHelper.findAttributeValue(extraChanges[i].getLayout().getOtherAttr(), 16048);
			extraAttrs[i] = extraChanges[i].getLayout().getOtherAttr();
			i++;
		}
	}
	
	private void restoreModels(DocumentModel doc, SheetView[] models, int[] levels, short[][] attrs) {
		int i;
		i = 0;
		// Stops one short of the end, matching arrays built with length minus one.
		while (i < models.length - 1) {
			CellMerge.addTable(doc, models[i]);
			DocDoorsKit.setData(doc, doc.getAuxSheet(), 89, levels[i], models[i]);
			models[i].getLayout().setOtherAttr(attrs[i]);
			i++;
		}
	}

	/** Whether the paragraph is one of the rows' (a row kept on both sides: a table inserted before it). */
	private static boolean isIn(DocElement para, DocElement[][] rows) {
		for (DocElement[] row : rows) {
			if (row != null && row.length > 0 && row[0] == para) {
				return true;
			}
		}
		return false;
	}

	/** The rows' paragraphs' spans together. */
	private long spanOf(DocElement[][] rows) {
		long length = 0L;
		for (DocElement[] row : rows) {
			if (row != null && row.length > 0 && row[0] != null) {
				length += row[0].getEndOffset(document) - row[0].getStartOffset(document);
			}
		}
		return length;
	}

	/**
	 * Puts the rows in for the rows out (their tables already out of the list): the text after
	 * them moves by the change of length (CellMerge.moveTextAfter, as the edit did), the rows are
	 * replaced, and the rows taken out keep the offsets they had, for the next undo or redo.
	 */
	private void replaceRows(DocElement[][] out, DocElement[][] in, WPDocument.DefaultModelEvent event) {
		// rows kept on both sides at the end (the row after an inserted or deleted table) are no
		// part of the stretch that changes length
		int shared = 0;
		while (shared < out.length && shared < in.length && out[out.length - 1 - shared] != null
				&& in[in.length - 1 - shared] != null && out[out.length - 1 - shared].length > 0
				&& in[in.length - 1 - shared].length > 0
				&& out[out.length - 1 - shared][0] == in[in.length - 1 - shared][0]) {
			shared++;
		}
		long outLength = spanOf(java.util.Arrays.copyOf(out, out.length - shared));
		long inLength = spanOf(java.util.Arrays.copyOf(in, in.length - shared));
		long[][] kept = new long[out.length][];
		for (int i = 0; i < out.length; i++) {
			DocElement para = out[i] == null || out[i].length == 0 ? null : out[i][0];
			kept[i] = para == null ? null : new long[] {para.getStartOffset(document), para.getEndOffset(document)};
		}
		CellMerge.moveTextAfter(document, startPos, startPos + outLength, inLength - outLength);
		EditBuffer.STRATEGY.replace(startPos, range, (int) range.getStartIndex(document) + offsetShift, in, out.length, event);
		for (int i = 0; i < out.length; i++) {
			if (kept[i] != null && out[i][0] instanceof emo.wp.model.ParagraphElement && !isIn(out[i][0], in)) {
				((emo.wp.model.ParagraphElement) out[i][0]).setStartOffs(kept[i][0]);
				((emo.wp.model.ParagraphElement) out[i][0]).setEndOffs(kept[i][1]);
			}
		}
	}

	@Override
	public void die() {
		document = null;
		firstModel = null;
		beginModel = null;
		endModel = null;
		range = null;
		oldRanges = null;
		newRanges = null;
	}

	@Override
	public boolean redo() {
		boolean can = canRedo();
		if (can) {
			try {
				document.writeLock();
				WPDocument.DefaultModelEvent event = ((WPDocument) document)
						.new DefaultModelEvent(document, startPos, 1L, 1, 0);
				// Redo relies on undoModels, which only the first undo fills. The count passed is
				// the number of ranges being replaced.
				CellMerge.removeTables(document, redoModels);
				CellMerge.removeTables(document, extraModels);
				replaceRows(oldRanges, newRanges, event);
				restoreModels(document, undoModels, undoLevels, undoAttrs);
				((WPDocument) document).fireInsertUpdate(event);
				document.getAttributeStyleManager().resetAttrMemory();
			} finally {
				document.writeUnlock();
			}
		}
		return can;
	}

	@Override
	public boolean undo() {
		boolean can = canUndo();
		if (can) {
			try {
				document.writeLock();
				// captured once, on the first undo, for later redos
				if (undoModels == null) {
					// The rows present before the first undo are the redo result, so later redos
					// remove and restore exactly these.
					// Found over the stretch from the first table's start to the last one's end (one
					// table, or the two parts of a split table); a table edit that left no rows has
					// no span. A trailing null, as the constructor's arrays carry, so that redo
					// restores every table found.
					SheetView[] found = beginModel.getPageCount() > 0 && endModel.getPageCount() > 0
							? CellMerge.getRowsInRange(document, beginModel.getStartPos(), endModel.getEndPos())
							: new SheetView[0];
					undoModels = java.util.Arrays.copyOf(found, found.length + 1);
					undoLevels = new int[undoModels.length - 1];
					undoAttrs = new short[undoModels.length - 1][];
					for (int i = 0; i < undoModels.length - 1; i++) {
						undoLevels[i] = AttrStyleHelper.findAttributeValue(undoModels[i].getLayout().getOtherAttr(), 16048);
						undoAttrs[i] = undoModels[i].getLayout().getOtherAttr();
					}
				}
				WPDocument.DefaultModelEvent event = ((WPDocument) document)
						.new DefaultModelEvent(document, startPos, 1L, 1, 0);
				CellMerge.removeTables(document, undoModels);
				replaceRows(newRanges, oldRanges, event);
				restoreModels(document, redoModels, redoLevels, redoAttrs);
				restoreModels(document, extraModels, extraLevels, extraAttrs);
				((WPDocument) document).fireInsertUpdate(event);
				document.getAttributeStyleManager().resetAttrMemory();
			} finally {
				document.writeUnlock();
			}
		}
		return can;
	}
}
