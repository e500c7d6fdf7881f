/*
 * Keeps cell objects held in the document's auxiliary sheet under key 33 in step with text edits.
 * Removing a range clears every object that a leaf in it points to through attribute 32733.
 * Pasting records an undo step, and copying marks the clip info. Clearing always calls
 * modifyCellObject with null, and the two inner undo edits keep the handle and object pairs needed
 * to put the objects back. Two pinyin helpers check or widen a selection so a multi-character leaf
 * with a pinyin attribute is not split.
 */
package emo.wp.funcs.cellobj;

import emo.sheet.AuxSheet;
import emo.text.style2.AttrStyleHelper;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.style2.ElementCursor;
import emo.text.layout.LayoutContext;
import emo.wp.funcs.WpFuncBase;
import emo.wp.model.DocDoorsKit;
import emo.wp.model.GUtilities;
import emo.wp.model.WPClipItemInfo;
import emo.wp.model.undo.WPAbstractUndoableEdit;

import java.util.ArrayList;
import java.util.Vector;

public class CellObjectHandler extends WpFuncBase {
	private Vector cellObjects;
	private Vector cellIndexes;
	private Vector cellAttrs;

	private DocumentModel document;

	private LayoutContext layoutCache;

	public CellObjectHandler(DocumentModel document) {
		cellObjects = new Vector();
		cellIndexes = new Vector();
		cellAttrs = new Vector();

		layoutCache = new LayoutContext();

		this.document = document;
	}

	/**
	 * Treats end as a length, so the range runs from `from` to `from + end`. Returns false when
	 * the leaf at `from`, or the leaf under the range's last character, is longer than one
	 * character, carries pinyin and reaches outside the range. Example: from 10, end 4, pinyin
	 * leaf 12 to 16 under position 13 gives 16 > 14, so false.
	 */
	public boolean checkPinyinRange(long from, long end) {
		ElementCursor path1 = document.getLeafPath(from);
		if (path1 != null) {
			DocElement leaf1 = path1.getChild();
			if (leaf1 != null && leaf1.getLength(document) > 1) {
				Object ttb = document.getAttributeStyleManager().getPinYin(leaf1.getAttributes());
				if (ttb != null) {
					// 如果不是完全选中，那么就不能操作
					if (path1.getStartOffset5() < from || path1.getEndOffset() > end + from){
						return false;
					}
				}
			}

			ElementCursor path2 = document.getLeafPath(from + end - 1);
			if (path2 != null) {
				DocElement leaf2 = path2.getChild();
				// The leaf1 != leaf2 test skips a second check when one leaf covers both ends.
				if (leaf2 != null && leaf1 != leaf2 && leaf2.getLength(document) > 1) {
					Object ttb = document.getAttributeStyleManager().getPinYin(leaf2.getAttributes());
					if (ttb != null) {
						// 如果不是完全选中，那么就不能操作
						if (path2.getEndOffset() > end + from){
							return false;
						}
					}
				}
			}
		}
		return true;
	}

	// 混排时，选中部分中，如果都只有一个字在一拼音里，那么就不再完全选择这个字
	public long[] adjustPinyinSelection(long[] range) {
		// Changes range[1] in place and returns the same array, so the array needs at least three
		// entries. When range[1] falls strictly inside a pinyin leaf, it moves to that leaf's edge
		// away from range[2]. Example: leaf 10 to 14, range[1] 12, range[2] 20 gives range[1] 10,
		// so the whole leaf is taken in. When range[1] equals range[2] nothing moves.
		if (range != null && range[0] != range[1]) {
			long rightEnd = range[1];
			DocElement leaf = document.getLeaf(rightEnd);
			Object p = document.getAttributeStyleManager().getPinYin(
					leaf.getAttributes());
			if (p != null) {
				// 如果不是完全选中，那么就不能操作
				if (rightEnd > document.getLeafStartOffset(rightEnd)
						&& rightEnd < document.getLeafEndOffset(rightEnd)) {
					if (range[1] < range[2]) {
						range[1] = document.getLeafStartOffset(rightEnd);
					} else if (range[1] > range[2]) {
						range[1] = document.getLeafEndOffset(rightEnd);
					}
				}
			}
		}
		return range;
	}

	@Override
	public int[][] copy(DocumentModel document, long from, long end,
			WPClipItemInfo info) {
		AuxSheet sheet = document.getAuxSheet();
		// Returns null either way; only a nonzero count for key 33 marks the clip info.
		int count = DocDoorsKit.getColCount(sheet, 33);
		if (count == 0) {
			return null;
		}
		info.setCopyFucFlag(true, 6);
		return null;
	}

	@Override
	public void dispose() {
		document = null;
		cellObjects = null;
		cellIndexes = null;
		cellAttrs = null;
		if (layoutCache != null) {
			layoutCache.clear();
			layoutCache = null;
		}
	}

	@Override
	public DocumentModel getDocument() {
		return document;
	}

	@Override
	public void paste(DocumentModel document, long from, long to,
			WPClipItemInfo info) {
		AuxSheet sheet = document.getAuxSheet();
		int count = DocDoorsKit.getColCount(sheet, 33);
		if (count == 0) {
			return;
		}

		// Adds nothing to the sheet itself; with undo on it records a PasteCellUndo over from..to.
		if (document.getUndoFlag()) {
			document.fireUndoableEditUpdate(new PasteCellUndo(document,
					from, to));
		}
	}

	/**
	 * Its undo, not its constructor, collects the pairs, so a redo before any undo changes nothing
	 * while indexes is still null. Undo saves and clears each object a leaf in the range points
	 * to; redo writes the saved objects back at the same handles.
	 */
	class PasteCellUndo extends WPAbstractUndoableEdit{
		private int[] indexes;
		private Object[] cellObjects;
		
		private DocumentModel document;
		private long startOffset;
		private long endOffset;
		public PasteCellUndo(DocumentModel document, long startOffset, long endOffset){
			super();
			this.document = document;
			this.startOffset = startOffset;
			this.endOffset = endOffset;
		}
		@Override
		public void die() {
			cellObjects = null;
			indexes = null;
		}

		@Override
		public boolean redo() {
			AuxSheet sheet = document.getAuxSheet();
			for (int i = 0; indexes != null && i < indexes.length; i++) {
				sheet.modifyCellObject(33, indexes[i], cellObjects[i]);
			}
			return true;
		}

		@Override
		public boolean undo() {
			AuxSheet sheet = document.getAuxSheet();
			DocElement[] leafs = GUtilities.getLeafs(document, this.startOffset, this.endOffset);
			if (leafs == null) {
				return true;
			}
			int length = leafs.length;

			int count = 0;
			ArrayList cells = new ArrayList<>();
			int[] handles = new int[length];
			for (int i = 0; i < length; i++) {
				short[] others = leafs[i].getOtherAttr();
				if (others == null) {
					continue;
				}

				int handle = AttrStyleHelper.findAttributeValue(others,
						32733);
				if (handle != Integer.MIN_VALUE && handle >= 0) {
					Object cellObject = sheet.getCellObject(33, handle);
					cells.add(cellObject);
					handles[count++] = handle;
					sheet.modifyCellObject(33, handle, null);
				}
			}
			// Trims to the number found, so indexes and cellObjects pair up index by index.
			int[] newHandles = new int[count];
			System.arraycopy(handles, 0, newHandles, 0, count);
			indexes = newHandles;
			cellObjects = cells.toArray(new Object[count]);

			return true;
		}
	}
	@Override
	public void remove(long from, long to) {
		if (to == 0) {
			return;
		}
		DocumentModel document = getDocument();
		AuxSheet sheet = document.getAuxSheet();
		int count = DocDoorsKit.getColCount(sheet, 33);
		if (count == 0) {
			return;
		}

		DocElement[] leafs = GUtilities.getLeafs(document, from, to);
		if (leafs == null) {
			return;
		}

		ArrayList cells = null;
		int[] handles = null;
		// Undo data is gathered only with the undo flag on; handles is sized for one handle per
		// leaf.
		if (document.getUndoFlag()) {
			cells = new ArrayList();
			handles = new int[leafs.length];
		}

		int count1 = 0;
		// Walks the leaves last to first, so saved pairs are in reverse document order. A handle
		// counts only when it is neither Integer.MIN_VALUE nor negative.
		for (int i = leafs.length - 1; i >= 0; i--) {
			short[] others = leafs[i].getOtherAttr();
			if (others == null) {
				continue;
			}

			int handle = AttrStyleHelper.findAttributeValue(others,
					32733);
			if (handle != Integer.MIN_VALUE && handle >= 0) {
				// The object must be read before modifyCellObject clears it, or undo would restore
				// null.
				if (cells != null) {
					cells.add(sheet.getCellObject(33, handle));
					handles[count1++] = handle;
				}
				sheet.modifyCellObject(33, handle, null);
			}
		}

		if (document.getUndoFlag()) {
			int[] newHandles = new int[count1];
			System.arraycopy(handles, 0, newHandles, 0, count1);
			document.fireUndoableEditUpdate(new RemoveCellUndo(sheet, cells
					.toArray(new Object[count1]), newHandles));
		}
	}

	/**
	 * Undo writes each saved object back at its handle, and redo clears the same handles again.
	 */
	class RemoveCellUndo extends WPAbstractUndoableEdit{
		private int[] indexes;
		private Object[] objects;
		
		private AuxSheet sheet;
		public RemoveCellUndo(AuxSheet sheet, Object[] objects, int[] indexes){
			super();
			this.sheet = sheet;
			this.indexes = indexes;
			this.objects = objects;
		}
		@Override
		public void die() {
			this.objects = null;
			this.indexes = null;
		}
		
		@Override
		public boolean redo() {
			for (int i = 0; i < indexes.length; i++) {
				sheet.modifyCellObject(33, indexes[i], null);
			}
			return true;
		}

		@Override
		public boolean undo() {
			for (int i = 0; i < indexes.length; i++) {
				sheet.modifyCellObject(33, indexes[i], objects[i]);
			}
			return true;
		}
	}
}
