package emo.edit.undo;

import emo.table.layout.RowGroup;
import emo.table.layout.SheetView;
import emo.text.style2.DocumentModel;
import emo.wp.model.undo.WPAbstractUndoableEdit;

/**
 * Swaps one row group in the view's row list: undo puts oldElement back at index, and redo puts
 * newElement there.
 */
public class ElementSwapEdit extends WPAbstractUndoableEdit {
	private RowGroup oldElement, newElement;
	private int index;
	private SheetView model;
	
	public ElementSwapEdit(SheetView model, int index, RowGroup oldElement, RowGroup newElement) {
		this.model = model;
		this.index = index;
		this.oldElement = oldElement;
		this.newElement = newElement;
	}
	
	private void setElement(RowGroup element) {
		// The lock comes from the document of the table the row is put back into (the row belongs
		// to that table; RowGroup keeps no link to its table).
		DocumentModel doc = model.getDocument();
		try {
			doc.writeLock();
			// index must still address the same slot, so no rows may have been added or removed
			// before it.
			model.getRowList().set(index, element);
		} finally {
			doc.writeUnlock();
		}
	}
	
	@Override
	public void die() {
		model = null;
		oldElement = null;
		newElement = null;
	}

	@Override
	public boolean redo() {
		boolean s = canRedo();
		if (s) {
			setElement(newElement);
		}
		return s;
	}

	@Override
	public boolean undo() {
		boolean s = canUndo();
		if (s) {
			setElement(oldElement);
		}
		return s;
	}
}
