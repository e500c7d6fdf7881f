/*
 * A compound edit whose undo and redo first replay the child edits through CompoundEdit and then
 * rebuild the table view at the start position taken at construction. reapply holds the write lock
 * while it rebuilds merges, calls bottomElement, and sets the table's object id to that position.
 * It then clears the attribute cache and fires a length-1 insert event carrying a TableChange for
 * the view.
 */
package emo.edit.undo;

import emo.sheet.undo.CompoundEdit;
import emo.table.layout.CellMerge;
import emo.table.layout.SheetTable;
import emo.table.layout.SheetView;
import emo.table.layout.TableChange;
import emo.text.style2.DocumentModel;
import emo.text.style2.ElementInfo;
import emo.wp.model.WPDocument;

public class SpecialEventUndoableEdit extends CompoundEdit {
	private long position;
	private SheetView model;
	
	public SpecialEventUndoableEdit(SheetView model) {
		this.model = model;
		position = model.getStartPos();
	}
	
	private void reapply() {
		DocumentModel doc = model.getDocument();
		try {
			doc.writeLock();
			CellMerge.rebuildMerges(doc, model);
			CellMerge.bottomElement(model, position);
			((SheetTable) model).setObjectId(position);
			CellMerge.clearAttrCache(model);
			ElementInfo insert = ((WPDocument) doc).createSpecialEvent(doc, position, 1L, 1, 0);
			insert.addFTChanges(new TableChange(model, model, -1, null, null, 65536));
			((WPDocument) doc).fireInsertUpdate(insert);
		} finally {
			doc.writeUnlock();
		}
	}
	
	@Override
	public void die() {
		model = null;
	}

	@Override
	public boolean redo() {
		boolean s = canRedo();
		if (s) {
			// Children run first so that reapply rebuilds from their result.
			super.redo();
			reapply();
		}
		return s;
	}

	@Override
	public boolean undo() {
		boolean s = canUndo();
		if (s) {
			super.undo();
			reapply();
		}
		return s;
	}
}
